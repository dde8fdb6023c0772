/*
 * Runs one lesson as a swipeable slide show in a ViewPager, with a LessonController acting as
 * presenter and calling back into this activity through the ILessonView methods. onCreate logs an
 * analytics "tutorial begin" event, builds the controller from the launch mode and lesson id
 * carried in the intent, and registers it with the application under the name "LessonController".
 * It then builds the views and tells the controller they are loaded. From there the controller
 * decides what is shown: slides, the next button, a completion popup or dialogs. User actions such
 * as page scrolls, next, back, completion buttons and dialog results are forwarded back to it, and
 * teardown removes the registration and drops the view references.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.CurriculumListController;
import com.selritra.mobile.diabetes.controllers.DPPCurriculumListController;
import com.selritra.mobile.diabetes.controllers.LessonController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.QuizModel;
import com.selritra.mobile.diabetes.views.ILessonView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Every navigation method of the view interface here simply calls finish(); the others change
 * widgets or start the dialog activity.
 */
public class LessonActivity extends DsmActivity implements ILessonView
{
    /**
     * Intent keys read in onCreate; a missing launch mode becomes 0 and a missing lesson id
     * becomes null, and both are passed to the controller unchanged.
     */
    public static final String INTENT_EXTRA_LESSON_ID = "INTENT_EXTRA_LESSON_ID";
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

    private LessonController lessonController;
    NavigationBar navigationBar;

    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    private LessonViewPagerAdapter pagerAdapter;
    /**
     * Stays null until ShowSlideShowView runs, and the page scroll listener checks it so no slide
     * change reaches the controller before slides exist.
     */
    private IWDObjectList slides;
    private ImageView completionImage;
    private ImageView completionCloseIcon;
    private TextView completionTitle;
    private TextView completionContent;
    private Button completionButton;
    /**
     * Assigned inside a runnable posted 100 ms after ShowCompletionMessageView, so it may still be
     * null or hold an older popup; every dismiss path checks for null first.
     */
    private PopupWindow completionPopup;
    private QuizModel quizModel;

    private AsyncTask<String, Void, Bitmap> imageLoadTask;

    /**
     * Request code for the data-not-available dialog; onActivityResult treats any result for it,
     * including a cancel, as a back press.
     */
    public static final int RESULT_CODE_LESSON_UNAVAILABLE = 5;

    // flag to know whether to launch app in DPP mode
    private boolean isDppMode = false;

    /**
     * Only one of these two controllers is looked up, chosen by the application type in
     * initController.
     */
    private DPPCurriculumListController dppCurriculumListController;
    private CurriculumListController curriculumListController;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag is inherited from DsmActivity; when it is set the activity finishes before any
        // controller or view is created.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        logTutorialBeginEvent();

        Intent parentActivityIntent = getIntent();
        int launchMode = parentActivityIntent.getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        String lessonId = parentActivityIntent.getStringExtra(INTENT_EXTRA_LESSON_ID);
        // The controller must exist before setUpViews, because setUpViews ends by calling
        // lessonController.OnViewLoaded() and its listeners call the controller.
        initController(launchMode, lessonId);

