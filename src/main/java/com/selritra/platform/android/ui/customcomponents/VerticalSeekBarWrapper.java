/*
 * Sizes and places its first child, when that child is a VerticalSeekBar, so the bar spans the
 * wrapper's height minus padding. onMeasure sizes the wrapper from the child's measurement plus
 * padding, swapping the width and height specs when the child reports itself rotated.
 * onSizeChanged then takes one of two paths. Unrotated, the bar is laid out upright and centred by
 * a left margin. Rotated, the bar is measured with swapped specs, and applyRotation turns and
 * translates it so it lands inside the padded area. reapplyRotation reruns that step with the
 * current size.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * A wrapper for VerticalSeekBar.
 * Put the VerticalSeekBar as a direct child of this class.
 * NOTE: only the first child is laid out as the seek bar.
 */
public class VerticalSeekBarWrapper extends FrameLayout {
    public VerticalSeekBarWrapper(Context context) {
        this(context, null);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // isChildRotated is false when there is no seek bar, so that case takes the unrotated
        // path, which checks for null itself.
        if (isChildRotated()) {
            layoutChildRotated(w, h, oldw, oldh);
        } else {
            layoutChildUnrotated(w, h, oldw, oldh);
        }

    }

    /**
     * Measures the bar twice: once unconstrained to learn its natural width, then at most the free
     * width by exactly the free height. The first width sets the centring margin. For example,
     * w=100 with 10px padding on each side leaves 80 free; a natural width of 40 gives leftMargin
     * (80-40)/2 = 20.
     */
    private void layoutChildUnrotated(int w, int h, int oldw, int oldh) {
        VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            FrameLayout.LayoutParams params = (LayoutParams) seekBar.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Negative free space, when padding exceeds the size, is clamped to 0 here and in the
            // specs below.
            params.height =
                    h - vPadding < 0 ? 0 : h - vPadding;
            seekBar.setLayoutParams(params);
            // A spec value of 0 is UNSPECIFIED mode with size 0, so this yields the bar's
            // preferred width.
            seekBar.measure(0, 0);
            int width = seekBar.getMeasuredWidth();
            seekBar.measure(MeasureSpec.makeMeasureSpec(w - hPadding < 0 ? 0 : w - hPadding,
                    MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h - vPadding < 0 ? 0 : h - vPadding,
                            MeasureSpec.EXACTLY));
            // Top-left gravity makes leftMargin the only horizontal offset from the left padding
            // edge.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = ((w - hPadding < 0 ? 0 : w - hPadding) - width) / 2;
            seekBar.setLayoutParams(params);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Before rotation the bar's width runs along the wrapper's height. So it is measured exactly
     * the free height wide and at most the free width tall, and applyRotation then reads these
     * measured sizes.
     */
    private void layoutChildRotated(int w, int h, int oldw, int oldh) {

        VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            seekBar.measure(MeasureSpec.makeMeasureSpec(h - vPadding < 0 ? 0 : h - vPadding,
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(w - hPadding < 0 ? 0 : w - hPadding,
                            MeasureSpec.AT_MOST));
        }
        applyRotation(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VerticalSeekBar seekBar = getChildSeekBar();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact width, or no seek bar, leaves sizing to FrameLayout.
        if (seekBar == null || widthMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        int newWidthSpec =
                MeasureSpec.makeMeasureSpec(widthSize - hPadding < 0 ? 0 : widthSize - hPadding,
                        widthMode);
        int newHeightSpec =
                MeasureSpec.makeMeasureSpec(heightSize - vPadding < 0 ? 0 : heightSize - vPadding,
                        heightMode);
        int newWidth;
        int newHeight;
        if (isChildRotated()) {
            // the rotated child is measured with transposed specs, so its width becomes our height
            seekBar.measure(newHeightSpec, newWidthSpec);
            // Example: at-most specs of 200x300 with 10px padding on each side give child specs
            // 180 and 280. A rotated child measured against (280, 180) that reports 280x30 makes
            // the wrapper 50 wide and 300 high.
            newWidth = seekBar.getMeasuredHeight() + hPadding;
            newHeight = seekBar.getMeasuredWidth() + vPadding;
        } else {
            seekBar.measure(newWidthSpec, newHeightSpec);
            newWidth = seekBar.getMeasuredWidth() + hPadding;
            newHeight = seekBar.getMeasuredHeight() + vPadding;
        }
        // resolveSizeAndState caps the wanted size to an AT_MOST spec, forces an EXACTLY one, and
        // marks the result too small when it had to cap.
        newWidth = resolveSizeAndState(newWidth, widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        newHeight = resolveSizeAndState(newHeight, heightMeasureSpec, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * Reads the size from the last layout, so it only places the bar correctly after the wrapper
     * has been laid out.
     */
    void reapplyRotation() {
        applyRotation(getWidth(), getHeight());
    }

    /**
     * This tells the child to rotate itself around according to the rotation angle
     *
     * @param w wrapper width
     * @param h wrapper height
     */
    private void applyRotation(int w, int h) {
        VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            boolean isLtr = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;
            int angle = seekBar.getRotationAngle();
            // Measured sizes come from the latest measure call, from layoutChildRotated or
            // onMeasure.
            int width = seekBar.getMeasuredWidth(); // the original width
            int height = seekBar.getMeasuredHeight();
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            // Half the horizontal space left beside the bar's thickness, used to centre it. For
            // example, w=100, hPadding=20, height=40 gives (80-40)*0.5 = 20.
            float safeTranslate = ((w - hPadding < 0 ? 0 : w - hPadding) - height) * 0.5f;

            ViewGroup.LayoutParams params = seekBar.getLayoutParams();
            // the child's width spans the wrapper's height before rotation
            params.width = h - vPadding < 0 ? 0 : h - vPadding;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            seekBar.setLayoutParams(params);

            // In left-to-right layouts the pivot is the child's top-left corner; otherwise it is
            // the right end of its pre-rotation width.
            seekBar.setPivotX(isLtr ? 0 : h - vPadding < 0 ? 0 : h - vPadding);
            seekBar.setPivotY(0);

            // With a top-left pivot, 270 swings the bar above the origin, so translationY=width
            // brings it back down. 90 swings it left of the origin, so translationX adds its
            // thickness. Any other angle leaves rotation and translation unchanged.
            switch (angle) {
                case 270:
                    // rotate anticlockwise
                    seekBar.setRotation(270);
                    if (isLtr) {
                        seekBar.setTranslationX(safeTranslate);
                        seekBar.setTranslationY(width);
                    } else {
                        seekBar.setTranslationX(-(height + safeTranslate));
                        seekBar.setTranslationY(0);
                    }
                    break;
                case 90:
                    // rotate clockwise
                    seekBar.setRotation(90);
                    if (isLtr) {
                        seekBar.setTranslationX(safeTranslate + height);
                        seekBar.setTranslationY(0);
                    } else {
                        seekBar.setTranslationX(-safeTranslate);
                        seekBar.setTranslationY(width);
                    }
                    break;
            }
        }
    }

    private VerticalSeekBar getChildSeekBar() {
        // Only index 0 is checked; any other first child counts as no seek bar.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child instanceof VerticalSeekBar) {
            return (VerticalSeekBar) child;
        } else {
            return null;
        }
    }

    private boolean isChildRotated() {
        VerticalSeekBar seekBar = getChildSeekBar();
        return seekBar != null && seekBar.isViewRotated();
    }
}
