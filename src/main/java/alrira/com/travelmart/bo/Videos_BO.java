/*
 * Carries one video's id, title, duration, path and thumbnail, all as text starting as "".
 */
package alrira.com.travelmart.bo;

public class Videos_BO {

	private String videoId = "";
	private String videoTitle = "";
	/**
	 * Duration is text as supplied; nothing here converts it to seconds.
	 */
	private String duration = "";
	/**
	 * The path and thumbnail hold whatever path or address was set, unchecked.
	 */
	private String videoPath = "";
	private String thumbnailImage = "";

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getThumbnailImage() {
		return thumbnailImage;
	}

	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}
}
