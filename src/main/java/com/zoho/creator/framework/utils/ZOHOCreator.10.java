package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;
import com.zoho.creator.framework.interfaces.ZCOauthHelper;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.SpriteImage;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZOHOCreator
{
	private static ZCOauthHelper zcOauthHelper;
	public static boolean oAuthImplementationEnabled;

	private static MobileInterface mobileInterface = null;
	
	private static ZCRecordsDBHelper recordDBHelper= null;
	
	private static Locale deviceLocale = new Locale("en");
	
	private static int isTablet = 2;

	/**
	 * Rewrites the cached sections XML for one app so that each listed component's notification
	 * flag becomes notificationEnabled, then mirrors the change onto sectionList. Returns true
	 * only when the rewritten file is non-empty; any exception is printed and returns false.
	 */
	public static boolean rewriteSectionListFileAfterNotification(String appOwner,String applinkName,HashMap<String, Boolean> notificationComponentsMap,List<ZCSection> sectionList, boolean notificationEnabled)  
	{

		boolean sucessfullyRewritenDocument=false;		
		if(appOwner != null && applinkName != null && notificationComponentsMap != null){		

			try 
			{
				File file = new File(getFilesDir()+"/sections_"+appOwner+"_"+applinkName+"List.xml");

				String xmlCachedFile = readResponseFromFile(file);

				Document document = convertXMLStringToDocument(xmlCachedFile);

				XPathFactory factory = XPathFactory.newInstance();
				XPath xpath = factory.newXPath();

				Set<String> linkNamesSet = notificationComponentsMap.keySet();
				Iterator<String> it = linkNamesSet.iterator();
				while (it.hasNext()) 
				{
					String linkName = it.next();
					XPathExpression expr = xpath.compile("/Response/Sections/Section/Components/Component[Link_Name='"+linkName+"']");
					NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

					for(int i=0;i<nodes.getLength();i++)
					{
						Node node = nodes.item(i);
						NodeList objGrandChildList = node.getChildNodes();
						for (int j = 0; j < objGrandChildList.getLength(); j++)
						{                                                   
							Node grandChildNode = objGrandChildList.item(j);
							if(grandChildNode.getNodeName().equals("notification"))
							{
								// In the file, only link names whose map value is true are
								// changed; entries mapped to false keep their stored flag.
								if(notificationComponentsMap.get(linkName))
								{
									// Only a notification element that already has a text child is
									// changed; an empty element is left as it is.
									if (grandChildNode != null && grandChildNode.getFirstChild() !=  null) 
									{
										grandChildNode.getFirstChild().setNodeValue(Boolean.toString(notificationEnabled));
									}
								}
							}
						}
					}				

				}
				// The old cache is deleted and rebuilt at the same path, so the write below must
				// succeed or the cache is lost.
				file.delete();

				File sectionsFile = new File(getFilesDir()+"/sections_"+appOwner+"_"+applinkName+"List.xml");
				writeResponseToFile(convertDocumentToString(document),sectionsFile);
				// Success is judged by file length alone, so a write that produces any bytes
				// counts as success.
				sucessfullyRewritenDocument= (sectionsFile.length()>0);

				if(sucessfullyRewritenDocument && sectionList!=null){
					// Unlike the file pass above, this pass applies notificationEnabled to every
					// key in the map, whatever its boolean value.
					List<ZCSection> sectionsList = sectionList;
					Set<String> keySet = notificationComponentsMap.keySet();
					Iterator<String> keys = keySet.iterator();
					// only the first matching component of each link name is updated
					keyLoop:
					while (keys.hasNext()) 
					{
						String name = keys.next();

						for(int i=0;i<sectionsList.size();i++)
						{
							ZCSection section = sectionsList.get(i); 
							List<ZCComponent> visibleComps = section.getComponents();
							List<ZCComponent> hiddenComps = section.getHiddenComponents();

							for(int x=0;x<visibleComps.size();x++)
							{
								ZCComponent comp = visibleComps.get(x);
								if(comp.getComponentLinkName().equals(name)){
									comp.setNotificationEnabled(notificationEnabled);
									// Only the first match per link name is updated. Sections are
									// searched in order, and within a section the visible
									// components come before the hidden ones.
									continue keyLoop;
								}
							}
							for(int x=0;x<hiddenComps.size();x++)
							{
								ZCComponent comp = hiddenComps.get(x);
								if(comp.getComponentLinkName().equals(name)){
									comp.setNotificationEnabled(notificationEnabled);
									continue keyLoop;
								}
							}
						}
					}

				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return sucessfullyRewritenDocument;
	}
	public static Locale getDeviceLocale() {
		return deviceLocale;
	}	
	/**
	 * A column is "not grouped" unless its field name equals one of the report's group-by columns.
	 * A null or empty group-by list means every column is ungrouped.
	 */
	private static boolean isColumnNotGrouped(ZCColumn col,ZCReport report){
		boolean notGrouped = true;
		List<ZCColumn> groupByList = report.getGroupByColumns();
		if(groupByList != null && groupByList.size() > 0){
			for(int g=0;g<groupByList.size();g++){
				ZCColumn groupByCol = groupByList.get(g);
				if(col.getFieldName().equals(groupByCol.getFieldName())) {
					return false;
				}
			}
		}
		return notGrouped;
	}
	/**
	 * Builds the listing cell layout from a title field and up to three secondary fields, then
	 * stores it on the report. Group-by fields are never chosen. In detail view, the first non-ID
	 * column becomes the title and the next three become secondary fields.
	 */
	static void setLinkNameInRecordListingXML(ZCReport zcReport,boolean isDetailViewPage){

		String recordListingLayout="";
		String titleLinkName = null;
		List<String> secondaryLinkNames = new ArrayList<String>();
		if(zcReport.getColumns().size() > 0){
			if(!isDetailViewPage){
				List<String> groupByFieldLinkNames = zcReport.getGroupedListLinkNames();
				//set single / multi line text as title
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				// report type 2 takes its title from the event title field
				if(zcReport.getReportType() == 2){
					titleLinkName = zcReport.getEventTitleLinkName();
				}else{
					for (int i = 0; i < size; i++) {
						ZCColumn col = colList.get(i);
						boolean groupByField=false;
						if(groupByFieldLinkNames != null)
							for(int x=0;x<groupByFieldLinkNames.size();x++){
								if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
									groupByField=true;
									break;
								}
							}
						if(groupByField)
							continue;
						if(isColumnNotGrouped(col, zcReport)){
							if(ZCFieldType.isPrimaryFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
								titleLinkName = col.getFieldName();
								break;
							}
						}
						
					}
				}

				//set number/ phone number/ email address as secondary text
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					boolean groupByField=false;
					if(groupByFieldLinkNames != null)
						for(int x=0;x<groupByFieldLinkNames.size();x++){
							if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
								groupByField=true;
								break;
							}
						}
					if(groupByField)
						continue;
					// The title field is skipped so it is not repeated in the footer.
					if(titleLinkName != null && col.getFieldName().equals(titleLinkName))
						continue;
					if(isColumnNotGrouped(col, zcReport)){
						if(ZCFieldType.isSecondaryFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
							secondaryLinkNames.add(col.getFieldName());
						}
					}
					// The cap is checked after every column, so at most three secondary fields are
					// collected.
					if (secondaryLinkNames.size() == 3) {
						break;
					}
					
				}
				// Exceptional field types are used only as a fallback: when no title was found and
				// the report has no grouped-list link names.
				if(titleLinkName == null && (groupByFieldLinkNames==null ||groupByFieldLinkNames != null && groupByFieldLinkNames.size()==0))
				{//look for exceptional fields if titleLinkName/secondary is null
					for (int i = 0; i < size; i++) {
						ZCColumn col = colList.get(i);
						boolean groupByField=false;
						if(groupByFieldLinkNames != null)
							for(int x=0;x<groupByFieldLinkNames.size();x++){
								if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
									groupByField=true;
									break;
								}
							}
						if(groupByField)
							continue;
						if(isColumnNotGrouped(col, zcReport)){
							if(ZCFieldType.isExceptionalFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
								titleLinkName = col.getFieldName();
								break;
							}
						}
					}
					// Exceptional fields are added as secondary text only if the first pass found
					// none, and this pass stops at two.
					if(titleLinkName != null && secondaryLinkNames.size() == 0){
						for (int i = 0; i < size; i++) {
							ZCColumn col = colList.get(i);
							boolean groupByField=false;
							if(groupByFieldLinkNames != null)
								for(int x=0;x<groupByFieldLinkNames.size();x++){
									if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
										groupByField=true;
										break;
									}
								}
							if(groupByField)
								continue;
							if(titleLinkName != null && col.getFieldName().equals(titleLinkName))
								continue;
							if(isColumnNotGrouped(col, zcReport)){
								if(ZCFieldType.isExceptionalFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
									secondaryLinkNames.add(col.getFieldName());
								}
							}
							if (secondaryLinkNames.size() == 2) {
								break;
							}
							
						}
					}
				}
			}else{
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				boolean isTitleFinished=false;
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					if(!col.getFieldName().equals("ID")){
						if(!isTitleFinished){
							titleLinkName=colList.get(i).getFieldName();
							isTitleFinished=true;
						}else
							secondaryLinkNames.add(colList.get(i).getFieldName());
						// In detail view the limit is also three secondary fields after the title.
						if(isTitleFinished)
							if(secondaryLinkNames.size()==3)
								break;
					}
				}
			}


			// Fields are referenced as ${linkName}. For example, title "Name" with secondaries
			// ["Age", "Email"] gives "${Name}" for cell1 and "${Age}, ${Email}" for cell2.
			String titleString="";
			if(titleLinkName != null){
				titleString="${"+titleLinkName+"}";
			}
			String footerString="";
			for(int i=0;i<secondaryLinkNames.size();i++){
				footerString=footerString +"${"+secondaryLinkNames.get(i)+"}";
				if(i != secondaryLinkNames.size()-1)
					footerString=footerString+", ";
			}

			recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><TextView id=\"cell1\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"8\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName1$\" textColor=\"#DD000000\" textSize=\"3\"/><TextView id=\"cell2\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"3\" layout_marginBottom=\"10\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName2$\" textColor=\"#525252\" textSize=\"1\"/></LinearLayout></body></xml>";
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName1$", titleString);
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName2$", footerString);

			// If there is still no title, the text layout is replaced by a single 64x64 image of
			// the first visible image field. Any secondary fields are dropped. If no image field
			// exists, the text layout built above stays.
			if(titleLinkName == null && !isDetailViewPage && (zcReport.getGroupedListLinkNames() == null || (zcReport.getGroupedListLinkNames() != null && zcReport.getGroupedListLinkNames().size() == 0))){
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				List<String> groupByFieldLinkNames = zcReport.getGroupedListLinkNames();
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					boolean groupByField=false;
					if(groupByFieldLinkNames != null)
						for(int x=0;x<groupByFieldLinkNames.size();x++){
							if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
								groupByField=true;
								break;
							}
						}
					if(groupByField)
						continue;
					if(isColumnNotGrouped(col, zcReport)){
						if(ZCFieldType.isImageField(col.getType())  && !col.isHiddenFromRecordListing()){
							titleLinkName = col.getFieldName();
							break;
						}
					}
				}
				if(titleLinkName != null){
					recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><ImageView layout_height=\"64\" id=\"image\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginBottom=\"10\" layout_marginTop=\"8\" src=\"$DisplayImageFieldLinkName1$\" layout_width=\"64\"/></LinearLayout></body></xml>";
					recordListingLayout = recordListingLayout.replace("$DisplayImageFieldLinkName1$", "${"+titleLinkName+"}");
				}
			}
		}else{
			// A report with no columns gets the text layout with both cells empty.
			recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><TextView id=\"cell1\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"8\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName1$\" textColor=\"#DD000000\" textSize=\"3\"/><TextView id=\"cell2\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"3\" layout_marginBottom=\"10\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName2$\" textColor=\"#525252\" textSize=\"1\"/></LinearLayout></body></xml>";
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName1$","");
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName2$","");
		}
		zcReport.setCustomLayoutXML(recordListingLayout);

		// Only Kanban reports get padding.
		if(ZCComponentType.KANBAN.equals(zcReport.getType())){
			zcReport.setisPadding(true);
		}
	}
	public static void setMobileInterface(MobileInterface mbInterface) {
		mobileInterface = mbInterface;
	}
	/**
	 * Analytics calls do nothing until a MobileInterface has been set.
	 */
	static void addJAnalyticsEvent(String eventType, String action) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsEvent(eventType, action);
	}
	static void addJAnalyticsEvent(String eventType, String action, HashMap<String, String> eventMetaDataPair) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsEvent(eventType, action, eventMetaDataPair);
	}
	static void addJAnalyticsNonFatelException(String exceptionInfo, Throwable throwable) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsNonFatelException(exceptionInfo, throwable);
	}
	/**
	 * Without a MobileInterface, this returns an empty string rather than null.
	 */
	public static String getCoordinates(String lookupValue){
		if(mobileInterface != null){
			return mobileInterface.getCoordinates(lookupValue);
		} else {
			return "";
		}
	}
	public static void storeOfflineLookupAccessDetails(String columnName, String requestURL, int requestType) {
		if(mobileInterface != null)
			mobileInterface.storeOfflineLookupAccessDetails(columnName, requestURL, requestType);
	}
	public static SpriteImage getSpriteImage(SpriteImage.SpriteURLHolder spriteURLHolder, String dbTableName) throws ZCException {
		URLPair url = ZCURL.getSpriteImageURL(spriteURLHolder, dbTableName);
		String response = postURL(url.getUrl(),url.getNvPair());
		return JSONParser.parseSpriteImage(response);
	}
	/**
	 * Returns an empty string when jsonViewData is not valid JSON. Removing a key that is absent
	 * leaves the JSON unchanged.
	 */
	static String removeObjectFromViewJSONString(String jsonViewData, String objectToBeRemoved){
		String jsonViewObjWOData = "";
		try {
			JSONObject viewJSONObject = new JSONObject(jsonViewData);
			viewJSONObject.remove(objectToBeRemoved);
			jsonViewObjWOData = viewJSONObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonViewObjWOData;
	}
	/**
	 * The cached copy is used only when the component is stored offline, its JSON cache file
	 * exists, a DB helper is set, and the table exists. forceSync always goes to the network
	 * first. nvPair is modified: the view URL parameters are appended to the caller's list.
	 */
	private static String getViewJSONString(ZCComponent viewComponent, List<BasicNameValuePair> nvPair, boolean forceSync) throws ZCException{
		if(viewComponent == null){
			return "";
		}
		String dbTableName = viewComponent.getOfflineStoredTableName();
		File viewJSONCache = new File(getFilesDir() + "/"+dbTableName+".json");
		boolean offlineViewLoading = false;
		if(viewComponent.isStoredInOffline() &&  viewJSONCache.exists() &&  recordDBHelper!=null && recordDBHelper.isTableAvailable(dbTableName))
			offlineViewLoading = true;
		String viewData = null;
		if(forceSync || offlineViewLoading == false){
			try{
				URLPair url = ZCURL.viewURL(viewComponent.getAppLinkName(), viewComponent.getComponentLinkName(),
						viewComponent.getAppOwner());
				nvPair.addAll(url.getNvPair());
				if(viewComponent.isInternalComponent()){
					// Internal components replace the configured server prefix with a fixed host
					// and are posted after the auth token is removed from nvPair.
					String ipURL = url.getUrl().replaceFirst(ZCURL.getCreatorServerURL(), "https://creator.zoho.com");
					ZCURL.removeAuthToken(nvPair);
					viewData = postURL(ipURL, nvPair, true);
				} else {
					viewData = postURL(url.getUrl(),nvPair);
				}
			}catch(ZCException ex){
				// A lack of network falls back to the cache only when offline data is available.
				// Every other error, or no cache, is rethrown.
				if(ex.isNetworkUnAvailableException() && offlineViewLoading)
					 //device not connected & offline data exist uses offline
					viewData = null;
				else
					throw ex;
			}
		}
		if(viewData == null)
			viewData = removeObjectFromViewJSONString(readResponseFromFile(viewJSONCache), "data");
		return viewData;
	}
	public static void setOAuthHelper(ZCOauthHelper helper){
		zcOauthHelper = helper;
	}
	public static ZCOauthHelper getZCOAuthHelper(){
		return zcOauthHelper;
	}

	/**
	 * Fetches annotation JSON only for a non-empty image field marked for annotation, on a tablet,
	 * with a report given. Errors are printed and swallowed, leaving the field's annotation
	 * unchanged.
	 */
	public static void downloadAnnotatedJsonForImage(boolean isTablet, long rowId, ZCReport report, ZCField field) {
		String imageUrl = field.getRecordValue().getDisplayValue();
		if(field.getType() == ZCFieldType.IMAGE && imageUrl != null && imageUrl.length() != 0){
			if(field.isAnnotate() && isTablet && report != null){
				try {
					String subFormFieldName=null;
					if(field.getBaseForm().getBaseSubFormField() != null)
						subFormFieldName = field.getBaseForm().getBaseSubFormField().getFieldName();
					
					URL annotatedUrl = null;
					annotatedUrl = new URL(getAnnotateUrl(rowId, field.getRecordValue().getTimeStamp(), report.getAppOwner(),
										report.getAppLinkName(), report.getComponentLinkName(), field.getFieldName(),subFormFieldName));
					HttpURLConnection connection = (HttpURLConnection) annotatedUrl.openConnection();
					// OAuth takes precedence. Otherwise the user's auth token is sent only when a
					// portal ID is set and a user exists. With neither, the request carries no
					// Authorization header.
					if(oAuthImplementationEnabled){
						connection.setRequestProperty("Authorization","Zoho-oauthtoken "+getZCOAuthHelper().getAccessToken());
					}else if(getPortalID() != 0L && getZohoUser(true)!= null){
						connection.setRequestProperty("Authorization",getZohoUser(true).getAuthToken());
					}
					
					InputStream in = new BufferedInputStream(connection.getInputStream());
			        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			        StringBuilder out = new StringBuilder();
			        String line;
			        while ((line = reader.readLine()) != null) {
			            // Lines are joined without separators, so any newlines in the response are
			            // dropped.
			            out.append(line);
			        }
					String annotatedJson = out.toString();
					// An empty JSON object is stored as an empty string.
					if(annotatedJson != null && annotatedJson.equals("{}"))
						annotatedJson = "";

					field.getRecordValue().setAnnotateJson(annotatedJson, annotatedJson);
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Appends filter, search and column-visibility parameters for the report. A null report adds
	 * nothing.
	 */
	static void addSearchAndFilterCriteriaParams(List<BasicNameValuePair> nvPairList,ZCReport report) {
		if(report == null) {
			return;
		}
		
		List<ZCColumn> columnList = report.getColumns();
		
		StringBuffer filtObj = new StringBuffer();
		ZCCustomFilter selectedCustomFilter = report.getSelectedCustomFilter();
		if (selectedCustomFilter != null) {
			// Format is "CustomFilter:<id>;" followed by "<filterLinkName>:<v1><sep><v2>;" per
			// filter. For example, selected values Open and Closed of filter Status give
			// "Status:Open<sep>Closed;".
			filtObj.append("CustomFilter").append(":").append(selectedCustomFilter.getId()).append(";");
		}
		
		List<ZCFilter> filterList = report.getFilters();
		if(filterList.size()>0){
			// Values are grouped per filter link name in a HashMap, so filters appear in no
			// guaranteed order.
			Map<String, List<String>> filterObj=new HashMap<String, List<String>>();
			for(int j=0;j<filterList.size();j++){
				ZCFilter filter=filterList.get(j);
				List<ZCFilterValue> filterValuesList = filter.getValues();
				for (int k = 0; k < filterValuesList.size(); k++) {
					ZCFilterValue filterValue=filterValuesList.get(k);
					if(filterValue.isSelected()){
						String filterLinkName=filter.getFilterLinkName();
						List<String> list = filterObj.get(filterLinkName);
						if(list == null){
							list = new ArrayList<String>();
							filterObj.put(filterLinkName, list);
						}
						list.add(filterValue.getValue());
					}
				}
			}
			Set<Map.Entry<String, List<String>>> entrySet = filterObj.entrySet();
			for (Map.Entry<String,List<String>> entry : entrySet) {
				String key = entry.getKey();
				List<String> list = entry.getValue();
				filtObj.append(key).append(":");
				for (int i = 0; i < list.size(); i++) {
					filtObj.append(list.get(i));
					if(i != list.size()-1){
						filtObj.append("@zohocomma@");
					}
				}
				filtObj.append(";");
			}
		}
		// filterVal is sent only when there is a custom filter or at least one selected value.
		if(filtObj.length() > 0)
			nvPairList.add(new BasicNameValuePair("filterVal",filtObj.toString()));

		StringBuffer hObj=new StringBuffer(),vObj=new StringBuffer();
		boolean ishidden=false;
		boolean isAnyColumnFiltered = false;
		for(int k=0;k<columnList.size();k++){

			ZCColumn column=columnList.get(k);
			String fieldName=column.getFieldName();
			ZCCondition condition=column.getCondition();
			if(condition != null) {
				if(!isAnyColumnFiltered){
					// searchCrit is added once, at the first column that has a condition.
					nvPairList.add(new BasicNameValuePair("searchCrit", "true"));
					isAnyColumnFiltered = true;
				}
				String value = "";
				// Date operators that take no values send only the operator parameter.
				if(!ZCCondition.isDateFieldWithoutValues(condition.getOperator())){
					if(ZCCondition.isMultipleValueSupportedOperator(condition.getOperator())){
						List<String> values = condition.getValues();
						if(values != null){
							for (int i = 0; i < values.size(); i++) {
								if(i != values.size() - 1){
									// Each value is quoted and joined with the same separator
									// token. For example, a and b give ["a"<sep>"b"].
									value = value + "\""+values.get(i) + "\"@zohocomma@";
								} else {
									value = value + "\""+values.get(i) + "\"";
								}
							}
						}
					} else {
						value = "\""+condition.getValue()+"\"";
					}

					nvPairList.add(new BasicNameValuePair(fieldName, "["+value+"]"));
					nvPairList.add(new BasicNameValuePair("websearchcriteria", "true"));
				}
				nvPairList.add(new BasicNameValuePair(fieldName+"_op", ""+condition.getOperator()));
			}
			if(column.isHidden()){
				hObj.append(fieldName);
				hObj.append(";");
				ishidden=true;
			}else{
				vObj.append(fieldName);
				vObj.append(";");
			}
		}
		// Both hideColumns and showColumns are sent only when at least one column is hidden.
		if(ishidden){
			nvPairList.add(new BasicNameValuePair("hideColumns", hObj.toString()));
			nvPairList.add(new BasicNameValuePair("showColumns", vObj.toString()));
		}
	}
	static int getIsTablet(){
		return isTablet;
	}
	/**
	 * These wrappers return only the response body. Padding is requested only through the
	 * four-argument POST overload.
	 */
	static String postURLUsingPatchMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "PATCH", body, false);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken, String body, boolean isPaddingRequired) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", body, isPaddingRequired);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", body, false);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", null, false);
		return response.response;
	}
	static String postURLUsingDeleteMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "DELETE", body, false);
		return response.response;
	}
	static String postURLUsingGETMethod(URLPair urlPair, String oAuthToken) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "GET", null, false);
		return response.response;
	}

}
