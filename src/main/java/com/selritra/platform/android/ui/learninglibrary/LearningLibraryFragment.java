/*
 * Shows a browsable, searchable list of learning resources and acts as the view for a
 * LearningLibraryController that it creates in onCreate and registers with the application under
 * "LearningLibraryController". getInstance stores an optional parent id in the arguments, and
 * initController copies it into the controller. onViewCreated then wires the navigation bar,
 * search field and RecyclerView before calling OnViewLoaded, and onStart asks the controller for
 * OnViewUpdate. The controller drives the screen back through the ILearningLibraryView callbacks:
 * filling the adapter, toggling the search bar and title width, and launching other activities
 * with intents. Notification registration follows onResume/onPause, and onDestroy unregisters the
 * controller and drops view references.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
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
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.restaurantfinder.RestaurantFinderActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

public class LearningLibraryFragment extends Fragment implements ILearningLibraryView
{
/**
 * Created in initController, handed to the adapter in setupViews, and set to null in OnDestroy,
 * which is why onBackPressed checks it for null.
 */
private LearningLibraryController    learningLibraryController;
private RecyclerView                 itemRecyclerView;
private LearningLibraryItemListAdapter itemListAdapter;
private RelativeLayout               searchBarLayout;
private EditText                     searchEditText;
private ImageView                    clearIcon;
private NavigationBar                navigationBar;
private RelativeLayout               rootLayout;
private SuperBaseActivity            activity;
private DsmApplication               application;
public static final String         TAG = "LearningLibraryFragment";

/**
 * A null inParentID leaves the key out, so initController reads null for "parentId". Arguments are
 * always set, so getArguments() is non-null there.
 */
public static Fragment getInstance( String inParentID )
{
    LearningLibraryFragment learningLibraryFragment = new LearningLibraryFragment();
    Bundle bundle = new Bundle();
    if ( inParentID != null ) {
        bundle.putString( "parentId", inParentID );
    }
    learningLibraryFragment.setArguments(bundle);
    return learningLibraryFragment;
}

@Override
public void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    // The host must be a SuperBaseActivity or this cast throws. If there is no activity yet,
    // application and the controller stay unset, and the later lifecycle steps depend on both.
    activity = ( SuperBaseActivity ) getActivity();
    if ( activity == null )
        return;
    application = ( DsmApplication ) activity.getApplication();
    initController();
}

@Nullable
@Override
public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState)
{
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return layoutInflater.inflate( R.layout.app_bar_resources, viewGroup, false );
}

@Override
public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
{
    super.onViewCreated(view, savedInstanceState);
    setupViews( view );
}

@Override
public void onStart()
{
    super.onStart();
    // Runs on every start, after onViewCreated has built the views that the controller's callbacks
    // touch.
    learningLibraryController.OnViewUpdate();
}

@Override
public void onResume()
{
    super.onResume();
    application.setCurrentFragment( this );
    learningLibraryController.RegisterForNotifications();
    // Rebinds the visible rows when the screen comes back, since the data may have changed while
    // another activity was on top.
    itemListAdapter.notifyDataSetChanged();
    activity.setCurrentScreen( "Resources" );
    // In bottom-bar mode the drawer icon and badge are hidden on every resume, provided the bar's
    // menu button exists.
    if ( ( navigationBar.mGnbButton != null ) && ( activity.isBottomBar() ) ) {
        navigationBar.HideDrawerIcon();
        navigationBar.HideBadgeCount();
    }
}

