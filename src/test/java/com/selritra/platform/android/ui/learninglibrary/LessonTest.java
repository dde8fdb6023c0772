package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonTest {

    private static final String COMPLETE = "/Service/api/PortalLearningLibrary/CompleteCurriculumLesson";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the resources' curriculum: course, topic, the course's last lesson, its intro and its pages to the last; the
     * lesson is completed, its message shows the course's recap, and after the library sync that follows it stays
     * completed from the server's progress.
     */
    @Test
    public void curriculumLessonOpensAndIsCompleted() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.CURRICULUM_TITLE)).performClick();
        CurriculumListActivity curriculum = Screens.next(CurriculumListActivity.class);
        for (int level = 0; level < 3; level++) {
            Screens.row((RecyclerView) curriculum.findViewById(R.id.recycler_view_for_curriculum_topics_and_courses_list), level == 2 ? 1 : 0).performClick();
            Screens.idle(300);
        }
        curriculum.findViewById(R.id.curriculum_lesson_intro_view_next_button).performClick();
        LessonActivity lesson = Screens.next(LessonActivity.class);
        ViewPager slides = lesson.findViewById(R.id.slideshow_lesson_viewpager);
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 1920);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1, false);
        long synced = librarySync();
        ((NavigationBar) lesson.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(() -> librarySync() != synced
                && DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("396").CurriculumStatus == 4);
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null  // the message shows 100 ms later
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow message = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(message.isShowing());
        assertTrue(((TextView) message.getContentView().findViewById(R.id.completion_message_title_text_view)).getText().toString()
                .startsWith("You know the basics of diabetes now."));
        assertEquals("", Screens.blankImages(message.getContentView()));
    }

    /** A course whose lessons haven't reached the phone yet opens nothing, and tapping it again leaves the list as it was. */
    @Test
    public void courseWithoutLessonsKeepsTheList() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.CURRICULUM_TITLE)).performClick();
        RecyclerView list = Screens.next(CurriculumListActivity.class).findViewById(R.id.recycler_view_for_curriculum_topics_and_courses_list);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().DeleteLearningLibraryById("399");
        Screens.row(list, 1).performClick();  // Healthy eating: its one course, Building a balanced plate
        for (int tap = 0; tap < 2; tap++) {
            Screens.idle(300);
            Screens.row(list, 0).performClick();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A new account's home offers the curriculum's first topic: its course card says to start it, and that opens the curriculum. */
    @Test
    public void homeOffersTheFirstCourse() throws Exception {
        HomeActivity home = SignedIn.home();
        View card = Screens.row(home.findViewById(R.id.home_view_for_task_list), "Start this course");
        assertEquals("Course 1 Understanding blood glucose", text(card, R.id.home_task_curriculum_viewpager_item_course_title));
        assertEquals("Diabetes basics", text(card, R.id.home_task_curriculum_viewpager_item_topic_title));
        drawn(home, card, "home-lesson-start", R.id.home_task_curriculum_viewpager_item_lesson_progress_description);
        card.findViewById(R.id.home_task_curriculum_viewpager_item_lesson_progress_description).performClick();
        Screens.next(CurriculumListActivity.class);
    }

    /** With a lesson of the first topic started (on another device), home's card shows its course to finish. */
    @Test
    public void homeShowsTheCourseUnderWay() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/Service/api/PortalLearningLibrary/StartCurriculumLesson",
                "{\"ResourceId\":\"LES1\",\"ResourceParentId\":\"394\"}").get();
        View card = Screens.row(home.findViewById(R.id.home_view_for_task_list), "Finish this course");
        assertEquals("Course 1 Understanding blood glucose", text(card, R.id.home_task_curriculum_viewpager_item_course_title));
        drawn(home, card, "home-lesson-under-way", R.id.home_task_curriculum_viewpager_item_course_title);
    }

    /** With the first topic's lessons finished, home shows the topic completed and offers the next topic, whose row opens the curriculum at it. */
    @Test
    public void homeShowsFinishedTopicsAndTheNextOne() throws Exception {
        HomeActivity home = SignedIn.homeController("", COMPLETE, lesson("LES1", "394"), COMPLETE, lesson("LES2", "394")).get();
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        View done = Screens.row(tasks, "Diabetes basics completed");
        drawn(home, done, "home-lesson-topic-completed", R.id.home_task_curriculum_single_topic_completed_text_view_for_topic_title);
        View next = Screens.row(tasks, "Healthy eating");
        assertEquals(home.getString(R.string.Choose_a_new_topic), text(next, R.id.home_task_curriculum_topic_selection_header_title));
        drawn(home, next, "home-lesson-next-topic", R.id.home_task_curriculum_topic_selection_linear_layout);
        ((View) next.findViewById(R.id.curriculum_course_list_item_title).getParent().getParent().getParent()).performClick();
        Intent opened = Screens.opened(CurriculumListActivity.class);
        assertEquals(1, opened.getIntExtra("INTENT_EXTRA_TOPIC_INDEX", -1));
    }

    /** With every topic's lessons finished, home shows the curriculum completed. */
    @Test
    public void homeShowsTheCurriculumCompleted() throws Exception {
        HomeActivity home = SignedIn.homeController("", COMPLETE, lesson("LES1", "394"), COMPLETE, lesson("LES2", "394"), COMPLETE, lesson("LES3", "398")).get();
        View all = Screens.row(home.findViewById(R.id.home_view_for_task_list), "All topics completed");
        assertEquals("You have finished every topic of " + home.getString(R.string.CURRICULUM_TITLE) + ".",
                text(all, R.id.home_task_curriculum_topic_completed_content_text_view));
        drawn(home, all, "home-lesson-all-completed", R.id.home_task_curriculum_topic_completed_content_text_view);
    }

    /**
     * The portal's pushes that name the exercise routines (screen 3) and carb counting (screen 8), tapped while the app is
     * in the background, open the app (its PIN) at that library category, which lists its item (for a patient past
     * onboarding, whose steps the app shows first).
     */
    @Test
    public void pushOpensItsLibraryCategory() throws Exception {
        android.app.Activity shown = SignedIn.homeController(",\"OnboardingStepId\":5").get();
        String[][] pushes = {{"3", "185", "A 20-minute walking routine"}, {"8", "37", "Carbs and your blood glucose"}};
        for (String[] push : pushes) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("WDMESSAGE",
                    "{\"Message\":\"Something new to read\",\"Title\":\"Resources\",\"ConversationId\":\"\",\"Type\":" + push[0] + "}");
            org.robolectric.Robolectric.buildService(com.selritra.platform.android.firebase.messaging.FcmMessagingService.class, message)
                    .create().startCommand(0, 1);
            java.util.List<android.app.Notification> notifications = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
            Screens.start(shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent());
            ((android.widget.EditText) Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class)
                    .findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
            Screens.next(HomeActivity.class);
            Intent opened = Screens.opened(com.selritra.platform.android.ui.more.MoreNavActivity.class);
            assertEquals(push[1], opened.getStringExtra("parentId"));
            shown = Screens.start(opened);
            RecyclerView items = shown.findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
            Screens.row(items, push[2]);
            items.requestLayout();  // laid out again at the screen's size
            Screens.shot(shown, "push-library-" + push[1]);
        }
    }

    private static String lesson(String content, String course) {
        return "{\"ResourceId\":\"" + content + "\",\"ResourceParentId\":\"" + course + "\"}";
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Home at 720x1280 with its list scrolled to the card: the card's view is drawn on the screen, saved as a screenshot. */
    static void drawn(HomeActivity home, View card, String name, int id) throws Exception {
        RecyclerView list = (RecyclerView) card.getParent();
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getChildAdapterPosition(card), 0);
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Screens.idle(300);
        Screens.shot(screen, name);
        View shown = null;
        for (int i = 0; i < list.getChildCount() && shown == null; i++) {
            View view = list.getChildAt(i).findViewById(id);
            shown = view != null && view.isShown() ? view : null;
        }
        Rect rect = new Rect();
        assertTrue(name, shown != null && shown.getGlobalVisibleRect(rect) && rect.height() > 0 && rect.bottom <= 1280);
    }

    private static long librarySync() {
        return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetLong("Flag_LearningLibraryContentSync_Date_Time", 0);
    }
}
