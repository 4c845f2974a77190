/*
 * Turns server JSON replies into framework model objects: the user, the application list, an app's
 * sections, forms with their fields and values, lookup choices, and action and delete results.
 * parseForForm sends "fields" entries to parseField and "field_layout" entries through
 * parseFieldLayout to parseFieldNew. It then fills the built fields from "data" with
 * parseAndSetFieldValues and parseRecordValue, which recurse into sub-form rows.
 * parseAndCallFormEvents hands each task to parseJsonObject and uses static JSONParser state
 * (thread map, lock, failure flag) around the OnUserInputThread workers it starts, so a top-level
 * call resets that state first.
 */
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
import com.zoho.creator.framework.model.ZCSection
import com.zoho.creator.framework.model.ZCTheme
import com.zoho.creator.framework.model.ZCTranslation
import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.model.components.ZCComponentType
import android.location.Location
import com.zoho.creator.framework.model.components.form.ZCButton
import com.zoho.creator.framework.model.components.form.ZCButtonType
import com.zoho.creator.framework.model.components.form.ZCField
import com.zoho.creator.framework.model.components.form.ZCFieldType
import com.zoho.creator.framework.model.components.form.ZCForm
import com.zoho.creator.framework.model.components.form.ZCGeoFence
import com.zoho.creator.framework.model.components.form.ZCRule
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration
import com.zoho.creator.framework.model.components.form.ZCChoice
import com.zoho.creator.framework.model.components.form.ZCUserInput
import com.zoho.creator.framework.model.components.report.ZCRecord
import com.zoho.creator.framework.model.components.report.ZCRecordValue
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import com.zoho.creator.framework.model.components.form.ZCActionResult
import java.text.Normalizer
import com.zoho.creator.framework.model.components.ZCOpenUrl
import java.util.regex.Pattern
import java.util.HashMap

/**
 * Holds no fields of its own; every parser sits in the companion object, so callers reach them
 * through the class name without creating an instance.
 */
class JSONParserNew {

