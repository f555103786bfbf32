/*
 * Fetches the floor plans of the user's conference from a SOAP service and lets the user open one.
 * onCreate builds the screen and starts GetFloorPlanList, which fills the static lists mTitle and
 * mQuestions in the background, so that index i of each list describes the same plan. When the
 * task finishes it takes one of four paths: it reports an error, opens FloorPlan directly for a
 * single plan, reports no results, or installs MyScheduleViewadapter, whose rows read the same two
 * lists. Both ways of opening a plan set the static FloorPlan.pdf and FloorPlan.am_count fields
 * before starting FloorPlan.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FloorPlanList extends BaseActivity {

	LinearLayout companyImagesView;

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "http://conference.example/Services/FloorPlanService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllFloorPlanDetails";
	private static final String METHOD_NAME = "GetAllFloorPlanDetails";

	/**
	 * Titles and document URLs of the plans, kept in step by index. They are static, so they
	 * outlive the activity, and they are cleared both before each fetch and on back press.
	 */
	static ArrayList<String> mTitle = new ArrayList<String>();
	static ArrayList<String> mQuestions = new ArrayList<String>();

	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyhome);
		
		// The task's onPostExecute uses lv, which is assigned further down in this method. This
		// works because onPostExecute runs on the UI thread, so it cannot run before onCreate has
		// returned.
		new GetFloorPlanList(getApplicationContext()).execute();
		
		
		// ///////header common part//////////////////

		TextView headertext = (TextView) findViewById(R.id.jujamaimage);
		headertext.setText("Floor Plan List");

		ImageView svback = (ImageView) findViewById(R.id.backButton);
		svback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FloorPlanList.this.onBackPressed();
			}
		});

		lv = (ListView) findViewById(android.R.id.list);
		// The literal is octal and evaluates to 0, which gives a fully transparent cache colour
		// hint.
		lv.setCacheColorHint(00000000);
		lv.setTextFilterEnabled(true);
		lv.setPadding(0, 1, 0, 10);
		lv.setDrawSelectorOnTop(true);

		

	}
	
	/**
	 * Clears the shared lists so a later visit does not show stale rows. It then goes to
	 * HomeScreen rather than the previous activity and finishes this one.
	 */
	public void onBackPressed() {
		
		mTitle.clear();
		mQuestions.clear();
		
		startActivity(new Intent(FloorPlanList.this, HomeScreen.class));
		finish();

	}

	/**
	 * Shows a non-cancelable progress dialog, calls the service on a worker thread and reports
	 * back through a Bundle whose boolean "error" starts as true. propertycount records how many
	 * rows the response held.
	 */
	public class GetFloorPlanList extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		int propertycount = 0;
		private Context ctx;
		Bitmap userImage;

		public GetFloorPlanList(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {

			

			dlg = new ProgressDialog(FloorPlanList.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			// The flag stays true unless the SOAP call returns, so any exception thrown before
			// that point ends in the error toast.
			b.putBoolean("error", true);
			try {

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
				request.addProperty("role", "User");
				// The conference id comes from index 4 of AlriraMain.userValues. Integer.valueOf
				// throws on a non-numeric value, and the catch below absorbs it, leaving error
				// true.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				envelope.getResponse();
				// The flag is cleared before parsing, so a failure while walking the response
				// leaves error false, and onPostExecute then decides from whatever rows had
				// already been added.
				b.putBoolean("error", false);
				SoapObject response = (SoapObject) envelope.bodyIn;

				mTitle.clear();
				mQuestions.clear();
				SoapObject obj = (SoapObject) response
						.getProperty("GetAllFloorPlanDetailsResult");
				// The expected shape is the result, then its second child (index 1), then
				// NewDataSet, whose children are the rows. Each row supplies Title and UrlPath.
				SoapObject obj3 = (SoapObject) obj.getProperty(1);

				SoapObject returnObj2 = (SoapObject) obj3.getProperty("NewDataSet");
				propertycount=returnObj2.getPropertyCount();
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);

					String title = persondetails
							.getPrimitivePropertySafelyAsString("Title");
					String url = persondetails
							.getPrimitivePropertySafelyAsString("UrlPath");
					
					mTitle.add(title);
					mQuestions.add(url);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			dlg.dismiss();
			try {
				
				// Branch order matters. The one-title case is tested before the third branch, so
				// that branch is reached only when no titles were added and the response held at
				// most one row.
				if(b.getBoolean("error"))
				{
					Utils.showToast(FloorPlanList.this, "Error in retrieving.");
					FloorPlanList.this.finish();
				}
				else if(mTitle.size()==1)
				{
					// Finishing before startActivity takes this list off the back stack, so Back
					// from FloorPlan does not return to it.
					FloorPlanList.this.finish();
					// The URL is trimmed before the test, so " a/plan.pdf " counts as a PDF and is
					// wrapped in the embedded document viewer URL. Other URLs are passed on
					// trimmed but unwrapped.
					if (mQuestions.get(0).toString()
							.trim().endsWith(".pdf")) {
						
						FloorPlan.pdf = "http://docs.google.com/gview?embedded=true&url="
							+ mQuestions.get(0).toString().trim();
					}
					else{
						FloorPlan.pdf = mQuestions.get(0).toString()
								.trim();
					}
					FloorPlan.am_count=0;
					Intent home1 = new Intent(FloorPlanList.this,
							FloorPlan.class);
					
					FloorPlanList.this.startActivity(home1);			
				}
				else if(propertycount <=1 && mTitle.size() <=1){
					Utils.showToast(FloorPlanList.this, "No results found");
					FloorPlanList.this.finish();
				}
				else{
					lv.setAdapter(new MyScheduleViewadapter(FloorPlanList.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * List adapter over mTitle with one row per title. A click on a row opens FloorPlan on the URL
	 * at the same index of mQuestions.
	 */
	public class MyScheduleViewadapter extends BaseAdapter {

		ViewHolder holder;
		private LayoutInflater mInflater;

		public MyScheduleViewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mTitle.size();

		}

		/**
		 * Returns the position itself rather than a data object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows are reused through the ViewHolder kept in the view's tag. The count and
		 * dash text views are hidden only once, when a row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.listrow, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.dashtext = (TextView) convertView.findViewById(R.id.dashtext);
				holder.dashtext.setVisibility(TextView.GONE);
				holder.number = (TextView) convertView
						.findViewById(R.id.listcount);
				holder.number.setVisibility(TextView.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			try {

				holder.text.setText(mTitle.get(position));
				
				// The listener is replaced on every bind because it captures position. This way a
				// recycled row opens its current plan, not the one it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						if (mQuestions.get(position).toString()
								.trim().endsWith(".pdf")) {
							
							FloorPlan.pdf = "http://docs.google.com/gview?embedded=true&url="
								+ mQuestions.get(position).toString().trim();
						}
						else{
							FloorPlan.pdf = mQuestions.get(position).toString()
									.trim();
						}
						FloorPlan.am_count=0;
						Intent home1 = new Intent(FloorPlanList.this,
								FloorPlan.class);
						
						FloorPlanList.this.startActivity(home1);
						
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return convertView;
		}

		class ViewHolder {

			RelativeLayout rLayout;
			TextView text;
			ImageView icon;
			TextView number;
			TextView dashtext;
		}

	}

}
