// Backend stand-in: support (FAQs, meeting support) and social media (conference URLs, Twitter feed) operations, computed from the store.
package backend;

import java.util.Map;

final class SupportOps {
	private SupportOps() {}

	static void register() {
		Backend.op("Supportservice", "GetAllFAQs", r -> rows("Faq", r, null, null, "Question", "Answer"));
		Backend.op("Supportservice", "GetMeetingSupport_v2", r -> rows("MeetingSupport", r, "Type", r.s("type"),
				"DepartmentMeetings", "Audience", "Location", "Duration", "Times", "RegistrantToContact", "ApplicableMemberRegion"));
		Backend.op("mobileconferenceurlservice", "GetConferenceUrls", r -> rows("ConferenceUrl", r, "KeyName", r.s("KeyName"), "KeyName", "Value"));
		Backend.op("mobileconferenceurlservice", "GetTwitterFeed", SupportOps::twitterFeed);
	}

	/** The conference's rows of table (only those whose col equals value, any case, when col is given), with the given columns. */
	static Answer rows(String table, Req r, String col, String value, String... cols) {
		DataSet ds = new DataSet();
		for (Map<String, String> row : Backend.store.where(table, "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			if (col != null && !row.get(col).equalsIgnoreCase(value.trim())) continue;
			String[] nv = new String[cols.length * 2];
			for (int i = 0; i < cols.length; i++) {
				nv[2 * i] = cols[i];
				nv[2 * i + 1] = row.get(cols[i]);
			}
			ds.row("Table", nv);
		}
		return Answer.dataSet(ds);
	}

	/** The conference's tweets of the account named by KeyName, as the Twitter timeline JSON the app parses. */
	static Answer twitterFeed(Req r) {
		StringBuilder b = new StringBuilder("[");
		for (Map<String, String> t : Backend.store.where("Tweet", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			if (!t.get("KeyName").equalsIgnoreCase(r.s("KeyName").trim())) continue;
			if (b.length() > 1) b.append(',');
			b.append("{\"id_str\":").append(json(t.get("IdStr"))).append(",\"text\":").append(json(t.get("Text")))
					.append(",\"created_at\":").append(json(t.get("CreatedAt"))).append(",\"user\":{\"screen_name\":")
					.append(json(t.get("ScreenName"))).append(",\"description\":").append(json(t.get("Description")))
					.append(",\"profile_image_url\":").append(json(t.get("ProfileImageUrl"))).append("}}");
		}
		return Answer.value(b.append(']').toString());
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}
}
