package com.selritra.platform.android.ui.premixtitration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.client.diabetes.viewmodel.PremixTitrationCardViewModel;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.PremixTitrationController;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPremixTitrationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.util.DPPixelConversionUtil;

/**
 * This class handles the view for the premix insulin titration card
 *
 * Contains the recycler view which shows the titration days in a horizontal
 * layout, the recommended dose and the warning messages. A click on a recycler
 * view item is passed to the controller.
 *
 */

public class PremixTitrationCardFragment extends Fragment implements IPremixTitrationView
{
	/**
	 * 1 shows the add BG group; 2 hides all optional sections and adds spacing margins; any other
	 * value leaves the layout defaults.
	 */
	private int launchMode;
	/**
	 * The same key is used for the fragment argument and for the elog entry intent extra.
	 */
	public static final String LAUNCH_MODE = "LAUNCH_MODE";

	/**
	 * PremixTitrationController instance
	 */
	private PremixTitrationController controller;

	/**
	 * DsmApplication instance i.e Application Instance
	 */
	private DsmApplication app;

	/**
	 * RecyclerView instance
	 */
	private RecyclerView recyclerView;

	/**
	 * PremixTitrationCardViewModel instance i.e view model for fragment UI
	 */
	private PremixTitrationCardViewModel viewModel;

	/**
	 * PremixTitrationCardRecyclerViewAdapter instance
	 */
	private PremixTitrationCardRecyclerViewAdapter adapter;

	/**
	 * Recommended dose text view
	 */
	private TextView recommendedDoseLabelValue;

	/**
	 * Insulin name text view
	 */
	private TextView insulinNameLabel;

	/**
	 * Units text view
	 */
	private TextView unitsLabel;

	/**
	 * More details text view
	 */
	private TextView moreDetailsButton;

	/**
	 * Talk to your doctor layout
	 */
	private ConstraintLayout talkToDoctorLayout;

	/**
	 * Information Icon
	 */
	private ImageView infoIcon;

	/**
	 * Group of the add BG views
	 */
	private Group bgGroup;

	/**
	 * Background for whole card, in case when bg group and talk to doctor are gone
	 */
	private View backgroundView;

	/**
	 * Doctor name text view
	 */
	private TextView doctorName;

	/**
	 * Doctor number text view
	 */
	private TextView doctorNumber;

	private Context context;

	private View dummyView;

	/**
	 * Edited by HCP message
	 */
	private TextView editedByHcpLabel;

	/**
	 * Warning msg label
	 */
	private TextView warningLabel;

	/**
	 * Recommended dose title label
	 */
	private TextView recommendedDoseTitle;

