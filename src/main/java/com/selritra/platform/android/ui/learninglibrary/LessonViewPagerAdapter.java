/*
 * Feeds a ViewPager with lesson slides, building one page per LessonDTO in the item list and
 * choosing its layout section by the DTO's numeric Type. Article and theme slides render an HTML
 * card in a WebView, image slides load an image through a URL built from the view's measured width
 * plus HTML text, video slides show a thumbnail that opens VimeoPlayerActivity, and quiz slides
 * list tappable answer choices. LessonController supplies the linked resources and quiz data and
 * receives video and answer clicks. Quiz state lives in adapter fields shared by every page. An
 * answer tap sets that state and calls notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE the pager rebuilds each page through instantiateItem to show the result.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.LessonController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.QuizModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.WebUtils;

public class LessonViewPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate layouts, read string resources and start activities, including from the
     * WebView and click callbacks.
     */
    private Context context;
    /**
     * Indexed by pager position; Count sets the page count, and each item is cast to LessonDTO in
     * instantiateItem.
     */
    private IWDObjectList items;
    /**
     * -1 means no answer is chosen, so no radio button is checked when choices are built. It is
     * set from the tapped choice's tag and kept for the adapter's lifetime, so it applies to
     * whichever quiz page is rebuilt next.
     */
    private int selectedAnswerIndex = -1;
    private IStringList answers;
    /**
     * Reassigned by each quiz page built in instantiateItem, so these point at the views of the
     * most recently instantiated page, which addAnswerChoices and the feedback step fill.
     */
    private LinearLayout answerChoicesLayout;
    private TextView correctAnswerText, feedbackText;
    /**
     * answerSubmitted turns true on the first answer tap and is never reset in this adapter, so
     * rebuilt quiz pages show the controller's answer and feedback. isDppApplication is fixed in
     * the constructor and adds a dpp/ folder to every image URL.
     */
    private boolean answerSubmitted, isDppApplication;
    private LessonController lessonController;

    /**
     * Stores the collaborators and reads the application type once; the DPP flag is not recomputed
     * later.
     */
    public LessonViewPagerAdapter(Context context, IWDObjectList listViewJsonObjects, LessonController lessonController) {
        this.context = context;
        this.items = listViewJsonObjects;
        this.lessonController = lessonController;
        // application type 6 is the DPP application
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            isDppApplication = true;
        }
    }

    /**
     * With getItemPosition returning POSITION_NONE, this rebuilds every attached page, not just
     * the changed ones.
     */
    public void updateDataSet() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.Count();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LessonDTO lessonDto = (LessonDTO) items.GetItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is attached below with container.addView;
        // attaching here as well would make that call fail, since the view would already have a
        // parent.
        View itemView = inflater.inflate(R.layout.lesson_view_pager_item_view, container, false);

        RelativeLayout imageWrapper = (RelativeLayout) itemView.findViewById(R.id.relative_layout_for_slide_image);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.lesson_view_pager_item_image_view);
        WebView description = (WebView) itemView.findViewById(R.id.lesson_view_pager_item_slide_description);
        description.setBackgroundColor(Color.WHITE);

        FrameLayout imageFrameLayout = (FrameLayout) itemView.findViewById(R.id.lesson_slide_image_view_framelayout_for_itself);

        RelativeLayout videoWrapper = (RelativeLayout) itemView.findViewById(R.id.relative_layout_for_slide_video);
        final ImageView videoThumbnail = (ImageView) itemView.findViewById(R.id.lesson_video_view_imageview_for_video_thumbnail);
        final TextView viewedStatus = (TextView) itemView.findViewById(R.id.lesson_video_view_textview_for_viewed_status);
        TextView videoTitle = (TextView) itemView.findViewById(R.id.lesson_video_view_textview_for_video_title);
        TextView videoDuration = (TextView) itemView.findViewById(R.id.lesson_video_view_textview_for_video_duration);
        TextView videoDescription = (TextView) itemView.findViewById(R.id.lesson_video_view_textview_for_video_description);
        final ProgressBar videoThumbnailLoader = (ProgressBar) itemView.findViewById(R.id.lesson_video_view_progressbar);
        final ImageView videoThumbnailPlayButton = (ImageView) itemView.findViewById(R.id.lesson_video_view_imageview_for_play_button);

        RelativeLayout quizWrapper = (RelativeLayout) itemView.findViewById(R.id.relative_layout_for_slide_quiz);
        TextView question = (TextView) itemView.findViewById(R.id.lesson_quiz_view_question);
        // Stored in fields rather than locals because addAnswerChoices and the quiz feedback step
        // read them, so they must be assigned before addAnswerChoices runs.
        answerChoicesLayout = (LinearLayout) itemView.findViewById(R.id.lesson_quiz_view_linear_layout_for_answer_choices);
        correctAnswerText = (TextView) itemView.findViewById(R.id.lesson_quiz_view_correct_answer_text_view);
        feedbackText = (TextView) itemView.findViewById(R.id.lesson_quiz_view_feedback_message);

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

        // for articles
        if (lessonDto.Type == 6) {
            ArticleDTO articleDto = lessonController.GetArticle(lessonDto.ResourceID);
            // Stays empty when the article has no image URL, and the img tag then gets an empty
            // src.
            final IMutableString imageUrlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            videoWrapper.setVisibility(View.GONE);
            quizWrapper.setVisibility(View.GONE);
            imageWrapper.setVisibility(View.VISIBLE);
            if (!stringService.IsNullOrEmpty(articleDto.ImageUrl)) {

                if (isDppApplication) {
                    // The path is the download base, the platform label string, a slash, dpp/ in
                    // the DPP app, then the image path. For example, label P and ImageUrl a.png
                    // give base + P/dpp/a.png, or base + P/a.png otherwise.
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString("dpp/").AppendString(articleDto.ImageUrl);
                } else {
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(articleDto.ImageUrl);
                }
            }
            imageView.setVisibility(View.GONE);
            imageFrameLayout.setVisibility(View.GONE);

            // Content is inserted as raw HTML and followed by a link to ResourcePath that wraps
            // the image and the title, so a tap on the card is routed through
            // shouldOverrideUrlLoading below.
            String htmlContent = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"></head><body>" +
                    "<div class=\"rtfb-atricle-content-wrp\"><p>" + lessonDto.Content +
                    "</p><div class=\"atr-title-img-wrp\"><a href=\"" + lessonDto.ResourcePath + "\"><div class=\"atr-img-video-wrp\">" +
                    "<img src=\"" + imageUrlBuilder.ReturnString() + "\""
                    + "  style=\"\">"
                    + "</div>" +
                    "<h3>" + articleDto.Title + "</h3></a></div></div></body></html>";
            description.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            description.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (!AppLinkController.IsNavigatingToInternalView(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets startActivity work when context is not an Activity;
                        // EXCLUDE_FROM_RECENTS keeps the launched activity's task out of the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }

                    //returing true as we have already handled the click.
                    return true;
                }
            });
            //for themes
        } else if (lessonDto.Type == 5) {
            LivingWithDiabetesDTO livingWithDiabetesDTO = lessonController.GetLivingWithDiabetes(lessonDto.ResourceID);
            // Builds the same URL and HTML card as the article branch, using the theme DTO's image
            // and title.
            final IMutableString imageUrlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            videoWrapper.setVisibility(View.GONE);
            quizWrapper.setVisibility(View.GONE);
            imageWrapper.setVisibility(View.VISIBLE);
            if (!stringService.IsNullOrEmpty(livingWithDiabetesDTO.ImageUrl)) {
                if (isDppApplication) {
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString("dpp/").AppendString(livingWithDiabetesDTO.ImageUrl);
                } else {
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(livingWithDiabetesDTO.ImageUrl);
                }
            }
            imageView.setVisibility(View.GONE);
            imageFrameLayout.setVisibility(View.GONE);

            String htmlContent = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"></head><body>" +
                    "<div class=\"rtfb-atricle-content-wrp\"><p>" + lessonDto.Content +
                    "</p><div class=\"atr-title-img-wrp\"><a href=\"" + lessonDto.ResourcePath + "\"><div class=\"atr-img-video-wrp\">" +
                    "<img src=\"" + imageUrlBuilder.ReturnString() + "\""
                    + "  style=\"\">"
                    + "</div>" +
                    "<h3>" + livingWithDiabetesDTO.Title + "</h3></a></div></div></body></html>";
            description.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            description.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (!AppLinkController.IsNavigatingToInternalView(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                    //returing true as we have already handled the click.
                    return true;
                }
            });

        }
        /*    for image */
        else if (lessonDto.Type == 1) {
            videoWrapper.setVisibility(View.GONE);
            quizWrapper.setVisibility(View.GONE);
            imageWrapper.setVisibility(View.VISIBLE);

            if (!stringService.IsNullOrEmpty(lessonDto.ImageUrl)) {
                // Built only when an image path exists; without one, the image view gets no loaded
                // image.
                final IMutableString imageUrlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                if (isDppApplication) {
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString("dpp/").AppendString(lessonDto.ImageUrl);
                } else {
                    imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(lessonDto.ImageUrl);
                }

                // Loading waits for the view's measured width so the request URL can be derived
                // from it; the builder is final so the callback can read it.
                ViewUtils.getViewWidth(imageView, new ViewUtils.Callback() {
                    public void onMeasure(int intrinsicWidth) {
                        String resizedUrl = ResizedImageDownloadUrl.GetUrl(intrinsicWidth, imageUrlBuilder.ReturnString());
                        ImageLoader.load(context, imageView, resizedUrl);
                    }
                });
            }
            // Image slides show Content directly with an inline style of 17px text and 17px side
            // padding, instead of the article card.
            String htmlContent = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"><style type=\"text/css\">body{font-size: " + 17 + "px; padding:0 17px 12px 17px;}</style></head><body>" + lessonDto.Content +
                    "</body></html>";
            description.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            description.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Uses the same external-link handling as the article and theme slides.
                    if (!AppLinkController.IsNavigatingToInternalView(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });

        } else if (lessonDto.Type == 2) {

            // Video slides show the spinner and hide the play button until the thumbnail finishes
            // loading.
            imageWrapper.setVisibility(View.GONE);
            quizWrapper.setVisibility(View.GONE);
            videoWrapper.setVisibility(View.VISIBLE);
            videoThumbnailLoader.setVisibility(View.VISIBLE);
            videoThumbnailPlayButton.setVisibility(View.GONE);
            VideoDTO videoDTO = lessonController.GetVideoDTO(lessonDto.ResourceID);

            // With no VideoDTO, only the spinner section stays visible, and no title, listener or
            // description is set.
            if (videoDTO != null) {

                if (!stringService.IsNullOrEmpty(videoDTO.ImageUrl)) {
                    final IMutableString imageUrlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                    if (isDppApplication) {
                        imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString("dpp/").AppendString(videoDTO.ImageUrl);
                    } else {
                        imageUrlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(videoDTO.ImageUrl);
                    }
                    ViewUtils.getViewWidth(videoThumbnail, new ViewUtils.Callback() {
                        public void onMeasure(int intrinsicWidth) {
                            String resizedUrl = ResizedImageDownloadUrl.GetUrl(intrinsicWidth, imageUrlBuilder.ReturnString());
                            // On success the spinner is swapped for the play button. onError does
                            // nothing, so after a failed load the spinner stays visible and the
                            // play button stays hidden.
                            ImageLoader.load(context, videoThumbnail, resizedUrl, new Callback() {
                                public void onSuccess() {
                                    videoThumbnailLoader.setVisibility(View.GONE);
                                    videoThumbnailPlayButton.setVisibility(View.VISIBLE);

                                }

                                public void onError() {

                                }
                            });
                        }
                    });
                }


                // A status of 1 shows the viewed label.
                if (videoDTO.ReadUnreadStatus == 1) {
                    viewedStatus.setVisibility(View.VISIBLE);
                } else {
                    viewedStatus.setVisibility(View.GONE);
                }

                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is shown at once, before the controller records the view, so
                        // the page reflects it without a rebuild.
                        viewedStatus.setVisibility(View.VISIBLE);
                        lessonController.OnVideoImageClick(videoDTO);

                        // The player gets the last path segment up to its first dot. For example,
                        // a/b/12345.mp4 gives 12345, and a segment without a dot is used whole.
                        String[] vimeoUrls = videoDTO.Url.split("/");
                        String videoId = vimeoUrls[vimeoUrls.length - 1];
                        String[] videoIds = videoId.split("\\.");

                        Intent intent = new Intent(context, VimeoPlayerActivity.class);
                        intent.putExtra("url", videoIds[0]);
                        context.startActivity(intent);
                    }
                });
                videoTitle.setText(videoDTO.Title);
                videoDuration.setText(videoDTO.Duration);
                // Content is run through WebUtils.addBullet and fromHtml for the TextView; a null
                // Content hides the description instead.
                if (lessonDto.Content != null) {
                    videoDescription.setVisibility(View.VISIBLE);
                    videoDescription.setText(WebUtils.fromHtml(WebUtils.addBullet(lessonDto.Content)));
                } else {
                    videoDescription.setVisibility(View.GONE);
                }

            }
        }
        /*   for quiz */
        else if (lessonDto.Type == 3) {

            imageWrapper.setVisibility(View.GONE);
            videoWrapper.setVisibility(View.GONE);
            quizWrapper.setVisibility(View.VISIBLE);

            // The controller parses the quiz question and answers out of the slide's Content.
            QuizModel quizModel = lessonController.GetQuizModel(lessonDto.Content);
            answers = quizModel.answers;

            quizWrapper.setVisibility(View.VISIBLE);
            question.setText(quizModel.question);
            addAnswerChoices(answers);

            // After any answer tap, the rebuilt page shows the answer label followed by the
            // controller's correct answer and feedback; before that, both texts are cleared.
            if (answerSubmitted) {
                correctAnswerText.setText(context.getResources().getString(R.string.CURRICULUM_QUIZ_ANSWER_LABEL));
                correctAnswerText.append(lessonController.mQuizCorrectAnswer);
                feedbackText.setText(lessonController.mQuizFeedbackMessage);
            } else {
                correctAnswerText.setText("");
                feedbackText.setText("");
            }
        }

        container.addView(itemView);

        return itemView;
    }

    /**
     * Rebuilds the answer rows in answerChoicesLayout, one inflated row per string, and checks the
     * row whose index equals selectedAnswerIndex. A tap on either the radio button or the text
     * records the index, informs the controller, marks the quiz answered and triggers a full page
     * rebuild.
     */
    private void addAnswerChoices(IStringList answerStrings) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        answerChoicesLayout.removeAllViews();
        for (int i = 0; i < answerStrings.Count(); i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the row root's layout_ attributes, so addView
            // below applies the LinearLayout's default params.
            View itemView = inflater.inflate(R.layout.lesson_quiz_answer_choices_item_view, null);
            final RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.lesson_quiz_answer_choices_item_radio_button_to_select);
            final TextView answerText = (TextView) itemView.findViewById(R.id.lesson_quiz_answer_choices_item_answer);
            // The index is stored as a tag so the listeners can recover which choice was tapped.
            radioButton.setTag(i);
            answerText.setTag(i);
            if (selectedAnswerIndex == i) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on the finger-up event. Returning false in every case lets the
                    // RadioButton still handle the touch and check itself.
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    selectedAnswerIndex = (int) radioButton.getTag();
                    lessonController.OnAnswerOptionClickWithIndex(selectedAnswerIndex);
                    answerSubmitted = true;
                    notifyDataSetChanged();

                    return false;
                }
            });
            answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A text tap reads the index from the radio button's tag and does the same as
                    // a radio button release.
                    selectedAnswerIndex = (int) radioButton.getTag();
                    lessonController.OnAnswerOptionClickWithIndex(selectedAnswerIndex);
                    answerSubmitted = true;
                    notifyDataSetChanged();
                }
            });
            // Trimmed so whitespace around the quiz data's answer strings does not show.
            answerText.setText(answerStrings.GetItem(i).trim());
            answerChoicesLayout.addView(itemView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view added in instantiateItem; object is that view, matching
        // isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
        // re-instantiates all attached pages instead of keeping them.
        return POSITION_NONE;
    }

}
