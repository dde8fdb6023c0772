/*
 * Shows the care team screen in one of two forms: a two-column grid of case managers with chat and
 * video-call buttons, or, when a sender user id has been set, a single expert's photo, name,
 * designation and HTML description. The fragment is the view for a CareTeamIntroController.
 * onCreate builds and registers the controller, onViewCreated binds the views and then calls
 * OnViewLoaded, and the controller calls back through the ICareTeamIntroView methods to supply the
 * list, toggle buttons, and drive permissions and navigation. The launch mode sits in a static
 * field on the controller, so every instance shares it, and releaseController resets it to 0.
 * Appearance depends on the platform application type and on the stored language flag.
 */
package com.selritra.platform.android.ui.twowaychat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.controllers.CareTeamIntroController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;
import com.selritra.mobile.diabetes.views.ICareTeamIntroView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.call.CallActivity;
import com.selritra.platform.android.ui.call.CallReqActivity;
import com.selritra.platform.android.ui.call.CallReqPermissionActivity;
import com.selritra.platform.android.ui.profile.imagecrop.RoundedImageView;
import com.selritra.platform.android.ui.twowaychat.groupchat.ChatActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CareTeamIntroFragment extends Fragment implements ICareTeamIntroView {
    public static final String TAG = "CareTeamIntroFragment";
    private CareTeamIntroController careTeamIntroController;
    private RecyclerView caseManagersRecyclerView;
    private CaseManagersDetailsListAdapter caseManagersAdapter;
    /**
     * Latest list handed over by the controller. It is null until SetCaseManagerDetailsList runs,
     * and OnDestroy clears it again.
     */
    private IWDObjectList caseManagerDetailsList;
    private DsmActivity activity;
    private DsmApplication application;
    private NavigationBar navigationBar;
    private ImageView emptyCaseManagerView;
    private ImageView groupIconImageView;
    private Button chatNowButton;
    private Button videoCallButton;
    private Button closeButton;
    private RelativeLayout careTeamIntroView;
    private RelativeLayout expertDescriptionView;
    private RelativeLayout expertDescriptionHeaderView;
    private WebView expertDescriptionWebView;
    private RoundedImageView expertUserPicImageView;
    private TextView expertUserNameTextView;
    private TextView expertDesignationTextView;
    private ImageView expertImageAndNameView;
    /**
     * An empty value selects the grid form and a non-empty one selects the single-expert form.
     * initViews reads it once to pick the visible panel, so it must be set before the view is
     * created.
     */
    private String sendersUserId = "";
    private ConstraintLayout screenFrameLayout;


    /**
     * The arguments are empty, so initController reads launch mode 0 and stores 2.
     */
    public static CareTeamIntroFragment getInstance() {
        CareTeamIntroFragment fragment = new CareTeamIntroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a value of 1 gives launch mode 1. Any other value, including 0, ends up as mode 2 in
     * initController.
     */
    public static CareTeamIntroFragment getInstance(int launchmode) {
        CareTeamIntroFragment fragment = new CareTeamIntroFragment();
        Bundle extras = new Bundle();
        extras.putInt("LAUNCH_MODE_NAVIGATIONDRAWER",launchmode);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DsmActivity and its application a DsmApplication, or these casts
        // throw ClassCastException. Both are assigned before initController, which registers with
        // the application.
        this.activity = (DsmActivity) getActivity();
        this.application = (DsmApplication) getActivity().getApplication();
        initController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.app_bar_care_team_intro, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen reports the screen name again and
        // logs another analytics event.
        activity.setCurrentScreen("Chat_With_Care_Team");
        logChatScreenEvent();
    }

    private void initViews(View view) {
        //Navigation Bar
        navigationBar = view.findViewById(R.id.global_app_header);
        navigationBar.attachToController();
        // Application type 6 gets a title string of its own, a dark-background text color, a
        // custom toolbar drawable and a tinted back button. Other types get the care team title in
        // the default color.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            navigationBar.setTitle(getResources().getString(R.string.care_team_intro_screen_title));
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));
            navigationBar.mToolbar.setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));
            navigationBar.mToolbar.setElevation(0);
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));
            navigationBar.mBackButton.setTextColor(getResources().getColor(R.color.food_diary_navigation_bar_back_button_color));
        }else {
            navigationBar.setTitle(getResources().getString(R.string.care_team));
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
            navigationBar.mToolbar.setElevation(0);
        }
        // The back arrow and the close button both go through the activity's back handling rather
        // than popping this fragment directly.
        navigationBar.mBackButton.setOnClickListener(view1 -> onBackButtonClicked(view1));

        //Views
        careTeamIntroView = view.findViewById(R.id.care_team_intro_view);
        expertDescriptionView = view.findViewById(R.id.expert_description_view);
        expertDescriptionHeaderView = view.findViewById(R.id.askanexpert_expert_description_header_view);
        expertImageAndNameView = view.findViewById(R.id.askanexpert_imageview_and_name_view);
        expertUserPicImageView = view.findViewById(R.id.askanexpert_imageview_for_userpic_in_description);
        expertUserNameTextView = view.findViewById(R.id.askanexpert_textview_for_user_name);
        expertDesignationTextView = view.findViewById(R.id.askanexpert_textview_for_user_designantion);
        expertDescriptionWebView = view.findViewById(R.id.webview_for_description_about_expert);
        screenFrameLayout = view.findViewById(R.id.care_team_intro_screen_frame_layout);
        caseManagersRecyclerView = view.findViewById(R.id.careteam_details_view);
        emptyCaseManagerView = view.findViewById(R.id.empty_case_manager_view);
        // The adapter is built with whatever list the field holds now, often null, which the
        // adapter shows as zero items. The real list arrives later through UpdateDataSetChange in
        // SetCaseManagerDetailsList.
        this.caseManagersAdapter = new CaseManagersDetailsListAdapter(getActivity(), caseManagerDetailsList);
        caseManagersRecyclerView.setAdapter(caseManagersAdapter);
        groupIconImageView = view.findViewById(R.id.group_icon_image);
        chatNowButton = view.findViewById(R.id.chat_now_button);
        videoCallButton = view.findViewById(R.id.btnVideoCall);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(view1 -> onCloseButtonClicked(view1));
        chatNowButton.setOnClickListener(view1 -> onChatNowButtonClicked(view1));
        videoCallButton.setOnClickListener(view1 -> onVideoButtonClicked(view1));

        //selecting the layoutParams of the parent layout when app language is Spanish
        FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false);
        String applicationLanguage = "en";

        if (flagManagerLookUpDTO != null) {
            applicationLanguage = flagManagerLookUpDTO.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        }
        // For Spanish, the screen frame gets a fixed height taken from a dimension resource,
        // matched case-insensitively, so "ES" also qualifies.
        if (applicationLanguage.equalsIgnoreCase("es")){
            ViewGroup.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.registration_patient_authorization_scrollview_height));
            screenFrameLayout.setLayoutParams(newLayoutParams);
        }

        //Special handling when the senderId is the one with whom user want to chat
        if (!sendersUserId.isEmpty()){
            careTeamIntroView.setVisibility(View.GONE);
            expertDescriptionView.setVisibility(View.VISIBLE);
            navigationBar.setTitle(getResources().getString(R.string.Expert_description_screen_navigationbar_title));
        }else {
            careTeamIntroView.setVisibility(View.VISIBLE);
            expertDescriptionView.setVisibility(View.GONE);
        }

        // Application type 3 hides the image-and-name view inside the description header, recolors
        // the header and hides the close button.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
            expertDescriptionHeaderView.findViewById(R.id.askanexpert_imageview_and_name_view).setVisibility(View.INVISIBLE);
            expertDescriptionHeaderView.setBackgroundColor(getResources().getColor(R.color.munsell_color));
            closeButton.setVisibility(View.INVISIBLE);
        }

        // Application type 1 swaps the image-and-name background and also hides the close button.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1){
            expertImageAndNameView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.food_diary_header_background_bs));
            closeButton.setVisibility(View.INVISIBLE);
        }

        // Called only after every view field above is assigned, so any view callback the
        // controller makes in response finds those fields set.
        careTeamIntroController.OnViewLoaded();

        // Types 1 and 3 show the back arrow. Every other type shows the hamburger with its badge.
        int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        boolean isUsedToHaveHambDrawer = (applicationType == 1 || applicationType == 3);
        if (isUsedToHaveHambDrawer) {
            HideHamburgerAndShowBackIcon();
        } else {
            ShowHamburgerAndHideBackIcon();
        }
    }

    private void onBackButtonClicked(View view) {
        activity.onBackPressed();
    }

    private void onCloseButtonClicked(View view) {
        activity.onBackPressed();
    }

    private void onChatNowButtonClicked(View view) {
        careTeamIntroController.OnChatNowButtonClick();
    }

    private void onVideoButtonClicked(View view) {
        careTeamIntroController.OnVideoButtonClick();
    }

    /**
     * Writes the static mode that NavigateToSendBirdConversationView and releaseController also
     * read. For example, getInstance(1) gives mode 1, while getInstance() finds no key, reads the
     * default 0 and stores 2.
     */
    private void initController() {
        Bundle launchMode = getArguments();
        if (launchMode != null && launchMode.getInt("LAUNCH_MODE_NAVIGATIONDRAWER",0) == 1){
            CareTeamIntroController.mLaunchMode = 1;
        }else {
            CareTeamIntroController.mLaunchMode = 2;
        }
        careTeamIntroController = new CareTeamIntroController(this, CareTeamIntroController.mLaunchMode);
        // Registered under the same key that releaseController later removes.
        application.registerController("CareTeamIntroController", careTeamIntroController);
    }

    /**
     * In grid form the list is shown in two columns. Otherwise the list is searched for the entry
     * whose UserID matches sendersUserId, and that entry fills the expert description panel.
     */
    @Override
    public void SetCaseManagerDetailsList(final IWDObjectList caseManagerDetailsList, String filter) {
        this.caseManagerDetailsList = caseManagerDetailsList;
        //common code to show caseManager/group chat screen
        if (sendersUserId.isEmpty()){
            caseManagersRecyclerView.setVisibility(View.VISIBLE);
            emptyCaseManagerView.setVisibility(View.GONE);
            caseManagersAdapter.UpdateDataSetChange(caseManagerDetailsList);
            // The count is captured when the list arrives, so the span lookup reflects this list
            // only. With 5 items, positions 0 to 3 take one column each and position 4 takes both.
            // With 4 items, every position takes one column.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            final int itemCount = caseManagerDetailsList.Count();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return itemCount % 2 == 1 && position == itemCount - 1 ? 2 : 1;
                }
            });
            caseManagersRecyclerView.setLayoutManager(layoutManager);
        }else {
            //Case to show expert details and its description.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
                if (this.caseManagerDetailsList != null && this.caseManagerDetailsList.Count() > 0) {
                    ExpertDetailsDTO expertDetailsDTO = (ExpertDetailsDTO) caseManagerDetailsList.GetItem(0);
                    // UserID is turned into a string so it can be compared with the stored id
                    // text.
                    if (sendersUserId.equals(String.valueOf(expertDetailsDTO.UserID))) {
                        ImageLoader.load(getContext(), expertUserPicImageView, expertDetailsDTO.ImageURL);
                        String expertUserName = expertDetailsDTO.UserFirstName.concat(" ").concat(expertDetailsDTO.UserLastName);
                        expertUserNameTextView.setText(expertUserName);
                        // The designation, font size, client and description are set only when
                        // DesignationLine1 is present. The photo and name above are set either
                        // way.
                        if (expertDetailsDTO.DesignationLine1 != null){
                            // For lines "A" and "B" the text is "A\nB". When DesignationLine2 is
                            // null, only "A" is shown.
                            String designantionLine = expertDetailsDTO.DesignationLine2 != null ? expertDetailsDTO.DesignationLine1.concat("\n").concat(expertDetailsDTO.DesignationLine2) : expertDetailsDTO.DesignationLine1;
                            expertDesignationTextView.setText(designantionLine);
                            // The dimension resolves to pixels and is truncated to an int, which
                            // is then used as the WebView's default font size.
                            expertDescriptionWebView.getSettings().setDefaultFontSize((int)getResources().getDimension(R.dimen.global_default_textSize_32px));
                            // Both overrides just defer to the base class. Having any
                            // WebViewClient set keeps link navigation inside this WebView instead
                            // of passing it to another app.
                            expertDescriptionWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView webView, String url) {
                                    super.onPageFinished(webView, url);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return super.shouldOverrideUrlLoading(view, url);
                                }
                            });
                            String expertDescriptionText = expertDetailsDTO.Description;
                            // Wraps the description in a page that links the bundled asset
                            // stylesheet and zeroes the body padding.
                            String html = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"><style>" +
                                    "body {padding:0;}" +
                                    "</style></head><body>" +
                                    expertDescriptionText +
                                    "</body></html>";
                            // Every `<div style="margin:0;">` in the description is rewritten to
                            // `<div style="padding:0 16px;">`, which adds 16px side padding to
                            // those blocks.
                            String data = html.replace("<div style=\"margin:0;\">",
                                    "<div style=\"padding:0 16px;\">");
                            // A missing description pops the back stack instead of loading a page.
                            if (expertDetailsDTO.Description == null){
                                getActivity().getSupportFragmentManager().popBackStack();
                            }else {
                                expertDescriptionWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                            }
                        }
                    }
                }
            }else {
                // Other application types scan the whole list. Each matching entry rewrites the
                // panel, so the last match is what stays visible.
                if (this.caseManagerDetailsList != null && this.caseManagerDetailsList.Count() > 0) {
                    for (int index = 0; index < caseManagerDetailsList.Count(); index++) {
                        ExpertDetailsDTO expertDetailsDTO = (ExpertDetailsDTO) caseManagerDetailsList.GetItem(index);
                        if (sendersUserId.equals(String.valueOf(expertDetailsDTO.UserID))) {
                            ImageLoader.load(getContext(), expertUserPicImageView, expertDetailsDTO.ImageURL);
                            String expertUserName = expertDetailsDTO.UserFirstName.concat(" ").concat(expertDetailsDTO.UserLastName);
                            expertUserNameTextView.setText(expertUserName);
                            if (expertDetailsDTO.DesignationLine1 != null) {
                                String designantionLine = expertDetailsDTO.DesignationLine2 != null ? expertDetailsDTO.DesignationLine1.concat("\n").concat(expertDetailsDTO.DesignationLine2) : expertDetailsDTO.DesignationLine1;
                                expertDesignationTextView.setText(designantionLine);
                                expertDescriptionWebView.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.global_default_textSize_32px));
                                expertDescriptionWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView webView, String url) {
                                        super.onPageFinished(webView, url);
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        return super.shouldOverrideUrlLoading(view, url);
                                    }
                                });
                                String expertDescriptionText = expertDetailsDTO.Description;
                                String html = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"><style>" +
                                        "body {padding:0;}" +
                                        "</style></head><body>" +
                                        expertDescriptionText +
                                        "</body></html>";
                                String data = html.replace("<div style=\"margin:0;\">",
                                        "<div style=\"padding:0 16px;\">");
                                if (expertDetailsDTO.Description == null) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                } else {
                                    expertDescriptionWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void NavigateToSendBirdConversationView(){
        // Only launch mode 1 hosted inside a ChatActivity switches to the group chat screen. In
        // every other case the call does nothing.
        if (CareTeamIntroController.mLaunchMode == 1)
            if (getActivity() instanceof ChatActivity)
                ((ChatActivity)getActivity()).showGroupChatScreen();
    }

    @Override
    public void showPermissionDeniedDialogue(String title, String description, String permission) {

    }

    @Override
    public void ShowEmptyCaseManagerView() {
        // Hides the grid and shows the empty-state image in its place.
        caseManagersRecyclerView.setVisibility(View.GONE);
        emptyCaseManagerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequestCallPopupDialogue() {
        // Request code 65 is the one onActivityResult checks before asking the controller to go on
        // to the call request screen.
        startActivityForResult(new Intent(activity,CallReqPermissionActivity.class), 65);
    }


    @Override
    public void navigateToRequestCallScreen() {
        // The host activity is finished after starting the call request screen, so back from there
        // does not return here.
        Intent intent = new Intent(activity, CallReqActivity.class);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Collects only the mandatory call permissions that are not yet granted. For example, if the
     * camera is granted and the microphone is not, only the microphone is requested.
     */
    @Override
    public void checkCameraMicrophonePermission() {
        ArrayList<String> permissionsNotGranted = new ArrayList<>();
        for (String permission : CallActivity.MANDATORY_PERMISSIONS) {
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }
        // Request code 78 matches the case in onRequestPermissionsResult. When nothing is missing,
        // the controller is told true at once and no dialog appears.
        if (permissionsNotGranted.size() > 0) {
            requestPermissions(permissionsNotGranted.toArray(new String[0]), 78);
        } else {
            careTeamIntroController.GetPermissionForCameraAndMicrophone(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code are ignored.
        switch (requestCode) {

            case 78:
                // The result is true only if every entry was granted. An empty grantResults array
                // makes it false.
                boolean isGranted = grantResults.length > 0;
                // For example, GRANTED followed by DENIED leaves isGranted false.
                for (int grantResult : grantResults) {
                    isGranted = isGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
                }
                careTeamIntroController.GetPermissionForCameraAndMicrophone(isGranted);
                break;
        }
    }

    @Override
    public void ShowVideoCallButton() {
        videoCallButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideVideoCallButton() {
        videoCallButton.setVisibility(View.GONE);
    }

    /**
     * Not a Fragment override, so the host must call it. The controller is released only if it
     * still exists and is not already being destroyed.
     */
    public void onBackPressed() {
        if (careTeamIntroController != null && !careTeamIntroController.IsDestroying())
            releaseController();
    }

    /**
     * Unregisters the controller, resets the shared static launch mode to 0 and pops this fragment
     * off the activity's back stack.
     */
    private void releaseController() {
        application.removeController("CareTeamIntroController");
        CareTeamIntroController.mLaunchMode = 0;
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public Presenter GetPresenter() {
        return careTeamIntroController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void ShowHamburgerAndHideBackIcon() {
        navigationBar.mBackButton.setVisibility(View.GONE);
        navigationBar.mGnbButton.setVisibility(View.VISIBLE);
        // On application type 6 the hamburger icon is tinted white with MULTIPLY.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
            navigationBar.mGnbButton.setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.white), PorterDuff.Mode.MULTIPLY);
        navigationBar.mGnbBadgeTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideHamburgerAndShowBackIcon() {
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mGnbButton.setVisibility(View.GONE);
        navigationBar.mGnbBadgeTextView.setVisibility(View.GONE);
    }

    @Override
    public void ShowChatNowButton() {
        chatNowButton.setVisibility(View.VISIBLE);
        // While the chat button is shown, the close button carries the chat-now label. It is
        // visible only on application type 6.
        closeButton.setText(R.string.Care_Team_Intro_View_ChatNow_Button);
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void HideChatNowButton() {
        chatNowButton.setVisibility(View.GONE);
        // Restores the close label. Visibility follows the same application type 6 rule as
        // ShowChatNowButton.
        closeButton.setText(R.string.LBL_CLOSE);
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must not be null, because initViews and SetCaseManagerDetailsList call isEmpty on it.
     */
    public void setSendersUserId (String userId) {
        sendersUserId = userId;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns early when onCreate never ran, since application is still null then. Otherwise it
     * drops the controller, adapter, list and navigation bar references held by this fragment.
     */
    @Override
    public void OnDestroy() {
        if (this.application == null)
            return;
        if(this.careTeamIntroController != null){
        this.careTeamIntroController = null;
        }
        caseManagersRecyclerView = null;
        caseManagersAdapter = null;
        caseManagerDetailsList = null;
        navigationBar = null;
    }

    /**
     * Logs the event under a fixed name with action "click" and the screen label as parameters.
     */
    private void logChatScreenEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Chat_With_Care_Team");
        DsmAnalyticsUtils.getInstance(getContext()).logEvent("Chat_CareTeamIntro_View", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts, so RESULT_OK or a custom code both
        // continue to the call request screen.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 65) {
            careTeamIntroController.NavigateToRequestCallScreen();
        }
    }
}
