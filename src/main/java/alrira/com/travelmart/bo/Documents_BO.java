/*
 * Carries one document record as four text fields: id, PDF name, path and size. Each starts as "",
 * so a getter returns "" rather than null until a setter stores something else.
 */
package alrira.com.travelmart.bo;

public class Documents_BO {

	private String docId = "";
	private String pdfName = "";
	private String path = "";
	private String size = "";

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getPdfName() {
		return pdfName;
	}

	public void setPdfName(String pdfName) {
		this.pdfName = pdfName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
