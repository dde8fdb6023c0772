/*
 * Builds one home-screen curriculum card as a RelativeLayout and acts as the view for a
 * HomeTaskCurriculumController. The constructor picks a card from cardType: 107 is the progress
 * card, 108 the catch-up card, 111 the course-completed card, and any other value the combined
 * course-progress and topic-selection view. It binds that card's child views and, for every card
 * except catch-up, calls the controller's OnViewLoaded so the controller can push data back
 * through the Show methods. Clicks go to the controller, which answers with the Navigate or
 * ShowInfoDialog calls that start activities. The controller is registered with the application
 * under a fixed key and removed on detach and in OnDestroy.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeTaskCurriculumController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.views.IHomeTaskCurriculumView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.learninglibrary.CurriculumListActivity;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Custom RelativeLayout implementing IHomeTaskCurriculumView. The context passed in must be an
 * Activity whose application is a DsmApplication, because the constructor casts to both.
 */
public class HomeCurriculumFragment extends RelativeLayout implements IHomeTaskCurriculumView{

	/**
	 * Created in initController and used by every click handler. OnDestroy sets it to null, and
	 * after that onAttachedToWindow no longer registers it again.
	 */
	private HomeTaskCurriculumController controller;
	private Activity activity;
	private DsmApplication application;
	/**
	 * Card code chosen by the caller and also handed to the controller: 107, 108 and 111 select
	 * the progress, catch-up and course-completed cards, and any other value selects the combined
	 * progress and topic-selection view.
	 */
	private int cardType;
	public static final String TASK_TYPE = "TASK_TYPE";

	/**
	 *  All the common views which are added or removed are defined below
	 */
	private RelativeLayout courseProgressLayout;
	
	private CirclePageIndicator progressIndicator;
	
	private ViewPager progressViewPager;
	
	private HomeCurriculumViewPagerAdapter progressAdapter;
	
	private TextView progressTopicTitle;
	
	private RelativeLayout topicSelectionLayout;
	
	private LinearLayout topicListLayout;
	
	private RelativeLayout topicMoreOptionsLayout;
	
	private ImageView topicInfoIcon;
	
	private ImageView homeIcon;

	private TextView topicSelectionTitle;

	private TextView topicSelectionSubtitle;
	
	private RelativeLayout topicCompletedLayout;
	
	private TextView topicCompletedTitle;
	
	private TextView topicCompletedContent;
	
	private RelativeLayout singleTopicCompletedLayout;
	
	private RelativeLayout singleCourseCompletedLayout;
	
	private FrameLayout singleTopicImageFrame; 
	
	private ImageView singleTopicImage;
	
	private ProgressBar singleTopicImageProgress;
	
	private TextView singleTopicTitle;

	/**
	 * Read once in the constructor. Application type 6 selects the DPP layout here and the grey
	 * tick icon in topic rows.
	 */
	private IMobilePlatformFactory platformFactory;
	
	/**
	 * Panel wrapper that each of the four panel Show methods makes visible after hiding the other
	 * panels.
	 */
	private CardView trendingCard;
	
	/**
	 * Set only for cardType 107. ShowCoursesCardForDPPHomeTaskCurriculum looks up its children, so
	 * that method needs the progress card to have been bound.
	 */
	private FrameLayout progressCard;
	
	/**
	 * Holds the catch-up card for cardType 108 and the course-completed card for 111. For 111 the
	 * constructor does not add it; ShowCourseCompletionCard does.
	 */
	private FrameLayout completionCard;
	
