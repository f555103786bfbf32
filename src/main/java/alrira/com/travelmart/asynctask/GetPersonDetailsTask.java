/*
 * Calls the GetPersonById SOAP service with the person id, the current user id
 * (AlriraMain.userValues index 0), the conference id (index 4) and the company id, while a
 * progress dialog that can't be cancelled is showing. Each response row is routed by its table
 * attribute. Profile rows fill the shared Profile_BO and build a display address, MeetingCounts
 * rows add counts to that same profile, and note, document and video rows append to the lists of a
 * PersonDetails_BO. The result is kept only when a person id came back. onPostExecute then fills
 * PeopleDescription's statics and opens that screen, or shows an error toast.
 */
package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import alrira.com.travelmart.AlriraMain;
import alrira.com.travelmart.PeopleDescription;
import alrira.com.travelmart.bo.Documents_BO;
import alrira.com.travelmart.bo.Notes_bo;
import alrira.com.travelmart.bo.PersonDetails_BO;
import alrira.com.travelmart.bo.Profile_BO;
import alrira.com.travelmart.bo.Videos_BO;

/** Fetches a person's details (GetPersonById) into PeopleDescription's statics and opens PeopleDescription. */
public class GetPersonDetailsTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String personId;
	private final String companyId;
	/**
	 * This value is passed unchanged to PeopleDescription.am_count.
	 */
	private final int amCount;
	private ProgressDialog dlg;
	/**
	 * details stays null on any failure, and onPostExecute uses that null to show the error toast.
	 */
	private PersonDetails_BO details;

	public GetPersonDetailsTask(Activity context, String personId, String companyId, int amCount) {
		this.context = context;
		this.personId = personId;
		this.companyId = companyId;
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
			SoapObject request = new SoapObject("http://tempuri.org/", "GetPersonById");
			// A non-numeric person id throws NumberFormatException, which the catch absorbs, so
			// the user gets the error toast.
			request.addProperty("personId", Integer.valueOf(personId.trim()));
			request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			// A blank or all-space companyId is sent as 0, so "  " becomes 0 and " 12 " becomes
			// 12.
			request.addProperty("companyId", Integer.valueOf(companyId.trim().length() > 0 ? companyId.trim() : "0"));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.eventapp.example/PeopleService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/GetPersonById", envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) ((SoapObject) ((SoapObject) response
					.getProperty("GetPersonByIdResult")).getProperty(1)).getProperty("NewDataSet");
			PersonDetails_BO bo = new PersonDetails_BO();
			Profile_BO profile = bo.getProfile_BO();
			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapObject row = (SoapObject) returnObj.getProperty(i);
				// The row's first attribute names its table. The contains checks run in order, so
				// a name holding several of the words is handled by the first branch only, and
				// unmatched rows are dropped.
				String table = row.getAttributeAsString(0);
				if (table.contains("Profile")) {
					profile.setPkPersonId(row.getPrimitivePropertySafelyAsString("PkPersonId"));
					profile.setFkCompanyId(row.getPrimitivePropertySafelyAsString("FkCompanyId"));
					profile.setPhotoGuid(row.getPrimitivePropertySafelyAsString("PhotoGuid"));
					profile.setPersonName(row.getPrimitivePropertySafelyAsString("PersonName"));
					profile.setCompanyName(row.getPrimitivePropertySafelyAsString("CompanyName"));
					profile.setJobTitle(row.getPrimitivePropertySafelyAsString("JobTitle"));
					profile.setCellPhone(row.getPrimitivePropertySafelyAsString("CellPhone"));
					profile.setPhone(row.getPrimitivePropertySafelyAsString("Phone"));
					profile.setFax(row.getPrimitivePropertySafelyAsString("Fax"));
					profile.setTableName(row.getPrimitivePropertySafelyAsString("TableName"));
					profile.setAppointmentTrack(row.getPrimitivePropertySafelyAsString("AppointmentTrack"));
					profile.setTwitter(row.getPrimitivePropertySafelyAsString("Twitter"));
					profile.setFacebook(row.getPrimitivePropertySafelyAsString("Facebook"));
					profile.setLinkedIn(row.getPrimitivePropertySafelyAsString("LinkedIn"));
					profile.setWebsite(row.getPrimitivePropertySafelyAsString("Website"));
					profile.setAddressLine1(row.getPrimitivePropertySafelyAsString("AddressLine1"));
					profile.setPersonalProfile(row.getPrimitivePropertySafelyAsString("PersonalProfile"));
					profile.setPersonalInterest(row.getPrimitivePropertySafelyAsString("PersonalInterest"));
					profile.setProspect(row.getPrimitivePropertySafelyAsString("Prospect"));
					profile.setCanReceiveMeetingRequest(row.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
					profile.setCanSendMeetingRequest(row.getPrimitivePropertySafelyAsString("CanSendMeetingRequest"));
					// The column names differ from the setter names here: SendMessage fills
					// canSendMessage, and SendMeeting fills the meeting participation setting.
					profile.setCanSendMessage(row.getPrimitivePropertySafelyAsString("SendMessage"));
					profile.setCanRequestMeetingParticipationSetting(row.getPrimitivePropertySafelyAsString("SendMeeting"));
					profile.setSendCollabLoungeMeeting(row.getPrimitivePropertySafelyAsString("SendCollabLoungeMeeting"));
					String city = row.getPrimitivePropertySafelyAsString("City");
					String state = row.getPrimitivePropertySafelyAsString("State");
					String country = row.getPrimitivePropertySafelyAsString("Country");
					// Builds "City, State" with the country on its own line. City "Pune", blank
					// state and country "India" gives "Pune, " trimmed to "Pune", then
					// "Pune\nIndia". Blank city and state with country "India" gives just "India".
					// City "A" with state "B" gives "A, B".
					String address = "";
					if (city.trim().length() > 0)
						address = address + city + ", ";
					if (state.trim().length() > 0)
						address = address + state;
					if (address.trim().endsWith(","))
						address = address.trim().substring(0, address.trim().length() - 1);
					if (country.trim().length() > 0)
						address = address.trim().length() > 0 ? address + "\n" + country : country;
					profile.setAddress(address);
				} else if (table.contains("MeetingCounts")) {
					// These counts go onto the same profile object the Profile row fills, so the
					// two kinds of row can arrive in either order.
					profile.setRequestedCount(row.getPrimitivePropertySafelyAsString("RequestedCount"));
					profile.setReceivedCount(row.getPrimitivePropertySafelyAsString("ReceivedCount"));
					profile.setConfirmedCount(row.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				} else if (table.contains("Notes")) {
					Notes_bo note = new Notes_bo();
					note.setNoteId(row.getPrimitivePropertySafelyAsString("Id"));
					note.setNote(row.getPrimitivePropertySafelyAsString("Message"));
					bo.getNotes_bos().add(note);
				} else if (table.contains("Documents")) {
					Documents_BO document = new Documents_BO();
					document.setDocId(row.getPrimitivePropertySafelyAsString("PKPersonPDFId"));
					document.setPdfName(row.getPrimitivePropertySafelyAsString("PDFFileName"));
					document.setPath(row.getPrimitivePropertySafelyAsString("Path"));
					document.setSize(row.getPrimitivePropertySafelyAsString("Size"));
					bo.getDocuments_bos().add(document);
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
			// PkPersonId defaults to "", so an empty value means no Profile row arrived, and the
			// call counts as failed.
			if (profile.getPkPersonId().length() > 0)
				details = bo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		dlg.dismiss();
		if (details == null) {
			Toast toast = Toast.makeText(context, "Error in retrieving.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		PeopleDescription.details_BOs = details;
		// The photo guid becomes the image URL. userImage is set to null so the screen doesn't get
		// a bitmap left over from an earlier person.
		PeopleDescription.imageUrl = details.getProfile_BO().getPhotoGuid();
		PeopleDescription.userImage = null;
		PeopleDescription.am_count = amCount;
		context.startActivity(new Intent(context, PeopleDescription.class));
	}
}
