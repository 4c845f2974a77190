package localserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static localserver.Json.list;
import static localserver.Json.map;
import static localserver.Json.obj;
import static localserver.Json.str;

/**
 * Part of the local stand-in for the remote application server (see LocalServer): the sample
 * applications read from the data file, the records kept in memory, and the rules that forms and
 * records follow (form meta, value checks, criteria). All access goes through the server's lock.
 */
final class Store {

	static final String DATE = "dd-MMM-yyyy";
	static final String DATE_TIME = "dd-MMM-yyyy HH:mm:ss";

	/** One application of the data file with its records. */
	static final class App {
		final Map<String, Object> def;
		final String owner;
		final String link;
		final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();

		App(Map<String, Object> def) {
			this.def = def;
			this.owner = str(def.get("workspace_name"));
			this.link = str(def.get("link_name"));
			// a form's rules (unique values, auto numbers) look up its records by its link name
			map(def.get("forms")).forEach((name, f) -> map(f).putIfAbsent("label_name", name));
		}

		Map<String, Object> form(String name) {
			Object f = name == null ? null : map(def.get("forms")).get(name);
			return f == null ? null : map(f);
		}

		Map<String, Object> report(String name) {
			Object r = map(def.get("reports")).get(name);
			return r == null ? null : map(r);
		}

		List<Map<String, Object>> records(String form) {
			return records.computeIfAbsent(form, k -> new ArrayList<>());
		}
	}

	final Map<String, Object> root;
	final List<App> apps = new ArrayList<>();
	final Path filesDir;
	final List<Map<String, Object>> notifications = new ArrayList<>();
	/** Deleted records (app, form, ID, time), for lookup choices synced since a time. */
	final List<Map<String, Object>> deleted = new ArrayList<>();
	private final Map<String, Object> fieldCodes;
	private final Map<String, Object> buttonCodes;
	private long nextId = 3000000000001L;

	Store(String dataText, Path filesDir) {
		this.root = map(Json.parse(dataText));
		this.filesDir = filesDir;
		this.fieldCodes = map(map(root.get("types")).get("fields"));
		this.buttonCodes = map(map(root.get("types")).get("buttons"));
		for (Object a : list(root.get("applications"))) {
			App app = new App(map(a));
			apps.add(app);
			for (Map.Entry<String, Object> e : map(app.def.get("records")).entrySet()) {
				for (Object r : list(e.getValue())) {
					Map<String, Object> raw = map(r);
					raw.replaceAll((k, v) -> relativeDate(v));
					Map<String, String> errors = new LinkedHashMap<>();
					Map<String, Object> rec = normalizeRecord(app, app.form(e.getKey()), raw, null, errors);
					if (!errors.isEmpty()) {
						throw new IllegalArgumentException("sample record of " + e.getKey() + ": " + errors);
					}
					if (raw.get("ID") != null) {
						rec.put("ID", str(raw.get("ID")));
						nextId = Math.max(nextId, Long.parseLong(str(raw.get("ID"))) + 1);
					}
					app.records(e.getKey()).add(rec);
				}
			}
		}
	}

