/*
 * Shows a curriculum list of learning-library items and acts as the passive view for one of two
 * presenters: a DPP controller when the mobile platform reports application type 6, otherwise the
 * standard curriculum controller. During onCreate the activity reads launch parameters from the
 * intent, builds and registers the chosen controller, inflates the matching layout and calls
 * OnViewLoaded. From then on the controller drives the screen through the ICurriculumListView
 * methods, which set the list, headers, lesson intro, dialogs and navigation. User actions are
 * sent back to whichever controller isDpp selects. Notifications are registered on start,
 * unregistered on stop and refreshed on resume, and destruction removes the controller
 * registration and drops view references.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CurriculumListController;
import com.selritra.mobile.diabetes.controllers.DPPCurriculumListController;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.views.ICurriculumListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class CurriculumListActivity extends DsmActivity implements ICurriculumListView
{
    private RelativeLayout actionPlanLayout;
    /**
     * Id last passed to ShowHangoutView, reset to an empty string in initViews; the handout and
     * action plan click handlers give it to the DPP controller to build their URLs.
     */
    private String handoutId;
    private ImageView aadeLogoImageView;
    private TextView poweredByTextView;
    /**
     * Only one of these two controllers is created, chosen by isDpp; the other stays null, which
     * is why every call site branches on isDpp.
     */
    private CurriculumListController curriculumController;
    private DPPCurriculumListController dppCurriculumController;
    private NavigationBar navigationBar;
    private RelativeLayout topicsHeaderLayout;
    private View topicHeaderSeparatorView;
    private RelativeLayout courseHeaderLayout;
    private ImageView courseHeaderImageView;
    private TextView courseHeaderTitleTextView;
    private TextView courseHeaderTimeTextView;
    private TextView courseHeaderSubTitleTextView;
    private ProgressBar lessonHeaderProgressBar;
    private RelativeLayout courseListNewLayout;
    private TextView newCourseTitleTextView;
    private TextView newCourseSubTitleTextView;
    private ProgressBar newCourseProgressBar;
    private ImageView newCourseImageView;
    private RecyclerView topicsRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CurriculumListAdapter adapter;
    /**
     * Cancelled with interruption in OnDestroy when it is set and not already cancelled.
     */
    private AsyncTask<String, Void, Bitmap> imageLoadTask;
    private LearningLibraryController learningLibraryController;
    /**
     * Taken from the intent extra and passed to both the controller and the list adapter;
     * getStringExtra yields null when the caller did not supply it.
     */
    private String curriculumId;

    private RelativeLayout lessonIntroView;
    private ImageView lessonIntroImageView;
    private TextView lessonIntroTitleTextView;
    private TextView lessonIntroTimeTextView;

    private ProgressBar lessonIntroProgressBar;
    /**
     * Intent extra keys read by initControllers; callers that start this activity put the launch
     * mode, indices and curriculum id under these names.
     */
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";
    public static final String INTENT_EXTRA_TOPIC_INDEX = "INTENT_EXTRA_TOPIC_INDEX";
    public static final String INTENT_EXTRA_COURSE_INDEX = "INTENT_EXTRA_COURSE_INDEX";
    public static final String INTENT_EXTRA_LESSON_INDEX = "INTENT_EXTRA_LESSON_INDEX";
    public static final String INTENT_EXTRA_CURRICULUM_ID = "INTENT_EXTRA_CURRICULUM_ID";
    /**
     * Set by initControllers before initViews runs, so the layout choice and every later
     * controller dispatch see the final value.
     */
    private boolean isDpp = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When this inherited flag is set the activity finishes before any controller or view
        // exists; Android then goes straight to onDestroy without onStart or onResume, and
        // OnDestroy copes because each step it takes is null-checked or name-based.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // Order matters: initControllers sets isDpp and creates the controller that initViews
        // selects a layout for and finally calls OnViewLoaded on.
        initControllers();
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the unregister call in onStop, so the controller only receives notifications
        // while the activity is visible.
        if (isDpp)
        {
            dppCurriculumController.RegisterNotifications();
        }
        else
        {
            curriculumController.RegisterNotifications();
        }
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        if (isDpp)
        {
            dppCurriculumController.UnRegisterNotifications();
        }
        else
        {
            curriculumController.UnRegisterNotifications();
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        if (isDpp)
        {
            // Runs on every resume, including returns from LessonActivity and PopUpDialog, so the
            // controller can refresh the screen after those screens close.
            dppCurriculumController.OnViewUpdate();
        }
        else
        {
            curriculumController.OnViewUpdate();
        }
        setCurrentScreen("Curriculum");
    }
    private void initViews()
    {
        if (isDpp)
        {
            // The two layouts share view ids; the course header time text view is looked up only
            // for the non-DPP layout below.
            setContentView(R.layout.activity_dppcurriculum_list);
        }
        else
        {
            setContentView(R.layout.activity_curriculum_list);
        }
        // Cleared until the controller supplies a handout through ShowHangoutView.
        handoutId = "";
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // A blank title is shown until the controller calls SetNavigationBarTitle.
        navigationBar.setTitle(" ");
        // The header back button goes through onBackPressed, so it follows the same
        // controller-driven back logic as the system back key.
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        topicsHeaderLayout = (RelativeLayout) findViewById(R.id.relative_layout_for_topics_header_view);
        topicHeaderSeparatorView = findViewById(R.id.relative_layout_for_header_view_seperator);
        courseHeaderLayout = (RelativeLayout) findViewById(R.id.relative_layout_for_course_header_view);
        courseHeaderImageView = (ImageView) findViewById(R.id.curriculum_course_header_image_view);
        courseHeaderTitleTextView = (TextView) findViewById(R.id.curriculum_course_header_title_text_view);
        // In DPP mode this field stays null; ShowCurriculumLessonHeaderView writes to it only when
        // isDpp is false and puts the short description in the subtitle instead.
        if (!isDpp)
        {
            courseHeaderTimeTextView = (TextView) findViewById(R.id.curriculum_course_header_time_text_view);
        }
        courseHeaderSubTitleTextView = (TextView) findViewById(R.id.curriculum_course_header_sub_title_text_view);
        lessonHeaderProgressBar = (ProgressBar) findViewById(R.id.curriculum_topic_list_item_image_progress_bar);
        topicsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_curriculum_topics_and_courses_list);
        // Tells the RecyclerView that adapter content changes do not change its own size, which
        // lets it skip re-measuring itself.
        topicsRecyclerView.setHasFixedSize(true);

        lessonIntroView = (RelativeLayout) findViewById(R.id.curriculum_lesson_intro_view);
        // The intro next button tests the application type directly instead of reading isDpp; both
        // use the same check from initControllers, so they pick the same controller.
        Button introStartButton = (Button) lessonIntroView.findViewById(R.id.curriculum_lesson_intro_view_next_button);
        introStartButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // application type 6 is the DPP application
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
                {
                    dppCurriculumController.OnLessonIntroNextButtonClick();
                }
                else
                {
                    curriculumController.OnLessonIntroNextButtonClick();
                }
            }
        });
        lessonIntroImageView = (ImageView) lessonIntroView.findViewById(R.id.curriculum_lesson_intro_rx_image_view);
        lessonIntroTitleTextView = (TextView) lessonIntroView.findViewById(R.id.curriculum_lesson_intro_rx_lesson_title);
        lessonIntroTimeTextView = (TextView) lessonIntroView.findViewById(R.id.curriculum_lesson_intro_rx_estimated_time);
        lessonIntroProgressBar = (ProgressBar) lessonIntroView.findViewById(R.id.curriculum_lesson_intro_progress_bar);
        // The new course layout reuses the course header view ids; activity-level findViewById
        // returns the first match in the tree, so these lookups are scoped to this layout to reach
        // its own copies.
        courseListNewLayout = (RelativeLayout) findViewById(R.id.curriculum_topics_courses_list_new_layout);
        newCourseTitleTextView = (TextView) courseListNewLayout.findViewById(R.id.curriculum_course_header_title_text_view);
        newCourseSubTitleTextView = (TextView) courseListNewLayout.findViewById(R.id.curriculum_course_header_sub_title_text_view);
        newCourseProgressBar = (ProgressBar) courseListNewLayout.findViewById(R.id.curriculum_topic_list_item_image_progress_bar);
        newCourseImageView = (ImageView) courseListNewLayout.findViewById(R.id.curriculum_course_header_image_view);
        aadeLogoImageView = (ImageView) findViewById(R.id.curriculum_lesson_intro_rx_aade_image_vie);
        poweredByTextView = (TextView) findViewById(R.id.curriculum_lesson_intro_rx_powered_by);
        actionPlanLayout = (RelativeLayout) findViewById(R.id.handout_action_plan_relative_layout);
        RelativeLayout handout = (RelativeLayout) findViewById(R.id.handout_relative_layout);
        // Opens the handout URL built from the current handoutId in an external viewer through an
        // ACTION_VIEW intent.
        handout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = dppCurriculumController.GetHandoutUrl(handoutId);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        RelativeLayout actionPlan = (RelativeLayout) findViewById(R.id.action_plan_relative_layout);
        // Same pattern as the handout click, but asks the DPP controller for the action plan URL
        // of the same handoutId.
        actionPlan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = dppCurriculumController.GetActionPlanUrl(handoutId);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        // Called last because the controller may respond at once through the Show and Hide
        // methods, which need every view field above already bound.
        if (isDpp)
        {
            dppCurriculumController.OnViewLoaded();
        }
        else
        {
            curriculumController.OnViewLoaded();
        }
    }

    /**
     * Decides DPP mode and builds the matching controller from intent extras. Absent extras
     * default to launch mode 0 and index -1. The topic index reaches only the standard controller,
     * because the DPP constructor takes no topic index.
     */
    private void initControllers()
    {
        // application type 6 is the DPP application
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
        {
            isDpp = true;
        }

        int launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        int topicIndex = getIntent().getIntExtra(INTENT_EXTRA_TOPIC_INDEX, -1);
        int courseIndex = getIntent().getIntExtra(INTENT_EXTRA_COURSE_INDEX, -1);
        int lessonIndex = getIntent().getIntExtra(INTENT_EXTRA_LESSON_INDEX, -1);
        curriculumId = getIntent().getStringExtra(INTENT_EXTRA_CURRICULUM_ID);

        // Fetched from the application by name and may be null; NavigateToPreviousView checks it
        // before deciding how to leave.
        learningLibraryController = (LearningLibraryController) mDsmApplication.getController("LearningLibraryController");
        if (isDpp)
        {
            dppCurriculumController = new DPPCurriculumListController(this, curriculumId, launchMode, courseIndex, lessonIndex);
            // Registered under a fixed name so the application can find it, and so OnDestroy can
            // remove it by the same name.
            mDsmApplication.registerController("DPPCurriculumListController", dppCurriculumController);
        }
        else
        {
            curriculumController = new CurriculumListController(this, curriculumId, launchMode, topicIndex, courseIndex, lessonIndex);
            mDsmApplication.registerController("CurriculumListController", curriculumController);
        }
    }

    /**
     * Builds a new layout manager and adapter on each call, replacing any previous ones; list taps
     * send their adapter position back to the active controller.
     */
    @Override
    public void ShowCurriculumListView(IWDObjectList learningLibraryDTOs)
    {
        layoutManager = new LinearLayoutManager(this);
        topicsRecyclerView.setLayoutManager(layoutManager);

        adapter = new CurriculumListAdapter(this, learningLibraryDTOs, new ListItemClickListener()
        {
            @Override
            public void onListItemClick(int position)
            {
                if (isDpp)
                {
                    dppCurriculumController.OnCurriculumListItemClick(position);
                }
                else
                {
                    curriculumController.OnCurriculumListItemClick(position);
                }
            }

            // Returns false, so long clicks are not consumed and trigger no controller action.
            @Override
            public boolean onListItemLongClick(int selectedItem)
            {
                return false;
            }

        }, curriculumId);
        adapter.UpdateDataSet(learningLibraryDTOs);
        topicsRecyclerView.setAdapter(adapter);
    }

    /**
     * The topic header and its separator are kept opposite: showing the header hides the
     * separator, and the hide method below reverses both.
     */
    @Override
    public void ShowCurriculumTopicHeaderView()
    {
        topicsHeaderLayout.setVisibility(View.VISIBLE);
        topicHeaderSeparatorView.setVisibility(View.GONE);
    }

    @Override
    public void HideCurriculumTopicHeaderView()
    {
        topicsHeaderLayout.setVisibility(View.GONE);
        topicHeaderSeparatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the course header with its spinner and hides the alternate course layout. For a
     * non-empty ImageUrl the URL is the download base, the platform label, '/', then "dpp/" in DPP
     * mode, then the image path. For example, label X and path a.png give base + "X/dpp/a.png"
     * under DPP. The spinner is hidden only after a successful load, so it stays visible on error
     * or when ImageUrl is null or empty.
     */
    @Override
    public void ShowCurriculumLessonHeaderView(LearningLibraryDTO headerItem)
    {
        courseHeaderLayout.setVisibility(View.VISIBLE);
        lessonHeaderProgressBar.setVisibility(View.VISIBLE);
        courseListNewLayout.setVisibility(View.GONE);
        newCourseProgressBar.setVisibility(View.GONE);
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(headerItem.ImageUrl))
        {
            // Declared final because the measure callback reads it after this method has returned.
            final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            if (isDpp)
            {
                urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString("dpp/")
                        .AppendString(headerItem.ImageUrl);
            }
            else
            {
                urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString(headerItem.ImageUrl);
            }

            // The image width is not known until layout, so the resized URL is built inside the
            // measure callback with the measured width.
            ViewUtils.getViewWidth(courseHeaderImageView, new ViewUtils.Callback()
            {
                @Override
                public void onMeasure(int width)
                {
                    String url = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                    ImageLoader.load(CurriculumListActivity.this, courseHeaderImageView, url, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            lessonHeaderProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError()
                        {

                        }
                    });
                }
            });
        }
        courseHeaderTitleTextView.setText(headerItem.Title);
        // In DPP mode the short description goes to the subtitle, because the time text view was
        // never looked up for that layout.
        if (!isDpp)
        {
            courseHeaderTimeTextView.setText(headerItem.ShortDescription);
        }
        else
        {
            courseHeaderSubTitleTextView.setText(headerItem.ShortDescription);
        }
    }

    /**
     * Shows the alternate course layout and hides the lesson header. The image URL here never gets
     * the "dpp/" segment, whatever isDpp is. The subtitle is always hidden, and the spinner stays
     * up unless the image loads successfully.
     */
    @Override
    public void ShowCurriculumCourseHeaderView(LearningLibraryDTO headerItem)
    {
        courseHeaderLayout.setVisibility(View.GONE);
        lessonHeaderProgressBar.setVisibility(View.GONE);
        courseListNewLayout.setVisibility(View.VISIBLE);
        newCourseProgressBar.setVisibility(View.VISIBLE);
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(headerItem.ImageUrl))
        {
            final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                    .AppendChar('/')
                    .AppendString(headerItem.ImageUrl);

            ViewUtils.getViewWidth(newCourseImageView, new ViewUtils.Callback()
            {
                @Override
                public void onMeasure(int width)
                {
                    String url = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                    ImageLoader.load(CurriculumListActivity.this, newCourseImageView, url, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            newCourseProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError()
                        {

                        }
                    });
                }
            });
        }
        newCourseTitleTextView.setText(headerItem.Title);
        newCourseSubTitleTextView.setVisibility(View.GONE);
    }

    /**
     * Hides both course header variants; their spinners keep whatever visibility they last had.
     */
    @Override
    public void HideCurriculumCourseHeaderView()
    {
        courseHeaderLayout.setVisibility(View.GONE);
        courseListNewLayout.setVisibility(View.GONE);
    }

    /**
     * The literal key matches INTENT_EXTRA_LAUNCH_MODE, which LessonActivity reads to learn how
     * the lesson was opened.
     */
    @Override
    public void NavigateToLessonView(int launchMode)
    {
        Intent lessonIntent = new Intent(getApplicationContext(), LessonActivity.class);
        lessonIntent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(lessonIntent);
    }

    /**
     * Leaves with finish while the learning library controller exists and is not being destroyed.
     * Otherwise it calls the base back handling directly; calling this class's onBackPressed would
     * send the event to the controller again.
     */
    @Override
    public void NavigateToPreviousView()
    {
        if (learningLibraryController != null && !learningLibraryController.IsDestroying())
        {
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void ShowProgressDialog(String message)
    {
        createProgressDialog(message);
    }

    @Override
    public void HideProgressDialog()
    {
        dismissProgressDialog();
    }

    /**
     * Same image pipeline as the lesson header, with its own spinner. The title and time estimate
     * come from the caller as separate arguments rather than from the DTO.
     */
    @Override
    public void ShowLessonIntroView(LearningLibraryDTO mLessonIntroItem, String title, String timeEstimate)
    {
        lessonIntroView.setVisibility(View.VISIBLE);
        lessonIntroProgressBar.setVisibility(View.VISIBLE);
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(mLessonIntroItem.ImageUrl))
        {
            final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            if (isDpp)
            {
                urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString("dpp/")
                        .AppendString(mLessonIntroItem.ImageUrl);
            }
            else
            {
                urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString(mLessonIntroItem.ImageUrl);
            }

            ViewUtils.getViewWidth(lessonIntroImageView, new ViewUtils.Callback()
            {
                @Override
                public void onMeasure(int width)
                {
                    String url = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                    ImageLoader.load(CurriculumListActivity.this, lessonIntroImageView, url, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            lessonIntroProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError()
                        {

                        }
                    });
                }
            });
        }
        lessonIntroTitleTextView.setText(title);
        lessonIntroTimeTextView.setText(timeEstimate);
    }

    @Override
    public void HideLessonIntroView()
    {
        lessonIntroView.setVisibility(View.GONE);
    }

    /**
     * Request code 1 routes the dialog's OK result to OnNoNetworkDialogOkButtonClick in
     * onActivityResult; the cast throws if the attributes object is not Parcelable.
     */
    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes)
    {
        Intent in = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        in.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(in, 1);
    }

    @Override
    public void NavigateToHomeView()
    {
        finish();
    }

    @Override
    public void SetNavigationBarTitle(String title)
    {
        navigationBar.setTitle(title);
    }

    /**
     * Request code 2; an OK result from this dialog is handled as a back button click.
     */
    @Override
    public void ShowLessonLaunchFailureDialog(IDialogAttributes dialogAttributes)
    {
        Intent in = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        in.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(in, 2);
    }

    /**
     * Request code 3; an OK result goes to the controller's lesson sync error handler.
     */
    @Override
    public void ShowLessonSyncErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent in = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        in.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(in, 3);
    }

    /**
     * Shows the handout and action plan area and stores the id that its two click handlers use.
     */
    @Override public void ShowHangoutView(String handoutId)
    {
        actionPlanLayout.setVisibility(View.VISIBLE);
        this.handoutId = handoutId;
    }

    @Override
    public void HideHandoutView()
    {
        actionPlanLayout.setVisibility(View.GONE);
    }

    /**
     * The logo and the powered-by label are always shown or hidden together.
     */
    @Override public void ShowOrHideAADAELogo(boolean showOrHide)
    {
        if (showOrHide)
        {
            aadeLogoImageView.setVisibility(View.VISIBLE);
            poweredByTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            aadeLogoImageView.setVisibility(View.GONE);
            poweredByTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts only to RESULT_OK; a cancelled dialog, such as one closed with back, leaves the
     * controller untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Marks this activity as current again in the application before any controller handling,
        // since the popup screen was in front until now.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        // request codes: 1 no network, 2 lesson launch failure, 3 lesson sync error
        switch (requestCode)
        {
            case 2:
                if (resultCode == RESULT_OK)
                {
                    if (isDpp)
                    {
                        dppCurriculumController.OnBackButtonClick();
                    }
                    else
                    {
                        curriculumController.OnBackButtonClick();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK)
                {
                    if (isDpp)
                    {
                        dppCurriculumController.OnNoNetworkDialogOkButtonClick();
                    }
                    else
                    {
                        curriculumController.OnNoNetworkDialogOkButtonClick();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK)
                {
                    if (isDpp)
                    {
                        dppCurriculumController.OnLessonSynErrorDialogOkButtonClick();
                    }
                    else
                    {
                        curriculumController.OnLessonSynErrorDialogOkButtonClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches end in OnBackButtonClick; the only difference is that a visible lesson intro
     * is hidden first. The controller then decides whether to leave through
     * NavigateToPreviousView.
     */
    @Override
    public void onBackPressed()
    {
        if (lessonIntroView.getVisibility() == View.VISIBLE)
        {
            HideLessonIntroView();
            if (isDpp)
            {
                dppCurriculumController.OnBackButtonClick();
            }
            else
            {
                curriculumController.OnBackButtonClick();
            }
        }
        else
        {
            if (isDpp)
            {
                dppCurriculumController.OnBackButtonClick();
            }
            else
            {
                curriculumController.OnBackButtonClick();
            }
        }
    }

    /**
     * Returns whichever controller isDpp selects; after OnDestroy both are null.
     */
    @Override
    public Presenter GetPresenter()
    {
        if (isDpp)
        {
            return dppCurriculumController;
        }
        else
        {
            return curriculumController;
        }
    }

    /**
     * Releases controllers and views; returns at once when the application reference is absent.
     * Both controller names are removed because this method does not check which one was
     * registered. View fields are nulled afterwards so the destroyed activity keeps no references
     * to them.
     */
    @Override
    public void OnDestroy()
    {
        if (mDsmApplication == null)
        {
            return;
        }
        //Clean up any references to Views and Objects first before destroying the activity.
        if (navigationBar != null)
        {
            navigationBar.OnDestroy();
        }
        // A task that is already cancelled is left in place; only a running one is cancelled with
        // interruption and cleared.
        if (imageLoadTask != null)
        {
            if (!imageLoadTask.isCancelled())
            {
                imageLoadTask.cancel(true);
                imageLoadTask = null;
            }
        }
        mDsmApplication.removeController("CurriculumListController");
        mDsmApplication.removeController("DPPCurriculumListController");
        curriculumController = null;
        dppCurriculumController = null;
        topicsHeaderLayout = null;
        courseHeaderLayout = null;
        courseHeaderImageView = null;
        courseHeaderTitleTextView = null;
        courseHeaderTimeTextView = null;
        courseHeaderSubTitleTextView = null;
        topicsRecyclerView = null;
        layoutManager = null;
        adapter = null;
        lessonIntroView = null;
        lessonIntroImageView = null;
        lessonIntroTitleTextView = null;
        lessonIntroTimeTextView = null;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    /**
     * Cleanup runs before the framework's onDestroy, so the controllers are unregistered while the
     * activity is still being torn down.
     */
    @Override
    protected void onDestroy()
    {
        OnDestroy();
        super.onDestroy();
    }
}
