package com.selritra.platform.android.ui.registration;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.WelcomeActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.view.inputmethod.EditorInfo.IME_ACTION_DONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the welcome screen's sign-up button: the program's access code, the basic information (with the program's
     * practice and provider), then e-mail and password; the server registers the account and the app signs in with
     * it, on to choosing a PIN.
     */
    @Test
    public void newAccountRegistersAndSignsIn() throws Exception {
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
        shown(Screens.next(WelcomeActivity.class).findViewById(R.id.signup_buttom)).performClick();
        RegistrationActivity screen = Screens.next(RegistrationActivity.class);
        enter(screen, R.id.registration_accesscode_registrationitemview_for_accesscode, "WELCOME");
        shown(screen.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration)).performClick();
        shown(screen.findViewById(R.id.continue_button)).performClick();
        Screens.idle(3000);
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_firstname, "Jane");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_lastname, "Doe");
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender)).mFemaleButton).performClick();
        for (int item : new int[] {R.id.registration_basicinformation_registrationitemview_for_practice,
                R.id.registration_basicinformation_registrationitemview_for_provider}) {
            shown((Spinner) screen.findViewById(item).findViewById(R.id.registration_item_spinner_for_securityquestion)).setSelection(1);
            Screens.idle(300);
        }
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_email, "jane@example.com");
        enter(screen, R.id.registration_account_registrationitemview_for_password, "Secret123");
        enter(screen, R.id.registration_account_registrationitemview_for_confirmpassword, "Secret123");
        shown(screen.findViewById(R.id.registration_account_registrationitemview_for_diabetes_type)
                .findViewById(R.id.registration_diabetes_type_button_for_type_1)).performClick();
        shown(screen.findViewById(R.id.registration_email_password_view_continue_button)).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
        // the practice's first provider, picked from the access code's practices, is the account's
        assertEquals("Maria Lopez", SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("Patient").get("ProviderName").getAsString());
    }

    private static void enter(Activity screen, int item, String text) {
        EditText field = shown(((RegistrationItemView) screen.findViewById(item)).mRegistrationItemTextTypeEditText);
        field.setText(text);
        field.onEditorAction(IME_ACTION_DONE);
    }

    /** A user taps only what the screen shows. */
    private static <T extends View> T shown(T control) {
        assertTrue(control.isShown());
        return control;
    }
}
