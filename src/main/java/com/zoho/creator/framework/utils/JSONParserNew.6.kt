package com.zoho.creator.framework.utils

import com.zoho.creator.framework.model.components.form.ZCChoice
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCFieldType
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.report.ZCRecord
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// The companion object turns a JSON object into record values for the fields of a form,
// handling names, addresses, phone numbers, choices, images, URLs and sub-forms.
class JSONParserNew {
    companion object {

        /**
         * For a sub-form row, builds a ZCRecord from each field's newRecordValue and returns it.
         * Otherwise it writes into each field's own recordValue and returns null.
         */
        fun parseAndSetFieldValues(dataObject: JSONObject, zcFields: List<ZCField>, isSubform: Boolean): ZCRecord? {
            val subformZcRecordValueList = ArrayList<ZCRecordValue>()
            for (index in 0 until zcFields.size) {
                val zcField = zcFields.get(index)
                // A field whose name is absent from the JSON is left untouched outside a sub-form.
                // Inside one, it still gets an unparsed value, so the row holds one value per
                // field.
                if (dataObject.has(zcField.fieldName)) {
                    if (isSubform) {
                        val newRecordValue = zcField.recordValue
                        val subFormRecordValue = newRecordValue.newRecordValue
                        // Parsing goes into the value from newRecordValue, not the field's
                        // recordValue, so one sub-form field can yield a separate value for every
                        // row.
                        parseRecordValue(zcField, subFormRecordValue, dataObject)
                        subformZcRecordValueList.add(subFormRecordValue)
                    } else {
                        parseRecordValue(zcField, zcField.recordValue, dataObject)
                    }
                } else if (isSubform) {
                    val newRecordValue = zcField.recordValue
                    val subFormRecordValue = newRecordValue.newRecordValue
                    subformZcRecordValueList.add(subFormRecordValue)
                }
            }

            var zcRecord: ZCRecord? = null
            if (isSubform) {
                val zcRecordValuesList = ArrayList<ZCRecordValue>()
                // For each field, takes the first collected value whose field name matches, so the
                // record follows zcFields order. A field with no match adds nothing.
                for (index in 0 until zcFields.size) {
                    for (position in 0 until subformZcRecordValueList.size) {
                        val zcRecordValue = subformZcRecordValueList.get(position)
                        if (zcRecordValue.field.fieldName == zcFields[index].fieldName) {
                            zcRecordValuesList.add(zcRecordValue)
                            break
                        }
                    }
                }
                // Every parsed row gets the id 0.
                zcRecord = ZCRecord(0, zcRecordValuesList)
            }

            return zcRecord
        }

        fun parseRecordValue(zcField: ZCField, recordValue: ZCRecordValue, dataObject: JSONObject) {
            val fieldName = zcField.fieldName
            val zcFieldType = zcField.type
            if (zcFieldType == ZCFieldType.NAME) {
                //name -> prefix,first_name,last_name,suffix
                var prefix: String
                var first: String
                var last: String
                var suffix: String
                // The nested tries mean a JSONException while reading one part clears that part
                // and every part after it, but keeps the parts already read. If the last name
                // fails, prefix and first keep their values while last and suffix become "". A
                // missing key only blanks its own part.
                try {
                    // If the field's value is missing or not an object, all four parts are "".
                    val jsonObject: JSONObject = dataObject.getJSONObject(fieldName)
                    if (jsonObject.has(zcField.prefixLabelName)) {
                        prefix = jsonObject.getString(zcField.prefixLabelName)
                    } else {
                        prefix = ""
                    }
                    try {
                        if (jsonObject.has(zcField.firstNameLabelName)) {
                            first = jsonObject.getString(zcField.firstNameLabelName)
                        } else {
                            first = ""
                        }
                        try {
                            if (jsonObject.has(zcField.lastNameLabelName)) {
                                last = jsonObject.getString(zcField.lastNameLabelName)
                            } else {
                                last = ""
                            }
                            try {
                                if (jsonObject.has(zcField.suffixLabelName)) {
                                    suffix = jsonObject.getString(zcField.suffixLabelName)
                                } else {
                                    suffix = ""
                                }
                            } catch (exception: JSONException) {
                                suffix = ""
                            }
                        } catch (exception: JSONException) {
                            last = ""
                            suffix = ""
                        }
                    } catch (exception: JSONException) {
                        first = ""
                        last = ""
                        suffix = ""
                    }
                } catch (exception: JSONException) {
                    prefix = ""
                    first = ""
                    last = ""
                    suffix = ""
                }

                recordValue.prefixValue = prefix
                recordValue.firstNameValue = first
                recordValue.lastNameValue = last
                recordValue.suffixValue = suffix

            } else if (zcField.type == ZCFieldType.ADDRESS) {
                var addressLine1: String
                var addressLine2: String
                var districtCity: String
                var stateProvince: String
                var postalCode: String
                var country: String
                var latitude: String
                var longitude: String
                try {
                    val jsonObject: JSONObject = dataObject.getJSONObject(fieldName)
                    if (jsonObject.has(zcField.addressLine1LabelName)) {
                        addressLine1 = jsonObject.getString(zcField.addressLine1LabelName)
                    } else {
                        addressLine1 = ""
                    }
                    try {
                        if (jsonObject.has(zcField.addressLine2LabelName)) {
                            addressLine2 = jsonObject.getString(zcField.addressLine2LabelName)
                        } else {
                            addressLine2 = ""
                        }
                        try {
                            if (jsonObject.has(zcField.districtCityLabelName)) {
                                districtCity = jsonObject.getString(zcField.districtCityLabelName)
                            } else {
                                districtCity = ""
                            }
                            try {
                                if (jsonObject.has(zcField.stateProvinceLabelName)) {
                                    stateProvince = jsonObject.getString(zcField.stateProvinceLabelName)
                                } else {
                                    stateProvince = ""
                                }
                                try {
                                    if (jsonObject.has(zcField.postalCodeLabelName)) {
                                        postalCode = jsonObject.getString(zcField.postalCodeLabelName)
                                    } else {
                                        postalCode = ""
                                    }
                                    try {
                                        if (jsonObject.has(zcField.countryLabelName)) {
                                            country = jsonObject.getString(zcField.countryLabelName)
                                        } else {
                                            country = ""
                                        }
                                        try {
                                            if (jsonObject.has(zcField.latitudeLabelName)) {
                                                latitude = jsonObject.getString(zcField.latitudeLabelName)
                                            } else {
                                                latitude = ""
                                            }
                                            try {
                                                if (jsonObject.has(zcField.longitudeLabelName)) {
                                                    longitude = jsonObject.getString(zcField.longitudeLabelName)
                                                } else {
                                                    longitude = ""
                                                }
                                            } catch (exception: JSONException) {
                                                longitude = ""
                                            }
                                        } catch (exception: JSONException) {
                                            latitude = ""
                                            longitude = ""
                                        }
                                    } catch (exception: JSONException) {
                                        country = ""
                                        latitude = ""
                                        longitude = ""
                                    }
                                } catch (exception: JSONException) {
                                    postalCode = ""
                                    country = ""
                                    latitude = ""
                                    longitude = ""
                                }
                            } catch (exception: JSONException) {
                                stateProvince = ""
                                postalCode = ""
                                country = ""
                                latitude = ""
                                longitude = ""
                            }
                        } catch (exception: JSONException) {
                            districtCity = ""
                            stateProvince = ""
                            postalCode = ""
                            country = ""
                            latitude = ""
                            longitude = ""
                        }
                    } catch (exception: JSONException) {
                        addressLine2 = ""
                        districtCity = ""
                        stateProvince = ""
                        postalCode = ""
                        country = ""
                        latitude = ""
                        longitude = ""
                    }
                } catch (exception: JSONException) {
                    addressLine1 = ""
                    addressLine2 = ""
                    districtCity = ""
                    stateProvince = ""
                    postalCode = ""
                    country = ""
                    latitude = ""
                    longitude = ""
                }

                recordValue.addressLine1Value = addressLine1
                recordValue.addressLine2Value = addressLine2
                recordValue.districtCityValue = districtCity
                recordValue.stateProvinceValue = stateProvince
                recordValue.postalCodeValue = postalCode
                recordValue.countryValue = country
                recordValue.latitude = latitude
                recordValue.longitude = longitude

            } else if (zcField.type == ZCFieldType.PHONE_NUMBER) {
                var dialCode: String
                // Starts as "", so a missing or unreadable "value" leaves it empty.
                var value = ""
                try {
                    val jsonObject: JSONObject = dataObject.getJSONObject(fieldName)
                    if (jsonObject.has("dial_code")) {
                        dialCode = jsonObject.getString("dial_code")
                    } else {
                        dialCode = ""
                    }
                    // A failure reading "value" keeps the dial code already read.
                    try {
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value")
                        }
                    } catch (exception: JSONException) {

                    }
                } catch (exception: JSONException) {
                    dialCode = ""
                    value = ""
                }

                recordValue.dialCode = dialCode
                recordValue.value = value
            } else if (ZCFieldType.isMultiChoiceField(zcField.type)) {
                val valueList: ArrayList<ZCChoice> = ArrayList()
                val choices = recordValue.choices
                // If an element is not an object, the exception skips the merge below. valueList
                // still keeps the choices read before it: a bad third element leaves the first two
                // set.
                try {
                    val jsonArray = dataObject.getJSONArray(fieldName)
                    for (index in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(index)
                        val key: String
                        val value: String
                        if (jsonObject.has("key")) {
                            key = jsonObject.getString("key")
                        } else {
                            key = ""
                        }

                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value")
                        } else {
                            value = ""
                        }
                        val choice = ZCChoice(key, value)
                        valueList.add(choice)
                    }

                    // For plain choice fields, keys not yet in the field's choices are appended so
                    // the selection can be shown. Lookup and USERS_MULTISELECT fields keep their
                    // list as is. A key repeated within the JSON is added once, because the first
                    // copy is already in choices when the second is checked.
                    if (valueList.size > 0 && !zcField.isLookup && zcField.type != ZCFieldType.USERS_MULTISELECT) {
                        for (index in 0 until valueList.size) {
                            val choice = valueList.get(index)
                            var isAdd = true
                            stop@ for (position in 0 until choices.size) {
                                val iChoice = choices.get(position)
                                if (iChoice.key.equals(choice.key)) {
                                    isAdd = false
                                    break@stop
                                }
                            }
                            if (isAdd) {
                                choices.add(choice)
                            }
                        }
                        recordValue.addChoices(choices)
                    }
                } catch (exception: JSONException) {

                }

                // Runs even after an exception, with whatever was parsed up to that point.
                recordValue.setChoiceValues(valueList)

            } else if (ZCFieldType.isSingleChoiceField(zcField.type)) {
                val value: String
                val choices = recordValue.choices
                var choice: ZCChoice? = null
                try {
                    // get throws for a missing key, so a call without the key ends with a null
                    // choice, as does any value that is not an object.
                    val dataType: Any? = dataObject.get(fieldName)
                    if (dataType is JSONObject) {
                        val jsonObject = dataObject.getJSONObject(fieldName)
                        val key: String
                        if (jsonObject.has("key")) {
                            key = jsonObject.getString("key")
                        } else {
                            key = ""
                        }

                        // Without "value" the choice stays null, and every branch below leaves it
                        // null.
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value")
                            choice = ZCChoice(key, value)
                        } else {
                            value = ""
                        }

                        // For plain choice fields, the JSON choice is never kept as parsed. An
                        // existing choice with the same key wins, so its label replaces the JSON
                        // value. Failing that, the "other" choice is used if allowed, or a choice
                        // keyed by its value. External and integration fields keep the parsed
                        // choice.
                        if (choice != null && !zcField.isLookup
                                && zcField.type != ZCFieldType.EXTERNAL_FIELD
                                && zcField.type != ZCFieldType.INTEGRATION) {
                            // Only a choice already known to the field, or one built below, is kept
                            choice = null
                            // An empty key never matches, so such a choice falls through to the
                            // "other" or value-keyed handling.
                            if (key.isNotEmpty()) {
                                for (index in 0 until choices.size) {
                                    val iChoice = choices.get(index)
                                    if (iChoice.key == key) {
                                        choice = iChoice
                                        break
                                    }
                                }
                            }
                            if (choice == null) {
                                // The typed text is kept in otherChoiceValue, and the choice
                                // itself is the shared "other" key with its localized label.
                                if (recordValue.isAllowotherchoice) {
                                    recordValue.otherChoiceValue = value
                                    choice = ZCChoice(ZCRecordValue.allowOtherChoiceKey, ZOHOCreator.resourceString.getString("other_choice"))
                                } else if (zcField.type != ZCFieldType.USERS) {
                                    // Key and label are both the value, so "Red" becomes the
                                    // choice ("Red", "Red") and is added to the field's list for
                                    // later lookups.
                                    choice = ZCChoice(value, value)
                                    try {
                                        val newChoice = ZCChoice(value, value)
                                        choices.add(newChoice)
                                        recordValue.addChoices(choices)
                                    } catch (exception: JSONException) {
                                    }
                                }
                            }
                        } else if (zcField.isLookup) {
                            // A lookup key is kept only if it has at least 10 characters and
                            // parses as a Long. "12345" is dropped, "1234567890" is kept, and a
                            // key too large for a Long is dropped.
                            if (key.length < 10) {
                                choice = null
                            } else {
                                try {
                                    java.lang.Long.parseLong(key)
                                } catch (exception: Exception) {
                                    choice = null
                                }
                            }
                        }
                    } else {
                        choice = null
                    }
                } catch (exception: JSONException) {
                    choice = null
                }

