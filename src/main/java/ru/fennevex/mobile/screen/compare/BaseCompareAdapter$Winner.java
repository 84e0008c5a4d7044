package ru.fennevex.mobile.screen.compare;

/**
 * Tells which side of a compared value wins, for highlighting.
 */
public enum BaseCompareAdapter$Winner {
	LEFT,
	RIGHT,
	DRAW
}
