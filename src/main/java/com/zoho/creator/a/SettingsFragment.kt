/*
 * Builds one of three settings screens (about, privacy/analytics or passcode) inside a single
 * fragment, chosen by the "LOAD_SCREEN" argument and defaulting to the about screen. The fragment
 * calls onAttach first to capture the host activity, then onCreate to fix screenType, then
 * onCreateView, which dispatches to one loader that inflates the layout, sets up the toolbar and
 * wires the listeners. Each loader stores its root in contentView, which getFragmentView hands
 * back. The passcode screen starts CustomPinActivity with request codes 11 to 14, and
 * onActivityResult sets the toggles and LockManager's fingerprint flag from the outcome. The
 * privacy screen reads stored analytics choices through CreatorJAnalyticsUtil, keyed on the user's
 * first email address.
 */
package com.zoho.creator.a

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.github.orangegangsters.lollipin.lib.managers.LockManager
import com.manageengine.creator.a.R
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.user.ZOHOUser
import com.zoho.creator.framework.utils.ZOHOCreator

import java.util.Locale

class SettingsFragment : ZCFragment() {

    companion object

    /**
     * Set only in onAttach when the host is a ZCBaseActivity; with any other host, every later use
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: ZCBaseActivity
    /**
     * Assigned by whichever loader runs; if screenType matches none of the three cases,
     * onCreateView's return reads it uninitialised and throws.
     */
    private lateinit var contentView: View
    private lateinit var screenType: String

    /**
     * These four passcode views are initialised only by loadPasscodeScreen, so onActivityResult
     * touches them only after checking screenType.
     */
    private lateinit var enablePinButtonView: RelativeLayout
    private lateinit var enableFingerprintButtonView: RelativeLayout

    private lateinit var enablePinlock: Switch
    private lateinit var enableFingerprint: Switch
    /**
     * Stays false until loadPasscodeScreen computes it, so a result handled before that never
     * shows the fingerprint row.
     */
    private var deviceSupportsFingerprintRecognition = false

    /**
     * Valid only after onCreateView has run; an earlier call throws because contentView is
     * lateinit.
     */
    override fun getFragmentView(): View {
        return contentView
    }

