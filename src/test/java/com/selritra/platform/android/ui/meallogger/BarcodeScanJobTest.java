package com.selritra.platform.android.ui.meallogger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A barcode scanned after a sign-in: the scanner decodes the camera frame, the food service looks up its food. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanJobTest {

    static final int TOKEN = 357, FOOD_RESPONSE = 149;

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void scannedBarcodeLooksUpItsFood() throws Exception {
        MedsApp.signIn("scanner", "Secret#123");
        Map<Integer, IWDObject> posted = MedsApp.listen(TOKEN, FOOD_RESPONSE);
        MedsApp.queuer().FireUpdateFatsecretAccessTokenRequest();
        AppStart.waitFor(() -> posted.containsKey(TOKEN));

        // a camera frame (one grey byte a pixel) holding the yogurt's UPC-A code
        BitMatrix code = new MultiFormatWriter().encode("036000291452", BarcodeFormat.UPC_A, 400, 160);
        byte[] frame = new byte[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ZXingScannerView scanner = new ZXingScannerView(RuntimeEnvironment.getApplication());
        AtomicReference<Result> scanned = new AtomicReference<>();
        scanner.setResultHandler(scanned::set);
        scanner.startCamera();
        assertTrue(scanner.onPreviewFrame(frame, code.getWidth(), code.getHeight()));

        String foodId = JSONHandler.getFoodIDString(ask(posted, "method=food.find_id_for_barcode&barcode=" + scanned.get().getText() + "&format=json"));
        assertEquals("Greek Yogurt, Plain (Valley Dairy)",
                JSONHandler.getElogFoodItemDTO(ask(posted, "method=food.get.v2&food_id=" + foodId + "&format=json")).foodName);
    }

    private static String ask(Map<Integer, IWDObject> posted, String query) throws InterruptedException {
        posted.remove(FOOD_RESPONSE);
        DynamicUrlDTO request = new DynamicUrlDTO();
        request.RequestId = "2";
        request.DynamicUrl = NetRequestTypes.FATSECRET_API_URL + "?" + query;
        MedsApp.queuer().FireReadFoodItemSearchRequest(request);
        AppStart.waitFor(() -> posted.containsKey(FOOD_RESPONSE));
        return ((IStringList) posted.get(FOOD_RESPONSE)).GetItem(1);
    }
}
