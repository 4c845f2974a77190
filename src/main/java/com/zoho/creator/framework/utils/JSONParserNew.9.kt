package com.zoho.creator.framework.utils

import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.components.form.ZCActionResult
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Companion helpers that parse on-premise client details and the responses to record
// deletion requests.
class JSONParserNew {
    companion object {
        @Throws(ZCException::class)
        fun parseOnPremiseClientDetails(response: String): HashMap<String, String> {
            val clientIDMap = HashMap<String, String>()

            try {
                val obj = JSONObject(response)
                if (obj.has("code")) {
                    val responseCode = obj.getInt("code")

                    // A missing "code" is allowed here; only a code that is present and not 3000
                    // fails.
                    if (responseCode != 3000) {
                        throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $responseCode")
                    }
                }
                val clientDetails = obj.optJSONObject("client_details")
                val accountsUrl = clientDetails.optString("AccountsURL", null)
                val clientID = clientDetails.optString("ClientID")
                val clientSecret = clientDetails.optString("ClientSecret")
                // The ID and the secret must both be non-empty, otherwise an empty map is
                // returned. The accounts URL is optional and added only when present and
                // non-empty.
                if (clientID.isNotEmpty() && clientSecret.isNotEmpty()) {
                    if (accountsUrl != null && accountsUrl.isNotEmpty()) {
                        clientIDMap["Accounts_URL"] = accountsUrl
                    }
                    clientIDMap["Client_ID"] = clientID
                    clientIDMap["Client_Secret"] = clientSecret
                }

                return clientIDMap

            } catch (e: JSONException) {
                e.printStackTrace()
                // Malformed JSON is reported as a ZCException with type 2.
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Client Details response parser error: ${e.message}")
            }
        }

        @Throws(ZCException::class, JSONException::class)
        private fun parseDeleteRecordsResponse(obj: JSONObject): ZCActionResult {
            // Returned as created on success; no fields are filled in from the response.
            val actionResult = ZCActionResult()
            if (obj.has("code")) {
                val responseCode = obj.getInt("code")
                if (responseCode == 3001) {
                    val errorMsg = obj.optJSONArray("error")
                    if (errorMsg != null && errorMsg.length() >= 1) {
                        // A 3001 code with a non-empty error array fails with that array's first
                        // entry as the message; with no entries it falls through and fails on the
                        // code instead.
                        throw ZCException(errorMsg.get(0) as String, 2, "Response code: $responseCode")
                    }
                }
                if (responseCode == 3000) {
                    val message = obj.optString("message", "")
                    // A 3000 code alone is not accepted; the message must also be exactly
                    // "success".
                    if (message != "success") {
                        throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Message: $message")
                    }
                } else {
                    throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Response code: $responseCode")
                }
            } else {
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Response code not found")
            }
            return actionResult
        }

        @Throws(ZCException::class)
        fun parseDeleteRecordsResponseForSingleRecord(response: String): ZCActionResult {
            var actionResult = ZCActionResult()
            try {
                val obj = JSONObject(response)
                actionResult = parseDeleteRecordsResponse(obj)
            } catch (e: JSONException) {
                e.printStackTrace()
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, e.message)
            }

            return actionResult
        }

        @Throws(ZCException::class)
        fun parseDeleteRecordsResponseForMultipleRecords(response: String): List<ZCActionResult> {
            val actionResultList = ArrayList<ZCActionResult>()
            try {
                val array = JSONArray(response)
                val length = array.length()
                for (i in 0 until length) {
                    try {
                        // A failing entry adds a default ZCActionResult in its place, so the list
                        // always holds one result per array element, in array order.
                        val actionResultObj = parseDeleteRecordsResponse(array.get(i) as JSONObject)
                        actionResultList.add(actionResultObj)
                    } catch (e: ZCException) {
                        actionResultList.add(ZCActionResult())
                    }

                }
            } catch (e: JSONException) {
                e.printStackTrace()
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, e.message)
            }

            return actionResultList
        }
    }
}
