/*
 * Groups a company's profile with its notes, videos, documents and attendees. Every part is
 * created up front, so a loader such as GetCompanyDetailsTask can add rows through the getters
 * without null checks. The getters return the live lists, so additions land in this object, and
 * the setters replace the whole reference.
 */
package alrira.com.travelmart.bo;

import java.util.ArrayList;

public class CompanyDetails_Bo {

	private Company_BO companyProfile_BO = new Company_BO();
	private ArrayList<Notes_bo> notes = new ArrayList<Notes_bo>();
	private ArrayList<Videos_BO> videos_bos = new ArrayList<Videos_BO>();
	private ArrayList<Documents_BO> documents = new ArrayList<Documents_BO>();
	/**
	 * Attendees reuse Profile_BO, with person id, company id, name, job title and photo guid
	 * filled per row.
	 */
	private ArrayList<Profile_BO> attendees = new ArrayList<Profile_BO>();

	public Company_BO getCompanyProfile_BO() {
		return companyProfile_BO;
	}

	public void setCompanyProfile_BO(Company_BO companyProfile_BO) {
		this.companyProfile_BO = companyProfile_BO;
	}

	public ArrayList<Notes_bo> getNotes() {
		return notes;
	}

	public void setNotes(ArrayList<Notes_bo> notes) {
		this.notes = notes;
	}

	public ArrayList<Videos_BO> getVideos_bos() {
		return videos_bos;
	}

	public void setVideos_bos(ArrayList<Videos_BO> videos_bos) {
		this.videos_bos = videos_bos;
	}

	public ArrayList<Documents_BO> getDocuments() {
		return documents;
	}

	public void setDocuments(ArrayList<Documents_BO> documents) {
		this.documents = documents;
	}

	public ArrayList<Profile_BO> getAttendees() {
		return attendees;
	}

	public void setAttendees(ArrayList<Profile_BO> attendees) {
		this.attendees = attendees;
	}
}
