package com.selritra.platform.android.ui.registration;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationProviderInformationController;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationProviderInformationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;

/**
 * Provider step of registration. It switches between three layouts: search (first/last name,
 * state, search button), results (list or "no provider" label, search again) and entry (first/last
 * name, office phone). The link in searchLabel toggles between search and entry.
 */
public class RegistrationProviderInformationFragment extends Fragment implements View.OnFocusChangeListener, IRegistrationProviderInformationView, IRegistrationItemEventListener
{

    private DsmApplication application;
    //instance of Registration Provider Information Controller
    private RegistrationProviderInformationController controller;
    private RelativeLayout rootLayout;
    private LinearLayout nameLayout;
    private RelativeLayout listLayout;
    private TextView searchLabel;
    private RegistrationItemView firstNameItemView;
    private RegistrationItemView lastNameItemView;
    private RegistrationItemView stateItemView;
    private RegistrationItemView officePhoneItemView;
    private ListView resultsList;
    private RegistrationProviderInformationListAdapter adapter;
    private TextView noProviderLabel;
    private Button searchButton;
    private Button searchAgainButton;
    private TextView inlineErrorLabel;
    /**
     * Decides which controller call the link makes: false leads to entry, true leads back to
     * search.
     */
    private boolean isEntryMode;
    /**
     * When true, taps on the link are ignored.
     */
    private boolean isLinkDisabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_provider_information_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.application = (DsmApplication) getActivity().getApplication();
        initController();
        bindViews(view);
    }

    /**
     * Initialize Registration Provider Information Controller
     */
    private void initController()
    {
        this.controller = new RegistrationProviderInformationController(this);
        application.registerController(RegistrationProviderInformationController.class.getSimpleName(), controller);
    }

    private void bindViews(final View view)
    {
        rootLayout = view.findViewById(R.id.registration_provider_information_relativelayout_for_itself);
        searchLabel = view.findViewById(R.id.search_your_provider_label_text_view);
        // Plain text with no spans, so the label starts out without a link.
        searchLabel.setText(getResources().getString(R.string.registrationproviderinformation_label_SEARCH_YOUR_PROVIDER));
        nameLayout = view.findViewById(R.id.linearlayout_for_firstname_lastname_item_view);
        firstNameItemView = view.findViewById(R.id.registration_provider_information_for_firstname);
        // Name and phone fields report on focus loss through onFocusChange below. State has no
        // focus listener; it reports through OnSpinnerItemSelected.
        firstNameItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        lastNameItemView = view.findViewById(R.id.registration_provider_information_for_lastname);
        lastNameItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        stateItemView = view.findViewById(R.id.registration_provider_information_for_state);
        officePhoneItemView = view.findViewById(R.id.registration_provider_information_for_contact_number);
        officePhoneItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        listLayout = view.findViewById(R.id.relative_layout_for_provider_information_list_view);
        resultsList = view.findViewById(R.id.list_view_for_search);
        noProviderLabel = view.findViewById(R.id.text_view_for_no_provider_available);
        searchButton = view.findViewById(R.id.registration_provider_information_button_for_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSearchButtonClick();
                // The keyboard is hidden through the first name view after the search request goes
                // out.
                firstNameItemView.HideVirtualKeyboard();
            }
        });
        searchAgainButton = view.findViewById(R.id.registration_provider_information_button_for_search_again);
        searchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search again calls the same controller method as search.
                controller.OnSearchButtonClick();
            }
        });
        inlineErrorLabel = view.findViewById(R.id.registration_provider_information_inline_error_message);

        firstNameItemView.SetEventListener(this);
        firstNameItemView.SetLabel(getResources().getString(R.string.registrationbasicinformation_label_FIRSTNAME));
        lastNameItemView.SetEventListener(this);
        lastNameItemView.SetLabel(getResources().getString(R.string.registrationbasicinformation_label_LASTNAME));
        stateItemView.SetEventListener(this);
        stateItemView.SetLabel(getResources().getString(R.string.registrationproviderinformation_label_STATE));
        officePhoneItemView.SetEventListener(this);
        officePhoneItemView.SetLabel(getResources().getString(R.string.registrationproviderinformation_label_OFFICE_PHONE));
    }

    /**
     * Setting required link text and setting click listener to perform the required action.
     * @param label link text
     * @param startPos start position of the link text in the string
     * @param endPos end position of the link text in string
     */
    private void setLinkText(String label, int startPos, int endPos)
    {
        // Here endPos is inclusive: spans run from startPos to endPos + 1. For label "or enter
        // info" with 3 and 7, "enter" becomes the link. endPos must be below the label length or
        // setSpan throws.
        this.searchLabel.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(label);
        ForegroundColorSpan  foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));

        ClickableSpan clickableSpan = new ClickableSpan()
        {

            @Override
            public void onClick(View view)
            {
                // The link's action depends on the current mode, read at tap time, not on the mode
                // when the label was built.
                if (!isLinkDisabled)
                {
                    if(!isEntryMode)
                    {
                        controller.OnEnterInformationLinkClick();
                    }
                    else
                    {
                        controller.OnSearchLinkClick();
                    }

                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                textPaint.setUnderlineText(true);
            }
        };

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos+1, 0);
        stringBuilder.setSpan(clickableSpan, startPos, endPos+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan,startPos, endPos+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchLabel.setText(stringBuilder);
    }

    /**
     * Shows search view and hides entry view, results view.
     */
    @Override
    public void ShowSearchViewAndHideOthers()
    {
        // Setting a plain string drops the link spans set by setLinkText.
        searchLabel.setText(getResources().getString(R.string.registrationproviderinformation_label_SEARCH_YOUR_PROVIDER));
        nameLayout.setVisibility(View.VISIBLE);
        stateItemView.setVisibility(View.VISIBLE);
        stateItemView.SetDrawableLeftSpinnerItem(2);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText(getResources().getString(R.string.registrationproviderinformation_label_SEARCH));
        officePhoneItemView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        noProviderLabel.setVisibility(View.GONE);
        // Search mode sets isEntryMode to false, so a later link tap leads to entry.
        isEntryMode = false;
    }

    /**
     * Shows search result view and hides entry view, search view.
     * @param label link label
     * @param startPos start position of the link text in the string
     * @param endPos end position of the link text in string
     * @param providerList list of providers retrieved based on search.
     */
    @Override
    public void ShowSearchResultViewAndHideOthers(String label, int startPos, int endPos, IWDObjectList providerList)
    {
        setLinkText(label, startPos, endPos);
        listLayout.setVisibility(View.VISIBLE);
        // A null list shows the "no provider" label instead of the list. A non-null list, even an
        // empty one, gets a fresh adapter and is shown.
        if(providerList!=null)
        {
            adapter = new RegistrationProviderInformationListAdapter(onGetLayoutInflater(getArguments()), controller);
            adapter.updateDataSet(providerList);
            resultsList.setAdapter(adapter);
            resultsList.setVisibility(View.VISIBLE);
        }
        else
        {
            noProviderLabel.setVisibility(View.VISIBLE);
            resultsList.setVisibility(View.GONE);
        }
        searchAgainButton.setText(getResources().getString(R.string.registrationproviderinformation_label_SEARCH_AGAIN));
        nameLayout.setVisibility(View.GONE);
        stateItemView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    /**
     * Shows entry view and hides search view, results view.
     * @param label link label
     * @param startPos start position of the link text in the string
     * @param endPos end position of the link text in string
     */
    @Override
    public void ShowEntryViewAndHideOthers(String label, int startPos, int endPos)
    {
        // Entry mode hides state and search; office phone appears in their place.
        setLinkText(label, startPos, endPos);
        nameLayout.setVisibility(View.VISIBLE);
        officePhoneItemView.setVisibility(View.VISIBLE);
        stateItemView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        // Focus is requested on the item view itself, not on its inner edit text.
        firstNameItemView.requestFocus();
        // A link tap from this mode goes back to search.
        isEntryMode = true;

    }

    /**
     * returns the instance of registration provider first name item view
     *
     * @param inputDataTypeId input data type id (common item type id)
     * @return Registration provider first name item view
     */
    @Override
    public IRegistrationItemView GetFirstNameItemView(int inputDataTypeId)
    {
        // The Get* methods ignore their arguments and return the views bound in bindViews, where
        // listeners and labels were already set.
        return firstNameItemView;
    }

    /**
     * returns the instance of registration provider last name item view
     *
     * @param inputDataTypeId input data type id (common item type id)
     * @return Registration provider last name item view
     */
    @Override
    public IRegistrationItemView GetLastNameItemView(int inputDataTypeId)
    {
        return lastNameItemView;
    }

    /**
     * returns the instance of registration provider state item view
     *
     * @param inputDataTypeId        input data type id (common item type id)
     * @param registrationItemTypeId string list for the state field
     * @return Registration provider state item view
     */
    @Override
    public IRegistrationItemView GetStateItemView(int inputDataTypeId, IStringList registrationItemTypeId)
    {
        return stateItemView;
    }

    /**
     * returns the instance of registration provider office phone number item view
     *
     * @param inputDataTypeId input data type id (common item type id)
     * @return Registration provider office phone number item view
     */
    @Override
    public IRegistrationItemView GetOfficePhoneNumberItemView(int inputDataTypeId)
    {
        return officePhoneItemView;
    }

    /**
     * Shows inline error text and description
     * @param label Error text (and Description for search scenario).
     */
    @Override
    public void ShowInlineErrorMessage(String label)
    {
        inlineErrorLabel.setVisibility(View.VISIBLE);
        inlineErrorLabel.setText(label);
    }

    /**
     * Hides Inline error text and description.
     */
    @Override
    public void HideInlineErrorMessage()
    {
        inlineErrorLabel.setVisibility(View.GONE);
    }

    /**
     * get the instance of registration provider information presenter
     *
     * @return registration provider information presenter instance
     */
    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    /**
     * get the class name
     *
     * @return class name
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Called by the framework when a valid input is entered in the edit text.
     *
     * @param editedValue current value of item.
     * @param itemTypeId  item type id of a field which carried event.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String editedValue, int itemTypeId)
    {
        controller.OnRegistrationItemEditCompleted(itemTypeId, editedValue);
    }

    /**
     * Called by the framework when an item is selected for a spinner view
     *
     * @param itemTypeId item type id of a field which carried event.
     * @param index      selection index
     */
    @Override
    public void OnSpinnerItemSelected(int itemTypeId, int index)
    {
        // State is the only spinner on this screen, so itemTypeId is ignored and only the index is
        // passed on.
        controller.OnStateItemSelected(index);
    }

    /**
     * Called by the framework when dat and time button is clicked in the date/time view
     */
    @Override
    public void OnCalendarIconClick()
    {

    }

    /**
     * Will be called by framework when edit gets focused/un-focused for a registration item view .
     *
     * @param view        view instance
     * @param hasFocus true/false
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Values are reported only when a field loses focus. The cast assumes the view is a
        // CustomTextInputEditText, and its tag must hold an Integer item type id.
        if(!hasFocus)
        {
            CustomTextInputEditText editText= (CustomTextInputEditText) view;
            controller.OnRegistrationItemEditCompleted((int)view.getTag(), editText.getText().toString());

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases views through OnDestroy after the framework's own teardown.
        OnDestroy();
    }

    /**
     * destroys the view
     */
    @Override
    public void OnDestroy()
    {
        searchLabel = null;
        nameLayout = null;
        listLayout = null;
        resultsList = null;
        noProviderLabel = null;
        adapter = null;
        searchButton = null;
        searchAgainButton = null;
        if (firstNameItemView != null)
        {
            firstNameItemView.OnDestroy();
            firstNameItemView = null;
        }
        if (lastNameItemView != null)
        {
            lastNameItemView.OnDestroy();
            lastNameItemView = null;
        }
        if (stateItemView != null)
        {
            stateItemView.OnDestroy();
            stateItemView = null;
        }
        if (officePhoneItemView != null)
        {
            officePhoneItemView.OnDestroy();
            officePhoneItemView = null;
        }
        // rootLayout is still referenced here for unbinding and is not cleared above.
        ViewUtils.UnbindReferences(rootLayout);
        ViewUtils.UnbindReferences(getView());
    }

    /**************************************
     ** Methods not used for this view
     ****************************************/
    @Override
    public void RefreshScreen()
    {

    }

    @Override
    public void OnRadioButtonClicked(int itemTypeId, int radioButtonClickedIndex)
    {

    }



    @Override
    public void OnRegistrationItemEditStart(int itemTypeId)
    {
    }

    @Override
    public void OnInfoIconClick(int iteTypeId)
    {

    }

    @Override
    public void OnErrorIconClick(int itemTypeId)
    {

    }

    @Override
    public void OnSwitchButtonClick(int itemTypeId, boolean selState) {
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemTypeId, int selState) {
    }
}
