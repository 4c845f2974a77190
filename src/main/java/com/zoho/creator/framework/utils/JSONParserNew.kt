package com.zoho.creator.framework.utils

import android.util.Log
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.user.ZOHOUser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSONParserNew {

    companion object {


        @Throws(ZCException::class)
        fun parseForUserDetailsV2(result: String): ZOHOUser? {
            var zohoUser: ZOHOUser? = null
            try {
                // Malformed JSON or a missing "code" key makes this return null without throwing.
                JSONObject(result).let{userDetails->
                    if(userDetails.has("code")) {
                        userDetails.getInt("code").let{errCode->
                            if(errCode == 3000) {
                                zohoUser = ZOHOUser()
                                userDetails.optJSONObject("details")?.let{detailsObject ->
                                    zohoUser!!.displayName = detailsObject.optString("display_name", "")
                                    zohoUser!!.fullName = detailsObject.optString("full_name", "")
                                    zohoUser!!.gender = detailsObject.optInt("gender", 0)
                                    zohoUser!!.setZUId(detailsObject.optString("zuid", ""))
                                    zohoUser!!.setUserHaveInstallGalleryAppPermission(detailsObject.optBoolean("install_app", false))
                                    var emailObject = detailsObject.opt("email_id")
                                    // "email_id" may be an array of addresses or a single string;
                                    // any other type adds no email.
                                    if(emailObject is JSONArray) {
                                        var i = 0
                                        var len = emailObject.length()
                                        while(i < len) {
                                            zohoUser!!.addEmailAddress(emailObject[i] as String)
                                            i++
                                        }

                                    } else if(emailObject is String) {
                                        zohoUser!!.addEmailAddress(emailObject)
                                    }

                                    // Locale info comes as "country|language|timezone"
                                    var locationInfo = detailsObject.optString("locale_info", "")
                                    if(locationInfo.isNotEmpty() == true && locationInfo.length > 0) {
                                        // getOrNull lets shorter values through, e.g. "a|b" sets
                                        // country "a", language "b" and a null timezone.
                                        var locationInfoArray = locationInfo.split("|")
                                        zohoUser?.setCountry(locationInfoArray.getOrNull(0))
                                        zohoUser?.setLanguage(locationInfoArray.getOrNull(1))
                                        zohoUser?.setTimeZone(locationInfoArray.getOrNull(2))
                                    }
                                }
                            } else {
                                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $errCode")

                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return zohoUser
        }

        @Throws(ZCException::class)
        fun parseForApplicationListV2(result: String): List<ZCApplication>? {
            var applicationList: ArrayList<ZCApplication>? = null

            // The US locale lets English month abbreviations such as "Jan" parse whatever the
            // device locale is.
            val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US)
            try {
                val applList = JSONObject(result)

                if (applList.has("code")) {
                    val errCode = applList.getInt("code")
                    // Code 3520 yields an empty list and skips parsing, code 3000 parses
                    // "applications", and any other code or a missing code throws.
                    if (errCode == 3520) applicationList = ArrayList<ZCApplication>()
                    else if (errCode != 3000) throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $errCode")
                } else {
                    throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code not found")
                }

                // With code 3000 but no "applications" array the method returns null, not an empty
                // list.
                if (applicationList == null) {
                    applList.optString("default_workspace", null)
                    val workspaceArray = applList.optJSONArray("applications")
                    if (workspaceArray != null) {
                        applicationList = ArrayList<ZCApplication>()
                        val workArrLength = workspaceArray.length()
                        for (j in 0 until workArrLength) {
                            val workSpaceObject = workspaceArray.getJSONObject(j)
                            val workspaceName = workSpaceObject.optString("workspace_name", null)
                            val linkName = workSpaceObject.optString("link_name", null)
                            val displayName = workSpaceObject.optString("application_name", "")
                            workSpaceObject.optString("created_by", null)
                            var isEmbedPermissionAvailable = workSpaceObject.optBoolean("is_editable", false)

                            val creationDateString = workSpaceObject.optString("creation_date", null)
                            var creationDate: Date? = null
                            if (creationDateString != null) {
                                try {
                                    creationDate = format.parse(creationDateString)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }

                            }

                            val zcApplication = ZCApplication(workspaceName, displayName, linkName, false, creationDate)
                            zcApplication.appSharedGroupName = workSpaceObject.optString("group_name", null)
                            // -1 marks a response with no application id.
                            zcApplication.applicationID = workSpaceObject.optLong("application_id",-1)
                            zcApplication.appCategory = workSpaceObject.optInt("category", 1)
                            zcApplication.appIconText = workSpaceObject.optString("app_icon_name")
                            zcApplication.themeColor = workSpaceObject.optInt("app_icon_theme", 1)

                            // Editable apps in category 1 are reported as category 3; other
                            // categories keep their value.
                            if (zcApplication.appCategory == 1 && isEmbedPermissionAvailable == true) {
                                zcApplication.appCategory = 3
                            }
                            val iconType = workSpaceObject.optString("app_icon_type", null)
                            if (iconType != null) {
                                try {
                                    zcApplication.appIconType = Integer.parseInt(iconType)
                                } catch(excep : NumberFormatException) {
                                    // One non-numeric icon type aborts the whole list, not just
                                    // this app.
                                    throw ZCException("Invalid app icon type", 2)
                                }
                            }
                            //To change the empty app text from server response
                            if(zcApplication.appIconText != null && zcApplication.appIconText.trim().isEmpty() && displayName.isNotEmpty()) {
                                zcApplication.appIconType = 3
                                val appDisplayName = displayName.trim()
                                val displayNameTokenList = appDisplayName.split(" ")
                                if(displayNameTokenList.size == 1) {
                                    // A single word gives its first two letters, e.g. "Sales"
                                    // becomes "SA".
                                    zcApplication.appIconText = displayNameTokenList[0].take(2)
                                } else if(displayNameTokenList.size > 1) {
                                    var firstName = displayNameTokenList[0]
                                    // Taking the first non-empty later token skips runs of spaces,
                                    // e.g. "Order  Tracker" splits to ["Order", "", "Tracker"] and
                                    // gives "OT".
                                    var secondName = displayNameTokenList.drop(1).firstOrNull{it.isNotEmpty()} ?: displayNameTokenList[1]
                                    var appIconText = if(firstName.isNotEmpty() && secondName.isNotEmpty()) {
                                        firstName.substring(0, 1) + secondName.substring(0, 1)
                                    } else {
                                        if(firstName.length > 1) {
                                            firstName.take(2)
                                        } else if(secondName.length > 1) {
                                            secondName.take(2)
                                        } else {
                                            zcApplication.appIconText
                                        }
                                    }
                                    zcApplication.appIconText = appIconText
                                }

                                // This runs after both branches, so "sa" and "ot" are stored as
                                // "SA" and "OT".
                                zcApplication.appIconText = zcApplication.appIconText.uppercase(Locale.getDefault())
                            }

                            // Theme colours outside 1..9 fall back to 1, and the clamped value is
                            // the one kept as themeColorFromResponse.
                            if(1 > zcApplication.themeColor || zcApplication.themeColor > 9) {
                                zcApplication.themeColor = 1
                            }
                            zcApplication.themeColorFromResponse = zcApplication.themeColor

                            applicationList!!.add(zcApplication)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e("JSON Parser", e.message ?: "")
                throw ZCException("Error in application list parsing : " + e.message, 2)
            }


            return applicationList

        }

    }
}
