/*
 * Shows the PAP invitation text, with one substring drawn bold, underlined and blue. That
 * substring is clickable and forwards taps to the PapController held by the hosting PapActivity.
 * onCreateView inflates the layout, onViewCreated caches the description TextView, and the view's
 * presenter then calls SetPapInvitationDescription. When the view is torn down, onDestroyView runs
 * OnDestroy to unbind the view hierarchy.
 */
package com.selritra.platform.android.ui.pap;

import android.graphics.Color;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PapController;
import com.selritra.mobile.diabetes.views.IPapInvitationView;
import com.selritra.platform.android.R;

public class PapInvitationFragment extends Fragment implements IPapInvitationView
{
	private TextView descriptionView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.pap_invitation_view_v222, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	private void bindViews(View view)
	{
		// descriptionView is assigned only here, so SetPapInvitationDescription works only after
		// onViewCreated has run.
		descriptionView = view.findViewById(R.id.pap_invitation_textview_for_description);
	}

	@Override
	public void SetPapInvitationDescription(String papDescription, String stringToApplySyle)
	{
		// stringToApplySyle must occur in papDescription, and only its first occurrence is styled.
		// For "Tap Download now" with "Download now", start is 4 and end is 4 + 12 = 16.
		int start = papDescription.indexOf(stringToApplySyle);
		int end = start + stringToApplySyle.length();
		SpannableStringBuilder str = new SpannableStringBuilder(papDescription);

		ForegroundColorSpan currentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_color));
		ClickableSpan clickableSpan = new ClickableSpan() {
			// The click handler casts the host activity to PapActivity and its presenter to
			// PapController, so this fragment works only inside a PapActivity driven by a
			// PapController.
			@Override
			public void onClick(View widget){
				((PapController)((PapActivity)getActivity()).GetPresenter()).OnPAPDownloadNowButtonClick();
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setUnderlineText(true);
				ds.setColor(Color.BLUE);
			}
		};
		str.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
		// Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
		// the link would not respond.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		str.setSpan(currentColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		str.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		descriptionView.setText(str);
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
		ViewUtils.UnbindReferences(getView());
	}

	@Override
	public Presenter GetPresenter()
	{
		return null;
	}
}
