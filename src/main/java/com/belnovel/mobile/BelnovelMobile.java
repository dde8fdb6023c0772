package com.belnovel.mobile;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * The library's entry point: holds the application context and the Bluetooth LE client that the
 * peripheral controllers scan and connect with.
 */
public final class BelnovelMobile {
    private static final BelnovelMobile INSTANCE = new BelnovelMobile();

    private Context context;
    private RxBleClient rxBleClient;

    private BelnovelMobile() {
    }

    public static BelnovelMobile getInstance() {
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return INSTANCE.context;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The client made for the radio on first use, unless one was handed in. */
    public synchronized RxBleClient getRxBleClient() {
        if (rxBleClient == null) {
            rxBleClient = RxBleClient.create(context);
        }
        return rxBleClient;
    }

    /**
     * Hands in the client that reaches the radio, in place of the one made on first use.
     */
    public synchronized void setRxBleClient(RxBleClient rxBleClient) {
        this.rxBleClient = rxBleClient;
    }
}
