/*
 * Passes a hand-written section-list reply through parseForSectionListV2 with an application built
 * in the test, then checks the parsed sections. The first section holds a form, a list report, a
 * report with view_type 2 and a hidden report; the second holds one page. The assertions show the
 * component types chosen from the type and view_type codes, hidden components kept out of
 * getComponents, the owner taken from the application, and default_date parsed into a Date.
 */
package com.zoho.creator.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.utils.JSONParserNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

// An application's sections as the section list reply gives them.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZCSectionListTest {

	@Test
	public void sectionListGivesSectionsAndTypedComponents() throws Exception {
		// As the assertions show, type 1 gives a form, type 2 with view_type 1 a report, type 2
		// with view_type 2 a calendar, and type 3 a page; the second section has no section_id.
		String reply = "{\"code\":3000,\"features\":{\"offline\":true},\"sections\":["
				+ "{\"display_name\":\"Sales\",\"link_name\":\"Sales\",\"section_id\":11,\"components\":["
				+ "{\"display_name\":\"Orders\",\"link_name\":\"Orders\",\"type\":1,\"component_id\":21},"
				+ "{\"display_name\":\"All Orders\",\"link_name\":\"All_Orders\",\"type\":2,\"view_type\":1,\"component_id\":22},"
				+ "{\"display_name\":\"Deliveries\",\"link_name\":\"Deliveries\",\"type\":2,\"view_type\":2,\"default_date\":\"2024-03-05\"},"
				+ "{\"display_name\":\"Old\",\"link_name\":\"Old\",\"type\":2,\"view_type\":1,\"is_hidden\":true}]},"
				+ "{\"display_name\":\"Help\",\"link_name\":\"Help\",\"components\":["
				+ "{\"display_name\":\"Guide\",\"link_name\":\"Guide\",\"type\":3}]}]}";
		// The reply carries no owner, so the "owner1" given here is what a component later reports
		// as its owner.
		ZCApplication app = new ZCApplication("owner1", "Shop", "shop", false, new Date(0));

		List<ZCSection> sections = JSONParserNew.Companion.parseForSectionListV2(reply, app);

		assertEquals(2, sections.size());
		ZCSection sales = sections.get(0);
		assertEquals("Sales", sales.getSectionName());
		List<ZCComponent> components = sales.getComponents();
		// Three, not four: the is_hidden report is left out of getComponents and is found in
		// getHiddenComponents instead.
		assertEquals(3, components.size());
		assertEquals(ZCComponentType.FORM, components.get(0).getType());
		assertEquals(21, components.get(0).getComponentID());
		assertEquals("owner1", components.get(0).getAppOwner());
		assertEquals(ZCComponentType.REPORT, components.get(1).getType());
		assertTrue(components.get(1).isReportComponent());
		assertEquals(ZCComponentType.CALENDAR, components.get(2).getType());
		// default_date is read back through a Calendar in the default time zone and checked field
		// by field: year, month and day.
		Calendar defaultDay = Calendar.getInstance();
		defaultDay.setTime(components.get(2).getDefaultDate());
		assertEquals(2024, defaultDay.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, defaultDay.get(Calendar.MONTH));
		assertEquals(5, defaultDay.get(Calendar.DAY_OF_MONTH));
		assertEquals("Old", sales.getHiddenComponents().get(0).getComponentLinkName());
		// Offline storage is marked for the visible reports, not for forms.
		assertFalse(components.get(0).getShouldStoredInOffline());
		assertTrue(components.get(1).getShouldStoredInOffline());
		// The page is the only component of the second section, so each component stays in the
		// section it came in.
		assertEquals(ZCComponentType.PAGE, sections.get(1).getComponents().get(0).getType());
	}
}
