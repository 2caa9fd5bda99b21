/*
 * Subclasses supply data through getChartData and draw values in drawData. onDraw lays out the
 * content rectangle from the axes' label sizes, draws ticks and grid lines, and then calls
 * drawData clipped near that area. Both viewports are in chart units and change only through
 * resetViewports, the setters, panning and pinching, which copy or clamp so the current one stays
 * inside the maximum one. onTouchEvent feeds pinches to a ScaleGestureDetector, turns one-finger
 * drags into panBy calls and reports still touches to onTap. With container scrolling on, the
 * parent is kept out only while the chart can pan.
 */
package com.widget.lib.hellocharts.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.widget.lib.hellocharts.gesture.ContainerScrollType;
import com.widget.lib.hellocharts.gesture.ZoomType;
import com.widget.lib.hellocharts.model.AbstractChartData;
import com.widget.lib.hellocharts.model.Axis;
import com.widget.lib.hellocharts.model.AxisValue;
import com.widget.lib.hellocharts.model.Viewport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts with axes. It keeps the maximum viewport (everything the data covers) and
 * the current viewport (the part shown), maps chart values to pixels, draws the axes, and pans
 * and zooms the current viewport horizontally with the user's fingers.
 */
public abstract class AbstractChartView extends View {

    /**
     * Length of the animation run by setCurrentViewport, in milliseconds.
     */
    private static final long ANIMATION_MS = 300;
    /** The current viewport is never narrower than this share of the maximum one. */
    private static final float MAX_ZOOM = 20;

    /**
     * Both viewports are changed in place and never handed out directly; getMaximumViewport
     * returns a copy.
     */
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    /** Pixel area of the data, inside the axes; set on each draw. */
    protected final RectF content = new RectF();
    /**
     * Pixels per dp, used to turn the dp sizes (margins, tick spacing, bar gaps) into pixels.
     */
    protected final float density;
    /**
     * Shared with subclasses. onDraw sets colour and alignment before each axis and leaves them as
     * the last axis set them, so drawData must set its own.
     */
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels a finger must move from downX before the touch counts as a drag rather
     * than a tap.
     */
    private final int touchSlop;
    /**
     * While null, onScale ignores pinches.
     */
    private ZoomType zoomType;
    private boolean containerScrollEnabled;
    /**
     * The running viewport animation, or null. It is cancelled before any other viewport change so
     * that it cannot overwrite that change on its next frame.
     */
    private ValueAnimator animator;
    /**
     * downX is where the first finger went down, used for the slop test; lastX is the x of the
     * previous event, used for the pan step. dragging is set once the touch passes the slop or a
     * second finger comes down, and after that no tap is reported.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text size is 12sp; scaledDensity includes the user's font scale, which density does not.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A zero previous span would divide by zero. Returning false keeps the detector
                // from taking the current span as the new base.
                if (zoomType == null || detector.getPreviousSpanX() <= 0) {
                    return false;
                }
                // A span ratio above 1 means the fingers spread, which narrows the viewport.
                // Example: a span going from 200 to 220 px gives scale 1.1 and a width divided by
                // 1.1.
                zoom(detector.getCurrentSpanX() / detector.getPreviousSpanX(), detector.getFocusX());
                return true;
            }
        });
    }

    /** The data whose axes are drawn, or null before any is set. */
    protected abstract AbstractChartData getChartData();

    /** Draws the values; the canvas is clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Called on a touch that did not move; x and y are pixels. */
    protected void onTap(float x, float y) {
    }

