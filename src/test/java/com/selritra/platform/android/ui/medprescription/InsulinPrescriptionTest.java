package com.selritra.platform.android.ui.medprescription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsulinPrescriptionTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static void pick(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.idle(300);
    }

    /** A view of a meal's row of the insulin doses (0 breakfast, 1 lunch). */
    static View dose(Activity entry, int meal, int id) {
        return ((LinearLayout) entry.findViewById(R.id.med_prescription_insulin_view_relativelayout_for_med_dose_detail)).getChildAt(meal).findViewById(id);
    }

    /** The entry screen's life: it pauses while a dose screen is open and resumes when that closes. */
    static ActivityController<MedPrescriptionEntryActivity> entryLife;

    /** Types the values into the fields of a dose screen the entry opened, one after another, and saves it. */
    static Activity fill(int... idsAndValues) throws Exception {
        entryLife.pause();
        Activity screen = Screens.next(Activity.class);
        for (int i = 0; i < idsAndValues.length; i += 2) {
            EditText field = screen.findViewById(idsAndValues[i]);
            field.requestFocus();
            field.setText(String.valueOf(idsAndValues[i + 1]));
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        ((NavigationBar) screen.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(300);
        entryLife.resume();
        return screen;
    }

    /**
     * An insulin found by the search gets, for breakfast, an insulin to carb ratio and a correction
     * factor, for lunch a sliding scale, from their own screens: saved with the ratio alone it is
     * refused, in full it is saved with the server and synced back; opened again from the list, it
     * is discontinued.
     */
    @Test
    public void insulinDosesAreSavedThenDiscontinued() throws Exception {
        HomeActivity home = SignedIn.home();
        entryLife = Robolectric.buildActivity(MedPrescriptionEntryActivity.class, MedsApp.addPrescription(home)).setup();
        MedPrescriptionEntryActivity entry = entryLife.get();
        ((EditText) entry.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText("lispro");
        ListView results = entry.findViewById(R.id.lv_search_list);
        Screens.until(() -> results.getAdapter().getCount() > 0);
        pick(results, 0);

        dose(entry, 0, R.id.med_prescription_item_relativelayout_consumption_type).performClick();
        pick(entry.findViewById(R.id.listview_for_type), 8);  // insulin to carb ratio and correction factor
        dose(entry, 0, R.id.med_prescription_dose_description_view_one).performClick();
        assertEquals(InsulinToCarbRatioActivity.class, fill(R.id.med_prescription_insulin_to_carb_ratio_editext_for_insulinvalue, 1,
                R.id.med_prescription_insulin_to_carb_ratio_editext_for_carbsvalue, 15).getClass());

        NavigationBar bar = entry.findViewById(R.id.global_app_header);
        bar.mRightButton.performClick();
        Screens.next(PopUpDialog.class);  // the correction factor is missing

        dose(entry, 1, R.id.med_prescription_item_relativelayout_consumption_type).performClick();
        pick(entry.findViewById(R.id.listview_for_type), 2);  // sliding scale
        dose(entry, 1, R.id.med_prescription_dose_description_view_one).performClick();
        assertEquals(SlidingScaleDoseActivity.class, fill(R.id.med_prescription_slidling_scale_content_item_editext_for_unitvalue, 2,
                R.id.med_prescription_slidling_scale_content_item_editext_for_startbgrange, 150,
                R.id.med_prescription_slidling_scale_content_item_editext_for_endbgrange, 200).getClass());
        dose(entry, 0, R.id.med_prescription_dose_description_view_two).performClick();
        assertEquals(CorrectionFactorDoseActivity.class, fill(R.id.correction_factor_dose_view_editext_for_dose_value, 1,
                R.id.correction_factor_dose_view_editext_for_bg_correction, 80,
                R.id.correction_factor_dose_view_editext_for_bg_threshold, 150).getClass());
        bar.mRightButton.performClick();
        Screens.opened(PopUpDialog.class);  // saved
        IEntityList[] saved = new IEntityList[1];
        AppStart.waitFor(() -> (saved[0] = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(102)).Count() == 1);
        IEntityList doses = ((DiabetesMedPrescription) saved[0].GetItem(0)).GetDoseList();
        assertEquals(6f, ((DiabetesDose) doses.GetItem(0)).GetCalculatedDose(310, 60), 0);  // 60 g / 15 g + (310 - 150) / 80
        assertEquals(2f, ((DiabetesDose) doses.GetItem(1)).GetCalculatedDose(180, 0), 0);  // the scale's row 150 - 200

        // the medication list's row opens it again, and it is discontinued
        Activity edit = Screens.start(MedsApp.editPrescription(home, 0));
        edit.findViewById(R.id.med_prescription_entry_button_for_discontinue).performClick();
        Intent asked = Screens.opened(PopUpDialog.class);
        Activity sure = Robolectric.buildActivity(PopUpDialog.class, asked).setup().visible().windowFocusChanged(true).get();
        sure.findViewById(R.id.btn_alert_yes).performClick();
        shadowOf(edit).receiveResult(asked, shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
        AppStart.waitFor(() -> DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(102).Count() == 0);
    }
}
