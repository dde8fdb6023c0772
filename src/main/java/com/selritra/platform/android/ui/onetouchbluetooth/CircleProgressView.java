/*
 * Compound view that inflates a circle image, an overlay image and a title into itself. It
 * switches between an animated progress ring, a checkmark and an error image. start builds a fresh
 * MaterialProgressDrawable each time and installs it on the circle image; stop halts it and resets
 * its look but leaves it installed. showCheckmark and showErrorImage share one ImageView and
 * toggle it against the title, so the last call decides which picture shows and whether the title
 * shows.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selritra.platform.android.R;

public class CircleProgressView extends FrameLayout {

    /**
     * Null until start runs, so stop called before start does nothing.
     */
    @Nullable
    private MaterialProgressDrawable progressDrawable;

    ImageView progressCircleView;
    ImageView checkmarkView;
    public TextView mTitleTextView;
    /**
     * Captured from the layout once, because showErrorImage overwrites the shared ImageView's
     * drawable and showCheckmark must restore it.
     */
    private Drawable checkmarkDrawable;

    /**
     * Used when the view is created in code; like the two-argument constructor used for XML
     * inflation, it calls initViews.
     */
    public CircleProgressView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CircleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this FrameLayout, so
     * the lookups on view find them.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.meter_sync_circle_progress_view, this);
        progressCircleView = view.findViewById(R.id.iv_progress_circle);
        checkmarkView = view.findViewById(R.id.iv_checkmark);
        checkmarkDrawable = checkmarkView.getDrawable();
        mTitleTextView = view.findViewById(R.id.tv_title);
    }


    /**
     * The drawable is fully configured and started before it is set on the image, using the same
     * color, alpha and size values that stop later restores.
     */
    public void start() {
        progressDrawable = new MaterialProgressDrawable(getContext(), progressCircleView);
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.global_active_filled_button_background_color));
        progressDrawable.setAlpha(255);
        progressDrawable.updateSizes(2);
        progressDrawable.setAnimationDuration(2664);

        progressDrawable.start();
        progressCircleView.setImageDrawable(progressDrawable);
    }

    /**
     * Keeps the drawable installed and resets its color, alpha and size to the values start used.
     */
    public void stop() {
        if (progressDrawable != null) {
            progressDrawable.stop();
            progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.global_active_filled_button_background_color));
            progressDrawable.setAlpha(255);
            progressDrawable.updateSizes(2);
        }
    }

    /**
     * With true the title is hidden and the checkmark shown; with false the image is hidden and
     * the title returns. The checkmark drawable is restored either way.
     */
    public void showCheckmark(boolean showCheckmark) {
        mTitleTextView.setVisibility(showCheckmark ? GONE : VISIBLE);
        checkmarkView.setVisibility(showCheckmark ? VISIBLE : GONE);
        checkmarkView.setImageDrawable(checkmarkDrawable);
    }

    public void showErrorImage(boolean showErrorImage) {
        mTitleTextView.setVisibility(showErrorImage ? GONE : VISIBLE);
        checkmarkView.setVisibility(showErrorImage ? VISIBLE : GONE);
        // The image is replaced even when hiding; showCheckmark sets the checkmark back.
        checkmarkView.setImageDrawable(getResources().getDrawable(R.drawable.ic_exclamation));
    }

    /**
     * A null title clears the text.
     */
    public void setTitle(@Nullable String title) {
        mTitleTextView.setText(title);
    }
}
