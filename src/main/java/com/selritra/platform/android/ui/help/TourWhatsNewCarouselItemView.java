/*
 * Builds one page of the what's-new carousel. It inflates a fixed layout into this RelativeLayout
 * and caches the child views, which the setter methods then fill from one data item. The activity
 * creates one instance per item and calls the setters before handing the view to the pager
 * adapter. The image arrives as a drawable name and is resolved to a resource identifier through
 * the platform resource provider. The background color arrives as a color string and is applied to
 * one layer of the item's layered background, and OnDestroy unbinds references beneath the
 * inflated root.
 */
package com.selritra.platform.android.ui.help;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;
import com.selritra.platform.android.R;

public class TourWhatsNewCarouselItemView extends RelativeLayout implements IWelcomeMessageItemView
{
	/**
	 * Kept so SetImageResource can look up this app's package name when resolving drawable names.
	 */
	private Context context;

	private View rootView;
	private View itemLayout;
	private ImageView placeholderImage;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView wearableLogosView;


	public TourWhatsNewCarouselItemView(Context context)
	{
		super(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout as a child and returns the root, so
		// rootView is this view and the findViewById calls below search the attached tree.
		rootView = inflater.inflate(R.layout.whats_new_item_view_v24, this);

		itemLayout = rootView.findViewById(R.id.whats_new_carouselitem_relative_layout_for_itself);
		placeholderImage = (ImageView) rootView.findViewById(R.id.what_new_item_imageview_for_placeholder);
		titleView = (TextView) rootView.findViewById(R.id.what_new_item_textview_for_title);
		subtitleView = (TextView) rootView.findViewById(R.id.what_new_item_textview_for_subtitle);
		wearableLogosView = (ImageView) rootView.findViewById(R.id.wearable_logos);
	}

	@Override
	public void SetImageResource(String imageResourceId)
	{
		// A null name leaves the placeholder showing whatever image the layout defines.
		if (imageResourceId == null)
		{
			return;
		}
		// Looks up the name under the drawable resource type within this app's own package.
		int imageResourceIdentifier = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(imageResourceId, "drawable", context.getPackageName());
		getResources().getDrawable(imageResourceIdentifier);
		placeholderImage.setImageResource(imageResourceIdentifier);
	}

	@Override
	public void ShouldWearableLogosImageVisible(boolean shouldWearableLogosImageVisible)
	{
		// This only ever makes the logos visible; passing false leaves whatever visibility the
		// layout gave the view.
		if (shouldWearableLogosImageVisible)
			wearableLogosView.setVisibility(View.VISIBLE);
	}

	@Override
	public void SetFeatureTitle(String featuretitle)
	{
		titleView.setText(featuretitle);
	}

	@Override
	public void SetFeatureSubTitle(String featuresubtitle)
	{
		subtitleView.setText(featuresubtitle);
	}

	@Override
	public void SetMessage(String message)
	{
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void OnDestroy()
	{
		ViewUtils.UnbindReferences(rootView);
	}

	@Override
	public Presenter GetPresenter()
	{
		return null;
	}

	@Override
	public void SetBackgroundColor(String color)
	{
		// Requires the item layout's background to be a LayerDrawable with a GradientDrawable
		// layer under this id. Color.parseColor accepts strings such as "#RRGGBB" and throws
		// IllegalArgumentException for text it cannot parse.
		LayerDrawable welcomemessageitemdrawable = (LayerDrawable)itemLayout.getBackground();
		GradientDrawable drawable = (GradientDrawable)welcomemessageitemdrawable.findDrawableByLayerId(R.id.welcome_background_color);
		drawable.setColor(Color.parseColor(color));
	}
}
