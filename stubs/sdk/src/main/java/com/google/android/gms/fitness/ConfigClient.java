package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Fit's configuration: disconnecting the app. Access rests on the signed-in
 * account's scopes, which the served sign-in library keeps, so there is nothing more to drop here.
 */
public class ConfigClient {
    ConfigClient() {
    }

    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
