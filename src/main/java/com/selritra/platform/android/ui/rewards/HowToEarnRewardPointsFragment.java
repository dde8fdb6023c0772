/*
 * Shows a bottom sheet with the rules for earning reward points, run by its own controller.
 * onCreate builds the controller and registers it. onCreateDialog then inflates and binds the
 * views, pins the sheet open, and calls the controller's OnViewLoaded, which can call back into
 * SetTitle and ShowHowToEarnRules to fill the title and web view. The close image goes through the
 * controller, and OnClosedButtonClicked is the method that dismisses the sheet.
 */
package com.selritra.platform.android.ui.rewards;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HowToEarnRewardPointListController;
import com.selritra.mobile.diabetes.views.IHowToEarnRewardPointsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

public class HowToEarnRewardPointsFragment extends BottomSheetDialogFragment implements IHowToEarnRewardPointsView {
    /**
     * The activity uses this as the fragment-manager tag both when showing the sheet and when
     * looking it up again; GetClassName also returns it.
     */
    public static String                   TAG                     = "HowToEarnRewardPointsFragment";
    WebView                                descriptionWebView;
    ImageView                              closeImage;
    private HowToEarnRewardPointListController controller;
    IFragmentToActivityListener activityListener;
    private DsmApplication                 application;
    private LatoTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.bottomSheet_Theme);
        application = ((DsmApplication) getActivity().getApplication());
        // The controller gets this fragment as its view, so it must exist before onCreateDialog
        // calls OnViewLoaded on it.
        controller = new HowToEarnRewardPointListController(this);
        // Registered in the application's controller registry under the key "ElogMenuController".
        application.registerController("ElogMenuController", controller);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), getTheme());
        // Inflated without a parent; the bottom sheet container becomes its parent when
        // setContentView runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_how_to_earn_reward_view, null);
        bottomSheetDialog.setContentView(view);
        descriptionWebView = (WebView) view.findViewById(R.id.web_rewards_point_description);
        titleText = (LatoTextView) view.findViewById(R.id.tv_home_do_i_earn_more_points);
        closeImage = (ImageView) view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(v->onCloseClicked(v));
        // The behavior belongs to the sheet container that setContentView wraps around the view,
        // so this lookup works only after setContentView.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setHideable(false);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any move away from expanded, such as a drag toward collapsed, is reversed at
                // once, so the sheet snaps back fully open.
                if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Do Nothing
            }
        });
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // With the sheet non-cancelable and non-hideable, back presses and outside taps do not
        // close it; only dismiss does.
        setCancelable(false);
        // Called last so the views are bound before the controller can push a title or description
        // into them.
        controller.OnViewLoaded();
        return bottomSheetDialog;
    }

    private void onCloseClicked(View v) {
        controller.CloseButtonClicked();
    }

    /**
     * Stores the callback; the hosting activity passes itself here from onAttachFragment.
     */
    public void setOnHeadlineSelectedListener(IFragmentToActivityListener callback) {
        activityListener = callback;
    }

    @Override
    public void ShowHowToEarnRules(String description) {
        // Wraps the description markup in a full HTML page that links the assets stylesheet and
        // sets the body padding to zero.
        String editedText = "<html>" +
                "<head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                "<style>body {padding:0;}</style></head>" +
                "<body>"
                + description
                + "</body></html>";
        // With the assets folder as the base URL, relative links and images in the description
        // resolve to app assets.
        descriptionWebView.loadDataWithBaseURL("file:///android_asset/", editedText, "text/html", "utf-8", null);
    }

    @Override
    public void SetTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void OnClosedButtonClicked() {
        dismiss();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

    @Override
    public void OnBackButtonClick() {

    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    /**
     * onCreateDialog passes this value to the BottomSheetDialog, so this style, not the one given
     * to setStyle, themes the dialog.
     */
    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }
}
