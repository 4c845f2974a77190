package com.zoho.creator.framework.utils

import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.model.components.ZCComponentType
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration
import com.zoho.creator.framework.model.components.form.ZCChoice
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCFieldType
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.form.ZCUserInput
import com.zoho.creator.framework.model.components.report.ZCRecord
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

/**
 * Parses the server's JSON description of a form field into a ZCField, filling every property the
 * field model carries.
 */
class JSONParserNew {
    companion object {

        /**
         * Turns a JSON field object into a ZCField together with its choices, user input,
         * record value and flags. Returns null when the basic properties cannot be read.
         */
        internal fun parseFieldNew(
            fieldObject: JSONObject,
            applinkName: String,
            formName: String?,
            appOwner: String,
            inSubForm: Boolean,
            currentChoice: String?,
            isParentLookup: Boolean
        ): ZCField? {


            // Each attribute starts at the value used when its key is absent from the JSON object.
            // Later steps only overwrite these defaults when the key exists.
            var fieldName = ""
            var fieldDisplayName = ""
            var componentType = ""
            var serviceType = ""
            var rawValue = ""
            var fieldType: ZCFieldType = ZCFieldType.SINGLE_LINE
            var componentId: Long = 1
            var maxLength = 255
            var description = ""
            var isMandatory = false
            var isAllowOtherChoice = false
            var imageType = 3
            var isAnnotate = false
            var newEntriesAllowed = false
            var lookupField = false
            var filter = false
            var isUnique = false
            var isShowInSeparateScreen = false
            var currencyType: String? = "USD"
            var urlLinkNameRequired = false
            var titleRequired = false
            var hasOnUserInput = false
            var hasOnUserInputForFormula = false
            var isDynamicLookup = false
            var descriptionType = 0
            var isAdminOnly = false
            var isHidden = false
            var isDisabled = false
            var imageDimension = 1
            var mediaQuality = 0
            var presetImage = false
            var presetImageName = ""
            var maxDecimalCharLength = 0
            var selectChoices = 1
            var prefix = false
            var suffix = false
            var firstName = false
            var lastName = false
            var prefixDisplayName: String? = ""
            var suffixDisplayName: String? = ""
            var firstNameDisplayName: String? = ""
            var lastNameDisplayName: String? = ""
            var prefixLabelName: String? = ""
            var suffixLabelName: String? = ""
            var firstNameLabelName: String? = ""
            var lastNameLabelName: String? = ""
            var captureGeoCoordinates = false
            var adjustLocation = false
            var addressLine1 = false
            var addressLine2 = false
            var districtCity = false
            var stateProvince = false
            var postalCode = false
            var country = false
            var addressLine1DisplayName: String? = ""
            var addressLine2DisplayName: String? = ""
            var districtCityDisplayName: String? = ""
            var stateProvinceDisplayName: String? = ""
            var postalCodeDisplayName: String? = ""
            var countryDisplayName: String? = ""
            var latitudeDisplayName: String? = ""
            var longitudeDisplayName: String? = ""
            var addressLine1LabelName: String? = ""
            var addressLine2LabelName: String? = ""
            var districtCityLabelName: String? = ""
            var stateProvinceLabelName: String? = ""
            var postalCodeLabelName: String? = ""
            var countryLabelName: String? = ""
            var latitudeLabelName: String? = ""
            var longitudeLabelName: String? = ""
            var duration = 0
            var defaultCountry: String? = ""
            var allowedCountries = ArrayList<String>()
            var allowedDays = intArrayOf(1, 1, 1, 1, 1, 1, 1)
            var minHour: String? = "00:00"
            var maxHour: String? = "23:00"
            // A missing key yields null rather than an empty string, so the reference-form step
            // below can test for presence.
            var refFormName: String? = fieldObject.optString("ref_form", null)
            var refApplicationName: String? = fieldObject.optString("ref_application", null)
            var defaultRows = 0
            var maximumRows = 0
            var onAddRowExists = false
            var onDeleteRowExists = false

            val prefixChoices = ArrayList<ZCChoice>()
            var choiceList = ArrayList<ZCChoice>()
            val choiceKeys = ArrayList<String>()

            var initialValue = ""
            var selectedChoiceList = ArrayList<String>()
            var hasSubFormEntries = false
            var sectionEnabled = false
            var sectionFields = ArrayList<String>()
            var combinedFieldsForIntegration: ArrayList<CombinedFieldForIntegration> = ArrayList<CombinedFieldForIntegration>()
            var defaultSubFormEntry: ZCRecord? = null
            val subFields = ArrayList<ZCField>()
            var enableSubFormAutoSave: Boolean = false

            try {
                if (fieldObject.has("is_admin_only")) {
                    isAdminOnly = fieldObject.optBoolean("is_admin_only")
                }

                // A field counts as read-only only when read_only is present and true.
                if (fieldObject.has("read_only")) {
                    isDisabled = fieldObject.optBoolean("read_only")
                } else {
                    isDisabled = false
                }

                if (fieldObject.has("decimal_length")) {
                    maxDecimalCharLength = fieldObject.optInt("decimal_length")
                }

                if (fieldObject.has("is_hidden")) {
                    isHidden = fieldObject.optBoolean("is_hidden")
                }

                imageDimension = fieldObject.optInt("image_dimension", 1)

                fieldName = fieldObject.optString("label_name")

                fieldDisplayName = fieldObject.optString("display_name")

                componentType = fieldObject.optString("module_type")

                serviceType = fieldObject.optString("service_type", "")

                componentId = fieldObject.optLong("form_component_id", 1.toLong())

                maxLength = fieldObject.optInt("max_char", 255)

                rawValue = fieldObject.optString("text")

                if (fieldObject.has("mandatory")) {
                    isMandatory = fieldObject.optBoolean("mandatory")
                }

                if (fieldObject.has("allow_other_choice")) {
                    isAllowOtherChoice = fieldObject.optBoolean("allow_other_choice")
                }

                // Image input types map as follows: 1 becomes 1; 2, 4 and 6 become 2; 3 and any
                // other value become 3. An absent key also gives 3. A non-integer value throws
                // JSONException, making the method return null.
                if (fieldObject.has("image_input_type")) {

                    val imageInputType = fieldObject.getInt("image_input_type")

                    when (imageInputType) {

                        1 -> imageType = 1

                        2 -> imageType = 2

                        3 -> imageType = 3

                        4 -> imageType = 2

                        6 -> imageType = 2

                        else -> imageType = 3

                    }

                } else {

                    imageType = 3
                }

                if (fieldObject.has("annotate")) {
                    isAnnotate = fieldObject.optBoolean("annotate")
                }

                if (fieldObject.has("allow_new_entries")) {
                    newEntriesAllowed = fieldObject.optBoolean("allow_new_entries")
                }

                fieldObject.optString("allow_new_entries_text")

                // The type must be read before field_select_type, because only a USERS field is
                // refined further from the select type. A non-integer type throws JSONException,
                // and the method then returns null.
                if (fieldObject.has("type")) {
                    fieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                }

                if (fieldObject.has("field_select_type")) {

                    val selectType = fieldObject.getInt("field_select_type")

                    if (fieldType == ZCFieldType.USERS) {
                        fieldType = ZCFieldType.getFieldTypeForUsersField(selectType)
                    }
                }

                if (fieldObject.has("is_lookup_field")) {
                    lookupField = fieldObject.optBoolean("is_lookup_field")
                }

                if (fieldObject.has("filter")) {
                    filter = fieldObject.optBoolean("filter")
                }

                if (fieldObject.has("unique")) {
                    isUnique = fieldObject.optBoolean("unique")
                }

                if (fieldObject.has("title_required")) {
                    titleRequired = fieldObject.optBoolean("title_required")
                }

                currencyType = if (fieldObject.has("currency_display")) {
                    fieldObject.getString("currency_display")
                } else {
                    "USD"
                }

                urlLinkNameRequired = if (fieldObject.has("link_name_required")) {
                    fieldObject.getBoolean("link_name_required")
                } else {
                    false
                }

                hasOnUserInput = if (fieldObject.has("on_change_exists")) {
                    fieldObject.getBoolean("on_change_exists")
                } else {
                    false
                }

                hasOnUserInputForFormula = if (fieldObject.has("is_formula_exists")) {
                    fieldObject.getBoolean("is_formula_exists")
                } else {
                    false
                }

                isDynamicLookup = if (fieldObject.has("is_dynamic_lookup")) {
                    fieldObject.getBoolean("is_dynamic_lookup")
                } else {
                    false
                }

                description = if (fieldObject.has("description")) {
                    fieldObject.getString("description")
                } else {
                    ""
                }

                descriptionType = if (fieldObject.has("description_type")) {
                    fieldObject.getInt("description_type")
                } else {
                    0
                }

                defaultRows = if (fieldObject.has("default_rows")) {
                    fieldObject.getInt("default_rows")
                } else {
                    0
                }

                // A negative maximum_rows is treated as 1000, so for example -1 becomes 1000. An
                // absent key gives 0.
                maximumRows = if (fieldObject.has("maximum_rows")) {
                    val localMaximumRows = fieldObject.getInt("maximum_rows")
                    if (localMaximumRows < 0) {
                        1000
                    } else {
                        localMaximumRows
                    }
                } else {
                    0
                }

                onAddRowExists = if (fieldObject.has("on_add_row_exists")) {
                    fieldObject.getBoolean("on_add_row_exists")
                } else {
                    false
                }

                onDeleteRowExists = if (fieldObject.has("on_delete_row_exists")) {
                    fieldObject.getBoolean("on_delete_row_exists")
                } else {
                    false
                }

                // The initial value also seeds selectedChoiceList. The choice-matching steps later
                // in the method read their selection from that list.
                initialValue = if (fieldObject.has("initial")) {
                    val localInitialValue = fieldObject.getString("initial")
                    selectedChoiceList.add(localInitialValue)
                    localInitialValue
                } else {
                    ""
                }

                duration = if (fieldObject.has("duration")) {
                    fieldObject.getInt("duration")
                } else {
                    0
                }

                defaultCountry = if (fieldObject.has("default_country")) {
                    fieldObject.getString("default_country")
                } else {
                    ""
                }

                if (fieldObject.has("allowed_countries")) {

                    val allowedCountriesStr = fieldObject.getString("allowed_countries")

                    if (allowedCountriesStr.isNotEmpty()) {

                        // Country codes are split on commas. For example, "IN,US," gives [IN, US].
                        // An empty string adds nothing, which leaves the allowed list empty.
                        allowedCountries.addAll(
                            allowedCountriesStr.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray())
                    }
                }

                // When work_week is non-empty, every day is first reset to 0 and only the listed
                // indexes are set back to 1. For example, "1,2,3,4,5" gives [0,1,1,1,1,1,0].
                // Tokens must be integers from 0 to 6 with no spaces. A token like " 2" throws
                // NumberFormatException, and an index of 7 throws ArrayIndexOutOfBoundsException.
                // Neither is a JSONException, so neither catch block in this method handles them.
                // An absent or empty work_week keeps all seven days allowed.
                if (fieldObject.has("work_week")) {

                    val workWeekStr = fieldObject.getString("work_week")

                    if (workWeekStr.isNotEmpty()) {

                        allowedDays = IntArray(7)

                        val workdays =
                            workWeekStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()

                        for (workday in workdays) {

                            allowedDays[Integer.parseInt(workday)] = 1
                        }
                    }
                }

                minHour = if (fieldObject.has("work_hour_start")) {
                    fieldObject.getString("work_hour_start")
                } else {
                    "00:00"
                }

                maxHour = if (fieldObject.has("work_hour_end")) {
                    fieldObject.getString("work_hour_end")
                } else {
                    "23:00"
                }

                sectionEnabled = if (fieldObject.has("is_enabled")) {
                    fieldObject.getBoolean("is_enabled")
                } else {
                    false
                }

                // Section membership can come from two sources: section_fields, and the label_name
                // of each entry in "fields" for SECTION types. Both append to the same list.
                if (fieldObject.has("section_fields")) {

                    val sectionFieldsArr =
                        fieldObject.getJSONArray("section_fields") as JSONArray

                    val sectionCount = sectionFieldsArr.length()

                    var sectionField: String

                    for (j in 0 until sectionCount) {

                        sectionField = sectionFieldsArr.getString(j)

                        sectionFields.add(sectionField)
                    }
                }


                if (fieldObject.has("display_fields")) {
                    val combinedArrayObj = fieldObject.getJSONArray("display_fields")
                    val combinedFieldCount = combinedArrayObj.length()
                    // These three values are declared outside the loop and are not reset for each
                    // entry. An entry missing labelName, displayName or criteriaOperator therefore
                    // reuses the value from the previous entry, or null for the first entry.
                    var fieldLabel: String? = null
                    var combinedDisplayName: String? = null
                    var criteriaOperator: String? = null
                    for (k in 0 until combinedFieldCount) {
                        val combinedField = combinedArrayObj.getJSONObject(k)
                        if (combinedField.has("labelName")) {
                            fieldLabel = combinedField.getString("labelName")
                        }
                        if (combinedField.has("displayName")) {
                            combinedDisplayName = combinedField.getString("displayName")
                        }
                        if (combinedField.has("criteriaOperator")) {
                            criteriaOperator = combinedField.getString("criteriaOperator")
                        }
                        combinedFieldsForIntegration.add(CombinedFieldForIntegration(fieldLabel,combinedDisplayName,criteriaOperator))
                    }
                }


                if (fieldObject.has("subfields")) {

                    val subformFieldArr = fieldObject.getJSONArray("subfields") as JSONArray

                    val l = subformFieldArr.length()

                    for (i in 0 until l) {

                        val subformFieldObj = subformFieldArr.getJSONObject(i) as JSONObject

                        // Each subfield entry is routed by the first key it has, in this order:
                        // prefix, suffix, first_name, last_name, address parts, country, latitude,
                        // longitude. An entry carrying two of these keys only feeds the first
                        // branch. A later entry of the same kind overwrites the earlier one's flag
                        // and names.
                        if (subformFieldObj.has("prefix")) {

                            prefix = subformFieldObj.getBoolean("prefix")

                            if (subformFieldObj.has("display_name")) {

                                prefixDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                prefixLabelName = subformFieldObj.getString("label_name") as String
                            }

                            // Only the prefix subfield has its choices read. A choice without
                            // "key" or "value" is still kept, with null in that slot.
                            if (subformFieldObj.has("choices")) {

                                val choiceArr = subformFieldObj.getJSONArray("choices") as JSONArray

                                val cl = choiceArr.length()

                                for (j in 0 until cl) {

                                    val choiceObj = choiceArr.getJSONObject(j) as JSONObject

                                    var value: String? = null

                                    var key: String? = null

                                    if (choiceObj.has("value")) {

                                        value = choiceObj.getString("value")
                                    }

                                    if (choiceObj.has("key")) {

                                        key = choiceObj.getString("key")
                                    }

                                    val zcChoice = ZCChoice(key, value)

                                    prefixChoices.add(zcChoice)
                                }
                            }

                        } else if (subformFieldObj.has("suffix")) {

                            suffix = subformFieldObj.getBoolean("suffix")

                            if (subformFieldObj.has("display_name")) {

                                suffixDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                suffixLabelName = subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("first_name")) {

                            firstName = subformFieldObj.getBoolean("first_name")

                            if (subformFieldObj.has("display_name")) {

                                firstNameDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                firstNameLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("last_name")) {

                            lastName = subformFieldObj.getBoolean("last_name")

                            if (subformFieldObj.has("display_name")) {

                                lastNameDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                lastNameLabelName = subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("address_line_1")) {

                            addressLine1 = subformFieldObj.getBoolean("address_line_1")

                            if (subformFieldObj.has("display_name")) {

                                addressLine1DisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                addressLine1LabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("address_line_2")) {

                            addressLine2 = subformFieldObj.getBoolean("address_line_2")

                            if (subformFieldObj.has("display_name")) {

                                addressLine2DisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                addressLine2LabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("district_city")) {

                            districtCity = subformFieldObj.getBoolean("district_city")

                            if (subformFieldObj.has("display_name")) {

                                districtCityDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                districtCityLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("state_province")) {

                            stateProvince = subformFieldObj.getBoolean("state_province")

                            if (subformFieldObj.has("display_name")) {

                                stateProvinceDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                stateProvinceLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("postal_code")) {

                            postalCode = subformFieldObj.getBoolean("postal_code")

                            if (subformFieldObj.has("display_name")) {

                                postalCodeDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                postalCodeLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }
                        } else if (subformFieldObj.has("country")) {

                            country = subformFieldObj.getBoolean("country")

                            if (subformFieldObj.has("display_name")) {

                                countryDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                countryLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("latitude")) {

                            if (subformFieldObj.has("display_name")) {

                                latitudeDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                latitudeLabelName = subformFieldObj.getString("label_name") as String
                            }

                        } else if (subformFieldObj.has("longitude")) {

                            if (subformFieldObj.has("display_name")) {

                                longitudeDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                longitudeLabelName =
                                    subformFieldObj.getString("label_name") as String
                            }
                        }
                    }
                }


                // Nested fields are parsed with inSubForm = true, and refFormName is passed in the
                // currentChoice position. Entries that return null are skipped, so subFields and
                // subformValues stay aligned one-to-one.
                if (fieldObject.has("fields") && fieldType == ZCFieldType.SUB_FORM) {

                    val subformFieldArr = fieldObject.getJSONArray("fields") as JSONArray

                    val subformValues = ArrayList<ZCRecordValue>()

                    defaultSubFormEntry = ZCRecord(subformValues)

                    val l = subformFieldArr.length()

                    var hasOnUserInputInSubform = false

                    for (i in 0 until l) {

                        val subformFieldObj = subformFieldArr.getJSONObject(i)

                        val subformField = parseField(subformFieldObj, applinkName, formName, appOwner, true, refFormName, isParentLookup)

                        if (subformField != null) {

                            subformField.setSubformField(true)
                            if (subformField.isHasOnUserInput || subformField.isHasOnUserInputForFormula) {
                                hasOnUserInputInSubform = true
                            }
                            subFields.add(subformField)

                            val fieldValue = subformField.recordValue

                            subformValues.add(fieldValue.newRecordValue)
                        }
                    }

                    // Auto-save is enabled when the subform has an add-row or delete-row hook, or
                    // when any nested field has an on-user-input or formula trigger.
                    enableSubFormAutoSave = onAddRowExists || onDeleteRowExists || hasOnUserInputInSubform

                    hasSubFormEntries = true

                }
                else if (fieldObject.has("fields") && fieldType == ZCFieldType.SECTION) {

                    val subformFieldArr: JSONArray = fieldObject.getJSONArray("fields") as JSONArray

                    val totalLength: Int = subformFieldArr.length()

                    for (i in 0 until totalLength) {

                        val subformFieldObj = subformFieldArr.getJSONObject(i)

                        var sectionField: String

                        if(subformFieldObj.has("label_name")){
                            sectionField = subformFieldObj.getString("label_name");
                            sectionFields.add(sectionField);
                        }

                    }
                }

                // Inside a subform, NOTES fields are hidden, and nested SUB_FORM or UNKNOWN fields
                // are rejected with null. A decision checkbox with no initial value defaults to
                // "false".
                if (inSubForm) {

                    if (fieldType == ZCFieldType.NOTES) {
                        isHidden = true
                    }

                    if (fieldType == ZCFieldType.SUB_FORM || fieldType == ZCFieldType.UNKNOWN) {
                        return null
                    }

                    if (fieldType == ZCFieldType.DECISION_CHECK_BOX) {
                        if (initialValue == "") {
                            initialValue = "false"
                        }
                    }
                }

                // This check runs after the subform checks, so a CRM-backed field inside a subform
                // is judged by its declared type. The forced EXTERNAL_FIELD type then routes it
                // through the lookup-style single-choice path below.
                if ("ZOHOCRM" == serviceType) {
                    fieldType = ZCFieldType.EXTERNAL_FIELD
                }

            } catch (e: JSONException) {
                return null
            }

            // The field is created only after the first phase succeeds. From here on, parse errors
            // keep the field instead of discarding it.
            val field =
                ZCField(fieldName, fieldType, fieldDisplayName)

            try {

                if (fieldObject.has("choices")) {

                    val choicesArray = fieldObject.getJSONArray("choices")

                    choiceList = parseLookUpChoices(choicesArray, field)
                }

                if (fieldObject.has("user_input")) {

                    val userInputObj = fieldObject.getJSONObject("user_input")

                    val disableManual = if (userInputObj.has("disable_manual")) {
                        userInputObj.getBoolean("disable_manual")
                    } else {
                        false
                    }

                    val isQrCode = if (userInputObj.has("is_qr_code")) {
                        userInputObj.getBoolean("is_qr_code")
                    } else {
                        false
                    }

                    val isBarCode = if (userInputObj.has("is_bar_code")) {
                        userInputObj.getBoolean("is_bar_code")
                    } else {
                        false
                    }

                    val userInput = ZCUserInput(disableManual, isBarCode, isQrCode)

                    var showOnLoad = false
                    var previewDuration = 0
                    var switchCamera = false
                    var defaultCamera = 0
                    var showGallery = false
                    var timerEnabled = false
                    var previewEnabled = false
                    var previewTimerEnabled = false
                    var submitAfterScan = false

                    if (userInputObj.has("camera_properties")) {

                        val cameraProperties = userInputObj.getJSONObject("camera_properties")

                        if (cameraProperties.has("show_on_load")) {
                            showOnLoad = cameraProperties.getBoolean("show_on_load")
                        }

                        if (cameraProperties.has("preview_duration")) {
                            previewDuration = cameraProperties.getInt("preview_duration")
                        }

                        if (cameraProperties.has("switch_camera")) {
                            switchCamera = cameraProperties.getBoolean("switch_camera")
                        }

                        // A server value of 2 selects the other camera
                        if (cameraProperties.has("default_camera") && cameraProperties.getInt("default_camera") == 2) {
                            // Any default_camera value other than 2, including an absent key,
                            // keeps camera 0.
                            defaultCamera = 1
                        }

                        if (cameraProperties.has("show_gallery")) {
                            showGallery = cameraProperties.getBoolean("show_gallery")
                        }

                        if (cameraProperties.has("timer")) {
                            timerEnabled = cameraProperties.getBoolean("timer")
                        }

                        if (cameraProperties.has("is_preview")) {
                            previewEnabled = cameraProperties.getBoolean("is_preview")
                        }

                        if (cameraProperties.has("preview_timer")) {
                            previewTimerEnabled = cameraProperties.getBoolean("preview_timer")
                            if (previewTimerEnabled && cameraProperties.has("preview_duration")) {
                                previewDuration = cameraProperties.getInt("preview_duration")
                            }
                        }

                        if (cameraProperties.has("submit_after_scan")) {
                            submitAfterScan = cameraProperties.getBoolean("submit_after_scan")
                        }
                    }

                    userInput.setIsShowOnLoad(showOnLoad)
                    userInput.setPreViewDuration(previewDuration)
                    userInput.setIsSwitchCamera(switchCamera)
                    userInput.setDefaultCamera(defaultCamera)
                    userInput.setIsImageFromGalleryAllowed(showGallery)
                    userInput.setIsTimerEnabled(timerEnabled)
                    userInput.setIsPreViewEnabled(previewEnabled)
                    userInput.setIsPreViewTimerEnabled(previewTimerEnabled)
                    userInput.setSubmitAfterScan(submitAfterScan)

                    field.setZCUserInput(userInput)
                }

                if (ZCFieldType.isMultiChoiceField(fieldType)) {

                    val selectedChoices = ArrayList<ZCChoice>()

                    if (!lookupField && fieldType !== ZCFieldType.USERS_MULTISELECT) {

                        // A single "initial" string that contains commas is split into separate
                        // keys. For example, "a,b," becomes ["a", "b"]: trailing empty tokens are
                        // dropped, but inner ones such as "a,,b" are kept.
                        if (selectedChoiceList.size == 1) {

                            val selectedValue = selectedChoiceList[0]

                            if (selectedValue.contains(",")) {

                                selectedChoiceList = ArrayList()

                                selectedChoiceList.addAll(
                                    selectedValue.split(",".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())
                            }
                        }

                        // Keys are matched against choiceList by key only. A non-empty key with no
                        // match becomes a choice whose key and value are both the key. It is also
                        // appended to choiceList, so the selection still appears among the
                        // options. For example, choices {a} with initial "a,x" select a and (x,
                        // x), and choiceList gains (x, x).
                        for (selectedValue in selectedChoiceList) {

                            var choice2: ZCChoice? = null

                            for (i in 0 until choiceList.size) {
                                if (choiceList[i].key == selectedValue) {
                                    choice2 = choiceList[i]
                                    break
                                }
                            }

                            if (choice2 != null) {
                                selectedChoices.add(choice2)
                            } else if (selectedValue.isNotEmpty()) {
                                selectedChoices.add(ZCChoice(selectedValue, selectedValue))
                                choiceList.add(ZCChoice(selectedValue, selectedValue))
                            }
                        }

                        field.recordValue = ZCRecordValue(field, selectedChoices)

                    } else if ("" != initialValue) {

                        if (initialValue.contains(",")) {

                            val initialKeys = initialValue.split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()

                            for (choiceKey2 in initialKeys) {

                                var choice2: ZCChoice? = null

                                for (existingChoice in choiceList) {
                                    if (existingChoice.key == choiceKey2) {
                                        choice2 = existingChoice
                                        break
                                    }
                                }

                                if (choice2 != null) {
                                    selectedChoices.add(choice2)
                                } else {
                                    selectedChoices.add(ZCChoice(choiceKey2, choiceKey2))
                                }
                            }

                        } else if (!lookupField && fieldType !== ZCFieldType.USERS_MULTISELECT) {

                            selectedChoices.add(ZCChoice(initialValue, initialValue))

                        } else {

                            // A lone value is accepted only if it has at least 10 characters and
                            // parses as a Long. For example, "1234567890123" is kept, while
                            // "12345" or "abc1234567" select nothing.
                            val len = initialValue.length

                            if (len >= 10) {
                                try {
                                    java.lang.Long.parseLong(initialValue)
                                    selectedChoices.add(ZCChoice(initialValue, initialValue))
                                } catch (e: Exception) {
                                }
                            }
                        }

                        field.recordValue = ZCRecordValue(field, selectedChoices)

                    } else {

                        val len = choiceKeys.size

                        for (key2 in 0 until len) {
                            selectedChoices.add(ZCChoice(choiceKeys[key2], selectedChoiceList[key2]))
                        }

                        field.recordValue = ZCRecordValue(field, selectedChoices)
                    }

                    // Multi-choice fields never offer the "other" choice
                    isAllowOtherChoice = false

                } else if (ZCFieldType.isSingleChoiceField(fieldType)) {

                    var choice2: ZCChoice? = null

                    // Lookup, external and integration fields take their initial value as-is
                    // instead of matching a pre-loaded option.
                    if (lookupField || fieldType === ZCFieldType.EXTERNAL_FIELD || fieldType === ZCFieldType.INTEGRATION) {

                        if (choiceKeys.size > 0 && selectedChoiceList.size > 0) {

                            choice2 = ZCChoice(choiceKeys[0], selectedChoiceList[0])

                        } else if ("" != initialValue) {
                            // A lookup initial value counts only if it has 10 or more characters
                            // and is a valid Long. It is then matched by key in choiceList, or
                            // synthesized as (value, value) if unmatched. Shorter or non-numeric
                            // values leave the record without a choice.
                            if (lookupField) {
                                val len = initialValue.length
                                if (len >= 10) {
                                    try {
                                        java.lang.Long.parseLong(initialValue)
                                        for (existingChoice in choiceList) {
                                            if (existingChoice.key == initialValue) {
                                                choice2 = existingChoice
                                                break
                                            }
                                        }
                                        if (choice2 == null) {
                                            choice2 = ZCChoice(initialValue, initialValue)
                                        }
                                    } catch (e: Exception) {
                                        choice2 = null
                                    }
                                } else {
                                    choice2 = null
                                }
                            } else {
                                // External and integration fields use the initial value as both
                                // key and display value, with no length check.
                                choice2 = ZCChoice(initialValue, initialValue)
                            }
                        } else {

                            choice2 = null
                        }

                        field.recordValue = ZCRecordValue(field, choice2)
                    } else {

                        // Plain single-choice fields look up only the first selected value, which
                        // comes from "initial", by key.
                        val value2 = if (selectedChoiceList.size > 0) selectedChoiceList[0] else null

                        if (value2 != null && value2.isNotEmpty()) {

                            for (i in 0 until choiceList.size) {
                                if (choiceList[i].key == value2) {
                                    choice2 = choiceList[i]
                                    break
                                }
                            }

                        } else {

                            choice2 = null
                        }

                        field.recordValue = ZCRecordValue(field, choice2)

                        // An unmatched non-empty value has two outcomes. If "other" is allowed, it
                        // is kept as the other-choice text and the choice is set to the "other"
                        // placeholder. Otherwise, except for USERS fields, it becomes a
                        // synthesized choice that is also appended to choiceList. A USERS field
                        // with an unmatched value keeps a null choice.
                        if (choice2 == null && value2 != null && value2.isNotEmpty()) {

                            if (isAllowOtherChoice) {

                                field.recordValue.setOtherChoiceValue(value2)

                                field.recordValue.setChoiceValue(
                                    ZCChoice(
                                        ZCRecordValue.allowOtherChoiceKey,
                                        ZOHOCreator.resourceString.getString("other_choice")
                                    )
                                )

                            } else if (fieldType !== ZCFieldType.USERS && !value2.isEmpty()) {

                                field.recordValue.setChoiceValue(ZCChoice(value2, value2))

                                choiceList.add(ZCChoice(value2, value2))
                            }
                        }
                    }

                } else {

                    // An image field without a user_input block gets default input settings, with
                    // camera switching and gallery selection enabled.
                    if (fieldType === ZCFieldType.IMAGE && field.getZCUserInput() == null) {

                        val userInput = ZCUserInput(false, false, false)

                        userInput.setIsShowOnLoad(false)
                        userInput.setPreViewDuration(0)
                        userInput.setIsSwitchCamera(true)
                        userInput.setDefaultCamera(0)
                        userInput.setIsImageFromGalleryAllowed(true)
                        userInput.setIsTimerEnabled(false)
                        userInput.setIsPreViewEnabled(false)
                        userInput.setIsPreViewTimerEnabled(false)
                        userInput.setSubmitAfterScan(false)

                        field.setZCUserInput(userInput)
                    }

                    when {

                        // The URL initial value is HTML. The first <a> element supplies href,
                        // title and its own text. For example, <a href="u" title="t">Go</a> gives
                        // ("u", "t", "Go"). No initial value, or no anchor, gives three empty
                        // strings.
                        field.type === ZCFieldType.URL -> {

                            val record: ZCRecordValue

                            var jSoupDoc: Elements? = null

                            if (initialValue.isNotEmpty()) {

                                val document = JSONParser.parseAndGetJsoupDoc(initialValue)

                                jSoupDoc = document.getElementsByTag("a")

                            }

                            var element: Element? = null

                            if (jSoupDoc != null && jSoupDoc.size > 0) {

                                element = jSoupDoc[0]
                            }

                            if (element != null) {

                                record = ZCRecordValue(
                                    field,
                                    element.attr("href"),
                                    element.attr("title"),
                                    element.ownText()
                                )

                            } else {

                                record = ZCRecordValue(field, "", "", "")
                            }

                            field.recordValue =record
                        }

                        // The initial value takes precedence. The "text" attribute is used only
                        // when initial is empty.
                        field.type === ZCFieldType.NOTES -> {

                            if (initialValue.isNotEmpty()) {

                                val value = JSONParser.replaceURLForCreatorImage(
                                    initialValue
                                )

                                field.recordValue = ZCRecordValue(field, value)

                            } else {

                                val value =
                                    JSONParser.replaceURLForCreatorImage(rawValue)

                                field.recordValue = ZCRecordValue(field, value)
                            }

                        }

                        ZCFieldType.isPhotoField(field.type) || field.type === ZCFieldType.SIGNATURE -> {


                            field.recordValue = ZCRecordValue(field, initialValue)

                            // Values not starting with "http" are treated as file ids. Both http
                            // and https links are kept as plain values.
                            if (!initialValue.startsWith("http")) {
                                field.recordValue.setFileValueId(initialValue)
                            }
                        }

                        // Name and address fields ignore the initial value and start with all
                        // parts empty: 4 parts for a name and 8 for an address.
                        field.type === ZCFieldType.NAME -> field.recordValue = ZCRecordValue(
                            field,
                            "",
                            "",
                            "",
                            ""
                        )

                        field.type === ZCFieldType.ADDRESS -> field.recordValue = ZCRecordValue(
                            field,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            ""
                        )

                        field.type === ZCFieldType.PHONE_NUMBER -> {

                            field.recordValue =
                                ZCRecordValue(field, initialValue, "")
                        }

                        field.type === ZCFieldType.AUDIO || field.type === ZCFieldType.VIDEO -> {

                            field.recordValue = ZCRecordValue(field, initialValue)

                            field.recordValue.setDisplayValueForMediaFields(initialValue)

                        }

                        field.type === ZCFieldType.CURRENCY -> {

                            var value = initialValue

                            if (!value.isEmpty()) {

                                // The escaped sequence \&#39; becomes an apostrophe before the
                                // value is normalised by anyFormatToRawData.
                                if (value.contains("\\&#39;")) {

                                    value = value.replace("\\&#39;", "'")
                                }

                                value = ZOHOCreator.anyFormatToRawData(value, 0)
                            }

                            field.recordValue =
                                ZCRecordValue(field, value)

                        }

                        else ->  field.recordValue = ZCRecordValue(
                            field,
                            initialValue
                        )
                    }
                }

                // Only SINGLE_LINE, EMAIL and number fields keep the server's max_char. Every
                // other type is reset to 255.
                if (fieldType !== ZCFieldType.SINGLE_LINE) {

                    if (fieldType == ZCFieldType.EMAIL
                        || ZCFieldType.isNumberField(fieldType)
                    ) {

                    } else {

                        maxLength = 255
                    }
                }

                // The "other" option is appended after selection handling, so it is always the
                // last entry in choiceList. Multi-choice fields have already cleared the flag, so
                // they never get this entry.
                if (isAllowOtherChoice) {

                    choiceList.add(
                        ZCChoice(
                            ZCRecordValue.allowOtherChoiceKey,
                            ZOHOCreator.resourceString.getString("other_choice")
                        )
                    )
                }

                if (ZCFieldType.isMediaField(fieldType)) {
                    field.recordValue.setSize(0f)
                }

                // A dynamic lookup is treated as having a formula trigger, so the field
                // re-evaluates on input the same way.
                if (isDynamicLookup || hasOnUserInputForFormula) {

                    hasOnUserInputForFormula = true
                }

                if (fieldType == ZCFieldType.EXTERNAL_LINK) {
                    isHidden = true
                }

                // A read-only field is marked both disabled and read-only.
                if (isDisabled) {
                    field.setDisabled(true)
                }

                if (field.type === ZCFieldType.SUB_FORM) {

                    if (onAddRowExists || onDeleteRowExists || enableSubFormAutoSave) {

                        field.setAutoSaveEnabled(true)
                    }
                }

                // A field counts as shared-user only when it is both admin-only and hidden.
                val isAdminOnlyAndHidden = isAdminOnly && isHidden

                // Choices are attached to the record value, and marked complete, only when the
                // field has no service type and is either filtered or not a lookup. Otherwise no
                // choices are added here.
                if (filter || !lookupField) {

                    if (("" == serviceType)) {

                        field.recordValue.addChoices(choiceList)

                        field.recordValue.setLastReachedForChoices(true)
                    }
                }

                if (isDynamicLookup || hasOnUserInputForFormula) {

                    hasOnUserInputForFormula = true
                }

                field.setFormComponentId(componentId)

                field.setReadOnlyField(isDisabled)

                field.setIsadminonly(isAdminOnly)

                field.setSharedUser(isAdminOnlyAndHidden)

                field.setHidden(isHidden)

                field.setDefaultRows(defaultRows)

                field.setMaximumRows(maximumRows)

                field.setFilterApplied(filter)

                field.setTempChoices(choiceList)

                field.setModuleType(componentType)

                field.setExternalFieldType(serviceType)

                field.setOnAddRowExists(onAddRowExists)

                field.setOnDeleteRowExists(onDeleteRowExists)

                field.setDescriptiontype(descriptionType)

                field.setDescriptionMessage(description)

                field.setRequired(isMandatory)

                field.setUnique(isUnique)

                field.setHasOnUserInput(hasOnUserInput)

                field.setHasOnUserInputForFormula(hasOnUserInputForFormula)

                field.setMaxChar(maxLength)

                field.setCurrencyType(currencyType)

                field.setNumberFormat(0)

                field.setUrlLinkNameReq(urlLinkNameRequired)

                field.setUrlTitleReq(titleRequired)

                field.setImageType(imageType)

                field.recordValue.setAllowotherchoice(isAllowOtherChoice)

                field.setMediaQuality(mediaQuality)

                field.setDuration(duration)

                field.setDimension(imageDimension)

                field.setShowInSeparateScreen(isShowInSeparateScreen)

                field.setAnnotate(isAnnotate)

                field.setIsPresetImage(presetImage)

                field.setPresetImageName(presetImageName)

                field.setMaxDecimalCharLength(maxDecimalCharLength)

                field.setLastMetaModifiedTime(-1)

                field.setSelectchoices(selectChoices)

                field.setAnnotationType(3)

                field.setPrefix(prefix)

                field.setSuffix(suffix)

                field.setFirstName(firstName)

                field.setLastName(lastName)

                field.setPrefixDisplayName(prefixDisplayName)

                field.setSuffixDisplayName(suffixDisplayName)

                field.setFirstNameDisplayName(firstNameDisplayName)

                field.setLastNameDisplayName(lastNameDisplayName)

                field.setPrefixLabelName(prefixLabelName)

                field.setSuffixLabelName(suffixLabelName)

                field.setFirstNameLabelName(firstNameLabelName)

                field.setLastNameLabelName(lastNameLabelName)

                field.setPrefixValues(prefixChoices)

                field.setCaptureGeoCoordinates(captureGeoCoordinates)

                field.setAdjustLocation(adjustLocation)

                field.setAddressLine1(addressLine1)

                field.setAddressLine2(addressLine2)

                field.setDistrictCity(districtCity)

                field.setStateProvince(stateProvince)

                field.setPostalCode(postalCode)

                field.setCountry(country)

                field.setAddressLine1DisplayName(addressLine1DisplayName)

                field.setAddressLine2DisplayName(addressLine2DisplayName)

                field.setDistrictCityDisplayName(districtCityDisplayName)

                field.setStateProvinceDisplayName(stateProvinceDisplayName)

                field.setPostalCodeDisplayName(postalCodeDisplayName)

                field.setCountryDisplayName(countryDisplayName)

                field.setLatitudeDisplayName(latitudeDisplayName)

                field.setLongitudeDisplayName(longitudeDisplayName)

                field.setAddressLine1LabelName(addressLine1LabelName)

                field.setAddressLine2LabelName(addressLine2LabelName)

                field.setDistrictCityLabelName(districtCityLabelName)

                field.setStateProvinceLabelName(stateProvinceLabelName)

                field.setPostalCodeLabelName(postalCodeLabelName)

                field.setCountryLabelName(countryLabelName)

                field.setLatitudeLabelName(latitudeLabelName)

                field.setLongitudeLabelName(longitudeLabelName)

                field.setAllowedCountries(allowedCountries)

                field.setDefaultCountry(defaultCountry)

                field.setAllowedDays(allowedDays)

                field.setAllowedHoursStart(minHour)

                field.setAllowedHoursEnd(maxHour)

                field.setCombinedFieldsForIntegration(combinedFieldsForIntegration)

                // Integration fields are always lookups. Their choices are marked incomplete,
                // overriding the completion flag that may have been set above.
                if (field.type === ZCFieldType.INTEGRATION) {

                    field.setLookup(true)

                    field.recordValue.setLastReachedForChoices(false)

                } else {

                    field.setLookup(lookupField)
                }

                if (field.type === ZCFieldType.SECTION) {

                    field.setSectionEnabled(sectionEnabled)

                    field.setSectionFields(sectionFields)

                }

                // A NUMBER field's limit grows to fit a long initial value. For example, a
                // 12-digit initial raises maxChar to 12. Values of 10 characters or fewer leave it
                // unchanged.
                if (field.type === ZCFieldType.NUMBER) {

                    if (initialValue.length > 10) {

                        field.setMaxChar(initialValue.length)
                    }

                }

                // A referenced form is linked only when both ref_form and ref_application are
                // present. New entries are enabled only when allowed and the field is not a
                // subform.
                if (refFormName != null && refApplicationName != null) {

                    val refComponent = ZCComponent(
                        appOwner,
                        refApplicationName,
                        ZCComponentType.FORM,
                        "",
                        refFormName,
                        -1
                    )

                    field.setRefFormComponent(refComponent)

                    if (fieldType !== ZCFieldType.SUB_FORM) {

                        if (newEntriesAllowed) {
                            field.setNewEntriesAllowed(newEntriesAllowed)
                        }
                    }
                }

                // The subform's form is built from the referenced names and the field's display
                // name. Its fields are the nested fields parsed above.
                if (hasSubFormEntries) {

                    field.setDefaultSubFormEntry(defaultSubFormEntry)

                    val subForm = ZCForm(
                        appOwner, refApplicationName, fieldDisplayName,
                        refFormName, -1, false, false, "",
                        "", false, "", "", false, "", false
                    )

                    subForm.addFields(subFields)

                    field.setSubForm(subForm)

                }
            } catch (e: JSONException) {
                return field
            }
            return field
        }
    }
}
