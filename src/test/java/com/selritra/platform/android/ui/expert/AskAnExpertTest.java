package com.selritra.platform.android.ui.expert;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.message.MessageReadActivity;
import com.selritra.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskAnExpertTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The expert's questions, opened by a patient of a programme without a care team's chat from the resources tab. */
    private static ActivityController<ExpertQAListActivity> expertList() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"SELFCARE\"").get();
        Screens.row(Screens.resources(home), home.getString(R.string.global_label_ASK_AN_EXPERT)).performClick();
        ActivityController<ExpertQAListActivity> list = Robolectric.buildActivity(ExpertQAListActivity.class,
                Screens.opened(ExpertQAListActivity.class)).setup();
        Screens.opened(DsmHybridActivity.class);
        return list;
    }

    /** On the intro page, a phone link opens the dialer and loads no page; an ordinary link tapped next loads its page, and the progress bar goes once it has. */
    @Test
    public void linkAfterPhoneLinkHidesTheProgressBar() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"SELFCARE\"").get();
        Screens.row(Screens.resources(home), home.getString(R.string.global_label_ASK_AN_EXPERT)).performClick();
        Screens.next(ExpertQAListActivity.class);
        DsmHybridActivity intro = Screens.next(DsmHybridActivity.class);
        android.webkit.WebView page = intro.findViewById(R.id.hybrid_webview_for_dsmpages);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();  // a load starts and finishes, as on a device
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:18005550100");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl());
        Screens.idle(300);
        assertEquals(android.view.View.GONE, intro.findViewById(R.id.hybrid_progressbar_for_dsm_page_load).getVisibility());
    }

    /** A patient of a programme without a care team's chat asks an expert from the resources tab. */
    @Test
    public void submittedQuestionShowsInTheListBesideTheArchive() throws Exception {
        ActivityController<ExpertQAListActivity> list = expertList();
        list.get().findViewById(R.id.layout_for_add_button).performClick();
        ExpertSubmitQuestionActivity submit = Screens.next(ExpertSubmitQuestionActivity.class);
        ((EditText) submit.findViewById(R.id.expert_submit_question_edittext_for_Question_Compose)).setText("Can I eat rice?");
        ((NavigationBar) submit.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(PopUpDialog.class);

        list.pause().stop().restart().start().resume();
        RecyclerView questions = list.get().findViewById(R.id.expert_qa_list_view_for_qa);
        AppStart.waitFor(() -> questions.getAdapter().getItemCount() == 1);
        ((NavigationBar) list.get().findViewById(R.id.global_app_header)).mRightButtonImage
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        RecyclerView categories = Screens.next(ExpertQAArchiveActivity.class).findViewById(R.id.expert_qa_archive_listview_for_categorylist);
        AppStart.waitFor(() -> categories.getAdapter().getItemCount() == 4);
    }

    /**
     * The expert's answer to the patient's question comes as a conversation in the messages, where the patient replies;
     * the reply joins the conversation on the server.
     */
    @Test
    public void replyInTheExpertsConversationJoinsIt() throws Exception {
        MessageReadActivity read = expertsConversation();
        RecyclerView thread = read.findViewById(R.id.messages_recyclerview_for_message_category_expert);
        AppStart.waitFor(() -> thread.getAdapter().getItemCount() == 2);
        Screens.row(thread, "Yes: a small portion of brown rice, with vegetables.");
        read.findViewById(R.id.reply_button).performClick();
        ExpertSubmitQuestionActivity reply = Screens.next(ExpertSubmitQuestionActivity.class);
        ((EditText) reply.findViewById(R.id.expert_submit_question_edittext_for_Question_Compose)).setText("Is white rice fine too?");
        ((NavigationBar) reply.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(PopUpDialog.class);
        String conversation = SignedIn.server("/MeshService/api/Message/ConversationSync", "{}").getAsJsonArray("ConversationList")
                .get(0).getAsJsonObject().get("ConversationId").getAsString();
        com.google.gson.JsonArray sent = SignedIn.server("/MeshService/api/Message/GetConversation", "{\"ConversationId\":\"" + conversation + "\"}")
                .getAsJsonArray("MessageList");
        assertEquals(3, sent.size());
        assertEquals("Is white rice fine too?", sent.get(2).getAsJsonObject().get("Content").getAsString());
        assertEquals("Test User", sent.get(2).getAsJsonObject().get("SenderName").getAsString());
    }

    /** The expert's answer to the patient's question "Can I eat rice?", opened from the messages. */
    private static MessageReadActivity expertsConversation() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"SELFCARE\"",
                "/Service/api/MobileAskAnExpert/Save", "{\"Question\":\"Can I eat rice?\"}",
                "/StubCareTeam/Expert/Answer", "{\"Answer\":\"Yes: a small portion of brown rice, with vegetables.\"}").get();
        home.findViewById(R.id.message_image).performClick();
        RecyclerView messages = Screens.next(Activity.class).findViewById(R.id.messages_listview_for_messages);
        Screens.row(messages, "Can I eat rice?").performClick();
        return Screens.next(MessageReadActivity.class);
    }

    /**
     * The expert's conversation opened from the messages shows its favourite, like and dislike marks, each an image at a
     * size to tap; a tap marks it, and the mark is drawn in its marked state (liking clears a dislike and back).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void conversationsFavouriteAndLikeMarksShowTheirState() throws Exception {
        MessageReadActivity read = expertsConversation();
        Screens.shot(read, "message-read-marks");
        ImageView favourite = Screens.seen(read.<ImageView>findViewById(R.id.messages_imageView_for_fav_icon), 24);
        ImageView like = Screens.seen(read.<ImageView>findViewById(R.id.messages_imageView_for_thumbs_up_icon), 24);
        ImageView dislike = Screens.seen(read.<ImageView>findViewById(R.id.messages_imageView_for_thumbs_down_icon), 24);
        for (ImageView mark : new ImageView[] {favourite, like, dislike}) {
            android.graphics.drawable.Drawable unmarked = mark.getDrawable().getCurrent();
            mark.performClick();
            assertTrue(mark.isSelected());
            assertNotSame(unmarked, mark.getDrawable().getCurrent());
        }
        assertFalse(like.isSelected());  // the dislike cleared it
        like.performClick();
        assertTrue(like.isSelected());
        assertFalse(dislike.isSelected());
    }

    /** The archive, opened from the expert's questions. */
    private static ExpertQAArchiveActivity archive() throws Exception {
        ActivityController<ExpertQAListActivity> list = expertList();
        list.pause().stop().restart().start().resume();
        ((NavigationBar) list.get().findViewById(R.id.global_app_header)).mRightButtonImage
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return Screens.next(ExpertQAArchiveActivity.class);
    }

    /** With the phone offline the archive says there is no network, instead of loading for ever. */
    @Test
    public void archiveOfflineSaysThereIsNoNetwork() throws Exception {
        ActivityController<ExpertQAListActivity> list = expertList();
        list.pause().stop().restart().start().resume();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((NavigationBar) list.get().findViewById(R.id.global_app_header)).mRightButtonImage
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.next(ExpertQAArchiveActivity.class);
        assertEquals("No network", ((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getTitle());
    }

    /** The archive searched for "fruit": Search results list the answer that holds it, and its answer opens its expert. */
    @Test
    public void archiveSearchListsTheMatchingAnswersAndOpensOne() throws Exception {
        ExpertQAArchiveActivity archive = archive();
        ((EditText) archive.findViewById(R.id.expert_qa_archive_view_edittext_for_resourcesearch)).setText("fruit");
        archive.findViewById(R.id.expert_qa_archive_imageview_for_search).performClick();
        RecyclerView found = Screens.next(ExpertQAListActivity.class).findViewById(R.id.expert_qa_list_view_for_qa);
        AppStart.waitFor(() -> found.getAdapter().getItemCount() == 1);
        Screens.row(found, "Can I eat fruit if I have diabetes?").findViewById(R.id.askanexpert_relativelayout_for_expertbox)
                .findViewById(R.id.askanexpert_relativelayout_for_image_date_and_time).performClick();
        assertEquals("Dana Reyes", ((TextView) Screens.next(ExpertDescriptionActivity.class)
                .findViewById(R.id.askanexpert_textview_for_username_in_description)).getText().toString());
    }

    /** The archive's search and clear icons and its categories' arrows show their images; clear empties the search. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void archiveSearchClearAndArrowsShowTheirImages() throws Exception {
        ExpertQAArchiveActivity archive = archive();
        RecyclerView categories = archive.findViewById(R.id.expert_qa_archive_listview_for_categorylist);
        AppStart.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        Screens.shot(archive, "expert-archive");
        assertEquals(android.view.View.GONE, archive.findViewById(R.id.clear_icon).getVisibility());
        Screens.seen(archive.<ImageView>findViewById(R.id.expert_qa_archive_imageview_for_search), 24);
        assertNotNull(((ImageView) Screens.row(categories, 0).findViewById(R.id.global_imageview_for_listitem_arrow)).getDrawable());
        EditText search = archive.findViewById(R.id.expert_qa_archive_view_edittext_for_resourcesearch);
        search.setText("rice");
        Screens.shot(archive, "expert-archive-search");
        Screens.seen(archive.<ImageView>findViewById(R.id.clear_icon), 24).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(android.view.View.GONE, archive.findViewById(R.id.clear_icon).getVisibility());
    }

    /**
     * "Was this answer helpful?" ticked on the expert's answer to the patient's own question reaches the server, and is
     * still ticked when My questions opens again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void helpfulMarkOnOwnQuestionIsKept() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"SELFCARE\"",
                "/Service/api/MobileAskAnExpert/Save", "{\"Question\":\"Can I eat rice?\"}",
                "/StubCareTeam/Expert/Answer", "{\"Answer\":\"Yes: a small portion of brown rice, with vegetables.\"}").get();
        helpful(myQuestions(home)).performClick();
        AppStart.waitFor(() -> {
            try {
                return SignedIn.server("/Service/api/MobileAskAnExpert/GetQA", "{\"AskAnExpertCategoryId\":100}")
                        .getAsJsonArray("AskAnExpertDTOList").get(0).getAsJsonObject().get("Status").getAsInt() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ExpertQAListActivity again = myQuestions(home);
        org.junit.Assert.assertTrue(helpful(again).isSelected());
        again.findViewById(R.id.expert_qa_list_view_for_qa).requestLayout();  // laid out again at the screen's size
        Screens.shot(again, "expert-my-questions-helpful");
    }

    /** From the resources tab, Ask an expert: My questions past its intro, with the patient's question listed. */
    private static ExpertQAListActivity myQuestions(HomeActivity home) throws Exception {
        Screens.row(Screens.resources(home), home.getString(R.string.global_label_ASK_AN_EXPERT)).performClick();
        ActivityController<ExpertQAListActivity> list = Robolectric.buildActivity(ExpertQAListActivity.class,
                Screens.opened(ExpertQAListActivity.class)).setup();
        Screens.opened(DsmHybridActivity.class);
        list.pause().stop().restart().start().resume();
        RecyclerView questions = list.get().findViewById(R.id.expert_qa_list_view_for_qa);
        AppStart.waitFor(() -> questions.getAdapter().getItemCount() == 1);
        return list.get();
    }

    /** The helpful mark of the answer to "Can I eat rice?" in My questions. */
    private static android.view.View helpful(ExpertQAListActivity list) throws Exception {
        return Screens.row((RecyclerView) list.findViewById(R.id.expert_qa_list_view_for_qa), "Can I eat rice?")
                .findViewById(R.id.askanexpert_relativelayout_for_expertbox).findViewById(R.id.askanexpert_imageview_for_helpful);
    }
}