private void setupViews( View inView )
{
    // The bar is stored on the activity first and attached there, so the activity and this
    // fragment share one NavigationBar instance.
    activity.mNavigationBar = ( NavigationBar ) inView.findViewById( R.id.global_app_header );
    activity.mNavigationBar.attachToController();
    navigationBar = activity.mNavigationBar;
    navigationBar.mGnbButton.setOnClickListener(v -> onGnbButtonClicked(v) );
    // getDimension returns pixels as a float; the casts truncate, so 31.9 becomes 31. The text
    // size is then applied with COMPLEX_UNIT_PX so it is not scaled a second time.
    int titleWidth = ( int ) getResources().getDimension( R.dimen.global_header_title_width );
    int margin = ( int ) getResources().getDimension(R.dimen.global_default_margin_8px);
    int textSize = ( int ) getResources().getDimension( R.dimen.global_default_textSize_32px );
    Typeface typeface = TypefaceCache.get( activity.getAssets(), 6 );
    // The title gets a fixed width and is centred. ShowSearchIconInNavigationBar and
    // HideSearchIconInNavigationBar later change only this width.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT );
    layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
    layoutParams.setMarginStart( margin );
    layoutParams.setMarginEnd( margin );
    navigationBar.mGnbTitle.setGravity( Gravity.CENTER );
    navigationBar.mGnbTitle.setEllipsize( TextUtils.TruncateAt.END );
    navigationBar.mGnbTitle.setMaxLines( 1 );
    navigationBar.mGnbTitle.setTextColor( getResources().getColor( R.color.global_default_text_color ) );
    navigationBar.mGnbTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize );
    navigationBar.mGnbTitle.setTypeface( typeface );
    navigationBar.mGnbTitle.setLayoutParams( layoutParams );
    ImageView imageViewForSearch = ( ImageView ) inView.findViewById( R.id.learning_library_imageview_for_search );
    clearIcon = ( ImageView ) inView.findViewById( R.id.clear_icon );
    searchEditText = ( EditText ) inView.findViewById( R.id.learning_library_view_edittext_for_resourcesearch );
    clearIcon.setOnClickListener(v -> onClearSearchClicked(v) );
    searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction( v, actionId, event ));
    searchEditText.addTextChangedListener( new TextWatcher()
    {
        @Override
        public void onTextChanged( CharSequence inCharSequence, int inPosition,int inOldPosition,int inIncomingPosition ) {}
        @Override public void beforeTextChanged( CharSequence inCharSequence, int inPosition,int inOldPosition,int inIncomingPosition ) {}
        // Also fires for the setText(null) calls in onClearSearchClicked and ClearSearchField.
        // There the length is 0, so the clear icon is hidden again.
        @Override
        public void afterTextChanged( Editable inEditable )
        {
            if ( inEditable.length() > 0 ) {
                clearIcon.setVisibility( View.VISIBLE );
            } else {
                clearIcon.setVisibility( View.GONE );
            }
        }
    } );
    searchBarLayout = ( RelativeLayout ) inView.findViewById( R.id.learning_library_view_relativelayout_for_searchbar );
    rootLayout      = ( RelativeLayout ) inView.findViewById( R.id.learninglibrary_relativelayout_for_itself );
    itemRecyclerView  =  ( RecyclerView ) inView.findViewById( R.id.learninglibrary_listview_for_learninglibraryitemlist );
    itemListAdapter =  new LearningLibraryItemListAdapter( getContext(), learningLibraryController );
    navigationBar.mBackButton.setOnClickListener( v -> onBackButtonClicked(v) );
    itemRecyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
    itemRecyclerView.setAdapter( itemListAdapter );
    navigationBar.mRightButtonImage.setOnClickListener( v -> onSearchIconClicked( v ) );
    imageViewForSearch.setOnClickListener( v -> onSearchImageClicked( v ) );
    // Called last, so any callback the controller makes finds the bar, search views and adapter
    // already in place.
    learningLibraryController.OnViewLoaded();
}

private void onGnbButtonClicked( View v )
{
    activity.gnbButtonClicked();
}

private void onClearSearchClicked( View v )
{
    // setText(null) leaves the field empty. The watcher then hides the clear icon.
    searchEditText.setText( null );
}

/**
 * Consumes only the keyboard's search action by returning true. Other actions return false and
 * keep their default handling. The query is trimmed, so "  insulin " is sent as "insulin".
 */
private boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent )
{
    if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
        ViewUtils.hideVirturalKeyboard( searchEditText );
        learningLibraryController.OnSearchButtonClicked( searchEditText.getText().toString().trim() );
        return true;
    }
    return false;
}

/**
 * The controller is told about the back press before the keyboard is hidden.
 */
private void onBackButtonClicked( View v )
{
    learningLibraryController.OnBackButtonClick();
    ViewUtils.hideVirturalKeyboard( searchEditText );
}

/**
 * Calls the lowercase onSearchButtonClicked, which takes no text, unlike the search image and
 * keyboard action. Those pass the typed query to OnSearchButtonClicked.
 */
private void onSearchIconClicked( View v )
{
    ViewUtils.hideVirturalKeyboard( searchEditText );
    learningLibraryController.onSearchButtonClicked();
}

private void onSearchImageClicked( View v )
{
    ViewUtils.hideVirturalKeyboard( searchEditText );
    learningLibraryController.OnSearchButtonClicked( searchEditText.getText().toString().trim() );
}

private void initController()
{
    learningLibraryController = new LearningLibraryController( this );
    // The item screens opened from this list (living with diabetes, article, recipe) read the tagged item from it.
    application.registerController( "LearningLibraryController", learningLibraryController );
    // null when getInstance was given no parent id.
    learningLibraryController.mSelectedParentId = getArguments().getString( "parentId" );
}

