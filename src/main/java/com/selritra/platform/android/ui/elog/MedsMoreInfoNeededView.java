/*
 * Builds one row that shows an imported medication needing more details: its name, its dosage form
 * and the description text from an ImportMedModel. The row inflates its layout into itself. Its
 * edit icon reports the row's index to the ReviewMedicationController taken from the application
 * registry. That controller must be registered under "ReviewMedicationController" before any row
 * is built.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.ReviewMedicationController;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedModel;
import com.selritra.platform.android.R;

public class MedsMoreInfoNeededView extends RelativeLayout {

	private ImportMedModel medModel;
	private int itemIndex; // index of this item, passed to the controller when its edit button is clicked
	
	public MedsMoreInfoNeededView(Context context, ImportMedModel medModel, int itemIndex) {
		super(context);
		
		this.medModel = medModel;
		this.itemIndex = itemIndex;
		
		initView(context);
	}
	
	private void initView(Context context) {
		
		final DsmApplication app = (DsmApplication) context.getApplicationContext();
		// The controller is looked up once, during construction, and held by the click listener.
		final ReviewMedicationController controller = (ReviewMedicationController) app.getController("ReviewMedicationController");	
	
		LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search this row's own children.
        RelativeLayout moreInfoNeededView = (RelativeLayout) inflater.inflate(R.layout.more_info_needed_view, this);

        TextView medNameTextView = (TextView) moreInfoNeededView.findViewById(R.id.more_info_needed_view_med_name_text_view);
        TextView medTypeTextView = (TextView) moreInfoNeededView.findViewById(R.id.more_info_needed_view_med_type_text_view);
        ImageView editButtonImageView = (ImageView) moreInfoNeededView.findViewById(R.id.more_info_needed_view_med_edit_image_view);
        TextView medErrorTextView = (TextView) moreInfoNeededView.findViewById(R.id.more_info_needed_view_med_error_text_view);
         //populate the more info needed view data from the medModel:
        medNameTextView.setText(medModel.medicationName);
        medTypeTextView.setText(medModel.dosageForm);
        editButtonImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the index given at construction, so the controller knows which failed
				// import row to edit.
				controller.OnFailedImportMedItemEditButtonClick(itemIndex);
			}
		});
        medErrorTextView.setText(medModel.description);  
	}
	

}
