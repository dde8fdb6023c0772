package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the me.dm7 barcode scanner view (a camera preview that decodes barcodes), which
 * can't be had. There is no camera: while the camera is started, each preview frame handed to
 * {@link #onPreviewFrame} (a grey-scale frame, one byte per pixel, as the camera's NV21 preview
 * starts) is decoded with zxing, and a barcode found goes to the result handler, once.
 */
public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * Decodes one preview frame. Returns whether a barcode was found and handed on; a frame that
     * arrives while the camera is stopped is ignored. The handler is dropped after a result, as the
     * scanner does: it is set again before the next scan.
     */
    public boolean onPreviewFrame(byte[] data, int width, int height) {
        if (!cameraStarted || resultHandler == null) {
            return false;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
        ResultHandler handler = resultHandler;
        resultHandler = null;
        handler.handleResult(result);
        return true;
    }
}
