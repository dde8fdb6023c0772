package com.selritra.platform.android.ui.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.diabetes.controllers.ExpertQAListController;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

/**
 * It contains the profile picture, name and description about the expert.
 * It is opened when an expert's profile picture is clicked in the message read list.
 */
public class MesageReadViewExpertDescriptionActivity extends DsmActivity
{
    // references of the view components
    private NavigationBar navigationBar;

    private RelativeLayout mainLayout;

    private TextView usernameView, qualificationView, designationLine1View, designationLine2View;

    private ImageView userPicture;

    private WebView descriptionWebView;
    // object that will store the entire conversationmessageDTO object sent from the caller activity
    private ConversationMessageDTO conversationMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Closing here skips initViews, so no layout, listeners or page are set up.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        initViews();
    }

    // routine to set the references of the view components
    private void initViews()
    {
        setContentView(R.layout.activity_expert_description);

        navigationBar =  findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.Expert_description_screen_navigationbar_title));

        navigationBar.mBackButton.setVisibility(View.VISIBLE);

        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // layout which should be removed from the view binding on finish.
        mainLayout = (RelativeLayout)findViewById(R.id.expert_description_main_layout);
        userPicture = (ImageView)findViewById(R.id.askanexpert_imageview_for_userpic_in_description);
        usernameView = (TextView)findViewById(R.id.askanexpert_textview_for_username_in_description);
        qualificationView = (TextView)findViewById(R.id.askanexpert_textview_for_user_qualification);
        designationLine1View = (TextView)findViewById(R.id.askanexpert_textview_for_user_designation_line1);
        designationLine2View = (TextView)findViewById(R.id.askanexpert_textview_for_user_designation_line2);
        descriptionWebView = (WebView) findViewById(R.id.webview_for_description_about_expert);

        // get the DTO object sent by the called activity
        conversationMessage = (ConversationMessageDTO) getIntent().getSerializableExtra("conversationMessageDTO");
        // generate the URL for getting expert's picture, only if senderId is present (senderId will be non zero) in conversationMessage
        if(conversationMessage.SenderId !=0)
        {
            // A SenderId of 0 means there is no expert id, so the picture keeps the layout's
            // default. The DTO comes from the "conversationMessageDTO" extra put by the message
            // read adapter.
            String expertPictureS3Url = ExpertQAListController.prepareExpertImageUrl(conversationMessage.SenderId);
            // show image using image loader asynchronously
            ImageLoader.load(this, userPicture, expertPictureS3Url);
        }


        // Installing a WebViewClient keeps link navigation inside this WebView. The super call
        // returns false, so URLs load here.
        descriptionWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        usernameView.setText(conversationMessage.SenderName);
        qualificationView.setText(conversationMessage.SenderQualification);
        designationLine1View.setText(conversationMessage.SenderDesignationLine1);
        designationLine2View.setText(conversationMessage.SenderDesignationLine2);

        //use css for adding padding inside WebView

        String head = "<html>" +
                "<head>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\">" +
                "<style>body {padding:0;}</style>" +
                "</head>";
        // The page is the stylesheet head, then SenderDescription inside the body, then the
        // closing tags.
        head += "<body>";
        String tail = "</body></html>";
        head += conversationMessage.SenderDescription;
        head += tail;
        // Only this exact div style string is rewritten, swapping a zero margin for 16px side
        // padding. Any other spelling is left as is.
        head = head.replace("<div style=\"margin:0;\">", "<div style=\"padding:0 16px;\">");
        String description = head;

        // The page string is built even when SenderDescription is null, because concatenation
        // turns null into the text "null". It is loaded only when a description exists; otherwise
        // the screen closes at once.
        if(conversationMessage.SenderDescription != null)
        {
            // meaning description is found
            descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        }
        else
        {
            // if there is no description, just finish the activity and go back to the caller activity
            finish();
        }




    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cleanup is skipped when the base class has no application reference.
        if(mDsmApplication == null)
            return;

        if(navigationBar != null)
        {
            navigationBar.OnDestroy();
            navigationBar = null;
        }

        // Other view components have got their references from the parents, all the view components can be removed in one go via reurive call.
        ViewUtils.UnbindReferences(mainLayout);

        // References are dropped only after UnbindReferences has walked the layout tree.
        mainLayout = null;
        userPicture = null;
        usernameView = null;
        descriptionWebView = null;
        conversationMessage = null;

    }



}
