/*
 * Holds a request URL with its name-value parameters and its ZCAPI; building one also records that
 * ZCAPI as ZOHOCreator's last accessed one.
 */
package com.zoho.creator.framework.utils;

import java.util.List;

public class URLPair {
	private String url = null;
	private List<BasicNameValuePair> nvPair = null;
	private ZCAPI zcApi;
	
	URLPair(String url,List<BasicNameValuePair> nvPair,ZCAPI zcApi){
		this.url = url;
		this.nvPair = nvPair;
		this.zcApi = zcApi;
		ZOHOCreator.setLastAccessedZCAPI(zcApi);
	}
	
	public String getUrl() {
		return url;
	}
	
	public List<BasicNameValuePair> getNvPair() {
		return nvPair;
	}
	public ZCAPI getZCApi(){
		return zcApi;
	}
}
