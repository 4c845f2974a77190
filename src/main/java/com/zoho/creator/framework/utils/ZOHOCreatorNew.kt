/*
 * Fetches form metadata from the Creator server for each way a form can be opened, submits forms,
 * runs Deluge field and subform events, deletes report records and loads the signed-in user's
 * details. Most calls follow one path: ZCURLNew builds the URL pair, a ZOHOCreator request method
 * sends it, and JSONParserNew turns the response into a form, an action result or applied events.
 * The form getters set a formType code (1 component, 2 add from report, 3 edit, 4 bulk edit, 5 add
 * to lookup) and link the form to its view and record. submitForm and getRelatedParamsForForm
 * later read that type and those links to pick the request and its parameters. Most getters also
 * register the form as ZOHOCreator's current form before running rules and on-load events, so
 * state there is shared across calls.
 */
package com.zoho.creator.framework.utils

import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.model.components.form.FileUploader
import com.zoho.creator.framework.model.components.form.ZCActionResult
import com.zoho.creator.framework.model.components.form.ZCButton
import com.zoho.creator.framework.model.components.form.ZCButtonType
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.report.ZCRecord
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import com.zoho.creator.framework.model.components.report.ZCReport
import com.zoho.creator.framework.user.ZOHOUser

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

import org.json.JSONObject

