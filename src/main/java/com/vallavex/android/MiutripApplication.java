/*
 * Sets up process-wide state at start: installs LeakCanary, keeps its watcher for fragments to
 * fetch, and points the server client at the configured base URL.
 */
package com.vallavex.android;

import android.app.Application;
import android.content.Context;

import com.vallavex.android.rx.ServerClient;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class MiutripApplication extends Application {
    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // The cast throws ClassCastException unless the context's application is this class.
        MiutripApplication application = (MiutripApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        ServerClient.baseUrl = getString(R.string.server_url);
    }
}
