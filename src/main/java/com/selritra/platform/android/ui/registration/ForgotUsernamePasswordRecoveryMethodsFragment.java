/*
 * Shows the recovery choices, SMS or email, as two radio buttons that the controller fills and
 * reads. With one name, only the email button gets the text and is checked. With two, the first
 * name goes to the visible SMS button, which is checked, and the second to the email button.
 * GetSelectedRecoveryMethodId reports the choice as 0 or 1.
 */
package com.selritra.platform.android.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IForgotUsernamePasswordRecoveryMethodsView;
import com.selritra.platform.android.R;

public class ForgotUsernamePasswordRecoveryMethodsFragment extends Fragment implements IForgotUsernamePasswordRecoveryMethodsView
{
	private TextView headerTextView; 
	private RadioButton smsRadioButton;
	private RadioButton emailRadioButton;

	private RelativeLayout containerLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.forgot_password_username_recovery_methods_view_v25, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		initViews(view);
	}

	private void initViews(View view) 
	{
		containerLayout = (RelativeLayout) view.findViewById(R.id.forgot_password_username_recovery_methods_relativelayout_for_itself);
		headerTextView = (TextView)view.findViewById(R.id.forgot_password_username_recovery_methods_textview_for_headerlabel);
		smsRadioButton = (RadioButton)view.findViewById(R.id.recovery_methods_radiobutton_for_sms);
		emailRadioButton = (RadioButton)view.findViewById(R.id.recovery_methods_radiobutton_for_email);
	}

	@Override
	public void SetRecoveryMethodNames(IStringList recoveryMethodNames) 
	{
		// Any count other than 1 or 2 leaves both buttons as they were.
		if (recoveryMethodNames.Count() == 1)
		{
			emailRadioButton.setText(recoveryMethodNames.GetItem(0));
			emailRadioButton.setChecked(true);
		}
		else if (recoveryMethodNames.Count() == 2)
		{
			smsRadioButton.setText(recoveryMethodNames.GetItem(0));
			smsRadioButton.setVisibility(View.VISIBLE);
			smsRadioButton.setChecked(true);
			emailRadioButton.setText(recoveryMethodNames.GetItem(1));
		}
	}
	
	@Override
	public void SetInfoMessage(String infoMessage) 
	{
		headerTextView.setText(infoMessage);
	}

	@Override
	public int GetSelectedRecoveryMethodId() 
	{
		// Returns 0 only when the SMS button is checked; everything else, including neither button
		// checked, returns 1.
		int selectedRecoveryMethodId = 0;
		if (smsRadioButton.isChecked())
		{
			selectedRecoveryMethodId = 0;
		}
		else
		{
			selectedRecoveryMethodId = 1;
		}
		
		return selectedRecoveryMethodId;
	}

	@Override
	public Presenter GetPresenter() 
	{
		// Returns null because this fragment has no presenter of its own; the hosting activity's
		// controller reaches it through the view interface.
		return null;
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		OnDestroy();
	}
	
	@Override
	public void OnDestroy()
	{
		// Called from onDestroyView after the base class has run, unbinding both the stored
		// container and the fragment's root view.
		ViewUtils.UnbindReferences(containerLayout);
		containerLayout = null;
		ViewUtils.UnbindReferences(getView());
	}
}
