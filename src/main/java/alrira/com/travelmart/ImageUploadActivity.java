package alrira.com.travelmart;

import java.io.ByteArrayOutputStream;

import org.apache.commons.io.IOUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import alrira.com.travelmart.utils.Utils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Picks a photo (camera or gallery). comingFrom "Group": returns it as extras "imgdata" (bytes) and
 * "imgurl" (the picked Uri, "" from the camera). comingFrom "groupdiscussion": uploads it with a caption
 * to group groupId and returns RESULT_OK when the upload succeeded.
 */
public class ImageUploadActivity extends Activity {
	public static String comingFrom;
	public static String groupId;
	private static final int CAMERA = 1, GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.updatephoto);
		((TextView) findViewById(R.id.jujamaimage)).setText("Upload Photo");
		findViewById(R.id.homeButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.takePhoto).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			}
		});
		findViewById(R.id.useFromGallery).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		byte[] bytes;
		String url = "";
		try {
			if (requestCode == CAMERA) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, stream);
				bytes = stream.toByteArray();
			} else {
				url = data.getData().toString();
				bytes = IOUtils.toByteArray(getContentResolver().openInputStream(data.getData()));
			}
		} catch (Exception e) {
			Utils.showToast(this, "Unable to read the photo.");
			return;
		}
		if ("groupdiscussion".equals(comingFrom)) {
			showCaptionAlert(bytes);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("imgdata", bytes).putExtra("imgurl", url));
			finish();
		}
	}

	void showCaptionAlert(final byte[] bytes) {
		final View view = getLayoutInflater().inflate(R.layout.captionalert, null);
		new AlertDialog.Builder(this).setTitle("Upload Photo").setView(view)
				.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new UploadImageTask(((EditText) view.findViewById(R.id.captionEdit)).getText().toString().trim(), bytes).execute();
						else
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}
				}).setNegativeButton("Cancel", null).show();
	}

	class UploadImageTask extends AsyncTask<Void, Void, String> {
		ProgressDialog dlg;
		String caption;
		byte[] bytes;

		UploadImageTask(String caption, byte[] bytes) {
			this.caption = caption;
			this.bytes = bytes;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ImageUploadActivity.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "UploadDocument");
				request.addProperty("ConferenceID", Integer.valueOf(AlriraMain.userValues.get(4).trim()));
				request.addProperty("PersonID", Integer.valueOf(AlriraMain.userValues.get(0).trim()));
				request.addProperty("GroupId", Integer.valueOf(groupId));
				request.addProperty("originalImage", bytes);
				request.addProperty("FileName", "photo");
				request.addProperty("FileExtension", ".png");
				request.addProperty("caption", caption);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				new MarshalBase64().register(envelope);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				new HttpTransportSE("http://services.example/GroupService.asmx?wsdl").call("http://tempuri.org/UploadDocument", envelope);
				return envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dlg.dismiss();
			if (result.toLowerCase().contains("success")) {
				Utils.showToast(ImageUploadActivity.this, result);
				setResult(RESULT_OK);
				finish();
			} else {
				Utils.showToast(ImageUploadActivity.this, "Error while uploading. Please try again.");
			}
		}
	}
}
