/*
 * Shows a fullscreen grid of photo thumbnails fetched from a SOAP web service for the current
 * person and conference. onCreate builds the layout through the menu drawer helper and starts
 * GetImagesForGalleryTask. That task fills four parallel lists in the background, then on the UI
 * thread either attaches Imageadapter or shows an alert. Imageadapter reads those lists by
 * position, and a tapped thumbnail passes its row's values through static fields of
 * Gallerybigimage before opening it. The back button and back key both go to HomeScreen.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Jujamagallery extends BaseActivity {

	GridView gridView;
	ImageLoader imageLoader;
	/**
	 * Parallel lists: index i in each belongs to the same photo row, and all four are appended
	 * together in doInBackground, so getCount can use the thumbnail list size alone.
	 */
	ArrayList<String> mThumbnails = new ArrayList<String>();
	ArrayList<String> mOriginalImages = new ArrayList<String>();
	ArrayList<Integer> mImageIds = new ArrayList<Integer>();
	ArrayList<String> mPersonids = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The window feature must be requested before any content is set, and intializeMenudrawer
		// sets the content, so this call has to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		new MenudrawerSupport().intializeMenudrawer(this, R.layout.galleryview);

		gridView = (GridView)findViewById(R.id.grid);

		ImageView backbutton =(ImageView)findViewById(R.id.backButton); 
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		new GetImagesForGalleryTask(this).execute();

		TextView header = (TextView)findViewById(R.id.jujamaimage);
		header.setText("Gallery");


		ImageView uploadPhoto = (ImageView)findViewById(R.id.syncAll);
		uploadPhoto.setBackgroundResource(R.drawable.imgupload);
		uploadPhoto.setBackgroundColor(getResources().getColor(R.color.transp));
		uploadPhoto.setVisibility(View.VISIBLE);
		uploadPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The static origin marker is set before startActivity so Uploadphoto can read it
				// when it starts.
				Uploadphoto.comingFrom="gallery";
				startActivity(new Intent(Jujamagallery.this, Uploadphoto.class));
			}
		});


	}

	/**
	 * Method to reset the image border
	 * */
	private void resetBorder()
	{
		int count = gridView.getChildCount();
		for (int i = 0; i <  count; i++) {
			// The cast holds because getView only ever returns plain ImageViews; only children the
			// grid currently has are reset.
			ImageView imageView = (ImageView)gridView.getChildAt(i);
			imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
			imageView.setPadding(3, 3, 3, 3);
		}
	}

	@Override
	public void onBackPressed() {

		// Back finishes this screen and opens HomeScreen rather than returning to whatever
		// activity opened the gallery.
		finish();
		startActivity(new Intent(Jujamagallery.this, HomeScreen.class));
	}

	/**
	 * Method to get the gallery images in a grid view
	 * */
	class GetImagesForGalleryTask extends AsyncTask<Void, Void, Bundle>{

		ProgressDialog dlg;
		Context context;
		int propertycount;
		String strRes;
		boolean failed;

		public GetImagesForGalleryTask(Context context){

			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			// The bundle is returned empty in every path; results reach onPostExecute through the
			// outer lists and the propertycount and failed fields.
			Bundle bundle = new Bundle();
			try {

				SoapObject request = new SoapObject("http://tempuri.org/", "GetPhotoForGallery");
				// Both ids must be numeric strings. Otherwise Integer.valueOf throws, the catch
				// below runs and the user sees an error message.
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://photoservices.example/photoservice.asmx?wsdl");

				androidHttpTransport.call("http://tempuri.org/GetPhotoForGallery", envelope);

				// The response is taken only for its string form; the rows are read from bodyIn.
				Object result = envelope.getResponse();
				SoapObject root = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				SoapObject galleryResult = (SoapObject) root.getProperty("GetPhotoForGalleryResult");
				// Index 1 of the result is read as the diffgram that holds the data rows.
				SoapObject diffgram = (SoapObject) galleryResult.getProperty(1);
				if (diffgram.getPropertyCount() == 0) return bundle; // no rows: the diffgram holds no NewDataSet
				SoapObject photoRows = (SoapObject) diffgram.getProperty("NewDataSet");
				// Stays 0 if any step above throws; the failed flag tells that apart from an empty
				// result.
				propertycount = photoRows.getPropertyCount();

				if (propertycount != 0) {

					for (int i = 0; i < photoRows.getPropertyCount(); i++) {

						SoapObject photoRow = (SoapObject) photoRows.getProperty(i);

						// A non-numeric PKImageId throws into the catch below, which sets failed,
						// but rows appended before it stay in the lists.
						Integer imageid = Integer.valueOf(photoRow.getPrimitivePropertySafelyAsString("PKImageId"));
						String thumbnailpath = photoRow.getPrimitivePropertySafelyAsString("ThumbnailPath");
						String bigimagepath = photoRow.getPrimitivePropertySafelyAsString("OriginalPath");
						String personid = photoRow.getPrimitivePropertySafelyAsString("FKPersonId");

						mThumbnails.add(thumbnailpath);
						mOriginalImages.add(bigimagepath);
						mImageIds.add(imageid);
						mPersonids.add(personid);
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {

			try {

				dlg.dismiss();
				// Three outcomes: failed shows "Error in retrieving.", no rows shows "No results
				// found" (this includes the early return when the diffgram is empty), and
				// otherwise the adapter is attached.
				if (!failed && propertycount != 0) {

					Imageadapter ia = new Imageadapter(context);
					gridView.setAdapter(ia);

				}

				else {

					AlertDialog.Builder alertdialog=new AlertDialog.Builder(Jujamagallery.this);		
					alertdialog.setMessage(failed ? "Error in retrieving." : "No results found");
					alertdialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							arg0.dismiss();
						}
					});

					alertdialog.show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class Imageadapter extends BaseAdapter{

		Context context;
		public Imageadapter(Context context){

			this.context = context;

			// The loader is stored in the outer field so getView can reuse one instance for every
			// cell.
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return mThumbnails.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; callers index the outer lists themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new 100 by 100 pixel view is built on every call and convertView is ignored, so
			// each cell gets a fresh click listener bound to its position.
			ImageView imageview = new ImageView(context);
			imageview.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);

			imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
			imageview.setPadding(3, 3, 3, 3);

			imageLoader.DisplayImage_video(mThumbnails.get(position), Jujamagallery.this, imageview, R.drawable.nologo2);

			final int selectedposition = position;

			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clearing every border first leaves only the tapped cell highlighted; padding
					// is re-applied because setting a background drawable can replace the view's
					// padding.
					resetBorder();
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_image_border));
					v.setPadding(3, 3, 3, 3);
					Gallerybigimage.bigimageurl = mOriginalImages.get(selectedposition);
					Gallerybigimage.imageid = mImageIds.get(selectedposition);
					// Deleting is allowed only when the photo's owner id string equals the
					// logged-in person's id string; because this is a text comparison, "07" and
					// "7" would not match.
					if(mPersonids.get(selectedposition).equals(AlriraMain.userValues.get(0)))
					{
						Gallerybigimage.deleteImage = true;
					}
					else
					{
						Gallerybigimage.deleteImage = false;
					}
					// All Gallerybigimage statics are set before startActivity so the new screen
					// reads this row's values.
					Gallerybigimage.cmngFrom="gallery";
					startActivity(new Intent(Jujamagallery.this, Gallerybigimage.class));

				}
			});

			return imageview;
		}
	}
}
