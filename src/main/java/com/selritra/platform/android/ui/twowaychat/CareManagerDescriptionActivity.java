/*
 * Shows one care manager's profile, chosen by a user key taken from the launching intent. It
 * searches the applicable case managers in the patient's chat group details for that key. If none
 * matches, the screen closes; otherwise it fills in the name, qualification, two designation
 * lines, photo, and an HTML description in a WebView. Setup is skipped entirely when the inherited
 * mIsSqlEnvironmentLost flag is set. Each text field whose value is missing is hidden rather than
 * shown empty.
 */
package com.selritra.platform.android.ui.twowaychat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.ExpertQAListController;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.profile.imagecrop.RoundedImageView;

public class CareManagerDescriptionActivity extends DsmActivity {

    private NavigationBar navigationBar;
    private RelativeLayout mainLayout;
    private RoundedImageView userImage;
    private TextView userNameText;
    private TextView qualificationText;
    private TextView designationLine1Text;
    private TextView designationLine2Text;
    private WebView descriptionView;
    private String careManagerKey;
    private ExpertDetailsDTO careManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is true, the activity finishes without reading the intent or
        // inflating any layout.
        boolean mSqlEnvLost = mIsSqlEnvironmentLost;
        if (mSqlEnvLost) {
            finish();
            return;
        } else {
            // Must run before setUpViews, because the lookup there compares against
            // careManagerKey.
            handleIntent();
            setUpViews();
        }
    }

    private void handleIntent() {
        // setUpViews compares this key, ignoring case, against each manager's UserID converted to
        // text.
        careManagerKey = getIntent().getStringExtra("CARE_MANAGER_USER_KEY");
    }

    private void setUpViews() {
        setContentView(R.layout.activity_expert_description);
        // The care managers are the ones the patient's chat group details list; without them the
        // screen closes below.
        PatientChatGroupDetailsResponseLookUpDTO details = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatientChatGroupDetails();
        // A null details object and a null list both leave DTOList null. The loop body then never
        // runs and careManager stays null.
        IWDObjectList DTOList = details == null ? null : details.ApplicableCaseManagersList;
        for (int i = 0; DTOList != null && i < DTOList.Count(); i++) {
            ExpertDetailsDTO expertDetailsDTO = (ExpertDetailsDTO) DTOList.GetItem(i);
            // UserID becomes text through String.valueOf, so a UserID of 1042 matches the key
            // "1042". The break keeps the first match.
            String userKey = String.valueOf(expertDetailsDTO.UserID);
            if (careManagerKey.equalsIgnoreCase(userKey)) {
                careManager = expertDetailsDTO;
                break;
            }
        }
        // The layout is already set at this point, but finish closes the screen before any view is
        // filled in.
        if (careManager == null) {
            finish();
            return;
        }
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.Expert_description_screen_navigationbar_title));
        navigationBar.mBackButton.setVisibility(RelativeLayout.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.expert_description_main_layout);
        userImage = (RoundedImageView) findViewById(R.id.askanexpert_imageview_for_userpic_in_description);
        userNameText = (TextView) findViewById(R.id.askanexpert_textview_for_username_in_description);
        qualificationText = (TextView) findViewById(R.id.askanexpert_textview_for_user_qualification);
        designationLine1Text = (TextView) findViewById(R.id.askanexpert_textview_for_user_designation_line1);
        designationLine2Text = (TextView) findViewById(R.id.askanexpert_textview_for_user_designation_line2);
        descriptionView = findViewById(R.id.webview_for_description_about_expert);

        // getDimension returns pixels as a float. The cast truncates it to the int default font
        // size of the WebView.
        descriptionView.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.global_default_textSize_32px));

        //Set imageurl
        if (careManager.UserID != 0) {
            long userKey = careManager.UserID;
            String imageurl = ExpertQAListController.prepareExpertImageUrl(userKey);
            ImageLoader.load(this, userImage, imageurl);
        }
        // Both overrides only defer to WebViewClient's default behavior.
        descriptionView.setWebViewClient(new WebViewClient() {
                                              @Override
                                              public void onPageFinished(WebView bannerWebview, String url) {
                                                  super.onPageFinished(bannerWebview, url);
                                              }

                                              @Override
                                              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                  return super.shouldOverrideUrlLoading(view, url);
                                              }
                                          }
        );

        // The last name is added only when a first name exists. First and last give "Ann Lee",
        // first only gives "Ann", and last only leaves fullName null, which hides the name view.
        String fullName = null;
        if(careManager.UserFirstName!=null){
            fullName = careManager.UserFirstName;
            if(careManager.UserLastName!=null){
                fullName += " "+careManager.UserLastName;
            }
        }
        if (fullName != null) {
            userNameText.setText(fullName);
        } else {
            userNameText.setVisibility(RelativeLayout.GONE);
        }
        // Each optional field follows the same rule: null hides its view, and any other value,
        // including an empty one, is shown.
        if (careManager.Qualification != null) {
            qualificationText.setText(careManager.Qualification);
        } else {
            qualificationText.setVisibility(RelativeLayout.GONE);
        }
        if (careManager.DesignationLine1 != null) {
            designationLine1Text.setText(careManager.DesignationLine1);
        } else {
            designationLine1Text.setVisibility(RelativeLayout.GONE);
        }
        if (careManager.DesignationLine2 != null) {
            designationLine2Text.setText(careManager.DesignationLine2);
        } else {
            designationLine2Text.setVisibility(RelativeLayout.GONE);
        }
        String data;
        // A null or empty description falls back to a fixed "No details available" body. Both
        // variants link the same asset stylesheet and zero the body padding.
        if (careManager.Description != null && !careManager.Description.equalsIgnoreCase("")) {
            data = "<html><head>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                    "<style>" +
                    "body {" +
                    "padding:0;" +
                    "}" +
                    "</style>" +
                    "</head><body>" + careManager.Description + "</body></html>";
        } else {
            data = "<html><head>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                    "<style>" +
                    "body {" +
                    "padding:0;" +
                    "}" +
                    "</style>" +
                    "</head><body> No details available</body></html>";
        }
        // Runs over the whole page. Only divs whose inline style is exactly margin:0; change, and
        // they get 16px horizontal padding instead.
        data = data.replace("<div style=\"margin:0;\">", "<div style=\"padding:0 16px;\">");
        descriptionView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Adds nothing beyond the base activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