	/** "today", "today+3", "today-1 10:30" in the data file: a date counted from the day the server starts. */
	static Object relativeDate(Object v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("today([+-]\\d+)?(?: (\\d\\d):(\\d\\d))?").matcher(str(v));
		if (!(v instanceof String) || !m.matches()) {
			return v;
		}
		long day = 86400000L;
		long t = System.currentTimeMillis() / day * day + (m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", "")) * day);
		if (m.group(2) == null) {
			return formatDate(new Date(t), false);
		}
		return formatDate(new Date(t + (Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60000L), true);
	}

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	App app(String owner, String link) {
		for (App app : apps) {
			if (app.link.equals(link) && (owner == null || app.owner.equalsIgnoreCase(owner))) {
				return app;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- fields

	static List<Map<String, Object>> fields(Map<String, Object> form) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object f : list(form == null ? null : form.get("fields"))) {
			out.add(map(f));
		}
		return out;
	}

	/** A field by label name; "Sub.Inner" names a field of a subform. */
	static Map<String, Object> field(App app, Map<String, Object> form, String name) {
		if (name == null || form == null) {
			return null;
		}
		int dot = name.indexOf('.');
		if (dot > 0) {
			Map<String, Object> sub = field(app, form, name.substring(0, dot));
			return sub == null ? null : field(app, app.form(str(sub.get("ref_form"))), name.substring(dot + 1));
		}
		for (Map<String, Object> f : fields(form)) {
			if (name.equals(f.get("label_name"))) {
				return f;
			}
		}
		return null;
	}

	static String type(Map<String, Object> field) {
		return field == null ? "" : str(field.get("type"));
	}

	static boolean isLookup(Map<String, Object> field) {
		return field.get("ref_form") != null && !"SUB_FORM".equals(type(field));
	}

	static boolean isMulti(Map<String, Object> field) {
		String t = type(field);
		return t.equals("MULTISELECT") || t.equals("CHECKBOXES") || t.equals("USERS_MULTISELECT")
				|| t.equals("USERS") && str(field.get("field_select_type")).matches("14|15|MULTISELECT|CHECKBOXES");
	}

	static boolean isSingleChoice(Map<String, Object> field) {
		String t = type(field);
		return t.equals("DROPDOWN") || t.equals("RADIO") || t.equals("INTEGRATION") || t.equals("USERS") || t.equals("EXTERNAL_FIELD");
	}

	static boolean isNumeric(Map<String, Object> field) {
		String t = type(field);
		return t.equals("NUMBER") || t.equals("DECIMAL") || t.equals("CURRENCY") || t.equals("PERCENTAGE")
				|| t.equals("AUTO_NUMBER");
	}

	static boolean isDate(Map<String, Object> field) {
		String t = type(field);
		return t.equals("DATE") || t.equals("DATE_TIME");
	}

	/** Fields that hold no value of their own. */
	static boolean isDecoration(Map<String, Object> field) {
		String t = type(field);
		return t.equals("SECTION") || t.equals("NOTES");
	}

	Object fieldCode(Object type) {
		return type instanceof Number ? type : fieldCodes.getOrDefault(str(type), -1L);
	}

	List<Object> choices(Map<String, Object> field) {
		List<Object> out = new ArrayList<>();
		for (Object c : list(field.get("choices"))) {
			out.add(c instanceof Map ? c : obj("key", str(c), "value", str(c)));
		}
		return out;
	}

	/** The records of an outside service's module (an external field's "module_type") in the data file's "crm", as choices. */
	static List<Object> moduleChoices(App app, String module) {
		List<Object> out = new ArrayList<>();
		for (Object r : list(map(app.def.get("crm")).get(module))) {
			out.add(obj("key", str(map(r).get("id")), "value", str(map(r).get("display_value"))));
		}
		return out;
	}

	static List<Object> subfields(Map<String, Object> field) {
		if (field.get("subfields") != null) {
			return list(field.get("subfields"));
		}
		List<Object> out = new ArrayList<>();
		String[][] parts = "NAME".equals(type(field))
				? new String[][]{{"prefix", "Prefix", "Salutation"}, {"first_name", "First_Name", "First Name"},
						{"last_name", "Last_Name", "Last Name"}, {"suffix", "Suffix", "Suffix"}}
				: new String[][]{{"address_line_1", "Address_Line_1", "Address Line 1"},
						{"address_line_2", "Address_Line_2", "Address Line 2"}, {"district_city", "District_City", "City / District"},
						{"state_province", "State_Province", "State / Province"}, {"postal_code", "Postal_Code", "Postal Code"},
						{"country", "Country", "Country"}, {"latitude", "Latitude", "Latitude"}, {"longitude", "Longitude", "Longitude"}};
		for (String[] p : parts) {
			Map<String, Object> sub = obj(p[0], Boolean.TRUE, "label_name", p[1], "display_name", p[2]);
			if (p[0].equals("prefix")) {
				sub.put("choices", List.of(obj("key", "Mr.", "value", "Mr."), obj("key", "Mrs.", "value", "Mrs."),
						obj("key", "Ms.", "value", "Ms."), obj("key", "Dr.", "value", "Dr.")));
			}
			out.add(sub);
		}
		return out;
	}

	// ---------------------------------------------------------------- form meta

	/** The "meta" object of a form (4.4 of the API notes), built from the form of the data file. */
	Map<String, Object> formMeta(App app, String formName, int accessType) {
		Map<String, Object> form = app.form(formName);
		List<Object> fields = new ArrayList<>();
		for (Map<String, Object> f : fields(form)) {
			Map<String, Object> meta = fieldMeta(app, f);
			meta.put("is_formula_exists", !formulasUsing(form, str(f.get("label_name"))).isEmpty());
			fields.add(meta);
		}
		String submit = accessType == 3 || accessType == 4 ? "Update" : "Submit";
		List<Object> buttons = new ArrayList<>();
		for (Object o : list(form.get("buttons"))) {
			Map<String, Object> b = map(o);
			buttons.add(obj("display_name", b.get("display_name"), "label_name", b.get("label_name"), "type", buttonCodes.get(str(b.get("type"))),
					"on_click_exists", b.get("message") != null));
		}
		return obj("display_name", form.get("display_name"), "label_name", formName, "date_format", DATE,
				"time_zone", "UTC", "form_type", form.getOrDefault("form_type", 1L), "form_layout", 1L,
				"has_add_on_load", form.get("on_load") != null && accessType != 3,
				"has_edit_on_load", form.get("on_edit_load") != null && accessType == 3,
				"allow_bulk_submit", Boolean.FALSE, "need_location_info", Boolean.TRUE.equals(form.get("need_location_info")),
				"is_geo_location_enabled", Boolean.TRUE.equals(form.get("is_geo_location_enabled")), "is_card_scanner_enabled", Boolean.FALSE,
				"buttons", !buttons.isEmpty() ? buttons : List.of(obj("display_name", submit, "label_name", "submit", "type", buttonCodes.get("SUBMIT")),
						obj("display_name", "Reset", "label_name", "reset", "type", buttonCodes.get("RESET"))),
				"fields", fields);
	}

	Map<String, Object> fieldMeta(App app, Map<String, Object> f) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : f.entrySet()) {
			if (!e.getKey().startsWith("on_") && !e.getKey().equals("display_field")) {
				out.put(e.getKey(), e.getValue());
			}
		}
		String t = type(f);
		out.put("type", fieldCode(t));
		out.computeIfPresent("field_select_type", (k, v) -> fieldCode(v));
		if (f.get("choices") != null) {
			out.put("choices", choices(f));
		}
		if (isLookup(f)) {
			out.put("is_lookup_field", Boolean.TRUE);
			out.put("ref_application", app.link);
			out.remove("choices");
		}
		if (t.equals("SUB_FORM")) {
			List<Object> subs = new ArrayList<>();
			for (Map<String, Object> sf : fields(app.form(str(f.get("ref_form"))))) {
				subs.add(fieldMeta(app, sf));
			}
			out.put("subform_fields", subs);
			out.put("ref_application", app.link);
			out.putIfAbsent("default_rows", 0L);
			out.putIfAbsent("maximum_rows", 50L);
			out.put("on_add_row_exists", f.get("on_add_row") != null);
			out.put("on_delete_row_exists", f.get("on_delete_row") != null);
		}
		if (t.equals("NAME") || t.equals("ADDRESS")) {
			out.put("subfields", subfields(f));
		}
		if (t.equals("SECTION")) {
			out.putIfAbsent("is_enabled", Boolean.TRUE);
		}
		out.put("on_change_exists", f.get("on_user_input") != null);
		return out;
	}

	/** The formula fields of a form whose formula ("Hours * 50": fields and numbers joined by + - * /) names the field. */
	static List<Map<String, Object>> formulasUsing(Map<String, Object> form, String name) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : fields(form)) {
			if (List.of(str(f.get("formula")).split("\\s+")).contains(name)) {
				out.add(f);
			}
		}
		return out;
	}

	/** A formula worked out left to right from the values given; empty when a value is missing. */
	static String calculate(String formula, Map<String, Object> values) {
		String[] t = formula.trim().split("\\s+");
		Double result = null;
		for (int i = 0; i < t.length; i += 2) {
			Double v = number(t[i].matches("[\\d.]+") ? t[i] : str(values.get(t[i])));
			if (v == null) {
				return "";
			}
			result = i == 0 ? v : t[i - 1].equals("+") ? result + v : t[i - 1].equals("-") ? result - v : t[i - 1].equals("*") ? result * v : result / v;
		}
		return result == null ? "" : result == Math.rint(result) ? String.valueOf(result.longValue()) : String.valueOf(result);
	}

	// ---------------------------------------------------------------- values

	/** The text a stored value shows (list rows, search, sort, print). */
	String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (List<?>) v) {
				String s = text(o);
				if (!s.isEmpty()) {
					sb.append(sb.length() > 0 ? ", " : "").append(s);
				}
			}
			return sb.toString();
		}
		if (v instanceof Map) {
			Map<String, Object> m = map(v);
			if (m.containsKey("value") && m.containsKey("key")) {
				return str(m.get("value"));
			}
			if (m.containsKey("src_text")) {
				return str(m.get("src_text"));
			}
			if (m.containsKey("url")) {
				return str(m.get("url"));
			}
			if (m.containsKey("dial_code")) {
				return (str(m.get("dial_code")) + " " + str(m.get("value"))).trim();
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : m.entrySet()) {
				String s = str(e.getValue());
				if (!s.isEmpty() && !e.getKey().equals("ID") && !e.getKey().matches("(?i)latitude|longitude")) {
					sb.append(sb.length() > 0 ? ", " : "").append(s);
				}
			}
			return sb.toString();
		}
		return str(v);
	}

	/** The keys of a choice value (the record ID of a lookup), for matching and grouping. */
	static List<String> keys(Object v) {
		List<String> out = new ArrayList<>();
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				out.addAll(keys(o));
			}
		} else if (v instanceof Map && map(v).containsKey("key")) {
			out.add(str(map(v).get("key")));
		} else if (v != null) {
			out.add(str(v));
		}
		return out;
	}

	/** The text a record shows as a lookup choice: the looked-up form's display field. */
	String display(App app, String formName, Map<String, Object> rec) {
		Map<String, Object> form = app.form(formName);
		String df = form == null ? null : (String) form.get("display_field");
		if (df == null) {
			for (Map<String, Object> f : fields(form)) {
				if (type(f).equals("SINGLE_LINE") || type(f).equals("NAME")) {
					df = str(f.get("label_name"));
					break;
				}
			}
		}
		return df == null ? str(rec.get("ID")) : text(rec.get(df));
	}

	Map<String, Object> find(App app, String formName, String id) {
		for (Map<String, Object> r : app.records(formName)) {
			if (str(r.get("ID")).equals(id)) {
				return r;
			}
		}
		return null;
	}

	static Date parseDate(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		for (String p : new String[]{DATE_TIME, "dd-MMM-yyyy HH:mm", DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"}) {
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s.trim(), pos);
			if (d != null && pos.getIndex() == s.trim().length()) {
				return d;
			}
		}
		return null;
	}

	static String formatDate(Date d, boolean withTime) {
		SimpleDateFormat f = new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	static Double number(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim().replace(",", "").replace("%", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean empty(Object v) {
		if (v == null) {
			return true;
		}
		if (v instanceof List) {
			return ((List<?>) v).isEmpty();
		}
		if (v instanceof Map) {
			for (Object o : map(v).values()) {
				if (!str(o).trim().isEmpty()) {
					return false;
				}
			}
			return true;
		}
		return str(v).trim().isEmpty();
	}

	/**
	 * Checks the values a client sent for a form and turns them into the stored shape (that of
	 * the "data" the form meta answers). Fields the client did not send keep the value of
	 * {@code old} (an edit), else their initial value. Errors go to {@code errors} by label name.
	 */
	Map<String, Object> normalizeRecord(App app, Map<String, Object> form, Map<String, Object> in, Map<String, Object> old,
			Map<String, String> errors) {
		Map<String, Object> rec = new LinkedHashMap<>();
		rec.put("ID", old != null ? old.get("ID") : newId());
		for (Map<String, Object> f : fields(form)) {
			String name = str(f.get("label_name"));
			if (isDecoration(f)) {
				continue;
			}
			Object v;
			if (type(f).equals("AUTO_NUMBER")) {
				v = old != null ? old.get(name) : String.valueOf(app.records(str(form.get("label_name"))).size() + 1);
			} else if (in.containsKey(name)) {
				v = normalize(app, f, in.get(name), errors);
			} else if (old != null) {
				v = old.get(name);
			} else {
				v = f.get("initial") == null ? null : normalize(app, f, f.get("initial"), errors);
			}
			if (empty(v)) {
				if (Boolean.TRUE.equals(f.get("mandatory")) && !errors.containsKey(name)) {
					errors.put(name, "Enter a value for " + str(f.get("display_name")));
				}
				continue;
			}
			rec.put(name, v);
			if (Boolean.TRUE.equals(f.get("unique")) && form.get("label_name") != null) {
				for (Map<String, Object> other : app.records(str(form.get("label_name")))) {
					if (!str(other.get("ID")).equals(rec.get("ID")) && text(other.get(name)).equalsIgnoreCase(text(v))) {
						errors.put(name, str(f.get("display_name")) + " already exists");
					}
				}
			}
		}
		String now = formatDate(new Date(), true);
		rec.put("Added_Time", old != null && old.get("Added_Time") != null ? old.get("Added_Time") : str(in.getOrDefault("Added_Time", now)));
		rec.put("Modified_Time", now);
		return rec;
	}

	/** One value: checked against its field's kind, answered in the stored shape (null when empty). */
	Object normalize(App app, Map<String, Object> f, Object v, Map<String, String> errors) {
		String name = str(f.get("label_name"));
		String label = str(f.get("display_name"));
		String t = type(f);
		if (empty(v)) {
			return null;
		}
		if (isMulti(f)) {
			List<Object> items = v instanceof List ? list(v) : new ArrayList<>(List.of((Object[]) str(v).split(",")));
			List<Object> out = new ArrayList<>();
			for (Object item : items) {
				Object one = choice(app, f, item, errors);
				if (one != null) {
					out.add(one);
				}
			}
			return out;
		}
		if (isSingleChoice(f)) {
			return choice(app, f, v instanceof List && !((List<?>) v).isEmpty() ? list(v).get(0) : v, errors);
		}
		switch (t) {
			case "SUB_FORM": {
				Map<String, Object> sub = app.form(str(f.get("ref_form")));
				List<Object> rows = new ArrayList<>();
				for (Object r : list(v)) {
					Map<String, String> rowErrors = new LinkedHashMap<>();
					Map<String, Object> row = normalizeRecord(app, sub, map(r), null, rowErrors);
					row.remove("Added_Time");
					row.remove("Modified_Time");
					for (Map.Entry<String, String> e : rowErrors.entrySet()) {
						errors.put(name + "." + e.getKey(), e.getValue());
					}
					rows.add(row);
				}
				return rows;
			}
			case "NAME":
			case "ADDRESS": {
				Map<String, Object> out = new LinkedHashMap<>();
				List<Object> subs = subfields(f);
				Map<String, Object> given = v instanceof Map ? map(v) : obj(str(map(subs.get(t.equals("NAME") ? 1 : 0)).get("label_name")), str(v));
				for (Object s : subs) {
					String sl = str(map(s).get("label_name"));
					Object part = given.get(sl);
					if (part instanceof Map) {
						part = map(part).get("value");
					}
					if (!str(part).isEmpty()) {
						out.put(sl, str(part));
					}
				}
				return out;
			}
			case "PHONE_NUMBER": {
				Map<String, Object> m = v instanceof Map ? map(v) : obj("value", str(v));
				String number = str(m.get("value"));
				if (number.trim().isEmpty()) {
					return null;
				}
				if (!number.matches("[+0-9()\\-. ]{3,20}")) {
					errors.put(name, "Enter a valid phone number for " + label);
				}
				return obj("dial_code", str(m.get("dial_code")), "value", number);
			}
			case "URL": {
				Map<String, Object> m = v instanceof Map ? map(v) : obj("url", str(v));
				String url = str(m.get("url"));
				if (!url.isEmpty() && !url.matches("(?i)(https?|ftp)://\\S+|www\\.\\S+")) {
					errors.put(name, "Enter a valid URL for " + label);
				}
				return obj("link_name", str(m.get("link_name")), "url", url, "title", str(m.get("title")));
			}
			case "IMAGE":
				return obj("src_text", v instanceof Map ? str(map(v).getOrDefault("src_text", map(v).get("value"))) : str(v));
			case "DECISION_CHECK_BOX":
				return String.valueOf("true".equalsIgnoreCase(str(v)));
			default:
		}
		String s = v instanceof Map ? str(map(v).get("value")) : str(v);
		if (s.trim().isEmpty()) {
			return null;
		}
		switch (t) {
			case "NUMBER":
				if (!s.trim().matches("-?\\d+")) {
					errors.put(name, "Enter a valid number for " + label);
				}
				return s.trim();
			case "DECIMAL":
			case "CURRENCY":
			case "PERCENTAGE":
				if (number(s) == null) {
					errors.put(name, "Enter a valid number for " + label);
				}
				return s.trim();
			case "EMAIL":
				if (!s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					errors.put(name, "Enter a valid email address for " + label);
				}
				return s.trim();
			case "DATE":
			case "DATE_TIME": {
				Date d = parseDate(s);
				if (d == null) {
					errors.put(name, "Enter a valid date for " + label);
					return s;
				}
				return formatDate(d, t.equals("DATE_TIME"));
			}
			default:
				long max = f.get("max_char") instanceof Number ? ((Number) f.get("max_char")).longValue()
						: t.equals("SINGLE_LINE") || t.equals("EMAIL") ? 255 : Long.MAX_VALUE;
				if (s.length() > max) {
					errors.put(name, label + " can take at most " + max + " characters");
				}
				return s;
		}
	}

	/** A choice given as a key, a display text or {key, value}: a known choice, or a record of a looked-up form. */
	private Object choice(App app, Map<String, Object> f, Object item, Map<String, String> errors) {
		String key = item instanceof Map ? str(map(item).getOrDefault("key", map(item).get("value"))) : str(item);
		key = key.trim();
		if (key.isEmpty()) {
			return null;
		}
		String name = str(f.get("label_name"));
		if (isLookup(f)) {
			String refForm = str(f.get("ref_form"));
			Map<String, Object> rec = find(app, refForm, key);
			if (rec == null) {
				for (Map<String, Object> r : app.records(refForm)) {
					if (display(app, refForm, r).equalsIgnoreCase(key)) {
						rec = r;
					}
				}
			}
			if (rec == null) {
				errors.put(name, "Select a valid choice for " + str(f.get("display_name")));
				return null;
			}
			return obj("key", str(rec.get("ID")), "value", display(app, refForm, rec));
		}
		for (Object c : type(f).equals("EXTERNAL_FIELD") ? moduleChoices(app, str(f.get("module_type"))) : choices(f)) {
			Map<String, Object> cm = map(c);
			if (str(cm.get("key")).equals(key) || str(cm.get("value")).equalsIgnoreCase(key)) {
				return obj("key", str(cm.get("key")), "value", str(cm.get("value")));
			}
		}
		if (Boolean.TRUE.equals(f.get("allow_other_choice"))) {
			return obj("key", key, "value", key);
		}
		errors.put(name, "Select a valid choice for " + str(f.get("display_name")));
		return null;
	}

	// ---------------------------------------------------------------- criteria

	/**
	 * Whether a record meets a criteria text such as {@code (ID == 5 || ID == 9)} or
	 * {@code Status == "Open" && Amount > 100}: operators == != < > <= >= and "contains", joined
	 * by && and || with brackets. An empty criteria meets every record.
	 */
	boolean meets(Map<String, Object> rec, String criteria) {
		if (criteria == null || criteria.trim().isEmpty()) {
			return true;
		}
		List<String> tokens = new ArrayList<>();
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|'[^']*'|&&|\\|\\||==|!=|<=|>=|<|>|\\(|\\)|[^\\s()<>=!&|\"']+)")
				.matcher(criteria);
		int at = 0;
		while (at < criteria.length() && m.find(at) && m.start() == at) {
			tokens.add(m.group(1));
			at = m.end();
		}
		int[] pos = {0};
		return or(rec, tokens, pos);
	}

	private boolean or(Map<String, Object> rec, List<String> t, int[] pos) {
		boolean v = and(rec, t, pos);
		while (pos[0] < t.size() && t.get(pos[0]).equals("||")) {
			pos[0]++;
			v = and(rec, t, pos) | v;
		}
		return v;
	}

	private boolean and(Map<String, Object> rec, List<String> t, int[] pos) {
		boolean v = atom(rec, t, pos);
		while (pos[0] < t.size() && t.get(pos[0]).equals("&&")) {
			pos[0]++;
			v = atom(rec, t, pos) & v;
		}
		return v;
	}

	private boolean atom(Map<String, Object> rec, List<String> t, int[] pos) {
		if (pos[0] >= t.size()) {
			return true;
		}
		if (t.get(pos[0]).equals("(")) {
			pos[0]++;
			boolean v = or(rec, t, pos);
			if (pos[0] < t.size() && t.get(pos[0]).equals(")")) {
				pos[0]++;
			}
			return v;
		}
		String fieldName = t.get(pos[0]++);
		String op = pos[0] < t.size() ? t.get(pos[0]++) : "==";
		String value = pos[0] < t.size() ? t.get(pos[0]++) : "";
		if (value.length() >= 2 && (value.startsWith("\"") || value.startsWith("'"))) {
			value = value.substring(1, value.length() - 1).replace("\\\"", "\"");
		}
		return compare(rec.get(fieldName), op, value);
	}

	/** Compares a stored value with a text: as numbers, as dates or as text (choices by key or text). */
	boolean compare(Object stored, String op, String value) {
		String text = text(stored);
		int cmp;
		Double a = number(text), b = number(value);
		Date da = parseDate(text), db = parseDate(value);
		if (a != null && b != null) {
			cmp = Double.compare(a, b);
		} else if (da != null && db != null) {
			cmp = da.compareTo(db);
		} else {
			cmp = text.compareToIgnoreCase(value);
		}
		boolean equal = cmp == 0 || keys(stored).contains(value);
		switch (op) {
			case "==": return equal;
			case "!=": return !equal;
			case "<": return cmp < 0;
			case ">": return cmp > 0;
			case "<=": return cmp <= 0;
			case ">=": return cmp >= 0;
			case "contains": return text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
			default: return false;
		}
	}

	// ---------------------------------------------------------------- files

	Path saveFile(String name, byte[] bytes) throws IOException {
		String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
		Path p = filesDir.resolve(System.currentTimeMillis() + "_" + safe);
		Files.write(p, bytes);
		return p;
	}

	Path file(String filepath) {
		String name = filepath.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		Path p = filesDir.resolve(name);
		return !name.isEmpty() && Files.isRegularFile(p) ? p : null;
	}
}
