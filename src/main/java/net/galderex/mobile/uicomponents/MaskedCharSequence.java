/*
 * Read-only CharSequence that has the source's length but returns the mask character at every
 * index. subSequence wraps the source's subsequence, so any slice stays masked and keeps the same
 * length.
 */
package net.galderex.mobile.uicomponents;

final class MaskedCharSequence implements CharSequence {

    final MaskTransformationMethod transformation;
    private final CharSequence source;

    public MaskedCharSequence(MaskTransformationMethod transformation, CharSequence source) {
        this.transformation = transformation;
        this.source = source;
    }

    @Override
    public final int length() {
        return source.length();
    }

    @Override
    public final char charAt(int index) {
        // The source's character is never read, e.g. "1234" reads as four mask characters.
        return transformation.maskChar;
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return new MaskedCharSequence(transformation, source.subSequence(start, end));
    }

}
