/*
 * Builds one home-screen carousel card as a RelativeLayout. The four-argument constructor stores
 * the task, its controller, the context and the list position, then loadView picks a layout and a
 * bind method from the task's TaskType code and adds the inflated view as a child. Each bind
 * method fills text, icons and visibility from the task or from card data fetched from the
 * controller. It also wires clicks, taps and dismiss icons back to the controller, mostly to
 * OnPositiveButtonClick with the same task. The controller reference is the state every handler
 * shares; it is kept only as a weak reference while the view is detached from the window and
 * restored on reattach.
 */
package com.selritra.platform.android.ui.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.AnimationUtils;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.OnSingleTapTouchListener;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeTaskListController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;

import java.lang.ref.WeakReference;

/**
 * A RelativeLayout subclass, not an androidx Fragment, so it is placed directly as a view. Its
 * content is built once, inside the four-argument constructor, and is not rebuilt on reattach.
 */
public class HomeCarouselItemFragment extends RelativeLayout {
    /**
     * Target of every click, tap and dismiss handler, and the source of card data for several
     * layouts in loadView. Handlers read this field when they fire, not when they are bound, so
     * they use whichever controller is held at that moment.
     */
    private HomeTaskListController taskListController;
    /**
     * Task whose fields drive every card: type code, title, description, content, icon name,
     * options, image and video fields, and the dismissible flag. The same object is passed back in
     * each OnPositiveButtonClick call.
     */
    private HomeScreenTaskDTO task;
    /**
     * Context given at construction, used for inflation, resource lookups and the package name;
     * the provider card casts it to DsmActivity.
     */
    private Context context;
    /**
     * Position of this card in the carousel, passed unchanged to OnHomeTaskDismiss by each dismiss
     * handler.
     */
    private int position;
    /**
     * Weak copy of the controller taken on detach so a detached card does not keep the controller
     * reachable; read back in onAttachedToWindow.
     */
    private WeakReference<HomeTaskListController> detachedController;

    /**
     * Leaves task, controller and context null and adds no child. loadView must not be called on
     * an instance built this way, because its first step reads task.TaskType.
     */
    public HomeCarouselItemFragment(Context context){
        super(context);
    }

    /**
     * All four fields are stored before loadView runs, because every bind method reads task,
     * context and taskListController from fields rather than parameters.
     */
    public HomeCarouselItemFragment(Context context, HomeScreenTaskDTO task, HomeTaskListController taskListController, int position) {
        super(context);
        this.taskListController = taskListController;
        this.task = task;
        this.context = context;
        this.position = position;
        loadView();
    }

