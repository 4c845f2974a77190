/*
 * Holds an accounts URL, a client ID and a client secret as immutable values.
 */
package com.zoho.creator.a

data class CreatorOAuthInfo(val accountsURL: String, val clientID: String, val clientSecret: String)