    override fun reloadComponent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis covers a null arguments bundle, while getString's own default covers a missing
        // or null key; either way the about screen loads.
        screenType = arguments?.getString("LOAD_SCREEN", "settings_about") ?: "settings_about"
    }

    override fun onAttach(context: Context) {
        (context as? ZCBaseActivity )?.let {
            activity = it
        }

        // The activity is captured before super.onAttach, so it is already set for anything that
        // runs during the superclass call.
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        when(screenType) {
            "settings_about" -> contentView = loadAboutScreen(inflater)
            "settings_privacy" -> contentView = loadPrivacyScreen(inflater)
            "settings_passcode" -> contentView = loadPasscodeScreen(inflater)
        }

        return contentView
    }

    private fun setListenerForToolbarButtons(toolbar: Toolbar) {
        // The !! throws if the inflated toolbar lacks this layout; all three layouts rely on it
        // for back navigation.
        toolbar.findViewById<RelativeLayout>(R.id.backCancelActionLayout)!!.setOnClickListener {
            activity.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the passcode screen launches activities for a result, and only it has initialised
        // the switches used below.
        if(screenType == "settings_passcode") {
            // Snapshot of the real lock state, used only on the non-OK branch to undo a switch
            // that looks changed although the pin screen was cancelled.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.baseContext)
            val pinAlreadyExists = sharedPrefs.contains("PASSCODE")
            val fingerprintAuthEnabled = LockManager.getInstance().appLock.isFingerprintAuthEnabled

            if (resultCode == RESULT_OK) {
                when(requestCode) {
                    // New pin saved. The fingerprint row and its listener are set up here because
                    // loadPasscodeScreen attaches them only when a pin already existed at load
                    // time.
                    11 -> {
                        //Code on successfully entering a new pin
                        enablePinlock.setChecked(true)
                        if(deviceSupportsFingerprintRecognition) {
                            enableFingerprintButtonView.visibility = View.VISIBLE
                            enableFingerprint.setChecked(LockManager.getInstance().appLock.isFingerprintAuthEnabled)
                            //Listener for enable fingerprint toggle view
                            enableFingerprintButtonView.setOnClickListener {
                                // The current flag picks the request: 13 when fingerprint is off,
                                // so the result turns it on, and 14 when it is on, so the result
                                // turns it off; both use type 4.
                                if(!LockManager.getInstance().appLock.isFingerprintAuthEnabled) {
                                    val intent = Intent(activity, CustomPinActivity::class.java)
                                    intent.putExtra("type", 4)
                                    intent.putExtra("requestCode", 13)
                                    startActivityForResult(intent, 13)
                                }
                                else {
                                    val intent = Intent(activity, CustomPinActivity::class.java)
                                    intent.putExtra("type", 4)
                                    intent.putExtra("requestCode", 14)
                                    startActivityForResult(intent, 14)
                                }
                            }
                        }
                    }
                    // Pin removed: the fingerprint row is hidden, but the fingerprint flag in
                    // LockManager is left unchanged here.
                    12 -> {
                        //Code when pin is disabled
                        enablePinlock.setChecked(false)
                        enableFingerprintButtonView.visibility = View.GONE
                    }
                    // Codes 13 and 14 are the only results that write the fingerprint flag; the
                    // switch is then set to match it.
                    13 -> {
                        //Code on fingerprint enabled
                        LockManager.getInstance().appLock.setFingerprintAuthEnabled(true)
                        enableFingerprint.setChecked(true)
                    }
                    14 -> {
                        //Code on fingerprint disabled
                        LockManager.getInstance().appLock.setFingerprintAuthEnabled(false)
                        enableFingerprint.setChecked(false)
                    }
                }
            }
            else {
                // Cancelled or failed: both switches revert to the state read before the result,
                // whatever the request code was.
                enablePinlock.setChecked(pinAlreadyExists)
                enableFingerprint.setChecked(fingerprintAuthEnabled)
            }
        }
    }

    private fun loadAboutScreen(inflater: LayoutInflater): View {
        // Inflated with a null root, so the layout's root layout parameters are not applied
        // against a parent.
        contentView = inflater.inflate(R.layout.activity_app_about_screen_layout, null, false)

        val title = resources.getString(R.string.creatordashboard_settings_label_about)
        val toolbar = contentView.findViewById<Toolbar>(R.id.activityToolBar)!!
        MobileUtil.setTitleBarFromTheme(activity, toolbar, 1, title)
        setListenerForToolbarButtons(toolbar)

        //Getting reference to various views
        val appNameHeading = contentView.findViewById<ProximaNovaTextView>(R.id.app_about_screen_app_name_TextView)!!
        val appVersionName = contentView.findViewById<ProximaNovaTextView>(R.id.app_about_screen_version_name_TextView)!!
        val featureBulletPoints = mutableListOf<View>(contentView.findViewById(R.id.app_about_screen_feature_1_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_2_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_3_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_4_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_5_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_6_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_7_bullet)!!,
                contentView.findViewById(R.id.app_about_screen_feature_8_bullet)!!)

        appNameHeading.text = resources.getString(R.string.ui_label_appname).uppercase(Locale.getDefault())
        // The version text appended here is fixed in code rather than read from the package.
        appVersionName.text = resources.getString(R.string.aboutscreen_message_version) + " 1.0.1"

        //Creating circle bullet points
        val circleShape = GradientDrawable()
        // One GradientDrawable is shared by all eight bullets, so a change to it shows on every
        // bullet.
        circleShape.setColor(Color.parseColor("#3C57AF"))
        circleShape.shape = GradientDrawable.OVAL

        for(bulletPoint in featureBulletPoints) {
            bulletPoint.background = circleShape
        }
        // Rows 7 and 8 are forced visible here whatever visibility the layout gives them.
        contentView.findViewById<View>(R.id.app_about_screen_feature_7_layout)!!.visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.app_about_screen_feature_8_layout)!!.visibility = View.VISIBLE
        return contentView
    }

    private fun loadPrivacyScreen(inflater: LayoutInflater): View {
        val title = resources.getString(R.string.creatordashboard_settings_label_privacysettings)
        contentView = inflater.inflate(R.layout.layout_for_privacy_settings, null, false)
        val toolbar = contentView.findViewById<Toolbar>(R.id.activityToolbar)!!
        // Of the three screens, only this one also installs the toolbar as the activity's support
        // action bar.
        activity.setSupportActionBar(toolbar)
        MobileUtil.setTitleBarFromTheme(activity, toolbar, 1, title)
        setListenerForToolbarButtons(toolbar)

        val usageStatsLayout =  contentView.findViewById<RelativeLayout>(R.id.analytics_Usage_Stats_OptionLayout)!!
        val crashReportsLayout = contentView.findViewById<RelativeLayout>(R.id.analytics_Crash_Reports_OptionLayout)!!
        val trackAnonymouslyLayout = contentView.findViewById<RelativeLayout>(R.id.analytics_Send_Anonymously_OptionLayout)!!

        val usageStatsBtn = contentView.findViewById<SwitchCompat>(R.id.analytics_Usage_Stats_CheckBox)!!
        val crashReportsBtn = contentView.findViewById<SwitchCompat>(R.id.analytics_Crash_Reports_CheckBox)!!

        val trackAnonymouslyBtn = contentView.findViewById<CheckBox>(R.id.analytics_Send_Anonymously_CheckBox)!!

        contentView.findViewById<TextView>(R.id.analytics_description_textview)!!.text = resources.getString(R.string.privacysettings_analytics_analyticsdescription, resources.getString(R.string.ui_label_appname))

        // Clicks on the whole row flip the switch by hand, then pass the new value to the
        // analytics helper.
        usageStatsLayout.setOnClickListener {
            usageStatsBtn.isChecked = !usageStatsBtn.isChecked
            CreatorJAnalyticsUtil.sendUsageStats(activity.application, usageStatsBtn.isChecked)
            // The checkbox shows while at least one option is on. With usage stats turned off and
            // crash reports still on, it stays visible; with both off, it hides.
            trackAnonymouslyBtn.visibility = if (usageStatsBtn.isChecked || crashReportsBtn.isChecked) View.VISIBLE else View.GONE
        }
        crashReportsLayout.setOnClickListener {
            crashReportsBtn.isChecked = !crashReportsBtn.isChecked
            CreatorJAnalyticsUtil.enableCrashReporting(crashReportsBtn.isChecked)
            trackAnonymouslyBtn.visibility = if (usageStatsBtn.isChecked || crashReportsBtn.isChecked) View.VISIBLE else View.GONE
        }

        // setChecked calls this listener whenever the state changes, so the stored value applied
        // below is also passed back through trackAnonymously.
        trackAnonymouslyBtn.setOnCheckedChangeListener { _, isChecked ->
            CreatorJAnalyticsUtil.trackAnonymously(isChecked)
        }
        val privacyPolicyLayout = contentView.findViewById<LinearLayout>(R.id.privacy_setting_screen_privacy_policy_layout)!!

        privacyPolicyLayout.setOnClickListener {
            MobileUtil.openChromeTab(activity, MobileUtil.getPrivacyPolicyURL())
        }
        //Ripple background for preferences
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            usageStatsLayout.background = MobileUtil.getRippleDrawable(null)
            crashReportsLayout.background = MobileUtil.getRippleDrawable(null)
            privacyPolicyLayout.background = MobileUtil.getRippleDrawable(null)
        }

        // A failed lookup is printed and leaves zohoUser null, so the switches keep their layout
        // defaults and the checkbox keeps its layout visibility.
        var zohoUser: ZOHOUser? = null
        try {
            zohoUser = ZOHOCreator.getZohoUser(false)
        }
        catch (e: ZCException) {
            e.printStackTrace()
        }
        catch (e: NetworkOnMainThreadException) {
            e.printStackTrace()
        }
        // Without the analytics library, every analytics row and its divider is hidden, and the
        // stored preferences are not read.
        if (!CreatorJAnalyticsUtil.isJAnalyticsExists()) {
            usageStatsLayout.visibility = View.GONE
            crashReportsLayout.visibility = View.GONE
            trackAnonymouslyLayout.visibility = View.GONE
            contentView.findViewById<View>(R.id.analytics_bottom_divider)!!.visibility = View.GONE
        } else if (zohoUser != null && zohoUser.emailAddresses != null && zohoUser.emailAddresses.size > 0) {
            // Only the first address keys the stored preferences; a null or empty first address
            // skips loading them.
            val tempEmailAddress = zohoUser.emailAddresses[0]
            if (tempEmailAddress != null && tempEmailAddress.isNotEmpty()) {
                val isEnabled = CreatorJAnalyticsUtil.isUsageStatsEnabled(tempEmailAddress)
                usageStatsBtn.isChecked = isEnabled
                val CREnabled = CreatorJAnalyticsUtil.isCrashReportingEnabled(tempEmailAddress)
                crashReportsBtn.isChecked = CREnabled
                val sendAnonymously = CreatorJAnalyticsUtil.isTrackingAnonymously(tempEmailAddress)
                trackAnonymouslyBtn.isChecked = sendAnonymously
                // The anonymous-tracking checkbox only shows while usage stats or crash reports is
                // on. The row listeners above update its visibility when either option is toggled.
                if (!isEnabled && !CREnabled) {
                    trackAnonymouslyBtn.visibility = View.GONE
                }
            }
        }
        return contentView
    }

    private fun loadPasscodeScreen(inflater: LayoutInflater): View {
        contentView = inflater.inflate(R.layout.activity_pin_code_settings, null, false)

        val title = resources.getString(R.string.passcodescreen_title)
        val toolbar = contentView.findViewById<Toolbar>(R.id.activityToolBar)!!
        MobileUtil.setTitleBarFromTheme(activity, toolbar, 1, title)
        setListenerForToolbarButtons(toolbar)

        // Assigned here so that onActivityResult can use them later; they must come before any
        // result for this screen is handled.
        enablePinlock = contentView.findViewById(R.id.enable_applock_toggle_button)!!
        enableFingerprint = contentView.findViewById(R.id.enable_fingerprint_toggle_button)!!
        enablePinButtonView = contentView.findViewById(R.id.enable_pin_layout)!!
        enableFingerprintButtonView = contentView.findViewById(R.id.enable_fingerprint_layout)!!

        // pinAlreadyAdded reflects the state at load only; it sets the pin switch and decides
        // whether the fingerprint row shows.
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val pinAlreadyAdded = sharedPrefs.contains("PASSCODE")

        //Attempt to enable or disable pin when button view is clicked
        enablePinButtonView.setOnClickListener {
            // Preferences are read again on every click, because a pin may have been added or
            // removed since the screen loaded.
            if(!PreferenceManager.getDefaultSharedPreferences(activity).contains("PASSCODE")) {
                val intent = Intent(activity, CustomPinActivity::class.java)
                // Type 0 with request 11 creates a pin; type 1 with request 12 removes the
                // existing one, and both results come back through onActivityResult.
                intent.putExtra("type", 0)
                intent.putExtra("requestCode", 11)
                startActivityForResult(intent, 11)
            }
            else {
                val intent = Intent(activity, CustomPinActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("requestCode", 12)
                startActivityForResult(intent, 12)
            }
        }
        enablePinlock.setChecked(pinAlreadyAdded)

        // Needs API 23 or later and a device that declares FEATURE_FINGERPRINT; either check
        // failing keeps the fingerprint row hidden.
        deviceSupportsFingerprintRecognition = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT))

        //If pin lock is enabled, display the enable fingerprint option if the device supports fingerprint recognition technology
        if(pinAlreadyAdded && deviceSupportsFingerprintRecognition) {
            enableFingerprintButtonView.visibility = View.VISIBLE
            enableFingerprint.setChecked(LockManager.getInstance().appLock.isFingerprintAuthEnabled)
            //Listener for enable fingerprint toggle view
            enableFingerprintButtonView.setOnClickListener {
                if(!LockManager.getInstance().appLock.isFingerprintAuthEnabled) {
                    val intent = Intent(activity, CustomPinActivity::class.java)
                    intent.putExtra("type", 4)
                    intent.putExtra("requestCode", 13)
                    startActivityForResult(intent, 13)
                }
                else {
                    val intent = Intent(activity, CustomPinActivity::class.java)
                    intent.putExtra("type", 4)
                    intent.putExtra("requestCode", 14)
                    startActivityForResult(intent, 14)
                }
            }
        }
        else {
            enableFingerprintButtonView.visibility = View.GONE
        }
        return contentView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The home button goes back through the activity and consumes the event by returning
            // true; every other item goes to the superclass.
            android.R.id.home -> {
                activity.onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
