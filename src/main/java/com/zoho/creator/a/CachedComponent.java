package com.zoho.creator.a;

/**
 * A component kept in the local components table (RecordsDBHelper), as the dashboard's search
 * matches applications by their components' names.
 */
public class CachedComponent {

	private final long applicationID;
	private final String componentName;
	private final String componentLinkName;

	public CachedComponent(long applicationID, String componentName, String componentLinkName) {
		this.applicationID = applicationID;
		this.componentName = componentName;
		this.componentLinkName = componentLinkName;
	}

	public long getApplicationID() {
		return applicationID;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}
}
