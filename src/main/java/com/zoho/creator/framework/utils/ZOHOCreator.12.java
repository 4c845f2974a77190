package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCCustomFunctionResponse;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalElement;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;

public class ZOHOCreator
{
	/**
	 * Loaded once when the class initializes, using the device locale at that moment. A missing
	 * bundle fails class initialization, so every method here depends on it.
	 */
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	/**
	 * Monitor shared by checkFileUploadComplete and the thread that waits for pending file uploads
	 * before submitting.
	 */
	static Object lockForFileUpdalodThread = new Object();
	/**
	 * Set while a submit is blocked waiting for uploads. checkFileUploadComplete resets it after
	 * notifying.
	 */
	static boolean isSubmitWating = false;

  /**
   * An empty user name fails with code 5 before any request is made. A null or empty parsed result
   * fails with code 2.
   */
  public static HashMap<String, String> installGalleryApp(String loginUserName, String appName) throws ZCException {
  	if(loginUserName == null || loginUserName.isEmpty())
  		throw new ZCException(resourceString.getString("an_error_has_occured"), 5, "Invalid Login UserName");
  	
  	URLPair urlPair = ZCURL.getGalleryAppInstallURL(loginUserName, appName);
  	String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
  	HashMap<String, String> installedAppDetails = JSONParser.parseForGalleryAppInstallation(responseString);
  	// The exception carries the API details so the failing call can be identified.
  	if(installedAppDetails == null || installedAppDetails.size() == 0) {
  		ZCException exception =new ZCException(resourceString.getString("an_error_has_occured"), 2, "LoginUserName:"+loginUserName +", InstallationApp:"+ appName);
  		exception.setApiDetails("Install Gallery app", urlPair.getZCApi());
      throw exception;
  	}
  	return installedAppDetails;
  }
  /**
   * An "ERROR" entry with text is thrown as an exception. Otherwise the app counts as installed
   * only when an APP_LINK_NAME entry is present. A null result means not installed.
   */
  public static boolean isGalleryAppInstalled(String loginUserName, String appName) throws ZCException {
  	boolean isInstalled = false;
  	HashMap<String, String> result = getGalleryAppInstalledAppLinkName(loginUserName, appName);
  	if(result != null) {
  		String errorStr = result.get("ERROR");
  		if(errorStr != null && !errorStr.isEmpty()) {
  			throw new ZCException(resourceString.getString("an_error_has_occured"), 2, result.get("ERROR"));
      }
  		String appLinkName = result.get("APP_LINK_NAME");
  		if(appLinkName != null) isInstalled = true;
  	}
  	return isInstalled;
  }
  
  public static HashMap<String, String> getGalleryAppInstalledAppLinkName(String loginUserName, String appName) throws ZCException {
  	if(loginUserName == null || loginUserName.isEmpty())
  		throw new ZCException(resourceString.getString("an_error_has_occured"), 5, "Invalid Login UserName");
  	
  	URLPair urlPair = ZCURL.getGalleryAppInstallationCheckURL(loginUserName, appName);
  	String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
  	HashMap<String, String> returnMap =JSONParser.parseForCheckGalleryAppInstallation(responseString);

    return returnMap;
  }

