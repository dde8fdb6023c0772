/*
 * Builds the content of a full-screen dialog from the DialogAttributes parcelled into the hosting
 * PopUpDialog's intent under "DialogAttributes". Each constructor first stores the context,
 * intent, attributes and resource provider, then calls initView. initView inflates the layout and
 * takes one of two branches by content type: an HTML branch that shows a WebView, or a text branch
 * that shows a scrolling TextView. Each branch binds its own header's cross and logo views and
 * fills in the title, message and alignment. The context must be a PopUpDialog, because it is cast
 * to one when reading the intent, when the cross is clicked, when building HTML and when resolving
 * logos.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * Full screen dialog view showing a title and a text or HTML message,
 * with an optional logo and a cross button to close it.
 */
public class FullScreenPopUp extends RelativeLayout {

    /**
     * Assigned by bindHeader from whichever container initView picked, so they stay null until
     * initWebContent or initTextContent has run.
     */
    private ImageView crossButton;
    private ImageView logoImage;
    private TextView titleTextView;
    private TextView contentTextView; 

    /**
     * Set only by the HTML branch; titleTextView and contentTextView are set only by the text
     * branch, so the other branch's fields stay null.
     */
    private TextView webTitleView;
    private WebView contentWebView;
    private ScrollView textContentScroll;
    
    /**
     * initView reads this on its first line without a check, so the intent must carry the
     * "DialogAttributes" extra.
     */
    private DialogAttributes dialogAttributes;
    private Intent intent;
    private IResourceProvider resourceProvider;
    private Context context;
    private RelativeLayout titleContentLayout;
    private View dialogView;
    private IStringService stringService;

    /**
     * The three inflation-style constructors take the intent from the context itself rather than
     * from a parameter.
     */
    public FullScreenPopUp(Context context) {
        super(context);
        readDialogIntent(context);
        initView();
    }

