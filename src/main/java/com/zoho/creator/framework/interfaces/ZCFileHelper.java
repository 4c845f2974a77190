/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.zoho.creator.framework.interfaces;

public interface ZCFileHelper {

}
