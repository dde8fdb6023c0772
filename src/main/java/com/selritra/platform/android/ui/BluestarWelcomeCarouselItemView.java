/*
 * Welcome carousel page that inflates its own layout and fills a background image, an HTML header
 * and an HTML body shown in a WebView. When the application type is 3, the header uses the default
 * text color and the body uses dark text; otherwise the body text is white. Several interface
 * methods do nothing here, and GetPresenter returns null. OnDestroy releases the references held
 * by the inflated views.
 */
package com.selritra.platform.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;
import com.selritra.platform.android.R;

import org.xml.sax.XMLReader;

public class BluestarWelcomeCarouselItemView extends LinearLayout implements IWelcomeMessageItemView {

	private ImageView backgroundImage;
	private TextView headerText;
	private WebView contentWebView;
	private View rootView;
	private Context context;

	public BluestarWelcomeCarouselItemView(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// Passing this as the root attaches the layout to this view, so rootView refers to this
		// view itself.
		rootView = layoutInflater.inflate(R.layout.bluestar_welcome_carouselitem, this);
		backgroundImage = (ImageView) rootView.findViewById(R.id.welcome_carouselitem_image_background);
		headerText = rootView.findViewById(R.id.welcome_carouselitem_header_text);
		contentWebView = rootView.findViewById(R.id.welcome_carouselitem_content_text);
		// In application type 3 the header switches to the default text color, matching the dark
		// body text chosen in SetFeatureSubTitle.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
			headerText.setTextColor(getResources().getColor(R.color.global_default_text_color));
	}

	@Override
	public void SetImageResource(String imageFileName) {

		// The drawable is looked up by name in this app's package, and the returned identifier is
		// set as is.
		int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(imageFileName, "drawable", this.context.getPackageName());
		backgroundImage.setImageResource(resourceId);

	}

	@Override
	public void SetFeatureTitle(String title) {
		// The title is parsed as HTML, so basic markup in it is rendered rather than shown
		// literally.
		headerText.setText(Html.fromHtml(title));
	}

	@Override
	public void SetMessage(String message) {

	}


	@Override
	public void SetFeatureSubTitle(String subTitle) {
		String webContent;
		// The two templates differ only in the body text color: dark for type 3, white otherwise.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
			webContent = "<html>\n" +
					"<head>\n" +
					"<style type=\"text/css\">\n" +
					"\t@font-face {\n" +
					"\t\tfont-family: MuseoSans-500;\n" +
					"\t\tsrc: url(\"file:///android_asset/Font/MuseoSans-500.otf\")\n" +
					"\t}\n" +
					"body {\n" +
					"\tcolor: #3d4456;\n" +
					"\tfont-family: MuseoSans-500;\n" +
					"\tfont-size: 15px;\n" +
					"\tfont-weight: normal;}" +
					"</style></head><body>" + subTitle + "</body></html>";


		}
		else {
			webContent = "<html>\n" +
					"<head>\n" +
					"<style type=\"text/css\">\n" +
					"\t@font-face {\n" +
					"\t\tfont-family: MuseoSans-500;\n" +
					"\t\tsrc: url(\"file:///android_asset/Font/MuseoSans-500.otf\")\n" +
					"\t}\n" +
					"body {\n" +
					"\tcolor: #ffffff;\n" +
					"\tfont-family: MuseoSans-500;\n" +
					"\tfont-size: 15px;\n" +
					"\tfont-weight: normal;}" +
					"</style></head><body>" + subTitle + "</body></html>";

		}

		// A transparent background lets the background image behind the WebView show through.
		contentWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		contentWebView.getSettings().setDisplayZoomControls(false);
		// subTitle is inserted into the page unescaped, so any markup it contains is rendered as
		// HTML.
		contentWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
	}

	@Override
	public void SetBackgroundColor(String color) {

	}


	@Override
	public void ShouldWearableLogosImageVisible(boolean isVisible) {

	}

	@Override
	public Presenter GetPresenter() {
		return null;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void OnDestroy() {
		// Unbinds the references held by the inflated views when the page is destroyed.
		ViewUtils.UnbindReferences(rootView);
	}

	/**
	 * Tag handler that puts a newline after each closing ul, and a newline, a tab and fixed marker
	 * text at each opening li.
	 */
	public class UlTagHandler implements Html.TagHandler {

		@Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
		{
			if (tag.equals("ul") && !opening) output.append("\n");
			if (tag.equals("li") && opening) output.append("\n\tU+02022");
		}

	}


}