	/**
	 * Constructor
	 * @param context
	 * @param cardType
	 */
	public HomeCurriculumFragment(Context context, int cardType) {
		super(context);
		this.cardType = cardType;

		// All four layouts below are inflated with a null parent whatever the card type, though
		// only one is bound and kept.
		LayoutInflater inflater = LayoutInflater.from(context);
		activity = (Activity) context;

		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		View progessViewLayout;
		// application type 6 uses the DPP layout
		if(platformFactory.GetApplicationType() == 6)
			progessViewLayout = inflater.inflate(R.layout.home_task_dpp_curriculum_course_progress_and_topic_selection_view, null);
		else
			progessViewLayout = inflater.inflate(R.layout.home_task_curriculum_course_progress_and_topic_selection_view, null);
		
		View progressLayout = inflater.inflate(R.layout.home_task_curriculum_progress_card, null);
		View completionLayout = inflater.inflate(R.layout.home_task_curriculum_course_completed_card, null);
		View catchupLayout = inflater.inflate(R.layout.home_task_curriculum_catchup_card, null);
		
		// The application must be set before initController, which registers the controller on it.
		// The controller must exist before any bind method runs, since those call OnViewLoaded.
		application = (DsmApplication) activity.getApplication();
		initController();
		// Example: cardType 107 binds and adds the progress card, while 111 only binds the
		// completion card, which stays detached until ShowCourseCompletionCard adds it.
		if(cardType == 107) {
			bindProgressCard(progressLayout);
			this.addView(progressLayout);
		} else if(cardType == 108) {
			bindCatchUpCard(catchupLayout);
			this.addView(catchupLayout);
		} else if(cardType == 111) {
			bindCourseCompletedCard(completionLayout);
		}
		else {
			
			bindCourseProgressView(progessViewLayout);
			this.addView(progessViewLayout);
		}
		
	}
	
