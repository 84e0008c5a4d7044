/*
 * Image view that overlays a colored stripe with rounded top corners across its top and a centered
 * line of text near its bottom. onSizeChanged builds the stripe outline from the new width. onDraw
 * fills that outline with the clan color and draws the text over the image.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.CustomTextView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.fennevex.mobile.R;

/**
 * Special image view for clan emblem big picture.
 */
public class ClanEmblemImageView extends ImageView {

	private int clanColor;
	private int cornerRadius;
	private int emblemInset;
	private int emblemHeight;
	private String createdText;
	private int createdBottomPadding;

	/**
	 * emblemPaint gets its color only from setClanColor.
	 */
	private final Paint emblemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint createdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path emblemPath = new Path();

	public ClanEmblemImageView(Context context) {
		this(context, null);
	}

	public ClanEmblemImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClanEmblemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources res = context.getResources();
		cornerRadius = res.getDimensionPixelSize(R.dimen.material_padding_2);
		emblemInset = res.getDimensionPixelSize(R.dimen.material_padding_4);
		emblemHeight = res.getDimensionPixelSize(R.dimen.clan_color_height);
		createdBottomPadding = res.getDimensionPixelSize(R.dimen.clan_created_bottom_padding);

		createdPaint.setTypeface(CustomTextView.createTypeface(context, 2));
		createdPaint.setTextSize(res.getDimensionPixelSize(R.dimen.clan_created_text_size));
		createdPaint.setColor(res.getColor(R.color.default_color_15));
		// Center alignment makes the x passed to drawText the middle of the text, so getWidth()/2
		// centers it.
		createdPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Sets color value which to use for drawing clan color stripe.
	 * 
	 * @param color
	 *            Color value.
	 */
	public void setClanColor(int color) {
		clanColor = color;
		emblemPaint.setColor(clanColor);
		invalidate();
	}

	/**
	 * Sets string for drawing at bottom of view area.
	 * 
	 * @param createdText
	 *            String to draw.
	 */
	public void setCreatedString(String createdText) {
		this.createdText = createdText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Color 0, the unset default and fully transparent, skips the stripe.
		if (clanColor != 0) {
			canvas.drawPath(emblemPath, emblemPaint);
		}

		if (createdText != null) {
			// The y is the text baseline, createdBottomPadding pixels above the bottom edge.
			canvas.drawText(createdText, getWidth() / 2, getHeight() - createdBottomPadding, createdPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The stripe spans the width minus emblemInset on each side, starts emblemInset from the
		// top and is emblemHeight tall.
		float l = emblemInset;
		float t = emblemInset;
		float r = w - emblemInset;
		float b = emblemInset + emblemHeight;

		int cornerSize = cornerRadius;

		// The top edge runs between the two corner starts. Each quadTo uses the outer corner as
		// its control point, rounding the two top corners by cornerRadius, while the bottom
		// corners stay square.
		emblemPath.moveTo(l + cornerSize, t);
		emblemPath.lineTo(r - cornerSize, t);
		emblemPath.quadTo(r, t, r, t + cornerSize);
		emblemPath.lineTo(r, b);
		emblemPath.lineTo(l, b);
		emblemPath.lineTo(l, t + cornerSize);
		emblemPath.quadTo(l, t, l + cornerSize, t);
	}
}
