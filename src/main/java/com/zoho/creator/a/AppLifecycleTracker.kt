/*
 * Shows the passcode screen when the app comes to the foreground. onActivityStarted adds one to
 * count and onActivityStopped takes one away, with SplashScreen left out of both. count therefore
 * becomes 1 only when the first activity starts after every other activity has stopped. At that
 * point, if a "PASSCODE" preference exists, CustomPinActivity is started in a new task that is
 * kept out of recents. isConfigChange is recorded on each stop, so a stop caused by a
 * configuration change does not trigger the passcode screen again.
 */
package com.zoho.creator.a

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks
{
    // Number of started but not yet stopped activities, not counting SplashScreen.
    private var count = 0
    // True when the most recently stopped activity was stopping for a configuration change, so the
    // activity recreated right after it does not prompt again.
    private var isConfigChange = false

    companion object {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?)
    {

    }

    override fun onActivityDestroyed(activity: Activity)
    {

    }

    override fun onActivityPaused(activity: Activity)
    {

    }

    override fun onActivityResumed(activity: Activity)
    {

    }

    override fun onActivityStarted(activity: Activity)
    {
        // SplashScreen is skipped here and in onActivityStopped, so the increments and decrements
        // stay balanced.
        if(activity is SplashScreen)
        else
        {
            count++
        }
        // The first started activity means the app came to the foreground, so ask for the passcode if one is set
        if(activity !is SplashScreen && count == 1)
        {
            val contains = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).contains("PASSCODE")

            // Example: with a passcode stored and no configuration change, starting any ordinary
            // activity as count 1 opens the PIN screen. An AppLockActivity whose type is 4 skips
            // this branch.
            if(contains && (activity !is AppLockActivity || activity.getType() != 4) && !isConfigChange)
            {
                val customPinActivityIntent = Intent()
                customPinActivityIntent.setClass(activity, CustomPinActivity::class.java)
                customPinActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                activity.startActivity(customPinActivityIntent)
            }
            else if(activity is AppLockActivity && !isConfigChange)
            {
                // An AppLockActivity of type 4 still gets the PIN screen when its requestCode is
                // 13 or 14 and a passcode is stored.
                if((activity.requestCode == 14 || activity.requestCode == 13) && contains)
                {
                    val customPinActivityIntent = Intent()
                    customPinActivityIntent.setClass(activity, CustomPinActivity::class.java)
                    customPinActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    activity.startActivity(customPinActivityIntent)
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity)
    {
        if(activity is SplashScreen)
        else
        {
            count--
        }
        // Set on every stop, SplashScreen included, so the next start reads the state of the
        // latest stop.
        isConfigChange = activity.isChangingConfigurations()
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle)
    {

    }
}
