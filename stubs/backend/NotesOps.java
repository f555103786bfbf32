// Backend stand-in: my notes (GetAllNotes) and mailing them (SendMyNotesAsEmail), computed from the store; ManageNotes/DeleteNotes are in ProfilesOps.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NotesOps {
	private NotesOps() {}

	static void register() {
		Backend.op("NotesService", "GetAllNotes", NotesOps::allNotes);
		Backend.op("NotesService", "SendMyNotesAsEmail", NotesOps::sendNotes);
	}

	/** The person's notes of the type ("All" for every type), ordered by type then noted name; rows startIndex..endIndex (1-based). */
	static Answer allNotes(Req r) {
		List<Map<String, String>> all = notes(r), page = new ArrayList<>();
		int from = Math.max(r.i("startIndex"), 1), to = Math.min(r.i("endIndex"), all.size());
		for (int i = from - 1; i < to; i++) {
			Map<String, String> row = new LinkedHashMap<>(all.get(i));
			row.put("TotalRecords", String.valueOf(all.size()));
			page.add(row);
		}
		return Answer.dataSet(new DataSet().table("Table", page));
	}

	/** Writes the notes of the type (at most totalRecords when above 0) as a SentMail row to the person. */
	static Answer sendNotes(Req r) {
		Map<String, String> me = Backend.store.find("Person", "PKPersonId", String.valueOf(r.i("personId")));
		List<Map<String, String>> notes = notes(r);
		if (me == null || notes.isEmpty()) return Answer.value("There are no notes to send.");
		StringBuilder body = new StringBuilder();
		for (Map<String, String> n : notes.subList(0, r.i("totalRecords") > 0 ? Math.min(r.i("totalRecords"), notes.size()) : notes.size()))
			body.append(n.get("Type")).append(" - ").append(n.get("Name").isEmpty() ? "Others" : n.get("Name")).append(": ").append(n.get("Notes")).append('\n');
		Store st = Backend.store;
		synchronized (st) {
			st.insert("SentMail", "PKSentMailId", st.nextId("SentMail", "PKSentMailId"), "personId", me.get("PKPersonId"),
					"subject", "My Notes (" + r.s("type").trim() + ")", "body", body.toString());
		}
		return Answer.value("Your notes have been sent to " + me.get("Email") + ".");
	}

	/** Rows Name, Notes, Type, NotesId, Id of the person's notes in the conference that match the request's type. */
	private static List<Map<String, String>> notes(Req r) {
		String type = r.s("type").trim(), conf = String.valueOf(r.i("conferenceId"));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> n : Backend.store.where("Note", "FKPersonId", String.valueOf(r.i("personId")))) {
			if (!n.get("FKConferenceId").equals(conf) || !(type.equalsIgnoreCase("All") || type.equalsIgnoreCase(n.get("Type")))) continue;
			String t = n.get("Type");
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Name", name(t, n.get("TargetId")));
			row.put("Notes", n.get("Message"));
			row.put("Type", t.charAt(0) + t.substring(1).toLowerCase());
			row.put("NotesId", n.get("PKNoteId"));
			row.put("Id", n.get("TargetId"));
			out.add(row);
		}
		out.sort(Comparator.comparing((Map<String, String> n) -> n.get("Type")).thenComparing(n -> n.get("Name"))
				.thenComparing(n -> Integer.parseInt(n.get("NotesId"))));
		return out;
	}

	/** The noted person, company, session or meeting; "" for a general note. */
	private static String name(String type, String id) {
		String[] where = switch (type) {
			case "PERSON", "SPEAKER" -> new String[] {"Person", "PKPersonId", "PersonName"};
			case "COMPANY" -> new String[] {"Company", "PKCompanyId", "CompanyName"};
			case "SESSION" -> new String[] {"AgendaSession", "PKAgendaSessionId", "Title"};
			case "MEETING" -> new String[] {"Meeting", "PKMeetingId", "Subject"};
			default -> null;
		};
		Map<String, String> row = where == null ? null : Backend.store.find(where[0], where[1], id);
		return row == null ? "" : row.get(where[2]);
	}
}