                recordValue.choiceValue = choice
            } else if (zcField.type == ZCFieldType.IMAGE) {
                var imageSrc: String
                try {
                    val jsonObject = dataObject.getJSONObject(fieldName)
                    // Only "src_text" is read; the image's other properties are ignored.
                    if (jsonObject.has("src_text")) {
                        imageSrc = jsonObject.getString("src_text")
                    } else {
                        imageSrc = ""
                    }
                } catch (exception: JSONException) {
                    imageSrc = ""
                }

                recordValue.value = imageSrc
            } else if (zcField.type == ZCFieldType.URL) {
                var urlName: String
                var url: String
                var title: String
                // Same cascade as for names, in the order link name, url, title.
                try {
                    val jsonObject: JSONObject = dataObject.getJSONObject(fieldName)
                    if (jsonObject.has("link_name")) {
                        urlName = jsonObject.getString("link_name")
                    } else {
                        urlName = ""
                    }
                    try {
                        if (jsonObject.has("url")) {
                            url = jsonObject.getString("url")
                        } else {
                            url = ""
                        }
                        try {
                            if (jsonObject.has("title")) {
                                title = jsonObject.getString("title")
                            } else {
                                title = ""
                            }
                        } catch (exception: JSONException) {
                            title = ""
                        }
                    } catch (exception: JSONException) {
                        url = ""
                        title = ""
                    }
                } catch (exception: JSONException) {
                    urlName = ""
                    url = ""
                    title = ""
                }

                recordValue.urlValue = url
                recordValue.urlLinkNameValue = urlName
                recordValue.urlTitleValue = title
            } else if (zcField.type == ZCFieldType.SUB_FORM) {
                val zcRecordsList = ArrayList<ZCRecord>()
                try {
                    // The row parser is called with isSubform true, so it never returns null and
                    // every element yields one row.
                    val jsonArray = dataObject.getJSONArray(fieldName)
                    for (index in 0 until jsonArray.length()) {
                        val dataObject = jsonArray.getJSONObject(index)
                        val subForm: ZCForm = zcField.subForm
                        val zcFields = subForm.fields
                        val zcRecord = parseAndSetFieldValues(dataObject, zcFields, true)
                        zcRecord?.let { zcRecordsList.add(it) }
                    }

                    // Rows are added only after the whole array parsed. An element that is not an
                    // object throws before this point, so no rows from this array are added, and
                    // earlier entries on the field are never cleared.
                    for (index in 0 until zcRecordsList.size) {
                        zcField.addSubFormEntry(zcRecordsList.get(index))
                    }
                } catch (exception: JSONException) {
                }
            } else {
                try {
                    // On a missing or unreadable key the catch leaves the existing value
                    // unchanged, unlike the typed branches above, which reset to "".
                    var value = dataObject.getString(fieldName)
                    // Audio and video also keep the raw string as their display value.
                    if (zcField.type == ZCFieldType.AUDIO || zcField.type == ZCFieldType.VIDEO) {
                        recordValue.displayValueForMediaFields = value
                    }
                    recordValue.value = value
                } catch (exception: JSONException) {
                }
            }
        }

    }
}
