/*
 * Declares a page component type that adds nothing beyond ZCPageComponent.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

public class ZCPageLinearLayout extends ZCPageComponent {
}
