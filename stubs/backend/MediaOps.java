// Backend stand-in: conference documents and videos (list, search, delete, view tracking) and the profile-updaters list, computed from the store.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaOps {
	private MediaOps() {}

	static void register() {
		Backend.op("DocumentService", "GetAllDocuments", r -> list(r, "Document", "FKPersonId", "PDFFileName"));
		Backend.op("VideoService", "GetAllVideos", r -> list(r, "Video", "FkPersonId", "Title"));
		Backend.op("DocumentService", "DeleteDocumentById", r -> delete("Document", "PKPersonPDFId", r.i("documentId")));
		Backend.op("VideoService", "DeleteVideoById", r -> delete("Video", "PKVideoId", r.i("videoId")));
		Backend.op("TrackMobileUserService", "InsertTrackDocumentVideo", MediaOps::track);
		Backend.op("jamsservice", "GetAllProfileUpdatedList", MediaOps::profileUpdaters);
	}

	/** The conference's documents or videos, newest first, with uploader and company; keyword matches title, person or company. */
	static Answer list(Req r, String table, String personCol, String titleCol) {
		Store s = Backend.store;
		String k = r.s("keyword").trim().toLowerCase();
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> d : s.where(table, "FKConferenceId", String.valueOf(r.i("conferenceId")))) {
			Map<String, String> row = new LinkedHashMap<>(d);
			Map<String, String> p = s.find("Person", "PKPersonId", d.get(personCol)), c = s.find("Company", "PKCompanyId", d.get("FKCompanyId"));
			row.put("PersonName", p == null ? "" : p.get("PersonName"));
			row.put("CompanyName", c == null ? "" : c.get("CompanyName"));
			row.put("PKCompanyId", d.get("FKCompanyId"));
			if ((row.get(titleCol) + "\n" + row.get("PersonName") + "\n" + row.get("CompanyName")).toLowerCase().contains(k)) out.add(row);
		}
		out.sort(Comparator.comparing((Map<String, String> d) -> d.get("CreatedDate")).reversed());
		return ProfilesOps.page(out, r);
	}

	static Answer delete(String table, String idCol, int id) {
		return Answer.value(Backend.store.delete(table, idCol, String.valueOf(id)) > 0 ? table + " deleted successfully." : table + " not found.");
	}

	/** Logs the view and counts it on the document or video. */
	static Answer track(Req r) {
		Store s = Backend.store;
		String type = r.s("type").trim().equalsIgnoreCase("Video") ? "Video" : "Document", id = String.valueOf(r.i("id"));
		synchronized (s) {
			Map<String, String> d = s.find(type, type.equals("Video") ? "PKVideoId" : "PKPersonPDFId", id);
			if (d == null) return Answer.value(type + " not found.");
			d.put("ViewsCount", String.valueOf(Integer.parseInt("0" + d.get("ViewsCount").trim()) + 1));
			s.insert("DocumentVideoView", "Type", type, "ItemId", id, "FKPersonId", String.valueOf(r.i("personId")), "ViewedDate", Backend.nowText());
		}
		return Answer.value("Success");
	}

	/** The conference's people whose profile changed on or after date (yyyy-MM-dd…; none given: all). */
	static Answer profileUpdaters(Req r) {
		String since = r.s("date").trim();
		DataSet ds = new DataSet();
		for (Map<String, String> u : Backend.store.rows("ProfileUpdate")) {
			Map<String, String> p = Backend.store.find("Person", "PKPersonId", u.get("FKPersonId"));
			if (p != null && p.get("FKConferenceId").equals(String.valueOf(r.i("conferenceId"))) && u.get("UpdatedDate").compareTo(since) >= 0)
				ds.row("Table", "FirstName", p.get("FirstName"), "LastName", p.get("LastName"), "PhotoGuid", p.get("PhotoGuid"));
		}
		return Answer.dataSet(ds);
	}
}
