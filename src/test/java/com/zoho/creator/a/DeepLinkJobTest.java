package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link to a component of an application, opened on the device, opens that component (J28). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

	@Test
	public void aLinkToAFormOpensTheFormInItsApplication() throws Exception {
		String url = AppHost.startServer();
		AppHost.signIn();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/sampleuser/service_desk/form-perma/Service_Request")).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(SplashScreenForOnPremise.class.getName(), handler.activityInfo.name);

		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class, link).setup().get();
		Activity application = AppHost.next(splash);
		assertTrue(application instanceof ApplicationDashBoardActivity);
		Activity form = AppHost.next(application);
		assertTrue(form instanceof FormActivity);
		AppHost.waitFor("the form's fields", () -> AppHost.findText(form.getWindow().getDecorView(), "Title *") != null);
	}
}