    public FullScreenPopUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDialogIntent(context);
        initView();
    }

    public FullScreenPopUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readDialogIntent(context);
        initView();
    }

    /**
     * For a view inflated from a layout: the hosting PopUpDialog's intent and the platform's
     * resource provider, as PopUpDialog hands them to the constructor below.
     */
    private void readDialogIntent(Context context) {
        this.context = context;
        // The cast means these constructors work only when the view is created inside a
        // PopUpDialog activity; any other context throws ClassCastException.
        intent = ((PopUpDialog) context).getIntent();
        dialogAttributes = (DialogAttributes) intent.getParcelableExtra("DialogAttributes");
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    }

    /**
     * The caller supplies the intent and provider directly. The context is still cast to
     * PopUpDialog later for the cross click, the HTML builder and logo lookup.
     */
    public FullScreenPopUp(Context context, Intent intent, IResourceProvider resourceProvider) {
        super(context);
        dialogAttributes = (DialogAttributes) intent.getParcelableExtra("DialogAttributes");
        this.context = context;
        this.intent = intent;
        this.resourceProvider = resourceProvider;
        initView();
    }

    private void initView() {
        // Created before either populate method runs, since both use it to test and trim the
        // title.
        stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        // Inflating with a null root drops the XML root's layout params. The addView call at the
        // end attaches the view with this RelativeLayout's default params.
        dialogView = LayoutInflater.from(context).inflate(R.layout.fullscreen_pop_dialog, null);
        titleContentLayout = dialogView.findViewById(R.id.dialog_title_content_layout);
        
        // Only the chosen container is made visible; the other keeps whatever visibility the
        // layout XML gives it.
        if(dialogAttributes.isContentTypeHtml()) {
        	initWebContent(); //this will initialize the UI elements and set them to visible for the html message
        	populateHtmlContent(); //set the message, title and icon 
        }
        else {
        	initTextContent();
            populateTextContent();
        }
               
        // Must come after the branch, because crossButton is only assigned inside initWebContent
        // or initTextContent.
        crossButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PopUpDialog) context).OnNoButtonClick();
            }
        });

        // Runs after populating, so its GONE settings override the cross visibility that
        // updateLogo may have just set.
        updateCrossAndLogo();

        this.addView(dialogView);
    }
    
    private void initWebContent() {
		RelativeLayout webContentContainer = dialogView.findViewById(R.id.web_content);
		webContentContainer.setVisibility(VISIBLE);
		View headerView = webContentContainer.findViewById(R.id.popup_header_view);
		// The header is cast to RelativeLayout here, though bindHeader only needs a View.
		bindHeader((RelativeLayout) headerView);
		
		webTitleView = webContentContainer.findViewById(R.id.global_display_message_textview_for_title);
		contentWebView = webContentContainer.findViewById(R.id.global_display_message_webview_for_content);
	}

	private void initTextContent() {
		textContentScroll = dialogView.findViewById(R.id.text_content);
		textContentScroll.setVisibility(VISIBLE);
		View headerView = textContentScroll.findViewById(R.id.popup_header_view);
		bindHeader((RelativeLayout) headerView);
		
		titleTextView = textContentScroll.findViewById(R.id.global_display_message_textview_for_title);
		contentTextView = textContentScroll.findViewById(R.id.global_display_message_textview_for_content);
		
	}

	private void bindHeader(View headerView) {
		crossButton = headerView.findViewById(R.id.global_display_message_imageview_for_cross_button);
		logoImage = headerView.findViewById(R.id.global_display_message_imageview_for_logo);
	}

	/**
	 * The title is shown only when it is non-empty after trimming, and its alignment is applied
	 * only in that case. TITLE_ALIGNMENT_LAYOUT_CENTER has no effect in this branch.
	 */
	private void populateHtmlContent() {
		updateLogo();
		String title = dialogAttributes.getTitle();
        if (!stringService.IsNullOrEmpty(title)) {
        	final String trimmedTitle = stringService.TrimString(title);
        	if(!stringService.IsNullOrEmpty(trimmedTitle)) {
        		webTitleView.setVisibility(VISIBLE);
        		webTitleView.setText(trimmedTitle);
        		
        		 if (dialogAttributes.getTitleAlignment() == IDialogAttributes.TITLE_ALIGNMENT_LEFT) {
                     webTitleView.setGravity(Gravity.START);
                 } else if (dialogAttributes.getTitleAlignment() == IDialogAttributes.TITLE_ALIGNMENT_CENTER) {
                     webTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                 }
        	}
        }
        
        String message = dialogAttributes.getMessage();
        String colorCode = resourceProvider.GetColorHexValue("global_dialog_text_color");
        // The message and the hex colour from the resource provider are handed to the hosting
        // PopUpDialog, which returns the HTML that is loaded below.
        String htmlString = ((PopUpDialog) context).GetHtmlString(colorCode /*message color*/, message);
        
       // When the HTML contains "<ul>", the WebView keeps the layout params from the XML.
       if(!htmlString.contains("<ul>")) { //without bullet points, the webview fills the parent below a fixed top margin
    	   RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           // getDimension returns the dimen resource already converted to pixels, and the cast
           // truncates any fraction.
           relativeLayoutParams.setMargins(0, (int)context.getResources().getDimension(R.dimen.global_default_padding_54px), 0, 0);
           contentWebView.setLayoutParams(relativeLayoutParams);
       }
        
        contentWebView.setVisibility(VISIBLE);
        // A null base URL and null history URL load the string as a standalone document in UTF-8.
        contentWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null); 
        // Transparent so the dialog's own background shows behind the HTML.
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	private void populateTextContent() {
		updateLogo();
		String title = dialogAttributes.getTitle();
        if (!stringService.IsNullOrEmpty(title)) {
        	// title is reassigned to its trimmed form and tested again below, so a whitespace-only
        	// title counts as empty in both places.
        	title = stringService.TrimString(title);
        	if(!stringService.IsNullOrEmpty(title)) {
        		titleTextView.setVisibility(VISIBLE);
        		titleTextView.setText(title);
        		
        	}
        }
        
        // Unlike the HTML branch, alignment is applied even when the title stays hidden.
        if (dialogAttributes.getTitleAlignment() == IDialogAttributes.TITLE_ALIGNMENT_LEFT) {
            titleTextView.setGravity(Gravity.START);
        }
        else if (dialogAttributes.getTitleAlignment() == IDialogAttributes.TITLE_ALIGNMENT_CENTER) {
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        else if(dialogAttributes.getTitleAlignment() == IDialogAttributes.TITLE_ALIGNMENT_LAYOUT_CENTER){
        	// The cast assumes titleContentLayout sits inside a FrameLayout in the inflated
        	// layout; LAYOUT_CENTER centres the whole title-and-content block vertically.
        	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)titleContentLayout.getLayoutParams();
        	params.gravity = Gravity.CENTER_VERTICAL;
        	titleContentLayout.setLayoutParams(params);
        }

        String message = dialogAttributes.getMessage();
        // Optional substring of the message to highlight, read from the "MessageToBeLinked" extra.
        String link = intent.getStringExtra("MessageToBeLinked");
        
        // With no title and centred text, the block is centred vertically only when the logo is
        // hidden, and the text is shrunk to the 50px dimension. Its gravity is left as in XML.
        if(stringService.IsNullOrEmpty(title)) { //means that we are going to align content around the logo/cross icon
        	if(dialogAttributes.getTextAlignment() == IDialogAttributes.TEXT_ALIGNMENT_CENTER) {
        		if(!dialogAttributes.shouldLogoBeVisible()) {
        			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)titleContentLayout.getLayoutParams();
                	params.gravity = Gravity.CENTER_VERTICAL;
                	titleContentLayout.setLayoutParams(params);
        		}
        		
        		//reduce text size as required
        		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_default_textSize_50px));
        	}
        	else {
        		contentTextView.setGravity(Gravity.START);
        	}
        }
        else {
        	if(dialogAttributes.getTextAlignment() == IDialogAttributes.TEXT_ALIGNMENT_CENTER) {
        		contentTextView.setGravity(Gravity.CENTER);
        	}
        	else {
        		contentTextView.setGravity(Gravity.START);
        	}
        }

        setMessageText(contentTextView, message, link);
    }


    /**
     * If cross or logo is not to be displayed, set the visibility to gone
     */
    private void updateCrossAndLogo() {

        if (dialogAttributes.shouldCrossImageBeVisible()) {
            crossButton.setVisibility(VISIBLE);
            crossButton.setBackground(ContextCompat.getDrawable(context, R.drawable.close_icon_v30));
        }
        else {
            crossButton.setVisibility(GONE);
        }

        if (dialogAttributes.shouldLogoBeVisible()) {
            //get the resource image
            logoImage.setVisibility(VISIBLE);
            String logoResource = dialogAttributes.getLogoImageName();
            if (stringService.IsNullOrEmpty(logoResource)) {
                logoImage.setBackground(ContextCompat.getDrawable(context, R.drawable.right_tick_green_v30));
            }
            else {
            	PopUpDialog activity = (PopUpDialog) context;
                IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
                int resID = resourceProvider.GetResourceIdentifier(logoResource, "drawable", activity.getPackageName());                
                logoImage.setBackground(ContextCompat.getDrawable(context, resID)); 
                
                if(dialogAttributes.getLogoImageSize() == IDialogAttributes.IMAGE_SIZE_LARGE) {
                	RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                	relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                	// Converts the top margin from dp to px by densityDpi/160. For example,
                	// GetMarginTop 20 on a 480 dpi screen gives 20 * 3 = 60 px; the int cast
                	// truncates fractions.
                	int marginTop = (int)(dialogAttributes.GetMarginTop() * (context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT));
                	relativeLayoutParams.setMargins(0, marginTop, 0, 0);  
                	logoImage.setLayoutParams(relativeLayoutParams);
                    logoImage.requestLayout();
                }            
               
            }
        }
        else {
            logoImage.setVisibility(GONE);
        }
    }
    
    

	  /**
	   * Sets the logo drawable and large-size layout whether or not the logo is meant to be
	   * visible. It only ever makes the cross visible, never hides it; updateCrossAndLogo later
	   * settles both visibilities.
	   */
	  private void updateLogo() {
	    	
	        if (dialogAttributes.shouldCrossImageBeVisible()) {
	            crossButton.setVisibility(VISIBLE);
	        }
	        
	        String logoResource = dialogAttributes.getLogoImageName();
	        if (stringService.IsNullOrEmpty(logoResource)) {
	            logoImage.setBackground(ContextCompat.getDrawable(context, R.drawable.right_tick_green_v30));
	        }
	        else {
	        	PopUpDialog activity = (PopUpDialog) context;
	            IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
	            int resID = resourceProvider.GetResourceIdentifier(logoResource, "drawable", activity.getPackageName());            
	            logoImage.setBackground(ContextCompat.getDrawable(context, resID));       
	            
	            if(dialogAttributes.getLogoImageSize() == IDialogAttributes.IMAGE_SIZE_LARGE) {
	            	RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	            	relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	            	// Same dp-to-px conversion as in updateCrossAndLogo: margin * densityDpi /
	            	// 160.
	            	int marginTop = (int)(dialogAttributes.GetMarginTop() * (context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT));
	            	relativeLayoutParams.setMargins(0, marginTop, 0, 0);  
	            	logoImage.setLayoutParams(relativeLayoutParams);
	                logoImage.requestLayout();
	            }            
	           
	        }   
	        
	    }
    
    /**
     * line is the text to highlight. When it is non-empty, its trimmed form is found in message
     * and given a no-op clickable span plus a colour span. For example, message "Read terms now"
     * with line " terms " gives start 5 and end 10. Otherwise the message is rendered as HTML.
     */
    private void setMessageText(TextView messageText, String message, String line) {

        boolean valuesAreNullOrEmpty = false; 
        // A local string service that shadows the field of the same name.
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        valuesAreNullOrEmpty = stringService.IsNullOrEmpty(line);

        if (!valuesAreNullOrEmpty) {

            int linkStartPosition = message.indexOf(line.trim());
            int linkEndPosition = linkStartPosition + line.trim().length();

            SpannableStringBuilder spannableString = new SpannableStringBuilder(message);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View view) { /* Only highlights the linked text */ }
            };
            
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_dialog_link_text_color));

            spannableString.setSpan(clickableSpan, linkStartPosition, linkEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(whiteSpan, linkStartPosition, linkEndPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            
            // LinkMovementMethod lets the clickable span receive taps and makes the text respond
            // to touch.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setVisibility(VISIBLE);
            messageText.setText(spannableString);

        }
        else {
            messageText.setVerticalScrollBarEnabled(false);
            // Newlines become <br /> because Html.fromHtml treats a raw newline as ordinary
            // whitespace and would join the lines.
            messageText.setText(Html.fromHtml(message.replace("\n", "<br />")));
            messageText.setVisibility(VISIBLE);
        }

        // Runs on both paths after the text is set, adding links for web URLs, email addresses,
        // phone numbers and map addresses found in the message.
        Linkify.addLinks(messageText, Linkify.ALL);
        messageText.setLinkTextColor(ContextCompat.getColor(context, R.color.global_dialog_link_text_color));
    }

}
