/*
 * Drives a bolus titration home card: the fragment acts as the view of a BolusTitrationController
 * it creates, holds the view model handed to it, and renders a header text, a list of titration
 * days and, when the header carries a warning, a provider contact block with a tap-to-dial number.
 * onViewCreated fixes the order of work: create the controller, bind views and call OnViewLoaded
 * on the controller, then fill the list and the card from whatever view model is set by then. Taps
 * on the info icon and on readings go back to the controller, and the navigation methods here
 * start the log-entry and history screens. OnDestroy drops the view model, adapter and controller.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.client.diabetes.viewmodel.BolusTitrationCardViewModel;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.BolusTitrationController;
import com.selritra.mobile.diabetes.views.IBolusTitrationView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.home.HomeTaskListAdapter;
import com.selritra.platform.android.util.CustomTypefaceSpan;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class BolusTitrationCardFragment extends Fragment implements IBolusTitrationView {

    /**
     * Set in onViewCreated; a null value tells OnDestroy the view was never set up.
     */
    private DsmApplication app;
    /**
     * Taken from the host activity in onCreateView and used for resources, fonts and launching
     * intents.
     */
    private Context context;

    private ConstraintLayout talkToDoctorLayout;
    private TextView infoView;
    private TextView editedByHcpView;
    private View dummyView;

    private RecyclerView recyclerView;

    private TextView doctorNameView;
    private TextView doctorNumberView;
    private View backgroundView;

    /**
     * Set by the host through setListener and the only source of the navigation bar.
     */
    private HomeTaskListAdapter.ClickListener listener;

    /**
     * Set only through SetBolusTitrationCardView; setupRecyclerView and bindCardContent skip their
     * work while it is null.
     */
    private BolusTitrationCardViewModel viewModel;
    private BolusTitrationController controller;
    private BolusTitrationCardRecyclerViewAdapter adapter;


    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments.
     */
    public static BolusTitrationCardFragment newInstance() {
        BolusTitrationCardFragment fragment = new BolusTitrationCardFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            this.context = getActivity();
        }
        return inflater.inflate(R.layout.bolus_titration_home_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application is cast to DsmApplication, which the navigation methods use for the
        // shared BaseController and the current activity.
        app = (DsmApplication) getActivity().getApplication();
        // Must run before bindViews, which calls controller.OnViewLoaded, and before
        // setupRecyclerView wires reading taps to the controller.
        createController();
        bindViews(view);
        // This step and the next run after OnViewLoaded and read viewModel, so they use whatever
        // view model is set by then.
        setupRecyclerView();
        bindCardContent();
    }


    private void bindViews(View view) {
        backgroundView = view.findViewById(R.id.background);
        infoView = (TextView) view.findViewById(R.id.titration_info);
        dummyView = view.findViewById(R.id.dummy_view);
        talkToDoctorLayout = (ConstraintLayout) view.findViewById(R.id.talk_to_doctor_layout);
        editedByHcpView = (TextView) view.findViewById(R.id.edited_by_hcp_view);
        doctorNameView = (TextView) view.findViewById(R.id.doctor_name);
        doctorNumberView = (TextView) view.findViewById(R.id.doctor_number);
        ImageView infoIconView = view.findViewById(R.id.titration_info_icon);
        infoIconView.setOnClickListener(v -> onInfoButtonClick(v));
        recyclerView = (RecyclerView) view.findViewById(R.id.titration_period_recycler_view);
        // Called once all view references are in place, before the recycler view and card content
        // are filled.
        controller.OnViewLoaded();
    }

    private void onInfoButtonClick(View view) {
        controller.InfoButtonClicked();
    }

    private void setupRecyclerView() {
        // A horizontal, non-reversed layout places the titration days side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports a day index and a reading index within that day, and both go to the
        // controller unchanged.
        adapter = new BolusTitrationCardRecyclerViewAdapter(context, (titrationDayPosition, titrationBGPosition) -> onBgItemClick(titrationDayPosition, titrationBGPosition));
        if(viewModel != null) {
            // The list is handed over before setAdapter because the adapter's UpdateDataSet does
            // not itself request a rebind.
            adapter.UpdateDataSet(viewModel.GetTitrationDayViewModelList());
        }
        recyclerView.setAdapter(adapter);
    }

    private void onBgItemClick(int titrationDayPosition, int titrationBGPosition) {
        controller.OnTitrationBGViewItemClick(titrationDayPosition, titrationBGPosition);
    }

    private void createController() {
        controller = new BolusTitrationController(this);
    }

    private void bindCardContent() {
        if (viewModel != null) {
            boolean containWarning = viewModel.DoesHeaderContainWarning();
            SpannableStringBuilder sb = new SpannableStringBuilder(viewModel.GetHeaderContent());

            Typeface font = TypefaceCache.get(context.getAssets(), 6);
            // The typeface covers characters from the start index up to but not including the end
            // index; EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled, and
            // indices outside the header text make setSpan throw.
            sb.setSpan(new CustomTypefaceSpan(font), viewModel.GetHeaderContentBoldStartIndex(), viewModel.GetHeaderContentBoldEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setText(sb);
            // With a warning the card gets the coral-red stroked shape, otherwise the plain screen
            // background color as a drawable.
            backgroundView.setBackground((containWarning == true)? ContextCompat.getDrawable(context, R.drawable.rounded_corner_coral_red_stroke):ContextCompat.getDrawable(context, R.color.global_screen_background_color));
            talkToDoctorLayout.setVisibility((containWarning == true)? View.VISIBLE : View.GONE);

            // The label is only ever made visible here; with a null message it keeps the
            // visibility the layout gives it.
            if (viewModel.GetEditedByHcpMessage() != null) {
                editedByHcpView.setVisibility(View.VISIBLE);
                editedByHcpView.setText(viewModel.GetEditedByHcpMessage());
            }

            // Contact details, extra top spacing and dialing are set up only in the warning case,
            // matching when the contact block is visible.
            if(containWarning == true) {
                // Fills the contact block and gives the dummy view an 18 dp top margin converted
                // to pixels for the screen density.
                doctorNumberView.setText(viewModel.GetProviderPhoneNumber());
                doctorNameView.setText(viewModel.GetProviderName());
                ((ViewGroup.MarginLayoutParams)dummyView.getLayoutParams()).topMargin = DPPixelConversionUtil.GetPixelValue(context, 18);

                setupDialButton(viewModel.GetProviderPhoneNumber());
            }
        }
    }

    private void setupDialButton(String phoneNumber) {
        // The number is captured when the listener is set, so a later view model does not change
        // what is dialed until this runs again.
        doctorNumberView.setOnClickListener(v -> dialNumber(phoneNumber, v));
    }

    private void dialNumber(String number, View view) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // Uri.fromParts puts the number into the tel URI body with encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        context.startActivity(intent);
    }

    @Override
    public void SetBolusTitrationCardView(BolusTitrationCardViewModel bolusTitrationCardViewModel) {
        // Only stores the model; nothing is redrawn here, so it takes effect at the next
        // setupRecyclerView or bindCardContent.
        this.viewModel = bolusTitrationCardViewModel;
    }

    @Override
    public void NavigateToElogEntryView(DiabetesElogEntry elogEntry,boolean isReviewOptionRequired,boolean isNewEntry,IDateTime previousObservationTime)
    {
        // Only the two flags and the launch mode travel in the intent; the entry and observation
        // time go through the shared BaseController.
        Intent i = new Intent(context, ElogEntryActivity.class);
        i.putExtra("IS_EDIT_REQUIRED", isReviewOptionRequired);
        i.putExtra("IS_NEW_ENTRY", isNewEntry);

        i.putExtra("LAUNCH_MODE", 201);
        // The controller is fetched from the application by name and given the entry and time
        // before the activity starts, so both are in place when it launches.
        BaseController basedController = (BaseController)app.getController("BaseController");
        basedController.SetDiabetesElogEntry(elogEntry);
        basedController.SetObservationDateTime(previousObservationTime);
        // Started from the application's current activity rather than from this fragment's
        // context.
        app.getCurrentActivity().startActivity(i);
    }

    @Override
    public void NavigateToHistoryView() {
        Intent i = new Intent(context, BolusTitrationHistoryActivity.class);
        app.getCurrentActivity().startActivity(i);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Returns null when no listener has been set.
        if(listener != null) {
            return listener.GetNavigationBar();
        }
        return null;
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // app is null when onViewCreated never ran, so there is nothing to release.
        if(app == null) {
            return;
        }
        viewModel = null;
        adapter  = null;
        controller = null;
    }

    public void setListener(HomeTaskListAdapter.ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String GetClassName() {
        return "BolusTitrationCardFragment";
    }
}
