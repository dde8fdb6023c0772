/*
 * Runs the authorization registration step: a WebView shows the authorization text above four form
 * items for first, middle and last name and a date. The controller is created and registered
 * before the views are bound. It then configures each item through the Create…ItemView methods and
 * fills the text through SetHippaAuthorizationContent. Edited values reach the controller's
 * OnEditComplete in two ways: when a name field loses focus, and through the item's edit-completed
 * callback.
 */
package com.selritra.platform.android.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationHippaAuthorizationController;
import com.selritra.mobile.diabetes.views.IRegistrationHippaAuthorizationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;

import java.util.Objects;

public class RegistrationHippaAuthorizationFragment extends Fragment
        implements View.OnFocusChangeListener,
        IRegistrationHippaAuthorizationView,
        IRegistrationItemEventListener {
    private WebView webView;
    private DsmApplication application;
    private RegistrationHippaAuthorizationController controller;
    private RegistrationItemView firstNameItem;
    private RegistrationItemView middleNameItem;
    private RegistrationItemView lastNameItem;
    private RegistrationItemView dateItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_hippa_authorization_view, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.application = (DsmApplication) getActivity().getApplication();
        initController();
        bindViews(view);
    }

    private void initController() {
        this.controller = new RegistrationHippaAuthorizationController(this);
        this.application.registerController("RegistrationHippaAuthorizationController", this.controller);
    }

    private void bindViews(View view) {
        webView = view.findViewById(R.id.webview_for_hippa_authorization_content);
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        webView.setBackgroundColor(0);
        firstNameItem = view.findViewById(R.id.registration_hippa_authorization_item_for_firstname);
        // Only the three name fields get this focus listener; the date item does not.
        firstNameItem.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        middleNameItem = view.findViewById(R.id.registration_hippa_authorization_item_for_middlename);
        middleNameItem.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        lastNameItem = view.findViewById(R.id.registration_hippa_authorization_item_for_lastname);
        lastNameItem.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        // The last name field is the final text entry, so its keyboard action is Done rather than
        // Next.
        lastNameItem.mRegistrationItemTextTypeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dateItem=view.findViewById(R.id.registration_hippa_authorization_item_for_date);
    }

    @Override
    public IRegistrationItemView CreateFirstNameItemView(final String labelText, final int maxLength, final int firstNameId) {
        // Does not create a view: it wires the already inflated item to this listener, sets its
        // label and id, and returns it. The same applies to the other Create methods.
        firstNameItem.SetEventListener(this);
        firstNameItem.SetLabel(labelText);
        firstNameItem.SetValidationId(firstNameId, 1);
        return firstNameItem;
    }

    @Override
    public IRegistrationItemView CreateMiddleNameItemView(final String labelText, final int maxLength, final int middleNameId) {
        middleNameItem.SetEventListener(this);
        middleNameItem.SetLabel(labelText);
        middleNameItem.SetValidationId(middleNameId, 1);
        return middleNameItem;
    }

    @Override
    public IRegistrationItemView CreateLastNameItemView(final String labelText, final int maxLength, final int lastNameId) {
        lastNameItem.SetEventListener(this);
        lastNameItem.SetLabel(labelText);
        lastNameItem.SetValidationId(lastNameId, 1);
        return lastNameItem;
    }

    @Override
    public IRegistrationItemView CreateCurrentDateItemView(final String labelText, final int type, final String dateValue, final int dateId) {
        dateItem.SetEventListener(this);
        dateItem.SetLabel(labelText);
        dateItem.SetValidationId(dateId, 1);
        // Unlike the name items, the date item is also given its starting value.
        dateItem.SetValue(dateValue);
        return dateItem;
    }

    @Override
    public void SetHippaAuthorizationContent(String content) {
        ViewUtils.loadLocalUrl(webView, null, content, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CustomTextInputEditText editText = (CustomTextInputEditText) v;
        if(Objects.nonNull(v.getTag())){
            if(!hasFocus){
                // Only views carrying a tag are reported, and only when they lose focus. The tag
                // must be an Integer item id; for example, leaving the first name field sends its
                // id and typed text.
                this.controller.OnEditComplete(((Integer)v.getTag()), editText.getText().toString());
            }
        }
    }

    @Override
    public void RefreshScreen() {

    }

    @Override
    public void OnRegistrationItemEditStart(int registrationItemId) {

    }

    @Override
    public void OnRegistrationItemEditCompleted(String value, int registrationId) {
        // Second route to the controller, used when the item itself reports that editing is
        // complete.
        this.controller.OnEditComplete(registrationId, value);
    }

    /**
     * This and the listener callbacks below do nothing on this screen.
     */
    @Override
    public void OnInfoIconClick(int registrationId) {

    }

    @Override
    public void OnErrorIconClick(int registrationId) {

    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int registrationId, int diabetesType) {

    }

    @Override
    public void OnSwitchButtonClick(int registrationId, boolean isSwitchButtonOn) {

    }

    @Override
    public void OnRadioButtonClicked(int registrationId, int selectedRadioId) {

    }

    @Override
    public void OnSpinnerItemSelected(int registrationId, int selectedIndex) {

    }

    @Override
    public void OnCalendarIconClick() {

    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public void OnDestroy() {
        // Each item is destroyed once and then nulled, so a second call skips all of them.
        if(Objects.nonNull(firstNameItem)){
            firstNameItem.OnDestroy();
            firstNameItem = null;
        }
        if(Objects.nonNull(middleNameItem)){
            middleNameItem.OnDestroy();
            middleNameItem = null;
        }
        if(Objects.nonNull(lastNameItem)){
            lastNameItem.OnDestroy();
            lastNameItem = null;
        }
        if(Objects.nonNull(dateItem)){
            dateItem.OnDestroy();
            dateItem = null;
        }
        webView = null;
    }
}