	/**
	 * Returns new instance of PremixTitrationCardFragment
	 *
	 * @return new instance of PremixTitrationCardFragment
	 */
	public static PremixTitrationCardFragment newInstance(int launchMode)
	{
		PremixTitrationCardFragment fragment = new PremixTitrationCardFragment();
		Bundle args = new Bundle();
		args.putInt(LAUNCH_MODE, launchMode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the launch mode and inflates the card layout
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			// Defaults to 0, which applies no launch mode changes.
			this.launchMode = getArguments().getInt(LAUNCH_MODE, 0);
		}
		if (getActivity() != null)
		{
			// Stays null if not attached. setupRecycler, dialNumber and the margin conversion all
			// use it.
			this.context = getActivity();
		}
		return inflater.inflate(R.layout.premix_titration_card, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Order matters: bindViews calls the controller, so the controller comes first.
		// setupRecycler and bindData need the bound views.
		this.app = ((DsmApplication) this.getActivity().getApplication());
		this.createController();
		this.bindViews(view);
		this.setupRecycler();
		this.bindData();

	}

	/**
	 * Creates instance of PremixTitrationController, which handles all the
	 * logic for premix insulin titration
	 */
	private void createController()
	{
		this.controller = new PremixTitrationController(this);
	}

	/**
	 * Binds all the views of the fragment
	 *
	 * @param rootView
	 * 		View: The root view containing all other views in it
	 */
	private void bindViews(View rootView)
	{
		this.warningLabel = rootView.findViewById(R.id.not_enough_data_error_label);
		this.editedByHcpLabel = rootView.findViewById(R.id.edited_by_hcp_view);
		this.backgroundView = rootView.findViewById(R.id.background);
		this.infoIcon = rootView.findViewById(R.id.titration_info_icon);
		this.insulinNameLabel = rootView.findViewById(R.id.titration_card_insulin_name);
		this.recommendedDoseTitle = rootView.findViewById(R.id.recommended_dose_label);
		this.recommendedDoseLabelValue = rootView.findViewById(R.id.titration_insulin_recommended_dose);
		this.unitsLabel = rootView.findViewById(R.id.insulin_units_label);
		this.talkToDoctorLayout = rootView.findViewById(R.id.talk_to_doctor_layout);
		this.doctorName = rootView.findViewById(R.id.doctor_name);
		this.doctorNumber = rootView.findViewById(R.id.doctor_number);
		this.recyclerView = rootView.findViewById(R.id.titration_period_recycler_view);
		this.bgGroup = rootView.findViewById(R.id.group_add_bg);
		this.dummyView = rootView.findViewById(R.id.dummy_view);
		this.moreDetailsButton = rootView.findViewById(R.id.titration_insulin_more_details);
		this.infoIcon.setOnClickListener(this::onInfoButtonClicked);
		this.moreDetailsButton.setOnClickListener(this::onMoreDetailsClicked);
		// Runs before bindData, so a warning message in bindData can still show talkToDoctorLayout
		// and hide bgGroup after mode 1 set them.
		this.applyLaunchMode();
		this.controller.OnViewLoaded();
	}

	/**
	 * on Info Click Listener
	 */
	private void onInfoButtonClicked(View view)
	{
		this.controller.OnInfoButtonClicked();
	}

	/**
	 * on More Details Click Listener
	 */
	private void onMoreDetailsClicked(View view)
	{
		this.controller.OnMoreDetailsButtonClicked();
	}

	/**
	 * Bind data to views in the fragment
	 */
	private void bindData()
	{
		// viewModel is set only through SetPremixTitrationCardView. If it is still null here, the
		// card keeps its layout defaults.
		if (null != this.viewModel)
		{
			// GetTitrationMedDoseViewModel is assumed non-null once a view model exists.
			this.recommendedDoseLabelValue.setText(this.viewModel.GetTitrationMedDoseViewModel().GetMedDose());
			this.insulinNameLabel.setText(this.viewModel.GetTitrationMedDoseViewModel().GetMedName());
			this.recommendedDoseTitle.setText(this.viewModel.GetTitrationMedDoseViewModel().GetTitle());
			String warningMessage = this.viewModel.GetWarningMessage();
			this.moreDetailsButton.setVisibility(this.viewModel.GetTitrationMedDoseViewModel().IsMoreDetailsVisible() ? View.VISIBLE : View.GONE);
			// With no HCP message, the label keeps its visibility from the layout.
			if (null != this.viewModel.GetEditedByHcpMessage())
			{
				this.editedByHcpLabel.setVisibility(View.VISIBLE);
				this.editedByHcpLabel.setText(this.viewModel.GetEditedByHcpMessage());
			}
			// A warning replaces the add BG group with the doctor's contact details on a white
			// background.
			if (null != warningMessage)
			{
				this.warningLabel.setVisibility(View.VISIBLE);
				this.warningLabel.setText(this.viewModel.GetWarningMessage());
				this.talkToDoctorLayout.setVisibility(View.VISIBLE);
				this.backgroundView.setBackgroundColor(Color.WHITE);
				this.bgGroup.setVisibility(View.GONE);
				this.doctorName.setText(this.viewModel.GetProviderDetailsViewModel().GetProviderName());
				this.doctorNumber.setText(this.viewModel.GetProviderDetailsViewModel().GetProviderPhoneNumber());
				this.bindPhoneCall(this.viewModel.GetProviderDetailsViewModel().GetProviderPhoneNumber());
			}
		}
	}

	/**
	 * Binds click to doctor number view for call
	 */
	private void bindPhoneCall(String number)
	{
		// The number is captured now. A later change to the view model needs this binding to run
		// again.
		this.doctorNumber.setOnClickListener(v -> this.dialNumber(number, v));
	}

	/**
	 * Uses dialer to dial the doctors number
	 *
	 * @param doctorNumber
	 * 		String: The doctors number
	 * @param v
	 * 		View: The view from where the click was made
	 */
	private void dialNumber(String doctorNumber, View v)
	{
		// ACTION_DIAL only opens the dialer with the number filled in; nothing is called without
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", doctorNumber, null));
		this.context.startActivity(intent);
	}

	/**
	 * Applies view layout as per the launch mode
	 */
	private void applyLaunchMode()
	{
		if (this.launchMode == 1)
		{
			this.warningLabel.setVisibility(View.GONE);
			this.bgGroup.setVisibility(View.VISIBLE);
			this.talkToDoctorLayout.setVisibility(View.GONE);
		}
		else if (this.launchMode == 2)
		{
			this.warningLabel.setVisibility(View.GONE);
			this.talkToDoctorLayout.setVisibility(View.GONE);
			this.bgGroup.setVisibility(View.GONE);
			((ViewGroup.MarginLayoutParams) this.dummyView.getLayoutParams()).topMargin = DPPixelConversionUtil.GetPixelValue(this.context, 28);
			((ViewGroup.MarginLayoutParams) this.backgroundView.getLayoutParams()).bottomMargin = DPPixelConversionUtil.GetPixelValue(this.context, 12);
		}
	}

	/**
	 * Sets up the recycler view
	 */
	private void setupRecycler()
	{
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
		// The adapter reports clicks as (pos, subPosition), and these are forwarded to the
		// controller unchanged.
		this.adapter = new PremixTitrationCardRecyclerViewAdapter(this.context, this::onBgItemClick);

		this.recyclerView.setLayoutManager(linearLayoutManager);
		this.recyclerView.setAdapter(this.adapter);
		if (null != this.viewModel)
		{
			this.adapter.UpdateDataSet(this.viewModel.GetTitrationDayViewModelList());
		}
	}

	/**
	 * On click listener for recycler view items, passes into controller
	 */
	private void onBgItemClick(int pos, int subPosition)
	{
		this.controller.OnTitrationBGViewItemClick(pos, subPosition);
	}

	@Override
	public void SetPremixTitrationCardView(PremixTitrationCardViewModel premixTitrationCardViewModel)
	{
		// Only stores the model. Views change only when bindData or setupRecycler run afterwards.
		this.viewModel = premixTitrationCardViewModel;
	}

	@Override
	public void NavigateToElogEntryView(DiabetesElogEntry diabetesElogEntry, boolean allowDiscardEntryLogMenu,
			boolean allowCancelEntryLogMenu, IDateTime currentTime)
	{
		final Intent iElogEntryActivity = new Intent(this.context, ElogEntryActivity.class);
		iElogEntryActivity.putExtra("IS_EDIT_REQUIRED", allowDiscardEntryLogMenu);
		iElogEntryActivity.putExtra("IS_NEW_ENTRY", allowCancelEntryLogMenu);
		iElogEntryActivity.putExtra(LAUNCH_MODE, 201);
		// The entry and time go to the shared BaseController before the activity starts, so they
		// are there when ElogEntryActivity reads them.
		BaseController controller = (BaseController) this.app.getController("BaseController");
		controller.SetObservationDateTime(currentTime);
		controller.SetDiabetesElogEntry(diabetesElogEntry);
		// Started from the application's current activity rather than this fragment's host.
		this.app.getCurrentActivity().startActivity(iElogEntryActivity);
	}

	@Override
	public void NavigateToHistoryView()
	{
		Intent iPremixTitrationHistoryActivity = new Intent(this.getActivity(), PremixTitrationHistoryActivity.class);
		PremixTitrationCardFragment.this.startActivity(iPremixTitrationHistoryActivity);
	}

	@Override
	public void NavigateToMoreDetailsView()
	{
		Intent intent = new Intent(this.getActivity(), PremixTitrationMoreDetailsActivity.class);
		PremixTitrationCardFragment.this.startActivity(intent);
	}

	@Override
	public INavigationBar GetNavigationBar()
	{
		return null;
	}

	@Override
	public Presenter GetPresenter()
	{
		return this.controller;
	}

	@Override
	public void OnDestroy()
	{
		// app is nulled below, so repeated calls, or a call before onViewCreated, return here.
		if(null == this.app)
		{
			return;
		}
		this.recyclerView = null;
		this.bgGroup = null;
		this.talkToDoctorLayout = null;
		this.app = null;
		this.adapter = null;
		this.controller = null;
		this.viewModel = null;
	}

	@Override
	public String GetClassName()
	{
		// A fixed string, so it does not follow a class rename as getSimpleName would.
		return "PremixTitrationCardFragment";
	}
}
