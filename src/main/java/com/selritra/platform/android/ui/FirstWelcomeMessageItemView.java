/*
 * Builds one welcome carousel page by inflating a layout into itself, and provides setters that
 * fill in its background colour, title, text and image. Each setter writes straight to a child
 * view found once in the constructor, and no presenter is attached.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IFirstWelcomeMessageItemView;
import com.selritra.platform.android.R;

/**
 * Android implementation of IFirstWelcomeMessageItemView.
 */
public class FirstWelcomeMessageItemView extends LinearLayout implements IFirstWelcomeMessageItemView {
	private View rootView;
	private Context context;
	private ImageView placeholderImage;
	private TextView headerText, contentText;
	private ScrollView scrollView;

	public FirstWelcomeMessageItemView(Context pContext) {
		super(pContext);
		context = pContext;
		LayoutInflater inflater =
				(LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With this view passed as the root, inflate attaches the layout's children to it and
		// returns this view, so rootView refers to the page itself.
		rootView = inflater.inflate(R.layout.first_welcome_carouselitem, this);
		scrollView = (ScrollView) rootView.findViewById(R.id.first_welcome_carouselitem_linear_layout_for_itself);
		placeholderImage = (ImageView) rootView.findViewById(R.id.first_welcome_carouselitem_imageview_as_placeholder);
		headerText = (TextView) rootView.findViewById(R.id.first_welcome_carouselitem_header_text);
		contentText = (TextView) rootView.findViewById(R.id.first_welcome_carouselitem_content_text);
	}

	@Override
	public String GetClassName() {
		return null;
	}

	@Override
	public void SetBackgroundColor(String pValue) {
		// the background is a layer list whose color layer is a shape
		LayerDrawable ld = (LayerDrawable) scrollView.getBackground();
		GradientDrawable shape = (GradientDrawable) ld.findDrawableByLayerId(R.id.welcome_background_color);
		shape.setColor(Color.parseColor(pValue));
	}

	@Override
	public void SetFeatureTitle(String pValue) {
		headerText.setText(pValue);
	}

	@Override
	public void SetFeatureSubTitle(String pValue) {
		contentText.setText(pValue);
	}

	@Override
	public void SetImageResource(String pValue) {
		// A null name leaves the current image unchanged.
		if(null == pValue) {
			return;
		}
		// Looks up the name as a drawable resource in this app's package.
		int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetResourceProvider()
				.GetResourceIdentifier(pValue, "drawable", context.getPackageName());
		placeholderImage.setImageResource(resourceId);
	}

	@Override
	public void SetMessage(String pMessage) {
	}

	@Override
	public void OnDestroy() {
		ViewUtils.UnbindReferences(rootView);
	}

	@Override
	public Presenter GetPresenter() {
		return null;
	}
}
