package com.zoho.creator.framework.utils

import android.util.Log
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.model.ZCSection
import com.zoho.creator.framework.model.ZCTheme
import com.zoho.creator.framework.model.ZCTranslation
import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.model.components.ZCComponentType
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class JSONParserNew {

    companion object {

        // Parses the section list of an application from its JSON response, applies the theme,
        // language and feature settings, and marks offline components.
        @Throws(ZCException::class)
        fun parseForSectionListV2(
            response: String?, zcApp: ZCApplication): List<ZCSection> {

            val sectionList = mutableListOf<ZCSection>()
            try {
                val jsonObject = JSONObject(response)

                // A response with no "code" key is treated as success; only an explicit code other
                // than 3000 fails.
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
                    val layoutType = jsonObject.getInt("layout_type")
                    // Any layout type outside this set falls back to 1. The layout-available flag
                    // is set whenever the key is present, including on fallback.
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
                    val rawColor = themeObject.optInt("color", 1)
                    // Colors outside 1..9 fall back to 1, e.g. 0 or 12 both become 1.
                    val validColor = rawColor.takeIf { it in 1..9 }
                        ?: 1
                    ZCTheme.appTheme = validColor

                    themeObject.has("font_size")
                    themeObject.has("style")
                    themeObject.has("font_face")
                }

                // --- Sections ---
                val sectionsArray = jsonObject.optJSONArray("sections")
                if (sectionsArray != null) {
                    val length = sectionsArray.length()
                    for (sectionIndex in 0 until length) {
                        val sectionObject = sectionsArray.getJSONObject(sectionIndex)

                        val displayName = sectionObject.optString("display_name", "")
                        val linkName = sectionObject.optString("link_name", "")
                        val isHiddenSection = sectionObject.optBoolean("is_hidden", false)
                        val sectionId = sectionObject.optLong("section_id", -1L)

                        val modifiedTimeString = sectionObject.optString("modified_time", null)
                        val modifiedTime = if (modifiedTimeString != null) {
                            // The value is read as epoch milliseconds. A non-numeric string throws
                            // NumberFormatException rather than JSONException, so it falls into
                            // the generic catch and parsing stops at this section.
                            Date(modifiedTimeString.toLong())
                        } else {
                            null
                        }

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
                            var allHidden = true

                            for (componentIndex in 0 until componentsArray.length()) {
                                val componentObject = componentsArray.getJSONObject(componentIndex)
                                val componentName = componentObject.optString("display_name", null)
                                val componentLinkName = componentObject.optString("link_name", null)
                                val componentType = componentObject.optInt("type", -1)
                                val viewType = componentObject.optInt("view_type", -1)

                                // The presence of "type" is checked rather than the -1 default.
                                // Without it, only approval sections can resolve a type, by link
                                // name; any other section aborts the whole parse.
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

                                val component = ZCComponent(
                                    zcApp.appOwner,
                                    zcApp.appLinkName,
                                    type,
                                    componentName,
                                    componentLinkName,
                                    -1
                                )

                                // UNKNOWN components go into neither list, so they are dropped
                                // from the section. If every component is UNKNOWN or hidden, or
                                // the array is empty, allHidden stays true.
                                if (type != ZCComponentType.UNKNOWN) {
                                    component.defaultDate = componentObject.optString("default_date", null)
                                    component.setNotificationEnabled(
                                        componentObject.optBoolean("is_notification_enabled", false)
                                    )

                                    // A missing or non-numeric component_id is reported as
                                    // non-fatal, and the component is still added without an ID
                                    // from this response.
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
                                    // Radius is kept as a string, defaulting to "100"; units
                                    // default to 1.
                                    component.mapRadius = componentObject.optString("radius", "100")
                                    component.setLongitude(componentObject.optDouble("longitude", 0.0))
                                    component.setLatitude(componentObject.optDouble("latitude", 0.0))
                                    component.distanceUnit = componentObject.optInt("units", 1)

                                    if (component.isComponentHidden()) {
                                        hiddenComponents.add(component)
                                    } else {
                                        visibleComponents.add(component)
                                        allHidden = false
                                    }
                                }
                            }
                            // These three calls run only when "components" exists. A section
                            // without that key keeps whatever component state ZCSection starts
                            // with.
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
                    // A missing type counts as 2. Type 1 creates a translation even with no
                    // languages, while other types need at least one entry; e.g. type 2 with an
                    // empty "value" only logs, and zcApp.translation is left unchanged.
                    val type = languageObject.optInt("type", 2).toString()
                    val valueArray = languageObject.optJSONArray("value")
                    val translations = mutableListOf<String>()
                    if (valueArray != null) {
                        for (i in 0 until valueArray.length()) {
                            // Entries that are absent become empty strings rather than being
                            // skipped, so positions match the source array.
                            val language = valueArray.optString(i, "")
                            translations.add(language)
                        }
                    }
                    val defaultChoice = languageObject.optString("default_choice", "")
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
                    // When "features" is absent, isOfflineSupported keeps its previous value, and
                    // the offline marking below depends on it.
                    val isOfflineSupported = featuresObject.optBoolean("offline", false)
                    zcApp.isOfflineSupported = isOfflineSupported
                }

            } catch (exception: ZCException) {
                // ZCException is rethrown before the generic catch below can swallow it, so an
                // error code or a missing component type always reaches the caller. Keep this
                // catch ahead of the Exception one.
                throw exception
            } catch (exception: JSONException) {
                // JSON errors are only logged. The method still returns the sections added before
                // the failure, and the offline marking below still runs on that partial list.
                exception.printStackTrace()
                Log.e("JSON Parser", "Section list parser error: ${exception.message}")
            } catch (exception: Exception) {
                ZOHOCreator.addJAnalyticsNonFatelException("Sections Parsing Exception", exception)
            }

            // This runs after the try block, so it applies even when parsing failed, and it
            // overrides the theme color set from the response.
            if (ZOHOCreator.getPortalID() != 0L &&
                ZOHOCreator.getPortalSharedBy() == "biapps" &&
                ZOHOCreator.getPortalAppLinkName() == "hlag-sa") {
                ZCTheme.setAppTheme(1000)
            }

            // Offline storage is flagged only for visible, non-form components in sections that
            // are neither hidden nor fully hidden.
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

            return sectionList
        }
    }
}
