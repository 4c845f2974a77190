/*
 * Turns the server's JSON replies into form, report, record, approval, notification and page
 * objects, handing some replies straight to JSONParserNew and reading the rest itself. Many
 * readers first pass the text through getSuccessObject, so a failing code raises ZCException while
 * unparsable text reads as no payload; others check the code themselves and return null or a
 * status map. Report reading builds columns from the meta first, then records through parseRecords
 * (which may add columns), then groups, then each record's gesture actions, in that order. Form
 * rules are linked both ways: each target lists its condition fields and each condition field
 * lists its targets. Static fields also hold the lock, thread map and error slot that form-event
 * threads share.
 */
package com.zoho.creator.framework.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCGalleryApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCApprovalTask;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCRule;
import com.zoho.creator.framework.model.components.form.TaskCriteria;
import com.zoho.creator.framework.model.components.page.ZCClientTask;
import com.zoho.creator.framework.model.components.page.ZCCustomFunctionResponse;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.SpriteImage;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCColumnAggregateData;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCPair;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalElement;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalHistory;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the server's JSON replies into the framework's objects. Replies follow the /api/v2
 * conventions of JSONParserNew: an object with "code" (3000 is success) and "message", the
 * payload beside them, and "error" (a list or a field-to-message object) when the call failed.
 * Records are objects keyed by field link name plus "ID", each value shaped as
 * JSONParserNew.parseRecordValue reads it (choices {"key","value"}, names and addresses objects
 * keyed by their subfields' link names, phone {"dial_code","value"}, image {"src_text"}, URL
 * {"link_name","url","title"}, a subform the list of its rows (each with its "ID"), anything else
 * a string). Where JSONParserNew already reads the same reply (application list, sections, form
 * meta, action result, form events), the call is handed on to it.
 *
 * Also holds the state that the form-event parsing shares with its on-user-input threads
 * (OnUserInputThread).
 */
public class JSONParser {

	// ---------------------------------------------------------------- on-user-input threads

	static List<JSONObject> onUserInputJsonObj = new ArrayList<JSONObject>();
	/**
	 * Maps each running on-user-input thread's name to its thread; it is changed under lock, and
	 * checkComplete treats an empty map as every thread having finished.
	 */
	static HashMap<String, Thread> onUserInputThreadPoolMap = new HashMap<String, Thread>();
	/**
	 * Monitor for the thread map and the exception slot; a waiting thread is woken by notifyAll in
	 * checkComplete or in clearThreadPoolAndthrowException.
	 */
	static Object lock = new Object();
	/**
	 * Set to true together with exceptionFromThread, both under lock inside
	 * clearThreadPoolAndthrowException, so a woken thread can tell an error from completion by
	 * reading them.
	 */
	static boolean isExceptionOccuredMultiThreading = false;
	static ZCException exceptionFromThread = null;
	static List<ZCField> addressFieldsList = new ArrayList<ZCField>();
	static List<String> crmLinkList = new ArrayList<String>();

	/**
	 * Only static members; the private constructor keeps the class from being instantiated.
	 */
	private JSONParser() {
	}

	/**
	 * Removal alone wakes no one; checkComplete is the call that notifies once the map is empty.
	 */
	static void removeFromThreadPool(String threadName) {
		synchronized (lock) {
			onUserInputThreadPoolMap.remove(threadName);
		}
	}

