package alrira.com.travelmart;

import org.ksoap2.serialization.SoapObject;

import android.content.Intent;

/**
 * Uploadphoto's picking for groups. comingFrom "Group": returns the photo as extras "imgdata" (bytes) and
 * "imgurl" (the picked Uri, "" from the camera). comingFrom "groupdiscussion": uploads it with a caption
 * to group groupId and returns RESULT_OK when the upload succeeded.
 */
public class ImageUploadActivity extends Uploadphoto {
	public static String comingFrom;
	public static String groupId;

	@Override
	void picked(byte[] bytes) {
		if ("groupdiscussion".equals(comingFrom)) {
			super.picked(bytes);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("imgdata", bytes).putExtra("imgurl", pickedUrl));
			finish();
		}
	}

	@Override
	SoapObject request(byte[] bytes, String caption) {
		SoapObject request = new SoapObject("http://tempuri.org/", "UploadDocument");
		request.addProperty("ConferenceID", Integer.valueOf(AlriraMain.userValues.get(4).trim()));
		request.addProperty("PersonID", Integer.valueOf(AlriraMain.userValues.get(0).trim()));
		request.addProperty("GroupId", Integer.valueOf(groupId));
		request.addProperty("originalImage", bytes);
		request.addProperty("FileName", "photo");
		request.addProperty("FileExtension", ".png");
		request.addProperty("caption", caption);
		return request;
	}

	@Override
	String service() {
		return Services.GROUPSERVICE_URL;
	}

	@Override
	void done() {
		setResult(RESULT_OK);
	}
}
