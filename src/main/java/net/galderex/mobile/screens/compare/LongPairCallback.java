package net.galderex.mobile.screens.compare;

/**
 * Callback that receives two long values whenever they change.
 */
public interface LongPairCallback {
    void onValueChanged(long first, long second);
}
