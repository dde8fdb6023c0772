/*
 * Listens for tracker lifecycle events from the health tracker SDK and posts one tile that opens
 * SplashActivity. A TrackerTileManager is created lazily, either in the context constructor or in
 * onCreate, and is shared by posting and removal. If creating it throws, later posts and removals
 * are skipped. Subscription and tile requests both post the same default tile, while unsubscribe,
 * pause and tile removal only log.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.samsung.android.sdk.shealth.tracker.TrackerEventListener;
import com.samsung.android.sdk.shealth.tracker.TrackerTile;
import com.samsung.android.sdk.shealth.tracker.TrackerTileManager;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.SplashActivity;

public class BlueStarTracker implements TrackerEventListener {
    private TrackerTileManager tileManager;
    /**
     * Reset to 0 before each tile is built, so every posted tile carries no flags.
     */
    private int tileFlags = 0;

    public BlueStarTracker() {
    }

    public BlueStarTracker(Context context) {
        System.out.println("BlueStarTracker");

        if (tileManager == null) {
            try {
                tileManager = new TrackerTileManager(context);
            } catch (IllegalArgumentException e) {
                // The SDK's IllegalArgumentException is logged and leaves tileManager null, which
                // turns later posts and removals into no-ops.
                System.out.println("BlueStarTracker Constructor - IllegalArgumentException");
            }
        }
    }

    @Override
    public void onCreate(Context context, String trackerId) {
        System.out.println("onCreate(" + trackerId + ")");

        // Creates the manager only if no earlier path has, so repeated onCreate calls reuse a
        // single manager.
        if (tileManager == null) {
            try {
                tileManager = new TrackerTileManager(context);
            } catch (IllegalArgumentException e) {
                System.out.println("BlueStarTracker onCreate() - IllegalArgumentException");
            }
        }
    }

    @Override
    public void onSubscribed(Context context, String trackerId) {
        System.out.println("onSubscribed(" + trackerId + ")");
        // Subscription supplies no tile id, so the default id is used.
        postDefaultTile(context, trackerId, "bluestar_tile");
    }

    @Override
    public void onUnsubscribed(Context context, String trackerId) {
        System.out.println("onUnsubscribed(" + trackerId + ")");
    }

    @Override
    public void onPaused(Context context, String trackerId) {
        System.out.println("onPaused(" + trackerId + ")");
    }

    @Override
    public void onTileRequested(Context context, String trackerId, String tileId) {
        System.out.println("onTileRequested(" + trackerId + ", " + tileId + ")");
        postDefaultTile(context, trackerId, tileId);
    }

    @Override
    public void onTileRemoved(Context context, String trackerId, String tileId) {
        System.out.println("onTileRemoved(" + trackerId + ", " + tileId + ")");
    }

    private void postDefaultTile(Context context, String trackerId, String tileId) {
        // A null tile id falls back to the id used on subscription, so both paths post the same
        // tile.
        if (tileId == null)
            tileId = "bluestar_tile";

        try {
            // The same intent is used for both the tile body and its button, each with request
            // code 0.
            Intent intent = new Intent(context, SplashActivity.class);
            tileFlags = 0;
            TrackerTile trackerTile = new TrackerTile(context, trackerId, tileId, tileFlags);
            // Title and icon come from resources, and the content color is parsed from a fixed hex
            // string.
            trackerTile.setTitle(R.string.global_label_APPLICATION_NAME).setIcon(R.drawable.tracker_bluestar_icon_big).setContentColor(Color.parseColor("#00C0D3")).setContentIntent(0, intent).setButtonIntent(context.getString(R.string.global_label_APPLICATION_NAME), 0, intent);

            // The tile is still built without a manager; only the post is skipped.
            if (tileManager != null) {
                tileManager.post(trackerTile);
            }
        } catch (IllegalArgumentException e) {
            System.out.println("BlueStarTracker postDefaultTile(" + trackerId + ", " + tileId + ") IllegalArgumentException");
        } catch (Resources.NotFoundException e) {
            System.out.println("BlueStarTracker postDefaultTile(" + trackerId + ", " + tileId + ") NotFoundException");
        }
    }

    /**
     * Removes a posted tile by tracker and tile id; a missing manager or an SDK argument error
     * makes this a logged no-op.
     */
    public void removeTile(Context context, String trackerId, String tileId) {
        System.out.println("removeTile(" + trackerId + ", " + tileId + ")");

        try {
            if (tileManager != null) {
                tileManager.remove(trackerId, tileId);
            }
        } catch (IllegalArgumentException e) {
            System.out.println("BlueStarTracker removeTile(" + trackerId + ", " + tileId + ") IllegalArgumentException");
        }
    }
}
