package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.controllers.CurriculumListController;
import com.selritra.mobile.diabetes.controllers.LessonController;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void curriculumLessonOpensAndIsCompleted() throws Exception {
        Screens.signIn("Secret123");
        Screens.next(CreatePinActivity.class);
        ((IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()
                .GetNetRequestQueuer()).QueueSyncUpdatesRequest();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("501") != null);
        CurriculumListActivity curriculum = (CurriculumListActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), CurriculumListActivity.class)
                .putExtra("INTENT_EXTRA_CURRICULUM_ID", "392"));
        CurriculumListController controller = (CurriculumListController) curriculum.GetPresenter();
        controller.OnCurriculumListItemClick(0);
        controller.OnCurriculumListItemClick(0);
        controller.OnCurriculumListItemClick(0);
        controller.OnLessonIntroNextButtonClick();
        LessonActivity lesson = Screens.next(LessonActivity.class);
        ((LessonController) lesson.GetPresenter()).OnNextButtonClick();
        Screens.idle(2000);
        assertEquals(4, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("395").CurriculumStatus);
    }
}
