/*
 * Shows the PAP terms-of-service description and an agreement check box whose state is kept in
 * step with PapController. bindViews takes the controller from the hosting PapActivity, so the
 * fragment only works inside that activity. A user click notifies the controller of the new state
 * and then flips the box. The controller can also set the box directly through
 * DoYouAgreeToTermsOfServiceAgreement. Teardown unbinds both the container layout and the root
 * view.
 */
package com.selritra.platform.android.ui.pap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PapController;
import com.selritra.mobile.diabetes.views.IPapTermsOfServiceView;
import com.selritra.platform.android.R;

public class PapTermsOfServiceFragment extends Fragment implements IPapTermsOfServiceView
{
	private CheckedTextView checkedView;
	private PapController controller;
	private RelativeLayout containerLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.pap_terms_of_service_view_v222, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);


	}

	private void bindViews(View view)
	{
		PapActivity papActivity = (PapActivity) getActivity();
		this.controller = (PapController) papActivity.GetPresenter();
		TextView descriptionTextView = view.findViewById(R.id.pap_terms_of_service_description);
		// The string resource's value is passed to the host activity's getStringFromResource, and
		// its result becomes the description text.
		descriptionTextView.setText(papActivity.getStringFromResource(getString(R.string.pap_terms_of_service_DESCRIPTION)));
		this.containerLayout = view.findViewById(R.id.pap_terms_of_service_relativelayout_for_itself);
		this.checkedView = view.findViewById(R.id.pap_terms_of_service_checked_text_view);
		this.checkedView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CheckedTextView tempView = (CheckedTextView) v;
				// The state is read before toggling. A checked box reports "unchecked" to the
				// controller and then clears itself, and an unchecked box does the reverse.
				if (tempView.isChecked())
				{
					PapTermsOfServiceFragment.this.controller.OnServiceTermsUnChecked();
					tempView.setChecked(false);
				}
				else
				{
					PapTermsOfServiceFragment.this.controller.OnServiceTermsChecked();
					tempView.setChecked(true);
				}

			}
		});
	}

	@Override
	public void DoYouAgreeToTermsOfServiceAgreement(boolean agree)
	{
		// Only the box state is changed here. The controller is notified solely through the click
		// listener.
		this.checkedView.setChecked(agree);
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		this.OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// The container layout is unbound explicitly, as well as the root view returned by
		// getView().
		ViewUtils.UnbindReferences(this.containerLayout);
		ViewUtils.UnbindReferences(getView());
	}

	@Override
	public Presenter GetPresenter()
	{
		return null;
	}
}
