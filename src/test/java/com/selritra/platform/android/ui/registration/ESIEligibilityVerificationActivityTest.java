package com.selritra.platform.android.ui.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ESIEligibilityVerificationActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * An ESI member signs in: the server asks for the eligibility check, the member confirms the invitation code,
     * date of birth and zip code it sent (a wrong zip code first, which the server can't match: the message gives
     * customer care's number), the server finds them matching, and the app signs in again, on to the PIN.
     */
    @Test
    public void esiMemberConfirmsEligibilityAndSignsIn() throws Exception {
        ESIEligibilityVerificationActivity check = memberSignsIn().get();
        // a wrong zip code first: the server can't match it, and the message gives customer care's number
        EditText zip = ((RegistrationItemView) check.findViewById(R.id.esi_eligibility_verification_itemview_for_zip_code)).mRegistrationItemTextTypeEditText;
        zip.setText("10001");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        check.findViewById(R.id.esi_eligibility_verification_itemview_continue_button).performClick();
        assertEquals("We could not confirm that you can join. Please call customer care at 1-800-555-0199.",
                ((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage());
        zip.setText("62701");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        check.findViewById(R.id.esi_eligibility_verification_itemview_continue_button).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
    }

    /** An ESI member signs in: the server asks for the eligibility check, and its screen opens. */
    private static ActivityController<ESIEligibilityVerificationActivity> memberSignsIn() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("member1", "Secret123", "member1@example.com",
                ",\"IsESIUser\":1,\"EsiInvitationCode\":\"INV42\",\"DateOfBirthInMillis\":315532800000,\"AddressZipCode\":\"62701\"");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("member1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        Screens.until(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing()
                && !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));  // the server's question
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Robolectric.buildActivity(ESIEligibilityVerificationActivity.class, Screens.opened(ESIEligibilityVerificationActivity.class)).setup();
    }

    /**
     * An ESI member's app opened again after the ESI roster asked the member to confirm their details: the check that
     * follows the PIN tells the member they could not be confirmed (and the check screen of their sign-in, closed, no
     * longer answers with a popup of its own), the check's screen shows the details the portal holds, the member
     * confirms them, the portal finds them matching, and home opens.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void appLaunchAsksTheMemberToConfirmEligibilityAgain() throws Exception {
        ActivityController<ESIEligibilityVerificationActivity> signIn = memberSignsIn();
        signIn.get().findViewById(R.id.esi_eligibility_verification_itemview_continue_button).performClick();
        Screens.next(LoadingActivity.class);
        CreatePinActivity create = Screens.next(CreatePinActivity.class);
        assertTrue(signIn.get().isFinishing());
        signIn.pause().stop().destroy();
        ((EditText) create.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) create.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        Screens.next(com.selritra.platform.android.ui.home.HomeActivity.class);
        String details = "{\"InvitationCode\":\"INV42\",\"DateOfBirthInMillis\":315532800000,\"ZipCode\":\"62701\"}";
        com.selritra.platform.android.ui.elog.SignedIn.server("/StubESI/Recheck", details);
        Screens.relaunch();
        ((EditText) Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        com.selritra.platform.android.AppStart.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && "Your plan does not cover the program. Please call customer care for more information."
                .equals(String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        Screens.idle(1000);
        for (android.content.Intent opened; (opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null; ) {
            assertFalse(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("PopUpDialog"));
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ESIEligibilityVerificationActivity check = Screens.next(ESIEligibilityVerificationActivity.class);
        assertEquals("62701", ((RegistrationItemView) check.findViewById(R.id.esi_eligibility_verification_itemview_for_zip_code))
                .mRegistrationItemTextTypeEditText.getText().toString());
        com.selritra.platform.android.ui.Screens.shot(check, "esi-launch-check");
        check.findViewById(R.id.esi_eligibility_verification_itemview_continue_button).performClick();
        Screens.opened(com.selritra.platform.android.ui.home.HomeActivity.class);
        assertEquals(1, com.selritra.platform.android.ui.elog.SignedIn.server("/Service/api/PatientProfile/ValidateESIUserEligibility", "{\"ScreenID\":1}")
                .get("IsEligible").getAsInt());
    }
}
