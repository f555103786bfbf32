// Backend stand-in: around me (places near a location), floor plans, gallery photos, profile edit and profile picture operations, computed from the store.
package backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VenueOps {
	private VenueOps() {}

	static void register() {
		Backend.op("PlacesService", "GetPlacesNearBy", VenueOps::placesNearBy);
		Backend.op("FloorPlanService", "GetAllFloorPlanDetails", r -> SupportOps.rows("FloorPlan", r, null, null, "Title", "UrlPath"));
		Backend.op("photoservice", "GetPhotoForGallery", VenueOps::gallery);
		Backend.op("photoservice", "DeleteImage", r -> Answer.value(Backend.store.delete("GalleryPhoto", "PKImageId",
				String.valueOf(r.i("PKImageId"))) > 0 ? "Image deleted successfully." : "Image not found."));
		Backend.op("photoservice", "UploadJamPhoto", VenueOps::uploadPhoto);
		Backend.op("photoservice", "UploadProfilePicture", VenueOps::uploadProfilePicture);
		Backend.op("PeopleService", "UpdateProfile", VenueOps::updateProfile);
	}

	/** The places of the category within radius metres of latitude/longitude, nearest first, with Distance in km. */
	static Answer placesNearBy(Req r) {
		double lat = Double.parseDouble(r.s("latitude").trim()), lng = Double.parseDouble(r.s("longitude").trim());
		List<Map<String, String>> near = new ArrayList<>();
		for (Map<String, String> p : Backend.store.where("Place", "Category", r.s("type").trim())) {
			double km = km(lat, lng, Double.parseDouble(p.get("Latitude")), Double.parseDouble(p.get("Longitude")));
			if (km * 1000 > r.i("radius")) continue;
			Map<String, String> row = new LinkedHashMap<>();
			for (String c : new String[] {"Name", "Address", "Latitude", "Longitude"}) row.put(c, p.get(c));
			row.put("Distance", String.format(Locale.US, "%.1f", km));
			near.add(row);
		}
		near.sort((a, b) -> Double.compare(Double.parseDouble(a.get("Distance")), Double.parseDouble(b.get("Distance"))));
		return Answer.dataSet(new DataSet().table("Table", near));
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static Answer gallery(Req r) {
		DataSet ds = new DataSet();
		for (Map<String, String> p : Backend.store.where("GalleryPhoto", "FKConferenceId", String.valueOf(r.i("conferenceId"))))
			ds.row("Table", "PKImageId", p.get("PKImageId"), "ThumbnailPath", p.get("ThumbnailPath"), "OriginalPath", p.get("OriginalPath"), "FKPersonId", p.get("FKPersonId"));
		return Answer.dataSet(ds);
	}

	static Answer uploadPhoto(Req r) {
		byte[] data = r.bytes("originalImage");
		if (data.length == 0) return Answer.value("Please select a photo to upload.");
		Store s = Backend.store;
		synchronized (s) {
			String id = s.nextId("GalleryPhoto", "PKImageId");
			String url = save("gallery" + id + "-" + System.nanoTime() + ".png", data);
			s.insert("GalleryPhoto", "PKImageId", id, "FKConferenceId", String.valueOf(r.i("conferenceId")), "FKPersonId",
					String.valueOf(r.i("personId")), "ThumbnailPath", url, "OriginalPath", url, "Caption", r.s("caption").trim(), "CreatedDate", Backend.nowText());
		}
		return Answer.value("Image uploaded successfully.");
	}

	/** Saves the picture, points the person's PhotoGuid at it and answers its URL ("" when nothing was sent or the person is unknown). */
	static Answer uploadProfilePicture(Req r) {
		String person = String.valueOf(r.i("personId"));
		byte[] data = r.bytes("data");
		if (data.length == 0 || Backend.store.find("Person", "PKPersonId", person) == null) return Answer.value("");
		String url = save("profile" + person + "-" + System.nanoTime() + ".png", data);
		Backend.store.update("Person", "PKPersonId", person, "PhotoGuid", url);
		return Answer.value(url);
	}

	static Answer updateProfile(Req r) {
		String first = r.s("firstName").trim(), last = r.s("lastName").trim(), email = r.s("email").trim();
		if (first.isEmpty() || last.isEmpty() || email.isEmpty()) return Answer.value("First name, last name and email are required.");
		int n = Backend.store.update("Person", "PKPersonId", String.valueOf(r.i("personId")), "FirstName", first, "LastName", last,
				"PersonName", first + " " + last, "JobTitle", r.s("jobTitle").trim(), "Email", email, "PersonalProfile", r.s("description").trim());
		return Answer.value(n > 0 ? "Profile updated successfully." : "Unable to update the profile: user not found.");
	}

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
