/*
 * Shows three yes/no insulin schedule questions (with meals, at bedtime, as needed) and relays
 * each answer to a MedPrescriptionInsulinScheduleController, which it creates and registers with
 * the application in onCreate. Each question is a row with the same child ids, so initViews looks
 * up the label, radio group and buttons inside each row's container and wires a listener that
 * sends 0 for yes and 1 for no. The controller drives the screen back through the view interface:
 * the Set methods and ShowInsulinAsNeeded check a button by its child index, and the as-needed row
 * stays hidden until ShowInsulinAsNeeded is called. Those callbacks need onViewCreated to have run
 * first, since the groups are null until initViews assigns them.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinScheduleController;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinScheduleView;
import com.selritra.platform.android.R;

public class MedPrescriptionInsulinScheduleFragment extends Fragment
							implements IMedPrescriptionInsulinScheduleView
{
	
        private DsmApplication app=null;
        /**
         * Built in onCreate, which runs before onViewCreated, so the radio listeners and
         * GetPresenter find it already set once the view exists.
         */
        private MedPrescriptionInsulinScheduleController controller = null;
		private LinearLayout itselfLayout = null;
		
		/**
		 * Containers of the three question rows; each holds children with identical ids, which is
		 * why every lookup below is scoped to one of these containers.
		 */
		private RelativeLayout withFoodView = null;
		private RelativeLayout withBedtimeView = null;
		private RelativeLayout asNeededView = null;
		
		//With Food Schedule
		private RadioGroup withFoodGroup = null;
		private RadioButton withFoodYes = null, withFoodNo = null;
		
		//With Bedtime Schedule
		private RadioGroup bedtimeGroup = null;
		private RadioButton bedtimeYes = null, bedtimeNo = null;
		
		//With As-Needed Schedule
		private RadioGroup asNeededGroup = null;
		private RadioButton asNeededYes = null, asNeededNo = null;

	   
		
        @Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
        public void onCreate( Bundle savedInstanceState )
        {
                super.onCreate( savedInstanceState );
                // The cast requires the app's Application class to be DsmApplication.
                app = (DsmApplication) getActivity().getApplication();
                // The model argument is not read by initController, so null is passed.
                initController( null );
        }
        
        private void initController(MedPrescriptionModel model)
        {
                controller = new MedPrescriptionInsulinScheduleController(this);
                // Registered on the application object under this string key, the same pattern
                // MedSearchFragment uses for its controller.
                app.registerController("MedPrescriptionInsulinScheduleController",controller);
        }

        @Override
		public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
        {
                return inflater.inflate(R.layout.medprescription_insulin_schedule_selection_view_v3, container, false);
        }
        
		@Override
		public void onViewCreated( View view, Bundle savedInstanceState )
		{
			super.onViewCreated(view, savedInstanceState);
			initViews(view);
		}
		
		
		private void initViews(View view)
		{
			itselfLayout = (LinearLayout)view.findViewById(R.id.medprescription_insulin_schedule_relativelayout_for_itself);
			
			
			// Searching from the row container rather than the root matters: every row reuses the
			// same child ids, and a root-level findViewById would return the first matching view
			// each time.
			withFoodView = (RelativeLayout)itselfLayout.findViewById(R.id.medprescription_insulin_with_food_view);
			TextView labelView = (TextView)withFoodView.findViewById(R.id.medprescription_schedule_item_label);
			labelView.setText(getResources().getString(R.string.Med_schedule_with_meals_label));
			withFoodGroup = (RadioGroup)withFoodView.findViewById(R.id.insulin_schedule_radio_view);
			withFoodYes = (RadioButton)withFoodView.findViewById(R.id.med_schedule_radio_btn_yes);
			withFoodNo = (RadioButton)withFoodView.findViewById(R.id.med_schedule_radio_btn_no);
			
			withBedtimeView = (RelativeLayout)itselfLayout.findViewById(R.id.medprescription_insulin_with_bedtime_view);
			labelView = (TextView)withBedtimeView.findViewById(R.id.medprescription_schedule_item_label);
			labelView.setText(getResources().getString(R.string.Med_schedule_with_bedtime_label));
			bedtimeGroup = (RadioGroup)withBedtimeView.findViewById(R.id.insulin_schedule_radio_view);
			bedtimeYes = (RadioButton)withBedtimeView.findViewById(R.id.med_schedule_radio_btn_yes);
			bedtimeNo = (RadioButton)withBedtimeView.findViewById(R.id.med_schedule_radio_btn_no);
			
			asNeededView = (RelativeLayout)itselfLayout.findViewById(R.id.medprescription_insulin_with_asneeded_view);
			// Hidden by default; only ShowInsulinAsNeeded makes this row visible.
			asNeededView.setVisibility(View.GONE);
			labelView = (TextView)asNeededView.findViewById(R.id.medprescription_schedule_item_label);
			labelView.setText(getResources().getString(R.string.Med_schedule_with_asneeded_label));
			asNeededGroup = (RadioGroup)asNeededView.findViewById(R.id.insulin_schedule_radio_view);
			asNeededYes = (RadioButton)asNeededView.findViewById(R.id.med_schedule_radio_btn_yes);
			asNeededNo = (RadioButton)asNeededView.findViewById(R.id.med_schedule_radio_btn_no);
			
			// Yes maps to 0 and no to 1; any other id, such as -1 when the group's check is
			// cleared, sends nothing to the controller.
			withFoodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId) {
														if(checkedId==R.id.med_schedule_radio_btn_yes)
															controller.OnInsulinWithFoodsSelect(0);
														else if(checkedId==R.id.med_schedule_radio_btn_no)
															controller.OnInsulinWithFoodsSelect(1);
													}
												});
			
			// Same 0 for yes and 1 for no mapping, sent to the bedtime handler.
			bedtimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId) {
														if(checkedId==R.id.med_schedule_radio_btn_yes)
															controller.OnInsulinAtBedtimeSelect(0);
														else if(checkedId==R.id.med_schedule_radio_btn_no)
															controller.OnInsulinAtBedtimeSelect(1);
													}
												});
			
			// Same mapping for the as-needed row, which only matters once ShowInsulinAsNeeded has
			// made the row visible.
			asNeededGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
												{
													@Override
													public void onCheckedChanged(RadioGroup group, int checkedId) {
														if(checkedId==R.id.med_schedule_radio_btn_yes)
															controller.OnInsulinAsNeededSelect(0);
														else if(checkedId==R.id.med_schedule_radio_btn_no)
															controller.OnInsulinAsNeededSelect(1);
													}
												});
			
		
		}
		
		@Override
		public void onResume()
		{
			super.onResume();
		}
		
		@Override
		public void OnDestroy(){}

		/**
		 * Hands out the controller created in onCreate as this view's presenter.
		 */
		@Override
		public Presenter GetPresenter(){
			return controller;
		}

		
		
		/**
		 * Checks the group's child at the given index; the listener sends 0 for the yes button, so
		 * a stored 0 lands on yes only when yes is the group's first child. Checking a button this
		 * way also fires the group's listener, passing the same choice back to the controller. An
		 * index with no child makes getChildAt return null, so setChecked throws.
		 */
		@Override
		public void SetSelectedInsulinWithFood(int selectedInsulinWithFoods){
			((RadioButton)withFoodGroup.getChildAt(selectedInsulinWithFoods)).setChecked(true);
		}

		/**
		 * Same index-to-child rule as SetSelectedInsulinWithFood, applied to the bedtime group.
		 */
		@Override
		public void SetSelectedInsulinAtBedtime(int selectedInsulinAtBedtime){
			((RadioButton)bedtimeGroup.getChildAt(selectedInsulinAtBedtime)).setChecked(true);
		}

		/**
		 * Reveals the hidden as-needed row first, then selects its answer by child index like the
		 * other setters.
		 */
		@Override
		public void ShowInsulinAsNeeded(int selectedInsulinAsNeeded){
			asNeededView.setVisibility(View.VISIBLE);
			((RadioButton)asNeededGroup.getChildAt(selectedInsulinAsNeeded)).setChecked(true);
		}

		@Override
		public String GetClassName(){
			return null;
		}

		
}
