package com.zoho.creator.a;

/**
 * The type of the app's analytics helper (CreatorJAnalyticsUtil). Its callers use only the
 * helper's static methods, so the type declares no members.
 */
public interface CommonInterfaceForJAnalyticsUtil {
}
