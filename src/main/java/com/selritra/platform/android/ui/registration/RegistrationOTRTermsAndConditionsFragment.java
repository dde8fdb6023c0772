/*
 * Shows the terms step of registration as the view of RegistrationOTRTermsAndConditionsController.
 * The controller is built and registered in onViewCreated and fills the text through
 * SetAgreementsContent. Taps on the two link ranges go back to the controller, and
 * ShowPrivacyPolicyView and ShowPhoneDailPad open the browser or the dialer when called. The text
 * view reference is dropped when the view is destroyed.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationOTRTermsAndConditionsController;
import com.selritra.mobile.diabetes.views.IRegistrationOTRTermsAndConditionsView;
import com.selritra.platform.android.R;

/**
 * Terms step of registration: the terms text, with links to the privacy policy and to the customer care number.
 */
public class RegistrationOTRTermsAndConditionsFragment extends Fragment implements IRegistrationOTRTermsAndConditionsView
{
    private RegistrationOTRTermsAndConditionsController controller;

    private TextView contentTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_otr_terms_and_conditions_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        contentTextView = (TextView) view.findViewById(R.id.registration_otr_terms_and_conditions_text_view);
        // A new controller is built each time the view is created and is registered under the
        // single TAG key.
        controller = new RegistrationOTRTermsAndConditionsController(this);
        ((DsmApplication) getActivity().getApplication()).registerController(RegistrationOTRTermsAndConditionsController.TAG, controller);
    }

    /**
     * End indices are exclusive here, unlike setHeader in the insurance step. For "Read our
     * privacy policy", privacyStart 9 and privacyEnd 23 link "privacy policy". A range with a
     * negative start, or with an end not past its start, is skipped and that part stays plain.
     */
    @Override
    public void SetAgreementsContent(String text, int privacyStart, int privacyEnd, int phoneStart, int phoneEnd)
    {
        SpannableString content = new SpannableString(text);
        if (privacyStart >= 0 && privacyEnd > privacyStart)
        {
            content.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    controller.OnPrivacyPolicyLinkClick();
                }
            }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (phoneStart >= 0 && phoneEnd > phoneStart)
        {
            content.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    controller.OnPhoneNumberLinkClick();
                }
            }, phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A ClickableSpan receives taps only when the text view uses LinkMovementMethod; without
        // it the links would show but do nothing.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(content);
    }

    @Override
    public void ShowPrivacyPolicyView(String url)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    @Override
    public void ShowPhoneDailPad(String number)
    {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    /**
     * Drops the text view so the fragment keeps no reference to a destroyed view;
     * SetAgreementsContent must not run after this.
     */
    @Override
    public void OnDestroy()
    {
        contentTextView = null;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        OnDestroy();
    }
}
