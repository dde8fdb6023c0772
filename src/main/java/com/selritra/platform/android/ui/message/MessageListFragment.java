/*
 * A Fragment that serves as the message-list view for a MessageListController, which it builds
 * from the conversation id argument and passes itself to as the IMessageListView. Lifecycle
 * callbacks and clicks go to the controller, and the controller drives the screen through the
 * interface methods here. Those methods switch between the conversation list, the message-type
 * filter list, a status text and a progress dialog, and set the navigation bar buttons. Swiping a
 * conversation left selects it and asks for a delete confirmation. That dialog's answer comes back
 * through onActivityResult under request code 1. In bottom-bar mode the back button replaces the
 * gnb button; otherwise the gnb button and drawer icon are used.
 */
package com.selritra.platform.android.ui.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.views.IMessageListView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

public class MessageListFragment extends Fragment implements View.OnClickListener, IMessageListView {
    public static final String TAG = "MessageListActivity";
    private NavigationBar navigationBar;
    private TextView noMessagesTextView;
    private PopupWindow popupWindow;
    /**
     * Two lists share the screen: conversations and message-type filters; showMessageTypesView and
     * HideMessageTypesListView switch between them, so at most one is meant to be visible.
     */
    private RecyclerView messagesRecyclerView, messageTypesRecyclerView;
    private MessageListAdapter messageListAdapter;
    private MessageTypesListAdapter messageTypesAdapter;
    private MessageListController messageListController;
    private View separatorView;
    /**
     * Last list given to ShowConversationList; onSwiped indexes it by adapter position, so it must
     * hold the same items in the same order as the adapter's data set.
     */
    private IWDObjectList conversationList;
    private RelativeLayout separatorContainer;
    private RelativeLayout containerLayout;

    /**
     * Set in onCreate by casting the host, so the fragment must be hosted by a SuperBaseActivity
     * or a ClassCastException is thrown there.
     */
    private SuperBaseActivity activity;
    private DsmApplication application;
    public static final String INTENT_EXTRA_CONVERSATION_ID = "CONVERSATION_ID";

