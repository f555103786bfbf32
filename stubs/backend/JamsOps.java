// Backend stand-in: the social feed (jamsservice): status posts, likes and comments, computed from the store.
package backend;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class JamsOps {
	private JamsOps() {}

	private static final String S = "jamsservice";
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register() {
		Backend.op(S, "GetAllStatus_V2", JamsOps::allStatus);
		Backend.op(S, "PostNewStatusUpdate", JamsOps::postStatus);
		Backend.op(S, "DeleteStatus", JamsOps::deleteStatus);
		Backend.op(S, "LikeOrUnlikeTheStatus", JamsOps::likeOrUnlike);
		Backend.op(S, "GetStatusLikedPersonDetails", JamsOps::likedPersons);
		Backend.op(S, "GetCommentsByStatusId", JamsOps::comments);
		Backend.op(S, "PostComment", JamsOps::postComment);
		Backend.op(S, "DeleteComment", r -> Answer.value(Backend.store.delete("JamComment", "PKCommentID",
				String.valueOf(r.i("commentId"))) > 0 ? "Comment deleted successfully." : "Comment not found."));
	}

	/** The conference's posts, newest first, rows firstIndex..lastIndex (1-based); status "All" shows every post. */
	static Answer allStatus(Req r) {
		Store s = Backend.store;
		String me = String.valueOf(r.i("personId"));
		List<Map<String, String>> posts = s.where("JamStatus", "FKConferenceId", String.valueOf(r.i("conferenceId")));
		posts.sort(Comparator.comparingInt((Map<String, String> p) -> Integer.parseInt(p.get("PKStatusId"))).reversed());
		DataSet ds = new DataSet();
		for (int i = Math.max(r.i("firstIndex"), 1) - 1; i < Math.min(r.i("lastIndex"), posts.size()); i++) {
			Map<String, String> p = posts.get(i);
			Map<String, String> who = person(p.get("PKPersonId"));
			String id = p.get("PKStatusId");
			Map<String, String> row = new LinkedHashMap<>();
			row.put("PKStatusId", id);
			row.put("PKPersonId", p.get("PKPersonId"));
			row.put("PKCompanyId", who.getOrDefault("FKCompanyId", ""));
			row.put("PersonName", who.getOrDefault("PersonName", ""));
			row.put("PhotoGuid", who.getOrDefault("PhotoGuid", ""));
			row.put("Message", p.get("Message"));
			row.put("PostedDate", p.get("PostedDate"));
			row.put("OriginalPath", p.get("OriginalPath"));
			List<Map<String, String>> likes = s.where("JamLike", "PKStatusId", id);
			row.put("LikeCount", String.valueOf(likes.size()));
			row.put("IsUserLikes", likes.stream().anyMatch(l -> me.equals(l.get("PKPersonId"))) ? "1" : "0");
			row.put("CommentsCount", String.valueOf(s.where("JamComment", "PKStatusId", id).size()));
			ds.row("Table", row);
		}
		return Answer.dataSet(ds).out("totalCount", posts.size());
	}

	static Answer postStatus(Req r) {
		String message = r.s("message").trim();
		if (message.isEmpty()) return Answer.value("Please enter a message.");
		Store s = Backend.store;
		synchronized (s) {
			s.insert("JamStatus", "PKStatusId", s.nextId("JamStatus", "PKStatusId"), "FKConferenceId", String.valueOf(r.i("conferenceId")),
					"PKPersonId", String.valueOf(r.i("personId")), "Message", message, "PostedDate", SHOWN.format(Backend.now()));
		}
		return Answer.value("Status posted successfully.");
	}

	static Answer deleteStatus(Req r) {
		Store s = Backend.store;
		String id = String.valueOf(r.i("statusId"));
		if (s.delete("JamStatus", "PKStatusId", id) == 0) return Answer.value("Status not found.");
		s.delete("JamLike", "PKStatusId", id);
		s.delete("JamComment", "PKStatusId", id);
		return Answer.value("Status deleted successfully.");
	}

	/** One JamLike row per (status, person), keyed "statusId/personId". */
	static Answer likeOrUnlike(Req r) {
		Store s = Backend.store;
		String status = String.valueOf(r.i("statusId")), person = String.valueOf(r.i("personId")), key = status + "/" + person;
		if (s.find("JamStatus", "PKStatusId", status) == null) return Answer.value("Status not found.");
		synchronized (s) {
			s.delete("JamLike", "LikeKey", key);
			if (r.s("action").trim().equalsIgnoreCase("LIKE")) s.insert("JamLike", "LikeKey", key, "PKStatusId", status, "PKPersonId", person);
		}
		return Answer.value("Success");
	}

	/** Likers of a post, or of a group discussion (the same operation serves both). */
	static Answer likedPersons(Req r) {
		if (Backend.store.find("JamStatus", "PKStatusId", String.valueOf(r.i("statusId"))) == null)
			return GroupOps.likers(r);
		DataSet ds = new DataSet();
		for (Map<String, String> l : Backend.store.where("JamLike", "PKStatusId", String.valueOf(r.i("statusId")))) {
			Map<String, String> p = person(l.get("PKPersonId"));
			Map<String, String> c = orEmpty(Backend.store.find("Company", "PKCompanyId", p.get("FKCompanyId")));
			ds.row("Table", "PKPersonId", l.get("PKPersonId"), "PersonName", p.getOrDefault("PersonName", ""),
					"PhotoGuid", p.getOrDefault("PhotoGuid", ""), "ParticipationTypeId", p.getOrDefault("ParticipationId", ""),
					"PKCompanyId", p.getOrDefault("FKCompanyId", ""), "CompanyName", c.getOrDefault("CompanyName", ""),
					"City", p.getOrDefault("City", ""), "State", p.getOrDefault("State", ""), "Country", p.getOrDefault("Country", ""));
		}
		return Answer.dataSet(ds);
	}

	static Answer comments(Req r) {
		List<Map<String, String>> list = new ArrayList<>(Backend.store.where("JamComment", "PKStatusId", String.valueOf(r.i("StatusId"))));
		list.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("PKCommentID"))));
		DataSet ds = new DataSet();
		for (Map<String, String> c : list) {
			Map<String, String> p = person(c.get("PKPersonId"));
			ds.row("Table", "PKCommentID", c.get("PKCommentID"), "Comment", c.get("Comment"), "PostedDate", c.get("PostedDate"),
					"FirstName", p.getOrDefault("FirstName", ""), "LastName", p.getOrDefault("LastName", ""),
					"PhotoGuid", p.getOrDefault("PhotoGuid", ""), "PKParticipationId", p.getOrDefault("ParticipationId", ""),
					"PKPersonId", c.get("PKPersonId"), "PKCompanyId", p.getOrDefault("FKCompanyId", ""));
		}
		return Answer.dataSet(ds);
	}

	static Answer postComment(Req r) {
		String text = r.s("comment").trim(), status = String.valueOf(r.i("statusId"));
		if (text.isEmpty() || Backend.store.find("JamStatus", "PKStatusId", status) == null) return Answer.value("Comment not posted.");
		Store s = Backend.store;
		synchronized (s) {
			s.insert("JamComment", "PKCommentID", s.nextId("JamComment", "PKCommentID"), "PKStatusId", status,
					"PKPersonId", String.valueOf(r.i("personId")), "Comment", text, "PostedDate", SHOWN.format(Backend.now()));
		}
		return Answer.value("Comment posted successfully.");
	}

	private static Map<String, String> person(String id) {
		return orEmpty(Backend.store.find("Person", "PKPersonId", id));
	}

	private static Map<String, String> orEmpty(Map<String, String> m) {
		return m == null ? Map.of() : new LinkedHashMap<>(m);
	}
}
