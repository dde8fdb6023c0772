/*
 * Shows the household step: a number-of-people field, an annual-income field and a note. The note
 * text is resolved through the host DsmActivity when the view is bound. The controller later sets
 * up each field through the Create methods and gets their error-icon clicks back through the
 * hosting PapActivity's presenter. PapActivity's Next button calls HideVirtualKeyboard before it
 * hands control to the controller.
 */
package com.selritra.platform.android.ui.pap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PapController;
import com.selritra.mobile.diabetes.views.IPapHouseholdInformationView;
import com.selritra.mobile.diabetes.views.IPapItemView;
import com.selritra.platform.android.R;

public class PapHouseholdInformationFragment extends Fragment implements IPapHouseholdInformationView, PapItemView.RegistrationItemCallback {

    private RelativeLayout mainView;
    private PapItemView peopleItemView;
    private PapItemView incomeItemView;
    /**
     * The people count takes at most 2 characters and the income at most 8.
     */
    private int peopleMaxLength = 2;
    private int incomeMaxLength = 8; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.pap_household_information_view_v222, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        bindViews(rootView);
    }

    private void bindViews(View rootView)
    {
        mainView = (RelativeLayout)rootView.findViewById(R.id.pap_household_information_relativelayout_for_itself);
        peopleItemView= (PapItemView)rootView.findViewById(R.id.pap_household_information_for_how_many_people);
        incomeItemView = (PapItemView)rootView.findViewById(R.id.pap_household_information_for_household_income);
        TextView noteTextView = rootView.findViewById(R.id.pap_household_information_textview_for_note);
        // The string resource goes through the host's getStringFromResource before it is shown, so
        // the host must be a DsmActivity.
        String displayNote =((DsmActivity)getActivity()).getStringFromResource(getString(R.string.pap_household_information_NOTE_MSG));
        noteTextView.setText(displayNote);
    }

    @Override
    public IPapItemView CreateNumbeOfPeopleItemView(String label, int screenId, int papItemId)
    {
        // The two Create methods set up their fields the same way except for the hint and the
        // length limit, and each returns the field itself as the controller's handle.
        peopleItemView.SetRegistrationItemViewCallBack(this);
        peopleItemView.SetLabel(label);
        peopleItemView.SetHint(getResources().getString(R.string.global_label_ANSWER));
        peopleItemView.SetInputMode(2);
        peopleItemView.SetValidationId(papItemId,8);
        peopleItemView.SetMaxLengthOfEnteryBox(peopleMaxLength);
        return peopleItemView;

    }

    @Override
    public IPapItemView CreateAnnualIncomeItemView(String label, int screenId, int papItemId)
    {
        incomeItemView.SetRegistrationItemViewCallBack(this);
        incomeItemView.SetLabel(label);
        // A literal "0" hint, where the people field takes its hint from a resource.
        incomeItemView.SetHint("0");
        incomeItemView.SetInputMode(2);
        incomeItemView.SetValidationId(papItemId,8);
        incomeItemView.SetMaxLengthOfEnteryBox(incomeMaxLength);
        return incomeItemView;

    }
    public void HideVirtualKeyboard()
    {
        // Needs the view bound first; before onViewCreated both fields are null.
        incomeItemView.HideVirtualKeyboard();
        peopleItemView.HideVirtualKeyboard();
    }

    @Override
    public void OnPapItemEditCompleted(String value, int id){	}

    @Override
    public void OnPapItemErrorIconClicked(int id)
    {
        // Needs a PapActivity host, since the presenter is read from it and not from this
        // fragment's GetPresenter, which returns null.
        PapController controller = (PapController) ((PapActivity) getActivity()).GetPresenter();
        controller.OnErrorIconClicked(id);
    }

    @Override
    public Presenter GetPresenter()
    {
        return null;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy()
    {
        // Each field is released only if still set, then nulled, so a repeat call does not reach
        // the item views again.
        if(peopleItemView != null){
            peopleItemView.OnDestroy();
        }
        peopleItemView = null;

        if(incomeItemView != null){
            incomeItemView.OnDestroy();
        }
        incomeItemView = null;

        ViewUtils.UnbindReferences(mainView);
        ViewUtils.UnbindReferences(getView());
    }
}
