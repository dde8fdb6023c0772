package com.selritra.platform.android.ui.languageselection;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A signed-in user picks another language in the settings' language screen; the server takes it, then the app uses it. */
    @Test
    public void choosingALanguageSavesItAndSwitchesTheApp() throws Exception {
        Screens.signInWithNewPin();
        // as the notification settings' language row opens it
        LanguageSelectionActivity screen = (LanguageSelectionActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class).putExtra("LAUNCH_MODE", 1));
        RecyclerView list = screen.findViewById(R.id.language_list_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.global_listitem_view_for_itself).performClick();
        screen.findViewById(R.id.language_selection_save_button).performClick();
        Screens.idle(3000);
        assertTrue(screen.isFinishing());
        assertEquals("es", DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", null));
    }
}
