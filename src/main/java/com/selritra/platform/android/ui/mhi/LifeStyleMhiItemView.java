/*
 * Renders one card in a list of lifestyle readings, with a title, a status badge, the most recent
 * and previous values with their dates, units and source icons, and passes taps to the lifestyle
 * controller. Every constructor fetches the shared MhiLifeStyleController from the application
 * object and then calls initViews, which inflates the card layout and caches its child views. The
 * display mode chosen at construction decides which columns remain. The caller then fills the card
 * through the IMhiItemView setters, and must call SetTag with the item type so that a tap can
 * report which item was chosen.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class LifeStyleMhiItemView extends FrameLayout implements
		IMhiItemView {

	private FrameLayout rootLayout;
	private TextView itemLabel;
	private TextView statusLabel;

	private TextView previousItemLabel;
	private TextView previousItemValue;
	private TextView previousItemDate;
	private ImageView previousSourceIcon;
	private TextView recentItemValue;
	private TextView recentItemDate;
	private ImageView recentSourceIcon;
	private Context context;
	private DsmApplication dsmApplication;
	private MhiLifeStyleController lifeStyleController;

	private TextView recentItemUom;
	private TextView previousItemUom;

	/**
	 * Layout variant read by initViews and SetPreviousValue. A value of 1 keeps only the left
	 * column, without the previous label, arrow or date. A value of 2 drops only the right column,
	 * and any other value keeps the full card. Only the constructor that takes an int display mode
	 * sets it, so every other constructor leaves it at 0.
	 */
	private int displayMode;

	/**
	 * Each constructor repeats this lookup. The controller must already be registered under this
	 * name on the application, because the click handler calls it without a null check.
	 */
	public LifeStyleMhiItemView(Context context) {
		super(context);
		this.context = context;
		dsmApplication = (DsmApplication) context.getApplicationContext();
		lifeStyleController = (MhiLifeStyleController) dsmApplication
				.getController("MhiLifeStyleController");
		initViews(context);
	}

	public LifeStyleMhiItemView(Context context, AttributeSet attrs,
			String className) {
		super(context, attrs);
		this.context = context;
		dsmApplication = (DsmApplication) context.getApplicationContext();
		lifeStyleController = (MhiLifeStyleController) dsmApplication
				.getController("MhiLifeStyleController");
		initViews(context);

	}

	public LifeStyleMhiItemView(Context context, AttributeSet attrs,
			int defStyleAttr, String className) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		dsmApplication = (DsmApplication) context.getApplicationContext();
		lifeStyleController = (MhiLifeStyleController) dsmApplication
				.getController("MhiLifeStyleController");
		initViews(context);

	}

	public LifeStyleMhiItemView(Context context, int resource,
			int textViewResourceId) {
		super(context);
		this.context = context;
		dsmApplication = (DsmApplication) context.getApplicationContext();
		lifeStyleController = (MhiLifeStyleController) dsmApplication
				.getController("MhiLifeStyleController");
		initViews(context);
	}

	public LifeStyleMhiItemView(Context context, int displayMode) {
		super(context);
		this.context = context;
		dsmApplication = (DsmApplication) context.getApplicationContext();
		lifeStyleController = (MhiLifeStyleController) dsmApplication
				.getController("MhiLifeStyleController");
		// Assigned before initViews because initViews reads displayMode to decide what to hide;
		// assigning it afterwards would always produce the full layout.
		this.displayMode = displayMode;
		initViews(context);
	}

	private void initViews(Context context2) {
		LayoutInflater inflater = (LayoutInflater) context2
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children to it and returns
		// this view itself, so rootLayout is the card, and the tag and click listener set on it
		// cover the whole card.
		rootLayout = (FrameLayout) (inflater.inflate(R.layout.mhi_card_view_v3,
				this));
		itemLabel = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_item_label);
		statusLabel = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_target_view);
		previousItemLabel = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_previous_item_label);
		previousItemValue = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_previous_item_value);
		previousItemDate = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_previous_item_date);
		previousSourceIcon = (ImageView) rootLayout
				.findViewById(R.id.mhi_card_view_previous_item_shealth_icon);
		recentItemValue = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_most_recent_item_value);
		recentItemDate = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_most_recent_item_date);
		recentItemUom = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_most_recent_item_uom);
		recentSourceIcon = (ImageView) rootLayout
				.findViewById(R.id.mhi_card_view_most_recent_shealth_icon);
		previousItemUom = (TextView) rootLayout
				.findViewById(R.id.mhi_card_view_previous_item_uom);

		(rootLayout.findViewById(R.id.mhi_card_view_most_recent_item_label))
				.setVisibility(View.VISIBLE);

		// Mode 1 collapses the card to a single column by hiding the previous label, the
		// right-hand column, the arrow and the previous date. It then gives the left column a
		// weight of 1 so it fills the freed width.
		if (displayMode == 1) {
			(rootLayout
					.findViewById(R.id.mhi_card_view_previous_item_label))
					.setVisibility(View.GONE);

			(rootLayout.findViewById(R.id.ll_right_info_view))
					.setVisibility(View.GONE);

			// LinearLayout.LayoutParams only take effect when the left column's parent is a
			// LinearLayout. The weight of 1.0 is what lets a wrap-content view stretch across the
			// remaining space.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			LinearLayout linearLayout = (LinearLayout) (rootLayout
					.findViewById(R.id.ll_left_info_view));
			(rootLayout.findViewById(R.id.img_arrow)).setVisibility(GONE);
			linearLayout.setLayoutParams(param);
			previousItemDate.setVisibility(GONE);

		}

		// Mode 2 drops only the right-hand column and widens the left one the same way, so the
		// previous label, arrow and date stay.
		if (displayMode == 2) {
			(rootLayout.findViewById(R.id.ll_right_info_view))
					.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			LinearLayout linearLayout = (LinearLayout) (rootLayout
					.findViewById(R.id.ll_left_info_view));
			linearLayout.setLayoutParams(param);

		}

		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is unboxed to int, so SetTag must have run before the first tap; with no
				// tag set, this line fails.
				int lifeStyleTypeT = (Integer) v.getTag();
				lifeStyleController.OnLifeStyleItemClick(lifeStyleTypeT);

			}
		});

	}

	@Override
	public void SetTitle(String title) {
		itemLabel.setText(title);

	}

	/**
	 * Maps the state code to badge text and colour: 1 means in target, 2 out of target and 3
	 * overdue, while any other value, 0 or negatives included, shows the missing badge. The badge
	 * is made visible first, so a card hidden earlier by HideStatus shows it again.
	 */
	@Override
	public void SetStatus(int state) {
		statusLabel.setVisibility(VISIBLE);
		if (state == 1) {
			statusLabel.setText(context.getResources().getString(
					R.string.MhiPreventiveHealthView_IN_TARGET));
			statusLabel.setBackgroundColor(getResources().getColor(
					R.color.mhi_in_target_color));
		} else if (state == 3) {
			statusLabel.setText(context.getResources().getString(
					R.string.MhiPreventiveHealthView_OVERDUE));
			statusLabel.setBackgroundColor(getResources().getColor(
					R.color.mhi_overdue_target_color));

		} else if (state == 2) {
			statusLabel.setText(context.getResources().getString(
					R.string.MhiPreventiveHealthView_OUT_TARGET));
			statusLabel.setBackgroundColor(getResources().getColor(
					R.color.mhi_out_target_color));
		} else {
			statusLabel.setText(context.getResources().getString(
					R.string.MhiPreventiveHealthView_MISSING));
			statusLabel.setBackgroundColor(getResources().getColor(
					R.color.mhi_missing_target_color));
		}
	}

	/**
	 * Writes the value as plain text, unlike SetRecentValue, which parses HTML. The typeface comes
	 * from the cache by index: 4 in display mode 1 and 6 otherwise.
	 */
	@Override
	public void SetPreviousValue(String value, boolean isAboveThreshold) {
		previousItemValue.setVisibility(VISIBLE);
		previousItemValue.setText(value);
		Typeface mTypefaceLatoLight = TypefaceCache.get(getContext()
				.getAssets(), 6);

		Typeface mTypefaceLatoSemibold = TypefaceCache.get(getContext()
				.getAssets(), 4);
		if (displayMode == 1) {
			previousItemValue.setTypeface(mTypefaceLatoSemibold);
		} else {
			previousItemValue.setTypeface(mTypefaceLatoLight);
		}
	}

	@Override
	public void SetPreviousDate(String date) {
		previousItemDate.setVisibility(VISIBLE);
		previousItemDate.setText(date);
	}

	@Override
	public void SetRecentValue(String value, boolean isAboveThreshold) {
		recentItemValue.setVisibility(VISIBLE);
		// The value is parsed as HTML, so markup in the controller's string is rendered rather
		// than shown literally.
		recentItemValue.setText(Html.fromHtml(value));
	}

	@Override
	public void SetRecentDate(String date) {
		recentItemDate.setVisibility(VISIBLE);
		recentItemDate.setText(date);
	}

	@Override
	public void ShowRecentUomValue(String uomValue) {
		recentItemUom.setVisibility(View.VISIBLE);
		recentItemUom.setText(uomValue);

	}

	@Override
	public void ShowPreviousUomValue(String uomValue) {
		previousItemUom.setVisibility(View.VISIBLE);
		previousItemUom.setText(uomValue);
	}

	@Override
	public void SetTag(int itemType) {
		// The item type stored here is read back by the click listener in initViews and passed to
		// OnLifeStyleItemClick.
		rootLayout.setTag(itemType);
	}

	@Override
	public void HideStatus() {
		statusLabel.setVisibility(GONE);
	}

	/**
	 * Chooses the icon for the source of the previous reading. A positive weightScaleUserId takes
	 * precedence over sourceType and returns early with the weight-scale icon. Otherwise, codes
	 * that share a case share an icon (7 and 23, for example, or 19 and 25). Any unlisted code
	 * hides the icon, which is why VISIBLE is set before the switch rather than in each case.
	 */
	@Override
	public void SetSouceTypePreviousIcon(int sourceType, int weightScaleUserId) {
		previousSourceIcon.setVisibility(VISIBLE);
		if (weightScaleUserId > 0) {
			previousSourceIcon
					.setImageDrawable(context.getResources().getDrawable(R.drawable.weight_scale_logbook_icon));
			return;
		}
		switch (sourceType) {
			/** SHealth item */
			case 6:
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
				break;
			/** Fitbit item */
			case 7:
			case 23:
				previousSourceIcon
						.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
				break;
			case 19:
			case 25:
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
				break;
			/** Jawbone item */
			case 8:
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
				break;
			case 24:// MISFIT_BLE
			case 11:// MISFIT
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.misfit_icon_v27));
				break;
			case 34:// withings
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
				break;
			case 35:// polar
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
				break;
			case 36:// Strava
				previousSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
				break;
			default:
				previousSourceIcon.setVisibility(GONE);
				break;
		}

	}

	/**
	 * Same mapping as SetSouceTypePreviousIcon, applied to the recent reading; the two switches
	 * have to be edited together to keep both columns consistent.
	 */
	@Override
	public void SetSouceTypeRecentIcon(int sourceType, int weightScaleUserId) {
		recentSourceIcon.setVisibility(VISIBLE);
		if (weightScaleUserId > 0) {
			recentSourceIcon
					.setImageDrawable(context.getResources().getDrawable(R.drawable.weight_scale_logbook_icon));
			return;
		}
		switch (sourceType) {
			/** SHealth item */
			case 6:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
				break;
			/** Fitbit item */
			case 7:
			case 23:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
				break;
			/** Jawbone item */
			case 8:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
				break;
			case 19:
			case 25:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
				break;
			case 24: // MISFIT_BLE
			case 11: // MISFIT
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.misfit_icon_v27));
				break;
			case 34:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
				break;
			case 35:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
				break;

			case 36:
				recentSourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
				break;
			default:
				recentSourceIcon.setVisibility(GONE);
				break;
		}
	}

	@Override
	public void SetPreviousLabel(String label) {
		// Only changes the text; in display mode 1, initViews has already hidden this label.
		previousItemLabel.setText(label);
	}

	@Override
	public void SetOptionList(IStringList optionList,
			int selectedOptionIndex) {

	}

	@Override
	public String GetClassName() {
		return null;
	}

}
