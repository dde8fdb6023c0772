/*
 * Process-wide holder for the current user, with one eager instance. Its reads and writes are
 * synchronized, so every thread sees the latest user.
 */
package com.belnovel.mobile;

/**
 * The signed-in Belnovel user, one per process.
 */
public final class Session {
    private static final Session INSTANCE = new Session();

    private User user;

    private Session() {
    }

    public static Session getInstance() {
        return INSTANCE;
    }

    public synchronized void startSessionWithUser(User user) {
        this.user = user;
    }

    /**
     * Returns null until startSessionWithUser has been called.
     */
    public synchronized User getUser() {
        return user;
    }
}
