/*
 * Paints the ImageView's content and then, on top of it, a band in the clan colour with rounded
 * top corners across the top, plus an optional italic caption centred near the bottom.
 * onSizeChanged rebuilds the band outline for the new width. The setters only store their value
 * and request a redraw.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.fennevex.mobile.R;

public class ClanEmblemImageView extends ImageView {

    private final Paint emblemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint createdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path emblemPath = new Path();
    /**
     * A colour of 0 is treated as no colour, and the band is then not drawn.
     */
    private int clanColor;
    private String createdString;
    private int smallPadding, colorHeight, largePadding, createdBottomPadding;

    public ClanEmblemImageView(Context context) {
        this(context, null);
    }

    public ClanEmblemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClanEmblemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = context.getResources();
        smallPadding = res.getDimensionPixelSize(R.dimen.material_padding_2);
        largePadding = res.getDimensionPixelSize(R.dimen.material_padding_4);
        colorHeight = res.getDimensionPixelSize(R.dimen.clan_color_height);
        createdBottomPadding = res.getDimensionPixelSize(R.dimen.clan_created_bottom_padding);
        createdPaint.setTypeface(CustomTextView.createTypeface(context, Typeface.ITALIC));
        createdPaint.setTextSize(res.getDimensionPixelSize(R.dimen.clan_created_text_size));
        createdPaint.setColor(res.getColor(R.color.default_color_15));
        // Centre alignment makes the x passed to drawText the middle of the caption rather than
        // its left edge.
        createdPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setClanColor(int clanColor) {
        this.clanColor = clanColor;
        emblemPaint.setColor(clanColor);
        invalidate();
    }

    public void setCreatedString(String createdString) {
        this.createdString = createdString;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clanColor != 0) canvas.drawPath(emblemPath, emblemPaint);
        if (createdString != null) {
            // The caption's baseline sits createdBottomPadding above the bottom edge.
            canvas.drawText(createdString,
                    getWidth() / 2,
                    getHeight() - createdBottomPadding,
                    createdPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is inset by largePadding on the left, top and right, and is colorHeight tall.
        final float left = largePadding,
                top = largePadding,
                right = w - largePadding,
                bottom = colorHeight + largePadding;
        // The path is reset here, so emblemPath holds only the outline for the current size.
        emblemPath.reset();
        // Each top corner is a quadratic curve of radius smallPadding with the corner point as
        // control; the bottom corners stay square.
        emblemPath.moveTo(left + smallPadding, top);
        emblemPath.lineTo(right - smallPadding, top);
        emblemPath.quadTo(right, top, right, top + smallPadding);
        emblemPath.lineTo(right, bottom);
        emblemPath.lineTo(left, bottom);
        emblemPath.lineTo(left, top + smallPadding);
        emblemPath.quadTo(left, top, left + smallPadding, top);
    }

}
