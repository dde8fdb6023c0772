/*
 * Shows the form's signature step: one initials field and a cancel link. Views are bound in
 * onViewCreated. The controller later sets up the initials field through
 * CreateYourInitialsItemView, and it gets the error-icon clicks and the cancel request by way of
 * the hosting PapActivity's presenter.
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
import com.selritra.mobile.diabetes.views.IPapApplicationSignatureView;
import com.selritra.mobile.diabetes.views.IPapItemView;
import com.selritra.platform.android.R;

public class PapApplicationSignatureFragment extends Fragment implements IPapApplicationSignatureView, PapItemView.RegistrationItemCallback {

    private RelativeLayout mainView;
    private PapItemView initialsItemView;
    /**
     * Initials entry is capped at 50 characters.
     */
    private int maxLength = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.pap_application_signature_view_v25, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        // CreateYourInitialsItemView depends on initialsItemView being set here, so calling it
        // before the view exists throws NullPointerException.
        bindViews(rootView);
    }

    private void bindViews(View rootView)
    {
        mainView = rootView.findViewById(R.id.pap_application_signature_relativelayout_for_itself);
        initialsItemView = rootView.findViewById(R.id.pap_application_signature_for_your_initials);

        TextView cancelMyApp = rootView.findViewById(R.id.pap_application_signature_for_cancel_my_app);
        cancelMyApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The presenter is taken from the host, so this fragment must sit in a
                // PapActivity; this fragment's own GetPresenter returns null.
                PapController controller = (PapController) ((PapActivity) getActivity()).GetPresenter();
                controller.OnCancelMyAppButtonClick();
            }
        });
    }

    @Override
    public IPapItemView CreateYourInitialsItemView(String label, int screenId, int papItemId)
    {
        // Making this fragment the callback sends the field's error-icon clicks to
        // OnPapItemErrorIconClicked.
        initialsItemView.SetRegistrationItemViewCallBack(this);
        initialsItemView.SetLabel(label);
        initialsItemView.SetHint(getResources().getString(R.string.pap_application_signature_LBL_YOUR_INITIALS));
        initialsItemView.SetValidationId(papItemId, 1);
        initialsItemView.SetMaxLengthOfEnteryBox(maxLength);
        return initialsItemView;

    }

    public void HideVirtualKeyboard()
    {
        initialsItemView.HideVirtualKeyboard();
    }

    @Override
    public void OnPapItemEditCompleted(String value, int id){	}

    @Override
    public void OnPapItemErrorIconClicked(int id)
    {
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
        // The field is released and nulled only once; a second call skips it but still unbinds
        // both roots.
        if(initialsItemView != null){
            initialsItemView.OnDestroy();
            initialsItemView = null;
        }

        ViewUtils.UnbindReferences(mainView);
        ViewUtils.UnbindReferences(getView());
    }

}
