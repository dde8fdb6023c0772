package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper for the logbook's jobs: from the app's start, against the stub server, a registered
 * account signs in and creates its PIN, and the home screen opens.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static HomeActivity home() throws Exception {
        return homeController().get();
    }

    /** Like home(), with the home screen's controller, for a test that leaves home and comes back to it. */
    public static ActivityController<HomeActivity> homeController() throws Exception {
        return homeController("");
    }

    /**
     * As homeController(), for an account registered with more fields (see Screens.register) and,
     * before the app signs in, given what the portal takes from the requests (path, JSON body, ...)
     * sent with a session of its own.
     */
    public static ActivityController<HomeActivity> homeController(String more, String... requests) throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com", more);
        JsonObject session = post("/AuthService/api/Login/IsUserValid", "{\"UserName\":\"patient1\",\"Password\":\"Secret123\"}", "", "")
                .getAsJsonObject("SecurityInformation");
        for (int i = 0; i < requests.length; i += 2) {
            post(requests[i], requests[i + 1], session.get("AccessToken").getAsString(), session.get("CSRFToken").getAsString());
        }
        return signIn(login);
    }

    /** On the sign-in screen, patient1 signs in and creates a PIN: home opens. */
    public static ActivityController<HomeActivity> signIn(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        CreatePinActivity pin = Screens.next(CreatePinActivity.class);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        Screens.idle(300);
        return Robolectric.buildActivity(HomeActivity.class, Screens.opened(HomeActivity.class)).setup();
    }

    /**
     * As homeController, for a prescription user (PatientType 1, and the more fields) with Insulin Lispro prescribed at
     * breakfast: 1 unit per 10 g of carbs, and 1 unit per 70 mg/dL above the target 100 once above 150 (and the
     * requests, as homeController's).
     */
    public static ActivityController<HomeActivity> prescriptionUser(String more, String... requests) throws Exception {
        String[] all = java.util.Arrays.copyOf(new String[] {"/Service/api/MedPrescription/Save", "{\"MedID\":102,"
                + "\"MedPrescriptionFrequencyTypeID\":1,\"BGUomID\":1,\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,"
                + "\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsICRDose\":1,\"ICRAmount\":1,\"ICRCarbs\":10,"
                + "\"IsCorrectionFactorDose\":1,\"BGCorrectionDose\":1,\"BGCorrection\":70,\"BGThreshold\":150,\"BGTarget\":100}]}"}, 2 + requests.length);
        System.arraycopy(requests, 0, all, 2, requests.length);
        return homeController(",\"PatientType\":1" + more, all);
    }

    /** On the home screen, opens the add-entry menu (the round button) and taps the item with the label. */
    public static void menu(HomeActivity home, String label) throws Exception {
        home.findViewById(R.id.home_fab_button).performClick();
        Screens.idle(300);
        RecyclerView grid = home.findViewById(R.id.fab_list_dialog);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.fab_menu_title)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * An entry screen opens on today, so its next-day arrow is off: a day back turns it on, and a day forward (today
     * again) turns it off, so the user can't step past today.
     */
    public static void stepsNoFurtherThanToday(View previous, View next) throws Exception {
        org.junit.Assert.assertFalse(next.isEnabled());
        previous.performClick();
        Screens.idle(300);
        org.junit.Assert.assertTrue(next.isEnabled());
        next.performClick();
        Screens.idle(300);
        org.junit.Assert.assertFalse(next.isEnabled());
    }

    /** A blood glucose reading logged from home's add menu and saved, once the server holds it; home is shown again. */
    public static void logReading(ActivityController<HomeActivity> home, String bloodGlucose) throws Exception {
        int held = server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").size();
        menu(home.get(), "BG");
        home.pause().stop();
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText(bloodGlucose);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
        serverOnce("/MeshService/api/ElogMesh/SyncElog", now -> now.getAsJsonArray("EEntry").size() > held);
        home.restart().resume();
    }

    /** What the stub server hands back to the signed-in app for a request (its own tokens), as JSON. */
    public static JsonObject server(String path, String body) throws Exception {
        SecurityInformationLookUpDAO security = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
        return post(path, body, security.ReadAccessToken(), security.ReadCSRFToken());
    }

    /** The server's answer to a request once it holds what the app sends in the background (at most 2 minutes). */
    public static JsonObject serverOnce(String path, java.util.function.Predicate<JsonObject> holds) throws Exception {
        JsonObject[] answer = new JsonObject[1];
        com.selritra.platform.android.AppStart.waitFor(() -> {
            try {
                return holds.test(answer[0] = server(path, "{}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return answer[0];
    }

    private static JsonObject post(String path, String body, String accessToken, String csrf) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-AccessToken", accessToken);
        connection.setRequestProperty("X-CSRFToken", csrf);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
