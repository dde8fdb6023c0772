/*
 * Static helpers that build Android view animations: vertical and horizontal slides made with
 * TranslateAnimation, rotations about a pivot, and a circular reveal. Each call builds a new
 * animation, sets its duration and fill, and either starts it on the given views or returns it for
 * the caller to start. Listeners change visibility or drawing order when an animation starts or
 * ends. No state is kept between calls.
 */
package com.selritra.android.core;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    public static void hideOnSwipeUp(final View viewToHide, final View viewToShow, final View frontView, int duration) {
        // Moves the view up by its own height in pixels, read at call time: a 200 px view goes
        // from 0 to -200. A view not yet laid out has height 0 and does not move.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -viewToHide.getHeight());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // frontView is optional; bringing it to the front at the start keeps it drawn
                // above the sliding views.
                if (frontView != null) {
                    frontView.bringToFront();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fill-after is not set, so the view would jump back to its place when the
                // animation ends; marking it GONE keeps it hidden instead.
                viewToHide.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation.setDuration(duration);
        viewToHide.startAnimation(translateAnimation);
        viewToShow.startAnimation(translateAnimation);
    }

    public static void showOnSwipeDown(final View viewToShow, final View viewToHide, final View frontView,
                                       int duration) {
        // The reverse of the swipe-up slide: it starts one height above and ends at the view's own
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -viewToShow.getHeight(), 0f);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (frontView != null) {
                    frontView.bringToFront();
                }
                // Made visible at the start so the view is drawn while it slides in.
                viewToShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation.setDuration(duration);
        viewToShow.startAnimation(translateAnimation);
        viewToHide.startAnimation(translateAnimation);
    }

    public static void slideRight(View F, View A, View B, int duration) {
        // F enters from one of its own widths to the left and ends at its own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Fill-after keeps the end position on screen, but view animations do not move the layout,
        // so touches still land where the views really are.
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(duration);
        F.startAnimation(translateAnimation);

        // The pixel shift comes from A alone and is also used for B: a 400 px wide A moves both by
        // 300 px. With A null the shift is 0.
        translateAnimation = new TranslateAnimation(0, (float) ((A != null ? A.getWidth() : 0) * .75), 0, 0);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(duration);
        if (A != null) {
            A.startAnimation(translateAnimation);
        }
        if (B != null) {
            B.startAnimation(translateAnimation);
        }

    }

    public static void slideToLeftAndHideLeftParentParent(final View viewLeftToHide, final View rightViewToShift, final View frontView, int duration) {

       /*

       * Left View
       * */
        if (viewLeftToHide != null) {
            // Slides the left view out by its own full width.
            TranslateAnimation translateAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimationLeft.setFillEnabled(true);
            translateAnimationLeft.setFillAfter(true);
            translateAnimationLeft.setDuration(duration);
            viewLeftToHide.startAnimation(translateAnimationLeft);
            translateAnimationLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Needs the view to have a grandparent that is a ViewGroup; the whole
                    // grandparent is hidden, not just the view.
                    ViewGroup viewGroup = (ViewGroup) viewLeftToHide.getParent().getParent();
                    viewGroup.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

      /*

       * Right View
       * */
        if (rightViewToShift != null) {
            // Starts at 75% of the view's width and returns to 0, which undoes the shift made in
            // slideRight: a width of 400 starts at 300.
            TranslateAnimation translateAnimationRight = new TranslateAnimation((float) (rightViewToShift.getWidth() * .75), 0.0f, 0.0f, 0.0f);
            translateAnimationRight.setFillEnabled(true);
            translateAnimationRight.setFillAfter(true);
            translateAnimationRight.setDuration(duration);
            rightViewToShift.startAnimation(translateAnimationRight);
            if (frontView != null) {
                frontView.startAnimation(translateAnimationRight);
            }
        }

    }

    public static RotateAnimation getRotateAnimation(float toDegrees) {
        // Pivot is the view's centre; the rotation takes 1500 ms and stays at toDegrees when it
        // ends.
        RotateAnimation anim = new RotateAnimation(0, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1500);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        return anim;
    }

    public static RotateAnimation getRotateAnimationForFoodDiary(float toDegrees) {
        RotateAnimation anim;
        float left = 0.5f;
        float top = 0.5f;

        // The pivot moves right as the angle grows: up to 90 it stays at the centre, (90,110] uses
        // 0.60, (110,160] uses 0.65, and above 160 uses 0.72 with top 0.55. For 120 degrees the
        // pivot is (0.65, 0.5). Negative angles keep the centre.
        if (toDegrees > 90 && toDegrees <= 110) {
            left = 0.60f;
        } else if (toDegrees > 110 && toDegrees <= 160) {
            left = 0.65f;
        } else if (toDegrees > 160) {
            left = 0.72f;
            top = 0.55f;
        }

        anim = new RotateAnimation(0, toDegrees, RotateAnimation.RELATIVE_TO_SELF, left, RotateAnimation.RELATIVE_TO_SELF, top);
        anim.setDuration(1500);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        return anim;
    }

    public static void startRevealAnimation(View viewToReveal) {
        // The circle is centred on the middle of the bottom edge. Measured sizes are used, so the
        // view must already be measured.
        int cx = viewToReveal.getMeasuredWidth() / 2;
        int cy = viewToReveal.getMeasuredHeight();

// get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);

// create and start the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(viewToReveal, cx, cy, 0, finalRadius);
        // The radius reaches the top corners: for 400x300, cx 200 and cy 300 give about 360.6.
        anim.start();
    }
}
