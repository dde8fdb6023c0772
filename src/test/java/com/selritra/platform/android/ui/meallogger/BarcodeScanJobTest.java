/*
 * Robolectric tests that drive the meal logger's barcode flow without a real camera. Each test
 * opens the add screen, grants the camera and storage permissions and taps scan. It then builds a
 * greyscale frame holding a UPC-A code and hands it straight to the scanner view's preview
 * callback. Before asserting, each test waits for the food's name to appear. The stub server is
 * stopped after every test.
 */
package com.selritra.platform.android.ui.meallogger;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meal logger's barcode scan: the camera frame decoded, its food looked up and shown, then taken to its servings. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanJobTest {

    /**
     * Runs after each test, so a server left running by one test is not seen by the next.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void scannedBarcodeLooksUpItsFood() throws Exception {
        ScanMealActivity scan = scanScreen();

        scanYogurt(scan);
        TextView name = scan.findViewById(R.id.scan_food_info_foodname);
        // The name is filled in only once the lookup completes, so the test waits for non-empty
        // text instead of asserting at once.
        AppStart.waitFor(() -> name.getText().length() > 0);
        assertEquals("Greek Yogurt, Plain (Valley Dairy)", name.getText().toString());

        ((NavigationBar) scan.findViewById(R.id.global_app_header)).mRightButton.performClick();
        TextView serving = Screens.next(FoodServingSelectionActivity.class).findViewById(R.id.serving_selection_header_lable);
        AppStart.waitFor(() -> serving.getText().length() > 0);
        assertEquals("Greek Yogurt, Plain (Valley Dairy)", serving.getText().toString());
    }

    /** A barcode scanned while the food service's token has run out is looked up once the new token arrives. */
    @Test
    public void barcodeScannedWithoutTokenIsLookedUpOnceTokenArrives() throws Exception {
        ScanMealActivity scan = scanScreen();
        // Deleting the stored token means the scan starts with no token; the assertion below
        // passes only if the name still gets filled in.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFatSecretAccessTokenLookUpDAO().Delete();

        scanYogurt(scan);
        TextView name = scan.findViewById(R.id.scan_food_info_foodname);
        AppStart.waitFor(() -> name.getText().length() > 0);
        assertEquals("Greek Yogurt, Plain (Valley Dairy)", name.getText().toString());
    }

    /** The meal logger's add screen, its camera allowed, opens the scan screen. */
    private static ScanMealActivity scanScreen() throws Exception {
        AddMealActivity add = FoodDiary.addMeal();
        // Granted before the tap so the scan screen opens with its camera already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.scan_meal_textview).performClick();
        return Screens.next(ScanMealActivity.class);
    }

    /** A camera frame (one grey byte a pixel) holding the yogurt's UPC-A code, handed to the scan screen's scanner. */
    private static void scanYogurt(ScanMealActivity scan) throws Exception {
        // Width and height are read back from the matrix below rather than taken from these
        // arguments.
        BitMatrix code = new MultiFormatWriter().encode("036000291452", BarcodeFormat.UPC_A, 400, 160);
        byte[] frame = new byte[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Row-major layout: with width 400, pixel x=3, y=2 lands at index 2*400+3 = 803;
                // set modules become 0 (dark), unset become 255 (light).
                frame[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ViewGroup camera = scan.findViewById(R.id.add_meal_scan_camera_priview);
        // Takes the camera container's first child as the scanner view and requires its callback
        // to return true for this frame.
        assertTrue(((ZXingScannerView) camera.getChildAt(0)).onPreviewFrame(frame, code.getWidth(), code.getHeight()));
    }
}
