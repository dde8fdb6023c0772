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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

import java.util.List;

/**
 * Home-screen help overlay that shows up to three hints at once, each with its own arrow and text,
 * over a dim layer with highlighted cut-outs. Unlike OverlayLayout it has no steps, and all its
 * shapes accumulate in one OverlayView.
 */
public class HomeOverlayLayout {

    private OverlayView overlayView;
    private Context context;
    private FrameLayout container;
    private ImageView[] arrows = new ImageView[3];
    private TextView[] textViews = new TextView[3];
    private int arrowWidth, arrowHeight, screenHeight, screenWidth;


    /**
     * The overlay is attached to the content view as soon as it is constructed, so it covers the
     * screen before showOverlay is called. If the window, decor or content view is missing, the
     * constructor returns early: nothing is attached, and the arrows and text views stay null.
     */
    public HomeOverlayLayout(Activity activity) {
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
        // Screen size is captured once here, so later rotation or resizing is not seen by the
        // arrow and highlight maths.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        contentContainer.addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View overlayLayout = LayoutInflater.from(context).inflate(R.layout.home_overlay_layout, container, false);

        ImageView close = (ImageView) overlayLayout.findViewById(R.id.overlay_layout_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the container; it stays attached in the view hierarchy.
                container.setVisibility(View.GONE);
            }
        });

        arrows[0] = (ImageView) overlayLayout.findViewById(R.id.overlay_layout_arrow1);
        textViews[0] = (TextView) overlayLayout.findViewById(R.id.overlay_layout_text_view1);

        arrows[1] = (ImageView) overlayLayout.findViewById(R.id.overlay_layout_arrow2);
        textViews[1] = (TextView) overlayLayout.findViewById(R.id.overlay_layout_text_view2);

        arrows[2] = (ImageView) overlayLayout.findViewById(R.id.overlay_layout_arrow3);
        textViews[2] = (TextView) overlayLayout.findViewById(R.id.overlay_layout_text_view3);

        // Order matters: the dim OverlayView is added first, so the inflated arrows, text and
        // close button draw above it.
        container.addView(overlayView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(overlayLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * This method is responsible for all the logic required to show the home screen help overlay.
     *
     * @param overlays - The list of overlays that need to be displayed on home screen
     */
    public void showOverlay(List<OverlayModel> overlays) {
        // The list must hold at most three entries, matching the arrays. A fourth index has no
        // arrow or text view.
        for (int i = 0; i < overlays.size(); i++) {
            textViews[i].setText(overlays.get(i).mOverlayString);
            if (overlays.get(i).mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_SHAPE_RECTANGLE) {
                positionArrowAndText(overlays.get(i), arrows[i], textViews[i]);
                highlightWithRoundRect(overlays.get(i).mViewToHighlight);
            } else if (overlays.get(i).mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_VERTICAL_SCROLL) {
                // addRoundRect clears the shape list right now, before any pre-draw listener has
                // run. Cut-outs that other entries add later from their listeners are therefore
                // kept.
                showUpDownArrow(arrows[i], textViews[i]);
            } else {
                // Every shape other than rectangle and vertical scroll falls through to the circle
                // highlight, semi-circle included.
                positionArrowAndText(overlays.get(i), arrows[i], textViews[i]);
                highlightWithCircle(overlays.get(i));
            }
        }

        // Rectangle and circle cut-outs are added later by pre-draw listeners, not by the time
        // this runs.
        overlayView.postInvalidate();
    }

    /**
     * This is responsible for positioning the arrow image view pointing to the
     * view that need to be highlighted. The text description to each view
     * gets positioned near the arrow accordingly.
     *
     * @param overlay   - The overlay model of the view to be highlighted
     * @param imageView - The arrow image view to be positioned
     * @param textView  - The text view containing the description
     */
    private void positionArrowAndText(OverlayModel overlay, ImageView imageView, TextView textView) {
        // Nothing is positioned when the entry has no view.
        final View v;
        if (overlay.mViewToHighlight != null) {
            v = overlay.mViewToHighlight;
            // Register a view tree observer to position the arrow and text dynamically
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Get the exact position on the screen where the current view is located
                    Rect rect = new Rect();
                    // The rect is in window coordinates; the top margin below is shifted by the
                    // overlay container's position in the window. It can be empty when the view
                    // is not on screen.
                    v.getGlobalVisibleRect(rect);
                    int top = rect.top;
                    int height = rect.height();
                    int width = rect.width();

                    // Example: screen 1920, view top 1500, height 100 gives bottomSpace 320. Since
                    // 960 > 320, the arrow goes above the view pointing down; otherwise it goes
                    // below pointing up.
                    int bottomSpace = screenHeight - top - height;

                    // Position the arrow accordingly and decide the orientation
                    boolean orientationUp = screenHeight / 2 > bottomSpace;

                    RelativeLayout.LayoutParams layoutParamsArrow, layoutParamsText;

                    // The arrow size is read again on every pass and kept in the fields.
                    arrowWidth = (int) context.getResources().getDimension(R.dimen.global_default_height_60px);
                    arrowHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_140px);

                    layoutParamsArrow = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
                    layoutParamsText = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    int rightSpace = screenWidth - rect.right;

                    // alignRight is true when there is more room left of the view than right of
                    // it. Example: screen 1080, rect 900..1000 gives rightSpace 80, and 900 > 80,
                    // so the text hugs the right edge at 80 px plus one arrow width.
                    boolean alignRight = rect.left > rightSpace;
                    if (alignRight) {
                        // Add the margins so that the text doesn't overlap with the arrow always
                        layoutParamsText.rightMargin = rightSpace + (int) context.getResources().getDimension(R.dimen.global_default_height_60px);
                        layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }

                    // The arrow is anchored to the parent bottom so its bottom edge sits at the
                    // view's top (screenHeight - top). Without a permanent menu key, the soft
                    // button bar height is added as well.
                    if (orientationUp) {
                        int margin = screenHeight - top;
                        if (!ViewUtils.hasPermanentMenuKey(context)) {
                            margin += ViewUtils.getSoftButtonsBarHeight(context);
                        }
                        imageView.setImageResource(R.drawable.arrow_down);
                        layoutParamsArrow.bottomMargin = margin;
                        layoutParamsArrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParamsText.addRule(RelativeLayout.ABOVE, imageView.getId());
                    } else {
                        imageView.setImageResource(R.drawable.arrow_up);
                        // The arrow starts at the view's bottom edge, and the text follows below
                        // the arrow.
                        int[] origin = new int[2];
                        container.getLocationInWindow(origin);
                        layoutParamsArrow.topMargin = top + height - origin[1];
                        layoutParamsText.addRule(RelativeLayout.BELOW, imageView.getId());
                        // Use the left-pointing arrow when the text is not aligned to the right
                        if (!alignRight) {
                            imageView.setImageResource(R.drawable.arrow_up_left);
                        }
                    }
                    // Puts the arrow's left edge at the view's horizontal centre: left 100, width
                    // 200 gives 200.
                    layoutParamsArrow.leftMargin = rect.left + width / 2;
                    imageView.setLayoutParams(layoutParamsArrow);
                    textView.setLayoutParams(layoutParamsText);

                    // Position only once
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this draw pass so the new layout params apply before
                    // the frame is shown. The listener is removed just above, so this runs once.
                    return false;
                }
            });
        }
    }

    /**
     * This method is responsible for constructing a RoundRect Shape in such a way that
     * the view is highlighted properly.
     *
     * @param view - Responsible to receive the View to be highlighted
     */
    private void highlightWithRoundRect(View view) {
        final View v;
        if (view != null) {
            v = view;
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);

                    // Adds without clearing, so several home hints stay cut out together.
                    RoundRectShape roundRectShape = new RoundRectShape(rect.left, rect.top, rect.width(), rect.height());
                    overlayView.addRoundRectForHome(roundRectShape);

                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    /**
     * This method is responsible for constructing a Circle Shape in such a way that
     * the view is highlighted properly.
     *
     * @param overlayModel - Responsible to receive the overlay model containing the view to be highlighted
     */
    private void highlightWithCircle(OverlayModel overlayModel) {
        final View v;
        if (overlayModel.mViewToHighlight != null) {
            v = overlayModel.mViewToHighlight;
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    int x = rect.centerX();
                    int y = rect.centerY();
                    // The radius is half the longer side: a 200 x 100 rect gives 100.
                    int radius = (Math.max(rect.width(), rect.height())) / 2;

                    // A semi-circle is centred on the midpoint of the bottom edge instead of the
                    // centre. Example: rect x 100..300, y 400..500 gives (200, 500) with radius
                    // 100, so its upper half lies over the view.
                    if (overlayModel.mHighlightShape == OverlayModel.OVERLAY_HIGHLIGHT_SHAPE_SEMI_CIRCLE) {
                        x = rect.left + rect.width() / 2;
                        y = rect.top + rect.height();
                        radius = (Math.max(rect.width(), rect.height())) / 2;
                    }

                    CircleShape circleShape = new CircleShape(x, y, radius);
                    overlayView.addCircleForHome(circleShape);
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    /**
     * This is responsible for positioning the arrow and text such that it points in
     * up and down directions, which is used to indicate that the user needs to scroll
     *
     * @param arrowImageView - The image view to be configured
     * @param textView       - The text to be displayed near the arrow
     */
    private void showUpDownArrow(ImageView arrowImageView, TextView textView) {
        // Round Rect to clear the view that is being pointed
        RoundRectShape roundRectShape = new RoundRectShape(1, 1, 1, 1);
        // Uses the clearing addRoundRect, not the home variant; showOverlay's ordering keeps the
        // other hints.
        overlayView.addRoundRect(roundRectShape);

        int arrowWidth = (int) context.getResources().getDimension(R.dimen.global_default_textSize_50px);
        int arrowHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_220px);
        RelativeLayout.LayoutParams layoutParamsArrow, layoutParamsText;
        layoutParamsArrow = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
        layoutParamsText = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Centres the arrow vertically, and the text top sits a quarter arrow height above centre.
        // Example: screen 1920, arrow 220 gives arrow top 850 and text top 905.
        layoutParamsArrow.topMargin = screenHeight / 2 - arrowHeight / 2;
        layoutParamsArrow.rightMargin = (int) context.getResources().getDimension(R.dimen.global_default_textSize_42px);
        layoutParamsArrow.addRule(RelativeLayout.ALIGN_PARENT_END);

        layoutParamsText.topMargin = screenHeight / 2 - arrowHeight / 4;
        // The arrow is pinned to the end edge, and the text sits on its start side.
        layoutParamsText.addRule(RelativeLayout.START_OF, arrowImageView.getId());

        arrowImageView.setImageResource(R.drawable.up_down_arrow);
        arrowImageView.setLayoutParams(layoutParamsArrow);
        textView.setLayoutParams(layoutParamsText);
    }

    /**
     * This is responsible to check if the home help overlay is visible or not
     *
     * @return returns true if this overlay is being displayed to the user, false otherwise
     */
    public boolean isHomeOverlayLayoutVisible() {
        // True from construction until close is tapped, including when the constructor returned
        // early and attached nothing.
        return container.getVisibility() == View.VISIBLE;
    }

}
