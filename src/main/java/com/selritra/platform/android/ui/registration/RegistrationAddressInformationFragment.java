/*
 * Shows five address fields (two address lines, city, state and zip code) and hands them to a
 * RegistrationAddressInformationController. The controller is created and registered with the
 * application in onViewCreated and pulls each field through the getter methods. Typed values reach
 * the controller in two ways: onFocusChange sends them when a text field loses focus, and the item
 * view's listener sends them through OnRegistrationItemEditCompleted. The state field instead
 * reports through OnSpinnerItemSelected. loadController must run before bindViews so the
 * controller exists before any listener can fire. onDestroy releases each item view and unbinds
 * the layout.
 */
package com.selritra.platform.android.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationAddressInformationController;
import com.selritra.mobile.diabetes.views.IRegistrationAddressInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;

public class RegistrationAddressInformationFragment extends Fragment implements View.OnFocusChangeListener,IRegistrationAddressInformationView, IRegistrationItemEventListener
{
    //#region Private Members
    private DsmApplication application;

    private RegistrationItemView addressLine1ItemView;

    private RegistrationItemView addressLine2ItemView;

    private RegistrationItemView cityItemView;

    private RegistrationItemView stateItemView;

    private RegistrationItemView zipCodeItemView;

    private RelativeLayout relativeLayout;

    /**
     * Set in loadController and read by every callback that forwards input; it stays null until
     * onViewCreated runs.
     */
    private RegistrationAddressInformationController addressController;
    //#endregion

    //#region OnCreate/Destroy Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_addressinformation_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the hosting activity's application to be a DsmApplication, otherwise
        // it throws ClassCastException.
        application = (DsmApplication) getActivity().getApplication();
        // The controller is created first because bindViews attaches listeners whose callbacks
        // forward straight to addressController.
        loadController();
        bindViews(view);
    }

    @Override
    public void onDestroy()
    {
        // The item views and layout references are released before the framework's own teardown
        // runs.
        this.OnDestroy();
        super.onDestroy();
    }

    //#endregion

    //#region UI Methods

    /**
     * binds all of the UI controls for the layout
     * @param view layout root view
     */
    private void bindViews(View view)
    {
        relativeLayout = (RelativeLayout) view.findViewById(R.id.registration_addressinformation_relativelayout_for_itself);

        addressLine1ItemView = (RegistrationItemView) view.findViewById(R.id.registration_addressinformation_registrationitemview_for_addressline1);
        // Each text field sends its value when it loses focus (see onFocusChange), in addition to
        // the item view's own edit-completed event.
        addressLine1ItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        addressLine1ItemView.SetEventListener(this);
        addressLine1ItemView.SetLabel(getString(R.string.registrationaddressinformation_label_ADDRESS_LINE1));

        addressLine2ItemView = (RegistrationItemView) view.findViewById(R.id.registration_addressinformation_registrationitemview_for_addressline2);
        addressLine2ItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        addressLine2ItemView.SetEventListener(this);
        addressLine2ItemView.SetLabel(getString(R.string.registrationaddressinformation_label_ADDRESS_LINE2));

        cityItemView = (RegistrationItemView) view.findViewById(R.id.registration_addressinformation_registrationitemview_for_city);
        cityItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        cityItemView.SetEventListener(this);
        cityItemView.SetLabel(getString(R.string.registrationaddressinformation_label_CITY));

        // The state item gets no focus listener, so its value reaches the controller only through
        // OnSpinnerItemSelected.
        stateItemView = (RegistrationItemView) view.findViewById(R.id.registration_addressinformation_registrationitemview_for_state);
        stateItemView.SetDrawableLeftSpinnerItem(2);
        stateItemView.SetEventListener(this);
        stateItemView.SetLabel(getString(R.string.registrationproviderinformation_label_STATE));

        zipCodeItemView = (RegistrationItemView) view.findViewById(R.id.registration_addressinformation_registrationitemview_for_zipcode);
        zipCodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        zipCodeItemView.SetEventListener(this);
        zipCodeItemView.SetLabel(getString(R.string.registrationaddressinformation_label_ZIP_CODE));
    }

            //#endregion

    //#region IRegistrationAddressInformationView Members

    @Override
    public IRegistrationItemView GetAddressLine1ItemView(int viewIndex)
    {
        return this.addressLine1ItemView;
    }

    @Override
    public IRegistrationItemView GetAddressLine2ItemView(int viewIndex)
    {
        return this.addressLine2ItemView;
    }

    @Override
    public IRegistrationItemView GetCityItemView(int viewIndex)
    {
        return this.cityItemView;
    }

    @Override
    public IRegistrationItemView GetStateItemView(int viewIndex, IStringList stateNamesList)
    {
        return this.stateItemView;
    }

    @Override
    public IRegistrationItemView GetZipCodeItemView(int viewIndex)
    {
        return this.zipCodeItemView;
    }

    @Override
    public void RefreshScreen()
    {
    }

    //#endregion

    //#region IRegistrationItemEventListener Members

    @Override
    public void OnCalendarIconClick()
    {
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemId, int diabetesType)
    {
    }

    @Override
    public void OnErrorIconClick(int itemId)
    {
    }

    @Override
    public void OnInfoIconClick(int itemId)
    {
    }

    @Override
    public void OnRadioButtonClicked(int itemId, int radioId)
    {
    }

    @Override
    public void OnRegistrationItemEditCompleted(String text, int itemId)
    {
        // The listener supplies (text, itemId), but the controller takes the id first, so the
        // arguments are swapped here.
        addressController.OnRegistrationItemEditCompleted(itemId,text);
    }

    @Override
    public void OnRegistrationItemEditStart(int itemId)
    {
    }

    @Override
    public void OnSwitchButtonClick(int itemId, boolean isTurnedOn)
    {
    }

    @Override
    public void OnSpinnerItemSelected(int itemId, int stateCode)
    {
        // Only the selected state code is forwarded; the controller is not told the item id.
        addressController.OnStateItemSelected(stateCode);
    }

    //#endregion

    //#region IView Members

    @Override
    public Presenter GetPresenter()
    {
        return this.addressController;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy()
    {
        // The null checks let teardown run when bindViews never completed or when it is called a
        // second time, skipping item views that were already released and nulled.
        if (addressLine1ItemView != null)
        {
            addressLine1ItemView.OnDestroy();
            addressLine1ItemView = null;
        }
        if (addressLine2ItemView != null)
        {
            addressLine2ItemView.OnDestroy();
            addressLine2ItemView = null;
        }
        if (cityItemView != null)
        {
            cityItemView.OnDestroy();
            cityItemView = null;
        }
        if (stateItemView != null)
        {
            stateItemView.OnDestroy();
            stateItemView = null;
        }
        if (zipCodeItemView != null)
        {
            zipCodeItemView.OnDestroy();
            zipCodeItemView = null;
        }
        ViewUtils.UnbindReferences(relativeLayout);
        ViewUtils.UnbindReferences(this.getView());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Gaining focus is ignored; only leaving a field counts as finishing an edit.
        if (!hasFocus)
        {
            CustomTextInputEditText textEditText= (CustomTextInputEditText) v;
            addressController.OnRegistrationItemEditCompleted((Integer)v.getTag(),textEditText.getText().toString());
        }
    }
    //#endregion

    //#region Loading Controller

    /**
     * Initializes the controller
     */
    private void loadController()
    {
        addressController = new RegistrationAddressInformationController(this);
        // The controller is registered under a fixed name, so every instance of this fragment
        // registers under the same key.
        application.registerController("RegistrationAddressInformationController", addressController);
    }
    //#endregion
}
