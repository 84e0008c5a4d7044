package net.galderex.mobile.screens.vehicledetails;

/**
 * A label paired with an int value.
 */
public final class OptionPair {
    public int value;
    public String text;

    /**
     * Creates a new instance.
     *
     * @param text  Text of the option.
     * @param value Value of the option.
     */
    public OptionPair(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
