/*
 * Shows an agreement page in a WebView and reports the user's declaration checkbox to a
 * RegistrationAgreementsController. A progress bar is shown while the page loads; the checkbox and
 * declaration text stay hidden until the page finishes. onViewCreated creates and registers the
 * controller before binding views. The controller drives the screen through
 * LoadPatientAuthorizationContent and ClearCheckStatus. Links tapped in the page open in external
 * apps. Teardown nulls the checkbox, and the page-finished callback checks it so that a load
 * finishing late does not touch released views.
 */
package com.selritra.platform.android.ui.registration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationAgreementsController;
import com.selritra.mobile.diabetes.views.IRegistrationAgreementsView;
import com.selritra.platform.android.R;

public class RegistrationAgreementsFragment extends Fragment  implements CompoundButton.OnCheckedChangeListener,IRegistrationAgreementsView
{
        //#region Private Members

    private RelativeLayout relativeLayout;

    private CheckBox declarationCheckBox;

    private TextView declarationTextView;

    private RegistrationAgreementsController agreementsController;

    private WebView contentWebView;

    private ProgressBar progressBar;

    private DsmApplication application;

    /**
     * True only while ClearCheckStatus runs, so that an uncheck done by code is not reported to
     * the controller as a user click.
     */
    boolean suppressCheckEvents;

    //#endregion

    //#region OnCreate/Destroy Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_agreements_view_v222, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        application = (DsmApplication) getActivity().getApplication();
        loadController();
        bindViews(view);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Runs when the view is torn down rather than when the fragment is destroyed, so a late
        // page-load callback sees the nulled checkbox.
        OnDestroy();
    }

    //#endregion

    //#region UI Methods
    public void loadController()
    {
        agreementsController=new RegistrationAgreementsController(this);
        application.registerController("RegistrationAgreementsController", agreementsController);
    }

    /**
     * binds all of the UI controls
     * @param view root layout view
     */
    private void bindViews(View view)
    {
        relativeLayout = (RelativeLayout) view.findViewById(R.id.registration_bluestar_agreements_relativelayout_for_itself);

        // bind declaration checkbox and hide it until the web content loads up
        declarationCheckBox = (CheckBox) view.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration);
        declarationCheckBox.setVisibility(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Tints the loading spinner with the app's segmented-button colour; MULTIPLY blends that
        // colour with the drawable's own pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.global_segmented_filled_button_background_color),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        // bind declaration text view, initially hide it until the web content loads
        declarationTextView = (TextView) view.findViewById(R.id.registration_bluestar_agreements_textview_for_declarationcontent);
        declarationTextView.setVisibility(View.GONE);

        // bind the web view
        contentWebView = (WebView) view.findViewById(R.id.registration_bluestar_agreements_web_view_for_content);

        // listen to url loads in the web view
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        contentWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The checkbox is null only after OnDestroy, so this guard skips updating views
                // when the page finishes loading after teardown.
                if (declarationCheckBox == null)
                {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                declarationCheckBox.setVisibility(View.VISIBLE);
                declarationTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                super.shouldOverrideUrlLoading(view, url);
                // Every link leaves the WebView for an external app, and returning true keeps the
                // agreement page in place. If no app can handle the URL, the link is ignored.
                Intent serviceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try
                {
                    startActivity(serviceIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // no app handles this link
                }
                return true;
            }
        });

        // The listener is attached last, once the checkbox is bound and hidden.
        declarationCheckBox.setOnCheckedChangeListener(this);
    }

    //#endregion

    //#region IView Members

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter()
    {
        return agreementsController;
    }

    @Override
    public void OnDestroy()
    {
        // Only the checkbox is nulled; it serves as the teardown marker checked in onPageFinished.
        declarationCheckBox = null;
        ViewUtils.UnbindReferences(relativeLayout);
        ViewUtils.UnbindReferences(this.getView());
    }
    //#endregion

    //#region IRegistrationAgreementsView Members

    @Override
    public void LoadPatientAuthorizationContent(String url)
    {
        // Requires bindViews to have run, since contentWebView is assigned there.
        contentWebView.loadUrl(url);
    }

    @Override
    public void ClearCheckStatus()
    {
        // For example, with the box checked, setChecked(false) fires onCheckedChanged, which
        // returns early because the flag is set. The flag is then cleared, so later user clicks
        // are reported again.
        suppressCheckEvents=true;
        declarationCheckBox.setChecked(false);
        suppressCheckEvents=false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (suppressCheckEvents)
        {
            return;
        }
        // Forwards the new state: true when the user checks the box and false when they uncheck
        // it.
        agreementsController.OnRegistrationItemCheckBoxClicked(isChecked);
    }

    //#endregion
}
