package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.ZCComponentType;

/**
 * The target of an open-url action kept until the screen that opens it is ready: the
 * application, the component and its query string, and the window it opens in.
 */
public class OpenUrlValueHolder {

	private final String appOwnerName;
	private final String appLinkName;
	private final String compLinkName;
	private final String queryString;
	private final ZCComponentType componentType;
	private final String openUrlOtherAppWindowType;

	public OpenUrlValueHolder(String appOwnerName, String appLinkName, String compLinkName, String queryString, ZCComponentType componentType, String openUrlOtherAppWindowType) {
		this.appOwnerName = appOwnerName;
		this.appLinkName = appLinkName;
		this.compLinkName = compLinkName;
		this.queryString = queryString;
		this.componentType = componentType;
		this.openUrlOtherAppWindowType = openUrlOtherAppWindowType;
	}

	public String getAppOwnerName() {
		return appOwnerName;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public String getCompLinkName() {
		return compLinkName;
	}

	public String getQueryString() {
		return queryString;
	}

	public ZCComponentType getComponentType() {
		return componentType;
	}

	public String getOpenUrlOtherAppWindowType() {
		return openUrlOtherAppWindowType;
	}
}
