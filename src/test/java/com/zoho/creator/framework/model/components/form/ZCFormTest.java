/*
 * Parses one fixed form meta reply into a ZCForm, anew for each test through parse(), so values
 * one test changes never reach another. One test checks the parsed structure and its starting
 * data. Another sets values on fields, reads them from getJsonDataForSubmit, and has
 * parseAndSetFieldValues put them into a freshly parsed form. The third shows the single rule
 * taking effect only while Status is Closed and undoing it when Status changes back.
 */
package com.zoho.creator.framework.model.components.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.JSONParserNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

// A form as the form meta reply gives it: its fields, buttons and values, the values it sends,
// and its rules.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZCFormTest {

	/**
	 * As asserted, type 12 becomes a dropdown and type 24 a name field. The rule watches Status;
	 * when Status equals Closed it hides Qty and sets Note to "done". The data block fills Item,
	 * Status (a key and value object) and Qty, but not Note or Buyer.
	 */
	private static final String META = "{\"meta\":{\"display_name\":\"Orders\",\"label_name\":\"Orders\","
			+ "\"date_format\":\"dd-MMM-yyyy\",\"time_zone\":\"UTC\",\"form_type\":1,"
			+ "\"buttons\":[{\"display_name\":\"Submit\",\"label_name\":\"submit\",\"type\":1},"
			+ "{\"display_name\":\"Reset\",\"label_name\":\"reset\",\"type\":2}],"
			+ "\"fields\":[{\"label_name\":\"Item\",\"display_name\":\"Item\",\"type\":1,\"mandatory\":true},"
			+ "{\"label_name\":\"Status\",\"display_name\":\"Status\",\"type\":12,"
			+ "\"choices\":[{\"key\":\"Open\",\"value\":\"Open\"},{\"key\":\"Closed\",\"value\":\"Closed\"}]},"
			+ "{\"label_name\":\"Qty\",\"display_name\":\"Qty\",\"type\":5},"
			+ "{\"label_name\":\"Note\",\"display_name\":\"Note\",\"type\":1},"
			+ "{\"label_name\":\"Buyer\",\"display_name\":\"Buyer\",\"type\":24,\"subfields\":["
			+ "{\"first_name\":true,\"label_name\":\"first_name\",\"display_name\":\"First\"},"
			+ "{\"last_name\":true,\"label_name\":\"last_name\",\"display_name\":\"Last\"}]}],"
			+ "\"rules\":[{\"criteria\":\"Status == \\\"Closed\\\"\",\"condition_fields\":[\"Status\"],\"execute_on\":1,"
			+ "\"hide\":[\"Qty\"],\"set_value\":{\"Note\":\"done\"}}]},"
			+ "\"data\":{\"Item\":\"Pen\",\"Status\":{\"key\":\"Open\",\"value\":\"Open\"},\"Qty\":\"3\"}}";

	private static ZCForm parse() throws Exception {
		// Each call parses META again and returns a new form with its own field values.
		return JSONParserNew.Companion.parseForForm(META, "shop", "owner1", null, false, false);
	}

	@Test
	public void formMetaGivesFieldsButtonsAndData() throws Exception {
		ZCForm form = parse();

		assertEquals("Orders", form.getComponentLinkName());
		// Five fields: Buyer counts once, and its first_name and last_name subfields are not
		// separate fields.
		assertEquals(5, form.getFields().size());
		assertEquals(ZCFieldType.DROPDOWN, form.getField("Status").getType());
		assertEquals(ZCFieldType.NAME, form.getField("Buyer").getType());
		// Fields and buttons point back to the same form object that holds them.
		assertSame(form, form.getField("Qty").getBaseForm());
		assertEquals(Arrays.asList(ZCButtonType.SUBMIT, ZCButtonType.RESET),
				Arrays.asList(form.getButtons().get(0).getButtonType(), form.getButtons().get(1).getButtonType()));
		assertSame(form, form.getButtons().get(0).getForm());

		// Values come from the data block: Item is a plain string, Status a choice whose key is
		// read, and Qty the string "3".
		assertEquals("Pen", form.getField("Item").getRecordValue().getValue());
		assertEquals("Open", form.getField("Status").getRecordValue().getChoiceValue().getKey());
		// Both choices from the meta are attached to the field's value, not only the selected one.
		assertEquals(2, form.getField("Status").getRecordValue().getChoices().size());
		assertEquals("3", form.getField("Qty").getRecordValue().getValue());
	}

	@Test
	public void valuesSetOnFieldsComeOutInTheSubmitJsonAndReadBack() throws Exception {
		ZCForm form = parse();
		form.getField("Item").getRecordValue().setValue("Ink");
		ZCRecordValue status = form.getField("Status").getRecordValue();
		// Index 1 is Closed, in the order the meta lists the choices.
		status.setChoiceValue(status.getChoices().get(1));
		form.getField("Buyer").getRecordValue().setFirstNameValue("Ada");
		form.getField("Buyer").getRecordValue().setLastNameValue("King");

		// The submit JSON holds the values under "data": Status goes out as an object with its
		// key, Buyer as an object with first_name, and the untouched Qty keeps "3" from the reply.
		JSONObject data = new JSONObject(form.getJsonDataForSubmit(false)).getJSONObject("data");
		assertEquals("Ink", data.getString("Item"));
		assertEquals("Closed", data.getJSONObject("Status").getString("key"));
		assertEquals("Ada", data.getJSONObject("Buyer").getString("first_name"));
		assertEquals("3", data.getString("Qty"));

		// The parser reads the sent values back into the same form fresh from its meta.
		ZCForm other = parse();
		// Reads the "data" object into the fields of the second form, which started with the
		// reply's own values.
		JSONParserNew.Companion.parseAndSetFieldValues(data, other.getFields(), false);
		assertEquals("Ink", other.getField("Item").getRecordValue().getValue());
		assertEquals("Closed", other.getField("Status").getRecordValue().getChoiceValue().getKey());
		assertEquals("King", other.getField("Buyer").getRecordValue().getLastNameValue());
	}

	@Test
	public void ruleHidesAndSetsOnlyWhileItsConditionHolds() throws Exception {
		ZCForm form = parse();
		ZCField status = form.getField("Status");
		ZCField qty = form.getField("Qty");
		ZCField note = form.getField("Note");
		// Status is listed in the rule's condition_fields, so it is marked as a condition field.
		assertTrue(status.isConditionField());

		// With Status at Open the criteria do not hold: Qty stays shown and Note stays "", the
		// value it has with nothing in the data block.
		status.executeFieldActions();
		assertFalse(qty.isHidden());
		assertEquals("", note.getRecordValue().getValue());

		// Switching to Closed and running the actions makes the rule hold, so Qty is hidden and
		// Note becomes "done".
		status.getRecordValue().setChoiceValue(status.getRecordValue().getChoices().get(1));
		status.executeFieldActions();
		assertTrue(qty.isHidden());
		assertEquals("done", note.getRecordValue().getValue());

		// Back at Open both effects are undone: Qty is shown again, and Note returns to "" rather
		// than staying at "done".
		status.getRecordValue().setChoiceValue(status.getRecordValue().getChoices().get(0));
		status.executeFieldActions();
		assertFalse(qty.isHidden());
		assertEquals("", note.getRecordValue().getValue());
	}
}
