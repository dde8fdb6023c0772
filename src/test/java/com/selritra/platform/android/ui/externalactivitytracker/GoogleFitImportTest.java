package com.selritra.platform.android.ui.externalactivitytracker;

import android.accounts.Account;
import android.app.Application;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitImportTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void stepsCountedInGoogleFitReachTheLogbook() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);

        Application app = RuntimeEnvironment.getApplication();
        // Connecting Google Fit: the controller's status request for provider 37, then a sync
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        ActivitiyTrackerRequestDTO connect = new ActivitiyTrackerRequestDTO();
        connect.Provider = 37;
        queuer.QueueActivitiyTrackerStatusRequest(connect);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLastSyncedDeviceDetailsLookUpDAO().Read(null, false) == null; ) {
            queuer.QueueSyncUpdatesRequest();
            Screens.idle(1000);
        }
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("patient1@example.com", "com.google"));
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        long walkStart = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3);
        Fitness.getHistoryClient(app, account).insertData(DataSet.builder(DataType.TYPE_STEP_COUNT_DELTA)
                .add(DataPoint.builder(DataType.TYPE_STEP_COUNT_DELTA)
                        .setTimeInterval(walkStart, walkStart + TimeUnit.HOURS.toMillis(1), TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_STEPS, 4200).build()).build());

        Robolectric.buildService(GoogleFitService.class).create().startCommand(0, 1);
        IWDObjectList steps = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && (steps == null || steps.Count() == 0); ) {
            Screens.idle(500);
            steps = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getStepDAO()
                    .GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(
                            MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(walkStart - TimeUnit.DAYS.toMillis(1)),
                            MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)), 37);
        }
        assertEquals(4200, ((StepDTO) steps.GetItem(0)).NumberOfSteps);
    }
}
