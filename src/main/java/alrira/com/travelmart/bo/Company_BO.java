/*
 * Holds one company's fields as strings copied from the service. Every field starts as "", so
 * callers can call length() or trim() without null checks, as GetCompanyDetailsTask does.
 */
package alrira.com.travelmart.bo;

public class Company_BO {

	/**
	 * GetCompanyDetailsTask treats an empty id as proof that no company row was loaded.
	 */
	private String pKCompanyId = "";
	private String companyName = "";
	/**
	 * GetCompanyDetailsTask passes this value, trimmed, as the URL for the logo download and skips
	 * the download when it is blank.
	 */
	private String logoGuid = "";
	private String website = "";
	private String address = "";
	private String dataPointsInformation = "";
	private String profile = "";
	/**
	 * The value is kept exactly as the service sent it, with no parsing.
	 */
	private String prospect = "";

	public String getPKCompanyId() {
		return pKCompanyId;
	}

	public void setPKCompanyId(String pKCompanyId) {
		this.pKCompanyId = pKCompanyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogoGuid() {
		return logoGuid;
	}

	public void setLogoGuid(String logoGuid) {
		this.logoGuid = logoGuid;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDataPointsInformation() {
		return dataPointsInformation;
	}

	public void setDataPointsInformation(String dataPointsInformation) {
		this.dataPointsInformation = dataPointsInformation;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
}
