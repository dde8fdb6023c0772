/*
 * Shows one recipe on a screen and forwards every user decision to a RecipeController, which calls
 * back through the IRecipeView methods to fill in text, images, icons and dialogs. onCreate builds
 * the controller from the launching intent's extras and registers it with the application under
 * "RecipeController", then inflates the layout and wires the listeners. Each onResume calls
 * OnViewLoaded, so the controller repopulates the screen whenever it returns to the foreground.
 * The ingredients, directions and nutrition tabs share one content area: the first two fill
 * contentText, while nutrition swaps it for a container of inflated rows. Analytics events for
 * like and favorite are logged from the icon-selection callbacks.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.controllers.RecipeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.NutritionalFactsModel;
import com.selritra.mobile.diabetes.views.IRecipeView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.meallogger.FoodServingSelectionActivity;
import com.selritra.platform.android.util.DPPixelConversionUtil;
import com.selritra.platform.android.util.PreferenceUtils;

public class RecipeActivity extends DsmActivity implements IRecipeView, View.OnClickListener
{
	private TextView recipeName;
	private TextView description;
	private TextView preparationTime;
	private TextView totalPreparationTime;
	/**
	 * Shared by the ingredients and directions tabs; hidden while the nutrition tab shows
	 * nutritionFactsContainer instead.
	 */
	private TextView contentText;
	private TextView ingredientsLabel;
	private TextView directionsLabel;
	private TextView nutritionLabel;
	/**
	 * The carbs and calories label and value views show different nutrients depending on the
	 * application type chosen in PopulateViewWithData, so their names do not always match what
	 * they display.
	 */
	private TextView caloriesLabel;
	private TextView carbsLabel;
	private TextView caloriesValue;
	private TextView carbsValue;
	private TextView servesValue;
	private TextView submittedRecipeLabel;
	private TextView likeCount;
	/**
	 * Holds the inflated nutrition rows; emptied and rebuilt on each SetNutritionFactsContent
	 * call.
	 */
	private LinearLayout nutritionFactsContainer;
	private ImageView recipeImage;
	private WebView referenceWebView;
	private TextView addToFoodDiaryText;

	/**
	 * Created in initController and used by every click handler, so it must exist before any
	 * listener can fire.
	 */
	private RecipeController controller;

	private ImageView favIcon;
	private ImageView likeIcon;
	private ImageView editIcon;
	private ImageView deleteIcon;
	private ImageView submittedRecipeIcon;
	private TextView backButton;
	private ScrollView scrollView;
	/**
	 * Set only when the intent carries no "ItemId" extra and the tagged item is taken from
	 * LearningLibraryController; otherwise it stays null and the analytics methods log nothing.
	 */
	private LearningLibraryDTO libraryItem;
	/**
	 * Read from the "mealplanner" intent extra, defaulting to 1, and passed to the controller.
	 */
	private  int mealPlannerFlag;

	/**
	 * Cancelled in OnDestroy if it is set and not already cancelled.
	 */
	private AsyncTask<String, Void, Bitmap> imageLoadTask;
	private MealPlanEntryController mealPlanEntryController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the base activity reports the SQL environment lost, the activity closes before any
		// controller or view exists, so no later lifecycle code in this class runs against missing
		// state.
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		// The controller is built before the views. The listeners wired in initViews call into it,
		// and onResume calls OnViewLoaded on it.
		initController();
		initViews();
	}

	private void initViews()
	{
		setContentView(R.layout.recipeview_v221);
		Window window = getWindow();
		// Layout-stable plus layout-fullscreen flags with a transparent status bar let the content
		// draw behind the status bar.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.setStatusBarColor(getResources().getColor(R.color.transparent));
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		backButton = findViewById(R.id.back_button);
		backButton.setTextColor(ContextCompat.getColor(this,R.color.white));
		// The back button and the food-diary text use method references. The remaining tappable
		// views share onClick, which dispatches on view id.
		backButton.setOnClickListener(this::onBackClicked);
		scrollView = findViewById(R.id.recipeview_for_itself);
		recipeName = findViewById(R.id.learning_library_recipeitem_textview_for_recipename);
		description = findViewById(R.id.learning_library_recipeitem_textview_for_description);
		contentText = findViewById(R.id.recipeview_textview_for_integredientsornutritionordirectionscontent);
		recipeImage = findViewById(R.id.learning_library_recipeitem_imageview_for_recipeimage);
		ingredientsLabel = findViewById(R.id.recipeview_textview_for_ingredients_label);
		ingredientsLabel.setOnClickListener(this);
		nutritionLabel = findViewById(R.id.recipeview_textview_for_nutrition_label);
		nutritionLabel.setOnClickListener(this);
		directionsLabel = findViewById(R.id.recipeview_textview_for_directions_label);
		directionsLabel.setOnClickListener(this);

		favIcon = findViewById(R.id.recipe_imageView_for_fav_icon);
		favIcon.setOnClickListener(this);
		likeIcon = findViewById(R.id.recipe_imageView_for_like_icon);
		likeIcon.setOnClickListener(this);
		likeCount = findViewById(R.id.recipe_text_view_for_like_count);
		editIcon = findViewById(R.id.recipe_imageView_for_edit_icon);
		editIcon.setOnClickListener(this);
		deleteIcon = findViewById(R.id.recipe_imageView_for_delete_icon);
		deleteIcon.setOnClickListener(this);
		submittedRecipeLabel = findViewById(R.id.learning_library_textview_for_submitted_recipe);
		submittedRecipeIcon = findViewById(R.id.learning_library_submitted_recipe_icon);
		carbsLabel = findViewById(R.id.learning_library_textview_for_carbslabel);
		caloriesLabel = findViewById(R.id.learning_library_textview_for_calorieslabel);
		carbsValue = findViewById(R.id.learning_library_textview_for_carbsvalue);
		caloriesValue = findViewById(R.id.learning_library_textview_for_caloriesvalue);
		servesValue = findViewById(R.id.learning_library_textview_for_no_of_serves_value);
		nutritionFactsContainer = findViewById(R.id.llNutritionFacts);
		referenceWebView = findViewById(R.id.learning_library_recipeitem_textview_for_Reference);
		preparationTime = findViewById(R.id.learning_library_recipeitem_text_view_for_preparation_time);
		totalPreparationTime = findViewById(R.id.learning_library_recipeitem_text_view_for_total_preparation_time);
		addToFoodDiaryText = findViewById(R.id.add_to_food_diary_text);
		addToFoodDiaryText.setOnClickListener(this::onAddToFoodDiaryClicked);
	}

	private void onBackClicked(View view)
	{
		controller.OnBackButtonClicked();
	}
	private void onAddToFoodDiaryClicked(View view)
	{
		controller.OnAddToFoodDiaryButtonClick();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		controller.OnViewLoaded();
	}

	private void initController()
	{
		// Looks up shared controllers by name from the application; either may be null if it was
		// never registered.
		LearningLibraryController learningLibraryController = (LearningLibraryController) mDsmApplication.getController("LearningLibraryController");
		String itemId = getIntent().getStringExtra("ItemId");
		// Missing extras fall back to their defaults: mealplanner 1, recipeadded false,
		// activitytype 1, isrecipeaddable false.
		mealPlannerFlag = getIntent().getIntExtra("mealplanner",1);
		boolean mIsNeedToAddRecipe = getIntent().getBooleanExtra("recipeadded",false);
		int activityType = getIntent().getIntExtra("activitytype",1);
		boolean IsRecipeAddable = getIntent().getBooleanExtra("isrecipeaddable",false);
		// Without an "ItemId" extra, the recipe identity comes from the item the learning library
		// tagged, and its ContentId becomes the item id given to the controller.
		if(itemId == null && learningLibraryController != null)
		{
			libraryItem = learningLibraryController.mTaggedLearningLibraryDTO;
			itemId = libraryItem.ContentId;
		}
		mealPlanEntryController = (MealPlanEntryController) mDsmApplication.getController("MealPlanEntryController");
		controller = new RecipeController(this,mealPlanEntryController,libraryItem,itemId,mealPlannerFlag,mIsNeedToAddRecipe, activityType,IsRecipeAddable);
		// Registered so that other screens can fetch this controller from the application by name.
		mDsmApplication.registerController("RecipeController", controller);
	}

	private String replaceListTags(String Content)
	{
		char DOT_SYMBOL = '\u2022';
		String StartTag = "<li class=\"sh\">";
		String BreakTagFor2LinesSpace = "<br><br>";
		String Startulli = "<li>";
		String Endulli = "</li>";
		String BulletWithSpace = DOT_SYMBOL + " ";
		// Rewrites list markup into line breaks and bullets before Html.fromHtml renders it. For
		// example, "<li class=\"sh\">Dough<li>flour</li>" becomes "<br><br>Dough• flour<br><br>".
		// A closing </li> becomes a double break for both kinds of item.
		String result = Content;
		result = result.replace(StartTag, BreakTagFor2LinesSpace);
		result = result.replace(Startulli, BulletWithSpace);
		result = result.replace(Endulli, BreakTagFor2LinesSpace);
		return result;
	}

	@Override
	public void SetTextForMelaplanner(boolean isNeedToAddRecipe, String mealTime) {
		// The meal time text always replaces the label. The add icon is set only for a true flag,
		// and a false flag leaves whatever drawable is already there.
		addToFoodDiaryText.setText(mealTime);
		if (isNeedToAddRecipe)
			addToFoodDiaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_selected,0,0,0);

	}

	@Override
	public void ShowHideAddToFoodDiaryText(boolean show)
	{
		// GONE rather than INVISIBLE, so the hidden label takes no layout space.
		int visibility = show ? View.VISIBLE : View.GONE;
	   addToFoodDiaryText.setVisibility(visibility);
	}

	// Numbers the steps before the first <ul> and appends the bulleted <ul> items after the last step
	private String formatDirections(String directons)
	{
		// Only the first <ul> block is used: steps[1] is cut at its first </ul>, and anything
		// after a second <ul> is dropped. Tracing "<li>Mix</li><li>Bake</li><ul><li>Tip</li></ul>"
		// gives steps "Mix" and "Bake" and the bullet "• Tip<br><br>", so the result is "1.
		// Mix<br><br>2. Bake<br><br>• Tip<br><br><br><br>".
		String text = "";
		String result = "";
		String steps[] = directons.trim().split("<ul>");
		String directionList = "";
		if(steps.length > 1)
		{
			text = steps[0];
			String tempList[] = steps[1].trim().split("</ul>");
			if(tempList.length > 0)
			{
				tempList = tempList[0].replace("<li>", "").split("</li>");
				for (int i = 0; i < tempList.length; i++)
				{
					String step = tempList[i];
					// Empty entries come from adjacent or leading tags; they are skipped so that
					// they produce no empty bullet.
					if (step == null || step.length() == 0)
					{
						continue;
					}
					directionList = directionList + "\u2022 " + step + "<br><br>";
				}
			}
		}
		else
		{
			text = directons;
		}
		// Java's split drops trailing empty strings, so the final "</li>" leaves no empty last
		// element, but leading or middle empties remain.
		steps = text.replace("<li>", "").trim().split("</li>");
		for (int i = 0; i < steps.length; i++)
		{
			String step = steps[i];
			if (step == null || step.length() == 0)
			{
				continue;
			}
			// The number is the array position plus one, so a skipped empty entry still uses up
			// its number.
			result = result + (i + 1) + ". " + step + "<br><br>";
			// The bulleted list is appended once, right after the last array entry, and only if
			// that entry was not skipped.
			if (i == steps.length - 1 && directionList.length() > 0)
			{
				result = result + directionList  + "<br><br>";
			}
		}
		return result;
	}

	private void logLikeEvent()
	{
		// The event name joins label, category and item id; for a recipe with id 42 it is
		// "Resources_LikeRecipe42". A content type missing from getContentTypeName adds "null" to
		// the name through string concatenation.
		String label = "Resources" + "_Like";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", label);
		if (libraryItem != null)
		{
			bundle.putString("item_id", libraryItem.LibraryItemId);
			bundle.putString("item_category", getContentTypeName(libraryItem.ContentType));
			DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
			// The user property is set only when both the external account id and the user id are
			// present.
			if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
				dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
			}
			getAnalyticsInstance().logEvent(label + getContentTypeName(libraryItem.ContentType) +
					libraryItem.LibraryItemId,bundle);
		}
	}

	private void logFavoriteEvent()
	{
		// Same event shape as logLikeEvent, with the "_Favorite" label.
		String label = "Resources" + "_Favorite";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", label);
		if (libraryItem != null)
		{
			bundle.putString("item_id", libraryItem.LibraryItemId);
			bundle.putString("item_category", getContentTypeName(libraryItem.ContentType));
			DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
			if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
				dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
			}
			getAnalyticsInstance().logEvent(label + getContentTypeName(libraryItem.ContentType) +
					libraryItem.LibraryItemId,bundle);
		}
	}


	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void SetNutritionFactsContent(IWDObjectList listData)
	{
		// Every tab setter first resets all three tab labels to the unfilled colours, then fills
		// only its own label, so exactly one tab looks selected.
		DisableAllViews();
		nutritionLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_text_color));
		nutritionLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_background_color));
		contentText.setVisibility(View.GONE);
		nutritionFactsContainer.setVisibility(View.VISIBLE);
		nutritionFactsContainer.removeAllViews();

		// Each list item must be a NutritionalFactsModel, because the cast fails otherwise.
		// Heading items use the heading layout and others use the subheading layout.
		for(int itemNumber=0;itemNumber<listData.Count();itemNumber++)
		{
			NutritionalFactsModel model =  (NutritionalFactsModel) listData.GetItem(itemNumber);
			View itemView;
			if(model.mIsHeading)
				itemView = LayoutInflater.from(this).inflate(R.layout.nutritionalfacts_heading, nutritionFactsContainer,false);
			else
				itemView = LayoutInflater.from(this).inflate(R.layout.nutritionalfacts_subheading, nutritionFactsContainer,false);

			LatoTextView label = (LatoTextView) itemView.findViewById(R.id.tvLabel);
			label.setText(model.getLabel());

			LatoTextView value = (LatoTextView) itemView.findViewById(R.id.tvValue);
			value.setText(model.getValue());
			// Only the first row gets 8dp of bottom padding, converted to pixels for the device
			// density.
			if(itemNumber==0)
			{
				int padding = DPPixelConversionUtil.GetPixelValue(this, 8);
				itemView.setPadding(0,0,0,padding);
			}
			nutritionFactsContainer.addView(itemView);
			// A divider follows every row except the first and the last. With four rows, dividers
			// come after rows 1 and 2; with one or two rows there are none.
			if(itemNumber!=0 && itemNumber!=listData.Count()-1)
			{
				View lineView = LayoutInflater.from(this).inflate(R.layout.line_view, nutritionFactsContainer,false);
				nutritionFactsContainer.addView(lineView);
			}
		}
	}

	@Override
	public void SetIngredientsContent(String textData)
	{
		// Empty or null ingredient text clears contentText; otherwise list tags are rewritten
		// before HTML rendering.
		DisableAllViews();
		ingredientsLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_text_color));
		ingredientsLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_background_color));
		// Empty text clears contentText, while still making it visible.
		if(!TextUtils.isEmpty(textData))
			contentText.setText(Html.fromHtml(replaceListTags(textData)));
		else
			contentText.setText("");
		contentText.setVisibility(View.VISIBLE);
		nutritionFactsContainer.setVisibility(View.GONE);
	}

	@Override
	public void SetDirectionsContent(String formattedText)
	{
		DisableAllViews();
		directionsLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_text_color));
		directionsLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_filled_button_background_color));
		// Same empty handling as the ingredients tab, but the text goes through formatDirections
		// so steps are numbered.
		if(!TextUtils.isEmpty(formattedText))
			contentText.setText(Html.fromHtml(formatDirections(formattedText)));
		else
			contentText.setText("");
		contentText.setVisibility(View.VISIBLE);
		nutritionFactsContainer.setVisibility(View.GONE);
	}

	@Override
	public void RefreshView()
	{

	}


	@Override
	public void SetTitle(String title)
	{
	}

	/**
	 * Resets the three segmented tab labels to their unfilled look; each tab setter then
	 * re-highlights its own label.
	 */
	public void DisableAllViews() {
		ingredientsLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_text_color));
		ingredientsLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_background_color));
		directionsLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_text_color));
		directionsLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_background_color));
		nutritionLabel.setTextColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_text_color));
		nutritionLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.global_segmented_unfilled_button_background_color));
	}

	@Override
	public void onBackPressed() {
		// The system back action runs first, then the controller is told of the back press.
		super.onBackPressed();
		controller.OnBackButtonClicked();
	}

	@Override
	public void ShowLearningLibraryView() {
		// The controller asks for the learning library view by having this activity finish, which
		// returns to the screen underneath.
		finish();
	}

	@Override
	public void ShowFavoriteSelectedIcon() {
       // Logs a favorite event each time the controller selects the icon; unselecting logs
       // nothing.
       logFavoriteEvent();
		favIcon.setSelected(true);
	}

	@Override
	public void ShowFavoriteUnSelectedIcon() {
		favIcon.setSelected(false);
	}

	@Override
	public void ShowLikeSelectedIcon() {
		// Likewise, only selecting the like icon is logged.
		logLikeEvent();
		likeIcon.setSelected(true);
	}

	@Override
	public void ShowLikeUnSelectedIcon() {
		likeIcon.setSelected(false);
	}

	@Override
	public void SetDisclaimerMessage(String message) {
		// The disclaimer is HTML rendered in a WebView with a null base URL, UTF-8 encoding and no
		// history URL.
		referenceWebView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
	}

	@Override
	public void NavigateToFoodServingSelectionView(ElogFoodItemDTO dto) {
		Intent detailsView = new Intent(this, FoodServingSelectionActivity.class);
		// The food DTO travels in the intent under "food_dto", so it has to be a type an Intent
		// extra can hold.
		detailsView.putExtra("food_dto", dto);
		startActivity(detailsView);
	}


	@Override
	public void onClick(View view) {
		// Dispatches on view id. Ids not listed here, such as the back button or food-diary text,
		// have their own handlers and are ignored here.
		if (view.getId() == R.id.recipe_imageView_for_fav_icon){
			controller.OnFavoriteIconClick();
		} else if (view.getId() == R.id.recipe_imageView_for_like_icon) {
			controller.OnLikeIconClick();
		} else if (view.getId() == R.id.recipeview_textview_for_ingredients_label) {
			controller.OnIngredientsButtonClicked();
		}else if (view.getId() == R.id.recipeview_textview_for_nutrition_label) {
			controller.OnNutritionFactsButtonClicked();
		}
		else if (view.getId() == R.id.recipeview_textview_for_directions_label) {
			controller.OnDirectionsButtonClicked();
		}
		else if (view.getId() == R.id.recipe_imageView_for_edit_icon) {
			controller.OnEditButtonClicked();
		}
		else if (view.getId() == R.id.recipe_imageView_for_delete_icon) {
			controller.OnDeleteButtonClicked();
		}
	}

	@Override
	public void ShowHideDeleteAndEditIcon(boolean isVisible) {
		// Edit and delete always share one visibility.
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		editIcon.setVisibility(visibility);
		deleteIcon.setVisibility(visibility);
	}

	@Override
	public void ShowHideSubmittedRecipeView(boolean isVisible) {
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		submittedRecipeLabel.setVisibility(visibility);
		submittedRecipeIcon.setVisibility(visibility);
	}

	@Override
	public void ShowLikeCount(String count) {
		likeCount.setText(count);
	}

	@Override
	public void ShowDialogMessage(IDialogAttributes attributes) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(attributes.getMessage());
		IStringList buttonTitles = attributes.getOptionButtonTitles();
		// dialog type 3 confirms a delete, type 1 confirms going back
		if(attributes.GetDialogType() == 3) {
			// The first button title becomes the positive button only for dialog types 3 and 1;
			// other types get no positive button.
			alertDialogBuilder.setPositiveButton(buttonTitles.GetItem(0), this::onDeleteConfirmed);
		}
		else if(attributes.GetDialogType() == 1) {
			alertDialogBuilder.setPositiveButton(buttonTitles.GetItem(0), this::onBackConfirmed);
		}
		// A second title, if present, becomes a negative button that only dismisses. Because the
		// dialog is not cancelable, its buttons are the only way to close it.
		if(buttonTitles.Count() > 1)
		{
			alertDialogBuilder.setNegativeButton(buttonTitles.GetItem(1), RecipeActivity::dismissDialog);
		}
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.show();
	}

	/**
	 * The delete dialog's positive button tells the controller the user confirmed the delete.
	 */
	private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
		controller.OnClickDeleteConfirmation();
	}

	/**
	 * The back dialog's positive button sends the back action to the controller again.
	 */
	private void onBackConfirmed(DialogInterface dialogInterface, int i)
	{
		controller.OnBackButtonClicked();
	}

	private static void dismissDialog(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}

	@Override
	public void ShowProgressOverLay(String progressMessage) {
		createProgressDialog(progressMessage);
	}

	@Override
	public void HideProgressOverLay() {
		dismissProgressDialog();
	}

	@Override
	public void NavigateToEditRecipeScreen() {
		Intent createRecipeIntent = new Intent(this, CreateRecipeActivity.class);
		// Uses the same fallback as initController: the intent's "ItemId" if present, otherwise
		// the tagged item's ContentId, which may stay null if neither exists.
		String itemId = getIntent().getStringExtra("ItemId");
		if(itemId == null && libraryItem != null)
			itemId = libraryItem.ContentId;
		// Opens the create-recipe screen in launch node 2 with the recipe's content id.
		createRecipeIntent.putExtra(CreateRecipeActivity.INTENT_EXTRA_LAUNCH_NODE, 2);
		createRecipeIntent.putExtra(CreateRecipeActivity.INTENT_EXTRA_RECIPE_CONTENT_ID, itemId);
		startActivity(createRecipeIntent);
	}

	@Override
	public void PopulateViewWithData(RecipeDTO recipe)
	{
		recipeName.setText(recipe.Title);
		description.setText(recipe.Description);

		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();


		// The preparation-time line is hidden when the time is null or empty.
		if(recipe.PreparationTime != null && recipe.PreparationTime.length() > 0) {
			preparationTime.setVisibility(View.VISIBLE);
			String recipeviewpreparationtime = getResources().getString(R.string.recipe_view_preparation_time);

			// Inserting "$" after the label makes indexOf return the label's length, provided the
			// label holds no "$". That is the split point in the displayed string label + " " +
			// value. For "Prep time:" and "15 min", index is 10, giving spans [0,10) over the
			// label and [10,17) over the space and value.
			String tempcheck = recipeviewpreparationtime + "$" + recipe.PreparationTime;
			int index = tempcheck.indexOf("$");
			tempcheck = tempcheck.replaceAll("$","");
			SpannableString spanString = new SpannableString(getResources().getString(R.string.recipe_view_preparation_time) + " " + recipe.PreparationTime);
			// A TypefaceSpan built from a Typeface needs API 28, so older devices fall back to a
			// bold StyleSpan.
			if (Build.VERSION.SDK_INT >= 28) {
				TypefaceSpan LatoType1 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
				TypefaceSpan LatoType2 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
				spanString.setSpan(LatoType1, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(LatoType2, index, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				StyleSpan span2 = new StyleSpan(Typeface.BOLD);
				spanString.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(span2, index, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			preparationTime.setText(spanString);
		}
		else
			preparationTime.setVisibility(View.GONE);

		// Same label and value span construction as the preparation time, using the total-time
		// label.
		if(recipe.TotalPreparationTime != null && recipe.TotalPreparationTime.length() > 0) {
			totalPreparationTime.setVisibility(View.VISIBLE);
			String recipeviewpreparationtime = getResources().getString(R.string.recipe_view_total_preparation_time);

			String tempcheck = recipeviewpreparationtime + "$" + recipe.TotalPreparationTime;
			int index = tempcheck.indexOf("$");
			tempcheck = tempcheck.replaceAll("$","");
			SpannableString spanString = new SpannableString(getResources().getString(R.string.recipe_view_total_preparation_time) + " " + recipe.TotalPreparationTime);
			if (Build.VERSION.SDK_INT >= 28) {
				TypefaceSpan LatoType1 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
				TypefaceSpan LatoType2 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
				spanString.setSpan(LatoType1, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(LatoType2, index, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				StyleSpan span2 = new StyleSpan(Typeface.BOLD);
				spanString.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(span2, index, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			totalPreparationTime.setText(spanString);
		}
		else
			totalPreparationTime.setVisibility(View.GONE);


		// The application type picks which two nutrients fill the two summary slots: 4 shows
		// calories and sodium, 5 shows sodium and calories, 6 shows calories and fat. Any other
		// type shows carbohydrate and calories.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4)
		{
			carbsLabel.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));
			caloriesLabel.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_SODIUM));
			carbsValue.setText(recipe.Calories);
			caloriesValue.setText(recipe.Sodium);
		}
		else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5)
		{
			carbsLabel.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_SODIUM));
			caloriesLabel.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));

			carbsValue.setText(recipe.Sodium);
			caloriesValue.setText(recipe.Calories);
		}
		else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
		{
			carbsLabel.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));
			caloriesLabel.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_FAT));

			carbsValue.setText(recipe.Calories);
			caloriesValue.setText(recipe.Fat);
		}
		else
		{
			// Empty values show placeholders, "---g" for carbs and "---" for calories, and the
			// carbs text gets a trailing comma to separate it from calories.
			String carbs = stringService.IsNullOrEmpty(recipe.Carbohydrate) ? "---g": recipe.Carbohydrate;
			String calories = stringService.IsNullOrEmpty(recipe.Calories)? "---": recipe.Calories;
			carbsValue.setText(carbs + ",");
			caloriesValue.setText(calories);
		}


		// The serves line uses the same span split, but it is always shown and RecipeServes is not
		// checked for empty.
		String recipeviewpreparationtime = getResources().getString(R.string.LearningLibrary_recipe_serves_LBL);

		String tempcheck = recipeviewpreparationtime + "$" + recipe.RecipeServes;
		int index = tempcheck.indexOf("$");
		tempcheck = tempcheck.replaceAll("$","");
		SpannableString spanString = new SpannableString(getResources().getString(R.string.LearningLibrary_recipe_serves_LBL) + " " + recipe.RecipeServes);
		if (Build.VERSION.SDK_INT >= 28) {
			TypefaceSpan LatoType1 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
			TypefaceSpan LatoType2 = new TypefaceSpan(TypefaceCache.get(getAssets(), 5));
			spanString.setSpan(LatoType1, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(LatoType2, index, spanString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else {
			StyleSpan span = new StyleSpan(Typeface.BOLD);
			StyleSpan span2 = new StyleSpan(Typeface.BOLD);
			spanString.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(span2, index, spanString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		servesValue.setText(spanString);

		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		// For a custom recipe, ImageURL holds Base64 image bytes; they are decoded and drawn
		// stretched to the view bounds. Without an image, a default drawable is used.
		if(recipe.IsCustomRecipe == 1)
		{
			if(!stringService.IsNullOrEmpty(recipe.ImageURL))
			{
				// custom recipes carry the image itself as Base64 in ImageURL
				byte[] byteArray = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
						.DecodeBase64EncodedString(recipe.ImageURL);
				recipeImage.setImageDrawable(null);
				// BitmapFactory returns null for bytes it cannot decode, and setting a null bitmap
				// leaves the view empty.
				Bitmap decodedByte = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				recipeImage.setAdjustViewBounds(true);
				recipeImage.setImageBitmap(decodedByte);
				recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else
			{
				recipeImage.setImageResource(R.drawable.custom_recipe_default_image);
			}
		}
		else
		{
			// A library recipe's image URL is built as base download URL + platform label + "/" +
			// ImageURL. With no ImageURL, the image view is left as it is.
			if(!stringService.IsNullOrEmpty(recipe.ImageURL))
			{
				IMutableString imageUrl;
				imageUrl = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
				imageUrl.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL);

				imageUrl.AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"));
				imageUrl.AppendChar('/');
				imageUrl.AppendString(recipe.ImageURL);


				// The width is only known after layout, so loading waits for ViewUtils to report
				// it and then requests an image resized to that width.
				ViewUtils.getViewWidth(recipeImage, viewWidth -> loadResizedImage(imageUrl, viewWidth));
			}
		}
	}

	private void loadResizedImage(IMutableString imageUrl, int viewWidth) {
		// The resized URL is built from the measured width and the base image URL, then loaded
		// into recipeImage.
		String resizedImageUrl = ResizedImageDownloadUrl.GetUrl(viewWidth, imageUrl.ReturnString());

		ImageLoader.load(this, recipeImage, resizedImageUrl);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The framework teardown runs first, then the view-interface OnDestroy releases
		// references.
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// The image task is cancelled with interruption only if it exists and is not already
		// cancelled.
		if(imageLoadTask != null && !imageLoadTask.isCancelled())
		{
			imageLoadTask.cancel(true);
			imageLoadTask = null;
		}
		recipeName = null;
		description = null;
		contentText = null;
		ingredientsLabel = null;
		nutritionLabel = null;
		directionsLabel = null;
		carbsValue = null;
		caloriesValue = null;
		servesValue = null;
		recipeImage = null;
		favIcon= null;
		likeIcon= null;
		// Unbinding runs before the field is cleared, because it needs the scroll view reference
		// to walk its children.
		ViewUtils.UnbindReferences(scrollView);
		scrollView= null;
	}

	private String getContentTypeName(int contentType)
	{
		String catgory = null;
		// Maps content types to analytics category names. Values not listed here, such as 5 or 6,
		// return null.
		switch (contentType) {
			case 1:
				catgory = "Container";
				break;
			case 2:
				catgory = "Living_With_Diabetes";
				break;
			case 3:
				catgory = "Video";
				break;
			case 4:
				catgory = "Recipe";
				break;
			case 7:
				catgory = "Article";
				break;

		}
		return catgory;
	}
}
