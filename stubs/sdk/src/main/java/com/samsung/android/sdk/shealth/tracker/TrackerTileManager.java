package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

import com.samsung.android.sdk.shealth.Shealth;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Samsung Health tracker SDK: keeps the tiles posted to the health app.
 */
public class TrackerTileManager {
    private static final List<TrackerTile> TILES = new ArrayList<>();

    public TrackerTileManager(Context context) {
        if (!Shealth.isInitialized()) {
            throw new IllegalArgumentException("Samsung Health is not initialised");
        }
    }

    /**
     * Tiles go only into this process's static list, not to the health app; getPostedTiles is this
     * stub's own way to read them back.
     */
    public void post(TrackerTile tile) {
        synchronized (TILES) {
            remove(tile.trackerId, tile.tileId);
            TILES.add(tile);
        }
    }

    public void remove(String trackerId, String tileId) {
        synchronized (TILES) {
            for (int i = TILES.size() - 1; i >= 0; i--) {
                if (TILES.get(i).trackerId.equals(trackerId) && TILES.get(i).tileId.equals(tileId)) {
                    TILES.remove(i);
                }
            }
        }
    }

    public static List<TrackerTile> getPostedTiles() {
        synchronized (TILES) {
            return new ArrayList<>(TILES);
        }
    }
}
