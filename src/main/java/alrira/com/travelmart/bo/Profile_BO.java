/*
 * Carries one person's profile as text fields: ids, photo, name, company and job, contact numbers,
 * table and track, social links, address, profile texts, meeting permissions and meeting counts.
 * There is no logic: each getter returns exactly what its setter last stored, and every field
 * starts as "", so an unfilled profile reads as empty rather than null. Yes/no settings and counts
 * alike are held as strings, so callers compare or parse them themselves.
 */
package alrira.com.travelmart.bo;

public class Profile_BO {

	/**
	 * The person's and company's ids are kept as text; nothing here checks that they are numeric
	 * or that the company id matches companyName.
	 */
	private String pkPersonId = "";
	private String fkCompanyId = "";
	/**
	 * Only an identifier for the photo is held here, not image data.
	 */
	private String photoGuid = "";
	private String personName = "";
	private String companyName = "";
	private String jobTitle = "";
	private String cellPhone = "";
	private String phone = "";
	private String fax = "";
	/**
	 * Table name and appointment track are plain text, and this class attaches no rules to either.
	 */
	private String tableName = "";
	private String appointmentTrack = "";
	/**
	 * The four social and web fields hold whatever text was set, a handle or a full address;
	 * nothing normalises them.
	 */
	private String twitter = "";
	private String facebook = "";
	private String linkedIn = "";
	private String website = "";
	/**
	 * addressLine1 and address are independent: setting one never updates the other, so a caller
	 * that shows an address must pick one or join them.
	 */
	private String addressLine1 = "";
	private String address = "";
	private String personalProfile = "";
	private String personalInterest = "";
	private String prospect = "";
	/**
	 * These meeting and message permissions are strings, not booleans, so a check must compare
	 * text, and an unfilled profile holds "" for each.
	 */
	private String canReceiveMeetingRequest = "";
	private String canSendMeetingRequest = "";
	private String canSendMessage = "";
	private String canRequestMeetingParticipationSetting = "";
	/**
	 * The requested, received and confirmed counts are text too; a caller doing arithmetic must
	 * parse them, and the "" of an unfilled profile is not a number, so Integer.parseInt throws on
	 * it.
	 */
	private String requestedCount = "";
	private String receivedCount = "";
	private String confirmedCount = "";
	/**
	 * Unlike the other fields, this one can be written but not read through this class.
	 */
	private String sendCollabLoungeMeeting = "";

	public String getPkPersonId() {
		return pkPersonId;
	}

	public void setPkPersonId(String pkPersonId) {
		this.pkPersonId = pkPersonId;
	}

	public String getFkCompanyId() {
		return fkCompanyId;
	}

	public void setFkCompanyId(String fkCompanyId) {
		this.fkCompanyId = fkCompanyId;
	}

	public String getPhotoGuid() {
		return photoGuid;
	}

	public void setPhotoGuid(String photoGuid) {
		this.photoGuid = photoGuid;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getAppointmentTrack() {
		return appointmentTrack;
	}

	public void setAppointmentTrack(String appointmentTrack) {
		this.appointmentTrack = appointmentTrack;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getLinkedIn() {
		return linkedIn;
	}

	public void setLinkedIn(String linkedIn) {
		this.linkedIn = linkedIn;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPersonalProfile() {
		return personalProfile;
	}

	public void setPersonalProfile(String personalProfile) {
		this.personalProfile = personalProfile;
	}

	public String getPersonalInterest() {
		return personalInterest;
	}

	public void setPersonalInterest(String personalInterest) {
		this.personalInterest = personalInterest;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}

	public String getCanReceiveMeetingRequest() {
		return canReceiveMeetingRequest;
	}

	public void setCanReceiveMeetingRequest(String canReceiveMeetingRequest) {
		this.canReceiveMeetingRequest = canReceiveMeetingRequest;
	}

	public String getCanSendMeetingRequest() {
		return canSendMeetingRequest;
	}

	public void setCanSendMeetingRequest(String canSendMeetingRequest) {
		this.canSendMeetingRequest = canSendMeetingRequest;
	}

	public String getCanSendMessage() {
		return canSendMessage;
	}

	public void setCanSendMessage(String canSendMessage) {
		this.canSendMessage = canSendMessage;
	}

	public String getCanRequestMeetingParticipationSetting() {
		return canRequestMeetingParticipationSetting;
	}

	public void setCanRequestMeetingParticipationSetting(String canRequestMeetingParticipationSetting) {
		this.canRequestMeetingParticipationSetting = canRequestMeetingParticipationSetting;
	}

	public String getRequestedCount() {
		return requestedCount;
	}

	public void setRequestedCount(String requestedCount) {
		this.requestedCount = requestedCount;
	}

	public String getReceivedCount() {
		return receivedCount;
	}

	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}

	public String getConfirmedCount() {
		return confirmedCount;
	}

	public void setConfirmedCount(String confirmedCount) {
		this.confirmedCount = confirmedCount;
	}

	public void setSendCollabLoungeMeeting(String sendCollabLoungeMeeting) {
		this.sendCollabLoungeMeeting = sendCollabLoungeMeeting;
	}
}
