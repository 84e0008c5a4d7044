package net.galderex.mobile.uicomponents;

/**
 * Callback that receives an updated text value.
 */
public interface TextUpdateListener {

    /**
     * Receives the updated text.
     */
    void onUpdate(String text);

}
