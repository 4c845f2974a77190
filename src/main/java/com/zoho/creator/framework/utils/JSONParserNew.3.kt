package com.zoho.creator.framework.utils

import android.location.Location
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.components.form.ZCButton
import com.zoho.creator.framework.model.components.form.ZCButtonType
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCFieldType
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.form.ZCGeoFence
import com.zoho.creator.framework.model.components.form.ZCRule
import org.json.JSONException
import org.json.JSONObject

class JSONParserNew {

    companion object {

        /**
         * Builds a form from its "meta" JSON (fields, layout, buttons, rules, geo fence)
         * and fills in the values found under "data". Returns null when the JSON can't be read.
         */
        @JvmStatic
        @Throws(ZCException::class)
        fun parseForForm(jsonString: String?, appLinkName: String, appOwner: String, label_name: String?, checkAndadd: Boolean, includeHidden: Boolean): ZCForm? {
            val fields = ArrayList<ZCField>()
            val buttons = ArrayList<ZCButton>()
            val zcRules = ArrayList<ZCRule>()
            var zcform: ZCForm?
            zcform = null
            var dataObject: JSONObject? = null
            val jsonObject = try {
                JSONObject(jsonString)
            } catch (e: JSONException) {
                // zcform is still null here, so unreadable JSON gives null.
                return zcform
            }

            if (jsonObject.has("meta")) {
                var metaObject: JSONObject? = null
                try {
                    metaObject = jsonObject.getJSONObject("meta")
                } catch (e: JSONException) {
                    return zcform
                }
                if (metaObject.has("captcha")) {
                    // A captcha form raises an exception instead of returning null, so callers can
                    // tell it apart from unreadable JSON.
                    throw ZCException(ZOHOCreator.resourceString.getString("captcha_enabled_forms_are_currently_not_supported"), 5, "")
                }
                val type2Form: Boolean
                val need_location_info = metaObject.optBoolean("need_location_info")
                val is_geo_location_enabled = metaObject.optBoolean("is_geo_location_enabled")
                val is_card_scanner_enabled = metaObject.optBoolean("is_card_scanner_enabled")
                val add_on_load = metaObject.optBoolean("has_add_on_load")
                val edit_on_load = metaObject.optBoolean("has_edit_on_load")
                val allowBulkSubmit = metaObject.optBoolean("allow_bulk_submit")
                val displayName = metaObject.optString("display_name")
                // Unlike the other strings read from meta, a missing label name stays null instead
                // of becoming an empty string.
                val labelname = metaObject.optString("label_name", null)
                val timeZone = metaObject.optString("time_zone")
                val dateFormat = metaObject.optString("date_format")
                if (metaObject.has("form_type")) {
                    try {

                        // "form_type" may come as the string "2" or the number 2; a value of any
                        // other JSON type counts as not type 2.
                        if (metaObject.get("form_type") is String) {
                            val formType = Integer.parseInt(metaObject.get("form_type") as String)
                            type2Form = formType == 2
                        } else if (metaObject.get("form_type") is Int) {
                            val formType = metaObject.get("form_type") as Int
                            type2Form = formType == 2
                        } else {
                            type2Form = false
                        }
                    } catch (e: JSONException) {
                        return zcform
                    }

                } else {
                    type2Form = false
                }
                val formLayoutValue: Int
                if (metaObject.has("form_layout")) {
                    try {

                        val temp = metaObject.getInt("form_layout")
                        // A layout value of 5 is mapped to 1, and a missing value also gives 1;
                        // other values pass through, so 5 becomes 1 and 3 stays 3.
                        formLayoutValue = if (temp == 5) 1 else temp// Layout 1 is default
                    } catch (e: JSONException) {
                        return zcform
                    }

                } else {
                    formLayoutValue = 1 // Layout 1 is default
                }
                var zcGeoFence: ZCGeoFence? = null
                if (metaObject.has("geo_fence")) {
                    try {

                        val geofenceObj = metaObject.getJSONObject("geo_fence")
                        val fenceLocation = Location("")
                        // Without a unit the fence defaults to "M", and without a radius it
                        // defaults to 0.0.
                        val unit = geofenceObj.optString("unit", "M")
                        val radius = geofenceObj.optDouble("radius", 0.0)
                        val message = geofenceObj.optString("message")
                        // optDouble gives NaN when latitude or longitude is missing.
                        fenceLocation.latitude = geofenceObj.optDouble("latitude")
                        fenceLocation.longitude = geofenceObj.optDouble("longitude")
                        zcGeoFence = ZCGeoFence(fenceLocation, radius, unit, message)
                    } catch (e: JSONException) {
                        return zcform
                    }

                }
                if (metaObject.has("buttons")) {
                    try {
                        val buttonsArray = metaObject.getJSONArray("buttons")
                        for (j in 0 until buttonsArray.length()) {
                            val buttonObject = buttonsArray.getJSONObject(j)
                            val buttonName = buttonObject.optString("display_name")
                            val buttonLabel = buttonObject.optString("label_name")
                            // A missing button type is passed on as -1.
                            val type = buttonObject.optInt("type", -1)
                            val zcbutton = ZCButton(buttonName, buttonLabel, ZCButtonType.getButtonType(type))
                            // "on_click_exists" is read only for type 2 forms; other forms keep
                            // the button's own default.
                            if (type2Form) {
                                zcbutton.onClickExists = buttonObject.optBoolean("on_click_exists")
                            }
                            buttons.add(zcbutton)
                        }
                    } catch (e: JSONException) {
                        return zcform
                    }

                }
                try {
                    if (metaObject.has("fields")) {
                        val fieldsJSONArray = metaObject.getJSONArray("fields")
                        for (i in 0 until fieldsJSONArray.length()) {
                            val field = fieldsJSONArray.getJSONObject(i)
                            val zcField = parseField(field, appLinkName, labelname, appOwner, false, null, includeHidden)
                            if (zcField != null) {
                                // When checkAndadd is false, each field gets its default sub-form
                                // rows up front, so a field with defaultRows 3 starts with three
                                // entries. Fields from "field_layout" do not get this.
                                if (!checkAndadd) {
                                    for (j in 0 until zcField.defaultRows) {
                                        zcField.addAndGetNewSubFormEntry()
                                    }
                                }
                                fields.add(zcField)
                            }
                        }
                    }
                    // Layout fields are appended after the plain "fields" entries, so the form's
                    // field order is plain fields first, then layout fields.
                    if (metaObject.has("field_layout")) {
                        val fieldsJSONArray = metaObject.getJSONArray("field_layout")
                        for (i in 0 until fieldsJSONArray.length()) {
                            val field = fieldsJSONArray.getJSONObject(i)
                            val layoutFields = parseFieldLayout(field, appLinkName, labelname, appOwner, false, null, includeHidden)
                            fields.addAll(layoutFields)
                        }
                    }
                    // Rules are parsed only after every field and button is collected, because
                    // parseForRules is handed the finished fields and buttons lists.
                    val rules = if (metaObject.has("rules")) metaObject.optJSONArray("rules") else null
                    if (rules != null) {
                        JSONParser.parseForRules(rules, fields, type2Form, buttons)
                    }
                    zcform = ZCForm(appOwner, appLinkName, displayName, labelname, -1, add_on_load, edit_on_load,
                            "", dateFormat, type2Form, "", "",
                            is_geo_location_enabled, timeZone, need_location_info)
                } catch (e: JSONException) {
                    // A JSON error while reading fields, layout or rules drops the whole form,
                    // even the parts already parsed.
                    return null
                }

                try {
                    zcform.addFields(fields)
                    zcform.rules = zcRules
                    zcform.formLayoutType = formLayoutValue
                    zcform.geoFence = zcGeoFence
                    zcform.isCardScannerEnabled = is_card_scanner_enabled
                    // A type 2 form never allows bulk submit, whatever "allow_bulk_submit" says.
                    if (type2Form) {
                        zcform.allowBulkSubmit = false
                    } else {
                        zcform.allowBulkSubmit = allowBulkSubmit
                    }
                    // addButtons is called only when there is at least one button.
                    if (buttons.size > 0) {
                        zcform.addButtons(buttons)
                    }
                } catch (e: JSONException) {
                    return zcform
                }

            }
            // Values under "data" are applied only when a form was built from "meta". A JSON error
            // here is ignored and the form is still returned without those values.
            try {
                if (jsonObject.has("data")) {
                    dataObject = jsonObject.getJSONObject("data")
                    val list: List<ZCField>
                    if (zcform != null) {
                        list = zcform.fields
                        parseAndSetFieldValues(dataObject, list, false)
                    }
                }
            } catch (e: JSONException) {

            }

            // Null when "meta" is absent.
            return zcform
        }

        /**
         * Expands a layout entry: a section yields the section field followed by its child
         * fields, a sub-form yields the sub-form field; other types yield nothing.
         */
        @JvmStatic
        internal fun parseFieldLayout(fieldObject: JSONObject, applinkName: String, labelName: String?, appOwner: String, isNested: Boolean, extraName: String?, includeHiddenFields: Boolean): ArrayList<ZCField> {
            val fieldType = ZCFieldType.SINGLE_LINE
            val fields = ArrayList<ZCField>()
            try {
                if (fieldObject.has("type")) {
                    // A "type" that is not an int throws here, and the handler below returns
                    // whatever was collected so far.
                    val mainFieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                    // The section field goes first, then its child fields in their JSON order, so
                    // the section comes before its contents.
                    if (mainFieldType === ZCFieldType.SECTION) {
                        val sectionField = parseFieldNew(fieldObject, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                        if (sectionField != null) {
                            fields.add(sectionField)
                        }
                        if (fieldObject.has("fields")) {
                            val fieldsJSONArray = fieldObject.getJSONArray("fields")
                            for (i in 0 until fieldsJSONArray.length()) {
                                val field = fieldsJSONArray.getJSONObject(i)
                                val subField = parseFieldNew(field, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                                if (subField != null) {
                                    fields.add(subField)
                                }
                            }
                        }
                    } else if (mainFieldType === ZCFieldType.SUB_FORM) {
                        val subForm = parseFieldNew(fieldObject, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                        if (subForm != null) {
                            fields.add(subForm)
                        }
                    }
                }
            } catch (e: JSONException) {
                // JSON errors are printed, not thrown, so a malformed entry gives a partial or
                // empty list.
                e.printStackTrace()
            }

            return fields
        }
    }
}
