/*
 * Shows the forgot-password form as a fragment made of a header message plus username and email
 * registration item views. The layout is inflated in onCreateView, the views are bound in
 * onViewCreated, and they are released in onDestroyView through OnDestroy. Username edits and
 * error-icon clicks are forwarded to the ForgotUsernamePasswordController that the hosting
 * activity returns from GetPresenter, so the host must be a ForgotUsernamePasswordActivity. The
 * fragment's own GetPresenter returns null.
 */
package com.selritra.platform.android.ui.registration;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ForgotUsernamePasswordController;
import com.selritra.mobile.diabetes.views.IForgotPasswordView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;

/**
 * Fragment to add features to Forgot password View
 */

public class ForgotPasswordFragment extends Fragment implements IForgotPasswordView, IRegistrationItemEventListener {

    /**
     * Kept only so that OnDestroy can unbind the whole view tree.
     */
    private RelativeLayout rootLayout; // for root layout unbind
    private TextView headerLabel;
    private RegistrationItemView usernameItemView;
    private RegistrationItemView emailItemView;

    /**
     * Phase 1 of creating the View, inflate the layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.forgot_password_username_child_view_v222, container, false);
    }

    /**
     * Phase 2 of creating the View, get references
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Method to setup UI
     * @param view
     */
    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.forgot_password_username_relativelayout_for_itself);
        headerLabel = (TextView) view.findViewById(R.id.forgot_password_username_textview_for_headerlabel);
        usernameItemView = (RegistrationItemView) view.findViewById(R.id.forgot_password_username_registrationitemview_for_username);
        // Visible from the start; CreateUserNameItemView shows it again and HideUserNameItemView
        // hides it.
        usernameItemView.setVisibility(View.VISIBLE);
        emailItemView = (RegistrationItemView) view.findViewById(R.id.forgot_password_username_registrationitemview_for_email);
    }

    /**
     * method to set info message
     * @param infomessage
     */
    @Override
    public void SetInfoMessage(String infomessage) {
        // The message is parsed as HTML, so any tags in it are rendered instead of being shown as
        // text.
        headerLabel.setText(Html.fromHtml(infomessage));
    }

    /**
     * Method to create usernameItem view
     * @param itemlabel
     * @param itemid
     * @return
     */
    @Override
    public IRegistrationItemView CreateUserNameItemView(String itemlabel, int itemid) {
        // Makes this fragment the item's listener so that its edits and error-icon clicks reach
        // the callbacks below.
        usernameItemView.SetEventListener(this);
        usernameItemView.SetLabel(itemlabel);
        usernameItemView.setVisibility(View.VISIBLE);
        usernameItemView.SetValidationId(itemid, 1);
        return usernameItemView;
    }

    /**
     * Method to hide username item view
     */
    @Override
    public void HideUserNameItemView() {
        usernameItemView.setVisibility(View.GONE);
    }

    /**
     * method to hide virtual key board
     */
    public void HideVirtualKeyboard(){
        // Delegates only to the email item view.
        emailItemView.HideVirtualKeyboard();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * View phase 3. Called when the fragment's view is destroyed. Get rid of all the unnecessary references
     * from view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the references are dropped once the framework has
        // detached the view.
        OnDestroy();
    }

    /**
     * Destroy view phase 4, Destroy view references and unbind drawables.
     */
    @Override
    public void OnDestroy() {
        // Item views are destroyed before the root layout is unbound, and every field is nulled so
        // the null checks skip released item views on a later call.
        headerLabel = null;
        if (usernameItemView != null) {
            usernameItemView.OnDestroy();
        }
        usernameItemView = null;
        if (emailItemView != null) {
            emailItemView.OnDestroy();
        }
        emailItemView = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
    }

    @Override
    public Presenter GetPresenter() {
        // The fragment has no presenter of its own; its callbacks reach the host activity's
        // controller instead.
        return null;
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int categotyid, int itemopstation) {

    }

    /**
     * Requires the fragment to be attached to a ForgotUsernamePasswordActivity whose presenter is
     * a ForgotUsernamePasswordController, since both casts depend on that.
     */
    @Override
    public void OnErrorIconClick(int itemid) {
        ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity)getActivity())
                .GetPresenter()).OnErrorIconClicked(itemid);
    }

    @Override
    public void OnCalendarIconClick() {

    }

    @Override
    public void OnInfoIconClick(int categotyid) {

    }

    @Override
    public void OnRadioButtonClicked(int categotyid, int itemopstation) {

    }

    /**
     * Forwards the edit through the same host casts as OnErrorIconClick, with the arguments
     * reordered so the item id comes first.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String itemvalue, int itemid) {
        ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity)getActivity())
                .GetPresenter()).OnForgotUsernamePasswordItemEditCompleted(itemid, itemvalue);
    }

    /**
     * Edit start is not reported for this form.
     */
    @Override
    public void OnRegistrationItemEditStart(int itemid) {

    }

    @Override
    public void OnSpinnerItemSelected(int categotyid, int itemopstation) {

    }

    @Override
    public void OnSwitchButtonClick(int categotyid, boolean isChecked) {

    }
}
