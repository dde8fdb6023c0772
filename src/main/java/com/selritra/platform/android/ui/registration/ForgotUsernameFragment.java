/*
 * Shows the forgot-username step: a header label and one email field that the
 * ForgotUsernamePasswordController fills through CreateEmailItemView and can hide. Edit and error
 * events from the field go to that controller, taken from the hosting
 * ForgotUsernamePasswordActivity; the other item events are ignored. View references are looked up
 * in onViewCreated and released in onDestroyView.
 */
package com.selritra.platform.android.ui.registration;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ForgotUsernamePasswordController;
import com.selritra.mobile.diabetes.views.IForgotUserNameView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;

/**
 * Fragment to show Forgot Username Child, which has a header label and the email field.
 */
public class ForgotUsernameFragment
        extends Fragment
        implements IForgotUserNameView, IRegistrationItemEventListener {

    /**
     * Public, unlike the other fields; null before onViewCreated and after OnDestroy.
     */
    public RegistrationItemView mForgotUsernameEmailItemView;
    private TextView headerLabel;
    private RelativeLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container (false); the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.forgot_password_username_child_view_v222, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Prepares the email row for the controller: shows it, routes its events here, and sets label
     * and validation id. No starting value is set, unlike the password rows. Returns the row as
     * the controller's handle.
     */
    @Override
    public IRegistrationItemView CreateEmailItemView(String labelText, int validationID) {
        mForgotUsernameEmailItemView.setVisibility(View.VISIBLE);
        mForgotUsernameEmailItemView.SetEventListener(this);
        mForgotUsernameEmailItemView.SetLabel(labelText);
        mForgotUsernameEmailItemView.SetValidationId(validationID, 3);
        // TYPE_CLASS_TEXT with the email variation gives an email keyboard; NO_SUGGESTIONS turns
        // off the keyboard's suggestions.
        mForgotUsernameEmailItemView.mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return mForgotUsernameEmailItemView;
    }

    @Override
    public void HideEmailItemView() {
        // GONE rather than INVISIBLE, so the row takes no layout space.
        mForgotUsernameEmailItemView.setVisibility(View.GONE);
    }

    @Override
    public void SetInfoMessage(String Description) {

        // The message is parsed as HTML, so tags in it render as formatting and literal angle
        // brackets must be escaped.
        headerLabel.setText(Html.fromHtml(Description));
    }

    /**
     * initializing all views.
     */
    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.forgot_password_username_relativelayout_for_itself);
        mForgotUsernameEmailItemView = (RegistrationItemView) view.findViewById(R.id.forgot_password_username_registrationitemview_for_email);
        headerLabel = (TextView) view.findViewById(R.id.forgot_password_username_textview_for_headerlabel);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OnDestroy();
    }

    /**
     * The null check turns a repeated call into a no-op for the row; clearing the fields keeps
     * this fragment from holding the released views.
     */
    @Override
    public void OnDestroy() {
        headerLabel = null;
        if(mForgotUsernameEmailItemView != null)
        {
            mForgotUsernameEmailItemView.OnDestroy();
        }
        mForgotUsernameEmailItemView = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
        ViewUtils.UnbindReferences(getView());
    }

    @Override
    public void OnErrorIconClick(int validationResult) {
        ((ForgotUsernamePasswordController)((ForgotUsernamePasswordActivity)getActivity()).GetPresenter()).
                OnErrorIconClicked(validationResult);
    }


    /**
     * Forwards to the controller with the arguments swapped: id first, then text.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String result, int id) {
        ((ForgotUsernamePasswordController)((ForgotUsernamePasswordActivity)getActivity()).GetPresenter()).
                OnForgotUsernamePasswordItemEditCompleted(id, result);
    }

    @Override
    public void OnInfoIconClick(int result) {
    }

    @Override
    public void OnSwitchButtonClick(int result, boolean value) {
        //no swtich item views in this screen
    }

    @Override
    public void OnRegistrationItemEditStart(int result) {
    }

    @Override
    public void OnRadioButtonClicked(int result, int value) {
        //no radio button item views in this screen
    }

    @Override
    public void OnSpinnerItemSelected(int result, int value) {
        //no spinner item views in this screen
    }


    @Override
    public void OnCalendarIconClick() //a calendar button was tapped
    {
        //not used in this screen
    }

    /**
     * Returns null; actions go to the activity's controller instead.
     */
    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int value, int resultId) {
        //not used in this screen
    }
}