@Override
public void SetTitle(String inTitle )
{
    navigationBar.setTitle( inTitle );
}

/**
 * Re-attaches the bar whenever it has lost its presenter, so callers always get an attached bar.
 */
@Override
public INavigationBar GetNavigationBar()
{
    if ( navigationBar.GetPresenter() == null ) {
        navigationBar.attachToController();
    }
    return navigationBar;
}

@Override
public Presenter GetPresenter()
{
    return learningLibraryController;
}

/**
 * A plain method for the host activity to call, not a Fragment override. It does nothing after
 * OnDestroy has cleared the controller or while the controller is being destroyed.
 */
public void onBackPressed()
{
    if ( ( learningLibraryController != null ) && ( ! learningLibraryController.IsDestroying() ) ) {
        learningLibraryController.OnBackButtonClick();
    }
}

@Override
public String GetClassName()
{
    return this.getClass().getSimpleName();
}

/**
 * Expects a list with at least one item, because the first item's ParentID decides the level
 * shown.
 */
@Override
public void SetLearningLibraryItemsList( IWDObjectList inList )
{
    itemListAdapter.updateDataSet( inList );
    // A null parent marks the top level: the controller's current parent is reset and the back
    // button hidden. Any other value means a nested level, where the back button is shown and the
    // badge hidden.
    if ( ( ( LearningLibraryDTO ) inList.GetItem( 0 ) ).ParentID ==  null ) {
        learningLibraryController.mCurrentParentId = null;
        navigationBar.mBackButton.setVisibility( View.GONE );
    } else {
        navigationBar.HideBadgeCount();
        navigationBar.mBackButton.setVisibility( View.VISIBLE );
    }
}

@Override
public void ShowLearningLibraryItemsList()
{
    // Opens the more-navigation screen on its resources section instead of changing this list.
    Intent intent = new Intent( activity, MoreNavActivity.class );
    intent.putExtra( MoreNavActivity.MORE_NAV_KEY, MoreNavActivity.RESOURCES );
    startActivity( intent );
}

@Override
public void ShowVideo(String inUrl, int inState)
{
    Intent intent = new Intent( getActivity(), VimeoPlayerActivity.class );
    intent.putExtra( "url", inUrl );
    startActivity( intent );
}

@Override
public void ShowHybridView(String inString, String inContentDescription, int inLaunchMode)
{
    // The activity is told how to launch through a mode value, and gets the content and the title
    // shown for it.
    Intent intent = new Intent( activity, DsmHybridActivity.class );
    intent.putExtra( "INTENT_EXTRA_LAUNCH_MODE", inLaunchMode );
    intent.putExtra( "INTENT_EXTRA_CONTENT", inString );
    intent.putExtra( "INTENT_EXTRA_TITLE", inContentDescription );
    intent.putExtra( "INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND", "logbook_navigationbar_background" );
    startActivity( intent );
}

@Override
public void ShowRecipeViewWithTitle( String inGroupID )
{
    Intent intent = new Intent( activity, RecipeActivity.class );
    intent.putExtra( "title", inGroupID );
    startActivity( intent );
}

@Override
public void ShowPreviousView( IWDObjectList inList, String inString ) {}
@Override
public void ShowSearchBarView()
{
    searchBarLayout.setVisibility( View.VISIBLE );
}

@Override
public void HideSearchBarView()
{
    searchBarLayout.setVisibility( View.GONE );
}

/**
 * Showing the right-hand search button swaps the title to a width sized for a bar with an action
 * button.
 */
@Override
public void ShowSearchIconInNavigationBar()
{
    navigationBar.mRightButtonImage.setVisibility( View.VISIBLE );
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationBar.mGnbTitle.getLayoutParams();
    layoutParams.width = (int) getResources().getDimension( R.dimen.navigationbar_with_title_gnblist_and_action_button_view_v221_title_width);
    navigationBar.mGnbTitle.setLayoutParams( layoutParams );
}

/**
 * Restores the same title width that setupViews applied.
 */
@Override
public void HideSearchIconInNavigationBar()
{
    navigationBar.mRightButtonImage.setVisibility( View.GONE );
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationBar.mGnbTitle.getLayoutParams();
    layoutParams.width = ( int ) activity.getResources().getDimension( R.dimen.global_header_title_width);
    navigationBar.mGnbTitle.setLayoutParams( layoutParams );
}

@Override
public void ShowLivingWithDiabetesView()
{
    Intent intent = new Intent( activity, LivingWithDiabetesActivity.class );
    startActivity( intent );
}