    /**
     * The id travels in the arguments Bundle, which Android keeps when it recreates the fragment,
     * so initController can read it again. A null id is stored and passed on unchanged.
     */
    public static Fragment getInstance(String conversationId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_CONVERSATION_ID, conversationId);
        Fragment messageListFragment = new MessageListFragment();
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built here, before any view exists, so every view field stays null
        // until setupViews runs from onViewCreated.
        activity = (SuperBaseActivity) getActivity();
        application = (DsmApplication) getActivity().getApplication();
        initController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_bar_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, after the OnViewLoaded call made in onViewCreated,
        // so returning to the screen refreshes it through the controller.
        messageListController.OnViewUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setCurrentScreen("Message_List");
        // Bottom-bar mode never shows the drawer icon or badge here, and the check on mGnbButton
        // keeps this from running on a header without that button.
        if ((navigationBar.mGnbButton) != null && ((SuperBaseActivity) getActivity()).isBottomBar()) {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    private void initController() {
        // Requires creation through getInstance; without arguments getArguments() returns null and
        // this line throws.
        String conversationId = getArguments().getString(INTENT_EXTRA_CONVERSATION_ID);
        messageListController = new MessageListController(this, conversationId);
        // Registered under the same string key style that GetHomeController uses with
        // getController, so other code can look this controller up from the application.
        application.registerController("MessageListController", messageListController);
    }

    private void setupViews(View view) {
        // The activity's shared mNavigationBar field is pointed at this layout's header, so the
        // activity and this fragment work on the same bar. attachToController runs before any
        // listener or text is set on it.
        activity.mNavigationBar = ((NavigationBar) view.findViewById(R.id.global_app_header));
        activity.mNavigationBar.attachToController();
        navigationBar = activity.mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.gnbButtonClicked();
            }
        });

        // In bottom-bar mode the back button takes the place of the gnb button and hands back
        // presses to the host activity.
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mGnbButton.setVisibility(View.GONE);
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        containerLayout = (RelativeLayout) view.findViewById(R.id.message_relativelayout_for_itself);

        messagesRecyclerView = (RecyclerView) view.findViewById(R.id.messages_listview_for_messages);
        messagesRecyclerView.setHasFixedSize(true);
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the controller, so row interactions can reach it without going through
        // this fragment.
        messageListAdapter = new MessageListAdapter(activity.getAssets(), messageListController, getActivity());
        messagesRecyclerView.setAdapter(messageListAdapter);
        // Swipe handling is attached only after the adapter is set; its callback reads the adapter
        // back from the RecyclerView.
        attachSwipeToDelete();
        separatorView = view.findViewById(R.id.view_seperator);
        separatorContainer = (RelativeLayout) view.findViewById(R.id.view_seperator_itself);
        messageTypesRecyclerView = (RecyclerView) view.findViewById(R.id.messages_listview_for_message_types);
        messageTypesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noMessagesTextView = (TextView) view.findViewById(R.id.messages_textview_for_nomessages);

        // The right-hand "show" button opens the message-type list through onClick. Its font comes
        // from TypefaceCache entry 4.
        navigationBar.mRightButton.setOnClickListener(this);
        navigationBar.mRightButton.setText(this.getResources().getString(R.string.messages_label_SHOW));
        Typeface typeFace = TypefaceCache.get(activity.getAssets(), 4);
        navigationBar.mRightButton.setTypeface(typeFace);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);

        // Called last, after every view field is assigned, so any view method the controller calls
        // back finds its views ready.
        messageListController.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void ShowConversationList(IWDObjectList conversations) {
        // Kept for onSwiped, which maps a swiped row back to its ConversationDTO.
        conversationList = conversations;
        messagesRecyclerView.setVisibility(View.VISIBLE);
        // The drawer icon appears only outside bottom-bar mode, and the back button only inside
        // it; the same split recurs in the methods below.
        if (!activity.isBottomBar()) {
            navigationBar.ShowDrawerIcon();
        }
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
        } else {
            navigationBar.mBackButton.setVisibility(View.GONE);
        }
        messageListAdapter.updateDataSet(conversations);
    }

    @Override
    public void HideMessageListView() {
        // Used when the filter list opens. The right button becomes INVISIBLE rather than GONE, so
        // it keeps its space in the bar.
        messagesRecyclerView.setVisibility(View.GONE);
        navigationBar.HideDrawerIcon();
        navigationBar.HideBadgeCount();
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mGnbButton.setVisibility(View.GONE);
        } else {
            navigationBar.mGnbButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void HideMessageTypesListView() {
        // The controller's flag is cleared first, so onBackPressed stops treating the filter list
        // as open.
        messageListController.SetMessageTypesViewVisible(false);
        messageTypesRecyclerView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        separatorContainer.setVisibility(View.GONE);
        if (!activity.isBottomBar()) {
            navigationBar.ShowDrawerIcon();
        }
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mGnbButton.setVisibility(View.GONE);
        } else {
            navigationBar.mBackButton.setVisibility(View.GONE);
            navigationBar.mGnbButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ShowListDataStatusMessage(String statusMessage) {
        // The status text shows on its own; the conversation list's visibility is not changed
        // here.
        noMessagesTextView.setVisibility(View.VISIBLE);
        noMessagesTextView.setText(statusMessage);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        if (!activity.isBottomBar()) {
            navigationBar.ShowDrawerIcon();
            navigationBar.mBackButton.setVisibility(View.GONE);
        } else {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void HideListDataStatusMessage() {
        noMessagesTextView.setVisibility(View.GONE);
    }

    @Override
    public void SetMessagesFilterList(IStringList stringList) {
        // A new adapter is built on every call. The list starts hidden and only becomes visible
        // through showMessageTypesView.
        messageTypesAdapter = new MessageTypesListAdapter(getLayoutInflater(), getContext(), messageListController);
        messageTypesAdapter.updateDataSet(stringList);
        messageTypesRecyclerView.setAdapter(messageTypesAdapter);
        messageTypesRecyclerView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        separatorContainer.setVisibility(View.GONE);
        if (!activity.isBottomBar()) {
            navigationBar.ShowDrawerIcon();
        }
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mGnbButton.setVisibility(View.GONE);
        } else {
            navigationBar.mBackButton.setVisibility(View.GONE);
            navigationBar.mGnbButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SetFilterTypeValue(int filterTypeIndex) {
        // The index argument is not read; the title always comes from the controller's current
        // filter label.
        navigationBar.setTitle(messageListController.GetCurrentFilterLabel());
    }

    @Override
    public void ShowProgressView(String message) {
        // The dialog is stored in DsmActivity's static field, so HideProgressView can find it.
        // Each call creates a new non-cancelable, indeterminate dialog and replaces the stored
        // reference.
        DsmActivity.sLoadingDialog = new ProgressDialog(getActivity());
        DsmActivity.sLoadingDialog.setMessage(message);
        DsmActivity.sLoadingDialog.setCancelable(false);
        DsmActivity.sLoadingDialog.setIndeterminate(true);
        DsmActivity.sLoadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_animation));
        DsmActivity.sLoadingDialog.show();
    }

    @Override
    public void HideProgressView() {
        // The null and isShowing checks make this call harmless when no dialog was shown or it is
        // already gone.
        if (DsmActivity.sLoadingDialog != null && DsmActivity.sLoadingDialog.isShowing()) {
            DsmActivity.sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialog) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // The attributes object must also implement Parcelable, or this cast throws
        // ClassCastException.
        intent.putExtra("DialogAttributes", (Parcelable) dialog);
        startActivity(intent);
    }

    @Override
    public HomeController GetHomeController() {
        return (HomeController) application.getController("HomeController");
    }

    @Override
    public void ShowMessageItemView(MessageListController messageListController) {
        // The controller argument is not put in the intent; MessageReadActivity is started with no
        // extras.
        startActivity(new Intent(activity, MessageReadActivity.class));
    }

    @Override
    public void ShowWeeklyReport() {
        startActivity(new Intent(activity, WeeklyReportSummaryActivity.class));
    }

    @Override
    public void NavigateToDailyReportView() {
        startActivity(new Intent(activity, DailyReportActivity.class));
    }

    @Override
    public void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialog) {
        Intent intent = new Intent(activity, PopUpDialog.class);
        // Request code 1 is the one onActivityResult maps to the delete confirmation's yes and no
        // answers.
        intent.putExtra("DialogAttributes", (Parcelable) dialog);
        // startActivityForResult needs an attached host, so the dialog is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Reattaches the bar when it has lost its presenter, so callers always get a bar linked to
        // a controller.
        if (navigationBar.GetPresenter() == null) {
            navigationBar.attachToController();
        }
        return navigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return messageListController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // Only the navigation bar's right action button is handled; other views that use this
        // listener do nothing.
        if (v.getId() == R.id.navigationbar_button_for_rightsideaction) {
            showMessageTypesView();
        }
    }

    private void showMessageTypesView() {
        // The controller flag is set before the list is hidden. messageTypesAdapter must already
        // exist from SetMessagesFilterList, or the notifyDataSetChanged call below throws.
        messageListController.SetMessageTypesViewVisible(true);
        HideMessageListView();
        messageTypesRecyclerView.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        separatorContainer.setVisibility(View.VISIBLE);
        messageTypesAdapter.notifyDataSetChanged();
        // While the filter list is open, the title shows the current filter label instead of the
        // conversation title.
        navigationBar.setTitle(messageListController.GetCurrentFilterLabel());
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mGnbButton.setVisibility(View.GONE);
        } else {
            navigationBar.mGnbButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and only RESULT_OK and RESULT_CANCELED; any other result
        // code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    messageListController.OnMessageDeleteConfirmationDialogYesButtonClick();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    messageListController.OnMessageDeleteConfirmationDialogNoButtonClick();
                }
        }
    }

    /**
     * Re-selects the filter that is already current, through the same controller entry point used
     * when a type is picked.
     */
    private void applyCurrentFilter() {
        int index = messageListController.GetCurrentFilterIndex();
        messageListController.OnFilterTypeSelected(index);
    }

    /**
     * Sets up ItemTouchHelper for manage swipe to delete.
     */
    private void attachSwipeToDelete() {
        // Drag flags are ACTION_STATE_IDLE, which is 0, so rows cannot be dragged; only a left
        // swipe is enabled.
        final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT) {
            Drawable backgroundDrawable, trashIconDrawable;
            int trashIconMarginLeft;
            boolean resourcesInitialized;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false turns down any move; reordering is not supported.
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Refreshes the fragment's adapter field from the RecyclerView each time swipe
                // directions are asked for.
                messageListAdapter = (MessageListAdapter) recyclerView.getAdapter();
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position indexes conversationList directly, which depends on that
                // list matching the adapter's order.
                ConversationDTO conversationDto = (ConversationDTO) conversationList.GetItem(viewHolder.getAdapterPosition());
                messageListController.SetSelectedConversationDto(conversationDto);
                // The row is not removed here; removal is left to the controller once the
                // confirmation dialog answers.
                messageListController.ShowMessageDeleteConfirmationDialog();
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                int position = viewHolder.getAdapterPosition();
                // A holder that is being removed or rebound has no position, so nothing is drawn
                // for it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The drawables and margin are loaded on the first draw and reused on every later
                // frame.
                if (!resourcesInitialized) {
                    initSwipeResources();
                }
                // A left swipe gives a negative dX, so the background runs from the uncovered
                // right edge to the item's right side. For example, right 1080 and dX -200 give
                // left 880.
                backgroundDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                backgroundDrawable.draw(canvas);
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = trashIconDrawable.getIntrinsicWidth();
                int intrinsicHeight = trashIconDrawable.getIntrinsicHeight();
                // The icon sits a margin in from the right edge and is centred vertically. For
                // example, a 120 px row with a 48 px icon gives top = item top + 36.
                int trashXPositionLeft = itemView.getRight() - trashIconMarginLeft - intrinsicWidth;
                int trashXPositionRight = itemView.getRight() - trashIconMarginLeft;
                int trashYPositionTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int trashYPositionBottom = trashYPositionTop + intrinsicHeight;
                trashIconDrawable.setBounds(trashXPositionLeft, trashYPositionTop, trashXPositionRight, trashYPositionBottom);
                trashIconDrawable.draw(canvas);
                // The super call draws the item view shifted by dX over the background and icon
                // drawn above.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            private void initSwipeResources() {
                backgroundDrawable = new ColorDrawable(ContextCompat.getColor(activity, R.color.global_urgency_view_background_color));
                trashIconDrawable = ContextCompat.getDrawable(activity, R.drawable.icons_trash);
                // SRC_ATOP tints the icon white but keeps its alpha, so its outline is unchanged.
                trashIconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                trashIconMarginLeft = (int) getResources().getDimension(R.dimen.about_bluestar_margin_left);
                resourcesInitialized = true;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(messagesRecyclerView);
    }

    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // While the filter list is open, back re-applies the current filter instead of going
        // through the controller's normal back handling. Normal handling is skipped while the
        // controller is being destroyed.
        if (messageListController != null && !(messageListController.IsDestroying()) && !(messageListController.IsMessageTypesViewVisible())) {
            messageListController.OnBackButtonClick();
        } else if (messageListController.IsMessageTypesViewVisible()) {
            applyCurrentFilter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this fragment's references through the interface's OnDestroy after the
        // framework's own teardown.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // After this the view and controller fields are null, so no view method that uses them may
        // be called again.
        messageTypesAdapter = null;
        messageTypesRecyclerView = null;
        separatorView = null;
        separatorContainer = null;
        messageListController = null;
        messageListAdapter = null;
        messagesRecyclerView = null;
        noMessagesTextView = null;
        ViewUtils.UnbindReferences(containerLayout);
        containerLayout = null;
    }
}
