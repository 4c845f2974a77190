// Stand-in for lollipin's LockManager (the library is not served here): holds the app's lock (its
// passcode) and the lock screen activity, once the app enables them.
package com.github.orangegangsters.lollipin.lib.managers;

import android.content.Context;

public class LockManager<T extends AppLockActivity> {

    private static LockManager instance;

    private AppLock appLock;
    private Class<T> activityClass;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void enableAppLock(Context context, Class<T> activityClass) {
        this.activityClass = activityClass;
        appLock = new AppLock(context.getApplicationContext());
    }

    public boolean isAppLockEnabled() {
        return appLock != null && appLock.isPasscodeSet();
    }

    public AppLock getAppLock() {
        return appLock;
    }

    public Class<T> getActivityClass() {
        return activityClass;
    }
}
