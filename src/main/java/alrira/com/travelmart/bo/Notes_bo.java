/*
 * Carries one note as an id and its text, both starting as "".
 */
package alrira.com.travelmart.bo;

public class Notes_bo {

	private String noteId = "";
	private String note = "";

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
