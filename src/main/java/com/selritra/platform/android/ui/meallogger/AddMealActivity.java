/*
 * Runs the add-meal screen, a four-page tabbed pager of recent foods, food search, my meals and
 * photo, and serves as the view for an AddMealController that it builds around the app's
 * FoodDiaryController and registers with the application by name. Tab selection redraws the icons,
 * reports the chosen option to the controller and, 50 ms later, moves keyboard focus to or away
 * from the search bar. The controller drives the screen back through the IAddMealView methods,
 * which switch pages, open PopUpDialog activities and navigate. Dialog and photo results return
 * through onActivityResult by request code, and an "addMeal" broadcast closes the screen.
 */
package com.selritra.platform.android.ui.meallogger;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AddMealController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.views.IAddMealView;
import com.selritra.mobile.diabetes.views.IScanMealView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.imagecrop.ChoosePhoto;

public class AddMealActivity extends DsmActivity implements View.OnTouchListener, IAddMealView
{
	/**
	 * Action string used both to build the receiver's IntentFilter and to check the action of each
	 * received broadcast.
	 */
	public static String FINISH_ADD_MEAL_ACTION = "addMeal";
	private BroadcastReceiver finishReceiver;
	private DsmApplication app;

	private AddMealController mealController;

	public NavigationBar mNavigationBar;

	public PopupWindow mFoodEntryOptionsDialog;

	private TabLayout tabLayout;
	private ViewPager viewPager;

	private RelativeLayout addMealLayout;