class ZOHOCreatorNew {
    companion object {
        /**
         * Posts the form's field values JSON to the given event URL and hands the response to
         * JSONParserNew.parseAndCallFormEvents, which applies the returned events to form;
         * canIgnoreWorkingField is passed through unchanged. The four field and subform event
         * methods below all end here, so the form they pass is the one whose state the response
         * changes.
         */
        @Throws(ZCException::class)
        private fun callDelugeEvents(
            form: ZCForm,
            urlPair: URLPair,
            fieldValuesJson: String?,
            canIgnoreWorkingField: Boolean
        ) {
            val response =
                ZOHOCreator.postURLUsingPostMethod(urlPair, "DelugeApi", fieldValuesJson)
            JSONParserNew.parseAndCallFormEvents(response, form, canIgnoreWorkingField)
        }

        /**
         * Fetches the metadata of a form opened directly as a component, with form type 1, and
         * makes it the current form. setCurrentForm runs before checkAndExecuteRules and the
         * on-load call, so anything reading ZOHOCreator's current form during them sees this form.
         * When parsing yields no form, a ZCException with code 2 is thrown instead of returning.
         */
        @Throws(ZCException::class)
        fun getSelectedForm(component: ZCComponent, includeFile: Boolean): ZCForm {
            // Locks the companion object. Only this method takes that lock here, so concurrent
            // getSelectedForm calls cannot interleave their fetch and setCurrentForm, but the
            // other getters are not held back by it.
            synchronized(this) {
                val params = ZOHOCreator.getQueryStringParams(
                    component.queryString,
                    !component.isZMLInlineComponent
                )

                // The 1 passed here is the form type for the meta URL, and it matches the formType
                // stamped on the parsed form below.
                val urlPair = ZCURLNew.formMetaURL(
                    component.appLinkName,
                    component.componentLinkName,
                    component.appOwner,
                    1,
                    params
                )
                val response =
                    ZOHOCreator.postURLUsingGETMethod(urlPair, "FormMetaV2Api")
                // The component's query string is passed on with false; the edit path passes null
                // and true at this position instead.
                val form = JSONParserNew.parseForForm(
                    response,
                    component.appLinkName,
                    component.appOwner,
                    component.queryString,
                    false,
                    includeFile
                )
                if (form != null) {
                    form.formType = 1
                    ZOHOCreator.setCurrentForm(form)
                    ZOHOCreator.checkAndExecuteRules(form)
                    // On-load runs only when the parsed form declares one. It posts the field
                    // values as they stand after checkAndExecuteRules has run.
                    if (form.hasOnLoad()) {
                        callFormOnAddOnLoad(form, 1)
                    }
                } else {
                    // The detail text joins the localized unable_to_get string with the request
                    // URL and parameters from getURLStringForException, and setApiDetails tags the
                    // error as a form fetch.
                    val message =
                        ZOHOCreator.resourceString.getString("an_error_has_occured")
                    val message1 =
                        ZOHOCreator.resourceString.getString("unable_to_get")
                    val message2 = ZOHOCreator.getURLStringForException(urlPair!!.url, urlPair.nvPair)
                    throw ZCException(
                        message,
                        2,
                        "$message1$message2"
                    ).setApiDetails("Fetch form", urlPair.zcApi)
                }
                return form
            }
        }

        /**
         * Fetches a form for adding a record from a report, with form type 2. It sets viewForAdd,
         * and that link later makes submitForm choose the add action and getRelatedParamsForForm
         * send recType.
         */
        @Throws(ZCException::class)
        fun getFormForAddRecord(
            currentView: ZCReport,
            submitFlag: String?,
            dateField: String?,
            includeFiles: Boolean
        ): ZCForm {
            val baseFormLinkName = currentView.baseFormLinkName
            val params = ArrayList<BasicNameValuePair>()

            // With a non-null submitFlag, the report's start and end date field names are sent
            // with submitFlag and dateField as their values, ahead of the query-string parameters.
            // With a null submitFlag, only the query-string parameters are sent.
            if (submitFlag != null) {
                params.add(BasicNameValuePair(currentView.startDateField.fieldName, submitFlag))
                params.add(BasicNameValuePair(currentView.endDateField.fieldName, dateField))
            }

            params.addAll(
                ZOHOCreator.getQueryStringParams(
                    currentView.queryString,
                    !currentView.isZMLInlineComponent
                )
            )


            // getForm throws when nothing is parsed, so form is non-null from here on.
            val form = getForm(
                currentView.appLinkName,
                currentView.componentLinkName,
                currentView.appOwner,
                2,
                params,
                includeFiles,
                currentView.queryString
            )

            // The order matches getSelectedForm: the current form is set first, then rules run,
            // then on-load.
            ZOHOCreator.setCurrentForm(form)
            form.viewForAdd = ZOHOCreator.getCurrentView()
            ZOHOCreator.checkAndExecuteRules(form)
            if (form.hasOnLoad()) {
                callFormOnAddOnLoad(form, 2)
            }
            return form
        }

        /**
         * Fetches the edit form for one record, with form type 3, and may overlay values stored
         * locally. It links the form to the report and record id that submitForm later uses for
         * the update URL.
         */
        @Throws(ZCException::class)
        fun getFormForEditRecord(
            currentView: ZCReport,
            record: ZCRecord,
            includeFile: Boolean
        ): ZCForm {

            val appLinkName = currentView.appLinkName
            val appOwner = currentView.appOwner
            val componentLinkName = currentView.componentLinkName
            val recordLinkID = record.recordId

            val queryParamList = ZOHOCreator.getQueryStringParams(
                currentView.queryString,
                !currentView.isZMLInlineComponent
            )
            // The record and the view are already part of the edit URL
            if (queryParamList != null) {
                // After a removal, index is stepped back so the element that slid into the same
                // slot is checked next. For example, [a, recLinkID, viewLinkName, b] loses both
                // middle entries and keeps [a, b].
                var index = 0
                while (index < queryParamList.size) {
                    val param = queryParamList[index]
                    if (param.name == "recLinkID" || param.name == "viewLinkName") {
                        queryParamList.removeAt(index)
                        index--
                    }
                    index++
                }
            }

            // The edit meta URL takes the owner before the app link name, the reverse of the
            // argument order formMetaURL uses.
            val urlPair = ZCURLNew.editFormMetaURL(
                appOwner,
                appLinkName,
                componentLinkName,
                recordLinkID,
                queryParamList
            )

            val response =
                ZOHOCreator.postURLUsingGETMethod(urlPair, "EditFormMetaV2Api")
            // No query string is passed, and true sits where the add paths pass false.
            val form = JSONParserNew.parseForForm(
                response,
                appLinkName,
                appOwner,
                null,
                true,
                includeFile
            )
            // Local values are read only when files are not included. With includeFile true, the
            // fields keep the values parsed from the server.
            if (!includeFile) {
                // Overlay the values stored locally for this record
                val recordDBHelper = ZOHOCreator.getRecordDBHelper()
                if (recordDBHelper != null) {
                    // The table name is built as zc_ followed by app, owner and component joined
                    // by underscores, so app A, owner O and component C give zc_A_O_C. The record
                    // id is passed as its string form.
                    val recordMap = recordDBHelper.readValueFromTableWithRecId(
                        "zc_" + currentView.appLinkName + "_" + currentView.appOwner + "_" + currentView.componentLinkName,
                        "" + record.recordId
                    )
                    // Only fields whose link name is a key of the stored map get a new
                    // ZCRecordValue; the others keep the server value. A null form skips the
                    // overlay, and the check below then throws.
                    form?.fields?.forEach { field ->
                        val fieldLinkName = field.fieldName
                        if (recordMap.containsKey(fieldLinkName)) {
                            val dbValue = recordMap[fieldLinkName]
                            field.recordValue = ZCRecordValue(field, dbValue)
                        }
                    }
                }
            }

            // viewForEdit and viewForEditRecordID are set before rules and on-load run. submitForm
            // reads them to choose update and the record id, and getRelatedParamsForForm reads
            // them for viewLinkName and recordLinkID.
            if (form != null) {
                form.formType = 3
                ZOHOCreator.setCurrentForm(form)
                form.viewForEdit = currentView
                form.viewForEditRecordID = recordLinkID
                form.addEditRecord(record)
                ZOHOCreator.checkAndExecuteRules(form)
                if (form.hasOnLoad()) {
                    // Edit on-load goes through ZOHOCreator.callFormEditOnAddOnLoad with the
                    // record id, unlike the add paths, which use callFormOnAddOnLoad in this
                    // class.
                    ZOHOCreator.callFormEditOnAddOnLoad(form, recordLinkID, 3)
                }
            } else {
                val message =
                    ZOHOCreator.resourceString.getString("an_error_has_occured")
                val message1 =
                    ZOHOCreator.resourceString.getString("unable_to_get")
                val message2 = ZOHOCreator.getURLStringForException(
                    urlPair!!.url, urlPair.nvPair
                )

                throw ZCException(
                    message,
                    2,
                    "$message1$message2"
                ).setApiDetails("Fetch form for edit record", urlPair.zcApi)
            }
            return form
        }

        /**
         * Shared fetch for the add-from-report and add-to-lookup paths: builds the meta URL for
         * formType, parses the response and stamps formType on the form. Callers handle
         * setCurrentForm, rules and on-load themselves.
         */
        @Throws(ZCException::class)
        private fun getForm(
            appLinkName: String,
            formLinkName: String,
            appOwner: String,
            formType: Int,
            params: List<BasicNameValuePair>,
            includeFile: Boolean,
            queryString: String?
        ): ZCForm {
            val urlPair =
                ZCURLNew.formMetaURL(appLinkName, formLinkName, appOwner, formType, params)

            // A network-unavailable ZCException is swallowed, and parsing continues with a null
            // response; any other ZCException propagates. If that parse yields no form, the error
            // below is thrown.
            var response: String? = null
            try {
                response = ZOHOCreator.postURLUsingGETMethod(urlPair, "FormMetaApi")
            } catch (e: ZCException) {
                if (!e.isNetworkUnAvailableException) {
                    throw e
                }
            }

            val form = JSONParserNew.parseForForm(
                response,
                appLinkName,
                appOwner,
                queryString,
                false,
                includeFile
            )

            if (form != null) {
                form.formType = formType
            } else {
                val message =
                    ZOHOCreator.resourceString.getString("an_error_has_occured")
                val message1 =
                    ZOHOCreator.resourceString.getString("unable_to_get")
                val message2 =
                    ZOHOCreator.getURLStringForException(urlPair!!.url, urlPair.nvPair)
                throw ZCException(
                    message,
                    2,
                    "$message1$message2"
                ).setApiDetails("Fetch form", urlPair.zcApi)
            }
            return form
        }

        /**
         * Submits the button's form and returns the server result. It returns null for a reset
         * button and for the branch below that sends no request. The steps run in order: set the
         * sync status, pick the action from the view links, adjust the support Feedback form, wait
         * for running uploads, retry failed uploads, build the JSON, then post.
         */
        @Throws(ZCException::class)
        fun submitForm(button: ZCButton, includeFiles: Boolean): ZCActionResult? {

            var zcActionResult: ZCActionResult? = null

            var form = button.form

            // This runs for every button, reset included, because it comes before the button-type
            // check.
            ZCOfflineUtil.setDBSyncStatus(form)

            if (button.buttonType != ZCButtonType.RESET) {

                // viewForAdd takes precedence and means add. Otherwise a bulk-edit or edit view
                // means update, and only a single edit supplies a record id. recordLinkID stays -1
                // for add and bulk edit, so an edit form with viewForEditRecordID 42 is sent as
                // update with 42.
                var actionString = "add"
                var componentLinkName: String? = null
                var recordLinkID: Long? = -1L

                if (form.viewForAdd != null) {
                    componentLinkName = form.viewForAdd.componentLinkName
                } else if (form.viewForBulkEdit != null || form.viewForEdit != null) {
                    actionString = "update"
                    if (form.viewForBulkEdit != null) {
                        componentLinkName = form.viewForBulkEdit.componentLinkName
                        actionString = "update"
                    } else if (form.viewForEdit != null) {
                        componentLinkName = form.viewForEdit.componentLinkName
                        recordLinkID = form.viewForEditRecordID
                    }
                }

                // Feedback form of the support app: attach the error log or drop the e-mail when sent anonymously
                if (form.appOwner == "zoho1"
                    && form.appLinkName == "support"
                    && form.componentLinkName == "Feedback"
                ) {
                    // These flags and field references are filled in by the single pass over the
                    // fields below.
                    var isSelectedIncludeErrorLog = false
                    var isSendAnonymous = false
                    var messageField: ZCField? = null
                    var fileUploaderField: ZCField? = null
                    var emailFied: ZCField? = null

                    // Each wanted field is captured by its link name. Include_Error_Log and
                    // Send_Anonymous count as set only when their value is exactly the string
                    // "true".
                    form.fields.forEach { field ->
                        field.apply {
                            when {
                                fieldName == "Include_Error_Log" && recordValue.value == "true" ->
                                    isSelectedIncludeErrorLog = true
                                fieldName == "Error_Logs" -> fileUploaderField = this
                                fieldName == "Message" -> messageField = this
                                fieldName == "Send_Anonymous" -> isSendAnonymous =
                                    "true" == recordValue.value
                                fieldName == "Email" -> emailFied = this
                            }
                        }
                    }

                    // Sending anonymously clears the Email field's choice value and skips the
                    // message and log handling.
                    if (isSendAnonymous) {
                        emailFied!!.recordValue.choiceValue = null
                    } else {
                        // This runs only when the log is not included, so the appended flag always
                        // reads false. For example, a message "Hello" becomes "Hello", two
                        // newlines, then "Is Include Error Logs: false". Any exception here is
                        // ignored, so the submit carries on.
                        if (messageField != null && !isSelectedIncludeErrorLog) {
                            try {
                                messageField!!.recordValue.value = messageField!!.recordValue.value + "\n\n" + "Is Include Error Logs: " + isSelectedIncludeErrorLog
                            } catch (_: Exception) {
                            }

                        }

                        // Opens the log file, marks the uploader value as holding Error_Logs.txt
                        // and starts a background upload for it. Any exception, such as a missing
                        // file, is ignored, and the form is still submitted.
                        if (isSelectedIncludeErrorLog && fileUploaderField != null) {
                            val filePath = ZCAPI.getFilePathOfUserAccessedInformations()
                            if (filePath != null) {
                                try {
                                    val fileInputStream = FileInputStream(File(filePath))
                                    fileUploaderField!!.recordValue.apply {
                                        fileName = "Error_Logs.txt"
                                        fileValue = fileInputStream
                                        isFileSelected = true
                                    }
                                    ZCForm.initiateBackgroundFileUpload(
                                        fileUploaderField!!.recordValue,
                                        form,
                                        includeFiles
                                    )
                                } catch (_: Exception) {
                                }

                            } else {
                                // With no log path, only an analytics event is recorded and the
                                // submit goes ahead without the log.
                                ZOHOCreator.addJAnalyticsEvent(
                                    "Framework Common - Creator Data",
                                    "\"Error_Logs\" File Not Found"
                                )
                            }
                        }
                    }
                }

                val fields = form.fields
                // As ZOHOCreator's submit does, the data waits for the uploads begun while the form
                // was filled (their file ids go into it).
                synchronized(ZOHOCreator.lockForFileUpdalodThread) {
                    while (form.fileUploaderThreadPool.size > 0) {
                        ZOHOCreator.isSubmitWating = true
                        (ZOHOCreator.lockForFileUpdalodThread as Object).wait(500)
                    }
                }
                // Earlier failed uploads are retried in this thread, but only when files are
                // included. A retry happens only for selected files that have a null or empty file
                // id or belong to an annotate field. The list is cleared after the loop.
                if (form.failedFileuploadList!!.size > 0 && includeFiles) {
                    for (zcRecordValue in form.failedFileuploadList!!) {
                        if (zcRecordValue.isFileSelected) {
                            if (zcRecordValue.fileValueId == null || zcRecordValue.fileValueId != null && zcRecordValue.fileValueId.length == 0 || zcRecordValue.field.isAnnotate) {
                                FileUploader.doFileUpload(zcRecordValue, form)
                            }
                        }
                    }
                    form.failedFileuploadList!!.clear()
                }
                val json = form.getJsonDataForSubmit(false)
                // Stateless forms are sent to the button on-click V2 URL with the form's field
                // parameter values instead of to the record APIs.
                if (form.isStateLess) {
                    zcActionResult = ZOHOCreator.parseResponseDocumentForJSONStringBookings(ZCURL.buttonOnClickV2Url(
                        form.appLinkName,
                        form.componentLinkName,
                        button.linkName,
                        form.appOwner,
                        form.formType,
                        form.fieldParamValues
                    ), form)
                } else {
                    // formAccessType carries the form type, for example 3 for a form fetched by
                    // getFormForEditRecord.
                    val params = ArrayList<BasicNameValuePair>()
                    params.add(BasicNameValuePair("formAccessType", "" + form.formType))

                    // The request action follows the form's view links with bulk edit checked
                    // first, and falls back to the action chosen above.
                    val requestActionName = when {
                        form.viewForBulkEdit != null -> "bulkedit"
                        form.viewForEdit != null -> "update"
                        else -> actionString
                    }

                    // A request is posted only when files are included and at least one of these
                    // holds: a bulk submission is running, the form does not allow bulk submit, or
                    // the form type is neither 1 nor 2. Otherwise no request is made here and null
                    // is returned. For example, a type 2 form that allows bulk submit, with no
                    // bulk run active, sends nothing.
                    if (includeFiles && (ZOHOCreator.isBulkSubmissionRunning() || !form.isAllowBulkSubmit || 1 != form.formType && 2 != form.formType)) {
                        // isEditForm is true here, so a plain edit form without a base lookup
                        // field gets no viewLinkName or recordLinkID pair; its record id travels
                        // in the update URL instead.
                        params.addAll(getRelatedParamsForForm(form, form.baseLookupField, true))

                        form.setSubmittingOnline(true)
                        val geoInfo = form.geoLocation
                        // Geolocation is sent as latitude, a comma, then longitude (for example
                        // 12.5,77.25), and only when the feature is enabled and a location is
                        // present.
                        if (form.isGeoLocationEnabled && geoInfo != null) {
                            val geoloc =
                                geoInfo.latitude.toString() + "," + geoInfo.longitude
                            params.add(BasicNameValuePair("geolocation", geoloc))
                        }

                        zcActionResult = postJsonString(
                            form.appOwner,
                            form.appLinkName,
                            json,
                            requestActionName,
                            params,
                            form,
                            recordLinkID,
                            componentLinkName
                        )
                    }
                }
                if (zcActionResult?.isError == true) {
                    return zcActionResult
                }
                return zcActionResult
            }
            return null
        }

        @JvmOverloads
        fun getRelatedParamsForForm(form: ZCForm, lookupField: ZCField?, isEditForm: Boolean = false): List<BasicNameValuePair> {
            // zcForm starts as form and is moved to each lookup's base form inside the loop. After
            // the loop, the access type and views therefore come from the outermost level's form.
            var zcForm = form

            val params = ArrayList<BasicNameValuePair>()
            if (lookupField != null) {

                // When the lookup sits in a subform, the child names describe the subform field
                // and its parent form rather than the lookup field itself.
                if (lookupField.baseForm.baseSubFormField != null) {
                    params.add(
                        BasicNameValuePair(
                            "childFieldLabelName",
                            lookupField.baseForm.baseSubFormField.fieldName
                        )
                    )
                    params.add(
                        BasicNameValuePair(
                            "childFormLinkName",
                            lookupField.baseForm.baseSubFormField.baseForm.componentLinkName
                        )
                    )
                    params.add(
                        BasicNameValuePair(
                            "childAppLinkName",
                            lookupField.baseForm.baseSubFormField.baseForm.appLinkName
                        )
                    )
                } else {
                    params.add(BasicNameValuePair("childFieldLabelName", lookupField.fieldName))
                    params.add(
                        BasicNameValuePair(
                            "childFormLinkName",
                            lookupField.baseForm.componentLinkName
                        )
                    )
                    params.add(BasicNameValuePair("childAppLinkName", lookupField.baseForm.appLinkName))
                }

                // Walk up the chain of lookup fields, collecting app, label, form and field names of each level
                val outerlookup = ArrayList<ArrayList<String>>()

                // Each level stores a list of app, label, form and field; label and form come from
                // the subform field when the level's form is a subform, otherwise from the field
                // itself. The walk stops at a form whose baseLookupField is null.
                var currentField: ZCField? = lookupField
                while (currentField != null) {
                    val recFieldDetails = ArrayList<String>()
                    zcForm = currentField.baseForm
                    recFieldDetails.add(zcForm.appLinkName)
                    if (zcForm.baseSubFormField != null) {
                        recFieldDetails.add(zcForm.baseSubFormField.fieldName)
                        recFieldDetails.add(zcForm.baseSubFormField.baseForm.componentLinkName)
                    } else {
                        recFieldDetails.add(currentField.fieldName)
                        recFieldDetails.add(
                            currentField.baseForm.componentLinkName
                        )
                    }
                    recFieldDetails.add(currentField.fieldName)

                    outerlookup.add(recFieldDetails)
                    currentField = zcForm.baseLookupField
                }

                if (outerlookup.size > 0) {
                    var i: Int
                    // Suffixes count down from the outermost level. With two levels, the opening
                    // lookup field at index 0 gets _2 and the one above it gets _1. List positions
                    // 2, 1 and 3 feed the form name, label name and subform field keys.
                    params.add(BasicNameValuePair("zc_lookupCount", "" + outerlookup.size))
                    val size = outerlookup.size
                    i = 0
                    while (i < size) {
                        val outerlookup1 = outerlookup[i]
                        params.add(BasicNameValuePair("zc_childappname_" + (size - i), "" + outerlookup1.get(0)))
                        params.add(BasicNameValuePair("zc_childformname_" + (size - i), "" + outerlookup1.get(2)))
                        params.add(BasicNameValuePair("zc_childlabelname_" + (size - i), "" + outerlookup1.get(1)))
                        params.add(BasicNameValuePair("zc_childsubformfield_" + (size - i), "" + outerlookup1.get(3)))
                        i++
                    }
                }
            }

            // A subform does not supply its own type or views; its parent form does.
            if (zcForm.baseSubFormField != null) {
                zcForm = zcForm.baseSubFormField.baseForm
            }

            var formType = zcForm.formType

            params.add(BasicNameValuePair("baseAccessType", "" + formType))

            val viewForAdd = zcForm.viewForAdd
            val viewForEdit: ZCReport? = zcForm.viewForEdit
            // An add view sends recType equal to the base form type. An edit view sends recType 1
            // with viewLinkName when form has a base lookup field. Otherwise it sends recType as
            // the base type, and adds viewLinkName and recordLinkID only when isEditForm is false.
            // With neither view set, only baseAccessType is added.
            if (viewForAdd != null) {
                formType = zcForm.formType
                params.add(BasicNameValuePair("recType", "" + formType))
            } else if (viewForEdit != null) {
                if (form.baseLookupField != null) {
                    val componentLinkName = viewForEdit.componentLinkName
                    params.add(BasicNameValuePair("viewLinkName", componentLinkName))
                    params.add(BasicNameValuePair("recType", "1"))
                } else {
                    formType = zcForm.formType
                    params.add(BasicNameValuePair("recType", "" + formType))

                    if (!isEditForm) {
                        val componentLinkName = viewForEdit.componentLinkName
                        params.add(BasicNameValuePair("viewLinkName", componentLinkName))
                        // viewForEditRecordID must be non-null at this point; getFormForEditRecord
                        // sets it together with viewForEdit.
                        params.add(BasicNameValuePair("recordLinkID", "" + zcForm.viewForEditRecordID!! + ""))
                    }
                }
            }
            return params
        }

        /**
         * Sends data to the record API that actionStr selects. add uses POST to the submit URL,
         * while update and bulkedit use PATCH to the edit or bulk-edit URL. Any other action sends
         * nothing and parses an empty string. add needs a non-null form for its link name; update
         * uses recordlinkvalue and componentLinkName, and bulkedit uses only componentLinkName.
         */
        @Throws(ZCException::class)
        fun postJsonString(
            appOwner: String,
            appLinkName: String,
            data: String,
            actionStr: String,
            extraParams: List<BasicNameValuePair>,
            form: ZCForm?,
            recordlinkvalue: Long?,
            componentLinkName: String?
        ): ZCActionResult? {
            // The feedback flag changes both the submit URL and the POST call; a null form counts
            // as not feedback.
            val isFeedbackform = form?.isFeedbackForm ?: false
            val response = when {
                actionStr == "add" -> {
                    val urlPair = ZCURLNew.submitRecordURL(
                        appOwner,
                        appLinkName,
                        form!!.componentLinkName,
                        isFeedbackform,
                        extraParams
                    )
                    ZOHOCreator.postURLUsingPostMethod(
                        urlPair, "Submit record", data,
                        isFeedbackform
                    )
                }
                actionStr == "update" -> {
                    val urlPair = ZCURLNew.editRecordURL(
                        appOwner,
                        appLinkName,
                        componentLinkName,
                        recordlinkvalue,
                        extraParams
                    )
                    ZOHOCreator.postURLUsingPatchMethod(
                        urlPair, "Edit record",
                        data
                    )
                }
                actionStr == "bulkedit" -> {
                    val urlPair = ZCURLNew.bulkEditRecordURL(
                        appOwner,
                        appLinkName,
                        componentLinkName,
                        extraParams
                    )
                    ZOHOCreator.postURLUsingPatchMethod(
                        urlPair, "Edit record", data
                    )
                }
                else -> ""
            }
            return JSONParserNew.parseForZCActionResult(response)
        }

        /**
         * Takes app, owner and view from ZOHOCreator's current view, not from an argument, so that
         * view must be the report the records were selected from. It parses with that view's base
         * form, date format and time zone, sets type 4, and adds each selected record in list
         * order. Unlike the other getters, it runs no rules or on-load call afterwards.
         */
        @Throws(ZCException::class)
        fun getFormForBulkEditRecords(selectedRecords: List<ZCRecord>): ZCForm {
            val currentView = ZOHOCreator.getCurrentView()
            val appLinkName = currentView.appLinkName
            val appOwner = currentView.appOwner
            val componentLinkName = currentView.componentLinkName

            val urlPair =
                ZCURLNew.bulkEditFormMetaURL(appLinkName, appOwner, componentLinkName)
            val response =
                ZOHOCreator.postURLUsingGETMethod(urlPair, "BulkEditFormMetaV2Api")
            val form = JSONParserNew.parseBulkEditFields(
                response,
                appLinkName,
                appOwner,
                currentView.baseFormLinkName,
                currentView.baseFormDisplayName,
                currentView.dateFormat,
                currentView.timeZone,
                false
            )
            if (form != null) {
                form.formType = 4
                ZOHOCreator.setCurrentForm(form)
                form.viewForBulkEdit = ZOHOCreator.getCurrentView()

                val recordSize = selectedRecords.size
                for (n in 0 until recordSize) {
                    val record = selectedRecords[n]
                    form.addEditRecord(record)
                }
            } else {
                val message =
                    ZOHOCreator.resourceString.getString("an_error_has_occured")
                val message1 =
                    ZOHOCreator.resourceString.getString("unable_to_get")
                val message2 =
                    ZOHOCreator.getURLStringForException(urlPair.url, urlPair.nvPair)
                throw ZCException(
                    message,
                    2,
                    "$message1$message2"
                ).setApiDetails("Fetch bulk edit form", urlPair.zcApi)
            }
            return form
        }

        /**
         * Fetches the form that a lookup field refers to so a new entry can be added, using type 5
         * with files included and parameters built from the base form and the lookup field. The
         * new form is linked to the field through lookupForm before rules and on-load run;
         * setCurrentForm is not called here.
         */
        @Throws(ZCException::class)
        fun getFormForAddToLookup(lookupField: ZCField): ZCForm {
            val refFormComponent = lookupField.refFormComponent

            val baseForm = lookupField.baseForm
            val params = getRelatedParamsForForm(baseForm, lookupField)
            val form = getForm(
                refFormComponent.appLinkName,
                refFormComponent.componentLinkName,
                refFormComponent.appOwner,
                5,
                params,
                true,
                null
            )
            lookupField.lookupForm = form
            ZOHOCreator.checkAndExecuteRules(form)
            if (form.hasOnLoad()) {
                callFormOnAddOnLoad(form, 5)
            }
            return form
        }

        /**
         * Posts the form's current field values to the on-load URL for formType and applies the
         * returned events to the same form, with canIgnoreWorkingField false. Its related
         * parameters come from ZOHOCreator.getRelatedParamsForForm, not from the method of that
         * name in this class.
         */
        @Throws(ZCException::class)
        fun callFormOnAddOnLoad(zcForm: ZCForm, formType: Int) {
            val fieldValuesJson = zcForm.getFieldValuesInJson(false).toString()
            val params = ArrayList<BasicNameValuePair>()
            params.addAll(ZOHOCreator.getRelatedParamsForForm(zcForm, zcForm.baseLookupField))

            val urlPair = ZCURLNew.formOnload(
                zcForm.appLinkName,
                zcForm.componentLinkName,
                zcForm.appOwner,
                params,
                formType
            )

            val response = ZOHOCreator.postURLUsingPostMethod(
                urlPair, "FormOnload",
                fieldValuesJson
            )
            JSONParserNew.parseAndCallFormEvents(response, zcForm, false)
        }

        /**
         * Runs a field's on-user-input event. Values, parameters and form type come from zcForm,
         * but the response is applied to rootForm when one is given and to zcForm otherwise.
         */
        @Throws(ZCException::class)
        fun executeFieldOnUserInput(
            zcForm: ZCForm,
            fieldLinkName: String,
            isUserInput: Boolean,
            rootForm: ZCForm?,
            canIgnoreWorkingField: Boolean
        ) {
            val fieldValuesJson = zcForm.getFieldValuesInJson(false).toString()
            val params = ArrayList<BasicNameValuePair>()
            params.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(zcForm, zcForm.baseLookupField))

            val urlPair = ZCURLNew.fieldOnUserInput(
                zcForm.appLinkName,
                zcForm.componentLinkName,
                fieldLinkName,
                zcForm.appOwner,
                params,
                isUserInput,
                zcForm.formType
            )

            if (rootForm != null) {
                callDelugeEvents(rootForm, urlPair, fieldValuesJson, canIgnoreWorkingField)
            } else {
                callDelugeEvents(zcForm, urlPair, fieldValuesJson, canIgnoreWorkingField)
            }
        }

