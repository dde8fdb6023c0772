package com.selritra.platform.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app as Android would, from its launcher activity, against the stub server started in-process,
 * and follows the screens it opens.
 */
public final class Screens {

    private Screens() {
    }

    /** The event bus of the app that the last launch started, and that app. */
    private static Object bus;
    private static com.selritra.android.core.DsmApplication app;

    /** Starts the stub server and the app's launcher activity (SplashActivity). */
    public static Activity launch() throws Exception {
        // A process-wide singleton keeps the flags store of the app that a previous test in this JVM started, the
        // progress dialog that one of its screens still showed, and the units of its account (AppSupportResource).
        java.lang.reflect.Field validator = com.selritra.platform.android.ui.home.SHealthValidator.class.getDeclaredField("instance");
        validator.setAccessible(true);
        validator.set(null, null);
        com.selritra.android.core.DsmActivity.sLoadingDialog = null;
        // The requests of the app that a previous test started may still be ending: what they post to an event bus is
        // dropped once they have, as that app's process is gone.
        Object current = com.selritra.mobile.core.MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus();
        if (bus != null && bus != current) {
            // Its network thread goes with it: left running, it hands its last answers to this app's queue and bus.
            com.selritra.android.core.net.INetworkTaskHandlerThread network = app.getNetworkTaskHandlerThread();
            if (network != null && network.getNetworkTaskHandler() != null) {
                ((android.os.Handler) network.getNetworkTaskHandler()).getLooper().quit();
                ((Thread) network).join(30000);
            }
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && Thread.getAllStackTraces()
                    .keySet().stream().anyMatch(thread -> thread.getName().startsWith("BG_THREAD__")); Thread.sleep(100)) {
            }
            ((android.os.Handler) bus).removeCallbacksAndMessages(null);
            ((android.os.Handler) current).removeCallbacksAndMessages(null);
        }
        bus = current;
        app = (com.selritra.android.core.DsmApplication) RuntimeEnvironment.getApplication();
        com.selritra.mobile.diabetes.controllers.HomeTaskListController.sWeeklyChallengeModel = null;  // the week's challenge as read then
        com.selritra.mobile.diabetes.res.AppSupportResource.ResetStaticVariable();
        started.clear();
        startServer();
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** From the app's start on a fresh install to the sign-in screen: splash, device check, welcome, sign-in. */
    /** Starts the stub server on the port the app's setting names; another run on the machine may hold it for a while. */
    public static void startServer() throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                StubServer.start(StubServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    public static LoginActivity toSignIn() throws Exception {
        launch();
        next(DeviceValidationActivity.class);
        next(WelcomeActivity.class).findViewById(R.id.login_button).performClick();
        return next(LoginActivity.class);
    }

    /** From the app's start: a registered account (patient1, password Secret123) signs in with the given password. */
    public static LoadingActivity signIn(String password) throws Exception {
        return signIn(password, "");
    }

    /** As signIn, for an account registered with more fields (as register's). */
    public static LoadingActivity signIn(String password, String more) throws Exception {
        LoginActivity login = toSignIn();
        register("patient1", "Secret123", "patient1@example.com", more);
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText(password);
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        return next(LoadingActivity.class);
    }

    /** Signs in after the sign-in screen: a new PIN is chosen, and home is asked for. */
    public static void signInWithNewPin() throws Exception {
        signIn("Secret123");
        Activity create = next(com.selritra.platform.android.ui.settings.CreatePinActivity.class);
        ((EditText) create.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        idle(300);
        ((EditText) create.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        opened(com.selritra.platform.android.ui.home.HomeActivity.class);
    }

    /** Starts the app again from its launcher activity, as opening it after leaving it does. */
    public static Activity relaunch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The screens that start opened since the app's launch, for destroyClosed. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(type, intent).setup());
        return started.get(started.size() - 1).get();
    }

    /** Destroys the screens that start opened and that have closed since, as Android does. */
    public static void destroyClosed() {
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** Runs the main looper (and lets background work go on) until the app opens a screen of the given type (any, for Activity). */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        return type.cast(start(opened(type)));
    }

    /** Like next, but only waits for the screen to be asked for and gives its intent, without creating it. */
    public static Intent opened(Class<? extends Activity> type) throws Exception {
        StringBuilder opened = new StringBuilder();
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                if (type == Activity.class || intent.getComponent().getClassName().equals(type.getName())) {
                    return intent;
                }
                opened.append(' ').append(intent.getComponent().getShortClassName());
            } else if (intent == null) {
                Thread.sleep(20);
            }
        }
        fail(type.getSimpleName() + " was not opened; opened:" + opened);
        return null;
    }

