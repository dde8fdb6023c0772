/*
 * Builds the pages of a ViewPager over a list of LearningLibraryDTO course items, one inflated
 * card per position. instantiateItem picks one of two layouts by the platform factory's
 * application type. It starts an image download sized to the measured image view, fills the title,
 * description text and progress bar, and adds the card to the container. Card taps reach the
 * shared HomeTaskCurriculumController through OnHomeTaskItemClick, with -1 in place of the
 * position in some states. Each page is keyed by its own view, and every page is rebuilt on a data
 * change.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeTaskCurriculumController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.platform.android.R;

public class HomeCurriculumViewPagerAdapter extends PagerAdapter{
	
	private Context context;
	/**
	 * Backing list: each entry is cast to LearningLibraryDTO in instantiateItem, and its Count
	 * sets the page count.
	 */
	private IWDObjectList items;
	private HomeTaskCurriculumController controller;
	private int sectionIndex;
	/**
	 * Picks between the two status 4 texts in the layout used for application types other than 6.
	 */
	private boolean hasNewTopicChoice;
	private IMobilePlatformFactory platformFactory;
	/**
	 * Shown in the topic title view, which only the layout for application types other than 6 has.
	 */
	private String label;

	public HomeCurriculumViewPagerAdapter(Context context,IWDObjectList items ,HomeTaskCurriculumController controller, int sectionIndex, boolean hasNewTopicChoice, String label){
		this.context    = context;
		this.items	    = items;
		this.controller = controller;
		this.sectionIndex = sectionIndex;
		this.hasNewTopicChoice= hasNewTopicChoice;
		// Cached factory, read only by the application type 3 colour check; the other type checks
		// query the locator again.
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.label = label;
	}
	
	/**
	 * The view returned here is also the page key, which isViewFromObject compares by identity.
	 * Application type 6 takes its texts from the item, while any other type uses fixed texts and
	 * a tap listener.
	 */
	public Object instantiateItem(ViewGroup container, final int position) {
		final LearningLibraryDTO item = (LearningLibraryDTO)items.GetItem(position);
		View mCurrentView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Stays null for application type 6, whose layout is never searched for a topic title.
		TextView topicTitleTxtView = null;
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
			mCurrentView = inflater.inflate(R.layout.home_task_dpp_curriculum_course_progress_viewpager_item, container, false);
		} else {
			mCurrentView = inflater.inflate(R.layout.home_task_curriculum_course_progress_viewpager_item, container, false);
			topicTitleTxtView = (TextView)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_topic_title);
		}
		
		final FrameLayout imageFrameLayout = (FrameLayout) mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_frame_layout_for_image_view);
		
		final ImageView curriculumImageView = (ImageView)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_image_view);
		final ProgressBar imageProgressBar = (ProgressBar)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_progress_bar_for_image_view);
		// The spinner is hidden only in the image load success callback, so it stays visible when
		// there is no image URL or the load fails.
		imageProgressBar.setVisibility(View.VISIBLE);
		
		TextView courseTitleTxtView= (TextView)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_course_title);
		TextView lessonProgressTxtView= (TextView)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_lesson_progress_description);
		ProgressBar progressBar = (ProgressBar)mCurrentView.findViewById(R.id.home_task_curriculum_viewpager_item_progress_bar);
		
		IStringService stringServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		
		// No image request is made for a null or empty ImageUrl, so the image view keeps its
		// inflated content.
		if(!stringServ.IsNullOrEmpty(item.ImageUrl))	{
			
			final String imageUrl = item.ImageUrl;
			final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
			// The request path is the learning library download base, the platform label resource,
			// a slash, then ImageUrl; for an ImageUrl of "c1.png" it ends in "/c1.png".
			urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
			          .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(imageUrl);
			
			// The download waits for the image view's measured width, so that
			// ResizedImageDownloadUrl can request an image of that width.
			ViewUtils.getViewWidth(curriculumImageView, new ViewUtils.Callback() {
				public void onMeasure(int width) {
					String widthBasedImageDownloadAPI = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
					ImageLoader.load(context,curriculumImageView , widthBasedImageDownloadAPI, new Callback() {
						public void onSuccess() {
							imageProgressBar.setVisibility(View.GONE);
							// For application type 6, a status 4 item gets the badge rays
							// background behind its image, set only after the image has loaded.
							if(item.CurriculumStatus == 4 && MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
		    					imageFrameLayout.setBackgroundResource(R.drawable.badge_rays);
		    				}
						}
						public void onError() {
						}
					});
					
				}
			});
		}		
	
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
			// Status 5 and 1 images are dimmed to half opacity here; the other layout dims only
			// status 1.
			if(item.CurriculumStatus == 5 || item.CurriculumStatus == 1){
				curriculumImageView.setAlpha(0.5f);
			}
			
			// title
			courseTitleTxtView.setText(item.Title);
			// Only status 3 gets a tappable part: the text from DescriptionStartIndex to
			// DescriptionEndIndex is bolded, coloured and made clickable, and a tap passes -1 to
			// the controller. Both indices must lie inside Description, because
			// SpannableStringBuilder rejects spans outside its text.
			if(item.CurriculumStatus == 3) {
				// LinkMovementMethod lets the ClickableSpan receive taps; without it the span
				// would only be drawn.
				lessonProgressTxtView.setMovementMethod(LinkMovementMethod.getInstance());
				SpannableStringBuilder style = new SpannableStringBuilder(item.Description);
				ForegroundColorSpan foreground = new ForegroundColorSpan(context.getResources().getColor(R.color.global_default_text_active_color));
				
				ClickableSpan clickSpan = new ClickableSpan() {
		            public void onClick(View textView) {
		                 controller.OnHomeTaskItemClick(-1);
		            }
		            // Keeps the colour from the ForegroundColorSpan but drops the default link
		            // underline.
		            public void updateDrawState(TextPaint textPaint) {
		                textPaint.setUnderlineText(false);
		            }
		        };
				style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),item.DescriptionStartIndex, item.DescriptionEndIndex, 0);
				style.setSpan(clickSpan, item.DescriptionStartIndex,item.DescriptionEndIndex , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				style.setSpan(foreground, item.DescriptionStartIndex, item.DescriptionEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				lessonProgressTxtView.setText(style);
			} else {
				lessonProgressTxtView.setText(item.Description);
			}
		} else {
			if(topicTitleTxtView != null)
				topicTitleTxtView.setText(label);
		
			if(item.CurriculumStatus == 1){
				curriculumImageView.setAlpha(0.5f);
			}
			
			// title
			courseTitleTxtView.setText(item.Title);
			// Here the whole text is tappable, and the tap is routed through onItemClick.
			lessonProgressTxtView.setOnClickListener((view) -> onItemClick(item, position, view));
			
			// Only application type 3 gets the active text colour on this text.
			if(platformFactory.GetApplicationType() == 3){
				lessonProgressTxtView.setTextColor(context.getResources().getColor(R.color.global_default_text_active_color));
			}
			// The text depends on status alone: 3 and 4 have their own strings, hasNewTopicChoice
			// picks between the two status 4 strings, and any other status gets the start text.
			if(item.CurriculumStatus == 3){
				lessonProgressTxtView.setText(R.string.Finish_this_course);
			} else if(item.CurriculumStatus == 4){
				if(hasNewTopicChoice) {
					lessonProgressTxtView.setText(R.string.Choose_a_new_topic);
				} else {
					lessonProgressTxtView.setText(R.string.Start_a_new_course);
				}
			} else {// starting the course.
				lessonProgressTxtView.setText(R.string.Start_this_course);
			}
		}
		// Scaled and truncated toward zero: a CourseProgress of 0.756 gives 75.6, stored as 75.
		// This fits the bar's default maximum of 100 when CourseProgress lies between 0 and 1.
		int progress = (int)(item.CourseProgress * 100);
		// progress
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.course_in_progress));
		
		progressBar.setProgress(progress);
		// PagerAdapter requires instantiateItem to add the page to the container itself.
		container.addView(mCurrentView);
		return mCurrentView;
	}
	
	private void onItemClick(LearningLibraryDTO item,int position,View viewVal){
		// a finished course passes -1 instead of its position.
		int itemPosition = (item.CurriculumStatus == 4)
							? -1 : position;
		controller.OnHomeTaskItemClick(itemPosition);
	}
	

	@Override
	public int getCount() {
		return items.Count();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so an identity check matches each key
		// to its view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and rebuild every page on
		// notifyDataSetChanged, so changed items are redrawn rather than kept.
		return POSITION_NONE;
	}
	
}
