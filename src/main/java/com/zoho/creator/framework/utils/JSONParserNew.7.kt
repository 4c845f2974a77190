package com.zoho.creator.framework.utils

import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.components.form.ZCActionResult
import com.zoho.creator.framework.model.components.form.ZCButton
import com.zoho.creator.framework.model.components.form.ZCButtonType
import com.zoho.creator.framework.model.components.form.ZCChoice
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import java.text.Normalizer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSONParserNew {

    companion object {

        private fun parseLookUpChoices(jSONArray: JSONArray, field: ZCField?): ArrayList<ZCChoice> {
            val choiceList = ArrayList<ZCChoice>()
            var isChoiceListContainsAccentChar = false
            try {
                val noOfChoices = jSONArray.length()
                for (i in 0 until noOfChoices) {
                    val choiceobject = jSONArray.getJSONObject(i)
                    var choiceDisplayValue: String? = null
                    if (choiceobject.has("value")) {
                        choiceDisplayValue = choiceobject.getString("value")
                        // The flag becomes true at the first value that is not already in NFD form
                        // and is never cleared afterwards.
                        if (!isChoiceListContainsAccentChar && !Normalizer.isNormalized(choiceDisplayValue, Normalizer.Form.NFD)) {
                            isChoiceListContainsAccentChar = true
                        }
                    }
                    var choiceActualValue: String? = null
                    if (choiceobject.has("key")) {
                        choiceActualValue = choiceobject.getString("key")
                    }
                    if (field != null) {
                        // The flag is written on every pass, so the field ends with whether any
                        // parsed value needed normalizing; an empty array leaves the field
                        // unchanged.
                        field.setIsChoiceListContainsAccentChar(isChoiceListContainsAccentChar)
                    }
                    // A choice with no "key" or no "value" still gets added, with null for the
                    // missing part.
                    choiceList.add(ZCChoice(choiceActualValue, choiceDisplayValue))
                }
            } catch (e: JSONException) {
            }

            // A malformed element ends parsing early, and the choices already collected are
            // returned.
            return choiceList
        }

        @Throws(ZCException::class)
        fun parseForZCActionResult(response: String?): ZCActionResult? {
            var error = ""
            val zcactionResult = ZCActionResult()
            // A null or empty response gives null rather than a result or an exception.
            if (response == null || response.length == 0) {
                return null
            }
            try {
                val jsonObject = JSONObject(response)
                var code = 0
                if (jsonObject.has("code")) {
                    val obj = jsonObject.get("code")
                    // A code that is not an Int stays 0, which matches neither error format.
                    if (obj is Int) {
                        code = obj
                    }
                }
                var message = ""
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message")
                }
                if (jsonObject.has("error")) {
                    zcactionResult.isError = true
                    // Here for specifying different errors.
                    if (code == 3001) {
                        // The errors come as a list of messages.
                        try {
                            val jsonArray = jsonObject.getJSONArray("error")
                            val noOfMessage = jsonArray.length()
                            for (i in 0 until noOfMessage) {
                                try {
                                    // Each message is prefixed with ", ": ["A","B"] gives ", A,
                                    // B", so the status becomes "Failure, A, B".
                                    error = error + ", " + jsonArray.getString(i)
                                } catch (e: JSONException) {
                                    break
                                }

                            }
                        } catch (e: JSONException) {
                        }
                    } else if (code == 3002) {
                        // The errors come as messages keyed by field name.
                        try {
                            val checkboxlabels = jsonObject.getJSONObject("error")
                            val itr = checkboxlabels.keys()
                            while (itr.hasNext()) {
                                val fieldName = itr.next() as String
                                val fieldValue = checkboxlabels.getString(fieldName)
                                // Entries take the form "fieldName*message", each prefixed with ",
                                // ".
                                error = "$error, $fieldName*$fieldValue"
                            }
                        } catch (e: JSONException) {
                        }

                    } else {
                        // For any other code the status is just "Failure" with no detail.
                        error = ""
                    }
                }

                var recordID: Long = 0
                var eventID = ""
                var lookupChoiceValue = ""
                if (jsonObject.has("data")) {
                    val jSONObjet_data = jsonObject.getJSONObject("data")
                    if (jSONObjet_data.has("ID")) {
                        val rec_ID: Long
                        if (jSONObjet_data.getString("ID") != null) {
                            rec_ID = jSONObjet_data.getString("ID").toLong()
                        } else {
                            rec_ID = jSONObjet_data.getLong("ID")
                        }
                        zcactionResult.successRecordID = rec_ID
                        recordID = rec_ID
                    }
                    if (jSONObjet_data.has("combinedlookupvalue")) {
                        val combinedLookupValue = jSONObjet_data.getString("combinedlookupvalue")
                        // ID is read before this line, so the choice key is the new record's ID,
                        // or "0" when data has no ID.
                        val lookupChoiceDisplayInfo = ZCChoice(recordID.toString(), combinedLookupValue)
                        zcactionResult.successLookUpChoiceValue = lookupChoiceDisplayInfo
                    }
                }
                if (jsonObject.has("tasks")) {
                    val tasksObject = jsonObject.getJSONObject("tasks")
                    if (tasksObject.has("openurl")) {
                        val openUrlObject = tasksObject.getJSONObject("openurl")
                        if (openUrlObject.has("url")) {
                            eventID = openUrlObject.getString("url")
                        }
                        if (openUrlObject.has("type")) {
                            lookupChoiceValue = openUrlObject.getString("type")
                        }
                    }
                }

                zcactionResult.actionsSuccessMessage = message
                if (zcactionResult.isError) {
                    zcactionResult.status = "Failure" + error
                } else {
                    zcactionResult.status = "Success"
                }
                // The url goes to openUrlValue and the type goes to openUrlWindowType.
                zcactionResult.openUrlValue = eventID
                zcactionResult.openUrlWindowType = lookupChoiceValue
            } catch (e: JSONException) {
                // Any JSON problem becomes a ZCException with code 5 and a localized message.
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "")
            }

            return zcactionResult
        }

        fun parseLookUpChoicesFromResponse(response: String): List<ZCChoice> {
            val res = mutableListOf<ZCChoice>()
            try {
                val jsonArray = JSONArray(response)
                val arrLength = jsonArray.length()
                for (i in 0 until arrLength) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Missing "text" or "id" gives null instead of an empty string.
                    val displayString = jsonObject.optString("text", null)
                    val actualString = jsonObject.optString("id", null)
                    res.add(ZCChoice(actualString, displayString))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // On malformed input the choices parsed before the error are returned.
            return res
        }

        fun parseBulkEditFields(jsonString: String?, appLinkName: String, appOwner: String, formName: String?, formTitle: String?, orientation: String?, formDescription: String?, isFromBulkForm: Boolean): ZCForm {
            val form = ZCForm(appOwner, appLinkName, formTitle, formName, -1, false, false, "", orientation, false, "", "", false, formDescription, false)
            val fieldList = ArrayList<ZCField>()
            val buttonList = ArrayList<ZCButton>()
            try {
                val parentObj = JSONObject(jsonString)
                if (parentObj.has("fields")) {
                    val fieldarr = parentObj.getJSONArray("fields")
                    val noOfFields = fieldarr.length()
                    for (j in 0 until noOfFields) {
                        val fieldobject = fieldarr.getJSONObject(j)
                        // The parser receives null as its form, and a field it returns as null is
                        // skipped.
                        val zcf = parseField(fieldobject, appLinkName, formName, appOwner, false, null, isFromBulkForm)
                        if (zcf != null) {
                            fieldList.add(zcf)
                        }
                    }
                    // Fields are added only after the whole array parses; an error inside the loop
                    // leaves the form with no fields and no button.
                    form.addFields(fieldList)
                }
                // A bulk form always gets exactly one Submit button and no other buttons.
                val zcb = ZCButton("Submit", "submit", ZCButtonType.SUBMIT)
                buttonList.add(zcb)
                form.addButtons(buttonList)
            } catch (e: JSONException) {
            }

            return form
        }

        @Throws(ZCException::class)
        fun parseAndCallFormEvents(response: String, currentShownForm: ZCForm, isNested: Boolean): ZCActionResult {
            val alertList = ArrayList<String>()
            val infoList = ArrayList<String>()
            // Only the top-level call resets the shared thread map, lock and exception flag;
            // nested calls reuse what the top-level call created.
            if (!isNested) {
                JSONParser.onUserInputJsonObj = ArrayList()
                JSONParser.onUserInputThreadPoolMap = HashMap()
                JSONParser.onUserInputThreadPoolMap.clear()
                JSONParser.lock = Any()
                JSONParser.isExceptionOccuredMultiThreading = false
            }
            var function: Any
            var functionName: String
            val actionRes = ZCActionResult()
            try {
                val parentObj = JSONObject(response)
                val iter = parentObj.keys()
                while (iter.hasNext()) {
                    functionName = iter.next() as String
                    // When "errors" is present, every key pass rebuilds the same field-to-message
                    // map and no function is dispatched.
                    if (parentObj.has("errors")) {
                        actionRes.isError = true
                        val errorsArray = parentObj.getJSONArray("errors")
                        val errorsMap = HashMap<String, String>()
                        val errorSize = errorsArray.length()
                        for (m in 0 until errorSize) {
                            val errorObj = errorsArray.getJSONObject(m)
                            val errorIter = errorObj.keys()
                            while (errorIter.hasNext()) {
                                val fieldId = errorIter.next() as String
                                val errorMsg = errorObj.getString(fieldId)
                                errorsMap[fieldId] = errorMsg
                            }
                        }
                        actionRes.statelessFormErrorResponseHashMap = errorsMap
                    } else {
                        // A nested call stops handling further functions once a worker thread has
                        // flagged an exception.
                        if (!isNested || isNested && !JSONParser.isExceptionOccuredMultiThreading) {
                            function = parentObj.get(functionName)
                            parseJsonObject(function, functionName, currentShownForm, alertList, infoList)
                        }
                    }
                }

                if (!JSONParser.addressFieldsList.isEmpty()) {
                    val size = JSONParser.addressFieldsList.size
                    for (i in 0 until size) {
                        val addressField = JSONParser.addressFieldsList[i]
                        val finalZCLookUpChoice = addressField.recordValue
                        if (addressField.isCaptureGeoCoordinates) {
                            if (!finalZCLookUpChoice.isCoordinatesAvailable) {
                                val coordinates = ZOHOCreator.getCoordinates(finalZCLookUpChoice.displayValue)
                                if (coordinates.isNotEmpty()) {
                                    // The geocoder result is expected as "lat, lng": "12.9, 77.6"
                                    // gives latitude "12.9" and longitude "77.6".
                                    val latLngArr = coordinates.split(", ")
                                    finalZCLookUpChoice.latitude = latLngArr[0]
                                    finalZCLookUpChoice.longitude = latLngArr[1]
                                } else {
                                    finalZCLookUpChoice.latitude = ""
                                    finalZCLookUpChoice.longitude = ""
                                }
                            } else {
                                // Already-present coordinates are used once and the flag is
                                // cleared, so the next pass geocodes again unless coordinates are
                                // supplied anew.
                                finalZCLookUpChoice.isCoordinatesAvailable = false
                            }
                            if (!addressField.isSubformField && (addressField.isHasOnUserInputForFormula || addressField.isHasOnUserInput)) {
                                val thread = OnUserInputThread(addressField, currentShownForm)
                                // The map key joins the field name with the thread name, so two
                                // threads for one field get different keys.
                                val threadName = addressField.fieldName + thread.name
                                thread.threName = threadName
                                JSONParser.onUserInputThreadPoolMap.put(threadName, thread)
                                thread.start()
                            } else if (addressField.isSubformField && addressField.isHasOnUserInputForFormula) {
                                val recordValue = addressField.recordValue
                                val subFormEntryPosition = recordValue.subFormRecordEntryPosition
                                val baseSubformField = addressField.baseForm.baseSubFormField
                                // The entry position is set before the thread starts, so the
                                // thread sees which subform entry it works on.
                                baseSubformField.subFormEntryPosition = subFormEntryPosition // identifies which subform entry the on user input belongs to
                                val thread = OnUserInputThread(addressField, currentShownForm)
                                val threadName = addressField.fieldName + thread.name
                                thread.threName = threadName
                                JSONParser.onUserInputThreadPoolMap.put(threadName, thread)
                                thread.start()
                            }
                        } else if (addressField.isCaptureGeoCoordinatesKeyAvailable) {
                            if (!finalZCLookUpChoice.isCoordinatesAvailable) {
                                finalZCLookUpChoice.latitude = ""
                                finalZCLookUpChoice.longitude = ""
                            } else {
                                finalZCLookUpChoice.isCoordinatesAvailable = false
                            }
                        } else {
                            finalZCLookUpChoice.isCoordinatesAvailable = false
                        }
                    }
                    // The list is replaced after processing, so the next call starts with no
                    // address fields.
                    JSONParser.addressFieldsList = ArrayList()
                }

                if (!isNested) {
                    // Waits until the started on-user-input threads signal on the lock.
                    if (JSONParser.onUserInputThreadPoolMap.size > 0) {
                        // This waits only when threads were started, and returns on a single
                        // notify of the shared lock.
                        synchronized(JSONParser.lock) {
                            try {
                                (JSONParser.lock as Object).wait()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                        }
                    }
                    if (JSONParser.isExceptionOccuredMultiThreading) {
                        if (JSONParser.exceptionFromThread != null) {
                            // An exception captured from a worker thread is rethrown here, after
                            // all threads were waited for.
                            throw JSONParser.exceptionFromThread as ZCException
                        }
                    }

                    if (JSONParser.crmLinkList.size > 0) {
                        var moduleField: ZCField? = null
                        val noOfCrmLk = JSONParser.crmLinkList.size
                        for (i in 0 until noOfCrmLk) {
                            val crmColumnName = JSONParser.crmLinkList[i]
                            moduleField = currentShownForm.getField(crmColumnName)
                            val crmObj = moduleField!!.recordValue
                            val crmColumnId = crmObj.value
                            if (crmColumnName != null && crmColumnName.endsWith("_ID")) {
                                // This strips the "_ID" suffix: "Contact_ID" looks up the field
                                // "Contact".
                                val lookField = crmColumnName.substring(0, crmColumnName.length - 3)
                                val zcfield = currentShownForm.getField(lookField)
                                if (zcfield != null) {
                                    if (crmColumnId != null && crmColumnId.isNotEmpty()) {
                                        val zclookupChoice = zcfield.recordValue.choiceValue
                                        if (zclookupChoice != null) {
                                            val displayVal = zclookupChoice.value
                                            val outputData = ZOHOCreator.getCRMRecordByID(zcfield, crmColumnId)
                                            // The first CRM record returned is used; with none,
                                            // the id is kept with the previous display value.
                                            if (outputData.size > 0) {
                                                zcfield.recordValue = ZCRecordValue(zcfield, outputData[0])
                                            } else {
                                                zcfield.recordValue = ZCRecordValue(zcfield, ZCChoice(crmColumnId, displayVal))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The list is replaced after use, so these links are not processed again
                        // by the next call.
                        JSONParser.crmLinkList = ArrayList()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Existing alerts and infos on the form are replaced only when this response produced
            // some.
            if (alertList.size > 0) {
                currentShownForm.alertMessages = alertList
            }
            if (infoList.size > 0) {
                currentShownForm.infos = infoList
            }
            return actionRes
        }
    }
}
