/*
 * Runs the meal-plan screen for one week. It creates a MealPlanEntryController with the week start
 * from the intent and registers it with the application. It then forwards button clicks, date
 * taps, dialog choices and activity results to that controller. The controller calls back through
 * the IMealPlanEntryView methods to fill the date strip, the meal list adapter and the grocery and
 * nutrition controls, or to open other screens and dialogs. Sharing runs in two stages:
 * ShareMealPlanner lays out page views into pageViews, pageHeights and currentPageIndex, and
 * PdfCreatorAsyncTask draws those pages into a PDF file and sends it.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDateItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDateViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanEntryViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanNutritionItemModel;
import com.selritra.mobile.diabetes.views.IMealPlanEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.learninglibrary.RecipeActivity;
import com.selritra.platform.android.ui.learninglibrary.RecipesGroupListActivity;
import com.selritra.platform.android.ui.meallogger.CustomFoodEntryActivity;
import com.selritra.platform.android.ui.meallogger.FoodServingSelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view for MealPlanEntryController. It shows a week strip of dates and the meals of the
 * selected day, and opens the add, recipe, nutrition and serving screens. It can also share the
 * week as a PDF.
 */
public class MealPlanEntryActivity extends DsmActivity implements IMealPlanEntryView {

    /**
     * Link to the nutrition details. ShowMealPlanList hides it unless some meal type of the shown
     * day has at least one item.
     */
    TextView nutritionInfoTextView;
    View dateListLayout;
    TextView weekRangeTextView;
    RecyclerView mealListView;
    MealGroupListAdapter mealListAdapter;
    /**
     * Made clickable and styled as active only when ShowMealPlanList is told that recipes are
     * available.
     */
    Button groceryListButton;

    private MealPlanEntryController mealPlanController;

