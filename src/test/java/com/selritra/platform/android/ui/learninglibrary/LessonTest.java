package com.selritra.platform.android.ui.learninglibrary;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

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
        Screens.idle(300);  // the message shows 100 ms later
        PopupWindow message = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(message.isShowing());
        assertTrue(((TextView) message.getContentView().findViewById(R.id.completion_message_title_text_view)).getText().toString()
                .startsWith("You know the basics of diabetes now."));
    }

    private static long librarySync() {
        return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetLong("Flag_LearningLibraryContentSync_Date_Time", 0);
    }
}
