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
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Element

/**
 * Builds ZCField objects from field metadata JSON.
 */
class JSONParserNew {
    companion object {

        /**
         * Returns null when a key is present with the wrong JSON type, or when a subform child is
         * itself a subform or of unknown type. A bad choices or user_input block returns the field
         * built so far instead.
         */
        internal fun parseField(
            fieldObject: JSONObject,
            applinkName: String,
            linkName: String?,
            appOwner: String,
            isSubform: Boolean,
            formName: String?,
            isSharedComponent: Boolean
        ): ZCField? {
            var currentField: ZCField
            val allowedCountries = ArrayList<String>()
            var fieldType: ZCFieldType = ZCFieldType.SINGLE_LINE
            val subFormFields = ArrayList<ZCField>()
            var formSubFormRecord: ZCRecord? = null
            var optionsArray = ArrayList<ZCChoice>()
            var defaultArray: ArrayList<String> = ArrayList<String>()
            val valueLabels = ArrayList<String>()
            val sectionFields = ArrayList<String>()
            // Defaults to every day of the week allowed. It is replaced only by a non-empty
            // work_week.
            var selectedArray = intArrayOf(1, 1, 1, 1, 1, 1, 1)
            val combinedFields = ArrayList<CombinedFieldForIntegration>()

            val adminOnly = fieldObject.optBoolean("is_admin_only")
            val isReadonly = fieldObject.optBoolean("read_only")
            val decimalLength = fieldObject.optInt("decimal_length")
            var isHidden = fieldObject.optBoolean("is_hidden")
            val imageDimension = fieldObject.optInt("image_dimension", 1)
            val fieldLabelName = fieldObject.optString("label_name")
            val displayName = fieldObject.optString("display_name")
            val moduleType = fieldObject.optString("module_type")
            // An empty service type is what allows options to be attached to the record value
            // further down.
            val serviceType = fieldObject.optString("service_type", "")
            val componentId = fieldObject.optLong("form_component_id", 1)
            // 255 is the default limit. Fields other than single line, email and number are reset
            // to 255 below.
            var maximumChars = fieldObject.optInt("max_char", 255)
            val text = fieldObject.optString("text")
            var formRefApp: String? = null
            var formRefForm: String? = null
            // With a null fallback these stay null when the key is absent. The reference component
            // and subform form below are built only when both are present.
            formRefForm = fieldObject.optString("ref_form", null)
            formRefApp = fieldObject.optString("ref_application", null)
            val isMandatory = fieldObject.optBoolean("mandatory")
            var allowOtherChoice = fieldObject.optBoolean("allow_other_choice")

            // Image input types 4 and 6 are folded into 2, and anything unrecognised becomes 3.
            // Type 3 is also the value when the key is absent.
            var imageType = 3
            if (fieldObject.has("image_input_type")) {
                try {
                    imageType = fieldObject.getInt("image_input_type")
                    when (imageType) {
                        1 -> imageType = 1

                        2 -> imageType = 2

                        3 -> imageType = 3

                        6, 4 -> imageType = 2

                        else -> imageType = 3
                    }
                } catch (e: JSONException) {
                    return null
                }
            }

            val presetImageName: String
            val isAnnotate = fieldObject.optBoolean("annotate")
            val isPreset = false
            presetImageName = ""
            val allowNewEntries = fieldObject.optBoolean("allow_new_entries")
            val allowNewEntriesText =
                fieldObject.optString("allow_new_entries_text")
            val annotationType = 3
            if (fieldObject.has("type")) {
                try {
                    fieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                } catch (e: JSONException) {
                    return null
                }

            }
            // field_select_type only refines a USERS field, so "type" must be parsed before it.
            if (fieldObject.has("field_select_type")) {
                try {
                    val fieldSelectType = fieldObject.getInt("field_select_type")
                    if (fieldType == ZCFieldType.USERS) {
                        fieldType = ZCFieldType.getFieldTypeForUsersField(fieldSelectType)
                    }
                } catch (e: JSONException) {

                    return null
                }

            }

            val isLookupField = fieldObject.optBoolean("is_lookup_field")
            val filterApplied = fieldObject.optBoolean("filter")
            val isUnique = fieldObject.optBoolean("unique")
            val urlTitle = fieldObject.optBoolean("title_required")


            val urlLinkName: Boolean
            val currencyDisplay: String
            var prefix = false
            var suffix = false
            var firstName = false
            var lastName = false
            var prefixDisplayName = ""
            var suffixDisplayName = ""
            var firstNameDisplayName = ""
            var lastNameDisplayName = ""
            var prefixLabelName = ""
            var suffixLabelName = ""
            var firstNameLabelName = ""
            var lastNameLabelName = ""
            val duration: Int
            var addressLine1 = false
            var addressLine2 = false
            var district_city = false
            var state_province = false
            var postal_code = false
            var country = false
            var addressLine1DisplayName = ""
            var addressLine2DisplayName = ""
            var districtCityDisplayName = ""
            var stateProvinceDisplayName = ""
            var postalCodeDisplayName = ""
            var countryDisplayName = ""
            var latitudeDisplayName = ""
            var longitudeDisplayName = ""
            var addressLine1LabelName = ""
            var addressLine2LabelName = ""
            var districtCityLabelName = ""
            var stateProvinceLabelName = ""
            var postalCodeLabelName = ""
            var countryLabelName = ""
            var latitudeLabelName = ""
            var longitudeLabelName = ""
            val descriptionType: Int

            // Falls back to "USD" when no currency is given.
            currencyDisplay = if (fieldObject.has("currency_display")) {
                try {
                    fieldObject.getString("currency_display")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                "USD"
            }

            urlLinkName = if (fieldObject.has("link_name_required")) {
                try {
                    fieldObject.getBoolean("link_name_required")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            val hasOnChange = if (fieldObject.has("on_change_exists")) {
                try {
                    fieldObject.getBoolean("on_change_exists")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            var isFormulaExists = if (fieldObject.has("is_formula_exists")) {
                try {
                    fieldObject.getBoolean("is_formula_exists")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            val isDynamicLookup = if (fieldObject.has("is_dynamic_lookup")) {
                try {
                    fieldObject.getBoolean("is_dynamic_lookup")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            val descriptionMsg = if (fieldObject.has("description")) {
                try {
                    fieldObject.getString("description")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                ""
            }

            descriptionType = if (fieldObject.has("description_type")) {
                try {
                    fieldObject.getInt("description_type")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                0
            }

            val defaultRows = if (fieldObject.has("default_rows")) {
                try {
                    fieldObject.getInt("default_rows")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                0
            }

            var maximumRows = if (fieldObject.has("maximum_rows")) {
                try {
                    fieldObject.getInt("maximum_rows")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                0
            }
            // A negative maximum_rows is treated as 1000 rows. An absent key stays 0.
            if (maximumRows < 0) {
                maximumRows = 1000
            }

            val onAddRowExists = if (fieldObject.has("on_add_row_exists")) {
                try {
                    fieldObject.getBoolean("on_add_row_exists")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            val onDeleteRowExists = if (fieldObject.has("on_delete_row_exists")) {
                try {
                    fieldObject.getBoolean("on_delete_row_exists")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            // The initial value feeds both valueToSet and defaultArray. When the key is absent,
            // valueToSet is "" and defaultArray stays empty, which the choice branches below
            // check.
            var valueToSet: String? = if (fieldObject.has("initial")) {
                try {
                    val `val` = fieldObject.getString("initial")
                    defaultArray.add(`val`)
                    `val`
                } catch (e: JSONException) {
                    return null
                }

            } else {
                ""
            }

            duration = if (fieldObject.has("duration")) {
                try {
                    fieldObject.getInt("duration")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                0
            }

            var defaultCountry = if (fieldObject.has("default_country")) {
                try {
                    fieldObject.getString("default_country")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                ""
            }

            if (fieldObject.has("allowed_countries")) {
                try {
                    val allowedCountriesVal = fieldObject.getString("allowed_countries")
                    if (!allowedCountriesVal.isEmpty()) {
                        // dropLastWhile removes only trailing empty pieces. For example, "IN,US,"
                        // gives [IN, US], while an empty piece in the middle is kept.
                        allowedCountries.addAll(allowedCountriesVal.split(",").dropLastWhile { it.isEmpty() })
                    }
                } catch (e: JSONException) {
                    return null
                }

            }

            if (fieldObject.has("work_week")) {
                try {
                    val selectedDays = fieldObject.getString("work_week")
                    if (!selectedDays.isEmpty()) {
                        // work_week is a list of day indices into a seven-slot array. For example,
                        // "1,2,3" gives [0,1,1,1,0,0,0]. An empty string keeps the all-days
                        // default.
                        val selectedDaysArray = IntArray(7)
                        selectedArray = selectedDaysArray
                        val selectedDaysStringArray =
                            selectedDays.split(",").dropLastWhile { it.isEmpty() }
                        for (selectedDayString in selectedDaysStringArray) {
                            selectedDaysArray[Integer.parseInt(selectedDayString)] = 1
                        }
                    }
                } catch (e: JSONException) {
                    return null
                }

            }

            // Working hours default to 00:00–23:00 when the keys are absent.
            var minimumHours = if (fieldObject.has("work_hour_start")) {
                try {
                    fieldObject.getString("work_hour_start")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                "00:00"
            }

            var maximumHours = if (fieldObject.has("work_hour_end")) {
                try {
                    fieldObject.getString("work_hour_end")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                "23:00"
            }

            val sectionEnabled = if (fieldObject.has("is_enabled")) {
                try {
                    fieldObject.getBoolean("is_enabled")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            if (fieldObject.has("section_fields")) {
                try {
                    val sectionFieldsObject = fieldObject.getJSONArray("section_fields")
                    for (i in 0 until sectionFieldsObject.length()) {
                        sectionFields.add(sectionFieldsObject.getString(i))
                    }
                } catch (e: JSONException) {
                    return null
                }

            }

            // Values carry over to the next display field when a key is missing
            var displayName1: String? = null
            var labelName1: String? = null
            var criteriaOperator: String? = null
            if (fieldObject.has("display_fields")) {
                try {
                    val displayArray = fieldObject.getJSONArray("display_fields")
                    for (i in 0 until displayArray.length()) {
                        val eachDsplayFieldObject = displayArray.getJSONObject(i)
                        if (eachDsplayFieldObject.has("labelName")) {
                            labelName1 = eachDsplayFieldObject.getString("labelName")
                        }
                        if (eachDsplayFieldObject.has("displayName")) {
                            displayName1 = eachDsplayFieldObject.getString("displayName")
                        }
                        if (eachDsplayFieldObject.has("criteriaOperator")) {
                            criteriaOperator = eachDsplayFieldObject.getString("criteriaOperator")
                        }
                        // One entry is added per display field, even when it has none of the three
                        // keys.
                        val combinedFieldForIntegration = CombinedFieldForIntegration(labelName1, displayName1, criteriaOperator)
                        combinedFields.add(combinedFieldForIntegration)
                    }
                } catch (e: JSONException) {
                    return null
                }

            }
            val prefixChoiceValues: ArrayList<ZCChoice>
            prefixChoiceValues = ArrayList()
            // Each subfield object is classified by the first key found, in this order. Only the
            // prefix entry carries choices. Latitude and longitude contribute names only, with no
            // on/off flag.
            if (fieldObject.has("subfields")) {
                try {
                    val subFieldsObject = fieldObject.getJSONArray("subfields")
                    for (i in 0 until subFieldsObject.length()) {
                        val jsonObjectSubField = subFieldsObject.getJSONObject(i)
                        if (jsonObjectSubField.has("prefix")) {
                            prefix = jsonObjectSubField.getBoolean("prefix")
                            if (jsonObjectSubField.has("display_name")) {
                                prefixDisplayName = jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                prefixLabelName = jsonObjectSubField.getString("label_name")
                            }
                            if (jsonObjectSubField.has("choices")) {
                                val choicesValue = jsonObjectSubField.getJSONArray("choices")
                                for (j in 0 until choicesValue.length()) {
                                    val choiceObject = choicesValue.getJSONObject(j)
                                    var valueStr: String? = null
                                    var keyStr: String? = null
                                    if (choiceObject.has("value")) {
                                        valueStr = choiceObject.getString("value")
                                    }
                                    if (choiceObject.has("key")) {
                                        keyStr = choiceObject.getString("key")
                                    }
                                    prefixChoiceValues.add(ZCChoice(keyStr, valueStr))
                                }
                            }

                        } else if (jsonObjectSubField.has("suffix")) {
                            suffix = jsonObjectSubField.getBoolean("suffix")
                            if (jsonObjectSubField.has("display_name")) {
                                suffixDisplayName = jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                suffixLabelName = jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("first_name")) {
                            firstName = jsonObjectSubField.getBoolean("first_name")
                            if (jsonObjectSubField.has("display_name")) {
                                firstNameDisplayName = jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                firstNameLabelName = jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("last_name")) {
                            lastName = jsonObjectSubField.getBoolean("last_name")
                            if (jsonObjectSubField.has("display_name")) {
                                lastNameDisplayName = jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                lastNameLabelName = jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("address_line_1")) {
                            addressLine1 = jsonObjectSubField.getBoolean("address_line_1")
                            if (jsonObjectSubField.has("display_name")) {
                                addressLine1DisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                addressLine1LabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("address_line_2")) {
                            addressLine2 = jsonObjectSubField.getBoolean("address_line_2")
                            if (jsonObjectSubField.has("display_name")) {
                                addressLine2DisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                addressLine2LabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("district_city")) {
                            district_city = jsonObjectSubField.getBoolean("district_city")
                            if (jsonObjectSubField.has("display_name")) {
                                districtCityDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                districtCityLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("state_province")) {
                            state_province = jsonObjectSubField.getBoolean("state_province")
                            if (jsonObjectSubField.has("display_name")) {
                                stateProvinceDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                stateProvinceLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("postal_code")) {
                            postal_code = jsonObjectSubField.getBoolean("postal_code")
                            if (jsonObjectSubField.has("display_name")) {
                                postalCodeDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                postalCodeLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("country")) {
                            country = jsonObjectSubField.getBoolean("country")
                            if (jsonObjectSubField.has("display_name")) {
                                countryDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                countryLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("latitude")) {
                            if (jsonObjectSubField.has("display_name")) {
                                latitudeDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                latitudeLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        } else if (jsonObjectSubField.has("longitude")) {
                            if (jsonObjectSubField.has("display_name")) {
                                longitudeDisplayName =
                                    jsonObjectSubField.getString("display_name")
                            }
                            if (jsonObjectSubField.has("label_name")) {
                                longitudeLabelName =
                                    jsonObjectSubField.getString("label_name")
                            }
                        }
                    }
                } catch (e: JSONException) {
                    return null
                }
            }


            //subform
            var isSubFormRecordPresent = false
            var isSubFieldsOnUserInputPresent = false
            if (fieldObject.has("subform_fields")) {
                try {
                    val subFormArray = fieldObject.getJSONArray("subform_fields")
                    val subFormFieldValues = ArrayList<ZCRecordValue>()
                    formSubFormRecord = ZCRecord(subFormFieldValues)
                    for (i in 0 until subFormArray.length()) {
                        val subFormFieldObject = subFormArray.getJSONObject(i)
                        // Recursion for the child fields. Each child is parsed with isSubform =
                        // true, and the parent's ref_form is passed as its formName. A child that
                        // returns null is skipped, not fatal to the parent.
                        val subFormField = parseField(
                            subFormFieldObject,
                            applinkName,
                            linkName,
                            appOwner,
                            true,
                            formRefForm,
                            isSharedComponent
                        )
                        if (subFormField != null) {
                            subFormField.setSubformField(true)
                            // Any child with on-user-input or formula handling switches the parent
                            // subform to auto-save.
                            if (subFormField.isHasOnUserInput || subFormField.isHasOnUserInputForFormula) {
                                isSubFieldsOnUserInputPresent = true
                            }
                            subFormFields.add(subFormField)
                            subFormFieldValues.add(subFormField.recordValue.newRecordValue)
                        }
                    }
                    // Reached only when every child object was read without a JSONException. It
                    // gates attaching the default record and the child form.
                    isSubFormRecordPresent = true
                } catch (e: JSONException) {
                    return null
                }

            }

            // Rules for fields inside a subform: notes are hidden, nested subforms and unknown
            // types are rejected with null, and an empty decision checkbox defaults to "false".
            if (isSubform) {

                if (fieldType == ZCFieldType.NOTES) {
                    isHidden = true
                }

                if (fieldType == ZCFieldType.SUB_FORM || fieldType == ZCFieldType.UNKNOWN) {
                    return null

                }
                if (fieldType == ZCFieldType.DECISION_CHECK_BOX) {
                    if (valueToSet == "") {
                        valueToSet = "false"
                    }
                }

            }

            if (serviceType === "ZOHOCRM") {
                fieldType = ZCFieldType.EXTERNAL_FIELD
            }

            // The field is created only after its type is final, because the subform and
            // service-type adjustments above change fieldType.
            currentField = ZCField(fieldLabelName, fieldType, displayName)

            // Any JSONException in this block returns the field without a record value or any of
            // the settings applied further down. Code after this block relies on neither having
            // happened yet.
            try {
                if (fieldObject.has("choices")) {
                    val choicesArray = fieldObject.getJSONArray("choices")
                    optionsArray = parseLookUpChoices(choicesArray, currentField)
                }
                if (fieldObject.has("user_input")) {
                    val activateUserInputObject = fieldObject.getJSONObject("user_input")
                    val disableType = if (activateUserInputObject.has("disable_manual")) {
                        activateUserInputObject.getBoolean("disable_manual")
                    } else {
                        false
                    }
                    val isQrCode = if (activateUserInputObject.has("is_qr_code")) {
                        activateUserInputObject.getBoolean("is_qr_code")
                    } else {
                        false
                    }
                    val isBarCode = if (activateUserInputObject.has("is_bar_code")) {
                        activateUserInputObject.getBoolean("is_bar_code")
                    } else {
                        false
                    }
                    val userInput: ZCUserInput
                    userInput = ZCUserInput(disableType, isBarCode, isQrCode)
                    val isCameraProperties = activateUserInputObject.has("camera_properties")
                    var showOnLoad = false
                    var previewDuration = 0
                    var isSwitchCamera = false
                    var defaultCamera = 0
                    var isImageFromGalleryAllowed = false
                    var isTimerEnabled = false
                    var isPreViewEnabled = false
                    var isPreViewTimerEnabled = false
                    var submitAfterScan = false

                    if (isCameraProperties) {
                        val camera_properties = activateUserInputObject.getJSONObject("camera_properties")
                        showOnLoad = if (camera_properties.has("show_on_load")) {
                            camera_properties.getBoolean("show_on_load")
                        } else {
                            false
                        }
                        previewDuration = if (camera_properties.has("preview_duration")) {
                            camera_properties.getInt("preview_duration")
                        } else {
                            0
                        }
                        isSwitchCamera = if (camera_properties.has("switch_camera")) {
                            camera_properties.getBoolean("switch_camera")
                        } else {
                            false
                        }
                        // 2 selects the front camera, anything else the back camera
                        if (camera_properties.has("default_camera")) {
                            defaultCamera = if (camera_properties.getInt("default_camera") == 2) 1 else 0
                        }
                        isImageFromGalleryAllowed = if (camera_properties.has("show_gallery")) {
                            camera_properties.getBoolean("show_gallery")
                        } else {
                            false
                        }
                        isTimerEnabled = if (camera_properties.has("timer")) {
                            camera_properties.getBoolean("timer")
                        } else {
                            false
                        }
                        isPreViewEnabled = if (camera_properties.has("is_preview")) {
                            camera_properties.getBoolean("is_preview")
                        } else {
                            false
                        }
                        if (camera_properties.has("preview_timer")) {
                            isPreViewTimerEnabled = camera_properties.getBoolean("preview_timer")
                            if (isPreViewTimerEnabled && camera_properties.has("preview_duration")) {
                                previewDuration = camera_properties.getInt("preview_duration")
                            }

                        }
                        submitAfterScan = if (camera_properties.has("submit_after_scan")) {
                            camera_properties.getBoolean("submit_after_scan")
                        } else {
                            false
                        }
                    }

                    userInput.setIsShowOnLoad(showOnLoad)
                    userInput.setPreViewDuration(previewDuration)
                    userInput.setIsSwitchCamera(isSwitchCamera)
                    userInput.setDefaultCamera(defaultCamera)
                    userInput.setIsImageFromGalleryAllowed(isImageFromGalleryAllowed)
                    userInput.setIsTimerEnabled(isTimerEnabled)
                    userInput.setIsPreViewEnabled(isPreViewEnabled)
                    userInput.setIsPreViewTimerEnabled(isPreViewTimerEnabled)
                    userInput.setSubmitAfterScan(submitAfterScan)
                    currentField.setZCUserInput(userInput)
                }

            } catch (e: JSONException) {
                return currentField
            }

            // A non-lookup multi-choice default may arrive as one comma-joined string, for example
            // "a,b". It is split into ["a", "b"]. Each part matches an option by key. Unmatched
            // non-empty parts are added as options so they still show as selected.
            if (ZCFieldType.isMultiChoiceField(fieldType)) {
                val defaultChoicesArray1 = ArrayList<ZCChoice>()
                if (!isLookupField && fieldType != ZCFieldType.USERS_MULTISELECT) {
                    if (defaultArray.size == 1) {
                        val defaultval = defaultArray[0]
                        if (defaultval.contains(",")) {
                            defaultArray = ArrayList<String>()
                            defaultArray.addAll(defaultval.split(",").dropLastWhile { it.isEmpty() })
                        }
                    }
                    for (i in defaultArray.indices) {
                        val `val` = defaultArray[i]
                        var zcChoiceByKey: ZCChoice? = null
                        for (zcChoice in optionsArray) {
                            if (zcChoice.key == `val`) {
                                zcChoiceByKey = zcChoice
                                break
                            }
                        }

                        if (zcChoiceByKey != null) {
                            defaultChoicesArray1.add(zcChoiceByKey)
                        } else {
                            if (`val`.isNotEmpty()) {
                                defaultChoicesArray1.add(ZCChoice(`val`, `val`))
                                optionsArray.add(ZCChoice(`val`, `val`))
                            }
                        }
                    }
                    currentField.recordValue = ZCRecordValue(currentField, defaultChoicesArray1)
                } else if (!valueToSet!!.isEmpty()) {
                    if (valueToSet.contains(",")) {
                        val valArray = valueToSet.split(",").dropLastWhile { it.isEmpty() }
                        for (i in valArray.indices) {
                            val choice = valArray[i]
                            var zcChoiceByKey: ZCChoice? = null
                            for (`val` in optionsArray) {
                                if (`val`.key == choice) {
                                    zcChoiceByKey = `val`
                                    break
                                }
                            }
                            if (zcChoiceByKey != null) {
                                defaultChoicesArray1.add(zcChoiceByKey)
                            } else {
                                defaultChoicesArray1.add(ZCChoice(choice, choice))
                            }
                        }
                    } else {
                        if (!isLookupField && fieldType != ZCFieldType.USERS_MULTISELECT) {
                            defaultChoicesArray1.add(ZCChoice(valueToSet, valueToSet))
                        } else {
                            if (valueToSet.length >= 10) {
                                try {
                                    java.lang.Long.parseLong(valueToSet)
                                    defaultChoicesArray1.add(ZCChoice(valueToSet, valueToSet))
                                } catch (e: Exception) {
                                    // Do Nothing
                                }

                            }
                        }
                    }
                    currentField.recordValue = ZCRecordValue(currentField, defaultChoicesArray1)
                } else {
                    for (i in valueLabels.indices) {
                        defaultChoicesArray1.add(ZCChoice(valueLabels[i], defaultArray[i]))
                    }
                    currentField.recordValue = ZCRecordValue(currentField, defaultChoicesArray1)
                }
                // Multi choice fields never offer the "other" choice
                allowOtherChoice = false
            } else {
                if (ZCFieldType.isSingleChoiceField(fieldType)) {
                    // Plain single-choice fields match the first default against option keys. An
                    // unmatched non-empty default becomes the "other" text when other choices are
                    // allowed. Otherwise it is added as its own option, except for users fields.
                    if (!isLookupField && fieldType != ZCFieldType.EXTERNAL_FIELD && fieldType != ZCFieldType.INTEGRATION) {
                        val choiceName = if (defaultArray.size > 0) {
                            defaultArray[0]
                        } else {
                            null
                        }
                        var lookupChoiceValue: ZCChoice? = null
                        if (choiceName != null && choiceName.isNotEmpty()) {
                            for (lookupChoice in optionsArray) {
                                if (lookupChoice.key == choiceName) {
                                    lookupChoiceValue = lookupChoice
                                    break
                                }
                            }
                        }
                        currentField.recordValue = ZCRecordValue(currentField, lookupChoiceValue)


                        if (lookupChoiceValue == null && choiceName != null && !choiceName.isEmpty()) {
                            if (allowOtherChoice) {
                                currentField.recordValue.otherChoiceValue = choiceName
                                currentField.recordValue.choiceValue = ZCChoice(
                                    ZCRecordValue.allowOtherChoiceKey,
                                    ZOHOCreator.resourceString.getString("other_choice")
                                )
                            } else {
                                if (fieldType != ZCFieldType.USERS) {
                                    if (choiceName.length > 0) {
                                        currentField.recordValue.choiceValue = ZCChoice(choiceName, choiceName)
                                        optionsArray.add(ZCChoice(choiceName, choiceName))
                                    }
                                }
                            }
                        }

                    } else {
                        // Lookup, external and integration fields take the default as a raw key =
                        // label choice when it is not a lookup. For a lookup it must be a numeric
                        // id of 10 or more characters.
                        var lookupChoiceValue: ZCChoice? = null
                        if (valueLabels.size > 0 && defaultArray.size > 0) {
                            lookupChoiceValue = ZCChoice(valueLabels[0], defaultArray[0])
                        } else if (!valueToSet!!.isEmpty()) {
                            if (!isLookupField) {
                                lookupChoiceValue = ZCChoice(valueToSet, valueToSet)
                            } else if (valueToSet.length >= 10) {
                                // Only numeric record ids are taken as lookup values
                                try {
                                    java.lang.Long.parseLong(valueToSet)
                                    for (lookupChoice in optionsArray) {
                                        if (lookupChoice.key == valueToSet) {
                                            lookupChoiceValue = lookupChoice
                                            break
                                        }
                                    }
                                    if (lookupChoiceValue == null) {
                                        lookupChoiceValue = ZCChoice(valueToSet, valueToSet)
                                    }
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }
                        }
                        currentField.recordValue = ZCRecordValue(currentField, lookupChoiceValue)

                    }
                } else {

                    if (fieldType == ZCFieldType.IMAGE) {
                        // Image fields without a user_input block get defaults: gallery and camera
                        // switching allowed, back camera, and no timer or preview.
                        if (currentField.getZCUserInput() == null) {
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
                            currentField.setZCUserInput(userInput)
                        }
                    }

                    if (currentField.type == ZCFieldType.URL) {
                        var anchorTag: Element? = null
                        if (!valueToSet!!.isEmpty()) {
                            // A URL default is HTML. href, title and own text are taken from the
                            // first anchor. With no anchor, all three parts are empty.
                            val anchors = JSONParser.parseAndGetJsoupDoc(valueToSet).getElementsByTag("a")
                            if (anchors != null && anchors.size > 0) {
                                anchorTag = anchors[0]
                            }
                        }
                        if (anchorTag != null) {
                            val recordValue = ZCRecordValue(
                                currentField, anchorTag.attr("href"),
                                anchorTag.attr("title"),
                                anchorTag.ownText()
                            )
                            currentField.recordValue = recordValue
                        } else {
                            val recordValue = ZCRecordValue(currentField, "", "", "")
                            currentField.recordValue = recordValue
                        }
                    } else if (currentField.type == ZCFieldType.NOTES) {
                        if (!valueToSet!!.isEmpty()) {
                            currentField.recordValue = ZCRecordValue(
                                currentField,
                                JSONParser.replaceURLForCreatorImage(valueToSet)
                            )
                        } else {
                            currentField.recordValue = ZCRecordValue(
                                currentField,
                                JSONParser.replaceURLForCreatorImage(text)
                            )
                        }
                    } else if (ZCFieldType.isPhotoField(currentField.type) || currentField.type == ZCFieldType.SIGNATURE) {
                        val recordValue = ZCRecordValue(currentField, valueToSet)
                        // A photo or signature value that is not an http URL is kept as a file id.
                        if (!valueToSet!!.startsWith("http")) {
                            recordValue.fileValueId = valueToSet
                        }
                        currentField.recordValue = recordValue
                    } else if (currentField.type == ZCFieldType.NAME) {
                        currentField.recordValue = ZCRecordValue(currentField, "", "", "", "")
                    } else if (currentField.type == ZCFieldType.ADDRESS) {
                        currentField.recordValue = ZCRecordValue(currentField, "", "", "", "", "", "", "", "")
                    } else if (currentField.type == ZCFieldType.PHONE_NUMBER) {
                        currentField.recordValue = ZCRecordValue(currentField, valueToSet, "")
                    } else if (currentField.type == ZCFieldType.AUDIO || currentField.type == ZCFieldType.VIDEO) {
                        val recordValue = ZCRecordValue(currentField, valueToSet)
                        recordValue.setDisplayValueForMediaFields(valueToSet)
                        currentField.recordValue = recordValue
                    } else if (currentField.type == ZCFieldType.CURRENCY) {
                        if (!valueToSet!!.isEmpty()) {
                            // An escaped apostrophe is turned back into ' before the value is
                            // converted to raw number form.
                            if (valueToSet.contains("\\&#39;")) {
                                valueToSet = valueToSet.replace("\\&#39;", "'")
                            }
                            valueToSet = ZOHOCreator.anyFormatToRawData(valueToSet, 0)
                        }
                        currentField.recordValue = ZCRecordValue(currentField, valueToSet)
                    } else {
                        currentField.recordValue = ZCRecordValue(currentField, valueToSet)

                    }
                }
            }

            // Only single line, email and number fields keep their own character limit
            if (fieldType != ZCFieldType.SINGLE_LINE) {
                if (fieldType != ZCFieldType.EMAIL && !ZCFieldType.isNumberField(fieldType)) {
                    maximumChars = 255
                }
            }

            // Appended after the defaults are resolved, so the "other" entry always comes last in
            // the option list.
            if (allowOtherChoice) {
                optionsArray.add(
                    ZCChoice(
                        ZCRecordValue.allowOtherChoiceKey,
                        ZOHOCreator.resourceString.getString("other_choice")
                    )
                )

            }
            // Media fields start with a size of zero.
            if (ZCFieldType.isMediaField(fieldType)) {
                currentField.recordValue.setSize(0.0f)
            }

            if (isDynamicLookup || isFormulaExists) {
                isFormulaExists = true
            }

            if (fieldType == ZCFieldType.EXTERNAL_LINK) {
                isHidden = true
            }

            if (isReadonly) {
                currentField.isDisabled = isReadonly
            }
            // Subforms with add-row or delete-row handlers, or with reactive child fields, save
            // automatically.
            if (currentField.type == ZCFieldType.SUB_FORM && (onAddRowExists || onDeleteRowExists || isSubFieldsOnUserInputPresent)) {
                currentField.setAutoSaveEnabled(true)
            }

            // Must come after every place that sets isHidden: notes inside a subform and external
            // link fields are forced hidden above.
            val sharedUser = adminOnly && isHidden

            // Options are stored on the record value only for non-lookup or filtered fields
            // without a service type. Integration fields later reset the last-reached flag to
            // false.
            if (filterApplied || !isLookupField) {
                if (serviceType == "") {
                    currentField.recordValue.addChoices(optionsArray)
                    currentField.recordValue.setLastReachedForChoices(true)
                }
            }

            if (isDynamicLookup || isFormulaExists) {
                isFormulaExists = true
            }

            currentField.setFormComponentId(componentId)
            currentField.setReadOnlyField(isReadonly)
            currentField.setIsadminonly(adminOnly)
            currentField.setSharedUser(sharedUser)
            currentField.setHidden(isHidden)
            currentField.setDefaultRows(defaultRows)
            currentField.setMaximumRows(maximumRows)
            currentField.setFilterApplied(filterApplied)
            currentField.setTempChoices(optionsArray)
            currentField.setModuleType(moduleType)
            currentField.setExternalFieldType(serviceType)
            currentField.setOnAddRowExists(onAddRowExists)
            currentField.setOnDeleteRowExists(onDeleteRowExists)
            currentField.setDescriptiontype(descriptionType)
            currentField.setDescriptionMessage(descriptionMsg)
            currentField.setRequired(isMandatory)
            currentField.setUnique(isUnique)
            currentField.setHasOnUserInput(hasOnChange)
            currentField.setHasOnUserInputForFormula(isFormulaExists)
            currentField.setMaxChar(maximumChars)
            currentField.setCurrencyType(currencyDisplay)
            currentField.setNumberFormat(0)
            currentField.setUrlLinkNameReq(urlLinkName)
            currentField.setUrlTitleReq(urlTitle)
            currentField.setImageType(imageType)
            currentField.recordValue.setAllowotherchoice(allowOtherChoice)
            currentField.setMediaQuality(0)
            currentField.setDuration(duration)
            currentField.setDimension(imageDimension)
            currentField.setShowInSeparateScreen(false)
            currentField.setAnnotate(isAnnotate)
            currentField.setIsPresetImage(isPreset)
            currentField.setPresetImageName(presetImageName)
            currentField.setMaxDecimalCharLength(decimalLength)
            currentField.setLastMetaModifiedTime(-1L)
            currentField.setSelectchoices(1)
            currentField.setAnnotationType(annotationType)
            currentField.setPrefix(prefix)
            currentField.setSuffix(suffix)
            currentField.setFirstName(firstName)
            currentField.setLastName(lastName)
            currentField.setPrefixDisplayName(prefixDisplayName)
            currentField.setSuffixDisplayName(suffixDisplayName)
            currentField.setFirstNameDisplayName(firstNameDisplayName)
            currentField.setLastNameDisplayName(lastNameDisplayName)
            currentField.setPrefixLabelName(prefixLabelName)
            currentField.setSuffixLabelName(suffixLabelName)
            currentField.setFirstNameLabelName(firstNameLabelName)
            currentField.setLastNameLabelName(lastNameLabelName)
            currentField.setPrefixValues(prefixChoiceValues)
            currentField.setCaptureGeoCoordinates(false)
            currentField.setAdjustLocation(false)
            currentField.setAddressLine1(addressLine1)
            currentField.setAddressLine2(addressLine2)
            currentField.setDistrictCity(district_city)
            currentField.setStateProvince(state_province)
            currentField.setPostalCode(postal_code)
            currentField.setCountry(country)
            currentField.setAddressLine1DisplayName(addressLine1DisplayName)
            currentField.setAddressLine2DisplayName(addressLine2DisplayName)
            currentField.setDistrictCityDisplayName(districtCityDisplayName)
            currentField.setStateProvinceDisplayName(stateProvinceDisplayName)
            currentField.setPostalCodeDisplayName(postalCodeDisplayName)
            currentField.setCountryDisplayName(countryDisplayName)
            currentField.setLatitudeDisplayName(latitudeDisplayName)
            currentField.setLongitudeDisplayName(longitudeDisplayName)
            currentField.setAddressLine1LabelName(addressLine1LabelName)
            currentField.setAddressLine2LabelName(addressLine2LabelName)
            currentField.setDistrictCityLabelName(districtCityLabelName)
            currentField.setStateProvinceLabelName(stateProvinceLabelName)
            currentField.setPostalCodeLabelName(postalCodeLabelName)
            currentField.setCountryLabelName(countryLabelName)
            currentField.setLatitudeLabelName(latitudeLabelName)
            currentField.setLongitudeLabelName(longitudeLabelName)
            currentField.setAllowedCountries(allowedCountries)
            currentField.setDefaultCountry(defaultCountry)
            currentField.setAllowedDays(selectedArray)
            currentField.setAllowedHoursStart(minimumHours)
            currentField.setAllowedHoursEnd(maximumHours)
            currentField.setCombinedFieldsForIntegration(combinedFields)
            // Integration fields are always treated as lookups, whatever is_lookup_field says.
            if (currentField.getType() != ZCFieldType.INTEGRATION) {
                currentField.setLookup(isLookupField)
            } else {
                currentField.setLookup(true)
                currentField.getRecordValue().setLastReachedForChoices(false)
            }

            // Section settings are applied only to section fields, although they are read for
            // every field.
            if (currentField.type == ZCFieldType.SECTION) {
                currentField.setSectionEnabled(sectionEnabled)
                currentField.setSectionFields(sectionFields)
            }

            // A number default longer than 10 characters raises the limit to its length. For
            // example, a 12-digit default gives maxChar 12, so the default fits.
            if (currentField.type == ZCFieldType.NUMBER && valueToSet != null) {
                val addedValue = valueToSet
                if (addedValue.length > 10) {
                    currentField.setMaxChar(addedValue.length)
                }
            }


            // The referenced form is recorded only when both the app and the form are known.
            // Allowing new entries applies only to non-subform fields.
            if (formRefForm != null && formRefApp != null) {
                currentField.setRefFormComponent(ZCComponent(appOwner, formRefApp, ZCComponentType.FORM, "", formRefForm, -1))
                if (fieldType != ZCFieldType.SUB_FORM && allowNewEntries) {
                    currentField.setNewEntriesAllowed(allowNewEntries)
                }
            }
            if (isSubFormRecordPresent) {
                currentField.setDefaultSubFormEntry(formSubFormRecord)
                // The subform's form is built from the referenced app and form names and holds the
                // parsed child fields.
                val form = ZCForm(appOwner, formRefApp, displayName, formRefForm, -1, false, false, "", "", false, "", "", false, "", false)
                form.addFields(subFormFields)
                currentField.setSubForm(form)
            }
            return currentField
        }

    }
}
