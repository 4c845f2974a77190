/*
 * Marker interface with no methods; JsEvaluator implements it.
 */
package com.zoho.creator.a;

public interface JsEvaluationListener {
}