	/**
	 * Makes the whole catch-up card clickable. Unlike the other bind methods it does not call
	 * OnViewLoaded, so the controller pushes no data to it here.
	 */
	private void bindCatchUpCard(View view) {
		completionCard = (FrameLayout) view;
		completionCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A card-level click passes -1 as the item index, the same value the progress card
				// and the more-options row use; topic rows pass their own index.
				controller.OnHomeTaskItemClick(-1);
			}
		});
		return;
	}


	/**
	 * Keeps the completion card for ShowCourseCompletionCard to attach, then lets the controller
	 * load its data.
	 */
	private void bindCourseCompletedCard(View view) {
		completionCard = (FrameLayout) view;
		controller.OnViewLoaded();
	}

	private void bindProgressCard(View view) {
		progressCard = (FrameLayout) view;
		
		progressCard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				controller.OnHomeTaskItemClick(-1);
			}
		});
		// Called last so that progressCard and its listener are already set if the controller
		// answers at once through ShowCoursesCardForDPPHomeTaskCurriculum.
		controller.OnViewLoaded();
	}


	/**
	 * This method instantiates the controller and registers it with the application
	 */
	private void initController(){
		controller = new HomeTaskCurriculumController(this, cardType);
		// The key is fixed. OnDestroy and onDetachedFromWindow remove the same key, and
		// onAttachedToWindow adds it again.
		application.registerController("HomeTaskCurriculumController", controller);
	}
	
	
	/**
	 * This view initialization method gets called for initialization of views
	 * @param view
	 */
	private void bindCourseProgressView(View view) {
		
		// Either the DPP or the standard layout may be bound here, so both must provide these ids;
		// each lookup is cast and used without a null check.
		courseProgressLayout = (RelativeLayout) view.findViewById(R.id.home_task_curriculum_course_progress_relative_layout);
		progressViewPager = (ViewPager) view.findViewById(R.id.home_task_curriculum_course_progress_viewpager);
		// The listener reads progressIndicator, which is assigned further down. It only runs once
		// the pager scrolls, which is after this method has finished.
		progressViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /*
             * This method will be invoked when a new page becomes selected.
             */
            @Override
            public void onPageSelected(int position) {
              
            }
          
            /*
             * This method will be invoked when the current page is scrolled
             */
            @Override
            public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
             
              //Refresh the progress indicator
             progressIndicator.notifyDataSetChanged();
             progressIndicator.setFillColor(getResources().getColor(R.color.black));
            
            }
          
            /*
             * Called when the scroll state changes.
             */
            @Override
            public void onPageScrollStateChanged( int position) {
              
            }
        });
		
		progressIndicator = (CirclePageIndicator) view.findViewById(R.id.home_task_curriculum_course_progress_circlepageindicator_for_viewpager);
		
		topicSelectionLayout = (RelativeLayout) view. findViewById(R.id.home_task_curriculum_topic_selection_relative_layout);
		
		topicInfoIcon = (ImageView) view. findViewById(R.id.home_task_curriculum_topic_selection_info_icon);
		topicInfoIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.OnInfoIconClick();
			}
		});
		
		
		homeIcon = (ImageView) view.findViewById(R.id.home_task_curriculum_course_progress_home_icon);
		homeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnHomeIconClick();
			}
		});
		
		topicListLayout =  (LinearLayout) view. findViewById(R.id.home_task_curriculum_topic_selection_linear_layout);
		
		topicMoreOptionsLayout = (RelativeLayout) view. findViewById(R.id.home_task_curriculum_topic_selection_relative_layout_for_more_options);
		progressTopicTitle = (TextView) view. findViewById(R.id.home_task_curriculum_course_progress_topic_title);
		topicMoreOptionsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing mIsTopicListSelected marks a more-options click, unlike a topic row,
				// which sets it to true. The shared click entry point is then called with -1.
				controller.mIsTopicListSelected = false;
				controller.OnHomeTaskItemClick(-1);
			}
		});
		
		topicCompletedLayout =  (RelativeLayout) view. findViewById(R.id.home_task_curriculum_topic_completed_relative_layout);
		topicCompletedTitle =  (TextView) view. findViewById(R.id.home_task_curriculum_topic_completed_title_text_view);
		topicCompletedContent =  (TextView) view. findViewById(R.id.home_task_curriculum_topic_completed_content_text_view);
		
		singleTopicCompletedLayout =  (RelativeLayout) view. findViewById(R.id.home_task_curriculum_single_topic_completed_relative_layout);
		singleTopicImageFrame = (FrameLayout) view. findViewById(R.id.home_task_curriculum_single_topic_completed_frame_layout_for_topic_image);
		singleTopicImage = (ImageView) view. findViewById(R.id.home_task_curriculum_single_topic_completed_image_view_for_topic_image);
		singleTopicImageProgress = (ProgressBar) view. findViewById(R.id.home_task_curriculum_single_topic_completed_progress_bar_for_topic_image);
		singleTopicTitle = (TextView) view. findViewById(R.id.home_task_curriculum_single_topic_completed_text_view_for_topic_title);
		
		singleCourseCompletedLayout = (RelativeLayout) view. findViewById(R.id.home_task_curriculum_single_course_completed_relative_layout);
				
		trendingCard = (CardView) view. findViewById(R.id.home_carousel_trending_cardview);
	
		topicSelectionTitle = (TextView) view.findViewById(R.id.home_task_curriculum_topic_selection_header_title);
		topicSelectionSubtitle = (TextView) view.findViewById(R.id.home_task_curriculum_topic_selection_header_sub_title);
		// Called after every field is bound, because the controller may respond with any panel
		// Show method, and each of those touches several of these views.
		controller.OnViewLoaded();
	}

	/**
	 * This method is called to navigate to course list view
	 * @param launchMode
	 * @param curriculumId
	 * @param deeplinkingTopic
	 * @param skillLevelStartPostion
	 * @param topicStart
	 */
	@Override
	public void NavigateToCurriculumView(int launchMode, String curriculumId, int deeplinkingTopic, int skillLevelStartPostion, int topicStart){
		// Logs the click before launching. The curriculum id and the three indices travel as
		// extras under fixed keys.
		trackCurriculumClick();
		Intent intent = new Intent(getContext(), CurriculumListActivity.class);
		intent.putExtra("INTENT_EXTRA_CURRICULUM_ID", curriculumId);
		intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
		intent.putExtra("INTENT_EXTRA_TOPIC_INDEX", deeplinkingTopic);
		intent.putExtra("INTENT_EXTRA_COURSE_INDEX",skillLevelStartPostion);
		intent.putExtra("INTENT_EXTRA_LESSON_INDEX", topicStart);
		// Starts from the stored activity, so this must not run after OnDestroy has cleared it.
		activity.startActivity(intent);
	}

	/**
	 * This method is called to navigate DPP curriculum list view
	 * @param launchMode
	 * @param curriculumId
	 * @param lessonStart
	 * @param courseStart
	 */
	@Override
	public void NavigateToDPPCurriculumView(int launchMode, String curriculumId, int lessonStart, int courseStart) {
		// Same launch as NavigateToCurriculumView but with no topic index extra. The two int
		// arguments go under the course and lesson index keys in the order written below.
		trackCurriculumClick();
		Intent intent = new Intent(getContext(), CurriculumListActivity.class);
		intent.putExtra("INTENT_EXTRA_CURRICULUM_ID", curriculumId);
		intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
		intent.putExtra("INTENT_EXTRA_COURSE_INDEX",lessonStart);
		intent.putExtra("INTENT_EXTRA_LESSON_INDEX", courseStart);
		activity.startActivity(intent);
	}

	/**
	 * Logs the curriculum click to analytics
	 */
	private void trackCurriculumClick() {
		// The label is always Home:Curriculum and the event name is fixed, so every curriculum
		// navigation from this card logs the same event.
		String curriculum = "Home" + ":Curriculum";

		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", curriculum);
		DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

		// The analytics user property is set only when both external ids are stored. If either is
		// null the event is still logged, just without it.
		if(PreferenceUtils.getExternalAccountid() != null
				&& PreferenceUtils.getExternalUserid() != null){
			dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		((DsmActivity) activity).getAnalyticsInstance().logEvent("Home_Resources_Curriculum", bundle);
	}

	/**
	 * This method is used to show course progress card to the user
	 * @param progressText
	 * @param courseList
	 * @param position
	 * @param topicStart
	 * @param isTurnOnSkippedTopics
	 */
	@Override
	public void ShowCoursesCardForHomeTaskCurriculum(String progressText, IWDObjectList courseList, int position, int topicStart, boolean isTurnOnSkippedTopics){
		// Hides the other three panels, then shows the wrapper and the progress pager, leaving
		// only the course-progress panel visible.
		trendingCard.setVisibility(GONE);
		topicSelectionLayout.setVisibility(GONE);
		topicCompletedLayout.setVisibility(GONE);
		singleTopicCompletedLayout.setVisibility(GONE);
		
		trendingCard.setVisibility(VISIBLE);
		courseProgressLayout.setVisibility(VISIBLE); 
		// A new adapter is built on every call, replacing the pager's previous pages with
		// courseList.
		progressAdapter = new HomeCurriculumViewPagerAdapter(getContext(), courseList, controller, topicStart, isTurnOnSkippedTopics, progressText);
		progressViewPager.setAdapter(progressAdapter);
		// With exactly one course the dot indicator is hidden. With any other count, including an
		// empty list, it is shown and bound to the pager at position.
		if(courseList.Count() == 1) {
			progressIndicator.setVisibility(GONE);
			
		}
		else
		{
			progressIndicator.setVisibility(VISIBLE);
			progressIndicator.setViewPager(progressViewPager, position);
		}
	}

	@Override
	public void ShowCatchUpCoursesCardForDPPHomeTaskCurriculum() {

	}

	/**
	 * This method is used to display progress of DPP User
	 * @param titleText
	 * @param lessonItemData
	 * @param lessonsCompleted
	 * @param lesson
	 * @param completedProgress
	 * @param remainingProgress
	 */
	@Override
	public void ShowCoursesCardForDPPHomeTaskCurriculum(String titleText, final LearningLibraryDTO lessonItemData, int lessonsCompleted, String lesson,
									String completedProgress, String remainingProgress) {

		ProgressBar progressBar;
		TextView progressBarTitle;
		ImageView lessonImage;

		TextView curriculumTitle = (TextView) progressCard.findViewById(R.id.course_title_text_view);
		TextView lessonsCompletedInProgressText = (TextView) progressCard.findViewById(R.id.lesson_title_text_view);
		final ProgressBar courseImageProgressBar = (ProgressBar) progressCard.findViewById(R.id.course_image_progress_bar);
		lessonImage = (ImageView) progressCard.findViewById(R.id.course_image_view);
		progressBar = (ProgressBar) progressCard.findViewById(R.id.course_progress_view);

		final IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		final IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		// An image is loaded only when ImageUrl is non-empty; otherwise the image spinner is not
		// hidden here. The URL is the download base, then the platform label, '/', "dpp/" and the
		// relative ImageUrl.
		if (!stringService.IsNullOrEmpty(lessonItemData.ImageUrl)) {
			final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
			urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL);
			urlBuilder.AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"));
			urlBuilder.AppendChar('/');
			urlBuilder.AppendString("dpp/");
			urlBuilder.AppendString(lessonItemData.ImageUrl);

			// Loading waits for the measured view width so the resized URL matches the on-screen
			// size. The spinner is hidden only when the load succeeds.
			ViewUtils.getViewWidth(lessonImage, new ViewUtils.Callback(){
				@Override
				public void onMeasure(int width){
					String imageUrl = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
					ImageLoader.load(getContext(), lessonImage, imageUrl, new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							courseImageProgressBar.setVisibility(GONE);
						}

						@Override
						public void onError() {

						}
					});
				}
			});


		}
		progressBarTitle = (TextView) progressCard.findViewById(R.id.curriculum_progress_completed_percentage);
		TextView progressCompleted = (TextView) progressCard.findViewById(R.id.course_remaining_progress_text_view);
		curriculumTitle.setText(titleText);
		lessonsCompletedInProgressText.setText(lesson);
		progressBarTitle.setText(completedProgress);
		progressCompleted.setText(remainingProgress);
		progressBar.setMax(100);
		// CourseProgress is scaled to the 0–100 range set above; for example, 0.5 becomes 50, and
		// the int cast drops any remainder.
		progressBar.setProgress((int) (lessonItemData.CourseProgress * 100));
		// Only a CourseProgress of exactly 1 gets the completed drawable. Any other value,
		// including one just below 1, gets the regular drawable.
		if(lessonItemData.CourseProgress == 1) {
			progressBar.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.custom_seekbar_morethan_max_value_progress));
		}
		else {
			progressBar.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.calorie_goal_custom_seekbar_progress));
		}
	}

	/**
	 * This method is used to display Topic selection card
	 * @param topicList
	 */
	@Override
	public void ShowTopicSelectionCard(IWDObjectList topicList) {
		// Shows the topic panel and rebuilds its rows from scratch. removeAllViews keeps repeated
		// calls from stacking duplicate rows.
		topicInfoIcon.setVisibility(VISIBLE);

		trendingCard.setVisibility(GONE);
		courseProgressLayout.setVisibility(GONE);
		topicCompletedLayout.setVisibility(GONE);
		singleTopicCompletedLayout.setVisibility(GONE);

		trendingCard.setVisibility(VISIBLE);
		topicSelectionLayout.setVisibility(VISIBLE);
		topicInfoIcon.setVisibility(VISIBLE);
		topicListLayout.removeAllViews();

		for(int i = 0; i < topicList.Count(); i++) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate( R.layout.curriculum_topics_and_course_list_item_view, null);
			final ImageView topicImage = (ImageView) view.findViewById(R.id.curriculum_topic_list_item_image_view);
			topicImage.setVisibility(VISIBLE);
			ImageView imageView = (ImageView) view.findViewById(R.id.curriculum_course_list_item_tick_icon_image_view);
			imageView.setVisibility(VISIBLE);
			final ProgressBar imageProgressBar = (ProgressBar) view.findViewById(R.id.curriculum_topic_list_item_image_progress_bar);
			imageProgressBar.setVisibility(VISIBLE);
			TextView topicTitle = (TextView) view.findViewById(R.id.curriculum_course_list_item_title);
			TextView topicContent = (TextView) view.findViewById(R.id.curriculum_topics_course_list_item_sub_title);
			// The row index is stored as the tag so the shared click listener can tell which topic
			// was tapped.
			view.setTag(i);
			LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) topicList.GetItem(i);
			// For application type 6 every row gets the same grey tick whatever its status.
			if(platformFactory.GetApplicationType() == 6) {
				imageView.setImageResource(R.drawable.grey_check_icon);
			}
			else {
				// status 3: in progress, status 4: completed
				if(learningLibraryDTO.CurriculumStatus == 3){
					imageView.setImageResource(R.drawable.icon_curriculum_in_progress);
				}
				else if(learningLibraryDTO.CurriculumStatus == 4){
					imageView.setImageResource(R.drawable.icon_curriculum_complete_1);
				}
				else {
					// Any other status code, including unknown ones, shows the not-started icon.
					imageView.setImageResource(R.drawable.icon_curriculum_not_started);
				}
			}

			final IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
			final IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
			// Topic images use the same base, platform label and '/' as the DPP card but without
			// the dpp/ folder. Rows without an ImageUrl load no image.
			if (!stringService.IsNullOrEmpty(learningLibraryDTO.ImageUrl)) {

				final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
				urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL);
				urlBuilder.AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"));
				urlBuilder.AppendChar('/');
				urlBuilder.AppendString(learningLibraryDTO.ImageUrl);

				ViewUtils.getViewWidth(topicImage, new ViewUtils.Callback(){
					@Override
					public void onMeasure(int width){
						String imageUrl = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
						// Each row's callback captures that row's own topicImage and
						// imageProgressBar, so loads that finish out of order still update the
						// right row.
						ImageLoader.load(activity, topicImage, imageUrl, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								imageProgressBar.setVisibility(GONE);
							}

							@Override
							public void onError() {

							}
						});
					}
				});

			
			}
			topicTitle.setText(learningLibraryDTO.Title);
			topicContent.setText(learningLibraryDTO.Description);
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Marks a topic-row click and passes the index from the tag; for example, the
					// third row sends 2.
					controller.mIsTopicListSelected = true;
					controller.OnHomeTaskItemClick( ((Integer) v.getTag()));
				}
			});
			topicListLayout.addView(view);
		}
	}


	@Override
	public void ShowInfoDialog(IDialogAttributes dialogAttributes) {
		// dialogAttributes is cast to Parcelable so it can travel as an extra, so the object the
		// controller hands in must implement Parcelable.
		Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		activity.startActivity(intent);
	}

	@Override
	public void ShowAllTopicCompletionCard(String heading, String info) {
		// Leaves only the all-topics-completed panel showing and fills its heading and body text.
		trendingCard.setVisibility(GONE);
		courseProgressLayout.setVisibility(GONE);
		topicSelectionLayout.setVisibility(GONE);
		singleTopicCompletedLayout.setVisibility(GONE);
		trendingCard.setVisibility(VISIBLE);
		topicCompletedLayout.setVisibility(VISIBLE);
		topicCompletedTitle.setText(heading);
		topicCompletedContent.setText(info);
	}

	@Override
	public void ShowSingleTopicCompletionCard(String title, String description, final String imageUrl) {
		// Leaves only the single-topic panel showing. Here imageUrl is used as a full URL and only
		// resized, whereas the other cards build theirs from a relative path.
		trendingCard.setVisibility(GONE);
		courseProgressLayout.setVisibility(GONE);
		topicSelectionLayout.setVisibility(GONE);
		topicCompletedLayout.setVisibility(GONE);
		trendingCard.setVisibility(VISIBLE);
		singleTopicCompletedLayout.setVisibility(VISIBLE);

		ViewUtils.getViewWidth(singleTopicImage, new ViewUtils.Callback(){
			@Override
			public void onMeasure(int width){
				String resizedImageUrl = ResizedImageDownloadUrl.GetUrl(width, imageUrl);
				ImageLoader.load(getContext(), singleTopicImage, resizedImageUrl, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
						singleTopicImageProgress.setVisibility(GONE);
						// Only a successful load removes the spinner and gives the frame its badge
						// background; a failed load makes neither change.
						singleTopicImageFrame.setBackgroundResource(R.drawable.badge_rays);
					}

					@Override
					public void onError() {

					}
				});
			}
		});

		singleTopicTitle.setText(title);
	}

	@Override
	public void ShowCourseCompletionCard(String title, String description, String imageUrl) {
		// Attaches the card kept by bindCourseCompletedCard and fills only its description. A View
		// can have only one parent, so a second call on the same instance would throw.
		this.addView(completionCard);
		TextView courseDescription = (TextView) completionCard.findViewById(R.id.home_task_curriculum_single_course_completed_description);
		courseDescription.setText(description);
	}


	@Override
	public String GetClassName() {
		return null;
	}

	@Override
	public Presenter GetPresenter() {
		return null;
	}

	@Override
	public void HideSkillBuilderAndInfoIcon() {

	}

	@Override
	public void OnDestroy() {
		// Guards the removal below, which goes through the application.
		if(application == null)
			return;
		// Unregisters the controller, then drops this card's references to it, the activity and
		// the main views. The null controller also stops onAttachedToWindow from registering it
		// again.
		application.removeController("HomeTaskCurriculumController");
		controller = null;
		activity = null;
		courseProgressLayout = null;
		progressIndicator = null;
		progressViewPager = null;
		progressAdapter = null;
		progressTopicTitle = null;
		topicSelectionLayout = null;
		topicListLayout = null;
		topicMoreOptionsLayout = null;
		topicInfoIcon = null;
		homeIcon = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The controller is unregistered on every detach and registered again on re-attach, so the
		// views and listeners stay usable.
		if(application != null)
			application.removeController("HomeTaskCurriculumController");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again under the same key only while a controller still exists, so a card
		// cleared by OnDestroy stays unregistered after it is attached again.
		if(application != null && controller != null)
			application.registerController("HomeTaskCurriculumController", controller);
	}

}
