/*
 * Carries one post for display: title, description, posting time, link and image address, all as
 * text starting as "". Nothing is parsed, so postedOn keeps whatever format the source supplied
 * and any date formatting falls to the caller.
 */
package alrira.com.travelmart.bo;

public class Twitt {

	private String title = "";
	private String desc = "";
	private String postedOn = "";
	private String link = "";
	private String imageUrl = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPostedOn() {
		return postedOn;
	}

	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
