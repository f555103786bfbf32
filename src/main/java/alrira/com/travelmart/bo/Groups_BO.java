/*
 * Carries one group's details as text fields (ids, logo, name, description, dates, privacy id,
 * status, owner name, member count and type) plus two flags. The text fields start as "" while the
 * two booleans start as false, so an object that was never filled reads as not auto-join and not
 * owned.
 */
package alrira.com.travelmart.bo;

public class Groups_BO {

	private String groupID = "";
	private String ownerID = "";
	private String logo = "";
	private String groupName = "";
	private String description = "";
	private String createdDate = "";
	private String modifiedDate = "";
	private String groupPrivacyId = "";
	private String status = "";
	private String ownerName = "";
	/**
	 * The member count is stored as text, so any arithmetic on it needs parsing by the caller, and
	 * "" is its value until setMemeberCount runs.
	 */
	private String memeberCount = "";
	private String groupType = "";
	/**
	 * These are primitive flags that this class only writes, through setAutoJoin and setOwner.
	 */
	private boolean autoJoin;
	private boolean owner;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setGroupPrivacyId(String groupPrivacyId) {
		this.groupPrivacyId = groupPrivacyId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setMemeberCount(String memeberCount) {
		this.memeberCount = memeberCount;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}
}