@Override
public void ShowAskAnExpertView()
{
    Intent intent = new Intent( activity, ExpertQAListActivity.class );
    intent.putExtra( "LaunchingActivity", "LearningLibraryFragment" );
    startActivity( intent );
}

@Override
public void ShowArticle()
{
    Intent intent = new Intent( activity, SlideshowArticleViewPagerActivity.class );
    startActivity( intent );
}

@Override
public void ShowCurriculumView( String inCoursId )
{
    Intent intent = new Intent( activity, CurriculumListActivity.class );
    intent.putExtra( "INTENT_EXTRA_CURRICULUM_ID", inCoursId );
    startActivity( intent );
}

@Override
public void ShowDiabetesEducatorView()
{
    Intent intent = new Intent( activity, DiabetesEducatorActivity.class );
    startActivity( intent );
}

@Override
public void NavigateToRecipeListView()
{
    Intent intent = new Intent( activity, RecipesGroupListActivity.class );
    startActivity( intent );
}

@Override
public void NavigateToLearningLibraryCommonListView( LearningLibraryDTO inDto )
{
    // The DTO travels as a Gson JSON string under the key "LearingLibraryDto". The receiving
    // activity must read the same key, spelled exactly so.
    String json = new Gson().toJson( inDto );
    Intent intent = new Intent( activity, LearningLibraryListActivity.class );
    intent.putExtra( "LearingLibraryDto", json );
    startActivity( intent );
}

/**
 * Unregisters the controller before leaving, so screens opened later cannot fetch this instance
 * from the application.
 */
@Override
public void ShowPreviousView()
{
    application.removeController("LearningLibraryController");
    activity.onBackPressed();
}

@Override
public void NavigateToMealPlanner()
{
    navigationBar.NavigateToMealPlanWeeklyDetailsView();
}

@Override
public void NavigateToInspirationView()
{
    Intent intent = new Intent( activity, InspirationListActivity.class );
    startActivity( intent );
}

@Override
public void ShowRestaurantHelperView()
{
    Intent intent = new Intent(activity, RestaurantFinderActivity.class);
    startActivity( intent );
}

@Override
public void ShowSaveProgressOverLay( String inMessage )
{
    // The dialog is kept in a static field of DsmActivity. Each call replaces the reference with a
    // new non-cancelable dialog, and HideSaveProgressOverLay dismisses whichever one that field
    // holds.
    DsmActivity.sLoadingDialog = new ProgressDialog( getContext() );
    DsmActivity.sLoadingDialog.setMessage( inMessage );
    DsmActivity.sLoadingDialog.setCancelable( false );
    DsmActivity.sLoadingDialog.setIndeterminate( true );
    DsmActivity.sLoadingDialog.show();
}

@Override
public void HideSaveProgressOverLay()
{
    // Skips the dismiss when no dialog was ever created or it is already closed.
    if ( ( DsmActivity.sLoadingDialog != null ) && ( DsmActivity.sLoadingDialog.isShowing() ) ) {
        DsmActivity.sLoadingDialog.dismiss();
    }
}

@Override
public void ShowNetworkErrorDialog( IDialogAttributes inDialogAttributes )
{
    Intent intent = new Intent( activity, PopUpDialog.class );
    // The attributes must be Parcelable to be placed in the intent. Any other implementation
    // throws ClassCastException here.
    intent.putExtra( "DialogAttributes", ( Parcelable ) inDialogAttributes );
    startActivity( intent );
}

@Override
public void ShowNoItemsAvailableDialog(IDialogAttributes inDialogAttributes)
{
    Intent intent = new Intent(activity, PopUpDialog.class);
    intent.putExtra("DialogAttributes", ( Parcelable ) inDialogAttributes);
    startActivity(intent);
}

@Override
public void ClearSearchField()
{
    searchEditText.setText( null );
}

@Override
public void onPause()
{
    super.onPause();
    // Pairs with RegisterForNotifications in onResume, so notifications reach the controller only
    // while the screen is in the foreground.
    learningLibraryController.UnRegisterForNotifications();
}

@Override
public void onDestroy()
{
    // Releases the controller and views before the framework's own teardown.
    OnDestroy();
    super.onDestroy();
}

@Override
public void OnDestroy()
{
    // application is null when onCreate returned early without a host activity.
    if ( application != null ) {
        application.removeController( "LearningLibraryController" );
    }
    learningLibraryController = null;
    itemListAdapter = null;
    itemRecyclerView = null;
    searchBarLayout = null;
    // Runs before rootLayout is cleared, because it needs the layout to reach its child views.
    ViewUtils.UnbindReferences( rootLayout );
    rootLayout = null;
}
}
