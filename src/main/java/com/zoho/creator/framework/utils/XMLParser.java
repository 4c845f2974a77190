/*
 * Converts server XML and offline database rows into report model objects and mutates the given
 * ZCReport in place. Pivot URLs come from a response/result document, and an errorlist document is
 * turned into a ZCException. Offline records are read column by column from the record DB helper,
 * converted per field type into ZCRecordValue objects with conditional formatting, then grouped
 * into ZCGroup entries by the group-by columns. Layout XML is parsed into quick view and detail
 * view datablocks, whose action menus are filtered by view allowance, permission flags and the
 * report's HTML tag. parseOfflineRecords needs the report's columns and filters set first, because
 * it prunes filters and resolves offline group-by columns before it reads records.
 */
package com.zoho.creator.framework.utils;

import android.text.Html;
import android.text.Spanned;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	/**
	 * Reads only the node's first child, so an empty element or a null node returns defaultValue,
	 * and an element whose first child is whitespace text returns that whitespace.
	 */
	public static String getStringValue(Node nodeValue, String defaultValue) {
		if(nodeValue !=null && nodeValue.getFirstChild() !=null){
			return nodeValue.getFirstChild().getNodeValue();
		}
		return defaultValue;
	}
	
	/**
	 * Same lookup as getStringValue, but the text goes through Integer.parseInt, so non-numeric or
	 * padded text throws NumberFormatException to the caller instead of falling back to
	 * defaultValue.
	 */
	static int getIntValue(Node nodeValue, int defaultValue) {
		if(nodeValue !=null && nodeValue.getFirstChild() !=null){
			return Integer.parseInt(nodeValue.getFirstChild().getNodeValue());
		}
		return defaultValue;
	}
	
	/**
	 * Scans only the document's top-level children. Under response/result, the text of each
	 * reportsUrl element replaces returnValue, so the last one wins. An errorlist always throws. A
	 * document with neither element returns an empty string.
	 */
	static String parsePivotViewURL(Document document) throws ZCException {
		NodeList listNodes = document.getChildNodes();
		String returnValue="";
		for(int i=0; i<listNodes.getLength(); i++) {
			Node nodePosition=listNodes.item(i);
			if(nodePosition.getNodeName().equals("response")) {
				NodeList childNodes = nodePosition.getChildNodes();
				for(int j=0; j< childNodes.getLength(); j++){
					Node childNode = childNodes.item(j);
					if(childNode.getNodeName().equals("result")) {
						NodeList childNodeList = childNode.getChildNodes();
						for(int k=0; k< childNodeList.getLength(); k++){
							Node childNodeValue = childNodeList.item(k);
						
							if(childNodeValue.getNodeName().equals("reportsUrl")){
								returnValue = XMLParser.getStringValue(childNodeValue, returnValue);
							}
						}
					}	
					
				}
			}
			
			else if(nodePosition.getNodeName().equals("errorlist")) {
				NodeList errorList = nodePosition.getChildNodes();
				// Code -1 and an empty message stand in when an error entry lacks them; with
				// several entries, the values from the last entry seen are kept.
				int errorCode = -1;
				String errorMessage = "";
				for(int j=0; j< errorList.getLength(); j++) {
					 Node errorCodeNode = errorList.item(j);
					 NodeList  errorDetails = errorCodeNode.getChildNodes();
					 for(int k = 0; k<errorDetails.getLength(); k++) {
						 Node errorDetail = errorDetails.item(k);
						 if(errorDetail.getNodeName().equals("code")) {
							 errorCode = XMLParser.getIntValue(errorDetail, -1);
						 }
						 else if(errorDetail.getNodeName().equals("message"))  {
							 errorMessage = XMLParser.getStringValue(errorDetail,"");
						 }
					 }
				}
				// Maps the server error code to a ZCException code: 2893 gives 7, 2892 gives 8,
				// and any other value, including the -1 default, gives 5.
				if(errorCode != 2893) {
					if(errorCode == 2892) {
						throw new ZCException(errorMessage, 8, "");
					}
					throw new ZCException(errorMessage, 5, "");			
				} else {
					throw new ZCException(errorMessage, 7, "");
				}
			}
		}
		return returnValue;

	}
	
	/**
	 * Boolean.valueOf is true only for the text "true" in any letter case; any other non-empty
	 * text yields false rather than defaultValue.
	 */
	public static boolean getBooleanValue(Node nodeValue, boolean defaultValue) {
		if(nodeValue !=null && nodeValue.getFirstChild() !=null){
			return Boolean.valueOf(nodeValue.getFirstChild().getNodeValue());
		}
		return defaultValue;
	}
	
	/**
	 * Turns the rows returned for this form and lookup field into choices, using LOOKUP_KEY as the
	 * choice key and LOOKUP_VALUE as its display value.
	 */
	static List<ZCChoice> readAndSetLookUpChoicesFromDB(ZCForm form, ZCField field) {
		List<ZCChoice> fieldChoices = new ArrayList<ZCChoice>();
		HashMap<Integer, HashMap<String, String>> lookUpValues = ZOHOCreator.getRecordDBHelper().readValueFromLookUpTable(form, field, 0);
		// The result map is read by position, so its keys must run from 0 to size-1 with no gaps,
		// and each row map must hold both keys.
		for(int i = 0; i < lookUpValues.size(); i++){
			HashMap<String, String> hashMap = lookUpValues.get(i);
			String lookUpDataName = hashMap.get("LOOKUP_KEY");
			String lookUpDisplayValue = hashMap.get("LOOKUP_VALUE");
			fieldChoices.add(new ZCChoice(lookUpDataName,lookUpDisplayValue));
		}
		return fieldChoices;
	}
	
	/**
	 * Builds one ZCRecord per stored row of the current component's offline table, then regroups
	 * the records when group-by columns exist. If the table is missing, the record list stays
	 * empty, but the grouping state on the report is still reset.
	 */
	static List<ZCRecord> readAndSetRecordsFormDB(ZCReport report) {
		List<ZCRecord> records = new ArrayList<ZCRecord>();
		ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
		String offlineStoredTableName = ZOHOCreator.getCurrentComponent().getOfflineStoredTableName();
		// The view_details entry for the offline table must exist; its DATE_FORMAT and TIME_ZONE
		// drive every date conversion in this method.
		HashMap<String, String> viewDetails = (HashMap<String, String>) recordDBHelper.getDownloadedViewDetails("view_details").get(offlineStoredTableName);
		String dateFormat = viewDetails.get("DATE_FORMAT");
		String timeZone = viewDetails.get("TIME_ZONE");
		if(recordDBHelper.isTableAvailable(offlineStoredTableName)) {
			List<ZCColumn> columns = report.getColumns();
			List<String> fieldNames = new ArrayList<String>();
			// REC_ID and FORMAT_OPTIONS_RECORD are requested alongside the report columns; the
			// result is keyed by column name and then by row index.
			fieldNames.add("REC_ID");
			fieldNames.add("FORMAT_OPTIONS_RECORD");
			for(int i=0; i < columns.size(); i++){
				fieldNames.add(columns.get(i).getFieldName());
			}
			HashMap<String, HashMap<Integer, String>> recordsMap = recordDBHelper.readValueFromTable(report, fieldNames, "view_details");
			// The row count comes from the REC_ID column, and every other column map is indexed by
			// the same row number.
			int numberOfRecords = recordsMap.get("REC_ID").size();
			for(int i=0; i < numberOfRecords; i++){
				List<ZCRecordValue> list = new ArrayList<ZCRecordValue>();
				HashMap<Integer, String> recordIDMap = recordsMap.get("REC_ID");
				HashMap<Integer, String> recFormattingMap = recordsMap.get("FORMAT_OPTIONS_RECORD");
				String recordIDStr = recordIDMap.get(i);
				long recID = 0;
				// An empty record id leaves recID at 0 instead of failing in Long.parseLong.
				if(!recordIDStr.isEmpty()){
					recID = Long.parseLong(recordIDStr);
				}
				for(int j=0; j < columns.size(); j++){
					List<ZCChoice> recordValueChoices = new ArrayList<ZCChoice>();
					String fieldName = columns.get(j).getFieldName();
					ZCField field = report.getColumn(fieldName);
					HashMap<Integer, String> fieldValuesMap = recordsMap.get(fieldName);
					// The ID column has no stored column of its own and reuses the REC_ID values.
					if(fieldName.equals("ID")){
						fieldValuesMap = recordsMap.get("REC_ID");
					}
					String fieldValue = fieldValuesMap.get(i);
					// A missing cell is treated as an empty string, so every later branch can call
					// string methods without a null check.
					if(fieldValue == null) {
						fieldValue = "";
					}
					// Non-lookup multi-choice values are stored as JSON string items without the
					// surrounding brackets, so wrapping them in [] makes a parsable array.
					// Example: "Red","Blue" gives choices (0, Red) and (1, Blue). A parse failure
					// leaves the choice list empty.
					if(ZCFieldType.isMultiChoiceField(field.getType()) && !field.isLookup()) {
						fieldValue = "["+fieldValue+"]";
						JSONArray array;
						try {
							array = new JSONArray(fieldValue);
							for(int k=0;k<array.length();k++) {
								String str = array.getString(k);
								recordValueChoices.add(new ZCChoice(""+k, str));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Other fields split on comma-space into choices whose key and value are
						// the same text. Example: "A, B" gives two choices, and an empty value
						// gives none because empty pieces are skipped.
						String[] valueArray = fieldValue.split(", ");
						for(int k=0; k < valueArray.length; k++){
							if(!valueArray[k].equals("")){
								String choiceValue = valueArray[k];
								recordValueChoices.add(new ZCChoice(choiceValue, choiceValue));
							}
						}
					}
					LinkedHashMap<Long, String> subformValuesMap = null;
					String linkNames = fieldValue;
					String displayValue = fieldValue;
					// The single choice is built before any date conversion, from the raw stored
					// text.
					ZCChoice choice  = new ZCChoice(linkNames, displayValue);
					// Date and date-time fields are stored as long values and rendered with the
					// view's date format and time zone. Added_Time and Modified_Time get the
					// date-time rendering even when their type is not DATE_TIME.
					if(field.getType() == ZCFieldType.DATE) {
						fieldValue = ""+ZCOfflineUtil.convertLongtoDateString(fieldValue,dateFormat,timeZone);
					}
					else if(field.getType()== ZCFieldType.DATE_TIME) {
						fieldValue = ""+ZCOfflineUtil.convertLongTimetoDateString(fieldValue,dateFormat,timeZone);
					} else if(fieldName.equals("Modified_Time") || fieldName.equals("Added_Time")) {
						fieldValue = ""+ZCOfflineUtil.convertLongTimetoDateString(fieldValue, dateFormat,timeZone);
					}
					else if(field.getType() == ZCFieldType.SUB_FORM || field.isLookup()) {
						fieldValue = "["+fieldValue+"]";
						subformValuesMap = new LinkedHashMap<Long, String>();
						try {
							JSONArray subOrLookUpRecordValues = new JSONArray(fieldValue);
							for(int l=0; l<subOrLookUpRecordValues.length(); l++) {
								JSONObject subOrLookUpRecordValue = subOrLookUpRecordValues.getJSONObject(l);
								String subOrLookUpDisplayValue = "";
								if(subOrLookUpRecordValue.has("value")) {
									subOrLookUpDisplayValue = subOrLookUpRecordValue.getString("value");
									Spanned s = Html.fromHtml(subOrLookUpDisplayValue);
									subOrLookUpDisplayValue = s.toString();
								}
								if(subOrLookUpRecordValue.has("linkrecid")) {
									subformValuesMap.put(Long.parseLong(subOrLookUpRecordValue.getString("linkrecid")), subOrLookUpDisplayValue);
								} else {
									subformValuesMap.put((long) i, subOrLookUpDisplayValue);
								}
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The branch order decides which constructor a field gets. Non-lookup
					// multi-choice is tested first, then single choice; that includes a lookup
					// whose type counts as single choice, which never reaches the subform/lookup
					// branch at the end.
					ZCRecordValue value=null;
					if(ZCFieldType.isMultiChoiceField(field.getType()) && !field.isLookup()) {
						value = new ZCRecordValue(field,recordValueChoices);
						value.addChoices(null);
					} else if(ZCFieldType.isSingleChoiceField(field.getType())) {
						value = new ZCRecordValue(field,choice);
						value.addChoices(null);
					} else if(field.getType() == ZCFieldType.URL) {
						// URL cells are JSON with optional urlvalue and urllink keys. An empty or
						// unparsable cell leaves both as empty strings.
						String linkValue = "";
						String urlDisplayValue = "";
						try {
							if(!fieldValue.isEmpty()){
									JSONObject urlValueObject = new JSONObject(fieldValue);
									if(urlValueObject.has("urlvalue")){
										urlDisplayValue = urlValueObject.getString("urlvalue");
									}
									if(urlValueObject.has("urllink")){
										linkValue = urlValueObject.getString("urllink");
									}
								}
							}catch (JSONException e) {
								e.printStackTrace();
						}
						// Example: urlvalue Home and urllink L produce the anchor text <a
						// href="L"target = "_blank">Home</a>, with Home kept as the display value
						// and L as the link.
						String urlLinkValue = "<a href=\""+linkValue+ "\"" + "target = \"_blank\">" + urlDisplayValue + "</a>"; 
						value = new ZCRecordValue(field, urlLinkValue, urlDisplayValue, linkValue);
					} else if(field.getType() == ZCFieldType.ADDRESS) {
						// Address cells are wrapped in [] and handed to the JSON parser helper;
						// malformed JSON yields a value with empty text instead of an exception.
						try {
							String addressValuesString = "["+fieldValue+"]";
							value = JSONParser.parseAndGetAddressFieldValue(field, new JSONArray(addressValuesString));
						} catch (JSONException e) {
							value = new ZCRecordValue(field,"");
						}
					} else if(field.getType() == ZCFieldType.PHONE_NUMBER) {
						// Phone cells are JSON with optional flag, value and to-tel keys. A
						// non-empty to-tel wraps the displayed number in an anchor pointing at it.
						// Text that is not JSON lands in the catch block and is kept as raw text
						// without a flag.
						String flagIconURL = "";
						try {
							JSONObject phoneFieldJSON;
							if(!fieldValue.isEmpty()) {
								phoneFieldJSON= new JSONObject(fieldValue); 
								if(phoneFieldJSON.has("flag")) {
									flagIconURL = phoneFieldJSON.getString("flag");
								}
								if(phoneFieldJSON.has("value")) {
									fieldValue = phoneFieldJSON.getString("value");
								}
								if(phoneFieldJSON.has("to-tel")) {
									String telNumber = phoneFieldJSON.getString("to-tel");
									if(telNumber != null && !telNumber.isEmpty()) {
										fieldValue="<a href="+telNumber+">"+ fieldValue +"</a>"; 
									}
								} 
							}
							value = new ZCRecordValue(field, fieldValue);
							value.setCountryFlag(flagIconURL);
						} catch (JSONException e) {
							e.printStackTrace();
							value = new ZCRecordValue(field, fieldValue);
						}
					} else if(field.getType().equals(ZCFieldType.AUDIO) || field.getType().equals(ZCFieldType.VIDEO) ){
						// Audio and video cells are JSON with value and size. The size is rounded
						// to a whole number and then divided by 1024. Example: "2048.6" rounds to
						// 2049, which gives about 2.001. A size that fails to parse is reported as
						// a non-fatal exception and leaves the size at 0.
						float fileSize=0;
							if(fieldValue!=null&&fieldValue.length()>0){
								try{
									JSONObject jsonObject = new JSONObject(fieldValue);
									if(jsonObject.has("value")) {
										fieldValue = jsonObject.getString("value");
									}
									if(jsonObject.has("size")) {
										 String xx= jsonObject.getString("size");
										if(xx!=null&&xx.length()>0)
											try{
												fileSize=Math.round(Float.valueOf(xx))/(1024f);
											}catch(Exception e){
												e.printStackTrace();
												ZOHOCreator.addJAnalyticsNonFatelException("Invalid File Size in Record", e);
											}
									}
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
						value = new ZCRecordValue(field, fieldValue);
						value.setSize(fileSize);
					} else if(!field.getType().equals(ZCFieldType.SUB_FORM) && !field.isLookup()){
						if(ZCFieldType.CURRENCY.equals(field.getType())){
							int currencyCode = field.getNumberFormat();
							String indianFormattedCurrencyValue = ZOHOCreator.getFormattedCurrencyValue(fieldValue, currencyCode);
							value = new ZCRecordValue(field,indianFormattedCurrencyValue);
						}else{
							value = new ZCRecordValue(field,fieldValue);	
						}
					} else if(field.getType().equals(ZCFieldType.SUB_FORM) || field.isLookup()){
						value = new ZCRecordValue(field,subformValuesMap);
					}
					if(report!=null){
						field.setRecordValue(value);
					}
					// Conditional formatting is stored per record as JSON of field name to formatting XML
					String recordFormat = recFormattingMap.get(i);
					// Formatting applies only when this row's JSON has an entry named after the
					// field. Only the children of a formattingoptions element are read. Text
					// colour defaults to #000000 and background to #00000000, and the text-colour
					// flag is set only when a color element is present.
					if(recordFormat != null && !recordFormat.isEmpty()){
						try {
							JSONObject recordFormatObject = new JSONObject(recordFormat);
							if(recordFormatObject.has(fieldName)){
								Document document = ZOHOCreator.convertXMLStringToDocument(recordFormatObject.getString(fieldName));
								NodeList formattingOptionsNodeLists = document.getChildNodes();
								for(int li=0; li<formattingOptionsNodeLists.getLength();li++) {
									Node formattingOptionsNode = formattingOptionsNodeLists.item(li);
									 if(formattingOptionsNode.getNodeName().equals("formattingoptions")) {
										 NodeList formattingProps = formattingOptionsNode.getChildNodes();
										 String textColor = "#000000";
										 String bgColor = "#00000000";
										 boolean bold = false;
										 boolean italic = false; 
										 boolean lineThrough = false; 
										 boolean underLine = false; 
										 boolean isTextColorApplied = false;
										 for(int fp=0; fp<formattingProps.getLength();fp++ ){
											 Node formattingProp =  formattingProps.item(fp);
											 String propName= formattingProp.getNodeName();
											 if(propName.equals("color")){
												 textColor = getStringValue(formattingProp, textColor);
												 isTextColorApplied=true;
											 }
											 else if(formattingProp.getNodeName().equals("bold")){
												 bold = getBooleanValue(formattingProp, bold);
											 }
											 else if(formattingProp.getNodeName().equals("italic")){
												 italic = getBooleanValue(formattingProp, italic);
											 }
											 else if(formattingProp.getNodeName().equals("underline")){
												 underLine = getBooleanValue(formattingProp, underLine);
											 }
											 else if(formattingProp.getNodeName().equals("line-through")){
												 lineThrough = getBooleanValue(formattingProp, lineThrough);
											 }
											 else if(formattingProp.getNodeName().equals("background-color")){
												 bgColor = getStringValue(formattingProp, bgColor);
											 }
										 }
										 value.setBold(bold);
										 value.setItalic(italic);
										 value.setTextColor(textColor);
										 value.setBgColor(bgColor);
										 value.setLineThrough(lineThrough);
										 value.setUnderLine(underLine);
										 value.setTextColorApplied(isTextColorApplied);
									 }
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					list.add(value);
				}
				// Values are added in report column order, so a record's value list lines up with
				// report.getColumns().
				ZCRecord zcRecord = new ZCRecord(recID, list);
				records.add(zcRecord);
			}
		}
		// The report's own group-by columns take precedence; the offline ones read from view
		// details are used only when the report has none.
		List<ZCColumn> gridViewStoredGroupByColumns = report.getGroupByColumns();
		if(gridViewStoredGroupByColumns.size() == 0 && report.getOfflineGroupByColumns().size() > 0) {
			gridViewStoredGroupByColumns = report.getOfflineGroupByColumns();
		}
		// Grouping state is cleared first and set again only if at least one group key is
		// produced, so an empty record list leaves the report ungrouped.
		report.setGrouped(false);
		report.setGroupedListLinkNames(null);
		if(gridViewStoredGroupByColumns.size() > 0) {
			LinkedHashMap<String, List<ZCRecord>> hashMap = new LinkedHashMap<String, List<ZCRecord>>();
			List<ZCGroup> groups = report.getGroups();
			List<String> existingGroupLinkNames = report.getGroupedListLinkNames();
			for(int rec = 0; rec < records.size(); rec++){
				ZCRecord zcRecord = records.get(rec);
				// Group key is the group-by column values joined with "-amma-"
				StringBuffer groupbyKeyBuffer = new StringBuffer();
				for(int g = 0; g < gridViewStoredGroupByColumns.size(); g++) {
					String recordValue = zcRecord.getRecordValueWithField(gridViewStoredGroupByColumns.get(g)).getDisplayValue();
					if(recordValue.isEmpty()){
						recordValue = "";
					}
					// Date and date-time group values are re-rendered from stored longs, and
					// external field values lose their HTML, so the key matches the displayed
					// header text.
					if(gridViewStoredGroupByColumns.get(g).getType().equals(ZCFieldType.DATE)){
						recordValue = ZCOfflineUtil.convertLongtoDateString(recordValue, viewDetails.get("DATE_FORMAT"), viewDetails.get("TIME_ZONE"));
					}else if(gridViewStoredGroupByColumns.get(g).getType().equals(ZCFieldType.DATE_TIME)){
						recordValue = ZCOfflineUtil.convertLongTimetoDateTimeString(recordValue, viewDetails.get("DATE_FORMAT"), viewDetails.get("TIME_ZONE"));
					} else if(gridViewStoredGroupByColumns.get(g).getType().equals(ZCFieldType.EXTERNAL_FIELD)){
						Spanned s = Html.fromHtml(recordValue);
						recordValue = s.toString();
					}
					groupbyKeyBuffer.append(recordValue);
					if(g != gridViewStoredGroupByColumns.size() -1) {
						groupbyKeyBuffer.append("-amma-");
					}
				}
				// The LinkedHashMap keeps keys in first-seen order, so groups follow the order of
				// the records; records sharing a key are collected under one entry.
				List<ZCRecord> list = new ArrayList<ZCRecord>();
				if(hashMap.containsKey(groupbyKeyBuffer.toString())) {
					list = hashMap.get(groupbyKeyBuffer.toString());
				} 
				list.add(zcRecord);
				hashMap.put(groupbyKeyBuffer.toString(), list);
			}
			Set<Map.Entry<String, List<ZCRecord>>> iterator = hashMap.entrySet();
			Iterator<Map.Entry<String, List<ZCRecord>>> iteratorValue = iterator.iterator(); 
			// The group-by field names are appended to any list already held by the report;
			// otherwise a new list is created.
			List<String> allGroupedLinkNames = existingGroupLinkNames;
			if(allGroupedLinkNames == null) {
				allGroupedLinkNames = new ArrayList<String>();
			}
			for(int gc =0; gc < gridViewStoredGroupByColumns.size(); gc++) {
				allGroupedLinkNames.add(gridViewStoredGroupByColumns.get(gc).getFieldName());
			}
			while(iteratorValue.hasNext()) {
				Map.Entry<String, List<ZCRecord>> entry = iteratorValue.next();
				String headerValue = entry.getKey();
				List<ZCRecord> recordLIst = new ArrayList<ZCRecord>();
				recordLIst = hashMap.get(headerValue);
				List<String> headerValues = new ArrayList<String>();
				if(headerValue.contains("-amma-")){
					String[] headerValuesArray = headerValue.split("-amma-");
					for(int i=0; i<headerValuesArray.length;i++) {
						headerValues.add(headerValuesArray[i]);
					}
					// A trailing separator means split() dropped the empty values at the end
					int lastIndex = headerValue.lastIndexOf("-amma-");
					// The separator is 6 characters long, so this test holds only when the key
					// ends with a separator, which is the case in which split() has dropped
					// trailing empty values.
					if(lastIndex != -1 && lastIndex + 6 >= headerValue.length()) {
						int index = 0;
						int endIndex = 0;
						while(index >= 0 && index < headerValue.length()){
							int tempIndex = headerValue.indexOf("-amma-",index);
							if(tempIndex != -1) {
								endIndex++;
								index = tempIndex+6;
							}
							else {
								break;
							}
						}
						// When the separator count differs from the number of split parts minus
						// one, empty strings are appended up to endIndex + 1 values in total for
						// the values that split() dropped.
						if(endIndex != headerValuesArray.length-1){
							for(int i=headerValuesArray.length; i<endIndex+1; i++){
								headerValues.add("");
							}
						}
					}
				}else {
					headerValues.add(headerValue);
				}
				// Only the last existing group is compared. When its header values, joined with
				// the separator, equal this key, the records are added to that group instead of
				// creating a new one, so records continue a group the report already ends with.
				ZCGroup zcGroup = null; 
				if(groups.size() > 0) {
					zcGroup = groups.get(groups.size() -1);
				}
				StringBuffer groupValues = new StringBuffer();
				if(zcGroup != null) {
					List<String> values = zcGroup.getGroupHeaderValues();
					for(int gv = 0; gv < values.size() ;gv++) {
						groupValues.append(values.get(gv));
						if(gv != gridViewStoredGroupByColumns.size() -1) {
							groupValues.append("-amma-");
						}
					}
				}
				if(zcGroup == null || !groupValues.toString().equals(headerValue)){
					zcGroup = new ZCGroup(headerValues);
					groups.add(zcGroup);
				}
				for(int lr=0; lr < recordLIst.size();lr++){
					zcGroup.addRecord(recordLIst.get(lr));
				}
				// Set inside the loop, so the report counts as grouped only when the map had at
				// least one entry.
				report.setGrouped(true);
			}
			report.setGroupedListLinkNames(allGroupedLinkNames);
		}
		return records;
	}

	/**
	 * Copies the map into a JSON object, inserting keys in sorted order through a TreeSet. A
	 * failed put is printed and that key is skipped; a null key makes the TreeSet throw.
	 */
	protected static String getJsonForFormattingOptions(HashMap<String, String> formattingValues) {
		JSONObject jsonObject = new JSONObject();
		Set<String> sortedKeys = new TreeSet<String>( formattingValues.keySet());
		for(Iterator<String> keys = sortedKeys.iterator(); keys.hasNext();) {
			String key = keys.next();
			try {
				jsonObject.put(key, formattingValues.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

	/**
	 * Prepares the report for offline display in a fixed order. Filters are pruned to those naming
	 * an existing column, offline group-by columns are resolved, and then records are read, since
	 * the record reader depends on those group-by columns.
	 */
	static void parseOfflineRecords(ZCReport report) {
		List<ZCFilter> filters = report.getFilters();
		if(filters.size() > 0) {
			List<ZCColumn> columns = report.getColumns();
			List<ZCFilter> filtersToBeAdded = new ArrayList<ZCFilter>();
			for(int i=0; i<filters.size(); i++) {
				ZCFilter filter = filters.get(i);
				String filterLinkName = filter.getFilterLinkName();
				boolean isFound = false;
				for(int j=0;j<columns.size();j++) {
					if(columns.get(j).getFieldName().equals(filterLinkName)) {
						isFound = true;
						break;
					}
				}
				if(isFound) {
					filtersToBeAdded.add(filter);
				}
			}
			// The filters-added flag is cleared before the pruned filters are added; the flag is
			// set even when no filter survives.
			report.setFiltersAddedBoolean(false);
			report.addFilters(filtersToBeAdded);
		}
		String groupByColumnsString = ZOHOCreator.getRecordDBHelper().getValueOfColumnFromViewDetails("GROUP_BY_COLUMNS", ZOHOCreator.getCurrentComponent().getOfflineStoredTableName());
		List<ZCColumn> columns = report.getColumns();
		// Group-by settings stored with the view are used only when the report has no group-by
		// columns of its own, and are ignored when null or empty.
		if(groupByColumnsString != null && report.getGroupByColumns().size() == 0 && !groupByColumnsString.isEmpty()) {
			// Entries are separated by @@zcgrpSep@@, and each entry is a link name and an order
			// joined by @@zcGrpVal@@. Example: Name@@zcGrpVal@@DESC@@zcgrpSep@@City@@zcGrpVal@@ASC
			// makes Name descending and leaves City's sort order as it was.
			String[] groupBySplits = groupByColumnsString.split("@@zcgrpSep@@");
			List<ZCColumn> groupByColumns = new ArrayList<ZCColumn>();
			for(int i=0; i<groupBySplits.length; i++) {
				String[] groupBys = groupBySplits[i].split("@@zcGrpVal@@");
				String linkNmae = groupBys[0];
				// Names that match no column are skipped. A matching entry must carry the order
				// part, since groupBys[1] is read without a length check.
				for(int j=0; j<columns.size(); j++) {
					if(columns.get(j).getFieldName().equals(linkNmae)) {
						if(groupBys[1].equals("DESC")) {
							columns.get(j).setSortOrderForGroupByAscending(false);
						}
						groupByColumns.add(columns.get(j));
						break;
					}
				}
			}
			report.setOfflineGroupByColumns(groupByColumns);
		}
		report.addRecords(XMLParser.readAndSetRecordsFormDB(report));
	}
	
	/**
	 * Builds a popup action list from the item children of a menu node. The type defaults to -1
	 * when absent and must be numeric when present. Each item with a functionid is a custom
	 * action, and it copies its criteria flag from the report's custom action with the same id.
	 */
	static ZCRecordAction getMenuActions(Node menuNode, ZCReport report) {
		NodeList nodeList = menuNode.getChildNodes();
		List<ZCAction> actions = new ArrayList<ZCAction>(); 
		for(int i=0; i<nodeList.getLength(); i++){
			Node child = nodeList.item(i);
			if(child.getNodeName().equals("item")){
				int type = -1;
				String name = "";
				String url;
				String actionType = "";
				NamedNodeMap attributesMap = child.getAttributes();
				Node nameNode = attributesMap.getNamedItem("name");
				if(nameNode != null) {
					name = attributesMap.getNamedItem("name").getNodeValue();
				}
				Node actionNode = attributesMap.getNamedItem("action");
				if(actionNode != null) {
					url = attributesMap.getNamedItem("action").getNodeValue();
				}
				Node typeNode = attributesMap.getNamedItem("type");
				if(typeNode != null) {
					actionType = attributesMap.getNamedItem("type").getNodeValue();
					type = Integer.parseInt(actionType);
				}
				long functionId = -1;
				boolean isCustomAction = false;
				Node functionIdNode = attributesMap.getNamedItem("functionid");
				if(functionIdNode != null) {
					String id = attributesMap.getNamedItem("functionid").getNodeValue();
					// A functionid whose text is "null" drops the item entirely, before any type
					// or permission check.
					if(id.equals("null")){
						continue;
					}
					functionId = Long.parseLong(id);
					isCustomAction = true;
				} 
				ZCActionType action = ZCActionType.getActionType(type);
				List<ZCAction> allCustomActions = report.getCustomActions();
				// An action must be allowed for this kind of view and pass the report's permission
				// flags before it is added.
				if(ZCActionType.isAllowedActionInView(action, report.isReportComponent())){
					if(isPermissionAllowed(action, report)) {
						ZCAction action2;
						if(isCustomAction) {
							boolean isCriteraSet = false; 
							for(int j=0;j<allCustomActions.size();j++) {
								ZCAction customAction = allCustomActions.get(j);
								if(customAction.getCustomActionId() == functionId){
									isCriteraSet = customAction.isCriteriaSet();
									break;
								}
							}
							action2 = new ZCAction(action,name,String.valueOf(functionId),functionId);
							action2.setIsCriteriaSet(isCriteraSet);
						} else {
							action2 = new ZCAction(action,name,actionType);
						}
						// ADD is moved to the front of the list; every other action keeps the item
						// order from the XML.
						if(action2.getType() == ZCActionType.ADD) {
							actions.add(0,action2);	
						} else {
							actions.add(action2);
						}
					}
				}
			}
		}
		ZCRecordAction action = new ZCRecordAction(actions);
		action.setRecordActionType(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
		return action;
	}

	/**
	 * Only action types that require permission are checked, each against its own report flag. A
	 * permission-required type outside the six listed here is always denied.
	 */
	private static boolean isPermissionAllowed(ZCActionType action, ZCReport report) {
		boolean isAllowed = true;
		
		if(ZCActionType.isPermissionRequiredField(action)) {
			if(!(action == ZCActionType.ADD && report.isAddAllowed() || 
					action == ZCActionType.EDIT && report.isEditAllowed() || 
					action == ZCActionType.BULK_EDIT && report.isBulkEditAllowed() || 
					action == ZCActionType.DELETE && report.isDeleteAllowed() || 
					action == ZCActionType.DUPLICATE && report.isDuplicateAllowed() || 
					action == ZCActionType.EXPORT && report.isExportAllowed())){
				isAllowed = false;
			}
		}
		
		return isAllowed;
	}
	

	/**
	 * Builds the header actions in the order Search, Filter, Group by, Sort, each gated by
	 * canAddZCAction for the report's HTML tag. Search needs at least one column, and Filter needs
	 * at least one filter.
	 */
	static ZCRecordAction getHeaderMenuAction(ZCReport report) {
		List<ZCAction> actions = new ArrayList<ZCAction>();
		if(ZCReport.canAddZCAction(report.getZCHtmlTag(), ZCActionType.SEARCH)){
			if(report.getColumns() != null && report.getColumns().size() > 0){
				ZCAction action = new ZCAction(ZCActionType.SEARCH, "Search","78900000000201");
				actions.add(action);
			}
		}

		if(report.getType() !=null && report.getType().equals(ZCComponentType.MAP)){
			// map reports get only the search action
		}else{
			if(report.getFilters().size() > 0) {
				if(ZCReport.canAddZCAction(report.getZCHtmlTag(), ZCActionType.FILTER)){
					ZCAction action = new ZCAction(ZCActionType.FILTER, "Filter","78900000000202");
					actions.add(action);
				}
			}
			// Kanban reports never get Group by, even when the tag allows it.
			if(!report.getType().equals(ZCComponentType.KANBAN)){
				if(ZCReport.canAddZCAction(report.getZCHtmlTag(), ZCActionType.GROUP_BY)){
					if(ZOHOCreator.isViewHasGroupSupportedFields(report)){
						ZCAction action = new ZCAction(ZCActionType.GROUP_BY, "Group by","78900000000203");
						actions.add(action);
					}
				}
			}
			if(ZCReport.canAddZCAction(report.getZCHtmlTag(), ZCActionType.SORT)){
				if(ZOHOCreator.isViewHasSortSupportedFields(report)){
					ZCAction action = new ZCAction(ZCActionType.SORT, "Sort","78900000000204");
					actions.add(action);
				}
			}
		}
		ZCRecordAction action = new ZCRecordAction(actions);
		return action;
	}

	/**
	 * Parses the layout XML and dispatches each quickview or detailview child of the root to the
	 * layout parser. The quick view sets the navigation menu action during that call, so the
	 * mobile and calendar actions added here go into the newly parsed menu.
	 */
	static void parseAndSetLayoutsInView(String layoutString, ZCReport report, boolean isMobile) throws ZCException {
		Document document;
		NodeList childNodes;
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = docFactory.newDocumentBuilder();
			document = builder.parse(new InputSource( new StringReader( layoutString ) ) );
			childNodes = document.getFirstChild().getChildNodes();
			for(int i=0; i<childNodes.getLength();i++){
				Node node = childNodes.item(i);
				if(node.getNodeName().equals("quickview")){
					XMLParser.parseQuickOrDetailViewLayout(node, report, true);
					ZCRecordAction navigationMenuAction = report.getNavigationMenuAction();
					if(report.getType().equals(ZCComponentType.REPORT)) {
						ZCReport.addMobileSpecificActions(report, navigationMenuAction, isMobile, true);
					}
					if(report.getType().equals(ZCComponentType.CALENDAR) || report.getType().equals(ZCComponentType.TIMELINE)) {
						ZOHOCreator.addCalendarNavigationActions(report, navigationMenuAction);
					}
					navigationMenuAction.setRevealFirstAction(true);
				} else if(node.getNodeName().equals("detailview")){
					XMLParser.parseQuickOrDetailViewLayout(node, report, false);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Unable to parse layout's xml string in report meta. \n" + e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Unable to parse layout's xml string in report meta. \n" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Adds a layout button to the given action list. The action_name attribute is used as the
	 * button label and the element text as the action name. Position is the caller's index among
	 * all child nodes of layoutfields, including whitespace text nodes.
	 */
	static void setButtonActions(Node layoutNode, ZCReport report,ZCRecordAction action, int position){
		NamedNodeMap attributesMap = layoutNode.getAttributes();
		String buttonActionName = "";
		String buttonName;
		if(attributesMap.getNamedItem("action_name") != null){
			buttonName = attributesMap.getNamedItem("action_name").getNodeValue();
		} else {
			buttonName = "";
		}
		int type = -1;
		long functionId = -1;
		Node functionIdNode = attributesMap.getNamedItem("actionid");
		// An actionid makes the button type 0, otherwise it stays -1. The text "null" skips the
		// button, and other non-numeric text throws NumberFormatException.
		if(functionIdNode != null) {
			String id = attributesMap.getNamedItem("actionid").getNodeValue();
			if(id.equals("null")){
				return;
			}
			functionId = Long.parseLong(id);
			type = 0;
		} 
		buttonActionName = getStringValue(layoutNode, buttonActionName);
		ZCActionType actionType = ZCActionType.getActionType(type);
		List<ZCAction> allCustomActions = report.getCustomActions();
		if(ZCActionType.isAllowedActionInView(actionType, report.isReportComponent())){
			if(isPermissionAllowed(actionType, report)) {
				boolean isCriteraSet = false; 
				for(int j=0;j<allCustomActions.size();j++) {
					ZCAction customAction = allCustomActions.get(j);
					if(customAction.getCustomActionId() == functionId) {
						isCriteraSet = customAction.isCriteriaSet();
						break;
					}
				}
				ZCAction action2 = new ZCAction(actionType,buttonName,String.valueOf(functionId),functionId);
				action2.setActionName(buttonActionName);
				action2.setIsCriteriaSet(isCriteraSet);
				action2.setButtonPosition(position);
				action.addAction(action2);
			}
		}
	}

	/**
	 * Parses one quickview or detailview element into datablocks and action menus on the report.
	 * In a quick view, the top-level header menu becomes the navigation menu and each datablock's
	 * bottom, tap, long-press and swipe menus become record actions. In a detail view, the
	 * top-level header menu becomes the summary actions and a datablock's header menu fills its
	 * footer slot. Report-level setters at the end run even when parsing stopped early on a
	 * non-ZCException error.
	 */
	private static void parseQuickOrDetailViewLayout(Node quickViewNode, ZCReport report, boolean isQuickView) throws ZCException {
		boolean isGridView = false;
		ZCRecordAction  menuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		ZCRecordAction  rightSwipeActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		ZCRecordAction  leftSwiptActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);  
		ZCRecordAction  onTapActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);  
		ZCRecordAction  onLongPressActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);  
		ZCRecordAction  inlineActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);  
		ZCRecordAction  summaryInlineActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		ZCRecordAction  customViewInlineActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		ZCRecordAction  customViewBodyActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		ZCRecordAction  customViewHeaderActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		boolean isPadding = false;
		boolean isRecordMenuActionsPresent = false;
		NodeList nodeList;
		try {
			nodeList =  quickViewNode.getChildNodes();
			// Layout values carry over from one datablock to the next unless overridden
			Node zmlNode = null;
			String displayName = "";
			String formlinkName = "";
			String applinkName = "";
			List<ZCDatablock> datablockList = new ArrayList<ZCDatablock>();
			Long viewId = -1L;
			boolean isHeaderEnabled = true;
			int layoutType = -2;
			int blockType = -1;
			String relatedListName ="";
			for(int i=0; i<nodeList.getLength(); i++){
				Node childNode = nodeList.item(i);
				if(childNode.getNodeName().equals("menu")){
					NamedNodeMap attributesMap = childNode.getAttributes();
					if(attributesMap.getNamedItem("position") != null){
						if(attributesMap.getNamedItem("position").getNodeValue().equals("header")){
							if(isQuickView) {
								menuActions = XMLParser.parseAndSetActions(childNode, menuActions, true, report);
								ZOHOCreator.updateNavigationMenuActionsWithParams(report.getZCHtmlTag(), menuActions, report.getType());
							}else {
								summaryInlineActions = XMLParser.parseAndSetActions(childNode, summaryInlineActions, true, report);
							}
						}
					}
				}
				 if(childNode.getNodeName().equals("datablocks")) {
					 NodeList datablocksList = childNode.getChildNodes();
					 for(int j=0; j < datablocksList.getLength(); j++) {
						 Node datablocksNode = datablocksList.item(j);
						 // Datablock children are read without a node type check, so the
						 // datablocks element must contain only elements; a text node has null
						 // attributes and stops parsing through the generic catch.
						 NamedNodeMap datablocksNodeAttributesMap = datablocksNode.getAttributes();
						 String datablockIdentifier = "";
						 NodeList dataLocksNodeList = datablocksNode.getChildNodes();
						 String linkName = "";
						 List<String> fieldnamesList = new ArrayList<String>();
						 ZCRecordAction datablocksInlineFooterActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
						 ZCRecordAction datablocksInlineHeaderActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
						 // identifier, viewlinkname and viewid are required; each missing one
						 // throws a ZCException with code 5, which the catch below rethrows
						 // unchanged.
						 if(datablocksNodeAttributesMap.getNamedItem("identifier") != null){
							 datablockIdentifier =  datablocksNodeAttributesMap.getNamedItem("identifier").getNodeValue();
						 }
						 else{
							 throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "In Quick view, datablock identifier is missing.");
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("viewlinkname") != null){
							 linkName =  datablocksNodeAttributesMap.getNamedItem("viewlinkname").getNodeValue();
						 }
						 else{
							throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "In Quick view, view link name is missing.");
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("viewid") != null){
							String idString = datablocksNodeAttributesMap.getNamedItem("viewid").getNodeValue();
							if(idString != null){
								viewId = Long.parseLong(idString); 
							}
						}
						else{
							 throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "In Quick view, viewid is missing.");
						}
						 // Optional attributes leave the previous datablock's value in place when
						 // absent, because these variables live outside the loop.
						 if(datablocksNodeAttributesMap.getNamedItem("formlinkname") != null){
							 formlinkName =  datablocksNodeAttributesMap.getNamedItem("formlinkname").getNodeValue();
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("applinkname") != null){
							 applinkName =  datablocksNodeAttributesMap.getNamedItem("applinkname").getNodeValue();
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("fieldname") != null){
							 relatedListName =  datablocksNodeAttributesMap.getNamedItem("fieldname").getNodeValue();
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("title") != null){
							 displayName  =  datablocksNodeAttributesMap.getNamedItem("title").getNodeValue();
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("layouttype") != null){
							 String layoutTypeString =  datablocksNodeAttributesMap.getNamedItem("layouttype").getNodeValue();
							 if(layoutTypeString != null) {
								 layoutType = Integer.parseInt(layoutTypeString);
							 }
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("blocktype") != null) {
							 String layoutTypeString =  datablocksNodeAttributesMap.getNamedItem("blocktype").getNodeValue();
							 if(layoutTypeString != null) {
								 blockType = Integer.parseInt(layoutTypeString);
							 }
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("displaytype")!= null){
							 String displayTypeString = datablocksNodeAttributesMap.getNamedItem("displaytype").getNodeValue(); 
								if(displayTypeString != null){
									 int displayType = Integer.parseInt(displayTypeString);
									 // Display type 2 or 0 turns padding on for the whole report,
									 // and no later datablock turns it off.
									 if(displayType == 2 || displayType == 0) {
										 isPadding = true;
									 }
								 }
						 }
						 if(datablocksNodeAttributesMap.getNamedItem("isheaderenabled")!= null){
							 String isHeaderEnabledString = datablocksNodeAttributesMap.getNamedItem("isheaderenabled").getNodeValue(); 
							 if(isHeaderEnabledString != null){
								 isHeaderEnabled = Boolean.parseBoolean(isHeaderEnabledString);
							 }
						 }
						 for(int k=0; k < dataLocksNodeList.getLength(); k++) {
							 Node datablocksChildNode = dataLocksNodeList.item(k);
							if(datablocksChildNode.getNodeName().equals("menu")){
								NamedNodeMap attributesMap = datablocksChildNode.getAttributes();
								if(attributesMap.getNamedItem("position") != null){
									// Each bottom, long-press or swipe menu is pruned against the
									// HTML tag right after parsing, so disallowed actions never
									// reach the datablock.
									if(attributesMap.getNamedItem("position").getNodeValue().equals("bottom")){
										if(isQuickView) {
											inlineActions = XMLParser.parseAndSetActions(datablocksChildNode, inlineActions, true, report);
											checkAndUpdateRecordActionsIfInline(report, inlineActions, false);
										}
									}
									else if(attributesMap.getNamedItem("position").getNodeValue().equals("header")){
										if(!isQuickView) {
											datablocksInlineFooterActions = XMLParser.parseAndSetActions(datablocksChildNode, datablocksInlineHeaderActions, true, report);
										}
									}
								}
								continue;
							}
							// ontap and onclick are treated the same; in a detail view these nodes
							// are skipped.
							if(datablocksChildNode.getNodeName().equals("ontap")||datablocksChildNode.getNodeName().equals("onclick")){
								if(isQuickView) {
									onTapActions = XMLParser.parseAndSetActions(datablocksChildNode, onTapActions, true, report);
								}
								continue;
							} 
							if(datablocksChildNode.getNodeName().equals("onlongpress")){
								if(isQuickView) {
									onLongPressActions = XMLParser.parseAndSetActions(datablocksChildNode, onLongPressActions, true, report);
									checkAndUpdateRecordActionsIfInline(report, onLongPressActions, false);
								}
								continue;
							}
							if(datablocksChildNode.getNodeName().equals("onleftswipe")){
								if(isQuickView) {
									leftSwiptActions = XMLParser.parseAndSetActions(datablocksChildNode, leftSwiptActions, true, report);
									checkAndUpdateRecordActionsIfInline(report, leftSwiptActions, false);
								}
								continue;
							}
							if(datablocksChildNode.getNodeName().equals("onrightswipe")){
								if(isQuickView) {
									rightSwipeActions = XMLParser.parseAndSetActions(datablocksChildNode, rightSwipeActions, true,report);
									checkAndUpdateRecordActionsIfInline(report, rightSwipeActions, false);
								}
								continue;
							}
							if(datablocksChildNode.getNodeName().equals("zml")){
							 NodeList zmllList = datablocksChildNode.getChildNodes();
							 for(int p=0; p < zmllList.getLength(); p++){
								 Node zmlChildNode = zmllList.item(p);
								 // Field names are collected in layout order and empty names are
								 // dropped. On a tablet, any layoutfields in a quick view switches
								 // the report to grid view.
								 if(zmlChildNode.getNodeName().equals("layoutfields")) {
									 if(isQuickView && ZOHOCreator.isTabletUser()){
										 isGridView = true;
									 }
									 NodeList layoutFieldsNodes = zmlChildNode.getChildNodes();
									 for(int pf=0; pf < layoutFieldsNodes.getLength(); pf++){
										 Node fieldOrButtonNode = layoutFieldsNodes.item(pf);
										 if(fieldOrButtonNode.getNodeName().equals("field")){
											 String linkNames = 	getStringValue(fieldOrButtonNode, "");
											 if(linkNames != null && !linkNames.isEmpty()){
												 fieldnamesList.add(linkNames);
											 }
										 } else if(fieldOrButtonNode.getNodeName().equals("button")) {
											 setButtonActions(fieldOrButtonNode, report, datablocksInlineHeaderActions, pf);
										 }
									 }
								 }
								 else{
								zmlNode = datablocksChildNode;
							 }
							 }
						}
						}
						// Slots 1 to 4 and 6 hold tap, long-press, left swipe, right swipe and
						// inline actions, and only in a quick view. Slots 7 and 8 hold the
						// datablock's header buttons and footer menu in both views. The quick view
						// objects are shared, so a datablock without its own menu reuses the
						// previous one.
						HashMap<Integer, ZCRecordAction> actions = new HashMap<Integer, ZCRecordAction>();
						if(isQuickView) {
							if(inlineActions.getActions() != null && inlineActions.getActions().size() > 0) {
								isRecordMenuActionsPresent =true;
							}
							actions.put(1, onTapActions);
							actions.put(2, onLongPressActions);
							actions.put(3, leftSwiptActions);
							actions.put(4, rightSwipeActions);
							actions.put(6,inlineActions);
						} 
						actions.put(7,datablocksInlineHeaderActions);
						actions.put(8,datablocksInlineFooterActions);
						ZCDatablock  datablock = new ZCDatablock(displayName,datablockIdentifier,linkName,viewId,layoutType,blockType,actions);
						datablock.setHeaderEnabled(isHeaderEnabled);
						datablock.setFormLinkName(formlinkName);
						datablock.setAppLinkName(applinkName);
						datablock.setRelatedFieldName(relatedListName);
						DocumentBuilderFactory docFactory;
						// A custom layout is kept only in grid view or when the zml's first child
						// is a panel element. Otherwise a fixed one-line text panel is parsed and
						// used.
						if(isGridView || (zmlNode != null && zmlNode.getFirstChild() != null && zmlNode.getFirstChild().getNodeName().equals("panel"))){
							// grid view or a configured panel layout is used as it is
						} else {
							// fall back to a single line text layout
							docFactory = DocumentBuilderFactory.newInstance();
							DocumentBuilder builder;
							builder = docFactory.newDocumentBuilder();
							ByteArrayInputStream inputStream = new ByteArrayInputStream("<zml><panel><pr id=\"pr1\" height=\"60px\" width=\"fill\"><pc width=\"100%\"><text color=\"#000000\" id=\"txt10\" marginTop=\"12px\" numOfLines=\"1\" size=\"3\" textAlign=\"left\" value=\"\"/>\n</pc></pr></panel></zml>".getBytes()); 
							Document dom = builder.parse(inputStream);
							zmlNode = dom.getDocumentElement();
						}
						datablock.setCustomLayoutXmlNode(zmlNode);
						datablockList.add(datablock);
						datablock.setDatablockFieldsStringList(fieldnamesList);
					} 
				} 
				// Runs once for each top-level child of the view node, storing the same datablock
				// list each time, so the report holds the final list after the loop.
				if(isQuickView) {
					report.setQuickViewDatablocksList(datablockList);
					report.setIsGridView(isGridView);
					if(isGridView){
						List<ZCColumn> quickViewFieldsList = new ArrayList<ZCColumn>();
						// Grid columns come from the fields of a single datablock, matched by name
						// in datablock order, and unknown names are skipped. With several
						// datablocks, or none with fields, the listing columns are set to an empty
						// list.
						if(datablockList.size() == 1 && datablockList.get(0).getDatablockFieldsStringList().size() > 0){
							List<String> datablockFieldslistStrings = report.getQuickViewDatablocksList().get(0).getDatablockFieldsStringList();
							for(int df=0; df < datablockFieldslistStrings.size(); df++){
								String linkname = datablockFieldslistStrings.get(df);
								List<ZCColumn> reportFields = report.getColumns();
								for(ZCColumn field :reportFields){
									if(field.getFieldName().equals(linkname)){
										quickViewFieldsList.add(field);
										break;
									}
								}	
							}
						}
						report.setRecordListingColumns(quickViewFieldsList);
					}
				} else {
					report.setDetailViewDatablocksList(datablockList);
				}
			}
		} catch(ZCException e) {
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(isQuickView) {
			// The header menu is computed from the report after parsing, so it reflects the
			// columns and filters already on the report.
			ZCRecordAction zcRecordAction = XMLParser.getHeaderMenuAction(report);
			report.setNavigationMenuAction(menuActions);
			report.setHeaderMenuAction(zcRecordAction);
			report.setisPadding(isPadding);
			report.setCustomLayout(true);
			report.setRecordMenuActionsForQuickViewPresent(isRecordMenuActionsPresent);
		} else {
			List<ZCTab> tabs = new ArrayList<ZCTab>();
			List<ZCCell> cells = new ArrayList<ZCCell>();
			String primaryLinkname = "";
			// The detail view gets one tab with a cell per column, using -1 for a column without a
			// type; the first column's name becomes the primary link name, or an empty string when
			// there are no columns.
			if(report.getColumns().size() > 0) {
				primaryLinkname = report.getColumns().get(0).getFieldName();
				List<ZCColumn> columns = report.getColumns();
				for(int i = 0; i< columns.size(); i++){
					ZCColumn column = columns.get(i);
					if(column.getType() != null){
						cells.add(new ZCCell(column.getType().getFieldTypeIntegerConstant(),
								column.getDisplayName(), column.getFieldName()));
					} else {
						cells.add(new ZCCell(-1,
								column.getDisplayName(), column.getFieldName()));
					} 
				}
			}
			ZCTab tab = new ZCTab(-1, "Tab+1", 1, true);
			tab.setComponents(cells);
			tabs.add(tab);
			tab.setCustomLayout(true);
			report.setZCTabs(tabs);
			report.setPrimaryLinkName(primaryLinkname);
			report.setNavigationMenuActionInSummary(summaryInlineActions);
			report.setIsPageNumberEnabled(true);
		}
	}

	/**
	 * Removes actions the HTML tag does not allow, in place, from the list held by the action
	 * object. The i-- after a removal rechecks the same index. Example: in [A, B, C] with B
	 * disallowed, B is removed at index 1 and C, now at index 1, is checked next.
	 */
	private static void checkAndUpdateRecordActionsIfInline(ZCReport report,ZCRecordAction datablocksInlineActions, boolean isSummaryView) {
		if(report == null || report.getZCHtmlTag() == null || datablocksInlineActions == null || datablocksInlineActions.getActions() == null) {
			return;
		}
		List<ZCAction> menuActionList = datablocksInlineActions.getActions();
		for(int i = 0; i < menuActionList.size(); i++) {
			if(menuActionList.get(i) !=  null && !ZCReport.canAddZCAction(report.getZCHtmlTag(), menuActionList.get(i).getType(), isSummaryView)) {
				menuActionList.remove(i);
				i--;
			}
		}
		
	}

	/**
	 * The result depends only on the menu node and the report, because the passed action object is
	 * replaced by a fresh one from getMenuActions. A menu with exactly one action gets the
	 * show-header-or-perform type; any other count keeps the popup type.
	 */
	private static ZCRecordAction parseAndSetActions(Node menuNode, ZCRecordAction menuActions, boolean isFirstActionShown, ZCReport report) {
		menuActions = XMLParser.getMenuActions(menuNode, report);
		if(menuActions.getActions().size() == 1){
			menuActions.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
		}
		menuActions.setRevealFirstAction(isFirstActionShown);
		return menuActions;
	}
	
}
