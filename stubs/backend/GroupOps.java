// Backend stand-in: groups (GroupService.asmx): groups, privacy, members, invitations, discussions, likes, comments and uploads, computed from the store.
package backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GroupOps {
	private GroupOps() {}

	private static final String G = "GroupService";
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");

	static void register() {
		Backend.op(G, "GetAllPrivacy", r -> Answer.dataSet(new DataSet().table("Table", Backend.store.rows("Privacy"))));
		Backend.op(G, "GetAllGroupsOfPerson", GroupOps::groupsOfPerson);
		Backend.op(G, "GetGroupById", GroupOps::groupById);
		Backend.op(G, "AddEditGroup", GroupOps::addEditGroup);
		Backend.op(G, "JoinOrAcceptGroup", GroupOps::joinOrAccept);
		Backend.op(G, "DeleteGroupById", r -> {
			String id = String.valueOf(r.i("groupId"));
			Store s = Backend.store;
			for (Map<String, String> d : s.where("Discussion", "FKGroupId", id)) deleteDiscussion(d.get("DiscussionID"));
			s.delete("GroupMember", "FKGroupId", id);
			return Answer.value(s.delete("Group", "PKGroupId", id) > 0 ? "Group deleted successfully." : "Group not found.");
		});
		Backend.op(G, "DeleteGroupLogo", r -> Answer.value(Backend.store.update("Group", "PKGroupId", String.valueOf(r.i("groupId")), "Logo", "") > 0
				? "Logo deleted successfully." : "Group not found."));
		Backend.op(G, "GetMembersOfGroup", GroupOps::members);
		Backend.op(G, "GetAllPeopleForInvite", GroupOps::peopleForInvite);
		Backend.op(G, "GetFilterByOptions", r -> Answer.dataSet(new DataSet("DocumentElement").row("FilterBy", "Name", "All", "Value", "0")
				.row("FilterBy", "Name", "People I have meetings with", "Value", "1").row("FilterBy", "Name", "People in my favourites", "Value", "2")));
		Backend.op(G, "InvitePeople", GroupOps::invite);
		Backend.op(G, "GetAllDiscussionsOfGroup", GroupOps::discussions);
		Backend.op(G, "AddGroupDiscussion", r -> {
			addDiscussion(r.s("groupId"), r.s("personId"), r.s("caption").trim(), r.s("description").trim(), "", "", "", "", "");
			return Answer.value("Discussion posted successfully.");
		});
		Backend.op(G, "UploadVideo", GroupOps::uploadVideo);
		Backend.op(G, "UploadDocument", GroupOps::uploadDocument);
		Backend.op(G, "DeleteDiscussionOrComment", r -> {
			String id = String.valueOf(r.i("discussionOrCommentId"));
			int n = r.s("type").equals("innercomment") ? Backend.store.delete("DiscussionComment", "CommentID", id) : deleteDiscussion(id);
			return Answer.value(n > 0 ? "Deleted successfully." : "Not found.");
		});
		Backend.op(G, "LikeOrUnlikeDiscussion", GroupOps::like);
		Backend.op(G, "InsertCommentOnDiscussion", r -> {
			Store s = Backend.store;
			s.insert("DiscussionComment", "CommentID", s.nextId("DiscussionComment", "CommentID"), "FKDiscussionId", String.valueOf(r.i("discussionId")),
					"FKPersonId", String.valueOf(r.i("personId")), "Comment", r.s("comment").trim(), "CommentedDate", Backend.nowText());
			return Answer.value("Comment posted successfully.");
		});
		Backend.op(G, "GetAllCommentsOfDiscussion", GroupOps::comments);
	}

	static Answer groupsOfPerson(Req r) {
		String me = String.valueOf(r.i("personId")), type = r.s("groupType").trim();
		String name = r.s("groupName").trim().toLowerCase(), kw = r.s("keyword").trim().toLowerCase();
		List<Map<String, String>> hits = new ArrayList<>();
		for (Map<String, String> g : Backend.store.where("Group", "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			Map<String, String> row = groupRow(g, me);
			String st = row.get("PersonStatus");
			boolean owner = me.equals(g.get("FKOwnerID"));
			boolean in = switch (type) {
				case "My Groups" -> owner || st.equals("Approved");
				case "Created" -> owner;
				case "Joined" -> !owner && st.equals("Approved");
				case "Invited" -> st.equals("Invited");
				default -> owner || !st.isEmpty() || g.get("Status").equals("Approved") && !row.get("GroupType").equals("Private");
			};
			if (in && row.get("GroupName").toLowerCase().contains(name)
					&& (row.get("GroupName") + " " + row.get("Description")).toLowerCase().contains(kw)) hits.add(row);
		}
		hits.sort(Comparator.comparing(m -> m.get("GroupName").toLowerCase()));
		return Answer.dataSet(new DataSet().table("Table", page(hits, r))).out("totalCount", hits.size());
	}

	/** A group as the app reads it, with the asking person's membership status. */
	static Map<String, String> groupRow(Map<String, String> g, String me) {
		Store s = Backend.store;
		Map<String, String> row = new LinkedHashMap<>(g);
		Map<String, String> p = s.find("Privacy", "PKGroupPrivacyId", g.get("FKGroupPrivacyId"));
		Map<String, String> owner = s.find("Person", "PKPersonId", g.get("FKOwnerID"));
		Map<String, String> m = member(g.get("PKGroupId"), me);
		row.put("GroupType", p == null ? "" : p.get("Description"));
		row.put("OwnerName", owner == null ? "" : owner.get("PersonName"));
		row.put("IsOwner", String.valueOf(me.equals(g.get("FKOwnerID"))));
		row.put("MemberCount", String.valueOf(s.where("GroupMember", "FKGroupId", g.get("PKGroupId")).stream().filter(x -> x.get("Status").equals("Approved")).count()));
		row.put("PersonStatus", m == null ? "" : m.get("Status"));
		row.put("EditorId", m == null ? "0" : m.get("EditorId"));
		return row;
	}

	static Map<String, String> member(String group, String person) {
		for (Map<String, String> m : Backend.store.where("GroupMember", "FKGroupId", group)) if (m.get("FKPersonId").equals(person)) return m;
		return null;
	}

	/** Rows startIndex..endIndex, 1-based inclusive (0 counts as 1). */
	static List<Map<String, String>> page(List<Map<String, String>> rows, Req r) {
		int from = Math.max(r.i("startIndex"), 1), to = Math.min(r.i("endIndex"), rows.size());
		return from > to ? List.of() : rows.subList(from - 1, to);
	}

	static Answer groupById(Req r) {
		Map<String, String> g = Backend.store.find("Group", "PKGroupId", String.valueOf(r.i("groupId")));
		DataSet ds = new DataSet();
		if (g != null) ds.row("Table", groupRow(g, String.valueOf(r.i("personId"))));
		return Answer.dataSet(ds);
	}

	static Answer addEditGroup(Req r) {
		Store s = Backend.store;
		String conf = String.valueOf(r.i("ConferenceId")), id = String.valueOf(r.i("GroupId")), name = r.s("GroupName").trim();
		synchronized (s) {
			for (Map<String, String> g : s.where("Group", "FKConferenceId", conf))
				if (g.get("GroupName").equalsIgnoreCase(name) && !g.get("PKGroupId").equals(id)) return Answer.value("-1");
			boolean add = s.find("Group", "PKGroupId", id) == null;
			if (add) {
				id = s.nextId("Group", "PKGroupId");
				s.insert("Group", "PKGroupId", id, "FKConferenceId", conf, "FKOwnerID", String.valueOf(r.i("currentUserId")), "CreatedDate", Backend.nowText());
				s.insert("GroupMember", "PKGroupMemberId", s.nextId("GroupMember", "PKGroupMemberId"), "FKGroupId", id,
						"FKPersonId", String.valueOf(r.i("currentUserId")), "Status", "Approved", "EditorId", String.valueOf(r.i("currentUserId")));
			}
			String logo = r.bytes("data").length > 0 ? save("group" + id + "-" + System.nanoTime() + ".png", r.bytes("data")) : r.s("logo").trim();
			s.update("Group", "PKGroupId", id, "GroupName", name, "Description", r.s("Description").trim(), "Logo", logo,
					"IsAutoJoin", r.b("IsAutoJoin") ? "True" : "False", "FKGroupPrivacyId", String.valueOf(r.i("GroupPrivacyId")),
					"Status", r.s("Status").trim(), "ModifiedDate", add ? "" : Backend.nowText());
		}
		return Answer.value(id);
	}

	/** action "join": asks or joins; "un join": leaves; "": the invitee or the owner sets the status. */
	static Answer joinOrAccept(Req r) {
		Store s = Backend.store;
		String group = String.valueOf(r.i("groupId")), person = String.valueOf(r.i("personId")), status = r.s("status").trim();
		String action = r.s("action").trim();
		if (s.find("Group", "PKGroupId", group) == null) return Answer.value("Group not found.");
		synchronized (s) {
			Map<String, String> m = member(group, person);
			if (action.equals("un join")) {
				if (m != null) s.delete("GroupMember", "PKGroupMemberId", m.get("PKGroupMemberId"));
				return Answer.value("You have left the group.");
			}
			if (m == null) m = s.insert("GroupMember", "PKGroupMemberId", s.nextId("GroupMember", "PKGroupMemberId"), "FKGroupId", group, "FKPersonId", person);
			m.put("Status", status);
			m.put("EditorId", String.valueOf(r.i("currentUserId")));
		}
		if (action.equals("join")) return Answer.value(status.equals("Approved") ? "You have joined the group." : "Your request to join the group has been sent.");
		return Answer.value(status.equals("Approved") ? "Request accepted successfully." : "Request declined successfully.");
	}

	static Answer members(Req r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> m : Backend.store.where("GroupMember", "FKGroupId", String.valueOf(r.i("GroupId"))))
			if (m.get("Status").equals(r.s("statusType").trim())) {
				Map<String, String> p = Backend.store.find("Person", "PKPersonId", m.get("FKPersonId"));
				Map<String, String> pr = LoginOps.profile(p);
				rows.add(DataSet.pairs("PersonID", p.get("PKPersonId"), "PersonName", p.get("PersonName"), "PhotoGuid", p.get("PhotoGuid"),
						"CompanyName", pr.get("CompanyName"), "Status", m.get("Status")));
			}
		return Answer.dataSet(new DataSet().table("Table", page(rows, r))).out("totalCount", rows.size());
	}

	static Answer peopleForInvite(Req r) {
		Store s = Backend.store;
		String me = String.valueOf(r.i("personId")), group = String.valueOf(r.i("GroupID")), part = r.s("participationType").trim(), having = r.s("attendeesHaving").trim();
		List<Map<String, String>> met = MeetingOps.mine(String.valueOf(r.i("conferenceId")), me, "All");
		Map<String, String> limit = s.find("GroupSettings", "FKConferenceId", String.valueOf(r.i("conferenceId")));
		List<Map<String, String>> people = s.where("Person", "FKConferenceId", String.valueOf(r.i("conferenceId")));
		people.sort(Comparator.comparing((Map<String, String> p) -> p.get("LastName")).thenComparing(p -> p.get("FirstName")));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> p : people) {
			Map<String, String> pr = LoginOps.profile(p);
			if (p.get("PKPersonId").equals(me) || !p.get("PersonName").toLowerCase().contains(r.s("personName").trim().toLowerCase())
					|| !pr.get("CompanyName").toLowerCase().contains(r.s("companyName").trim().toLowerCase())
					|| !part.isEmpty() && !part.equals("All") && !part.equals(p.get("ParticipationId"))
					|| having.equals("1") && met.stream().allMatch(m -> MeetingOps.lists(m, p.get("PKPersonId")).isEmpty())
					|| having.equals("2") && ProfilesOps.favoriteOf(me, "Person", p.get("PKPersonId")) == null) continue;
			Map<String, String> m = member(group, p.get("PKPersonId"));
			rows.add(DataSet.pairs("PKPersonId", p.get("PKPersonId"), "PersonName", p.get("PersonName"), "PhotoGUID", p.get("PhotoGuid"),
					"CompanyName", pr.get("CompanyName"), "PersonStatus", m == null ? "" : m.get("Status"),
					"RestrictedCount", limit == null ? "0" : limit.get("RestrictedCount")));
		}
		return Answer.dataSet(new DataSet().table("Table", page(rows, r))).out("totalCount", rows.size());
	}

	static Answer invite(Req r) {
		Store s = Backend.store;
		String group = String.valueOf(r.i("GroupId"));
		Map<String, String> g = s.find("Group", "PKGroupId", group);
		if (g == null) return Answer.value("Group not found.");
		int n = 0;
		synchronized (s) {
			for (String id : r.s("PersonIDs").split("~")) {
				if (id.isBlank() || s.find("Person", "PKPersonId", id.trim()) == null) continue;
				Map<String, String> m = member(group, id.trim());
				if (m == null) m = s.insert("GroupMember", "PKGroupMemberId", s.nextId("GroupMember", "PKGroupMemberId"), "FKGroupId", group, "FKPersonId", id.trim());
				m.put("Status", "Invited");
				m.put("EditorId", g.get("FKOwnerID"));
				n++;
			}
		}
		return Answer.value(n > 0 ? "Invitation sent successfully." : "Please select at least one person.");
	}

	static Answer discussions(Req r) {
		Store s = Backend.store;
		String me = String.valueOf(r.i("personId")), group = String.valueOf(r.i("groupId"));
		Map<String, String> g = s.find("Group", "PKGroupId", group);
		DataSet ds = new DataSet();
		if (g == null) return Answer.dataSet(ds).out("Totalcount", 0);
		Map<String, String> gr = groupRow(g, me);
		ds.row("PersonStatusTable", "PersonStatus", gr.get("PersonStatus"), "IsAutoJoin", g.get("IsAutoJoin"), "GroupType", gr.get("GroupType"));
		List<Map<String, String>> ds2 = s.where("Discussion", "FKGroupId", group);
		ds2.sort(Comparator.comparing((Map<String, String> d) -> Integer.parseInt(d.get("DiscussionID"))).reversed());
		for (Map<String, String> d : page(ds2, r)) {
			Map<String, String> p = s.find("Person", "PKPersonId", d.get("PKPersonId"));
			List<Map<String, String>> likes = s.where("DiscussionLike", "FKDiscussionId", d.get("DiscussionID"));
			Map<String, String> row = new LinkedHashMap<>(d);
			row.remove("FKGroupId");
			row.put("PersonName", p == null ? "" : p.get("PersonName"));
			row.put("PhotoGuid", p == null ? "" : p.get("PhotoGuid"));
			row.put("DiscussionDate", shown(d.get("DiscussionDate")));
			row.put("LikeCount", String.valueOf(likes.size()));
			row.put("IsUserLikes", likes.stream().anyMatch(l -> l.get("FKPersonId").equals(me)) ? "1" : "0");
			row.put("CommentsCount", String.valueOf(s.where("DiscussionComment", "FKDiscussionId", d.get("DiscussionID")).size()));
			ds.row("Table", row);
		}
		return Answer.dataSet(ds).out("Totalcount", ds2.size());
	}

	static void addDiscussion(String group, String person, String title, String description, String type, String thumb, String path, String path1, String file) {
		Store s = Backend.store;
		s.insert("Discussion", "DiscussionID", s.nextId("Discussion", "DiscussionID"), "FKGroupId", String.valueOf(Integer.parseInt(group.trim())),
				"PKPersonId", String.valueOf(Integer.parseInt(person.trim())), "Title", title, "Description", description,
				"DiscussionDate", Backend.nowText(), "FileType", type, "ThumbnailPath", thumb, "OriginalPath", path, "OriginalPath1", path1, "FileName", file);
	}

	private static final Pattern YOUTUBE = Pattern.compile("(?:youtu\\.be/|v/|/u/w/|embed/|watch\\?v=)([^#&?/]+)");
	private static final Pattern VIMEO = Pattern.compile("vimeo\\.com/(?:m/)?(\\d+)");

	static Answer uploadVideo(Req r) {
		String url = r.s("Url").trim();
		Matcher y = YOUTUBE.matcher(url), v = VIMEO.matcher(url);
		boolean yt = y.find();
		if (!yt && !v.find()) return Answer.value("Invalid video link.");
		addDiscussion(r.s("GroupId"), r.s("PersonID"), "", "", yt ? "Video" : "Vimeo", "{base}/files/video_default.png", url, yt ? y.group(1) : v.group(1), url);
		return Answer.value("Video uploaded successfully.");
	}

	/** A document, or a photo when the extension is an image's (ImageUploadActivity sends photos here). */
	static Answer uploadDocument(Req r) {
		byte[] data = r.bytes("originalImage");
		String ext = r.s("FileExtension").trim(), name = r.s("FileName").trim() + ext;
		if (data.length == 0 || ext.isEmpty()) return Answer.value("Please select a file to upload.");
		String url = save(r.i("GroupId") + "-" + System.nanoTime() + ext, data);
		boolean photo = ext.matches("(?i)\\.(png|jpe?g|gif)");
		addDiscussion(r.s("GroupId"), r.s("PersonID"), r.s("caption").trim(), "", photo ? "Photo" : "Document", photo ? url : "", url, "", name);
		return Answer.value((photo ? "Image" : "Document") + " uploaded successfully.");
	}

	static int deleteDiscussion(String id) {
		Store s = Backend.store;
		s.delete("DiscussionComment", "FKDiscussionId", id);
		s.delete("DiscussionLike", "FKDiscussionId", id);
		return s.delete("Discussion", "DiscussionID", id);
	}

	static Answer like(Req r) {
		Store s = Backend.store;
		String d = String.valueOf(r.i("discussionId")), me = String.valueOf(r.i("personId"));
		synchronized (s) {
			for (Map<String, String> l : s.where("DiscussionLike", "FKDiscussionId", d))
				if (l.get("FKPersonId").equals(me)) s.delete("DiscussionLike", "PKDiscussionLikeId", l.get("PKDiscussionLikeId"));
			if (r.s("action").equals("LIKE"))
				s.insert("DiscussionLike", "PKDiscussionLikeId", s.nextId("DiscussionLike", "PKDiscussionLikeId"), "FKDiscussionId", d, "FKPersonId", me);
		}
		return Answer.value(r.s("action").equals("LIKE") ? "Liked." : "Unliked.");
	}

	static Answer comments(Req r) {
		DataSet ds = new DataSet();
		for (Map<String, String> c : Backend.store.where("DiscussionComment", "FKDiscussionId", String.valueOf(r.i("discussionId")))) {
			Map<String, String> p = Backend.store.find("Person", "PKPersonId", c.get("FKPersonId"));
			ds.row("Table", "CommentID", c.get("CommentID"), "Comment", c.get("Comment"), "CommentedDate", shown(c.get("CommentedDate")),
					"CommentedUserName", p == null ? "" : p.get("PersonName"), "CommentedPhotoGuid", p == null ? "" : p.get("PhotoGuid"),
					"CommentedPersonID", c.get("FKPersonId"));
		}
		return Answer.dataSet(ds);
	}

	/** The people who liked a group discussion (PersonsLiked asks with the discussion id as statusId). */
	static Answer likers(Req r) {
		DataSet ds = new DataSet();
		for (Map<String, String> l : Backend.store.where("DiscussionLike", "FKDiscussionId", String.valueOf(r.i("statusId")))) {
			Map<String, String> row = LoginOps.profile(Backend.store.find("Person", "PKPersonId", l.get("FKPersonId")));
			row.put("PKPersonId", row.get("PkPersonId"));
			row.put("PKCompanyId", row.get("FkCompanyId"));
			row.put("ParticipationTypeId", row.get("ParticipationId"));
			ds.row("Table", row);
		}
		return Answer.dataSet(ds);
	}

	private static String shown(String dotNet) {
		try {
			return SHOWN.format(Backend.DOTNET.parse(dotNet));
		} catch (RuntimeException e) {
			return dotNet;
		}
	}

	/** Writes an upload to stubs/backend/files/uploads; returns its URL. */
	static String save(String name, byte[] data) {
		try {
			Path dir = Files.createDirectories(Backend.filesDir().resolve("uploads"));
			Files.write(dir.resolve(name), data);
		} catch (Exception e) {
			throw new IllegalStateException("cannot save upload " + name, e);
		}
		return "{base}/files/uploads/" + name;
	}
}
