// Backend stand-in: one-to-one meetings (Meeting, MeetingInvitation with a status per invitee), time slots, custom durations and meeting availability, computed from the store.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class MeetingOps {
	private MeetingOps() {}

	private static final String O2O = "OnetoOneMeetingService";
	private static final List<String> ACTIVE = List.of("Requested", "Confirmed");

	static void register() {
		Backend.op(O2O, "GetMeetingCount", MeetingOps::count);
		Backend.op(O2O, "GetAllMeetingsByUser", MeetingOps::meetings);
		Backend.op(O2O, "GetMeetingDates", MeetingOps::dates);
		Backend.op(O2O, "GetTimeSlots", r -> slots(r, 0));
		Backend.op(O2O, "GetCustomTimeSlots", r -> slots(r, r.i("duration")));
		Backend.op(O2O, "SendNewMeetingRequest", MeetingOps::send);
		Backend.op(O2O, "RespondToMeetingRequest", r -> respond(r, "Confirmed", "Meeting confirmed successfully."));
		Backend.op(O2O, "DeclineMeetingRequest", r -> respond(r, "Declined", "Meeting declined successfully."));
		Backend.op(O2O, "CancelMeetingRequest", MeetingOps::cancel);
		Backend.op(O2O, "RescheduleAwaitingMeeting", MeetingOps::reschedule);
		Backend.op("AvailabilityService", "GetPersonAttendingMeetingDates", MeetingOps::attendingDates);
		Backend.op("AvailabilityService", "GetPersonAvailability", MeetingOps::availability);
		Backend.op("AvailabilityService", "UpdatePersonAvailability", MeetingOps::updateAvailability);
		Backend.op("AfterHourMeetingService", "GetAllPeople", MeetingOps::people);
		LoginOps.PROFILE_EXTRAS.add(MeetingOps::profileCounts);
	}

	/** The lists a meeting is in for a person: the invitee's own status, or for the organizer Awaiting/Confirmed/Declined/Cancelled by its invitations. */
	static List<String> lists(Map<String, String> m, String person) {
		List<String> out = new ArrayList<>();
		List<Map<String, String>> inv = Backend.store.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId"));
		if (person.equals(m.get("OrganizerId"))) {
			for (Map<String, String> i : inv) {
				String st = "Requested".equals(i.get("Status")) ? "AwaitingConfirmation" : i.get("Status");
				if (!out.contains(st)) out.add(st);
			}
		} else
			for (Map<String, String> i : inv) if (person.equals(i.get("ParticipantId"))) out.add(i.get("Status"));
		return out;
	}

	static List<Map<String, String>> mine(String conf, String person, String status) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : Backend.store.where("Meeting", "FKConferenceId", conf)) {
			List<String> l = lists(m, person);
			if (!l.isEmpty() && (status.equals("All") || l.contains(status))) out.add(m);
		}
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("MeetingDate")).thenComparing(m -> start(m.get("SlotTime"))));
		return out;
	}

	static Answer count(Req r) {
		String conf = String.valueOf(r.i("conferenceId")), p = String.valueOf(r.i("personId"));
		DataSet ds = new DataSet();
		String[][] t = {{"Table", "AwaitingCount", "AwaitingConfirmation"}, {"Table1", "RequestedCount", "Requested"},
				{"Table2", "ConfirmedCount", "Confirmed"}, {"Table3", "DeclinedCount", "Declined"}, {"Table4", "CancelledCount", "Cancelled"}};
		for (String[] x : t) ds.row(x[0], x[1], String.valueOf(mine(conf, p, x[2]).size()));
		return Answer.dataSet(ds);
	}

	/** Table: one row per meeting (with AWCnt/CNFCnt, the Requested/Confirmed invitation counts); Table1: their invitations. */
	static Answer meetings(Req r) {
		DataSet ds = new DataSet();
		Store s = Backend.store;
		for (Map<String, String> m : mine(String.valueOf(r.i("conferenceId")), String.valueOf(r.i("personId")), r.s("status").trim())) {
			List<Map<String, String>> inv = s.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId"));
			Map<String, String> org = person(m.get("OrganizerId"));
			Map<String, String> type = or(s.find("MeetingType", "PKMeetingTypeId", m.get("FKMeetingTypeId")));
			ds.row("Table", "MeetingId", m.get("PKMeetingId"), "ConferenceId", m.get("FKConferenceId"), "OrganizerId", m.get("OrganizerId"),
					"BoothNumberId", m.get("BoothNumberId"), "MeetingDate", dotNet(m.get("MeetingDate")), "SlotTime", m.get("SlotTime"),
					"Subject", m.get("Subject"), "Description", m.get("Description"), "IsGroupMeeting", m.get("IsGroupMeeting"),
					"OrganizerName", org.get("PersonName"), "BoothNumber", m.get("BoothNumber"), "Location", m.get("Location"),
					"OrganizerCompany", company(org).get("CompanyName"), "MeetingCategory", "OneToOne", "FKCompanyId", org.get("FKCompanyId"),
					"MeetingType", type.get("Name"), "PreferredMeetingPoint", type.get("Location"),
					"AWCnt", String.valueOf(inv.stream().filter(i -> "Requested".equals(i.get("Status"))).count()),
					"CNFCnt", String.valueOf(inv.stream().filter(i -> "Confirmed".equals(i.get("Status"))).count()));
			for (Map<String, String> i : inv) {
				Map<String, String> p = person(i.get("ParticipantId"));
				ds.row("Table1", "MeetingInvitationId", i.get("PKMeetingInvitationId"), "MeetingId", m.get("PKMeetingId"),
						"ParticipantId", i.get("ParticipantId"), "RequestMoment", i.get("RequestMoment"), "ResponseMoment", i.get("ResponseMoment"),
						"Status", i.get("Status"), "TokenId", "", "IsTokenActive", "false", "ParticipantName", p.get("PersonName"),
						"OrganizerId", m.get("OrganizerId"), "CompanyName", company(p).get("CompanyName"), "Email", p.get("Email"),
						"PKCompanyId", p.get("FKCompanyId"));
			}
		}
		return Answer.dataSet(ds);
	}

	/** The conference's slot dates, the participant's meeting type (custom durations per the organizer's participation) and the durations. */
	static Answer dates(Req r) {
		String conf = String.valueOf(r.i("conferenceId"));
		DataSet ds = new DataSet();
		for (String d : slotDates(conf)) ds.row("MeetingDates", "MeetingDates", dotNet(d));
		Map<String, String> type = meetingType(conf, String.valueOf(r.i("participantId")));
		ds.row("MeetingType", "AttendeeMeetingTypeId", type.get("PKMeetingTypeId"), "Name", type.get("Name"),
				"AllowCustomDuration", participation(person(String.valueOf(r.i("organizerId")))).get("AllowCustomDuration"));
		for (Map<String, String> d : Backend.store.where("MeetingDuration", "FKConferenceId", conf))
			ds.row("CustomDurations", "MeetingDuration", d.get("MeetingDuration"));
		return Answer.dataSet(ds);
	}

	/** Slots of the date free for both people; duration > 0 joins back-to-back slots into one of that length. */
	static Answer slots(Req r, int duration) {
		List<Map<String, String>> day = day(String.valueOf(r.i("conferenceId")), r.s("meetingDate").trim());
		String a = String.valueOf(r.i("organizerId")), b = String.valueOf(r.i("participantId")), date = r.s("meetingDate").trim();
		DataSet ds = new DataSet();
		for (int i = 0; i < day.size(); i++) {
			int s = start(day.get(i).get("SlotTime")), e = end(day.get(i).get("SlotTime"));
			for (int j = i + 1; duration > 0 && e - s < duration && j < day.size() && start(day.get(j).get("SlotTime")) == e; j++)
				e = end(day.get(j).get("SlotTime"));
			if ((duration <= 0 || e - s == duration) && free(a, date, s, e, null) && free(b, date, s, e, null))
				ds.row("TimeSlots", "TimeSlot", time(s) + "-" + time(e));
		}
		return Answer.dataSet(ds);
	}

	static Answer send(Req r) {
		String org = String.valueOf(r.i("organizerId")), date = r.s("meetingDate").trim(), slot = r.s("slotTime").trim();
		String[] ids = r.s("participantIds").trim().split(",");
		if (slot.isEmpty() || r.s("subject").isBlank()) return Answer.value("Please select a date, a time slot and a subject.");
		for (String p : ids)
			if (!free(org, date, start(slot), end(slot), null) || !free(p.trim(), date, start(slot), end(slot), null))
				return Answer.value("The selected time slot is no longer available. Please select another slot.");
		Store s = Backend.store;
		Map<String, String> first = person(ids[0].trim());
		synchronized (s) {
			String id = s.nextId("Meeting", "PKMeetingId");
			Map<String, String> type = or(s.find("MeetingType", "PKMeetingTypeId", String.valueOf(r.i("meetingTypeId"))));
			s.insert("Meeting", "PKMeetingId", id, "FKConferenceId", String.valueOf(r.i("conferenceId")), "OrganizerId", org,
					"MeetingDate", date, "SlotTime", slot, "Subject", r.s("subject"), "Description", r.s("description"),
					"IsGroupMeeting", String.valueOf(ids.length > 1 || r.b("isGroupMeeting")), "FKMeetingTypeId", type.getOrDefault("PKMeetingTypeId", ""),
					"BoothNumber", first.getOrDefault("TableName", ""), "Location", type.getOrDefault("Location", ""), "CreatorId", String.valueOf(r.i("creatorId")));
			for (String p : ids)
				s.insert("MeetingInvitation", "PKMeetingInvitationId", s.nextId("MeetingInvitation", "PKMeetingInvitationId"), "FKMeetingId", id,
						"ParticipantId", p.trim(), "Status", "Requested", "RequestMoment", Backend.nowText());
		}
		return Answer.value("Your meeting request has been sent successfully.");
	}

	/** The person's own invitation to meetingId takes the status. */
	static Answer respond(Req r, String status, String done) {
		for (Map<String, String> i : Backend.store.where("MeetingInvitation", "FKMeetingId", String.valueOf(r.i("meetingId"))))
			if (i.get("ParticipantId").equals(String.valueOf(r.i("personId"))) && "Requested".equals(i.get("Status"))) {
				i.put("Status", status);
				i.put("ResponseMoment", Backend.nowText());
				return Answer.value(done);
			}
		return Answer.value("This meeting request can no longer be answered.");
	}

	/** The organizer cancels every open invitation; an invitee only their own. */
	static Answer cancel(Req r) {
		Map<String, String> m = Backend.store.find("Meeting", "PKMeetingId", String.valueOf(r.i("meetingId")));
		String p = String.valueOf(r.i("personId"));
		int n = 0;
		if (m != null)
			for (Map<String, String> i : Backend.store.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId")))
				if (ACTIVE.contains(i.get("Status")) && (p.equals(m.get("OrganizerId")) || p.equals(i.get("ParticipantId")))) {
					i.put("Status", "Cancelled");
					i.put("ResponseMoment", Backend.nowText());
					n++;
				}
		return Answer.value(n > 0 ? "Meeting cancelled successfully." : "This meeting cannot be cancelled.");
	}

	/** The organizer moves the meeting; its open invitations wait for a new confirmation. */
	static Answer reschedule(Req r) {
		Map<String, String> m = Backend.store.find("Meeting", "PKMeetingId", String.valueOf(r.i("meetingId")));
		String date = r.s("meetingDate").trim(), slot = r.s("slotTime").trim();
		if (m == null || !m.get("OrganizerId").equals(String.valueOf(r.i("personId"))) || slot.isEmpty())
			return Answer.value("Only the organizer can reschedule this meeting.");
		List<Map<String, String>> inv = Backend.store.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId"));
		List<String> people = new ArrayList<>(List.of(m.get("OrganizerId")));
		for (Map<String, String> i : inv) people.add(i.get("ParticipantId"));
		for (String p : people)
			if (!free(p, date, start(slot), end(slot), m.get("PKMeetingId")))
				return Answer.value("The selected time slot is no longer available. Please select another slot.");
		m.put("MeetingDate", date);
		m.put("SlotTime", slot);
		for (Map<String, String> i : inv) if (ACTIVE.contains(i.get("Status"))) i.put("Status", "Requested");
		return Answer.value("Meeting rescheduled successfully.");
	}

	static Answer attendingDates(Req r) {
		DataSet ds = new DataSet();
		for (String d : slotDates(String.valueOf(r.i("conferenceId")))) ds.row("Table", "ConferenceDate", dotNet(d));
		return Answer.dataSet(ds);
	}

	/** One Availability row per person and slot (made Available on first look); a slot of a confirmed meeting shows Confirmed and the other person. */
	static Answer availability(Req r) {
		String p = String.valueOf(r.i("personId")), date = r.s("date").trim().substring(0, Math.min(10, r.s("date").trim().length()));
		Store s = Backend.store;
		DataSet ds = new DataSet();
		for (Map<String, String> slot : day(String.valueOf(r.i("conferenceId")), date)) {
			Map<String, String> a = avail(p, slot.get("PKTimeSlotId"));
			String status = a.get("Status"), name = "";
			for (Map<String, String> m : meetingsAt(p, date, start(slot.get("SlotTime")), end(slot.get("SlotTime")), null))
				if (lists(m, p).contains("Confirmed")) {
					status = "Confirmed";
					name = person(p.equals(m.get("OrganizerId")) ? s.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId")).get(0).get("ParticipantId")
							: m.get("OrganizerId")).get("PersonName");
				}
			ds.row("Table", "PKAvailabilty", a.get("PKAvailabilty"), "SlotTime", slot.get("SlotTime"), "Status", status, "PersonName", name);
		}
		return Answer.dataSet(ds);
	}

	static Answer updateAvailability(Req r) {
		int n = 0;
		for (String[] x : new String[][] {{"avialableslots", "Available"}, {"notAvailableslots", "NotAvailable"}})
			for (String id : r.s(x[0]).split(","))
				if (!id.isBlank()) n += Backend.store.update("Availability", "PKAvailabilty", id.trim(), "Status", x[1]);
		return Answer.value(n > 0 ? "Your availability has been updated successfully." : "No slots were updated.");
	}

	/** People of the conference by name, company, keyword and participation, with STATUS at meetingdate (MM-dd-yyyy) and slottime; rows startIndex..endIndex (1-based). */
	static Answer people(Req r) {
		List<Map<String, String>> all = new ArrayList<>();
		String date = "", slot = r.s("slottime").trim(), kw = r.s("keyword").trim().toLowerCase();
		try {
			date = LocalDate.parse(r.s("meetingdate").trim(), DateTimeFormatter.ofPattern("MM-dd-yyyy")).toString();
		} catch (Exception e) {
			// no date: everyone Available
		}
		for (Map<String, String> p : Backend.store.where("Person", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			String comp = company(p).getOrDefault("CompanyName", "");
			if (!has(p.get("PersonName"), r.s("personName")) || !has(comp, r.s("companyName"))
					|| !(kw.isEmpty() || (p.get("PersonName") + comp + p.get("JobTitle")).toLowerCase().contains(kw))
					|| !(r.s("participationType").trim().matches("|All") || r.s("participationType").trim().equals(p.get("ParticipationId"))))
				continue;
			all.add(p);
		}
		all.sort(Comparator.comparing((Map<String, String> p) -> p.get("LastName")).thenComparing(p -> p.get("FirstName")));
		DataSet ds = new DataSet();
		int from = Math.max(1, r.i("startIndex")), to = Math.min(all.size(), r.i("endIndex"));
		for (int i = from; i <= to; i++) {
			Map<String, String> p = all.get(i - 1);
			boolean busy = !date.isEmpty() && slot.contains("-") && (!free(p.get("PKPersonId"), date, start(slot), end(slot), null) || !AfterHourOps.free(p.get("PKPersonId"), date, slot));
			ds.row("Table", "PKPersonId", p.get("PKPersonId"), "PersonName", p.get("PersonName"), "CompanyName", company(p).get("CompanyName"),
					"PKParticipationid", p.get("ParticipationId"), "PhotoGuid", p.get("PhotoGuid"),
					"MeetingRequestAllowed", participation(p).getOrDefault("CanSendMeetingRequest", "").toLowerCase(),
					"CanReceiveMeetingRequest", participation(p).getOrDefault("CanRequestMeeting", "").toLowerCase(),
					"STATUS", busy ? "NotAvailable" : "Available");
		}
		return Answer.dataSet(ds).out("totalCount", all.size());
	}

	/** GetPersonById: requests between the viewer (currentUserId or personId's viewer) and the person, by status. */
	static void profileCounts(Req r, Map<String, String> person, DataSet ds) {
		String viewer = String.valueOf(r.i("currentUserId")), p = person.get("PKPersonId");
		int requested = 0, received = 0, confirmed = 0;
		for (Map<String, String> m : Backend.store.rows("Meeting"))
			for (Map<String, String> i : Backend.store.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId"))) {
				boolean out = viewer.equals(m.get("OrganizerId")) && p.equals(i.get("ParticipantId"));
				boolean in = p.equals(m.get("OrganizerId")) && viewer.equals(i.get("ParticipantId"));
				if ((out || in) && "Confirmed".equals(i.get("Status"))) confirmed++;
				if (out && "Requested".equals(i.get("Status"))) requested++;
				if (in && "Requested".equals(i.get("Status"))) received++;
			}
		Map<String, String> c = ds.first("MeetingCounts");
		if (c != null) c.putAll(DataSet.pairs("RequestedCount", String.valueOf(requested), "ReceivedCount", String.valueOf(received),
				"ConfirmedCount", String.valueOf(confirmed)));
	}

	/** No NotAvailable slot and no open meeting (other than except) of the person overlaps start..end on the date. */
	static boolean free(String p, String date, int start, int end, String except) {
		for (Map<String, String> slot : Backend.store.rows("TimeSlot"))
			if (slot.get("SlotDate").equals(date) && start(slot.get("SlotTime")) < end && end(slot.get("SlotTime")) > start) {
				Map<String, String> a = find2("Availability", "FKPersonId", p, "FKTimeSlotId", slot.get("PKTimeSlotId"));
				if (a != null && "NotAvailable".equals(a.get("Status"))) return false;
			}
		return meetingsAt(p, date, start, end, except).isEmpty();
	}

	/** The person's open (Requested or Confirmed) meetings overlapping start..end on the date. */
	static List<Map<String, String>> meetingsAt(String p, String date, int start, int end, String except) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : Backend.store.where("Meeting", "MeetingDate", date)) {
			if (m.get("PKMeetingId").equals(except) || start(m.get("SlotTime")) >= end || end(m.get("SlotTime")) <= start) continue;
			List<String> l = lists(m, p);
			if (l.contains("Requested") || l.contains("Confirmed") || l.contains("AwaitingConfirmation")) out.add(m);
		}
		return out;
	}

	private static Map<String, String> avail(String p, String slot) {
		Store s = Backend.store;
		synchronized (s) {
			Map<String, String> a = find2("Availability", "FKPersonId", p, "FKTimeSlotId", slot);
			return a != null ? a : s.insert("Availability", "PKAvailabilty", s.nextId("Availability", "PKAvailabilty"),
					"FKPersonId", p, "FKTimeSlotId", slot, "Status", "Available");
		}
	}

	private static Map<String, String> find2(String table, String c1, String v1, String c2, String v2) {
		for (Map<String, String> r : Backend.store.where(table, c1, v1)) if (v2.equals(r.get(c2))) return r;
		return null;
	}

	private static List<Map<String, String>> day(String conf, String date) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : Backend.store.where("TimeSlot", "FKConferenceId", conf)) if (t.get("SlotDate").equals(date)) out.add(t);
		out.sort(Comparator.comparing(t -> start(t.get("SlotTime"))));
		return out;
	}

	private static TreeSet<String> slotDates(String conf) {
		TreeSet<String> d = new TreeSet<>();
		for (Map<String, String> t : Backend.store.where("TimeSlot", "FKConferenceId", conf)) d.add(t.get("SlotDate"));
		return d;
	}

	private static Map<String, String> meetingType(String conf, String person) {
		String part = person(person).get("ParticipationId");
		for (Map<String, String> t : Backend.store.where("MeetingType", "FKConferenceId", conf)) if (t.get("FKParticipationId").equals(part)) return t;
		return new LinkedHashMap<>(Map.of("PKMeetingTypeId", "0", "Name", "", "Location", ""));
	}

	/** "09:30AM" at the start or end of "09:30AM-10:00AM" as minutes of the day. */
	static int start(String slot) { return mins(slot.substring(0, slot.indexOf('-'))); }

	static int end(String slot) { return mins(slot.substring(slot.indexOf('-') + 1)); }

	private static int mins(String t) {
		t = t.trim().toUpperCase();
		int h = Integer.parseInt(t.substring(0, t.indexOf(':'))) % 12, m = Integer.parseInt(t.substring(t.indexOf(':') + 1, t.indexOf(':') + 3));
		return (t.endsWith("PM") ? h + 12 : h) * 60 + m;
	}

	private static String time(int mins) {
		int h = mins / 60 % 12;
		return String.format("%02d:%02d%s", h == 0 ? 12 : h, mins % 60, mins < 720 ? "AM" : "PM");
	}

	private static String dotNet(String date) { return date + "T00:00:00-05:00"; }

	private static boolean has(String v, String part) { return part.isBlank() || (v != null && v.toLowerCase().contains(part.trim().toLowerCase())); }

	private static Map<String, String> person(String id) { return or(Backend.store.find("Person", "PKPersonId", id)); }

	private static Map<String, String> company(Map<String, String> p) { return or(Backend.store.find("Company", "PKCompanyId", p.get("FKCompanyId"))); }

	private static Map<String, String> participation(Map<String, String> p) {
		return or(Backend.store.find("Participation", "PKParticipationId", p.get("ParticipationId")));
	}

	private static Map<String, String> or(Map<String, String> m) { return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m); }
}
