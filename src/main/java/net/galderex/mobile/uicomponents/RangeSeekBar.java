/*
 * Horizontal range selector drawn on an ImageView, with two thumb bitmaps that slide along a
 * track. The selection is kept as two fractions from 0 to 1 that map linearly onto the absolute
 * min and max given at construction. Touch events pick a thumb, turn the pointer's x into a
 * fraction and clamp it so the min never passes the max. The listener is told on release and, if
 * enabled, on every move. In single-thumb mode only the min thumb is drawn and can be grabbed, and
 * the selected segment is not highlighted.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import ru.fennevex.mobile.R;

public final class RangeSeekBar<T extends Number> extends ImageView {
  public static final int ACTIVE_COLOR = Color.parseColor("#f0c883");
  public static final int INACTIVE_COLOR = Color.parseColor("#8d8d7e");
  /**
   * Bitmap used for both thumbs when the view is disabled.
   */
  private final Bitmap thumbD;
  private final float thumbHalfHeight;
  private final float thumbHalfWidth;
  private final float thumbWidth;
  private final T absoluteMinValue;
  private final T absoluteMaxValue;
  private final double minDouble;
  private final double maxDouble;
  private final NumberType typeConverter;
  private final Bitmap thumbPressed;
  private final Bitmap thumbNormal;
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG.
   */
  private final Paint paint = new Paint(1);
  private final float trackWidth;
  /**
   * Horizontal inset of half a thumb, so a thumb at 0 or 1 stays fully inside the view.
   */
  private final float padding;
  /**
   * Selection as fractions of the absolute range; the normalized setters keep 0 <= normalizedMin
   * <= normalizedMax <= 1.
   */
  private double normalizedMin = 0.0d;
  private double normalizedMax = 1.0d;
  private Thumb pressedThumb = null;
  private boolean notifyWhileDragging = true;
  private OnRangeSeekBarChangeListener<T> listener;
  private boolean isDragging;
  private boolean isSingleThumb = false;
  /**
   * Pointer whose x drives the drag; it is replaced on each new down and when it lifts.
   */
  private int activePointerId = 255;
  /**
   * Distance in pixels a held thumb's pointer must move before a non-dragging press turns into a
   * drag.
   */
  private int touchSlop;
  /**
   * X of the latest active pointer at down time, used for the slop check.
   */
  private float touchX;

  /**
   * Thumb size, padding and default height all come from the decoded on-state thumb bitmap; the
   * number converter is chosen from the minimum value.
   */
  public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
    super(context);
    thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_on);
    thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_on);
    thumbD = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_off);
    thumbWidth = thumbNormal.getWidth();
    thumbHalfWidth = 0.5f * thumbWidth;
    thumbHalfHeight = 0.5f * thumbNormal.getHeight();
    trackWidth = (float) getResources().getDimensionPixelSize(R.dimen.anim_trunk_width_big);
    padding = thumbHalfWidth;
    this.absoluteMinValue = absoluteMinValue;
    this.absoluteMaxValue = absoluteMaxValue;
    minDouble = absoluteMinValue.doubleValue();
    maxDouble = absoluteMaxValue.doubleValue();
    // typeConverter turns computed doubles back into T in normalizedToValue.
    this.typeConverter = NumberType.fromNumber(absoluteMinValue);

    setFocusable(true);
    setFocusableInTouchMode(true);
    final ViewConfiguration configuration = ViewConfiguration.get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
  }

  public final void setNotifyWhileDragging(boolean notifyWhileDragging) {
    this.notifyWhileDragging = notifyWhileDragging;
  }

  public final T getAbsoluteMinValue() {
    return absoluteMinValue;
  }

  public final T getAbsoluteMaxValue() {
    return absoluteMaxValue;
  }

  public final T getSelectedMinValue() {
    return normalizedToValue(normalizedMin);
  }

  /**
   * With an empty range every value maps to 0. Otherwise the value is normalized and then clamped,
   * so a value above the current max lands on the max. Example: range 10..20, value 15 gives 0.5.
   */
  public final void setSelectedMinValue(T minValue) {
    if (0 == (maxDouble - minDouble)) {
      this.setNormalizedMinValue(0d);
    } else {
      this.setNormalizedMinValue(this.valueToNormalized(minValue));
    }
  }

  public final T getSelectedMaxValue() {
    return normalizedToValue(normalizedMax);
  }

  /**
   * An empty range pins the max to 1, the same as the full-width default.
   */
  public final void setSelectedMaxValue(final T value) {
    if (0 == (maxDouble - minDouble)) {
      this.setNormalizedMaxValue(1d);
    } else {
      this.setNormalizedMaxValue(this.valueToNormalized(value));
    }
  }

  public final void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
    this.listener = listener;
  }

  /**
   * Returns true for every handled action so the view keeps getting the gesture, except when the
   * view is disabled or a down misses the thumbs, where the superclass decides.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    final int action = event.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // The last pointer in the event becomes the active one.
        activePointerId = event.getPointerId(event.getPointerCount() - 1);
        touchX = event.getX(event.findPointerIndex(activePointerId));
        final float touchX = this.touchX;
        final boolean MIN = this.isThumbHit(touchX, normalizedMin);
        final boolean MAX = this.isThumbHit(touchX, normalizedMax);
        Thumb pressedThumb = null;
        if (MIN && MAX) {
          pressedThumb = touchX / getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
        } else if (MIN) {
          pressedThumb = Thumb.MIN;
        } else if (MAX && !isSingleThumb) {
          pressedThumb = Thumb.MAX;
        }
        this.pressedThumb = pressedThumb;

        // A miss leaves the touch to ImageView's default handling.
        if (pressedThumb == null) {
          return super.onTouchEvent(event);
        }

        setPressed(true);
        invalidate();
        isDragging = true;
        this.trackTouchEvent(event);
        // Stops parents such as scroll containers from taking over the gesture mid-drag.
        requestParentNoIntercept();
        break;
      // Release applies the final position, clears the pressed thumb and notifies the listener
      // once, whether or not a drag was active.
      case MotionEvent.ACTION_UP:
        if (isDragging) {
          this.trackTouchEvent(event);
          isDragging = false;
          setPressed(false);
        } else {
          isDragging = true;
          this.trackTouchEvent(event);
          isDragging = false;
        }
        this.pressedThumb = null;
        invalidate();
        if (this.listener != null) {
          this.listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
              getSelectedMaxValue());
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (this.pressedThumb != null) {

          if (isDragging) {
            this.trackTouchEvent(event);
          } else {
            // Start dragging once the touch has moved past the touch slop
            final float x = event.getX(event.findPointerIndex(activePointerId));

            if (Math.abs(x - this.touchX) > touchSlop) {
              setPressed(true);
              invalidate();
              isDragging = true;
              this.trackTouchEvent(event);
              requestParentNoIntercept();
            }
          }

          // With notifyWhileDragging set, the listener hears every move while a thumb is held,
          // including moves still inside the slop.
          if (this.notifyWhileDragging) {
            if (this.listener != null) {
              this.listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
                  getSelectedMaxValue());
            }
          }
        }
        break;
      // Cancel ends dragging without applying the position or notifying the listener.
      case MotionEvent.ACTION_CANCEL:
        if (isDragging) {
          isDragging = false;
          setPressed(false);
        }
        invalidate();
        break;
      // A new finger takes over: its x and id become the active pointer.
      case MotionEvent.ACTION_POINTER_DOWN: {
        final int index = event.getPointerCount() - 1;
        this.touchX = event.getX(index);
        activePointerId = event.getPointerId(index);
        invalidate();
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        // Extracts the lifting pointer's index from the action's index bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // If the active pointer lifts, index 1 takes over when index 0 lifted, else index 0.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          this.touchX = event.getX(newPointerIndex);
          activePointerId = event.getPointerId(newPointerIndex);
        }
        invalidate();
        break;
    }

    return true;
  }

  /**
   * Moves only the pressed thumb, and the setter clamps against the other thumb. Example: width
   * 300, padding 10, x 155 gives (155 - 10) / 280 ≈ 0.518.
   */
  private void trackTouchEvent(MotionEvent event) {
    final int pointerIndex = event.findPointerIndex(activePointerId);
    final float x = event.getX(pointerIndex);

    if (Thumb.MIN.equals(pressedThumb)) {
      this.setNormalizedMinValue(screenToNormalized(x));
    } else if (Thumb.MAX.equals(pressedThumb)) {
      this.setNormalizedMaxValue(screenToNormalized(x));
    }
  }

  private void requestParentNoIntercept() {
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
  }

  @Override
  protected final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int DEFAULT_WIDTH = 200;
    int width = DEFAULT_WIDTH;
    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
      width = MeasureSpec.getSize(widthMeasureSpec);
    }
    final int height;
    int DEFAULT_HEIGHT = this.thumbNormal.getHeight();

    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      height = DEFAULT_HEIGHT;
    } else {
      height = Math.min(DEFAULT_HEIGHT, MeasureSpec.getSize(heightMeasureSpec));
    }

    setMeasuredDimension(width, height);
  }

  @Override
  protected final synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The track runs from padding to width minus padding and is centred vertically with height
    // trackWidth.
    final RectF rect =
        new RectF(padding, 0.5f * (getHeight() - trackWidth), getWidth() - padding,
            0.5f * (getHeight() + trackWidth));

    // draw non-selected part
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(INACTIVE_COLOR);
    paint.setAntiAlias(true);
    canvas.drawRect(rect, paint);

    // draw selected part
    rect.left = normalizedToScreenX(normalizedMin);
    rect.right = normalizedToScreenX(normalizedMax);

    if (!isSingleThumb) {
      paint.setColor(ACTIVE_COLOR);
      canvas.drawRect(rect, paint);
    }

    // draw min thumb
    float old = normalizedToScreenX(normalizedMin);

    drawThumb(old, canvas);

    // draw max thumb
    if (!isSingleThumb) {
      old = normalizedToScreenX(normalizedMax);
      drawThumb(old, canvas);
    }
  }

  /**
   * Takes effect on the next draw and touch; the stored max fraction is left as it is.
   */
  public final void setIsSingle(boolean isOne) {
    this.isSingleThumb = isOne;
  }

  @Override
  protected final Parcelable onSaveInstanceState() {
    // Only the two fractions are saved; the absolute bounds and single-thumb mode are not.
    final Bundle bundle = new Bundle();
    bundle.putParcelable("SUPER", super.onSaveInstanceState());
    bundle.putDouble("MIN", normalizedMin);
    bundle.putDouble("MAX", normalizedMax);
    return bundle;
  }

  @Override
  protected final void onRestoreInstanceState(Parcelable parcelable) {
    // Reads back the keys written by onSaveInstanceState and assigns them directly, without the
    // setters' clamping.
    final Bundle bundle = (Bundle) parcelable;
    super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
    normalizedMin = bundle.getDouble("MIN");
    normalizedMax = bundle.getDouble("MAX");
  }

  /**
   * old is the thumb's centre x; offsetting by half the bitmap size centres it on the track line.
   */
  private void drawThumb(float old, Canvas canvas) {
    canvas.drawBitmap(isEnabled() ? thumbNormal : thumbD, old - thumbHalfWidth,
        0.5f * getHeight() - thumbHalfHeight, paint);
  }

  /**
   * A hit is any touch within half a thumb width of the thumb centre horizontally; vertical
   * position is ignored.
   */
  private boolean isThumbHit(float touchX, double l) {
    return Math.abs(touchX - normalizedToScreenX(l)) <= thumbHalfWidth;
  }

  public final void setNormalizedMinValue(double value) {
    normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
    invalidate();
  }

  public final void setNormalizedMaxValue(final double maxValue) {
    normalizedMax = Math.max(0d, Math.min(1d, Math.max(maxValue, normalizedMin)));
    invalidate();
  }

  @SuppressWarnings("unchecked")
  private T normalizedToValue(double val) {
    // Maps the fraction linearly back to the absolute range. Example: range 0..100 and fraction
    // 0.25 give 25.0, which typeConverter turns into T.
    return (T) typeConverter.toNumber(minDouble + val * (maxDouble - minDouble));
  }

  /**
   * Inverse of normalizedToValue; clamping is left to the setters.
   */
  private double valueToNormalized(T value) {
    if (0 == (maxDouble - minDouble)) {
      return 0d;
    }
    return (value.doubleValue() - minDouble) / (maxDouble - minDouble);
  }

  /**
   * Example: width 300, padding 10 and fraction 0.5 give 10 + 0.5 * 280 = 150.
   */
  private float normalizedToScreenX(double normalizedCoord) {
    return (float) (padding + normalizedCoord * (getWidth() - 2f * padding));
  }

  private double screenToNormalized(float screenX) {
    int width = getWidth();
    // When the view is no wider than both paddings there is no track, so every x maps to 0 and
    // there is no division by a zero or negative width.
    if (width <= 2f * padding) {

      return 0d;
    } else {
      double result = (screenX - padding) / (width - 2f * padding);
      return Math.min(1d, Math.max(0d, result));
    }
  }

}
