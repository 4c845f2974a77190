package com.zoho.creator.framework.model.components.page;

import com.zoho.creator.framework.model.components.ZCOpenUrl;

import java.util.List;

/**
 * <p>
 * This class represents a Client Task
 * </p>
 *
 *
 */
public class ZCClientTask {
	
	/**
	 * Stores the caller's list reference as given, including null; getOpenUrls returns that same
	 * list.
	 */
	public ZCClientTask(List<ZCOpenUrl> openUrls) {
		this.openUrls=openUrls;
	}

	List<ZCOpenUrl> openUrls;
	
	public List<ZCOpenUrl> getOpenUrls() {
		return openUrls;
	}
}
