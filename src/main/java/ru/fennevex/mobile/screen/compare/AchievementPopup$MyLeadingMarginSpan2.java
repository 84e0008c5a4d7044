package ru.fennevex.mobile.screen.compare;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import ru.fennevex.mobile.utils.D;

/**
 * A span that allows the first text lines to be indented.
 */
public class AchievementPopup$MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
    private int margin;
    private int lines;

    public AchievementPopup$MyLeadingMarginSpan2(int lines, int margin) {
        this.margin=margin;
        this.lines=lines;
    }

    /**
     * Only the first lines (as counted by getLeadingMarginLineCount) get the margin; later lines
     * start at zero.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
            int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    	// No margin is drawn; the call only logs its layout values.
    	D.i("drawLeadingMargin", " x: " + x + " dir: " + dir + " top: " + top + " baseline: "
				+ baseline + " bottom: " + bottom + " text: " + " start: " + start + " end: " + end
				+ " first: " + first);
    }

    /**
     * This count sets how many lines get the first-line margin.
     */
    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }
}