    companion object {


        /**
         * Reads the user-details reply. A ZOHOUser is built only when "code" is present and equals
         * 3000. Any other code throws ZCException, and a reply without "code" returns null.
         * Malformed JSON is printed and also returns null, because only JSONException is caught
         * and the ZCException thrown inside the let blocks passes straight through to the caller.
         */
        @Throws(ZCException::class)
        fun parseForUserDetailsV2(result: String): ZOHOUser? {
            // Stays null unless the 3000 branch runs, so a null result means either no "code"
            // member or JSON that could not be read.
            var zohoUser: ZOHOUser? = null
            try {
                JSONObject(result).let{userDetails->
                    if(userDetails.has("code")) {
                        // getInt throws JSONException when "code" is not numeric; the catch below
                        // then returns null instead of the error code exception.
                        userDetails.getInt("code").let{errCode->
                            if(errCode == 3000) {
                                // The user is created before "details" is checked, so a 3000 reply
                                // without "details" returns a user whose name, id and email fields
                                // were never set.
                                zohoUser = ZOHOUser()
                                userDetails.optJSONObject("details")?.let{detailsObject ->
                                    zohoUser!!.displayName = detailsObject.optString("display_name", "")
                                    zohoUser!!.fullName = detailsObject.optString("full_name", "")
                                    zohoUser!!.gender = detailsObject.optInt("gender", 0)
                                    zohoUser!!.setZUId(detailsObject.optString("zuid", ""))
                                    zohoUser!!.setUserHaveInstallGalleryAppPermission(detailsObject.optBoolean("install_app", false))
                                    // email_id may be a JSON array of addresses or one plain
                                    // string; each array entry is added in array order, and any
                                    // other JSON type adds no address.
                                    var emailObject = detailsObject.opt("email_id")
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
                                    // An empty locale_info skips the split entirely, so country,
                                    // language and time zone are left untouched rather than set to
                                    // null.
                                    if(locationInfo.isNotEmpty() == true && locationInfo.length > 0) {
                                        // getOrNull tolerates short values: "US|en" sets country
                                        // "US" and language "en" and passes null for the time
                                        // zone, while "US" alone passes null for both language and
                                        // time zone.
                                        var locationInfoArray = locationInfo.split("|")
                                        zohoUser?.setCountry(locationInfoArray.getOrNull(0))
                                        zohoUser?.setLanguage(locationInfoArray.getOrNull(1))
                                        zohoUser?.setTimeZone(locationInfoArray.getOrNull(2))
                                    }
                                }
                            } else {
                                // The unexpected code is carried only in the third argument; the
                                // user-facing text is the same generic resource string used by the
                                // other parsers.
                                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $errCode")

                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // A JSON error is only printed; the method then returns whatever zohoUser held
                // when the error hit, which can be a half-filled user.
                e.printStackTrace()
            }

            return zohoUser
        }

        /**
         * Reads the application list. A missing "code" or any code other than 3000 or 3520 throws
         * ZCException; 3520 returns an empty list; 3000 parses "applications" into ZCApplication
         * objects. JSON errors are logged and rethrown as ZCException, and a non-numeric
         * app_icon_type also throws and drops the whole list.
         */
        @Throws(ZCException::class)
        fun parseForApplicationListV2(result: String): List<ZCApplication>? {
            // Null until a code or the "applications" array creates it, which is how the method
            // tells "no array in the reply" (null) apart from "empty list" (3520).
            var applicationList: ArrayList<ZCApplication>? = null

            // Locale.US makes the MMM part accept English month abbreviations whatever the device
            // language; one formatter is reused for every application in the loop.
            val format = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US)
            try {
                val applList = JSONObject(result)

                if (applList.has("code")) {
                    val errCode = applList.getInt("code")
                    // 3520 pre-creates an empty list, so the null check below skips parsing and
                    // the caller gets an empty list instead of null.
                    if (errCode == 3520) applicationList = ArrayList<ZCApplication>()
                    else if (errCode != 3000) throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $errCode")
                } else {
                    // A reply with no "code" member is rejected outright, unlike the section and
                    // user parsers, which accept it.
                    throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code not found")
                }

                // Only a 3000 reply reaches here with the list still null, since 3520 already
                // created it and every other code threw.
                if (applicationList == null) {
                    applList.optString("default_workspace", null)
                    val workspaceArray = applList.optJSONArray("applications")
                    if (workspaceArray != null) {
                        // The list is created only when "applications" is an array; a 3000 reply
                        // without it falls through and returns null.
                        applicationList = ArrayList<ZCApplication>()
                        val workArrLength = workspaceArray.length()
                        for (j in 0 until workArrLength) {
                            val workSpaceObject = workspaceArray.getJSONObject(j)
                            val workspaceName = workSpaceObject.optString("workspace_name", null)
                            val linkName = workSpaceObject.optString("link_name", null)
                            val displayName = workSpaceObject.optString("application_name", "")
                            workSpaceObject.optString("created_by", null)
                            // Read here but used only at the category check further down, where it
                            // can promote category 1 to 3.
                            var isEmbedPermissionAvailable = workSpaceObject.optBoolean("is_editable", false)

                            // A missing creation_date leaves the date null; an unparseable one is
                            // printed and also leaves it null, without failing the application.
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
                            // -1 stands for a missing application_id; category, theme and icon
                            // text have their own defaults on the next lines.
                            zcApplication.applicationID = workSpaceObject.optLong("application_id",-1)
                            zcApplication.appCategory = workSpaceObject.optInt("category", 1)
                            zcApplication.appIconText = workSpaceObject.optString("app_icon_name")
                            zcApplication.themeColor = workSpaceObject.optInt("app_icon_theme", 1)

                            // Promotes category 1 to 3 when is_editable is true; other categories
                            // stay as they are. Example: category 1 with is_editable true becomes
                            // 3, while category 2 with is_editable true stays 2.
                            if (zcApplication.appCategory == 1 && isEmbedPermissionAvailable == true) {
                                zcApplication.appCategory = 3
                            }
                            // The icon type arrives as a string and is converted with parseInt. A
                            // missing value leaves the model's icon type unchanged, while "abc"
                            // throws ZCException from inside the loop and aborts the whole list.
                            val iconType = workSpaceObject.optString("app_icon_type", null)
                            if (iconType != null) {
                                try {
                                    zcApplication.appIconType = Integer.parseInt(iconType)
                                } catch(excep : NumberFormatException) {
                                    // ZCException is not a JSONException, so this escapes the
                                    // catch at the end of the method and reaches the caller
                                    // unchanged.
                                    throw ZCException("Invalid app icon type", 2)
                                }
                            }
                            //To change the empty app text from server response
                            if(zcApplication.appIconText != null && zcApplication.appIconText.trim().isEmpty() && displayName.isNotEmpty()) {
                                zcApplication.appIconType = 3
                                val appDisplayName = displayName.trim()
                                val displayNameTokenList = appDisplayName.split(" ")
                                // A one-word name gives its first two characters: "Inventory"
                                // becomes "In", and the uppercase step below turns it into "IN".
                                if(displayNameTokenList.size == 1) {
                                    zcApplication.appIconText = displayNameTokenList[0].take(2)
                                } else if(displayNameTokenList.size > 1) {
                                    var firstName = displayNameTokenList[0]
                                    // Takes the first non-empty word after the first one, which
                                    // skips the empty tokens that double spaces produce. "Sales
                                    // Tracker" splits into ["Sales", "", "Tracker"] and gives
                                    // "Tracker"; if every later token is empty it falls back to
                                    // token 1, which is "".
                                    var secondName = displayNameTokenList.drop(1).firstOrNull{it.isNotEmpty()} ?: displayNameTokenList[1]
                                    // With two usable words the icon gets their initials, so
                                    // "Sales Tracker" becomes "ST". Otherwise the first two
                                    // letters of whichever word is longer than one character are
                                    // used, and failing both the existing icon text is kept.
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

                                // Uppercasing uses the device's default locale, so the same name
                                // can produce different letters on devices with different language
                                // rules.
                                zcApplication.appIconText = zcApplication.appIconText.uppercase(Locale.getDefault())
                            }

                            // Theme colours outside 1..9 fall back to 1: 0 and 12 both become 1,
                            // while 7 stays 7.
                            if(1 > zcApplication.themeColor || zcApplication.themeColor > 9) {
                                zcApplication.themeColor = 1
                            }
                            // Copied after clamping, so themeColorFromResponse always lies in 1..9
                            // as well.
                            zcApplication.themeColorFromResponse = zcApplication.themeColor

                            applicationList!!.add(zcApplication)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e("JSON Parser", e.message ?: "")
                // Unlike the user-details parser, a JSON error here is logged and rethrown as
                // ZCException with the JSON message appended.
                throw ZCException("Error in application list parsing : " + e.message, 2)
            }


            // Null only for a 3000 reply with no "applications" array; otherwise a list, possibly
            // empty.
            return applicationList

        }


        // Parses the section list of an application from its JSON response, applies the theme,
        // language and feature settings, and marks offline components.
        @Throws(ZCException::class)
        fun parseForSectionListV2(
            response: String?, zcApp: ZCApplication): List<ZCSection> {

            // Sections are appended one by one, so when a JSON error or other exception is
            // swallowed below, the sections read before the failure are still returned.
            val sectionList = mutableListOf<ZCSection>()
            try {
                val jsonObject = JSONObject(response)

                // A reply without "code" is accepted and parsed; only a present code other than
                // 3000 throws.
                if (jsonObject.has("code")) {
                    val errorCode = jsonObject.getInt("code")
                    if (errorCode != 3000) {
                        val errorMessage = ZOHOCreator.resourceString.getString("an_error_has_occured")
                        throw ZCException(
                            errorMessage,
                            5,
                            "Error code: $errorCode"
                        )
                    }
                }

                // --- Layout Type ---
                if (jsonObject.has("layout_type")) {
                    // Listing types 1, 3, 5, 6 and 100 are passed through and anything else
                    // becomes 1: 4 gives 1, 6 stays 6. The layout-available flag is set whenever
                    // layout_type exists, even when the value was replaced.
                    val layoutType = jsonObject.getInt("layout_type")
                    if (layoutType == 1 ||
                        layoutType == 6 ||
                        layoutType == 5 ||
                        layoutType == 3 ||
                        layoutType == 100) {
                        ZCTheme.setSectionListingType(layoutType)
                    } else {
                        ZCTheme.setSectionListingType(1)
                    }
                    ZCTheme.setSectionsLayoutAvailable(true)
                }

                // --- Theme ---
                val themeObject = jsonObject.optJSONObject("theme")
                if (themeObject != null) {
                    // Same 1..9 range as the application theme: a color of 12 or 0 gives 1, and a
                    // missing color gives the default 1.
                    val rawColor = themeObject.optInt("color", 1)
                    val validColor = rawColor.takeIf { it in 1..9 }
                        ?: 1
                    ZCTheme.appTheme = validColor

                    themeObject.has("font_size")
                    themeObject.has("style")
                    themeObject.has("font_face")
                }

                // --- Sections ---
                val sectionsArray = jsonObject.optJSONArray("sections")
                // Without a "sections" array the list stays empty, but the language and feature
                // blocks below still run.
                if (sectionsArray != null) {
                    val length = sectionsArray.length()
                    for (sectionIndex in 0 until length) {
                        val sectionObject = sectionsArray.getJSONObject(sectionIndex)

                        val displayName = sectionObject.optString("display_name", "")
                        val linkName = sectionObject.optString("link_name", "")
                        val isHiddenSection = sectionObject.optBoolean("is_hidden", false)
                        val sectionId = sectionObject.optLong("section_id", -1L)

                        // modified_time is expected as a string of epoch milliseconds;
                        // "1700000000000" becomes a Date, while a non-numeric value throws
                        // NumberFormatException, which the generic catch reports and which stops
                        // all remaining sections.
                        val modifiedTimeString = sectionObject.optString("modified_time", null)
                        val modifiedTime = if (modifiedTimeString != null) {
                            Date(modifiedTimeString.toLong())
                        } else {
                            null
                        }

                        // Also decides how a component with no "type" member is resolved below:
                        // approval sections resolve it by link name instead of failing.
                        val defaultApproval = sectionObject.optBoolean("is_approval", false)

                        val zcSection = ZCSection(
                            zcApp.appOwner,
                            zcApp.appLinkName,
                            displayName,
                            linkName,
                            isHiddenSection,
                            sectionId,
                            modifiedTime,
                            defaultApproval
                        )

                        // --- Icon ---
                        val iconObject = sectionObject.optJSONObject("icon_details")
                        // Without icon_details the section keeps whatever icon the ZCSection
                        // constructor gave it; icon_type defaults to 1.
                        if (iconObject != null) {
                            zcSection.setIconUnicodeValue(
                                iconObject.optString("icon", ""),
                                iconObject.optInt("icon_type", 1)
                            )
                            zcSection.iconClassName = iconObject.optString("icon_class", null)
                        }

                        // --- Components ---
                        val componentsArray = sectionObject.optJSONArray("components")
                        if (componentsArray != null) {
                            val visibleComponents = mutableListOf<ZCComponent>()
                            val hiddenComponents = mutableListOf<ZCComponent>()
                            // Stays true when the components array is empty or every component is
                            // hidden or UNKNOWN, so such a section is treated as all-hidden and
                            // later skipped for offline storage.
                            var allHidden = true

                            for (componentIndex in 0 until componentsArray.length()) {
                                val componentObject = componentsArray.getJSONObject(componentIndex)
                                val componentName = componentObject.optString("display_name", null)
                                val componentLinkName = componentObject.optString("link_name", null)
                                val componentType = componentObject.optInt("type", -1)
                                val viewType = componentObject.optInt("view_type", -1)

                                // Three-way choice: a "type" member resolves by type and
                                // view_type, a typeless component in an approval section resolves
                                // by link name, and otherwise ZCException is thrown. The
                                // ZCException catch rethrows it, so one bad component fails the
                                // whole parse.
                                val type = if (componentObject.has("type")) {
                                    ZCComponentType.getComponentType(componentType, viewType)
                                } else if (defaultApproval) {
                                    ZCComponentType.getComponentType(componentLinkName)
                                } else {
                                    throw ZCException(
                                        ZOHOCreator.resourceString.getString("an_error_has_occured"),
                                        5,
                                        "Section - Component Type is null"
                                    )
                                }

                                // The component is created for every entry, but only one whose
                                // type is not UNKNOWN is configured and added to a list.
                                val component = ZCComponent(
                                    zcApp.appOwner,
                                    zcApp.appLinkName,
                                    type,
                                    componentName,
                                    componentLinkName,
                                    -1
                                )

                                // UNKNOWN components are dropped: they join neither list and do
                                // not clear allHidden.
                                if (type != ZCComponentType.UNKNOWN) {
                                    component.defaultDate = componentObject.optString("default_date", null)
                                    component.setNotificationEnabled(
                                        componentObject.optBoolean("is_notification_enabled", false)
                                    )

                                    // A missing or non-numeric component_id is reported as
                                    // non-fatal and the component is still kept, with whatever id
                                    // the constructor set.
                                    try {
                                        component.componentID = componentObject.getLong("component_id")
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        ZOHOCreator.addJAnalyticsNonFatelException(
                                            "Invalid Component ID in SectionList" +
                                                    componentObject.optString("component_id", ""),
                                            exception
                                        )
                                    }

                                    component.setStateLessForm(
                                        componentObject.optBoolean("is_stateless", false)
                                    )
                                    component.setIsComponentHidden(
                                        componentObject.optBoolean("is_hidden", false)
                                    )

                                    val componentIconObject = componentObject.optJSONObject("icon_details")
                                    if (componentIconObject != null) {
                                        component.setIconUnicodeValue(
                                            componentIconObject.optString("icon", ""),
                                            componentIconObject.optInt("icon_type", 1)
                                        )
                                        component.iconClassName = componentIconObject.optString("icon_class", null)
                                    }

                                    component.setCustomLocation(
                                        componentObject.optBoolean("is_custom_location", false)
                                    )
                                    // Defaults for map components: radius "100" kept as a string,
                                    // units 1, and latitude and longitude 0.0 when absent.
                                    component.mapRadius = componentObject.optString("radius", "100")
                                    component.setLongitude(componentObject.optDouble("longitude", 0.0))
                                    component.setLatitude(componentObject.optDouble("latitude", 0.0))
                                    component.distanceUnit = componentObject.optInt("units", 1)

                                    // Hidden components go to their own list; only a visible one
                                    // clears allHidden.
                                    if (component.isComponentHidden()) {
                                        hiddenComponents.add(component)
                                    } else {
                                        visibleComponents.add(component)
                                        allHidden = false
                                    }
                                }
                            }
                            // Both lists keep the order of the components array.
                            zcSection.addComponents(visibleComponents)
                            zcSection.setHiddenComponents(hiddenComponents)
                            zcSection.setAllComponentsHidden(allHidden)
                        }

                        sectionList.add(zcSection)
                    }
                }

                // --- Language ---
                val languageObject = jsonObject.optJSONObject("language")
                if (languageObject != null) {
                    // The language type defaults to 2 and is passed on as a string, e.g. "1" or
                    // "2".
                    val type = languageObject.optInt("type", 2).toString()
                    val valueArray = languageObject.optJSONArray("value")
                    val translations = mutableListOf<String>()
                    if (valueArray != null) {
                        for (i in 0 until valueArray.length()) {
                            val language = valueArray.optString(i, "")
                            translations.add(language)
                        }
                    }
                    val defaultChoice = languageObject.optString("default_choice", "")
                    // A translation is attached when the type is 1, even with an empty value list,
                    // or when at least one language is listed; otherwise only an error is logged
                    // and zcApp.translation is left as it was.
                    if (languageObject.optInt("type", 2) == 1|| translations.isNotEmpty()) {
                        zcApp.translation = ZCTranslation(
                            type,
                            translations,
                            defaultChoice
                        )
                    } else {
                        Log.e("TRANSLATION", "language list empty for $type")
                    }
                }

                // --- Features ---
                val featuresObject = jsonObject.optJSONObject("features")
                if (featuresObject != null) {
                    val isOfflineSupported = featuresObject.optBoolean("offline", false)
                    // isOfflineSupported changes only when "features" is present; without it the
                    // app keeps its earlier value, which still drives the offline marking below.
                    zcApp.isOfflineSupported = isOfflineSupported
                }

            } catch (exception: ZCException) {
                // ZCException is rethrown unchanged so error-code and missing-type failures reach
                // the caller; JSON and other exceptions are logged or reported and the partial
                // list is returned.
                throw exception
            } catch (exception: JSONException) {
                exception.printStackTrace()
                Log.e("JSON Parser", "Section list parser error: ${exception.message}")
            } catch (exception: Exception) {
                // Catches everything else, including the NumberFormatException from modified_time,
                // and reports it as non-fatal without rethrowing.
                ZOHOCreator.addJAnalyticsNonFatelException("Sections Parsing Exception", exception)
            }

            // Runs after parsing whether or not it failed: one specific portal, identified by its
            // shared-by value and app link name, always gets theme 1000, replacing the color set
            // above.
            if (ZOHOCreator.getPortalID() != 0L &&
                ZOHOCreator.getPortalSharedBy() == "biapps" &&
                ZOHOCreator.getPortalAppLinkName() == "hlag-sa") {
                ZCTheme.setAppTheme(1000)
            }

            // Marks components for offline storage only when the app supports it, only in sections
            // that are neither hidden nor all-hidden, and never for hidden components or forms.
            // Example: a visible report in a visible section is marked, while a FORM never is.
            if (zcApp.isOfflineSupported) {
                for (zcSection in sectionList) {
                    if (!(zcSection.isHidden() || zcSection.isAllComponentsHidden())) {
                        for (component in zcSection.componentsWithSameInstance) {
                            if (component.isComponentHidden() ||
                                component.type == ZCComponentType.FORM) {
                                continue
                            }
                            component.shouldStoredInOffline = true
                        }
                    }
                }
            }

            // Returned even after swallowed errors, so an empty list can mean either no sections
            // or a failure before the first section.
            return sectionList
        }

        /**
         * Builds a form from its "meta" JSON (fields, layout, buttons, rules, geo fence)
         * and fills in the values found under "data". Returns null when the JSON can't be read.
         */
        @JvmStatic
        @Throws(ZCException::class)
        fun parseForForm(jsonString: String?, appLinkName: String, appOwner: String, label_name: String?, checkAndadd: Boolean, includeHidden: Boolean): ZCForm? {
            // Fields, buttons and rules are collected first; the ZCForm itself is built only after
            // fields, layout and rules parsed without error.
            val fields = ArrayList<ZCField>()
            val buttons = ArrayList<ZCButton>()
            val zcRules = ArrayList<ZCRule>()
            var zcform: ZCForm?
            zcform = null
            var dataObject: JSONObject? = null
            // Unparseable JSON returns null straight away, before any "meta" or captcha check.
            val jsonObject = try {
                JSONObject(jsonString)
            } catch (e: JSONException) {
                return zcform
            }

            // Without "meta" no form is built, so the "data" block below finds a null form and the
            // method returns null.
            if (jsonObject.has("meta")) {
                var metaObject: JSONObject? = null
                try {
                    metaObject = jsonObject.getJSONObject("meta")
                } catch (e: JSONException) {
                    return zcform
                }
                // Any "captcha" member rejects the form with ZCException, whatever its value.
                if (metaObject.has("captcha")) {
                    throw ZCException(ZOHOCreator.resourceString.getString("captcha_enabled_forms_are_currently_not_supported"), 5, "")
                }
                val type2Form: Boolean
                // optBoolean returns false for missing keys, so each of these flags defaults to
                // off.
                val need_location_info = metaObject.optBoolean("need_location_info")
                val is_geo_location_enabled = metaObject.optBoolean("is_geo_location_enabled")
                val is_card_scanner_enabled = metaObject.optBoolean("is_card_scanner_enabled")
                val add_on_load = metaObject.optBoolean("has_add_on_load")
                val edit_on_load = metaObject.optBoolean("has_edit_on_load")
                val allowBulkSubmit = metaObject.optBoolean("allow_bulk_submit")
                val displayName = metaObject.optString("display_name")
                // May be null; it becomes the label passed to every field parser and the form's
                // label name.
                val labelname = metaObject.optString("label_name", null)
                val timeZone = metaObject.optString("time_zone")
                val dateFormat = metaObject.optString("date_format")
                // form_type may arrive as the string "2" or the number 2, and either makes a type
                // 2 form; other values or types, e.g. 3 or a boolean, give false. A non-numeric
                // string raises NumberFormatException, which is not caught here.
                if (metaObject.has("form_type")) {
                    try {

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

                        // Layout 5 is mapped to 1 and every other value is kept: 5 gives 1, 2
                        // stays 2.
                        val temp = metaObject.getInt("form_layout")
                        formLayoutValue = if (temp == 5) 1 else temp// Layout 1 is default
                    } catch (e: JSONException) {
                        return zcform
                    }

                } else {
                    formLayoutValue = 1 // Layout 1 is default
                }
                var zcGeoFence: ZCGeoFence? = null
                // A geo fence is built only when "geo_fence" exists. unit defaults to "M" and
                // radius to 0.0, while optDouble without a fallback yields NaN for a missing
                // latitude or longitude.
                if (metaObject.has("geo_fence")) {
                    try {

                        val geofenceObj = metaObject.getJSONObject("geo_fence")
                        val fenceLocation = Location("")
                        val unit = geofenceObj.optString("unit", "M")
                        val radius = geofenceObj.optDouble("radius", 0.0)
                        val message = geofenceObj.optString("message")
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
                        // Each button keeps the array order; a missing type is passed as -1 to
                        // getButtonType.
                        for (j in 0 until buttonsArray.length()) {
                            val buttonObject = buttonsArray.getJSONObject(j)
                            val buttonName = buttonObject.optString("display_name")
                            val buttonLabel = buttonObject.optString("label_name")
                            val type = buttonObject.optInt("type", -1)
                            val zcbutton = ZCButton(buttonName, buttonLabel, ZCButtonType.getButtonType(type))
                            // onClickExists is read only for type 2 forms; other forms keep the
                            // button's default.
                            if (type2Form) {
                                zcbutton.onClickExists = buttonObject.optBoolean("on_click_exists")
                            }
                            buttons.add(zcbutton)
                        }
                    } catch (e: JSONException) {
                        return zcform
                    }

                }
                // Flat "fields" entries are added first and "field_layout" entries after them, so
                // layout fields always follow the flat ones in the form.
                try {
                    if (metaObject.has("fields")) {
                        val fieldsJSONArray = metaObject.getJSONArray("fields")
                        for (i in 0 until fieldsJSONArray.length()) {
                            val field = fieldsJSONArray.getJSONObject(i)
                            // Top-level fields are parsed with isSubform false and no form name,
                            // with includeHidden passed on as isSharedComponent; a null result
                            // (unreadable field) is simply skipped.
                            val zcField = parseField(field, appLinkName, labelname, appOwner, false, null, includeHidden)
                            if (zcField != null) {
                                // When checkAndadd is false each field gets defaultRows fresh
                                // sub-form entries up front: default_rows 2 adds two entries, and
                                // a field with the default 0 gets none.
                                if (!checkAndadd) {
                                    for (j in 0 until zcField.defaultRows) {
                                        zcField.addAndGetNewSubFormEntry()
                                    }
                                }
                                fields.add(zcField)
                            }
                        }
                    }
                    if (metaObject.has("field_layout")) {
                        val fieldsJSONArray = metaObject.getJSONArray("field_layout")
                        for (i in 0 until fieldsJSONArray.length()) {
                            val field = fieldsJSONArray.getJSONObject(i)
                            // parseFieldLayout returns the section and its children, or the
                            // sub-form field, and an empty list for other layout types.
                            val layoutFields = parseFieldLayout(field, appLinkName, labelname, appOwner, false, null, includeHidden)
                            fields.addAll(layoutFields)
                        }
                    }
                    // Rules are handed to JSONParser.parseForRules together with the parsed
                    // fields, the type 2 flag and the buttons, so they must be parsed after both
                    // lists are complete.
                    val rules = if (metaObject.has("rules")) metaObject.optJSONArray("rules") else null
                    if (rules != null) {
                        JSONParser.parseForRules(rules, fields, type2Form, buttons)
                    }
                    // A JSON error anywhere from the fields to this constructor returns null,
                    // dropping every field and button already parsed.
                    zcform = ZCForm(appOwner, appLinkName, displayName, labelname, -1, add_on_load, edit_on_load,
                            "", dateFormat, type2Form, "", "",
                            is_geo_location_enabled, timeZone, need_location_info)
                } catch (e: JSONException) {
                    return null
                }

                try {
                    zcform.addFields(fields)
                    zcform.rules = zcRules
                    zcform.formLayoutType = formLayoutValue
                    zcform.geoFence = zcGeoFence
                    zcform.isCardScannerEnabled = is_card_scanner_enabled
                    // Type 2 forms never allow bulk submit, whatever allow_bulk_submit says; other
                    // forms take the meta value.
                    if (type2Form) {
                        zcform.allowBulkSubmit = false
                    } else {
                        zcform.allowBulkSubmit = allowBulkSubmit
                    }
                    // addButtons is called only with at least one button, so a form without
                    // "buttons" keeps whatever button list ZCForm starts with.
                    if (buttons.size > 0) {
                        zcform.addButtons(buttons)
                    }
                } catch (e: JSONException) {
                    return zcform
                }

            }
            try {
                // "data" values are written into the form's own fields as a main form (isSubform
                // false); a JSON error here is ignored and the form is returned without them.
                if (jsonObject.has("data")) {
                    dataObject = jsonObject.getJSONObject("data")
                    val list: List<ZCField>
                    if (zcform != null) {
                        list = zcform.fields
                        // Only reached when meta produced a form; without it the data is read but
                        // not applied.
                        parseAndSetFieldValues(dataObject, list, false)
                    }
                }
            } catch (e: JSONException) {

            }

            // Null when the JSON, meta, form type, layout, geo fence, buttons or fields failed to
            // parse; otherwise the form, even if data parsing failed.
            return zcform
        }

        /**
         * Expands a layout entry: a section yields the section field followed by its child
         * fields, a sub-form yields the sub-form field; other types yield nothing.
         */
        @JvmStatic
        internal fun parseFieldLayout(fieldObject: JSONObject, applinkName: String, labelName: String?, appOwner: String, isNested: Boolean, extraName: String?, includeHiddenFields: Boolean): ArrayList<ZCField> {
            val fieldType = ZCFieldType.SINGLE_LINE
            // Results come out in order: the section field first, then each child in array order.
            // A JSON error midway returns the fields gathered so far instead of failing.
            val fields = ArrayList<ZCField>()
            try {
                // Entries without "type" yield an empty list; the type is read as an int and
                // mapped with getFieldType.
                if (fieldObject.has("type")) {
                    val mainFieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                    if (mainFieldType === ZCFieldType.SECTION) {
                        // Children are parsed with the same arguments as the section, and
                        // labelName, extraName and includeHiddenFields arrive in parseFieldNew as
                        // formName, currentChoice and isParentLookup.
                        val sectionField = parseFieldNew(fieldObject, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                        if (sectionField != null) {
                            fields.add(sectionField)
                        }
                        if (fieldObject.has("fields")) {
                            val fieldsJSONArray = fieldObject.getJSONArray("fields")
                            for (i in 0 until fieldsJSONArray.length()) {
                                val field = fieldsJSONArray.getJSONObject(i)
                                // A child that parseFieldNew rejects (null) is skipped, and the
                                // rest of the children are still added.
                                val subField = parseFieldNew(field, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                                if (subField != null) {
                                    fields.add(subField)
                                }
                            }
                        }
                    } else if (mainFieldType === ZCFieldType.SUB_FORM) {
                        // A sub-form layout entry becomes a single field; parseFieldNew itself
                        // turns its "fields" array into the sub-form's children.
                        val subForm = parseFieldNew(fieldObject, applinkName, labelName, appOwner, isNested, extraName, includeHiddenFields)
                        if (subForm != null) {
                            fields.add(subForm)
                        }
                    }
                }
            } catch (e: JSONException) {
                // Only printed; the caller receives the fields gathered before the error.
                e.printStackTrace()
            }

            return fields
        }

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


            // These defaults apply whenever the matching key is absent: 255 characters, "USD",
            // image type 3, working hours "00:00" to "23:00", every weekday allowed and no rows.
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
            // One flag per weekday index 0..6, with 1 meaning allowed; all seven start allowed
            // until work_week narrows them.
            var allowedDays = intArrayOf(1, 1, 1, 1, 1, 1, 1)
            var minHour: String? = "00:00"
            var maxHour: String? = "23:00"
            // Both stay null when absent; a referenced form component is attached only when both
            // are present, and a sub-form uses them for its inner ZCForm.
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

            // Any JSONException from here to the end of the meta phase returns null, so one
            // unreadable property drops the whole field.
            try {
                if (fieldObject.has("is_admin_only")) {
                    isAdminOnly = fieldObject.optBoolean("is_admin_only")
                }

                // Unlike most flags, read_only is explicitly reset to false when absent, matching
                // its initial value.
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

                // Read with a fallback of 1, so a missing image_dimension never fails the field.
                imageDimension = fieldObject.optInt("image_dimension", 1)

                fieldName = fieldObject.optString("label_name")

                fieldDisplayName = fieldObject.optString("display_name")

                componentType = fieldObject.optString("module_type")

                serviceType = fieldObject.optString("service_type", "")

                // 1 is used when form_component_id is absent and ends up in setFormComponentId.
                componentId = fieldObject.optLong("form_component_id", 1.toLong())

                maxLength = fieldObject.optInt("max_char", 255)

                rawValue = fieldObject.optString("text")

                if (fieldObject.has("mandatory")) {
                    isMandatory = fieldObject.optBoolean("mandatory")
                }

                if (fieldObject.has("allow_other_choice")) {
                    isAllowOtherChoice = fieldObject.optBoolean("allow_other_choice")
                }

                // image_input_type values map onto three image types: 1 stays 1, 2, 4 and 6 become
                // 2, and 3 or anything else becomes 3. Example: 4 gives 2, 5 gives 3.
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

                if (fieldObject.has("type")) {
                    fieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                }

                // field_select_type is read as an int for every field, so a non-numeric value
                // makes the field null. Only a USERS field is refined into a users subtype from
                // it.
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

                // getString and the other typed getters in these blocks throw on a wrong JSON
                // type, which returns null for the whole field.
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

                // A negative maximum_rows is read as 1000: -1 gives 1000, 5 stays 5, and a missing
                // key gives 0.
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

                // The initial value is also the single entry of selectedChoiceList, which the
                // choice branches below may split on commas.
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

                // Comma-separated country list with trailing empty parts dropped: "AA,BB," gives
                // [AA, BB], while an empty string adds nothing.
                if (fieldObject.has("allowed_countries")) {

                    val allowedCountriesStr = fieldObject.getString("allowed_countries")

                    if (allowedCountriesStr.isNotEmpty()) {

                        allowedCountries.addAll(
                            allowedCountriesStr.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray())
                    }
                }

                // A non-empty work_week replaces the all-allowed default with zeros and then sets
                // the listed indices. "1,2,3,4,5" gives [0,1,1,1,1,1,0].
                if (fieldObject.has("work_week")) {

                    val workWeekStr = fieldObject.getString("work_week")

                    if (workWeekStr.isNotEmpty()) {

                        allowedDays = IntArray(7)

                        val workdays =
                            workWeekStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()

                        for (workday in workdays) {

                            // Each entry must be a number from 0 to 6; the NumberFormatException
                            // or out-of-range index raised otherwise is not a JSONException and
                            // leaves this method.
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

                // Stored on the field only when it turns out to be a SECTION, as is sectionFields.
                sectionEnabled = if (fieldObject.has("is_enabled")) {
                    fieldObject.getBoolean("is_enabled")
                } else {
                    false
                }

                // Section field names listed under "section_fields" come first; for a SECTION, the
                // label names of its "fields" children are appended further down.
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


                // Each display entry becomes one combined field. Values carry over from the
                // previous entry when a key is missing: [{labelName A, displayName X}, {labelName
                // B}] gives (A, X) and then (B, X).
                if (fieldObject.has("display_fields")) {
                    val combinedArrayObj = fieldObject.getJSONArray("display_fields")
                    val combinedFieldCount = combinedArrayObj.length()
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


                // Each sub-field is classified by the first key found in the order prefix, suffix,
                // first_name, last_name, then the address parts, latitude and longitude, so an
                // entry holding two of those keys only sets the first.
                if (fieldObject.has("subfields")) {

                    val subformFieldArr = fieldObject.getJSONArray("subfields") as JSONArray

                    val l = subformFieldArr.length()

                    for (i in 0 until l) {

                        val subformFieldObj = subformFieldArr.getJSONObject(i) as JSONObject

                        // The boolean under the matching key becomes the part's flag; display and
                        // label names keep "" when absent.
                        if (subformFieldObj.has("prefix")) {

                            prefix = subformFieldObj.getBoolean("prefix")

                            if (subformFieldObj.has("display_name")) {

                                prefixDisplayName =
                                    subformFieldObj.getString("display_name") as String
                            }

                            if (subformFieldObj.has("label_name")) {

                                prefixLabelName = subformFieldObj.getString("label_name") as String
                            }

                            // Only the prefix part carries its own choice list; each choice's key
                            // and value stay null when absent.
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

                            // Latitude and longitude entries record only their display and label
                            // names; they have no flag of their own.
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


                // Only a SUB_FORM field reads its "fields" as children, each parsed by parseField
                // with inSubForm true and refFormName as the form name. Each child's fresh record
                // value is collected into the default sub-form record.
                if (fieldObject.has("fields") && fieldType == ZCFieldType.SUB_FORM) {

                    val subformFieldArr = fieldObject.getJSONArray("fields") as JSONArray

                    val subformValues = ArrayList<ZCRecordValue>()

                    // The record is built around subformValues before the loop, and the children's
                    // values are appended to that list afterwards.
                    defaultSubFormEntry = ZCRecord(subformValues)

                    val l = subformFieldArr.length()

                    var hasOnUserInputInSubform = false

                    for (i in 0 until l) {

                        val subformFieldObj = subformFieldArr.getJSONObject(i)

                        // Children parsed here run with inSubForm true, so a nested sub-form or
                        // UNKNOWN field comes back null and is skipped.
                        val subformField = parseField(subformFieldObj, applinkName, formName, appOwner, true, refFormName, isParentLookup)

                        if (subformField != null) {

                            subformField.setSubformField(true)
                            if (subformField.isHasOnUserInput || subformField.isHasOnUserInputForFormula) {
                                hasOnUserInputInSubform = true
                            }
                            subFields.add(subformField)

                            val fieldValue = subformField.recordValue

                            // newRecordValue gives each child a separate value for the default row
                            // instead of reusing the child's own record value.
                            subformValues.add(fieldValue.newRecordValue)
                        }
                    }

                    // Auto-save is needed when rows can trigger add or delete handlers or when any
                    // child field has on-user-input or formula logic.
                    enableSubFormAutoSave = onAddRowExists || onDeleteRowExists || hasOnUserInputInSubform

                    hasSubFormEntries = true

                }
                else if (fieldObject.has("fields") && fieldType == ZCFieldType.SECTION) {

                    // For a SECTION, the "fields" children only add their label names to
                    // sectionFields; children without label_name are skipped.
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

                // Rules for fields inside a sub-form: notes become hidden, nested sub-forms and
                // UNKNOWN types are rejected with null, and an empty decision checkbox defaults to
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

                // When the service type matches this literal, the field becomes EXTERNAL_FIELD
                // whatever its declared type. It runs after the sub-form checks, so those still
                // used the declared type.
                if ("ZOHOCRM" == serviceType) {
                    fieldType = ZCFieldType.EXTERNAL_FIELD
                }

            } catch (e: JSONException) {
                // Ends the meta phase: every JSON error above makes the whole field null, and the
                // caller then drops it.
                return null
            }

            // From here on a JSON error returns this partly configured field instead of null, so
            // everything set before the error is kept.
            val field =
                ZCField(fieldName, fieldType, fieldDisplayName)

            try {

                // parseLookUpChoices also updates the field's accent-character flag while it reads
                // the choices.
                if (fieldObject.has("choices")) {

                    val choicesArray = fieldObject.getJSONArray("choices")

                    choiceList = parseLookUpChoices(choicesArray, field)
                }

                // The user_input block turns its flags and camera_properties into a ZCUserInput;
                // any missing flag stays false, and preview duration and default camera stay 0.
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

                    // The constructor takes manual-disable, barcode and QR flags in that order,
                    // while the JSON reads them as manual, QR, barcode.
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

                    // Without camera_properties every camera option is still written below with
                    // its false or 0 default.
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
                            // preview_timer true re-reads preview_duration, giving the same value
                            // as read above.
                            if (previewTimerEnabled && cameraProperties.has("preview_duration")) {
                                previewDuration = cameraProperties.getInt("preview_duration")
                            }
                        }

                        if (cameraProperties.has("submit_after_scan")) {
                            submitAfterScan = cameraProperties.getBoolean("submit_after_scan")
                        }
                    }

                    // All nine camera settings are written even when the JSON had none, so the
                    // user input never keeps constructor values for them.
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

                // Multi-choice fields build a list of selected choices from the initial value.
                // Non-lookup fields match keys against choiceList, while lookup and multi-select
                // users fields only accept keys.
                if (ZCFieldType.isMultiChoiceField(fieldType)) {

                    val selectedChoices = ArrayList<ZCChoice>()

                    // For plain multi-choice fields, one comma-joined initial is split: "red,blue"
                    // becomes ["red","blue"], and each key is then matched against the parsed
                    // choices.
                    if (!lookupField && fieldType !== ZCFieldType.USERS_MULTISELECT) {

                        if (selectedChoiceList.size == 1) {

                            val selectedValue = selectedChoiceList[0]

                            if (selectedValue.contains(",")) {

                                selectedChoiceList = ArrayList()

                                selectedChoiceList.addAll(
                                    selectedValue.split(",".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())
                            }
                        }

                        // A key found in choiceList selects that choice; an unknown non-empty key
                        // is added as a key=value choice both to the selection and to choiceList,
                        // so it appears in the options too.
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

                        // Empty keys are skipped, so an absent or empty initial gives an empty
                        // selection.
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

                            // A single lookup value is accepted only if it has at least 10
                            // characters and parses as a Long: "1234567890123" is selected, while
                            // "12345" or a 10-letter word leaves the selection empty.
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

                    // Single-choice fields settle on at most one choice, chosen by one of the two
                    // paths below.
                    var choice2: ZCChoice? = null

                    // Lookup, external and integration fields take the initial value as-is; only a
                    // lookup needs a numeric id of at least 10 digits, and then a known choice
                    // with that key wins over a new one.
                    if (lookupField || fieldType === ZCFieldType.EXTERNAL_FIELD || fieldType === ZCFieldType.INTEGRATION) {

                        if (choiceKeys.size > 0 && selectedChoiceList.size > 0) {

                            choice2 = ZCChoice(choiceKeys[0], selectedChoiceList[0])

                        } else if ("" != initialValue) {
                            // A lookup initial shorter than 10 characters, or one that is not a
                            // number, leaves the choice null.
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
                                // External and integration fields take any non-empty initial as a
                                // key=value choice without checking it against the options.
                                choice2 = ZCChoice(initialValue, initialValue)
                            }
                        } else {

                            choice2 = null
                        }

                        field.recordValue = ZCRecordValue(field, choice2)
                    } else {

                        // Plain single-choice fields look up the first selected key in the parsed
                        // choices; an empty or missing initial leaves the choice null.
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

                        // An unknown value is not lost: with "other" allowed it becomes the
                        // other-choice text under the other-choice key, and otherwise, except for
                        // USERS fields, it becomes a new key=value choice added to the options.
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

                                // The value also joins choiceList, so the options shown include it
                                // and later key lookups find it.
                                field.recordValue.setChoiceValue(ZCChoice(value2, value2))

                                choiceList.add(ZCChoice(value2, value2))
                            }
                        }
                    }

                } else {

                    // An IMAGE field without user_input gets defaults that allow switching cameras
                    // and picking from the gallery, with every other option off.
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

                        // Remaining types each build their record value from the initial value in
                        // their own way; NAME and ADDRESS always start empty and are filled from
                        // "data" later.
                        field.type === ZCFieldType.URL -> {

                            val record: ZCRecordValue

                            var jSoupDoc: Elements? = null

                            // A URL initial is treated as HTML: the first anchor's href, title and
                            // own text become the URL, title and link name, and with no anchor all
                            // three are empty.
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

                        // Notes prefer "initial" and fall back to "text", and either one goes
                        // through replaceURLForCreatorImage first.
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

                            // A photo or signature value that does not start with "http" is also
                            // kept as the file value id, so a bare file reference is stored both
                            // ways.
                            if (!initialValue.startsWith("http")) {
                                field.recordValue.setFileValueId(initialValue)
                            }
                        }

                        // The four empty strings are the name parts; parseRecordValue fills them
                        // from the sub-field label names.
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

                        // A phone number keeps the initial as its value and an empty dial code.
                        field.type === ZCFieldType.PHONE_NUMBER -> {

                            field.recordValue =
                                ZCRecordValue(field, initialValue, "")
                        }

                        // Audio and video store the initial both as the value and as the display
                        // value.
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

                                // The currency initial is normalised with anyFormatToRawData; an
                                // empty initial skips it and stays "".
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

                // Only SINGLE_LINE, EMAIL and number fields keep max_char; any other type is reset
                // to 255, so a field sent with max_char 500 ends with 255 unless it is one of
                // those.
                if (fieldType !== ZCFieldType.SINGLE_LINE) {

                    if (fieldType == ZCFieldType.EMAIL
                        || ZCFieldType.isNumberField(fieldType)
                    ) {

                    } else {

                        maxLength = 255
                    }
                }

                // The "other" entry is appended after every real choice, including ones added for
                // unknown values, so it is always the last option. Multi-choice fields turned the
                // flag off above and never get it.
                if (isAllowOtherChoice) {

                    choiceList.add(
                        ZCChoice(
                            ZCRecordValue.allowOtherChoiceKey,
                            ZOHOCreator.resourceString.getString("other_choice")
                        )
                    )
                }

                // Media fields start with a size of 0.
                if (ZCFieldType.isMediaField(fieldType)) {
                    field.recordValue.setSize(0f)
                }

                // A dynamic lookup counts as having formula-driven input, so it is flagged the
                // same way as an explicit formula.
                if (isDynamicLookup || hasOnUserInputForFormula) {

                    hasOnUserInputForFormula = true
                }

                // External link fields are always hidden.
                if (fieldType == ZCFieldType.EXTERNAL_LINK) {
                    isHidden = true
                }

                // Only a read-only field calls setDisabled; otherwise the field keeps its
                // constructor default.
                if (isDisabled) {
                    field.setDisabled(true)
                }

                // Repeats the sub-form auto-save rule: add or delete row handlers, or a child with
                // input logic, switch it on.
                if (field.type === ZCFieldType.SUB_FORM) {

                    if (onAddRowExists || onDeleteRowExists || enableSubFormAutoSave) {

                        field.setAutoSaveEnabled(true)
                    }
                }

                // The shared-user flag is true only when the field is both admin-only and hidden.
                val isAdminOnlyAndHidden = isAdminOnly && isHidden

                // Parsed choices are copied into the record value only for fields without a
                // service type that are either not lookups or have a filter, and those are marked
                // as having reached the last choice.
                if (filter || !lookupField) {

                    if (("" == serviceType)) {

                        field.recordValue.addChoices(choiceList)

                        field.recordValue.setLastReachedForChoices(true)
                    }
                }

                if (isDynamicLookup || hasOnUserInputForFormula) {

                    hasOnUserInputForFormula = true
                }

                // The setters below write every parsed property onto the field; several pass fixed
                // values, such as number format 0 and annotation type 3.
                field.setFormComponentId(componentId)

                field.setReadOnlyField(isDisabled)

                field.setIsadminonly(isAdminOnly)

                field.setSharedUser(isAdminOnlyAndHidden)

                field.setHidden(isHidden)

                field.setDefaultRows(defaultRows)

                field.setMaximumRows(maximumRows)

                field.setFilterApplied(filter)

                // The full option list, including added unknown values and the "other" entry, is
                // kept as the temp choices.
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

                // maxLength here already reflects the 255 reset above; a long NUMBER initial can
                // still raise it further down.
                field.setMaxChar(maxLength)

                field.setCurrencyType(currencyType)

                field.setNumberFormat(0)

                field.setUrlLinkNameReq(urlLinkNameRequired)

                field.setUrlTitleReq(titleRequired)

                field.setImageType(imageType)

                // Written after the choice branches, so a multi-choice field always stores false
                // here.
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

                // Country, weekday and hour settings keep the defaults from the top when the JSON
                // did not override them.
                field.setAllowedCountries(allowedCountries)

                field.setDefaultCountry(defaultCountry)

                field.setAllowedDays(allowedDays)

                field.setAllowedHoursStart(minHour)

                field.setAllowedHoursEnd(maxHour)

                field.setCombinedFieldsForIntegration(combinedFieldsForIntegration)

                // Integration fields are always lookups, and their choices are marked as not fully
                // loaded, which overrides the flag set when the choices were copied.
                if (field.type === ZCFieldType.INTEGRATION) {

                    field.setLookup(true)

                    field.recordValue.setLastReachedForChoices(false)

                } else {

                    field.setLookup(lookupField)
                }

                // The enabled flag and member names are stored only on SECTION fields; other types
                // ignore them.
                if (field.type === ZCFieldType.SECTION) {

                    field.setSectionEnabled(sectionEnabled)

                    field.setSectionFields(sectionFields)

                }

                // A NUMBER field whose initial is longer than 10 characters widens its limit to
                // fit: a 12-character initial sets maxChar to 12.
                if (field.type === ZCFieldType.NUMBER) {

                    if (initialValue.length > 10) {

                        field.setMaxChar(initialValue.length)
                    }

                }

                // A referenced form component is attached only when both ref_form and
                // ref_application are present, and new entries are allowed only for non-sub-form
                // fields with allow_new_entries true.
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

                // Sub-form fields get the default row built above and an inner ZCForm named from
                // the reference, holding the parsed child fields.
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
                // A JSON error after the field exists returns it with the settings applied so far.
                return field
            }
            return field
        }

        /**
         * Same job as parseFieldNew with a different reading style. Most flags use opt getters and
         * never fail, while each typed read has its own catch returning null. Nested rows come
         * from "subform_fields" for any field type, and the last argument is only passed on to
         * nested fields.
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
            var selectedArray = intArrayOf(1, 1, 1, 1, 1, 1, 1)
            val combinedFields = ArrayList<CombinedFieldForIntegration>()

            // opt getters return false, 0 or "" for absent keys, so these reads never make the
            // field null.
            val adminOnly = fieldObject.optBoolean("is_admin_only")
            val isReadonly = fieldObject.optBoolean("read_only")
            val decimalLength = fieldObject.optInt("decimal_length")
            var isHidden = fieldObject.optBoolean("is_hidden")
            val imageDimension = fieldObject.optInt("image_dimension", 1)
            val fieldLabelName = fieldObject.optString("label_name")
            val displayName = fieldObject.optString("display_name")
            val moduleType = fieldObject.optString("module_type")
            val serviceType = fieldObject.optString("service_type", "")
            val componentId = fieldObject.optLong("form_component_id", 1)
            // var because fields other than single line, email and number are reset to 255 further
            // down.
            var maximumChars = fieldObject.optInt("max_char", 255)
            val text = fieldObject.optString("text")
            var formRefApp: String? = null
            var formRefForm: String? = null
            // Null when absent; both must be present for the referenced form component, and they
            // also name the inner sub-form.
            formRefForm = fieldObject.optString("ref_form", null)
            formRefApp = fieldObject.optString("ref_application", null)
            val isMandatory = fieldObject.optBoolean("mandatory")
            var allowOtherChoice = fieldObject.optBoolean("allow_other_choice")

            // 3 is the default when image_input_type is absent; a non-numeric value returns null.
            var imageType = 3
            if (fieldObject.has("image_input_type")) {
                try {
                    imageType = fieldObject.getInt("image_input_type")
                    when (imageType) {
                        1 -> imageType = 1

                        2 -> imageType = 2

                        3 -> imageType = 3

                        // Values 4 and 6 share image type 2 with 2 itself; an unlisted value such
                        // as 5 becomes 3.
                        6, 4 -> imageType = 2

                        else -> imageType = 3
                    }
                } catch (e: JSONException) {
                    return null
                }
            }

            // Preset images, media quality and annotation type are fixed values here and are not
            // read from the JSON.
            val presetImageName: String
            val isAnnotate = fieldObject.optBoolean("annotate")
            val isPreset = false
            presetImageName = ""
            // Only used together with ref_form and ref_application, for fields that are not
            // sub-forms.
            val allowNewEntries = fieldObject.optBoolean("allow_new_entries")
            val allowNewEntriesText =
                fieldObject.optString("allow_new_entries_text")
            val annotationType = 3
            // A non-numeric "type" returns null; a missing one leaves SINGLE_LINE.
            if (fieldObject.has("type")) {
                try {
                    fieldType = ZCFieldType.getFieldType(fieldObject.getInt("type"))
                } catch (e: JSONException) {
                    return null
                }

            }
            // As in parseFieldNew, only a USERS field is refined by field_select_type, but the
            // value must still be an int or the field is dropped.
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

            // These lookup, filter, unique and title flags default to false when absent.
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

            // Each of the following reads uses a typed getter, so a value of the wrong JSON type
            // returns null for the whole field.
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

            // Becomes the field's on-user-input flag; sub-form children with it make the sub-form
            // auto-save.
            val hasOnChange = if (fieldObject.has("on_change_exists")) {
                try {
                    fieldObject.getBoolean("on_change_exists")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                false
            }

            // var because a dynamic lookup also forces it to true further down.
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

            // Negative values are replaced right after: -1 gives 1000, 0 and positive values are
            // kept, and a missing key gives 0.
            var maximumRows = if (fieldObject.has("maximum_rows")) {
                try {
                    fieldObject.getInt("maximum_rows")
                } catch (e: JSONException) {
                    return null
                }

            } else {
                0
            }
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

            // Becomes "" when absent; a present value is also the single entry of defaultArray,
            // which the choice logic may split on commas.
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

            // Same comma rule as parseFieldNew: trailing empty parts are dropped and an empty
            // string adds nothing.
            if (fieldObject.has("allowed_countries")) {
                try {
                    val allowedCountriesVal = fieldObject.getString("allowed_countries")
                    if (!allowedCountriesVal.isEmpty()) {
                        allowedCountries.addAll(allowedCountriesVal.split(",").dropLastWhile { it.isEmpty() })
                    }
                } catch (e: JSONException) {
                    return null
                }

            }

            // A non-empty work_week replaces the all-days default with zeros plus the listed
            // indices, e.g. "0,6" gives [1,0,0,0,0,0,1]; entries must be numbers from 0 to 6.
            if (fieldObject.has("work_week")) {
                try {
                    val selectedDays = fieldObject.getString("work_week")
                    if (!selectedDays.isEmpty()) {
                        // The new array is assigned to selectedArray before it is filled, so the
                        // field receives the filled array.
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

            // Both hour bounds keep "00:00" and "23:00" when absent.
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

            // Only "section_fields" feeds the member list here; unlike parseFieldNew, a SECTION's
            // "fields" children are not added.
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
            // Declared outside the loop, which is what lets a value carry over to the next display
            // entry.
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
                        val combinedFieldForIntegration = CombinedFieldForIntegration(labelName1, displayName1, criteriaOperator)
                        combinedFields.add(combinedFieldForIntegration)
                    }
                } catch (e: JSONException) {
                    return null
                }

            }
            val prefixChoiceValues: ArrayList<ZCChoice>
            prefixChoiceValues = ArrayList()
            // Sub-fields are matched by the first key present, in the same order as parseFieldNew;
            // a JSON error in any of them returns null.
            if (fieldObject.has("subfields")) {
                try {
                    val subFieldsObject = fieldObject.getJSONArray("subfields")
                    for (i in 0 until subFieldsObject.length()) {
                        val jsonObjectSubField = subFieldsObject.getJSONObject(i)
                        // Only the prefix part carries a choice list, with null key or value when
                        // absent.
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
            // Nested rows come from "subform_fields" whatever the field type, with each child
            // parsed recursively as a sub-form field using the referenced form name.
            if (fieldObject.has("subform_fields")) {
                try {
                    val subFormArray = fieldObject.getJSONArray("subform_fields")
                    val subFormFieldValues = ArrayList<ZCRecordValue>()
                    // Created before the children are parsed; their fresh record values are
                    // appended to subFormFieldValues inside the loop.
                    formSubFormRecord = ZCRecord(subFormFieldValues)
                    for (i in 0 until subFormArray.length()) {
                        val subFormFieldObject = subFormArray.getJSONObject(i)
                        // Because isSubform is true, a nested sub-form or UNKNOWN child comes back
                        // null and is left out of both lists.
                        val subFormField = parseField(
                            subFormFieldObject,
                            applinkName,
                            linkName,
                            appOwner,
                            true,
                            formRefForm,
                            isSharedComponent
                        )
                        // Any child with on-user-input or formula logic later turns on auto-save
                        // for the parent sub-form.
                        if (subFormField != null) {
                            subFormField.setSubformField(true)
                            if (subFormField.isHasOnUserInput || subFormField.isHasOnUserInputForFormula) {
                                isSubFieldsOnUserInputPresent = true
                            }
                            subFormFields.add(subFormField)
                            subFormFieldValues.add(subFormField.recordValue.newRecordValue)
                        }
                    }
                    // Set only after every child parsed, so a JSON error leaves the whole field
                    // null instead of a half-built sub-form.
                    isSubFormRecordPresent = true
                } catch (e: JSONException) {
                    return null
                }

            }

            // Sub-form children follow the same rules as in parseFieldNew: notes are hidden,
            // nested sub-forms and UNKNOWN types are dropped, and an empty decision checkbox
            // starts as "false".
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

            // The field exists from here on; later JSON errors return it instead of null.
            currentField = ZCField(fieldLabelName, fieldType, displayName)

            try {
                // Choices are read before the user input, so a JSON error in user_input still
                // returns the field with its options.
                if (fieldObject.has("choices")) {
                    val choicesArray = fieldObject.getJSONArray("choices")
                    optionsArray = parseLookUpChoices(choicesArray, currentField)
                }
                // Same user-input handling as parseFieldNew; camera properties left out of the
                // JSON stay false or 0.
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
                            // Only 2 gives 1; any other number present gives 0.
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
                        // A true preview_timer re-reads preview_duration, giving the same value as
                        // read above.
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
                // Returns the field before any value or option is applied, so a JSON error here
                // leaves it with the constructor's record value.
                return currentField
            }

            // Multi-choice selection follows the same split-and-match rules as parseFieldNew:
            // plain fields add unknown keys to their options, lookups accept only known keys or
            // 10+ digit ids.
            if (ZCFieldType.isMultiChoiceField(fieldType)) {
                val defaultChoicesArray1 = ArrayList<ZCChoice>()
                // For plain multi-choice fields a single "a,b" initial becomes two keys, each
                // resolved against optionsArray.
                if (!isLookupField && fieldType != ZCFieldType.USERS_MULTISELECT) {
                    // Only a one-element defaultArray is split; it never holds more than the
                    // initial value.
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
                            // A single lookup value must be at least 10 characters long and parse
                            // as a Long: "9876543210" is selected, "98765" is ignored.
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
                // Single-choice fields choose at most one choice; lookups, external and
                // integration fields use the second branch.
                if (ZCFieldType.isSingleChoiceField(fieldType)) {
                    // Plain single-choice fields match the first default key against the options.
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
                        // The record value is built first; an unknown value then replaces its
                        // choice, either as the "other" text or as a new key=value option.
                        currentField.recordValue = ZCRecordValue(currentField, lookupChoiceValue)


                        // USERS fields never gain a made-up choice; an unknown user value leaves
                        // the choice null.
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
                        // Lookup, external and integration fields take the initial directly.
                        var lookupChoiceValue: ZCChoice? = null
                        if (valueLabels.size > 0 && defaultArray.size > 0) {
                            lookupChoiceValue = ZCChoice(valueLabels[0], defaultArray[0])
                        } else if (!valueToSet!!.isEmpty()) {
                            // Non-lookups, meaning external or integration fields, accept any
                            // non-empty value; lookups need a numeric id of at least 10
                            // characters.
                            if (!isLookupField) {
                                lookupChoiceValue = ZCChoice(valueToSet, valueToSet)
                            } else if (valueToSet.length >= 10) {
                                // Only numeric record ids are taken as lookup values
                                try {
                                    // Only the parse result matters; a value that is not a Long
                                    // leaves the choice null instead of failing the field.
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

                    // IMAGE fields without user_input get the same defaults as in parseFieldNew:
                    // camera switching and gallery allowed, the rest off.
                    if (fieldType == ZCFieldType.IMAGE) {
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

                    // A URL value is parsed as HTML and its first anchor gives the URL, title and
                    // link text; without an anchor all three are empty.
                    if (currentField.type == ZCFieldType.URL) {
                        var anchorTag: Element? = null
                        if (!valueToSet!!.isEmpty()) {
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
                        // Notes prefer the initial value and fall back to "text", both run through
                        // replaceURLForCreatorImage.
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
                        // Values not starting with "http" are also stored as the file value id.
                        val recordValue = ZCRecordValue(currentField, valueToSet)
                        if (!valueToSet!!.startsWith("http")) {
                            recordValue.fileValueId = valueToSet
                        }
                        currentField.recordValue = recordValue
                    } else if (currentField.type == ZCFieldType.NAME) {
                        // Name and address parts start empty and are filled from the sub-field
                        // label names when "data" is parsed.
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
                        // A currency initial is normalised with anyFormatToRawData; an empty one
                        // is stored as "".
                        if (!valueToSet!!.isEmpty()) {
                            if (valueToSet.contains("\\&#39;")) {
                                valueToSet = valueToSet.replace("\\&#39;", "'")
                            }
                            // The escaped apostrophe is replaced before this call, so the
                            // formatter sees a plain apostrophe.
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
                // A field sent with max_char 500 ends with 255 unless it is an email or number
                // field.
                if (fieldType != ZCFieldType.EMAIL && !ZCFieldType.isNumberField(fieldType)) {
                    maximumChars = 255
                }
            }

            // The "other" option is added last; multi-choice fields turned the flag off above and
            // never reach this.
            if (allowOtherChoice) {
                optionsArray.add(
                    ZCChoice(
                        ZCRecordValue.allowOtherChoiceKey,
                        ZOHOCreator.resourceString.getString("other_choice")
                    )
                )

            }
            // Media fields start with a size of 0.
            if (ZCFieldType.isMediaField(fieldType)) {
                currentField.recordValue.setSize(0.0f)
            }

            // A dynamic lookup counts as formula-driven input.
            if (isDynamicLookup || isFormulaExists) {
                isFormulaExists = true
            }

            // External link fields are always hidden, which also feeds the shared-user flag below.
            if (fieldType == ZCFieldType.EXTERNAL_LINK) {
                isHidden = true
            }

            // Only a read-only field is marked disabled; others keep the constructor default.
            if (isReadonly) {
                currentField.isDisabled = isReadonly
            }
            // Auto-save turns on for a sub-form with row handlers or with any child that has input
            // logic.
            if (currentField.type == ZCFieldType.SUB_FORM && (onAddRowExists || onDeleteRowExists || isSubFieldsOnUserInputPresent)) {
                currentField.setAutoSaveEnabled(true)
            }

            // True only for fields that are admin-only and hidden at the same time.
            val sharedUser = adminOnly && isHidden

            // Options are copied into the record value only for fields without a service type that
            // are either non-lookups or filtered lookups.
            if (filterApplied || !isLookupField) {
                if (serviceType == "") {
                    currentField.recordValue.addChoices(optionsArray)
                    currentField.recordValue.setLastReachedForChoices(true)
                }
            }

            if (isDynamicLookup || isFormulaExists) {
                isFormulaExists = true
            }

            // Every parsed property is written onto the field here; media quality, number format,
            // show-in-separate-screen and geo-capture flags take fixed values.
            currentField.setFormComponentId(componentId)
            currentField.setReadOnlyField(isReadonly)
            currentField.setIsadminonly(adminOnly)
            currentField.setSharedUser(sharedUser)
            currentField.setHidden(isHidden)
            currentField.setDefaultRows(defaultRows)
            currentField.setMaximumRows(maximumRows)
            currentField.setFilterApplied(filterApplied)
            // Holds every option, including values added for unknown initials and the trailing
            // "other" entry.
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
            // Stored on the record value, which the single-choice data parser checks before
            // accepting an unknown key as an "other" value.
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
            // selectedArray is the all-days default or the array built from work_week.
            currentField.setAllowedDays(selectedArray)
            currentField.setAllowedHoursStart(minimumHours)
            currentField.setAllowedHoursEnd(maximumHours)
            currentField.setCombinedFieldsForIntegration(combinedFields)
            // Integration fields are always lookups with choices marked as not fully loaded; every
            // other type keeps its is_lookup_field flag.
            if (currentField.getType() != ZCFieldType.INTEGRATION) {
                currentField.setLookup(isLookupField)
            } else {
                currentField.setLookup(true)
                currentField.getRecordValue().setLastReachedForChoices(false)
            }

            // Only SECTION fields store the enabled flag and member names.
            if (currentField.type == ZCFieldType.SECTION) {
                currentField.setSectionEnabled(sectionEnabled)
                currentField.setSectionFields(sectionFields)
            }

            // A NUMBER field whose initial is longer than 10 characters widens its limit to that
            // length, overriding max_char.
            if (currentField.type == ZCFieldType.NUMBER && valueToSet != null) {
                val addedValue = valueToSet
                if (addedValue.length > 10) {
                    currentField.setMaxChar(addedValue.length)
                }
            }


            // The referenced form is attached only when both ref names exist; new entries are
            // switched on only for non-sub-form fields.
            if (formRefForm != null && formRefApp != null) {
                currentField.setRefFormComponent(ZCComponent(appOwner, formRefApp, ZCComponentType.FORM, "", formRefForm, -1))
                if (fieldType != ZCFieldType.SUB_FORM && allowNewEntries) {
                    currentField.setNewEntriesAllowed(allowNewEntries)
                }
            }
            // The default row and inner form are attached only when "subform_fields" parsed
            // completely.
            if (isSubFormRecordPresent) {
                currentField.setDefaultSubFormEntry(formSubFormRecord)
                val form = ZCForm(appOwner, formRefApp, displayName, formRefForm, -1, false, false, "", "", false, "", "", false, "", false)
                form.addFields(subFormFields)
                currentField.setSubForm(form)
            }
            // The fully configured field; nulls come only from the earlier typed reads and
            // sub-form checks.
            return currentField
        }

        // The companion object turns a JSON object into record values for the fields of a form,
        // handling names, addresses, phone numbers, choices, images, URLs and sub-forms.
        fun parseAndSetFieldValues(dataObject: JSONObject, zcFields: List<ZCField>, isSubform: Boolean): ZCRecord? {
            // Sub-form rows collect a fresh record value per field; for a main form the fields'
            // own record values are filled in place and no record is returned.
            val subformZcRecordValueList = ArrayList<ZCRecordValue>()
            for (index in 0 until zcFields.size) {
                val zcField = zcFields.get(index)
                // Fields are matched to data members by fieldName, which comes from the field's
                // label_name.
                if (dataObject.has(zcField.fieldName)) {
                    // A sub-form row never touches the field's own record value; newRecordValue
                    // gives a separate one for each row.
                    if (isSubform) {
                        val newRecordValue = zcField.recordValue
                        val subFormRecordValue = newRecordValue.newRecordValue
                        parseRecordValue(zcField, subFormRecordValue, dataObject)
                        subformZcRecordValueList.add(subFormRecordValue)
                    } else {
                        // Main-form values are written straight into the field's record value, so
                        // the caller reads them from the form's fields.
                        parseRecordValue(zcField, zcField.recordValue, dataObject)
                    }
                } else if (isSubform) {
                    // A sub-form field missing from the row still gets an empty value, so every
                    // row holds a value for each field.
                    val newRecordValue = zcField.recordValue
                    val subFormRecordValue = newRecordValue.newRecordValue
                    subformZcRecordValueList.add(subFormRecordValue)
                }
            }

            var zcRecord: ZCRecord? = null
            if (isSubform) {
                // Values are re-collected in field order by matching names; with two fields of the
                // same name, both would get the first value found.
                val zcRecordValuesList = ArrayList<ZCRecordValue>()
                for (index in 0 until zcFields.size) {
                    for (position in 0 until subformZcRecordValueList.size) {
                        val zcRecordValue = subformZcRecordValueList.get(position)
                        if (zcRecordValue.field.fieldName == zcFields[index].fieldName) {
                            zcRecordValuesList.add(zcRecordValue)
                            break
                        }
                    }
                }
                // Each row record is built with 0 as its first argument; the main-form path
                // returns null.
                zcRecord = ZCRecord(0, zcRecordValuesList)
            }

            return zcRecord
        }

        /**
         * Dispatches on the field type and reads data[fieldName] in the shape that type uses.
         * Missing or unreadable parts become "" or a null choice, and no JSON error leaves this
         * method.
         */
        fun parseRecordValue(zcField: ZCField, recordValue: ZCRecordValue, dataObject: JSONObject) {
            val fieldName = zcField.fieldName
            val zcFieldType = zcField.type
            // NAME data is an object keyed by the field's part label names; a part whose label is
            // missing from the object becomes "".
            if (zcFieldType == ZCFieldType.NAME) {
                //name -> prefix,first_name,last_name,suffix
                var prefix: String
                var first: String
                var last: String
                var suffix: String
                try {
                    // If the member is not a JSON object, getJSONObject throws and all four parts
                    // become "".
                    val jsonObject: JSONObject = dataObject.getJSONObject(fieldName)
                    if (jsonObject.has(zcField.prefixLabelName)) {
                        prefix = jsonObject.getString(zcField.prefixLabelName)
                    } else {
                        prefix = ""
                    }
                    // Each nested try blanks its own part and every later part on failure, so an
                    // error at the first name also empties the last name and suffix.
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

                // All four parts are always assigned, replacing anything the record value held
                // before.
                recordValue.prefixValue = prefix
                recordValue.firstNameValue = first
                recordValue.lastNameValue = last
                recordValue.suffixValue = suffix

            } else if (zcField.type == ZCFieldType.ADDRESS) {
                // ADDRESS data follows the same nested pattern as NAME, keyed by the eight address
                // label names, including latitude and longitude.
                var addressLine1: String
                var addressLine2: String
                var districtCity: String
                var stateProvince: String
                var postalCode: String
                var country: String
                var latitude: String
                var longitude: String
                try {
                    // A non-object value makes all eight parts "".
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
                    // Reached only when the address member is not an object; everything is
                    // blanked.
                    addressLine1 = ""
                    addressLine2 = ""
                    districtCity = ""
                    stateProvince = ""
                    postalCode = ""
                    country = ""
                    latitude = ""
                    longitude = ""
                }

                // All eight parts are always assigned, even when empty.
                recordValue.addressLine1Value = addressLine1
                recordValue.addressLine2Value = addressLine2
                recordValue.districtCityValue = districtCity
                recordValue.stateProvinceValue = stateProvince
                recordValue.postalCodeValue = postalCode
                recordValue.countryValue = country
                recordValue.latitude = latitude
                recordValue.longitude = longitude

            } else if (zcField.type == ZCFieldType.PHONE_NUMBER) {
                // Phone data is an object with "dial_code" and "value"; each missing key gives "".
                var dialCode: String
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
                    // A non-object member blanks both the dial code and the value.
                    dialCode = ""
                    value = ""
                }

                recordValue.dialCode = dialCode
                recordValue.value = value
            } else if (ZCFieldType.isMultiChoiceField(zcField.type)) {
                // Entries read before a JSON error stay in this list and are still applied as the
                // selection below.
                val valueList: ArrayList<ZCChoice> = ArrayList()
                val choices = recordValue.choices
                try {
                    // A member that is not an array throws here, and the selection becomes empty.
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

                    // For plain multi-choice fields, keys not already among the field's choices
                    // are appended to them so the selection can show them; lookups and
                    // multi-select users fields skip this.
                    if (valueList.size > 0 && !zcField.isLookup && zcField.type != ZCFieldType.USERS_MULTISELECT) {
                        for (index in 0 until valueList.size) {
                            val choice = valueList.get(index)
                            var isAdd = true
                            // Stops at the first choice with the same key, so a duplicate key is
                            // not appended again.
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

                // Always runs, replacing the previous selection, even with an empty list.
                recordValue.setChoiceValues(valueList)

            } else if (ZCFieldType.isSingleChoiceField(zcField.type)) {
                // Single-choice data is a {key, value} object. Plain fields resolve it against
                // their known choices, lookups must carry a numeric key of at least 10 characters,
                // and external and integration fields keep it as read.
                val value: String
                val choices = recordValue.choices
                var choice: ZCChoice? = null
                try {
                    // get throws for a missing member, and any non-object value such as a bare
                    // string gives a null choice.
                    val dataType: Any? = dataObject.get(fieldName)
                    if (dataType is JSONObject) {
                        val jsonObject = dataObject.getJSONObject(fieldName)
                        val key: String
                        if (jsonObject.has("key")) {
                            key = jsonObject.getString("key")
                        } else {
                            key = ""
                        }

                        // Without "value" no choice is built, so the field ends with a null choice
                        // even when a key is present.
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value")
                            choice = ZCChoice(key, value)
                        } else {
                            value = ""
                        }

                        // For plain fields the read choice is only a template; it is replaced by a
                        // known choice with the same key or by the fallbacks below.
                        if (choice != null && !zcField.isLookup
                                && zcField.type != ZCFieldType.EXTERNAL_FIELD
                                && zcField.type != ZCFieldType.INTEGRATION) {
                            // Only a choice already known to the field, or one built below, is kept
                            choice = null
                            // An empty key skips the search, so the fallbacks handle it.
                            if (key.isNotEmpty()) {
                                for (index in 0 until choices.size) {
                                    val iChoice = choices.get(index)
                                    if (iChoice.key == key) {
                                        choice = iChoice
                                        break
                                    }
                                }
                            }
                            // An unknown key first becomes the "other" value if the record value
                            // allows it; otherwise, except for USERS fields, the value itself
                            // becomes a new choice and is added to the options.
                            if (choice == null) {
                                if (recordValue.isAllowotherchoice) {
                                    recordValue.otherChoiceValue = value
                                    choice = ZCChoice(ZCRecordValue.allowOtherChoiceKey, ZOHOCreator.resourceString.getString("other_choice"))
                                } else if (zcField.type != ZCFieldType.USERS) {
                                    // Both key and value are the data's value, so the choice
                                    // matches one added in parseField(New) for the same text.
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
                            // Lookup keys shorter than 10 characters, or not parsing as a Long,
                            // are dropped: "1234567890" survives, while "12" and "abcdefghij" give
                            // null.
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
                        // A member of any other type gives a null choice.
                        choice = null
                    }
                } catch (exception: JSONException) {
                    choice = null
                }

                // Always assigned, so a failed read clears any earlier choice.
                recordValue.choiceValue = choice
            } else if (zcField.type == ZCFieldType.IMAGE) {
                var imageSrc: String
                try {
                    val jsonObject = dataObject.getJSONObject(fieldName)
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
                    // A non-array member or a row that is not an object throws into the empty
                    // catch.
                    val jsonArray = dataObject.getJSONArray(fieldName)
                    for (index in 0 until jsonArray.length()) {
                        val dataObject = jsonArray.getJSONObject(index)
                        val subForm: ZCForm = zcField.subForm
                        val zcFields = subForm.fields
                        // Recursion with isSubform true always returns a record, so each row
                        // produces exactly one entry.
                        val zcRecord = parseAndSetFieldValues(dataObject, zcFields, true)
                        zcRecord?.let { zcRecordsList.add(it) }
                    }

                    // Rows are added only after every row parsed, so a JSON error in any row adds
                    // none of them.
                    for (index in 0 until zcRecordsList.size) {
                        zcField.addSubFormEntry(zcRecordsList.get(index))
                    }
                } catch (exception: JSONException) {
                }
            } else {
                // Every other type stores the member as a string; a failed read leaves the value
                // unchanged.
                try {
                    var value = dataObject.getString(fieldName)
                    // Audio and video keep the same string as their display value.
                    if (zcField.type == ZCFieldType.AUDIO || zcField.type == ZCFieldType.VIDEO) {
                        recordValue.displayValueForMediaFields = value
                    }
                    recordValue.value = value
                } catch (exception: JSONException) {
                }
            }
        }

        /**
         * Builds one ZCChoice per array object, with the key as the stored value and "value" as
         * the text, and null for a missing member. It also flags the field when any text is not in
         * NFD form.
         */
        private fun parseLookUpChoices(jSONArray: JSONArray, field: ZCField?): ArrayList<ZCChoice> {
            val choiceList = ArrayList<ZCChoice>()
            // Becomes true at the first value that Normalizer reports as not in NFD, e.g. a
            // precomposed accented letter, and stays true for the rest of the array.
            var isChoiceListContainsAccentChar = false
            try {
                val noOfChoices = jSONArray.length()
                for (i in 0 until noOfChoices) {
                    val choiceobject = jSONArray.getJSONObject(i)
                    var choiceDisplayValue: String? = null
                    if (choiceobject.has("value")) {
                        choiceDisplayValue = choiceobject.getString("value")
                        // Plain ASCII text such as "Yes" is already NFD-normalised and leaves the
                        // flag false.
                        if (!isChoiceListContainsAccentChar && !Normalizer.isNormalized(choiceDisplayValue, Normalizer.Form.NFD)) {
                            isChoiceListContainsAccentChar = true
                        }
                    }
                    var choiceActualValue: String? = null
                    if (choiceobject.has("key")) {
                        choiceActualValue = choiceobject.getString("key")
                    }
                    // The flag is written on every iteration, so after the loop the field holds
                    // true if any value had an accent; an empty array never writes it.
                    if (field != null) {
                        field.setIsChoiceListContainsAccentChar(isChoiceListContainsAccentChar)
                    }
                    // Choices keep the array order; a JSON error returns the choices read so far.
                    choiceList.add(ZCChoice(choiceActualValue, choiceDisplayValue))
                }
            } catch (e: JSONException) {
            }

            return choiceList
        }

        /**
         * Reads the reply to a form action into a ZCActionResult: the error text, the new record
         * id and lookup choice, the open-url task and the status. Null or empty input returns
         * null, and a JSON error throws ZCException.
         */
        @Throws(ZCException::class)
        fun parseForZCActionResult(response: String?): ZCActionResult? {
            var error = ""
            val zcactionResult = ZCActionResult()
            // An empty reply is treated as no result at all, not as a failure.
            if (response == null || response.length == 0) {
                return null
            }
            try {
                val jsonObject = JSONObject(response)
                // Stays 0 unless "code" is a JSON integer, so a string code such as "3001" leaves
                // the plain "Failure" status.
                var code = 0
                if (jsonObject.has("code")) {
                    val obj = jsonObject.get("code")
                    if (obj is Int) {
                        code = obj
                    }
                }
                var message = ""
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message")
                }
                // The presence of "error" alone marks the result as an error; the code only
                // decides how the message is built.
                if (jsonObject.has("error")) {
                    zcactionResult.isError = true
                    // Here for specifying different errors.
                    if (code == 3001) {
                        // The errors come as a list of messages.
                        try {
                            // 3001 error arrays are joined with a leading ", ": ["A", "B"] gives
                            // ", A, B" and the status "Failure, A, B".
                            val jsonArray = jsonObject.getJSONArray("error")
                            val noOfMessage = jsonArray.length()
                            for (i in 0 until noOfMessage) {
                                try {
                                    error = error + ", " + jsonArray.getString(i)
                                } catch (e: JSONException) {
                                    // A non-string entry ends the loop and keeps the messages
                                    // joined so far.
                                    break
                                }

                            }
                        } catch (e: JSONException) {
                        }
                    } else if (code == 3002) {
                        // The errors come as messages keyed by field name.
                        try {
                            // 3002 errors are an object of field name to message: {"Email":
                            // "invalid"} gives ", Email*invalid".
                            val checkboxlabels = jsonObject.getJSONObject("error")
                            val itr = checkboxlabels.keys()
                            while (itr.hasNext()) {
                                val fieldName = itr.next() as String
                                val fieldValue = checkboxlabels.getString(fieldName)
                                error = "$error, $fieldName*$fieldValue"
                            }
                        } catch (e: JSONException) {
                        }

                    } else {
                        // Any other code still gives an error result, with the bare status
                        // "Failure".
                        error = ""
                    }
                }

                // recordID stays 0 when data has no ID, and the combined lookup choice then uses
                // "0" as its key.
                var recordID: Long = 0
                var eventID = ""
                var lookupChoiceValue = ""
                if (jsonObject.has("data")) {
                    val jSONObjet_data = jsonObject.getJSONObject("data")
                    if (jSONObjet_data.has("ID")) {
                        val rec_ID: Long
                        // getString returns text for a numeric ID too, so both "123" and 123
                        // become 123L.
                        if (jSONObjet_data.getString("ID") != null) {
                            rec_ID = jSONObjet_data.getString("ID").toLong()
                        } else {
                            rec_ID = jSONObjet_data.getLong("ID")
                        }
                        zcactionResult.successRecordID = rec_ID
                        recordID = rec_ID
                    }
                    // The new record's id and its combined lookup text form the choice a lookup
                    // field can select after the add.
                    if (jSONObjet_data.has("combinedlookupvalue")) {
                        val combinedLookupValue = jSONObjet_data.getString("combinedlookupvalue")
                        val lookupChoiceDisplayInfo = ZCChoice(recordID.toString(), combinedLookupValue)
                        zcactionResult.successLookUpChoiceValue = lookupChoiceDisplayInfo
                    }
                }
                // Only "tasks.openurl" is read; eventID holds its URL and lookupChoiceValue its
                // window type, and both stay "" when absent.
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
                // The status is "Success" unless "error" was present; the message is stored either
                // way.
                if (zcactionResult.isError) {
                    zcactionResult.status = "Failure" + error
                } else {
                    zcactionResult.status = "Success"
                }
                zcactionResult.openUrlValue = eventID
                zcactionResult.openUrlWindowType = lookupChoiceValue
            } catch (e: JSONException) {
                // Any JSON error, including a non-object "data" or "tasks", becomes a generic
                // ZCException with an empty detail.
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "")
            }

            return zcactionResult
        }

        /**
         * Reads a JSON array of {id, text} objects into choices, with id as the key and text as
         * the display value, and null for missing members.
         */
        fun parseLookUpChoicesFromResponse(response: String): List<ZCChoice> {
            val res = mutableListOf<ZCChoice>()
            try {
                val jsonArray = JSONArray(response)
                val arrLength = jsonArray.length()
                for (i in 0 until arrLength) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val displayString = jsonObject.optString("text", null)
                    val actualString = jsonObject.optString("id", null)
                    // Choices keep the array order; a JSON error is printed and the choices read
                    // so far are returned.
                    res.add(ZCChoice(actualString, displayString))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return res
        }

        /**
         * Builds a bulk-edit form from a "fields" array with parseField and always adds one Submit
         * button. Errors are swallowed, so the form is returned even when empty.
         */
        fun parseBulkEditFields(jsonString: String?, appLinkName: String, appOwner: String, formName: String?, formTitle: String?, orientation: String?, formDescription: String?, isFromBulkForm: Boolean): ZCForm {
            // The form exists before parsing, so the method never returns null; orientation fills
            // the date-format slot and formDescription the time-zone slot used by parseForForm.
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
                        // Top-level fields are parsed with isSubform false and isFromBulkForm
                        // passed on as isSharedComponent; unreadable fields are skipped.
                        val zcf = parseField(fieldobject, appLinkName, formName, appOwner, false, null, isFromBulkForm)
                        if (zcf != null) {
                            fieldList.add(zcf)
                        }
                    }
                    form.addFields(fieldList)
                }
                // The Submit button is added after the fields, so a JSON error in "fields" leaves
                // the form with neither fields nor button.
                val zcb = ZCButton("Submit", "submit", ZCButtonType.SUBMIT)
                buttonList.add(zcb)
                form.addButtons(buttonList)
            } catch (e: JSONException) {
            }

            return form
        }

        /**
         * Applies an on-user-input reply to the shown form. Each top-level task goes to
         * parseJsonObject, address fields get coordinates and may start OnUserInputThread workers,
         * the top-level call waits for those threads, and external link fields are refreshed last.
         * An "errors" member replaces the tasks with a field-error map.
         */
        @Throws(ZCException::class)
        fun parseAndCallFormEvents(response: String, currentShownForm: ZCForm, isNested: Boolean): ZCActionResult {
            val alertList = ArrayList<String>()
            val infoList = ArrayList<String>()
            // Nested calls share the state set up by the top-level call; only the top-level one
            // resets it, and this must happen before any task or thread runs.
            if (!isNested) {
                // Replaced with new objects instead of cleared in place, so state left from an
                // earlier reply is not reused.
                JSONParser.onUserInputJsonObj = ArrayList()
                JSONParser.onUserInputThreadPoolMap = HashMap()
                JSONParser.onUserInputThreadPoolMap.clear()
                // The wait below synchronises on the object assigned here, so it is replaced
                // before any thread is started.
                JSONParser.lock = Any()
                JSONParser.isExceptionOccuredMultiThreading = false
            }
            var function: Any
            var functionName: String
            val actionRes = ZCActionResult()
            // A JSON error is printed, and the alerts, infos and result gathered so far are still
            // applied and returned.
            try {
                val parentObj = JSONObject(response)
                // Keys are visited in the JSONObject's own iteration order, and each task runs in
                // that order.
                val iter = parentObj.keys()
                while (iter.hasNext()) {
                    functionName = iter.next() as String
                    // Checked inside the key loop, so when "errors" exists no task key is applied
                    // and the error map is rebuilt once per key with the same content.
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
                                // A field id that appears in several error objects keeps the last
                                // message.
                                errorsMap[fieldId] = errorMsg
                            }
                        }
                        actionRes.statelessFormErrorResponseHashMap = errorsMap
                    } else {
                        // A nested call stops applying tasks once a worker thread has reported an
                        // exception.
                        if (!isNested || isNested && !JSONParser.isExceptionOccuredMultiThreading) {
                            function = parentObj.get(functionName)
                            parseJsonObject(function, functionName, currentShownForm, alertList, infoList)
                        }
                    }
                }

                // Address fields gathered by the tasks are handled only after every task, so
                // coordinates use the final address values.
                if (!JSONParser.addressFieldsList.isEmpty()) {
                    val size = JSONParser.addressFieldsList.size
                    for (i in 0 until size) {
                        val addressField = JSONParser.addressFieldsList[i]
                        val finalZCLookUpChoice = addressField.recordValue
                        // With geo capture on and no coordinates yet, the display address is
                        // geocoded and the "lat, lng" reply is split on ", ": "12.9, 77.6" sets
                        // latitude "12.9" and longitude "77.6", and an empty reply blanks both.
                        if (addressField.isCaptureGeoCoordinates) {
                            if (!finalZCLookUpChoice.isCoordinatesAvailable) {
                                val coordinates = ZOHOCreator.getCoordinates(finalZCLookUpChoice.displayValue)
                                if (coordinates.isNotEmpty()) {
                                    val latLngArr = coordinates.split(", ")
                                    finalZCLookUpChoice.latitude = latLngArr[0]
                                    finalZCLookUpChoice.longitude = latLngArr[1]
                                } else {
                                    finalZCLookUpChoice.latitude = ""
                                    finalZCLookUpChoice.longitude = ""
                                }
                            } else {
                                // Coordinates that were already present are kept, and the flag is
                                // reset so the next change geocodes again.
                                finalZCLookUpChoice.isCoordinatesAvailable = false
                            }
                            // A main-form address field with input or formula logic starts a
                            // worker thread; it is put in the pool map before start so the wait
                            // below counts it.
                            if (!addressField.isSubformField && (addressField.isHasOnUserInputForFormula || addressField.isHasOnUserInput)) {
                                val thread = OnUserInputThread(addressField, currentShownForm)
                                val threadName = addressField.fieldName + thread.name
                                thread.threName = threadName
                                JSONParser.onUserInputThreadPoolMap.put(threadName, thread)
                                thread.start()
                            } else if (addressField.isSubformField && addressField.isHasOnUserInputForFormula) {
                                // A sub-form address field starts a thread only for formula logic,
                                // and only after the base sub-form field has been given this row's
                                // entry position.
                                val recordValue = addressField.recordValue
                                val subFormEntryPosition = recordValue.subFormRecordEntryPosition
                                val baseSubformField = addressField.baseForm.baseSubFormField
                                baseSubformField.subFormEntryPosition = subFormEntryPosition // identifies which subform entry the on user input belongs to
                                val thread = OnUserInputThread(addressField, currentShownForm)
                                val threadName = addressField.fieldName + thread.name
                                thread.threName = threadName
                                JSONParser.onUserInputThreadPoolMap.put(threadName, thread)
                                thread.start()
                            }
                        } else if (addressField.isCaptureGeoCoordinatesKeyAvailable) {
                            // Without geo capture but with the key present, missing coordinates
                            // are blanked, and existing ones are kept with the flag reset.
                            if (!finalZCLookUpChoice.isCoordinatesAvailable) {
                                finalZCLookUpChoice.latitude = ""
                                finalZCLookUpChoice.longitude = ""
                            } else {
                                finalZCLookUpChoice.isCoordinatesAvailable = false
                            }
                        } else {
                            // With neither, only the availability flag is reset.
                            finalZCLookUpChoice.isCoordinatesAvailable = false
                        }
                    }
                    // Replaced after processing so the next reply starts with an empty list.
                    JSONParser.addressFieldsList = ArrayList()
                }

                if (!isNested) {
                    // Waits until the started on-user-input threads signal on the lock.
                    if (JSONParser.onUserInputThreadPoolMap.size > 0) {
                        // This waits only when threads were started, until the pool is empty or a
                        // thread has failed; both change under the lock, so a notify that came
                        // before the wait is not missed.
                        synchronized(JSONParser.lock) {
                            try {
                                // The loop re-checks both conditions after every wake-up. An
                                // interrupt ends the wait early and is only printed, so the checks
                                // below run even if threads are still working.
                                while (JSONParser.onUserInputThreadPoolMap.size > 0 && !JSONParser.isExceptionOccuredMultiThreading) {
                                    (JSONParser.lock as Object).wait()
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                        }
                    }
                    // An exception a worker stored is rethrown here as ZCException after the wait;
                    // without a stored exception the method carries on.
                    if (JSONParser.isExceptionOccuredMultiThreading) {
                        if (JSONParser.exceptionFromThread != null) {
                            throw JSONParser.exceptionFromThread as ZCException
                        }
                    }

                    // EXTERNAL_LINK fields named by set_variable are processed after the threads
                    // finish.
                    if (JSONParser.crmLinkList.size > 0) {
                        var moduleField: ZCField? = null
                        val noOfCrmLk = JSONParser.crmLinkList.size
                        for (i in 0 until noOfCrmLk) {
                            val crmColumnName = JSONParser.crmLinkList[i]
                            // The field must exist in the shown form; a missing one fails at the
                            // non-null assertion on the next line.
                            moduleField = currentShownForm.getField(crmColumnName)
                            val crmObj = moduleField!!.recordValue
                            val crmColumnId = crmObj.value
                            // The link field's name minus its "_ID" suffix names the lookup field:
                            // "Account_ID" points to "Account"; names without the suffix are
                            // skipped.
                            if (crmColumnName != null && crmColumnName.endsWith("_ID")) {
                                val lookField = crmColumnName.substring(0, crmColumnName.length - 3)
                                val zcfield = currentShownForm.getField(lookField)
                                if (zcfield != null) {
                                    if (crmColumnId != null && crmColumnId.isNotEmpty()) {
                                        val zclookupChoice = zcfield.recordValue.choiceValue
                                        if (zclookupChoice != null) {
                                            val displayVal = zclookupChoice.value
                                            // Needs a non-empty id and a current choice on the
                                            // lookup; the first record returned becomes the value,
                                            // and with none the choice keeps its old text under
                                            // the new id.
                                            val outputData = ZOHOCreator.getCRMRecordByID(zcfield, crmColumnId)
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
                        // Replaced once processed so the next reply starts with an empty list.
                        JSONParser.crmLinkList = ArrayList()
                    }
                }
            } catch (e: JSONException) {
                // Swallowing the error still lets the alert and info lists below reach the form.
                e.printStackTrace()
            }

            // Alerts and infos replace the form's lists only when non-empty, so an earlier list
            // stays when this reply has none.
            if (alertList.size > 0) {
                currentShownForm.alertMessages = alertList
            }
            if (infoList.size > 0) {
                currentShownForm.infos = infoList
            }
            // isError and the error map are set only when "errors" was present.
            return actionRes
        }

        // Applies a task's JSON to the current form, one branch for each task type.
        @Throws(JSONException::class, ZCException::class)
        internal fun parseJsonObject(jsonObj: Any, taskType: String, currentShownForm: ZCForm, alertMessages: ArrayList<String>, infoValues: ArrayList<String>): Boolean {

            // Field names are looked up on the parent form when the shown form belongs to a
            // sub-form field, so tasks from a sub-form still reach the parent's fields.
            val dependentForm: ZCForm = if (currentShownForm.baseSubFormField != null) {
                currentShownForm.baseSubFormField.baseForm
            } else currentShownForm

            // Every branch returns false and JSON errors are swallowed, while ZCException and
            // other exceptions reach the caller.
            try {
                var fieldName: String = ""
                var subFormName: String = ""
                var fieldValue: String = ""
                var field: ZCField? = null
                // The task name selects the handler; unknown names are ignored.
                when (taskType) {
                    "set_variable" -> {
                        // set_variable holds an array of {field_name, subform_name, field_value}
                        // objects, applied in order.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        for (i in 0 until jSONArraySize) {
                            val jSONObject: JSONObject = jSONArray.getJSONObject(i)
                            // Filled only when field_value is an array; for a string value it
                            // stays empty and fieldValue carries the text.
                            val selectedChoices = ArrayList<ZCChoice>()
                            fieldName = if (jSONObject.has("field_name")) jSONObject.getString("field_name") else ""
                            subFormName = if (jSONObject.has("subform_name")) jSONObject.getString("subform_name") else ""
                            // An array value holds the selected choices; any other value is read as text
                            fieldValue = if (jSONObject.has("field_value")) {
                                val fieldValueObject: Any = jSONObject.get("field_value")
                                // An array value such as ["a","b"] adds two key=value choices and
                                // sets fieldValue to "", while any other value is read as text.
                                if (fieldValueObject !is JSONArray) {
                                    jSONObject.getString("field_value")
                                } else {
                                    for (i1 in 0 until fieldValueObject.length()) {
                                        selectedChoices.add(ZCChoice(fieldValueObject.getString(i1), fieldValueObject.getString(i1)))
                                    }
                                    ""
                                }
                            } else ""
                            if (jSONObject.has("combined_value")) jSONObject.getString("combined_value")
                            // Stays uninitialised when a sub-form's default entry has no value for
                            // the field, and reading it then throws
                            // UninitializedPropertyAccessException, which the JSON catch does not
                            // handle.
                            lateinit var zcRecordValue: ZCRecordValue
                            if (subFormName.isEmpty()) {
                                // A field missing from the form stops the whole task list with
                                // ZCException, leaving earlier entries already applied.
                                field = dependentForm.getField(fieldName)
                                if (field == null) {
                                    throw ZCException("Field not available", 2)
                                }
                                // Every touched field is flagged for rebuild; inside a sub-form
                                // the sub-form field is flagged as well.
                                field.isRebuildRequired = true
                                zcRecordValue = field.recordValue
                            } else {
                                // A sub-form value is written into the sub-form's default entry,
                                // not into an existing row.
                                val subFormField: ZCField = dependentForm.getField(subFormName)
                                field = subFormField.subForm.getField(fieldName)
                                if (field == null) {
                                    throw ZCException("Field not available", 2)
                                }
                                field.isRebuildRequired = true
                                subFormField.isRebuildRequired = true
                                val zcRecord = subFormField.defaultSubFormEntry
                                if (zcRecord != null) {
                                    // The last value whose field name matches wins.
                                    for (zcRecValue in zcRecord.values) {
                                        if (zcRecValue.field.fieldName == field.fieldName) {
                                            zcRecordValue = zcRecValue
                                        }
                                    }
                                }
                            }

                            var prefixData: ArrayList<String> = ArrayList()

                            // Guards the non-null use below, since the compiler cannot carry the
                            // checks from both branches this far.
                            if (field == null) {
                                throw UninitializedPropertyAccessException("field")
                            }

                            // External link fields are queued so parseAndCallFormEvents can
                            // refresh their lookup after all tasks.
                            if (field.type == ZCFieldType.EXTERNAL_LINK) {
                                JSONParser.crmLinkList.add(field.fieldName)
                            }

                            // External fields take the text as both key and value.
                            if (ZCFieldType.EXTERNAL_FIELD == field.type) {
                                zcRecordValue.choiceValue = ZCChoice(fieldValue, fieldValue)
                            } else if (ZCFieldType.isMultiChoiceField(field.type)) {
                                // Lookup multi-choice fields are left unchanged; others keep only
                                // the array choices that getAvailableChoices returns against the
                                // record value.
                                if (!field.isLookup) {
                                    zcRecordValue.choiceValues = JSONParser.getAvailableChoices(selectedChoices, zcRecordValue)
                                }
                            } else if (ZCFieldType.isSingleChoiceField(field.type)) {
                                // Plain single-choice fields go through getAvailableChoice;
                                // lookups and USERS fields are not changed by this task.
                                if (!field.isLookup && field.type != ZCFieldType.USERS) {
                                    val choice = ZCChoice(fieldValue, fieldValue)
                                    zcRecordValue.choiceValue = JSONParser.getAvailableChoice(choice, zcRecordValue)
                                }
                            } else if (ZCFieldType.ADDRESS != field.type && ZCFieldType.NAME != field.type) {
                                // Name and address fields are not changed by this task.
                                when (field.type) {
                                    // A value starting with "<a" is read as an anchor for its
                                    // href, link name and title, taking href and title only when
                                    // those words appear; any other text becomes the URL with an
                                    // empty name and title.
                                    ZCFieldType.URL -> if (fieldValue.toString().startsWith("<a")) {
                                        if (fieldValue.toString().contains("href")) zcRecordValue.urlValue = JSONParser.getHrefValue(fieldValue.toString())
                                        zcRecordValue.urlLinkNameValue = JSONParser.getLinkName(fieldValue.toString())
                                        if (fieldValue.toString().contains("title")) zcRecordValue.urlTitleValue = JSONParser.getTitleForUrl(fieldValue.toString())
                                    } else {
                                        zcRecordValue.urlValue = fieldValue.toString()
                                        zcRecordValue.urlLinkNameValue = ""
                                        zcRecordValue.urlTitleValue = ""
                                    }
                                    // Notes go through the same image-URL rewrite as when the form
                                    // was first parsed.
                                    ZCFieldType.NOTES -> zcRecordValue.value = JSONParser.replaceURLForCreatorImage(fieldValue.toString())
                                    ZCFieldType.IMAGE -> {
                                        // Image type 3 clears the selected file before the new
                                        // value is checked.
                                        if (field.imageType == 3) {
                                            zcRecordValue.fileValue = null
                                        }
                                        var srcUrl = ""
                                        // Only a value containing "<img src" is scanned for a
                                        // source; any other value leaves srcUrl empty.
                                        if (fieldValue.contains("<img src")) {
                                            // Double quotes become single quotes so one pattern
                                            // handles either quoting style.
                                            val quotedValues = fieldValue.replace("\"", "\'")
                                            // Group 1 captures the value after a src= or href=
                                            // that follows a space, up to a quote, whitespace or
                                            // ">".
                                            val pattern = Pattern.compile(" (?:href|src)\\s?=\\s?\'?([^\'\\s>]+)")
                                            val imageSrcPattern = pattern.matcher(quotedValues)
                                            // With several matches the last one is kept.
                                            while (imageSrcPattern.find()) {
                                                srcUrl = imageSrcPattern.group(1)
                                            }
                                        }
                                        val prefixURL: String = ZCURL.getCreatorExportServerURLWithoutPrefix()
                                        // The value is set only when its source contains the
                                        // export server URL or "sharedBy/"; otherwise this entry
                                        // is skipped, although the file may already have been
                                        // cleared above.
                                        if (!srcUrl.contains(prefixURL) && !srcUrl.contains("sharedBy/")) {
                                            continue
                                        }
                                        zcRecordValue.value = fieldValue.toString()
                                    }
                                    else -> {
                                        // A number longer than the field's limit raises maxChar to
                                        // the value's length, e.g. a 14-digit value sets 14.
                                        if (field.type == ZCFieldType.NUMBER) {
                                            val fieldValueLength: Int = fieldValue.toString().length
                                            if (fieldValueLength > zcRecordValue.field.maxChar) {
                                                zcRecordValue.field.maxChar = fieldValue.toString().length
                                            }
                                        }

                                        // Choice types and URLs are handled above, so the text is
                                        // stored as the value here.
                                        if (!ZCFieldType.isChoiceField(field.type) && field.type != ZCFieldType.URL) {
                                            zcRecordValue.value = fieldValue.toString()
                                        }

                                        // Photo, signature, audio and video fields with a
                                        // non-empty value are marked as having a selected file.
                                        if (ZCFieldType.isPhotoField(field.type) || ZCFieldType.SIGNATURE == field.type || ZCFieldType.AUDIO == field.type || ZCFieldType.VIDEO == field.type) {
                                            if (fieldValue.isNotEmpty()) {
                                                zcRecordValue.setFileSelected(true)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return false
                    }
                    "enable" -> {
                        // enable, hide, show and disable each take an array of field names. An
                        // unknown name throws, leaving the names before it already changed.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
                            val string: String = jSONArray.getString(i)
                            fieldName = string

                            // Names are looked up on the parent form when the shown form belongs
                            // to a sub-form.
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
                        // Missing url or window_type give ""; each task is appended to the form's
                        // open-url list, while openUrl and openUrlWindowType keep the last one.
                        val jSONObject = jsonObj as JSONObject
                        var str1 = if (jSONObject.has("url")) jSONObject.getString("url") else ""
                        var openUrlWindowType = if (jSONObject.has("window_type")) jSONObject.getString("window_type") else ""
                        currentShownForm.openUrl = str1
                        currentShownForm.openUrlWindowType = openUrlWindowType
                        currentShownForm.addOpenUrl(ZCOpenUrl(str1, openUrlWindowType, ""))
                        return false
                    }
                    "hide" -> {
                        // Hiding sets the flag and requests a rebuild, so the form redraws without
                        // the field.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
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
                        // Info messages are appended to the caller's list, which
                        // parseAndCallFormEvents assigns to the form at the end when it is
                        // non-empty.
                        val jSONObject: JSONObject = jsonObj as JSONObject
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
                        // Showing clears the hidden flag and requests a rebuild for each named
                        // field.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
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
                        // Each alert is appended to the shared list, and the list is reassigned to
                        // the form at once, so alerts show even if a later task fails.
                        val jSONObject: JSONObject = jsonObj as JSONObject
                        if (jSONObject.has("alert_message")) {
                            alertMessages.add(jSONObject.getString("alert_message"))
                            currentShownForm.alertMessages = alertMessages
                        }
                        return false
                    }
                    "disable" -> {
                        // Disabling sets the flag and requests a rebuild; an unknown name stops
                        // the remaining names.
                        val jSONArray: JSONArray = jsonObj as JSONArray
                        val jSONArraySize: Int = jSONArray.length()
                        var i: Int = 0
                        while (i < jSONArraySize) {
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
                        // Unrecognised task types are skipped without touching the form.
                        return false
                    }
                }
            } catch (e1: JSONException) {
            }
            // Reached only after a swallowed JSONException.
            return false
        }

        // Companion helpers that parse on-premise client details and the responses to record
        // deletion requests.
        @Throws(ZCException::class)
        fun parseOnPremiseClientDetails(response: String): HashMap<String, String> {
            // Keys are added only when the client id and secret are both present, so an empty map
            // means either one was missing.
            val clientIDMap = HashMap<String, String>()

            try {
                val obj = JSONObject(response)
                // A reply without "code" is accepted; a present code other than 3000 throws.
                if (obj.has("code")) {
                    val responseCode = obj.getInt("code")

                    if (responseCode != 3000) {
                        throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Error code: $responseCode")
                    }
                }
                // The accounts URL is optional and may be null, while id and secret default to ""
                // when absent.
                val clientDetails = obj.optJSONObject("client_details")
                val accountsUrl = clientDetails.optString("AccountsURL", null)
                val clientID = clientDetails.optString("ClientID")
                val clientSecret = clientDetails.optString("ClientSecret")
                // Accounts_URL is added only when non-empty; the two client keys go in together or
                // not at all.
                if (clientID.isNotEmpty() && clientSecret.isNotEmpty()) {
                    if (accountsUrl != null && accountsUrl.isNotEmpty()) {
                        clientIDMap["Accounts_URL"] = accountsUrl
                    }
                    clientIDMap["Client_ID"] = clientID
                    clientIDMap["Client_Secret"] = clientSecret
                }

                // Returned from inside the try, so the catch only handles JSON errors raised
                // before this point.
                return clientIDMap

            } catch (e: JSONException) {
                e.printStackTrace()
                // JSON errors are printed and rethrown as ZCException, with the JSON message in
                // the detail text.
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "Client Details response parser error: ${e.message}")
            }
        }

        /**
         * Checks one delete reply. 3001 with at least one error message throws that first message;
         * 3000 passes only with message exactly "success"; every other case, including 3001
         * without messages, throws the generic error. A pass returns an empty ZCActionResult.
         */
        @Throws(ZCException::class, JSONException::class)
        private fun parseDeleteRecordsResponse(obj: JSONObject): ZCActionResult {
            val actionResult = ZCActionResult()
            if (obj.has("code")) {
                val responseCode = obj.getInt("code")
                // The first entry is cast to String, so the caller sees the server's own first
                // message.
                if (responseCode == 3001) {
                    val errorMsg = obj.optJSONArray("error")
                    if (errorMsg != null && errorMsg.length() >= 1) {
                        throw ZCException(errorMsg.get(0) as String, 2, "Response code: $responseCode")
                    }
                }
                // A 3001 reply with an empty or missing error array falls through to the else and
                // throws the generic error.
                if (responseCode == 3000) {
                    val message = obj.optString("message", "")
                    // Matched exactly and case-sensitively: "Success" or "" throws.
                    if (message != "success") {
                        throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Message: $message")
                    }
                } else {
                    throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Response code: $responseCode")
                }
            } else {
                // A reply without "code" is always treated as a failure.
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, "Response code not found")
            }
            // Nothing is copied from the reply; only the absence of an exception marks success.
            return actionResult
        }

        /**
         * Parses a single delete reply; JSON errors, including unparseable text, are printed and
         * turned into ZCException, while ZCException from the check passes through unchanged.
         */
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

        /**
         * Parses an array of delete replies into one result per element, in the same order, so
         * result i matches element i.
         */
        @Throws(ZCException::class)
        fun parseDeleteRecordsResponseForMultipleRecords(response: String): List<ZCActionResult> {
            val actionResultList = ArrayList<ZCActionResult>()
            try {
                val array = JSONArray(response)
                val length = array.length()
                for (i in 0 until length) {
                    // A ZCException for one element does not stop the others; that element gets an
                    // empty ZCActionResult in its place.
                    try {
                        val actionResultObj = parseDeleteRecordsResponse(array.get(i) as JSONObject)
                        actionResultList.add(actionResultObj)
                    } catch (e: ZCException) {
                        actionResultList.add(ZCActionResult())
                    }

                }
            } catch (e: JSONException) {
                // A JSON error in the array or in any element's members aborts the whole list with
                // ZCException.
                e.printStackTrace()
                throw ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 5, e.message)
            }

            return actionResultList
        }
    }
}
