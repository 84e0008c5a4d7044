package net.galderex.mobile.uicomponents;

/**
 * Input type of the pin. Can be number, text and textNumber.
 */
public enum InputType {
	/**
	 * Which characters a pin field accepts.
	 */
	TEXT, NUMBER, TEXTNUMBER
}
