/*
 * Carries one group member's person id, name, photo id, company and status, all as text starting
 * as "", with no checks on what is stored.
 */
package alrira.com.travelmart.bo;

public class GroupMemberBO {

	private String personId = "";
	private String personName = "";
	private String photoId = "";
	private String companyName = "";
	/**
	 * The status is kept as raw text; this class gives its values no meaning and compares nothing.
	 */
	private String personStatus = "";

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPersonStatus() {
		return personStatus;
	}

	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}
}
