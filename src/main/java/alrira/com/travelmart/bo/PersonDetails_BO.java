/*
 * Groups a person's profile with lists of their documents, videos and notes. Every field is
 * created non-null, so a caller can add to a list without a null check unless a setter has put
 * null there.
 */
package alrira.com.travelmart.bo;

import java.util.ArrayList;

public class PersonDetails_BO {

	private Profile_BO profile_BO = new Profile_BO();
	/**
	 * The getters hand out this very list, not a copy, so adding to the returned list changes this
	 * object.
	 */
	private ArrayList<Documents_BO> documents_bos = new ArrayList<Documents_BO>();
	private ArrayList<Videos_BO> videos_bos = new ArrayList<Videos_BO>();
	private ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();

	public Profile_BO getProfile_BO() {
		return profile_BO;
	}

	public void setProfile_BO(Profile_BO profile_BO) {
		this.profile_BO = profile_BO;
	}

	public ArrayList<Documents_BO> getDocuments_bos() {
		return documents_bos;
	}

	public void setDocuments_bos(ArrayList<Documents_BO> documents_bos) {
		this.documents_bos = documents_bos;
	}

	public ArrayList<Videos_BO> getVideos_bos() {
		return videos_bos;
	}

	public void setVideos_bos(ArrayList<Videos_BO> videos_bos) {
		this.videos_bos = videos_bos;
	}

	public ArrayList<Notes_bo> getNotes_bos() {
		return notes_bos;
	}

	public void setNotes_bos(ArrayList<Notes_bo> notes_bos) {
		this.notes_bos = notes_bos;
	}
}