        // initializing views
        setUpViews();
    }

    private void initController(int launchMode, String lessonId)
    {

        // Only application type 6 takes the first branch; every other type uses the curriculum
        // list controller.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
        {
            isDppMode = true;
        }

        if(isDppMode)
        {
            // The existing controller is fetched by name from the application, and the lesson
            // controller receives it as the third constructor argument with null as the second,
            // the reverse of the else branch.
            dppCurriculumListController = (DPPCurriculumListController)mDsmApplication.getController("DPPCurriculumListController");
            lessonController = new LessonController(this, null, dppCurriculumListController, launchMode, lessonId);
        }
        else
        {
            curriculumListController = (CurriculumListController)mDsmApplication.getController("CurriculumListController");
            lessonController = new LessonController(this, curriculumListController, null, launchMode, lessonId);
        }
        // Registering under a fixed name lets other code reach this controller through the
        // application; OnDestroy removes the same key.
        mDsmApplication.registerController("LessonController",lessonController);
    }

    private void setUpViews()
    {
        setContentView(R.layout.lesson_view);

        navigationBar = (NavigationBar)findViewById(R.id.global_app_header);

        // A single space is a placeholder; the real title arrives later through
        // SetNavigationBarTitle.
        navigationBar.setTitle(" ");

        // getDimension returns pixels as a float, truncated to int here; the text size is later
        // applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        int glbHdrTitleWidth = (int)getResources().getDimension(R.dimen.global_header_title_width);
        int glbDefaultMargin8px = (int)getResources().getDimension(R.dimen.global_default_margin_8px);
        int glbDefaultTextSize32px = (int)getResources().getDimension(R.dimen.global_default_textSize_32px);

        Typeface robotoMediumTypeface = TypefaceCache.get(getAssets(), 7);
        // The title gets a fixed width centered in the header with equal side margins; combined
        // with one max line and END ellipsize, long titles are cut with an ellipsis instead of
        // wrapping.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(glbHdrTitleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMarginStart(glbDefaultMargin8px);
        layoutParams.setMarginEnd(glbDefaultMargin8px);
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
        navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationBar.mGnbTitle.setMaxLines(1);
        navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, glbDefaultTextSize32px);
        navigationBar.mGnbTitle.setTypeface(robotoMediumTypeface);
        navigationBar.mGnbTitle.setLayoutParams(layoutParams);

        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                onBackPressed();
            }
        });

        pageIndicator = (CirclePageIndicator)findViewById(R.id.slideshow_lesson_circlepageindicator_for_viewpager);
        viewPager = (ViewPager)findViewById(R.id.slideshow_lesson_viewpager);

        // onPageScrolled fires many times during a single drag with the leftmost visible page, so
        // OnSlideChange can receive the same position repeatedly; the other two callbacks do
        // nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (slides != null)
                {
                    lessonController.OnSlideChange(position);
                    pageIndicator.notifyDataSetChanged();
                    pageIndicator.setFillColor(getResources().getColor(R.color.black));
                }
            }

            @Override public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Called last, after navigationBar, viewPager and pageIndicator are assigned, since
        // callbacks such as ShowSlideShowView and SetNavigationBarTitle dereference them.
        lessonController.OnViewLoaded();
    }

    /**
     * The user property is set only when both external ids are non-null; the event is logged
     * either way.
     */
    private void logTutorialBeginEvent()
    {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Curriculum");
        DsmAnalyticsUtils firebaseAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            firebaseAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        firebaseAnalyticsUtils.logEvent("Resources_Curriculum_tutorial_begin", bundle);
    }

    /**
     * Same as logTutorialBeginEvent except for the event name; it is logged when the completion
     * button is clicked.
     */
    private void logTutorialCompleteEvent()
    {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Curriculum");
        DsmAnalyticsUtils firebaseAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            firebaseAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        firebaseAnalyticsUtils.logEvent("Resources_Curriculum_tutorial_complete", bundle);
    }

    /**
     * Hiding first also dismisses any completion popup; a fresh adapter is built on each call and
     * the indicator is reset to page 0.
     */
    @Override public void ShowSlideShowView(IWDObjectList slides)
    {
        hideSlideShow();

        viewPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);

        this.slides = slides;
        pagerAdapter = new LessonViewPagerAdapter(this, this.slides, lessonController);
        pagerAdapter.updateDataSet();
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager, 0);
    }

    private void hideSlideShow()
    {
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);

        if(completionPopup != null)
        {
            completionPopup.dismiss();
        }
    }

    @Override public void HideNextButton()
    {
        // INVISIBLE keeps the button's space in the header layout, unlike GONE, so the title does
        // not shift.
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
    }

    @Override public void ShowNextButton()
    {
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(R.string.global_label_NEXT);
        // setOnClickListener replaces any earlier listener, so calling this method repeatedly does
        // not stack handlers.
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                lessonController.OnNextButtonClick();
            }
        });
    }

    @Override public void ShowCompletionMessageView(String title, String descriptionHtml, String buttonTitle)
    {
        hideSlideShow();
        Window window = getWindow();
        // Passing 0 clears every system UI flag on the decor view before the status bar is
        // recolored.
        window.getDecorView().setSystemUiVisibility(0);
        window.setStatusBarColor(ContextCompat.getColor(LessonActivity.this, R.color.global_default_text_color));

        // Inflated with no parent because the view becomes PopupWindow content instead of joining
        // this activity's layout.
        final View completionView = getLayoutInflater().inflate(R.layout.lesson_completion_message_view, null);
        RelativeLayout relativeLayoutForItself = (RelativeLayout)completionView
                .findViewById(R.id.lesson_completion_message_relative_layout_for_itself);
        relativeLayoutForItself.setVisibility(View.VISIBLE);
        completionImage = (ImageView)completionView.findViewById(R.id.completion_message_image_view);
        completionCloseIcon = (ImageView)completionView.findViewById(R.id.completion_message_close_icon);
        completionCloseIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                lessonController.OnCompletionMessageCrossButtonClick();
            }
        });
        completionTitle = (TextView)completionView.findViewById(R.id.completion_message_title_text_view);
        completionContent = (TextView)completionView.findViewById(R.id.completion_message_content_text_view);
        completionButton = (Button)completionView.findViewById(R.id.completion_message_view_button);

        // A null title, description or button label leaves that view with the text set in the
        // layout.
        if(title != null)
        {
            // The title and the HTML description are shown in their own views.
            completionTitle.setText(Html.fromHtml(title));
        }

        if(descriptionHtml != null)
        {
            completionContent.setText(Html.fromHtml(descriptionHtml));
        }

        if(buttonTitle != null)
        {
            completionButton.setText(buttonTitle);
        }

        // Application type 3 keeps the button style from the layout; all other types get the
        // filled active style.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 3)
        {
            completionButton.setBackground(getResources().getDrawable(R.drawable.global_active_filled_button));
            completionButton.setTextColor(getResources().getColor(R.color.global_active_filled_button_text_color));
        }

        completionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The completion analytics event is logged before the controller handles the
                // click.
                logTutorialCompleteEvent();
                lessonController.OnCompletionMessageButtonClick();
            }
        });

        // show the completion popup after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs 100 ms later on the looper of the thread that created the Handler; the
                // popup fills the screen, the false argument makes it non-focusable, and it is
                // placed at offset 0,0 with no gravity.
                completionPopup = new PopupWindow(completionView, RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT, false);
                completionPopup.setOutsideTouchable(true);
                completionPopup.showAtLocation(completionView, Gravity.NO_GRAVITY, 0,0);
            }
        }, 100);
    }

    @Override public QuizModel GetQuizModel(String quizId)
    {
        // Only the first item of the returned list is used, and it is also kept in the quizModel
        // field.
        IWDObjectList quizModelList = JSONHandler.getQuizModelList(quizId);
        quizModel = (QuizModel)quizModelList.GetItem(0);
        return quizModel;
    }

    @Override public void NavigateToCurriculumListView()
    {
        finish();
    }

    @Override public void HideCompletionMessageView()
    {
        if(completionPopup != null)
        {
            completionPopup.dismiss();
        }
    }

    @Override
    public void ShowLessonLaunchFailureDialog(IDialogAttributes dialogAttributes)
    {
        // Request code 1 is matched in onActivityResult, where only RESULT_OK reaches
        // OnNotificationDialogOkButtonClick; the attributes are cast to Parcelable to travel in
        // the intent.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override public void ShowQuizErrorMessage(IDialogAttributes dialogAttributes)
    {
        // Started without a request code, so closing this dialog produces no callback here.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivity(intent);
    }

    @Override public void SetNavigationBarTitle(String title)
    {
        navigationBar.setTitle(title);
    }

    @Override public void NavigateToHomeView()
    {
        finish();
    }

    @Override public BaseController GetBaseController()
    {
        // Looked up by name from the application on every call, not cached.
        return (BaseController)mDsmApplication.getController("BaseController");
    }

    @Override public void NavigateToPreviousView()
    {
        finish();
    }

    @Override public void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes)
    {
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;
        Intent i = new Intent(LessonActivity.this, PopUpDialog.class);
        // The inherited SQL-check extra is set to false for this dialog only.
        i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        i.putExtra("DialogAttributes", dialogAttr);
        startActivityForResult(i,RESULT_CODE_LESSON_UNAVAILABLE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Marks this activity as current again after the dialog activity returns, before the
        // result is routed.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case 1:
            {
                if(resultCode == RESULT_OK)
                {
                    lessonController.OnNotificationDialogOkButtonClick();
                }
                break;
            }
            case RESULT_CODE_LESSON_UNAVAILABLE:
            {
                // Handled exactly like a back press, regardless of resultCode.
                lessonController.OnBackButtonClick();
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called; the controller decides, and its navigation callbacks
        // finish the activity.
        lessonController.OnBackButtonClick();
    }

    @Override public Presenter GetPresenter()
    {
        return lessonController;
    }

    /**
     * Invoked from onDestroy after the framework teardown; it returns early when mDsmApplication
     * is null, otherwise it stops pending work, dismisses the popup, unregisters the controller
     * and drops view references.
     */
    @Override public void OnDestroy()
    {
        if(mDsmApplication == null)
        {
            return;
        }

        if (navigationBar != null)
            navigationBar.OnDestroy();

        // Cancellation is requested only for a task that exists and is not already cancelled, with
        // interruption allowed.
        if (imageLoadTask != null && !imageLoadTask.isCancelled())
        {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
        }

        if(completionPopup != null && completionPopup.isShowing())
        {
            completionPopup.dismiss();
        }

        // Removes the key registered in initController so the application no longer hands out this
        // destroyed activity's controller.
        mDsmApplication.removeController("LessonController");
        lessonController = null;

        pageIndicator = null;
        viewPager = null;
        pagerAdapter = null;
        slides = null;
        completionImage = null;
        completionCloseIcon = null;
        completionTitle = null;
        completionContent = null;
        completionButton = null;
        completionPopup = null;
        quizModel = null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        OnDestroy();
    }

    /**
     * Returns "LessonActivity" for this class, or the subclass's simple name if subclassed.
     */
    @Override public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
