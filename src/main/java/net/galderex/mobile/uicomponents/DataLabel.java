package net.galderex.mobile.uicomponents;

/**
 * Simple data point holder
 */
public final class DataLabel {

	/**
	 * Value
	 */
	public float value;
	/**
	 * Text description of the value
	 */
	public String label;
}
