/*
 * Builds the framework's startup configuration and pushes it into the static ZOHOCreator settings.
 * initializeAppConfigurationSettings is the entry point: it clears the current app state, then
 * readAndSetValuesFromFile resolves domains, service name, prefix and scope in layers. Each later
 * source overrides the earlier one: the bundled raw properties, the IAM server string resource,
 * saved URL requirements, the locale flag, customer-portal data, and finally on-premise
 * preferences. Several SharedPreferences files are both read and written here, so a later launch
 * sees values stored by an earlier one.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCPortal;
import com.zoho.creator.framework.network.CustomSocketFactory;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

public class ZCAppConfiguration {

    private static String previousCreatorServiceNameInURL = null;
    private static String previousCreatorURL = null;
    /**
     * Holds the PortalDomain property value read at startup; it is set only when that property is
     * non-empty.
     */
    public static String initialPortalDomainURL;

    /**
     * Points the creator domain at the pre-release host matching the current accounts domain: the
     * local accounts domain selects the local pre-release host, and any other domain selects the
     * .com one. It reads the accounts domain, so it must run after that domain has been set.
     */
    public static void setAppConfigurationForDebugging() {
        String domain = ZOHOCreator.getDefaultAccountsDomain();
        String creatorServiceName = "precreator" + (".zoho.com");
        if(domain.equals("accounts.localzoho.com")) {
            creatorServiceName = "precreator" + (".localzoho.com");
        }
        ZOHOCreator.setDefaultCreatorDomain(creatorServiceName);
    }

    //Restore the previously saved creator domain, if any
    public static void resetAppConfigurationSettings() {
        // Both saved values must be present. They are cleared after restoring, so a second call
        // does nothing.
        if(previousCreatorURL != null && previousCreatorServiceNameInURL != null) {
            ZOHOCreator.setDefaultCreatorDomain(previousCreatorURL);
            previousCreatorURL = null;
            previousCreatorServiceNameInURL = null;

        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, e.g. "form name" becomes
     * "Form name". A first character that is already upper case returns the same string, and null
     * or empty input returns "" rather than null.
     */
    public static String capitalize(String line)
    {
        if(line != null && line.length() != 0) {
            char first = line.charAt(0);
            char cap = 0;
            if(!Character.isUpperCase(first)) {
                cap = Character.toUpperCase(first);
                // A char plus a String concatenates, so cap is rendered as a character, not as its
                // numeric code.
                return cap+line.substring(1);
            }
            return line;
        }
        return "";
    }

    //Initialize the framework with the application details.
    public static void initializeAppConfigurationSettings(Context context) {
        // The OAuth helper and the on-premise flag are set even when context is null; every other
        // step needs a context.
        ZOHOCreator.setOAuthHelper(new OAuthHelperImplementation());
        ZOHOCreator.isCreatorOnPremise = true;
        if(context != null) {
            ZOHOCreator.setRecordsDBHelper(new RecordsDBHelper(context));
            MobileUtil.deviceScale = context.getResources().getDisplayMetrics().density;
            MobileUtil.fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
            // Clears any previously chosen application and portal id so the file and preferences
            // read next decide them afresh. readAndSetIndividualAppDetails loads app names from
            // the properties only when all three are still null.
            ZOHOCreator.setAppLinkName(null);
            ZOHOCreator.setAppOwner(null);
            ZOHOCreator.setAppDisplayName(null);
            ZOHOCreator.setCurrentApplication(null);
            ZOHOCreator.setPortalId(0);
            ZOHOCreator.setCustomerPortalDownMsg(context
                    .getResources().getString(R.string.customerportal_errormessage_portaldown));
            // Runs before ZOHOCreator.initialize, so the domains and app details are already in
            // place when the framework initializes.
            readAndSetValuesFromFile(context);
            ZOHOCreator.initialize(context);
            // A code-signed app is one that is not the bookings service and is either an
            // individual app or a customized portal app. isCustomizedPortalApp is set while the
            // file is read above, so this line must follow that call.
            ZCreatorApplication.isCodeSignedApp = !MobileUtil.isBookingsService() && (MobileUtil.isIndividualMobileCreatorApp(context) || ZCreatorApplication.isCustomizedPortalApp);
        }
    }

    /**
     * Needs a usable context. The loaded properties are passed on to the portal and app readers,
     * so the raw resource is read only once.
     */
    private static void readAndSetValuesFromFile(Context context) {
        InputStream rawResource = context.getResources().openRawResource(R.raw.zc);
        Properties properties = new Properties();
        try {
            // A failed load leaves properties empty, so every getProperty below falls back to its
            // default or to null. The stream is closed in every case.
            properties.load(rawResource);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                rawResource.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        String accountsURL = properties.getProperty("AccountsURL");
        String creatorServiceNameInURL = properties.getProperty("CreatorURL");
        String serviceName = properties.getProperty("ServiceName");
        String prefix = properties.getProperty("prefix");
        // When a key is missing, production defaults to "true" and both customer-portal flags
        // default to false. parseBoolean treats any text other than a case-insensitive "true" as
        // false.
        String production = properties.getProperty("production", "true");
        String scope = properties.getProperty("scope");
        String portalDomain = properties.getProperty("PortalDomain");
        boolean isCustomerPortal = Boolean.parseBoolean(properties.getProperty("customerportal", "false"));
        boolean isPortalDetailsFromFile = Boolean.parseBoolean(properties.getProperty("isPortalDetailsFromFile", "false"));
        ZCreatorApplication.isPortalDetailsFromFile = isPortalDetailsFromFile;
        // Only the exact lowercase "true" enables this. In this class the flag is only ever
        // raised, never cleared.
        boolean isCustomizedPortalApp = "true".equals(properties.getProperty("isCustomizedPortalApp", "false"));
        if(isCustomizedPortalApp) {
            ZCreatorApplication.isCustomizedPortalApp = true;
        }
        // getIdentifier returns 0 when the package has no iam_server_url string, and in that case
        // the file values stand.
        int resId = context.getResources().getIdentifier("iam_server_url", "string", context.getPackageName());
        boolean isURLFetchedFromDB = false;
        if (resId != 0){
            String iamServerURL = context.getResources().getString(resId);
            // A local IAM server switches both the creator and accounts domains to the local
            // hosts, overriding the file.
            if(iamServerURL.contains("accounts.localzoho.com")) {
                creatorServiceNameInURL = "creator.localzoho.com";
                accountsURL = "accounts.localzoho.com";
            }
        }

        // Customer-portal builds ignore saved URL requirements. Otherwise a saved list needs at
        // least seven entries; entries 0 to 5 then replace prefix, creator domain, accounts
        // domain, service name, scope and production in that order, and later entries are not read
        // here.
        if(!isCustomerPortal) {
            List<String> savedURLRequirements = MobileUtil.loadURLRequirements(context);
            if (savedURLRequirements != null && savedURLRequirements.size() > 6) {
                isURLFetchedFromDB = true;
                prefix = savedURLRequirements.get(0);
                creatorServiceNameInURL = savedURLRequirements.get(1);
                accountsURL = savedURLRequirements.get(2);
                serviceName = savedURLRequirements.get(3);
                scope = savedURLRequirements.get(4);
                production = savedURLRequirements.get(5);
            }
        }
        if(portalDomain != null && !portalDomain.isEmpty()) {
            ZOHOCreator.setPortalDomain(portalDomain);
            initialPortalDomainURL = portalDomain;
        }
        // Publishes the values resolved so far; the locale, portal and on-premise steps below may
        // still overwrite the domains.
        ZOHOCreator.setDefaultAccountsDomain(accountsURL);
        ZOHOCreator.setDefaultCreatorDomain(creatorServiceNameInURL);
        ZOHOCreator.setServiceName(serviceName);
        ZOHOCreator.setPrefix(prefix);
        ZOHOCreator.setProperty("production", production);
        ZOHOCreator.setProperty("scope", scope);

        // OAuth is reinitialized with the default base when the URLs came from saved data or the
        // accounts domain is not the default .com one.
        if(isURLFetchedFromDB || !accountsURL.equals("accounts.zoho.com")) {
            CreatorOAuthUtil.INSTANCE.initWithBaseURL(context, null);
        }

        // commit writes synchronously, so the portal flags are stored before the rest of startup
        // continues.
        SharedPreferences customerportal = context.getSharedPreferences("CUSTOMERPORTAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = customerportal.edit();
        editor.putBoolean("ISCUSTOMERPORTAL", isCustomerPortal);
        editor.putBoolean("ISCUSTOMERPORTAL_FILE", isPortalDetailsFromFile);
        editor.commit();

        SharedPreferences baihuiPref = context.getSharedPreferences(
                "BAIHUI", Context.MODE_PRIVATE);
        // The locale flag is re-evaluated only for a signed-out, non-portal launch. A system
        // locale starting with zh sets ISBAIHUI if it is absent, and any other locale removes a
        // true value. Signed-in users keep their stored flag whatever the device language.
        if(!ZOHOUser.isUserLoggedIn() && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(context) && !isCustomerPortal) {
            Locale defaultLoc = Resources.getSystem().getConfiguration().locale;
            String localeString = defaultLoc.toString();
            if(localeString.startsWith("zh")) {
                // The contains check means an explicitly stored value, even false, is left
                // untouched.
                if(!baihuiPref.contains("ISBAIHUI")) {
                    SharedPreferences.Editor editor1 = baihuiPref.edit();
                    editor1.putBoolean("ISBAIHUI", true);
                    editor1.commit();
                }
            } else {
                if(baihuiPref.getBoolean("ISBAIHUI", false)) {
                    baihuiPref.edit().remove("ISBAIHUI").commit();
                }
            }
        }
        // When the flag is set, the creator domain and OAuth switch to the CN setup. This runs
        // after the domains were set above, so it overrides them.
        if(baihuiPref.getBoolean("ISBAIHUI", false)) {
            ZOHOCreator.toggleCreatorDomainForCNServer(true);
            CreatorOAuthUtil.INSTANCE.changeToCNSetup(context, true);
        }

        // For portals, the creator domain becomes the portal URL when one is known. A non-empty
        // shared-by owner makes the portal's application the current one.
        if(isCustomerPortal) {
            readAndSetPortalInfo(context, properties, isPortalDetailsFromFile);
            if(ZOHOCreator.getPortalUrl().length() > 0) {
                ZOHOCreator.setDefaultCreatorDomain(ZOHOCreator.getPortalUrl() );
            }
            if(ZOHOCreator.getPortalSharedBy().length() > 0) {
                ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(), ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
            }
        }

        // Runs for every build. It takes app names from the properties only when none are set,
        // which holds here because initialize cleared them.
        readAndSetIndividualAppDetails(context, properties);

        // The bookings service overrides the display name and records the build as an individual
        // app, replacing the value readAndSetIndividualAppDetails just stored.
        if(MobileUtil.isBookingsService()) {
            ZOHOCreator.setAppDisplayName(context.getResources().getString(R.string.bookingsAppname));
            storeIndividualAppSelection(context, true);
        }
        // On-premise preferences are applied last, so saved server URLs override every earlier
        // domain choice.
        readAndSetValuesForOnPremise(context);

    }

    /**
     * Writes the same key that readAndSetIndividualAppDetails writes, so whichever runs later
     * wins.
     */
    private static void storeIndividualAppSelection(Context context, boolean isIndividualMobileCreatorApp) {
        SharedPreferences orgPref = context.getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor orgEditor = orgPref.edit();
        orgEditor.putBoolean("IS_INDIVIDUAL_APP_CREATOR_APP", isIndividualMobileCreatorApp);
        orgEditor.commit();
    }

    /**
     * Resolves portal details from layered sources. Hard-coded defaults come first. The properties
     * file replaces them only when isPortalDetailsFromFile is true and PortalURL is non-empty.
     * Saved preferences come last and fall back to those values for each missing key. The result
     * is published both as separate ZOHOCreator fields and as one ZCPortal.
     */
    private static void readAndSetPortalInfo(Context context, Properties properties, boolean isPortalDetailsFromFile) {
        String screenBgColor = "#FFFFFF";
        String portalSharedBy = "";
        String portalAppLinkName = "";
        String portalAppDisplayName = "";
        long portalId = 0;
        String portalURL = "";
        boolean selfSignUp = false;
        boolean isAppDisplayNameHaveToShowBelowIcon = true;
        boolean isAppIconBgColorSameAsPortalBgColor = false;
        String textToShownInHeader = "";
        int headerTextSize = 18;
        String mobileAppId = "";

        String subDomain = "";
        String applicationId = "";
        boolean isCNDomain = false;
        boolean isEUDomain = false;
        String clientId = null;
        String clientSecret = null;

        if(isPortalDetailsFromFile) {
            portalURL = properties.getProperty("PortalURL", "");
            if(portalURL.length() > 0) {
                portalSharedBy = properties.getProperty("PortalSharedBy", "");
                portalAppLinkName = properties.getProperty("PortalAppLinkName", "");
                portalAppDisplayName = properties.getProperty("PortalAppDisplayName", "");
                // PortalID and HeaderTextSize must be numeric text; a non-numeric value throws
                // NumberFormatException out of startup.
                portalId = Long.parseLong(properties.getProperty("PortalID", "0"));
                selfSignUp = Boolean.parseBoolean(properties.getProperty("PortalSelfSignUp", "false"));
                subDomain = properties.getProperty("PortalSubDomain", "");
                applicationId = properties.getProperty("PortalApplicationID", "");
                mobileAppId = properties.getProperty("PortalMobileAppID", "");
                screenBgColor = properties.getProperty("PortalScreenBgColor", "#FFFFFF");
                textToShownInHeader = properties.getProperty("TextToShownInHeader", "");
                isAppDisplayNameHaveToShowBelowIcon = Boolean.parseBoolean(properties.getProperty("isAppDisplayNameHaveToShowBelowIcon", "true"));
                isAppIconBgColorSameAsPortalBgColor = Boolean.parseBoolean(properties.getProperty("isAppIconBgColorSameAsPortalBgColor", "false"));
                headerTextSize = Integer.parseInt(properties.getProperty("HeaderTextSize", "18"));
            }
        }
        SharedPreferences pref = context.getSharedPreferences("CUSTOMERPORTAL", Context.MODE_PRIVATE);

        String savedPortalSharedBy = pref.getString("PORTALSHAREDBY", portalSharedBy);
        String savedPortalAppLinkName = pref.getString("PORTALAPPLINKNAME", portalAppLinkName);
        String savedPortalAppDisplayName = pref.getString("PORTALAPPDISPLAYNAME", portalAppDisplayName);
        long savedPortalId = pref.getLong("PORTALID", portalId);
        boolean savedSelfSignUp = pref.getBoolean("PORTALSELFSIGNUP", selfSignUp);
        String savedPortalURL = pref.getString("PORTALURL", portalURL);
        String savedMobileAppId = pref.getString("MOBILEAPPID", mobileAppId);
        String savedApplicationId = pref.getString("PORTALAPPLICATIONID", applicationId);
        String savedSubDomain = pref.getString("PORTALSUBDOMAIN", subDomain);
        // Saved details are considered only when shared-by, link name and mobile app id are all
        // non-empty, whether they were stored or came from the file defaults.
        if(!savedPortalSharedBy.isEmpty() && !savedPortalAppLinkName.isEmpty() && !savedMobileAppId.isEmpty()) {
            // Saved portal details are used unless a signed-out user has a mobile app id from the file
            if(ZOHOUser.isUserLoggedIn() || mobileAppId == null || mobileAppId.isEmpty()) {
                mobileAppId = savedMobileAppId;
                portalAppLinkName = savedPortalAppLinkName;
                applicationId = savedApplicationId;
                portalSharedBy = savedPortalSharedBy;
                portalAppDisplayName = savedPortalAppDisplayName;
                portalId = savedPortalId;
                selfSignUp = savedSelfSignUp;
                portalURL = savedPortalURL;
                subDomain = savedSubDomain;
            }
            // Region flags and client credentials are restored only for a logged-in user;
            // otherwise they stay false and null.
            if(ZOHOUser.isUserLoggedIn()) {
                isEUDomain = pref.getBoolean("ISEUDOMAIN", false);
                isCNDomain = pref.getBoolean("ISCNDOMAIN", false);
                clientId = pref.getString("Client_ID", null);
                clientSecret = pref.getString("Client_Secret", null);
            }
        }

        SharedPreferences.Editor prefEditor = null;

        // Saved portal URL requirements apply only when there is a mobile app id. Without one, the
        // file is deleted. With one, its first three lines set prefix, accounts domain and portal
        // domain, and a file with fewer lines is ignored.
        List<String> savedURLRequirements = loadURLRequirementsForPortal(context);
        if(savedURLRequirements != null) {
            if(mobileAppId.isEmpty()) {
                new File(context.getFilesDir(), "urlRequirementsForPortal.txt").delete();
            } else if (savedURLRequirements.size() >= 3){
                ZOHOCreator.setPrefix(savedURLRequirements.get(0));
                ZOHOCreator.setDefaultAccountsDomain(savedURLRequirements.get(1));
                ZOHOCreator.setPortalDomain(savedURLRequirements.get(2));
            }
        }
        // EU wins over CN when both are stored, and either one overrides the saved requirements
        // file.
        if(isEUDomain) {
            ZOHOCreator.setPortalDomain("creator.zoho.eu");
            ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.eu");
        } else if(isCNDomain) {
            ZOHOCreator.setPortalDomain("creator.zoho.com.cn");
            ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.com.cn");
        }
        // The resolved mobile app id is stored even when empty, so the next launch's saved-details
        // check sees it.
        prefEditor = pref.edit();
        prefEditor.putString("MOBILEAPPID", mobileAppId);
        prefEditor.commit();

        // An id with the local prefix forces the local hosts, overriding the EU or CN choice above
        // because it runs later.
        if(mobileAppId != null && mobileAppId.startsWith("zohocreator_local:")) {
            ZOHOCreator.setPortalDomain("creator.localzoho.com");
            ZOHOCreator.setDefaultAccountsDomain("accounts.localzoho.com");
        }
        ZOHOCreator.setPortalSharedBy(portalSharedBy);
        ZOHOCreator.setPortalAppLinkName(portalAppLinkName);
        ZOHOCreator.setPortalAppDisplayName(portalAppDisplayName);
        ZOHOCreator.setPortalId(portalId);
        ZOHOCreator.setPortalUrl(portalURL);
        ZOHOCreator.setPortalselfSignUp(selfSignUp);
        ZOHOCreator.setPortalSubDomian(subDomain);
        ZOHOCreator.setPortalApplicationId(applicationId);
        // Besides the resolved fields, ZCPortal carries display settings that come only from the
        // file or the defaults, never from saved preferences.
        ZCPortal zcPortal = new ZCPortal(mobileAppId, portalId, portalURL, portalSharedBy, portalAppLinkName, subDomain, applicationId, selfSignUp, portalAppDisplayName);
        zcPortal.setScreenBgColor(screenBgColor);
        zcPortal.setAppDisplayNameHaveToShowBelowIcon(isAppDisplayNameHaveToShowBelowIcon);
        zcPortal.setTextToShownInHeader(textToShownInHeader);
        zcPortal.setAppIconBgColorSameAsPortalBgColor(isAppIconBgColorSameAsPortalBgColor);
        zcPortal.setHeaderTextSize(headerTextSize);
        zcPortal.setCNDomain(isCNDomain);
        zcPortal.setEUDomain(isEUDomain);
        zcPortal.setClientIDAndClientSecret(clientId, clientSecret);
        ZOHOCreator.setZCPortal(zcPortal);
    }

    /**
     * Keeps an application that is already chosen; only when link name, owner and display name are
     * all null does it take them from the properties. If any of the three is still null
     * afterwards, no current application is set and the build is recorded as not individual.
     */
    private static void readAndSetIndividualAppDetails(Context context, Properties properties) {
        String appLinkName = ZOHOCreator.getAppLinkName();
        String appOwnerName = ZOHOCreator.getAppOwner();
        String appDispalyName = ZOHOCreator.getAppDisplayName();

        if(appLinkName == null && appOwnerName == null && appDispalyName == null) {
            appLinkName = properties.getProperty("ApplicationName");
            appOwnerName = properties.getProperty("ApplicationOwner");
            appDispalyName = properties.getProperty("ApplicationDisplayName");

            ZOHOCreator.setAppDisplayName(appDispalyName);
            ZOHOCreator.setAppLinkName(appLinkName);
            ZOHOCreator.setAppOwner(appOwnerName);

        }

        boolean isIndividualApp = false;
        if(appLinkName != null && appOwnerName != null && appDispalyName != null) {
            ZOHOCreator.setCurrentApplication(appOwnerName, appDispalyName, appLinkName);
            isIndividualApp = true;
        }

        // Written on every call, so a missing property resets the stored flag to false.
        SharedPreferences orgPref = context.getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor orgEditor = orgPref.edit();
        orgEditor.putBoolean("IS_INDIVIDUAL_APP_CREATOR_APP", isIndividualApp);
        orgEditor.commit();

    }

    private static void readAndSetValuesForOnPremise(Context context) {
        SharedPreferences pref = context.getSharedPreferences("CreatorOnPremise", Context.MODE_PRIVATE);
        String accountsUrl = pref.getString("Accounts_URL", null),
                clientId = pref.getString("Client_ID", null),
                clientSecret = pref.getString("Client_Secret", null),
                creatorUrl = pref.getString("Creator_URL", null),
                prefix = pref.getString("Prefix", null);

        if(accountsUrl != null && creatorUrl != null && clientId != null && clientSecret != null) {

            String accountsDomain = accountsUrl;
            if(accountsUrl.contains("://")) {
                // indexOf finds the first "://", so only the leading scheme is removed; any port
                // or path after it stays.
                int startIndex = accountsUrl.indexOf("://");
                accountsDomain = accountsUrl.substring(startIndex + 3);
            }

            String creatorDomain = creatorUrl;
            if(creatorUrl.contains("://")) {
                int startIndex = creatorUrl.indexOf("://");
                creatorDomain = creatorUrl.substring(startIndex + 3);
            }
            ZOHOCreator.setDefaultAccountsDomain(accountsDomain);
            ZOHOCreator.setDefaultCreatorDomain(creatorDomain);

            // A missing or empty saved prefix keeps the prefix chosen earlier.
            if(prefix != null && !prefix.isEmpty()) {
                ZOHOCreator.setPrefix(prefix);
            }
            CreatorOAuthInfo creatorOAuthInfo = new CreatorOAuthInfo(accountsUrl, clientId, clientSecret);
            CreatorOAuthUtil.INSTANCE.initWithBaseURL(context, creatorOAuthInfo);
        }

        if(creatorUrl != null && !creatorUrl.isEmpty()) {
            if(ZOHOUser.isUserLoggedIn()) {
                SharedPreferences creatorAppPref = context.getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE);
                boolean isAllowAllCerAllowed = creatorAppPref.getBoolean("ALLOW_ALL_SSL_CERTIFICATE", false);
                if(isAllowAllCerAllowed) {
                    if(!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory)) {
                        try {
                            HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("ZC App Config", e.getMessage());
                        } catch (KeyManagementException e) {
                            Log.e("ZC App Config", e.getMessage());
                        }
                    }
                    ((CustomSocketFactory) HttpsURLConnection.getDefaultSSLSocketFactory()).allowAllCertificate(context, null);
                }
            }
        }
    }

    /**
     * Checks only that the file exists; an existing empty file makes loadURLRequirementsForPortal
     * return an empty list.
     */
    public static boolean isPortalURLRequirementsFileExists(Context context) {
        File file = new File(context.getFilesDir(), "urlRequirementsForPortal.txt");
        return file.exists();
    }

    /**
     * Returns the file's lines in order, one entry per line. It returns null when the file is
     * absent or reading fails, and an empty list for an empty file.
     */
    public static List<String> loadURLRequirementsForPortal(Context context) {
        File folder = context.getFilesDir();
        File file = new File(folder + File.separator + "urlRequirementsForPortal.txt");
        if(!file.exists()) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String requirement;
            List<String> urlRequirementList = new ArrayList<>();

            while ((requirement = br.readLine()) != null) {
                urlRequirementList.add(requirement);
            }
            br.close();

            return urlRequirementList;
        } catch (FileNotFoundException e) {
            Log.e("ZC App Configuration", "Load Url Requirement Failed - Portal: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers cannot tell a read failure from a missing
        // file.
        return null;
    }
}
