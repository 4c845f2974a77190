/*
 * Answers application-server requests from the records that Store keeps in memory for each App, so
 * no remote server is called. Report calls go through report(), where query() narrows a report's
 * records by the report's criteria, custom filters, search operators, calendar month and map
 * distance, then sorts them. viewReply(), kanbanColumns() and page() then cut that result into
 * pages, and recordOut() shapes each record. Writes from custom actions, approvals and the XML
 * write API pass each change through store.normalizeRecord before replacing the stored record, and
 * then call notify(). Page templates get their {{...}} placeholders filled from the same records
 * by fill().
 */
package localserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import localserver.LocalServer.Reply;
import localserver.LocalServer.Req;
import localserver.Store.App;

import static localserver.Json.list;
import static localserver.Json.map;
import static localserver.Json.obj;
import static localserver.Json.str;

/**
 * Part of the local stand-in for the remote application server (see LocalServer): what is read
 * from the stored records (sections, reports with criteria, search, sort, group and paging,
 * related blocks, calendar, map, kanban, counts and aggregates, lookup choices, pages, print, pivot,
 * notifications), record actions (custom actions, duplicate, the XML write API) and files.
 */
final class Views {

	/** A plain placeholder image (a solid square) for images the sample has no file for. */
	static final byte[] PNG = placeholder();

	private final Store store;

	Views(Store store) {
		this.store = store;
	}