  public static String getZMLStringForPage(ZCComponent page) throws ZCException {
    
    List<BasicNameValuePair> pairList = getQueryStringParams(page.getQueryString(), !page.isZMLInlineComponent());
    // For this owner the device info parameter is added once, and only when the query string does
    // not already carry it. A null app owner throws here.
    if(page.getAppOwner().equals("medilog")) 
    {
    	if(!isDeviceInfoAddedToPageUrl(pairList) )
    	{
	        BasicNameValuePair nv=new BasicNameValuePair("zc_deviceinfo", "Android");
      		pairList.add(nv);
    	}
    }
    URLPair urlPair = ZCURL.getZMLPageFetchURL(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), pairList);
    String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
    // An empty body is treated as an error with code 2. The message includes the request URL and
    // parameters.
    if (responseString == null || responseString.isEmpty()) {
    	ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "\nEmpty ZML response \n" + getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
    	exception.setApiDetails("Fetch ZML page", urlPair.getZCApi());
    	throw exception;
    }
    return responseString;
  }
  
    
    public static String getUpdatedZMLForElements(ZCComponent page, String[] elementIDs) throws ZCException {
		// Null input returns "" without a request, not an exception.
		if (page == null || elementIDs == null) {
			return "";
		}
    	List<BasicNameValuePair> pairList = getQueryStringParams(page.getQueryString(), !page.isZMLInlineComponent());
    	if(page.getAppOwner().equals("medilog")) 
    		{
    		if(!isDeviceInfoAddedToPageUrl(pairList) )
    		{
	          BasicNameValuePair nv=new BasicNameValuePair("zc_deviceinfo", "Android");
    		  pairList.add(nv);
    		}
    	}
		// Element ids are sent in Arrays.toString form, for example {"a","b"} becomes "[a, b]".
		pairList.add(new BasicNameValuePair("elementIds", Arrays.toString(elementIDs)));
		 URLPair urlPair = ZCURL.getUpdatedZMLFetchURL(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), pairList);
		String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
		if (responseString == null || responseString.isEmpty()) {
			ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "\nError occurred while fetching updated ZML response for related elements\n" + getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
			exception.setApiDetails("Fetch updated ZML page", urlPair.getZCApi());
			throw exception;
		}
		return responseString;
	}
    
    /**
     * Shared by the three kanban entry points. Nothing is fetched unless loadCategories is true
     * and columnList is non-null.
     */
    private static void loadMoreKanbanInfo(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories,boolean isLoadMoreSameColumn,boolean isReloadFromReports,boolean isLoadMoreOtherColumn) throws ZCException, CloneNotSupportedException{
    	if(loadCategories && columnList!=null) {
    		List<BasicNameValuePair>parameterList = new ArrayList<BasicNameValuePair>();
    		String categoriesParam = "";
    		if(isLoadMoreSameColumn && columnList.size()>0) {
    			// The next page starts right after the records already loaded in the first column.
    			// With 20 records loaded, fromIDX is 21. The index is 1-based.
    			int fromIdx = columnList.get(0).getRecords().size()+1;
    			parameterList.add(new BasicNameValuePair("fromIDX", ""+fromIdx));
    		}else {
    			parameterList.add(new BasicNameValuePair("fromIDX", "1"));
    		}
    		parameterList.add(new BasicNameValuePair("toIDX", "20"));
    		boolean clear = false;
    		// Criteria are set, and "clear" may be sent, only when the report has no records yet.
    		if(report.getRecords().size()==0) {
    			clear = true;
    			parameterList.add(new BasicNameValuePair("setCriteria", "true"));
    		}
    		parameterList.add(new BasicNameValuePair("viewmeta", "false"));
    		addCriteriaParamsForRecordsFetch(report, clear,parameterList);
    		// Internal and inline components carry their own query-string parameters into the
    		// fetch.
    		if(kanbanComp.isInternalComponent() || kanbanComp.isZMLInlineComponent()) {
		    	List<BasicNameValuePair> pages = getQueryStringParams(kanbanComp.getQueryString(), !kanbanComp.isZMLInlineComponent());
		    	parameterList.addAll(pages);
		    }
    		for(int i=0;i<columnList.size();i++) {
    			ZCKanbanColumn kbc = columnList.get(i);
    			if(i!=0) {
    				categoriesParam+=",";
    			}
    			String column = "\""+getEscapedString(kbc.getKanbanColumntitle())+"\"";
    			String key = "\""+getEscapedString(kbc.getKanbanColumnKey())+"\"";
    			// Builds entries such as {title:"To Do",key:"1",valType:2}. Title and key are
    			// escaped and quoted, and valType is inserted as is.
    			categoriesParam += "{title:"+column+",key:"+key+",valType:"+kbc.getValueType()+"}";
    		}
    		parameterList.add(new BasicNameValuePair("categoriesArray", "["+categoriesParam+"]"));
    		String kanbanResponseJSON = getViewJSONString(kanbanComp, parameterList, loadCategories);
    		JSONParser.parseAndAddKanbanColumnRecords(kanbanResponseJSON, report, columnList,isReloadFromReports,isLoadMoreOtherColumn);
    		setLinkNameInRecordListingXML(report, report.isGlobalSearchResultView());
    	}
    }
    /**
     * Escapes quote, backslash, slash, backspace, form feed, newline, carriage return and tab in
     * JSON style. Every other character is copied unchanged. Null or empty input gives "". For
     * example, a"b\c becomes a\"b\\c.
     */
    static String getEscapedString(String text) {
		if(text==null || text.isEmpty()) {
			return "";
		}
		StringBuilder target = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(text);
		char ch = iterator.current();
		while (ch != CharacterIterator.DONE)
		{
			if(ch=='"') {
				target.append("\\\"");
			}
			else if(ch=='\\') {
				target.append("\\\\");
			}
			else if(ch=='/') {
				target.append("\\/");
			}
			else if(ch=='\b') {
				target.append("\\b");
			}
			else if(ch=='\f') {
				target.append("\\f");
			}
			else if(ch=='\n') {
				target.append("\\n");
			}
			else if(ch=='\r') {
				target.append("\\r");
			}
			else if(ch=='\t') {
				target.append("\\t");
			}
			else {
				target.append(ch);
			}
			ch = iterator.next();
		}
		return target.toString();
	}
    /**
     * The caller's clear flag is a local copy here. It is turned off by a custom filter, any
     * selected filter value, grouping, sorting or a column search condition, so "clear=true" is
     * only sent for a fetch with no criteria at all.
     */
    private static void addCriteriaParamsForRecordsFetch(ZCReport report,boolean clear, List<BasicNameValuePair> parameterList) {
  		
    	List<ZCColumn> columns = report.getColumns();
    	boolean isHiddenColumnExist = false;
  		StringBuffer showColumns = new StringBuffer();
  		StringBuffer hideColumns = new StringBuffer();
  		boolean isSearchConditionExist = false;
  		StringBuffer filterVal = new StringBuffer();
  		ZCCustomFilter customFilter = report.getSelectedCustomFilter();
  		if(customFilter!=null) {
  			// The custom filter always comes first in filterVal, for example
  			// "CustomFilter:42;status:Open@#zoho-comma#@Closed;".
  			filterVal.append("CustomFilter");
  			filterVal.append(":");
  			filterVal.append(customFilter.getId());
  			filterVal.append(";");
  			clear = false;
  		}
  		List<ZCFilter> filterList = report.getFilters();
  		if(filterList.size()>0) {
  			HashMap<String, List<String>> filterHashMap = new HashMap<String, List<String>>();
  			for(int i=0;i<filterList.size();i++) {
  				ZCFilter filter = filterList.get(i);
  				List<ZCFilterValue> valueList = filter.getValues();
  				// Only selected values are collected. A filter with no selected value adds nothing
  				// to filterVal.
  				for(int j=0;j<valueList.size();j++) {
  					ZCFilterValue filterValue = valueList.get(j);
  					if(filterValue.isSelected()) {
  						String filterLinkName = filter.getFilterLinkName();
  						List<String> listOfString = filterHashMap.get(filterLinkName);
  						if(listOfString == null) {
  							listOfString = new ArrayList<String>();
  							filterHashMap.put(filterLinkName, listOfString);
  						}
  						listOfString.add(filterValue.getValue());
  					}
  				}
  			}
  			// HashMap iteration order decides the order of filter link names in filterVal, so that
  			// order is not fixed between filters.
  			Iterator<Map.Entry<String, List<String>>> iterator = filterHashMap.entrySet().iterator();
  			while(iterator.hasNext()) {
  				Map.Entry<String, List<String>> entry = iterator.next();
  				String filterLinkName = entry.getKey();
  				List<String> filterVals = entry.getValue();
  				filterVal.append(filterLinkName);
  				filterVal.append(":");
  				for(int i=0;i<filterVals.size();i++) {
					String val = filterVals.get(i);
					// Values are joined with the "@#zoho-comma#@" token rather than a comma, with
					// no token after the last value.
					if(i != filterVals.size() - 1)
					{
						filterVal.append(val).append("@#zoho-comma#@");	
					}
					else
					{
						filterVal.append(val);
					}
  				}
  				filterVal.append(";");
  	  			
  			}
  		}
  		if(filterVal.length()>0) {
  			parameterList.add(new BasicNameValuePair("filterVal", filterVal.toString()));
  			clear = false;
  		}
  		List<ZCColumn> groupByColumnList = report.getGroupByColumns();
  		 if (groupByColumnList.size() > 0)
  		 {
	  		StringBuffer groupByParam = new StringBuffer();
	  		for(int i=0;i<groupByColumnList.size();i++) {
	  			ZCColumn column = groupByColumnList.get(i);
	  			groupByParam.append(column.getFieldName());
	  			groupByParam.append(":");
	  			groupByParam.append(column.isSortOrderForGroupByAscending());
	  			groupByParam.append(";");
	  		}
	  		parameterList.add(new BasicNameValuePair("groupBy", groupByParam.toString()));
	  		clear = false;
  		}
  		
  		List<ZCColumn> sortByColumnList = report.getSortByColumns();
  		if (sortByColumnList.size() > 0)
  		{
	  		StringBuffer sortByParam = new StringBuffer();
	  		for(int i=0;i<sortByColumnList.size();i++) {
	  			ZCColumn column = sortByColumnList.get(i);
	  			sortByParam.append(column.getFieldName());
	  			sortByParam.append(":");
	  			sortByParam.append(column.isSortOrderForSortByAscending());
	  			sortByParam.append(";");
	  		}
	  		parameterList.add(new BasicNameValuePair("sortBy", sortByParam.toString()));
	  		clear = false;
  		}
  		
	  	 for(int i=0;i<columns.size();i++) {
	  		ZCColumn column = columns.get(i);
	  		String fieldLinkName = column.getFieldName();
	  		boolean isCriteriaExist  = false;
	  		if(column.getCondition()!=null) {
	  			addSearchConditionParams(column, parameterList);
	  			isCriteriaExist = true;
	  		}
	  		if(column.getSubColumns()!=null) {
	  			for(ZCColumn subColumn : column.getSubColumns()) {
	  				if(subColumn.getCondition()!=null) {
	  					addSearchConditionParams(subColumn, parameterList);
	  					isCriteriaExist = true;
	  				}
	  			}
	  		}
	  		// searchCrit is added at most once, however many columns or sub-columns carry a
	  		// condition.
	  		if(isCriteriaExist && !isSearchConditionExist) {
	  			parameterList.add(new BasicNameValuePair("searchCrit", "true"));
	  			isSearchConditionExist = true;
	  			clear = false;
	  		}
	  		if(column.isHidden()) {
	  			isHiddenColumnExist = true;
	  			hideColumns.append(fieldLinkName);
		  		hideColumns.append(";");
	  		}
	  		else {
		  		showColumns.append(fieldLinkName);
		  		showColumns.append(";");
	  		}
	  		
	  	}
	  	// Both column lists are sent only when at least one column is hidden. Otherwise neither is
	  	// sent.
	  	if(isHiddenColumnExist) {
	  		parameterList.add(new BasicNameValuePair("hideColumns", hideColumns.toString()));
	  		parameterList.add(new BasicNameValuePair("showColumns", showColumns.toString()));
	  	}
	  	if(clear) {
  			parameterList.add(new BasicNameValuePair("clear", "true"));
  		}
    }
    /**
     * Adds the value and operator parameters for one column condition. Nothing is added for a null
     * column or a column without a condition.
     */
    private static void addSearchConditionParams(ZCColumn column, List<BasicNameValuePair>parameterList ) {
    	if(column!=null && column.getCondition() != null) {
  			ZCCondition condition = column.getCondition();
  			String fieldLinkName = column.getFieldName();
  			// Sub-fields are named through their parent, for example "Address" and "City" give
  			// "Address.City".
  			if(column.getType().equals(ZCFieldType.SUB_FIELD) && column.getParentZCColumn()!=null) {
  				fieldLinkName = column.getParentZCColumn().getFieldName()+"."+fieldLinkName;
  			}
  			// Date operators that need no value send only the "_op" parameter.
  			if(!ZCCondition.isDateFieldWithoutValues(condition.getOperator())) {
  				JSONArray jsonArray = new JSONArray();
    			// The value is always a JSON array. A multi-value operator with null values sends
    			// "[]", and a single-value operator sends a one-element array such as ["5"].
    			if(ZCCondition.isMultipleValueSupportedOperator(condition.getOperator())) {
    	  			List<String> values = condition.getValues();
    	  			if(values!=null) {
    	  				for(int x=0;x<values.size();x++) {
    	  					jsonArray.put(values.get(x));
    	  				}
    	  			}
    	  		}
    			else {
    				jsonArray.put(condition.getValue());
    			}
  				parameterList.add(new BasicNameValuePair(fieldLinkName, jsonArray.toString()));
  			}
  			parameterList.add(new BasicNameValuePair(""+fieldLinkName+"_op", ""+condition.getOperator()));
  		}
    }
    /**
     * Loads further kanban columns. Paging starts at 1, and the parser is told that other columns
     * are being added.
     */
    public static void loadMoreKanbanColumns(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, false, false, true);
	}
    /**
     * A null column returns without a request. Otherwise the single column is paged from its
     * current record count.
     */
    public static void loadMoreKanbanColumnRecords(ZCComponent kanbanComp,ZCReport report, ZCKanbanColumn kanbanColumn, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	if(kanbanColumn==null) {
    		return;
    	}
    	List<ZCKanbanColumn> columnList = new ArrayList<ZCKanbanColumn>();
    	columnList.add(kanbanColumn);
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, true, false, false);
	}
    /**
     * Reloads the given columns from index 1 and tells the parser that the reload comes from
     * reports.
     */
    public static void reloadKanbanColumns(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, false, true, false);
	}
    public static ZCCustomFunctionResponse executePageFunction(ZCComponent page, String functionName, String reportLinkName, String viewType) throws ZCException {
    	// A null page returns null without a request.
    	if(page == null)return null;
    	URLPair urlPair = ZCURL.getExecuteFunctionURLForZMLPage(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), functionName, reportLinkName, viewType);
    	String responseString = postURL(urlPair.getUrl(),urlPair.getNvPair());
    	ZCCustomFunctionResponse customFunctionResponse = JSONParser.parseForZMLFunctionReturnValues(responseString);
    	return customFunctionResponse;
    }
    /**
     * Moves the selected record of the source kanban column into the target column. It returns
     * null without any request when the report or either column is missing, or when
     * isRecordUpdated is false.
     */
    public static ZCActionResult updateRecordInKanbanReport(boolean isRecordUpdated,ZCReport report) throws ZCException {
    	if(report==null ||report.getFromKanbanColumnForUpdate()==null || report.getToKanbanColumnForUpdate()==null) {
    		return null;
    	}
    	if(!isRecordUpdated) {
    		return null;
    	}
    	List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
  	  	parameterList.add(new BasicNameValuePair("zcRefValue", "true"));
  	  	parameterList.add(new BasicNameValuePair("formAccessType","3"));
  	  	parameterList.add(new BasicNameValuePair("errorLog","true"));
  	  	parameterList.add(new BasicNameValuePair("isMobileApi","true"));
  	  	parameterList.add(new BasicNameValuePair("childFormAccessType","3"));
  	  	parameterList.add(new BasicNameValuePair("viewLinkName",report.getComponentLinkName()));
  	  	parameterList.add(new BasicNameValuePair("recType","3"));
  	  	parameterList.add(new BasicNameValuePair("recordLinkID",""+report.getFromKanbanColumnForUpdate().getSelectedRecordForUpdate().getRecordId()));
    	
    	StringBuffer xmlBuffer = new StringBuffer();
    	xmlBuffer.append("<").append("ZohoCreator").append(">");
    	xmlBuffer.append("<").append("applicationlist").append(">");
    	xmlBuffer.append("<").append("application").append(" name").append("='"+report.getAppLinkName()+"'").append(">");
    	xmlBuffer.append("<").append("viewlist").append(">");
    	xmlBuffer.append("<").append("view").append(" name").append("='"+report.getComponentLinkName()+"'").append(">");
    	xmlBuffer.append("<").append("update").append(">");
    	xmlBuffer.append("<criteria").append(">");
    	// The record is matched by ID in a CDATA criteria block.
    	xmlBuffer.append("<![CDATA[(").append("ID").append(" == \"").append(report.getFromKanbanColumnForUpdate().getSelectedRecordForUpdate().getRecordId()).append("\")]]>");
    	xmlBuffer.append("</criteria>");		
    	xmlBuffer.append("<newvalues>");
    	// The group field is set to the target column's key, which places the record in that
    	// column.
    	xmlBuffer.append("<field name='"+report.getKanbanGroupFieldLinkName()+"'><value><![CDATA["+report.getToKanbanColumnForUpdate().getKanbanColumnKey()+"]]></value>").append("</field>");
    	xmlBuffer.append("</newvalues>");
    	xmlBuffer.append("</").append("update").append(">");
    	xmlBuffer.append("</view>");
    	xmlBuffer.append("</").append("viewlist").append(">");
    	xmlBuffer.append("</application>");
    	xmlBuffer.append("</").append("applicationlist").append(">");
    	xmlBuffer.append("</").append("ZohoCreator").append(">");
    	return postXMLString(report.getAppOwner(),report.getAppLinkName(),xmlBuffer.toString(),"update",parameterList,null);
    	}
    public static void checkFileUploadComplete(ZCForm form)
    {
      // The waiting submit is woken only when the form's upload pool is empty and a submit is
      // marked as waiting. The flag is cleared inside the lock, so one waiter is released once per
      // wait.
      if(form.getFileUploaderThreadPool().size()==0 && isSubmitWating)
      {
        synchronized (lockForFileUpdalodThread)
        {
          lockForFileUpdalodThread.notify();
          isSubmitWating = false;
        }
      }
    }
    
  
    /**
     * Removes actions in place from the given list. Actions the tag cannot show are dropped, and
     * map components keep only ADD actions.
     */
    static void updateNavigationMenuActionsWithParams(ZCHtmlTag zcHtmlTag,ZCRecordAction recordActions,ZCComponentType type)
    {
      if(recordActions!=null && recordActions.getActions()!=null)
      {
        List<ZCAction> actions = recordActions.getActions();
        for(int i=0;i<actions.size();i++)
        {
          ZCAction action = actions.get(i);
          if(!ZCReport.canAddZCAction(zcHtmlTag, action.getType()))
          {
        	  actions.remove(i); 
        	  // Stepping back after a removal keeps the index on the element that shifted into
        	  // this slot, so no action is skipped.
        	  i--;
          }
          else if(type.equals(ZCComponentType.MAP) && !action.getType().equals(ZCActionType.ADD))
          {
        	  actions.remove(i); 
        	  i--;
          }
        }
      }
    }
    public static HashMap<String, Object> getApprovalTaskList(String platform,String filterID,String callerName,String cType,int from,int to) throws ZCException, JSONException
	{
    	URLPair urlObject=ZCURL.getApprovalTasksListURL(platform, filterID, callerName, cType, from, to);
		// This call is sent with GET, unlike the POST calls above.
		String responseString=postURLUsingGETMethod(urlObject,"approvalAPI");
		return JSONParser.parseApprovalListJSON(responseString,platform,filterID);
	}
    
	/**
	 * Accepts an operator code by field type. Number and auto-number fields allow one set of
	 * codes, decision check boxes two codes, date and date-time types defer to isDateOperator,
	 * media fields two codes, and every other type a separate set. Anything not listed is
	 * rejected.
	 */
	static boolean isValidOperator(ZCFieldType columnOrFieldType, int opType)
	{
		// Some types are matched by their toString name rather than by constant.
		if(ZCFieldType.isNumberField(columnOrFieldType) || columnOrFieldType.toString().equals("AUTO NUMBER"))
		{
			if(opType == 18 || opType == 19 || opType == 29 || opType == 30 || opType == 20 || opType == 21 || opType == 22 || opType == 23 || opType == 58)
			{
				return true;
			}
		}
		else if(columnOrFieldType.toString().equals("DECISION CHECK BOX"))
		{
			if(opType == 49 || opType == 50)
			{
				return true;
			}
		}
		else if(columnOrFieldType.toString().equals("DATE") || columnOrFieldType.toString().equals("DATE TIME"))
		{
			return isDateOperator(opType);
		}
		else if(ZCFieldType.isMediaField(columnOrFieldType))
		{
			if(opType == 29 || opType == 30)
			{
				return true;
			}
		}
		else
		{
			if(opType == 18 || opType == 19 || opType == 29 || opType == 30 || opType == 24 || opType == 25 || opType == 28 || opType == 26 || opType == 27)
			{
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isCreatorLiveUrl(String url){
		// This is a substring match, so any URL that contains one of these hosts anywhere,
		// including in its path or query, counts as live. A null url throws.
		if(url.contains(ZCURL.getCreatorServerURLWithoutPrefix()) || url.contains("creator.zoho.com")||  url.contains("app.zohocreator.com") || url.contains("labapp.zohocreator.com") || url.contains("app.localzohocreator.com")|| url.contains("labapp.localzohocreator.com")|| url.contains("precreator.zoho.com")|| url.contains("preapp.zohocreator.com") || url.contains("creatorlab.localzoho.com") ||  url.contains("creator.localzoho.com") || url.contains("creator.zoho.com.cn")|| url.contains("app.zohocreator.com.cn") || url.contains("creator.zoho.eu")|| url.contains("app.zohocreator.eu") || url.contains("creator.zoho.in")|| url.contains("app.zohocreator.in") || url.contains("creatorplatform.zoho.com") ){
			return true;
		}
		return false;
	}
	public static boolean isCreatorExportUrl(String url){
		if(url.contains("creatorexport.zoho.com")){
			return true;
		}
		return false;
	}
	/**
	 * This method will return approval details value object
	 * @param appOwner - application owner name
	 * @param appLinkName - application link name
	 * @param componentLinkName - report link name
	 * @param recordID - record id
	 * @param taskId -  task id
	 * @return ZCRecordApprovalElement
	 * @throws ZCException ZCException
	 */
	public static ZCRecordApprovalElement getApprovalDetails(String appOwner, String appLinkName, String componentLinkName, long recordID, String taskId) throws ZCException
	{
	    URLPair urlObject=ZCURL.getApprovalDetailsUrl(appOwner, appLinkName, componentLinkName, recordID, taskId);
	    String responseString=postURLUsingGETMethod(urlObject,"approvalDetailsAPI");
	    ZCRecordApprovalElement actions =JSONParser.parseForRecordApprovalElement(responseString);
	    
	    // A response the parser cannot turn into an approval element is raised as error code 2
	    // with the request URL attached.
	    if (actions==null)
	    {
	    	ZCException e= new ZCException(resourceString.getString("an_error_has_occured"),2, resourceString.getString("unable_to_get") + getURLStringForException(urlObject.getUrl(), urlObject.getNvPair()));
	    	e.setApiDetails("Get approval details", urlObject.getZCApi());
	    	throw e;
	    }
	    return actions;
	}
	/**
	 * This method is used for do approval action for a particular record
	 * @param appOwner - application owner name
	 * @param appLinkName - application link name
	 * @param componentLinkName - report link name
	 * @param recordID - record id
	 * @param taskId -  task id
	 * @param actionName -  action name
	 * @return updated record value object
	 * @throws ZCException ZCException
	 */
	public static ZCActionResult approvalActionOnRecord(String appOwner, String appLinkName, String componentLinkName, long recordID, String taskId, String actionName) throws ZCException
	{  
	    URLPair urlObject=ZCURL.getApprovalActionUrl(appOwner, appLinkName, componentLinkName, recordID, taskId, actionName);
	    String responseString=postURLUsingGETMethod(urlObject,"approvalActionAPI");
	    ZCActionResult responseValue =JSONParser.parseForApprovalFunctionReturnValues(responseString);
	    return responseValue;
	}
	public static String getMyLibraryImageSourceDownloadUrlForPage(ZCComponent component,String downloadId){
		// Only builds the download URL string. No request is made.
		URLPair urlObject = ZCURL.getMyLibraryImageSourceDownloadUrlForPage(component.getAppOwner(), component.getAppLinkName(), component.getComponentLinkName(), downloadId);
		return ZCURL.getURLString(urlObject);
	}
	
	static void addCalendarNavigationActions(ZCReport calendarComponent,ZCRecordAction page_nav) 
	{
	 	// The first action is always revealed, even when no action is added below.
	 	page_nav.setRevealFirstAction(true);
	 	// Add is offered only when the tag allows ADD and the calendar itself permits adding.
	 	if(ZCReport.canAddZCAction(calendarComponent.getZCHtmlTag(),ZCActionType.ADD) && calendarComponent.isAddAllowed())
	 	{
	 		ZCAction addaction = new ZCAction(ZCActionType.ADD, "Add", "78900000000101");
      		page_nav.addAction(addaction);
	 	}
	}
  
 
}
