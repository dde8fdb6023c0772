/*
 * Renders one clinical-result card by inflating its card layout into itself and exposing setters
 * through which a caller fills in the title, status badge, previous and most recent values, dates,
 * units and source icons. Each setter makes its target child visible before writing to it, so
 * children keep the layout's initial visibility until they are set. SetTag stores an item index on
 * the root, and a click passes that index to the clinical result controller fetched from the
 * application during construction, so SetTag must run before the card can be clicked.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultController;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.platform.android.R;

public class ClinicalResultMhiItemView extends FrameLayout implements IMhiItemView {

	private FrameLayout rootView;

	private TextView labelView;

	private TextView targetView;

	private TextView previousValueView;

	private TextView previousDateView;

	private ImageView previousSourceIcon;

	private ImageView recentSourceIcon;

	private TextView recentValueView;

	private TextView recentDateView;

	private TextView recentUomView;

	private TextView previousUomView;

	/**
	 * Kept for resource lookups in SetStatus and both icon setters; every constructor assigns it.
	 */
	private Context context;

	private DsmApplication application;

	private MhiClinicalResultController clinicalResultController;

	public ClinicalResultMhiItemView(Context context, AttributeSet attrs, String val) {
		super(context, attrs);

		this.context = context;

		initViews(context);

	}

	public ClinicalResultMhiItemView(Context context, AttributeSet attrs, int defStyle, String val) {
		super(context, attrs, defStyle);

		this.context = context;

		initViews(context);
	}

	public ClinicalResultMhiItemView(Context context, int val, int item) {
		super(context);

		this.context = context;
		// The controller is found by its registered name, so it must already be registered with
		// the application when the card is built, or the click handler has nothing to call.
		application = (DsmApplication) context.getApplicationContext();
		clinicalResultController = (MhiClinicalResultController) application.getController("MhiClinicalResultController");
		initViews(context);
	}

	/**
	 * Of the constructors, only this one and the (Context, int, int) constructor look up the
	 * controller that the click handler calls. All of the constructors store the context that
	 * SetStatus and the icon setters read.
	 */
	public ClinicalResultMhiItemView(Context context) {
		super(context);

		this.context = context;
		application = (DsmApplication) context.getApplicationContext();
		clinicalResultController = (MhiClinicalResultController) application.getController("MhiClinicalResultController");

		initViews(context);
	}

	private void initViews(Context context) {

		// With a non-null root, inflate attaches the layout's children to this view and returns
		// that root, so rootView is this item view itself and the tag and click listener below
		// cover the whole card.
		rootView = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mhi_card_view_v3,
				this);

		labelView = (TextView) rootView.findViewById(R.id.mhi_card_view_item_label);
		targetView = (TextView) rootView.findViewById(R.id.mhi_card_view_target_view);
		previousValueView = (TextView) rootView.findViewById(R.id.mhi_card_view_previous_item_value);
		previousDateView = (TextView) rootView.findViewById(R.id.mhi_card_view_previous_item_date);
		previousSourceIcon = (ImageView) rootView.findViewById(R.id.mhi_card_view_previous_item_shealth_icon);
		recentSourceIcon = (ImageView) rootView.findViewById(R.id.mhi_card_view_most_recent_shealth_icon);
		recentValueView = (TextView) rootView.findViewById(R.id.mhi_card_view_most_recent_item_value);
		recentDateView = (TextView) rootView.findViewById(R.id.mhi_card_view_most_recent_item_date);
		recentUomView = (TextView) rootView.findViewById(R.id.mhi_card_view_most_recent_item_uom);
		previousUomView = (TextView) rootView.findViewById(R.id.mhi_card_view_previous_item_uom);

		View recentItemLabel = rootView.findViewById(R.id.mhi_card_view_most_recent_item_label);
		// The most-recent label is forced visible at construction, unlike the other children,
		// which stay as laid out until their setters run.
		recentItemLabel.setVisibility(VISIBLE);

		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// SetTag must have run first, because the tag read here is cast to Integer and
				// unboxed before being handed to the controller.
				int tag = ((Integer)view.getTag()).intValue();
				clinicalResultController.OnClinicalResultItemClick(tag);
			}
		});
	}

	@Override
	public void HideStatus() {

	}

	@Override
	public void SetTitle(String titleString) {
		labelView.setText(titleString);
	}

	@Override
	public void SetStatus(int statusEnum) {
		// The badge is made visible before the switch, so a status outside 0 to 5 still shows it
		// with whatever text and colour it already had. The risk levels reuse the target colours:
		// 4 shares the in-target colour and 5 the out-of-target colour.
		targetView.setVisibility(View.VISIBLE);
		switch (statusEnum) {

			case 2:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_IN_TARGET));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_in_target_color));
				break;
			case 3:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_OUT_TARGET));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_out_target_color));
				break;
			case 0:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_MISSING));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_missing_target_color));
				break;
			case 1:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_OVERDUE));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_overdue_target_color));
				break;
			case 4:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_LOW_RISK));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_in_target_color));
				break;
			case 5:
				targetView.setText(context.getResources().getString(R.string.MhiPreventiveHealthView_HIGH_RISK));
				targetView.setBackgroundColor(getResources().getColor(R.color.mhi_out_target_color));
				break;
			default:
				break;
		}
	}

	@Override
	public void SetPreviousValue(String previousValueString, boolean secondValue) {
		previousValueView.setVisibility(View.VISIBLE);
		previousValueView.setText(previousValueString);
	}

	@Override
	public void SetPreviousLabel(String PreviousLabel) {
		//No need to handle
	}

	@Override
	public void SetPreviousDate(String valueString) {
		previousDateView.setVisibility(View.VISIBLE);
		previousDateView.setText(valueString);
	}

	@Override
	public void SetRecentValue(String valueString, boolean secondValue) {
		recentValueView.setVisibility(View.VISIBLE);
		recentValueView.setText(valueString);
	}

	@Override
	public void SetRecentDate(String dateString) {
		recentDateView.setVisibility(View.VISIBLE);
		recentDateView.setText(dateString);
	}

	@Override
	public void SetOptionList(IStringList optionalList, int currentSelected) {
		//No need to handle
	}

	@Override
	public void ShowRecentUomValue(String valueString) {
		recentUomView.setVisibility(View.VISIBLE);
		recentUomView.setText(valueString);
	}

	@Override
	public void ShowPreviousUomValue(String valueString) {
		previousUomView.setVisibility(View.VISIBLE);
		previousUomView.setText(valueString);
	}

	@Override
	public void SetTag(int tag) {
		// Boxed so the click handler can read it back as an Integer; this value is the index later
		// passed to OnClinicalResultItemClick.
		rootView.setTag(Integer.valueOf(tag));
	}

	@Override
	public void SetSouceTypePreviousIcon(int metricValue, int origin) {
		// Origins 1 through 4 share one sync icon, origin 5 gets its own icon, and any other
		// origin hides the icon again right after it was made visible; metricValue plays no part
		// here, unlike in the recent-icon setter.
		previousSourceIcon.setVisibility(View.VISIBLE);
		switch (origin) {

			case 1:
			case 2:
			case 3:
			case 4:
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bp_monitor_sync_icon));
				break;
			case 5:
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mhi_apple_healthkit_icon));
				break;
			default:
				previousSourceIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void SetSouceTypeRecentIcon(int metricValue, int origin) {
		recentSourceIcon.setVisibility(View.VISIBLE);

		//if HealthKit use this, else use the entry source type
		if (metricValue == 20) {
			recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mhi_apple_healthkit_icon));
			return;
		}

		// Reached only when metricValue is not 20, because 20 takes the branch above whatever the
		// origin, even an origin this switch would hide. From here the mapping matches
		// SetSouceTypePreviousIcon, including hiding the icon for unmapped origins.
		switch (origin) {

			case 1:
			case 2:
			case 3:
			case 4:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bp_monitor_sync_icon));
				break;
			case 5:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mhi_apple_healthkit_icon));
				break;
			default:
				recentSourceIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public String GetClassName() {
		return null;
	}

}
