/*
 * An HtmlView component: it hands its identity to ZCComponent with a fixed last argument and keeps
 * the HTML markup as a string returned by getHtmlContent.
 */
package com.zoho.creator.framework.model.components.page;

import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;

/**
 * <p>
 * This class represents an HtmlView
 * </p>
 *
 *
 */
public class ZCHtmlView extends ZCComponent {

	/**
	 * The empty default is always replaced in the constructor, so a null argument leaves null
	 * here.
	 */
	private String htmlContent = "";

	public ZCHtmlView(String id, String name, ZCComponentType compType, String appOwnerName, String appLinkName,
			String htmlContent) {

		// Every HtmlView passes -1 as ZCComponent's sixth argument; callers cannot choose it.
		super(id, name, compType, appOwnerName, appLinkName, -1);
		this.htmlContent = htmlContent;
	}

	public String getHtmlContent() {
		return htmlContent;
	}
}
