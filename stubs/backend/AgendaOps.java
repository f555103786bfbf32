// Backend stand-in: agenda (personal and whole conference, sent by email), push alerts and dinner invitations, computed from the store.
package backend;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class AgendaOps {
	private AgendaOps() {}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

	static void register() {
		Backend.op("AgendaService", "GetPersonAgenda", AgendaOps::personAgenda);
		Backend.op("AgendaService", "GetAllAgendaByConferenceId", AgendaOps::conferenceAgenda);
		Backend.op("AgendaService", "SendAgendaAsEmail", AgendaOps::sendAgenda);
		Backend.op("AgendaService", "GetConferenceNames_V2", AgendaOps::conferenceNames);
		Backend.op("PushAlertsService", "GetUserPushNotificationList", AgendaOps::alerts);
		Backend.op("PushAlertsService", "UpdateUserPushNotificationStatus", AgendaOps::readAlert);
		Backend.op("DinnerService", "GetAllDinners", AgendaOps::dinners);
		Backend.op("DinnerService", "GetDinnerHosts", r -> dinnerPeople(r, "Host"));
		Backend.op("DinnerService", "GetDinnerGuests", r -> dinnerPeople(r, "Guest"));
		Backend.op("DinnerService", "UpdateDinnerInvitationStatus", AgendaOps::updateInvitation);
	}

	/** The conference's sessions that pass the filter, by start time. */
	private static List<Map<String, String>> sessions(int conferenceId, Predicate<Map<String, String>> keep) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> s : Backend.store.where("AgendaSession", "FKConferenceId", String.valueOf(conferenceId)))
			if (keep.test(s)) out.add(s);
		out.sort(Comparator.comparing(s -> OffsetDateTime.parse(s.get("StartDate"))));
		return out;
	}

	private static String time(String dotnet) { return TIME.format(OffsetDateTime.parse(dotnet)); }

	/** The person's sessions; Date as MM/dd/yyyy. */
	static Answer personAgenda(Req r) {
		List<String> mine = new ArrayList<>();
		for (Map<String, String> p : Backend.store.where("PersonAgenda", "FKPersonId", String.valueOf(r.i("personId"))))
			mine.add(p.get("FKAgendaSessionId"));
		DataSet ds = new DataSet();
		for (Map<String, String> s : sessions(r.i("conferenceId"), s -> mine.contains(s.get("PKAgendaSessionId"))))
			ds.row("Table", "AgendaItem", s.get("Title"), "StartTime", time(s.get("StartDate")), "EndTime", time(s.get("EndDate")),
					"Location", s.get("Location"), "StartDate", s.get("StartDate"), "EndDate", s.get("EndDate"),
					"Date", DateTimeFormatter.ofPattern("MM/dd/yyyy").format(OffsetDateTime.parse(s.get("StartDate"))));
		return Answer.dataSet(ds);
	}

	/** Every session of the conference; Date is the day at midnight, the same text for one day's rows. */
	static Answer conferenceAgenda(Req r) {
		DataSet ds = new DataSet();
		for (Map<String, String> s : sessions(r.i("conferenceId"), s -> true))
			ds.row("Table", "Title", s.get("Title"), "StartTime", time(s.get("StartDate")), "Endtime", time(s.get("EndDate")),
					"Location", s.get("Location"), "Date", Backend.DOTNET.format(OffsetDateTime.parse(s.get("StartDate")).toLocalDate().atStartOfDay(Backend.ZONE)));
		return Answer.dataSet(ds);
	}

	/** Writes the conference agenda as a SentMail row to the conference's person with that email. */
	static Answer sendAgenda(Req r) {
		String email = r.s("email").trim(), conf = String.valueOf(r.i("conferenceId"));
		Map<String, String> person = null;
		for (Map<String, String> p : Backend.store.where("Person", "FKConferenceId", conf))
			if (!email.isEmpty() && p.get("Email").equalsIgnoreCase(email)) person = p;
		if (person == null) return Answer.value("No attendee with the email " + email + " was found.");
		StringBuilder body = new StringBuilder();
		for (Map<String, String> s : sessions(r.i("conferenceId"), s -> true))
			body.append(s.get("StartDate"), 0, 10).append(' ').append(time(s.get("StartDate"))).append(" - ").append(time(s.get("EndDate")))
					.append("  ").append(s.get("Title")).append(" (").append(s.get("Location")).append(")\n");
		Map<String, String> c = Backend.store.find("Conference", "PKConferenceId", conf);
		Store st = Backend.store;
		synchronized (st) {
			st.insert("SentMail", "PKSentMailId", st.nextId("SentMail", "PKSentMailId"), "personId", person.get("PKPersonId"),
					"subject", "Agenda: " + (c == null ? "" : c.get("ConferenceName")), "body", body.toString());
		}
		return Answer.value("The agenda has been sent to " + email + ".");
	}

	/** Every conference's name and logo, the user's own first. */
	static Answer conferenceNames(Req r) {
		List<Map<String, String>> list = Backend.store.rows("Conference");
		list.sort(Comparator.comparing(c -> !c.get("PKConferenceId").equals(String.valueOf(r.i("conferenceId")))));
		DataSet ds = new DataSet();
		for (Map<String, String> c : list) ds.row("Table", "ConferenceName", c.get("ConferenceName"), "ImageUrl", c.get("ConferenceLogo"));
		return Answer.dataSet(ds);
	}

	/** The person's alerts in the conference, newest first. */
	static Answer alerts(Req r) {
		DataSet ds = new DataSet();
		List<Map<String, String>> list = Backend.store.where("Alert", "FKPersonId", String.valueOf(r.i("personId")));
		list.sort(Comparator.comparing((Map<String, String> a) -> Long.parseLong(a.get("PKAlertId"))).reversed());
		for (Map<String, String> a : list)
			if (a.get("FKConferenceId").equals(String.valueOf(r.i("conferenceId"))))
				ds.row("Table", "Id", a.get("PKAlertId"), "Title", a.get("Title"), "Status", a.get("Status"),
						"Description", a.get("Description"), "CreationMoment", a.get("CreationMoment"));
		return Answer.dataSet(ds);
	}

	static Answer readAlert(Req r) {
		Map<String, String> a = Backend.store.find("Alert", "PKAlertId", r.s("pushNotificationId").trim());
		boolean own = a != null && a.get("FKPersonId").equals(String.valueOf(r.i("personId")));
		if (own) Backend.store.update("Alert", "PKAlertId", a.get("PKAlertId"), "Status", "R");
		return Answer.value(String.valueOf(own));
	}

	/** The user's invitations with that status, grouped by MasterType, then by date. */
	static Answer dinners(Req r) {
		String conf = String.valueOf(r.i("conferenceId")), status = r.s("invitationstatus").trim();
		List<Map<String, String>[]> hits = new ArrayList<>();
		for (Map<String, String> i : Backend.store.where("DinnerInvitation", "FKPersonId", String.valueOf(r.i("currentUserId")))) {
			Map<String, String> d = Backend.store.find("Dinner", "PKDinnerId", i.get("FKDinnerId"));
			if (d != null && d.get("FKConferenceId").equals(conf) && i.get("InvitationStatus").equalsIgnoreCase(status))
				hits.add(new Map[] {i, d});
		}
		hits.sort(Comparator.comparing((Map<String, String>[] h) -> h[1].get("MasterType").isEmpty() ? "\uffff" : h[1].get("MasterType"))
				.thenComparing(h -> OffsetDateTime.parse(h[1].get("DinnerDate"))));
		DataSet ds = new DataSet();
		for (Map<String, String>[] h : hits) {
			Map<String, String> i = h[0], d = h[1];
			ds.row("Table", "DinnerId", d.get("PKDinnerId"), "DinnerTypeId", d.get("DinnerTypeId"), "DinnerType", d.get("DinnerType"),
					"InvitationId", i.get("PKInvitationId"), "DinnerName", d.get("DinnerName"), "DinnerDate", d.get("DinnerDate"),
					"StartTime", d.get("StartTime"), "EndTime", d.get("EndTime"), "TableNumber", d.get("TableNumber"),
					"ClosingDate", d.get("ClosingDate"), "ClosedMessage", d.get("ClosedMessage"),
					"CancellationEndDate", d.get("CancellationEndDate"), "CancellationMessage", d.get("CancellationMessage"),
					"DinnerRole", i.get("DinnerRole"), "CanViewGuests", i.get("CanViewGuests"), "MasterType", d.get("MasterType"),
					"CurrentDate", Backend.nowText());
		}
		return Answer.dataSet(ds);
	}

	/** Hosts of the dinner (not declined or cancelled), or its guests who accepted. */
	static Answer dinnerPeople(Req r, String role) {
		DataSet ds = new DataSet();
		for (Map<String, String> i : Backend.store.where("DinnerInvitation", "FKDinnerId", String.valueOf(r.i("dinnerId")))) {
			String st = i.get("InvitationStatus");
			Map<String, String> p = Backend.store.find("Person", "PKPersonId", i.get("FKPersonId"));
			if (p != null && i.get("DinnerRole").equals(role) && (role.equals("Host") ? st.equals("Accepted") || st.equals("Requested") : st.equals("Accepted"))) {
				Map<String, String> c = Backend.store.find("Company", "PKCompanyId", p.get("FKCompanyId"));
				ds.row("Table", "PersonId", p.get("PKPersonId"), "PersonName", p.get("PersonName"), "CompanyName", c == null ? "" : c.get("CompanyName"));
			}
		}
		return Answer.dataSet(ds);
	}

	/**
	 * The user's answer to an invitation: Accepted/Declined while the dinner is open (now before ClosingDate),
	 * Cancelled for an accepted one until CancellationEndDate; otherwise the dinner's message and no change.
	 */
	static Answer updateInvitation(Req r) {
		Map<String, String> i = Backend.store.find("DinnerInvitation", "PKInvitationId", String.valueOf(r.i("invitationId")));
		String to = r.s("status").trim();
		if (i == null || !i.get("FKPersonId").equals(String.valueOf(r.i("personId")))) return Answer.value("Invitation not found.");
		Map<String, String> d = Backend.store.find("Dinner", "PKDinnerId", i.get("FKDinnerId"));
		boolean cancel = to.equals("Cancelled");
		if (cancel ? !i.get("InvitationStatus").equals("Accepted") : !(to.equals("Accepted") || to.equals("Declined")))
			return Answer.value("The invitation cannot be changed to " + to + ".");
		if (Backend.now().toOffsetDateTime().isAfter(OffsetDateTime.parse(d.get(cancel ? "CancellationEndDate" : "ClosingDate"))))
			return Answer.value(d.get(cancel ? "CancellationMessage" : "ClosedMessage"));
		Backend.store.update("DinnerInvitation", "PKInvitationId", i.get("PKInvitationId"), "InvitationStatus", to);
		return Answer.value("Your invitation is now " + to + ".");
	}
}