	/**
	 * Read from the launching intent, 0 when absent; a value of 1 makes NavigateToPreviousView
	 * open meal details instead of just finishing.
	 */
	private int launchMode;
	public static final String INTENT_EXTRA_INT_LAUNCH_MODE = "launchMode";
	/**
	 * Created only after photo permission is granted, and rebuilt in onActivityResult if it is
	 * null when a chosen photo comes back.
	 */
	private ChoosePhoto choosePhoto = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Finishes before the controller, views or receiver exist; OnDestroy then returns early
		// because app is null, and onDestroy skips unregistering because finishReceiver is null.
		if(mIsSqlEnvironmentLost){
			finish();
			return;
		}
		app = (DsmApplication) getApplication();
		// The controller must exist before the views, because tab callbacks, onResume and the
		// navigation buttons all call into it.
		initController();
		initViews();
		registerFinishReceiver();
	}

	private void registerFinishReceiver()
	{
		finishReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (FINISH_ADD_MEAL_ACTION.equals(intent.getAction()))
					finish();
			}
		};
		registerReceiver(finishReceiver, new IntentFilter(FINISH_ADD_MEAL_ACTION));
	}

	private void initController()
	{
		launchMode = getIntent().getIntExtra(INTENT_EXTRA_INT_LAUNCH_MODE, 0);
		// Looks up the already registered FoodDiaryController by name; the new controller keeps
		// it, and its mSelectedActivityType later supplies the screen title.
		FoodDiaryController foodDiaryController = (FoodDiaryController) app.getController("FoodDiaryController");
		mealController = new AddMealController(this, foodDiaryController);
		// Registered under this name for as long as the screen lives; OnDestroy removes the same
		// key.
		app.registerController("AddMealController", mealController);
	}

	private void initViews()
	{
		setContentView(R.layout.activity_add_meal);
		addMealLayout = (RelativeLayout) findViewById(R.id.food_diary_add_meal_relative_layout_for_itself);
		mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		mNavigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackClick(v);
			}
		});
		mNavigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
		mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
		mNavigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onDoneClick(v);
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.add_meal_tab_layout);
		viewPager = (ViewPager) findViewById(R.id.add_meal_viewpager);
		// Pages are added before setupWithViewPager so the TabLayout creates one tab per page;
		// styleTabs relies on all four tabs existing.
		setupViewPager();
		tabLayout.setupWithViewPager(viewPager);
		styleTabs();
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Extends ViewPagerOnTabSelectedListener, so the super call still moves the pager; the
		// 0-based tab position is turned into the 1-based tab number used by updateTabIcons and
		// updateSearchFocus, e.g. position 1 becomes tab 2 (search).
		tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				super.onTabSelected(tab);
				tabLayout.setTabTextColors(ContextCompat.getColor(AddMealActivity.this, R.color.food_search_layout_text_inactive_color),
						ContextCompat.getColor(AddMealActivity.this, R.color.global_text_with_image_color));
				int position = tab.getPosition();
				int tabNumber = position + 1;
				updateTabIcons(tabNumber);
				scheduleTabUpdate(tabNumber);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				super.onTabUnselected(tab);
			}
		});
	}
	private void onBackClick(View v)
	{
		onBackPressed();
	}

	private void onDoneClick(View v)
	{
		mealController.OnDoneButtonClick();
	}

	/**
	 * Runs on every return to the screen, including after dialog and photo activities close, so
	 * the controller reloads its data each time.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mealController.OnViewLoaded();
	}

	/**
	 * The Handler is bound to the looper of the calling UI thread; the 50 ms delay lets a page
	 * switch or popup settle before focus changes, and a tab number of -1 simply hides the
	 * keyboard.
	 */
	private void scheduleTabUpdate(final int tabNumber)
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				updateSearchFocus(tabNumber);
			}
		}, 50);
	}

	private void updateSearchFocus(int tabNumber)
	{
		ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
		// Always takes index 1, the FoodSearchFragment added second in setupViewPager, whatever
		// page is showing, because its search bar must lose focus from any tab.
		FoodSearchFragment fragment = (FoodSearchFragment) adapter.getItem(1);
		// Only tab 2 shows the keyboard and focuses the search bar; every other value, including
		// -1, hides it and clears focus.
		if (tabNumber == 2)
		{
			ViewUtils.showVirturalKeyboard(this);
			fragment.mFoodSearchBar.requestFocus();
		}
		else
		{
			ViewUtils.hideVirturalKeyboard(fragment.mFoodSearchBar);
			fragment.mFoodSearchBar.clearFocus();
		}
	}

	private void updateTabIcons(int tabNumber)
	{
		// Tabs 1 to 3 reset the title, mark only their own icon as selected and tell the
		// controller which list to show. Tab 4 leaves the title alone and either starts the photo
		// flow or shows the no-network dialog, depending on connectivity. Numbers outside 1 to 4
		// do nothing.
		switch (tabNumber)
		{
			case 1:
				SetTitle(mealController.mFoodDiaryController.mSelectedActivityType);
				tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon_selected);
				tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
				tabLayout.getTabAt(2).setIcon(R.drawable.meals_star_icon);
				tabLayout.getTabAt(3).setIcon(R.drawable.scan_icon);
				mealController.OnRecentOptionSelect();
				break;
			case 2:
				SetTitle(mealController.mFoodDiaryController.mSelectedActivityType);
				tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
				tabLayout.getTabAt(1).setIcon(R.drawable.search_icon_selected);
				tabLayout.getTabAt(2).setIcon(R.drawable.meals_star_icon);
				tabLayout.getTabAt(3).setIcon(R.drawable.scan_icon);
				mealController.OnSearchOptionSelect();
				break;
			case 3:
				SetTitle(mealController.mFoodDiaryController.mSelectedActivityType);
				tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
				tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
				tabLayout.getTabAt(2).setIcon(R.drawable.meals_star_icon_selected);
				tabLayout.getTabAt(3).setIcon(R.drawable.scan_icon);
				mealController.OnMyMealsOptionSelect();
				break;
			case 4:
				tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
				tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
				tabLayout.getTabAt(2).setIcon(R.drawable.meals_star_icon);
				tabLayout.getTabAt(3).setIcon(R.drawable.meal_camera_icon_selected);
				if (ViewUtils.isNetworkAvailable(this))
				{
					mealController.OnPhotoButtonClick();
				}
				else
				{
					mealController.ShowNoNetWorkDialog();
				}
				break;
		}
	}

	private void setupViewPager()
	{
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new RecentMealFragment());
		adapter.addFragment(new FoodSearchFragment());
		adapter.addFragment(new MyMealsFragment());
		adapter.addFragment(new ScanMealFragment());
		viewPager.setAdapter(adapter);
		// Opens on the last page; with four fragments the current item is 4 - 1 = 3, the photo
		// page.
		viewPager.setCurrentItem(adapter.getCount() - 1);
	}

	private void styleTabs()
	{
		// Reaches into TabLayout's own view tree: child 0 is the tab strip, and child 1 of each
		// tab view is its label. This depends on that internal layout staying the same.
		LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
		TextView recentTab = (TextView) ((LinearLayout) linearLayout.getChildAt(0)).getChildAt(1);
		TextView searchTab = (TextView) ((LinearLayout) linearLayout.getChildAt(1)).getChildAt(1);
		TextView myMealTab = (TextView) ((LinearLayout) linearLayout.getChildAt(2)).getChildAt(1);
		TextView photoTab = (TextView) ((LinearLayout) linearLayout.getChildAt(3)).getChildAt(1);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Font/Museosans-Bold.otf");
		recentTab.setTypeface(myTypeface);
		searchTab.setTypeface(myTypeface);
		myMealTab.setTypeface(myTypeface);
		photoTab.setTypeface(myTypeface);
		tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon_selected);
		tabLayout.getTabAt(0).setText(getResources().getText(R.string.AddMealView_LBL_RECENT));
		tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
		tabLayout.getTabAt(1).setText(getResources().getText(R.string.AddMealView_LBL_SEARCH));
		tabLayout.getTabAt(2).setIcon(R.drawable.meals_star_icon);
		tabLayout.getTabAt(2).setText(getResources().getText(R.string.AddMealView_LBL_MY_MEALS));
		tabLayout.getTabAt(3).setIcon(R.drawable.scan_icon);
		tabLayout.getTabAt(3).setText(getResources().getText(R.string.AddMealView_LBL_PHOTO));
	}

	@Override
	public void showBarCodeScanView()
	{
	}

	@Override
	public void SetTitle(String title)
	{
		mNavigationBar.setTitle(title);
	}

	@Override
	public void NavigateToPreviousView()
	{
		// Mode 1 means the screen was opened from meal details, so back leads there again; any
		// other mode just closes.
		if (launchMode == 1)
			NavigateToMealDetailsView();
		else
			finish();
	}

	@Override
	public void NavigateToMealDetailsView()
	{
		Intent i = new Intent(this, MealDetailsActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void ShowFoodEntryOptionsView()
	{
		// Tints the status bar while the options popup is up; the popup's dismiss listener
		// restores it through changeStatusBarColor.
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
		View contentView = getLayoutInflater().inflate(R.layout.food_entry_options_dialog_view, null);
		LinearLayout takeaPhotoButtonLayout = (LinearLayout) contentView.findViewById(R.id.take_a_photo_button_layout);
		TextView scanFoodTextView = (TextView) contentView.findViewById(R.id.scan_food_text);
		TextView searchFoodTextView = (TextView) contentView.findViewById(R.id.search_food_text);
		// The click listeners are attached right away, but the popup is shown only after 100 ms;
		// the Runnable captures contentView for that.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				AddMealActivity.this.showEntryOptionsPopup(contentView);
			}
		}, 100);
		takeaPhotoButtonLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AddMealActivity.this.onTakePhotoClick(view);
			}
		});
		scanFoodTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AddMealActivity.this.onScanOptionClick(view);
			}
		});
		searchFoodTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AddMealActivity.this.onSearchOptionClick(view);
			}
		});
	}

	private void showEntryOptionsPopup(View contentView)
	{
		// Clears search focus and hides the keyboard 50 ms after the popup opens, since -1 matches
		// no tab.
		scheduleTabUpdate(-1);
		// Full-screen and non-focusable, so touches outside its content can dismiss it; the
		// dismiss listener is attached after it is shown.
		mFoodEntryOptionsDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// Close the pop up when user clicks anywhere outside pop up
		mFoodEntryOptionsDialog.setOutsideTouchable(true);
		mFoodEntryOptionsDialog.setFocusable(false);
		mFoodEntryOptionsDialog.setBackgroundDrawable(new BitmapDrawable());
		mFoodEntryOptionsDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
		mFoodEntryOptionsDialog.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				AddMealActivity.this.changeStatusBarColor();
			}
		});
	}

	/**
	 * Each entry option first dismisses the popup if it is showing, which also restores the status
	 * bar, and then starts its own flow.
	 */
	private void onTakePhotoClick(View view)
	{
		if (mFoodEntryOptionsDialog != null && mFoodEntryOptionsDialog.isShowing())
		{
			mFoodEntryOptionsDialog.dismiss();
		}
		mealController.OnPhotoButtonClick();
	}

	private void onScanOptionClick(View view)
	{
		if (mFoodEntryOptionsDialog != null && mFoodEntryOptionsDialog.isShowing())
		{
			mFoodEntryOptionsDialog.dismiss();
		}
		LaunchScanView();
	}

	private void onSearchOptionClick(View view)
	{
		if (mFoodEntryOptionsDialog != null && mFoodEntryOptionsDialog.isShowing())
		{
			mFoodEntryOptionsDialog.dismiss();
		}
		mealController.OnSearchOptionSelect();
	}

	/**
	 * Consumes every touch given to this listener; the Show...AndHideOthers methods detach any
	 * such listener from the pager by setting it to null.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

	@Override
	public void ShowRecentViewAndHideOthers(IWDObjectList foodItemList)
	{
		// After setting item 0, getCurrentItem returns 0, so the cast below gets the
		// RecentMealFragment.
		viewPager.setCurrentItem(0);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setOnTouchListener(null);
		ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
		RecentMealFragment recents = (RecentMealFragment) adapter.getItem(viewPager.getCurrentItem());
		recents.updateList(foodItemList);
	}

	@Override
	public void ShowSearchViewAndHideOthers()
	{
		viewPager.setCurrentItem(1);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setOnTouchListener(null);
	}

	@Override
	public void ShowMyMealsViewAndHideOthers(IWDObjectList myMealList)
	{
		viewPager.setCurrentItem(2);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setOnTouchListener(null);
		ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
		MyMealsFragment myMeals = (MyMealsFragment) adapter.getItem(viewPager.getCurrentItem());
		myMeals.updateList(myMealList);
	}

	@Override
	public void ShowScanViewAndHideOthers()
	{
		// Both this and ShowPhotoView only ask for camera and storage permission; the photo
		// chooser is built only on grant.
		requestPhotoPermission();
	}
	private void requestPhotoPermission()
	{
		// Camera and both storage permissions are asked for together, with a rationale string from
		// resources; on denial the screen falls back to the search page.
		String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		String message = getStringFromResource(getString(R.string.app_needs_camera_and_storage_permission));
		requestPermissions(permissionList, message, new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				choosePhoto = new ChoosePhoto(AddMealActivity.this);
			}

			@Override
			public void onPermissionDenied() {
				AddMealActivity.this.ShowSearchViewAndHideOthers();
			}
		});
	}
	/**
	 * On grant, opens the scan activity and sets the controller's screen id to 4, the photo tab
	 * number; on denial nothing happens and the current page stays.
	 */
	public void LaunchScanView() {
		String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		String message = getStringFromResource(getString(R.string.app_needs_camera_and_storage_permission));
		requestPermissions(permissionList, message, new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				Intent i = new Intent(AddMealActivity.this, ScanMealActivity.class);
				startActivity(i);
				mealController.mCurrentScreenId = 4;
			}

			@Override
			public void onPermissionDenied() {

			}
		});
	}
	/**
	 * Resets all system UI flags, then adds only the light-status-bar flag so icons draw dark. The
	 * navigation-bar colour set first is replaced by white at the end, so the status bar ends up
	 * white.
	 */
	public void changeStatusBarColor()
	{
		Window window = getWindow();
		View decor = window.getDecorView();
		getWindow().getDecorView().setSystemUiVisibility(0);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_navigation_bar_background_color));
		int uiOptions = decor.getSystemUiVisibility();
		uiOptions|=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //Set Dark content in Status bar
		decor.setSystemUiVisibility(uiOptions);
		// Setting back color to be white for status bar
		getWindow().setStatusBarColor(Color.WHITE);

	}

	@Override
	public void ShowDoneButton()
	{
		mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideDoneButton()
	{
		mNavigationBar.mRightButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * dialogAttributes must implement Parcelable or the cast throws; the result comes back as
	 * request 1 in onActivityResult.
	 */
	@Override
	public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes)
	{
		Intent i = new Intent(this.getApplicationContext(),  PopUpDialog.class);
		i.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
		startActivityForResult(i, RESULT_CODE_DELETE_CONFIRMATION_DIALOG);
	}

	/**
	 * Returns the current page's fragment cast to IScanMealView, which throws unless that fragment
	 * implements the interface.
	 */
	@Override
	public IScanMealView GetScanMealView()
	{
		ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
		Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
		return (IScanMealView) fragment;
	}

	@Override
	public void NavigateToServingSelectionView(String selectedColorCode, ElogFoodItemDTO foodDTO)
	{
		// SINGLE_TOP keeps a second copy off the stack when that activity is already on top; the
		// colour code travels under the "title" key.
		Intent intent = new Intent(this, FoodServingSelectionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("food_dto", foodDTO);
		intent.putExtra("title", selectedColorCode);
		startActivity(intent);
	}

	/**
	 * Request code 3 is handled in onActivityResult: if the photo tab is still selected, the pager
	 * moves to recent or search.
	 */
	@Override
	public void ShowNoNetWorkDialog(IDialogAttributes dialogAttributes)
	{
		Intent i = new Intent(this.getApplicationContext(), PopUpDialog.class);
		i.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
		startActivityForResult(i, 3);
	}

	@Override
	public void ShowPhotoView()
	{
		requestPhotoPermission();
	}

	/**
	 * Request code 5 has no case of its own; only the photo-tab check at the end of
	 * onActivityResult applies.
	 */
	@Override
	public void ShowImagesLimitExceededDialog(IDialogAttributes dialogAttributes)
	{
		Intent i = new Intent(this.getApplicationContext(), PopUpDialog.class);
		i.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
		startActivityForResult(i, 5);
	}

	@Override
	public Presenter GetPresenter()
	{
		return mealController;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
	/**
	 * Same value as the literal case 1 in onActivityResult.
	 */
	public static final int RESULT_CODE_DELETE_CONFIRMATION_DIALOG = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Makes this screen the application's current activity again after a dialog or photo
		// activity held that role.
		app.setCurrentActivity(this);
		switch (requestCode)
		{
			case 1:
				/**
				 * Get the result of user action and perform accordingly
				 */
				if (resultCode == Activity.RESULT_OK)
				{
					// yes button clicked
					mealController.OnDeleteConfirmationDialogYesButtonClick();
					// Reloads the fragment on the current page, which the cast assumes is My
					// Meals, so the deleted meal disappears.
					ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
					MyMealsFragment myMeals = (MyMealsFragment) adapter.getItem(viewPager.getCurrentItem());
					myMeals.reloadListView();
				}
				break;
			// With a returned data URI the image is treated as a gallery pick; without one, the
			// search fragment processes its own image.
			case 8558:
				if (resultCode == Activity.RESULT_OK)
				{
					if (data != null && data.getData() != null)
						((FoodSearchFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(1)).processImageFromGallery(data);
					else
						((FoodSearchFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(1)).processImage();
				}
				break;
			case 6558:
				if (resultCode == Activity.RESULT_OK)
				{
						((FoodSearchFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(1)).processImage();
				}
				break;
			case 3:
				// Returns from the no-network dialog to recent if the controller holds any recent
				// items, otherwise to search.
				if (tabLayout.getSelectedTabPosition() + 1 == 4)
				{
					if (mealController.mFoodItemList != null && mealController.mFoodItemList.Count() > 0) ShowRecentViewAndHideOthers(mealController.mFoodItemList);
					else ShowSearchViewAndHideOthers();
				}
				break;
			case ChoosePhoto.REQUEST_CHOOSE_PHOTO:
				if (resultCode == Activity.RESULT_OK)
				{
					// With no returned URI, the camera URI is used. choosePhoto is set once photo
					// permission was granted; an activity recreated while the chooser was open
					// builds it here.
					if (choosePhoto == null) choosePhoto = new ChoosePhoto(this, false);
					// Whichever source is used, the URI is passed on as a string extra to the
					// photo activity.
					String imageUrl = (null != data && null != data.getData()) ? data.getData().toString() : choosePhoto.getCameraUri().toString();
					Intent photoIntent = new Intent(this, CalorieMamaPhotoActivity.class);
					photoIntent.putExtra("CALORIE_MAMA_URI_STRING", imageUrl);
					startActivity(photoIntent);
				}
				break;
		}
		// Runs after every result: the photo tab is never left selected, e.g. position 3 gives tab
		// 4, so the pager moves to recent when mFoodItemList has at least one item and to search
		// otherwise.
		int currentTabPostion = tabLayout.getSelectedTabPosition() + 1;
		if (currentTabPostion == 4)
		{
			if (mealController.mFoodItemList != null && mealController.mFoodItemList.Count() > 0) ShowRecentViewAndHideOthers(mealController.mFoodItemList);
			else ShowSearchViewAndHideOthers();
		}
	}

	/**
	 * Steps in order: an open popup is dismissed and the keyboard state re-applied for the current
	 * tab; on search the keyboard is hidden; on photo the pager moves to recent or search. A live
	 * controller then hears that choice, or a cancel on any other tab. Only a missing or
	 * destroying controller falls back to the default back behaviour.
	 */
	@Override
	public void onBackPressed()
	{
		int currentPosition = tabLayout.getSelectedTabPosition();
		if (mFoodEntryOptionsDialog != null && mFoodEntryOptionsDialog.isShowing())
		{
			mFoodEntryOptionsDialog.dismiss();
			scheduleTabUpdate(currentPosition + 1);
			return;
		}
		int tabNumber = currentPosition + 1;
		if (tabNumber == 2)
		{
			ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
			FoodSearchFragment fragment = (FoodSearchFragment) adapter.getItem(1);
			ViewUtils.hideVirturalKeyboard(fragment.mFoodSearchBar);
			fragment.mFoodSearchBar.clearFocus();
		}
		if(tabNumber == 4){
			if (mealController.mFoodItemList != null && mealController.mFoodItemList.Count() > 0) ShowRecentViewAndHideOthers(mealController.mFoodItemList);
			else ShowSearchViewAndHideOthers();
		}
		if (mealController != null && !mealController.IsDestroying())
		{
			if (tabNumber == 4)
			{
				if (mealController.mFoodItemList != null && mealController.mFoodItemList.Count() > 0) mealController.OnRecentOptionSelect();
				else mealController.OnSearchOptionSelect();
				return;
			}
			else mealController.OnCancelButtonClick();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Tears down through OnDestroy and then unregisters the finish receiver, which is null if
	 * onCreate ended early.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		OnDestroy();
		if (finishReceiver != null)
			unregisterReceiver(finishReceiver);
	}

	/**
	 * Returns at once when app is null, so a second call or an early-finished screen does nothing.
	 * Otherwise it removes the registered controller, dismisses a showing popup, unbinds the
	 * layout's references and drops its own view and controller references.
	 */
	@Override
	public void OnDestroy()
	{
		if (app == null)
			return;
		if (mNavigationBar != null)
			mNavigationBar.OnDestroy();
		app.removeController("AddMealController");
		app = null;
		mealController = null;
		mNavigationBar = null;
		if (mFoodEntryOptionsDialog != null && mFoodEntryOptionsDialog.isShowing())
			mFoodEntryOptionsDialog.dismiss();
		mFoodEntryOptionsDialog = null;
		tabLayout = null;
		viewPager = null;
		ViewUtils.UnbindReferences(addMealLayout);
		addMealLayout = null;
	}
}
