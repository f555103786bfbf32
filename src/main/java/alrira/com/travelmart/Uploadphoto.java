/*
 * Runs a pick-and-upload flow split into overridable steps. onActivityResult turns a camera
 * thumbnail or a gallery item into bytes and hands them to picked. The default picked asks for a
 * caption and builds the upload with request. UploadTask sends it to the endpoint from service()
 * with base64 byte marshalling and hands the server text to uploaded, which calls done on success.
 * Subclasses replace any of these steps and reuse the rest.
 */
package alrira.com.travelmart;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import alrira.com.travelmart.utils.Utils;

import org.apache.commons.io.IOUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Picks a photo (camera or gallery) and uploads it with a caption to the conference gallery, then
 * reopens Jujamagallery. UpdatePhoto reuses the picking for the profile picture, ImageUploadActivity
 * the picking, caption and upload for groups.
 */
public class Uploadphoto extends Activity {
	public static String comingFrom;
	/**
	 * Request codes telling onActivityResult which picker answered.
	 */
	static final int CAMERA = 1, GALLERY = 2;
	/** The picked photo's Uri, "" from the camera. */
	String pickedUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.updatephoto);
		((TextView) findViewById(R.id.jujamaimage)).setText(this instanceof UpdatePhoto ? "Update Photo" : "Upload Photo");
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			}
		});
		findViewById(R.id.useFromGallery).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, uploads nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		byte[] bytes;
		try {
			if (requestCode == CAMERA) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, stream);
				bytes = stream.toByteArray();
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					// A gallery item's bytes are read as stored, and the stream is closed even
					// when reading fails.
					bytes = IOUtils.toByteArray(in);
				} finally {
					IOUtils.closeQuietly(in);
				}
				pickedUrl = data.getData().toString();
			}
		} catch (Exception e) {
			// Any failure, such as missing extras or an unreadable stream, shows a toast and skips
			// picked.
			Utils.showToast(this, "Unable to read the photo.");
			return;
		}
		picked(bytes);
	}

	/** Asks for the caption, then uploads. */
	void picked(final byte[] bytes) {
		final View view = getLayoutInflater().inflate(R.layout.captionalert, null);
		new AlertDialog.Builder(this).setTitle("Upload Photo").setView(view)
				.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The caption is read and trimmed only when Upload is tapped, so an empty
						// caption is sent as an empty string.
						new UploadTask(request(bytes, ((EditText) view.findViewById(R.id.captionEdit)).getText().toString().trim())).execute();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/** The upload of the photo with its caption, sent to service(). */
	SoapObject request(byte[] bytes, String caption) {
		SoapObject request = new SoapObject("http://tempuri.org/", Services.UPLOAD_JAM_PHOTO_METHOD_NAME);
		request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
		request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
		request.addProperty("originalImage", bytes);
		// The extension is always .png, for camera and gallery photos alike.
		request.addProperty("FileExtension", ".png");
		request.addProperty("caption", caption);
		return request;
	}

	String service() {
		return Services.PHOTOS_URL;
	}

	/** The upload's answer: on success done(), then this screen closes. */
	void uploaded(String result) {
		// Any answer containing success, in any letter case, counts as success, and the server
		// text itself is then shown.
		if (result.toLowerCase().contains("success")) {
			Utils.showToast(this, result);
			done();
			finish();
		} else {
			Utils.showToast(this, "Error while uploading. Please try again.");
		}
	}

	/** The gallery reopens to show the new photo. */
	void done() {
		startActivity(new Intent(this, Jujamagallery.class));
	}

	class UploadTask extends AsyncTask<Void, Void, String> {
		ProgressDialog dlg;
		SoapObject request;

		UploadTask(SoapObject request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Uploadphoto.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Registering MarshalBase64 lets the byte array properties be serialized as base64
				// text.
				new MarshalBase64().register(envelope);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The SOAP action is the namespace plus the request's method name, so a subclass's
				// request gets a matching action with no change here.
				new HttpTransportSE(service()).call("http://tempuri.org/" + request.getName(), envelope);
				return envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
				// An empty answer after any failure makes uploaded report an upload error.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog closes before uploaded runs, since that may finish the activity.
			dlg.dismiss();
			uploaded(result);
		}
	}
}