    /**
     * Inflates the layout for task.TaskType, binds it and adds it as a child. Several cases first
     * ask the controller for card data (glucose, carbs, activity, sleep, pressure or weight
     * model), and those binders show an empty-state panel or hide the card when that data is null.
     * A type code with no case falls through to createDefaultItemView, so an unlisted type still
     * yields a generic card.
     */
    public void loadView() {
        View view = null;
        int itemType = task.TaskType;
        int itemSubType = task.SubTaskType;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Choose the card layout by the task type code
        switch (itemType) {
            case 28: {
                view = inflater.inflate(R.layout.home_carouselitem_touchpoint_view_v3, null);
                loadTouchPointItem(view);
                break;
            }
            // These four type codes share the video layout and loadVideoItem; another video type
            // needs its own case label here.
            case 29:
            case 30:
            case 43:
            case 82:
                view = inflater.inflate(R.layout.home_carouselitem_educational_video_view_v221, null);
                loadVideoItem(view);
                break;
            case 38: {
                view = inflater.inflate(R.layout.home_task_item_system_notification, null);
                // bindSystemNotification returns the view it was given, so this reassignment keeps
                // view pointing at the same inflated card.
                view = bindSystemNotification(view);
                break;
            }
            // Both codes share one layout; loadOtrProviderItem receives itemType to decide whether
            // the chat button and the whole-card tap are active.
            case 50:
            case 54:
                view = inflater.inflate(R.layout.home_carouselitem_jnj_provider_insurance_information_view, null);
                loadOtrProviderItem(view, itemType);
                break;
            case 65:
                view = inflater.inflate(R.layout.home_weekly_challenge_completed_card, null);
                loadWeeklyChallengeCompletedCard(view);
                break;
            case 67:
                view = inflater.inflate(R.layout.weekly_challenge_12weeks_completed_card, null);
                loadWeeklyChallenge12WeeksCompletedCard(view);
                break;
            case 68: {
                view = inflater.inflate(R.layout.home_task_bg_view, null);
                // The controller may return null here, in which case bindBloodGlucoseCard shows
                // the no-reading panel instead of the latest value.
                bindBloodGlucoseCard(view, taskListController.GetNonCgmBgCardData());
                break;
            }
            case 69:
                view = inflater.inflate(R.layout.home_task_meals_view, null);
                bindMealCard(view, taskListController.GetCarbsCardData());
                break;
            case 70: {
                view = inflater.inflate(R.layout.home_task_activity_view, null);
                bindActivityCard(view, taskListController.GetActivityCardData());
                break;
            }
            case 71: {
                view = inflater.inflate(R.layout.home_task_sleep_view, null);
                bindSleepCard(view, taskListController.GetSleepCardData());
                break;
            }
            case 75: {
                view = inflater.inflate(R.layout.home_task_bp_view, null);
                bindBloodPressureCard(view, taskListController.GetBpCardData());
                break;
            }
            case 76: {
                // Passing this as the parent with attachToRoot false lets RelativeLayout build
                // params from the XML root's width and height, while the addView call at the end
                // still attaches the view.
                view = inflater.inflate(R.layout.home_task_weight_goal_progress, this, false);
                bindWeightGoalProgressCard(view, taskListController.GetWeightTrackingModel());
                break;
            }
            case 77:
                view = inflater.inflate(R.layout.home_task_weight_goal_completed, this, false);
                // This card has no bind method; its only handler routes the new-goal button to
                // OnWeightGoalEntryItemClick, the same call the progress card's edit icon makes.
                Button setANewGoalButton = view.findViewById(R.id.weight_goal_setting_set_a_new_goal_weight_button);
                setANewGoalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskListController.OnWeightGoalEntryItemClick();
                    }
                });
                break;
            case 83: {
                view = inflater.inflate(R.layout.home_task_dexcom_view, this, false);
                // The connect button and the whole card both call OnCGMEntryItemClick, so a tap
                // anywhere on the card does the same as the button.
                CardView dexComCardView = view.findViewById(R.id.home_task_dexcom_view);
                Button dexComConnectButton = view.findViewById(R.id.dexcom_connect_button);
                dexComConnectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskListController.OnCGMEntryItemClick();
                    }
                });
                dexComCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskListController.OnCGMEntryItemClick();
                    }
                });
                break;
            }
            case 87: {
                view = inflater.inflate(R.layout.weekly_goal_4weeks_completion_card, null);
                loadWeeklyChallenge4WeeksCompletedCard(view);
                break;
            }
            case 90: {
                // Exactly one of the two sub-cards is made visible here: the new-entry one when no
                // symptom entry exists, otherwise the edit one. The other keeps the visibility its
                // layout declares, and both share the click handler set by bindSymptomTrackerCard.
                boolean isSymptomEntryAvailable = taskListController.IsSymptomTrackerEntryExists();
                view = inflater.inflate(R.layout.home_task_symptom_tracker_card, null);
                if (!isSymptomEntryAvailable) {
                    view.findViewById(R.id.symptom_tracker_new_card).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.symptom_tracker_edit_card).setVisibility(View.VISIBLE);
                }
                bindSymptomTrackerCard(view);
                break;
            }
            case 91:
                view = inflater.inflate(R.layout.home_task_weight_entry_daily_card, null);
                bindWeightEntryCard(view);
                break;
            case 107: {
                view = inflater.inflate(R.layout.home_task_curriculum_progress_card, null);
                bindCurriculumProgressCard(view);
                break;
            }
            case 108: {
                view = inflater.inflate(R.layout.home_task_curriculum_catchup_card, null);
                bindCatchUpCard(view);
                break;
            }
            case 111:
                view = inflater.inflate(R.layout.home_task_curriculum_course_completed_card, null);
                // The completed-course layout reuses bindCurriculumProgressCard, so it must
                // contain a view with the progress card's card view id; otherwise findViewById
                // returns null and setting the listener throws.
                bindCurriculumProgressCard(view);
                break;
            case 118: {
                view = inflater.inflate(R.layout.home_task_meal_planner_view, this, false);
                bindMealPlannerCard(view);
                break;
            }
            // Both codes share one layout and one binder.
            case 125:
            case 126: {
                view = inflater.inflate(R.layout.home_task_covid_tracker_view, null);
                bindCovidTrackerCard(view);
                break;
            }
            default: {
                // Any type code not matched above ends here and gets the generic task card.
                view = createDefaultItemView();
                break;
            }
        }

        // Adds the card as a child of this layout; its layout params come from whichever inflate
        // call was used above.
        if (view != null) {
            this.addView(view);
        }
    }

    /**
     * A whole-card tap is the only action; it sends the task to OnPositiveButtonClick.
     */
    private void bindCatchUpCard(View view) {
        CardView cardView = view.findViewById(R.id.home_task_curriculum_catchup_card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * Used for both the progress layout and the completed-course layout. It only wires the card
     * click and sets no text.
     */
    private void bindCurriculumProgressCard(View view) {
        CardView cardView = view.findViewById(R.id.home_task_curriculum_progress_card_view);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * The title comes from the task, while the description is always the fixed record-now string
     * resource, whatever task.Description holds.
     */
    private void bindWeightEntryCard(View view) {
        CardView cardView = view.findViewById(R.id.home_task_weight_entry_daily_card_view);
        ((TextView) view.findViewById(R.id.weight_new_entry_title_display_text_view)).setText(task.Title);
        ((TextView) view.findViewById(R.id.weight_new_entry_description_display_text_view)).setText(getResources().getString(R.string.home_task_view_RECORD_NOW));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * Title and content are fixed string resources; only the icon and the button text come from
     * the task. The button text reads OptionsList item 0 without checking Count, so the task must
     * carry at least one option.
     */
    private void bindMealPlannerCard(View view) {
        CardView cardView = view.findViewById(R.id.home_task_meal_planner_cardView);
        ((TextView) view.findViewById(R.id.home_task_meal_planner_title_textView)).setText(R.string.HOME_SCREEN_TITLE);
        ((TextView) view.findViewById(R.id.home_task_meal_planner_content_textView)).setText(R.string.HOME_SCREEN_MEALPLANNER_CONTENT);
        ((ImageView) view.findViewById(R.id.home_task_meal_planner_food_diary_card_imageView)).setImageResource(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(task.IconName,"drawable",context.getPackageName()));
        ((TextView) view.findViewById(R.id.home_task_meal_planner_getStarted_textView)).setText(task.OptionsList.GetItem(0));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

    }

    /**
     * Returns its argument so loadView can assign the result; all binding happens in
     * populateCommonItem.
     */
    private View bindSystemNotification(View view) {
        populateCommonItem(view);
        return view;
    }

    /**
     * The title view is hidden when Title is null. Description is parsed as HTML and
     * LinkMovementMethod makes links inside it respond to taps; when Description is null the text
     * view keeps its layout text.
     */
    private void bindCovidTrackerCard(View view) {
        CardView cardView = view.findViewById(R.id.home_task_disease_tracker_item_card_view);
        RelativeLayout taskCardLayout = view.findViewById(R.id.card_layout);
        ImageView iconImageView = view.findViewById(R.id.home_task_disease_tracker_item_view_icon);
        TextView titleTextView = view.findViewById(R.id.home_task_disease_tracker_item_view_title);
        TextView infoTextView = view.findViewById(R.id.home_task_disease_tracker_item_view_content);
        LatoButton positiveButton = view.findViewById(R.id.home_task_disease_tracker_item_positive_button);

        if (task.Title != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(task.Title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (task.Description != null) {
            infoTextView.setText(Html.fromHtml(task.Description));
            infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Resolves a drawable id by IconName in this app's package through the platform resource
        // provider, and the id goes straight to setImageResource.
        int resId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
        iconImageView.setImageResource(resId);

        // The button is shown only when at least one option exists, and otherwise keeps the
        // visibility its layout declares. With options Start and Later, the button reads Start.
        if (null != task.OptionsList && task.OptionsList.Count() > 0) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(task.OptionsList.GetItem(0));
        }

        // The card, its inner layout and the button all call OnPositiveButtonClick with the same
        // task, so every tap target does the same thing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        taskCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }


    /**
     * Fallback for any unlisted type code: inflates the generic task layout and lets bindTaskItem
     * fill title, HTML description, icon and card click.
     */
    private View createDefaultItemView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_task_item_v3, null);
        // Inflating with a null parent drops the layout parameters of the XML root, so width and
        // height are set here explicitly: full width and wrapping height. The RelativeLayout
        // converts these params when the view is added and keeps both sizes. The other cards inflated
        // with a null parent get RelativeLayout's defaults, which wrap content in both directions.
        view.setLayoutParams(new ActionBarOverlayLayout.LayoutParams(ActionBarOverlayLayout.LayoutParams.MATCH_PARENT, ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT));
        bindTaskItem(view);
        return view;
    }

    /**
     * When GetApplicationType() is 3, the text color is set and the cross icon is shown for a task
     * with IsTaskDismissible equal to 1. A non-dismissible task leaves the icon as the layout
     * declares, and any other application type hides it. The cross handler is set in every case,
     * and a single-tap listener on the root sends taps to the positive action.
     */
    public void loadWeeklyChallengeCompletedCard(View itemView) {
        TextView weeklyChallengeCompletedCardTextView = itemView.findViewById(R.id.weekly_challenge_completed_card_text);
        ImageView crossIcon = itemView.findViewById(R.id.cross_icon);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            weeklyChallengeCompletedCardTextView.setTextColor(getResources().getColor(R.color.global_default_text_color));
            if (task.IsTaskDismissible == 1){
                crossIcon.setVisibility(View.VISIBLE);
            }
        } else {
            crossIcon.setVisibility(View.GONE);
        }
        crossIcon.setOnClickListener(view -> {
            onWeeklyChallengeDismiss(view);
        });
        weeklyChallengeCompletedCardTextView.setText(task.Title);
        //attach single tap listeners to all items on card
        attachSingleTapListener(itemView);
    }

    /**
     * Ignores its view argument and dismisses by the stored position with 0 as the second
     * argument, the same call the other two dismiss handlers make.
     */
    private void onWeeklyChallengeDismiss(View itemView) {
        taskListController.OnHomeTaskDismiss(position, 0);
    }

    /**
     * Follows the same rules as the weekly-challenge card, but hides the icon explicitly for a
     * non-dismissible task. No single-tap or card click listener is attached, so tapping the card
     * body triggers nothing.
     */
    public void loadWeeklyChallenge12WeeksCompletedCard(View itemView) {
        TextView weeklyChallenge12WeeksCompletedCardTextView = itemView.findViewById(R.id.weekly_challenge_12weeks_completed_card_textview);
        ImageView crossIcon = itemView.findViewById(R.id.cross_icon);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            weeklyChallenge12WeeksCompletedCardTextView.setTextColor(getResources().getColor(R.color.global_default_text_color));
            if (task.IsTaskDismissible == 1){
                crossIcon.setVisibility(View.VISIBLE);
            } else {
                crossIcon.setVisibility(View.GONE);
            }
        } else {
            crossIcon.setVisibility(View.GONE);
        }
        crossIcon.setOnClickListener(view -> {
            onWeekly12WeeksDismiss(view);
        });
        weeklyChallenge12WeeksCompletedCardTextView.setText(task.Title);
    }

    private void onWeekly12WeeksDismiss(View itemView) {
        taskListController.OnHomeTaskDismiss(position, 0);
    }

    /**
     * Fills title and subtitle from the task's Title and Content only; no click or dismiss handler
     * is attached, so the card has no action.
     */
    public void loadWeeklyChallenge4WeeksCompletedCard(View itemView) {
        TextView weeklyGoalCompletedCardTitle = itemView.findViewById(R.id.weekly_goal_completed_card_title);
        TextView weeklyGoalCompletedCardSubtitle = itemView.findViewById(R.id.weekly_goal_completed_card_subtitle);

        weeklyGoalCompletedCardTitle.setText(task.Title);
        weeklyGoalCompletedCardSubtitle.setText(task.Content);
    }

    /**
     * Content comes from the task. The title is fetched through DsmActivity.getStringFromResource,
     * using the text of a string resource as the key, so context must be a DsmActivity or the cast
     * throws ClassCastException.
     */
    public void loadOtrProviderItem(View itemView, int itemType) {
        TextView contentTextView = (TextView) itemView.findViewById(R.id.home_carousel_jnj_provider_insurance_item_textview_for_content);
        contentTextView.setText(task.Content);

        TextView detailViewTextView = (TextView) itemView.findViewById(R.id.home_carousel_jnj_provider_insurance_item_textview_for_title);
        detailViewTextView.setText(((DsmActivity) context).getStringFromResource(context.getString(R.string.Home_Carousel_JNJ_PROVIDER_DETAIL_VIEW_TITLE)));

        Button chatButton = (Button) itemView.findViewById(R.id.home_carousel_jnj_provider_insurance_item_positive_button);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        // For type 54 the chat button is hidden and no single-tap listener is added, leaving the
        // card with no action. For type 50 both the button and a tap anywhere on the card call
        // OnPositiveButtonClick.
        if (itemType == 54) {
            chatButton.setVisibility(View.GONE);
        } else {
            chatButton.setVisibility(View.VISIBLE);
            //attach single tap listeners to all items on card
            attachSingleTapListener(itemView);
        }
    }

    public void loadVideoItem(View itemView) {
        // The video record is looked up by VideoId converted to a string. The viewed icon is shown
        // only when a record exists and its ReadUnreadStatus is 1, so a missing record counts as
        // unviewed.
        VideoDTO videoDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getVideoDAO().GetRecord(String.valueOf(task.VideoId));
        TextView videoNameTextView = (TextView) itemView.findViewById(R.id.home_carousel_videoitem_textview_for_name);
        videoNameTextView.setText(task.Title);
        TextView videoDetailTextView = (TextView) itemView.findViewById(R.id.home_carousel_videoitem_textview_for_duration);
        videoDetailTextView.setText(task.VideoDuration);
        ImageView viewedStatusImageView = (ImageView) itemView.findViewById(R.id.global_videoitem_imageview_for_viewed_status);
        if (videoDTO != null && videoDTO.ReadUnreadStatus == 1) {
            viewedStatusImageView.setVisibility(View.VISIBLE);
        } else {
            viewedStatusImageView.setVisibility(View.GONE);
        }

        final ImageView thumbnailImageView = (ImageView) itemView.findViewById(R.id.home_carousel_videoitem_imageview_for_video_thumbnail);
        // The thumbnail URL depends on the view's width, so loading waits for
        // ViewUtils.getViewWidth to deliver it. The callback joins the image base URL, android/
        // and ImageCategory, then asks ResizedImageDownloadUrl for a URL at that width before
        // ImageLoader loads it.
        ViewUtils.getViewWidth(thumbnailImageView, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int width) {
                final String imageUrl = ResizedImageDownloadUrl.GetUrl(width, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + task.ImageCategory);
                ImageLoader.load(context, thumbnailImageView, imageUrl);
            }
        });
        //attach single tap listeners to all items on card
        attachSingleTapListener(itemView);
    }

    /**
     * Applies the secondary color set to the card background, info text, icon tint and arrow tint,
     * shows the task description, then wires both card click and single tap to the positive
     * action.
     */
    public void loadTrendingItem(View itemView) {

        CardView homeCarouselTrendingCardView = (CardView) itemView.findViewById(R.id.home_carousel_trending_cardview);
        TextView trendingItemInfoTextView = (TextView) itemView.findViewById(R.id.home_task_item_textview_for_info);
        ImageView trendingItemIconImageView = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_icon);
        ImageView trendingItemIconNext = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_next);

        trendingItemInfoTextView.setText(task.Description);
        trendingItemIconImageView.setImageResource(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(task.IconName, "drawable", context.getPackageName()));
        homeCarouselTrendingCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_prioritized_card_view_background_color));
        trendingItemInfoTextView.setTextColor(ContextCompat.getColor(context, R.color.home_secondary_card_text_color));
        trendingItemIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.home_secondary_card_icon_tint_color));
        trendingItemIconNext.setColorFilter(ContextCompat.getColor(context, R.color.home_secondary_card_text_color));
        homeCarouselTrendingCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
        //attach single tap listeners to all items on card
        attachSingleTapListener(itemView);
    }

    /**
     * The content line shows task.Title, while the title line is a fixed string resource.
     */
    public void loadTouchPointItem(View view) {
        CardView cardView = view.findViewById(R.id.home_carouselitem_touchpoint_cardview);
        TextView textContent = (TextView) view.findViewById(R.id.home_carousel_touchpoint_item_textview_for_content);
        textContent.setText(task.Title);
        TextView textTitle = (TextView) view.findViewById(R.id.home_carousel_touchpoint_item_textview_for_title);
        textTitle.setText(context.getString(R.string.TASK_TYPE_TOUCH_POINT_TITLE));
        final ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.home_carousel_touchpoint_item_imageview);
        // No image is requested when ImageCategory is null or empty, since TextUtils.isEmpty
        // covers both. Otherwise the path is the touch-point base URL, the platform label string,
        // a slash, the category and .jpg; a category of walk ends in /walk.jpg, resized for the
        // measured width once that is known.
        if (!TextUtils.isEmpty(task.ImageCategory)) {
            final IMutableString androidImageurl = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
            androidImageurl.AppendString(NetRequestTypes.TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/')
                    .AppendString(task.ImageCategory).AppendString(".jpg");

            ViewUtils.getViewWidth(thumbnailImageView, new ViewUtils.Callback() {
                @Override
                public void onMeasure(int width) {
                    final String imageUrl = ResizedImageDownloadUrl.GetUrl(width, androidImageurl.ReturnString());
                    ImageLoader.load(context, thumbnailImageView, imageUrl);

                }
            });
        }
        // The card click and the single tap on the root view both lead to OnPositiveButtonClick.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        attachSingleTapListener(view);
    }


    /**
     * Null data shows the no-reading panel and hides the latest-reading panel; otherwise the
     * reverse, and date, meal type label, value and unit are filled. The value color comes from
     * ViewUtils, using the raw numeric glucose from the tagged entry and the activity type id,
     * while the text shows the preformatted bgValue string.
     */
    private void bindBloodGlucoseCard(View itemView, LogBookItem taskCardData) {

        CardView taskCardView = (CardView) itemView.findViewById(R.id.home_task_bg_card_view);
        RelativeLayout mostRecentBgCard = itemView.findViewById(R.id.home_task_most_recent_bg_view);
        RelativeLayout noBgCard = itemView.findViewById(R.id.home_task_no_bg_view);
        taskCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        if (taskCardData == null) {
            noBgCard.setVisibility(View.VISIBLE);
            mostRecentBgCard.setVisibility(View.GONE);

        } else {
            // show the most recent bg card
            noBgCard.setVisibility(View.GONE);
            mostRecentBgCard.setVisibility(View.VISIBLE);

            TextView bgTimeTextView = itemView.findViewById(R.id.home_task_bg_date_time_label);
            TextView bgDateTextView = itemView.findViewById(R.id.home_task_bg_meal_type_label);
            TextView bgValueTextView = itemView.findViewById(R.id.home_task_bg_value_label);
            TextView bgUnitValueTextView = itemView.findViewById(R.id.home_task_bg_unit_label);

            bgTimeTextView.setText(taskCardData.displayDate);
            bgDateTextView.setText(taskCardData.activityTypeLabel);
            bgValueTextView.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(taskCardData.taggedDMElogEntry.GetBloodGlucose().GetBloodGlucose(), taskCardData.activityTypeId, context));
            bgValueTextView.setText(taskCardData.bgValue);
            bgUnitValueTextView.setText(taskCardData.bgUnitLabel);

        }

    }

    /**
     * On each bind the meter is set INVISIBLE, so it still takes space, while the needle and range
     * label are set GONE. Each is shown again only when its flag is set. Total carbs get a space
     * and g appended, so 45 becomes 45 g.
     */
    private void bindMealCard(View itemView, LogBookItem taskCardData) {
        CardView taskCardView = (CardView) itemView.findViewById(R.id.home_task_meal_card_view);
        RelativeLayout mostRecentMealCard = itemView.findViewById(R.id.home_task_most_recent_meal_view);
        RelativeLayout noMealCard = itemView.findViewById(R.id.home_task_no_meal_view);

        /* Most Recent Meal Card views */
        ImageView mealMeter = itemView.findViewById(R.id.food_diary_meal_gauge_meter);
        ImageView needle = itemView.findViewById(R.id.food_diary_meal_gauge_arrow);
        TextView rangeType = itemView.findViewById(R.id.home_task_most_recent_meals_range_type);
        taskCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        if (taskCardData == null) {
            noMealCard.setVisibility(View.VISIBLE);
            mostRecentMealCard.setVisibility(View.GONE);

        } else {
            // show the most recent meal entry card
            noMealCard.setVisibility(View.GONE);
            mostRecentMealCard.setVisibility(View.VISIBLE);

            TextView mealTimeTextView = itemView.findViewById(R.id.home_task_meal_date_time_label);
            TextView mealDateTextView = itemView.findViewById(R.id.home_task_meal_type_label);
            TextView totalCarbsTextView = itemView.findViewById(R.id.home_task_most_recent_meals_total_grams);

            mealTimeTextView.setText(taskCardData.displayDate);
            mealDateTextView.setText(taskCardData.activityTypeLabel);
            mealMeter.setVisibility(View.INVISIBLE);
            needle.setVisibility(View.GONE);
            rangeType.setVisibility(View.GONE);
            totalCarbsTextView.setText(taskCardData.foodDiaryItem.mTotalCarbs+" g");


            // When the carb meter flag is set, both meter and needle are shown and the needle runs
            // a rotation animation built from mMeterAngle.
            if (taskCardData.foodDiaryItem.mIsCarbMeterVisible) {
                mealMeter.setVisibility(View.VISIBLE);
                needle.setVisibility(View.VISIBLE);
                // restart the needle animation
                needle.startAnimation(AnimationUtils.getRotateAnimation(taskCardData.foodDiaryItem.mMeterAngle));
            }

            // The range label appears only for an in-range meal and otherwise stays gone from the
            // reset above.
            if (taskCardData.foodDiaryItem.mIsInRange) {
                rangeType.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Uses the same empty-or-latest switch as the glucose card; the value line shows the
     * preformatted exerciseInfo string.
     */
    private void bindActivityCard(View itemView, LogBookItem taskCardData) {

        CardView taskCardView = (CardView) itemView.findViewById(R.id.home_task_activity_card_view);
        RelativeLayout mostRecentActivityCardView = itemView.findViewById(R.id.home_task_most_recent_activity_view);
        RelativeLayout noActivityCardView = itemView.findViewById(R.id.home_task_no_activity_view);
        taskCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
        if (taskCardData == null) {
            noActivityCardView.setVisibility(View.VISIBLE);
            mostRecentActivityCardView.setVisibility(View.GONE);

        } else {
            // show the most recent activity card
            noActivityCardView.setVisibility(View.GONE);
            mostRecentActivityCardView.setVisibility(View.VISIBLE);

            TextView activityTimeTextView = itemView.findViewById(R.id.home_task_activity_date_time_label);
            TextView activityTypeTextView = itemView.findViewById(R.id.home_task_activity_type_label);
            TextView activityValueTextView = itemView.findViewById(R.id.home_task_activity_time_label);

            activityTimeTextView.setText(taskCardData.displayDate);
            activityTypeTextView.setText(taskCardData.activityTypeLabel);
            activityValueTextView.setText(taskCardData.exerciseInfo);

        }
    }

    /**
     * Uses the same empty-or-latest switch; the latest panel shows the date and a duration derived
     * from sleepDurationInMins.
     */
    private void bindSleepCard(View itemView, LogBookItem taskCardData) {

        CardView taskCardView = (CardView) itemView.findViewById(R.id.home_task_sleep_card_view);
        RelativeLayout mostRecentSleepCardView = itemView.findViewById(R.id.home_task_most_recent_sleep_view);
        RelativeLayout noSleepCardView = itemView.findViewById(R.id.home_task_no_sleep_view);
        taskCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });

        if (taskCardData == null) {
            noSleepCardView.setVisibility(View.VISIBLE);
            mostRecentSleepCardView.setVisibility(View.GONE);

        } else {
            // show the most recent sleep card
            noSleepCardView.setVisibility(View.GONE);
            mostRecentSleepCardView.setVisibility(View.VISIBLE);

            TextView sleepTimeTextView = itemView.findViewById(R.id.home_task_date_time_label);
            TextView sleepDurationTextView = itemView.findViewById(R.id.home_task_duration_time_label);

            sleepTimeTextView.setText(taskCardData.displayDate);
            // Minutes are split by integer division and remainder: 135 gives 2 and 15, shown as 2
            // hrs, 15 min, and 45 gives 0 hrs, 45 min.
            int hours = taskCardData.sleepDurationInMins / 60;
            int minutes = taskCardData.sleepDurationInMins % 60;
            // The unit words are literal in the format string, and String.format uses the default
            // locale for the digits.
            String durationString = String.format("%d hrs, %d min", hours, minutes);
            sleepDurationTextView.setText(durationString);

        }
    }


    /**
     * Uses the same empty-or-latest switch; the latest panel shows date, optional heart rate and
     * the systolic and diastolic values.
     */
    private void bindBloodPressureCard(View itemView, LogBookItem taskCardData) {

        CardView taskCardView = (CardView) itemView.findViewById(R.id.home_task_bp_card_view);
        RelativeLayout mostRecentBPCardView = itemView.findViewById(R.id.home_task_most_recent_bp_view);
        RelativeLayout noBPCardView = itemView.findViewById(R.id.home_task_no_bp_view);
        taskCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positive button click
                taskListController.OnPositiveButtonClick(task);
            }
        });

        if (taskCardData == null) {
            noBPCardView.setVisibility(View.VISIBLE);
            mostRecentBPCardView.setVisibility(View.GONE);
        } else {
            //entered blood pressure
            noBPCardView.setVisibility(View.GONE);
            mostRecentBPCardView.setVisibility(View.VISIBLE);

            TextView bpTimeTextView = itemView.findViewById(R.id.home_task_bp_date_time_label);
            TextView bpHeartRateTypeTextView = itemView.findViewById(R.id.home_task_bp_heart_rate_type_label);

            TextView bpSystolicTextView = itemView.findViewById(R.id.home_task_bp_systolic_value_label);
            TextView bpDiastolicTextView = itemView.findViewById(R.id.home_task_bp_diastolic_value_label);

            bpTimeTextView.setText(taskCardData.displayDate);
            // Heart rate is followed by a space and the unit string resource, so a value of 72
            // shows as 72, a space, then the unit text; without heart rate the label is hidden.
            if (taskCardData.isHeartRateAvailable) {
                String heartRateCodeText = taskCardData.heartRate;
                heartRateCodeText = heartRateCodeText.concat(" ").concat(context.getString(R.string.HeartRateEntryView_HEART_RATE_UNIT));
                bpHeartRateTypeTextView.setVisibility(View.VISIBLE);
                bpHeartRateTypeTextView.setText(heartRateCodeText);
            } else {
                bpHeartRateTypeTextView.setVisibility(View.GONE);
            }

            bpSystolicTextView.setText(taskCardData.systolic);
            bpDiastolicTextView.setText(taskCardData.diastolic);
            // Both values are colored from the whole reading returned by GetBloodPressure, so
            // systolic and diastolic always share one color.
            bpSystolicTextView.setTextColor(ViewUtils.getColorFromBPValue(context, taskCardData.taggedBPElogEntry.GetBloodPressure()));
            bpDiastolicTextView.setTextColor(ViewUtils.getColorFromBPValue(context, taskCardData.taggedBPElogEntry.GetBloodPressure()));
        }
    }

    /**
     * A null model hides the whole card and returns before any listener or text is set.
     */
    private void bindWeightGoalProgressCard(View itemView, WeightTrackingModel weightTrackingModel) {
        CardView weightComplianceCardView = itemView.findViewById(R.id.home_task_weight_goal_progress_view);

        if (weightTrackingModel == null) {
            weightComplianceCardView.setVisibility(View.GONE);
            return;
        }
        ImageView weightGoalContentEditImage = itemView.findViewById(R.id.weight_goal_progress_chart_edit_image);
        // The edit icon goes to goal entry and the record-now text to weight entry, two different
        // controller calls.
        weightGoalContentEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnWeightGoalEntryItemClick();
            }
        });
        ProgressBar weightComplianceProgressBar = itemView.findViewById(R.id.weight_goal_progress_view);
        TextView weightComplianceProgressValue = itemView.findViewById(R.id.weight_goal_progress_chart_progress_value);
        TextView weightComplianceProgressText = itemView.findViewById(R.id.weight_goal_progress_chart_progress_text);
        TextView weightComplianceSubTitle = itemView.findViewById(R.id.weight_goal_progress_chart_subtitle);
        TextView weightComplianceWeightGoal = itemView.findViewById(R.id.weight_goal_progress_chart_weight_goal);
        TextView weightComplianceRecordNow = itemView.findViewById(R.id.weight_goal_progress_chart_record_weight_now);
        weightComplianceRecordNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnWeightEntryItemClick();
            }
        });
        // Animates the bar's progress property from its current value to the percentage cast to
        // int, so 67.8 becomes 67, over 3000 ms and slowing toward the end.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(weightComplianceProgressBar, "progress", (int) weightTrackingModel.mPercentage);
        progressAnimator.setDuration(3000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();

        // All four labels take strings already formatted in the model.
        weightComplianceProgressValue.setText(weightTrackingModel.mWeightLostOrGainedValue);
        weightComplianceProgressText.setText(weightTrackingModel.mWeightGoalTypeValue);
        weightComplianceSubTitle.setText(weightTrackingModel.mWeightToBeLoseOrGainValue);
        weightComplianceWeightGoal.setText(weightTrackingModel.mWeightGoal);
    }

    /**
     * Plain field bag filled on each call to bindTaskItem or populateCommonItem; it is not stored
     * or reused, and only populateCommonItem sets crossIcon.
     */
    class ItemViewHolder {
        CardView cardView;
        ImageView iconView;
        TextView titleView;
        TextView infoView;
        ImageView nextView;
        ImageView crossIcon;
    }

    /**
     * Binds the generic layout: the title is hidden when null, the description is rendered from
     * HTML without making links tappable, the icon comes from IconName, and a card click goes to
     * the positive action. nextView is looked up but left unchanged.
     */
    private void bindTaskItem(View itemView) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.cardView = (CardView) itemView.findViewById(R.id.home_task_item_cardview_for_itself);
        holder.iconView = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_icon);
        holder.titleView = (TextView) itemView.findViewById(R.id.home_task_item_textview_for_title);
        holder.infoView = (TextView) itemView.findViewById(R.id.home_task_item_textview_for_info);
        holder.nextView = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_next);

        if (task.Title != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(task.Title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (task.Description != null) {
            holder.infoView.setText(Html.fromHtml(task.Description));
        }

        int resId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
        holder.iconView.setImageResource(resId);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positive button click
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * Binds the system-notification layout like bindTaskItem, but adds the dismiss cross and sets
     * no card click listener, so the cross is the card's only handler. The cross shows only when
     * application type is 3 and IsTaskDismissible is 1, while its handler is set either way.
     */
    private void populateCommonItem(View itemView) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.cardView = (CardView) itemView.findViewById(R.id.home_task_item_cardview_for_itself);
        holder.iconView = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_icon);
        holder.titleView = (TextView) itemView.findViewById(R.id.home_task_item_textview_for_title);
        holder.infoView = (TextView) itemView.findViewById(R.id.home_task_item_textview_for_info);
        holder.nextView = (ImageView) itemView.findViewById(R.id.home_task_item_imageview_for_next);
        holder.crossIcon = itemView.findViewById(R.id.cross_icon);

        if (task.Title != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(task.Title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (task.Description != null) {
            holder.infoView.setText(Html.fromHtml(task.Description));
        }

        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                && task.IsTaskDismissible == 1){
            holder.crossIcon.setVisibility(View.VISIBLE);
        } else {
            holder.crossIcon.setVisibility(View.GONE);
        }
        holder.crossIcon.setOnClickListener(view -> {
            onGenericItemDismiss(view);
        });

        int resId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(task.IconName, "drawable", context.getPackageName());
        holder.iconView.setImageResource(resId);
    }

    /**
     * Dismisses by the stored position; the clicked view is not used.
     */
    private void onGenericItemDismiss(View itemView) {
        taskListController.OnHomeTaskDismiss(position, 0);
    }

    /**
     * Only the card click is wired; which sub-card is visible is decided in loadView before this
     * runs.
     */
    private void bindSymptomTrackerCard(View itemView) {
        CardView symptomTrackerCardView = itemView.findViewById(R.id.home_task_symptom_tracker_card_view);
        symptomTrackerCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * Puts the touch listener on the card's root view, and the override sends the task to
     * OnPositiveButtonClick. The context check returns early for an instance whose context was
     * never set.
     */
    private void attachSingleTapListener(View itemView) {
        itemView.setOnTouchListener(new OnSingleTapTouchListener(itemView.getContext()) {
            @Override
            protected void onSingleTap(View v, MotionEvent e) {
                if (context == null) return;
                taskListController.OnPositiveButtonClick(task);
            }
        });
    }

    /**
     * Replaces the strong reference with a weak copy so this detached view no longer keeps the
     * controller alive; the field stays null until onAttachedToWindow runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        System.out.println("Home Carousel ItemFragment : onDestroyView..");
        detachedController = new WeakReference<>(taskListController);
        taskListController = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the controller only when none is set and a weak copy exists. If the controller
        // has been collected, get returns null and the field stays null; the card's views are not
        // rebound here.
        if (taskListController == null && detachedController != null) {
            taskListController = detachedController.get();
        }
    }
}
