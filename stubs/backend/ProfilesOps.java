// Backend stand-in: people, companies, profile counts, favourites and tags, and notes operations, computed from the store.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfilesOps {
	private ProfilesOps() {}

	private static final String[] PERSON_COLS = {"PersonName", "JobTitle", "PhotoGuid", "CellPhone", "Phone", "Fax",
			"TableName", "AppointmentTrack", "Twitter", "AddressLine1", "City", "State", "Country"};

	static void register() {
		Backend.op("PeopleService", "GetProfileList", ProfilesOps::profileList);
		Backend.op("PeopleService", "GetAllPeople_V3", ProfilesOps::allPeople);
		Backend.op("PeopleService", "GetParticipationTypes", ProfilesOps::participationTypes);
		Backend.op("PeopleService", "GetAppointmentTracks", ProfilesOps::appointmentTracks);
		Backend.op("PeopleService", "GetMemberRegions", ProfilesOps::memberRegions);
		Backend.op("PeopleService", "ManagePersonFavorite", r -> favorite(r, "Person", r.i("favoritePersonId")));
		Backend.op("PeopleService", "GetFavoriteCount", ProfilesOps::favoriteCount);
		Backend.op("CompanyService", "GetAllCompanies", ProfilesOps::allCompanies);
		Backend.op("CompanyService", "GetCompanyById", ProfilesOps::companyById);
		Backend.op("CompanyService", "ManageCompanyFavorite", r -> favorite(r, "Company", r.i("favoriteCompanyId")));
		Backend.op("tagsservice", "GetAllTagsByPersonId", r -> tags(r.i("currentloginUserId"), r.i("conferenceId")));
		Backend.op("tagsservice", "GetAllFavTagsByPersonId", r -> tags(r.i("currentUserId"), r.i("conferenceId")));
		Backend.op("tagsservice", "InsertNewTag", ProfilesOps::insertTag);
		Backend.op("NotesService", "ManageNotes", ProfilesOps::manageNote);
		Backend.op("NotesService", "DeleteNotes", ProfilesOps::deleteNote);
		LoginOps.PROFILE_EXTRAS.add(ProfilesOps::personExtras);
	}

	/** Profiles rows (NAME, Count, Id): Companies, People, one per participation track, Videos, Documents, Who Viewed Me. */
	static Answer profileList(Req r) {
		Store s = Backend.store;
		String conf = String.valueOf(r.i("conferenceId"));
		List<Map<String, String>> people = s.where("Person", "FKConferenceId", conf);
		DataSet ds = new DataSet();
		ds.row("Profiles", "Id", "0", "NAME", "Companies", "Count", String.valueOf(s.where("Company", "FKConferenceId", conf).size()));
		ds.row("Profiles", "Id", "0", "NAME", "People", "Count", String.valueOf(people.size()));
		for (Map<String, String> t : s.where("Participation", "FKConferenceId", conf)) {
			long n = people.stream().filter(p -> t.get("PKParticipationId").equals(p.get("ParticipationId"))).count();
			ds.row("Profiles", "Id", t.get("PKParticipationId"), "NAME", t.get("ParticipationName"), "Count", String.valueOf(n));
		}
		ds.row("Profiles", "Id", "0", "NAME", "Videos", "Count", String.valueOf(s.where("Video", "FKConferenceId", conf).size()));
		ds.row("Profiles", "Id", "0", "NAME", "Documents", "Count", String.valueOf(s.where("Document", "FKConferenceId", conf).size()));
		ds.row("Profiles", "Id", "0", "NAME", "Who Viewed Me", "Count", String.valueOf(viewers(String.valueOf(r.i("personId"))).size()));
		return Answer.dataSet(ds);
	}

	/** Filtered, ordered by last then first name, rows startIndex..endIndex (1-based) with the match count as totalCount. */
	static Answer allPeople(Req r) {
		Store s = Backend.store;
		String me = String.valueOf(r.i("personId"));
		String part = r.s("participationType").trim(), track = r.s("appointmentTrack").trim(), region = r.s("memberRegion").trim();
		String context = r.s("contextParam").trim();
		Set<String> viewers = viewers(me);
		List<Map<String, String>> people = s.where("Person", "FKConferenceId", String.valueOf(r.i("conferenceId"))), out = new ArrayList<>();
		people.sort(Comparator.comparing((Map<String, String> p) -> p.get("LastName")).thenComparing(p -> p.get("FirstName")));
		for (Map<String, String> p : people) {
			Map<String, String> row = personRow(p);
			if (has(row.get("PersonName"), r.s("personName")) && has(row.get("CompanyName"), r.s("companyName"))
					&& has(p.get("TableName"), r.s("tableName"))
					&& (part.isEmpty() || part.equalsIgnoreCase("All") || part.equals(p.get("ParticipationId")))
					&& (track.isEmpty() || track.equalsIgnoreCase("All") || track.equals(p.get("AppointmentTrack")))
					&& (region.isEmpty() || region.equalsIgnoreCase("All") || region.equals(p.get("Country")))
					&& keyword(r.s("keyword"), row.get("PersonName"), row.get("CompanyName"), p.get("JobTitle"), p.get("Interest"), p.get("PersonalInterest"))
					&& (!context.equalsIgnoreCase("whoviewedme") || viewers.contains(p.get("PKPersonId")))
					&& (!context.equalsIgnoreCase("peopleprospects") || tagged(me, "Person", p.get("PKPersonId"), r.s("tagId"))))
				out.add(row);
		}
		return page(out, r);
	}

	static Answer participationTypes(Req r) {
		DataSet ds = new DataSet();
		for (Map<String, String> t : Backend.store.where("Participation", "FKConferenceId", String.valueOf(r.i("conferenceId"))))
			ds.row("Table", "PKParticipationId", t.get("PKParticipationId"), "ParticipationName", t.get("ParticipationName"));
		return Answer.dataSet(ds);
	}

	/** "All", then the conference's appointment tracks. */
	static Answer appointmentTracks(Req r) {
		Set<String> tracks = new LinkedHashSet<>(List.of("All"));
		for (Map<String, String> p : Backend.store.where("Person", "FKConferenceId", String.valueOf(r.i("conferenceId"))))
			if (!p.get("AppointmentTrack").isBlank()) tracks.add(p.get("AppointmentTrack").trim());
		return Answer.strings(new ArrayList<>(tracks));
	}

	/** A DataTable of regions (Id shown, Value sent): "All", then the members' countries. */
	static Answer memberRegions(Req r) {
		Set<String> regions = new LinkedHashSet<>(List.of("All"));
		for (Map<String, String> p : Backend.store.rows("Person"))
			if (!p.get("Country").isBlank()) regions.add(p.get("Country").trim());
		DataSet ds = new DataSet("DocumentElement");
		for (String g : regions) ds.row("MemberRegions", "Id", g, "Value", g);
		return Answer.dataSet(ds);
	}

	static Answer allCompanies(Req r) {
		Store s = Backend.store;
		String conf = String.valueOf(r.i("conferenceId")), part = r.s("participationType").trim();
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> c : s.where("Company", "FKConferenceId", conf)) {
			String id = c.get("PKCompanyId");
			if (has(c.get("CompanyName"), r.s("companyName"))
					&& keyword(r.s("keyword"), c.get("CompanyName"), c.get("Description"), c.get("City"), c.get("Country"))
					&& (part.isEmpty() || part.equalsIgnoreCase("All") || staff(c).stream().anyMatch(p -> part.equals(p.get("ParticipationId"))))
					&& (!r.s("contextParam").trim().equalsIgnoreCase("companyprospects") || tagged(String.valueOf(r.i("personId")), "Company", id, r.s("tagId")))) {
				Map<String, String> row = new LinkedHashMap<>();
				for (String col : new String[] {"PKCompanyId", "CompanyName", "City", "State", "Country", "LogoGuid", "Website"}) row.put(col, c.get(col));
				out.add(row);
			}
		}
		out.sort(Comparator.comparing(c -> c.get("CompanyName")));
		return page(out, r);
	}

	/** Company (profile, address, data points, favourite), Attendees, and my Notes, the Documents and Videos of the company. */
	static Answer companyById(Req r) {
		Store s = Backend.store;
		Map<String, String> c = s.find("Company", "PKCompanyId", String.valueOf(r.i("companyId")));
		DataSet ds = new DataSet();
		if (c == null) return Answer.dataSet(ds);
		String id = c.get("PKCompanyId"), me = String.valueOf(r.i("currentUserId"));
		List<String> addr = new ArrayList<>();
		for (String col : new String[] {"AddressLine1", "City", "State", "Country"}) if (!c.get(col).isBlank()) addr.add(c.get(col));
		ds.row("Company", "PKCompanyId", id, "CompanyName", c.get("CompanyName"), "LogoGuid", c.get("LogoGuid"), "Website", c.get("Website"),
				"Address", String.join(", ", addr), "Profile", c.get("Description"),
				"DataPointsInformation", "Booth^" + c.get("BoothNumber") + "~Phone^" + c.get("Phone") + "~Email^" + c.get("CompanyEmail"),
				"Prospect", favoriteOf(me, "Company", id) == null ? "No" : "Yes");
		for (Map<String, String> p : staff(c))
			ds.row("Attendees", "PKPersonId", p.get("PKPersonId"), "FKCompanyId", id, "PersonName", p.get("PersonName"),
					"JobTitle", p.get("JobTitle"), "PhotoGuid", p.get("PhotoGuid"));
		files(ds, me, "COMPANY", id, "FKCompanyId");
		return Answer.dataSet(ds);
	}

	/** The company's people at its own conference. */
	static List<Map<String, String>> staff(Map<String, String> c) {
		List<Map<String, String>> out = Backend.store.where("Person", "FKCompanyId", c.get("PKCompanyId"));
		out.removeIf(p -> !p.get("FKConferenceId").equals(c.get("FKConferenceId")));
		return out;
	}

	/** GetPersonById additions: favourite and permission columns, my notes, the person's documents and videos; records the view. */
	static void personExtras(Req r, Map<String, String> p, DataSet ds) {
		Store s = Backend.store;
		String id = p.get("PKPersonId"), me = String.valueOf(r.i("currentUserId"));
		Map<String, String> mine = s.find("Person", "PKPersonId", me);
		Map<String, String> part = orEmpty(s.find("Participation", "PKParticipationId", p.get("ParticipationId")));
		Map<String, String> myPart = orEmpty(mine == null ? null : s.find("Participation", "PKParticipationId", mine.get("ParticipationId")));
		Map<String, String> profile = ds.first("Profile");
		profile.putIfAbsent("Prospect", favoriteOf(me, "Person", id) == null ? "No" : "Yes");
		profile.putIfAbsent("CanReceiveMeetingRequest", part.getOrDefault("CanRequestMeeting", "False").toLowerCase());
		profile.putIfAbsent("CanSendMeetingRequest", part.getOrDefault("CanSendMeetingRequest", "False").toLowerCase());
		profile.putIfAbsent("SendMessage", part.getOrDefault("EnableInternalMessaging", "False").toLowerCase());
		profile.putIfAbsent("SendMeeting", myPart.getOrDefault("CanSendMeetingRequest", "False").toLowerCase());
		files(ds, me, "PERSON", id, "FKPersonId");
		if (mine != null && !me.equals(id)) {
			synchronized (s) {
				Map<String, String> v = s.where("ProfileView", "ViewedId", id).stream().filter(x -> x.get("ViewerId").equals(me)).findFirst().orElse(null);
				if (v != null) v.put("ViewedDate", Backend.nowText());
				else s.insert("ProfileView", "ViewerId", me, "ViewedId", id, "ViewedDate", Backend.nowText());
			}
		}
	}

	/** My notes on the target (type), and the documents and videos whose col is the target. */
	private static void files(DataSet ds, String me, String type, String target, String col) {
		for (Map<String, String> n : Backend.store.where("Note", "TargetId", target))
			if (n.get("FKPersonId").equals(me) && n.get("Type").equalsIgnoreCase(type))
				ds.row("Notes", "Id", n.get("PKNoteId"), "Message", n.get("Message"));
		for (Map<String, String> d : Backend.store.where("Document", col, target))
			ds.row("Documents", "PKPersonPDFId", d.get("PKPersonPDFId"), "PDFFileName", d.get("PDFFileName"), "Path", d.get("Path"), "Size", d.get("Size"));
		for (Map<String, String> v : Backend.store.where("Video", col.equals("FKPersonId") ? "FkPersonId" : col, target))
			ds.row("Videos", "PKVideoId", v.get("PKVideoId"), "Title", v.get("Title"), "Duration", v.get("Duration"),
					"VideoPath", v.get("VideoPath"), "ThumbnailImage", v.get("ThumbnailImage"));
	}

	/** action 1 adds (or re-tags) the favourite, 2 removes it. */
	static Answer favorite(Req r, String type, int target) {
		Store s = Backend.store;
		String me = String.valueOf(r.i("personId")), id = String.valueOf(target);
		if (s.find(type, "PK" + type + "Id", id) == null) return Answer.value(type + " not found.");
		synchronized (s) {
			Map<String, String> f = favoriteOf(me, type, id);
			if (r.i("action") == 2) {
				if (f == null) return Answer.value(type + " is not in your favorites.");
				s.delete("Favorite", "PKFavoriteId", f.get("PKFavoriteId"));
				return Answer.value(type + " removed from favorites successfully.");
			}
			String tag = String.valueOf(Math.max(r.i("tagId"), 0));
			if (!tag.equals("0") && s.find("Tag", "TagId", tag) == null) return Answer.value("Tag not found.");
			if (f != null) s.delete("Favorite", "PKFavoriteId", f.get("PKFavoriteId"));
			s.insert("Favorite", "PKFavoriteId", s.nextId("Favorite", "PKFavoriteId"), "FKPersonId", me,
					"FKConferenceId", String.valueOf(r.i("conferenceId")), "Type", type, "FavoriteId", id, "TagId", tag,
					"CreatedDate", Backend.nowText());
		}
		return Answer.value(type + " added to favorites successfully.");
	}

	static Answer favoriteCount(Req r) {
		String me = String.valueOf(r.i("personId"));
		List<Map<String, String>> mine = Backend.store.where("Favorite", "FKPersonId", me);
		return Answer.dataSet(new DataSet()
				.row("Table", "CompanyCount", String.valueOf(mine.stream().filter(f -> f.get("Type").equals("Company")).count()))
				.row("Table1", "PersonCount", String.valueOf(mine.stream().filter(f -> f.get("Type").equals("Person")).count())));
	}

	static Answer tags(int person, int conference) {
		DataSet ds = new DataSet();
		for (Map<String, String> t : Backend.store.where("Tag", "FKPersonId", String.valueOf(person)))
			if (t.get("FKConferenceId").equals(String.valueOf(conference))) ds.row("Tags", "TagId", t.get("TagId"), "TagName", t.get("TagName"));
		return Answer.dataSet(ds);
	}

	/** "Tag created successfully^id", or a message without '^'. */
	static Answer insertTag(Req r) {
		Store s = Backend.store;
		String name = r.s("tagName").trim(), me = String.valueOf(r.i("personId")), conf = String.valueOf(r.i("conferenceId"));
		if (name.isEmpty()) return Answer.value("Please enter a tag name.");
		synchronized (s) {
			for (Map<String, String> t : s.where("Tag", "FKPersonId", me))
				if (t.get("FKConferenceId").equals(conf) && t.get("TagName").equalsIgnoreCase(name)) return Answer.value("A tag with this name already exists.");
			String id = s.nextId("Tag", "TagId");
			s.insert("Tag", "TagId", id, "FKPersonId", me, "FKConferenceId", conf, "TagName", name);
			return Answer.value("Tag created successfully^" + id);
		}
	}

	/** noteID 0 adds a note of the type (any case) on targetID; otherwise updates the author's note. */
	static Answer manageNote(Req r) {
		Store s = Backend.store;
		String text = r.s("note").trim(), me = String.valueOf(r.i("personId"));
		if (text.isEmpty()) return Answer.value("Please enter a note.");
		synchronized (s) {
			if (r.i("noteID") == 0) {
				s.insert("Note", "PKNoteId", s.nextId("Note", "PKNoteId"), "FKPersonId", me, "FKConferenceId", String.valueOf(r.i("conferenceId")),
						"Type", r.s("type").trim().toUpperCase(), "TargetId", String.valueOf(r.i("targetID")), "Message", text, "CreatedDate", Backend.nowText());
				return Answer.value("Note added successfully.");
			}
			Map<String, String> n = s.find("Note", "PKNoteId", String.valueOf(r.i("noteID")));
			if (n == null || !n.get("FKPersonId").equals(me)) return Answer.value("Note not found.");
			n.put("Message", text);
			n.put("CreatedDate", Backend.nowText());
		}
		return Answer.value("Note updated successfully.");
	}

	static Answer deleteNote(Req r) {
		Map<String, String> n = Backend.store.find("Note", "PKNoteId", String.valueOf(r.i("noteId")));
		if (n == null || !n.get("Type").equalsIgnoreCase(r.s("type").trim())) return Answer.value("Note not found.");
		Backend.store.delete("Note", "PKNoteId", n.get("PKNoteId"));
		return Answer.value("Note deleted successfully.");
	}

	/** A person's list row: the ids, company name and the shown columns. */
	private static Map<String, String> personRow(Map<String, String> p) {
		Map<String, String> c = orEmpty(Backend.store.find("Company", "PKCompanyId", p.get("FKCompanyId")));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("PKPersonId", p.get("PKPersonId"));
		row.put("FKCompanyId", p.get("FKCompanyId"));
		row.put("CompanyName", c.getOrDefault("CompanyName", ""));
		for (String col : PERSON_COLS) row.put(col, p.get(col));
		return row;
	}

	/** Rows startIndex..endIndex (1-based, inclusive) of the matches; totalCount is the number of matches. */
	static Answer page(List<Map<String, String>> all, Req r) {
		int from = Math.max(r.i("startIndex"), 1), to = Math.min(r.i("endIndex"), all.size());
		DataSet ds = new DataSet();
		ds.table("Table", from <= to ? all.subList(from - 1, to) : List.of());
		return Answer.dataSet(ds).out("totalCount", all.size());
	}

	private static Set<String> viewers(String person) {
		Set<String> out = new LinkedHashSet<>();
		for (Map<String, String> v : Backend.store.where("ProfileView", "ViewedId", person)) out.add(v.get("ViewerId"));
		return out;
	}

	static Map<String, String> favoriteOf(String me, String type, String id) {
		for (Map<String, String> f : Backend.store.where("Favorite", "FKPersonId", me))
			if (f.get("Type").equals(type) && f.get("FavoriteId").equals(id)) return f;
		return null;
	}

	/** A favourite of mine under tagId: -1 any tag, 0 untagged, else that tag. */
	private static boolean tagged(String me, String type, String id, String tagId) {
		Map<String, String> f = favoriteOf(me, type, id);
		String tag = tagId.trim().isEmpty() ? "-1" : tagId.trim();
		return f != null && (tag.equals("-1") || tag.equals(f.get("TagId")));
	}

	private static boolean has(String value, String part) {
		return part.isBlank() || value.toLowerCase().contains(part.trim().toLowerCase());
	}

	private static boolean keyword(String k, String... values) {
		if (k.isBlank()) return true;
		for (String v : values) if (v != null && has(v, k)) return true;
		return false;
	}

	private static Map<String, String> orEmpty(Map<String, String> m) { return m == null ? Map.of() : m; }
}