        /**
         * currentShownForm is reached through its base subform field to the parent form. The
         * parent's values, parameters and type build the request, together with the subform field
         * name, row index and row id. The response is applied to currentShownForm.
         */
        @Throws(ZCException::class)
        fun executeSubformFieldOnUserInput(
            subFormFieldLinkName: String,
            currentShownForm: ZCForm,
            isUserInput: Boolean,
            rowIndex: Int,
            rowId: Long,
            canIgnoreWorkingField: Boolean
        ) {
            val form = currentShownForm.baseSubFormField.baseForm
            val fieldValuesJson = form.getFieldValuesInJson(false).toString()
            val params = ArrayList<BasicNameValuePair>()
            params.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(form, form.baseLookupField))

            val urlPair = ZCURLNew.subFormOnUser(
                form.appLinkName,
                form.componentLinkName,
                subFormFieldLinkName,
                currentShownForm.baseSubFormField.fieldName,
                form.appOwner,
                params,
                isUserInput,
                rowIndex,
                rowId,
                form.formType
            )

            callDelugeEvents(currentShownForm, urlPair, fieldValuesJson, canIgnoreWorkingField)
        }

        /**
         * Sends the deleted row's id and index with zcForm's values, and applies the response to
         * currentShownForm with canIgnoreWorkingField false.
         */
        @Throws(ZCException::class)
        fun executeSubFormOnDeleteRow(
            zcForm: ZCForm,
            subFormFieldLinkName: String,
            rowId: Long,
            rowIndex: Int,
            currentShownForm: ZCForm
        ) {
            val fieldValuesJson = zcForm.getFieldValuesInJson(false).toString()
            val params = ArrayList<BasicNameValuePair>()
            params.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(zcForm, zcForm.baseLookupField))

            val urlPair = ZCURLNew.subFormDeleteRow(
                zcForm.appLinkName,
                zcForm.componentLinkName,
                subFormFieldLinkName,
                zcForm.appOwner,
                params,
                rowId,
                rowIndex,
                zcForm.formType
            )

            callDelugeEvents(currentShownForm, urlPair, fieldValuesJson, false)
        }

        /**
         * Sends the new row's index with zcForm's values, and applies the response to
         * currentShownForm with canIgnoreWorkingField false.
         */
        @Throws(ZCException::class)
        fun executeSubFormOnAddRow(
            zcForm: ZCForm,
            subFormFieldLinkName: String,
            currentShownForm: ZCForm,
            rowIndex: Int
        ) {
            val fieldValuesJson = zcForm.getFieldValuesInJson(false).toString()
            val params = ArrayList<BasicNameValuePair>()
            params.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(zcForm, zcForm.baseLookupField))

            val urlPair = ZCURLNew.subFormAddRow(
                zcForm.appLinkName,
                zcForm.componentLinkName,
                subFormFieldLinkName,
                zcForm.appOwner,
                params,
                rowIndex,
                zcForm.formType
            )

            callDelugeEvents(currentShownForm, urlPair, fieldValuesJson, false)
        }

        /**
         * Deletes report records. More than one id goes in a single request whose body holds an OR
         * criteria; exactly one id goes in the URL with no body.
         */
        @Throws(ZCException::class)
        fun performDeleteRecords(zcReport: ZCReport, recordsToBeDeleted: List<Long>): ZCActionResult {
            if (recordsToBeDeleted.size > 1) {
                val urlPair = ZCURLNew.getDeleteRecordURLV2(
                    zcReport.appOwner, zcReport.appLinkName, zcReport.componentLinkName, null
                )
                // Delete several records at once through an ID criteria
                val criteriaBuilder = StringBuffer("(")
                val recordsToBeDeletedSize = recordsToBeDeleted.size
                // Ids 5, 9 and 12 give the criteria (ID == 5 || ID == 9 || ID == 12).
                for (i in 0 until recordsToBeDeletedSize) {
                    if (i != 0) {
                        criteriaBuilder.append(" || ")
                    }
                    criteriaBuilder.append("ID == ${recordsToBeDeleted.get(i)}")
                }
                criteriaBuilder.append(")")
                val deleteRecordsInObj = JSONObject()
                deleteRecordsInObj.put("criteria", criteriaBuilder.toString())
                val response = ZOHOCreator.postURLUsingDeleteMethod(
                    urlPair, "Records Delete API", deleteRecordsInObj.toString()
                )
                val zcActionResults = JSONParserNew.parseDeleteRecordsResponseForMultipleRecords(response)
                // Only the first parsed result is returned. An empty result list raises
                // ZCException with code 5.
                if (zcActionResults.isNotEmpty()) {
                    return zcActionResults[0]
                }
                val message =
                    ZOHOCreator.resourceString.getString("an_error_has_occured")
                throw ZCException(
                    message, 5, "Delete records result is empty"
                )
            }

            // An empty id list also reaches this line and fails at index 0 with
            // IndexOutOfBoundsException, so callers pass at least one id.
            val urlPair = ZCURLNew.getDeleteRecordURLV2(
                zcReport.appOwner,
                zcReport.appLinkName,
                zcReport.componentLinkName,
                recordsToBeDeleted[0].toString()
            )
            val response = ZOHOCreator.postURLUsingDeleteMethod(
                urlPair, "Records Delete API", null
            )
            return JSONParserNew.parseDeleteRecordsResponseForSingleRecord(response)
        }

        /**
         * Returns the signed-in user's details, using a userInfo.json file in the app's files
         * directory as a cache. A parse that yields no user throws ZCException code 2, and no text
         * from either the network or the file throws as well.
         */
        @Throws(ZCException::class)
        fun getZOHOUserObject(isForceFetch: Boolean): ZOHOUser? {
            var user: ZOHOUser? = null

            var readFromFile = false
            var response: String? = null
            val userInfoFile = File(ZOHOCreator.getFilesDir().toString() + "/userInfo.json")
            val urlPair = ZCURLNew.getUserDetailsURLV2()

            // The network is tried only when isForceFetch is true or no cache file exists. A
            // network-unavailable error falls back to the file only if the file exists; every
            // other error propagates.
            if (isForceFetch || !userInfoFile.exists()) {
                try {
                    response = ZOHOCreator.postURLUsingGETMethod(urlPair, "User Details API")
                } catch (e: ZCException) {
                    if (e.isNetworkUnAvailableException && userInfoFile.exists()) {
                        response = null
                    } else {
                        throw e
                    }
                }

            }

            // Fall back to the cached user details
            if (response == null || response.isEmpty()) {
                readFromFile = true
                response = ZOHOCreator.readResponseFromFile(userInfoFile)
            }


            if (!(response == null || response.isEmpty())) {
                user = JSONParserNew.parseForUserDetailsV2(response)

                if (user != null) {
                    // Only a freshly fetched response that parses to a user replaces the cache
                    // file. A response read from the file is never written back, and a failed
                    // parse leaves the file unchanged.
                    if (!readFromFile) {
                        if (userInfoFile.exists()) {
                            userInfoFile.delete()
                        }
                        ZOHOCreator.writeResponseToFile(response, userInfoFile)
                    }
                } else {
                    val message =
                        ZOHOCreator.resourceString.getString("an_error_has_occured")
                    throw ZCException(
                        message,
                        2,
                        ""
                    ).setApiDetails(
                        "Fetch ZOHO User",
                        urlPair.zcApi
                    )
                }
            } else {
                // This is reached when neither the network nor the file gives any text, for
                // example an empty cache file read without a forced fetch.
                val message =
                    ZOHOCreator.resourceString.getString("an_error_has_occured")
                throw ZCException(
                    message,
                    2,
                    "User details response is empty"
                )
            }
            return user
        }
    }
}
