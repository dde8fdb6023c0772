/*
 * Runs an activity that picks an hours-and-minutes duration with a 24-hour TimePicker, starting
 * from hour and minute extras in the launching intent. A label follows the picker through its time
 * listener. The set button packs the current hour and minute into a Bundle, returns it under
 * INTENT_EXTRA_SELECTED_DURATION with RESULT_OK, and finishes; back returns RESULT_CANCELED.
 */
package com.selritra.platform.android.ui.elog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

public class DurationPicker extends DsmActivity
{
	//////////////////////////////////////////////////////
	// PRIVATE MEMBERS
	//////////////////////////////////////////////////////
	private RelativeLayout parentLayout;
	private TextView label;
	private TimePicker timePicker;
	private Button setButton;
	
	//////////////////////////////////////////////////////
	// PUBLIC MEMBERS
	//////////////////////////////////////////////////////
	public static final String INTENT_EXTRA_HOUR = "INTENT_EXTRA_HOUR";
	public static final String INTENT_EXTRA_MINUTE = "INTENT_EXTRA_MINUTE";
	public static final String INTENT_EXTRA_SELECTED_DURATION = "INTENT_EXTRA_SELECTED_DURATION";
	
	//////////////////////////////////////////////////////
	// INHERITED MEMBERS
	//////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A lost SQL environment closes the activity before any view is set up.
		if (this.mIsSqlEnvironmentLost) {
			this.finish();
			return;
		}
		
		// Initialize views.
		this.setupViews();
		// restoreSelection needs timePicker, which setupViews finds, so it must come second.
		this.restoreSelection();
	}
	
	//////////////////////////////////////////////////////
	// PRIVATE METHODS
	//////////////////////////////////////////////////////
	@SuppressLint("InlinedApi")
	private void setupViews()
	{
		// Set view and get parent layout.
		this.setContentView(R.layout.duration_picker_view);
		
		View decorView = this.getWindow().getDecorView();
		// Adds the light status bar flag and keeps the flags already set.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// Build default label text.
		String defaultLabel = "0 " + this.getString(R.string.global_label_HOUR_SHORT) + ", 0 " + this.getString(R.string.global_label_MINS_SHORT);
		
	    // Initialize controls. 
		this.parentLayout = (RelativeLayout)this.findViewById(R.id.duration_picker_view_parent_layout);
		this.label = (TextView)this.findViewById(R.id.duration_picker_view_label);
		this.label.setText(defaultLabel);
		
	    this.timePicker = (TimePicker)this.findViewById(R.id.duration_picker_view_time_picker);
	    this.setButton = (Button)this.findViewById(R.id.duration_picker_view_button_set);
	    
	    // Initialize time picker.
	    this.timePicker.setIs24HourView(true);
	    this.timePicker.setCurrentHour(0);
	    this.timePicker.setCurrentMinute(0);
	    this.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
			{
				// Example: hour 2 and minute 5 give "2", the short hour label, ", 5" and the short
				// minutes label.
				String timeLabel = String.valueOf(hourOfDay) + " " + getString(R.string.global_label_HOUR_SHORT) +
								   ", " +
								   minute + " " + getString(R.string.global_label_MINS_SHORT);
				
				label.setText(timeLabel);				
			}
	    	
	    });
	    	    
	    this.setButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Bundle extras = new Bundle();
				// Values are read from the picker at the moment of the click.
				extras.putInt(DurationPicker.INTENT_EXTRA_HOUR, timePicker.getCurrentHour());
				extras.putInt(DurationPicker.INTENT_EXTRA_MINUTE, timePicker.getCurrentMinute());
				
				Intent resultIntent = new Intent();
				resultIntent.putExtra(DurationPicker.INTENT_EXTRA_SELECTED_DURATION, extras);
				setResult(Activity.RESULT_OK,resultIntent);
				finish();
			}
	    	
	    });    
	}
	
	private void restoreSelection()
	{
		// Missing extras default to 0, the same as the picker's first values.
		int hour = this.getIntent().getIntExtra(INTENT_EXTRA_HOUR, 0);
		int minute = this.getIntent().getIntExtra(INTENT_EXTRA_MINUTE, 0);
		
		this.timePicker.setCurrentHour(hour);
		this.timePicker.setCurrentMinute(minute);		
	}
	
	public void onBackPressed()
	{
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Cleanup is skipped when mDsmApplication is null.
		if(this.mDsmApplication == null)
			return;
		
		ViewUtils.UnbindReferences(this.parentLayout);
		this.parentLayout = null;
		this.label = null;
		this.timePicker = null;
		this.setButton = null;
	}
}