	private static byte[] placeholder() {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x2E7D8C));
			g.fillRect(0, 0, 64, 64);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}

	static final Map<String, Long> VIEW_TYPES = new LinkedHashMap<>();

	static {
		String[] kinds = {"list", "1", "calendar", "2", "summary", "3", "grid", "4", "spreadsheet", "6", "pivot", "7",
				"pivotchart", "8", "timeline", "10", "kanban", "11", "map", "12"};
		for (int i = 0; i < kinds.length; i += 2) {
			VIEW_TYPES.put(kinds[i], Long.valueOf(kinds[i + 1]));
		}
	}

	// ---------------------------------------------------------------- sections

	/** The sections of an application (4.3 of the API notes); components named in the data file. */
	Map<String, Object> sections(App app) {
		List<Object> sections = new ArrayList<>();
		long id = 2000;
		for (Object o : list(app.def.get("sections"))) {
			Map<String, Object> sec = map(o);
			List<Object> comps = new ArrayList<>();
			for (Object c : list(sec.get("components"))) {
				String name = str(c);
				id++;
				Map<String, Object> comp;
				if (app.form(name) != null) {
					comp = obj("display_name", app.form(name).get("display_name"), "link_name", name, "type", 1L);
				} else if (app.report(name) != null) {
					Map<String, Object> rep = app.report(name);
					comp = obj("display_name", rep.get("display_name"), "link_name", name, "type", 2L,
							"view_type", VIEW_TYPES.getOrDefault(str(rep.get("kind")), 1L),
							"is_notification_enabled", Boolean.TRUE.equals(rep.get("notifications")));
					if ("map".equals(rep.get("kind"))) {
						comp.putAll(obj("is_custom_location", Boolean.TRUE.equals(rep.get("is_custom_location")),
								"latitude", rep.get("latitude"), "longitude", rep.get("longitude"),
								"radius", str(rep.getOrDefault("radius", "100")), "units", rep.getOrDefault("units", 1L)));
					}
				} else if (Boolean.TRUE.equals(sec.get("approval"))) {
					comp = obj("display_name", name.equals("zc_pending") ? "Pending" : "Completed", "link_name", name);
				} else {
					Map<String, Object> page = map(map(app.def.get("pages")).get(name));
					comp = obj("display_name", page.get("display_name"), "link_name", name,
							"type", "html".equals(page.get("kind")) ? 3L : 4L);
				}
				comp.put("component_id", id);
				comps.add(comp);
			}
			sections.add(obj("display_name", sec.get("display_name"), "link_name", sec.get("link_name"),
					"is_hidden", Boolean.FALSE, "section_id", sec.getOrDefault("section_id", id),
					"modified_time", "1700000000000", "is_approval", Boolean.TRUE.equals(sec.get("approval")), "components", comps));
		}
		return obj("code", 3000L, "layout_type", 1L, "theme", obj("color", app.def.getOrDefault("app_icon_theme", 1L)),
				"sections", sections, "language", app.def.getOrDefault("language", obj("type", 2L, "value", List.of("en"), "default_choice", "en")),
				"features", obj("offline", Boolean.TRUE.equals(app.def.get("offline"))));
	}

	// ---------------------------------------------------------------- querying records

	/** The records a report shows before any request criteria: those of its form that meet its own criteria. */
	List<Map<String, Object>> records(App app, String reportName) {
		Map<String, Object> rep = app.report(reportName);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> rec : app.records(str(rep.get("form")))) {
			if (store.meets(rec, (String) rep.get("criteria"))) {
				out.add(rec);
			}
		}
		return out;
	}

	/**
	 * The records of a report that a request selects, in order: the report's criteria, a custom
	 * filter and filter values (filterVal), search conditions (a field's values with its _op
	 * operator), a record (recordId), the month of a calendar, the distance of a map; sorted by
	 * the group fields then the sort fields (groupBy, sortBy, or the report's own).
	 */
	List<Map<String, Object>> query(App app, String reportName, Req r) {
		Map<String, Object> rep = app.report(reportName);
		Map<String, Object> form = app.form(str(rep.get("form")));
		List<Map<String, Object>> out = new ArrayList<>();
		String filterVal = r.p("filterVal", "");
		String custom = null;
		Map<String, List<String>> filters = new LinkedHashMap<>();
		for (String part : filterVal.split(";")) {
			int c = part.indexOf(':');
			if (c < 0) {
				continue;
			}
			String name = part.substring(0, c);
			String values = part.substring(c + 1);
			if (name.equals("CustomFilter")) {
				for (Object cf : list(rep.get("custom_filters"))) {
					if (str(map(cf).get("id")).equals(values)) {
						custom = str(map(cf).get("criteria"));
					}
				}
			} else {
				filters.put(name, List.of(values.split("@zohocomma@|@#zoho-comma#@")));
			}
		}
		Map<String, Object[]> search = new LinkedHashMap<>();
		for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
			String name = e.getKey();
			if (name.endsWith("_op")) {
				String fieldName = name.substring(0, name.length() - 3);
				int op;
				try {
					op = Integer.parseInt(e.getValue().get(0).trim());
				} catch (NumberFormatException ex) {
					continue;
				}
				List<String> values = new ArrayList<>();
				String raw = r.p(fieldName, "").trim();
				if (raw.startsWith("[") && raw.endsWith("]")) {
					raw = raw.substring(1, raw.length() - 1);
				}
				for (String v : raw.split("@zohocomma@|@#zoho-comma#@|\",\\s*\"")) {
					v = v.trim();
					if (v.startsWith("\"")) {
						v = v.substring(1);
					}
					if (v.endsWith("\"")) {
						v = v.substring(0, v.length() - 1);
					}
					values.add(v);
				}
				search.put(fieldName, new Object[]{op, values});
			}
		}
		String recordId = r.p("recordId");
		Date[] month = null;
		String dateField = (String) rep.get("date_field");
		if (dateField != null && r.p("month") != null && r.p("year") != null && recordId == null) {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
			cal.clear();
			cal.set(r.i("year", 2024), r.i("month", 0), 1);
			Date start = cal.getTime();
			cal.add(Calendar.MONTH, 1);
			month = new Date[]{start, cal.getTime()};
		}
		double[] near = null;
		if (r.p("zc-distance") != null) {
			Double lat = Store.number(r.p("zc-latitude", str(rep.get("latitude")))), lng = Store.number(r.p("zc-longitude", str(rep.get("longitude")))), dist = Store.number(r.p("zc-distance"));
			if (lat != null && lng != null && dist != null && dist > 0) {
				near = new double[]{lat, lng, dist * ("1".equals(r.p("zc-units")) ? 1.609344 : 1)};
			}
		}
		for (Map<String, Object> rec : records(app, reportName)) {
			if (recordId != null && !recordId.equals(rec.get("ID"))) {
				continue;
			}
			if (custom != null && !store.meets(rec, custom)) {
				continue;
			}
			boolean ok = true;
			for (Map.Entry<String, List<String>> f : filters.entrySet()) {
				boolean any = false;
				for (String v : f.getValue()) {
					any |= store.compare(rec.get(f.getKey()), "==", v);
				}
				ok &= any;
			}
			for (Map.Entry<String, Object[]> s : search.entrySet()) {
				@SuppressWarnings("unchecked")
				List<String> values = (List<String>) s.getValue()[1];
				ok &= condition(rec.get(s.getKey()), (Integer) s.getValue()[0], values);
			}
			if (month != null) {
				Date d = Store.parseDate(store.text(rec.get(dateField)));
				ok &= d != null && !d.before(month[0]) && d.before(month[1]);
			}
			if (near != null) {
				double[] at = location(rep, rec);
				ok &= at != null && distanceKm(near[0], near[1], at[0], at[1]) <= near[2];
			}
			if (ok) {
				out.add(rec);
			}
		}
		List<String[]> order = new ArrayList<>();
		order.addAll(fieldOrder(r.p("groupBy", str(rep.get("group_by")))));
		order.addAll(fieldOrder(r.p("sortBy", str(rep.get("sort")))));
		Comparator<Map<String, Object>> cmp = null;
		for (String[] o : order) {
			Map<String, Object> f = Store.field(app, form, o[0]);
			Comparator<Map<String, Object>> c = (a, b) -> compareValues(f, a.get(o[0]), b.get(o[0]));
			if (o[1].equals("false")) {
				c = c.reversed();
			}
			cmp = cmp == null ? c : cmp.thenComparing(c);
		}
		if (cmp != null) {
			out.sort(cmp);
		}
		return out;
	}

	/** "Field:true;Other:false;" as pairs of field and ascending flag. */
	static List<String[]> fieldOrder(String spec) {
		List<String[]> out = new ArrayList<>();
		for (String part : spec.split(";")) {
			if (!part.trim().isEmpty()) {
				String[] p = part.split(":");
				out.add(new String[]{p[0].trim(), p.length > 1 ? p[1].trim() : "true"});
			}
		}
		return out;
	}

	int compareValues(Map<String, Object> field, Object a, Object b) {
		String ta = store.text(a), tb = store.text(b);
		if (ta.isEmpty() || tb.isEmpty()) {
			return ta.isEmpty() ? (tb.isEmpty() ? 0 : 1) : -1;
		}
		if (field != null && Store.isDate(field)) {
			Date da = Store.parseDate(ta), db = Store.parseDate(tb);
			if (da != null && db != null) {
				return da.compareTo(db);
			}
		}
		Double na = Store.number(ta), nb = Store.number(tb);
		if (field != null && Store.isNumeric(field) && na != null && nb != null) {
			return Double.compare(na, nb);
		}
		return ta.compareToIgnoreCase(tb);
	}

	/**
	 * One search condition, by the operator codes the app's search screen sends: 18 is, 19 is
	 * not, 20 less than / before, 21 greater than / after, 22 at most, 23 at least, 24 starts
	 * with, 25 ends with, 26 contains, 27 does not contain, 29 is empty, 30 is not empty,
	 * 31 today, 32 yesterday, 33 tomorrow, 49 checked, 50 not checked, 58 between ("a;b").
	 */
	boolean condition(Object stored, int op, List<String> values) {
		String text = store.text(stored).toLowerCase(Locale.ROOT);
		String first = values.isEmpty() ? "" : values.get(0);
		switch (op) {
			case 18:
			case 19: {
				boolean any = false;
				for (String v : values) {
					any |= store.compare(stored, "==", v);
				}
				return op == 18 ? any : !any;
			}
			case 20: return store.compare(stored, "<", first);
			case 21: return store.compare(stored, ">", first);
			case 22: return store.compare(stored, "<=", first);
			case 23: return store.compare(stored, ">=", first);
			case 24: return text.startsWith(first.toLowerCase(Locale.ROOT));
			case 25: return text.endsWith(first.toLowerCase(Locale.ROOT));
			case 26:
			case 27: {
				boolean any = false;
				for (String v : values) {
					any |= text.contains(v.toLowerCase(Locale.ROOT));
				}
				return op == 26 ? any : !any;
			}
			case 29: return text.isEmpty();
			case 30: return !text.isEmpty();
			case 31:
			case 32:
			case 33: {
				Date d = Store.parseDate(text);
				long day = 86400000L;
				long today = System.currentTimeMillis() / day;
				return d != null && d.getTime() / day == today + (op == 31 ? 0 : op == 32 ? -1 : 1);
			}
			case 49: return text.equals("true");
			case 50: return !text.equals("true");
			case 58: {
				String[] ab = first.split(";", -1);
				return ab.length == 2 && (ab[0].isEmpty() || store.compare(stored, ">=", ab[0]))
						&& (ab[1].isEmpty() || store.compare(stored, "<=", ab[1]));
			}
			default:
				return true;
		}
	}

	/** Latitude and longitude of a record on a map report: the address field's, or lat_field and lng_field. */
	double[] location(Map<String, Object> rep, Map<String, Object> rec) {
		Double lat = null, lng = null;
		if (rep.get("address_field") != null) {
			Map<String, Object> addr = map(rec.get(str(rep.get("address_field"))));
			lat = Store.number(str(addr.get("Latitude")));
			lng = Store.number(str(addr.get("Longitude")));
		} else if (rep.get("lat_field") != null) {
			lat = Store.number(store.text(rec.get(str(rep.get("lat_field")))));
			lng = Store.number(store.text(rec.get(str(rep.get("lng_field")))));
		}
		return lat == null || lng == null ? null : new double[]{lat, lng};
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static <T> List<T> page(List<T> all, int from, int to) {
		int start = Math.max(0, from - 1);
		int end = Math.min(all.size(), Math.max(start, to));
		return start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
	}

	/** The fields a report shows: its "columns", else every field of its form that holds a value. */
	List<Map<String, Object>> columns(App app, Map<String, Object> rep) {
		Map<String, Object> form = app.form(str(rep.get("form")));
		List<Map<String, Object>> out = new ArrayList<>();
		if (rep.get("columns") != null) {
			for (Object c : list(rep.get("columns"))) {
				Map<String, Object> f = Store.field(app, form, str(c));
				if (f != null) {
					out.add(f);
				}
			}
		} else {
			for (Map<String, Object> f : Store.fields(form)) {
				if (!Store.isDecoration(f)) {
					out.add(f);
				}
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- reports

	Reply report(Req r, App app, String reportName, String what, List<String> s) throws Exception {
		Map<String, Object> rep = app.report(reportName);
		switch (what) {
			case "records":
				return Reply.json(viewReply(r, app, reportName));
			case "relatedrecords":
				return related(r, app, reportName);
			case "count":
				return Reply.json(obj("code", 3000L, "count", (long) query(app, reportName, r).size()));
			case "spriteimage":
				return Reply.json(sprite(app, reportName, r));
			case "aggregate":
				return Reply.json(aggregate(app, reportName, r));
			case "print":
				return Reply.html(print(app, reportName, chosen(app, reportName, r)));
			case "export":
				return export(app, reportName, r);
			case "pivot":
				if (rep.get("pivot") == null) {
					return Reply.xml("<errorlist><error><code>2893</code><message>" + xml(reportName) + " is not a pivot report</message></error></errorlist>");
				}
				return Reply.xml("<response><result><reportsUrl>" + xml(appUrl(r, app) + "/view/" + reportName + "/pivothtml")
						+ "</reportsUrl></result></response>");
			case "pivothtml":
				return Reply.html(pivot(app, reportName));
			case "customaction":
				return customAction(r, app, reportName, s.size() > 1 ? s.get(1) : "", true);
			case "action":
				return customAction(r, app, reportName, s.size() > 1 ? s.get(1) : "", false);
			default:
				return Reply.error(2945, "Not supported by the local server: " + r.path);
		}
	}

	static String appUrl(Req r, App app) {
		return r.base + "/api/v2/" + app.owner + "/" + app.link;
	}

	/** The records named by recordIds (comma separated), else all the request selects. */
	List<Map<String, Object>> chosen(App app, String reportName, Req r) {
		String ids = r.p("recordIds", "").replaceAll("[\\[\\]\"\\s]", "");
		List<Map<String, Object>> all = query(app, reportName, r);
		if (ids.isEmpty()) {
			return all;
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> rec : all) {
			if (List.of(ids.split(",")).contains(str(rec.get("ID")))) {
				out.add(rec);
			}
		}
		return out;
	}

	/**
	 * A report's meta and a page of its records: meta when viewmeta=true, the records of
	 * fromIDX..toIDX, of the month for a calendar, the columns of categoriesArray for a kanban.
	 */
	Map<String, Object> viewReply(Req r, App app, String reportName) {
		return viewReply(r, app, reportName, rec -> true);
	}

	/** As viewReply, of the records the request selects that are also kept by the predicate. */
	Map<String, Object> viewReply(Req r, App app, String reportName, Predicate<Map<String, Object>> keep) {
		Map<String, Object> rep = app.report(reportName);
		List<Map<String, Object>> all = query(app, reportName, r);
		all.removeIf(keep.negate());
		Map<String, Object> reply = obj("code", 3000L);
		if (!"false".equals(r.p("viewmeta"))) {
			reply.put("meta", viewMeta(app, reportName));
		}
		if ("kanban".equals(rep.get("kind"))) {
			reply.put("columns", kanbanColumns(app, rep, all, r));
		}
		if (!"kanban".equals(rep.get("kind")) || r.p("categoriesArray") == null) {
			int from = r.i("fromIDX", 1);
			int to = r.p("month") != null && r.p("toIDX") == null ? Integer.MAX_VALUE : r.i("toIDX", from + 49);
			List<Object> data = new ArrayList<>();
			for (Map<String, Object> rec : page(all, from, to)) {
				data.add(recordOut(app, rep, rec));
			}
			reply.put("data", data);
			reply.put("total_records", (long) all.size());
			reply.put("more_records", all.size() > to);
		}
		return reply;
	}

	/**
	 * A related block of a record's details (relatedrecords): the block of this report's detail
	 * layout that blockIdentifier and relatedViewId name shows another report (its viewlinkname);
	 * the reply is viewReply's of that report, of the records whose lookup (the block's fieldname,
	 * else the lookup of that report's form on this report's form) holds the record recLinkID, and
	 * the block as that report's detail layout (with the report's columns when it lists no fields).
	 */
	Reply related(Req r, App app, String reportName) throws Exception {
		Element block = null;
		String layouts = str(app.report(reportName).get("layouts"));
		if (!layouts.isEmpty()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(layouts.getBytes(StandardCharsets.UTF_8)));
			NodeList details = doc.getElementsByTagName("detailview");
			NodeList blocks = details.getLength() == 0 ? details : ((Element) details.item(0)).getElementsByTagName("datablock");
			for (int i = 0; i < blocks.getLength(); i++) {
				Element b = (Element) blocks.item(i);
				if (b.getAttribute("identifier").equals(r.p("blockIdentifier")) && b.getAttribute("viewid").equals(r.p("relatedViewId"))) {
					block = b;
				}
			}
		}
		String related = block == null ? "" : block.getAttribute("viewlinkname");
		if (app.report(related) == null) {
			return Reply.json(obj("code", 3001L, "error", List.of("No such related block: " + r.p("blockIdentifier", ""))));
		}
		String link = block.getAttribute("fieldname");
		for (Map<String, Object> f : Store.fields(app.form(str(app.report(related).get("form"))))) {
			if (link.isEmpty() && Store.isLookup(f) && str(f.get("ref_form")).equals(app.report(reportName).get("form"))) {
				link = str(f.get("label_name"));
			}
		}
		if (block.getElementsByTagName("field").getLength() == 0) {
			Element fields = block.getOwnerDocument().createElement("layoutfields");
			for (Map<String, Object> f : columns(app, app.report(related))) {
				fields.appendChild(block.getOwnerDocument().createElement("field")).setTextContent(str(f.get("label_name")));
			}
			block.appendChild(block.getOwnerDocument().createElement("zml")).appendChild(fields);
		}
		StringWriter blockXml = new StringWriter();
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		out.transform(new DOMSource(block), new StreamResult(blockXml));
		String lookup = link, record = r.p("recLinkID", "");
		Map<String, Object> reply = viewReply(r, app, related, rec -> Store.keys(rec.get(lookup)).contains(record));
		if (reply.get("meta") != null) {
			map(reply.get("meta")).put("layouts", "<layouts><detailview><datablocks>" + blockXml + "</datablocks></detailview></layouts>");
		}
		return Reply.json(reply);
	}

	Map<String, Object> viewMeta(App app, String reportName) {
		Map<String, Object> rep = app.report(reportName);
		List<Object> fields = new ArrayList<>();
		for (Map<String, Object> f : columns(app, rep)) {
			fields.add(store.fieldMeta(app, f));
		}
		List<Object> actions = new ArrayList<>();
		for (Object a : list(rep.get("custom_actions"))) {
			Map<String, Object> am = map(a);
			actions.add(obj("id", am.get("id"), "link_name", am.get("name"), "display_name", am.get("display_name")));
		}
		List<Object> filters = new ArrayList<>();
		for (Object cf : list(rep.get("custom_filters"))) {
			filters.add(obj("id", map(cf).get("id"), "display_name", map(cf).get("name")));
		}
		List<Object> fieldFilters = new ArrayList<>();
		for (Object name : list(rep.get("filters"))) {
			Map<String, Object> f = Store.field(app, app.form(str(rep.get("form"))), str(name));
			List<Object> values = new ArrayList<>();
			for (Object c : store.choices(f)) {
				values.add(map(c).get("key"));
			}
			fieldFilters.add(obj("link_name", name, "display_name", f.get("display_name"), "values", values));
		}
		List<Object> kanban = new ArrayList<>();
		if (rep.get("group_field") != null) {
			for (Object c : store.choices(Store.field(app, app.form(str(rep.get("form"))), str(rep.get("group_field"))))) {
				kanban.add(obj("key", map(c).get("key"), "title", map(c).get("value")));
			}
		}
		Boolean yes = Boolean.TRUE;
		return obj("display_name", rep.get("display_name"), "link_name", reportName, "form_link_name", rep.get("form"),
				"view_type", VIEW_TYPES.getOrDefault(str(rep.get("kind")), 1L), "date_format", Store.DATE,
				"time_zone", "UTC", "fields", fields, "custom_actions", actions, "custom_filters", filters, "filters", fieldFilters,
				"permissions", obj("add", yes, "edit", yes, "delete", yes, "duplicate", yes, "bulk_edit", yes, "export", yes, "print", yes),
				"date_field", rep.get("date_field"), "address_field", rep.get("address_field"),
				"group_field", rep.get("group_field"), "kanban_columns", kanban.isEmpty() ? null : kanban,
				"group_by", rep.get("group_by"), "sort_by", rep.get("sort"), "layouts", rep.get("layouts"));
	}

	/** A record as replied in a report: its ID and the values of the report's columns, in the stored shape. */
	Map<String, Object> recordOut(App app, Map<String, Object> rep, Map<String, Object> rec) {
		Map<String, Object> out = obj("ID", rec.get("ID"));
		for (Map<String, Object> f : columns(app, rep)) {
			String name = str(f.get("label_name"));
			if (rec.get(name) != null) {
				out.put(name, rec.get(name));
			}
		}
		return out;
	}

	/** Kanban columns: those of categoriesArray ([{title:"..",key:"..",valType:N}, ...]) or every choice of the group field. */
	List<Object> kanbanColumns(App app, Map<String, Object> rep, List<Map<String, Object>> all, Req r) {
		String groupField = str(rep.get("group_field"));
		Map<String, Object> field = Store.field(app, app.form(str(rep.get("form"))), groupField);
		List<String[]> cols = new ArrayList<>();
		String cats = r.p("categoriesArray");
		if (cats != null) {
			Matcher m = Pattern.compile("\\{[^}]*?title\\s*:\\s*\"([^\"]*)\"[^}]*?key\\s*:\\s*\"([^\"]*)\"[^}]*}").matcher(cats);
			while (m.find()) {
				cols.add(new String[]{m.group(2), m.group(1)});
			}
		} else {
			for (Object c : store.choices(field)) {
				cols.add(new String[]{str(map(c).get("key")), str(map(c).get("value"))});
			}
		}
		int from = r.i("fromIDX", 1);
		int to = r.i("toIDX", from + 19);
		List<Object> out = new ArrayList<>();
		for (String[] c : cols) {
			List<Map<String, Object>> in = new ArrayList<>();
			for (Map<String, Object> rec : all) {
				if (Store.keys(rec.get(groupField)).contains(c[0]) || (c[0].isEmpty() && rec.get(groupField) == null)) {
					in.add(rec);
				}
			}
			List<Object> data = new ArrayList<>();
			for (Map<String, Object> rec : page(in, from, to)) {
				data.add(recordOut(app, rep, rec));
			}
			out.add(obj("key", c[0], "title", c[1], "total_records", (long) in.size(), "more_records", in.size() > to, "data", data));
		}
		return out;
	}

	/** Sum, average, minimum, maximum and count of each numeric column over the records a request selects. */
	Map<String, Object> aggregate(App app, String reportName, Req r) {
		List<Map<String, Object>> all = query(app, reportName, r);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> f : columns(app, app.report(reportName))) {
			if (!Store.isNumeric(f)) {
				continue;
			}
			String name = str(f.get("label_name"));
			double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			long count = 0;
			for (Map<String, Object> rec : all) {
				Double v = Store.number(store.text(rec.get(name)));
				if (v != null) {
					sum += v;
					min = Math.min(min, v);
					max = Math.max(max, v);
					count++;
				}
			}
			if (count > 0) {
				out.add(obj("field_name", name, "display_name", f.get("display_name"), "sum", Json.write(sum),
						"average", Json.write(Math.round(sum / count * 100) / 100.0), "min", Json.write(min),
						"max", Json.write(max), "count", count));
			} else {
				out.add(obj("field_name", name, "display_name", f.get("display_name"), "count", 0L));
			}
		}
		return obj("code", 3000L, "data", out);
	}

	// ---------------------------------------------------------------- record actions

	/**
	 * A custom action of the data file ("set": field values) run on the records of recordIds;
	 * answered in XML (customaction/{id}) or JSON (action/{name}).
	 */
	private Reply customAction(Req r, App app, String reportName, String which, boolean xmlReply) {
		Map<String, Object> rep = app.report(reportName);
		Map<String, Object> action = null;
		for (Object a : list(rep.get("custom_actions"))) {
			if (str(map(a).get("id")).equals(which) || str(map(a).get("name")).equals(which)) {
				action = map(a);
			}
		}
		if (action == null) {
			return xmlReply ? Reply.xml("<Response><Error>No such action</Error></Response>")
					: Reply.json(obj("code", 3001L, "error", List.of("No such action: " + which)));
		}
		String formName = str(rep.get("form"));
		List<Map<String, Object>> recs = r.p("recordIds", "").isEmpty() ? new ArrayList<>() : chosen(app, reportName, r);
		StringBuilder infos = new StringBuilder();
		List<Object> done = new ArrayList<>();
		for (Map<String, Object> rec : recs) {
			Map<String, String> errors = new LinkedHashMap<>();
			Map<String, Object> updated = store.normalizeRecord(app, app.form(formName), map(action.get("set")), rec, errors);
			if (errors.isEmpty()) {
				rec.clear();
				rec.putAll(updated);
				notify(app, formName, rec, "edited");
				infos.append("<Success><Info>").append(xml(store.display(app, formName, rec))).append("</Info></Success>");
				done.add(rec.get("ID"));
			}
		}
		String message = str(action.getOrDefault("message", "Action done")) + " (" + done.size() + ")";
		if (xmlReply) {
			return Reply.xml("<Response><SuccessMessage>" + xml(message) + "</SuccessMessage><SuccessRecords>" + infos
					+ "</SuccessRecords></Response>");
		}
		return Reply.json(obj("code", 3000L, "message", message));
	}

	/** Parts of one record: decrypt (a field's value) and approval. */
	Reply recordPart(Req r, App app, String reportName, Map<String, Object> rec, List<String> s) {
		String what = s.isEmpty() ? "" : s.get(0);
		if (what.equals("decrypt")) {
			return Reply.json(obj("code", 3000L, "value", store.text(rec.get(r.p("field", "")))));
		}
		if (what.equals("approval")) {
			return approval(r, app, str(app.report(reportName).get("form")), rec, s.subList(1, s.size()));
		}
		return Reply.error(2945, "Not supported by the local server: " + r.path);
	}

	/**
	 * The XML write API: XMLString holds add / update / delete / duplicate elements under a
	 * form or view, or formLinkName names a form whose field values come as parameters.
	 */
	Reply xmlWrite(App app, Req r) throws Exception {
		StringBuilder out = new StringBuilder("<response><result>");
		String xmlString = r.p("XMLString");
		if (xmlString == null) {
			String formName = r.p("formLinkName", "");
			if (app.form(formName) == null) {
				return Reply.xml("<response><errorlist><error><code>2892</code><message>No such form</message></error></errorlist></response>");
			}
			Map<String, Object> values = new LinkedHashMap<>();
			for (String k : r.params.keySet()) {
				values.put(k, r.params.get(k).size() > 1 ? new ArrayList<Object>(r.params.get(k)) : r.p(k));
			}
			String id = r.p("recordLinkID", r.p("ID"));
			String act = id != null && "3".equals(r.p("formAccessType")) ? "update" : "add";
			writeOne(app, formName, act, id == null ? null : "ID == " + id, values, out);
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8)));
			for (String tag : new String[]{"form", "view"}) {
				NodeList targets = doc.getElementsByTagName(tag);
				for (int i = 0; i < targets.getLength(); i++) {
					Element target = (Element) targets.item(i);
					String name = target.getAttribute("name");
					String formName = tag.equals("form") ? name : app.report(name) == null ? null : str(app.report(name).get("form"));
					if (formName == null || app.form(formName) == null) {
						continue;
					}
					for (Node n = target.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element) {
							Element act = (Element) n;
							String criteria = null;
							Map<String, Object> values = new LinkedHashMap<>();
							NodeList crit = act.getElementsByTagName("criteria");
							if (crit.getLength() > 0) {
								criteria = crit.item(0).getTextContent().trim();
							}
							NodeList fields = act.getElementsByTagName("field");
							for (int j = 0; j < fields.getLength(); j++) {
								Element f = (Element) fields.item(j);
								NodeList vs = f.getElementsByTagName("value");
								if (vs.getLength() > 1) {
									List<Object> many = new ArrayList<>();
									for (int k = 0; k < vs.getLength(); k++) {
										many.add(vs.item(k).getTextContent());
									}
									values.put(f.getAttribute("name"), many);
								} else {
									values.put(f.getAttribute("name"), (vs.getLength() == 1 ? vs.item(0) : f).getTextContent());
								}
							}
							writeOne(app, formName, act.getTagName(), criteria, values, out);
						}
					}
				}
			}
		}
		return Reply.xml(out.append("</result></response>").toString());
	}

	private void writeOne(App app, String formName, String act, String criteria, Map<String, Object> values, StringBuilder out) {
		Map<String, Object> form = app.form(formName);
		List<Map<String, Object>> recs = app.records(formName);
		Map<String, String> errors = new LinkedHashMap<>();
		StringBuilder ids = new StringBuilder();
		if (act.equals("add")) {
			Map<String, Object> rec = store.normalizeRecord(app, form, values, null, errors);
			if (errors.isEmpty()) {
				recs.add(rec);
				notify(app, formName, rec, "added");
				ids.append("<values><field name=\"ID\">").append(rec.get("ID")).append("</field></values><combinedlookupvalue>")
						.append(xml(store.display(app, formName, rec))).append("</combinedlookupvalue>");
			}
		} else {
			List<Map<String, Object>> chosen = new ArrayList<>();
			for (Map<String, Object> rec : recs) {
				if (criteria != null && store.meets(rec, criteria)) {
					chosen.add(rec);
				}
			}
			for (Map<String, Object> rec : chosen) {
				if (act.equals("delete")) {
					recs.remove(rec);
					notify(app, formName, rec, "deleted");
				} else if (act.equals("update")) {
					Map<String, Object> updated = store.normalizeRecord(app, form, values, rec, errors);
					if (errors.isEmpty()) {
						rec.clear();
						rec.putAll(updated);
						notify(app, formName, rec, "edited");
					}
				} else if (act.equals("duplicate")) {
					Map<String, Object> copy = new LinkedHashMap<>(rec);
					copy.remove("ID");
					Map<String, Object> dup = store.normalizeRecord(app, form, copy, null, errors);
					if (errors.isEmpty()) {
						recs.add(dup);
						notify(app, formName, dup, "added");
						ids.append("<values><field name=\"ID\">").append(dup.get("ID")).append("</field></values>");
					}
				}
			}
			if (chosen.isEmpty()) {
				errors.put("ID", "No records match the criteria");
			}
			if (criteria != null) {
				ids.append("<criteria>").append(xml(criteria)).append("</criteria>");
			}
		}
		out.append("<form name=\"").append(xml(formName)).append("\"><").append(act).append(">");
		if (errors.isEmpty()) {
			out.append("<status>Success</status>").append(ids);
		} else {
			out.append("<status>Failure, ").append(xml(String.join(", ", errors.values()))).append("</status>");
		}
		out.append("</").append(act).append("></form>");
	}

	// ---------------------------------------------------------------- lookups

	/**
	 * Lookup choices: a page (fromIDX, limit) of the records of the looked-up form whose display
	 * text holds searchVal, as {"code":3000,"choices":[{"key","value"}],"deleted_ids":[..]}; with
	 * lastSyncTime, only the records changed since then and the IDs deleted since then. An
	 * integration field's searchValue ([{"labelName","value"}]) keeps the records whose field
	 * labelName matches value by the operator of that display field (contains, else equals).
	 */
	Reply lookupOptions(App app, Map<String, Object> field, Req r) {
		String refForm = str(field.get("ref_form"));
		List<Object> out = new ArrayList<>();
		List<Object> deleted = new ArrayList<>();
		Date since = Store.parseDate(r.p("lastSyncTime"));
		if (Store.isLookup(field)) {
			String search = r.p("searchVal", "").toLowerCase(Locale.ROOT);
			List<Map<String, Object>> match = new ArrayList<>();
			for (Map<String, Object> rec : app.records(refForm)) {
				Date modified = Store.parseDate(str(rec.get("Modified_Time")));
				if (store.display(app, refForm, rec).toLowerCase(Locale.ROOT).contains(search)
						&& (since == null || modified == null || !modified.before(since)) && matches(field, rec, r.p("searchValue"))) {
					match.add(rec);
				}
			}
			match.sort((a, b) -> store.display(app, refForm, a).compareToIgnoreCase(store.display(app, refForm, b)));
			int from = r.i("fromIDX", 0);
			for (Map<String, Object> rec : page(match, from + 1, from + r.i("limit", 50))) {
				out.add(obj("key", rec.get("ID"), "value", store.display(app, refForm, rec)));
			}
			for (Map<String, Object> d : store.deleted) {
				if (refForm.equals(d.get("form")) && app == d.get("app") && (since == null || !((Date) d.get("time")).before(since))) {
					deleted.add(d.get("ID"));
				}
			}
		} else {
			out.addAll(store.choices(field));
		}
		return Reply.json(obj("code", 3000L, "choices", out, "deleted_ids", deleted));
	}

	private boolean matches(Map<String, Object> field, Map<String, Object> rec, String searchValue) {
		for (Object o : searchValue == null ? List.of() : list(Json.tryParse(searchValue))) {
			String label = str(map(o).get("labelName"));
			String op = "==";
			for (Object d : list(field.get("display_fields"))) {
				if (label.equals(map(d).get("labelName")) && "CONTAINS".equalsIgnoreCase(str(map(d).get("criteriaOperator")))) {
					op = "contains";
				}
			}
			if (!store.compare(rec.get(label), op, str(map(o).get("value")))) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- files

	/** A multipart upload (part "file"): kept under the server's temp folder; answers its file path. */
	Reply upload(Req r) throws Exception {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
		byte[] body = r.body;
		String name = "upload.bin";
		byte[] content = body;
		if (bm.find()) {
			byte[] boundary = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(body, boundary, start + boundary.length);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (head.contains("name=\"file\"") || fn.find()) {
					fn.reset();
					if (fn.find()) {
						name = fn.group(1);
					}
					int end = next - 2;
					content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
					break;
				}
				start = next;
			}
		}
		Path p = store.saveFile(name, content);
		String stored = p.getFileName().toString();
		return Reply.json(obj("code", 3000L, "message", "File uploaded", "data",
				obj("filepath", stored, "file_name", name, "size", (long) content.length)));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A stored file by its filepath (or the name before the first '&' of a literal query); annotations default to "{}". */
	Reply download(Req r) throws Exception {
		String fp = r.p("filepath", "");
		if (fp.contains("&")) {
			fp = fp.substring(0, fp.indexOf('&'));
		}
		Path p = store.file(fp);
		if (p == null) {
			if (fp.endsWith("_annotate")) {
				return Reply.json(obj());
			}
			return new Reply(404, "text/plain;charset=UTF-8", ("No such file: " + fp).getBytes(StandardCharsets.UTF_8));
		}
		String type = Files.probeContentType(p);
		return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
	}

	// ---------------------------------------------------------------- pages

	Reply page(Req r, App app, String pageName, List<String> s) {
		Map<String, Object> page = map(map(app.def.get("pages")).get(pageName));
		String what = s.get(0);
		if (page.isEmpty()) {
			return Reply.text("text/plain", "There is no such view in the application: " + pageName);
		}
		switch (what) {
			case "html":
				return Reply.html(fill(r, app, str(page.get("html"))));
			case "zml":
			case "elements":
				return Reply.text("text/xml", fill(r, app, str(page.get("zml"))));
			case "externaldata":
				return Reply.json(obj());
			case "pageImage":
				return new Reply(200, "image/png", PNG);
			case "function": {
				// The app names the page element whose function runs (its id); the element's
				// functionName attribute names the function.
				String id = s.size() > 1 ? s.get(1) : "";
				Matcher element = Pattern.compile("<\\w+\\s[^>]*\\bid='" + Pattern.quote(id) + "'[^>]*>").matcher(str(page.get("zml")));
				Matcher name = Pattern.compile("\\bfunctionName='([^']*)'").matcher(element.find() ? element.group() : "");
				Map<String, Object> fn = map(map(page.get("functions")).get(name.find() ? name.group(1) : id));
				if (fn.isEmpty()) {
					return Reply.json(obj("code", 3001L, "error", List.of("No such function")));
				}
				return Reply.json(obj("code", 3000L, "message", fill(r, app, str(fn.get("message"))),
						"return_value", fn.get("return_value") == null ? null : fill(r, app, str(fn.get("return_value")))));
			}
			default:
				return Reply.error(2945, "Not supported by the local server: " + r.path);
		}
	}

	/**
	 * Fills the placeholders of a page from the stored records: {{url}} (the application's API
	 * URL), {{count:Form[:criteria]}}, {{rows:Form:F1,F2}} (a row of the field names and one row a
	 * record, as list data), {{table:Form:F1,F2}} (the same with the fields' display names as the
	 * second row, which a table's header row shows), {{chart:Form:Field}} (records per value, as chart data),
	 * {{gauge:Form:criteria}} (records meeting it out of all, as gauge data) and {{param:Name}} (the
	 * request's parameter of that name, such as a page link's, empty when absent).
	 */
	String fill(Req r, App app, String text) {
		Matcher m = Pattern.compile("\\{\\{(\\w+)(?::([^:}]+))?(?::([^}]*))?}}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String kind = m.group(1), formName = m.group(2), arg = m.group(3);
			List<Map<String, Object>> recs = formName == null || kind.equals("param") ? List.of() : app.records(formName);
			String value;
			switch (kind) {
				case "url":
					value = appUrl(r, app);
					break;
				case "param":
					value = r.p(formName, "");
					break;
				case "count": {
					long n = 0;
					for (Map<String, Object> rec : recs) {
						n += store.meets(rec, arg) ? 1 : 0;
					}
					value = String.valueOf(n);
					break;
				}
				case "rows":
				case "table": {
					List<Object> rows = new ArrayList<>();
					List<Object> header = new ArrayList<>(List.of((Object[]) arg.split(",")));
					rows.add(header);
					if (kind.equals("table")) {
						List<Object> labels = new ArrayList<>();
						for (Object h : header) {
							Map<String, Object> f = Store.field(app, app.form(formName), str(h));
							labels.add(f == null ? h : f.get("display_name"));
						}
						rows.add(labels);
					}
					for (Map<String, Object> rec : recs) {
						List<Object> row = new ArrayList<>();
						for (Object h : header) {
							row.add(store.text(rec.get(str(h))));
						}
						rows.add(row);
					}
					value = Json.write(rows);
					break;
				}
				case "chart": {
					Map<String, Long> counts = new LinkedHashMap<>();
					for (Map<String, Object> rec : recs) {
						counts.merge(store.text(rec.get(arg)).isEmpty() ? "-" : store.text(rec.get(arg)), 1L, Long::sum);
					}
					List<Object> plot = new ArrayList<>();
					for (Map.Entry<String, Long> e : counts.entrySet()) {
						plot.add(List.of(e.getKey(), e.getValue()));
					}
					value = Json.write(obj("seriesName", List.of("Records"), "plotdata", plot));
					break;
				}
				case "gauge": {
					long n = 0;
					for (Map<String, Object> rec : recs) {
						n += store.meets(rec, arg) ? 1 : 0;
					}
					value = Json.write(obj("gaugeType", "1", "value", String.valueOf(n), "maxVal", String.valueOf(Math.max(1, recs.size())),
							"filledColor", "#2E7D8C", "nonFilledColor", "#DDDDDD"));
					break;
				}
				default:
					value = m.group();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(kind.equals("url") || kind.equals("count") ? value : xml(value)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** The print view of records: one table of field names and values a record. */
	String print(App app, String reportName, List<Map<String, Object>> recs) {
		Map<String, Object> rep = app.report(reportName);
		StringBuilder sb = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'/><title>")
				.append(xml(str(rep.get("display_name")))).append("</title></head><body style='font-family:sans-serif'><h2>")
				.append(xml(str(rep.get("display_name")))).append("</h2>");
		for (Map<String, Object> rec : recs) {
			sb.append("<table border='1' cellpadding='4' style='border-collapse:collapse;margin-bottom:12px'>");
			for (Map<String, Object> f : columns(app, rep)) {
				sb.append("<tr><th align='left'>").append(xml(str(f.get("display_name")))).append("</th><td>")
						.append(xml(store.text(rec.get(str(f.get("label_name")))))).append("</td></tr>");
			}
			sb.append("</table>");
		}
		return sb.append("</body></html>").toString();
	}

	private Reply export(App app, String reportName, Req r) {
		List<Map<String, Object>> recs = chosen(app, reportName, r);
		if (r.p("recordIds") == null) {
			recs = page(recs, r.i("fromIDX", 1), r.i("toIDX", Integer.MAX_VALUE));
		}
		if (!"csv".equalsIgnoreCase(r.p("format", "csv"))) {
			return Reply.html(print(app, reportName, recs));
		}
		StringBuilder sb = new StringBuilder();
		List<Map<String, Object>> cols = columns(app, app.report(reportName));
		for (int i = 0; i < cols.size(); i++) {
			sb.append(i > 0 ? "," : "").append(csv(str(cols.get(i).get("display_name"))));
		}
		sb.append("\r\n");
		for (Map<String, Object> rec : recs) {
			for (int i = 0; i < cols.size(); i++) {
				sb.append(i > 0 ? "," : "").append(csv(store.text(rec.get(str(cols.get(i).get("label_name"))))));
			}
			sb.append("\r\n");
		}
		return Reply.text("text/csv", sb.toString());
	}

	private static String csv(String s) {
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}

	/** A pivot table as HTML: rows by one field, columns by another, cells the sum (or count) of a value field. */
	String pivot(App app, String reportName) {
		Map<String, Object> rep = app.report(reportName);
		Map<String, Object> pv = map(rep.get("pivot"));
		String rowField = str(pv.get("rows")), colField = str(pv.get("columns")), valueField = str(pv.get("value"));
		boolean count = "count".equals(pv.get("function")) || valueField.isEmpty();
		Map<String, Map<String, Double>> cells = new LinkedHashMap<>();
		List<String> colKeys = new ArrayList<>();
		for (Map<String, Object> rec : records(app, reportName)) {
			String rk = store.text(rec.get(rowField)), ck = store.text(rec.get(colField));
			Double v = count ? Double.valueOf(1) : Store.number(store.text(rec.get(valueField)));
			if (!colKeys.contains(ck)) {
				colKeys.add(ck);
			}
			cells.computeIfAbsent(rk, k -> new LinkedHashMap<>()).merge(ck, v == null ? 0 : v, Double::sum);
		}
		StringBuilder sb = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'/></head><body style='font-family:sans-serif'><h2>")
				.append(xml(str(rep.get("display_name")))).append("</h2><table border='1' cellpadding='4' style='border-collapse:collapse'><tr><th>")
				.append(xml(rowField)).append(" / ").append(xml(colField)).append("</th>");
		for (String ck : colKeys) {
			sb.append("<th>").append(xml(ck.isEmpty() ? "-" : ck)).append("</th>");
		}
		sb.append("<th>Total</th></tr>");
		for (Map.Entry<String, Map<String, Double>> row : cells.entrySet()) {
			sb.append("<tr><th align='left'>").append(xml(row.getKey().isEmpty() ? "-" : row.getKey())).append("</th>");
			double total = 0;
			for (String ck : colKeys) {
				Double v = row.getValue().get(ck);
				total += v == null ? 0 : v;
				sb.append("<td align='right'>").append(v == null ? "" : Json.write(v)).append("</td>");
			}
			sb.append("<td align='right'><b>").append(Json.write(total)).append("</b></td></tr>");
		}
		return sb.append("</table></body></html>").toString();
	}

	// ---------------------------------------------------------------- notifications and approvals

	/**
	 * Records a change of a record: kept for lookup syncs when deleted, and a notification for
	 * each report of its form whose notifications are on.
	 */
	void notify(App app, String formName, Map<String, Object> rec, String what) {
		long time = System.currentTimeMillis();
		if (what.equals("deleted")) {
			store.deleted.add(obj("app", app, "form", formName, "ID", rec.get("ID"), "time", new Date(time)));
		}
		for (Map.Entry<String, Object> e : map(app.def.get("reports")).entrySet()) {
			Map<String, Object> rep = map(e.getValue());
			if (formName.equals(rep.get("form")) && Boolean.TRUE.equals(rep.get("notifications"))) {
				store.notifications.add(0, obj("rfid", rec.get("ID") + "-" + time, "app_owner", app.owner,
						"title", app.def.get("application_name"),
						"message", store.display(app, formName, rec) + " was " + what + " in " + str(rep.get("display_name")),
						"time_stamp", String.valueOf(time), "type", 1L, "app_link_name", app.link,
						"app_display_name", app.def.get("application_name"), "app_id", str(app.def.get("application_id")),
						"component_link_name", e.getKey(), "view_link_name", e.getKey(), "form_link_name", formName,
						"record_id", what.equals("deleted") ? null : rec.get("ID")));
			}
		}
	}

	Reply notifications(Req r, String what) {
		switch (what) {
			case "install":
				return Reply.json(obj("installId", store.newId()));
			case "register":
				return Reply.json(obj("status", "success"));
			case "record": {
				// the app asks with "<rfid>,<app owner>"
				String refId = r.p("refId", "").split(",")[0];
				for (Map<String, Object> n : store.notifications) {
					if (refId.equals(n.get("rfid"))) {
						return Reply.json(obj("code", 3000L, "notification", n));
					}
				}
				return Reply.json(obj("code", 3001L, "error", List.of("No such notification")));
			}
			default: {
				String owner = r.p("appOwner");
				List<Object> out = new ArrayList<>();
				for (Map<String, Object> n : store.notifications) {
					if (owner == null || owner.equalsIgnoreCase(str(n.get("app_owner")))) {
						out.add(n);
					}
				}
				return Reply.json(obj("code", 3000L, "notifications", out));
			}
		}
	}

	/** Turns notifications on (or off, for action "disable") for the reports named in components; answers which are on. */
	Reply enableNotifications(App app, Req r, String action) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Object c : list(Json.tryParse(r.p("components", "[]")))) {
			Map<String, Object> rep = app.report(str(c));
			if (rep != null) {
				rep.put("notifications", !action.equals("disable"));
			}
			out.put(str(c), rep != null && !action.equals("disable"));
		}
		return Reply.json(obj("code", 3000L, "components", out));
	}

	/**
	 * The user's approval tasks (the "approvals" of each application: a record of a form with an
	 * approval process, its submitter, when requested, its status): the pending ones for filterId
	 * zc_pending, the decided ones for zc_completed; fromIDX and toIDX count from 1.
	 */
	Reply approvals(Req r) {
		boolean pending = r.p("filterId", "zc_pending").equals("zc_pending");
		List<Object> tasks = new ArrayList<>();
		for (App app : store.apps) {
			for (Object o : list(app.def.get("approvals"))) {
				Map<String, Object> task = map(o);
				String formName = str(task.get("form"));
				Map<String, Object> rec = store.find(app, formName, str(task.get("record")));
				if (rec != null && pending == task.get("status").equals("pending")) {
					long time = Store.parseDate(str(Store.relativeDate(task.get("requested")))).getTime();
					tasks.add(obj("record_id", Long.valueOf(str(rec.get("ID"))), "submitter", task.get("submitter"),
							"hours", (System.currentTimeMillis() - time) / 3600000L + " hours", "display_name", store.display(app, formName, rec),
							"form_link_name", formName, "field_values", List.of(), "time_stamp", time, "app_link_name", app.link,
							"app_owner", app.owner, "status", pending ? 0L : 1L, "approval_id", task.get("approval_id")));
				}
			}
		}
		int from = Math.max(r.i("fromIDX", 1), 1);
		int to = Math.min(r.i("toIDX", tasks.size()), tasks.size());
		return Reply.json(obj("code", 3000L, "tasks", from > to ? List.of() : tasks.subList(from - 1, to), "more_records", to < tasks.size()));
	}

	/**
	 * A record's approval task (taskId, else its record's): the record's fields and values and the
	 * decisions so far; with an action (s: "approve" or "reject", as the form's "approval" names
	 * them) the decision is taken: the record gets the action's values and the task its status.
	 */
	Reply approval(Req r, App app, String formName, Map<String, Object> rec, List<String> s) {
		Map<String, Object> task = null;
		for (Object o : list(app.def.get("approvals"))) {
			if (formName.equals(map(o).get("form")) && str(rec.get("ID")).equals(str(map(o).get("record")))
					&& (task == null || str(map(o).get("approval_id")).equals(r.p("taskId")))) {
				task = map(o);
			}
		}
		Map<String, Object> process = map(app.form(formName).get("approval"));
		if (task == null || process.isEmpty()) {
			return Reply.json(obj("code", 3001L, "error", List.of("This record has no approval task")));
		}
		boolean finished = !task.get("status").equals("pending");
		if (!s.isEmpty()) {
			Map<String, Object> action = map(process.get(s.get(0)));
			if (finished || action.isEmpty()) {
				return Reply.json(obj("code", 3001L, "error", List.of(finished ? "This approval is already " + task.get("status") : "No such approval action: " + s.get(0))));
			}
			Map<String, String> errors = new LinkedHashMap<>();
			Map<String, Object> updated = store.normalizeRecord(app, app.form(formName), map(action.get("set")), rec, errors);
			if (!errors.isEmpty()) {
				return Reply.json(obj("code", 3001L, "error", new ArrayList<Object>(errors.values())));
			}
			rec.clear();
			rec.putAll(updated);
			notify(app, formName, rec, "edited");
			task.put("status", action.get("status"));
			Date now = new Date();
			String time = Store.formatDate(now, true);
			list(task.computeIfAbsent("history", k -> new ArrayList<Object>())).add(0, obj("display_period", time.substring(0, 11),
					"display_time", time.substring(12, 17), "approved_by", list(map(store.root.get("user")).get("email_id")).get(0),
					"action", action.get("status"), "comments", "", "time_stamp", now.getTime()));
			return Reply.json(obj("code", 3000L, "message", action.get("message")));
		}
		List<Object> fields = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map<String, Object> f : Store.fields(app.form(formName))) {
			String value = store.text(rec.get(f.get("label_name")));
			if (!value.isEmpty() && !Store.isDecoration(f)) {
				fields.add(obj("label_name", f.get("label_name"), "display_name", f.get("display_name"), "type", store.fieldCode(Store.type(f))));
				values.add(value);
			}
		}
		return Reply.json(obj("code", 3000L, "approval", obj("record_id", Long.valueOf(str(rec.get("ID"))),
				"approve_button", map(process.get("approve")).get("button"), "reject_button", map(process.get("reject")).get("button"),
				"requested_by", task.get("submitter"), "form_display_name", app.form(formName).get("display_name"), "form_link_name", formName,
				"recall_enabled", Boolean.FALSE, "approval_finished", finished, "approve_allowed", Boolean.TRUE,
				"history", list(task.get("history")), "fields", fields, "values", values)));
	}

	/**
	 * The images a report's records hold, one after another: spriteJson lists
	 * {"linkname":field,"recidresmapping":["<record id>_<resolution>"]}; the reply gives the
	 * bytes (base64) and where each image starts. Images with no stored file are left out.
	 */
	Map<String, Object> sprite(App app, String reportName, Req r) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		List<Object> images = new ArrayList<>();
		String formName = str(app.report(reportName).get("form"));
		for (Object o : list(Json.tryParse(r.p("spriteJson", "[]")))) {
			String field = str(map(o).get("linkname"));
			for (Object m : list(map(o).get("recidresmapping"))) {
				String[] idRes = str(m).split("_");
				Map<String, Object> rec = store.find(app, formName, idRes[0]);
				Path p = rec == null ? null : store.file(store.text(rec.get(field)));
				if (p != null) {
					byte[] b = Files.readAllBytes(p);
					images.add(obj("record_id", Long.valueOf(idRes[0]), "field_name", field,
							"resolution", Store.number(idRes.length > 1 ? idRes[1] : "0") == null ? 0L : Store.number(idRes[1]).longValue(),
							"start", (long) bytes.size(), "length", (long) b.length));
					bytes.write(b);
				}
			}
		}
		return obj("code", 3000L, "image", java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()), "images", images);
	}
}
