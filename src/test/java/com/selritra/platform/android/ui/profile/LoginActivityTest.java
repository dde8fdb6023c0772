package com.selritra.platform.android.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.help.HelpTest;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A new device: signing in leads on to choosing a PIN, as the code routes a user without one; the screen reads words, not keys. */
    @Test
    public void signInWithRegisteredAccountReachesPinCreation() throws Exception {
        Screens.signIn("Secret123");
        CreatePinActivity createPin = Screens.next(CreatePinActivity.class);
        assertEquals("Create your PIN",
                ((NavigationBar) createPin.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
        assertEquals("Choose a 4-digit PIN that is hard to guess. Avoid PINs like 1234 or 1111.",
                ((TextView) createPin.findViewById(R.id.createpin_textview_for_pinmessage)).getText().toString());
    }

    /**
     * "Sign in with Google" opens the portal's Google page in the browser; the user picks a Google account there (the
     * stub's stand-in page) and the browser comes back to the sign-in screen. An account no one registered with is asked
     * to sign up; once an account registered with that Google sign-in, the next one signs it in, on to choosing a PIN.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void signInWithGoogleSignsInTheLinkedAccount() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.shot(login, "login-google");
        assertTrue(login.findViewById(R.id.login_with_google_layout_itself).isShown());
        assertEquals("Sign in with Google", ((TextView) login.findViewById(R.id.welcome_button_for_google_login)).getText().toString());
        login.findViewById(R.id.login_with_google_layout_itself).performClick();
        String page = browser();
        assertTrue(page, page.endsWith("/AuthService/api/login/ExternalLogin?redirecturl=dsm://googleoauthresponse"));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(google(page, "jane.doe@gmail.com")));
        assertEquals(LoginActivity.class.getName(), login.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, back);
        assertEquals("No account is linked to this Google account. Sign up first, or sign in with your user name and password and link it in your profile.",
                ((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage());
        // signed up with that Google sign-in's token, as the registration screens that the dialog leads to send it
        Screens.register("patient1", "Secret123", "patient1@example.com", ",\"ExternalToken\":\"" + back.getData().getQueryParameter("ttk") + "\"");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, new Intent(Intent.ACTION_VIEW, Uri.parse(google(page, "jane.doe@gmail.com"))));
        Screens.next(LoadingActivity.class);
        CreatePinActivity createPin = Screens.next(CreatePinActivity.class);
        assertEquals("Create your PIN", ((NavigationBar) createPin.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
    }

    /** The browser comes back after Android closed the sign-in screen: the screen the link opens afresh signs the linked account in. */
    @Test
    public void googleSignInCompletesInAReopenedSignInScreen() throws Exception {
        LoginActivity login = Screens.toSignIn();
        login.findViewById(R.id.login_with_google_layout_itself).performClick();
        String page = browser();
        Screens.register("patient1", "Secret123", "patient1@example.com", ",\"ExternalToken\":\"" + Uri.parse(google(page, "jane.doe@gmail.com")).getQueryParameter("ttk") + "\"");
        login.finish();
        Screens.destroyClosed();
        Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse(google(page, "jane.doe@gmail.com"))).setClass(login, LoginActivity.class));
        Screens.next(LoadingActivity.class);
    }

    /** The page that the app opened in the browser (waited for). */
    public static String browser() throws Exception {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Screens.idle(100)) {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getData() != null) {
                return next.getDataString();
            }
        }
        throw new AssertionError("no page opened");
    }

    /** The stub's Google page given a Google account, as its form sends it: where it sends the browser back to. */
    public static String google(String page, String email) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page + "&email=" + email + "&firstname=Jane&lastname=Doe").openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** "Questions? Read the FAQ" on the sign-in screen opens the sign-in FAQ in the document viewer, as the portal serves it. */
    @Test
    public void faqOpensItsDocument() throws Exception {
        Screens.toSignIn().findViewById(R.id.login_textview_for_FAQ).performClick();
        String viewer = Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_URL");
        assertTrue(HelpTest.document(URLDecoder.decode(viewer.substring(viewer.indexOf("url=") + 4), "UTF-8")).contains("(Sign-in questions)"));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Screens.signIn("Wrong123");
        PopUpDialog dialog = Screens.next(PopUpDialog.class);
        // The server's refusal, as the failure dialog shows it.
        assertEquals("The user name or password is incorrect.",
                ((DialogAttributes) dialog.getIntent().getParcelableExtra("DialogAttributes")).getMessage());
    }

    /** A second failure reaches the dialog on top (as sign-in sends it, CLEAR_TOP and SINGLE_TOP): its message replaces the first. */
    @Test
    public void secondFailureReplacesTheShownMessage() throws Exception {
        Screens.signIn("Wrong123");
        PopUpDialog dialog = Screens.next(PopUpDialog.class);
        com.selritra.framework.IStringList ok = com.selritra.framework.PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        ok.AddItem("OK");
        DialogAttributes noNetwork = new DialogAttributes("No network available", "No network connection.", ok);
        noNetwork.SetDialogBackgroundImage("failure_dialog_background_image");
        noNetwork.SetDialogType(com.selritra.mobile.diabetes.feedback.IDialogAttributes.DIALOG_TYPE_FAILURE);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(dialog, new Intent(dialog, PopUpDialog.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("DialogAttributes", noNetwork));
        assertEquals("No network connection.",
                ((TextView) dialog.findViewById(R.id.alert_dialog_with_image_subTitle_text_view)).getText().toString());
    }
}
