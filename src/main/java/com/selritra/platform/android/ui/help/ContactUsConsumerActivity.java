/*
 * A form for writing to support. The user picks a subject from a list and types a message, and a
 * ContactUsConsumerController submits it. The controller reports problems back through the subject
 * and message error setters. One layout holds two panes, the form and the subject picker, and the
 * controller switches them through ShowPickerView and SetSubject. Back while the picker is open
 * returns to the form instead of leaving. After a successful submit the controller asks for a
 * popup, and its result under request code 2 notifies the controller and closes the screen. The
 * controller is registered at create and removed in OnDestroy.
 */
package com.selritra.platform.android.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ContactUsConsumerController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IContactUsConsumerView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class ContactUsConsumerActivity extends DsmActivity implements IContactUsConsumerView
{
	private ContactUsConsumerController controller;
	private NavigationBar navigationBar;
	private RelativeLayout mainContainer;
	private TextView subjectDetailView;
	private TextView subjectDetailErrorView;
	private EditText messageInput;
	private TextView messageDetailErrorView;
	private RelativeLayout subjectListContainer;
	private RecyclerView subjectListView;
	private ContactUsConsumerAdapter adapter;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( mIsSqlEnvironmentLost )
		{
			finish();
			return;
		}
		registerController();
		initViews();
	}

	private void registerController()
	{
		// A new controller is created on every onCreate, even when one is already registered under
		// this key.
		controller = new ContactUsConsumerController( this );
		mDsmApplication.registerController( "ContactUsConsumerController", controller );
	}

	private void initViews()
	{
		setContentView( R.layout.activity_contact_us_consumer );
		navigationBar = ( NavigationBar )findViewById( R.id.global_app_header );
		// The Cancel button goes through onBackPressed, so the picker-or-leave decision lives in
		// one place.
		navigationBar.setLeftActionButtonLabel( getResources().getString( R.string.LBL_CANCEL ) );
		navigationBar.mLeftAction.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				onBackPressed();
			}
		} );

		mainContainer = ( RelativeLayout )findViewById( R.id.contact_us_consumer_relativelayout );
		subjectDetailView = ( TextView )findViewById( R.id.contact_us_con_subject_detail );
		subjectDetailErrorView = ( TextView )findViewById( R.id.contact_us_con_subject_detail_error );
		messageInput = ( EditText )findViewById( R.id.contact_us_con_message_input );
		messageDetailErrorView = ( TextView )findViewById( R.id.contact_us_con_message_detail_error );

		subjectListContainer = ( RelativeLayout )findViewById( R.id.contact_us_consumer_relative_layout_for_subject_detail_view );
		subjectListView = ( RecyclerView )findViewById( R.id.contact_us_consumer_subject_detail_list_view );

		subjectDetailView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				controller.OnSubjectDetailsClick();
			}
		} );

		navigationBar.mRightButton.setText( getString( R.string.global_label_SUBMIT ) );
		navigationBar.mRightButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Only the message text is passed at submit, and the subject choice is held by the
				// controller.
				controller.OnSubmitButtonClick( messageInput.getText().toString() );
			}
		} );

		messageInput.addTextChangedListener( new TextWatcher()
		{
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{

			}

			@Override
			public void afterTextChanged( Editable s )
			{
				// The message error is hidden once the field has text and focus. Clearing the text
				// again does not bring the error back, because only the controller shows it.
				if( messageInput.length() > 0 && messageInput.hasFocus() )
				{
					messageDetailErrorView.setVisibility( View.GONE );
				}
			}
		} );

		navigationBar.setTitle( getString( R.string.contactUsConsumerView_TITLE ) );

		controller.OnViewLoaded();
	}

	@Override
	public void SetSubject( String subject )
	{
		// Any subject update switches back to the form, which is how choosing a list item closes
		// the picker.
		showMainView();

		if( subject != null )
		{
			subjectDetailView.setText( subject );
		}
		else
		{
			// A null subject shows the select hint instead of text.
			subjectDetailView.setHint( getString( R.string.global_SELECT_LABEL ) );
		}
	}

	@Override
	public void ShowPickerView( PickerAttributes pickerAttributes )
	{
		navigationBar.setTitle( pickerAttributes.title );
		// Submit is hidden while the picker is visible and shown again by showMainView.
		navigationBar.mRightButton.setVisibility( View.INVISIBLE );

		mainContainer.setVisibility( View.GONE );
		subjectListContainer.setVisibility( View.VISIBLE );
		// A new adapter and layout manager are built each time the picker opens, each filled with
		// that call's data list.
		adapter = new ContactUsConsumerAdapter( this, controller );
		subjectListView.setLayoutManager( new LinearLayoutManager( this ) );
		adapter.UpdateDataSet( pickerAttributes.dataList );
		subjectListView.setAdapter( adapter );
	}

	private void showMainView()
	{
		navigationBar.setTitle( getString( R.string.contactUsConsumerView_TITLE ) );
		navigationBar.mRightButton.setVisibility( View.VISIBLE );
		subjectListContainer.setVisibility( View.GONE );
		mainContainer.setVisibility( View.VISIBLE );
	}

	@Override
	public void ShowSubjectDetailError( String error )
	{
		subjectDetailErrorView.setText( error );
		subjectDetailErrorView.setVisibility( View.VISIBLE );
	}

	@Override
	public void HideSubjectDetailError()
	{
		subjectDetailErrorView.setVisibility( View.GONE );
	}

	@Override
	public void ShowSubmitSuccessDialog( IDialogAttributes dialogAttributes )
	{
		Intent intent = new Intent( getApplicationContext(), PopUpDialog.class);
		intent.putExtra( "DialogAttributes", ( ( Parcelable )dialogAttributes ) );
		// The popup is started for result from the activity the application reports as current.
		// The result comes back to that activity, and onActivityResult below handles it when that
		// activity is this one.
		mDsmApplication.getCurrentActivity().startActivityForResult( intent, 2 );
	}

	@Override
	public void ShowMessageDetailError( String error )
	{
		messageDetailErrorView.setText( error );
		messageDetailErrorView.setVisibility( View.VISIBLE );
	}

	@Override
	public void NavigateToPreviousView()
	{
		finish();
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

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// Any result code under request code 2 counts as the user dismissing the success popup.
		if( requestCode == 2 )
		{
			controller.OnSubmitSuccessDialogOkButtonClick();
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back while the picker is open returns to the form without asking the controller.
		if( subjectListContainer.getVisibility() == View.VISIBLE )
		{
			showMainView();
			return;
		}
		// Leaving is left to the controller, which can close the screen through
		// NavigateToPreviousView.
		controller.OnCancelButtonClick();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Removing the key here pairs with the registration in registerController.
		mDsmApplication.removeController( "ContactUsConsumerController" );
		controller = null;
		navigationBar = null;
		mainContainer = null;
		subjectDetailView = null;
		subjectDetailErrorView = null;
		messageInput = null;
		messageDetailErrorView = null;
		subjectListContainer = null;
		subjectListView = null;
		adapter = null;
	}
}
