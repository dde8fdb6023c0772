package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Samsung Health tracker SDK: a tile the health app shows for a tracker.
 */
public class TrackerTile {
    final String trackerId;
    final String tileId;
    private int title;
    private int icon;
    private int contentColor;
    private Intent contentIntent;
    private String buttonText;
    private Intent buttonIntent;

    public TrackerTile(Context context, String trackerId, String tileId, int flags) {
        if (trackerId == null || tileId == null) {
            throw new IllegalArgumentException("A tile needs a tracker id and a tile id");
        }
        this.trackerId = trackerId;
        this.tileId = tileId;
    }

    public TrackerTile setTitle(int title) {
        this.title = title;
        return this;
    }

    public TrackerTile setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public TrackerTile setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    /**
     * The intent type is ignored in this stub, while the SDK uses it to start the intent as an
     * activity, a service or a broadcast.
     */
    public TrackerTile setContentIntent(int type, Intent intent) {
        this.contentIntent = intent;
        return this;
    }

    public TrackerTile setButtonIntent(String text, int type, Intent intent) {
        this.buttonText = text;
        this.buttonIntent = intent;
        return this;
    }

    public Intent getContentIntent() {
        return contentIntent;
    }
}
