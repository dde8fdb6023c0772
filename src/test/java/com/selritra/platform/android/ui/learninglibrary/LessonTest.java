package com.selritra.platform.android.ui.learninglibrary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the resources' curriculum: course, topic, lesson, its intro and its pages to the last; the lesson is completed. */
    @Test
    public void curriculumLessonOpensAndIsCompleted() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.CURRICULUM_TITLE)).performClick();
        CurriculumListActivity curriculum = Screens.next(CurriculumListActivity.class);
        for (int level = 0; level < 3; level++) {
            Screens.row((RecyclerView) curriculum.findViewById(R.id.recycler_view_for_curriculum_topics_and_courses_list), 0).performClick();
            Screens.idle(300);
        }
        curriculum.findViewById(R.id.curriculum_lesson_intro_view_next_button).performClick();
        LessonActivity lesson = Screens.next(LessonActivity.class);
        ViewPager slides = lesson.findViewById(R.id.slideshow_lesson_viewpager);
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 1920);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1, false);
        ((NavigationBar) lesson.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(2000);
        assertEquals(4, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("395").CurriculumStatus);
    }
}
