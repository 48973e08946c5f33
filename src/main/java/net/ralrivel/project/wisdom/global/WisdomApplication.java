/*
 * Application subclass that publishes itself statically; getInstance returns null until onCreate
 * has run.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Application;

public class WisdomApplication extends Application {

    private static WisdomApplication instance;

    public static WisdomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
