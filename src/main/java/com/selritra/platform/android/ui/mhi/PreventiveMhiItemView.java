/*
 * Inflates a card that shows one preventive-health item: a title, a status badge, and previous and
 * most recent values with dates. A caller fills it through the IMhiItemView setters, and a tap on
 * the card sends its stored index to the controller fetched from the application object. Several
 * interface methods have empty bodies here and leave the card unchanged.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthController;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.platform.android.R;

public class PreventiveMhiItemView extends FrameLayout implements IMhiItemView 
{
	private FrameLayout rootView;
	
	private TextView itemLabel;
	private TextView targetView;
	private TextView previousValue;
	private TextView previousDate;
	
	private TextView recentValue;
	private TextView recentDate;
	
	private TextView previousLabel;
	private TextView recentLabel;
	
	
	private Context  context;
	
	private MhiPreventiveHealthController controller;
	
	private DsmApplication app;
	
	
	public PreventiveMhiItemView(Context context) 
	{
		super(context);
		
		init(context, 0, -1);
    }
	
	
	
	public PreventiveMhiItemView(Context context, AttributeSet attrs, String s) 
	{
		super(context, attrs);
		init(context, 0, -1);
	}
	
	public PreventiveMhiItemView(Context context, AttributeSet attrs,
			int defStyle, String s) 
	{
		super(context, attrs, defStyle);
		
		init(context, 0, -1);
	}



	/**
	 * This constructor assigns the context field and looks up the controller by name from the
	 * application; SetStatus and the click listener both read these fields.
	 */
	public PreventiveMhiItemView(Context context, int dailyItem, int index) 
	{
        super(context);
        
        this.context = context;
        app = (DsmApplication)context.getApplicationContext();
        
        controller = (MhiPreventiveHealthController)app.getController("MhiPreventiveHealthController");
        
        init(context, dailyItem, index);
	}
		
	/**
	 * Inflating with this view as the root attaches the layout and returns this view itself, so
	 * rootView is the card; index becomes the tag read back on click.
	 */
	private void init(Context context, int type, int index)
	{
		String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(inflaterService);
		
		rootView = (FrameLayout)inflater.inflate(R.layout.mhi_card_view_v3, this);
		
		itemLabel = (TextView)rootView.findViewById(R.id.mhi_card_view_item_label);
		
		targetView = (TextView)rootView.findViewById(R.id.mhi_card_view_target_view);
		
		previousLabel = (TextView)rootView.findViewById(R.id.mhi_card_view_previous_item_label);
		previousValue = (TextView)rootView.findViewById(R.id.mhi_card_view_previous_item_value);
		previousDate = (TextView)rootView.findViewById(R.id.mhi_card_view_previous_item_date);	
	
		recentLabel  = (TextView)rootView.findViewById(R.id.mhi_card_view_most_recent_item_label);
		recentValue = (TextView)rootView.findViewById(R.id.mhi_card_view_most_recent_item_value);
		recentDate = (TextView)rootView.findViewById(R.id.mhi_card_view_most_recent_item_date);
		
		// type 2 shows the most recent item label
		if(type == 2)
		{
			recentLabel.setVisibility(View.VISIBLE);
		}
		
		// Stored as an Integer and unboxed by the listener, so the tag must stay an Integer, such
		// as the -1 passed by the shorter constructors.
		rootView.setTag(index);
		
		rootView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				int index = (Integer)view.getTag();				
				controller.OnPreventiveHealthItemClick(index);
			}
		});
	}



	@Override
	public String GetClassName() 
	{
		return null;
	}



	@Override
	public void SetTitle(String title) 
	{
		itemLabel.setText(title);
	}



	@Override
	public void SetStatus(int statusCode) 
	{
		// Made visible on each call, which undoes an earlier HideStatus.
		targetView.setVisibility(View.VISIBLE);
		
		// 1 = in target, 2 = overdue, otherwise missing
		if(statusCode == 1)
		{
			targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_IN_TARGET));
			targetView.setBackgroundColor(getResources().getColor(R.color.mhi_in_target_color));
		}
		else if(statusCode  == 2)
		{
			targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_OVERDUE));
			targetView.setBackgroundColor(getResources().getColor(R.color.mhi_overdue_target_color));
		}
		else
		{
			targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_MISSING));
			targetView.setBackgroundColor(getResources().getColor(R.color.mhi_missing_target_color));
		}
		
	}



	@Override
	public void HideStatus() 
	{
		targetView.setVisibility(View.GONE);
	}



	@Override
	public void SetPreviousLabel(String label) 
	{
		
	}



	@Override
	public void SetPreviousValue(String value, boolean isHypoItem) 
	{
		// The previous value is shown whenever it is set; isHypoItem does not change the display
		// here.
		previousValue.setVisibility(View.VISIBLE);
		previousValue.setText(value);
	}
	
	@Override
	public void ShowPreviousUomValue(String value) 
	{
	
	}



	@Override
	public void SetPreviousDate(String date) 
	{
		// Unlike SetRecentDate, this leaves the date view's visibility as the layout set it.
		previousDate.setText(date);
	}



	@Override
	public void SetRecentValue(String value, boolean isHypoItem) 
	{
		recentValue.setVisibility(View.VISIBLE);
		recentValue.setText(value);
	}
	
	@Override
	public void ShowRecentUomValue(String value) 
	{
	
	}



	@Override
	public void SetRecentDate(String date) 
	{
		recentDate.setVisibility(View.VISIBLE);
		recentDate.setText(date);
	}



	@Override
	public void SetSouceTypePreviousIcon(int entrySourceId, int resourceId) 
	{
	
	}



	@Override
	public void SetSouceTypeRecentIcon(int entrySourceId, int resourceId) 
	{
	
	}



	@Override
	public void SetOptionList(IStringList optionList, int parentid) 
	{
	
	}



	/**
	 * Empty body: the click index comes only from the tag set in init, so calling this does not
	 * change it.
	 */
	@Override
	public void SetTag(int index) 
	{
	
	}
	
	
}
