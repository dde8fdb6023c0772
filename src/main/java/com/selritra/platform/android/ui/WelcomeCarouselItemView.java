/*
 * Builds one carousel page, inflating a layout that holds an image, a header text and a content
 * text, and fills it through IWelcomeMessageItemView setters. The image is looked up by resource
 * name. OnDestroy unbinds the inflated tree.
 */
package com.selritra.platform.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;
import com.selritra.platform.android.R;

/**
 * Single page of the welcome carousel with an image, a header and a content text
 * 
 */

public class WelcomeCarouselItemView extends LinearLayout implements IWelcomeMessageItemView {

	private View itemRootView;
	private ImageView placeholderImage;
	private TextView headerText, contentText;
	private View backgroundLayout;
	/**
	 * Kept to supply the package name for image lookup.
	 */
	private Context context;

	public WelcomeCarouselItemView(Context context) {
		super(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root given, inflate attaches the layout to this view and returns it, so
		// itemRootView is this item itself.
		itemRootView = inflater.inflate(R.layout.welcome_carouselitem_v221, this);
		backgroundLayout = itemRootView
				.findViewById(R.id.welcome_carouselitem_linear_layout_for_itself);
		placeholderImage = (ImageView) itemRootView
				.findViewById(R.id.welcome_carouselitem_imageview_as_placeholder);
		headerText = (TextView) itemRootView
				.findViewById(R.id.welcome_carouselitem_header_text);
		contentText = (TextView) itemRootView.findViewById(R.id.welcome_carouselitem_content_text);
	}

	/**
	 * Updates the image resource for carousel item
	 * 
	 * @param itemImageRsrIdGrpName
	 *            image resource for an item
	 */
	public void SetImageResource(String itemImageRsrIdGrpName) {
		// A null name leaves the layout's default image in place.
		if (itemImageRsrIdGrpName == null) {
			return;
		}
		// The name is resolved as a drawable in this application's package.
		int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
				.GetResourceIdentifier(itemImageRsrIdGrpName, "drawable", context.getPackageName());
		placeholderImage.setImageResource(resourceId);
	}

	public void SetFeatureTitle(String featureTitle) {
		headerText.setText(featureTitle);

	}

	public void SetFeatureSubTitle(String featureSubTitle) {
		contentText.setText(featureSubTitle);

	}

	public String GetClassName() {
		return getClass().getSimpleName();
	}

	public void SetMessage(String message) {
	}

	public Presenter GetPresenter() {
		return null;
	}

	public void OnDestroy() {
		ViewUtils.UnbindReferences(itemRootView);
	}

	public void ShouldWearableLogosImageVisible(boolean shouldLogoImageVisible) {
	}

	public void SetBackgroundColor(String colorValue) {
		// Expects a LayerDrawable background whose welcome_background_color layer is a
		// GradientDrawable. parseColor accepts forms such as "#1E88E5" or "#801E88E5" and throws
		// IllegalArgumentException on unknown input.
		LayerDrawable layDrawable = (LayerDrawable) backgroundLayout.getBackground();
		GradientDrawable contentViewGradientDrawable = (GradientDrawable) layDrawable
				.findDrawableByLayerId(R.id.welcome_background_color);
		contentViewGradientDrawable.setColor(Color.parseColor(colorValue));
	}

}
