/*
 * Backs a form step with three insurance fields: company name, member id and group number.
 * PapActivity uses two instances of this class, one for private and one for government insurance.
 * The header and title text set through SetPapHeader and SetPapTitle are what tell the two apart
 * on screen. Each field is set up through its Create method, the three fields are shown or hidden
 * together, and error-icon clicks go to the hosting PapActivity's presenter.
 */
package com.selritra.platform.android.ui.pap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PapController;
import com.selritra.mobile.diabetes.views.IPapInsuranceView;
import com.selritra.mobile.diabetes.views.IPapItemView;
import com.selritra.platform.android.R;

public class PapInsuranceFragment extends Fragment implements IPapInsuranceView, PapItemView.RegistrationItemCallback {

    private RelativeLayout mainView;
    private TextView headerView;
    private TextView titleView;
    private PapItemView companyNameItemView;
    private PapItemView memberIdItemView;
    private PapItemView groupNumberItemView;
    /**
     * Entry limits in characters: 100 for company name, 25 each for member id and group number.
     */
    private int companyNameMaxLength = 100;
    private int memberIdMaxLength = 25; 
    private int groupNumberMaxLength = 25;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.pap_private_government_insurance_view_v222, container, false);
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
        // The setters, the Create, Show and Hide methods and HideVirtualKeyboard all need these
        // views bound here, or they throw NullPointerException.
        mainView = (RelativeLayout)rootView.findViewById(R.id.pap_insurance_info_relativelayout_for_itself);
        headerView = (TextView)rootView.findViewById(R.id.pap_private_government_insurance_textview_for_header);
        titleView = (TextView)rootView.findViewById(R.id.pap_private_government_insurance_textview_for_title);
        companyNameItemView = (PapItemView)rootView.findViewById(R.id.pap_private_government_insurance_for_company_name);
        memberIdItemView = (PapItemView)rootView.findViewById(R.id.pap_private_government_insurance_for_member_id);
        groupNumberItemView = (PapItemView)rootView.findViewById(R.id.pap_private_government_insurance_for_group_number);
    }

    public void HideVirtualKeyboard()
    {
        // PapActivity's Next handler calls this on both instances, including the one that is not
        // on screen.
        companyNameItemView.HideVirtualKeyboard();
        memberIdItemView.HideVirtualKeyboard();
        groupNumberItemView.HideVirtualKeyboard();
    }

    public void SetPapHeader(String value)
    {
        headerView.setText(value);
    }

    public void SetPapTitle(String value)
    {
        titleView.setText(value);
    }

    public IPapItemView CreateInsuranceCompanyItemView(String label, int screenId, int papItemId)
    {
        // Each Create method makes this fragment the field's callback, sets the controller's
        // label, the shared answer hint and the field's own length cap, and returns that same view
        // as the controller's handle.
        companyNameItemView.SetRegistrationItemViewCallBack(this);
        companyNameItemView.SetLabel(label);
        companyNameItemView.SetHint(getResources().getString(R.string.global_label_ANSWER));
        companyNameItemView.SetValidationId(papItemId,1);
        companyNameItemView.SetMaxLengthOfEnteryBox(companyNameMaxLength);
        return companyNameItemView;
    }

    public IPapItemView CreateMemberIDItemView(String label, int screenId, int papItemId)
    {
        memberIdItemView.SetRegistrationItemViewCallBack(this);
        memberIdItemView.SetLabel(label);
        memberIdItemView.SetHint(getResources().getString(R.string.global_label_ANSWER));
        memberIdItemView.SetValidationId(papItemId,1);
        memberIdItemView.SetMaxLengthOfEnteryBox(memberIdMaxLength);
        return memberIdItemView;
    }

    public IPapItemView CreateGroupNumberItemView(String label, int screenId, int papItemId)
    {
        groupNumberItemView.SetRegistrationItemViewCallBack(this);
        groupNumberItemView.SetLabel(label);
        groupNumberItemView.SetHint(getResources().getString(R.string.global_label_ANSWER));
        groupNumberItemView.SetValidationId(papItemId,1);
        groupNumberItemView.SetMaxLengthOfEnteryBox(groupNumberMaxLength);
        return groupNumberItemView;
    }

    public void ShowInsuranceField()
    {
        // The three fields change visibility together; the GONE in HideInsuranceField also frees
        // the space they take, while header and title stay in place.
        companyNameItemView.setVisibility(View.VISIBLE);
        memberIdItemView.setVisibility(View.VISIBLE);
        groupNumberItemView.setVisibility(View.VISIBLE);
    }

    public void HideInsuranceField()
    {
        companyNameItemView.setVisibility(View.GONE);
        memberIdItemView.setVisibility(View.GONE);
        groupNumberItemView.setVisibility(View.GONE);
    }

    @Override
    public void OnPapItemEditCompleted(String value, int id){	}

    @Override
    public void OnPapItemErrorIconClicked(int id)
    {
        // The host must be PapActivity; the presenter comes from it because this fragment's
        // GetPresenter returns null.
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
        // The text views are dropped first, then each item view is released and nulled, and
        // finally both root views are unbound; a repeat call skips item views already nulled.
        headerView = null;
        titleView = null;

        if(companyNameItemView != null){
            companyNameItemView.OnDestroy();
            companyNameItemView = null;
        }

        if(memberIdItemView != null){
            memberIdItemView.OnDestroy();
        }
        memberIdItemView = null;

        if(groupNumberItemView != null){
            groupNumberItemView.OnDestroy();
        }
        groupNumberItemView = null;

        ViewUtils.UnbindReferences(mainView);
        ViewUtils.UnbindReferences(getView());
    }
}
