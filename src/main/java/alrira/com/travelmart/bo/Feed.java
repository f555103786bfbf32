/*
 * Carries one feed entry's title, link and published text, each starting as "" and filled one
 * field at a time, as BlogHandler does while it reads an item or entry.
 */
package alrira.com.travelmart.bo;

public class Feed {

	private String title = "";
	private String link = "";
	private String published = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}
}
