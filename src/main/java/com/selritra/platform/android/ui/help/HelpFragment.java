/*
 * Hosts the help menu and the help video list in one layout and shows one at a time.
 * ShowHelpListView fills a scrollable menu built by ViewUtils, while SetHelpVideoList fills a
 * RecyclerView through HelpListAdapter. A HelpController shared through the application registry
 * under "HelpController" drives the screen, calling back the Show methods to switch lists, set the
 * title, and launch video, web, contact, share and FAQ screens, several of which log an analytics
 * event first. The navigation bar belongs to the host SuperBaseActivity; this fragment installs it
 * from its own layout and toggles its back, drawer and badge views depending on whether the host
 * uses a bottom bar.
 */
package com.selritra.platform.android.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HelpController;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.views.IHelpView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.MenuListItemClickListener;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HelpFragment extends Fragment implements IHelpView
{

    public static final String TAG = "HelpFragment";
    private RecyclerView recyclerView;
    private HelpListAdapter adapter;
    private HelpController controller;
    private NavigationBar navigationBar;
    private ScrollView scrollView;
    private LinearLayout listLayout;
    private View selfLayout;
    /**
     * Host activity cast once in onCreate; used for bottom-bar checks and analytics.
     */
    private SuperBaseActivity activity;
    private DsmApplication application;
    public static Fragment getInstance() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are taken before initController, which needs the application registry.
        activity = ((SuperBaseActivity)getActivity());
        application = (DsmApplication)getActivity().getApplication();
        initController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are wired in onViewCreated, not here.
        return inflater.inflate(R.layout.app_bar_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null)
        {
            // When the back button is showing, the drawer icon and badge are kept hidden, and the
            // rows are redrawn so changes such as viewed status appear.
            if (navigationBar.mBackButton.getVisibility()==View.VISIBLE) {
                navigationBar.HideDrawerIcon();
                navigationBar.HideBadgeCount();
            }
            adapter.notifyDataSetChanged();
        }
        ((DsmActivity) getActivity()).setCurrentScreen("Help");
        // Registers this fragment as the application's current one each time it returns to the
        // foreground.
        application.setCurrentFragment(this);
        if (navigationBar.mGnbButton!=null) {
            // In bottom-bar mode the drawer icon and badge are hidden on every resume.
            if (((SuperBaseActivity) getActivity()).isBottomBar()) {
                navigationBar.HideDrawerIcon();
                navigationBar.HideBadgeCount();
            }
        }
    }

    private void initController() {
        controller = new HelpController(this);
        // The registry lookup replaces the controller just created, so a registered controller
        // object is reused across fragment instances.
        controller = (HelpController)application.getController("HelpController");
        if(controller == null)
        {
            controller = new HelpController(this);
            application.registerController("HelpController", controller);
        }
        else
        {
            // The fragment the reused controller last served, read before the controller is
            // pointed at this one.
            HelpFragment fragment = (HelpFragment) controller.GetView();

            controller.SetView(this);

            // If that earlier fragment is not being removed, one entry is popped from the
            // activity's framework fragment manager back stack.
            if(null != fragment && !fragment.isRemoving())
            {
                getActivity().getFragmentManager().popBackStack();
            }
        }
    }

    private void initViews(View view) {
        //Set NavigationBar
        ((SuperBaseActivity) getActivity()).mNavigationBar = (NavigationBar) view.findViewById(R.id.global_app_header);
        ((SuperBaseActivity) getActivity()).mNavigationBar.attachToController();
        navigationBar = ((SuperBaseActivity) getActivity()).mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SuperBaseActivity) getActivity()).gnbButtonClicked();
                    }
                });
        // Only bottom-bar hosts get a back button, which forwards to the activity's back handling.
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    });
        }

        //selfLayout
        selfLayout = view.findViewById(R.id.help_relativelayout_for_itself);
        //recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.help_listview_for_helpitemslist);
        // Built with the controller resolved in initController, so onCreate must have run first;
        // the adapter starts empty.
        adapter = new HelpListAdapter(getContext(), controller);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //help list view
        scrollView = (ScrollView)view.findViewById(R.id.help_list_parent_layout);
        listLayout = (LinearLayout)view.findViewById(R.id.help_list_layout);
        // Called after every view field is set, because the Show methods it can trigger use
        // scrollView, recyclerView and listLayout.
        controller.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        this.navigationBar.setTitle(title);
    }

    @Override
    public void ShowHelpListView(IWDObjectList itemLists) {
        // Switches to the menu by showing the scroll view and hiding the video list, the reverse
        // of SetHelpVideoList.
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Old rows are removed first so a repeated call does not stack a second copy of the menu.
        listLayout.removeAllViews();
        ViewUtils.AddMenuListToLayout(getContext(), listLayout, itemLists, new MenuListItemClickListener()
        {
            @Override
            public void OnMenuListItemClick(int sectionPosition, int itemPosition)
            {
                // Forwards the tapped section and item indexes to the controller.
                controller.OnHelpItemClick(sectionPosition, itemPosition);
            }
        });
        // With a bottom bar the back button stays and the drawer icon and badge stay hidden.
        // Otherwise, when the drawer button was hidden by SetHelpVideoList, it returns in place of
        // the back button and the badge count is refreshed.
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        } else {
            if (navigationBar.mGnbButton.getVisibility() == View.GONE) {
                navigationBar.mBackButton.setVisibility(View.GONE);
                navigationBar.mGnbButton.setVisibility(View.VISIBLE);
                // The bar's presenter is attached first if missing, since the cast and call below
                // need it.
                if (navigationBar.GetPresenter() == null) {
                    navigationBar.attachToController();
                }
                ((NavigationBarController) navigationBar.GetPresenter()).ShowOrHideGnbNotificationCount();
            }
        }
    }

    @Override
    public void SetHelpVideoList(IWDObjectList videoItemLists) {
        logHelpVideoView();
        // In bottom-bar mode the host must be a MoreNavActivity, or the cast below throws
        // ClassCastException.
        if (getActivity()!=null) {
            if (activity.isBottomBar()) {
                ((MoreNavActivity) getActivity()).helpVideoListIsClicked();
            }
        }
        // Switches to the video list and shows a back button in place of the drawer button and
        // badge; outside bottom-bar mode ShowHelpListView undoes this.
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.updateDataSet(videoItemLists);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mGnbBadgeTextView.setVisibility(View.GONE);
        navigationBar.mGnbButton.setVisibility(View.GONE);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Attaches the bar's presenter on first request, so callers get a bar with a presenter
        // bound.
        if (navigationBar.GetPresenter() == null)
            navigationBar.attachToController();
        return navigationBar;
    }

    /**
     * Not a Fragment override, so the host must call it. Back is ignored once the controller is
     * null or reports IsDestroying.
     */
    public void onBackPressed()
    {
        if(controller!=null && !controller.IsDestroying())
        {
            this.controller.OnBackButtonClick();
        }
    }

    @Override
    public void ShowVideo(String url, int type) {
        // Hands the video URL to the player screen under the extra key "url".
        Intent intent = new Intent(getActivity(), VimeoPlayerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void ShowHybridView(String content, String title, int launchMode) {
        logAboutView();
        // Passes inline content rather than a URL, plus a fixed white navigation-bar colour.
        Intent intent = new Intent(getActivity().getApplicationContext(), DsmHybridActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        intent.putExtra("INTENT_EXTRA_CONTENT", content);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        intent.putExtra("INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND", "#FFFFFF");
        startActivity(intent);
    }

    @Override
    public void ShowUserGuideView(String url, String title, int launchMode) {
        logUserGuideView();
        try {
            // The document URL is percent-encoded and appended as the viewer's url parameter, so
            // its own query characters are not read as the viewer's: ':' becomes %3A, '/' becomes
            // %2F and a space becomes '+'.
            String google_doc_view_path = "https://docs.google.com/gview?embedded=true&url=";
            String google_doc_view_url = google_doc_view_path + URLEncoder.encode(url, "UTF-8");
            Intent intent = new Intent(getContext().getApplicationContext(), DsmHybridActivity.class);
            intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
            intent.putExtra("INTENT_EXTRA_URL", google_doc_view_url);
            intent.putExtra("INTENT_EXTRA_TITLE", title);
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected.
            // If it did run, only the stack trace would be printed and no screen would open.
            e.printStackTrace();
        }
    }

    @Override
    public void ShowTermsOfUseView(String url, String title, int launchMode) {
        // launchMode picks the analytics event: 21 logs privacy policy, 20 logs terms of use, 25
        // logs notice of privacy practices. Any other value opens the page without logging.
        if (launchMode == 21) {
            logPrivacyPolicyView();
        } else if (launchMode == 20) {
            logTermsOfUseView();
        } else if (launchMode == 25) {
            logNoticePrivacyPracticesView();
        }
        Intent intent = new Intent(getContext().getApplicationContext(), DsmHybridActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        startActivity(intent);
    }

    @Override
    public void ShowContactUsView() {
        // The contact screen opens with no extras.
        Intent intent = new Intent(application, ContactUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowUserFeedbackView() {
        Intent intent = new Intent(application, ContactUsConsumerActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowShareWithFriend(String contnet) {
        // Builds a plain-text share intent carrying the given text and starts it directly, without
        // wrapping it in a chooser.
        Intent sendIntent = ShareCompat.IntentBuilder.from(getActivity())
                .setText(contnet)
                .setType("text/plain")
                .getIntent();
        startActivity(sendIntent);
    }

    @Override
    public void ShowHelpFaqView(String title) {
        // The title goes to FAQListActivity, which shows it and passes it on to the answer screen.
        Intent intent = new Intent(application, FAQListActivity.class);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        startActivity(intent);
    }

    /**
     * Each log method below follows one pattern. It builds a click action with a "Help:..." label
     * and sets the user property only when both external ids are present. It then logs through the
     * host activity's analytics instance rather than the DsmAnalyticsUtils instance used for the
     * property.
     */
    private void logUserGuideView() {
        String logActionLabel = "Help" + ":User_Guide";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);


        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        activity.getAnalyticsInstance().logEvent("Help_UserGuide_View", logParams);
    }


    private void logAboutView() {
        String logActionLabel = "Help" + ":About";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);


        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        activity.getAnalyticsInstance().logEvent("Help_About_View", logParams);
    }

    private void logPrivacyPolicyView() {
        String logActionLabel = "Help" + ":Privacy_Policy";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);


        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        activity.getAnalyticsInstance().logEvent("Help_PrivacyPolicy_View", logParams);
    }

    private void logTermsOfUseView() {
        String logActionLabel = "Help" + ":Terms_of_Use";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);


        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        activity.getAnalyticsInstance().logEvent("Help_TermsOfUse_View", logParams);
    }

    private void logNoticePrivacyPracticesView() {
        String logActionLabel = "Help" + ":Notice_of_Privacy_Practices";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);


        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        activity.getAnalyticsInstance().logEvent("Help_NoticeOfPrivacyPractices_View", logParams);
    }

    private void logHelpVideoView() {
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getActivity());
        // Uses a logEvent overload that takes the context, action, category and label directly,
        // with no user-property step.
        dsmAnalyticsUtils.logEvent(getActivity(), "click", "Help", "Help_Video");
    }

    @Override
    public void onDestroy() {
        // Local cleanup runs before the Fragment superclass's onDestroy.
        this.OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // Clears references and unbinds the root layout's views through ViewUtils. After this,
        // onBackPressed does nothing because controller is null.
        this.controller = null;
        recyclerView = null;
        adapter = null;
        ViewUtils.UnbindReferences(this.selfLayout);
        this.selfLayout = null;
    }
}
