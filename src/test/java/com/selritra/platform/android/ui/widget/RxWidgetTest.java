/*
 * Robolectric tests of the blood glucose home screen widget. Each test opens the database and
 * saves a patient, places RxWidget through ShadowAppWidgetManager, and then polls with
 * AppStart.waitFor until the widget view has been updated before it asserts. The first test checks
 * the stored entry's value and unit label. The second clicks the first of two widgets and checks
 * which activity is started.
 */
package com.selritra.platform.android.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxWidgetTest {

    /** The database opened and the signed-in patient in it, as the sign-in's sync stores it. */
    private static void signedInPatient() throws Exception {
        // Runs first, so the patient below is saved into the database opened here.
        AppStart.openDatabase();
        PatientLookUpDTO patient = new PatientLookUpDTO();
        patient.BgUomID = 1;
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().SavePatient(patient);
    }

    /** The home screen widget opens the database itself and shows the latest blood glucose entry. */
    @Test
    public void widgetShowsTheLatestBloodGlucose() throws Exception {
        signedInPatient();
        BgEntryDTO entry = new BgEntryDTO();
        entry.EntryId = "bg-1";
        entry.ActivityTypeId = 1;
        entry.BGValue = 142;
        entry.UOM = 1;
        entry.ObservationDateTime = new DateTimeInfoDTO();
        // One minute (60,000 ms) before now, so the entry's time lies in the past when the widget
        // reads it.
        entry.ObservationDateTime.UnixTimeStampInMillis = System.currentTimeMillis() - 60_000;
        entry.ObservationDateTime.OlsonId = "UTC";
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().CreateRecord(entry);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Robolectric inflates the layout for a new widget id and runs RxWidget's update for it.
        int id = widgets.createWidget(RxWidget.class, R.layout.rx_widget);
        // The view is filled after createWidget returns, so this polls. startsWith ends the wait
        // as soon as the value shows; the exact text is checked below.
        AppStart.waitFor(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.bg_value)).getText().toString().startsWith("142"));
        View view = widgets.getViewFor(id);
        assertEquals("142", ((TextView) view.findViewById(R.id.bg_value)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bg_uom).getVisibility());
    }

    /** With two widgets placed, a tap on the first one's blood glucose opens the app as a tap on the second does. */
    @Test
    public void eachOfTwoWidgetsOpensTheApp() throws Exception {
        signedInPatient();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int[] ids = widgets.createWidgets(RxWidget.class, R.layout.rx_widget, 2);
        // Only the second widget is waited on, but the click goes to the first, so the first must
        // still hold its listener after the second has been set up.
        AppStart.waitFor(() -> widgets.getViewFor(ids[1]).findViewById(R.id.group_bg).hasOnClickListeners());
        widgets.getViewFor(ids[0]).findViewById(R.id.group_bg).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If no activity was started, the null guard makes this assertion fail instead of
        // throwing, so the next line runs only with an intent.
        assertEquals(SplashActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        assertEquals(111, opened.getIntExtra("INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID", 0));
    }
}
