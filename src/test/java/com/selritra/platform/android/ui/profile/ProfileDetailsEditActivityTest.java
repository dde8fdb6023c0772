package com.selritra.platform.android.ui.profile;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsEditActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in, from home: More and Settings, as the user taps them: the settings list. */
    static RecyclerView settings(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();
        return Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view);
    }

    /** The settings list's profile row (after the daily schedule and notifications) tapped: the profile screen. */
    static ProfileDetailsEditActivity profile(RecyclerView settings) throws Exception {
        Screens.row(settings, 2).performClick();
        return Screens.next(ProfileDetailsEditActivity.class);
    }

    private static EditText field(ProfileDetailsEditActivity screen, int item) {
        return screen.findViewById(item).findViewById(R.id.profile_item_edittext_for_textfield);
    }

    /** A signed-in user registered as male sees it on the profile screen, changes the e-mail and mobile number there and saves them with the server; the profile opened again shows them. */
    @Test
    public void editedProfileIsSaved() throws Exception {
        RecyclerView settings = settings(SignedIn.homeController(",\"Gender\":2").get());
        ProfileDetailsEditActivity screen = profile(settings);
        assertEquals("Male", field(screen, R.id.profile_details_item_for_gender).getText().toString());  // as registered
        field(screen, R.id.profile_details_item_for_email).setText("jane@example.com");
        field(screen, R.id.profile_details_item_for_mobileNumber).setText("5551234567");
        ((NavigationBar) screen.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.until(screen::isFinishing);
        // the server took the edit (a refusal shows its message instead), and the screen goes back to the settings
        assertTrue(screen.isFinishing());
        screen = profile(settings);
        assertEquals("jane@example.com", field(screen, R.id.profile_details_item_for_email).getText().toString());
        assertEquals("5551234567", field(screen, R.id.profile_details_item_for_mobileNumber).getText().toString());
    }

    /**
     * On the profile screen the user links their Google account: the portal's Google page opens in the browser, the user
     * picks a Google account there (the stub's stand-in page), and the browser comes back to the profile screen, which
     * has the portal link it: the screen says so and shows the Google account, and the server holds the link.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void linkingGoogleLinksTheAccount() throws Exception {
        ProfileDetailsEditActivity screen = profile(settings(SignedIn.home()));
        Screens.shot(screen, "profile-google-row");
        assertEquals("Link with Google", ((android.widget.TextView) screen.findViewById(R.id.sign_in_with_google_relative_layout_sign_in_textview)).getText().toString());
        screen.findViewById(R.id.sign_in_with_google_relative_layout).performClick();
        String page = LoginActivityTest.browser();
        assertTrue(page, page.endsWith("/AuthService/api/login/LinkExternalAccount?redirecturl=dsm://linktogoogle"));
        android.content.Intent back = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(LoginActivityTest.google(page, "jane.doe@gmail.com")));
        assertEquals(ProfileDetailsEditActivity.class.getName(), screen.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, back);
        assertEquals("Your account is now linked with your Google account.", ((com.selritra.platform.android.ui.customcomponents.DialogAttributes)
                Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage());
        assertEquals("jane.doe@gmail.com", SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").get("ExternalLoginEmail").getAsString());
        // the dialog closed, the screen shows again with the account it is linked with
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Screens.shot(screen, "profile-google-linked");
        assertTrue(screen.findViewById(R.id.google_linked_text).isShown());
        assertEquals("Your account is linked with the Google account jane.doe@gmail.com.",
                ((android.widget.TextView) screen.findViewById(R.id.google_linked_text)).getText().toString());
    }

    /**
     * Another member signed up with a Google account; on the profile screen the user picks that Google account to link:
     * the screen says it is already linked to another account and was not linked, and the server links nothing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void linkingAGoogleAccountLinkedToAnotherLinksNothing() throws Exception {
        ProfileDetailsEditActivity screen = profile(settings(SignedIn.home()));
        String signUp = LoginActivityTest.google("http://127.0.0.1:" + StubServer.port()
                + "/AuthService/api/login/ExternalLogin?redirecturl=dsm://googleoauthresponse", "jane.doe@gmail.com");
        Screens.register("patient2", "Secret123", "patient2@example.com",
                ",\"ExternalToken\":\"" + android.net.Uri.parse(signUp).getQueryParameter("ttk") + "\"");
        screen.findViewById(R.id.sign_in_with_google_relative_layout).performClick();
        android.content.Intent back = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(LoginActivityTest.google(LoginActivityTest.browser(), "jane.doe@gmail.com")));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, back);
        com.selritra.platform.android.ui.customcomponents.PopUpDialog dialog = Screens.next(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class);
        Screens.shot(dialog, "profile-google-already-linked");
        assertEquals("This Google account is already linked to another account, so it was not linked to yours. Choose a different Google account.",
                ((com.selritra.platform.android.ui.customcomponents.DialogAttributes) dialog.getIntent().getParcelableExtra("DialogAttributes")).getMessage());
        assertTrue(!SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").has("ExternalLoginEmail"));
    }

    /**
     * A member who signed up with Google (no password) has no user name: the profile offers Create account. Its popup
     * refuses an empty name and a confirmation that differs; then it creates the user name and password, and signed out,
     * the member signs in with them, still linked to the Google account.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void googleMemberCreatesUserNameAndPassword() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = com.selritra.platform.android.ui.registration.RegistrationActivityTest.googleSignUp();
        RecyclerView settings = settings(home.get());
        ProfileDetailsEditActivity screen = profile(settings);
        android.widget.TextView create = screen.findViewById(R.id.create_bluestar_account_text);
        assertEquals("Create account", create.getText().toString());
        assertTrue(create.isShown() && !screen.findViewById(R.id.profile_details_item_for_username).isShown());
        Screens.shot(screen, "profile-create-account-offer");
        create.performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.google.android.material.textfield.TextInputLayout name = popup.getContentView().findViewById(R.id.profile_details_item_for_username_in_popup);
        com.google.android.material.textfield.TextInputLayout confirm = popup.getContentView().findViewById(R.id.input_layout_confirm_password);
        popup.getContentView().findViewById(R.id.password_update_btn_Update).performClick();
        assertEquals("Enter a user name.", String.valueOf(name.getError()));
        type(name, "piarowe1");
        type(popup.getContentView().findViewById(R.id.input_layout_new_password), "Secret123");
        type(confirm, "Secret124");
        popup.getContentView().findViewById(R.id.password_update_btn_Update).performClick();
        assertEquals("The passwords don't match.", String.valueOf(confirm.getError()));
        type(confirm, "Secret123");
        Screens.shot(popup.getContentView(), "profile-create-account");
        popup.getContentView().findViewById(R.id.password_update_btn_Update).performClick();
        shadowOf(screen).receiveResult(Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class), android.app.Activity.RESULT_OK, new android.content.Intent());
        assertTrue(screen.isFinishing());
        Screens.row(settings, "Sign out").performClick();
        shadowOf((android.app.Activity) settings.getContext()).receiveResult(Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class),
                android.app.Activity.RESULT_OK, new android.content.Intent());
        LoginActivity login = Screens.next(LoginActivity.class);
        home.pause().stop().destroy();
        Screens.destroyClosed();
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("piarowe1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(com.selritra.platform.android.ui.LoadingActivity.class);
        Screens.next(com.selritra.platform.android.ui.settings.CreatePinActivity.class);
        assertEquals("jane.doe@gmail.com", SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").get("ExternalLoginEmail").getAsString());
    }

    /** The popup's field tapped and typed in, as a user does: the field tapped before loses its focus. */
    private static void type(android.view.View item, String text) {
        EditText field = item.findViewById(R.id.profile_item_edittext_for_textfield);
        field.requestFocus();
        field.setText(text);
    }
}
