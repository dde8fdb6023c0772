/*
 * Shows one level of a learning-library list and acts as the view that a LearningLibraryController
 * drives. The level to show arrives as a JSON-encoded LearningLibraryDTO in the launching intent.
 * onCreate builds the controller, then the views, then asks the controller to fill the list. From
 * then on the controller calls back through the ILearningLibraryView methods to set the title,
 * fill the adapter, toggle the search UI, show overlays and dialogs, or start other screens.
 * Drilling into a sub-level starts another instance of this activity with the child DTO. Back
 * navigation is routed through the controller, which closes the screen by calling
 * ShowPreviousView.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.views.ILearningLibraryView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.articleslideshow.SlideshowArticleViewPagerActivity;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.expert.ExpertQAListActivity;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.restaurantfinder.RestaurantFinderActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

public class LearningLibraryListActivity extends DsmActivity  implements ILearningLibraryView{

    /**
     * Reused as the "LaunchingActivity" value sent to the expert Q&A screen.
     */
    public static final String TAG = "LearningLibraryFragment";

    private NavigationBar navigationBar;
    private LearningLibraryController controller;
    private RecyclerView itemRecyclerView;
    private LearningLibraryItemListAdapter adapter;
    private ImageView clearIcon;
    private EditText searchEditText;
    private RelativeLayout rootLayout;
    private RelativeLayout searchBarLayout;
    /**
     * Decoded from the intent extra in onCreate and passed once to the controller at the end of
     * initViews.
     */
    private LearningLibraryDTO learningLibraryDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this flag is set the activity closes before any controller or view is built, so
        // none of the fields below are assigned.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // The key "LearingLibraryDto" must match the one written in
        // NavigateToLearningLibraryCommonListView. Gson returns null for a null JSON string, so a
        // launch without this extra leaves learningLibraryDto null.
        String LearingLibraryDTO = getIntent().getStringExtra("LearingLibraryDto");
        learningLibraryDto = new Gson().fromJson(LearingLibraryDTO, LearningLibraryDTO.class);

        // The controller must exist first, because initViews hands it to the adapter and ends by
        // asking it to display the list.
        initController();
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_learning_library_list);
        navigationBar = findViewById(R.id.global_app_header_resources);
        // A single space is set until the controller supplies the real text through SetTitle.
        navigationBar.setTitle(" ");
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        int learningLibraryGnbTitleWidth = (int) getResources().getDimension(R.dimen.global_header_title_width);
        int gnbTitleMargin = (int) getResources().getDimension(R.dimen.global_default_margin_8px);
        int gnbTitleFontSize = (int) getResources().getDimension(R.dimen.global_default_textSize_32px);
        Typeface tf = TypefaceCache.get(getAssets(), 7);

        // The title gets a fixed width and is centred with equal start and end margins.
        // ShowSearchIconInNavigationBar and HideSearchIconInNavigationBar later swap only this
        // width and rely on these params being RelativeLayout params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(learningLibraryGnbTitleWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.setMarginStart(gnbTitleMargin);
        lp.setMarginEnd(gnbTitleMargin);
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
        navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationBar.mGnbTitle.setMaxLines(1);
        navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gnbTitleFontSize);
        navigationBar.mGnbTitle.setTypeface(tf);
        navigationBar.mGnbTitle.setLayoutParams(lp);

        ImageView btnSearch = findViewById(R.id.learning_library_imageview_for_search);
        clearIcon = findViewById(R.id.clear_icon);
        searchEditText = findViewById(R.id.learning_library_view_edittext_for_resourcesearch);

        // The clear icon and the editor-action listener act on the same searchEditText. The text
        // watcher below keeps the icon visible only while the field holds at least one character.
        clearIcon.setOnClickListener(this::onClearSearchClick);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs after every edit, including the setText(null) done by
                // onClearSearchClick and ClearSearchField, so clearing the field also hides the
                // icon.
                if (editable.length() > 0)
                    clearIcon.setVisibility(View.VISIBLE);
                else
                    clearIcon.setVisibility(View.GONE);
            }
        });

        rootLayout = findViewById(R.id.learninglibrary_relativelayout_for_itself);
        searchBarLayout = findViewById(R.id.learning_library_view_relativelayout_for_searchbar);
        itemRecyclerView = findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        adapter = new LearningLibraryItemListAdapter(this, controller);
        navigationBar.mBackButton.setOnClickListener(this::onBackButtonClick);

        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemRecyclerView.setAdapter(adapter);
        navigationBar.mRightButtonImage.setOnClickListener(this::onSearchActionClick);
        btnSearch.setOnClickListener(this::onSearchIconClick);

        // Deliberately the last step: the controller's callbacks, such as SetTitle and
        // SetLearningLibraryItemsList, need the navigation bar and adapter assigned above.
        controller.DisplayListBasedonContentType(learningLibraryDto);
    }

    private void onClearSearchClick(View view) {
        searchEditText.setText(null);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed by returning true. Other
        // actions return false, so the framework keeps its default behaviour for them. The query
        // is trimmed before it is sent, so "  insulin " arrives as "insulin".
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ViewUtils.hideVirturalKeyboard(searchEditText);
            controller.OnSearchButtonClicked(searchEditText.getText().toString().trim());
            return true;
        }
        return false;
    }

    private void onBackButtonClick(View view)
    {
        controller.OnBackButtonClick();
    }

    /**
     * Bound to the navigation bar's right button. Unlike the two handlers around it, this one
     * calls the no-argument controller method and sends no query text.
     */
    private void onSearchActionClick(View view)
    {
        ViewUtils.hideVirturalKeyboard(searchEditText);
        controller.onSearchButtonClicked();
    }

    /**
     * Does the same as the keyboard search action: hides the keyboard and sends the trimmed field
     * text.
     */
    private void onSearchIconClick(View view)
    {
        ViewUtils.hideVirturalKeyboard(searchEditText);
        controller.OnSearchButtonClicked(searchEditText.getText().toString().trim());
    }

    private void initController()
    {
        controller = new LearningLibraryController(this);
        // Registered under a fixed name. ShowPreviousView removes the same name when this screen
        // closes.
        mDsmApplication.registerController("LearningLibraryController", controller);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so notifications reach the
        // controller only while the screen is in the foreground. The adapter is then refreshed for
        // changes made while another screen was on top.
        controller.RegisterForNotifications();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        controller.UnRegisterForNotifications();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void ShowLearningLibraryItemsList() {

    }

    @Override
    public void SetLearningLibraryItemsList(IWDObjectList learningLibraryItems) {
        // The adapter receives the new items first. The first item is then read to decide which
        // navigation controls fit this level.
        adapter.updateDataSet(learningLibraryItems);

        LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) learningLibraryItems.GetItem(0);
        // A null ParentID on the first item marks the top level. There the controller's
        // mCurrentParentId is cleared and the back button is hidden. Any other value marks a
        // nested level, which shows the back button and hides the drawer icon and badge count.
        if( learningLibraryDTO.ParentID == null)
        {
            controller.mCurrentParentId = null;
            navigationBar.mBackButton.setVisibility(View.GONE);
        }
        else
        {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
            navigationBar.mBackButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Finishing closes only this level, revealing the previous instance underneath. The controller
     * is then removed from the application under its registration name. The list and parent id
     * arguments are not read.
     */
    @Override
    public void ShowPreviousView(IWDObjectList learningLibraryItems, String parentId) {
        finish();
        mDsmApplication.removeController("LearningLibraryController");
    }

    @Override
    public void ShowPreviousView() {

    }

    @Override
    public void ShowHybridView(String content, String title, int launchMode) {
        // Content, title and launch mode go to the hybrid screen under its extra keys. The
        // navigation-bar colour extra carries a resource name string, not a colour value.
        Intent intent = new Intent(this, DsmHybridActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        intent.putExtra("INTENT_EXTRA_CONTENT", content);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        intent.putExtra("INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND", "logbook_navigationbar_background");
        startActivity(intent);
    }

    @Override
    public void ShowRecipeViewWithTitle(String recipeTitle) {
        Intent intent = new Intent(this, RecipeActivity.class);
        intent.putExtra("title", recipeTitle);
        startActivity(intent);
    }

    @Override
    public void ShowVideo(String url, int videoType) {
        Intent intent = new Intent(this, VimeoPlayerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void ShowAskAnExpertView() {
        Intent intent = new Intent(this, ExpertQAListActivity.class);
        intent.putExtra("LaunchingActivity", "LearningLibraryFragment");
        startActivity(intent);
    }

    /**
     * Making the right button visible requires a different title width so the title leaves room
     * for it. HideSearchIconInNavigationBar restores the width set in initViews.
     */
    @Override
    public void ShowSearchIconInNavigationBar() {
        navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)navigationBar.mGnbTitle.getLayoutParams();
        lp.width = (int)getResources().getDimension(R.dimen.navigationbar_with_title_gnblist_and_action_button_view_v221_title_width);
        navigationBar.mGnbTitle.setLayoutParams(lp);

    }

    @Override
    public void HideSearchIconInNavigationBar() {
        navigationBar.mRightButtonImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)navigationBar.mGnbTitle.getLayoutParams();
        lp.width = (int)getResources().getDimension(R.dimen.global_header_title_width);
        navigationBar.mGnbTitle.setLayoutParams(lp);
    }

    @Override
    public void NavigateToMealPlanner() {

    }

    @Override
    public void ShowSearchBarView() {
        searchBarLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void HideSearchBarView() {
        searchBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowLivingWithDiabetesView() {
        Intent intent = new Intent(this, LivingWithDiabetesActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowSaveProgressOverLay(String strText) {
        // A new dialog is created on each call and stored in the inherited sLoadingDialog field.
        // It cannot be cancelled by the user and shows an indeterminate spinner until
        // HideSaveProgressOverLay dismisses it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(strText);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideSaveProgressOverLay() {
        // Tolerates being called before any overlay was shown, and after the dialog was already
        // dismissed.
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributesObject) {
        Intent intent = new Intent(this, PopUpDialog.class);
        // The cast throws ClassCastException unless the supplied attributes object also implements
        // Parcelable. ShowNoItemsAvailableDialog has the same requirement.
        intent.putExtra("DialogAttributes", (Parcelable)dialogAttributesObject);
        startActivity(intent);
    }

    @Override
    public void ShowNoItemsAvailableDialog(IDialogAttributes dialogAttributesObject) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable)dialogAttributesObject);
        startActivity(intent);
    }

    @Override
    public void ClearSearchField() {
        searchEditText.setText(null);
    }

    @Override
    public void ShowArticle() {
        Intent intent = new Intent(this, SlideshowArticleViewPagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowCurriculumView(String curriculumId) {
        Intent intent = new Intent(this, CurriculumListActivity.class);
        intent.putExtra("INTENT_EXTRA_CURRICULUM_ID", curriculumId);
        startActivity(intent);
    }

    @Override
    public void NavigateToInspirationView() {
        Intent intent = new Intent(this, InspirationListActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowDiabetesEducatorView() {
        Intent intent = new Intent(this, DiabetesEducatorActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowRestaurantHelperView() {
        Intent intent = new Intent(this, RestaurantFinderActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToRecipeListView() {
        Intent intent = new Intent(this, RecipesGroupListActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToLearningLibraryCommonListView(LearningLibraryDTO learningDto) {
        // The child DTO is serialised under the key onCreate reads, and a new instance of this
        // activity is pushed for it. Each level therefore has its own instance, which builds and
        // registers its own controller under the same name.
        String LearingLibraryDTO = new Gson().toJson(learningDto);
        Intent intent = new Intent(this, LearningLibraryListActivity.class);
        intent.putExtra("LearingLibraryDto", LearingLibraryDTO);
        startActivity(intent);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    /**
     * Clears the references this screen holds and unbinds the view tree under the root layout. The
     * navigation bar and search field are not cleared here. onDestroy calls this after the
     * framework teardown.
     */
    @Override
    public void OnDestroy() {
        controller = null;
        adapter = null;
        itemRecyclerView = null;
        searchBarLayout = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The default back behaviour is replaced: the screen closes only when the controller responds
     * by calling ShowPreviousView.
     */
    @Override
    public void onBackPressed() {
        controller.OnBackButtonClick();
    }

    @Override
    protected void onDestroy()
    {
        // The lifecycle callback runs the framework teardown first and then the view-side cleanup
        // in OnDestroy.
        super.onDestroy();
        OnDestroy();
    }
}
