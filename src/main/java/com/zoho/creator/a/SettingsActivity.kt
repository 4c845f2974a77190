/*
 * Hosts the settings screens. It reads three intent extras: the LOAD_SCREEN screen type (default
 * "settings_privacy"), the IS_DASHBOARD_THEME flag and an optional shortcut action. It applies a
 * theme, then puts either ShortcutSettingsFragment or SettingsFragment into fragment_place. The
 * screen type is always passed as an argument, and the shortcut action only for the shortcut
 * screens. The theme is set before setContentView so that the inflated layout uses it.
 */
package com.zoho.creator.a

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.manageengine.creator.a.R
import com.zoho.creator.framework.model.ZCTheme

class SettingsActivity : ZCBaseActivity()
{
    private var screenType : String = ""
    private var isDashBoardTheme : Boolean = false

    companion object
    {
        private val SCREEN_TYPE = "LOAD_SCREEN"
        private val SHORTCUT_ACTION_KEY = "SHORTCUT_ACTION_KEY"
    }

    override fun onToggleOfflineAndOnlineMode(fromOfflineMode: Boolean, toOfflineMode: Boolean)
    {

    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        // Falls back to "settings_privacy" when there is no intent, no extras or no such key.
        screenType = intent?.getExtras()?.getString(SCREEN_TYPE, "settings_privacy") ?: "settings_privacy"
        isDashBoardTheme = intent?.getExtras()?.getBoolean("IS_DASHBOARD_THEME") ?: false
        var shortcutAction : String? = intent?.getExtras()?.getString(SHORTCUT_ACTION_KEY)
        // Privacy screen with the dashboard flag: uses the dashboard style, turns off offline
        // switching and updates ZCTheme only if it is not already the dashboard theme. Without the
        // flag: sets layout type 1 if ZCTheme is the dashboard theme, then reapplies the colour
        // theme.
        if(screenType == "settings_privacy")
        {
            if(isDashBoardTheme == true)
            {
                setTheme(R.style.ZohoCreatorDashboardActivityTheme)
                super.setIsActivityCanChangeToOfflineMode(false)
                if(ZCTheme.isDashBoardTheme() == false)
                {
                    MobileUtil.setZCThemeForDashboardTheme()
                }
            }
            else
            {
                if(ZCTheme.isDashBoardTheme() == true)
                {
                    ZCTheme.setLayoutType(1)
                }
                MobileUtil.setTheme(MobileUtil.getThemeColorType(), this)
            }
        }
        else
        {
            // Every screen other than privacy turns off offline switching. The dashboard theme is
            // applied without first checking ZCTheme.
            super.setIsActivityCanChangeToOfflineMode(false)
            if(isDashBoardTheme == true)
            {
                setTheme(R.style.ZohoCreatorDashboardActivityTheme)
                MobileUtil.setZCThemeForDashboardTheme()
            }
        }
        setContentView(R.layout.activity_settings)
        val settingsFragment : Fragment
        val launchScreenBundle = Bundle()
        launchScreenBundle.putString(SCREEN_TYPE, screenType)
        // Example: "settings_shortcuts_actionmapping" gives a ShortcutSettingsFragment with
        // SHORTCUT_ACTION_KEY passed on, while "settings_privacy" gives a SettingsFragment.
        if(screenType.equals("settings_shortcuts_default") || screenType.equals("settings_shortcuts_actionmapping"))
        {
            launchScreenBundle.putString(SHORTCUT_ACTION_KEY, shortcutAction)
            settingsFragment = ShortcutSettingsFragment()
        }
        else
        {
            settingsFragment = SettingsFragment()
        }
        settingsFragment.setArguments(launchScreenBundle)
        var fragmentManager = getSupportFragmentManager()
        var fragmentTransaction = fragmentManager.beginTransaction()
        // replace swaps out any fragment already placed in fragment_place.
        fragmentTransaction.replace(R.id.fragment_place, settingsFragment)
        fragmentTransaction.commit()
    }
}
