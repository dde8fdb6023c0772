/*
 * Receives the callbacks of a FingerprintManager scan and, on success, tells the PinInputFragment
 * of the hosting PinEntryActivity that the fingerprint matched. startAuth starts a scan with a new
 * cancellation signal, and cancel stops the most recent one. Error, help and failure callbacks
 * only pass a message to update.
 */
package com.selritra.platform.android.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

import com.selritra.platform.android.R;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private CancellationSignal cancellationSignal;
    PinInputFragment pinInputFragment;
    private static final String TAG = "FingerprintHandler";


    public FingerprintHandler(Context ctx) {
        context = ctx;
    }

    /**
     * A new CancellationSignal is made on every call, so cancel always stops the latest scan;
     * without the USE_FINGERPRINT permission no scan starts.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.update("Fingerprint Authentication error\n");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.update("Fingerprint Authentication help\n");
    }


    @Override
    public void onAuthenticationFailed() {
        this.update("No account for this user exsits");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.update("Fingerprint Authentication succeeded.");
        // The context given to the constructor must be a PinEntryActivity whose layout holds the
        // pininput_fragment, or the cast or the call below fails.
        pinInputFragment = (PinInputFragment) ((PinEntryActivity) context).getSupportFragmentManager()
                .findFragmentById(R.id.pininput_fragment);
        pinInputFragment.FingerPrintSuccess();

    }

    /**
     * Does nothing if startAuth has never been called, since the signal is still null then.
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    public void update(String e) {
    }
}