	/**
	 * Wakes the thread waiting on lock once the last on-user-input thread has finished.
	 */
	static void checkComplete() {
		synchronized (lock) {
			// With threads still in the map nothing happens, so only the call that finds the map
			// empty wakes the waiter.
			if (onUserInputThreadPoolMap.isEmpty()) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Keeps the exception for the waiting thread to throw, drops the other threads and wakes it.
	 */
	static void clearThreadPoolAndthrowException(ZCException exception) {
		synchronized (lock) {
			// Exception and flag are stored before notifyAll inside the same lock, so a waiter
			// that reads them under the lock finds both set.
			exceptionFromThread = exception;
			isExceptionOccuredMultiThreading = true;
			// Dropping the remaining entries means later removeFromThreadPool calls for those
			// threads find nothing to remove.
			onUserInputThreadPoolMap.clear();
			lock.notifyAll();
		}
	}

	static int getOnUserInputThreadCount() {
		// Number of on-user-input threads still in the map; zero after the last removal or after
		// clearThreadPoolAndthrowException.
		return onUserInputThreadPoolMap.size();
	}

	// ---------------------------------------------------------------- common

	/**
	 * The reply as an object, after its "code": a code other than 3000 with an "error" or
	 * "message" raises code 5 with that text. Null when the text is not a JSON object.
	 */
	private static JSONObject getSuccessObject(String response) throws ZCException {
		// Null or empty text is treated like unparsable text: no object and no exception, so
		// callers test for null.
		if (response == null || response.isEmpty()) {
			return null;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			// Unparsable text returns null instead of raising, so only a well-formed reply with a
			// failing code throws here.
			return null;
		}
		// A reply without "code" counts as success here (default 3000), unlike getStatusMap, whose
		// default of -1 makes a missing code an error; {"data":{}} passes here but gets status
		// "error" there.
		int code = jsonObject.optInt("code", 3000);
		if (code != 3000) {
			// The shown message is the shared "an_error_has_occured" text; the detail carries the
			// code and getErrorText's text, as "Error code: <code> <text>".
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: " + code + " " + getErrorText(jsonObject));
		}
		return jsonObject;
	}

	private static String getErrorText(JSONObject jsonObject) {
		// The JSON type of "error" picks the branch: an array is joined, any other value is used
		// in its string form, and "message" serves only when "error" is absent.
		Object error = jsonObject.opt("error");
		if (error instanceof JSONArray) {
			JSONArray errors = (JSONArray) error;
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < errors.length(); i++) {
				// Joined with ", " and no leading separator: ["Name is required","Email is
				// invalid"] gives "Name is required, Email is invalid".
				builder.append(i > 0 ? ", " : "").append(errors.optString(i));
			}
			return builder.toString();
		} else if (error != null) {
			return error.toString();
		}
		// With neither key the text is "", so error messages still build without null.
		return jsonObject.optString("message", "");
	}

	private static HashMap<String, String> getStatusMap(String response) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Only an explicit code of 3000 is success; a missing code defaults to -1 and so
			// counts as an error.
			boolean success = jsonObject.optInt("code", -1) == 3000;
			map.put("status", success ? "success" : "error");
			// On success the text comes from "message"; on failure getErrorText prefers "error"
			// and falls back to "message".
			String text = success ? jsonObject.optString("message", "") : getErrorText(jsonObject);
			map.put("message", text);
		} catch (JSONException e) {
			// Text that is not a JSON object still gives a map with both keys: status "error" and
			// the raw text (or "" for null) as message.
			map.put("status", "error");
			map.put("message", response == null ? "" : response);
		}
		return map;
	}

	// ---------------------------------------------------------------- applications and sections

	// Reply: {"code":3000,"applications":[{"workspace_name","link_name","application_name",...}]} (JSONParserNew.parseForApplicationListV2).
	static List<ZCApplication> parseAllApplicationList(String response) throws ZCException {
		// Null or empty text gives null rather than an empty list, so "no reply" and "no
		// applications" stay apart.
		if (response == null || response.isEmpty()) {
			return null;
		}
		return JSONParserNew.Companion.parseForApplicationListV2(response);
	}

	// Reply: {"code":3000,"sections":[...]} as /api/v2/{o}/{a}/sections (JSONParserNew.parseForSectionListV2).
	static List<ZCSection> parseForSections(String response, ZCApplication zcApplication) throws ZCException {
		// Handed on as it is, with no null or empty check here, unlike parseAllApplicationList.
		return JSONParserNew.Companion.parseForSectionListV2(response, zcApplication);
	}

	// Reply: {"code":3000,"application":{one application as in the application list}}.
	static ZCApplication parseAppDetailsForBookingsService(String response) throws ZCException {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject application = jsonObject.optJSONObject("application");
			// A failing code or a missing "application" object gives null, not an exception.
			if (jsonObject.optInt("code", -1) != 3000 || application == null) {
				return null;
			}
			// The one application is wrapped as {"code":3000,"applications":[app]} so the list
			// parser reads it exactly like an entry of the application list; the list's first
			// element is the result.
			JSONObject list = new JSONObject();
			list.put("code", 3000);
			list.put("applications", new JSONArray().put(application));
			List<ZCApplication> applications = JSONParserNew.Companion.parseForApplicationListV2(list.toString());
			return (applications == null || applications.isEmpty()) ? null : applications.get(0);
		} catch (JSONException e) {
			return null;
		}
	}

	// Reply: {"applications":[{"app_owner","app_name","link_name","tag_line","short_description","long_description","image_name","categories":[".."],"info":[{"icon","title","description"}]}]}.
	public static List<ZCGalleryApplication> parseGalleryApplicationListNew(String response) {
		// Never null: a reply without "applications" gives an empty list.
		List<ZCGalleryApplication> galleryApplications = new ArrayList<ZCGalleryApplication>();
		try {
			JSONArray applications = new JSONObject(response).optJSONArray("applications");
			for (int i = 0; applications != null && i < applications.length(); i++) {
				JSONObject app = applications.getJSONObject(i);
				// Missing strings default to "" so a partial entry still builds a gallery
				// application.
				ZCGalleryApplication galleryApplication = new ZCGalleryApplication(app.optString("app_owner", ""), app.optString("app_name", ""), app.optString("link_name", ""));
				galleryApplication.setAppTagLine(app.optString("tag_line", ""));
				galleryApplication.setShortDescription(app.optString("short_description", ""));
				galleryApplication.setLongDescription(app.optString("long_description", ""));
				galleryApplication.setAppImageName(app.optString("image_name", ""));
				List<String> categories = new ArrayList<String>();
				JSONArray categoryArray = app.optJSONArray("categories");
				for (int j = 0; categoryArray != null && j < categoryArray.length(); j++) {
					categories.add(categoryArray.getString(j));
				}
				galleryApplication.setGalleryAppCategories(categories);
				List<ZCGalleryApplication.AppInfo> infoList = new ArrayList<ZCGalleryApplication.AppInfo>();
				JSONArray infoArray = app.optJSONArray("info");
				for (int j = 0; infoArray != null && j < infoArray.length(); j++) {
					JSONObject info = infoArray.getJSONObject(j);
					infoList.add(new ZCGalleryApplication.AppInfo(info.optString("icon", ""), info.optString("title", ""), info.optString("description", "")));
				}
				galleryApplication.setInfoList(infoList);
				galleryApplications.add(galleryApplication);
			}
		} catch (JSONException e) {
			// A JSONException, such as a non-object entry or a non-string category, ends the loop;
			// the applications read before it are still returned.
			e.printStackTrace();
		}
		return galleryApplications;
	}

	// Reply: {"code":3000,"task_id":".."}, or {"code":..,"error":".."}; gives TASK_ID or ERROR.
	static HashMap<String, String> parseForGalleryAppInstallation(String response) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A success code without "task_id" is handled as an error; ERROR then holds
			// getErrorText's text, which is "" when the reply has neither "error" nor "message".
			if (jsonObject.optInt("code", -1) == 3000 && jsonObject.has("task_id")) {
				map.put("TASK_ID", jsonObject.getString("task_id"));
			} else {
				map.put("ERROR", getErrorText(jsonObject));
			}
		} catch (JSONException e) {
			// On unparsable text the map comes back empty, with neither TASK_ID nor ERROR.
			e.printStackTrace();
		}
		return map;
	}

	// Reply: {"code":3000,"app_link_name":".."} once installed, {"code":3000} while not, or {"code":..,"error":".."}; gives APP_LINK_NAME or ERROR.
	static HashMap<String, String> parseForCheckGalleryAppInstallation(String response) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Three outcomes: a failing code gives ERROR, success with "app_link_name" gives
			// APP_LINK_NAME, and success without it gives an empty map, the not-yet-installed
			// reply.
			if (jsonObject.optInt("code", -1) != 3000) {
				map.put("ERROR", getErrorText(jsonObject));
			} else if (jsonObject.has("app_link_name")) {
				map.put("APP_LINK_NAME", jsonObject.getString("app_link_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	// Reply: {"code":3000,"portal":{"portal_id","portal_url","app_owner","app_link_name","app_display_name","application_id","sub_domain","self_signup","status"}}, or {"status":"error","message":".."}; the portal is set on ZOHOCreator, the map holds status and message.
	static HashMap<String, String> parseCustomerPortalDetailsParsing(String response) {
		// The status map is built first from the same text, so a reply whose "portal" cannot be
		// read still reports status and message.
		HashMap<String, String> map = getStatusMap(response);
		try {
			JSONObject portal = new JSONObject(response).optJSONObject("portal");
			// The portal values go into shared static setters and the config builder, not into the
			// returned map; with no "portal" object nothing changes. Missing fields become "", 0
			// for the id and false for self sign-up.
			if (portal != null) {
				ZOHOCreator.setPortalAppDisplayName(portal.optString("app_display_name", ""));
				ZOHOCreator.setPortalApplicationId(portal.optString("application_id", ""));
				ZOHOCreator.setPortalSubDomian(portal.optString("sub_domain", ""));
				ZOHOCreator.setPortalselfSignUp(portal.optBoolean("self_signup", false));
				ZOHOCreator.setPortalStatus(portal.optString("status", ""));
				// The id, URL, owner and app link name are set on the config builder and build()
				// is then called on it.
				ZCConfigBuilder.getZCConfigBuilder().setPortalDetails(portal.optLong("portal_id", 0), portal.optString("portal_url", ""), portal.optString("app_owner", ""), portal.optString("app_link_name", "")).build();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	// Reply: {"code":3000,"message":".."} or {"code":..,"error":".."}; gives status (success/error) and message.
	static HashMap<String, String> parsePortalSignUp(String response) {
		return getStatusMap(response);
	}

	// ---------------------------------------------------------------- forms

	// Reply: {"meta":{...},"data":{...}} as the form meta (JSONParserNew.parseForForm).
	static ZCForm parseForForm(String response, String appLinkName, String appOwner, String queryString, boolean checkAndAdd, boolean includeHidden) throws ZCException {
		return JSONParserNew.Companion.parseForForm(response, appLinkName, appOwner, queryString, checkAndAdd, includeHidden);
	}

	/**
	 * The form meta's "rules": [{"criteria":"Status == \"Open\"","condition_fields":["Status"],
	 * "execute_on":1 (add) | 2 (edit) | 3 (both),"show":["F"],"hide":[..],"enable":[..],
	 * "disable":[..],"set_value":{"F":"value"},"show_buttons":["b"],"hide_buttons":[..]}]. Each
	 * target field (or button) gets the criterion in its own rule; each condition field's rule
	 * lists the targets, to be evaluated again when the condition field changes. Gives the rules
	 * that were filled.
	 */
	static List<ZCRule> parseForRules(JSONArray rules, List<ZCField> fields, boolean isStateLess, List<ZCButton> buttons) throws JSONException {
		// Rules are kept per field or button, not per JSON rule: a field targeted by several rules
		// gathers all their criteria on its one rule object, and ruleList holds that object once.
		List<ZCRule> ruleList = new ArrayList<ZCRule>();
		for (int i = 0; i < rules.length(); i++) {
			JSONObject ruleObject = rules.getJSONObject(i);
			String criteria = ruleObject.optString("criteria", "");
			// A missing "execute_on" defaults to 3, both add and edit.
			int executeOn = ruleObject.optInt("execute_on", 3);
			List<String> conditionFieldNames = new ArrayList<String>();
			List<ZCField> conditionFields = new ArrayList<ZCField>();
			JSONArray conditionArray = ruleObject.optJSONArray("condition_fields");
			for (int j = 0; conditionArray != null && j < conditionArray.length(); j++) {
				String name = conditionArray.getString(j);
				conditionFieldNames.add(name);
				// A condition on a subfield, such as "Address.city", looks up the field before the
				// first dot ("Address"), while conditionFieldNames keeps the full "Address.city"
				// for the criterion.
				ZCField conditionField = findField(fields, name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
				// A field named twice, as in "Address.city" and "Address.state", is added to
				// conditionFields once.
				if (conditionField != null && !conditionFields.contains(conditionField)) {
					conditionFields.add(conditionField);
				}
			}
			String[] fieldTasks = {"show", "hide", "enable", "disable"};
			// Each target gets its own TaskCriteria built from the same criterion, names and
			// execute_on; a target name with no matching field is skipped without error.
			for (String task : fieldTasks) {
				JSONArray targets = ruleObject.optJSONArray(task);
				for (int j = 0; targets != null && j < targets.length(); j++) {
					ZCField target = findField(fields, targets.getString(j));
					if (target != null) {
						addFieldTask(getFieldRule(target, ruleList), task, new TaskCriteria(criteria, conditionFieldNames, executeOn));
						addTaskTarget(target, null, conditionFields, ruleList);
					}
				}
			}
			// Each set_value entry becomes its own TaskCriteria whose map holds just that field
			// and value: {"A":"1","B":"2"} gives A a criterion setting A to "1" and B one setting
			// B to "2".
			JSONObject setValues = ruleObject.optJSONObject("set_value");
			if (setValues != null) {
				Iterator<String> keys = setValues.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					ZCField target = findField(fields, name);
					if (target != null) {
						TaskCriteria setValueCriteria = new TaskCriteria(criteria, conditionFieldNames, executeOn);
						HashMap<String, String> valueMap = new HashMap<String, String>();
						valueMap.put(name, setValues.getString(name));
						setValueCriteria.setSetValuesHashMap(valueMap);
						getFieldRule(target, ruleList).addSetValueCriteria(setValueCriteria);
						addTaskTarget(target, null, conditionFields, ruleList);
					}
				}
			}
			String[] buttonTasks = {"show_buttons", "hide_buttons"};
			for (String task : buttonTasks) {
				// Button show and hide are read only when isStateLess; otherwise targets is null
				// and the loop body never runs.
				JSONArray targets = isStateLess ? ruleObject.optJSONArray(task) : null;
				for (int j = 0; targets != null && j < targets.length(); j++) {
					ZCButton button = findButton(buttons, targets.getString(j));
					if (button != null) {
						if (!ruleList.contains(button.getButtonRule())) {
							ruleList.add(button.getButtonRule());
						}
						// "show_buttons" maps to the show task and "hide_buttons" to hide, so
						// addFieldTask only ever receives the four field task names.
						addFieldTask(button.getButtonRule(), task.startsWith("show") ? "show" : "hide", new TaskCriteria(criteria, conditionFieldNames, executeOn));
						// The button's rule is given this rule's condition fields directly, while
						// a field target's list is merged in addTaskTarget.
						button.getButtonRule().setConditionFieldObjects(conditionFields);
						addTaskTarget(null, button, conditionFields, ruleList);
					}
				}
			}
		}
		return ruleList;
	}

	/**
	 * Exact, case-sensitive match on the field name; the first match is returned, null when none.
	 */
	private static ZCField findField(List<ZCField> fields, String fieldName) {
		for (ZCField field : fields) {
			if (field.getFieldName().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Like findField, for buttons matched by link name.
	 */
	private static ZCButton findButton(List<ZCButton> buttons, String linkName) {
		for (ZCButton button : buttons) {
			if (button.getLinkName().equals(linkName)) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Adds the field's rule to ruleList the first time it is met (contains uses equals) and
	 * returns it, so every path that touches a field's rule also records it among the filled
	 * rules.
	 */
	private static ZCRule getFieldRule(ZCField field, List<ZCRule> ruleList) {
		if (!ruleList.contains(field.getFieldRule())) {
			ruleList.add(field.getFieldRule());
		}
		return field.getFieldRule();
	}

	/**
	 * Any task other than show, hide or enable is taken as disable; the callers pass only those
	 * four names.
	 */
	private static void addFieldTask(ZCRule rule, String task, TaskCriteria criteria) {
		if (task.equals("show")) {
			rule.addShowTaskCriteria(criteria);
		} else if (task.equals("hide")) {
			rule.addHideTaskCriteria(criteria);
		} else if (task.equals("enable")) {
			rule.addenableTaskCriteria(criteria);
		} else {
			rule.addDisableTaskCriteria(criteria);
		}
	}

	/**
	 * Lists the target (a field or a button) in the rule of every condition field, and the
	 * condition fields in the target's rule.
	 */
	private static void addTaskTarget(ZCField targetField, ZCButton targetButton, List<ZCField> conditionFields, List<ZCRule> ruleList) {
		if (targetField != null) {
			// Merges into a new list starting from the target's current condition fields and
			// adding each new one not yet present: a target ruled by A in one rule and by A and B
			// in another ends with [A, B].
			List<ZCField> conditionFieldObjects = new ArrayList<ZCField>(targetField.getFieldRule().getConditionFieldsObjects());
			for (ZCField conditionField : conditionFields) {
				if (!conditionFieldObjects.contains(conditionField)) {
					conditionFieldObjects.add(conditionField);
				}
			}
			targetField.getFieldRule().setConditionFieldObjects(conditionFieldObjects);
		}
		// The reverse link: each condition field's rule lists the target so a change to that field
		// can reach it. getFieldRule also records the condition field's rule in ruleList even when
		// that field has no tasks of its own.
		for (ZCField conditionField : conditionFields) {
			ZCRule conditionRule = getFieldRule(conditionField, ruleList);
			if (targetField != null) {
				List<ZCField> taskFields = new ArrayList<ZCField>();
				taskFields.add(targetField);
				conditionRule.addToTaskFields(taskFields);
			} else {
				List<ZCButton> taskButtons = new ArrayList<ZCButton>();
				taskButtons.add(targetButton);
				conditionRule.addToTaskButtons(taskButtons);
			}
		}
	}

	// Reply: {"code":3000,"message":"..","data":{"ID":".."}} or with "error" (JSONParserNew.parseForZCActionResult).
	static ZCActionResult parseForZCActionResult(String response) throws ZCException {
		return JSONParserNew.Companion.parseForZCActionResult(response);
	}

	// Reply: {"<task type>":...} form event tasks (JSONParserNew.parseAndCallFormEvents); the first flag is whether this is a nested call, the other two (false at every caller) change nothing.
	public static ZCActionResult parseAndCallFormEvents(String response, ZCForm form, boolean isNested, boolean flag2, boolean flag3) throws ZCException {
		return JSONParserNew.Companion.parseAndCallFormEvents(response, form, isNested);
	}

	// Reply: {"code":3000,"data":{"filepath":"<stored file name>"}}; the stored name becomes the value's file id.
	public static void parseAndSetFileUploadResponse(String response, ZCRecordValue recordValue) throws ZCException {
		// A failing code throws from getSuccessObject; unparsable text, no "data" object or no
		// "filepath" fall to the code 2 exception with the raw reply in its detail.
		JSONObject jsonObject = getSuccessObject(response);
		JSONObject data = jsonObject != null ? jsonObject.optJSONObject("data") : null;
		if (data == null || !data.has("filepath")) {
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "File upload failed: " + response);
		}
		recordValue.setFileValueId(data.optString("filepath"));
	}

	// Reply: {"code":3000,"choices":[{"key":"..","value":".."}],"deleted_ids":[".."]}: a page of lookup choices.
	static List<ZCChoice> parseLookUpChoicesFromResponse(String response, ZCField field) throws ZCException {
		List<ZCChoice> choices = new ArrayList<ZCChoice>();
		JSONObject jsonObject = getSuccessObject(response);
		// No object or no "choices" array gives an empty list, never null; non-object entries are
		// skipped and a missing key or value becomes "".
		JSONArray choiceArray = jsonObject != null ? jsonObject.optJSONArray("choices") : null;
		for (int i = 0; choiceArray != null && i < choiceArray.length(); i++) {
			JSONObject choice = choiceArray.optJSONObject(i);
			if (choice != null) {
				choices.add(new ZCChoice(choice.optString("key", ""), choice.optString("value", "")));
			}
		}
		return choices;
	}

	// Reply: as parseLookUpChoicesFromResponse; "deleted_ids" lists the keys removed since lastSyncTime.
	static List<String> parseDeletedLookUpChoicesID(String response) throws ZCException {
		List<String> deletedIds = new ArrayList<String>();
		JSONObject jsonObject = getSuccessObject(response);
		// A missing array gives an empty list; each id is taken in its string form.
		JSONArray idArray = jsonObject != null ? jsonObject.optJSONArray("deleted_ids") : null;
		for (int i = 0; idArray != null && i < idArray.length(); i++) {
			deletedIds.add(idArray.optString(i));
		}
		return deletedIds;
	}

	// Reply: {"code":3000,"data":[{"id":"..","display_value":".."}]}; with appendChoices the choices are added to the value's list.
	static List<ZCChoice> parseCRMLookupChoicesForNewAPI(String response, ZCRecordValue recordValue, boolean appendChoices) throws ZCException {
		List<ZCChoice> choices = parseCrmChoices(response);
		// Appending needs a value to append to; an empty page marks the value as having reached
		// its last choices, which is how paging through the choices ends.
		if (appendChoices && recordValue != null) {
			recordValue.appendChoices(choices);
			if (choices.isEmpty()) {
				recordValue.setLastReachedForChoices(true);
			}
		}
		return choices;
	}

	// Reply: {"code":3000,"data":[{"id":"..","display_value":".."}]}.
	static List<ZCChoice> parseCrmLookupChoices(String response, ZCRecordValue recordValue) throws ZCException {
		return parseCrmChoices(response);
	}

	/**
	 * Shared by both lookup readers that call it: each "data" entry's "id" is the choice key and
	 * its "display_value" the label; non-object entries are skipped.
	 */
	private static List<ZCChoice> parseCrmChoices(String response) throws ZCException {
		List<ZCChoice> choices = new ArrayList<ZCChoice>();
		JSONObject jsonObject = getSuccessObject(response);
		JSONArray data = jsonObject != null ? jsonObject.optJSONArray("data") : null;
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject record = data.optJSONObject(i);
			if (record != null) {
				choices.add(new ZCChoice(record.optString("id", ""), record.optString("display_value", "")));
			}
		}
		return choices;
	}

	// ---------------------------------------------------------------- reports

	/**
	 * Reply: {"code":3000,"meta":{"display_name","link_name","component_id","form_link_name",
	 * "date_format","time_zone","fields":[{"label_name","display_name","type","field_select_type",
	 * "is_hidden","is_link_to_map_enabled","choices":[{"key","value"}],"subfields"}],
	 * "custom_actions":[{"display_name","link_name","id","is_header","criteria","criteria_fields":[..]}],
	 * "permissions":{"add","edit","delete","duplicate","bulk_edit","export","print"} (booleans),
	 * "custom_filters":[{"id","display_name"}],"filters":[{"link_name","display_name","values":[..]}],"sort_by":"F:true;G:false;","group_by":(same form),
	 * "date_field":"<calendar's date field>","address_field":"<map's address field>","group_field":"<kanban's field>",
	 * "kanban_columns":[{"key","title","value_type"}],"layouts":"<layout xml>"},"data":[record],
	 * "total_records":n,"more_records":bool}.
	 * A reply that is not code 3000 is no report: null, the caller tells which error it is. A
	 * reply without "meta" is the given report's records (asked for with viewmeta=false); with no
	 * report given, null.
	 */
	static ZCReport parseForView(String response, String appLinkName, String appOwner, ZCComponentType type, int month, int year, boolean isMeta, ZCHtmlTag htmlTag, boolean isOffline, ZCComponent component) throws ZCException, CloneNotSupportedException {
		JSONObject jsonObject;
		// An unparsable or null reply gives null from one of the two catches rather than an
		// exception, so callers must handle null.
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
		// Unlike getSuccessObject, a failing code does not throw here; null is the only sign.
		if (jsonObject.optInt("code", 3000) != 3000) {
			return null;
		}
		JSONObject meta = jsonObject.optJSONObject("meta");
		// Without "meta" the reply is a page of an existing report: a new report takes the given
		// one's names and the columns getCopiedColumns gives, then its records are read and
		// grouped and "more_records" sets the last-reached flag; no action criteria are applied on
		// this path.
		if (meta == null) {
			if (!(component instanceof ZCReport)) {
				return null;
			}
			ZCReport baseReport = (ZCReport) component;
			ZCReport report = new ZCReport(appOwner, appLinkName, type, baseReport.getComponentName(), baseReport.getComponentLinkName());
			report.addColumns(baseReport.getCopiedColumns(baseReport.getColumns()));
			report.addRecords(parseRecords(jsonObject.optJSONArray("data"), report));
			addRecordsToGroups(report, report.getRecords());
			report.setLastReached(!jsonObject.optBoolean("more_records", false));
			return report;
		}
		// Meta values win over the component's; without a component the link name falls back to
		// "", the display name to the link name and the id to -1.
		String linkName = meta.optString("link_name", component != null ? component.getComponentLinkName() : "");
		String displayName = meta.optString("display_name", component != null ? component.getComponentName() : linkName);
		ZCReport report = new ZCReport(appOwner, appLinkName, type, displayName, linkName);
		report.setComponentID(meta.optLong("component_id", component != null ? component.getComponentID() : -1));
		// Query string and the inline, ZML-inline and internal flags come only from the given
		// component, never from the reply.
		if (component != null) {
			report.setQueryString(component.getQueryString());
			report.setInlineComponent(component.isInlineComponent());
			report.setZMLInlineComponent(component.isZMLInlineComponent());
			report.setInternalComponent(component.isInternalComponent());
		}
		report.setZCHtmlTag(htmlTag);
		report.setRecordsMonthYear(new ZCPair<Integer, Integer>(month, year));
		report.setBaseFormLinkName(meta.optString("form_link_name", null));
		report.setDateFormat(meta.optString("date_format", "dd-MMM-yyyy"));
		report.setTimeZone(meta.optString("time_zone", ""));
		JSONObject permissions = meta.optJSONObject("permissions");
		if (permissions != null) {
			// A permission missing from the object defaults to allowed and print to not allowed;
			// with no "permissions" object neither setter is called and the report keeps its own
			// defaults.
			report.setPermissions(permissions.optBoolean("add", true), permissions.optBoolean("edit", true), permissions.optBoolean("delete", true), permissions.optBoolean("duplicate", true), permissions.optBoolean("bulk_edit", true), permissions.optBoolean("export", true));
			report.setPrintTemplate(permissions.optBoolean("print", false));
		}

		List<ZCColumn> columns = new ArrayList<ZCColumn>();
		JSONArray fields = meta.optJSONArray("fields");
		for (int i = 0; fields != null && i < fields.length(); i++) {
			JSONObject fieldObject = fields.optJSONObject(i);
			if (fieldObject != null) {
				// Columns are added before custom actions, filters, sort, group and special fields
				// are read, since those look columns up by name through getColumn.
				columns.add(parseColumn(fieldObject));
			}
		}
		report.addColumns(columns);

		JSONArray customActions = meta.optJSONArray("custom_actions");
		for (int i = 0; customActions != null && i < customActions.length(); i++) {
			JSONObject actionObject = customActions.optJSONObject(i);
			if (actionObject == null) {
				continue;
			}
			ZCAction action = new ZCAction(ZCActionType.CUSTOM_ACTION, actionObject.optString("display_name", ""), actionObject.optString("link_name", ""));
			action.setCustomActionId(actionObject.optLong("id", -1));
			// A header action joins the report's header list, any other the per-record list; only
			// actions with a non-empty criterion get display criteria, keyed by the action id (-1
			// when missing).
			if (actionObject.optBoolean("is_header", false)) {
				report.addHeaderCustomAction(action);
			} else {
				report.addRecordCustomAction(action);
			}
			String criteria = actionObject.optString("criteria", "");
			if (!criteria.isEmpty()) {
				List<String> criteriaFields = new ArrayList<String>();
				JSONArray criteriaFieldArray = actionObject.optJSONArray("criteria_fields");
				for (int j = 0; criteriaFieldArray != null && j < criteriaFieldArray.length(); j++) {
					criteriaFields.add(criteriaFieldArray.optString(j));
				}
				report.addActionDisplayCriteria(action.getCustomActionId(), criteria, criteriaFields);
			}
		}

		JSONArray customFilters = meta.optJSONArray("custom_filters");
		for (int i = 0; customFilters != null && i < customFilters.length(); i++) {
			JSONObject filterObject = customFilters.optJSONObject(i);
			if (filterObject != null) {
				report.addCustomFilter(new ZCCustomFilter(filterObject.optLong("id", -1), filterObject.optString("display_name", "")));
			}
		}
		JSONArray fieldFilters = meta.optJSONArray("filters");
		List<ZCFilter> filters = new ArrayList<ZCFilter>();
		for (int i = 0; fieldFilters != null && i < fieldFilters.length(); i++) {
			JSONObject filterObject = fieldFilters.optJSONObject(i);
			JSONArray valueArray = filterObject.optJSONArray("values");
			List<ZCFilterValue> values = new ArrayList<ZCFilterValue>();
			for (int j = 0; valueArray != null && j < valueArray.length(); j++) {
				// Every filter value starts unselected (false) and is kept as a plain string.
				values.add(new ZCFilterValue(valueArray.optString(j), false));
			}
			filters.add(new ZCFilter(filterObject.optString("link_name"), filterObject.optString("display_name"), values));
		}
		report.addFilters(filters);
		// Sort and group orders share the "Field:true;Other:false;" format; names that match no
		// column are dropped.
		report.setSortByColumns(getOrderedColumns(report, meta.optString("sort_by", ""), true));
		report.setGroupByColumns(getOrderedColumns(report, meta.optString("group_by", ""), false));
		String dateField = meta.optString("date_field", "");
		if (!dateField.isEmpty()) {
			// The calendar's one date field is where its events start and end.
			report.setEventDateFields(report.getColumn(dateField), report.getColumn(dateField));
		}
		String addressField = meta.optString("address_field", "");
		if (!addressField.isEmpty()) {
			report.setLocationField(report.getColumn(addressField));
		}
		String groupField = meta.optString("group_field", "");
		JSONArray kanbanColumns = meta.optJSONArray("kanban_columns");
		// A kanban needs both the group field and the column list; with either missing neither is
		// set.
		if (!groupField.isEmpty() && kanbanColumns != null) {
			report.setKanbanGroupFieldLinkName(groupField);
			List<ZCKanbanColumn> columnList = new ArrayList<ZCKanbanColumn>();
			for (int i = 0; i < kanbanColumns.length(); i++) {
				JSONObject columnObject = kanbanColumns.optJSONObject(i);
				if (columnObject != null) {
					// Each kanban column takes its title, key and value_type (0 when missing); the
					// key is what parseAndAddKanbanColumnRecords matches later.
					columnList.add(new ZCKanbanColumn(columnObject.optString("title", ""), columnObject.optString("key", ""), columnObject.optInt("value_type", 0)));
				}
			}
			report.setKanbanColumns(columnList);
		}

		// parseRecords may add columns for keys the meta lacked; the special fields were resolved
		// before this, so a column added here is never the date, address or sort field.
		List<ZCRecord> records = parseRecords(jsonObject.optJSONArray("data"), report);
		report.addRecords(records);
		// Grouping runs before the total is set; without "total_records" the total is the number
		// of records in this reply.
		addRecordsToGroups(report, records);
		report.setTotalNoOfRecords(jsonObject.optInt("total_records", records.size()));
		report.setLastReached(!jsonObject.optBoolean("more_records", false));
		if (!isOffline && component != null && component.isStoredInOffline() && !jsonObject.has("data")) {
			// the reply kept with a report saved offline has no records: they are in its table
			XMLParser.parseOfflineRecords(report);
		}

		String layouts = meta.optString("layouts", "");
		// Layouts are read before setActionDisplayCriteriaToRecords, which reads the quick view
		// datablock they may supply; with no datablock every gesture action is DO_NOTHING.
		if (!layouts.isEmpty()) {
			XMLParser.parseAndSetLayoutsInView(layouts, report, true);
		} else {
			// A server report, not the offline entries' list that padding is for (swipe to delete, no search or print).
			ZOHOCreator.setRecordActionAndTabsInView(report, false, false);
		}
		// Applied to all of the report's records, including any read back from the offline table
		// above.
		setActionDisplayCriteriaToRecords(report, report.getRecords());
		ZOHOCreator.setLinkNameInRecordListingXML(report, false);
		return report;
	}

	/**
	 * The columns named in "Field:true;Other:false;" (true: ascending), in that order, each with
	 * its order set for sorting or for grouping.
	 */
	private static List<ZCColumn> getOrderedColumns(ZCReport report, String orderString, boolean isSort) {
		List<ZCColumn> orderedColumns = new ArrayList<ZCColumn>();
		// String.split drops trailing empty strings, so "A:true;B:false;" yields "A:true" and
		// "B:false"; an empty order string yields one "" entry whose empty name is skipped.
		for (String entry : orderString.split(";")) {
			String[] parts = entry.split(":");
			ZCColumn column = parts[0].isEmpty() ? null : report.getColumn(parts[0]);
			if (column != null) {
				// A missing direction means ascending: "A" is ascending, "B:false" descending, and
				// any text but "true" (in any case) descending.
				boolean ascending = parts.length < 2 || Boolean.parseBoolean(parts[1]);
				if (isSort) {
					column.setSortOrderForSortByAscending(ascending);
				} else {
					column.setSortOrderForGroupByAscending(ascending);
				}
				orderedColumns.add(column);
			}
		}
		return orderedColumns;
	}

	// Reply: as the 10-argument parseForView (a subform's or related block's report; without "meta", the base report's records).
	static ZCReport parseForView(String response, String appLinkName, String appOwner, ZCComponentType type, int month, int year, boolean isMeta, ZCReport baseReport) throws ZCException, CloneNotSupportedException {
		// Passes no html tag, online mode and the base report as the component, so a reply without
		// "meta" yields the base report's next page.
		return parseForView(response, appLinkName, appOwner, type, month, year, isMeta, null, false, baseReport);
	}

	// Reply: {"code":3000,"data":[record],"total_records":n,"more_records":bool}: a further page; the report's columns read the values (keys with no column get a text or multi-choice column).
	static List<ZCRecord> parseAndAddRecords(String response, ZCReport report, boolean isOffline) throws ZCException {
		// Unlike parseForView, a failing code throws here and unparsable text raises code 2.
		JSONObject jsonObject = getSuccessObject(response);
		if (jsonObject == null) {
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Invalid records response");
		}
		List<ZCRecord> records = parseRecords(jsonObject.optJSONArray("data"), report);
		// The records are placed in the report's groups but not added to its record list here;
		// they are returned.
		addRecordsToGroups(report, records);
		report.setLastReached(!jsonObject.optBoolean("more_records", false));
		// Without "total_records" the report keeps its previous total.
		report.setTotalNoOfRecords(jsonObject.optInt("total_records", report.getTotalNoOfRecords()));
		try {
			// A clone failure is printed and the records are returned with whatever actions were
			// set before it.
			setActionDisplayCriteriaToRecords(report, records);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return records;
	}

	// Reply: {"code":3000,"columns":[{"key":"<column key>","data":[record],"total_records":n,"more_records":bool}]}.
	static void parseAndAddKanbanColumnRecords(String response, ZCReport report, List<ZCKanbanColumn> columns, boolean isReloadFromReports, boolean isLoadMoreOtherColumn) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		JSONArray columnArray = jsonObject != null ? jsonObject.optJSONArray("columns") : null;
		// Reply columns matching no given kanban column are ignored; a key shared by several given
		// columns fills each of them.
		for (int i = 0; columnArray != null && i < columnArray.length(); i++) {
			JSONObject columnObject = columnArray.optJSONObject(i);
			if (columnObject == null) {
				continue;
			}
			String key = columnObject.optString("key", "");
			for (ZCKanbanColumn column : columns) {
				if (key.equals(column.getKanbanColumnKey())) {
					List<ZCRecord> records = parseRecords(columnObject.optJSONArray("data"), report);
					try {
						setActionDisplayCriteriaToRecords(report, records);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					column.addRecords(records);
					// Without "total_records" a column's total is its record count after this page
					// was added.
					column.setKanbanColumnTotalRecordsCount(columnObject.optInt("total_records", column.getRecords().size()));
					column.setLastReached(!columnObject.optBoolean("more_records", false));
				}
			}
		}
	}

	// Reply: {"code":3000,"count":n}.
	static int parseRecordCount(String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		// A missing "count" is an error even with a success code; a non-numeric count reads as 0
		// through optInt.
		if (jsonObject == null || !jsonObject.has("count")) {
			throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Invalid record count response");
		}
		return jsonObject.optInt("count");
	}

	// Reply: {"code":3000,"data":[{"display_name":"<column>","min":"..","max":"..","average":"..","sum":".."}]}: one entry per numeric column; a missing value is not given.
	static List<ZCColumnAggregateData> parseReportAggregateSummary(String response) throws JSONException {
		List<ZCColumnAggregateData> aggregateDataList = new ArrayList<ZCColumnAggregateData>();
		// Read without getSuccessObject: a reply without a "data" array, or an entry without
		// "display_name", throws JSONException to the caller.
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject column = data.getJSONObject(i);
			// A missing min, max, average or sum is passed as null, not "", so an absent value
			// stays distinct from an empty one.
			aggregateDataList.add(new ZCColumnAggregateData(column.getString("display_name"), column.optString("min", null), column.optString("max", null), column.optString("average", null), column.optString("sum", null)));
		}
		return aggregateDataList;
	}

	// Reply: {"code":3000,"value":".."}.
	static String parseDecryptedFieldValue(String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		// "" when the reply is unparsable or has no "value".
		return jsonObject != null ? jsonObject.optString("value", "") : "";
	}

	// Reply: {"code":3000,"image":"<base64 of the images' bytes, one after another>","images":[{"record_id","field_name","resolution","start","length"}]}.
	static SpriteImage parseSpriteImage(String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		// Null when there is no combined "image"; each entry locates one image inside it by start
		// and length, such as start 0, length 120 and then start 120, length 80 for two images.
		if (jsonObject == null || !jsonObject.has("image")) {
			return null;
		}
		List<SpriteImage.SpriteImageInfo> infoList = new ArrayList<SpriteImage.SpriteImageInfo>();
		JSONArray images = jsonObject.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			JSONObject image = images.optJSONObject(i);
			if (image != null) {
				infoList.add(new SpriteImage.SpriteImageInfo(image.optLong("record_id", -1), image.optString("field_name", ""), image.optInt("resolution"), image.optInt("start"), image.optInt("length")));
			}
		}
		return new SpriteImage(jsonObject.optString("image"), infoList);
	}

	/**
	 * Reply: as parseAndAddRecords, without "meta". The records are written to the table forFile
	 * (made from the report's columns when missing): REC_ID, FORMAT_OPTIONS_RECORD and one text
	 * column per field, stored the way XMLParser.readAndSetRecordsFormDB reads them back.
	 */
	static void parseAndInsertRecordForOffline(String response, ZCReport report, String tableName, int fromIDX, int toIDX, int appendNo, boolean isSync) throws ZCException {
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		JSONObject jsonObject = getSuccessObject(response);
		// Nothing is written without a database helper or a readable success reply; a failing code
		// still throws from getSuccessObject first.
		if (dbHelper == null || jsonObject == null) {
			return;
		}
		if (!dbHelper.isTableAvailable(tableName)) {
			// The table is made from the report's current columns only when it is missing; an
			// existing table keeps its columns.
			dbHelper.createTable(tableName, report, report.getColumns());
		}
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		JSONArray data = jsonObject.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject recordObject = data.optJSONObject(i);
			if (recordObject == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			// REC_ID takes the record's "ID" ("" when missing); FORMAT_OPTIONS_RECORD is always
			// written empty.
			values.put("REC_ID", recordObject.optString("ID", ""));
			values.put("FORMAT_OPTIONS_RECORD", "");
			for (ZCColumn column : report.getColumns()) {
				String fieldName = column.getFieldName();
				// Only report columns present in the record are written; keys with no column are
				// not stored, unlike parseRecords, which adds columns for them.
				if (!fieldName.equals("ID") && recordObject.has(fieldName)) {
					values.put(fieldName, getOfflineStoreValue(column, recordObject.opt(fieldName), report));
				}
			}
			valuesList.add(values);
		}
		// All rows go in with one bulk insert after the loop, even when the list is empty.
		dbHelper.insertBulkValuesIntoTable(tableName, valuesList);
	}

	private static String getOfflineStoreValue(ZCColumn column, Object value, ZCReport report) {
		ZCFieldType type = column.getType();
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < array.length(); i++) {
				Object item = array.opt(i);
				// Multi-choice items are stored as JSON-quoted labels joined by ",":
				// [{"key":"1","value":"Red"},{"key":"2","value":"Blue"}] becomes "Red","Blue" with
				// the quotes; other arrays join the items' string forms with ",".
				if (ZCFieldType.isMultiChoiceField(type)) {
					String text = item instanceof JSONObject ? ((JSONObject) item).optString("value", "") : String.valueOf(item);
					builder.append(i > 0 ? "," : "").append(JSONObject.quote(text));
				} else {
					builder.append(i > 0 ? "," : "").append(item);
				}
			}
			return builder.toString();
		} else if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			// Objects keep only what the field type reads back: a single choice its label, an
			// image its "src_text", a URL a small JSON object; other objects keep their full JSON
			// text.
			if (ZCFieldType.isSingleChoiceField(type)) {
				return object.optString("value", "");
			} else if (type == ZCFieldType.IMAGE) {
				return object.optString("src_text", "");
			} else if (type == ZCFieldType.URL) {
				JSONObject urlObject = new JSONObject();
				try {
					// "urlvalue" is the title, falling back to the URL when there is no "title";
					// "urllink" is always the URL.
					urlObject.put("urlvalue", object.optString("title", object.optString("url", "")));
					urlObject.put("urllink", object.optString("url", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return urlObject.toString();
			}
			return object.toString();
		}
		String text = String.valueOf(value);
		// Dates are stored as epoch milliseconds in text, parsed with the report's date format
		// (plus " HH:mm:ss" for date-time) and in the report's time zone when it has one.
		if (type == ZCFieldType.DATE || type == ZCFieldType.DATE_TIME) {
			String pattern = report.getDateFormat() + (type == ZCFieldType.DATE_TIME ? " HH:mm:ss" : "");
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
				if (report.getTimeZone() != null && !report.getTimeZone().isEmpty()) {
					format.setTimeZone(TimeZone.getTimeZone(report.getTimeZone()));
				}
				return String.valueOf(format.parse(text).getTime());
			} catch (ParseException e) {
				// A value that does not fit the pattern, or a pattern SimpleDateFormat rejects, is
				// stored as it came.
				return text;
			} catch (IllegalArgumentException e) {
				return text;
			}
		}
		return text;
	}

	/**
	 * One column from a field of the report meta: link name, display name, type (ZCFieldType
	 * codes, a users field refined by its "field_select_type"), hidden, link to map (an address
	 * opens a maps app), the choices given, and for names and addresses the link names of their
	 * subfields.
	 */
	private static ZCColumn parseColumn(JSONObject fieldObject) {
		// A missing type defaults to single line; for a users field the select type picks the
		// concrete type (-1 when missing).
		ZCFieldType type = ZCFieldType.getFieldType(fieldObject.optInt("type", ZCFieldType.SINGLE_LINE.getFieldTypeIntegerConstant()));
		if (type == ZCFieldType.USERS) {
			type = ZCFieldType.getFieldTypeForUsersField(fieldObject.optInt("field_select_type", -1));
		}
		ZCColumn column = new ZCColumn(fieldObject.optString("label_name", ""), type, fieldObject.optString("display_name", ""));
		column.setHidden(fieldObject.optBoolean("is_hidden", false));
		List<ZCChoice> choices = new ArrayList<ZCChoice>();
		JSONArray choiceArray = fieldObject.optJSONArray("choices");
		for (int i = 0; choiceArray != null && i < choiceArray.length(); i++) {
			JSONObject choice = choiceArray.optJSONObject(i);
			if (choice != null) {
				choices.add(new ZCChoice(choice.optString("key", ""), choice.optString("value", "")));
			}
		}
		// The choices stay on the column as temporary choices; parseRecords copies them into each
		// record value so a choice is read against them.
		column.setTempChoices(choices);
		column.setLinkToMapEnabled(fieldObject.optBoolean("is_link_to_map_enabled", false));
		JSONArray subfields = fieldObject.optJSONArray("subfields");
		for (int i = 0; subfields != null && i < subfields.length(); i++) {
			JSONObject subfield = subfields.optJSONObject(i);
			if (subfield == null) {
				continue;
			}
			String labelName = subfield.optString("label_name", "");
			// Each subfield sets at most one role: the flags are tested in this order and the
			// first true one wins, so a subfield flagged both prefix and first_name becomes the
			// prefix only.
			if (subfield.optBoolean("prefix")) {
				column.setPrefixLabelName(labelName);
			} else if (subfield.optBoolean("first_name")) {
				column.setFirstNameLabelName(labelName);
			} else if (subfield.optBoolean("last_name")) {
				column.setLastNameLabelName(labelName);
			} else if (subfield.optBoolean("suffix")) {
				column.setSuffixLabelName(labelName);
			} else if (subfield.optBoolean("address_line_1")) {
				column.setAddressLine1LabelName(labelName);
			} else if (subfield.optBoolean("address_line_2")) {
				column.setAddressLine2LabelName(labelName);
			} else if (subfield.optBoolean("district_city")) {
				column.setDistrictCityLabelName(labelName);
			} else if (subfield.optBoolean("state_province")) {
				column.setStateProvinceLabelName(labelName);
			} else if (subfield.optBoolean("postal_code")) {
				column.setPostalCodeLabelName(labelName);
			} else if (subfield.optBoolean("country")) {
				column.setCountryLabelName(labelName);
			} else if (subfield.optBoolean("latitude")) {
				column.setLatitudeLabelName(labelName);
			} else if (subfield.optBoolean("longitude")) {
				column.setLongitudeLabelName(labelName);
			}
		}
		return column;
	}

	/**
	 * The records of a "data" array, each value read for the report's column of that name. A key
	 * with no column adds one (a list value makes it multi choice, anything else text).
	 */
	private static List<ZCRecord> parseRecords(JSONArray data, ZCReport report) {
		List<ZCRecord> records = new ArrayList<ZCRecord>();
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject recordObject = data.optJSONObject(i);
			if (recordObject == null) {
				continue;
			}
			Iterator<String> keys = recordObject.keys();
			List<ZCColumn> newColumns = new ArrayList<ZCColumn>();
			while (keys.hasNext()) {
				String key = keys.next();
				// Keys new to the report become columns before any value is read, so this record's
				// values cover them; records parsed earlier in the same loop have no value for
				// them.
				if (!key.equals("ID") && report.getColumn(key) == null) {
					// The JSON type decides: a list value makes a multi-select column, anything
					// else single line, with the key as both link name and display name.
					ZCFieldType type = (recordObject.opt(key) instanceof JSONArray) ? ZCFieldType.MULTISELECT : ZCFieldType.SINGLE_LINE;
					newColumns.add(new ZCColumn(key, type, key));
				}
			}
			if (!newColumns.isEmpty()) {
				report.addColumns(newColumns);
			}
			List<ZCRecordValue> values = new ArrayList<ZCRecordValue>();
			for (ZCColumn column : report.getColumns()) {
				// One value per report column, in column order, starting empty; a column absent
				// from the record keeps "" as its value.
				ZCRecordValue recordValue = new ZCRecordValue(column, "");
				// a choice is read against the column's choices (a users field keeps only those)
				recordValue.addChoices(new ArrayList<ZCChoice>(column.getTempChoices()));
				if (column.getType() == ZCFieldType.SUB_FORM) {
					// Runs for every subform column even when the record lacks it; rows is then
					// null and the value gets an empty row map and display.
					setSubformRows(recordValue, recordObject.optJSONArray(column.getFieldName()));
				}
				if (recordObject.has(column.getFieldName())) {
					// A subform column without its subform's meta cannot be read field by field,
					// so its raw JSON text becomes the value.
					if (column.getType() == ZCFieldType.SUB_FORM && column.getSubForm() == null) {
						recordValue.setValue(recordObject.opt(column.getFieldName()).toString());
					} else {
						JSONParserNew.Companion.parseRecordValue(column, recordValue, recordObject);
					}
				}
				values.add(recordValue);
			}
			// A missing "ID" becomes 0.
			records.add(new ZCRecord(Long.parseLong(recordObject.optString("ID", "0")), values));
		}
		return records;
	}

	/**
	 * The rows of a subform value as the offline path gives them: keyed by the row's ID, each
	 * row's values joined by ","; shown with a row's values joined by ", " and a line a row.
	 */
	private static void setSubformRows(ZCRecordValue recordValue, JSONArray rows) {
		LinkedHashMap<Long, String> entries = new LinkedHashMap<Long, String>();
		StringBuilder display = new StringBuilder();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			List<String> values = new ArrayList<String>();
			// Values follow the order the row's keys iterate, skipping "ID"; a choice object
			// contributes its "value", falling back to the object's JSON text.
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = row.opt(key);
				if (!key.equals("ID")) {
					values.add(value instanceof JSONObject ? ((JSONObject) value).optString("value", value.toString()) : String.valueOf(value));
				}
			}
			// Example, with keys iterating Item then Qty:
			// [{"ID":"11","Item":"Pen","Qty":"2"},{"ID":"12","Item":"Ink","Qty":"1"}] gives
			// {11:"Pen,2",12:"Ink,1"} and the display "Pen, 2", then "\n " and "Ink, 1". A row
			// without "ID" is keyed by its index.
			entries.put(row.optLong("ID", i), TextUtils.join(",", values));
			display.append(i > 0 ? "\n " : "").append(TextUtils.join(", ", values));
		}
		recordValue.setSubformEntriesKeyValueList(entries);
		recordValue.setSubFormDisplayValue(display.toString());
	}

	/**
	 * A calendar's records get their event span from its date fields, a map's records their place
	 * from its address field. The records join the report's groups by the values of its group-by
	 * columns (the last group held when they are the same, as the records come sorted by them);
	 * with no group-by column a calendar's records fall in one group without heading, other
	 * reports' in none.
	 */
	private static void addRecordsToGroups(ZCReport report, List<ZCRecord> records) {
		// Timeline reports are handled as calendars here.
		boolean isCalendar = report.getType() == ZCComponentType.CALENDAR || report.getType() == ZCComponentType.TIMELINE;
		List<ZCColumn> groupByColumns = report.getGroupByColumns();
		for (ZCRecord record : records) {
			if (isCalendar && report.getStartDateField() != null) {
				// The end reads the end date field, which parseForView sets to the same column as
				// the start, so both ends then hold the same date.
				record.setEventTime(parseEventDate(report, record, report.getStartDateField()), parseEventDate(report, record, report.getEndDateField()));
			}
			if (report.getLocationField() != null) {
				ZCRecordValue address = record.getRecordValueWithField(report.getLocationField());
				// A latitude or longitude that is missing or not a number becomes 0.
				record.setLocation(parseDoubleValue(address.getLatitude(), 0), parseDoubleValue(address.getLongitude(), 0));
			}
			if (groupByColumns.isEmpty() && !isCalendar) {
				continue;
			}
			// The header is the display values of the group-by columns in order; for a calendar
			// with no group-by column it is an empty list every record shares, so they all fall in
			// one group.
			List<String> headerValues = new ArrayList<String>();
			for (ZCColumn column : groupByColumns) {
				headerValues.add(record.getRecordValueWithField(column).getDisplayValue());
			}
			List<ZCGroup> groups = report.getGroups();
			ZCGroup group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
			// Only the last group is compared, so records must come in group order: values Open,
			// Open, Closed, Open give three groups (Open 2, Closed 1, Open 1), not two. A further
			// page continues the last group when it starts with the same values.
			if (group == null || !group.getGroupHeaderValues().equals(headerValues)) {
				group = new ZCGroup(headerValues);
				groups.add(group);
			}
			group.addRecord(record);
			// Set for each grouped record: true with group-by columns, false for a calendar's
			// single headless group.
			report.setGrouped(!groupByColumns.isEmpty());
		}
	}

	// The date of the column's value (in the report's date format, with the time for a date-time
	// field); null when there is none.
	private static Date parseEventDate(ZCReport report, ZCRecord record, ZCColumn column) {
		// A null column or an empty value gives null, so an event without a date has no start or
		// end.
		String value = column == null ? "" : record.getRecordValueWithField(column).getValue();
		if (value == null || value.isEmpty()) {
			return null;
		}
		String pattern = report.getDateFormat() + (column.getType() == ZCFieldType.DATE_TIME ? " HH:mm:ss" : "");
		try {
			// No time zone is set on the format, so the device's default applies; a value that
			// doesn't match the pattern gives null.
			return new SimpleDateFormat(pattern, Locale.US).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Gives each record the menu of the report's record summary and the actions of the report's
	 * quick view datablock (keys as XMLParser puts them: 1 tap, 2 long press, 3 left swipe,
	 * 4 right swipe, 6 record menu), less the custom actions whose display criteria its values
	 * don't meet (ZCReport.getRecordActionsForRecord).
	 */
	static void setActionDisplayCriteriaToRecords(ZCReport report, List<ZCRecord> records) throws CloneNotSupportedException {
		if (records == null) {
			return;
		}
		// Only the first quick view datablock is read; with none the map is empty and every
		// gesture gets DO_NOTHING.
		HashMap<Integer, ZCRecordAction> actions = report.getQuickViewDatablocksList().isEmpty() ? new HashMap<Integer, ZCRecordAction>() : report.getQuickViewDatablocksList().get(0).getDatablockActionsMap();
		for (ZCRecord record : records) {
			// The summary menu comes from the report, already filtered by this record's values.
			record.setNavigationMenuActionInSummary(report.getRecordActionsForRecord(record));
			record.setOnTapRecordAction(getRecordActionForRecord(actions.get(1), record));
			record.setOnLongPressRecordAction(getRecordActionForRecord(actions.get(2), record));
			record.setOnLeftSwipeRecordAction(getRecordActionForRecord(actions.get(3), record));
			record.setOnRightSwipeRecordAction(getRecordActionForRecord(actions.get(4), record));
			record.setRecordMenuAction(getRecordActionForRecord(actions.get(6), record));
		}
	}

	private static ZCRecordAction getRecordActionForRecord(ZCRecordAction action, ZCRecord record) throws CloneNotSupportedException {
		if (action == null) {
			return new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
		}
		// Each record gets a clone of the shared action, and the loop runs over a separate list so
		// that removeAction can change the clone's actions during it.
		ZCRecordAction recordAction = (ZCRecordAction) action.clone();
		for (ZCAction zcAction : new ArrayList<ZCAction>(recordAction.getActions())) {
			// Only actions with a criterion are tested; an action without one always stays.
			if (zcAction.isCriteriaSet() && !record.isRecordSatisfyCriteriaForCustomActionsWithCriteria(zcAction)) {
				recordAction.removeAction(zcAction.getId());
			}
		}
		return recordAction;
	}

	// ---------------------------------------------------------------- record actions and approvals

	// Reply: {"code":3000,"message":".."} or with "error" (as parseForZCActionResult).
	static ZCActionResult parseCustomActionResponse(String response) throws ZCException {
		// Error results come back as the shared parser made them; only a success gets its
		// "message" as the success text, and text that fails to parse here leaves that text unset.
		ZCActionResult actionResult = JSONParserNew.Companion.parseForZCActionResult(response);
		if (actionResult != null && !actionResult.isError()) {
			try {
				actionResult.setSuccessMessage(new JSONObject(response).optString("message", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return actionResult;
	}

	// Reply: {"code":3000,"message":".."} or with "error" (as parseForZCActionResult).
	static ZCActionResult parseForApprovalFunctionReturnValues(String response) throws ZCException {
		// Read like a custom action's reply: the success message from "message", errors as
		// parseForZCActionResult gives them.
		return parseCustomActionResponse(response);
	}

	// Reply: {"code":3000,"message":"..","data":{"ID":".."}} or with "error" (as parseForZCActionResult).
	static ZCActionResult parsePaymentCallbackResponse(String response) throws ZCException {
		return parseCustomActionResponse(response);
	}

	/**
	 * Reply: {"code":3000,"tasks":[{"record_id","submitter","hours","display_name",
	 * "form_link_name","field_values":[".."],"time_stamp":<epoch ms>,"app_link_name","app_owner",
	 * "status","approval_id"}],"more_records":bool}. Gives TASKS (the list), LAST_REACHED,
	 * PLATFORM and FILTER_ID.
	 */
	static HashMap<String, Object> parseApprovalListJSON(String response, String platform, String filterID) throws ZCException, JSONException {
		HashMap<String, Object> result = new HashMap<String, Object>();
		List<ZCApprovalTask> tasks = new ArrayList<ZCApprovalTask>();
		JSONObject jsonObject = getSuccessObject(response);
		JSONArray taskArray = jsonObject != null ? jsonObject.optJSONArray("tasks") : null;
		for (int i = 0; taskArray != null && i < taskArray.length(); i++) {
			// getJSONObject and getString throw on a non-object task or a non-string field value,
			// ending the whole read with JSONException.
			JSONObject task = taskArray.getJSONObject(i);
			ArrayList<String> fieldValues = new ArrayList<String>();
			JSONArray valuesArray = task.optJSONArray("field_values");
			for (int j = 0; valuesArray != null && j < valuesArray.length(); j++) {
				fieldValues.add(valuesArray.getString(j));
			}
			// A missing time stamp gives the epoch start (0 ms); missing ids become -1, strings
			// "", status 0.
			tasks.add(new ZCApprovalTask(task.optLong("record_id", -1), task.optString("submitter", ""), task.optString("hours", ""), task.optString("display_name", ""), task.optString("form_link_name", ""), fieldValues, new Date(task.optLong("time_stamp", 0)), task.optString("app_link_name", ""), task.optString("app_owner", ""), task.optInt("status", 0), task.optString("approval_id", "")));
		}
		result.put("TASKS", tasks);
		// True also when no object could be read, so LAST_REACHED is true for any failed read.
		result.put("LAST_REACHED", jsonObject == null || !jsonObject.optBoolean("more_records", false));
		result.put("PLATFORM", platform);
		// The caller's platform and filter id are echoed back beside the tasks.
		result.put("FILTER_ID", filterID);
		return result;
	}

	/**
	 * Reply: {"code":3000,"approval":{"record_id","approve_button","reject_button","requested_by",
	 * "form_display_name","form_link_name","recall_enabled","approval_finished","approve_allowed",
	 * "history":[{"display_time","approved_by","display_period","comments","action_icon",
	 * "submitter_id","action","time_stamp","approval_id"}],"fields":[{"label_name",
	 * "display_name","type"}],"values":[".."]}}. Null when there is no "approval".
	 */
	static ZCRecordApprovalElement parseForRecordApprovalElement(String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		JSONObject approval = jsonObject != null ? jsonObject.optJSONObject("approval") : null;
		if (approval == null) {
			// No object or no "approval" gives null; a failing code throws before this.
			return null;
		}
		List<ZCRecordApprovalHistory> historyList = new ArrayList<ZCRecordApprovalHistory>();
		JSONArray history = approval.optJSONArray("history");
		for (int i = 0; history != null && i < history.length(); i++) {
			JSONObject entry = history.optJSONObject(i);
			if (entry != null) {
				historyList.add(new ZCRecordApprovalHistory(entry.optString("display_time", ""), entry.optString("approved_by", ""), entry.optString("display_period", ""), entry.optString("comments", ""), entry.optString("action_icon", ""), entry.optString("submitter_id", ""), entry.optString("action", ""), entry.optLong("time_stamp", 0), entry.optLong("approval_id", 0)));
			}
		}
		List<ZCField> fields = new ArrayList<ZCField>();
		JSONArray fieldArray = approval.optJSONArray("fields");
		for (int i = 0; fieldArray != null && i < fieldArray.length(); i++) {
			JSONObject fieldObject = fieldArray.optJSONObject(i);
			if (fieldObject != null) {
				// Approval fields are read with the same parser as report columns, a column
				// serving as a field here.
				fields.add(parseColumn(fieldObject));
			}
		}
		List<String> values = new ArrayList<String>();
		JSONArray valueArray = approval.optJSONArray("values");
		for (int i = 0; valueArray != null && i < valueArray.length(); i++) {
			values.add(valueArray.optString(i));
		}
		return new ZCRecordApprovalElement(approval.optLong("record_id", -1), approval.optString("approve_button", ""), approval.optString("reject_button", ""), approval.optString("requested_by", ""), approval.optString("form_display_name", ""), approval.optString("form_link_name", ""), approval.optBoolean("recall_enabled", false), approval.optBoolean("approval_finished", false), approval.optBoolean("approve_allowed", false), historyList, values, fields);
	}

	// ---------------------------------------------------------------- notifications

	// Reply: {"code":3000,"notifications":[notification]}; notification = {"rfid","app_owner","message","title","time_stamp","type","app_link_name","app_display_name","app_id","component_link_name","view_link_name","form_link_name","record_id","url"}. Null when it is no such reply.
	static List<ZCNotification> pareForNotificationList(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray notifications = jsonObject.optJSONArray("notifications");
			// Null, not an empty list, when the code is not 3000 or "notifications" is missing;
			// unparsable text gives null too.
			if (jsonObject.optInt("code", -1) != 3000 || notifications == null) {
				return null;
			}
			List<ZCNotification> list = new ArrayList<ZCNotification>();
			for (int i = 0; i < notifications.length(); i++) {
				// One non-object entry throws JSONException and the whole list is dropped, giving
				// null.
				list.add(parseNotification(notifications.getJSONObject(i)));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	// Reply: {"code":3000,"notification":notification} (as in pareForNotificationList).
	static ZCNotification parseForNotification(String refId, String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		JSONObject notification = jsonObject != null ? jsonObject.optJSONObject("notification") : null;
		if (notification == null) {
			return null;
		}
		try {
			// The caller's reference id fills "rfid" only when the reply lacks it.
			if (!notification.has("rfid")) {
				notification.put("rfid", refId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseNotification(notification);
	}

	private static ZCNotification parseNotification(JSONObject object) {
		// The type is read as an int and narrowed to short; missing strings become "".
		ZCNotification notification = new ZCNotification(object.optString("rfid", ""), object.optString("app_owner", ""), object.optString("message", ""), object.optString("title", ""), object.optString("time_stamp", ""), (short) object.optInt("type", 0));
		notification.setAppLinkName(object.optString("app_link_name", ""));
		notification.setAppDisplayName(object.optString("app_display_name", ""));
		notification.setAppId(object.optString("app_id", ""));
		notification.setCompLinkName(object.optString("component_link_name", ""));
		notification.setViewLinkName(object.optString("view_link_name", ""));
		notification.setFormLinkName(object.optString("form_link_name", ""));
		notification.setRecordId(object.optString("record_id", ""));
		notification.setUrlToLoad(object.optString("url", ""));
		return notification;
	}

	// Reply: {"code":3000,"components":{"<report link name>":true|false}}: whether notifications are now on for each report.
	static HashMap<String, Boolean> parseForPushNotificationForComp(String response, List<ZCComponent> components, String action) throws ZCException {
		HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();
		JSONObject jsonObject = getSuccessObject(response);
		JSONObject componentsObject = jsonObject != null ? jsonObject.optJSONObject("components") : null;
		for (int i = 0; components != null && i < components.size(); i++) {
			ZCComponent component = components.get(i);
			// Components the reply doesn't mention keep their notification state and are left out
			// of the map.
			if (componentsObject != null && componentsObject.has(component.getComponentLinkName())) {
				boolean enabled = componentsObject.optBoolean(component.getComponentLinkName());
				component.setNotificationEnabled(enabled);
				statusMap.put(component.getComponentLinkName(), enabled);
			}
		}
		return statusMap;
	}

	// ---------------------------------------------------------------- pages

	// Reply: {"code":3000,"message":"..","return_value":"..","info":"..","open_url":{"url","window_type"}}.
	static ZCCustomFunctionResponse parseForZMLFunctionReturnValues(String response) throws ZCException {
		JSONObject jsonObject = getSuccessObject(response);
		if (jsonObject == null) {
			return null;
		}
		ZCCustomFunctionResponse functionResponse = new ZCCustomFunctionResponse();
		// Missing strings become ""; the open-url values are set only when "open_url" is an
		// object.
		functionResponse.setSuccessMessage(jsonObject.optString("message", ""));
		functionResponse.setFuntionReturnValue(jsonObject.optString("return_value", ""));
		functionResponse.setInfoMsg(jsonObject.optString("info", ""));
		JSONObject openUrl = jsonObject.optJSONObject("open_url");
		if (openUrl != null) {
			functionResponse.setOpenUrlValue(openUrl.optString("url", ""));
			functionResponse.setOpenUrlWindowType(openUrl.optString("window_type", ""));
		}
		return functionResponse;
	}

	// Text of a page's <tasks>: [{"url":"..","window_type":"..","window_name":".."}], the pages to open;
	// null when the page has no <tasks>.
	public static ZCClientTask parseZMLPageClientTasks(String tasks) {
		List<ZCOpenUrl> openUrls = new ArrayList<ZCOpenUrl>();
		try {
			// A null text reads as an empty array, giving a client task with no pages; text that
			// fails to parse keeps the entries read before the failure.
			JSONArray taskArray = new JSONArray(tasks == null ? "[]" : tasks);
			for (int i = 0; i < taskArray.length(); i++) {
				JSONObject task = taskArray.getJSONObject(i);
				openUrls.add(new ZCOpenUrl(task.optString("url", ""), task.optString("window_type", ""), task.optString("window_name", "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ZCClientTask(openUrls);
	}

	// ---------------------------------------------------------------- rich text and values

	public static Document parseAndGetJsoupDoc(String html) {
		// A null html is parsed as empty text, so a document is always returned.
		return Jsoup.parse(html == null ? "" : html);
	}

	/**
	 * An image address of the creator server made loadable: a path is put on the server URL, and
	 * without OAuth the stored auth token is added.
	 */
	public static String getUrlForCreatorImage(String url) {
		if (url == null || url.isEmpty()) {
			return url;
		}
		// A path starting with "/" is joined to the server URL; a full URL is kept as it is.
		String imageUrl = url.startsWith("/") ? ZCURL.getCreatorServerURL() + url : url;
		List<BasicNameValuePair> params = ZCURL.getAuthtokenAsParam(new ArrayList<BasicNameValuePair>());
		// The token is added only when getAuthtokenAsParam supplies a parameter and the URL does
		// not already carry "authtoken=", so it is never added twice.
		if (!params.isEmpty() && !imageUrl.contains("authtoken=")) {
			imageUrl = ZCURL.getURLString(new URLPair(imageUrl, params, null));
		}
		return imageUrl;
	}

	/**
	 * The html with the address of each image (img src) on the creator server made loadable.
	 */
	public static String replaceURLForCreatorImage(String html) {
		// Html without "<img" comes back as it came, skipping the parse.
		if (html == null || !html.contains("<img")) {
			return html;
		}
		Document document = parseAndGetJsoupDoc(html);
		findElementAndReplaceUrlForCreatorImage(document);
		// Only the body's inner html is returned, so the html, head and body wrappers jsoup adds
		// do not appear.
		return document.body().html();
	}

	public static void findElementAndReplaceUrlForCreatorImage(Document document) {
		if (document == null) {
			return;
		}
		// Only images with a src attribute are visited; addresses off the server are left
		// unchanged.
		for (Element image : document.select("img[src]")) {
			String src = image.attr("src");
			if (isCreatorImageUrl(src)) {
				image.attr("src", getUrlForCreatorImage(src));
			}
		}
	}

	/**
	 * Group 1 is an optional opening quote and \1 requires the same quote to close; group 2 is the
	 * address. url('/a.png') gives "'" and "/a.png", url(/a.png) gives "" and "/a.png".
	 */
	private static final Pattern BACKGROUND_URL_PATTERN = Pattern.compile("url\\((['\"]?)([^)'\"]+)\\1\\)");

	/**
	 * The html with each css background url(...) on the creator server made loadable.
	 */
	public static String replaceHtmlBgURLForCreatorImage(String html) {
		if (html == null || !html.contains("url(")) {
			return html;
		}
		Matcher matcher = BACKGROUND_URL_PATTERN.matcher(html);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String url = matcher.group(2);
			// An address off the server keeps its whole matched text (group 0); a server address
			// is rebuilt with the same quotes around the new URL.
			String replacement = isCreatorImageUrl(url) ? "url(" + matcher.group(1) + getUrlForCreatorImage(url) + matcher.group(1) + ")" : matcher.group(0);
			// quoteReplacement keeps "$" and "\" in the URL from being read as group references by
			// appendReplacement.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static boolean isCreatorImageUrl(String url) {
		String serverUrl = ZCURL.getCreatorServerURL();
		// A server address is a path with a single leading "/" ("//" names another host) or a URL
		// starting with the server URL S where S ends with "/" or the next character, if any, is
		// "/", "?" or "#": S + "/x.png" matches, S + "other/x.png" does not, so a longer host
		// sharing the prefix is left out.
		return url != null && ((url.startsWith("/") && !url.startsWith("//")) || (url.startsWith(serverUrl) && (url.length() == serverUrl.length() || serverUrl.endsWith("/") || "/?#".indexOf(url.charAt(serverUrl.length())) >= 0)));
	}

	// The href of an anchor "<a href=.. title=..>link name</a>".
	static String getHrefValue(String anchor) {
		// The first anchor in the text, as in getLinkName and getTitleForUrl; "" when there is
		// none or, through jsoup's attr, when the attribute is missing.
		Element link = parseAndGetJsoupDoc(anchor).select("a").first();
		return link != null ? link.attr("href") : "";
	}

	static String getLinkName(String anchor) {
		Element link = parseAndGetJsoupDoc(anchor).select("a").first();
		return link != null ? link.text() : "";
	}

	static String getTitleForUrl(String anchor) {
		Element link = parseAndGetJsoupDoc(anchor).select("a").first();
		return link != null ? link.attr("title") : "";
	}

	/**
	 * Of the given choices, those the value offers (matched by key, else by label), as the value
	 * holds them.
	 */
	static List<ZCChoice> getAvailableChoices(List<ZCChoice> selectedChoices, ZCRecordValue recordValue) {
		List<ZCChoice> availableChoices = new ArrayList<ZCChoice>();
		// Choices the value does not offer are dropped; the result holds the value's own choice
		// objects in the order of the given ones.
		for (ZCChoice choice : selectedChoices) {
			ZCChoice available = getAvailableChoice(choice, recordValue);
			if (available != null) {
				availableChoices.add(available);
			}
		}
		return availableChoices;
	}

	/**
	 * The value's own choice with the key (else the label) of the given one; null when it offers
	 * none.
	 */
	static ZCChoice getAvailableChoice(ZCChoice choice, ZCRecordValue recordValue) {
		List<ZCChoice> choices = recordValue.getChoices();
		// Every choice is tried by key before any by label: given {key "2", label "Blue"} and
		// offered {"1","Blue"} and {"2","Navy"}, the result is {"2","Navy"}.
		for (ZCChoice available : choices) {
			if (available.getKey() != null && available.getKey().equals(choice.getKey())) {
				return available;
			}
		}
		for (ZCChoice available : choices) {
			if (available.getValue() != null && available.getValue().equals(choice.getValue())) {
				return available;
			}
		}
		return null;
	}

	public static double parseDoubleValue(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// Surrounding spaces are trimmed: " 12.5 " gives 12.5, while "abc" or "" gives the
			// default.
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * An address value from its stored form: the array's first element is the address object
	 * keyed by the field's subfield link names.
	 */
	static ZCRecordValue parseAndGetAddressFieldValue(ZCField field, JSONArray values) throws JSONException {
		ZCRecordValue recordValue = new ZCRecordValue(field, "");
		// An empty array leaves the value ""; only the first element is read, wrapped as
		// {fieldName: address} so parseRecordValue reads it like a record's value.
		if (values.length() > 0) {
			JSONObject dataObject = new JSONObject();
			dataObject.put(field.getFieldName(), values.getJSONObject(0));
			JSONParserNew.Companion.parseRecordValue(field, recordValue, dataObject);
		}
		return recordValue;
	}
}