    /**
     * Set only by showTheDialog. RecipeAddDialog and HideRecipeSelectionView call into it, so they
     * need the recipe selection list to have been shown first.
     */
    FragmentDialog recipeDialog;
    private NavigationBar navigationBar;
    private IResourceProvider resourceProvider;
    /**
     * The day whose time goes to the controller for search, custom food and nutrition requests.
     * ShowDateSelectionList sets it for the item flagged selected, and each date tap sets it too;
     * it stays null until one of those runs.
     */
    MealPlanDateItemViewModel selectedDateItem;
    View selectedDateView;
    /**
     * Used as the request code, not a result code, for the delete confirmation popup.
     * onActivityResult treats RESULT_OK as Yes and any other result as No.
     */
    public static final int RESULT_CODE_DELETE = 1;
    /**
     * Request code for the duplicate-item popup. onActivityResult has no branch for it, so its
     * result leads to no controller call.
     */
    public static final int RESULT_CODE_DUPLICATE = 5;
    /**
     * Request code for serving selection started in update mode; the result carries servingsize
     * and servingtype extras.
     */
    public static final int SERVINGSIZE_REQUEST_CODE = 4;
    /**
     * Matches the extra key that NavigateToAddToFoodDairy sets to tell the serving screen whether
     * to return a result.
     */
    public static final String SERVINGSIZE = "SERVINGSIZE";
    /**
     * Holds the seven day cells in Sunday to Saturday order, filled by loadViewList.
     * ShowDateSelectionList indexes it by the position of each day item.
     */
    List<View> dateViews = new ArrayList<>();
    /**
     * Share state that ShareMealPlanner fills and PdfCreatorAsyncTask reads. pageHeights holds the
     * height already used on each page, in the same units as the 680 limit in
     * isLayoutExceedsPageHeight.
     */
    List<View> pageViews=new ArrayList<>();
    List<Integer> pageHeights=new ArrayList<>();
    /**
     * Index of the last page that received a day. Only pages 0 through this index are laid out and
     * written to the PDF.
     */
    int currentPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base activity reports the SQL environment lost, the screen closes before any
        // controller or layout is created.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // Falls back to 0 when the caller passes no week start; the controller receives the value
        // as is.
        long weekStartFromIntent = getIntent().getLongExtra("weekStartDate", 0);
        // Order matters here. initViews reads strings from resourceProvider, gives
        // mealPlanController to the meal list adapter and ends with OnViewLoaded, so both must be
        // set before it runs.
        resourceProvider=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        initController(weekStartFromIntent);
        initViews();

    }

    @Override
    public void NavigateToGroceryListView(String mealPlanId) {
        NavigateToGroceryActivity(mealPlanId);
    }

    /**
     * Decides whether a day block still fits on page pageNumber. A day needs a 46-unit header plus
     * 52 units per row, and its row count is the largest item count among its meal types. Example:
     * used height 600 with a tallest meal type of 2 items gives 600 + 104 + 46 = 750, above 680,
     * so true. Used height 500 with 2 items gives 650, so false.
     */
    private boolean isLayoutExceedsPageHeight(MealPlanEntryViewModel dayItem, int pageNumber)
    {
        IIntList mealTypeKeyList = dayItem.mealPlanDayTypeModelDictionary.GetKeys();
        int maxCount = 0;
        for(int j = 0; j < mealTypeKeyList.Count(); j++)
        {
            IWDObjectList foodItemByType = dayItem.mealPlanDayTypeModelDictionary.GetItem(mealTypeKeyList.GetItem(j));
            if(foodItemByType.Count() > maxCount)
                maxCount = foodItemByType.Count();
        }

        // A day with no items still takes one row for its placeholder, matching the 52 units that
        // ShareMealPlanner adds for such a day.
        if(maxCount == 0)
            maxCount = 1;

        // Usable content height per page, in the same units as the per-day sizes; the page view
        // itself is laid out 792 high.
        int availableHeight = 680;
        if(pageHeights.get(pageNumber) + (maxCount*52) + 46 <= availableHeight)
        {
            return false;
        }

        return true;

    }

    /**
     * Builds the printable week as page views, then starts PdfCreatorAsyncTask to render them.
     * Each day is checked against the page the previous day ended on and moves to the following
     * page when isLayoutExceedsPageHeight says it does not fit. All pages are inflated before any
     * day is placed.
     */
    @Override
    public void ShareMealPlanner(ILongWDObjectListDictionary mealPlanDictionary, String weekRange, String footerText) {
            try{
                // Resets the share state, so a repeated share starts on an empty first page
                // instead of adding to the pages of an earlier share.
                pageViews=new ArrayList<>();
                pageHeights=new ArrayList<>();
                currentPageIndex = 0;

                // The dialog stays up until onPostExecute of the PDF task, or the outer catch,
                // hides it.
                ShowLoadingView("Loading....");
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                int startHeight=0;
                // Enough pages are inflated up front. currentPageIndex rises by at most one per
                // day, so with n days it never goes past n, and at least n + 1 pages exist.
                // Example: 7 days give 8 pages, and 1 day gives 3.
                int maxPage=Math.max(3, mealPlanDictionary.GetKeys().Count() + 1);

                for(int i = 0; i < maxPage; i++)
                {
                    View pageView = inflater.inflate(R.layout.mealplanner_share_week_main_pdf_layout, null, false);
                    // For application type 3 the header logo is resized to a fixed 184 by 19 box.
                    if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                        ImageView logoImageView = pageView.findViewById(R.id.logo_imageview);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams( 184,19);
                        logoImageView.setLayoutParams(layoutParams1);
                    }
                    TextView footerTextView = pageView.findViewById(R.id.footer_textview);
                    footerTextView.setText(footerText);

                    TextView weekRangeTextView = pageView.findViewById(R.id.weekdate_textview);
                    weekRangeTextView.setText(weekRange.toUpperCase());
                    pageViews.add(i, pageView);
                    // Every page starts with zero used height.
                    pageHeights.add(i, startHeight);

                }

                ILongList dayKeyList = mealPlanDictionary.GetKeys();
                dayKeyList.SortInAscendingOrder();

                for(int i = 0; i < dayKeyList.Count(); i++)
                {
                    IWDObjectList daywiseMealItems = mealPlanDictionary.GetItem(dayKeyList.GetItem(i));
                    // Element 0 of each day's list must be its MealPlanEntryViewModel; the other
                    // elements are not read here.
                    MealPlanEntryViewModel dayItem = (MealPlanEntryViewModel) daywiseMealItems.GetItem(0);
                    // Checked before the day is placed, against the height already used on the
                    // current page. A day that does not fit moves once to the next page, and that
                    // page is not checked again.
                    if(isLayoutExceedsPageHeight(dayItem, currentPageIndex))
                    {
                        currentPageIndex++;
                    }
                    LinearLayout dayAndMealContainer = pageViews.get(currentPageIndex).findViewById(R.id.dynamic_container_layout);
                    View dayMealItemContainer = inflater.inflate(R.layout.mealplanner_share_daywise_pdf_layout, dayAndMealContainer, false);

                    TextView dayTextView =dayMealItemContainer.findViewById(R.id.day_date_textview);
                    LinearLayout verticalScrollViewContainer =dayMealItemContainer.findViewById(R.id.linear_layout_container);
                    dayTextView.setText(dayItem.date);

                    /* Creation of Meal type container
                     * Showing items for Breakfast, Lunch, Dinner & Snacks here
                     * */
                    IIntList mealTypeKeyList = dayItem.mealPlanDayTypeModelDictionary.GetKeys();
                    // Meal type rows are added in ascending key order.
                    mealTypeKeyList.SortInAscendingOrder();
                    // mealcount ends as the largest item count among this day's meal types. That
                    // is the same figure isLayoutExceedsPageHeight used, so the height recorded
                    // below matches the fit check.
                    int mealcount=0;
                    for(int j = 0; j < mealTypeKeyList.Count(); j++)
                    {
                        IWDObjectList mealListByType = dayItem.mealPlanDayTypeModelDictionary.GetItem(mealTypeKeyList.GetItem(j));
                        View mealTypeItem = inflater.inflate(R.layout.mealplanner_share_mealtype_pdf_layout, verticalScrollViewContainer, false);
                        LinearLayout mealTypeContainer = mealTypeItem.findViewById(R.id.meal_type_container);
                        TextView mealTypeTextView = mealTypeItem.findViewById(R.id.meal_type_textview);

                        // Key 1 is labelled breakfast, 3 lunch, 5 dinner, and any other key snack.
                        // setCompoundDrawables draws with the bounds it is given, so each icon
                        // gets 13 by 13 bounds first.
                        if(mealTypeKeyList.GetItem(j) == 1) {
                            mealTypeTextView.setText(R.string.BREAKFAST);
                            Drawable image = DsmApplication.getContext().getResources().getDrawable( R.drawable.meal_plan_breakfast );
                            image.setBounds(0, 0, 13, 13);
                            mealTypeTextView.setCompoundDrawables(image, null, null, null);
                        }
                        else if(mealTypeKeyList.GetItem(j) == 3) {
                            mealTypeTextView.setText(R.string.LUNCH);
                            Drawable image = DsmApplication.getContext().getResources().getDrawable( R.drawable.meal_plan_lunch );
                            image.setBounds(0, 0, 13, 13);
                            mealTypeTextView.setCompoundDrawables(image, null, null, null);
                        }
                        else if(mealTypeKeyList.GetItem(j) == 5) {
                            mealTypeTextView.setText(R.string.DINNER);
                            Drawable image = DsmApplication.getContext().getResources().getDrawable( R.drawable.meal_plan_dinner );
                            image.setBounds(0, 0, 13, 13);
                            mealTypeTextView.setCompoundDrawables(image, null, null, null);
                        }
                        else {
                            mealTypeTextView.setText(R.string.LBL_RT_SNACK);
                            Drawable image = DsmApplication.getContext().getResources().getDrawable( R.drawable.meal_plan_snack );
                            image.setBounds(0, 0, 13, 13);
                            mealTypeTextView.setCompoundDrawables(image, null, null, null);
                        }


                        if(mealListByType.Count() > mealcount)
                            mealcount = mealListByType.Count();

                        // An empty meal type gets a placeholder cell instead of an empty column.
                        if(mealListByType.Count() == 0){
                            View mealItemView = inflater.inflate(R.layout.meal_planner_no_meal_planned, mealTypeContainer, false);
                            mealItemView.measure(135,50);
                            mealItemView.layout( 0,0, 135, 50);
                            mealTypeContainer.addView(mealItemView);
                        }


                        /* Creation of FoodItem container
                         * Showing Food Items here
                         * */

                        for(int k = 0; k < mealListByType.Count(); k++)
                        {
                            MealPlanDayItemViewModel foodItem = (MealPlanDayItemViewModel) mealListByType.GetItem(k);
                            View mealItemView = inflater.inflate(R.layout.mealplanner_share_fooditem_layout, mealTypeContainer, false);
                            TextView foodtextview= mealItemView.findViewById(R.id.meal_food_textview);
                            foodtextview.setText(foodItem.mealName);

                            // These views are built off-screen and get no layout pass from a
                            // window, so each cell is measured and laid out by hand before it is
                            // added.
                            mealItemView.measure(135,50);
                            mealItemView.layout( 0,0, 135, 50);
                            mealTypeContainer.addView(mealItemView);
                        }

                        mealTypeItem.measure(612,48);
                        mealTypeItem.layout( 0,0, 620, 48);
                        verticalScrollViewContainer.addView(mealTypeItem);

                    }

                    // Records the used height: 46 for the day header plus 52 per row, with one row
                    // when every meal type is empty. Example: a day with 3 breakfast items and 1
                    // dinner item adds 46 + 156 = 202.
                    pageHeights.set(currentPageIndex, pageHeights.get(currentPageIndex)+46);
                    if(mealcount == 0)
                    {
                        pageHeights.set(currentPageIndex, pageHeights.get(currentPageIndex)+52);
                    }
                    else
                    {
                        pageHeights.set(currentPageIndex, pageHeights.get(currentPageIndex)+(mealcount*52));
                    }
                    // Each day block gets a fixed 612 by 188 layout, whatever its row count.
                    dayMealItemContainer.measure(612,188);
                    dayMealItemContainer.layout( 0, 0, 612, 188);
                    dayAndMealContainer.addView(dayMealItemContainer);

                }

                // Only pages that received days are measured and laid out at 612 by 792. The
                // remaining inflated pages stay empty and are not written.
                for(int i = 0; i <= currentPageIndex; i++)
                {
                    View pageItem = pageViews.get(i);
                    pageItem.measure(612,792);

                    pageItem.layout( 0, 0, 612, 792);
                }

                try {
                    // The task runs with no arguments; it reads pageViews and currentPageIndex
                    // straight from the activity.
                    new PdfCreatorAsyncTask().execute();
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }



            } catch(Exception ex) {
                // A failure while the pages are built only hides the loading dialog, so no file is
                // written and nothing is shared.
                ex.getLocalizedMessage();
                HideLoadingView();

            }

    }



    /**
     * Writes the laid-out pages to a private PDF file and then sends it. doInBackground draws the
     * pages and writes the file off the main thread. onPostExecute runs back on the main thread,
     * hides the loading dialog and starts a send intent for the file.
     */
    public class PdfCreatorAsyncTask extends AsyncTask<View, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(View... params)
        {
            try {
                PdfDocument document = new PdfDocument();
                // create a page description
                for(int i = 0; i <= currentPageIndex; i++)
                {
                    View pageDetail = pageViews.get(i);
                    // Each PDF page is 620 by 792 points. Only the page's
                    // horizontalscrollview_container_layout subtree is drawn onto the page canvas.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(620, 792, 1).create();
                    // start a page
                    PdfDocument.Page page = document.startPage(pageInfo);
                    pageDetail.findViewById(R.id.horizontalscrollview_container_layout).draw(page.getCanvas());
                    // finish the page
                    document.finishPage(page);
                }

                // write the document content

                try {
                    // MODE_PRIVATE replaces any earlier file of the same name. The name comes from
                    // the PDF_Name resource, and onPostExecute looks the file up by that same
                    // name. The try-with-resources block closes the stream before the document is
                    // closed.
                    try (FileOutputStream fileOutputStream = openFileOutput(resourceProvider.GetString("PDF_Name"), Context.MODE_PRIVATE)) {
                        document.writeTo(fileOutputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // close the document
                document.close();

            } catch (Exception ex){
                ex.getLocalizedMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voit) {
            super.onPostExecute(voit);
            HideLoadingView();
            // Resolves the file in the app's internal files directory, where openFileOutput wrote
            // it.
            File file = getFileStreamPath(resourceProvider.GetString("PDF_Name"));
            Intent shareIntent = new Intent();
            Uri shareFileUri;
            // From Android N a file URI cannot be handed to another app. On those versions the
            // file goes out through the FileProvider authority with a read grant, and earlier
            // versions send a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareFileUri = FileProvider.getUriForFile(MealPlanEntryActivity.this,"com.selritra.platform.android.provider", file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareFileUri = Uri.fromFile(file);
            }

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // On N and later the send intent starts directly; earlier versions wrap it in a
            // chooser titled Share.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                startActivity(shareIntent);
            } else {
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        }
    }

    /**
     * Creates a new progress dialog that cannot be cancelled and has no fixed progress, and stores
     * it in sLoadingDialog. This replaces any earlier reference, so HideLoadingView reaches only
     * the most recent dialog.
     */
    public void ShowLoadingView(String loadingMessage) {
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(loadingMessage);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    public void HideLoadingView(){
        // Does nothing when no dialog was created or when it is no longer showing.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }



    public final static int REQUEST_APP_SETTINGS = 3;

    /**
     * Opens custom food entry prefilled with the search text, the meal type and the entry time.
     */
    @Override
    public void NavigateToCustomFoodEntry(String name, int mealType,long datetime) {
        Intent i = new Intent(this, CustomFoodEntryActivity.class);
        i.putExtra("meal_type", mealType);
        i.putExtra("search_key", name);
        i.putExtra("entryDateTime", datetime);

        startActivity(i);
    }

    public void NavigateToGroceryActivity(String mealPlanId)
    {
        Intent groceryListIntent = new Intent(this,MealPlanGroceryActivity.class);
        groceryListIntent.putExtra("mealplanid",mealPlanId);
        startActivity(groceryListIntent);

    }

    /**
     * Collects the seven day cells in Sunday to Saturday order, and each call appends seven more
     * entries. ShowDateSelectionList pairs cells with day items by index, so that list can hold at
     * most seven items, in the same order.
     */
    public void loadViewList() {
        View fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_sunday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_monday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_tuesday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_wednesday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_thursday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_friday_pageitem);
        dateViews.add(fragmentDateView);

        fragmentDateView =(View)findViewById(R.id.global_dateslider_relativelayout_for_saturday_pageitem);
        dateViews.add(fragmentDateView);
    }

    @Override
    public void SetTitle(String title) {
        // Writes straight to the title view of the navigation bar, which initViews must already
        // have looked up.
        navigationBar.mGnbTitle.setText(title);
    }

    @Override
    public void SetWeekRangeDisplayText(String weekRange) {
        weekRangeTextView.setText(weekRange);
    }

    /**
     * Asks the controller to refresh on each resume, including when the user returns from the add,
     * recipe, serving and grocery screens opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mealPlanController.OnViewUpdate();
    }

    /**
     * Binds each day item to the cell at the same index and stores that index as the view tag,
     * which onDateItemClick uses to find the item again. The item flagged isSelected becomes
     * selectedDateItem and gets the ring background; if several are flagged, the last one wins.
     * The green dot shows whether the day has data.
     */
    @Override
    public void ShowDateSelectionList(MealPlanDateViewModel weeklyDateFormatViewModel) {
        for (int i = 0; i < weeklyDateFormatViewModel.mealPlanDayItemList.Count(); i++) {
            MealPlanDateItemViewModel item = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(i);
            View dateView = dateViews.get(i);
            dateView.setTag(i);

            TextView dayNameLabel = (TextView) dateView.findViewById(R.id.global_dateslider_textview_for_weekday_label);
            LinearLayout layout =(LinearLayout) dateView.findViewById(R.id.datelabel_container_layout);
            TextView dateLabel = (TextView) dateView.findViewById(R.id.global_dateslider_textview_for_date_label);
            ImageView greenDotImageView = dateView.findViewById(R.id.date_list_green_dot_imageview);
            //set dayname
            dayNameLabel.setText(item.dayDisplayText);
            //set date
            dateLabel.setText(item.dateDisplayText);

            if(item.isSelected)
            {
                selectedDateItem = item;
                selectedDateView = dateView;
                layout.setBackground(getDrawable(R.drawable.oval_transbackground_white_stroke));
            }
            else {
                // Clears the ring from cells that were highlighted on an earlier call.
                layout.setBackgroundResource(0);
            }

            if (item.isDataExists) {
                greenDotImageView.setVisibility(View.VISIBLE);
            } else {
                greenDotImageView.setVisibility(View.GONE);
            }

            // The listener captures this view model, so a tap reads from the list passed on the
            // latest call.
            dateView.setOnClickListener(view -> onDateItemClick(weeklyDateFormatViewModel, view));
        }
    }

    /**
     * Sends the chosen day's time to the controller first. It then makes the tapped item
     * selectedDateItem and moves the ring from the previously selected cell to the tapped one.
     */
    private void onDateItemClick(MealPlanDateViewModel weeklyDateFormatViewModel, View view) {
        MealPlanDateItemViewModel item = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem((Integer) view.getTag());
        mealPlanController.OnDateTimeClick(item.entryDateTimeInMillis);

        View layout = view.findViewById(R.id.datelabel_container_layout);
        selectedDateItem = item;
        if(selectedDateView!=null) {
            selectedDateView.findViewById(R.id.datelabel_container_layout).setBackgroundResource(0);
            selectedDateView = view;
        }

        layout.setBackground(getDrawable(R.drawable.oval_transbackground_white_stroke));
    }

    /**
     * Styles the grocery button from isRecipeAvailable and shows the nutrition link only when some
     * meal type of the day has items. It then hands the day's dictionary and four fixed sections
     * to the adapter. Exceptions in the first part are caught, so the list is still updated.
     */
    @Override
    public void ShowMealPlanList(MealPlanEntryViewModel dayItem, boolean isRecipeAvailable) {
        try {
            IIntList mealTypeKeyList = dayItem.mealPlanDayTypeModelDictionary.GetKeys();
            if (isRecipeAvailable) {
                groceryListButton.setClickable(true);
                groceryListButton.setBackground(getDrawable(R.drawable.global_onboarding_button_background_drawable));
                groceryListButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                groceryListButton.setClickable(false);
                groceryListButton.setBackground(getDrawable(R.drawable.grocery_list_background));
                groceryListButton.setTextColor(getResources().getColor(R.color.grocery_list_text_color));
            }
            nutritionInfoTextView.setVisibility(View.GONE);
            for (int i = 0; i < mealTypeKeyList.Count(); i++) {
                int mealType = mealTypeKeyList.GetItem(i);
                WDObjectList mealList = (WDObjectList) dayItem.mealPlanDayTypeModelDictionary.GetItem(mealType);
                if (mealList.Count() > 0 && mealList.Count() > 0) {
                    MealPlanDayItemViewModel mealPlanDayItemViewModel = (MealPlanDayItemViewModel) mealList.GetItem(0);

                    nutritionInfoTextView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        catch (Exception e){

          }

        // The sections use meal type keys 1, 3, 5 and 12, each with its label and icon, and the
        // adapter matches them against the day's dictionary.
        final List<MealTypeModel> mealSectionTypeList = new ArrayList<MealTypeModel>();
        mealSectionTypeList.add(new MealTypeModel(resourceProvider.GetString("BREAKFAST"), R.drawable.icon_fooddiary_breakfast,1));
        mealSectionTypeList.add(new MealTypeModel(resourceProvider.GetString("LUNCH"), R.drawable.icon_fooddiary_lunch,3));
        mealSectionTypeList.add(new MealTypeModel(resourceProvider.GetString("DINNER"), R.drawable.icon_fooddiary_dinner,5));
        mealSectionTypeList.add(new MealTypeModel(resourceProvider.GetString("SNACKS_ONLY"), R.drawable.icon_fooddiary_snack,12));

        UpdateList(dayItem.mealPlanDayTypeModelDictionary, mealSectionTypeList);
    }


    @Override
    public void ShowAddMealItemOptionView() {
        DisplayInstructionDialog();

    }

    /**
     * Opens the recipe groups in meal planner mode 2. It passes whether to show the overlay and
     * sends the meal type as activitytype.
     */
    @Override
    public void NavigateToRecipeFilterView(boolean recipeListAvailable,int mealType) {

        Intent intent = new Intent(getApplicationContext(), RecipesGroupListActivity.class);
        intent.putExtra("showoverlay", recipeListAvailable);
        intent.putExtra("mealplanner",2);
        intent.putExtra("activitytype",mealType);
        startActivity(intent);

    }

    @Override
    public void NavigateToFoodSearchView(int recipemealtype,long datetime) {
        Intent i = new Intent(this, MealPlanFoodSearchActivity.class);
        i.putExtra("activityTypeId", recipemealtype);
        i.putExtra("entryDateTime", datetime);
        startActivity(i);
    }

    @Override
    public void NavigateToAddCustomFoodView(int recipemealtype,long datetime) {
        Intent i = new Intent(this, CustomMealActivity.class);
        i.putExtra("activityTypeId", recipemealtype);
        i.putExtra("entryDateTime", datetime);
        startActivity(i);
    }
    /**
     * Opens serving selection in launch mode 6. When isUpdateMealPlanServing is true it waits for
     * a result under SERVINGSIZE_REQUEST_CODE, which onActivityResult passes to
     * OnServingSelection; otherwise no result is read.
     */
    @Override
    public void NavigateToAddToFoodDairy(ElogFoodItemDTO mealPlanFoodItem, long date,boolean isUpdateMealPlanServing) {
        Intent i = new Intent(this, FoodServingSelectionActivity.class);
        i.putExtra("food_dto", mealPlanFoodItem);
        i.putExtra("launch_mode", 6);
        i.putExtra("date", date);
        i.putExtra("SERVINGSIZE", isUpdateMealPlanServing);
        if(isUpdateMealPlanServing)
            startActivityForResult(i, SERVINGSIZE_REQUEST_CODE);
        else
            startActivity(i);

    }
    /**
     * Opens serving selection in launch mode 6 with the given title. Unlike
     * NavigateToAddToFoodDairy, it never waits for a result.
     */
    @Override
    public void NavigateToServingSelectionViewWithCalorieMamaServing(String name, ElogFoodItemDTO  mealPlanFoodItem, long datetime) {

        Intent i = new Intent(this, FoodServingSelectionActivity.class);
        i.putExtra("title", name);
        i.putExtra("food_dto", mealPlanFoodItem);
        i.putExtra("date", datetime);
        i.putExtra("launch_mode", 6);
        startActivity(i);
    }
    @Override
    public void ShowLongPressConfirmDailog(IDialogAttributes alertDialogAttributes) {

        // The attributes must be this module's DialogAttributes, since they are cast and placed in
        // the intent. The popup skips the SQL check, and its answer comes back under
        // RESULT_CODE_DELETE.
        DialogAttributes dialogAttributes=(DialogAttributes)alertDialogAttributes;
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        i.putExtra("DialogAttributes",dialogAttributes);
        startActivityForResult(i, RESULT_CODE_DELETE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== RESULT_CODE_DELETE)
        {
            if(resultCode== Activity.RESULT_OK)
            {
                mealPlanController.OnDeleteConfirmationYesButtonClick();
            }
            else
            {
                mealPlanController.OnDeleteConfirmationNoButtonClick();


            }
        }
        else if (requestCode == SERVINGSIZE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing servingsize extra falls back to 1.0; getStringExtra gives null when
                // servingtype is absent.
                double servingSize = data.getDoubleExtra("servingsize", 1.0);
                String servingType = data.getStringExtra("servingtype");

                mealPlanController.OnServingSelection(servingSize,servingType);
            }
        }
    }

    @Override
    public void ShowSelectFoodOptionDialog(IWDObjectList foodItemList,int recipemealtype) {

        AddToFoodDairyDialog(foodItemList,recipemealtype);

    }


    private static void dismissNutritionDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void ShowNutritionInfoDialog(IWDObjectList mealPlanNutritionList, IStringList nutritionKeyList,String date) {
        // Shows nothing when the list is null. Otherwise the data is passed on, with the key list
        // and the rows in swapped argument order.
        if (mealPlanNutritionList != null)
            shownutrioninfo(mealPlanNutritionList,nutritionKeyList,date);
    }

    public void shownutrioninfo(IWDObjectList mealPlanNutritionList, IStringList nutritionKeyList,String date) {
        ShowNutritionInformationDialog(nutritionKeyList,mealPlanNutritionList,date);
    }

    /**
     * Builds a full-screen transparent dialog holding a table. The first row holds the nutrient
     * names. Each MealPlanNutritionItemModel then gets a row with its name, one cell per value and
     * a final total cell, followed by a thin divider row.
     */
    public void ShowNutritionInformationDialog(IStringList nutritionKeyList, IWDObjectList mealPlanServingNutrionList,String date)
    {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mealplanner_nutrition_info_dialog);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView nutritionInfoTextView=dialog.findViewById(R.id.textview_nutritioninfo);
        nutritionInfoTextView.setText(resourceProvider.GetString("Nutrition_Information"));
        TextView nutritionInfoDate = dialog.findViewById(R.id.nutritioninfo_date);
        nutritionInfoDate.setText(date);


        ImageView closeImageView=dialog.findViewById(R.id.nutrition_close_dialog);
        closeImageView.setOnClickListener(view2 -> {
            dismissNutritionDialog(dialog,view2);
        });
        TableLayout tableLayout = dialog.findViewById(R.id.nutrition_tablelayout);
        TableRow topTableRow = new TableRow(this);
        topTableRow.setGravity(Gravity.CENTER_HORIZONTAL);

        TableLayout.LayoutParams tableRowParams =
                new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams tableColumnParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        topTableRow.setLayoutParams(tableRowParams);
        topTableRow.setBackgroundColor(getResources().getColor(R.color.munsell));

        //In order to convert dp to pixels equivalent in screen density
        float density = this.getResources().getDisplayMetrics().density;
        //10 dp in px
        int _5px = (int) (10 * density + 0.5f);

        // Example: at density 2.0, 10 dp gives (int)(20 + 0.5) = 20 px of top and bottom padding.
        topTableRow.setPadding(0, _5px, 0, _5px);

        //Adding empty TextView in order to set back ground color of 1st column as transparent
        //(if we set 1st table row background color 1st row and column got highlighted)
        topTableRow.addView(new TextView(this));
        // One header cell per nutrient key follows the empty first cell, so column k + 1 holds key
        // k.
        for (int k = 0; k < nutritionKeyList.Count(); k++) {
            String key =  nutritionKeyList.GetItem(k);
            LatoTextView tv = new LatoTextView(this);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setText(key);
            tv.setPadding(0, 0, 17, 0);
            tv.setTypeface(TypefaceCache.get(getAssets(), 5));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(getResources().getColor(R.color.Taupe));
            topTableRow.addView(tv);
        }

        tableLayout.addView(topTableRow);

        final float scale = getResources().getDisplayMetrics().density;
        int value2_dp = (int) (2 * scale + 0.5f);
        // Same rounding as above: at density 3.0, 15 dp becomes (int)(45 + 0.5) = 45 px.
        int value15_dp = (int) (15 * scale + 0.5f);

        tableRowParams =  new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, value2_dp);
        tableColumnParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, value2_dp);
        // The divider cell spans as many columns as there are nutrient keys, which stretches the
        // divider across the table.
        tableColumnParams.span = nutritionKeyList.Count();
        //Adding data to the table row.One table row represents food item nutrition data
        for (int i = 0; i < mealPlanServingNutrionList.Count(); i++) {
            MealPlanNutritionItemModel nutritionItem = (MealPlanNutritionItemModel) mealPlanServingNutrionList.GetItem(i);
            TableRow foodNutritionTableRow = new TableRow(this);
            foodNutritionTableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            foodNutritionTableRow.setPadding(0, value15_dp, 0, value15_dp);


            LatoTextView tv = new LatoTextView(this);
            Typeface bold = TypefaceCache.get(getAssets(), 5);
            tv.setTypeface(bold);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(getResources().getColor(R.color.Taupe));
            tv.setText(nutritionItem.RowName);
            foodNutritionTableRow.addView(tv);


            // Running sum for this row's total column.
            double total = 0.0;
            //1st column represents Meal name & other columns represents data belongs to corresponding to key
            //Iterating to No of keys plus one added to show the total
            for (int j = 0; j < nutritionItem.NutritionInfo.Count() + 1; j++) {
                LatoTextView tv1 = new LatoTextView(this);
                tv1.setGravity(Gravity.CENTER_HORIZONTAL);

                foodNutritionTableRow.addView(tv1);
                // The pass after the last value shows the total, formatted like the values but
                // coloured Taupe instead of the battleship grey of the value cells. String.format
                // uses the default locale, so the decimal separator follows it.
                if (j == nutritionItem.NutritionInfo.Count()) {
                    if (total < 0)
                        tv1.setText("-");
                    else if (Math.floor(total) == total)
                        tv1.setText(String.format("%d", (int) total));
                    else
                        tv1.setText(String.format("%s", String.format("%.1f", total)));
                    tv1.setTypeface(bold);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tv1.setTextColor(getResources().getColor(R.color.Taupe));
                } else {
                    // A value is added to the total only when it is positive. A negative value
                    // shows as a dash, a whole number as an integer, and any other value with one
                    // decimal. Example: 12.0, -1 and 3.5 show as 12, - and 3.5, and the total is
                    // 15.5.
                    double foodItemNutritionInfo = (double) nutritionItem.NutritionInfo.GetItem(j);
                    if (foodItemNutritionInfo > 0)
                        total = total + foodItemNutritionInfo;

                    if (foodItemNutritionInfo < 0) {
                        tv1.setText("-");
                    } else if (Math.floor(foodItemNutritionInfo) == foodItemNutritionInfo)
                        tv1.setText(String.format("%d", (int) foodItemNutritionInfo));
                    else
                        tv1.setText(String.format("%s", String.format("%.1f", foodItemNutritionInfo)));

                    tv1.setTypeface(bold);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tv1.setTextColor(getResources().getColor(R.color.battleship_grey));
                }

            }

            tableLayout.addView(foodNutritionTableRow);

            // A lavender grey divider row, 2 dp high, follows each data row.
            TableRow rowView = new TableRow(this);
            rowView.setLayoutParams(tableRowParams);
            rowView.setBackgroundColor(getResources().getColor(R.color.lavender_grey));


            View view2 = new View(this);
            //One extra column added in order to stretch table to occupy full screen width
            view2.setLayoutParams(tableColumnParams);
            rowView.addView(view2);

            tableLayout.addView(rowView);
        }

        dialog.show();
    }


    /**
     * Waits for the meal list's next global layout, so the views that OnViewLoaded measures have
     * positions. The listener removes itself first, so each call opens the overlay only once.
     */
    @Override
    public void ShowIntroductionOverlay(MealPlanDateViewModel weeklyDateFormatViewModel) {

        mealListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mealListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                OnViewLoaded(weeklyDateFormatViewModel);

            }
        });

    }

    @Override
    public void ShowAddRecipeIntroductionScreen() {

        RecipeAddDialog();

    }

    @Override
    public void ShowReipeSelectionList(IWDObjectList mRecipeList) {

        RecipeListDialogViewPager(mRecipeList);
    }

    @Override
    public void HideRecipeSelectionView() {
        recipeDialog.Dismiss();
    }


    /**
     * Lists the given recipe items for one meal type in a full-screen dialog. Next passes the
     * adapter's selection and the meal type to the controller and closes the dialog. Meal type 1
     * shows breakfast, 3 lunch, 5 dinner, and any other value snacks.
     */
    public void AddToFoodDairyDialog(IWDObjectList recipeItemsViewModelList, int mealType) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mealplanner_addto_fooddairy_dialog);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView mealTypeImageView = dialog.findViewById(R.id.meal_type_image_fooddairy);
        TextView mealTypeTextView = dialog.findViewById(R.id.meal_type_textview_fooddairy);
        if (mealType == 1) {
            mealTypeTextView.setText(R.string.BREAKFAST);
            mealTypeImageView.setImageResource(R.drawable.icon_fooddiary_breakfast);
        } else if (mealType == 3) {
            mealTypeTextView.setText(R.string.LUNCH);
            mealTypeImageView.setImageResource(R.drawable.icon_fooddiary_lunch);
        } else if (mealType == 5) {
            mealTypeTextView.setText(R.string.DINNER);
            mealTypeImageView.setImageResource(R.drawable.icon_fooddiary_dinner);
        } else {
            mealTypeTextView.setText(R.string.SNACKS_ONLY);
            mealTypeImageView.setImageResource(R.drawable.icon_fooddiary_snack);
        }

        TextView headerTextView = dialog.findViewById(R.id.select_food_to_add_to_your_food_diary);
        headerTextView.setText(R.string.Select_food_to_add_to_your_food_diary);

        Button addToFoodDiaryButton = dialog.findViewById(R.id.mealplanner_fooddairy_button_next);
        addToFoodDiaryButton.setText(R.string.global_label_NEXT);

        RecyclerView recipeItemsRecycleView = dialog.findViewById(R.id.meal_recipe_item_recyclerview_fooddairy);
        recipeItemsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        AddToFoodDairyAdapter adapter = new AddToFoodDairyAdapter(this, recipeItemsViewModelList, mealType);
        recipeItemsRecycleView.setAdapter(adapter);

        addToFoodDiaryButton.setOnClickListener(view -> onAddToFoodDiaryNextClick(adapter, mealType, dialog, view));
        dialog.show();
    }

    private void onAddToFoodDiaryNextClick(AddToFoodDairyAdapter adapter, int mealType, Dialog dialog, View view) {
        mealPlanController.OnAddToFoodDairyNextButtonClick(adapter.GetSelectedItem(), mealType);
        dialog.dismiss();
    }

    /**
     * Reads the screen positions of the date strip and of the first meal section header, then
     * shows the instruction overlay with the week's day and date labels. weeklyDateFormatViewModel
     * must hold at least seven day items, since items 0 through 6 are read.
     */
    public void OnViewLoaded(MealPlanDateViewModel weeklyDateFormatViewModel) {

        int[] parentCoordinate = new int[2];
        int[] locCoordinate = new int[2];
        dateListLayout.getLocationOnScreen(parentCoordinate);
        // findViewHolderForAdapterPosition returns null when position 0 has no bound holder, so
        // the header position is read only when a holder is found.
        MealGroupListAdapter.MealGroupViewHolder holderMeal=((MealGroupListAdapter.MealGroupViewHolder)mealListView.findViewHolderForAdapterPosition(0));
        if(holderMeal!=null) {
            holderMeal.mealTypeText
                    .getLocationOnScreen(locCoordinate);
        }
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mealplanner_overlay_instruction);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button button = dialog.findViewById(R.id.button_continue_instruction);
        button.setOnClickListener(view -> dismissOverlayDialog(dialog,view));

        MealPlanDateItemViewModel day1 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(0);
        MealPlanDateItemViewModel day2 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(1);
        MealPlanDateItemViewModel day3 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(2);
        MealPlanDateItemViewModel day4 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(3);
        MealPlanDateItemViewModel day5 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(4);
        MealPlanDateItemViewModel day6 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(5);
        MealPlanDateItemViewModel day7 = (MealPlanDateItemViewModel) weeklyDateFormatViewModel.mealPlanDayItemList.GetItem(6);


        TextView dayNameLabel1 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_1);
        TextView dateLabel1 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_1);
        dayNameLabel1.setText(day1.dayDisplayText);
        dateLabel1.setText(day1.dateDisplayText);

        TextView dayNameLabel2 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_2);
        TextView dateLabel2 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_2);
        dayNameLabel2.setText(day2.dayDisplayText);
        dateLabel2.setText(day2.dateDisplayText);
        TextView dayNameLabel3 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_3);
        TextView dateLabel3 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_3);
        dayNameLabel3.setText(day3.dayDisplayText);
        dateLabel3.setText(day3.dateDisplayText);

        TextView dayNameLabel4 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_4);
        TextView dateLabel4 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_4);
        dayNameLabel4.setText(day4.dayDisplayText);
        dateLabel4.setText(day4.dateDisplayText);
        TextView dayNameLabel5 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_5);
        TextView dateLabel5 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_5);
        dayNameLabel5.setText(day5.dayDisplayText);
        dateLabel5.setText(day5.dateDisplayText);
        TextView dayNameLabel6 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_6);
        TextView dateLabel6 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_6);
        dayNameLabel6.setText(day6.dayDisplayText);
        dateLabel6.setText(day6.dateDisplayText);
        TextView dayNameLabel7 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_day_label_7);
        TextView dateLabel7 = (TextView) dialog.findViewById(R.id.dateslider_textview_for_date_label_7);
        dayNameLabel7.setText(day7.dayDisplayText);
        dateLabel7.setText(day7.dateDisplayText);


        dialog.show();

    }
    private static void dismissOverlayDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * Shows the recipe selection dialog. Any exception from creating it is caught here, so the
     * controller's call returns normally.
     */
    public void RecipeListDialogViewPager(IWDObjectList recipeList) {
        try{
            showTheDialog(recipeList);
        } catch(Exception ex)
        {

        }

    }

    @Override
    public void ShowDuplicateItemMessage(IDialogAttributes alertDialogAttributes) {
        // Shows the same popup as the delete confirmation, but under RESULT_CODE_DUPLICATE, which
        // onActivityResult does not act on.
        DialogAttributes dialogAttributes = (DialogAttributes) alertDialogAttributes;
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        i.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(i, RESULT_CODE_DUPLICATE);
    }

    /**
     * Creates a new FragmentDialog and gives it the recipe list and the controller before the
     * transaction adds it under the fragment_dialog tag. commit is asynchronous, so the fragment
     * is attached later on the main thread.
     */
    protected void showTheDialog(IWDObjectList mobileRecipeDTOList) {

        recipeDialog = new FragmentDialog();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        recipeDialog.mRecipeList = mobileRecipeDTOList;
        recipeDialog.controller = mealPlanController;
        ft.add(recipeDialog,"fragment_dialog");
        ft.commit();
    }



    public void RecipeAddDialog() {
        // recipeDialog is set only by showTheDialog and is null before that.
        recipeDialog.tapDialog();
    }



    public void UpdateList(IIntWDObjectListDictionary mealPlanDayTypeModelDictionary, List<MealTypeModel> mealTypeModelList) {
        // The adapter owns how sections and items are displayed; this only passes the current
        // day's data on.
        mealListAdapter.UpdateList(mealPlanDayTypeModelDictionary, mealTypeModelList);
    }

    @Override
    public Presenter GetPresenter() {
        return mealPlanController;
    }

    /**
     * Removes the controller under both keys: MealPlanEntryController, which initController
     * registers, and TAG, the name that GetClassName returns.
     */
    @Override
    public void OnDestroy() {
        mDsmApplication.removeController("TAG");
        mDsmApplication.removeController("MealPlanEntryController");
    }

    /**
     * OnDestroy runs after the framework teardown and removes the controllers stored under the
     * "TAG" and "MealPlanEntryController" keys.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }


    /**
     * Opens one recipe in meal planner mode 2, marked as already added, with the meal type sent as
     * activitytype.
     */
    @Override
    public void NavigateToRecipeView(String recipeId,int mealType) {
            Intent intent = new Intent(getApplicationContext(), RecipeActivity.class);
        intent.putExtra("mealplanner",2);
        intent.putExtra("recipeadded",true);
        intent.putExtra("ItemId",recipeId);
        intent.putExtra("activitytype",mealType);
        startActivity(intent);
    }

    /**
     * Offers three ways to add a meal: a recipe, a database search, or the user's own food. Each
     * button calls the controller and then closes the dialog. Search and own food send the time of
     * selectedDateItem, while the recipe choice sends no date.
     */
    public void DisplayInstructionDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overlay);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView buildMealTextView=dialog.findViewById(R.id.textView_buildYourMeal);
        buildMealTextView.setText(R.string.Build_your_meal);
        Button chooseRecipeButton=dialog.findViewById(R.id.chooseRecipe);
        chooseRecipeButton.setText(R.string.Choose_a_recipe);
        chooseRecipeButton.setOnClickListener(view -> onRecipeItemClick(dialog,view));

        Button searchDatabaseButton=dialog.findViewById(R.id.searchDatabase);
        searchDatabaseButton.setText(R.string.Search_the_database);
        searchDatabaseButton.setOnClickListener(view -> onSearchFoodClick(dialog,view));

        Button addOwnFoodButton=dialog.findViewById(R.id.addOwnFood);
        addOwnFoodButton.setText(R.string.Add_my_own_food);
        addOwnFoodButton.setOnClickListener(view -> onAddCustomFoodClick(dialog,view));
        dialog.show();
    }


    private void onRecipeItemClick(Dialog dialog, View view) {
        mealPlanController.OnRecipeItemClick();
        dialog.dismiss();
    }

    private void onSearchFoodClick(Dialog dialog, View view) {
        mealPlanController.OnSearchFoodItemClick(selectedDateItem.entryDateTimeInMillis);
        dialog.dismiss();
    }

    private void onAddCustomFoodClick(Dialog dialog, View view) {
        mealPlanController.OnAddCustomFoodItemClick(selectedDateItem.entryDateTimeInMillis);
        dialog.dismiss();
    }

    /**
     * The controller is registered under MealPlanEntryController so that OnDestroy can remove it
     * by the same key.
     */
    private void initController(long weekStartFromIntent) {
        mealPlanController = new MealPlanEntryController(this, weekStartFromIntent);
        mDsmApplication.registerController("MealPlanEntryController", mealPlanController);
    }

    /**
     * Inflates the layout, styles the navigation bar for the application type, and wires the list,
     * buttons and date cells. The controller's OnViewLoaded call comes last, so its callbacks find
     * every view ready.
     */
    private void initViews(){
        setContentView(R.layout.activity_meal_plan_daily_meal_detail);
        // Application type 1 gets a true blue status bar.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.true_blue));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        int buttonBackColor = ContextCompat.getColor(getApplicationContext(), R.color.food_diary_navigation_bar_back_button_color);
        navigationBar.mBackButton.setTextColor(buttonBackColor);
        navigationBar.mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        navigationBar.mBackButton.setOnClickListener(view -> onBackClick(view));
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null,getDrawable(R.drawable.icon_share_white) , null);
        navigationBar.mRightButton.setOnClickListener(view -> onShareClick(view));
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mLeftAction.setTextColor(getResources().getColor(R.color.white));
        navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.white));
        navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.true_blue));
        // Application type 3 hides the back arrow and shows a Cancel text action with its own
        // colours instead; both paths end in onBackPressed.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            navigationBar.mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
            navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.global_registration_navigation_bar_color));
            navigationBar.mBackButton.setVisibility(View.INVISIBLE);
            navigationBar.mToolbar.setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));
            navigationBar.mLeftAction.setVisibility(View.VISIBLE);
            navigationBar.mLeftAction.setOnClickListener(view -> onLeftActionClick(view));
            navigationBar.mLeftAction.setTextColor(getResources().getColor(R.color.charcoal));
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.charcoal));
            navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.dark_green));

        }

        dateListLayout = findViewById(R.id.datelistlayout);
        weekRangeTextView = (TextView) findViewById(R.id.logbook_header_date_view_date_textview);
        mealListView = (RecyclerView) findViewById(R.id.recyclerview_dailywise_meal_list);
        mealListAdapter = new MealGroupListAdapter(this, mealPlanController);

        mealListView.setLayoutManager(new LinearLayoutManager(this));
        mealListView.setAdapter(mealListAdapter);
        groceryListButton =(Button) findViewById(R.id.button_view_grocery_list);
        groceryListButton.setText(resourceProvider.GetString("Create_grocery_list"));
        nutritionInfoTextView=(TextView)findViewById(R.id.nutritioninfo_textview);
        nutritionInfoTextView.setText(resourceProvider.GetString("Nutrition_info"));
        nutritionInfoTextView.setOnClickListener(view -> onNutritionInfoClick(view));
        groceryListButton.setOnClickListener(view -> onViewGroceryListClick(view));
        // The date cells must be collected before the controller can call ShowDateSelectionList.
        loadViewList();

        mealPlanController.OnViewLoaded();
    }

    @Override
    public String GetClassName() {
        // Returns the same key that OnDestroy removes.
        return "TAG";
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The PDF is written to app-private storage, so sharing needs no storage permission.
     */
    private void onShareClick(View view) {
        mealPlanController.OnShareButtonClick();
    }

    private void onLeftActionClick(View view) {
        onBackPressed();
    }

    private void onNutritionInfoClick(View view) {
        // Sends the selected day's time, so selectedDateItem must already be set by the date
        // strip.
        mealPlanController.OnNutritionInfoOptionClick(selectedDateItem.entryDateTimeInMillis);
    }

    private void onViewGroceryListClick(View view) {
        mealPlanController.OnViewGroceryListButtonClick();
    }

    @Override
    public void onBackPressed() {
        // The controller is told first, then the default back handling closes the screen.
        mealPlanController.OnBackButtonClicked();
        super.onBackPressed();
    }

}
