package com.zoho.creator.a;

/**
 * Handed to CreatorJAnalyticsUtil.setUserInstanceAndShowConsentDialog by a screen that waits for
 * the analytics consent question. OnDismiss is called once the question is over (answered, or not
 * asked at all), and the screen goes on from there.
 */
public interface AnalyticsUserConsentDialog {

	public void OnDismiss();
}
