/*
 * Holds the identity and display settings of one portal for an application. The constructor fixes
 * the URL, numeric ID, domain, sharing account, app link and display names, subdomain, application
 * ID and self sign-up flag, and these have no setters. Appearance options, region flags and client
 * credentials are assigned afterwards through separate setters, and until then they keep their
 * initial values.
 */
package com.zoho.creator.framework.model;

public class ZCPortal {

	private boolean isPortalDetailsFetchedFromFile = false;
	private boolean isCustomizedPortalApp = false;

	private String clientID = null;
	private String clientSecret = null;
	private String status = null;
	private String message = null;
	
	private long portalID = 0;
	private String portalURL, portalDomainWithoutPrefix, appLinkName, sharedBy, appDisplayName;

	/**
	 * The screen background starts as the white hex colour and the header text size starts at 18,
	 * until setScreenBgColor or setHeaderTextSize replaces them.
	 */
	private String screenBgColor = "#FFFFFF";
	private String textToShownInHeader;
	private int headerTextSize = 18;

	private String subDomain, applicationID;
	private boolean selfSignUp;
	/**
	 * Both region flags start false and are set independently, so nothing here prevents both from
	 * being true at once.
	 */
	private boolean isEUDomain = false;
	private boolean isCNDomain = false;
	private boolean isAppIconBgColorSameAsPortalBgColor;
	private boolean isAppDisplayNameHaveToShowBelowIcon;

	public ZCPortal(String portalURL, long portalID,
			String portalDomainWithoutPrefix, String sharedBy,
			String appLinkName, String subDomain, String applicationID,
			boolean selfSignUp, String appDisplayName) {
		this.portalURL = portalURL;
		this.portalID = portalID;
		this.portalDomainWithoutPrefix = portalDomainWithoutPrefix;
		this.sharedBy = sharedBy;
		this.appLinkName = appLinkName;
		this.subDomain = subDomain;
		this.applicationID = applicationID;
		this.selfSignUp = selfSignUp;
		this.appDisplayName = appDisplayName;
	}

	public void setAppDisplayNameHaveToShowBelowIcon(boolean appDisplayNameHaveToShowBelowIcon) {
		this.isAppDisplayNameHaveToShowBelowIcon = appDisplayNameHaveToShowBelowIcon;
	}
	
	public void setTextToShownInHeader(String textToShownInHeader) {
		this.textToShownInHeader = textToShownInHeader;
	}
	
	public void setAppIconBgColorSameAsPortalBgColor(boolean appIconBgColorSameAsPortalBgColor) {
		this.isAppIconBgColorSameAsPortalBgColor = appIconBgColorSameAsPortalBgColor;
	}

	public void setHeaderTextSize(int headerTextSize) {
		this.headerTextSize = headerTextSize;
	}
	
	public void setScreenBgColor(String screenBgColor) {
		this.screenBgColor = screenBgColor;
	}

	public void setEUDomain(boolean isEUDomain) {
		this.isEUDomain = isEUDomain;
	}
	
	public void setCNDomain(boolean isCNDomain) {
		this.isCNDomain = isCNDomain;
	}
	
	public String getAppDisplayName() {
		return this.appDisplayName;
	}
	
	public String getAppLinkName() {
		return this.appLinkName;
	}

	public String getSharedBy() {
		return this.sharedBy;
	}

	/**
	 * The annotation makes the compiler warn at each call site, but the method still returns the
	 * URL passed to the constructor.
	 */
	@Deprecated
	public String getPortalURL() {
		return this.portalURL;
	}

	public long getPortalID() {
		return this.portalID;
	}

	public String getPortalDomainWithoutPrefix() {
		return this.portalDomainWithoutPrefix;
	}

	public String getSubDomain() {
		return this.subDomain;
	}

	public String getApplicationID() {
		return this.applicationID;
	}

	/**
	 * Both credentials are overwritten in one call, so passing null for either clears the value
	 * held before.
	 */
	public void setClientIDAndClientSecret(String clientID, String clientSecret) {
		this.clientID = clientID;
		this.clientSecret = clientSecret;
	}

}
