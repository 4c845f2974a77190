package com.zoho.creator.a;

import android.app.Activity;
import android.app.Application;

import com.zoho.creator.framework.user.ZOHOUser;

import java.util.HashMap;

import org.json.JSONObject;

public final class CreatorJAnalyticsUtil implements CommonInterfaceForJAnalyticsUtil {

    public static void initZAnalytics(Application application) {

    }

    public static boolean isJAnalyticsExists() {
        return false;
    }

    public static void setNonFatalException(Throwable th) {

    }

    public static void setNonFatalException(Throwable th, JSONObject jsonObject) {

    }

    public static void setUserInstanceOnlyIfAlreadySet(Activity activity, ZOHOUser user) {
        setUserInstance(activity, user, null, true);
    }

    public static boolean setUserInstanceAndShowConsentDialog(Activity activity, ZOHOUser user, AnalyticsUserConsentDialog analyticsUserConsentDialog) {
        return setUserInstance(activity, user, analyticsUserConsentDialog, false);
    }

    /**
     * The helper only calls OnDismiss on a non-null consent dialog. The flag z is ignored and the
     * result is always false, so setUserInstanceAndShowConsentDialog always returns false.
     */
    private static boolean setUserInstance(Activity activity, ZOHOUser user, AnalyticsUserConsentDialog analyticsUserConsentDialog, boolean z) {
        if (analyticsUserConsentDialog != null) {
            analyticsUserConsentDialog.OnDismiss();
        }
        return false;
    }

    public static void removeUserInstanceFromAnalytics(ZOHOUser user) {

    }

    public static void addEvent(String eventCategory, String eventAction) {

    }

    public static void addEvent(String eventCategory, String eventAction, HashMap<String, String> eventProperties) {

    }

    /**
     * Unlike the no-op methods, this always throws, so callers have to avoid it or catch the
     * exception; isUsageStatsEnabled matches it by reporting false.
     */
    public static void sendUsageStats(Application application, boolean z) {
        throw new RuntimeException("Analytics is not supported");
    }

    public static boolean isUsageStatsEnabled(String str) {
        return false;
    }

    public static void enableCrashReporting(boolean z) {
        throw new RuntimeException("Analytics is not supported");
    }

    public static boolean isCrashReportingEnabled(String str) {
        return false;
    }

    public static void trackAnonymously(boolean z) {
        throw new RuntimeException("Analytics is not supported");
    }

    public static boolean isTrackingAnonymously(String str) {
        return false;
    }

    public static void showLastSessionCrashedDialog(Activity activity) {

    }
}
