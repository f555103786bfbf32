// Backend stand-in: sign-in, profile, one-time password, page tracking and push-token operations, computed from the store.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class LoginOps {
	private LoginOps() {}

	/** The UserInfo columns in the order AlriraMain reads them (56 userValues), then the 5 it reads but does not keep. */
	static final String[] USER_INFO = {"UserId", "UserName", "Role", "Name", "FKConferenceId", "ConferenceName",
			"ParticipationName", "Email", "FKCompanyId", "LoginCount", "ConfCount", "StartDate", "EndDate", "JobTitle",
			"Interest", "CanRequestMeeting", "PKParticipationId", "EnableInternalMessaging", "CanUploadDocument",
			"CanUploadVideo", "SponsorRoom", "Non_SponsorRoom", "PrivateRoom", "Semi_PrivateRoom", "Tables", "MeetingPoint",
			"MeetingStartDate", "PersonWebsite", "CompanyName", "ConfWebsite", "FloorPlanUrl", "CanSendMeetingRequest",
			"AllowAfterHours", "AllowCustomDuration", "ShowProfiles", "ShowMessages", "ShowMeetings", "ShowRecentActivity",
			"ShowProspects", "ShowSearch", "ShowCommunityBoard", "ResearchDataAvailable", "GISBrowserAvailable",
			"LastLoginDate", "IsCommunity", "ConfEmail", "LicensingCenterAvailable", "IsTravelPlanAvailable", "FKClientId",
			"IsSurveysAvailable", "SuggestedLocation", "IsModeratedGroup", "IsTestimonialsAvailable", "IsDinnersAvailable",
			"MeetingModule", "ServerDateTime",
			"IsOneTimePassword", "IsTemporaryPassword", "IsUserAccess", "ConferenceLogo", "IsGuest"};

	/** Person columns never shown in a Profile row. */
	private static final List<String> PRIVATE = List.of("PKPersonId", "FKCompanyId", "UserName", "Password",
			"IsOneTimePassword", "IsTemporaryPassword", "AccessStart", "AccessEnd", "LastLoginDate", "LoginCount");

	/** Adds to a GetPersonById answer: columns on ds.first("Profile"), counts on ds.first("MeetingCounts"), extra rows (e.g. "Notes"). */
	interface ProfileExtra { void add(Req r, Map<String, String> person, DataSet ds); }

	/** Other areas add their GetPersonById parts here from their register(). */
	static final List<ProfileExtra> PROFILE_EXTRAS = new CopyOnWriteArrayList<>();

	static void register() {
		Backend.op("Loginservice", "TME_AuthenticateUser", LoginOps::authenticate);
		Backend.op("Loginservice", "UpdateOneTimePassword", LoginOps::updateOneTimePassword);
		Backend.op("PeopleService", "GetPersonById", LoginOps::personById);
		Backend.op("TrackMobileUserService", "TrackMobileUserData", LoginOps::track);
		Backend.op("PushAlertsService", "InsertTokens", LoginOps::insertTokens);
	}

	/**
	 * username/password must match a Person exactly, and the guest/member radio (IsGuest) must match the person's
	 * IsGuest: the app sends the choice with the credentials and remembers it with them in its login preferences.
	 */
	static Answer authenticate(Req r) {
		Store s = Backend.store;
		Map<String, String> p = null;
		for (Map<String, String> c : s.where("Person", "UserName", r.s("username").trim()))
			if (c.getOrDefault("Password", "").equals(r.s("password").trim()) && isGuest(c) == r.b("IsGuest")) {
				p = new LinkedHashMap<>(c); // a snapshot: LastLoginDate below must be the previous one
				break;
			}
		if (p == null) return Answer.dataSet(new DataSet()).out("IsAuthenticated", "false");
		Map<String, String> conf = orEmpty(s.find("Conference", "PKConferenceId", p.get("FKConferenceId")));
		Map<String, String> part = orEmpty(s.find("Participation", "PKParticipationId", p.get("ParticipationId")));
		Map<String, String> comp = orEmpty(s.find("Company", "PKCompanyId", p.get("FKCompanyId")));
		String now = Backend.nowText();
		boolean access = inAccess(p.get("AccessStart"), p.get("AccessEnd"));
		Map<String, String> computed = new LinkedHashMap<>();
		computed.put("UserId", p.get("PKPersonId"));
		computed.put("Name", p.get("PersonName"));
		computed.put("FKConferenceId", conf.getOrDefault("PKConferenceId", p.get("FKConferenceId")));
		computed.put("PKParticipationId", p.get("ParticipationId"));
		computed.put("ConfCount", String.valueOf(s.where("Person", "UserName", p.get("UserName")).size()));
		computed.put("ServerDateTime", now);
		computed.put("IsUserAccess", access ? "1" : "0");
		computed.put("IsGuest", isGuest(p) ? "1" : "0");
		if (access) { // the user gets in: count it; UserInfo still shows the previous LastLoginDate
			computed.put("LoginCount", String.valueOf(num(p.get("LoginCount")) + 1));
			s.update("Person", "PKPersonId", p.get("PKPersonId"), "LoginCount", computed.get("LoginCount"), "LastLoginDate", now);
		}
		DataSet ds = new DataSet();
		Map<String, String> info = new LinkedHashMap<>();
		for (String col : USER_INFO) info.put(col, pick(col, computed, p, part, conf, comp));
		ds.row("UserInfo", info);
		for (Map<String, String> t : s.where("Participation", "FKConferenceId", conf.get("PKConferenceId")))
			ds.row("Table1", "PKParticipationId", t.get("PKParticipationId"), "ParticipationName", t.get("ParticipationName"));
		return Answer.dataSet(ds).out("IsAuthenticated", "true");
	}

	/** Profile + MeetingCounts for personId (then PROFILE_EXTRAS); an empty DataSet for an unknown person. */
	static Answer personById(Req r) {
		Map<String, String> p = Backend.store.find("Person", "PKPersonId", String.valueOf(r.i("personId")));
		DataSet ds = new DataSet();
		if (p == null) return Answer.dataSet(ds);
		p = new LinkedHashMap<>(p);
		ds.row("Profile", profile(p));
		ds.row("MeetingCounts", "RequestedCount", "0", "ReceivedCount", "0", "ConfirmedCount", "0");
		for (ProfileExtra x : PROFILE_EXTRAS) x.add(r, p, ds);
		return Answer.dataSet(ds);
	}

	/** A person's public columns as a Profile row (also usable for people lists). */
	static Map<String, String> profile(Map<String, String> p) {
		Store s = Backend.store;
		Map<String, String> comp = orEmpty(s.find("Company", "PKCompanyId", p.get("FKCompanyId")));
		Map<String, String> part = orEmpty(s.find("Participation", "PKParticipationId", p.get("ParticipationId")));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("PkPersonId", p.get("PKPersonId"));
		for (String c : new String[] {"FirstName", "LastName", "PersonName", "JobTitle", "Email", "PersonalProfile", "PhotoGuid"})
			row.put(c, p.getOrDefault(c, ""));
		row.put("CompanyName", comp.getOrDefault("CompanyName", ""));
		row.put("FkCompanyId", p.get("FKCompanyId"));
		for (Map.Entry<String, String> e : p.entrySet())
			if (!PRIVATE.contains(e.getKey())) row.putIfAbsent(e.getKey(), e.getValue());
		row.put("ParticipationName", part.getOrDefault("ParticipationName", ""));
		row.put("Website", p.getOrDefault("PersonWebsite", ""));
		List<String> addr = new ArrayList<>();
		for (String c : new String[] {"AddressLine1", "City", "State", "Country"})
			if (!p.getOrDefault(c, "").isBlank()) addr.add(p.get(c).trim());
		row.put("Address", String.join(", ", addr));
		return row;
	}

	static Answer updateOneTimePassword(Req r) {
		String pwd = r.s("password").trim();
		if (pwd.isEmpty()) return Answer.value("Please enter a password.");
		int n = Backend.store.update("Person", "PKPersonId", String.valueOf(r.i("personId")),
				"Password", pwd, "IsOneTimePassword", "False", "IsTemporaryPassword", "False");
		return Answer.value(n > 0 ? "Password updated successfully." : "Unable to update the password: user not found.");
	}

	static Answer track(Req r) {
		Store s = Backend.store;
		s.insert("TrackVisit", "PKTrackVisitId", s.nextId("TrackVisit", "PKTrackVisitId"),
				"conferenceId", r.s("conferenceId").trim(), "personId", r.s("personId").trim(), "pageName", r.s("pageName"),
				"deviceId", r.s("deviceId"), "deviceType", r.s("deviceType"), "oSVersion", r.s("oSVersion"),
				"sessionId", r.s("sessionId").trim(), "Location", r.s("Location"), "visitedMomentOnMobile", r.s("visitedMomentOnMobile"));
		return Answer.value("true");
	}

	/** One token per person: the previous one is replaced. */
	static Answer insertTokens(Req r) {
		String person = r.s("personId").trim(), token = r.s("token").trim();
		if (person.isEmpty() || token.isEmpty()) return Answer.value("false");
		Store s = Backend.store;
		synchronized (s) {
			String id = s.nextId("PushToken", "PKPushTokenId");
			s.delete("PushToken", "personId", person);
			s.insert("PushToken", "PKPushTokenId", id, "personId", person,
					"conferenceId", r.s("conferenceId").trim(), "token", token, "deviceType", r.s("deviceType"),
					"CreatedDate", Backend.nowText());
		}
		return Answer.value("true");
	}

	/** The first source that has the column, in the given order; "" when none has it. */
	@SafeVarargs
	private static String pick(String col, Map<String, String>... sources) {
		for (Map<String, String> m : sources) if (m.containsKey(col)) return m.get(col) == null ? "" : m.get(col);
		return "";
	}

	/** now (date) within AccessStart..AccessEnd (yyyy-MM-dd, both inclusive; blank = open). */
	static boolean inAccess(String start, String end) {
		LocalDate today = Backend.now().toLocalDate();
		return (start == null || start.isBlank() || !today.isBefore(LocalDate.parse(start.trim())))
				&& (end == null || end.isBlank() || !today.isAfter(LocalDate.parse(end.trim())));
	}

	static boolean isGuest(Map<String, String> person) { return "1".equals(person.getOrDefault("IsGuest", "").trim()); }

	private static Map<String, String> orEmpty(Map<String, String> m) { return m == null ? Map.of() : new LinkedHashMap<>(m); }

	private static int num(String v) {
		try {
			return Integer.parseInt(v == null ? "" : v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
