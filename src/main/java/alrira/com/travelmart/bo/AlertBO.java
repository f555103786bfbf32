/*
 * Holds one alert's id, title, status, description and announce date as plain properties. The
 * strings start empty, so readers see "" rather than null until a setter passes null.
 */
package alrira.com.travelmart.bo;

public class AlertBO {

	/**
	 * The id is 0 until setId is called.
	 */
	private long id;
	private String title = "";
	private String status = "";
	private String description = "";
	private String announceDate = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAnnounceDate() {
		return announceDate;
	}

	public void setAnnounceDate(String announceDate) {
		this.announceDate = announceDate;
	}
}
