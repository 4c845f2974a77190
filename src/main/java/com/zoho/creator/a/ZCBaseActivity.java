/*
 * Serves as the abstract base for the app's screens and ties the activity lifecycle to shared app
 * services. It records multi-window use in preferences, applies display metrics and a
 * language-wrapped context, listens for shakes while resumed, and passes location results to an
 * optional MCLocation helper. Offline mode is kept as two flags, a forced-offline switch and the
 * network state; toggleOfflineAndOnlineMode compares new values against them before redrawing the
 * toolbar and calling the subclass hook. It also copies ZOHOCreator's current application,
 * component, form, report and HTML view into fields and writes them back later, after a
 * notification flow or when request code 333 returns.
 */
package com.zoho.creator.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ZCBaseActivity extends AppCompatActivity {
    /**
     * Static, so the network state seen by the most recently created instance is shared by every
     * instance; onResume replays it into the toolbar toggle, and
     * toggleOfflineAndOnlineModeOnNetworkChange overwrites it.
     */
    private static boolean isNetworkAvailableInLoadedActivityOnCreate = true;
    /**
     * Snapshot of ZOHOCreator's current objects, filled by setActivityZCObjects and written back
     * by setCurrentZCObjects or by request code 333.
     */
    private ZCApplication zcApp = null;
    private ZCComponent zcComp = null;
    private ZCForm zcForm = null;
    private ZCReport zcReport = null;
    private ZCHtmlView zcHtmlView = null;
    private Toolbar activityToolbar = null;
    private Context primaryBaseContext;
    private ShakeDetector mShakeDetector;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Together with the next field this decides isOfflineMode: offline when forced, or when the
     * network was absent at the last switch.
     */
    private boolean isForceOfflineMode = false;
    private boolean isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode = true;
    /**
     * When false, onResume and network-change calls leave the toolbar and offline state untouched.
     */
    private boolean isActivityCanChangeToOfflineMode = true;
    protected boolean isFixedFontScale = false;
    private MCLocation mcLocation = null;
    /**
     * Chooses how location results are handled: true sends successes to
     * LoadWebViewActivity.callback and releases the helper on failure, false shows a GPS alert on
     * failure.
     */
    private boolean isForWebview = true;
    private boolean isFeedbackForm = false;
    private boolean isNotificationFlow = false;
    /**
     * Second snapshot slot used only by storeOldZCObjects and resetOldZCObjects, independent of
     * the zcApp group.
     */
    private ZCApplication oldzcApp = null;
    private ZCComponent oldzcComp = null;
    private ZCForm oldzcForm = null;
    private ZCReport oldzcReport = null;
    private ZCHtmlView oldzcHtmlView = null;
    private Calendar oldCalObject = null;
    private List<ZCSection> oldSectionList = null;
    /**
     * Component this screen was opened for through an open-URL link, compared by
     * isSameComponentOpenedFromOpenUrl.
     */
    private ZCComponent openUrlZCComponent = null;
    private boolean isGPSEnableDialogShownToUser = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isInMultiWindowMode exists only from API 24, so older devices skip the preference update
        // here.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            checkAndStoreMultiWindowModeAccessInPref(isInMultiWindowMode());
        }
        MobileUtil.changeDisplayMetricsForConfiguration(this, getResources().getConfiguration());
        // Overwrites the static state shared with other instances.
        isNetworkAvailableInLoadedActivityOnCreate = MobileUtil.isNetworkAvailable(this);
        isFeedbackForm = getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false);
        if (getIntent().getBooleanExtra("isComponentOpenedFromOpenUrl", false)) {
            // Taken from the global current component, because the intent flag only says the
            // component came from an open URL.
            openUrlZCComponent = ZOHOCreator.getCurrentComponent();
        }
        // Sensor fields stay null when no accelerometer is reported, which makes registering and
        // unregistering do nothing.
        if (ZCreatorApplication.delegate.isAccerlerometerAvailable()) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mShakeDetector = new ShakeDetector();
            mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake(int count) {
                    MobileUtil.doShakeAction(ZCBaseActivity.this, isFeedbackForm);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileUtil.showHideFloatingButton(false);
        MobileUtil.setActivity(this);
        ZCreatorApplication.activityPaused();
        if(mcLocation != null){
            mcLocation.onActivityPause();
        }
        // Paired with registration in onResume so the accelerometer is listened to only while the
        // screen is in front.
        unRegisterShakeFeedbackListener();
    }

    public void unRegisterShakeFeedbackListener(){
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeDetector);
        }
    }

    public void registerShakeFeedbackListener(){
        if(mSensorManager != null) {
            mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        checkAndStoreMultiWindowModeAccessInPref(isInMultiWindowMode);
    }

    /**
     * Writes only when the stored flag differs, so repeated calls in the same mode neither rewrite
     * the flag nor raise the count. Example: stored false, now true, count 2 gives flag true and
     * count 3; another true changes nothing; then false sets the flag false and leaves the count
     * at 3.
     */
    private void checkAndStoreMultiWindowModeAccessInPref(boolean isInMultiWindowMode) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        boolean isAppWasAccessedInMultiWindowMode = preferences.getBoolean("Is_App_Last_Accessed_In_Multi_Window_Mode", false);
        if (isAppWasAccessedInMultiWindowMode != isInMultiWindowMode) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("Is_App_Last_Accessed_In_Multi_Window_Mode", isInMultiWindowMode);
            if (isInMultiWindowMode) {
                int multiWindowModeAccessCount = preferences.getInt("Multi_Window_Mode_Access_Count", 0);
                edit.putInt("Multi_Window_Mode_Access_Count", (multiWindowModeAccessCount + 1)).apply();
            }
            edit.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileUtil.setActivity(this);
        MobileUtil.showHideFloatingButton(true);
        ZCreatorApplication.activityResumed();
        // Replays the last known network state so a screen resumed after a change picks up the
        // offline look.
        if (activityToolbar != null && activityToolbar instanceof CustomSupportToolbar && isActivityCanChangeToOfflineMode) {
            toggleOfflineAndOnlineModeOnNetworkChange(isNetworkAvailableInLoadedActivityOnCreate);
        }
        // The system font scale defaults to 1.0 when unset; metrics are reapplied only for
        // fixed-scale screens whose user setting differs from 1.0.
        float font_size = android.provider.Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        if (isFixedFontScale && font_size != 1.0f) {
            MobileUtil.changeDisplayMetricsForConfiguration(this, getResources().getConfiguration());
        }
        if(mcLocation != null){
            mcLocation.onActivityResume();
        }
        // Shake feedback needs the global setting on and no per-intent opt-out.
        boolean isShakeFeedbackDisabledForIntent = getIntent().getBooleanExtra("IS_SHAKE_FEEDBACK_DISABLED",false);
        boolean isShakeFeedbackEnabled = ZCreatorApplication.delegate.isShakeFeedbackEnabled();
        if(!isShakeFeedbackDisabledForIntent && isShakeFeedbackEnabled){
            registerShakeFeedbackListener();
        }
        // One-shot: the saved objects go back to ZOHOCreator on the first resume after
        // setNotificationFlow(true), then the flag is cleared.
        if(isNotificationFlow){
            setCurrentZCObjects();
            isNotificationFlow = false;
        }
    }

    /**
     * Pushes the snapshot from setActivityZCObjects back to ZOHOCreator, then clears the
     * application, component, form and report fields.
     */
    public void setCurrentZCObjects() {
        ZOHOCreator.setCurrentApplication(zcApp);
        ZOHOCreator.setCurrentComponent(zcComp);
        ZOHOCreator.setCurrentForm(zcForm);
        ZOHOCreator.setCurrentView(zcReport);
        ZOHOCreator.setCurrentHtmlView(zcHtmlView);
        zcApp = null;
        zcComp = null;
        zcForm = null;
        zcReport = null;
    }

    /**
     * Takes a snapshot of ZOHOCreator's current objects; call it before navigating away so
     * setCurrentZCObjects or request code 333 can restore them.
     */
    public void setActivityZCObjects() {
        zcApp = ZOHOCreator.getCurrentApplication();
        zcComp = ZOHOCreator.getCurrentComponent();
        zcForm = ZOHOCreator.getCurrentForm();
        zcReport = ZOHOCreator.getCurrentView();
        zcHtmlView = ZOHOCreator.getCurrentHtmlView();
    }

    /**
     * Lets outside code route a result through this activity's handling as though the system had
     * delivered it.
     */
    public void callOnActivityResult(int requestCode, int resultCode, final Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 333 restores the snapshot only when one was taken, since zcApp is otherwise
        // null.
        if (requestCode == 333) {
            if (zcApp != null) {
                ZOHOCreator.setCurrentApplication(zcApp);
                ZOHOCreator.setCurrentComponent(zcComp);
                ZOHOCreator.setCurrentForm(zcForm);
                ZOHOCreator.setCurrentView(zcReport);
                ZOHOCreator.setCurrentHtmlView(zcHtmlView);
                zcApp = null;
                zcComp = null;
                zcForm = null;
                zcReport = null;
            }
        } else if (requestCode == 9339) {
            // Request codes 9339 and 9340 are forwarded to the location helper first, and both do
            // nothing when no helper was initialised.
            if (mcLocation != null) {
                mcLocation.onActivityResult(requestCode, resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    if (isForWebview) {
                        LoadWebViewActivity.callback();
                    }
                } else {
                    // On failure a form context shows the enable-GPS alert with an empty title,
                    // while a web-view context releases the helper unless listeners are still
                    // registered.
                    if (!isForWebview) {
                        String msg = getResources().getString(R.string.form_submit_message_enableGPStosubmittheform);
                        String title = "";
                        MobileUtil.showAlertDialog(this, msg, title);
                    } else {
                        destroyMCLocation(false);
                    }
                }
            }
        } else if (requestCode == 9340) {
            if (mcLocation != null) {
                mcLocation.onActivityResult(requestCode, resultCode);
                // For 9340 the web-view decision ignores the result code; the GPS provider's
                // actual state decides between running the callback and releasing the helper.
                if (isForWebview) {
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        LoadWebViewActivity.callback();
                    } else {
                        destroyMCLocation(false);
                    }
                }
            }
        }
    }

    public void toggleOfflineAndOnlineModeOnNetworkChange(boolean isOnlineMode) {
        // Stored in the shared static before the toolbar check, so even a screen without a custom
        // toolbar passes the state on to screens resumed later; the current forced flag is kept.
        isNetworkAvailableInLoadedActivityOnCreate = isOnlineMode;
        if (activityToolbar != null && activityToolbar instanceof CustomSupportToolbar && isActivityCanChangeToOfflineMode) {
            CustomSupportToolbar toolbar = (CustomSupportToolbar) activityToolbar;
            toggleOfflineAndOnlineMode(isForceOfflineMode, isOnlineMode);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Kept so offline toggling can reach the toolbar; only a CustomSupportToolbar takes part.
        this.activityToolbar = toolbar;
        super.setSupportActionBar(toolbar);
    }

    /**
     * Offline results when forced or when the network is missing. The fields and hook change only
     * if either input differs from the stored value, and the toolbar is redrawn only when the
     * derived state flips. Example: stored (false, true) is online; calling (false, false) stores
     * the network flag, computes offline true, redraws and calls the hook with (true, false);
     * repeating the call does nothing.
     */
    protected void toggleOfflineAndOnlineMode(boolean isForceOfflineMode, boolean isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode){
        boolean isOfflineMode = isOfflineMode();
        boolean isOfflineModeToSet = !(!isForceOfflineMode && isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode);
        if(isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode != this.isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode ||
                isForceOfflineMode != this.isForceOfflineMode){
            this.isForceOfflineMode = isForceOfflineMode;
            this.isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode = isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode;
            if(isOfflineMode != isOfflineModeToSet) {
                if (activityToolbar != null && activityToolbar instanceof CustomSupportToolbar) {
                    CustomSupportToolbar toolbar = (CustomSupportToolbar) activityToolbar;
                    boolean isLineDrawnAtBottom = toolbar.getIsLineDrawnAtBottom();
                    boolean isHideShadowIfAvailable = toolbar.getIsHideShadowIfAvailable();
                    MobileUtil.changeToolbarDrawable(this, activityToolbar, isLineDrawnAtBottom, isHideShadowIfAvailable);
                }
            }
            onToggleOfflineAndOnlineMode(isOfflineModeToSet, isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode);
        }
    }

    /**
     * Runs after each change of either flag, even when the offline result stays the same, such as
     * a network drop while forced offline.
     */
    protected abstract void onToggleOfflineAndOnlineMode(boolean isChangingToOfflineMode, boolean isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode);

    public boolean isOfflineMode() {
        return this.isForceOfflineMode || !this.isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode;
    }

    /**
     * Sets both flags directly without a toolbar redraw or hook call; later toggles compare
     * against these values.
     */
    public void setIsOfflineMode(boolean isForceOfflineMode,
                                 boolean isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode) {
        this.isForceOfflineMode = isForceOfflineMode;
        this.isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode = isNetworkAvailableWhenSwitchingBtwOfflineAndOnlineMode;
    }

    public void setIsActivityCanChangeToOfflineMode(boolean isActivityCanChangeToOfflineMode) {
        this.isActivityCanChangeToOfflineMode = isActivityCanChangeToOfflineMode;
    }

    public boolean isActivityCanChangeToOfflineMode() {
        return this.isActivityCanChangeToOfflineMode;
    }

    protected boolean getIsFixedFontScale() {
        return isFixedFontScale;
    }

    /**
     * Reapplies display metrics at once so the setting takes effect without waiting for a resume.
     */
    protected void setIsFixedFontScale(boolean isFixedFontScale) {
        this.isFixedFontScale = isFixedFontScale;
        MobileUtil.changeDisplayMetricsForConfiguration(this, getResources().getConfiguration());
    }

    /**
     * Creates the helper lazily, one per activity, and reuses it until destroyMCLocation clears
     * it.
     */
    protected MCLocation initializeMCLocation() {
        if (mcLocation == null) {
            mcLocation = MCLocation.initializeMCLocation(this);
        }
        return mcLocation;
    }

    protected MCLocation getMCLocation() {
        return mcLocation;
    }

    /**
     * Without forDestroyAnyway the helper survives while any location listener is registered;
     * onDestroy passes true to force release.
     */
    protected void destroyMCLocation(boolean forDestroyAnyway) {
        if (mcLocation != null) {
            if (forDestroyAnyway || !mcLocation.isAnyLocationListenerRegistered()) {
                mcLocation.disconnectLocationUpdates();
                mcLocation = null;
            }
        }
    }

    protected void setForWebview(boolean isForWebview) {
        this.isForWebview = isForWebview;
    }

    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before the base class tears down, and the list is cleared so
        // none is called twice.
        if(mActivityLifecycleListeners != null){
            for (ActivityLifecycleListener lifecycleListener : mActivityLifecycleListeners) {
                lifecycleListener.onDestroy();
            }
            mActivityLifecycleListeners.clear();
        }
        super.onDestroy();
        destroyMCLocation(true);
        // Clears the shared activity reference only if it still points here, so a screen that
        // already took over keeps it.
        if(MobileUtil.getActivity() == this){
            MobileUtil.setActivity(null);
        }
    }

    @Override
    protected void attachBaseContext(Context primaryBaseContext) {
        // The raw context is kept for getPrimaryBaseContext; on API 26 and above with a non-empty
        // app language, the activity runs on a context wrapped with that language.
        this.primaryBaseContext = primaryBaseContext;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && MobileUtil.getCurrentLanguage() != null && !MobileUtil.getCurrentLanguage().isEmpty()) {
            super.attachBaseContext(ZCContextWrapper.wrap(primaryBaseContext, MobileUtil.getCurrentLanguage()));
        } else {
            super.attachBaseContext(primaryBaseContext);
        }
    }

    public Context getPrimaryBaseContext() {
        return primaryBaseContext;
    }

    public void setNotificationFlow(boolean isNotificationFlow) {
        this.isNotificationFlow = isNotificationFlow;
    }

    public boolean isNotificationFlow() {
        return isNotificationFlow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result listing the storage-write permission, granted or not, runs the old-directory
        // cleanup once.
        for(String permission : permissions){
            if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                StorageUtil.deleteOldFileDirectories(this);
                break;
            }
        }
    }

    /**
     * Saves the current objects and section list so resetOldZCObjects can put them back after a
     * temporary switch; a second call overwrites the first save.
     */
    public void storeOldZCObjects(){
        oldzcApp = ZOHOCreator.getCurrentApplication();
        oldzcComp = ZOHOCreator.getCurrentComponent();
        oldzcForm = ZOHOCreator.getCurrentForm();
        oldzcReport = ZOHOCreator.getCurrentView();
        oldzcHtmlView = ZOHOCreator.getCurrentHtmlView();
        oldSectionList = ZOHOCreator.getCurrentSectionList();
    }

    /**
     * Restores every saved value, including nulls if storeOldZCObjects was never called, then
     * clears all saved fields.
     */
    public void resetOldZCObjects(){
        ZOHOCreator.setCurrentApplication(oldzcApp);
        ZOHOCreator.setCurrentComponent(oldzcComp);
        ZOHOCreator.setCurrentForm(oldzcForm);
        ZOHOCreator.setCurrentView(oldzcReport);
        ZOHOCreator.setCurrentHtmlView(oldzcHtmlView);
        ZOHOCreator.setCurrentSectionList(oldSectionList);
        oldzcApp = null;
        oldzcComp = null;
        oldzcForm = null;
        oldzcReport = null;
        oldzcHtmlView = null;
        oldCalObject = null;
        oldSectionList = null;
    }

    /**
     * Also records in the intent whether a component is set, so a recreated activity reads the
     * current component again in onCreate.
     */
    public void setOpenUrlZCComponent(ZCComponent component){
        openUrlZCComponent = component;
        getIntent().putExtra("isComponentOpenedFromOpenUrl",openUrlZCComponent != null);
    }

    /**
     * Matches only when owner, app link name and component link name are non-null on the stored
     * component and equal to the given one's, and the parameters match.
     */
    public boolean isSameComponentOpenedFromOpenUrl(ZCComponent component){
        return openUrlZCComponent != null && component != null && openUrlZCComponent.getAppOwner() != null &&
                openUrlZCComponent.getAppOwner().equals(component.getAppOwner()) && openUrlZCComponent.getAppLinkName() != null &&
                openUrlZCComponent.getAppLinkName().equals(component.getAppLinkName()) && openUrlZCComponent.getComponentLinkName() != null &&
                openUrlZCComponent.getComponentLinkName().equals(component.getComponentLinkName()) && isParamsAreEquals(component);
    }

    /**
     * Query strings match when both are empty or null, or when equal. For forms the next URL must
     * also match, two nulls counting as equal; other types skip it. Example: stored null and given
     * empty match, stored "a=1" and given null do not.
     */
    private boolean isParamsAreEquals(ZCComponent component){
        return openUrlZCComponent != null &&
                ((TextUtils.isEmpty(openUrlZCComponent.getQueryString()) &&
                        TextUtils.isEmpty(component.getQueryString())) ||
                        (openUrlZCComponent.getQueryString() != null &&
                                openUrlZCComponent.getQueryString().equals(component.getQueryString()))) &&
                (!ZCComponentType.FORM.equals(openUrlZCComponent.getType()) ||
                        (openUrlZCComponent.getFormZCNextUrl() == null ? component.getFormZCNextUrl() == null :
                                openUrlZCComponent.getFormZCNextUrl().equals(component.getFormZCNextUrl())));
    }

    public void setGPSEnableDialogShownToUser(boolean GPSEnableDialogShownToUser) {
        isGPSEnableDialogShownToUser = GPSEnableDialogShownToUser;
    }

    public boolean isGPSEnableDialogShownToUser() {
        return isGPSEnableDialogShownToUser;
    }

    /**
     * Null listeners are ignored; the list is created on first add and duplicates are kept, so a
     * listener added twice hears onDestroy twice.
     */
    public void addActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener){
        if(activityLifecycleListener != null){
            if(mActivityLifecycleListeners == null){
                mActivityLifecycleListeners = new ArrayList<>();
            }
            mActivityLifecycleListeners.add(activityLifecycleListener);
        }
    }

    public List<ActivityLifecycleListener> mActivityLifecycleListeners;

    public interface ActivityLifecycleListener{
        void onDestroy();
    }
}
