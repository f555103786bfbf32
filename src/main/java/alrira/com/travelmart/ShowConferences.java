/*
 * Shows the conference names and images returned by a SOAP service for the current conference id,
 * one row each, and opens the agenda when any row is tapped. onCreate prepares the list and starts
 * GetSurveyList, which fills the parallel title and image URL lists off the main thread and then
 * attaches a MyScheduleViewadapter that reads them by index. The adapter also creates the shared
 * image loader used to fill each row's image.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowConferences extends BaseActivity {

	ListView lv;
	ArrayList<String> mId = new ArrayList<String>();
	/**
	 * mTitle and mImageurl are filled together, so index i in both refers to the same conference.
	 */
	ArrayList<String> mTitle = new ArrayList<String>();
	ArrayList<String> mImageurl = new ArrayList<String>();
	LinearLayout companyImagesView;
	String strRes;
	ImageLoader imageLoader;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "http://api.example/services/agendaservice.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetConferenceNames_V2";
	private static final String METHOD_NAME = "GetConferenceNames_V2";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		// Any exception during setup is only printed, so a missing view leaves the screen without
		// a list and without a fetch.
		try{

			new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyhome);
			TextView alriraImage=(TextView) findViewById(R.id.jujamaimage);
			alriraImage.setText("Conference List");
			
			
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);

			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 1, 0, 10);
			lv.setDrawSelectorOnTop(true);

			new GetSurveyList(getApplicationContext()).execute();

						}catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onBackPressed() {
		// The lists are cleared before HomeScreen is started; this activity itself is not
		// finished.
		mId.clear();
		mTitle.clear();
		mImageurl.clear();
		startActivity(new Intent(getApplicationContext(), HomeScreen.class));
	}
	
	public class GetSurveyList extends AsyncTask<Void, Void, Bundle> 
	{

		ProgressDialog dlg;
		private Context ctx;
		/**
		 * This stays 0 when the request or parsing fails before the count is read, which
		 * onPostExecute reports as no results.
		 */
		int propertycount = 0;

		public GetSurveyList(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(ShowConferences.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");

			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {
			SoapObject resonse;
			Bundle b = new Bundle();

			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Index 4 of the user values is sent as the conference id; a non-numeric value
				// throws and leaves propertycount at 0.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envel = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envel.dotNet = true;
				envel.setOutputSoapObject(request);

				HttpTransportSE ht = new HttpTransportSE(URL);

				ht.call(SOAP_ACTION, envel);
				Object response = envel.getResponse();

				resonse = (SoapObject) envel.bodyIn;
				strRes = response.toString();
				
				SoapObject result =  (SoapObject) resonse.getProperty(METHOD_NAME + "Result");
				// The records sit under the NewDataSet element of the result's child at index 1,
				// one child per conference.
				SoapObject venueObj = (SoapObject) result.getProperty(1);
				SoapObject qstnsObj = (SoapObject) venueObj.getProperty("NewDataSet");
				
				propertycount = qstnsObj.getPropertyCount();
				// The lists are cleared only once the response has been parsed this far, so a
				// failed request keeps the previous entries.
				mId.clear();
				mTitle.clear();
				mImageurl.clear();
				
				for (int i = 0; i < qstnsObj.getPropertyCount(); i++) 
				{
					SoapObject persondetails = (SoapObject) qstnsObj.getProperty(i);

					String Title = persondetails.getPrimitivePropertySafelyAsString("ConferenceName");
					
					String imageUrl = persondetails.getPrimitivePropertySafelyAsString("ImageUrl");
					
					mTitle.add(Title);
					mImageurl.add(imageUrl);
				}


			} catch (Exception e) {
				e.printStackTrace();

			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {

				// The adapter is attached even when the lists are empty, so a failed fetch shows
				// an empty list plus the toast below.
				lv.setAdapter(new MyScheduleViewadapter(ShowConferences.this));

				if(propertycount == 0){
					Utils.showToast(ShowConferences.this, "No results found");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}
	
	public class MyScheduleViewadapter extends BaseAdapter {

		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		String separatorValue = "";
		ViewHolder holder;
		private LayoutInflater mInflater;

		class ViewHolder {
			ImageView addedToSchedule;
			TextView separator;
			ImageView arrow;
			TextView text;
			TextView number;
			TextView type;
			RelativeLayout rLayout;
		}

		public MyScheduleViewadapter(Context context) {

			mInflater = LayoutInflater.from(context);
			// This assigns the activity's imageLoader, so the loader exists only after an adapter
			// has been constructed, which happens before any getView runs.
			imageLoader = new ImageLoader(ShowConferences.this);
		}


		public int getCount() {
			return mTitle.size();
		}

		public Object getItem(int position) {
			// The item and the id are the position itself, because rows read their data straight
			// from the lists.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				
				holder.addedToSchedule= (ImageView) convertView.findViewById(R.id.viewedimage);
				// These styles are set once on inflation and recycled rows keep them, so the bind
				// step below only sets the title, the image and the click listener.
				holder.addedToSchedule.setMaxHeight(30);
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.text.setPadding(0, 15, 0, 0);
				holder.text.setTextColor(Color.BLACK);
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.number.setTextColor(Color.BLACK);
				holder.number.setVisibility(View.GONE);
				
				holder.type = (TextView) convertView.findViewById(R.id.viewednext);
				holder.type.setTextColor(Color.BLACK);
				holder.type.setVisibility(View.GONE);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try 
			{
				holder.text.setText(mTitle.get(position));
				
				// The image at the same index as the title is loaded into the row's image view,
				// with the nologo drawable id passed along.
				imageLoader.DisplayImage_video(mImageurl.get(position), ShowConferences.this, holder.addedToSchedule,R.drawable.nologo);
				
				convertView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Every row opens the same Agenda screen, and the tapped position is not
						// passed on.
						Intent homeAction = new Intent(ShowConferences.this, Agenda.class);
						startActivity(homeAction);
						
					}
				});
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}
	}

}
