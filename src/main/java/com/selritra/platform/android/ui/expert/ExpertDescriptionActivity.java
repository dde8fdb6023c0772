/*
 * Shows one expert's profile from an AskAnExpertDTO passed as the serializable intent extra
 * "askAnExpertDTO". The DTO fills a header, a rounded picture, the name, the qualification and two
 * designation lines, and its HTML description is wrapped in a styled page and loaded into a
 * WebView. All setup runs once in initViews from onCreate, and onDestroy releases the navigation
 * bar and the view references.
 */
package com.selritra.platform.android.ui.expert;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.diabetes.controllers.ExpertQAListController;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.profile.imagecrop.RoundedImageView;

public class ExpertDescriptionActivity extends DsmActivity
{

	private WebView descriptionWebView = null;
	private RoundedImageView userPicImage = null;
	private TextView usernameView = null;
	private TextView qualificationView = null;
	private TextView designationLine1View = null;
	private TextView designationLine2View = null;
	private NavigationBar header = null;
	private RelativeLayout mainLayout = null;
	private AskAnExpertDTO expertDto = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mIsSqlEnvironmentLost is inherited from DsmActivity; when it is set the screen closes
		// before any layout is inflated, so initViews never runs.
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		initViews();

	}

	private void initViews()
	{
		setContentView(R.layout.activity_expert_description);
		header = (NavigationBar) findViewById(R.id.global_app_header);
		header.setTitle(getResources().getString(R.string.Expert_description_screen_navigationbar_title));
		header.mBackButton.setVisibility(View.VISIBLE);
		header.mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				finish();
			}
		});

		mainLayout = (RelativeLayout) findViewById(R.id.expert_description_main_layout);
		userPicImage = (RoundedImageView) findViewById(R.id.askanexpert_imageview_for_userpic_in_description);
		usernameView = (TextView) findViewById(R.id.askanexpert_textview_for_username_in_description);
		qualificationView = (TextView) findViewById(R.id.askanexpert_textview_for_user_qualification);
		designationLine1View = (TextView) findViewById(R.id.askanexpert_textview_for_user_designation_line1);
		designationLine2View = (TextView) findViewById(R.id.askanexpert_textview_for_user_designation_line2);
		descriptionWebView = (WebView) findViewById(R.id.webview_for_description_about_expert);
		// getDimension returns a float pixel size for the current density, and the int cast drops
		// the fraction (32.5 becomes 32) before WebView uses it as its default font size.
		descriptionWebView.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.global_default_textSize_32px));
		// The caller must supply this extra, because every step below reads expertDto fields
		// directly.
		expertDto = (AskAnExpertDTO) getIntent().getSerializableExtra("askAnExpertDTO");

		// An ExpertId of 0 starts no image load, so the picture view keeps what the layout gives
		// it; any other id is turned into an image URL by ExpertQAListController.
		if (expertDto.ExpertId != 0)
		{
			final String url = ExpertQAListController.prepareExpertImageUrl(expertDto.ExpertId);
			ImageLoader.load(ExpertDescriptionActivity.this, userPicImage, url);
		}

		// Both overrides only defer to the base class, but having a WebViewClient set makes links
		// tapped in the description load inside this WebView.
		descriptionWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(final WebView view, final String url)
			{
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url)
			{
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// Each optional text field is either filled or set to GONE, so a null field takes no space
		// in the layout instead of leaving an empty line.
		if (expertDto.ExpertName != null)
		{
			usernameView.setText(expertDto.ExpertName);
		}
		else
		{
			usernameView.setVisibility(View.GONE);
		}

		if (expertDto.ExpertQualification != null)
		{
			qualificationView.setText(expertDto.ExpertQualification);
		}
		else
		{
			qualificationView.setVisibility(View.GONE);
		}

		if (expertDto.ExpertDesignationLine1 != null)
		{
			designationLine1View.setText(expertDto.ExpertDesignationLine1);
		}
		else
		{
			designationLine1View.setVisibility(View.GONE);
		}

		if (expertDto.ExpertDesignationLine2 != null)
		{
			designationLine2View.setText(expertDto.ExpertDesignationLine2);
		}
		else
		{
			designationLine2View.setVisibility(View.GONE);
		}

		String content = "";
		content = "<html>";
		content +=
				"<head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"><style>body {padding:0;}</style>";
		content += "</head>";
		content += "<body>";
		content += expertDto.ExpertDescription;
		content += "</body></html>";
		// Give the zero-margin wrapper horizontal padding instead
		content = content.replace("<div style=\"margin:0;\">", "<div style=\"padding:0 16px;\">");
		// The page string is built first, but Java concatenation turns a null description into the
		// text "null", so a null description closes the screen instead of loading that page.
		if (expertDto.ExpertDescription == null)
		{
			finish();
		}
		else
		{
			descriptionWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// With no application object the method stops after the framework teardown and leaves the
		// header and view references set.
		if (mDsmApplication == null)
			return;

		if (header != null)
		{
			header.OnDestroy();
			header = null;
		}

		// The root layout is unbound so its children are released together, and the fields are
		// then cleared so this activity holds no views after destruction.
		ViewUtils.UnbindReferences(mainLayout);
		mainLayout = null;
		userPicImage = null;
		usernameView = null;
		descriptionWebView = null;
		expertDto = null;

	}

}
