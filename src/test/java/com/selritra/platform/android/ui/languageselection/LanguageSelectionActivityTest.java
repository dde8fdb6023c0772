/*
 * Robolectric test of choosing a language: it taps from the notification settings to the language
 * screen, picks the list's second row, saves, and checks the language code stored in the app's
 * flags once the screen has finished.
 */
package com.selritra.platform.android.ui.languageselection;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.settings.NotificationSettingActivity;
import com.selritra.platform.android.ui.settings.NotificationSettingActivityTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    /**
     * Runs after each test so that a stub server one test started doesn't carry into the next.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A signed-in user opens the language screen from the notification settings' language row, taps another language's
     * row and saves; the server takes it, then the app uses it.
     */
    @Test
    public void choosingALanguageSavesItAndSwitchesTheApp() throws Exception {
        NotificationSettingActivityTest.tap(NotificationSettingActivityTest.settingsList(), 1);
        // On the notification settings screen, the selected-language text is what opens the
        // language list.
        Screens.next(NotificationSettingActivity.class).findViewById(R.id.notification_setting_textView_for_selectedlanguage).performClick();
        LanguageSelectionActivity screen = Screens.next(LanguageSelectionActivity.class);
        Screens.row((RecyclerView) screen.findViewById(R.id.language_list_recyclerview), 1).performClick();
        screen.findViewById(R.id.language_selection_save_button).performClick();
        // Saving goes through the server first, so the test waits for the screen to finish before
        // it reads the stored language.
        Screens.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Row 1 is zero-based, so it is the list's second language, and that choice is expected to
        // store the code "es".
        assertEquals("es", DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", null));
    }
}
