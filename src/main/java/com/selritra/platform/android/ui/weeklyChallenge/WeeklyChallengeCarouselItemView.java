/*
 * Carousel page that inflates its layout into itself and keeps references to its background,
 * image, heading and description views. The title, message and image setters return early on null
 * and keep the current content. The image path is resolved to a drawable id through the platform
 * resource provider. The background colour is set on one layer of a layered background.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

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

public class WeeklyChallengeCarouselItemView
 extends RelativeLayout
 implements IWelcomeMessageItemView {

	private Context context;
	private View itemView;

	private View backgroundLayout;
	private ImageView placeholderImage;
	private TextView headingView;
	private TextView descriptionView;

	public WeeklyChallengeCarouselItemView(Context ctx)
	{
		super(ctx);

		context = ctx;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as the root, the layout is attached as a child, and the inflater returns
		// this view, so itemView refers to the item itself.
		itemView = inflater.inflate(R.layout.weekly_challenge_carousel_item_view, this);

		backgroundLayout = (View)itemView.findViewById(R.id.weekly_challenge_carouselitem_relative_layout_for_itself);
		placeholderImage = (ImageView)itemView.findViewById(R.id.weekly_challenge_carouselitem_imageview_as_placeholder);
		headingView = (TextView)itemView.findViewById(R.id.challenge_heading);
		descriptionView = (TextView)itemView.findViewById(R.id.challenge_description);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public void SetFeatureTitle(String title) {
		if(title == null)
		{
			return;
		}
		headingView.setText(title);
	}

	@Override
	public void SetFeatureSubTitle(String title) {
	}

	@Override
	public void SetMessage(String message) {
		if(message == null)
		{
			return;
		}
		descriptionView.setText(message);
	}

	@Override
	public void SetImageResource(String rsrcPath)
	{
		if(rsrcPath == null)
		{
			return;
		}

		// Looks up the resource name among drawables in the app's own package.
		int imgId =
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().
		GetResourceIdentifier(rsrcPath, "drawable", context.getPackageName());

		placeholderImage.setImageResource(imgId);
	}

	@Override
	public void SetBackgroundColor(String color) {
		// Requires the layout background to be a LayerDrawable with a GradientDrawable under the
		// welcome_background_color layer id. Color.parseColor throws IllegalArgumentException on
		// strings it cannot parse, such as anything not in "#RRGGBB" or "#AARRGGBB" form.
		LayerDrawable shapes = (LayerDrawable)backgroundLayout.getBackground();
		GradientDrawable backgroundColor =
		 (GradientDrawable)shapes.findDrawableByLayerId(R.id.welcome_background_color);
		backgroundColor.setColor(Color.parseColor(color));
	}

	@Override
	public void ShouldWearableLogosImageVisible(boolean should) {
	}

	@Override
	public void OnDestroy() {
		// Releases references held by the inflated view tree when the carousel adapter tears its
		// pages down.
		ViewUtils.UnbindReferences( itemView );
	}

	@Override
	public Presenter GetPresenter() {
		// The item has no presenter of its own.
		return null;
	}
}
