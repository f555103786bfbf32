/*
 * Calls the GetCompanyById SOAP service with the company id, the conference id
 * (AlriraMain.userValues index 4) and the current user id (index 0), while a progress dialog that
 * can't be cancelled is showing. Each response row is routed by its table attribute into the
 * company fields or into the attendee, note, document or video lists of a CompanyDetails_Bo, and
 * the logo is downloaded when a logo guid is present. The result is kept only when a company id
 * came back. onPostExecute then hands it, with the logo and amCount, to CompnayProfile's statics
 * and starts that screen; otherwise it shows an error toast.
 */
package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import alrira.com.travelmart.AlriraMain;
import alrira.com.travelmart.Companies;
import alrira.com.travelmart.CompnayProfile;
import alrira.com.travelmart.bo.CompanyDetails_Bo;
import alrira.com.travelmart.bo.Company_BO;
import alrira.com.travelmart.bo.Documents_BO;
import alrira.com.travelmart.bo.Notes_bo;
import alrira.com.travelmart.bo.Profile_BO;
import alrira.com.travelmart.bo.Videos_BO;

/** Fetches a company's details (GetCompanyById) into CompnayProfile's statics and opens CompnayProfile. */
public class GetCompanyDetailsTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String companyId;
	private final boolean isRequest;
	/**
	 * This value is passed unchanged to CompnayProfile.am_count.
	 */
	private final int amCount;
	private ProgressDialog dlg;
	/**
	 * details stays null on any failure, and onPostExecute treats null as the error case.
	 */
	private CompanyDetails_Bo details;
	private Bitmap logo;

	public GetCompanyDetailsTask(Activity context, String companyId, boolean isRequest, int amCount) {
		this.context = context;
		this.companyId = companyId;
		this.isRequest = isRequest;
		this.amCount = amCount;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetCompanyById");
			// trim allows padded ids. A non-numeric id throws NumberFormatException, which the
			// catch absorbs, leaving details null.
			request.addProperty("companyId", Integer.valueOf(companyId.trim()));
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// ksoap2's dotNet flag formats the request the way a .NET ASMX service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/CompanyService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/GetCompanyById", envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The result's second child (index 1) holds the NewDataSet whose children are the
			// table rows. The first child is skipped.
			SoapObject returnObj = (SoapObject) ((SoapObject) ((SoapObject) response
					.getProperty("GetCompanyByIdResult")).getProperty(1)).getProperty("NewDataSet");
			CompanyDetails_Bo bo = new CompanyDetails_Bo();
			Company_BO company = bo.getCompanyProfile_BO();
			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) returnObj.getProperty(i);
				// The row's first attribute names its table. Because the checks below use contains
				// and run in order, a name matching several words goes to the first match; a
				// hypothetical "CompanyNotes" would land in the company branch. Rows matching no
				// branch are ignored.
				String table = row.getAttributeAsString(0);
				// Each Company row overwrites every company field, so with several such rows the
				// last one wins.
				if (table.contains("Company")) {
					company.setPKCompanyId(row.getPrimitivePropertySafelyAsString("PKCompanyId"));
					company.setCompanyName(row.getPrimitivePropertySafelyAsString("CompanyName"));
					company.setLogoGuid(row.getPrimitivePropertySafelyAsString("LogoGuid"));
					company.setWebsite(row.getPrimitivePropertySafelyAsString("Website"));
					company.setAddress(row.getPrimitivePropertySafelyAsString("Address"));
					company.setDataPointsInformation(row.getPrimitivePropertySafelyAsString("DataPointsInformation"));
					company.setProfile(row.getPrimitivePropertySafelyAsString("Profile"));
					company.setProspect(row.getPrimitivePropertySafelyAsString("Prospect"));
				} else if (table.contains("Attendees")) {
					Profile_BO attendee = new Profile_BO();
					attendee.setPkPersonId(row.getPrimitivePropertySafelyAsString("PKPersonId"));
					attendee.setFkCompanyId(row.getPrimitivePropertySafelyAsString("FKCompanyId"));
					attendee.setPersonName(row.getPrimitivePropertySafelyAsString("PersonName"));
					attendee.setJobTitle(row.getPrimitivePropertySafelyAsString("JobTitle"));
					attendee.setPhotoGuid(row.getPrimitivePropertySafelyAsString("PhotoGuid"));
					bo.getAttendees().add(attendee);
				} else if (table.contains("Notes")) {
					Notes_bo note = new Notes_bo();
					note.setNoteId(row.getPrimitivePropertySafelyAsString("Id"));
					note.setNote(row.getPrimitivePropertySafelyAsString("Message"));
					bo.getNotes().add(note);
				} else if (table.contains("Documents")) {
					Documents_BO document = new Documents_BO();
					document.setDocId(row.getPrimitivePropertySafelyAsString("PKPersonPDFId"));
					document.setPdfName(row.getPrimitivePropertySafelyAsString("PDFFileName"));
					document.setPath(row.getPrimitivePropertySafelyAsString("Path"));
					document.setSize(row.getPrimitivePropertySafelyAsString("Size"));
					bo.getDocuments().add(document);
				} else if (table.contains("Videos")) {
					Videos_BO video = new Videos_BO();
					video.setVideoId(row.getPrimitivePropertySafelyAsString("PKVideoId"));
					video.setVideoTitle(row.getPrimitivePropertySafelyAsString("Title"));
					video.setDuration(row.getPrimitivePropertySafelyAsString("Duration"));
					video.setVideoPath(row.getPrimitivePropertySafelyAsString("VideoPath"));
					video.setThumbnailImage(row.getPrimitivePropertySafelyAsString("ThumbnailImage"));
					bo.getVideos_bos().add(video);
				}
			}
			// PKCompanyId defaults to "", so an empty value means no Company row arrived, and the
			// call counts as failed even if other tables came back. The logo fetch runs here
			// because this is the background thread.
			if (company.getPKCompanyId().length() > 0) {
				if (company.getLogoGuid().trim().length() > 0)
					logo = Companies.getBitmapFromURL(company.getLogoGuid().trim());
				details = bo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed first so it never outlives the task, whichever branch follows.
		dlg.dismiss();
		if (details == null) {
			Toast toast = Toast.makeText(context, "Error in retrieving.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// The results are handed over through statics that are set before the activity starts.
		CompnayProfile.details_Bo = details;
		CompnayProfile.userImage = logo;
		CompnayProfile.am_count = amCount;
		context.startActivity(new Intent(context, CompnayProfile.class));
	}
}
