/*
 * Robolectric test in which a photo sent in the care team chat shows up with its thumbnail and
 * opens in the photo viewer. CareTeam signs in and opens the chat, a small PNG is written to the
 * cache, and the picker that the attach button starts is answered with that file. The stub server
 * is stopped after each test.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A picked photo is sent to the care team, shows in the chat with its thumbnail, and opens in the photo viewer. */
    @Test
    public void sendAPhotoAndViewIt() throws Exception {
        CareTeam.signIn();
        CareTeam.tapCareTeamIcon();
        ChatActivity chat = CareTeam.openChat();
        View screen = chat.getWindow().getDecorView();
        File photo = new File(chat.getCacheDir(), "meal-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 PNG gives the app image data it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.findViewById(R.id.group_chat_attach_button).performClick();
        // The shadow records the picker intent instead of starting it, so the test can answer it.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Returns the file's URI as if the user had picked it from the picker.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CareTeam.waitFor(() -> CareTeam.shows(screen, "meal-photo.png") && !CareTeam.shows(screen, "Sending…"));

        // The parent of the name's view is taken as the message row, which holds both the
        // thumbnail and the click.
        View row = (View) CareTeam.find(screen, "meal-photo.png").getParent();
        // Waits until the thumbnail is drawn before tapping the row.
        CareTeam.waitFor(() -> ((ImageView) row.findViewById(R.id.group_chat_message_image)).getDrawable() != null);
        row.performClick();
        PhotoViewerActivity viewer = Screens.next(PhotoViewerActivity.class);
        assertEquals("meal-photo.png", ((TextView) viewer.findViewById(R.id.image_name)).getText().toString());
    }
}
