// Backend stand-in: internal messages (folders, compose, read, delete), compose recipients and message settings, computed from the store.
package backend;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageOps {
	private MessageOps() {}

	static final String S = "MessageService";
	/** The app parses DateTimeSent with yyyy-MM-dd'T'HH:mm:ss.SSS: the milliseconds must always be there. */
	static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");

	static void register() {
		Backend.op(S, "GetMessages", MessageOps::messages);
		Backend.op(S, "UpdateMessageStatus", MessageOps::read);
		Backend.op(S, "ComposeMessage", MessageOps::compose);
		Backend.op(S, "DeleteMessage", MessageOps::delete);
		Backend.op(S, "GetPeopleForComposeMessage", MessageOps::people);
		Backend.op(S, "GetUnreadMessageCount", MessageOps::unread);
		Backend.op(S, "GetPersonMessageSettings", MessageOps::settings);
		Backend.op(S, "SavePersonMessageSettings", MessageOps::saveSettings);
	}

	/** The person's copies in the folder ("Inbox", "Sent Items", "Trash"), newest first unless the settings say otherwise. */
	static Answer messages(Req r) {
		Store s = Backend.store;
		String person = String.valueOf(r.i("personId")), folder = r.s("status").trim();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> box : s.where("MessageBox", "FKPersonId", person)) {
			Map<String, String> m = s.find("Message", "PKMessageId", box.get("FKMessageId"));
			if (!box.get("Folder").equalsIgnoreCase(folder) || m == null || !m.get("FKConferenceId").equals(String.valueOf(r.i("conferenceId"))))
				continue;
			boolean sent = box.get("Type").equals("sent");
			List<String> names = new ArrayList<>(), ids = new ArrayList<>();
			Map<String, String> other = null;
			for (Map<String, String> b : s.where("MessageBox", "FKMessageId", m.get("PKMessageId")))
				if (sent && b.get("Type").equals("inbox") || !sent && b == box) {
					// a received copy names the message's sender, who may have removed their own copy
					other = s.find("Person", "PKPersonId", sent ? b.get("FKPersonId") : m.get("FKSenderId"));
					names.add(other.get("PersonName"));
					ids.add(other.get("PKPersonId"));
				}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("PKMessageId", m.get("PKMessageId"));
			row.put("PersonName", sent ? String.join(",", names) + "," : names.get(0));
			row.put("PKPersonId", sent ? String.join("~", ids) + "~" : ids.get(0));
			row.put("PhotoGuid", sent ? "" : other.get("PhotoGuid"));
			row.put("Subject", m.get("Subject"));
			row.put("Message", m.get("Message"));
			row.put("DateTimeSent", m.get("DateTimeSent"));
			row.put("Status", box.get("Status"));
			row.put("MessageFromOrTo", sent ? String.join(",", names) : fromName(m.get("FKSenderId")));
			row.put("Type", box.get("Type"));
			rows.add(row);
		}
		Comparator<Map<String, String>> byDate = Comparator.comparing(m -> m.get("DateTimeSent"));
		Map<String, String> set = s.find("MessageSetting", "FKPersonId", person);
		rows.sort(set != null && set.get("NewestFirst").equals("False") ? byDate : byDate.reversed());
		return Answer.dataSet(new DataSet().table("Messages", rows));
	}

	private static String fromName(String personId) {
		Map<String, String> set = Backend.store.find("MessageSetting", "FKPersonId", personId);
		return set != null && !set.get("FromName").isBlank() ? set.get("FromName")
				: Backend.store.find("Person", "PKPersonId", personId).get("PersonName");
	}

	/** Marks the person's received copy as read. */
	static Answer read(Req r) {
		int n = 0;
		for (Map<String, String> b : Backend.store.where("MessageBox", "FKMessageId", r.s("messageId").trim()))
			if (b.get("FKPersonId").equals(String.valueOf(r.i("personId"))) && b.get("Type").equals("inbox")) {
				b.put("Status", "R");
				n++;
			}
		return Answer.value(n > 0 ? "true" : "false");
	}

	/** toPersonIds: one id, or ids joined with "~" (or ","). */
	static Answer compose(Req r) {
		Store s = Backend.store;
		List<String> to = new ArrayList<>();
		for (String id : r.s("toPersonIds").split("[~,]"))
			if (!id.isBlank() && s.find("Person", "PKPersonId", id.trim()) != null && !to.contains(id.trim())) to.add(id.trim());
		if (to.isEmpty()) return Answer.value("Please select at least one person.");
		synchronized (s) {
			String id = s.nextId("Message", "PKMessageId");
			s.insert("Message", "PKMessageId", id, "FKConferenceId", String.valueOf(r.i("conferenceId")),
					"FKSenderId", String.valueOf(r.i("senderId")), "Subject", r.s("subject").trim(), "Message", r.s("message").trim(),
					"IsHTMLText", r.b("isHTMLText") ? "True" : "False",
					"DateTimeSent", Backend.now().format(SENT));
			box(id, String.valueOf(r.i("senderId")), "sent", "R", "Sent Items");
			for (String p : to) box(id, p, "inbox", "U", "Inbox");
			Map<String, String> set = s.find("MessageSetting", "FKPersonId", String.valueOf(r.i("senderId")));
			if (set != null && set.get("EmailCopy").equals("True")) // "Email me a copy of each message I send"
				s.insert("SentMail", "PKSentMailId", s.nextId("SentMail", "PKSentMailId"), "personId", String.valueOf(r.i("senderId")),
						"subject", r.s("subject").trim(), "body", r.s("message").trim());
		}
		return Answer.value("Message sent successfully.");
	}

	private static void box(String message, String person, String type, String status, String folder) {
		Store s = Backend.store;
		s.insert("MessageBox", "PKMessageBoxId", s.nextId("MessageBox", "PKMessageBoxId"), "FKMessageId", message,
				"FKPersonId", person, "Type", type, "Status", status, "Folder", folder);
	}

	/** From Inbox or Sent Items the person's copy goes to Trash; from Trash it is removed. */
	static Answer delete(Req r) {
		Store s = Backend.store;
		String folder = r.s("folder").trim();
		for (Map<String, String> b : s.where("MessageBox", "FKMessageId", r.s("messageId").trim()))
			if (b.get("FKPersonId").equals(String.valueOf(r.i("personId"))) && (folder.isEmpty() || b.get("Folder").equalsIgnoreCase(folder))) {
				if (b.get("Folder").equals("Trash")) s.delete("MessageBox", "PKMessageBoxId", b.get("PKMessageBoxId"));
				else b.put("Folder", "Trash");
				return Answer.value("Message deleted successfully.");
			}
		return Answer.value("Message not found.");
	}

	/** The conference's people matching personName/companyName, by last and first name, rows startIndex..endIndex (1-based). */
	static Answer people(Req r) {
		Store s = Backend.store;
		String name = r.s("personName").trim().toLowerCase(), company = r.s("companyName").trim().toLowerCase();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> p : s.where("Person", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			Map<String, String> comp = s.find("Company", "PKCompanyId", p.get("FKCompanyId"));
			Map<String, String> part = s.find("Participation", "PKParticipationId", p.get("ParticipationId"));
			String cname = comp == null ? "" : comp.get("CompanyName");
			if (!p.get("PersonName").toLowerCase().contains(name) || !cname.toLowerCase().contains(company)) continue;
			rows.add(new LinkedHashMap<>(Map.of("PKPersonId", p.get("PKPersonId"), "PersonName", p.get("PersonName"),
					"CompanyName", cname, "PhotoGuid", p.get("PhotoGuid"), "CanSendMessage",
					part != null && part.get("EnableInternalMessaging").equals("True") ? "1" : "0",
					"LastName", p.get("LastName"), "FirstName", p.get("FirstName"))));
		}
		rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("LastName")).thenComparing(m -> m.get("FirstName")));
		int from = Math.max(r.i("startIndex"), 1), to = Math.min(r.i("endIndex"), rows.size());
		return Answer.dataSet(new DataSet().table("People", from > to ? List.of() : rows.subList(from - 1, to)));
	}

	static Answer unread(Req r) {
		int n = 0;
		for (Map<String, String> b : Backend.store.where("MessageBox", "FKPersonId", String.valueOf(r.i("personId")))) {
			Map<String, String> m = Backend.store.find("Message", "PKMessageId", b.get("FKMessageId"));
			if (b.get("Folder").equals("Inbox") && b.get("Status").equals("U") && m.get("FKConferenceId").equals(String.valueOf(r.i("conferenceId"))))
				n++;
		}
		return Answer.value(n);
	}

	/** The person's settings; a person without a row gets the defaults (own name, newest first, no email copy). */
	static Answer settings(Req r) {
		String person = String.valueOf(r.i("personId"));
		Map<String, String> set = Backend.store.find("MessageSetting", "FKPersonId", person);
		return Answer.dataSet(new DataSet().row("MessageSettings", set != null ? new LinkedHashMap<>(set)
				: Map.of("FKPersonId", person, "FromName", fromName(person), "NewestFirst", "True", "EmailCopy", "False")));
	}

	static Answer saveSettings(Req r) {
		Store s = Backend.store;
		String person = String.valueOf(r.i("personId"));
		synchronized (s) {
			s.delete("MessageSetting", "FKPersonId", person);
			s.insert("MessageSetting", "FKPersonId", person, "FKConferenceId", String.valueOf(r.i("conferenceId")),
					"FromName", r.s("fromName").trim(), "NewestFirst", r.b("newestFirst") ? "True" : "False",
					"EmailCopy", r.b("emailCopy") ? "True" : "False");
		}
		return Answer.value("Settings saved successfully.");
	}
}