    /** Makes the viewport computed from new data both the maximum and the current one. */
    protected void resetViewports(Viewport computed) {
        // Cancelled first, else a running animation would overwrite the new viewport on its next
        // frame.
        cancelAnimation();
        copy(computed, maximumViewport);
        copy(computed, currentViewport);
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    public void setMaximumViewport(Viewport viewport) {
        copy(viewport, maximumViewport);
        // The current viewport is clamped again into the new bounds and shrinks if the new maximum
        // is smaller.
        copy(clamp(new Viewport(currentViewport)), currentViewport);
        invalidate();
    }

    /**
     * Shows the given part of the maximum viewport. With animate the change is animated, unless
     * the view is not laid out yet.
     */
    public void setCurrentViewport(Viewport viewport, boolean animate) {
        // Clamped on a copy, so the caller's viewport is not changed and the animation ends inside
        // the maximum viewport.
        final Viewport target = clamp(new Viewport(viewport));
        cancelAnimation();
        if (!animate || getWidth() == 0) {
            copy(target, currentViewport);
            invalidate();
            return;
        }
        // Start is a snapshot, because currentViewport itself changes on every frame.
        final Viewport start = new Viewport(currentViewport);
        animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each edge moves linearly with the animated fraction. Example: left going from 0
                // to 10 at f 0.3 is 3.
                float f = animation.getAnimatedFraction();
                currentViewport.left = start.left + (target.left - start.left) * f;
                currentViewport.top = start.top + (target.top - start.top) * f;
                currentViewport.right = start.right + (target.right - start.right) * f;
                currentViewport.bottom = start.bottom + (target.bottom - start.bottom) * f;
                invalidate();
            }
        });
        animator.start();
    }

    /** Enables horizontal pinch-zoom. */
    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    /**
     * With enabled, the chart keeps the swipes it can pan with and leaves the others to the
     * horizontally scrolling container (a pager) it sits in.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        // Only the flag is stored; disallowParentScroll checks it before every request to the
        // parent.
        containerScrollEnabled = enabled;
    }

    protected float toPixelX(float x) {
        // A zero or negative width falls back to 1 to avoid dividing by zero, for example with a
        // single x. Example: with viewport 0..10 and content 50..450 px, x 5 maps to 50 + 5 * 400
        // / 10 = 250.
        float width = currentViewport.width() > 0 ? currentViewport.width() : 1;
        return content.left + (x - currentViewport.left) * content.width() / width;
    }

    protected float toPixelY(float y) {
        float height = currentViewport.height() > 0 ? currentViewport.height() : 1;
        // Pixel y grows downward, so values are measured up from content.bottom. Example: with
        // viewport 0..100 and content 20..220 px, y 25 maps to 220 - 25 * 200 / 100 = 170.
        return content.bottom - (y - currentViewport.bottom) * content.height() / height;
    }

    /** A value as an integer when it is one, else with at most two decimals. */
    static String format(float value) {
        // The pattern drops trailing zeros: 3.0 gives "3" and 2.5 gives "2.5". The decimal
        // separator is the default locale's.
        return new DecimalFormat("0.##").format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AbstractChartData data = getChartData();
        // Without data nothing is drawn, not even the axes, so drawData is only ever called with
        // data present.
        if (data == null) {
            return;
        }
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYLeft();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // textHeight is one full text line including spacing; it sizes every reserved text row.
        float textHeight = textPaint.getFontSpacing();
        float margin = 6 * density;

        // One text line of room is kept above the data.
        content.top = getPaddingTop() + textHeight;
        content.bottom = getHeight() - getPaddingBottom() - margin;
        if (axisX != null) {
            // Room for the tick labels, plus a second line when the axis has a name.
            content.bottom -= textHeight * (axisX.getName() == null ? 1 : 2);
        }
        List<AxisValue> ticksY = new ArrayList<AxisValue>();
        float left = getPaddingLeft() + margin;
        if (axisY != null) {
            // Y ticks are needed before content.left is known, because their widest label sets the
            // left edge. Their count uses the final height, since top and bottom are already set.
            // Example: 320 px of height at density 2 allows 320 / 64 = 5 ticks.
            ticksY = ticks(axisY, currentViewport.bottom, currentViewport.top,
                    (int) (content.height() / (32 * density)));
            float labelWidth = 0;
            for (AxisValue tick : ticksY) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(tick.getLabel(), 0, tick.getLabel().length));
            }
            // The left edge is padding, margin, the widest label, another margin, and one text
            // line for the rotated name if there is one.
            left += labelWidth + margin + (axisY.getName() == null ? 0 : textHeight);
        }
        content.left = left;
        content.right = getWidth() - getPaddingRight() - margin;

        if (axisY != null) {
            textPaint.setColor(axisY.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            gridPaint.setColor(axisY.getLineColor());
            for (AxisValue tick : ticksY) {
                float y = toPixelY(tick.getValue());
                // Ticks outside the data area are skipped, with 1 px of slack for rounding; ticks
                // given by the axis may lie outside the current viewport.
                if (y < content.top - 1 || y > content.bottom + 1) {
                    continue;
                }
                canvas.drawText(tick.getLabel(), 0, tick.getLabel().length, content.left - margin,
                        y - (fm.ascent + fm.descent) / 2, textPaint);
                if (axisY.hasLines()) {
                    canvas.drawLine(content.left, y, content.right, y, gridPaint);
                }
            }
            if (axisY.getName() != null) {
                // Ascent is negative, so x lies one ascent to the right of the padding. After the
                // -90 degree turn around (x, centre) the text runs upward with its top at the
                // padding.
                float x = getPaddingLeft() - fm.ascent;
                canvas.save();
                canvas.rotate(-90, x, content.centerY());
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisY.getName(), x, content.centerY(), textPaint);
                canvas.restore();
            }
        }
        if (axisX != null) {
            textPaint.setColor(axisX.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            gridPaint.setColor(axisX.getLineColor());
            // The baseline sits one margin below the content plus the ascent, so the label tops
            // are one margin under the data.
            float baseline = content.bottom + margin - fm.ascent;
            // Right edge of the last drawn label; starting at -MAX_VALUE lets the first label
            // through.
            float lastRight = -Float.MAX_VALUE;
            for (AxisValue tick : ticks(axisX, currentViewport.left, currentViewport.right,
                    (int) (content.width() / (64 * density)))) {
                float x = toPixelX(tick.getValue());
                float half = textPaint.measureText(tick.getLabel(), 0, tick.getLabel().length) / 2;
                // Labels outside the data area or over the previous label are left out.
                if (x < content.left - 1 || x > content.right + 1 || x - half < lastRight + margin) {
                    continue;
                }
                // Example: if the last label ends at 100 px and margin is 6, the next label is
                // drawn only if its left edge is at 106 or more.
                lastRight = x + half;
                canvas.drawText(tick.getLabel(), 0, tick.getLabel().length, x, baseline, textPaint);
                if (axisX.hasLines()) {
                    canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
                }
            }
            if (axisX.getName() != null) {
                // Drawn one line below the tick labels and centred under the content, using the X
                // axis colour and centre alignment set above.
                canvas.drawText(axisX.getName(), content.centerX(), baseline + textHeight, textPaint);
            }
        }

        canvas.save();
        // The clip reaches one margin past the content on the left, right and bottom, and up to
        // the top padding, so points and labels at the edges are not cut off.
        canvas.clipRect(content.left - margin, getPaddingTop(), content.right + margin, content.bottom + margin);
        drawData(canvas);
        canvas.restore();
    }

    /** The axis' own ticks, or about count ticks at round steps between min and max. */
    private static List<AxisValue> ticks(Axis axis, float min, float max, int count) {
        if (axis.getValues() != null) {
            // Ticks given by the axis are returned as they are, as the same list, with no count
            // limit.
            return axis.getValues();
        }
        List<AxisValue> ticks = new ArrayList<AxisValue>();
        // A count below 1 is raised to 1; raw is the step that would give exactly count ticks.
        double raw = (max - min) / Math.max(count, 1);
        // Catches zero or negative ranges and NaN, for which one tick at min is shown.
        if (!(raw > 0)) {
            ticks.add(new AxisValue(min, format(min).toCharArray()));
            return ticks;
        }
        // step starts as the power of ten at or below raw and is then raised to 2, 5 or 10 times
        // that, so it is a round number no smaller than raw. Example: min 0, max 100 and count 4
        // give raw 25 and step 10; 25 / 10 = 2.5 > 2, so step becomes 50 and the ticks are 0, 50
        // and 100.
        double step = Math.pow(10, Math.floor(Math.log10(raw)));
        if (raw / step > 5) {
            step *= 10;
        } else if (raw / step > 2) {
            step *= 5;
        } else if (raw / step > 1) {
            step *= 2;
        }
        // The loop starts at the first multiple of step at or above min. The step / 1000 slack
        // keeps max itself when rounding puts i * step slightly above it. Values come from i *
        // step rather than repeated addition, so errors do not add up.
        for (long i = (long) Math.ceil(min / step); i * step <= max + step / 1000; i++) {
            float value = (float) (i * step);
            ticks.add(new AxisValue(value, format(value).toCharArray()));
        }
        return ticks;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so pinches are tracked alongside the pan handling.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation so the finger takes over.
                cancelAnimation();
                downX = lastX = event.getX();
                dragging = false;
                // The parent may take the swipe only when the chart is fully zoomed out and has
                // nothing to pan.
                disallowParentScroll(currentViewport.width() < maximumViewport.width());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch. No tap is reported after it, and the parent is
                // kept out if zooming is on.
                dragging = true;
                disallowParentScroll(zoomType != null);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues from the finger that stays, so the next move does not jump; when
                // pointer 0 lifts, pointer 1 remains.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                // No pan happens during a pinch or before the first draw sets content. Pixels
                // convert to chart units: with 400 px of content and viewport width 10, a finger
                // moving 40 px left pans 1 unit right.
                if (dragging && !scaleDetector.isInProgress() && content.width() > 0) {
                    // At the edge the container gets the rest of the swipe.
                    if (!panBy((lastX - event.getX()) * currentViewport.width() / content.width())) {
                        disallowParentScroll(false);
                    }
                }
                // Updated on every move, even during a pinch or before the slop is passed, so
                // panning starts from the latest position rather than from downX.
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop and had no second finger counts as a
                // tap.
                if (!dragging) {
                    onTap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** Moves the current viewport by dx chart units; false when it is already at that edge. */
    private boolean panBy(float dx) {
        // A zero step reports success, so a still finger does not hand the swipe to the parent.
        if (dx == 0) {
            return true;
        }
        float width = currentViewport.width();
        // The width is kept and left is clamped to [max.left, max.right - width]. Example: with
        // max 0..10 and width 4, left 5 moved by 3 stops at 6.
        float left = Math.max(maximumViewport.left,
                Math.min(currentViewport.left + dx, maximumViewport.right - width));
        if (left == currentViewport.left) {
            // An unchanged left means the viewport was already at that edge.
            return false;
        }
        currentViewport.left = left;
        currentViewport.right = left + width;
        invalidate();
        return true;
    }

    /** Scales the current viewport's width by 1 / scale around the pixel column focusX. */
    private void zoom(float scale, float focusX) {
        Viewport v = new Viewport(currentViewport);
        // Needs a positive width and a content area that has been laid out for the unit
        // conversion.
        if (!(v.width() > 0) || content.width() <= 0) {
            return;
        }
        // focus is the chart x under the fingers.
        float focus = v.left + (focusX - content.left) * v.width() / content.width();
        // At least 1/20 of the maximum width is kept, and clamp later caps the width at the
        // maximum. Example: with viewport 0..10, content 0..400 px and focusX 100, focus is 2.5;
        // scale 2 gives width 5, left 2.5 - 2.5 * 5 / 10 = 1.25 and right 6.25, so 2.5 stays a
        // quarter of the way across.
        float width = Math.max(v.width() / scale, maximumViewport.width() / MAX_ZOOM);
        v.left = focus - (focus - v.left) * width / v.width();
        v.right = v.left + width;
        copy(clamp(v), currentViewport);
        invalidate();
    }

    private void disallowParentScroll(boolean disallow) {
        ViewParent parent = getParent();
        // Requests go to the parent only when container scrolling is enabled and a parent is
        // present.
        if (containerScrollEnabled && parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Moves and shrinks v so it lies inside the maximum viewport. */
    private Viewport clamp(Viewport v) {
        Viewport max = maximumViewport;
        // Sizes larger than the maximum's shrink to it, and then each axis is moved inside.
        // Example: with max 0..10 and v 8..12, left becomes max(0, min(8, 6)) = 6 and right
        // becomes 10.
        float width = Math.min(v.width(), max.width());
        float height = Math.min(v.height(), max.height());
        v.left = Math.max(max.left, Math.min(v.left, max.right - width));
        // right and top are rebuilt from the clamped start so the width and height are kept
        // exactly.
        v.right = v.left + width;
        v.bottom = Math.max(max.bottom, Math.min(v.bottom, max.top - height));
        v.top = v.bottom + height;
        return v;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static void copy(Viewport from, Viewport to) {
        // Copies the values, so the two viewports never share an object.
        to.left = from.left;
        to.top = from.top;
        to.right = from.right;
        to.bottom = from.bottom;
    }
}
