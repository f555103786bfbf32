/*
 * Full-screen viewer for one remote image, configured through static fields that are read when the
 * activity is created. onCreate sizes the window, starts SetImageTask to download the image and
 * downsample it to the display size, and sets up the back and delete buttons. The delete button
 * asks for confirmation and then runs DeleteImageTask, which sends imageid to a SOAP service and
 * shows the reply.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Gallerybigimage extends Activity {
	/**
	 * Static inputs: bigimageurl is the image address, cmngFrom selects the "jams" mode, message
	 * is that mode's caption, imageid is the key sent on delete and deleteImage enables deletion.
	 * They must hold their values before the activity starts, because onCreate and the tasks read
	 * them directly.
	 */
	static String bigimageurl = "";
	static String cmngFrom = "";
	static String message = "";
	static int imageid;
	ImageView image;
	static boolean deleteImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.bigimage);

		TextView headertext = (TextView) findViewById(R.id.jujamaimage);
		TextView imgtitle = (TextView) findViewById(R.id.imgtitle);

		// In "jams" mode the caption is shown only when it has non-blank text.
		if (cmngFrom.equals("jams")) {
			headertext.setText("Uploaded Image");
			if (!message.trim().equals("")) {
				imgtitle.setText(message);
				imgtitle.setVisibility(TextView.VISIBLE);
			}
		} else {
			headertext.setText("Gallery");
			imgtitle.setVisibility(TextView.GONE);
		}
		final int screenheight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		LayoutParams params = getWindow().getAttributes();
		// The MATCH_PARENT height is overwritten two lines down. The window ends up full width and
		// 40 pixels shorter than the display, for example 1280 high on a 1320-pixel display.
		params.height = params.MATCH_PARENT;
		params.width = params.MATCH_PARENT;
		params.height = screenheight - 40;
		getWindow().setAttributes((LayoutParams) params);

		image = (ImageView) findViewById(R.id.bigimage);

		new SetImageTask(this).execute();

		ImageView backbutton = (ImageView) findViewById(R.id.homeButton);
		backbutton.setImageResource(R.drawable.backbuttonselector);
		backbutton.setVisibility(ImageView.VISIBLE);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Gallerybigimage.this.onBackPressed();
			}
		});

		ImageView deletebutton = (ImageView) findViewById(R.id.backButton);
		deletebutton.setImageResource(R.drawable.deletebuttonselector);

		// In "jams" mode the delete button is GONE. Otherwise it is INVISIBLE rather than GONE
		// when deleteImage is false, so it keeps its place in the header.
		if (cmngFrom.equals("jams")) {
			deletebutton.setVisibility(ImageView.GONE);

		} else {
			if (deleteImage == false) {
				deletebutton.setVisibility(ImageView.INVISIBLE);

			} else {
				deletebutton.setVisibility(ImageView.VISIBLE);

			}
		}

		deletebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Gallerybigimage.this);
				builder.setMessage("Are you sure you want to delete image?");

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								new DeleteImageTask(Gallerybigimage.this)
										.execute();
								dialog.dismiss();

							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								dialog.dismiss();
								
							}
						});
				builder.show();
				

			}
		});

	}

	@Override
	public void onBackPressed() {

		// Only finishes, returning to the previous screen in the back stack.
		this.finish();

	}

	/**
	 * Expects options already filled by a bounds-only decode. Returns 1 when the image fits,
	 * otherwise the smaller of the rounded height and width ratios. Example: a 1600x1200 image for
	 * 800x480 gives round(2.5)=3 and round(2.0)=2, so the result is 2. A dimension far below its
	 * target can round to 0; BitmapFactory treats values below 1 as 1, so the image is then
	 * decoded at full size.
	 */
	public int calculateInSampleSize(

	BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image
			// with both dimensions larger than or equal to the requested height
			// and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		return inSampleSize;

	}

	/**
	 * Downloads the image twice. The first pass sets inJustDecodeBounds, which yields no bitmap
	 * but fills outWidth and outHeight; the second decodes for real with the computed
	 * inSampleSize. Returns null on a malformed URL, an I/O error or an undecodable stream. The
	 * Rect is the out-padding argument, and its contents are not read afterwards.
	 */
	public Bitmap decodeSampledBitmapFromResource(String f, int reqWidth,
			int reqHeight) {
		Bitmap bMap = null;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Each stream is closed in finally so a decode failure does not leave the connection
			// open. The second pass opens a fresh stream because the first one has been consumed.
			InputStream in = new URL(f).openStream();
			try {
				bMap = BitmapFactory.decodeStream(in,
						new Rect(3, 3, 3, 3), options);
			} finally {
				in.close();
			}

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			in = new URL(f).openStream();
			try {
				bMap = BitmapFactory.decodeStream(in,
						new Rect(3, 3, 3, 3), options);
			} finally {
				in.close();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bMap;
	}

	/**
	 * Loads bigimageurl off the UI thread, sized to the display's width and height, behind a
	 * non-cancelable progress dialog. A null result shows a centred "No image found." toast
	 * instead.
	 */
	class SetImageTask extends AsyncTask<Void, Void, Bitmap> {
		Context context;
		ProgressDialog dlg;
		Bitmap bitmap;

		public SetImageTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(Gallerybigimage.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			bitmap = decodeSampledBitmapFromResource(bigimageurl, Gallerybigimage.this.getWindowManager().getDefaultDisplay().getWidth(), Gallerybigimage.this.getWindowManager().getDefaultDisplay().getHeight());

			return bitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap bitmap) {

			dlg.dismiss();

			if (bitmap != null)
				image.setImageBitmap(bitmap);
			else {
				Toast toast = Toast.makeText(Gallerybigimage.this,
						"No image found.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * strRes stays null if the call or the toString on its result throws, and onPostExecute then
	 * shows the error toast. Otherwise the server's reply text appears in a dialog whose Ok button
	 * finishes this activity and opens Jujamagallery.
	 */
	class DeleteImageTask extends AsyncTask<Void, Void, Bundle> {
		Context context;
		ProgressDialog dlg;
		String strRes;

		public DeleteImageTask(Context context) {

			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(Gallerybigimage.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle bundle = new Bundle();
			try {

				String NAMESPACE = "http://tempuri.org/";
				String URL = "http://conference.example/photoservice.asmx?wsdl";
				String SOAP_ACTION = "http://tempuri.org/DeleteImage";
				String METHOD_NAME = "DeleteImage";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// imageid is the static field, so it must match the image currently shown.
				request.addProperty("PKImageId", imageid);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();

				strRes = result.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {

			dlg.dismiss();

			if (strRes == null) {
				Toast.makeText(Gallerybigimage.this,
						"Error in retrieving.", Toast.LENGTH_LONG).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Gallerybigimage.this);
			builder.setMessage(strRes);
			builder.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							// Finishing before startActivity removes the viewer from the back
							// stack.
							Gallerybigimage.this.finish();
							startActivity(new Intent(Gallerybigimage.this,
									Jujamagallery.class));

						}
					});
			builder.show();

		}

	}

}
