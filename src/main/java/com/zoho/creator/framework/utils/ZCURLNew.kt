/*
 * Builds the addresses and request parameters for Creator API v2 calls, each returned as a URLPair
 * of address, parameter list and an optional ZCAPI descriptor. Every address starts from a server
 * base: getCreatorServerURL joins the scheme prefix with a host from getServerURLwithDomain. That
 * host comes from the user's data-centre settings, and an OAuth-transformed address replaces it
 * when OAuth is on and a user is signed in. Most builders take ZCURL's default parameters, add
 * call-specific pairs and join owner, application and component names into the path. The field and
 * subform event builders instead extend the list the caller passes, changing it in place.
 */
package com.zoho.creator.framework.utils

import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.interfaces.ZCOauthHelper
import com.zoho.creator.framework.model.components.ZCComponentType
import com.zoho.creator.framework.user.ZOHOUser

/**
 * Holds no instance state; every builder lives in the companion object, so callers use them
 * without creating a ZCURLNew.
 */
class ZCURLNew {



    companion object {

        /*
        * formAccessType = 1 is for Add
        * formAccessType = 2 is for quick add
        * formAccessType = 3 is for update
        * formAccessType = 4 is for bulk update
        **/

        internal fun getCreatorServerURL(): String {

            // Always requests url type 1, so the host comes from the Creator service name and the
            // default Creator domain, adjusted by the user's data-centre values.
            var formsURL: String = ZOHOCreator.getPrefix() + "://" + getServerURLwithDomain(1)

            // Both checks must pass before the address is rewritten; with OAuth off, or no
            // signed-in user, the plain prefix-and-host address is returned.
            if (ZOHOCreator.oAuthImplementationEnabled) {
                val zcoAuthHelper: ZCOauthHelper = ZOHOCreator.getZCOAuthHelper()
                if (zcoAuthHelper.isUserSignedIn()) {
                    // When the helper returns null for the transformation, the untransformed
                    // address is kept.
                    formsURL = ZOHOCreator.getZCOAuthHelper().getTransformedUrl(formsURL) ?: formsURL
                }
            }
            return formsURL
        }

        // Picks the service name and default domain for the url type, then applies the user's data-centre prefix and base domain when present.
        private fun getServerURLwithDomain(urlType: Int): String {

            // The three user values are read once up front and used only in the domain override
            // below; any of them may be null.
            var pfx: String? = ZOHOUser.isPfx()
            var dclPfx: String? = ZOHOUser.getDclPfx()
            var dclBd: String? = ZOHOUser.getDclBd()

            var urlString: String? = ZOHOCreator.getCreatorServiceNameInUrl()
            var baseUrlString: String? = ZOHOCreator.getDefaultCreatorDomain()

            // Types 1 to 6 each choose a service-name and base-domain pair; any other value keeps
            // the Creator pair set in the declarations above.
            if (urlType == 1) {
                urlString = ZOHOCreator.getCreatorServiceNameInUrl()
                baseUrlString = ZOHOCreator.getDefaultCreatorDomain()
            } else if (urlType == 2) {
                urlString = ZOHOCreator.getCreatorExportServiceNameInUrl()
                baseUrlString = ZOHOCreator.getCreatorExportURL()
            } else if (urlType == 3) {
                urlString = ZOHOCreator.getCrmServiceNameInUrl()
                baseUrlString = ZOHOCreator.getCrmURL()
            } else if (urlType == 4) {
                urlString = ZOHOCreator.getContactsServiceNameInUrl()
                baseUrlString = ZOHOCreator.getContactsURL()
            } else if (urlType == 5) {
                urlString = ZOHOCreator.getAccountsServiceNameInUrl()
                baseUrlString = ZOHOCreator.getDefaultAccountsDomain()
            } else if (urlType == 6) {

                urlString = ZOHOCreator.getMapsAPIServiceNameInUrl()
                baseUrlString = ZOHOCreator.getMapsAPIURL()
            }


            // The prefix rule applies only when isPfx is exactly "true" and a prefix is present.
            // Example: prefix "p1", service "svc", base "bd.net" gives "p1-svc.bd.net"; with no
            // base the fixed ".zoho.com" suffix gives "p1-svc.zoho.com".
            if ((pfx != null && pfx.equals("true") && dclPfx != null && dclPfx.isNotEmpty())) {

                var url: String = "$dclPfx-$urlString"
                if ((dclBd != null && dclBd.isNotEmpty())) {
                    url = "$url.$dclBd"
                } else {
                    url = "$url.zoho.com"
                }
                baseUrlString = url
            } else if (dclBd != null && dclBd.isNotEmpty()) {
                baseUrlString = "$urlString.$dclBd"
            }
            // The result must be non-null; if no override applied and the chosen default domain is
            // null, the !! throws a NullPointerException.
            return baseUrlString!!
        }


        fun getUserDetailsURLV2(): URLPair {

            var url = ZCURL.getCreatorServerURL() + "/api/v2/user"

            // The default parameters are passed on without extra pairs; the returned URLPair
            // carries no ZCAPI descriptor.
            var httpEntityVO: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()

            return URLPair(url, httpEntityVO, null)
        }

        fun getApplicationListURLV2(accountsObject: String?): URLPair {

            var defaultParams: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            // The !! requires getDefaultParams to return a list; complete and id_required are
            // added to it before the path is chosen.
            defaultParams!!.add(BasicNameValuePair("complete", "true"))
            defaultParams.add(BasicNameValuePair("id_required", "true"))
            // A non-null accountsObject is placed as a path segment ahead of "applications"; null
            // gives the plain application list address.
            if (accountsObject != null) {
                var url = ZCURL.getCreatorServerURL() + "/api/v2/" + accountsObject + "/applications"
                return URLPair(url, defaultParams, null)
            } else {
                var url = ZCURL.getCreatorServerURL() + "/api/v2/applications"
                return URLPair(url, defaultParams, null)
            }
        }

        fun getApplicationListURLV2(): URLPair {

            return getApplicationListURLV2(null)
        }

        fun getSectionListURLV2(appOwnerName: String, appLinkName: String): URLPair {

            var defaultParams: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            defaultParams!!.add(BasicNameValuePair("complete", "true"))
            defaultParams.add(BasicNameValuePair("id_required", "true"))
            var url: String =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwnerName + "/" + appLinkName + "/sections"

            return URLPair(url, defaultParams, null)
        }

        fun getDownloadImageURLV2(
            appOwnerName: String,
            appLinkName: String,
            viewLinkName: String,
            filePath: String,
            size: String?
        ): URLPair {

            var defaultParams: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            // The file path is sent as a query parameter with a leading slash added, so callers
            // pass it without one.
            defaultParams!!.add(BasicNameValuePair("filepath", "/$filePath"))

            // The size pair is added only when given; the annotate and original-image helpers pass
            // null, so their requests carry no size.
            if(size != null){

                defaultParams.add(BasicNameValuePair("size",size))
            }

            var url: String =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwnerName + "/" + appLinkName + "/view/" + viewLinkName + "/downloadfile"

            return URLPair(url, defaultParams, null)
        }

        fun getDownloadAnnotateJsonURL(
            appOwnerName: String,
            appLinkName: String,
            viewLinkName: String,
            fieldLinkName: String,
            rowId: Long
        ): URLPair {

            // The file path is built from the row and field, e.g. rowId 42 and field "sig" give
            // "42_sig_annotate", sent as filepath "/42_sig_annotate".
            return getDownloadImageURLV2(
                appOwnerName,
                appLinkName,
                viewLinkName,
                "" + rowId + "_" + fieldLinkName + "_annotate",
                null
            )
        }

        fun getDownloadNonAnnotatedOriginalImageURLV2(
            appOwnerName: String,
            appLinkName: String,
            viewLinkName: String,
            filePath: String
        ): URLPair {

            // Passes null for size, so this request differs from the sized image download only in
            // lacking that parameter.
            return getDownloadImageURLV2(
                appOwnerName,
                appLinkName,
                viewLinkName,
                filePath,
                null
            )
        }
        
        @Throws(ZCException::class)
        fun getTemplateFileDownloadURLV2(url:String):URLPair?{


            var sharedBy:String? = null
            var viewLinkName:String? = null
            var appLinkName:String? = null
            var defaultParams: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            // Only the query part after the first "?" is read; an address without "?" leaves the
            // three names null, so the method returns null below.
            if(url.contains("?")) {
                val paramsStr = url.substring(url.indexOf("?") + 1)
                for (pair in paramsStr.split("&")) {
                    var list = pair.split("=")
                    // Pairs with no "=" or no value are skipped. For "a=b=c" only "b" is kept as
                    // the value, since just the first two pieces of the split are read. Values are
                    // taken as they appear, without decoding.
                    if (pair.length > 1 && list.size > 1) {

                        when (list[0]) {
                            "sharedBy" -> {
                                sharedBy = list[1]
                            }
                            "viewLinkName" -> {
                                viewLinkName = list[1]
                            }
                            "appLinkName" -> {
                                appLinkName = list[1]
                            }
                        }
                        // Every pair that has a value is forwarded as a request parameter,
                        // including the three names captured above.
                        defaultParams!!.add(BasicNameValuePair(list[0], list[1]))
                    }
                }
                // The download type marker is added only when a query string was present.
                defaultParams!!.add(BasicNameValuePair("zcDownloadType", "templateImage"))
            }

                // All three of sharedBy, appLinkName and viewLinkName must be present and
                // non-empty. Example: "x?sharedBy=o&appLinkName=a&viewLinkName=v" gives
                // ".../api/v2/o/a/view/v/downloadfile".
                if(
                        sharedBy == null || sharedBy.length ==0 ||
                        appLinkName == null || appLinkName.length ==0 ||
                        viewLinkName == null || viewLinkName.length ==0
                ){
                    return null
                }

                var downloadUrl = ZCURL.getCreatorServerURL() + "/api/v2/" + sharedBy!! + "/" + appLinkName+ "/view/" + viewLinkName + "/downloadfile"

            return URLPair(downloadUrl,defaultParams,null)
        }

        private fun getRecordActionURLV2(
            appOwnerName: String,
            appLinkName: String,
            viewLinkName: String,
            recordId: String?
        ): URLPair {

            lateinit var url: String
            // With a record id the address targets that single record under the report; with null
            // it targets the report itself.
            if (recordId != null) {

                url =
                    ZCURL.getCreatorServerURL() + "/api/v2/" + appOwnerName + "/" + appLinkName + "/view/" + viewLinkName + "/" + recordId
            } else {
                url =
                    ZCURL.getCreatorServerURL() + "/api/v2/" + appOwnerName + "/" + appLinkName + "/view/" + viewLinkName
            }

            return URLPair(url, ZCURL.getDefaultParams(), null)
        }

        fun getDeleteRecordURLV2(
            appOwnerName: String,
            appLinkName: String,
            viewLinkName: String,
            recordId: String?
        ): URLPair {

            // Deletion uses the same address as the shared record action builder; the HTTP method
            // chosen by the caller decides the operation.
            return getRecordActionURLV2(appOwnerName, appLinkName, viewLinkName, recordId)
        }

        fun formMetaURL(
            appLinkName: String,
            compLinkName: String,
            appOwner: String,
            formType: Int,
            additionalParams: List<BasicNameValuePair>
        ): URLPair {

            var httpEntityVOs: MutableList<BasicNameValuePair> = ArrayList()
            httpEntityVOs = ZCURL.getDefaultParams()
            // The form type is sent both as formAccessType and, for value 2, used below to choose
            // the address.
            httpEntityVOs!!.add(BasicNameValuePair("formAccessType", "" + formType))
            httpEntityVOs.addAll(additionalParams)

            // Quick add (type 2) asks for form metadata through the report's formmeta endpoint,
            // e.g. ".../view/<comp>/formmeta"; every other type uses ".../form/<comp>/meta".
            if (formType == 2) {
                val quickAddURL =
                    ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + compLinkName + "/formmeta"

                return URLPair(quickAddURL, httpEntityVOs, null)
            } else {
                val addURL =
                    ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + compLinkName + "/meta"
                return URLPair(addURL, httpEntityVOs, null)
            }
        }

        fun editFormMetaURL(
            appOwner: String,
            appLinkName: String,
            viewLinkName: String,
            rowId: Long,
            additionalParams: List<BasicNameValuePair>
        ): URLPair {

            var editURL: String?
            var httpEntityVOs: MutableList<BasicNameValuePair>? = ArrayList()
            httpEntityVOs = ZCURL.getDefaultParams()
            // The row id is sent as the ID parameter and the access type is fixed at 3, so this
            // builder always requests update metadata for one record.
            httpEntityVOs!!.add(BasicNameValuePair("ID", "" + rowId))
            httpEntityVOs.add(BasicNameValuePair("formAccessType", 3.toString()))
            httpEntityVOs.addAll(additionalParams)

            editURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + viewLinkName + "/formmeta"

            return URLPair(editURL, httpEntityVOs, null)
        }

        fun submitRecordURL(
            appOwner: String,
            appLinkName: String,
            compLinkName: String,
            isQuickAdd: Boolean,
            params: List<BasicNameValuePair>?
        ): URLPair {

            lateinit var submitURL: String
            var httpEntityVOs: MutableList<BasicNameValuePair> = ArrayList()
            httpEntityVOs = ZCURL.getDefaultParams()
            // Caller parameters are appended after the defaults; a null list adds nothing.
            if (params != null) {
                httpEntityVOs!!.addAll(params)
            }
            // The isQuickAdd flag does not change the address; quick and normal submissions both
            // post to the form path.
            submitURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + compLinkName
            return URLPair(submitURL, httpEntityVOs, null)
        }

        fun editRecordURL(
            appOwner: String,
            appLinkName: String,
            viewLinkName: String?,
            rowId: Long?,
            params: List<BasicNameValuePair>?
        ): URLPair {

            var editURL: String?
            var httpEntityVOs: MutableList<BasicNameValuePair> = ArrayList()
            httpEntityVOs = ZCURL.getDefaultParams()
            if (params != null) {
                httpEntityVOs!!.addAll(params)
            }
            // Both viewLinkName and rowId are joined into the path as given, so a null value
            // appears in the address as the text "null".
            editURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + viewLinkName + "/" + rowId

            return URLPair(editURL, httpEntityVOs, null)
        }

        fun bulkEditRecordURL(
            appOwner: String,
            appLinkName: String,
            viewLinkName: String?,
            params: List<BasicNameValuePair>?
        ): URLPair {

            var editURL: String?
            var httpEntityVOs: MutableList<BasicNameValuePair> = ArrayList()
            httpEntityVOs = ZCURL.getDefaultParams()
            if (params != null) {
                httpEntityVOs!!.addAll(params)
            }
            // Unlike the single-record edit, no row id is appended; the address is the report
            // itself, and the records to change must come from the parameters.
            editURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + viewLinkName

            return URLPair(editURL, httpEntityVOs, null)
        }

        fun fileUploadURL(
            sharedBy: String,
            appLinkName: String,
            formLinkName: String,
            fieldLinkname: String,
            formType: Int,
            params: MutableList<BasicNameValuePair>
        ): URLPair {

            lateinit var fileUploadURL: String
            val parameters: List<BasicNameValuePair>?
            val zcapi = ZCAPI("File Upload", appLinkName, sharedBy, ZCComponentType.FORM, formLinkName, null)

            ZCURL.getDefaultParams()
            var serverURL: String? = ZCURL.getCreatorServerURL()
            // The caller's list is used as the request parameters directly, so any change made to
            // it, such as the token removal below, is visible to the caller.
            parameters = params
            // The support feedback form is always posted to the main Creator server without an auth token.
            if (sharedBy == "zoho1" && appLinkName == "support" && formLinkName == "Feedback") {
                ZCURL.removeAuthToken(parameters)
                serverURL = "https://creator.zoho.com"
            }


            // The field name follows the form name, e.g. ".../form/F/photo/uploadfile", so one
            // upload address serves each file field.
            fileUploadURL =
                serverURL + "/api/v2/" + sharedBy + "/" + appLinkName + "/form/" + formLinkName + "/" + fieldLinkname + "/uploadfile"
            return URLPair(fileUploadURL, parameters, zcapi)
        }

        fun fileDownloadURL(
            filepath: String,
            appOwner: String,
            appLinkName: String,
            viewLinkName: String,
            isDeluge: Boolean,
            userName: String?,
            delugeName: String?,
            userRole: String?
        ): URLPair {


            val fileUploadURL: String?
            val httpEntityVOs: MutableList<BasicNameValuePair>? = ArrayList()
            // Only the default parameters plus the file path are sent; isDeluge, userName,
            // delugeName and userRole do not affect the request.
            var parameters: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            parameters!!.add(BasicNameValuePair("filepath", "/$filepath"))


            // The path ends in "downloadFile" with a capital F, unlike the image download
            // endpoint's "downloadfile".
            fileUploadURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + viewLinkName + "/downloadFile"
            return URLPair(fileUploadURL, parameters, null)
        }

        fun bulkEditFormMetaURL(
            appLinkName: String,
            appOwner: String,
            viewLinkName: String
        ): URLPair {


            // The descriptor records the report as a REPORT component, for the "Bulk Edit Form"
            // action.
            val zcapi = ZCAPI(
                "Bulk Edit Form",
                appLinkName,
                appOwner,
                ZCComponentType.REPORT,
                viewLinkName,
                null
            )

            var fileUploadURL = ""
            val httpEntityVOs: MutableList<BasicNameValuePair>? = ArrayList()
            var parameters: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            // Access type 4 is sent with the report's bulkeditfields address, the bulk-update
            // counterpart of the form metadata calls.
            parameters!!.add(BasicNameValuePair("formAccessType", "" + 4))

            fileUploadURL =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/view/" + viewLinkName + "/bulkeditfields"

            return URLPair(fileUploadURL, parameters, zcapi)
        }

        fun lookupChoices(
            appLinkName: String,
            formLinkName: String,
            appOwner: String,
            lookupFieldName: String,
            index: Int,
            searchtext: String?,
            formAccessType: Int
        ): URLPair {


            val url: String?
            var parameters: MutableList<BasicNameValuePair>? = ZCURL.getDefaultParams()
            // Options are fetched in pages: fromIDX is the caller's start index and each page asks
            // for at most 50 entries, so a second page would start at index 50.
            parameters!!.add(BasicNameValuePair("formAccessType", "" + formAccessType))
            parameters.add(BasicNameValuePair("fromIDX", "" + index))
            parameters.add(BasicNameValuePair("limit", "50"))

            // A search value is sent only when non-empty; null or "" returns options without
            // filtering.
            if (searchtext != null && !searchtext.isEmpty()) {
                parameters.add(BasicNameValuePair("searchVal", searchtext))
            }

            url =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + lookupFieldName + "/options"
            return URLPair(url, parameters, null)
        }

        /**
         * FORM URLS for onload and calculation function
         *
         */


        internal fun formOnload(
            appLinkName: String,
            formLinkName: String,
            appOwner: String,
            additionalParams: ArrayList<BasicNameValuePair>,
            formType: Int
        ): URLPair {




            // The descriptor labels this request as a Deluge form on-load action.
            val zcapi = ZCAPI(
                "Deluge",
                appLinkName,
                appOwner,
                ZCComponentType.FORM,
                formLinkName,
                "Action: Form On Load"
            )

            // A new list holding only formAccessType is sent; the default parameters and
            // additionalParams are not added to it.
            val httpEntityVOs: MutableList<BasicNameValuePair>? = ArrayList()
            httpEntityVOs!!.add(BasicNameValuePair("formAccessType", "" + formType))

            val url =
                ZCURL.getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/onload"


            return URLPair(url, httpEntityVOs, zcapi)
        }

        internal fun fieldOnUserInput(
            appLinkName: String,
            formLinkName: String,
            fieldLinkName: String,
            appOwner: String,
            addtionalParams: ArrayList<BasicNameValuePair>,
            isFormula:Boolean,
            formType: Int
        ): URLPair {

            val zcapi = ZCAPI(
                "Deluge",
                appLinkName,
                appOwner,
                ZCComponentType.FORM,
                formLinkName,
                "Action: Field On User Input"
            )

            // params refers to the caller's list, not a copy, so the calls below add pairs to that
            // list; reusing it adds the pairs again.
            var params = addtionalParams
            // The list is passed to ZCURL.getAuthtokenAsParam before formAccessType is appended.
            ZCURL.getAuthtokenAsParam(params)
            params.add(BasicNameValuePair("formAccessType", "" + formType))

            // Formula fields use the calculateformula endpoint and all other fields use
            // onuserinput; both sit under the same field path.
            if(isFormula) {
                // This builder uses this companion's getCreatorServerURL, not ZCURL's, so the
                // OAuth rewrite above applies to the host.
                val url =
                    getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "/calculateformula"

                return URLPair(url, params, zcapi)
            }else{
                val url =
                    getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "/onuserinput"

                return URLPair(url, params, zcapi)
            }
        }

        internal fun subFormOnUser(
            appLinkName: String,
            formLinkName: String,
            subFormFieldLinkName: String,
            fieldLinkName: String,
            appOwner: String,
            addtionalParams: MutableList<BasicNameValuePair>,
            isFormula:Boolean,
            lineNumber: Int,
            recordId: Long,
            formType: Int
        ): URLPair {

            val zcapi = ZCAPI(
                "Deluge",
                appLinkName,
                appOwner,
                ZCComponentType.FORM,
                formLinkName,
                "Action: Subform Field On User Input"
            )

            // As with top-level fields, the caller's list is changed in place. rowNumber tells the
            // server which subform row the input came from.
            var params = addtionalParams
            ZCURL.getAuthtokenAsParam(params)
            params.add(BasicNameValuePair("formAccessType", "" + formType))
            params.add(BasicNameValuePair("rowNumber", "" + lineNumber))



            if(isFormula){
                // The field path joins both names with a dot in this order, e.g. fieldLinkName
                // "items" and subFormFieldLinkName "qty" give
                // ".../field/items.qty/calculateformula".
                val url =
                    getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "." + subFormFieldLinkName + "/calculateformula"
                return URLPair(url, params, zcapi)
            }
            else{
                val url =
                    getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "." + subFormFieldLinkName + "/onuserinput"
                return URLPair(url, params, zcapi)
            }
        }

        internal fun subFormDeleteRow(
            appLinkName: String,
            formLinkName: String,
            fieldLinkName: String,
            appOwner: String,
            addtionalParams: MutableList<BasicNameValuePair>,
            recordId: Long,
            lineNumber: Int,
            formType: Int
        ): URLPair {

            val zcapi = ZCAPI(
                "Deluge",
                appLinkName,
                appOwner,
                ZCComponentType.FORM,
                formLinkName,
                "Action: Subform On Delete Row"
            )

            // The caller's list gains formAccessType and the deleted row's number; the recordId
            // argument is not sent.
            var params = addtionalParams
            ZCURL.getAuthtokenAsParam(params)
            params.add(BasicNameValuePair("formAccessType", "" + formType))
            params.add(BasicNameValuePair("rowNumber", "" + lineNumber))

            // The path names only the subform field, e.g. ".../field/items/deleterow".
            val url =
                getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "/deleterow"
            return URLPair(url, params, zcapi)
        }

        internal fun subFormAddRow(
            appLinkName: String,
            formLinkName: String,
            fieldLinkName: String,
            appOwner: String,
            addtionalParams: MutableList<BasicNameValuePair>,
            lineNumber: Int,
            formType: Int
        ): URLPair {

            val zcapi = ZCAPI(
                "Deluge",
                appLinkName,
                appOwner,
                ZCComponentType.FORM,
                formLinkName,
                "Action: SubForm On Add Row"
            )

            // Same in-place update as row deletion, with rowNumber giving the new row's position.
            var params = addtionalParams
            ZCURL.getAuthtokenAsParam(params)
            params.add(BasicNameValuePair("formAccessType", "" + formType))
            params.add(BasicNameValuePair("rowNumber", "" + lineNumber))

            // Row addition posts to ".../field/<field>/addrow" under the form.
            val url =
                getCreatorServerURL() + "/api/v2/" + appOwner + "/" + appLinkName + "/form/" + formLinkName + "/field/" + fieldLinkName + "/addrow"
            return URLPair(url, params, zcapi)
        }

        fun getOnPremiseClientDetailsURL(serverURL:String):URLPair{

            // The server base comes from the caller, not from getCreatorServerURL, so this address
            // does not depend on the user's data-centre settings or OAuth.
            val url = serverURL+"/api/v2/onPremiseClientDetails"
            return URLPair(url, ZCURL.getDefaultParams(), null)
        }

    }
}
