package com.selritra.platform.android.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

import java.util.List;

/**
 * Step-by-step help overlay that shows one OverlayModel at a time, with one arrow, one text and
 * Next/Skip buttons over a dim layer. Each step replaces the previous cut-out.
 */
public class OverlayLayout {

    private OverlayView overlayView;
    private Context context;
    private FrameLayout container;
    private ImageView arrowView;
    private TextView textView;
    private Button nextButton, skipButton;
    private int currentIndex, arrowWidth, arrowHeight, screenHeight, screenWidth;
    private List<OverlayModel> overlays;
    private OverlayModel currentOverlay;

    /**
     * Attaches like HomeOverlayLayout: the overlay covers the content as soon as it is
     * constructed, and the early returns leave the views null.
     */
    public OverlayLayout(Activity activity) {
        this.context = activity.getBaseContext();
        container = new FrameLayout(context);
        overlayView = new OverlayView(context);
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        ViewGroup decor = (ViewGroup) window.getDecorView();
        if (decor == null) {
            return;
        }

        ViewGroup contentContainer = ((ViewGroup) (window.getDecorView())).findViewById(android.R.id.content);

        if (contentContainer == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        contentContainer.addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View overlayLayout = LayoutInflater.from(context).inflate(R.layout.overlay_layout, container, false);
        arrowView = (ImageView) overlayLayout.findViewById(R.id.overlay_layout_arrow);
        textView = (TextView) overlayLayout.findViewById(R.id.overlay_layout_text_view);
        nextButton = (Button) overlayLayout.findViewById(R.id.overlay_layout_next_button);
        skipButton = (Button) overlayLayout.findViewById(R.id.overlay_layout_skip_button);
        container.addView(overlayView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(overlayLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * This method is responsible for all the logic required to show the help overlay.
     *
     * @param overlays - The list of overlays that need to be displayed one after another
     */
    public void showOverlay(List<OverlayModel> overlays) {
        // The list is kept by reference and read again on every Next tap. currentIndex is never
        // reset, so a second call continues from the current step.
        this.overlays = overlays;
        showCurrentStep();
    }

    private void showCurrentStep() {
        // A non-empty list is required. With none, currentOverlay is never set and the code below
        // dereferences it.
        if (overlays.size() > 0)
            currentOverlay = overlays.get(currentIndex);

        // The last step shows DONE and hides Skip; with a single entry, that is the first step.
        // Nothing here makes Skip visible again.
        if (overlays.size() - 1 == currentIndex) {
            setupButtons(context.getString(R.string.global_label_DONE));
            skipButton.setVisibility(View.GONE);
        } else {
            setupButtons(context.getString(R.string.global_label_NEXT));
        }
        // Every step needs a view, vertical-scroll steps included, because setupButtons reads it
        // from currentOverlay.
        final View v = currentOverlay.mViewToHighlight;
        if (currentOverlay.mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_SHAPE_RECTANGLE) {
            positionArrow(v);
            highlightWithRoundRect(v);
        } else if (currentOverlay.mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_VERTICAL_SCROLL) {
            showSlideUpArrow();
        } else {
            // Any shape besides rectangle and vertical scroll gets the circle highlight,
            // semi-circle included.
            positionArrow(v);
            highlightWithCircle(v);
        }

        setOverlayText(currentOverlay.mOverlayString);
    }

    /**
     * This is responsible for positioning the arrow view pointing to the
     * view that need to be highlighted. The text description to each view
     * gets positioned near the arrow accordingly.
     *
     * @param v - The view to be pointed
     */
    private void positionArrow(final View v) {
        // Register a view tree observer to position the arrow and text dynamically
        v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Get the exact position on the screen where the current view is located
                Rect rect = new Rect();
                // The rect is in window coordinates; the top margin below is shifted by the
                // overlay container's position in the window.
                v.getGlobalVisibleRect(rect);
                int top = rect.top;
                int height = rect.height();
                int width = rect.width();

                // Example: screen 1920, view top 1500, height 100 gives bottomSpace 320. Since 960
                // > 320, the arrow goes above the view pointing down.
                int bottomSpace = screenHeight - top - height;

                // Position the arrow accordingly and decide the orientation
                boolean orientationUp = screenHeight / 2 > bottomSpace;

                RelativeLayout.LayoutParams layoutParamsArrow, layoutParamsText;

                arrowWidth = (int) context.getResources().getDimension(R.dimen.global_default_height_60px);
                arrowHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_140px);

                layoutParamsArrow = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
                layoutParamsText = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                int rightSpace = screenWidth - rect.right;

                // Example: screen 1080, rect 900..1000 gives rightSpace 80. Because 900 > 80, the
                // text aligns to the end edge with a margin of 80 px plus one arrow width.
                boolean alignRight = rect.left > rightSpace;
                if (alignRight) {
                    // Add the margins so that the text doesn't overlap with the arrow always
                    layoutParamsText.rightMargin = rightSpace + (int) context.getResources().getDimension(R.dimen.global_default_height_60px);
                    layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_END);
                }

                // The arrow's bottom edge sits at the view's top, with the soft button bar height
                // added when there is no permanent menu key.
                if (orientationUp) {
                    int margin = screenHeight - top;
                    if (!ViewUtils.hasPermanentMenuKey(context)) {
                        margin += ViewUtils.getSoftButtonsBarHeight(context);
                    }
                    arrowView.setImageResource(R.drawable.arrow_down);
                    layoutParamsArrow.bottomMargin = margin;
                    layoutParamsArrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParamsText.addRule(RelativeLayout.ABOVE, arrowView.getId());
                } else {
                    // Unlike the home overlay, the up arrow is always arrow_up, whatever the text
                    // alignment.
                    arrowView.setImageResource(R.drawable.arrow_up);
                    int[] origin = new int[2];
                    container.getLocationInWindow(origin);
                    layoutParamsArrow.topMargin = top + height - origin[1];
                    layoutParamsText.addRule(RelativeLayout.BELOW, arrowView.getId());
                }
                // Puts the arrow's left edge at the view's centre: left 100, width 200 gives 200.
                layoutParamsArrow.leftMargin = rect.left + width / 2;
                arrowView.setLayoutParams(layoutParamsArrow);
                textView.setLayoutParams(layoutParamsText);

                // Position only once
                v.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this pass so the new params apply first. The listener is
                // already removed, so this runs once.
                return false;
            }
        });
    }

    /**
     * This method is responsible for constructing a RoundRect Shape in such a way that
     * the view is highlighted properly.
     *
     * @param view - Responsible to receive the View to be highlighted
     */
    private void highlightWithRoundRect(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);

                RoundRectShape roundRectShape = new RoundRectShape(rect.left, rect.top, rect.width(), rect.height());
                // addRoundRect drops the previous step's shape, leaving a single cut-out, and
                // postInvalidate redraws with it.
                overlayView.addRoundRect(roundRectShape);
                overlayView.postInvalidate();

                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * This method is responsible for constructing a Circle Shape in such a way that
     * the view is highlighted properly.
     *
     * @param view - Responsible to receive the View to be highlighted
     */
    private void highlightWithCircle(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int x = rect.centerX();
                int y = rect.centerY();
                int radius = (Math.max(rect.width(), rect.height())) / 2;

                // Reads currentOverlay when the pass runs, not when the listener was added.
                if (currentOverlay.mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_SHAPE_SEMI_CIRCLE) {
                    x = rect.left + rect.width() / 2;
                    y = rect.top + rect.height();
                    radius = (Math.max(rect.width(), rect.height())) / 2;
                }

                CircleShape circleShape = new CircleShape(x, y, radius);
                overlayView.addCircle(circleShape);
                overlayView.postInvalidate();

                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * This is responsible for positioning the arrow and text such that it points in
     * up and down directions, which is used to indicate that the user needs to scroll
     */
    private void showSlideUpArrow() {
        // Round Rect to clear the view that is being pointed
        RoundRectShape roundRectShape = new RoundRectShape(1, 1, 1, 1);
        // Replaces the previous step's cut-out with this fixed shape.
        overlayView.addRoundRect(roundRectShape);
        overlayView.postInvalidate();

        RelativeLayout.LayoutParams layoutParamsArrow, layoutParamsText;

        // Uses the same arrow size as positionArrow's listener.
        arrowWidth = (int) context.getResources().getDimension(R.dimen.global_default_height_60px);
        arrowHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_140px);
        layoutParamsArrow = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
        layoutParamsText = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        arrowView.setImageResource(R.drawable.up_down_arrow);

        // Start the slide up animation
        Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        arrowView.startAnimation(slideUpAnimation);

        // The arrow's top-left is at screen centre, and the text starts at three quarters of the
        // height: a 1920 screen gives 960 and 1440.
        layoutParamsArrow.topMargin = screenHeight / 2;
        layoutParamsArrow.leftMargin = screenWidth / 2;

        layoutParamsText.topMargin = screenHeight * 3 / 4;

        arrowView.setLayoutParams(layoutParamsArrow);
        textView.setLayoutParams(layoutParamsText);
    }

    /**
     * Hides the overlay.
     */
    private void hideOverlay() {
        // Only hides the overlay; the container stays attached, and isOverlayLayoutVisible turns
        // false.
        container.setVisibility(View.GONE);
    }

    /**
     * This method is responsible to setup the buttons visible on the overlay screen. The buttons are placed
     * at the bottom of the screen. If the highlighted view reaches into the space of the buttons, by checking
     * its global visible rect, the buttons are re-positioned to be just above the view under highlight
     *
     * @param text - Button text to be displayed
     */
    private void setupButtons(String text) {
        // Also setup the buttons
        currentOverlay.mViewToHighlight.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Rect rect = new Rect();
                currentOverlay.mViewToHighlight.getGlobalVisibleRect(rect);

                int buttonHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_80px);
                int buttonMargin = (int) context.getResources().getDimension(R.dimen.global_default_margin_16px);
                // The buttons move when the view's bottom reaches into the bottom strip. Example:
                // screen 1920, button 80 gives a limit of 1840. A view ending at 1900 passes it,
                // so both bottom margins become 1920 - top + margin, placing the buttons just
                // above the view.
                boolean shouldMoveButton = screenHeight - buttonHeight < rect.top + rect.height();

                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // setMargins zeroes the bottom margin and the next line sets it again, leaving end
                // and bottom margins of buttonMargin.
                buttonLayoutParams.setMargins(0, 0, buttonMargin, 0);
                buttonLayoutParams.bottomMargin = buttonMargin;

                RelativeLayout.LayoutParams skipButtonLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                skipButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                skipButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                skipButtonLayoutParams.setMargins(buttonMargin, 0, 0, 0);
                skipButtonLayoutParams.bottomMargin = buttonMargin;

                // If the highlighted view reaches into the button space, move the buttons above the highlighted view
                if (shouldMoveButton) {
                    buttonLayoutParams.bottomMargin = screenHeight - rect.top + buttonMargin;
                    skipButtonLayoutParams.bottomMargin = screenHeight - rect.top + buttonMargin;
                }

                nextButton.setLayoutParams(buttonLayoutParams);
                skipButton.setLayoutParams(skipButtonLayoutParams);

                currentOverlay.mViewToHighlight.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Each step sets a new click listener, replacing the previous one; it reads currentIndex
        // at click time.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(text);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last step Next acts as Done and hides the overlay. Otherwise it advances
                // and rebuilds the step.
                if (overlays.size() - 1 == currentIndex) {
                    hideOverlay();
                } else {
                    currentIndex++;
                    showCurrentStep();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOverlay();
            }
        });
    }

    /**
     * This method is responsible for setting the overlay text
     *
     * @param overlayText - The overlay text to be displayed
     */
    private void setOverlayText(String overlayText) {
        textView.setText(overlayText);
    }

    /**
     * This is responsible to check if the help overlay is visible or not
     *
     * @return returns true if this overlay is being displayed to the user, false otherwise
     */
    public boolean isOverlayLayoutVisible() {
        // True from construction until Done or Skip, including when the constructor returned
        // early.
        return container.getVisibility() == View.VISIBLE;
    }

}
