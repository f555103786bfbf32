// Backend stand-in: after-hours meetings (AfterHourMeetingService): dates, durations, free slots, requests, lists, counts and the details screen's respond/decline/cancel/reschedule.
package backend;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AfterHourOps {
	private AfterHourOps() {}

	private static final String S = "AfterHourMeetingService";
	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("hh:mma", Locale.US);
	private static final String AWAITING = "AwaitingConfirmation", CONFIRMED = "Confirmed";

	static void register() {
		Backend.op(S, "GetMeetingDates", AfterHourOps::dates);
		Backend.op(S, "GetAfterHourMeetingDurations", r -> Answer.dataSet(new DataSet().table("Table", Backend.store.rows("AfterHourDuration"))));
		Backend.op(S, "GetTimeSlots", AfterHourOps::slots);
		Backend.op(S, "SendNewMeetingRequest", AfterHourOps::send);
		Backend.op(S, "GetAllMeetingsByUser", AfterHourOps::meetingsByUser);
		Backend.op(S, "GetMeetingCount", AfterHourOps::count);
		Backend.op(S, "RespondToMeetingRequest", r -> answerOwn(r, CONFIRMED, "Meeting confirmed successfully."));
		Backend.op(S, "DeclineMeetingRequest", r -> answerOwn(r, "Declined", "Meeting declined successfully."));
		Backend.op(S, "CancelMeetingRequest", AfterHourOps::cancel);
		Backend.op(S, "RescheduleAwaitingMeeting", AfterHourOps::reschedule);
	}

	/** The conference's after-hours evenings, as MeetingDates rows. */
	static Answer dates(Req r) {
		DataSet ds = new DataSet();
		ds.rows("MeetingDates");
		for (Map<String, String> d : Backend.store.where("AfterHourDate", "FKConferenceId", String.valueOf(r.i("conferenceId"))))
			ds.row("MeetingDates", "MeetingDates", d.get("MeetingDate") + "T00:00:00" + Backend.ZONE.getId());
		return Answer.dataSet(ds);
	}

	/** Slots of the given length every 30 minutes within the evening's window, free for both people. */
	static Answer slots(Req r) {
		DataSet ds = new DataSet();
		ds.rows("Table");
		String day = r.s("meetingDate").trim();
		int length = r.i("duration");
		for (Map<String, String> d : Backend.store.where("AfterHourDate", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			if (!d.get("MeetingDate").equals(day) || length <= 0) continue;
			LocalTime end = LocalTime.parse(d.get("EndTime"));
			for (LocalTime t = LocalTime.parse(d.get("StartTime")); !t.plusMinutes(length).isAfter(end); t = t.plusMinutes(30)) {
				String slot = HM.format(t) + "-" + HM.format(t.plusMinutes(length));
				if (free(String.valueOf(r.i("organizerId")), day, slot) && free(String.valueOf(r.i("participantId")), day, slot))
					ds.row("Table", "TimeSlot", slot);
			}
		}
		return Answer.dataSet(ds);
	}

	/** No open after-hours meeting of the person (as organizer or invitee) overlaps the slot on that day. */
	static boolean free(String person, String day, String slot) {
		for (Map<String, String> m : Backend.store.where("AfterHourMeeting", "MeetingDate", day)) {
			List<Map<String, String>> invs = invitations(m);
			if (invs.stream().noneMatch(i -> open(i.get("Status")))) continue;
			boolean mine = m.get("OrganizerId").equals(person)
					|| invs.stream().anyMatch(i -> i.get("ParticipantId").equals(person) && open(i.get("Status")));
			String[] a = slot.split("-"), b = m.get("SlotTime").split("-");
			if (mine && LocalTime.parse(a[0], HM).isBefore(LocalTime.parse(b[1], HM)) && LocalTime.parse(b[0], HM).isBefore(LocalTime.parse(a[1], HM)))
				return false;
		}
		return true;
	}

	/** One meeting and one AwaitingConfirmation invitation per participant id. */
	static Answer send(Req r) {
		Store s = Backend.store;
		String now = Backend.nowText();
		synchronized (s) {
			String id = s.nextId("AfterHourMeeting", "VirtualMeetingId");
			s.insert("AfterHourMeeting", "VirtualMeetingId", id, "FKConferenceId", String.valueOf(r.i("conferenceId")),
					"OrganizerId", String.valueOf(r.i("organizerId")), "MeetingDate", r.s("meetingDate").trim(),
					"SlotTime", r.s("slotTime").trim(), "Subject", r.s("subject"), "Description", r.s("description"),
					"Location", r.s("location"), "IsGroupMeeting", String.valueOf(r.b("isGroupMeeting")), "MeetingCategory", "AfterHours");
			for (String p : r.s("participantIds").split(","))
				if (!p.isBlank())
					s.insert("AfterHourInvitation", "MeetingInvitationId", s.nextId("AfterHourInvitation", "MeetingInvitationId"),
							"VirtualMeetingId", id, "ParticipantId", p.trim(), "RequestMoment", now, "Status", AWAITING);
		}
		return Answer.value("Meeting request sent successfully.");
	}

	/** Meeting rows (with AWCnt/CNFCnt) of the person's meetings in that list, then all their invitation rows. */
	static Answer meetingsByUser(Req r) {
		Store s = Backend.store;
		DataSet ds = new DataSet();
		ds.rows("Table");
		for (Map<String, String> m : meetings(r, r.s("status").trim())) {
			Map<String, String> org = s.find("Person", "PKPersonId", m.get("OrganizerId"));
			List<Map<String, String>> invs = invitations(m);
			Map<String, String> row = new LinkedHashMap<>(m);
			row.put("MeetingDate", m.get("MeetingDate") + "T00:00:00" + Backend.ZONE.getId());
			row.put("ConferenceId", m.get("FKConferenceId"));
			row.put("OrganizerName", org.get("PersonName"));
			row.put("OrganizerCompany", s.find("Company", "PKCompanyId", org.get("FKCompanyId")).get("CompanyName"));
			row.put("FKCompanyId", org.get("FKCompanyId"));
			row.put("AWCnt", String.valueOf(invs.stream().filter(i -> i.get("Status").equals(AWAITING)).count()));
			row.put("CNFCnt", String.valueOf(invs.stream().filter(i -> i.get("Status").equals(CONFIRMED)).count()));
			ds.row("Table", row);
			for (Map<String, String> i : invs) {
				Map<String, String> p = s.find("Person", "PKPersonId", i.get("ParticipantId"));
				Map<String, String> inv = new LinkedHashMap<>(i);
				inv.put("ParticipantName", p.get("PersonName"));
				inv.put("OrganizerId", m.get("OrganizerId"));
				inv.put("CompanyName", s.find("Company", "PKCompanyId", p.get("FKCompanyId")).get("CompanyName"));
				inv.put("Email", p.get("Email"));
				inv.put("PKCompanyId", p.get("FKCompanyId"));
				ds.row("Table1", inv);
			}
		}
		return Answer.dataSet(ds);
	}

	static Answer count(Req r) {
		DataSet ds = new DataSet();
		String[][] lists = {{"Table", "AwaitingCount", AWAITING}, {"Table1", "RequestedCount", "Requested"},
				{"Table2", "ConfirmedCount", CONFIRMED}, {"Table3", "DeclinedCount", "Declined"}, {"Table4", "CancelledCount", "Cancelled"}};
		for (String[] l : lists) ds.row(l[0], l[1], String.valueOf(meetings(r, l[2]).size()));
		return Answer.dataSet(ds);
	}

	/**
	 * The person's meetings of the conference in one list, by date and start: "All"; "AwaitingConfirmation" (their own
	 * invitation awaits them); "Requested" (they organized it and an invitee has not answered); Confirmed, Declined,
	 * Cancelled (their own invitation has that status, or they organized it and an invitation has).
	 */
	static List<Map<String, String>> meetings(Req r, String list) {
		String person = String.valueOf(r.i("personId"));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : Backend.store.where("AfterHourMeeting", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			boolean organizer = m.get("OrganizerId").equals(person);
			String own = null;
			boolean any = false;
			for (Map<String, String> i : invitations(m)) {
				if (i.get("ParticipantId").equals(person)) own = i.get("Status");
				any |= i.get("Status").equals(list);
			}
			boolean in = switch (list) {
				case "All" -> organizer || own != null;
				case AWAITING -> AWAITING.equals(own);
				case "Requested" -> organizer && invitations(m).stream().anyMatch(i -> i.get("Status").equals(AWAITING));
				default -> list.equals(own) || organizer && any;
			};
			if (in) out.add(m);
		}
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("MeetingDate"))
				.thenComparing(m -> LocalTime.parse(m.get("SlotTime").split("-")[0], HM)));
		return out;
	}

	static List<Map<String, String>> invitations(Map<String, String> m) {
		return Backend.store.where("AfterHourInvitation", "VirtualMeetingId", m.get("VirtualMeetingId"));
	}

	static boolean open(String status) { return status.equals(AWAITING) || status.equals(CONFIRMED); }

	/** The invitee answers their own open invitation. */
	static Answer answerOwn(Req r, String status, String done) {
		for (Map<String, String> i : Backend.store.where("AfterHourInvitation", "VirtualMeetingId", String.valueOf(r.i("meetingId"))))
			if (i.get("ParticipantId").equals(String.valueOf(r.i("personId"))) && open(i.get("Status"))) {
				i.put("Status", status);
				i.put("ResponseMoment", Backend.nowText());
				return Answer.value(done);
			}
		return Answer.value("No open invitation to this meeting was found.");
	}

	/** The organizer cancels every open invitation; an invitee cancels their own. */
	static Answer cancel(Req r) {
		Map<String, String> m = Backend.store.find("AfterHourMeeting", "VirtualMeetingId", String.valueOf(r.i("meetingId")));
		if (m == null || !m.get("OrganizerId").equals(String.valueOf(r.i("personId")))) return answerOwn(r, "Cancelled", "Meeting cancelled successfully.");
		for (Map<String, String> i : invitations(m))
			if (open(i.get("Status"))) i.put("Status", "Cancelled");
		return Answer.value("Meeting cancelled successfully.");
	}

	/** The organizer moves the meeting; its open invitations await confirmation again. */
	static Answer reschedule(Req r) {
		Map<String, String> m = Backend.store.find("AfterHourMeeting", "VirtualMeetingId", String.valueOf(r.i("meetingId")));
		if (m == null || !m.get("OrganizerId").equals(String.valueOf(r.i("personId")))) return Answer.value("Only the organizer can reschedule this meeting.");
		m.put("MeetingDate", r.s("meetingDate").trim());
		m.put("SlotTime", r.s("slotTime").trim());
		for (Map<String, String> i : invitations(m))
			if (open(i.get("Status"))) {
				i.put("Status", AWAITING);
				i.put("RequestMoment", Backend.nowText());
			}
		return Answer.value("Meeting rescheduled successfully.");
	}
}