    /** Runs the main looper for a while, for work that opens no screen. */
    /** The list laid out on a phone-sized screen, as it is drawn, and its child at the index. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int index) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    /** The list's row, laid out as drawn, that shows the given text. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; idle(100)) {
            for (int i = 0; row(list, i) != null; i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Home's resources tab (the learning library), opened as the user taps it: its list. */
    public static androidx.recyclerview.widget.RecyclerView resources(com.selritra.platform.android.ui.home.HomeActivity home) throws Exception {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if (tabs.getMenu().getItem(i).getTitle().toString().equals(home.getString(R.string.LBL_RESOURCES))) {
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            }
        }
        com.selritra.platform.android.AppStart.waitFor(() -> home.findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist) != null);
        return home.findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
    }

    /**
     * The screen drawn at 720x1280 (its check marks' animations at their end, as a device shows them once they ran),
     * saved as target/screens/name.png; text is drawn in a test class run with GraphicsMode NATIVE.
     */
    public static void shot(Activity screen, String name) throws java.io.IOException {
        shot(screen.getWindow().getDecorView(), name);
    }

    /** As shot(Activity, name), for a view drawn alone (a popup's content). */
    public static void shot(android.view.View root, String name) throws java.io.IOException {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.jumpDrawablesToCurrentState();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The image view as a user meets it: shown (it and its parents), with an image, at least the given dp each way (and
     * at least a pixel: a size one can see).
     */
    public static <T extends android.widget.ImageView> T seen(T image, int leastDp) {
        float least = Math.max(1, leastDp * image.getResources().getDisplayMetrics().density);
        org.junit.Assert.assertTrue((image.getId() > 0 ? image.getResources().getResourceEntryName(image.getId()) : "image") + " " + image.isShown()
                + " " + image.getDrawable() + " " + image.getWidth() + "x" + image.getHeight(),
                image.isShown() && image.getDrawable() != null && image.getWidth() >= least && image.getHeight() >= least);
        return image;
    }

    /** The ids of the image views shown under the view with neither an image nor a background: nothing of them is seen. */
    public static String blankImages(android.view.View view) {
        if (!view.isShown()) {
            return "";
        }
        String blank = view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() == null && view.getBackground() == null
                ? " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "image") : "";
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            blank += blankImages(((android.view.ViewGroup) view).getChildAt(i));
        }
        return blank;
    }

    /** The ids of the controls (buttons, boxes, fields, spinners, web views) shown under the view, its lists' rows aside. */
    public static String controls(android.view.View view) {
        if (!view.isShown()) {
            return "";
        }
        String found = view instanceof android.widget.Button || view instanceof android.widget.EditText || view instanceof android.widget.ImageButton
                || view instanceof android.widget.ProgressBar || view instanceof android.webkit.WebView
                ? " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName()) : "";
        for (int i = 0; view instanceof android.view.ViewGroup && !(view instanceof androidx.recyclerview.widget.RecyclerView) && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found += controls(((android.view.ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Runs the main looper, as idle does, until the condition holds (at most 2 minutes: the machine may be busy). */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    public static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Registers an account on the stub server, as the app's registration request does. */
    public static void register(String userName, String password, String email) throws Exception {
        register(userName, password, email, "");
    }

    /** Registers an account with more fields of the registration request (a JSON fragment that starts with a comma). */
    public static void register(String userName, String password, String email, String more) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port()
                + "/Service/api/MobileRegistration/RegisterUser").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"Username\":\"" + userName + "\",\"Password\":\"" + password + "\",\"EmailAddress\":\"" + email
                    + "\",\"FirstName\":\"Test\",\"LastName\":\"User\",\"DiseaseType\":2,\"IsAgreedTermsAndConditions\":1" + more + "}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            fail("registration refused: " + connection.getResponseCode());
        }
    }
}
