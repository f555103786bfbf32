package alrira.com.travelmart;

import android.content.Intent;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.serialization.SoapObject;

/** Uploads the picked photo as the signed-in user's profile picture; Home and the menu header then show it. */
public class UpdatePhoto extends Uploadphoto {

	@Override
	void picked(byte[] bytes) {
		SoapObject request = new SoapObject("http://tempuri.org/", Services.UploadProfilePicture_METHOD);
		request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
		request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
		request.addProperty("fileExtension", "PNG");
		request.addProperty("data", bytes);
		new UploadTask(request).execute();
	}

	/** The answer is the new photo's URL. */
	@Override
	void uploaded(String result) {
		if (result.trim().length() == 0) {
			Utils.showToast(this, "Error while uploading. Please try again.");
			return;
		}
		HomeScreen.userimage = result.trim();
		HomeScreen.userPhoto = null;
		HomeScreen.comingFromUpdatePhoto = true;
		Utils.showToast(this, "Photo updated successfully.");
		finish();
		startActivity(new Intent(this, HomeScreen.class));
	}
}
