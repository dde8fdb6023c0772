package com.selritra.platform.android.ui.overlay;

import android.view.View;

import com.selritra.framework.IWDObject;

/**
 * One hint: the view, its text and a highlight shape. The layouts treat any shape other than
 * RECTANGLE and VERTICAL_SCROLL as a circle, and only SEMI_CIRCLE moves the circle's centre.
 * OverlayLayout needs a view in every entry.
 */
public class OverlayModel implements IWDObject {

    public String mOverlayString;
    public View mViewToHighlight;
    public int mHighlightShape;

    // Different overlay highlight shapes
    public static final int OVERLAY_HIGHLIGHT_SHAPE_RECTANGLE = 1;
    public static final int OVERLAY_HIGHLIGHT_SHAPE_CIRCLE = 2;
    public static final int OVERLAY_HIGHLIGHT_SHAPE_SEMI_CIRCLE = 3;
    public static final int OVERLAY_HIGHLIGHT_VERTICAL_SCROLL = 4;

    /**
     * The method to construct the model of the overlay
     *
     * @param view  - The view to be highlighted.
     * @param text  - The text to be displayed near the view.
     * @param shape - The shape to be highlighted with.
     */
    public OverlayModel(View view, String text, int shape) {
        mViewToHighlight = view;
        mOverlayString = text;
        mHighlightShape = shape;
    }

    @Override
    public String GetClassName() {
        return null;
    }
}
