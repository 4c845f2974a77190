/*
 * Process-wide singleton that keeps portal details and, on build, copies them into ZOHOCreator's
 * static settings. A nonzero portal ID switches the default domain to the portal's domain and
 * makes the owner and link name the current application. A zero ID restores the saved domain and
 * clears the portal settings. build reads whatever setPortalDetails last stored, and it can be
 * called again.
 */
package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.model.ZCApplication;

public class ZCConfigBuilder {

	
	private static ZCConfigBuilder zcConfigBuilder = new ZCConfigBuilder();
	
	private long portalID;
	private String portalURL;
	private String appOwnerName;
	private String appLinkName;
	private boolean portalDomainSaved;
	private ZCConfigBuilder(){
		
	}
	
	public static ZCConfigBuilder getZCConfigBuilder(){
		return zcConfigBuilder;
	}
	
	public ZCConfigBuilder setPortalDetails(long portalID,String portalURL,String appOwnerName,String appLinkName){
		this.portalID = portalID;
		this.portalURL = portalURL;
		this.appOwnerName = appOwnerName;
		this.appLinkName = appLinkName;
		return this;
	}
	
	public void build(){
		
		// For example, setPortalDetails(0, ...) followed by build leaves portal mode and resets
		// the default domain.
		if(portalID != 0){
			portalURL = ZOHOCreator.getPortalDomainFromPortalURL(portalURL);
			// Order matters: the current default domain is saved as the portal domain (once, while no
			// portal is configured) before it is overwritten with the portal's own domain.
			if(!portalDomainSaved){
				ZOHOCreator.setPortalDomain(ZOHOCreator.getDefaultCreatorDomain());
				portalDomainSaved = true;
			}
			ZOHOCreator.setDefaultCreatorDomain(portalURL);
			ZOHOCreator.setPortalId(portalID);
			ZOHOCreator.setPortalUrl(portalURL);
			ZOHOCreator.setPortalSharedBy(appOwnerName);
			ZOHOCreator.setPortalAppLinkName(appLinkName);
			ZOHOCreator.setCurrentApplication(new ZCApplication(appOwnerName,appLinkName, appLinkName, false, null));
		}
		else{
			ZOHOCreator.setDefaultCreatorDomain(ZOHOCreator.getPortalDomain());
			// Reset so that the next portal build saves the default domain in force at that time.
			portalDomainSaved = false;
			ZOHOCreator.setPortalId(0);
			ZOHOCreator.setPortalUrl("");
			ZOHOCreator.setPortalSharedBy("");
			ZOHOCreator.setPortalAppLinkName("");
			ZOHOCreator.setCurrentApplication(null);
		}
	}
	
}
