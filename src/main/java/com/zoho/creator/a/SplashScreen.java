/*
 * Runs the launch screen: doInBackground resolves the signed-in user, portal settings and the
 * current application's sections into instance fields, and onPostExecute reads those fields to
 * start the next activity or to show a sign-in, web login or error view, so it relies on
 * doInBackground having run first. Work splits into three paths: an individual app, a customer
 * portal (isCustomerPortal), and the general app. Portal failures land in
 * actionsMustbeDoneAfterBackgroundTaskFailure, whose retry starts a new ZCAsyncTask, and the OAuth
 * callbacks also restart a ZCAsyncTask once a token arrives. Package-visible static helpers cover
 * the daily user-fetch throttle, the rooted-device check and dialog, OAuth error dialogs, old-user
 * data removal and multi-window usage reporting.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCPortal;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCAPI;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SplashScreen extends ZCBaseActivity implements ZCTaskInvoker{	
	
	/**
	 * Target of the non-portal launch in onPostExecute; doInBackground sets it to the login screen
	 * or to a dashboard class.
	 */
	private Class nextActivityClass;
	private CustomProgressBar portalProgressBar;
	private ProximaNovaTextView portalErrorTextView;
	/**
	 * Layout id supplied through setProgressBarId; onPostExecute looks it up to dismiss the portal
	 * progress view.
	 */
	private int progressBarId;
	private int reloadPageId;
	/**
	 * Set when the portal section fetch fails with exception type 1 and no authtoken; forwarded to
	 * the next screen as IS_PORTAL_SECTION_LIST_FETCH_NEEDED.
	 */
	private boolean isNetworkErrorOccurredInPortalSectionListFetch;
	/**
	 * Read only in handleSignInLayoutOrientaion: under the complete OAuth flow in portrait, false
	 * gives the button container a 50dp bottom margin, true gives 35dp.
	 */
	private boolean isFromChineseUser=false;
	/**
	 * Chooses the customer-portal branch in both doInBackground and onPostExecute.
	 */
	private boolean isCustomerPortal = false;
	private RelativeLayout splashWebViewLayout;
	private WebView wvLoginPage;
	private boolean hideCroutonIfCroutonEnabledInPortal = false;
	private boolean isIndividualPortalLayoutChanged = false;
	private boolean isPortalLoginFirstLayoutLayoutChanged = false;
	private List<String> portalURLSuggestions = null;
	private List<String> tempPortalURLSuggestions = null;
	/**
	 * Portal identifier or URL passed to getPortalDetails; its host markers and local prefix pick
	 * the server region before lookup.
	 */
	private String portalAppId;
	/**
	 * Holds Client_ID and Client_Secret, which onPostExecute saves to the CUSTOMERPORTAL
	 * preferences and applies to the current ZCPortal.
	 */
	private HashMap<String, String> portalOAuthDetails;
	private boolean isPortalDetailsFromFile;
	private boolean isCustomizedPortalApp;
	/**
	 * Background for the portal login layout; parsed with Color.parseColor, and a value that fails
	 * to parse is ignored, leaving the background unchanged.
	 */
	private String portalScreenBgColorCode = "#FFFFFF";
	private String signInUrl;
	
	/**
	 * Result of the portal lookup; onPostExecute treats a "status" of "error" as failure and shows
	 * "message". Every path through the portal branch of doInBackground assigns it.
	 */
	private HashMap<String,String> respHashMap ;

	private boolean selfSignUp = false;
	private String dclbd;
	/**
	 * When non-null, doInBackground logs in directly with this token together with dclPfx, dclbd
	 * and isPfx.
	 */
	private String authtoken; 
	private String dclPfx;
	private String isPfx;
	/**
	 * Message of a type-5 ZCException, passed on as ERROR_MESSAGE_INDIVIDUAL_APP so the next
	 * screen can show it while its section list is empty.
	 */
	private String errorMessageForIndividualApp;
	 
	private ProximaNovaTextView loginTextView;
	/**
	 * Set with a type-11 exception under the bookings service; forwarded so the login screen knows
	 * the account error occurred.
	 */
	private boolean isBookingsAccountErrorOccurred = false;
	/**
	 * Latest navigation task, kept so onBackPressed and onDestroy can cancel it.
	 */
	private ZCAsyncTask navTask;

	private LinearLayout signIncontainer;
	private LinearLayout signin_google_btn_layout;
	private ProximaNovaTextView signin_zoho_btn;
	private ProximaNovaTextView signin_baihui_btn;
	private ZOHOUser zohoUser;

	private boolean isShowCrouton;
	private RelativeLayout progressbarLayout;

	/**
	 * Extras that, when DEEPLINKING_LOAD_SCREEN_SEPERATELY is true, make the portal launch open
	 * one component instead of the dashboard.
	 */
	private Bundle deeplinkingBundle;

	/**
	 * Bookings exception from doInBackground that is passed to the next screen as
	 * Bookings_Exception; reset to null before each bookings attempt.
	 */
	private ZCException zcException;

	/**
	 * isFixedFontScale is set before super.onCreate so it is already in place while the base class
	 * creates the activity; the two global flags mark the app as started and its memory as intact.
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		isFixedFontScale=true;
		super.onCreate(savedInstanceState);
		ZOHOCreator.setIsAppMemoryNotCleared(true);
		MobileUtil.setAppStarted(true);
	}

	/**
	 * Runs the three launch paths and leaves their results in fields for onPostExecute; a
	 * ZCException not handled case by case is rethrown to the caller.
	 */
	@Override
	public void doInBackground() throws ZCException,CloneNotSupportedException{

		// Passing false means usage is reported only after the three-week interval has elapsed.
		checkAndNotifyMultiWindowModePref(this,false);

		if(MobileUtil.isIndividualMobileCreatorApp(getContext()))
		{
			// The user comes from the network at most once per calendar day; otherwise the stored
			// user is used.
			zohoUser = getZohoUserObjectFromNetworkIfRequired(ZOHOCreator.oAuthImplementationEnabled);

			// The login screen is the default; a found user or an existing OAuth session switches
			// to the dashboard.
			nextActivityClass = ZohoCreatorLogin.class;
			if(zohoUser != null || CreatorOAuthUtil.INSTANCE.isUserSignedIn(this)) {
			
			nextActivityClass = ApplicationDashBoardActivity.class;
			MobileUtil.doInitialWork(this);
				try {
					zcException = null;
				// The bookings service replaces the current application with its own details
				// before sections are loaded.
				if(MobileUtil.isBookingsService()) {
					ZOHOCreator.setCurrentApplication(ZOHOCreator.getAppDetailsForBookingsService());
				}

					// A language stored for this application is applied before the section fetch
					// so the fetched data uses it.
					String language = MobileUtil.getUserSelectedLanguageFromSharedPreferences(this, ZOHOCreator.getCurrentApplication());
					if (language != null) {
						ZOHOCreator.setSelectedLanguageForApplication(ZOHOCreator.getCurrentApplication().getAppOwner(), ZOHOCreator.getCurrentApplication().getAppLinkName(), language);
					}

					// Loads the application's sections, online only when the network is available.
					ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), MobileUtil.isNetworkAvailable(getContext()));
				} catch (ZCException e) {
					// Bookings errors are sorted by type: 11 sends the user to login with the
					// error flag, 2 keeps the exception for the next screen, 5 keeps its message
					// and sets an empty section list, and anything else is rethrown. Each handled
					// case returns at once.
					if (MobileUtil.isBookingsService()) {
						if (e.getType() == 11) {
							zcException = e;
							nextActivityClass = ZohoCreatorLogin.class;
							isBookingsAccountErrorOccurred = true;
						} else if (e.getType() == 2) {
							zcException = e;
						} else if (e.getType() == 5) {
							errorMessageForIndividualApp = e.getMessage();
							ZOHOCreator.setCurrentSectionList(new ArrayList<ZCSection>()); 
						} else {
							throw e;
						}
						return;
					}
					// Outside the bookings service only type 5 is tolerated, leaving an empty
					// section list; every other type is rethrown.
					if (e.getType() == 5) {
						errorMessageForIndividualApp = e.getMessage();
						ZOHOCreator.setCurrentSectionList(new ArrayList<ZCSection>()); 
					} else {
						throw e;
					}
				}
			}
		}
		else if(isCustomerPortal)
		{
		// Becomes true when the portal was set up from the requirements file; the method then
		// returns after the user block and skips the URL-based lookup.
		boolean isPortalFetched = false;
			// The file path is used only when the file exists and no portal owner is known yet.
			if(ZCAppConfiguration.isPortalURLRequirementsFileExists(this) && (ZOHOCreator.getPortalSharedBy() == null || ZOHOCreator.getPortalSharedBy().isEmpty())) {
			respHashMap = ZOHOCreator.getPortalDetails(portalAppId);
			// A portal URL from the lookup becomes the default creator domain for later requests.
			if(ZOHOCreator.getPortalUrl() != null && ZOHOCreator.getPortalUrl().length()>0) {
				ZOHOCreator.setDefaultCreatorDomain(ZOHOCreator.getPortalUrl());
			}
			// forceRefresh drops the daily timestamp, so details are fetched again if a user is
			// logged in and a ZCPortal exists.
			fetchPortalDetailsFromNetworkIfRequired(true);
			isPortalFetched = true;
			if(ZOHOCreator.getPortalAppLinkName() != null && ZOHOCreator.getPortalAppLinkName().length() > 0 && ZOHOCreator.getPortalSharedBy() != null && ZOHOCreator.getPortalSharedBy().length() > 0) {
				ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(),ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
			}
			else {
				// Without an app link name and owner the portal can't be opened, so stored login
				// data and the AUTHGEN flag are cleared.
				SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
				preferences.edit().clear().commit(); // No need to retain user info in Login preferences
				preferences = getSharedPreferences("CUSTOMERPORTAL", Activity.MODE_PRIVATE); // No I18N
				preferences.edit().remove("AUTHGEN").commit(); //No I18N
			}
			}
			
		// This local hides the zohoUser field, so the portal branch leaves the field unchanged;
		// onPostExecute fetches the user again on the portal path.
		ZOHOUser zohoUser = null;
		// Direct-token path: the current application is aligned with the portal app before logging
		// in with the supplied token parts.
		if(authtoken != null && authtoken.length() >= 0)
		{
		ZCApplication application = ZOHOCreator.getCurrentApplication();
			// The current application is replaced only when missing or when its link name differs
			// from the portal's, and only if the portal's link name and owner are both non-empty.
			if(application == null || application.getAppLinkName() == null || !application.getAppLinkName().equals(ZOHOCreator.getPortalAppLinkName())) {
				if((ZOHOCreator.getPortalAppLinkName() != null && ZOHOCreator.getPortalAppLinkName().length()>0) && (ZOHOCreator.getPortalSharedBy() != null && ZOHOCreator.getPortalSharedBy().length()>0)) {
					ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(),ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
				}
			}
			ZOHOCreator.login(authtoken, true, dclPfx, dclbd, isPfx);
			SharedPreferences preferences = getSharedPreferences("CUSTOMERPORTAL", Activity.MODE_PRIVATE);
			// The earlier portal-login success flag is removed, since this login used a supplied
			// token rather than the web page.
			preferences.edit().remove("IS_LOGIN_SUCCESS_IN_PORTAL").apply();

			// After login the portal details are refreshed regardless of the daily throttle.
			fetchPortalDetailsFromNetworkIfRequired(true);

			ZCreatorApplication.delegate.registerNotification();
				try {
					// Failures are printed and swallowed, leaving zohoUser null, which skips the
					// section load below.
					zohoUser = ZOHOCreator.getZohoUser(false);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
		else{
			// Without a token the portal refresh obeys the daily throttle.
			fetchPortalDetailsFromNetworkIfRequired(false);
				try {
					zohoUser = getZohoUserObjectFromNetworkIfRequired(ZOHOCreator.oAuthImplementationEnabled);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
			// Everything below needs a user: notification registration, language, sections and the
			// referral code.
			if (zohoUser != null) {
			// Registration is requested again when no device id is stored, or when an id exists
			// but fcmRegistered is false; the token path already registered above.
			if(authtoken == null || authtoken.length() == 0) {
				SharedPreferences preferences = getSharedPreferences("Login",MODE_PRIVATE); // No I18N
				String deviceRegistrationId = preferences.getString("notificationReg",null); // No I18N
				if(deviceRegistrationId != null && !preferences.getBoolean("fcmRegistered", false)) {
					deviceRegistrationId = null;
				}
				if(deviceRegistrationId == null) {
					ZCreatorApplication.delegate.registerNotification();
					}
				}
				// The portal app becomes the current application only if none is set and both link
				// name and owner are non-empty.
				if (ZOHOCreator.getCurrentApplication() == null && ZOHOCreator.getPortalAppLinkName() != null && ZOHOCreator.getPortalAppLinkName().length() > 0 && ZOHOCreator.getPortalSharedBy() != null && ZOHOCreator.getPortalSharedBy().length() > 0) {
					ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(), ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
				}
			ZCApplication application = ZOHOCreator.getCurrentApplication();
				String language = MobileUtil.getUserSelectedLanguageFromSharedPreferences(this, application);
				if (language != null) {
					ZOHOCreator.setSelectedLanguageForApplication(application.getAppOwner(), application.getAppLinkName(), language);
				}
				List<ZCSection> sectionList;
					try {
						sectionList = ZOHOCreator.getSelectedApplicationDetails(application, MobileUtil.isNetworkAvailable(this));
					} catch (ZCException ex) {
						// Type 1 without a token flags the section list for a later fetch, type 5
						// keeps its message, and other types are rethrown; both handled cases
						// continue with an empty list.
						if (ex.getType() == 1 && (authtoken == null || authtoken.length() <= 0)) {
							isNetworkErrorOccurredInPortalSectionListFetch = true;
						} else if (ex.getType() == 5) {
							errorMessageForIndividualApp = ex.getMessage();
						} else {
							throw ex;
						}
						sectionList = new ArrayList<ZCSection>();
						ZOHOCreator.setCurrentSectionList(sectionList);
					}
				// Online, the fetched sections stay current; offline, the list returned by the
				// component offline work replaces them.
				boolean isComponentsDoneOfflineWork = MobileUtil.isNetworkAvailable(this);
				List<ZCSection> offlineSectionList = MobileUtil.doWorkOnComponentsForOfflineAndReturnSectionList(isComponentsDoneOfflineWork, application, sectionList);
				if(!isComponentsDoneOfflineWork) {
					ZOHOCreator.setCurrentSectionList(offlineSectionList);
				}
				AppInviteUtil.applyReferralCodeIfExists(this);
			}
			
		
		
		// The requirements-file path already filled respHashMap, so the URL lookup below is
		// skipped.
		if(   isPortalFetched == true ){
			return;
		}
			// Starts empty, so with a signed-in user or no portalAppId onPostExecute sees no
			// "status" key.
			respHashMap = new HashMap<String,String>();
			// The lookup runs only when no user can be obtained and portalAppId is non-empty.
			if (ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(this)) == null && portalAppId !=null && portalAppId.length()>0) {
			// Host markers in portalAppId select the IN, EU or CN region for both portal and
			// accounts domains before the lookup.
			if(portalAppId.contains(".zohocreatorportal.in") || portalAppId.contains(".zohocreator.in/")) {
				ZOHOCreator.setPortalDomain("creator.zoho.in");
				ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.in");
			}
			else if(portalAppId.contains(".zohocreator.eu/") || portalAppId.contains(".zohocreatorportal.eu")) { //EU
				ZOHOCreator.setPortalDomain("creator.zoho.eu");
				ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.eu");
			}
			else if(portalAppId.contains(".zohocreator.com.cn/") || portalAppId.contains(".zohocreatorportal.com.cn")) { //China .cn Domain Urls Support
				ZOHOCreator.setPortalDomain("creator.zoho.com.cn");
				ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.com.cn");
			}
			else if(ZOHOCreator.getPortalDomain().endsWith(".eu") || ZOHOCreator.getPortalDomain().endsWith("com.cn") || ZOHOCreator.getPortalDomain().endsWith(".in")) {//In case of short url (.eu,.in,.cn) are present we had to reset to .com domain
				if(ZCAppConfiguration.initialPortalDomainURL == null) {
				ZOHOCreator.setPortalDomain("creator.zoho.com");
					ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.com");
				}
			}
			// Added Support for local dc
			if(portalAppId.startsWith("zohocreator_local:") && portalAppId.length()>"zohocreator_local:".length()) { // No I18N
				ZOHOCreator.setPortalDomain("creator.localzoho.com");
				ZOHOCreator.setDefaultAccountsDomain("accounts.localzoho.com");
				respHashMap = ZOHOCreator.getPortalDetails(portalAppId.substring("zohocreator_local:".length()));
			}
			else {
				respHashMap = ZOHOCreator.getPortalDetails(portalAppId);
			}
			// A bare id (no host markers and no /portal/ path) that failed is retried against EU,
			// then IN, then CN. Each retry runs only while the stored message is still the
			// invalid-id text, and a response is adopted only if it has a "status" key. The portal
			// and accounts domains stay at the last region tried.
			if(!portalAppId.contains(".zohocreator.") && !portalAppId.contains(".zohocreatorportal.") && !portalAppId.contains("/portal/") && respHashMap.containsKey("status") && respHashMap.get("status").equals("error")) { // No I18N
				//Retry portalAppId for ZOHO.EU domain while get 'Portal Id is not valid.' error
				if("Portal Id or Domain Name is not valid.".equals(respHashMap.get("message"))){ //No I18N
					ZOHOCreator.setPortalDomain("creator.zoho.eu");
					ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.eu");
					HashMap<String, String> respData = ZOHOCreator.getPortalDetails(portalAppId);
					if(respData.containsKey("status")) // EU portal app url get error status so dont consider else url is valid
					{
						respHashMap = respData;
					}
				}
				if("Portal Id or Domain Name is not valid.".equals(respHashMap.get("message"))){ //No I18N
					ZOHOCreator.setPortalDomain("creator.zoho.in");
					ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.in");
					HashMap<String, String> respData = ZOHOCreator.getPortalDetails(portalAppId);
					if(respData.containsKey("status")) // IN portal app url get error status so dont consider else url is valid
					{
						respHashMap = respData;
					}
				}
				if("Portal Id or Domain Name is not valid.".equals(respHashMap.get("message"))){ //No I18N
					ZOHOCreator.setPortalDomain("creator.zoho.com.cn");
					ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.com.cn");
					HashMap<String, String> respData = ZOHOCreator.getPortalDetails(portalAppId);
					if(respData.containsKey("status")) // CN portal app url get error status so dont consider else url is valid
					{
						respHashMap = respData;
					}
				}
			}
			if(ZOHOCreator.oAuthImplementationEnabled && portalOAuthDetails == null) {
				portalOAuthDetails = null;
			}
			// A URL returned by the lookup becomes the default creator domain.
			if(ZOHOCreator.getPortalUrl() != null && ZOHOCreator.getPortalUrl().length()>0) {
				ZOHOCreator.setDefaultCreatorDomain(ZOHOCreator.getPortalUrl());
			}
			}
		}else{
			// Marks the general-app launch as coming from the splash screen before the user fetch.
			MobileUtil.setIsFromSplash(true);
			boolean isPortalFetched = false;
			// Without OAuth the stored credentials are cleared before fetching the user. Type 10
			// leaves the user null; type 2 substitutes an empty ZOHOUser and sets isPortalFetched
			// so doInitialWork is skipped; any other type is rethrown.
			if(!ZOHOCreator.oAuthImplementationEnabled) {
				zohoUser = null;
				try {
				ZOHOUser.setUserCredentialNull();
					zohoUser = getZohoUserObjectFromNetworkIfRequired(false);
				} catch (ZCException zcException) {
					if(zcException.getType() == 10) {
						zohoUser = null;
					}
					if(zcException.getType() == 2) {
						isPortalFetched = true;
						zohoUser = new ZOHOUser();
					}
					else if(zcException.getType() != 10) {
						throw zcException;
					}
				}
			} else {
				// With OAuth the user is fetched only for an existing session, and types 2 and 10
				// are swallowed, leaving zohoUser null.
				if(CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
				try {
					zohoUser = getZohoUserObjectFromNetworkIfRequired(true);
				} catch (ZCException e) {
					if(e.getType() == 2 || e.getType() == 10) {
						//Have to fix it for offline mode
					}
					else {
						throw e;
					}
				}
				} else if(ZOHOCreator.getCreatorServerDomain().equals("creator.localzoho.com")) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The flags checked here are written by the logout task in
			// showAccountChooserForCreatorApp. Old data is removed when the new user's first email
			// differs from the stored name, or when no name was stored; both flags are then
			// cleared so the check runs once.
			if (MobileUtil.IS_COMPLETE_OAUTH_FLOW) {
				// After an invalid ticket logout, old data is cleared if a different user signs in.
				SharedPreferences loginPreferences = getSharedPreferences("LoginPreferences", MODE_PRIVATE); // No I18N
				if (zohoUser != null && loginPreferences.getBoolean("IS_INVALID_TICKET_LOGOUT", false)) {
					String currentUsername = null;
					if (zohoUser.getEmailAddresses() != null && zohoUser.getEmailAddresses().size() > 0) {
						currentUsername = zohoUser.getEmailAddresses().get(0);
					}
					String prevUsername = loginPreferences.getString("PREVIOUS_LOGIN_USER_NAME", null); // No I18N
					if (prevUsername != null && !prevUsername.isEmpty()) {
						if (!prevUsername.equals(currentUsername)) {
							removeOldUserData(this);
						}
					} else {
						removeOldUserData(this);
					}
					SharedPreferences.Editor editor = loginPreferences.edit();
					editor.remove("IS_INVALID_TICKET_LOGOUT"); // No I18N
					editor.remove("PREVIOUS_LOGIN_USER_NAME"); // No I18N
					editor.apply();
				}
			}
			// The dashboard is the default. Login is chosen only without OAuth, with no user, and
			// with Google sign-in disabled or without a session; for example, a null user with
			// Google sign-in enabled but a live OAuth session still goes to the dashboard.
			nextActivityClass = ZohoCreatorDashBoardActivity.class;
			if (zohoUser == null && !ZOHOCreator.oAuthImplementationEnabled && (!MobileUtil.IS_SIGN_IN_WITH_GOOGLE_ENABLED || (MobileUtil.IS_SIGN_IN_WITH_GOOGLE_ENABLED && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext()) && zohoUser==null))) {
						nextActivityClass = ZohoCreatorLogin.class;
			} else if (!isPortalFetched) {
			// Initial work is skipped when the type-2 case substituted an empty user.
			MobileUtil.doInitialWork(this);
			}
			// A CN-domain user triggers one analytics event; the stored flag keeps it from
			// repeating on later launches.
			if(zohoUser != null && ZOHOCreator.getCreatorServerDomain() != null && ZOHOCreator.getCreatorServerDomain().equalsIgnoreCase("creator.zoho.com.cn")) { //China Domain
				SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE); // No I18N
				if(!sharedPreferences.getBoolean("IS_CHINEASE_SERVER_USER_NOTIFIED_TO_JANALYTICS",false)){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "China User"); // No I18N
					editor.putBoolean("IS_CHINEASE_SERVER_USER_NOTIFIED_TO_JANALYTICS", true);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Uses the results of doInBackground. The portal path shows errors, starts the portal
	 * dashboard, or opens an OAuth or web login; the other path shows the account chooser or
	 * sign-in buttons, or starts nextActivityClass.
	 */
	public void onPostExecute() {
		MobileUtil.setIsFromSplash(true);
		Intent intent = null;
		if(isCustomerPortal == true)
		{
			portalErrorTextView.setVisibility(View.GONE);
			if(isCustomizedPortalApp == true){
				((RelativeLayout)findViewById(R.id.customerPortal_ProgressBar_For_User_Not_Login_Flow)).setVisibility(View.INVISIBLE);
			}
			MobileUtil.setShowLoading(true);
			// The bar jumps to full; when it reaches its maximum the listener removes itself and
			// resets the bar to zero, so the reset happens once.
			portalProgressBar.setProgress(100);
			portalProgressBar.setOnMaxReachedListener(new CustomProgressBar.OnMaxReachedListener() {
				public void onMaxReached(View view) {
					portalProgressBar.setOnMaxReachedListener(null);
					portalProgressBar.setProgress(0);
				}
			});
			ZOHOUser zohoUser = null;
			// A failed lookup shows its message, then wipes stored portal data, cookies and the
			// web page so a retry starts clean.
			if (this.respHashMap.containsKey("status") && this.respHashMap.get("status").equals( "error")) { // No I18N
				if(isCustomizedPortalApp == true && isIndividualPortalLayoutChanged == false){
					isIndividualPortalLayoutChanged = true;
					changeLoginLayoutForIndividualPortalApp();
				}
				portalErrorTextView.setVisibility(View.VISIBLE);
				if(respHashMap.containsKey("message")){ //No I18N
					// The invalid-id message is replaced by the localized string; any other server
					// message is shown as is.
					if(((String)respHashMap.get("message")).equals("Portal Id or Domain Name is not valid.")){ //No I18N
						portalErrorTextView.setText(getString(R.string.customerportal_errormessage_invalidportal));
					}
					else{
						portalErrorTextView.setText((String)respHashMap.get("message")); //No I18N
					}
				}
				else{
					portalErrorTextView.setText(getString(R.string.customerportal_errormessage_invalidportal));
				}
				clearCustomerPortalStoredData();
				clearWebViewCookies();
				wvLoginPage.loadUrl("");
			}
			else if(ZOHOCreator.getPortalSharedBy() != null && ZOHOCreator.getPortalSharedBy().length()>0 && ZOHOCreator.getPortalUrl() != null && ZOHOCreator.getPortalUrl().length()>0 && ZOHOCreator.getPortalAppLinkName()!=null && ZOHOCreator.getPortalAppLinkName().length()>0 && ZOHOCreator.getPortalID() != 0) {
				try {
					// Fetches the user from the network; errors are printed and the user stays
					// null, which leads to the login flow.
					zohoUser = ZOHOCreator.getZohoUser(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.zohoUser = zohoUser;
				// These keys are the stored portal settings; clearCustomerPortalStoredData empties
				// the same keys.
				SharedPreferences preferences = getSharedPreferences("CUSTOMERPORTAL", 0); //No I18N
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("PORTALSHAREDBY", ZOHOCreator.getPortalSharedBy());
				editor.putString("PORTALURL", ZOHOCreator.getPortalUrl());
				editor.putString("PORTALAPPLINKNAME", ZOHOCreator.getPortalAppLinkName());
				editor.putString("PORTALAPPDISPLAYNAME", ZOHOCreator.getPortalAppDisplayName());
				editor.putLong("PORTALID", ZOHOCreator.getPortalID());
				editor.putBoolean("PORTALSELFSIGNUP", ZOHOCreator.getPortalselfSignUp());
				editor.putString("PORTALAPPLICATIONID", ZOHOCreator.getPortalApplicationId());
				editor.putString("PORTALSUBDOMAIN", ZOHOCreator.getPortalSubDomian());
				if(portalOAuthDetails != null && portalOAuthDetails.get("Client_ID")!=null) {
					editor.putString("Client_ID", portalOAuthDetails.get("Client_ID"));
					editor.putString("Client_Secret", portalOAuthDetails.get("Client_Secret"));
				}
				// The region is read from the accounts domain, with EU tested before CN; when
				// neither matches, both flags are stored as false.
				boolean isEUDomain = false;
				boolean isCNDomain = false;
				if(ZOHOCreator.getDefaultAccountsDomain().contains("accounts.zoho.eu")) { //EU Support Added for Customer Portal
					isEUDomain = true;
					editor.putBoolean("ISEUDOMAIN", true);
				}
				else if(ZOHOCreator.getDefaultAccountsDomain().contains("accounts.zoho.com.cn")) { //China Domain
					isCNDomain = true;
					editor.putBoolean("ISCNDOMAIN", true);
				}
				else {
					editor.putBoolean("ISEUDOMAIN", false);
					editor.putBoolean("ISCNDOMAIN", false);
				}
				editor.commit();
				// A ZCPortal is built here only for a portal entered by URL, not for a customized
				// or file-based one.
				if(!isCustomizedPortalApp && !isPortalDetailsFromFile) { // Individual Portal App URL
					ZCPortal zcPortal = new ZCPortal(this.portalAppId,ZOHOCreator.getPortalID(),ZOHOCreator.getPortalUrl(),ZOHOCreator.getPortalSharedBy(),ZOHOCreator.getPortalAppLinkName(), ZOHOCreator.getPortalSubDomian(),ZOHOCreator.getPortalApplicationId(),this.selfSignUp, ZOHOCreator.getPortalAppDisplayName());
					zcPortal.setScreenBgColor(portalScreenBgColorCode);
					zcPortal.setCNDomain(isCNDomain);
					zcPortal.setEUDomain(isEUDomain);
					ZOHOCreator.setZCPortal(zcPortal);
				}
				if(this.portalOAuthDetails != null) {
					ZOHOCreator.getZCPortal().setClientIDAndClientSecret(this.portalOAuthDetails.get("Client_ID"), this.portalOAuthDetails.get("Client_Secret"));
				}
				this.selfSignUp = ZOHOCreator.getPortalselfSignUp();
				ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
				// The portal app is set as current when the user or the current application is
				// missing, provided link name and owner are present.
				if ((zohoUser == null || currentApplication == null) && ZOHOCreator.getPortalAppLinkName() != null && ZOHOCreator.getPortalAppLinkName().length() > 0 && ZOHOCreator.getPortalSharedBy() != null && ZOHOCreator.getPortalSharedBy().length() > 0) {
					ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(), ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
				}
				MobileUtil.dismissProgressBar((RelativeLayout) findViewById(progressBarId));
					
				// A signed-in portal user marks AUTHGEN, reports the portal URL and first email
				// once, and goes to the dashboard.
				if(zohoUser != null){
					editor.putBoolean("AUTHGEN", true);
					editor.commit();
					CreatorJAnalyticsUtil.setUserInstanceOnlyIfAlreadySet(this, this.zohoUser);
					SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE); // No I18N
					if(!loginPreferences.getBoolean("IS_JANALYTICS_NOTIFIED_FOR_PORTAL_USER", false)){
						String emailAddress = "";
						if(zohoUser != null && zohoUser.getEmailAddresses().size()>0){
							emailAddress = zohoUser.getEmailAddresses().get(0);
						}
						HashMap<String, String> customEventAttributes = new HashMap<>(2);
						customEventAttributes.put("URL", ZOHOCreator.getPortalUrl());
						customEventAttributes.put("Email ID", emailAddress);
						CreatorJAnalyticsUtil.addEvent("Customer Portal", "Portal Login Url", customEventAttributes);
						loginPreferences.edit().putBoolean("IS_JANALYTICS_NOTIFIED_FOR_PORTAL_USER", true).apply();
					}
					intent = new Intent(SplashScreen.this, ApplicationDashBoardActivity.class);
					// A deep link to a single screen resolves the component by link name and
					// query. Its type chooses the activity, and load type 2 or 3 switches to the
					// detail list; if no component matches, the dashboard intent stays.
					if(deeplinkingBundle != null && deeplinkingBundle.getBoolean("DEEPLINKING_LOAD_SCREEN_SEPERATELY", false)) {

						ZCComponent component = ApplicationDashBoardActivity.getComponentFromLinkName(ZOHOCreator.getCurrentSectionList(), deeplinkingBundle.getString("DEEPLINKING_COMPONENT_LINK_NAME"), deeplinkingBundle.getString("DEEPLINKING_QUERY_STRING"));

						if(component != null) {
							intent = new Intent(SplashScreen.this, MobileUtil.chooseActivity(component.getType()));
							ZOHOCreator.setCurrentComponent(component);

							short reportLoadType = deeplinkingBundle.getShort("DEEPLINKING_REPORT_LOAD_TYPE", (short) 1);

							if(reportLoadType == 2 || reportLoadType == 3) {
								intent = new Intent(SplashScreen.this, DetailViewListActivity.class);
							}

						}
						ZCTheme.setLayoutType(1);
					}
					// The three flags start the next screen in a fresh task, so back does not
					// return to the splash screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("IS_CUSTOMER_PORTAL", isCustomerPortal);
					intent.putExtra("SELFSIGNUP", selfSignUp);
					if(getIntent().getStringExtra("REMFRAGMENT") != null){
						intent.putExtra("REMFRAGMENT", getIntent().getStringExtra("REMFRAGMENT"));
					}
					intent.putExtra("ISHTTPS", getIntent().getBooleanExtra("ISHTTPS", false));
					intent.putExtra("ISZOHOCREATOR", getIntent().getBooleanExtra("ISZOHOCREATOR", false));
					intent.putExtra("GETAUTHTOKENFROMSECTIONLIST", getIntent().getBooleanExtra("GETAUTHTOKENFROMSECTIONLIST", false));
					intent.putExtra("ISCACHED", true);
					Bundle bundle = new Bundle();						
					bundle.putParcelable("ZOHOUSER", zohoUser);
					bundle.putParcelable("ZCAPPLICATION", ZOHOCreator.getCurrentApplication());
					bundle.putBoolean("IS_PORTAL_SECTION_LIST_FETCH_NEEDED", isNetworkErrorOccurredInPortalSectionListFetch);
					intent.putExtra("ERROR_MESSAGE_INDIVIDUAL_APP", errorMessageForIndividualApp);
					intent.putExtras(bundle);
					if(deeplinkingBundle!= null) {
						intent.putExtras(deeplinkingBundle);
					}
					// A stored invitation message is shown first; the consent screen and next
					// activity follow when it is dismissed.
					showAlertDialogIfNecessaryAndStartNextActivityInPortal(intent, zohoUser);
				}
				else{
					// No user: OAuth shows the account chooser; otherwise the portal sign-in page
					// opens in the WebView.
					if(ZOHOCreator.oAuthImplementationEnabled) {
					CreatorOAuthUtil.INSTANCE.init(getApplicationContext());
					CreatorOAuthInterface.OAuthTokenCallback oAuthPortalTokenCallback = new CreatorOAuthInterface.OAuthTokenCallback() {
						
						@Override
						public void onTokenFetchInitiated() {
							// Nothing to do
						}
						
						@Override
						public void onTokenFetchComplete(Bundle bundle) {
							CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(getApplicationContext());
							// From API 23 the task starts at once only if the permission is
							// already granted; otherwise it starts from onRequestPermissionsResult
							// with request code 1.
							if (Build.VERSION.SDK_INT >= 23) {
						        boolean isPermissionGranted = AppPermissionsUtil.requestAppPermissionIfRequired(SplashScreen.this, null, 103, 1, true, false, null);
								if(isPermissionGranted)
								{
							startAsyncTaskAfterPortalLogin();
								}
							}
							else{
								startAsyncTaskAfterPortalLogin();
							}
						}
						
						@Override
						public void onTokenFetchFailed(CreatorOAuthInterface.OAuthErrorCode errorCode) {
							// Cancelling the chooser closes the screen; other errors go to
							// handleOAuthError.
							if(CreatorOAuthInterface.OAuthErrorCode.USER_CANCELLED.equals(errorCode)) { 
								finish();
							}
							else {
								handleOAuthError(SplashScreen.this, errorCode);
							}
						}
					};
					CreatorOAuthUtil.INSTANCE.presentAccountChooser(this, oAuthPortalTokenCallback, null);
					} else {
						// Cookies from an earlier session are kept only when the last portal login
						// succeeded.
						signInUrl = ZOHOCreator.getPortalLoginURL();
						if(!preferences.getBoolean("IS_LOGIN_SUCCESS_IN_PORTAL", false)) //No I18N
						{
							clearWebViewCookies();
						}
						if(isCustomizedPortalApp == true && isIndividualPortalLayoutChanged == false){
							isIndividualPortalLayoutChanged = true;
							changeLoginLayoutForIndividualPortalApp();
						}
						else{
							splashWebViewLayout.setVisibility(View.VISIBLE);
							((ScrollView)findViewById(R.id.individualCustomerPortalScrollView)).setVisibility(View.VISIBLE);
						}
						wvLoginPage.setVisibility(View.VISIBLE);
						// A customized app loads its mobile portal URL over https; others load the
						// sign-in URL from ZOHOCreator.
						if(isCustomizedPortalApp){
							wvLoginPage.loadUrl("https://" + getMobilePortalURL());
						}
						else{
							wvLoginPage.loadUrl(signInUrl);
						}
					}
				}
			}
			else
			{					
				if(isCustomizedPortalApp == true && isIndividualPortalLayoutChanged == false){
					isIndividualPortalLayoutChanged = true;
					changeLoginLayoutForIndividualPortalApp();
				}
				MobileUtil.dismissProgressBar((RelativeLayout) findViewById(progressBarId));
				if(portalErrorTextView != null) {
				portalErrorTextView.setText(getString(R.string.customerportal_errormessage_invalidportal));
				}
				clearWebViewCookies();
				wvLoginPage.loadUrl("");
			}
		}
		else
		{
			// Non-portal path: analytics use the zohoUser field that doInBackground set.
			CreatorJAnalyticsUtil.setUserInstanceOnlyIfAlreadySet(this, zohoUser);
			if(CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
				SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE); // No I18N
	
				// The Google-user event is sent once, guarded by its own preference flag.
				if (loginPreferences.getBoolean("IS_GOOGLE_USER_SIGNED_IN", false) && !loginPreferences.getBoolean("IS_JANALYTICS_NOTIFIED_FOR_GOOGLE_USER", false)) {
					CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Google User"); // No I18N
					loginPreferences.edit().putBoolean("IS_JANALYTICS_NOTIFIED_FOR_GOOGLE_USER", true).apply();
				}
			}
			// Under the complete OAuth flow without a session, individual apps and other apps each
			// present the account chooser; with a session, non-individual apps go straight to
			// nextActivityClass.
			if(ZOHOCreator.oAuthImplementationEnabled && MobileUtil.IS_COMPLETE_OAUTH_FLOW && MobileUtil.isIndividualMobileCreatorApp(this) && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
				doIndividualMobileCreatorApp();
			} else if(ZOHOCreator.oAuthImplementationEnabled && MobileUtil.IS_COMPLETE_OAUTH_FLOW && !MobileUtil.isIndividualMobileCreatorApp(this)) {
				if(!CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
				showAccountChooserForCreatorApp();
				} else {
					intent = new Intent(SplashScreen.this, nextActivityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();						
					bundle.putParcelable("ZOHOUSER", zohoUser);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			} else if(MobileUtil.IS_SIGN_IN_WITH_GOOGLE_ENABLED && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext()) && zohoUser == null && !MobileUtil.isIndividualMobileCreatorApp(this)) {
				signIncontainer.setVisibility(View.VISIBLE);
			}
			else {
			intent = new Intent(SplashScreen.this, nextActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();						
			bundle.putParcelable("ZOHOUSER", zohoUser);
			intent.putExtras(bundle);
			// Bookings and individual apps both get the error message and the cached flag;
			// bookings also carry the account-error flag and any stored exception.
			if(MobileUtil.isBookingsService()) {  //Bookings Service
				intent.putExtra("ERROR_MESSAGE_INDIVIDUAL_APP", errorMessageForIndividualApp);
				intent.putExtra("ISCACHED", true);
			}
				if(MobileUtil.isIndividualMobileCreatorApp(this)) {
					intent.putExtra("ERROR_MESSAGE_INDIVIDUAL_APP", errorMessageForIndividualApp);
					intent.putExtra("ISCACHED", true);
				}
			if(MobileUtil.isBookingsService()) { // Bookings Service
					intent.putExtra("isBookingsAccountErrorOccurred", isBookingsAccountErrorOccurred);
					if (zcException != null) {
					intent.putExtra("Bookings_Exception", zcException);
					}
			}
			startActivity(intent);
				// The download service is restarted only when the next screen isn't login.
				if (nextActivityClass != ZohoCreatorLogin.class) {
				MobileUtil.restartServiceFroDownload(false, false);
				}
			finish();
		}
	}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The navigation task is cancelled only when OAuth is enabled and a session exists.
		if(ZOHOCreator.oAuthImplementationEnabled && CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
			if(navTask != null) {
				navTask.cancel(true);
		}
	}
	}
	
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOffline, boolean isFinalTask) {
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}
	@Override
	public Context getContext() {
		return this;
	}
	@Override
	public void setShowCrouton(boolean isShowCrouton) {
		this.isShowCrouton = isShowCrouton;
	}
	@Override
	public boolean getShowCrouton() {
		return isShowCrouton;
	}
	public boolean isHideCroutonIfCroutonEnabledInPortal() {
		return hideCroutonIfCroutonEnabledInPortal;
	}
	/**
	 * Puts the portal login layout into its final state at once. A customized portal app also
	 * hides the logo, header and login text, removes padding and margins, and makes the WebView
	 * fill its parent.
	 */
	private void changeLoginLayoutForIndividualPortalAppWithoutAnimation(){
		final ScrollView individualCustomerPortalScrollView = ((ScrollView)findViewById(R.id.individualCustomerPortalScrollView));
		final LinearLayout customerPortalScrollViewTopChildLayout = (LinearLayout)findViewById(R.id.customerPortalScrollViewTopChildLayout);
		final LinearLayout logoLayout = (LinearLayout)findViewById(R.id.portallogolayout);
		logoLayout.setDrawingCacheEnabled(false);
		logoLayout.setTranslationY(0);	
		customerPortalScrollViewTopChildLayout.setGravity(Gravity.NO_GRAVITY);
		final LinearLayout customerPortalLayout = (LinearLayout)findViewById(R.id.customerportallayout);
		try{
			if(portalScreenBgColorCode != null && portalScreenBgColorCode.length()>0){
				customerPortalLayout.setBackgroundColor(Color.parseColor(portalScreenBgColorCode));
			}
		}catch (Exception e) {

		}
		((RelativeLayout)findViewById(R.id.customerPortal_ProgressBar_For_User_Not_Login_Flow)).setVisibility(View.GONE);
		final TextView portalAppNameHeader=((ProximaNovaTextView)findViewById(R.id.individualPortalLoginHeader));
		wvLoginPage.setHorizontalScrollBarEnabled(false);
		wvLoginPage.setVerticalScrollBarEnabled(false);
		// The header is shown only when it already has text.
		if(portalAppNameHeader.getText().toString().length()>0) { //If Portal Name exist only Portal Label will be displayed
			portalAppNameHeader.setVisibility(View.VISIBLE);
		}
		splashWebViewLayout.setVisibility(View.VISIBLE);
		individualCustomerPortalScrollView.setVisibility(View.VISIBLE);
		if(isCustomizedPortalApp){
			logoLayout.setVisibility(View.GONE);
			customerPortalLayout.setBackgroundDrawable(null);
			portalAppNameHeader.setVisibility(View.GONE);
			loginTextView.setVisibility(View.GONE);
			splashWebViewLayout.setBackgroundDrawable(null);
			splashWebViewLayout.setPadding(0, 0, 0, 0);
			wvLoginPage.setPadding(0, 0, 0, 0);
			customerPortalScrollViewTopChildLayout.setPadding(0, 0, 0, 0);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)wvLoginPage.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams = (ViewGroup.MarginLayoutParams)splashWebViewLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			((RelativeLayout.LayoutParams)wvLoginPage.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
	}
	/**
	 * Customized apps use the unanimated version. Otherwise the logo slides up to 10dp below its
	 * parent's top over 700ms; with top 400px at density 2, moveValue is -400 + 20 = -380. When
	 * the animation ends the translation is reset and the login views are shown.
	 */
	private void changeLoginLayoutForIndividualPortalApp(){
		if(isCustomizedPortalApp){
			changeLoginLayoutForIndividualPortalAppWithoutAnimation();
			return;
		}
		final ScrollView individualCustomerPortalScrollView = ((ScrollView)findViewById(R.id.individualCustomerPortalScrollView));
		final LinearLayout customerPortalScrollViewTopChildLayout = (LinearLayout)findViewById(R.id.customerPortalScrollViewTopChildLayout);
		final LinearLayout customerPortalLayout = (LinearLayout)findViewById(R.id.customerportallayout);
		final LinearLayout logoLayout = (LinearLayout)findViewById(R.id.portallogolayout);
		float moveValue = -logoLayout.getTop()+ (10*(getResources().getDisplayMetrics().density));
		ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(logoLayout,"translationY",0,moveValue);
		logoAnimator.setDuration(700);
		Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				logoLayout.setDrawingCacheEnabled(false);
				logoLayout.setTranslationY(0);
				customerPortalScrollViewTopChildLayout.setGravity(Gravity.NO_GRAVITY);
				try{
					if(portalScreenBgColorCode != null && portalScreenBgColorCode.length()>0){
						customerPortalLayout.setBackgroundColor(Color.parseColor(portalScreenBgColorCode));
					}
				}catch (Exception e) {

				}
				((RelativeLayout)findViewById(R.id.customerPortal_ProgressBar_For_User_Not_Login_Flow)).setVisibility(View.GONE);
				final TextView portalAppNameHeader=((ProximaNovaTextView)findViewById(R.id.individualPortalLoginHeader));
				wvLoginPage.setHorizontalScrollBarEnabled(false);
				wvLoginPage.setVerticalScrollBarEnabled(false);
				if(portalAppNameHeader.getText().toString().length()>0) { //If Portal Name exist only Portal Label will be displayed
					portalAppNameHeader.setVisibility(View.VISIBLE);
				}
				splashWebViewLayout.setVisibility(View.VISIBLE);
				individualCustomerPortalScrollView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		logoAnimator.addListener(animatorListener);
		// The drawing cache is on only during the animation; onAnimationEnd turns it off again.
		logoLayout.setDrawingCacheEnabled(true);
		logoAnimator.start();
	}
	
	/**
	 * Blanks every stored portal key, removes the login, region and client keys, and resets the
	 * global portal state and the current ZCPortal, so the next launch has no portal.
	 */
	private void clearCustomerPortalStoredData() {
		SharedPreferences preferences = getSharedPreferences("CUSTOMERPORTAL", 0); //No I18N
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("PORTALSHAREDBY", "");
		editor.putString("PORTALURL", "");
		editor.putString("PORTALAPPLINKNAME", ""); 
		editor.putString("PORTALAPPDISPLAYNAME", "");
		editor.putLong("PORTALID", 0);
		editor.putBoolean("PORTALSELFSIGNUP", false);
		editor.putString("MOBILEAPPID", "");
		editor.putString("PORTALAPPLICATIONID", "");
		editor.putString("PORTALSUBDOMAIN", "");
		editor.remove("IS_LOGIN_SUCCESS_IN_PORTAL"); //No I18N
		editor.remove("ISEUDOMAIN"); 
		editor.remove("ISCNDOMAIN"); 
		editor.remove("Client_ID"); 
		editor.remove("Client_Secret"); 
		editor.commit();
		selfSignUp = false;
		ZOHOCreator.setPortalId(0l);
		ZOHOCreator.setPortalUrl("");
		ZOHOCreator.setPortalSharedBy("");
		ZOHOCreator.setPortalApplicationId("");
		ZOHOCreator.setPortalAppLinkName("");
		ZOHOCreator.setPortalAppDisplayName("");
		ZOHOCreator.setPortalSubDomian("");
		ZOHOCreator.setPortalStatus("");
		ZOHOCreator.setPortalselfSignUp(false);
		ZOHOCreator.setZCPortal(null);
	}
	
	/**
	 * The sync manager instance is created before CookieManager is used; all cookies are removed,
	 * then expired ones.
	 */
	public void clearWebViewCookies() {
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeExpiredCookie();
	}
	
	/**
	 * Called after OAuth login or a permission result; the new task shows an alert on error and
	 * enables croutons.
	 */
	private void startAsyncTaskAfterPortalLogin(){
		portalErrorTextView.setVisibility(View.GONE);
		ZCAsyncTask task = new ZCAsyncTask(this);
		task.setShowAlertDialogForErrorOccurredCase(true);
		setShowCrouton(true);
		task.execute();
	}

	/**
	 * Failure handler for the portal background task: it finishes the progress bar, shows the
	 * exception message, and may switch a customized app to its login layout.
	 */
	public void actionsMustbeDoneAfterBackgroundTaskFailure(ZCException exception) {
		if (portalProgressBar != null) {
		portalProgressBar.setProgress(100);
		portalProgressBar.setOnMaxReachedListener(new CustomProgressBar.OnMaxReachedListener() {
			public void onMaxReached(View view) {
				portalProgressBar.setOnMaxReachedListener(null);
				portalProgressBar.setProgress(0);
			}
		});
		}
		if (portalErrorTextView != null) {
		portalErrorTextView.setVisibility(View.VISIBLE);
		portalErrorTextView.setText(exception.getMessage());
		}
		EditText etPortalAppName = (ProximaNovaEditText)findViewById(R.id.appidedittext);
		ZOHOUser user = null;
		try {
			user = ZOHOCreator.getZohoUser(false);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		// The layout switches once, only for a customized app with no user and no logged-in state.
		if (isCustomizedPortalApp && !isIndividualPortalLayoutChanged && user == null && !ZOHOUser.isUserLoggedIn()) {
			((RelativeLayout) findViewById(R.id.customerPortal_ProgressBar_For_User_Not_Login_Flow)).setVisibility(View.INVISIBLE);
			isIndividualPortalLayoutChanged = true;
			changeLoginLayoutForIndividualPortalApp();
		}
		// With a supplied token, a type-1 failure shows the network error view; the retry builds a
		// new ZCAsyncTask, stores it in navTask so it can be cancelled, and shows progress again.
		if (authtoken != null && authtoken.length() > 0) {
			if (exception.getType() == 1) {
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.customerPortal_Progress_And_Network_Error_Layout);
				layout.findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
				final View networkErrorLayout = layout.findViewById(R.id.networkerrorlayoutlogin);
				final View.OnClickListener retryListener = new View.OnClickListener() {
					public void onClick(View v) {
						navTask = new ZCAsyncTask(SplashScreen.this);
						navTask.setShowAlertDialogForErrorOccurredCase(true);
						RelativeLayout layout = (RelativeLayout) findViewById(R.id.customerPortal_Progress_And_Network_Error_Layout);
						networkErrorLayout.setVisibility(View.GONE);
						layout.findViewById(R.id.progressBarLayout).setVisibility(View.VISIBLE);
						navTask.execute();
					}
				};
				View retryMsg = networkErrorLayout.findViewById(R.id.networkerrorRetryMessageTextView);
				View retryImg = networkErrorLayout.findViewById(R.id.imageViewReloadForNetworklogin);
				retryMsg.setOnClickListener(retryListener);
				retryImg.setOnClickListener(retryListener);
				networkErrorLayout.setVisibility(View.VISIBLE);
			} else {
				((RelativeLayout) findViewById(R.id.customerPortal_Progress_And_Network_Error_Layout)).findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
			}
		}
		// With a token or a user, the portal id field is locked so the id can't be edited.
		if ((authtoken != null && authtoken.length() >= 0) || user != null) {
			if (etPortalAppName != null) { // For individual portal no edit text will be present
				etPortalAppName.setFocusable(false);
				etPortalAppName.setFocusableInTouchMode(false);
				etPortalAppName.setLongClickable(false);
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
		
		// The sign-in layout exists only with the complete OAuth flow or Google sign-in, so only
		// then is it adjusted.
		if(MobileUtil.IS_COMPLETE_OAUTH_FLOW || MobileUtil.IS_SIGN_IN_WITH_GOOGLE_ENABLED) {
			handleSignInLayoutOrientaion(newConfig);
		}
	}
	
	/**
	 * Customer portal apps are skipped. Landscape gives the icon container 90dp and the buttons
	 * 30dp bottom margin, portrait 0dp and 50dp or 35dp. Width greater than height makes the
	 * buttons horizontal with a 15dp left margin, otherwise vertical with 10dp top and 3dp left;
	 * at density 2, 15dp is 30px.
	 */
	private void handleSignInLayoutOrientaion(Configuration newConfig) {
		if(!MobileUtil.isCustomerPortalApp(SplashScreen.this)) {
			RelativeLayout imageViewlayout = (RelativeLayout) findViewById(R.id.splashIconImageviewContainer);
			RelativeLayout.LayoutParams imgContainerlp = (RelativeLayout.LayoutParams)imageViewlayout.getLayoutParams();
			LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.signin_btn_container);
			LinearLayout.LayoutParams buttonContainerLayoutParams = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				imgContainerlp.bottomMargin = MobileUtil.dp2px(90, SplashScreen.this);
				buttonContainerLayoutParams.bottomMargin = MobileUtil.dp2px(30, SplashScreen.this);
			} else  if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				imgContainerlp.bottomMargin = 0;
				if(MobileUtil.IS_COMPLETE_OAUTH_FLOW && isFromChineseUser == false) {
					buttonContainerLayoutParams.bottomMargin = MobileUtil.dp2px(50, SplashScreen.this);
				} else {
					buttonContainerLayoutParams.bottomMargin = MobileUtil.dp2px(35, SplashScreen.this);
				}
			}
			
			float dpDensity = getResources().getDisplayMetrics().density;
		    float primaryAxis = getResources().getDisplayMetrics().widthPixels;
		    float secondaryAxis = getResources().getDisplayMetrics().heightPixels;
		   
		    LinearLayout signInContianerLinearLayout = buttonLayout;
		    if(MobileUtil.IS_COMPLETE_OAUTH_FLOW) {
		    signInContianerLinearLayout = (LinearLayout) findViewById(R.id.sign_in_zoho_baihui_container);
		    }
			ViewGroup.MarginLayoutParams zohoButtonlp = (ViewGroup.MarginLayoutParams) signin_zoho_btn.getLayoutParams();

		    if(primaryAxis > secondaryAxis) {
		    		if(MobileUtil.IS_COMPLETE_OAUTH_FLOW) {
			        ViewGroup.MarginLayoutParams baihuiButtonlp = (ViewGroup.MarginLayoutParams) signin_baihui_btn.getLayoutParams();
			        zohoButtonlp.topMargin = 0;
			        zohoButtonlp.leftMargin = (int) (15*dpDensity);
		    		} else {
		    			LinearLayout.LayoutParams googleButtonlp = (LinearLayout.LayoutParams) signin_google_btn_layout.getLayoutParams();
		    			googleButtonlp.topMargin = 0;
		    			googleButtonlp.leftMargin = (int) (15*dpDensity);
		    		}
			        signInContianerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		    } else {
		    		if(MobileUtil.IS_COMPLETE_OAUTH_FLOW) {
		    			ViewGroup.MarginLayoutParams baihuiButtonlp = (ViewGroup.MarginLayoutParams) signin_baihui_btn.getLayoutParams();
		    			zohoButtonlp.topMargin = (int) (10*dpDensity) ;
		    			zohoButtonlp.leftMargin = (int) (3*dpDensity);
		    		} else {
		    			LinearLayout.LayoutParams googleButtonlp = (LinearLayout.LayoutParams) signin_google_btn_layout.getLayoutParams(); 
		    			googleButtonlp.topMargin = (int) (10*dpDensity);
		    			googleButtonlp.leftMargin = (int) (3*dpDensity);
		    		}
		    		signInContianerLinearLayout.setOrientation(LinearLayout.VERTICAL);
		    }
		}
	}

	private ZOHOUser getZohoUserObjectFromNetworkIfRequired(boolean forOAuth) throws ZCException {
		return getZohoUserObjectFromNetworkIfRequired(this, forOAuth);
	}

	/**
	 * Fetches from the network at most once per calendar day. Today's midnight is compared with
	 * the stored midnight: a difference strictly within ±24 hours skips the fetch, so a stamp from
	 * today gives 0 and skips, while yesterday's gives exactly 86,400,000 and fetches.
	 */
	static ZOHOUser getZohoUserObjectFromNetworkIfRequired(Context context, boolean forOAuth) throws ZCException {
		boolean isZohoUserFetchRequired = true;
		ZOHOUser zohoUser = null;

		Calendar date = Calendar.getInstance();
		SharedPreferences loginPreferences = context.getSharedPreferences("Login", MODE_PRIVATE); // No I18N
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		if (loginPreferences.getLong("USER_DETAILS_FETCHED_TIME", -1) != -1) {
			Calendar fetchedDate = Calendar.getInstance();
			fetchedDate.setTimeInMillis(loginPreferences.getLong("USER_DETAILS_FETCHED_TIME", -1));
			if (date.getTimeInMillis() - fetchedDate.getTimeInMillis() < (24 * 60 * 60 * 1000) && date.getTimeInMillis() - fetchedDate.getTimeInMillis() > (-24 * 60 * 60 * 1000)) {
				isZohoUserFetchRequired = false;
			}
		}


		zohoUser = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(context) && isZohoUserFetchRequired);

		// OAuth user details are refreshed under the same network and throttle condition.
		if (forOAuth && zohoUser != null) {
			zohoUser.setZohoUserDetailsForOAuth(MobileUtil.isNetworkAvailable(context) && isZohoUserFetchRequired);
		}

		// When the fetch is skipped, the call waits 500ms before returning.
		if (!isZohoUserFetchRequired) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The stamp is stored only after a network fetch, so an offline launch retries the next
		// time.
		if (MobileUtil.isNetworkAvailable(context) && isZohoUserFetchRequired) {
			loginPreferences.edit().putLong("USER_DETAILS_FETCHED_TIME", date.getTimeInMillis()).apply();
		}
		return zohoUser;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissionArray, int[] grantResults) {
		// Request code 1 starts the task whatever the grant results are.
		if (requestCode == 1) {
		    startAsyncTaskAfterPortalLogin();
		}
	}
	
	/**
	 * Presents the account chooser for an individual app; a token starts navigation, cancelling
	 * closes the screen, and other errors go to handleOAuthError.
	 */
	public void doIndividualMobileCreatorApp() {
		CreatorOAuthInterface.OAuthTokenCallback oAuthTokenCallback = new CreatorOAuthInterface.OAuthTokenCallback() {

			@Override
			public void onTokenFetchInitiated() {
				//Nothing to do
				
			}

			@Override
			public void onTokenFetchComplete(Bundle bundle) {
				CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(getApplicationContext());
				navTask = new ZCAsyncTask(SplashScreen.this);
				setShowCrouton(true);
				navTask.execute();
			}

			@Override
			public void onTokenFetchFailed(CreatorOAuthInterface.OAuthErrorCode errorCode) {
				if(CreatorOAuthInterface.OAuthErrorCode.USER_CANCELLED.equals(errorCode)) { 
					finish();
				}
				else {
				handleOAuthError(SplashScreen.this, errorCode);
				}
			}
		};
		CreatorOAuthUtil.INSTANCE.presentAccountChooser(this, oAuthTokenCallback, null);
	}
	
	/**
	 * Network errors and token-fetch failures get a one-button dialog that closes the activity.
	 * Any other code is first logged to analytics, the OAuth log and the login trace, then a
	 * two-button dialog offers a feedback form or closes. No dialog appears once the activity is
	 * finishing.
	 */
	public static void handleOAuthError(final AppCompatActivity activity, CreatorOAuthInterface.OAuthErrorCode errorCode) {
		if(CreatorOAuthInterface.OAuthErrorCode.NETWORK_ERROR.equals(errorCode)) {
			if(activity.isFinishing()) {
				return;
			}
			final AlertDialog dialog = MobileUtil.showAlertDialog(activity, activity.getResources().getString(R.string.loginscreen_oauth_error_networkerror), "");
			MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.finish();
				}
			});
		} else if(CreatorOAuthInterface.OAuthErrorCode.ONE_AUTH_TOKEN_FETCH_FAILURE.equals(errorCode)) {
			if(activity.isFinishing()) {
				return;
			}
			final AlertDialog dialog = MobileUtil.showAlertDialog(activity, activity.getResources().getString(R.string.loginscreen_oauth_error_disablebattersaverforoneauthapp), "");
			MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.finish();
				}
			});
		} else {
			final String errorStr = errorCode.getIAMErrorCode();
			HashMap<String, String> customEventAttributes = new HashMap<>(1);
			customEventAttributes.put("Description", errorStr);
			CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Login error while signing using OAuth", customEventAttributes);  // No I18N
			ZCAPI.writeOAuthLogMessage(activity.getLocalClassName(), errorStr);
			ZCAPI.writeLoginErrorTrace("Error: " + errorStr, errorCode.getIAMErrorTrace());
			// The error trace is attached to the non-fatal report when present; otherwise a plain
			// exception with the same text is recorded.
			if (errorCode.getIAMErrorTrace() != null){
				CreatorJAnalyticsUtil.setNonFatalException(new ZCException("OAuth Sign in Error: " + errorStr, errorCode.getIAMErrorTrace()));
			}else {
				CreatorJAnalyticsUtil.setNonFatalException(new Exception("OAuth Sign in Error: " + errorStr));
			}
			if(activity.isFinishing()) {
				return;
			}
			final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, activity.getResources().getString(R.string.loginscreen_oauth_error_generalerror_title), activity.getResources().getString(R.string.loginscreen_oauth_error_generalerror_message)+"\n"+activity.getResources().getString(R.string.generalinfo_errormessage_reportissue), activity.getResources().getString(R.string.ui_label_ok));
			MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openFeedBackFormForSignInError(activity, "Error Description: " + errorStr);
					dialog.dismiss();
				}
			});
			MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.finish();
				}
			});
		}
	}
	
	/**
	 * Opens the feedback form with the error text appended, then closes the calling activity.
	 */
	private static void openFeedBackFormForSignInError(AppCompatActivity activity, String logsToAppendInFeedBackDuringSubmit) {
		ZCTheme.setLayoutType(1);
		Intent intent = new Intent(activity, FormActivity.class);
		intent.putExtra("IS_FEEDBACK_FORM", true); // No I18N
		intent.putExtra("IS_ERROR_OCCURRED_DURING_LOGIN", true);
		intent.putExtra("TITLE", "Sign in Error");  // No I18N
		intent.putExtra("LOGS_TO_APPEND_DURING_SUBMIT", logsToAppendInFeedBackDuringSubmit); // No I18N
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		// Cancels any running navigation before the default back handling closes the screen.
		if(navTask != null) {
			navTask.cancel(true);
		}
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		// The extra is set before super.onResume so shake feedback stays off on this screen.
		getIntent().putExtra("IS_SHAKE_FEEDBACK_DISABLED", true); //No I18N
		super.onResume();
		
		// When the app's configuration differs from the system's, the system one is reapplied
		// through onConfigurationChanged.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			Configuration currentConfiguration = Resources.getSystem().getConfiguration(); 
			onConfigurationChanged(currentConfiguration);
		}
	}
	
	public void setZOHOUser(ZOHOUser zohoUser) {
		this.zohoUser = zohoUser;		
	}
	
	/**
	 * Removes the previous user's files, shortcuts, caches and translation preferences and clears
	 * the installation id; used when a different user signs in after an invalid-ticket logout.
	 */
	static void removeOldUserData(Context context) {
		 MobileUtil.deleteStoredFiles(context);
		 MobileUtil.setEditSupportUser(false);   
		 ZCAPI.deleteAllUserAccessedInfoFiles();
		 AppShortcutsUtil.removeAllShortcuts(context);
		 MobileUtil.deleteAccessedComponents(context);
		 MobileUtil.deleteFormMediaInternalCache(context);
		 SharedPreferences translationPrefs = context.getSharedPreferences("Translation",MODE_PRIVATE); //No I18N
		 translationPrefs.edit().clear().apply();
		 ZCreatorApplication.delegate.setInsId(null);
	}
	
	/**
	 * Shows a non-cancellable dialog and returns true. Before sign-in the negative button only
	 * cancels; after sign-in it signs out. The positive button runs the listener with a null view
	 * and records that the dialog was shown.
	 */
	static boolean showAlertDialogForRootedDevice(final Activity activity, final View.OnClickListener onClickListener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setCancelable(false);
		String message;
		String negativeButtonLabel;
		if (!ZOHOUser.isUserLoggedIn() && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(activity.getApplicationContext())) { //Before sign in
			message = activity.getResources().getString(R.string.common_rooteddevice_beforesignin_dialog_message, activity.getResources().getString(R.string.ui_label_appname));
			negativeButtonLabel = activity.getResources().getString(R.string.ui_label_cancel);
		} else { //After Sign in
			message = activity.getResources().getString(R.string.common_rooteddevice_dialog_message, activity.getResources().getString(R.string.ui_label_appname));
			negativeButtonLabel = activity.getResources().getString(R.string.appsettings_label_signout);
		}
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.common_rooteddevice_dialog_positivebtn_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(onClickListener != null) {
					onClickListener.onClick(null);
				}
				SharedPreferences preferences = activity.getSharedPreferences("Login", MODE_PRIVATE); //No I18N
				preferences.edit().putBoolean("IS_DIALOG_SHOWN_TO_USER_IN_ROOTED_DEVICE", true).commit();
				dialog.dismiss();
			}
		});
		dialogBuilder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (ZOHOUser.isUserLoggedIn() || CreatorOAuthUtil.INSTANCE.isUserSignedIn(activity.getApplicationContext())) {
					MobileUtil.signOut(activity, false, true);
				}
			}
		});
		Dialog alertDialog = dialogBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		return true;
	}
	
	/**
	 * Without a signed-in user the device is checked on every call. With a user, it is checked
	 * only until the dialog has been shown, and a negative result is reused for 7 days
	 * (604,800,000ms, within int range); a rooted result is rechecked on each call.
	 */
	static boolean checkDeviceRootedIfRequired(Activity activity) {
		boolean isDeviceRooted = false;
		SharedPreferences preferences = activity.getSharedPreferences("Login", MODE_PRIVATE); //No I18N
		boolean isUserSignedIn = ZOHOUser.isUserLoggedIn() || CreatorOAuthUtil.INSTANCE.isUserSignedIn(activity.getApplicationContext());
		if (!isUserSignedIn) {
			isDeviceRooted =  ZCreatorApplication.isDeviceRooted();
		} else if (!preferences.getBoolean("IS_DIALOG_SHOWN_TO_USER_IN_ROOTED_DEVICE", false)) {
			Calendar date = Calendar.getInstance();
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			boolean isDeviceRootedCheckNeeded = true;
			if (!preferences.getBoolean("IS_DEVICE_ROOTED", false) && preferences.getLong("DEVICE_ROOTED_CHECK_TIME", -1) != -1) {
				Calendar fetchedDate = Calendar.getInstance();
				fetchedDate.setTimeInMillis(preferences.getLong("DEVICE_ROOTED_CHECK_TIME", -1));
				if (date.getTimeInMillis() - fetchedDate.getTimeInMillis() < (7 * 24 * 60 * 60 * 1000) && date.getTimeInMillis() - fetchedDate.getTimeInMillis() > (-7 * 24 * 60 * 60 * 1000)) {
					isDeviceRootedCheckNeeded = false;
				}
			}
			if (isDeviceRootedCheckNeeded) {
				isDeviceRooted = ZCreatorApplication.isDeviceRooted();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("DEVICE_ROOTED_CHECK_TIME", date.getTimeInMillis());
				editor.putBoolean("IS_DEVICE_ROOTED", isDeviceRooted);
				editor.commit();
			}
		}
		return isDeviceRooted;
	}
	
	/**
	 * A stored invitation message is shown first and removed when acknowledged; either way the
	 * analytics consent screen then starts the next activity.
	 */
	private void showAlertDialogIfNecessaryAndStartNextActivityInPortal(final Intent intent, final ZOHOUser zohoUser) {
		SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE); //No I18N
		String referrerSuccessMsg = preferences.getString("APP_INVITATION_SUCCESS_MSG", null);
		if(referrerSuccessMsg != null && !referrerSuccessMsg.isEmpty()) {
			RelativeLayout splashScreenAppNameLayout = (RelativeLayout) findViewById(R.id.customerportalAppNameSplashLayout);
			splashScreenAppNameLayout.setVisibility(View.INVISIBLE);
			final AlertDialog showAlertDialog = MobileUtil.showAlertDialog(this, referrerSuccessMsg, "");
			MobileUtil.getAlertDialogButton(showAlertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE); //No I18N
					preferences.edit().remove("APP_INVITATION_SUCCESS_MSG").commit();
					ZohoCreatorLogin.showAnalyticsConsentScreenAndStartNextActivity(SplashScreen.this, intent, zohoUser);
					showAlertDialog.dismiss();
				}
			});
		} else {
			ZohoCreatorLogin.showAnalyticsConsentScreenAndStartNextActivity(SplashScreen.this, intent, zohoUser);
		}
		
	}
	
	/**
	 * Refreshes portal details at most once per calendar day, only when a user is logged in and a
	 * ZCPortal exists. A failed lookup returns without stamping, so the next call retries; a
	 * lookup that leaves owner or link name empty restores them from the saved ZCPortal.
	 */
	private void fetchPortalDetailsFromNetworkIfRequired(boolean forceRefresh) {
		Calendar date = Calendar.getInstance();
		ZCPortal zcPortal = ZOHOCreator.getZCPortal();
		if(ZOHOUser.isUserLoggedIn() && zcPortal != null) {
			SharedPreferences loginPreferences = getSharedPreferences("Login", MODE_PRIVATE); //No I18N
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			if(forceRefresh) {
				loginPreferences.edit().remove("PORTAL_DETAILS_FETCHED_TIME").apply();
			}
			boolean isPortalDetailsFetchRequried = true;
			
			if(loginPreferences.getLong("PORTAL_DETAILS_FETCHED_TIME", -1) != -1) {
				Calendar fetchedDate = Calendar.getInstance();
				fetchedDate.setTimeInMillis(loginPreferences.getLong("PORTAL_DETAILS_FETCHED_TIME", -1));
				if(date.getTimeInMillis() - fetchedDate.getTimeInMillis() < (24*60*60*1000) && date.getTimeInMillis() - fetchedDate.getTimeInMillis() > (-24*60*60*1000)) {
					isPortalDetailsFetchRequried = false;
				}
			}
			
			if(isPortalDetailsFetchRequried) {
				try {
					ZOHOCreator.getPortalDetails(zcPortal.getPortalURL());
				} catch (ZCException e) {
					e.printStackTrace();
					return;
				}

				if(ZOHOCreator.getPortalSharedBy() != null && !ZOHOCreator.getPortalSharedBy().isEmpty() && ZOHOCreator.getPortalAppLinkName() != null && !ZOHOCreator.getPortalAppLinkName().isEmpty()) {
					ZOHOCreator.setCurrentApplication(ZOHOCreator.getPortalSharedBy(), ZOHOCreator.getPortalAppDisplayName(), ZOHOCreator.getPortalAppLinkName());
				}
				else {
					ZOHOCreator.setPortalUrl(zcPortal.getPortalDomainWithoutPrefix());
					ZOHOCreator.setPortalAppLinkName(zcPortal.getAppLinkName());
					ZOHOCreator.setPortalSharedBy(zcPortal.getSharedBy());
					ZOHOCreator.setPortalAppDisplayName(zcPortal.getAppDisplayName());
					ZOHOCreator.setPortalApplicationId(zcPortal.getApplicationID());
					ZOHOCreator.setPortalId(zcPortal.getPortalID());
					ZOHOCreator.setPortalSubDomian(zcPortal.getSubDomain());
				}

				if(ZOHOCreator.getPortalUrl() != null && ZOHOCreator.getPortalUrl().length()>0) {
					ZOHOCreator.setDefaultCreatorDomain(ZOHOCreator.getPortalUrl());
				}
				
				if(MobileUtil.isNetworkAvailable(getContext()) && isPortalDetailsFetchRequried) {
					loginPreferences.edit().putLong("PORTAL_DETAILS_FETCHED_TIME", date.getTimeInMillis()).apply();
				}
			}
			
		}
	}

	/**
	 * URLs containing either builder-host marker get "/portal/" plus the app link name appended; a
	 * custom domain is returned unchanged.
	 */
	private String getMobilePortalURL()
	{
		String portalURL = ZOHOCreator.getPortalUrl();
		if(portalURL.contains(".zohocreator.") || portalURL.contains(".localzohocreator.")){
			portalURL += "/portal/"+ZOHOCreator.getPortalAppLinkName();
		}
		return portalURL;
	}
	
	/**
	 * Presents the account chooser, passing any old token for migration. If migration fails for a
	 * reason other than cancelling or the network, the user is logged out, the email is kept for
	 * the next launch, and the chooser reopens with the same callback.
	 */
	private void showAccountChooserForCreatorApp() {
		String oldMigratedAuthToken = ZOHOUser.getAuthTokenForOAuth();
		CreatorOAuthInterface.OAuthTokenCallback oAuthTokenCallback = new CreatorOAuthInterface.OAuthTokenCallback() {
			
			@Override
			public void onTokenFetchInitiated() {
				// While the token is being fetched, the sign-in buttons are hidden and progress is
				// shown.
				if(signIncontainer != null) {
					signIncontainer.setVisibility(View.GONE);
				}
				if(progressbarLayout != null) {
					progressbarLayout.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onTokenFetchComplete(Bundle bundle) {
				// After a migrated token succeeds, the old token and notification keys are removed
				// before the OAuth user is set.
				if(oldMigratedAuthToken != null) {
					removeAuthTokenDuringMigration();
				}
				CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(getApplicationContext());
				
				navTask = new ZCAsyncTask(SplashScreen.this);
				setShowCrouton(true);
				navTask.execute();
			}
			
			@Override
			public void onTokenFetchFailed(CreatorOAuthInterface.OAuthErrorCode errorCode) {
				if(!CreatorOAuthInterface.OAuthErrorCode.USER_CANCELLED.equals(errorCode)) {
					// With no old token, or on a network error, only the error dialog appears;
					// otherwise the failure is treated as a failed migration.
					if(ZOHOUser.getAuthTokenForOAuth() == null || CreatorOAuthInterface.OAuthErrorCode.NETWORK_ERROR.equals(errorCode)) {
						handleOAuthError(SplashScreen.this, errorCode);
						if(progressbarLayout != null) {
							progressbarLayout.setVisibility(View.GONE);
						}
					} else {
						ZOHOUser zohoUser = ZOHOUser.getZohoUserObjectForMigration();
							String emailId = null;
							if (zohoUser != null && zohoUser.getEmailAddresses() != null && zohoUser.getEmailAddresses().size() > 0) {
								emailId = zohoUser.getEmailAddresses().get(0);
							}
							String errorStr = "Auth to OAuth Migration Failed: " + errorCode.getIAMErrorCode() + ", Accounts URL: " + ZOHOCreator.getAccountsServerDomain() + (emailId != null ? ", Email id: " + emailId : "") ;
							CreatorJAnalyticsUtil.removeUserInstanceFromAnalytics(zohoUser);
							if (CreatorJAnalyticsUtil.isJAnalyticsExists()) {
								CreatorJAnalyticsUtil.sendUsageStats(getApplication(), true);
							}
							else {
								if(CreatorOAuthInterface.OAuthErrorCode.AUTHTOKEN_INVALIDATED.equals(errorCode)) {
									CreatorJAnalyticsUtil.setNonFatalException(new Exception(errorStr));
								}
							}
							
							CreatorOAuthInterface.OAuthTokenCallback tokenCallback = this;
							
							logoutAndRetainUser(SplashScreen.this, zohoUser, new CreatorOAuthInterface.OAuthLogoutListener() {
								
								@Override
								public void onLogoutSuccess() {
									handleLogoutSuccess();
								}
								
								@Override
								public void onLogoutFailed() {
									handleLogoutSuccess();
								}
								
								// Success and failure of the logout both log the migration error
								// and, if the screen is still open, reopen the chooser and restore
								// the buttons.
								private void handleLogoutSuccess() {
									ZCAPI.writeOAuthLogMessage("Migration", errorStr); //No I18N
									if(SplashScreen.this.isFinishing()) {
										return;
									}
									CreatorOAuthUtil.INSTANCE.presentAccountChooser(SplashScreen.this, tokenCallback, null);
									if(signIncontainer != null) {
										signIncontainer.setVisibility(View.VISIBLE);
									}
									if(progressbarLayout != null) {
										progressbarLayout.setVisibility(View.GONE);
									}
									
								}
							});
					}
				}
			}
			
			private void removeAuthTokenDuringMigration() {
				SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE); // No I18N
				preferences.edit().remove("zohoAuthToken").remove("dclpfx").remove("dclbd").remove("ispfx").remove("fcmRegistered").remove("notificationReg").commit(); // No I18N
				ZCreatorApplication.delegate.setInsId(null);
				ZCreatorApplication.delegate.fcmRegistered = false;
				ZOHOUser.setUserCredentialNull();
				
			}

			// In the background, writes IS_INVALID_TICKET_LOGOUT and the first email (read in
			// doInBackground on the next launch), clears the passcode and session, empties the
			// Login preferences and deletes profile pictures; onPostExecute then calls
			// onLogoutSuccess.
			private void logoutAndRetainUser(final Context context, final ZOHOUser zohoUser, final CreatorOAuthInterface.OAuthLogoutListener logoutListener) {
				class LogOutTask extends AsyncTask<Object, Object, Object> {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if(isFinishing()) {
							return;
						}
					}

					@Override
					protected Object doInBackground(Object... params) {
						if(isFinishing()) {
							return null;
						}

						SharedPreferences.Editor editor = context.getSharedPreferences("LoginPreferences", 0).edit(); //No I18N
						editor.putBoolean("IS_INVALID_TICKET_LOGOUT", true); // No I18N
						if(zohoUser != null && zohoUser.getEmailAddresses() != null && zohoUser.getEmailAddresses().size() != 0)
						editor.putString("PREVIOUS_LOGIN_USER_NAME", zohoUser.getEmailAddresses().get(0)); // No I18N
						editor.commit();
						
						LockManager.getInstance().getAppLock().setPasscode(null);
						MobileUtil.logOut();

						SharedPreferences preferences = context.getSharedPreferences("Login", MODE_PRIVATE); // No I18N
						ZCreatorApplication.delegate.setInsId(null);
						// A manually entered token is cleared locally through the user object;
						// otherwise ZOHOCreator.logout is used.
						if (preferences.getBoolean("isAuthTokenEnteredManually", false)) { //No I18N
						ZOHOUser.setUserCredentialNull();
							if (zohoUser != null) {
							zohoUser.logout();
							}
						}
						else {
							ZOHOCreator.logout(true);
						}
						preferences.edit().clear().apply(); 
						CreatorJAnalyticsUtil.removeUserInstanceFromAnalytics(zohoUser);
						
						try {
							File profPicDir = new File(Environment.getExternalStorageDirectory(), MobileUtil.getUserProfilePicFileLocation(context));
							if(profPicDir.isDirectory() && profPicDir.listFiles() != null) {
								File[] profPics = profPicDir.listFiles();
								for (File profPic : profPics) {
									profPic.delete();
								}
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						logoutListener.onLogoutSuccess();
					}
				}
				LogOutTask logOutTask = new LogOutTask();
				logOutTask.execute();
			}
		};
		CreatorOAuthUtil.INSTANCE.presentAccountChooser(this, oAuthTokenCallback, oldMigratedAuthToken);
		
	}
	/**
	 * The first call only stores the current time. Later, once three weeks have passed
	 * (1,814,400,000ms, within int range) or when forced, the time is reset, the stored count is
	 * removed and, if it was above zero, reported as an analytics event.
	 */
	static void checkAndNotifyMultiWindowModePref(Context context, boolean isForceNotified) {
		SharedPreferences loginPreferences = context.getSharedPreferences("Login", MODE_PRIVATE); // No I18N
		long currentTime = System.currentTimeMillis();
		long lastAppsUsageUpdateTime = loginPreferences.getLong("Multi_Window_Mode_Last_Notified_Time", -1); //No I18N
		long multiWindowModeCount = loginPreferences.getInt("Multi_Window_Mode_Access_Count", 0); //No I18N
		if (lastAppsUsageUpdateTime == -1) {
			loginPreferences.edit().putLong("Multi_Window_Mode_Last_Notified_Time", currentTime).apply();  //No I18N
			return;
		}
		if (isForceNotified || (currentTime - lastAppsUsageUpdateTime >= (3 * 7 * 24 * 60 * 60 * 1000))) {
			SharedPreferences.Editor editor = loginPreferences.edit();
			editor.putLong("Multi_Window_Mode_Last_Notified_Time", currentTime);
			editor.remove("Multi_Window_Mode_Access_Count");
			if (multiWindowModeCount > 0) {
				HashMap<String, String> attributeMap = new HashMap<>();
				attributeMap.put("Count", multiWindowModeCount + "");

				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Multi window mode usage count", attributeMap); //No I18N
			}
			editor.apply();
		}
	}

}
