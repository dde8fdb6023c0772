package com.selritra.platform.android.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.WelcomeActivity;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.help.HelpTest;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.profile.LoginActivityTest;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.view.inputmethod.EditorInfo.IME_ACTION_DONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The program's first practice and its first provider, picked in the basic information. */
    private static void pickPracticeAndProvider(Activity screen) throws InterruptedException {
        for (int item : new int[] {R.id.registration_basicinformation_registrationitemview_for_practice,
                R.id.registration_basicinformation_registrationitemview_for_provider}) {
            shown((Spinner) screen.findViewById(item).findViewById(R.id.registration_item_spinner_for_securityquestion)).setSelection(1);
            Screens.idle(300);
        }
    }

    /** The date of birth field's picker, answered with January 1, 1980. */
    private static void pickBirthDate(Activity screen, int item) {
        shown(((RegistrationItemView) screen.findViewById(item)).mRegistrationItemTextTypeEditText).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("SelectedDateTimeInPicker", (android.os.Parcelable) new com.selritra.android.core.wrappers.DateTimeAdapter(315532800000L)));
    }

    /** From the app's start, the welcome screen's sign-up button: the access code and agreement screen. */
    private static RegistrationActivity toSignUp() throws Exception {
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
        shown(Screens.next(WelcomeActivity.class).findViewById(R.id.signup_buttom)).performClick();
        return Screens.next(RegistrationActivity.class);
    }

    /** From the welcome screen's sign-up button: the program's access code and the agreement, on to the basic information. */
    /** The basic information step: Jane Doe, a woman, with the program's practice and provider, then Continue. */
    private static void janeDoe(RegistrationActivity screen) throws Exception {
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_firstname, "Jane");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_lastname, "Doe");
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender)).mFemaleButton).performClick();
        pickPracticeAndProvider(screen);
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
    }

    private static RegistrationActivity signUp(String accessCode) throws Exception {
        RegistrationActivity screen = toSignUp();
        enter(screen, R.id.registration_accesscode_registrationitemview_for_accesscode, accessCode);
        shown(screen.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration)).performClick();
        shown(screen.findViewById(R.id.continue_button)).performClick();
        Screens.until(() -> screen.findViewById(R.id.registration_basic_information_view_continue_button).isShown());
        return screen;
    }

    /**
     * From the welcome screen's sign-up button: the program's access code, the basic information (with the program's
     * practice and provider), then e-mail and password; the server registers the account and the app signs in with
     * it, on to choosing a PIN.
     */
    @Test
    public void newAccountRegistersAndSignsIn() throws Exception {
        RegistrationActivity screen = signUp("WELCOME");
        janeDoe(screen);
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_email, "jane@example.com");
        finishAccount(screen);
        // the practice's first provider, picked from the access code's practices, is the account's
        assertEquals("Maria Lopez", SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("Patient").get("ProviderName").getAsString());
    }

    /** On a device without a fingerprint sensor the e-mail and password step offers no fingerprint sign-in. */
    @Test
    public void noFingerprintSwitchWithoutASensor() throws Exception {
        RegistrationActivity screen = signUp("WELCOME");
        janeDoe(screen);
        shown(screen.findViewById(R.id.registration_email_password_view_continue_button));
        assertFalse(screen.findViewById(R.id.enable_touch_id_switch).isShown());
    }

    /**
     * A program that registers only the people it invited (access code INVITED): the name and date of birth entered
     * are checked with the portal's invitations, someone it didn't invite is told more is needed, and the invited
     * person goes on with the e-mail address of the invitation and registers.
     */
    @Test
    public void invitedPersonRegisters() throws Exception {
        RegistrationActivity screen = signUp("INVITED");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_firstname, "Bob");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_lastname, "Lee");
        pickBirthDate(screen, R.id.registration_basicinformation_registrationitemview_for_dob);
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender)).mFemaleButton).performClick();
        pickPracticeAndProvider(screen);
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
        assertEquals("We need a little more information to check whether you can join. Please call customer care.",
                ((com.selritra.platform.android.ui.customcomponents.DialogAttributes) Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class)
                        .getParcelableExtra("DialogAttributes")).getMessage());
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_firstname, "Ann");
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
        Screens.until(() -> screen.findViewById(R.id.registration_email_password_view_continue_button).isShown());
        EditText email = shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_email)).mRegistrationItemTextTypeEditText);
        assertEquals("ann.lee@example.com", email.getText().toString());
        finishAccount(screen);
    }

    /**
     * A woman of a program with diabetes in pregnancy (PLAN2024) answers Yes to "Are you pregnant?": the pregnancy
     * details step takes the due date (its picker), the height (its picker's Set) and the weight before pregnancy,
     * refusing an empty weight, and the sign-up gives the portal those details.
     */
    @Test
    public void pregnantMemberSignsUpWithPregnancyDetails() throws Exception {
        RegistrationActivity screen = signUp("PLAN2024");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_firstname, "Jane");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_lastname, "Doe");
        pickBirthDate(screen, R.id.registration_basicinformation_registrationitemview_for_dob);
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender)).mFemaleButton).performClick();
        shown(screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_pregnant).findViewById(R.id.registration_med_button_for_yes)).performClick();
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_phone_number, "5550123456");
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_member_id, "M1001");
        pickPracticeAndProvider(screen);
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
        Screens.until(() -> screen.findViewById(R.id.registration_pregnancy_details_view_continue_button).isShown());
        long due = System.currentTimeMillis() + 100 * 86400000L;
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_due_date)).mRegistrationItemTextTypeEditText).requestFocus();
        org.robolectric.Shadows.shadowOf(screen).receiveResult(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedDateTimeInPicker", (android.os.Parcelable) new com.selritra.android.core.wrappers.DateTimeAdapter(due)));
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_height)).mRegistrationItemTextTypeEditText).performClick();
        android.app.Dialog height = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) height.findViewById(R.id.feet_picker)).setValue(5);
        ((android.widget.NumberPicker) height.findViewById(R.id.inch_picker)).setValue(6);
        height.findViewById(R.id.btn_alert_ok).performClick();
        RegistrationItemView weight = screen.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_pre_pregnancy_weight);
        shown(weight.mRegistrationItemTextTypeEditText).setText("150");
        weight.mRegistrationItemTextTypeEditText.setText("");
        assertEquals("Enter your weight before pregnancy.", ((TextView) shown(weight.findViewById(R.id.registration_item_inline_error_messages_for_editext))).getText().toString());
        assertFalse(screen.findViewById(R.id.registration_pregnancy_details_view_continue_button).isEnabled());
        weight.mRegistrationItemTextTypeEditText.setText("150");
        shown(screen.findViewById(R.id.registration_pregnancy_details_view_continue_button)).performClick();
        enter(screen, R.id.registration_basicinformation_registrationitemview_for_email, "jane@example.com");
        finishAccount(screen);
        JsonObject pregnancy = SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").getAsJsonObject("PregnancyDetails");
        assertEquals(due - due % 86400000L, pregnancy.get("DueDate").getAsLong());
        assertEquals(66, pregnancy.get("HeightInInches").getAsDouble(), 0);
        assertEquals(150, pregnancy.get("PrePregnancyWeightInLbs").getAsDouble(), 0);
    }

    /**
     * A person the portal sent a link (its reset token, for screen 25) opens the app from it and says who they are: a
     * name that isn't the account's is told more is needed, the account's name and date of birth go on to choosing a
     * password; with it and the terms agreed the account signs in, on to choosing a PIN.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void linkOpensActivationForItsAccountsPerson() throws Exception {
        Screens.launch();
        Screens.next(DeviceValidationActivity.class);
        Screens.next(WelcomeActivity.class);
        Screens.register("patient1", "Secret123", "patient1@example.com", ",\"DateOfBirthInMillis\":315532800000");
        // the link the portal mails (the account's reset token), as its log shows it
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream mail = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(mail, true));
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StubServer.port()
                    + "/Service/api/MobileForgotPassword/ResetPassword").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write("{\"UserName\":\"patient1\",\"Type\":\"2\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            assertEquals(200, connection.getResponseCode());
        } finally {
            System.setOut(out);
        }
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("password reset token (\\w+)").matcher(mail.toString());
        assertTrue(token.find());
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().setPendingLink(
                android.net.Uri.parse("https://link.example/activate?resettoken=" + token.group(1) + "&screen=25"));
        Screens.relaunch();
        LoginActivationBasicInformationActvity screen = Screens.next(LoginActivationBasicInformationActvity.class);
        enter(screen, R.id.deeplink_basicinformation_registrationitemview_for_firstname, "Jane");
        enter(screen, R.id.deeplink_basicinformation_registrationitemview_for_lastname, "User");
        pickBirthDate(screen, R.id.deeplink_basicinformation_registrationitemview_for_dob);
        shown(((RegistrationItemView) screen.findViewById(R.id.deeplink_basicinformation_registrationitemview_for_gender)).mMaleButton).performClick();
        Screens.idle(1000);  // the fields' labels float above what was typed
        Screens.shot(screen, "link-basic-information");
        shown(screen.findViewById(R.id.deeplink_basic_information_view_continue_button)).performClick();
        assertEquals("We need a little more information to check whether you can join. Please call customer care.",
                ((com.selritra.platform.android.ui.customcomponents.DialogAttributes) Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class)
                        .getParcelableExtra("DialogAttributes")).getMessage());
        enter(screen, R.id.deeplink_basicinformation_registrationitemview_for_firstname, "Test");
        shown(screen.findViewById(R.id.deeplink_basic_information_view_continue_button)).performClick();
        LoginActivationActivity activation = Screens.next(LoginActivationActivity.class);
        enter(activation, R.id.content_login_activation_password_view, "Secret456");
        enter(activation, R.id.content_login_activation_re_password_view, "Secret456");
        shown(activation.findViewById(R.id.content_login_activation_terms_of_uses_checkbox)).performClick();
        Screens.idle(1000);  // the fields' labels float above what was typed
        Screens.shot(activation, "link-activation");
        shown(activation.findViewById(R.id.content_login_activation_ok_button)).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
    }

    /**
     * Sign in with Google, with a Google account that no account has -> OK: sign-up, with the Google name and e-mail;
     * the access code, date of birth and clinic, then the last step (the e-mail locked, no password asked) signs up and
     * signs in, linked to that Google account. Signed out, the member signs in with Google again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void googleSignUpFinishesAndSignsInWithGoogle() throws Exception {
        ActivityController<HomeActivity> home = googleSignUp();
        ((BottomNavigationView) home.get().findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.get().findViewById(R.id.rvMoreList) != null);
        Screens.row(home.get().findViewById(R.id.rvMoreList), 4).performClick();
        ActivityController<MoreNavActivity> settings = Robolectric.buildActivity(MoreNavActivity.class, Screens.opened(MoreNavActivity.class)).setup();
        Screens.row(settings.get().findViewById(R.id.settings_list_view_recycler_view), "Sign out").performClick();
        org.robolectric.Shadows.shadowOf(settings.get()).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        LoginActivity login = Screens.next(LoginActivity.class);
        settings.pause().stop().destroy();
        home.pause().stop().destroy();
        Screens.destroyClosed();
        signInWithGoogle(login);
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
        JsonObject member = SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient");
        assertEquals("jane.doe@gmail.com", member.get("EmailId").getAsString());
        assertEquals("jane.doe@gmail.com", member.get("ExternalLoginEmail").getAsString());
    }

    /** From the app's start, the sign-up above with the Google account jane.doe@gmail.com, through to home. */
    public static ActivityController<HomeActivity> googleSignUp() throws Exception {
        LoginActivity login = Screens.toSignIn();
        signInWithGoogle(login);
        org.robolectric.Shadows.shadowOf(login).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        RegistrationActivity screen = Screens.next(RegistrationActivity.class);
        enter(screen, R.id.registration_accesscode_registrationitemview_for_accesscode, "selfcare");
        shown(screen.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration)).performClick();
        shown(screen.findViewById(R.id.continue_button)).performClick();
        Screens.until(() -> screen.findViewById(R.id.registration_basic_information_view_continue_button).isShown());
        pickBirthDate(screen, R.id.registration_basicinformation_registrationitemview_for_dob);
        shown(((RegistrationItemView) screen.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender)).mFemaleButton).performClick();
        pickPracticeAndProvider(screen);
        shown(screen.findViewById(R.id.registration_basic_information_view_continue_button)).performClick();
        shown(screen.findViewById(R.id.registration_account_registrationitemview_for_diabetes_type)
                .findViewById(R.id.registration_diabetes_type_button_for_type_1)).performClick();
        Screens.idle(1000);
        Screens.shot(screen, "google-sign-up");
        assertFalse(screen.findViewById(R.id.registration_account_registrationitemview_for_password).isShown());
        shown(screen.findViewById(R.id.registration_email_password_view_continue_button)).performClick();
        Screens.next(LoadingActivity.class);
        CreatePinActivity pin = Screens.next(CreatePinActivity.class);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        Screens.idle(300);
        return Robolectric.buildActivity(HomeActivity.class, Screens.opened(HomeActivity.class)).setup();
    }

    /** Sign in with Google, and the Google account jane.doe@gmail.com picked on Google's page. */
    private static void signInWithGoogle(LoginActivity login) throws Exception {
        login.findViewById(R.id.login_with_google_layout_itself).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, new Intent(Intent.ACTION_VIEW,
                Uri.parse(LoginActivityTest.google(LoginActivityTest.browser(), "jane.doe@gmail.com"))));
    }

    /** The account step: password twice and diabetes type; Continue, on to choosing a PIN. */
    private static void finishAccount(Activity screen) throws Exception {
        enter(screen, R.id.registration_account_registrationitemview_for_password, "Secret123");
        enter(screen, R.id.registration_account_registrationitemview_for_confirmpassword, "Secret123");
        shown(screen.findViewById(R.id.registration_account_registrationitemview_for_diabetes_type)
                .findViewById(R.id.registration_diabetes_type_button_for_type_1)).performClick();
        shown(screen.findViewById(R.id.registration_email_password_view_continue_button)).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);
    }

    private static void enter(Activity screen, int item, String text) {
        EditText field = shown(((RegistrationItemView) screen.findViewById(item)).mRegistrationItemTextTypeEditText);
        field.setText(text);
        field.onEditorAction(IME_ACTION_DONE);
    }

    /** A user taps only what the screen shows. */
    /** The sign-up agreement's Patient Authorization link opens the authorization, as the portal serves it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void patientAuthorizationLinkOpensItsDocument() throws Exception {
        RegistrationActivity screen = toSignUp();
        TextView agreement = shown(screen.findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_declarationcontent));
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Patient Authorization", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(agreement);
        Intent browser = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(HelpTest.document(browser.getDataString()).contains("<h1>Patient authorization</h1>"));
        Screens.shot(screen, "sign-up-agreement");
    }

    private static <T extends View> T shown(T control) {
        assertTrue(control.isShown());
        return control;
    }
}
