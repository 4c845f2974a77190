package com.zoho.creator.framework.utils

import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.components.ZCOpenUrl
import com.zoho.creator.framework.model.components.form.ZCChoice
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCFieldType
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSONParserNew {

    companion object {

        // Applies a task's JSON to the current form, one branch for each task type.
        @Throws(JSONException::class, ZCException::class)
        internal fun parseJsonObject(jsonObj: Any, taskType: String, currentShownForm: ZCForm, alertMessages: ArrayList<String>, infoValues: ArrayList<String>): Boolean {

            // Field lookups go through the form that owns the subform field when the shown form is
            // a subform, and through the shown form itself otherwise.
            val dependentForm: ZCForm = if (currentShownForm.baseSubFormField != null) {
                currentShownForm.baseSubFormField.baseForm
            } else currentShownForm

            // A JSONException from any branch is caught below and the method returns false;
            // ZCException and failed casts are not caught and reach the caller.
            try {
                var fieldName: String = ""
                var subFormName: String = ""
                var fieldValue: String = ""
                var field: ZCField? = null
                when (taskType) {
                    "set_variable" -> {
                        // jsonObj must be a JSONArray of objects for this task type.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        for (i in 0 until jSONArraySize) {
                            val jSONObject: JSONObject = jSONArray.getJSONObject(i)
                            // Created for each entry so choices from one entry never carry into
                            // the next.
                            val selectedChoices = ArrayList<ZCChoice>()
                            fieldName = if (jSONObject.has("field_name")) jSONObject.getString("field_name") else ""
                            subFormName = if (jSONObject.has("subform_name")) jSONObject.getString("subform_name") else ""
                            // An array value holds the selected choices; any other value is read as text
                            fieldValue = if (jSONObject.has("field_value")) {
                                val fieldValueObject: Any = jSONObject.get("field_value")
                                if (fieldValueObject !is JSONArray) {
                                    jSONObject.getString("field_value")
                                } else {
                                    for (i1 in 0 until fieldValueObject.length()) {
                                        // Each array item becomes a choice whose key and value are
                                        // the same text, e.g. ["A","B"] gives choices A/A and B/B.
                                        selectedChoices.add(ZCChoice(fieldValueObject.getString(i1), fieldValueObject.getString(i1)))
                                    }
                                    ""
                                }
                            } else ""
                            if (jSONObject.has("combined_value")) jSONObject.getString("combined_value")
                            lateinit var zcRecordValue: ZCRecordValue
                            if (subFormName.isEmpty()) {
                                field = dependentForm.getField(fieldName)
                                if (field == null) {
                                    throw ZCException("Field not available", 2)
                                }
                                // Marked so the field is rebuilt with its new value.
                                field.isRebuildRequired = true
                                zcRecordValue = field.recordValue
                            } else {
                                val subFormField: ZCField = dependentForm.getField(subFormName)
                                field = subFormField.subForm.getField(fieldName)
                                if (field == null) {
                                    throw ZCException("Field not available", 2)
                                }
                                field.isRebuildRequired = true
                                // The subform field is marked too, so the row holding the changed
                                // field is rebuilt.
                                subFormField.isRebuildRequired = true
                                // The value is taken from the subform's default entry; if several
                                // values share the field name, the last match is used.
                                val zcRecord = subFormField.defaultSubFormEntry
                                if (zcRecord != null) {
                                    for (zcRecValue in zcRecord.values) {
                                        if (zcRecValue.field.fieldName == field.fieldName) {
                                            zcRecordValue = zcRecValue
                                        }
                                    }
                                }
                            }

                            var prefixData: ArrayList<String> = ArrayList()

                            if (field == null) {
                                throw UninitializedPropertyAccessException("field")
                            }

                            if (field.type == ZCFieldType.EXTERNAL_LINK) {
                                JSONParser.crmLinkList.add(field.fieldName)
                            }

                            // EXTERNAL_FIELD is checked before the choice categories, so it always
                            // takes the plain single-choice path.
                            if (ZCFieldType.EXTERNAL_FIELD == field.type) {
                                zcRecordValue.choiceValue = ZCChoice(fieldValue, fieldValue)
                            } else if (ZCFieldType.isMultiChoiceField(field.type)) {
                                if (!field.isLookup) {
                                    // Lookup fields keep their choices; the rest keep only the
                                    // selected choices that getAvailableChoices accepts for this
                                    // record value.
                                    zcRecordValue.choiceValues = JSONParser.getAvailableChoices(selectedChoices, zcRecordValue)
                                }
                            } else if (ZCFieldType.isSingleChoiceField(field.type)) {
                                // Lookup and USERS fields are left unchanged by this task.
                                if (!field.isLookup && field.type != ZCFieldType.USERS) {
                                    val choice = ZCChoice(fieldValue, fieldValue)
                                    zcRecordValue.choiceValue = JSONParser.getAvailableChoice(choice, zcRecordValue)
                                }
                            } else if (ZCFieldType.ADDRESS != field.type && ZCFieldType.NAME != field.type) {
                                when (field.type) {
                                    // A value starting with "<a" is read as an anchor tag; href
                                    // and title are only taken when present. Any other value
                                    // becomes the URL, with link name and title cleared.
                                    ZCFieldType.URL -> if (fieldValue.toString().startsWith("<a")) {
                                        if (fieldValue.toString().contains("href")) zcRecordValue.urlValue = JSONParser.getHrefValue(fieldValue.toString())
                                        zcRecordValue.urlLinkNameValue = JSONParser.getLinkName(fieldValue.toString())
                                        if (fieldValue.toString().contains("title")) zcRecordValue.urlTitleValue = JSONParser.getTitleForUrl(fieldValue.toString())
                                    } else {
                                        zcRecordValue.urlValue = fieldValue.toString()
                                        zcRecordValue.urlLinkNameValue = ""
                                        zcRecordValue.urlTitleValue = ""
                                    }
                                    ZCFieldType.NOTES -> fieldValue = JSONParser.replaceURLForCreatorImage(fieldValue.toString())
                                    ZCFieldType.IMAGE -> {
                                        // For imageType 3 the file value is cleared before the
                                        // source check, even when the entry is then skipped.
                                        if (field.imageType == 3) {
                                            zcRecordValue.fileValue = null
                                        }
                                        var srcUrl = ""
                                        if (fieldValue.contains("<img src")) {
                                            // Double quotes are turned into single quotes so the
                                            // pattern only has to handle one quote style, e.g.
                                            // <img src="a/b.png"> becomes <img src='a/b.png'> and
                                            // group 1 is a/b.png.
                                            val quotedValues = fieldValue.replace("\"", "\'")
                                            val pattern = Pattern.compile(" (?:href|src)\\s?=\\s?\'?([^\'\\s>]+)")
                                            val imageSrcPattern = pattern.matcher(quotedValues)
                                            // When several href or src attributes match, the last
                                            // one wins.
                                            while (imageSrcPattern.find()) {
                                                srcUrl = imageSrcPattern.group(1)
                                            }
                                        }
                                        val prefixURL: String = ZCURL.getCreatorExportServerURLWithoutPrefix()
                                        // The value is applied only when the image source contains
                                        // the export server URL or "sharedBy/"; otherwise
                                        // `continue` moves on to the next entry and leaves this
                                        // record value as it was. srcUrl stays empty when the
                                        // value has no "<img src".
                                        if (!srcUrl.contains(prefixURL) && !srcUrl.contains("sharedBy/")) {
                                            continue
                                        }
                                        zcRecordValue.value = fieldValue.toString()
                                    }
                                    else -> {
                                        if (field.type == ZCFieldType.NUMBER) {
                                            val fieldValueLength: Int = fieldValue.toString().length
                                            // maxChar only grows to fit the value, e.g. maxChar 5
                                            // and "1234567" gives 7; it never shrinks.
                                            if (fieldValueLength > zcRecordValue.field.maxChar) {
                                                zcRecordValue.field.maxChar = fieldValue.toString().length
                                            }
                                        }

                                        // Choice and URL fields keep their values in the fields
                                        // set above, not in value.
                                        if (!ZCFieldType.isChoiceField(field.type) && field.type != ZCFieldType.URL) {
                                            zcRecordValue.value = fieldValue.toString()
                                        }

                                        if (ZCFieldType.isPhotoField(field.type) || ZCFieldType.SIGNATURE == field.type || ZCFieldType.AUDIO == field.type || ZCFieldType.VIDEO == field.type) {
                                            // File-type fields are marked as selected only when a
                                            // value was given.
                                            if (fieldValue.isNotEmpty()) {
                                                zcRecordValue.setFileSelected(true)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every task type returns false.
                        return false
                    }
                    "enable" -> {
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
                            // Entries are plain field names. An unknown name throws after earlier
                            // names in the array have already been enabled.
                            val string: String = jSONArray.getString(i)
                            fieldName = string

                            field = dependentForm.getField(fieldName)
                            if (field != null) {
                                field.isDisabled = false
                                field.isRebuildRequired = true
                            } else {
                                throw ZCException("Field not available", 2)
                            }
                            i++
                        }
                        return false
                    }
                    "open_url" -> {
                        val jSONObject = jsonObj as JSONObject
                        // A missing url or window_type becomes an empty string; the form keeps the
                        // latest pair and also adds it to its open URL list.
                        var str1 = if (jSONObject.has("url")) jSONObject.getString("url") else ""
                        var openUrlWindowType = if (jSONObject.has("window_type")) jSONObject.getString("window_type") else ""
                        currentShownForm.openUrl = str1
                        currentShownForm.openUrlWindowType = openUrlWindowType
                        currentShownForm.addOpenUrl(ZCOpenUrl(str1, openUrlWindowType, ""))
                        return false
                    }
                    "hide" -> {
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
                            // An unknown name throws after earlier names have already been hidden.
                            val string: String = jSONArray.getString(i)
                            fieldName = string

                            field = dependentForm.getField(fieldName)
                            if (field != null) {
                                field.isHidden = true
                                field.isRebuildRequired = true
                            } else {
                                throw ZCException("Field not available", 2)
                            }
                            i++
                        }
                        return false
                    }
                    "info" -> {
                        val jSONObject: JSONObject = jsonObj as JSONObject
                        // Values are appended to the caller's list; a missing info_values key adds
                        // nothing.
                        if (jSONObject.has("info_values")) {
                            val jSONArray: JSONArray = jSONObject.getJSONArray("info_values")
                            val jSONArraySize: Int = jSONArray.length()
                            var i: Int = 0
                            while (i < jSONArraySize) {
                                infoValues.add(jSONArray.getString(i))
                                i++
                            }
                        }
                        return false
                    }
                    "show" -> {
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
                            // An unknown name throws after earlier names have already been shown.
                            val string: String = jSONArray.getString(i)
                            fieldName = string

                            field = dependentForm.getField(fieldName)
                            if (field != null) {
                                field.isHidden = false
                                field.isRebuildRequired = true
                            } else {
                                throw ZCException("Field not available", 2)
                            }
                            i++
                        }
                        return false
                    }
                    "alert" -> {
                        val jSONObject: JSONObject = jsonObj as JSONObject
                        if (jSONObject.has("alert_message")) {
                            // The caller's list accumulates alerts across calls and is handed to
                            // the form after each addition.
                            alertMessages.add(jSONObject.getString("alert_message"))
                            currentShownForm.alertMessages = alertMessages
                        }
                        return false
                    }
                    "disable" -> {
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
                            // An unknown name throws after earlier names have already been
                            // disabled.
                            val string: String = jSONArray.getString(i)
                            fieldName = string


                            field = (dependentForm.getField(fieldName))
                            if (field != null) {
                                field.isDisabled = true
                                field.isRebuildRequired = true
                            } else {
                                throw ZCException("Field not available", 2)
                            }
                            i++
                        }
                        return false
                    }
                    else -> {
                        // Unknown task types are ignored.
                        return false
                    }
                }
            } catch (e1: JSONException) {
            }
            return false
        }
    }

}
