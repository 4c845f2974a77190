/*
 * Starts one LocalServer for the whole class after installing AndroidHttpConnections, so the
 * framework's connections reach it and behave as on a phone. Before each test ZOHOCreator is
 * pointed at that server over plain http, with accounts under /iam and OAuth off, and any stored
 * credential is cleared, so each test signs in on its own. The record test runs add, read, edit
 * and delete in that order, each step using what the previous one left. The custom-action test
 * parses a reply locally and makes no request.
 */
package com.zoho.creator.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.zoho.creator.a.MobileUserStorage;
import com.zoho.creator.framework.AndroidHttpConnections;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/**
 * The framework's own calls against the local stand-in server: sign in with a token, the user,
 * the applications, an application's sections, a form, a record added, read back through the
 * report, edited and deleted; a token the server does not know; and the display criteria of a
 * report's custom action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCallsTest {

	private static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Installed before the server starts and before any request, so every http URL the
		// framework opens gets a Connection.
		AndroidHttpConnections.install();
		// Port 0 lets the system pick a free port, which server.port() and server.url() then
		// report.
		server = LocalServer.start(0, false);
	}

	@AfterClass
	public static void stopServer() {
		// Runs once, after every test of the class.
		server.stop();
	}

	@Before
	public void pointFrameworkAtServer() {
		Context context = RuntimeEnvironment.getApplication();
		ZOHOCreator.setPrefix("http");
		ZOHOCreator.setDefaultCreatorDomain("127.0.0.1:" + server.port());
		// Accounts requests go to the same server under /iam, the path issueToken also posts to.
		ZOHOCreator.setDefaultAccountsDomain("127.0.0.1:" + server.port() + "/iam");
		ZOHOCreator.setProperty("FILES_DIR_PATH", context.getFilesDir().getAbsolutePath());
		ZOHOCreator.oAuthImplementationEnabled = false;
		ZOHOUser.setUserStorage(new MobileUserStorage(context));
		// Clears any credential left from an earlier test, so each test starts signed out.
		ZOHOUser.setUserCredentialNull();
	}

	/** A token of the sample user, from the server's accounts endpoint. */
	private static String issueToken() throws Exception {
		// A direct request outside the framework. Its written body gets the urlencoded
		// Content-Type from Connection, because this code sets none.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/iam/oauth/v2/token").openConnection();
		connection.setRequestMethod("POST");
		try (OutputStream out = connection.getOutputStream()) {
			out.write("client_id=local-client&client_secret=local-secret&grant_type=password".getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			// The token is the reply's access_token field, read from the whole body.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
		}
	}

	private static ZCComponent findComponent(List<ZCSection> sections, String linkName) {
		for (ZCSection section : sections) {
			for (ZCComponent component : section.getComponents()) {
				if (component.getComponentLinkName().equals(linkName)) {
					return component;
				}
			}
		}
		// fail throws AssertionError, so the return below it is never reached; it is there only
		// because the method must return a value.
		fail("no component " + linkName);
		return null;
	}

	private static ZCRecord findRecord(List<ZCRecord> records, String customerName) {
		for (ZCRecord record : records) {
			for (ZCRecordValue value : record.getValues()) {
				// A record is matched on its Customer_Name value, and the method returns null when
				// no record has that name; the delete check relies on this.
				if (value.getField().getFieldName().equals("Customer_Name") && customerName.equals(value.getValue())) {
					return record;
				}
			}
		}
		return null;
	}

	private static String valueOf(ZCRecord record, String fieldName) {
		for (ZCRecordValue value : record.getValues()) {
			if (value.getField().getFieldName().equals(fieldName)) {
				return value.getValue();
			}
		}
		return null;
	}

	private static ZCActionResult submit(ZCForm form) throws ZCException {
		for (ZCButton button : form.getButtons()) {
			if (button.getButtonType() == ZCButtonType.SUBMIT) {
				// Clicks the first SUBMIT button found; forms come back with their own buttons
				// from the meta.
				return button.click(true);
			}
		}
		fail("no submit button");
		return null;
	}

	@Test
	public void recordGoesThroughFormAndReport() throws Exception {
		// Signs in with a token the server itself issued.
		ZOHOUser user = ZOHOCreator.login(issueToken(), true, null, null, null);
		assertEquals("Sam Sample", user.getDisplayName());
		assertEquals("sam@example.com", user.getEmailAddresses().get(0));

		ZCApplication application = null;
		// The loop keeps the last application whose link name is service_desk.
		for (ZCApplication app : ZOHOCreator.getApplicationList(false)) {
			if (app.getAppLinkName().equals("service_desk")) {
				application = app;
			}
		}
		assertNotNull(application);
		assertEquals("sampleuser", application.getAppOwner());
		List<ZCSection> sections = ZOHOCreator.getSectionList(application, true);

		ZCForm form = ZOHOCreator.getSelectedForm(findComponent(sections, "Customer"), true);
		assertNotNull(form.getField("City"));
		form.getField("Customer_Name").getRecordValue().setValue("Initech");
		form.getField("City").getRecordValue().setValue("Austin");
		ZCActionResult added = submit(form);
		assertFalse(added.isError());

		ZCComponent reportComponent = findComponent(sections, "All_Customers");
		// Fetched after the submit, so the new record must be in the report's records.
		ZCReport report = ZOHOCreator.getReport(reportComponent, false, null, false);
		ZCRecord record = findRecord(report.getRecords(), "Initech");
		assertNotNull(record);
		assertEquals("Austin", valueOf(record, "City"));
		// the next page after all of them: nothing more
		assertTrue(ZOHOCreator.getRecords(report, false, reportComponent, 50).isEmpty());

		// The edit form is filled from the record, which is why City reads Austin before it is
		// changed.
		ZCForm editForm = ZOHOCreator.getFormForEditRecord(report, record, true);
		assertEquals("Austin", editForm.getField("City").getRecordValue().getValue());
		editForm.getField("City").getRecordValue().setValue("Dallas");
		assertFalse(submit(editForm).isError());
		// Fetched again after each change, because the report held earlier reflects the records as
		// they were before it.
		report = ZOHOCreator.getReport(reportComponent, false, null, false);
		assertEquals("Dallas", valueOf(findRecord(report.getRecords(), "Initech"), "City"));

		// Uses the id read before the edit, and the null check after the delete shows it still
		// named the same record.
		ZCActionResult deleted = ZOHOCreator.deleteRecords(report, Collections.singletonList(record.getRecordId()), false);
		assertFalse(deleted.isError());
		report = ZOHOCreator.getReport(reportComponent, false, null, false);
		assertNull(findRecord(report.getRecords(), "Initech"));
	}

	@Test
	public void customActionWithInCriteriaIsOfferedOnMatchingRecordsOnly() throws Exception {
		// The Close action applies only where Status is in ("Open"); the two records are one Open
		// and one Closed.
		String reply = "{\"code\":3000,\"meta\":{\"link_name\":\"Requests\",\"fields\":[{\"label_name\":\"Status\",\"display_name\":\"Status\"}],"
				+ "\"custom_actions\":[{\"id\":7,\"link_name\":\"Close\",\"display_name\":\"Close\",\"criteria\":\"Status in (\\\"Open\\\")\",\"criteria_fields\":[\"Status\"]}]},"
				+ "\"data\":[{\"ID\":\"1\",\"Status\":\"Open\"},{\"ID\":\"2\",\"Status\":\"Closed\"}]}";
		// Parsed straight from the string, so this test makes no server call.
		ZCReport report = JSONParser.parseForView(reply, "service_desk", "sampleuser", ZCComponentType.REPORT, -1, -1, true, null, false, null);
		ZCAction close = report.getRecordCustomActions().get(0);
		// Record 1 has Status Open and matches; record 2 is Closed and does not.
		assertTrue(report.getRecords().get(0).isRecordSatisfyCriteriaForCustomActionsWithCriteria(close));
		assertFalse(report.getRecords().get(1).isRecordSatisfyCriteriaForCustomActionsWithCriteria(close));
	}

	@Test
	public void unknownTokenIsTheAuthError() throws Exception {
		try {
			// A token the server never issued, so login must throw.
			ZOHOCreator.login("not-a-token-of-this-server", true, null, null, null);
			fail("the server accepted an unknown token");
		} catch (ZCException e) {
			// Any other exception, or a ZCException of another type, fails the test.
			assertEquals(10, e.getType());
		}
	}
}
