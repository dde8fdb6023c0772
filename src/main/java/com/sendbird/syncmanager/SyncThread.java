package com.sendbird.syncmanager;

/**
 * Thread base holding a SyncState that subclasses set as they run; it is null until first set.
 */
class SyncThread extends Thread {
    enum SyncState {
        INIT,
        RUNNING,
        PAUSED,
        FINISHED,
    }

    SyncState state;

    SyncState getSyncState() {
        return this.state;
    }

    void setSyncState(SyncState state) {
        this.state = state;
    }
}
