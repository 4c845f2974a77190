package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.AdapterView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's launcher shortcuts. Four actions (SHORTCUT_FIRST_ACTION to SHORTCUT_FOURTH_ACTION)
 * each open a component: by default the 1st to 4th recently opened one, or one the user mapped
 * (a favourite or any component). The mapping is kept in the ShortcutsActionUserMappedPreferences
 * (action -> mapping type) and ShortcutsIDMappingPreferences (action -> shortcut id, whose
 * component the records database keeps). An application can also be pinned to the launcher.
 * Every shortcut opens the app's start screen with a link to its component or application,
 * which DeepLinkingUtil follows.
 */
public class AppShortcutsUtil {

	private static final String ACTION_MAPPING_PREFERENCES = "ShortcutsActionUserMappedPreferences";
	private static final String ID_MAPPING_PREFERENCES = "ShortcutsIDMappingPreferences";
	private static final String RECENTLY_ACCESSED_COMPONENT = "RECENTLY_ACCESSED_COMPONENT";
	private static final String[] ACTION_KEYS = { "SHORTCUT_FIRST_ACTION", "SHORTCUT_SECOND_ACTION", "SHORTCUT_THIRD_ACTION", "SHORTCUT_FOURTH_ACTION" };

	/**
	 * Launcher shortcuts of actions exist from Android 7.1.
	 */
	public static boolean isNougatAppShortcutFeaturesEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	}

	/**
	 * Publishes the four action shortcuts as they are mapped now.
	 */
	public static void initializeAppShortcuts(Activity activity) {
		if (!isNougatAppShortcutFeaturesEnabled() || activity == null) {
			return;
		}
		Context context = activity.getApplicationContext();
		SharedPreferences actionMapping = context.getSharedPreferences(ACTION_MAPPING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences idMapping = context.getSharedPreferences(ID_MAPPING_PREFERENCES, Context.MODE_PRIVATE);
		List<AccessedComponents> recentlyVisited = null;
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		List<ShortcutInfoCompat> shortcuts = new ArrayList<ShortcutInfoCompat>();
		for (int index = 0; index < ACTION_KEYS.length; index++) {
			String actionKey = ACTION_KEYS[index];
			String mapping = actionMapping.getString(actionKey, RECENTLY_ACCESSED_COMPONENT + "_" + (index + 1));
			if (!actionMapping.contains(actionKey)) {
				// An action the user never mapped opens the recently opened component of its
				// position; kept so that the settings screens find each action's mapping.
				actionMapping.edit().putString(actionKey, mapping).apply();
			}
			String appOwner = null;
			String appLinkName = null;
			String componentLinkName = null;
			String componentName = null;
			ZCComponentType componentType = null;
			if (mapping.startsWith(RECENTLY_ACCESSED_COMPONENT)) {
				if (dbHelper == null) {
					continue;
				}
				if (recentlyVisited == null) {
					try {
						recentlyVisited = MobileUtil.getRecentlyVisited(context);
					} catch (RuntimeException e) {
						recentlyVisited = new ArrayList<AccessedComponents>();
					}
				}
				int recentIndex;
				try {
					recentIndex = Integer.parseInt(mapping.substring(RECENTLY_ACCESSED_COMPONENT.length() + 1)) - 1;
				} catch (RuntimeException e) {
					continue;
				}
				if (recentIndex < 0 || recentIndex >= recentlyVisited.size()) {
					continue;
				}
				AccessedComponents accessedComponent = recentlyVisited.get(recentIndex);
				appOwner = accessedComponent.getAppOwner();
				appLinkName = accessedComponent.getAppLinkName();
				componentLinkName = accessedComponent.getComponentLinkName();
				componentName = accessedComponent.getComponentName();
				componentType = accessedComponent.getComponentType();
			} else {
				String shortcutId = idMapping.getString(actionKey, null);
				HashMap<String, String> shortcutInfo = shortcutId != null && dbHelper != null ? dbHelper.getAppShortcutInfo(shortcutId) : null;
				if (shortcutInfo == null) {
					continue;
				}
				appOwner = shortcutInfo.get("APP_OWNER");
				appLinkName = shortcutInfo.get("APP_LINK_NAME");
				componentLinkName = shortcutInfo.get("COMP_LINK_NAME");
				componentName = shortcutInfo.get("COMP_DISP_NAME");
			}
			if (appOwner == null || appLinkName == null || componentLinkName == null) {
				continue;
			}
			shortcuts.add(new ShortcutInfoCompat.Builder(context, actionKey)
					.setShortLabel(componentName != null && !componentName.isEmpty() ? componentName : componentLinkName)
					.setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
					.setIntent(getLaunchIntent(context, getDeepLink(appOwner, appLinkName, componentType, componentLinkName)))
					.setRank(index)
					.build());
		}
		try {
			ShortcutManagerCompat.removeAllDynamicShortcuts(context);
			if (!shortcuts.isEmpty()) {
				ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
			}
		} catch (RuntimeException e) {
			MobileUtil.addJAnalyticsNonFatalException("App shortcuts", e);
		}
	}

	/**
	 * Maps an action to what the user chose (parentLink: a recently opened position, FAVORITES or
	 * SELECT_COMPONENTS_MANUALLY) and, for a chosen component, remembers the component under the
	 * action's shortcut id; then publishes the shortcuts again.
	 */
	public static void addAppShortcutsToAppLauncher(Activity activity, String actionKey, String parentLink, ZCComponent component) {
		if (actionKey == null || parentLink == null) {
			return;
		}
		Context context = activity.getApplicationContext();
		context.getSharedPreferences(ACTION_MAPPING_PREFERENCES, Context.MODE_PRIVATE).edit().putString(actionKey, parentLink).apply();
		SharedPreferences.Editor idMapping = context.getSharedPreferences(ID_MAPPING_PREFERENCES, Context.MODE_PRIVATE).edit();
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (parentLink.startsWith(RECENTLY_ACCESSED_COMPONENT) || component == null || dbHelper == null) {
			idMapping.remove(actionKey);
		} else {
			dbHelper.insertAppShortcutId(component.getAppLinkName(), component.getAppOwner(), actionKey, component.getComponentLinkName(), component.getComponentName());
			idMapping.putString(actionKey, actionKey);
		}
		idMapping.apply();
		initializeAppShortcuts(activity);
	}

	/**
	 * Asks the launcher to pin a shortcut that opens the application, with the given icon.
	 */
	public static void pinApplicationToLauncher(Activity activity, ZCApplication zcApplication, Bitmap icon, AdapterView<?> parent) {
		if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
			return;
		}
		ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "APP_" + zcApplication.getAppOwner() + "_" + zcApplication.getAppLinkName())
				.setShortLabel(zcApplication.getAppName())
				.setIcon(IconCompat.createWithBitmap(icon))
				.setIntent(getLaunchIntent(activity, getDeepLink(zcApplication.getAppOwner(), zcApplication.getAppLinkName(), null, null)))
				.build();
		ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
	}

	/**
	 * Takes away the action shortcuts and their mapping (the user signs out).
	 */
	public static void removeAllShortcuts(Context context) {
		if (isNougatAppShortcutFeaturesEnabled()) {
			try {
				ShortcutManagerCompat.removeAllDynamicShortcuts(context);
			} catch (RuntimeException e) {
				MobileUtil.addJAnalyticsNonFatalException("App shortcuts", e);
			}
		}
		context.getSharedPreferences(ACTION_MAPPING_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
		context.getSharedPreferences(ID_MAPPING_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
	}

	/**
	 * The server's address of an application ("/owner/app") or of one of its components
	 * ("/owner/app/#Form:name", "#Page:name" or "#Report:name").
	 */
	private static String getDeepLink(String appOwner, String appLinkName, ZCComponentType componentType, String componentLinkName) {
		String link = MobileUtil.getCreatorServerDomainWithPrefix() + "/" + appOwner + "/" + appLinkName;
		if (componentLinkName == null) {
			return link;
		}
		String typeName = "Report";
		if (componentType == ZCComponentType.FORM) {
			typeName = "Form";
		} else if (componentType == ZCComponentType.PAGE || componentType == ZCComponentType.ZML_PAGE) {
			typeName = "Page";
		}
		return link + "/#" + typeName + ":" + componentLinkName;
	}

	private static Intent getLaunchIntent(Context context, String deepLink) {
		Intent intent = new Intent(context, SplashScreenForOnPremise.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(deepLink));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
