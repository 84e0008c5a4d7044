/*
 * Draws a chart of labelled rows under a title row, in one of two modes. In SINGLE mode each row's
 * bar is proportional to its current value against the title value, and a delta column can show
 * change from an earlier snapshot. In COMPARISON mode each row is split at a point set by the
 * row's left count as a share of left plus right. Data comes in through setComparisonData, or
 * through setTitle and setDelta for SINGLE mode. onMeasure sizes the view and the text paints from
 * itemHeight, and onDraw works through shared rect and paint fields. Bars grow with
 * animationProgress, which runs from 0 to 80, where 80 means fully drawn.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.util.DeviceUtils;

import ru.fennevex.mobile.R;

public class HorizontalChartView extends View {
    /**
     * Drawn just left of a non-zero delta value; its width also sets deltaIconSpacing.
     */
    private final Bitmap positiveDeltaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.positive_delta);
    /**
     * Height in pixels of every row, the title row included. It is required: the constructor
     * throws if the attribute is missing.
     */
    private Integer itemHeight;
    /**
     * -1 means the attribute was absent; onMeasure then replaces it with 10% of itemHeight.
     */
    private int itemSpacing;
    private int width;
    private int left;
    /**
     * Stays null if the mode attribute is neither 0 nor 1 and no setter is called, and onDraw
     * throws in that case.
     */
    private ChartMode displayMode;
    private String title;
    private int titleValue;
    private int titleValueColor;
    private int titleBackgroundColor;
    private int titleLabelColor;
    private int valueColor;
    private int positiveDeltaColor;
    private int defaultColor;
    private int itemBackgroundColor;
    private int itemLabelColor;
    private List<ListItemData> items;
    private List<ListItemData> previousItems;
    /**
     * Sum of all item deltas, or null when any item has no delta; a null total hides the title's
     * delta column.
     */
    private Integer deltaTotal;
    /**
     * Icon box relative to a drawing origin. It is centred horizontally on x=0 and centred
     * vertically within one row.
     */
    private Rect iconRect = new Rect();
    /**
     * In SINGLE mode, the horizontal shift that pushes an item label past its icon.
     */
    private int iconOffset;
    private int labelPadding;
    private int valuePadding;
    private int deltaPadding;
    private int deltaIconSpacing;
    private Rect bitmapRect = new Rect();
    private RectF barRect = new RectF();
    /**
     * Both baselines are computed once on the first draw and then reused for every row.
     */
    private Integer textBaseline;
    private Integer valueBaseline;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect clipRect = new Rect();
    private List<StatItem> comparisonItems;
    /**
     * When set, every delta or width measurement shows a bullet in place of the number;
     * overrideText is checked after this flag.
     */
    private boolean maskValues = false;
    private String overrideText;
    /**
     * Width reserved for the delta column, so that right-aligned values sit to its left.
     */
    private Integer maxValueWidth;
    private int titleLabelColorLeft;
    private int leftTotal;
    private int titleLabelColorRight;
    private int rightTotal;
    /**
     * A single filled strip, built lazily and clipped per row to draw each comparison bar.
     * setComparisonData clears it so the next draw rebuilds it.
     */
    private Bitmap barBitmap;
    /**
     * 0 draws bars empty (comparison bars sit at the midpoint) and 80 draws them at full size.
     */
    volatile int animationProgress;
    /**
     * Highest progress reached so far; advanceAnimation reports progress only when it rises above
     * this.
     */
    volatile int maxProgress;
    volatile long lastFrameTime;
    /**
     * Time from which progress starts counting, 100 ms after startAnimation.
     */
    long animationEndTime;
    Handler handler = new Handler();
    Runnable animationTask = new HorizontalChartRunnable(this);

    public HorizontalChartView(Context context) {
        this(context, null);
    }

    public HorizontalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalChartView);
        // Styled attributes are read by index here, so each index must match the declared
        // attribute order.
        itemHeight = (int) array.getDimension(5, -1);

        if (itemHeight == -1) {
            throw new RuntimeException("Item height is not defined");
        }
        // 0 selects SINGLE and 1 selects COMPARISON; any other value leaves the mode unset.
        int mode = array.getInt(3, -1);
        switch (mode) {
            case 0:
                displayMode = ChartMode.SINGLE;
                break;
            case 1:
                displayMode = ChartMode.COMPARISON;
                break;
            default:
                break;
        }
        itemSpacing = (int) array.getDimension(0, -1);
        titleBackgroundColor = array.getColor(8, getContext().getResources().getColor(R.color.default_color_6));
        itemBackgroundColor = array.getColor(4, getContext().getResources().getColor(R.color.default_color_6));
        itemLabelColor = array.getColor(7, getContext().getResources().getColor(R.color.default_color));
        titleLabelColor = array.getColor(9, getContext().getResources().getColor(R.color.default_color));
        valueColor = array.getColor(2, getContext().getResources().getColor(R.color.default_color));
        positiveDeltaColor = array.getColor(1, getContext().getResources().getColor(R.color.delta_positive));
        defaultColor = getContext().getResources().getColor(R.color.default_color);
        titleValueColor = defaultColor;

        // Every attribute has been read into a field by this point, so the array can be released.
        array.recycle();

        textPaint.setTypeface(WidgetChartRepository.getInstance().getTypeface(getContext(), Typeface.BOLD));
        valuePaint.setTypeface(WidgetChartRepository.getInstance().getTypeface(getContext(), Typeface.BOLD));
    }

    /**
     * Cancels any pending frame task and resets progress to 0, then posts the task after 100 ms,
     * which matches the 100 ms added to animationEndTime.
     */
    private void startAnimation() {
        handler.removeCallbacks(animationTask);
        maxProgress = 0;
        animationProgress = 0;
        animationEndTime = System.currentTimeMillis() + 100;
        invalidate();
        handler.postDelayed(animationTask, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Centres text vertically in a row. Adding half of (descent+ascent), which is negative, to
        // half the row height places the glyphs' visual middle at the row's middle.
        if (textBaseline == null || valueBaseline == null) {
            textBaseline = (int) (itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            valueBaseline = (int) (itemHeight / 2 - (valuePaint.descent() + valuePaint.ascent()) / 2);
        }


        if (displayMode == null) {
            throw new RuntimeException("Mode is not defined");
        } else if (displayMode == ChartMode.SINGLE) {
            // Draw title shelf
            textPaint.setColor(titleBackgroundColor);
            barRect.set(left, 0, left + width, itemHeight);
            canvas.drawRect(barRect, textPaint);

            // Draw title label
            iconOffset = labelPadding;
            // The title label starts one labelPadding in from the left edge; iconOffset then adds
            // the icon width for the item labels.
            drawLabel(canvas, title, titleLabelColor, left + iconOffset, 0);
            iconOffset += iconRect.right;

            // Draw title values: first, delta value
            drawDeltaValue(canvas, deltaTotal, left + width, 0);
            // Draw title values: second, right value
            maxValueWidth = deltaIconSpacing + (int) getMaxValueStringLength();
            // The title value is right-aligned just left of the delta column, with extra padding
            // between the two.
            drawRightValue(canvas, titleValue, titleValueColor, left + width - maxValueWidth - deltaPadding - valuePadding, 0);

            int y = itemHeight + itemSpacing;

            // Width of one percent of the bar
            double percent = width;
            percent /= 100;

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ListItemData item = items.get(i);

                    // Draw meter
                    barRect.set(left, y, left + width, y + itemHeight);
                    textPaint.setColor(itemBackgroundColor);
                    canvas.drawRect(barRect, textPaint);

                    // Draw meter value
                    double barWidth = (int) (item.currentValue / (double) titleValue * 100 * percent);
                    barWidth *= animationProgress;
                    barWidth /= 80;
                    barRect.set(left, y, left + (int) barWidth, y + itemHeight);
                    // The item's order value is used directly as the bar's fill colour.
                    textPaint.setColor(item.order);
                    canvas.drawRect(barRect, textPaint);


                    // Draw item icon
                    if (item.image != null) {
                        // The icon is placed at the label's start; the label is then shifted right
                        // by iconOffset.
                        drawBitmapAt(canvas, item.image, left + labelPadding, y);
                    }
                    // Draw item label
                    drawLabel(canvas, item.title, itemLabelColor, left + labelPadding + (item.image != null ? iconOffset : 0), y);

                    // Draw item values: first, delta value
                    drawDeltaValue(canvas, item.minValue, left + width, y);

                    // Draw item values: second, current value
                    drawRightValue(canvas, item.currentValue, item.maxValue != null ? item.maxValue : defaultColor,
                            left + width - maxValueWidth - deltaPadding - valuePadding, y);
                    // Each row advances by one row height plus spacing, the same step that
                    // measureHeight uses.
                    y += itemHeight + itemSpacing;
                }
            }
        } else {
            // Draw title shelf
            textPaint.setColor(titleBackgroundColor);
            barRect.set(left, 0, left + width, itemHeight);
            canvas.drawRect(barRect, textPaint);

            // Draw title label
            if (title != null) {
                // The title is centred horizontally using its measured width.
                double textWidth = textPaint.measureText(title);
                textPaint.setColor(titleLabelColor);
                // Draw text centered in the shelf horizontally
                canvas.drawText(title, left + (int) ((width - textWidth) / 2), 0 + textBaseline, textPaint);
            }

            // Draw two side values
            drawLeftValue(canvas, leftTotal, titleLabelColorLeft, left, 0);
            // The left total is drawn from the left edge and the right total is right-aligned at
            // the right edge.
            drawRightValue(canvas, rightTotal, titleLabelColorRight, left + width, 0);

            int y = itemHeight + itemSpacing;
            if (comparisonItems != null) {
                for (int i = 0; i < comparisonItems.size(); i++) {
                    StatItem statItem = comparisonItems.get(i);
                    // Draw outer bar (BG)
                    textPaint.setColor(statItem.sizeY);
                    barRect.set(left, y, left + width, y + itemHeight);
                    canvas.drawRect(barRect, textPaint);

                    // Draw comparison meter
                    double w = (statItem.count == 0 && statItem.total == 0) ? 0 : (statItem.weight - 0.5) * (animationProgress / 80.0);
                    // For example, with left 0 and width 1000, a weight of 0.75 at full progress
                    // gives 500 + 0.25×1000 = 750 px; a weight of 0.5 stays at 500.
                    int x = (int) ((left + width) / 2 + w * (left + width));

                    // The strip takes the first row's sizeX colour and is then reused for every
                    // later row until setComparisonData clears it.
                    if (barBitmap == null) {
                        int color = statItem.sizeX;
                        RectF rect = new RectF(left, 0, left + width, itemHeight);
                        barBitmap = Bitmap.createBitmap(width, itemHeight, Bitmap.Config.ARGB_4444);
                        Canvas rc = new Canvas(barBitmap);
                        textPaint.setColor(color);
                        rc.drawRect(rect, textPaint);
                    }
                    // The source and destination are both x pixels wide, so the strip is clipped
                    // rather than stretched.
                    barRect.set(left, y, left + x, y + itemHeight);
                    clipRect.set(0, 0, x, itemHeight);
                    canvas.drawBitmap(barBitmap, clipRect, barRect, textPaint);
                    barRect.set(left, y, left + width, y + itemHeight);
                    drawLeftValue(canvas, statItem.count, statItem.posX, left, y);

                    // Draw icon
                    if (statItem.icon != null) {
                        // Because iconRect is centred on 0, an origin at width/2 centres the icon
                        // in the row.
                        drawBitmapAt(canvas, statItem.icon, left + width / 2, y);
                    } else {
                        textPaint.setColor(titleLabelColor);
                        Rect r = new Rect();
                        textPaint.getTextBounds(statItem.title, 0, statItem.title.length(), r);
                        // Without an icon, the row title is centred across the whole canvas width.
                        canvas.drawText(statItem.title, (canvas.getWidth() - r.width()) / 2, y + textBaseline, textPaint);
                    }

                    drawRightValue(canvas, statItem.total, statItem.posY, left + width, y);
                    y += itemHeight + itemSpacing;
                }
            }
        }
    }

    /**
     * Measures the widest delta string, the title's delta and each item's, after masking and
     * override are applied.
     */
    private float getMaxValueStringLength() {
        float maxLength = 0, cl;
        maxLength = textPaint.measureText(resolveText(formatValue(deltaTotal)));
        if (items != null) {
            for (ListItemData i : items) {
                cl = textPaint.measureText(resolveText(formatValue(i.minValue)));
                if (maxLength < cl) {
                    maxLength = cl;
                }
            }
        }
        return maxLength;
    }

    /**
     * Precedence: masking wins over overrideText, which wins over the real text.
     */
    private String resolveText(String text) {
        if (maskValues) {
            return "•";
        } else if (overrideText != null) {
            return overrideText;
        } else {
            return text;
        }
    }

    /**
     * null gives an empty string and 0 gives a dash. Other values use locale grouping, so 12345
     * becomes "12,345" in a US locale.
     */
    private static String formatValue(Integer value) {
        if (value == null) {
            return "";
        }
        NumberFormat nf = NumberFormat.getInstance();
        if (value != 0) {
            return nf.format(value);
        } else {
            return "—";
        }
    }

    /**
     * Moves a copy of iconRect to the given origin, then scales the bitmap into it.
     */
    private void drawBitmapAt(Canvas canvas, Bitmap i, int x, int y) {
        bitmapRect.set(iconRect);
        bitmapRect.top += y;
        bitmapRect.bottom += y;
        bitmapRect.left += x;
        bitmapRect.right += x;
        canvas.drawBitmap(i, null, bitmapRect, textPaint);
    }

    private void drawLabel(Canvas canvas, String text, int color, int x, int y) {
        if (text != null) {
            textPaint.setColor(color);
            canvas.drawText(text, x, y + textBaseline, textPaint);
        }
    }

    /*
     * Draws text and Δr value
     */
    private void drawDeltaValue(Canvas canvas, Integer value, int right, int y) {
        // Returns early only when there is no override, no mask and no value. The text then comes
        // from the override, the bullet or the formatted value, in that order.
        if (overrideText == null && !maskValues && value == null) {
            return;
        }
        String text = null;
        if (overrideText != null) {
            valuePaint.setColor(valueColor);
            text = overrideText;
        } else {
            if (maskValues) {
                valuePaint.setColor(valueColor);
                text = "•";
            } else if (value != null) {
                // Zero uses the plain value colour and any other value uses the positive delta
                // colour.
                valuePaint.setColor(value == 0 ? valueColor : positiveDeltaColor);
                text = formatValue(value);
                // Draw Δr icon
                if (value != null && !text.equals("—")) {
                    int textWidth = (int) textPaint.measureText(text);
                    // The icon sits left of the text, spaced by deltaIconSpacing, and is moved
                    // down by a third of the value baseline.
                    canvas.drawBitmap(positiveDeltaBitmap, right - textWidth - labelPadding / 2 - deltaIconSpacing, valueBaseline / 3 + y, valuePaint);
                }
            }
        }
        // Draw raw text
        int textWidth = (int) textPaint.measureText(text);
        // Placeholder texts are recoloured with the no-value colour, whatever colour was chosen
        // above.
        if (text.equals("•") || text.equals("•") || text.equals("—")) {
            valuePaint.setColor(getResources().getColor(R.color.profile_no_value));
        }
        // Right-aligned one labelPadding in from the given right edge.
        canvas.drawText(text, right - textWidth - labelPadding, y + valueBaseline, valuePaint);
    }

    /**
     * Left-aligned one labelPadding in from the given left edge; nothing is drawn for null.
     */
    private void drawLeftValue(Canvas canvas, Integer value, int color, int left, int y) {
        if (value == null) {
            return;
        }
        textPaint.setColor(color);
        canvas.drawText(NumberFormat.getInstance().format(value.intValue()), left + labelPadding, y + textBaseline, textPaint);
    }

    /**
     * Right-aligned at the given right edge, less labelPadding; nothing is drawn for null.
     */
    private void drawRightValue(Canvas canvas, Integer value, int color, int right, int y) {
        if (value == null) {
            return;
        }
        textPaint.setColor(color);
        String text = NumberFormat.getInstance().format(value.intValue());
        int textWidth = (int) textPaint.measureText(text);
        canvas.drawText(text, right - textWidth - labelPadding, y + textBaseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fills in the default spacing here because itemHeight is known by now; for example,
        // itemHeight 40 gives spacing 4.
        if (itemSpacing == -1) {
            itemSpacing = (int) (itemHeight * 0.1);
        }
        // The height is set only when the data list for the current mode exists; otherwise the
        // parent's measured height is kept.
        if (displayMode == ChartMode.SINGLE && items != null || displayMode == ChartMode.COMPARISON && comparisonItems != null) {
            if (displayMode == ChartMode.SINGLE) {
                setMeasuredDimension(getMeasuredWidth(), measureHeight(items.size()));
            } else {
                setMeasuredDimension(getMeasuredWidth(), measureHeight(comparisonItems.size()));
            }
        }
        width = getMeasuredWidth();
        left = 0;
        // Paddings scale with width; for example, a width of 1000 gives valuePadding 15 and
        // labelPadding 20.
        valuePadding = (int) (width * 0.015);
        labelPadding = (int) (width * 0.02);
        // Text is half the row height, and onDraw's baseline maths depends on this size.
        int fontSize = (int) (itemHeight * 0.5);

        textPaint.setTextSize(fontSize);
        valuePaint.setTextSize(fontSize);
    }

    public void setDisplayMode(ChartMode mode) {
        displayMode = mode;
    }

    /**
     * Supplying previous items turns off masking and override text so that real deltas show.
     * Passing null hides the total delta but leaves each item's delta as it is.
     */
    public synchronized void setDelta(Collection<ListItemData> previousItems) {
        if (previousItems != null) {
            overrideText = null;
            maskValues = false;
            // Copies the collection, so later changes by the caller do not affect the stored list.
            this.previousItems = new ArrayList<>(previousItems);
            computeDeltas();
        } else {
            this.previousItems = null;
            // Show no delta
            deltaTotal = null;
        }
    }

    /**
     * Also acts as the denominator for SINGLE-mode bar widths; null becomes 0.
     */
    public void setTitle(Integer arTotal) {
        titleValue = arTotal != null ? arTotal : 0;
    }

    /**
     * Does nothing unless both the current and previous lists are non-empty. Items are matched to
     * previous entries by id.
     */
    private void computeDeltas() {
        if (items == null || items.size() <= 0 || previousItems == null || previousItems.size() <= 0) {
            return;
        }
        ListItemData prev;
        for (ListItemData item : items) {
            prev = null;
            for (ListItemData slot : previousItems) {
                if (slot.id == item.id) {
                    prev = slot;
                    break;
                }
            }
            // Overwrites minValue with currentValue minus the matched entry's minValue. Items
            // without a match keep their old minValue.
            if (prev != null && prev.minValue != null) {
                item.minValue = item.currentValue - prev.minValue;
            }
        }
        // Delta layout spacing is set only here, so it is 0 until deltas are first computed. It
        // uses the width from the last measure.
        deltaIconSpacing = positiveDeltaBitmap.getWidth() + 10;
        deltaPadding = (int) (width * 0.015);
        // For example, deltas of 3 and 5 give a total of 8, but a single null delta makes the
        // total null.
        deltaTotal = 0;
        // The total stays unknown if any item has no delta
        for (ListItemData item : items) {
            if (item.minValue == null) {
                deltaTotal = null;
                break;
            }

            deltaTotal += item.minValue;
        }
        invalidate();
    }

    /**
     * Switches to COMPARISON mode, recomputes the totals and weights, rebuilds the icon box for
     * the current itemHeight, and requests a new layout.
     */
    public final void setComparisonData(List<StatItem> items, boolean animate) {
        comparisonItems = items;
        displayMode = ChartMode.COMPARISON;
        barBitmap = null;
        leftTotal = 0;
        rightTotal = 0;
        int iconSide = (int) DeviceUtils.dpToPx(16);
        int iconOffset = (itemHeight - iconSide) / 2;
        // A 16 dp square, centred horizontally on 0 and vertically within one row.
        iconRect.set(-iconSide / 2, iconOffset, iconSide / 2, iconSide + iconOffset);

        int w = iconRect.right - iconRect.left;
        int h = iconRect.bottom - iconRect.top;

        for (StatItem i : comparisonItems) {
            leftTotal += i.count;
            rightTotal += i.total;
            double count = i.count;
            // weight = count/(count+total); for example, 3 and 1 give 0.75. When both are 0 this
            // is NaN, which onDraw handles as a special case.
            double sum = i.count + i.total;
            i.weight = count / sum;
            if (i.icon != null) {
                // Replaces each item's icon with a copy scaled to the icon box, so drawing does
                // not resize it.
                i.icon = Bitmap.createScaledBitmap(i.icon, w, h, true);
            }
        }
        requestLayout();
        // Without animation, progress is set straight to 80 so the bars appear at full size.
        if (animate) {
            startAnimation();
        } else {
            animationProgress = 80; // Show any result immediately
        }
    }

    /**
     * One title row plus count rows, with spacing between them; for example, itemHeight 40,
     * spacing 4 and 3 rows give 40×4 + 4×3 = 172.
     */
    public final int measureHeight(int count) {
        return itemHeight * (count + 1) + itemSpacing * count;
    }

    public void setTitleLabel(int resId) {
        title = getContext().getResources().getString(resId);
    }

    public void setTitleLabel(String title) {
        this.title = title;
    }

    public void setTitleValueColor(int color) {
        titleValueColor = color;
    }

    public void setTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }

    public void setTitleLabelColorLeft(int color) {
        titleLabelColorLeft = color;
    }

    public void setTitleLabelColorRight(int color) {
        titleLabelColorRight = color;
    }

    public void setTitleLabelColor(int color) {
        titleLabelColor = color;
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
    }

    public void setItemLabelColor(int color) {
        itemLabelColor = color;
    }

    // Updates the animation progress from the elapsed time; returns true if it advanced
    static boolean advanceAnimation(HorizontalChartView view) {
        // Progress rises by 1 every 6 ms after animationEndTime, so it reaches the cap of 80 after
        // 480 ms.
        view.lastFrameTime = System.currentTimeMillis();
        // Before animationEndTime the result is negative, and the maxProgress check below reports
        // no advance.
        view.animationProgress = (int) (view.lastFrameTime - view.animationEndTime) / 6;
        view.animationProgress = Math.min(view.animationProgress, 80);
        // Returns true only when progress exceeds every earlier value in this run.
        if (view.animationProgress > view.maxProgress) {
            view.maxProgress = view.animationProgress;
            return true;
        }
        return false;
    }
}
