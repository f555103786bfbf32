/*
 * Lists five social channels and, on a tap, asks the GetConferenceUrls SOAP service for that
 * channel's link. The list position picks a channel name, and GetSocailMediaUrl maps it to a
 * KeyName. The task fetches the Value of the first returned row in the background and keeps it in
 * LinkUrl. onPostExecute then passes the link through static fields, to BloggerActivity for the
 * blog and to FloorPlan with a per-channel am_count for the others, or shows a not-found toast.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SocialMediaActivity extends BaseActivity {
	private ListView lv;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MenudrawerSupport menudrawerSupport=new MenudrawerSupport();
		menudrawerSupport.intializeMenudrawer(this,R.layout.surveyhome);
		TextView title=(TextView)findViewById(R.id.jujamaimage);
		title.setText("Social Media");	
		ImageView backbutton=(ImageView)findViewById(R.id.backButton);
		 backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SocialMediaActivity.this.finish();
				
			}
		});
		lv = (ListView) findViewById(android.R.id.list);
		// A cache colour hint of 0 is transparent, so the gray list background shows while
		// scrolling.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setDrawSelectorOnTop(true);
		lv.setAdapter(new Viewadapter(this));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// Positions follow the order of Viewadapter.profileItems and images: 0 Twitter, 1
			// Facebook, 2 YouTube, 3 Blog, 4 Pinterest. Reordering those arrays without this chain
			// would open the wrong channel.
			if (position==0) {
					new GetSocailMediaUrl("Twitter").execute();
				} else if (position==1) {
					new GetSocailMediaUrl("Facebook").execute();
				} else if (position==2) {
					new GetSocailMediaUrl("YouTube").execute();
				} else if (position==3) {
					new GetSocailMediaUrl("Blog").execute();
				} else if (position==4) {
					new GetSocailMediaUrl("Pinterest").execute();
				}
			}
		});
		
		}
	/**
	 * One task runs per tap; the Bundle it returns is empty and unused, and the result is carried
	 * in LinkUrl.
	 */
	private class GetSocailMediaUrl  extends AsyncTask<Void, Void, Bundle>{
		ProgressDialog dlg;
		String LinkUrl="";
		String comingFrom="";
		public GetSocailMediaUrl(String value) {
			this.comingFrom=value;
		}
		@Override
		protected void onPreExecute() {

			dlg= new ProgressDialog(SocialMediaActivity.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			// The dialog stays up until onPostExecute dismisses it.
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();

			try{
				String KeyimageUrl="";
				String namespace = "http://tempuri.org/";
				String methodeName = "GetConferenceUrls";
				SoapObject request = new SoapObject(namespace, methodeName);
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("deviceType", "All");
				// Every channel but Twitter uses its own name as KeyName; Twitter asks for
				// TwitterFeed.
				if (comingFrom.equalsIgnoreCase("Twitter")) {
					request.addProperty("KeyName", "TwitterFeed");
				}
				else if (comingFrom.equalsIgnoreCase("Facebook")) {
					request.addProperty("KeyName", "Facebook");
				}
				else if (comingFrom.equalsIgnoreCase("Blog")) {
					request.addProperty("KeyName", "Blog");
				}
				else if (comingFrom.equalsIgnoreCase("Pinterest")) {
					request.addProperty("KeyName", "Pinterest");
				}
				else if (comingFrom.equalsIgnoreCase("YouTube")) {
					request.addProperty("KeyName", "YouTube");
				}
				
				// Cleared before the call, so any exception below leaves it empty and leads to the
				// not-found toast.
				LinkUrl="";
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE ht = new HttpTransportSE("https://services.conference.example/mobileconferenceurlservice.asmx?wsdl");
				ht.call(namespace + methodeName, envelope);
				SoapObject responseOBJ= (SoapObject) envelope.bodyIn;
				SoapObject resSoapObject = (SoapObject)responseOBJ.getProperty(methodeName + "Result");
				// The second child of Result holds the data set; only its first row is read, and
				// that row's Value field is the link.
				SoapObject responseSoapObject = (SoapObject)resSoapObject.getProperty(1);
				responseSoapObject = (SoapObject)responseSoapObject.getProperty("NewDataSet");
				SoapObject responseSoapObject2 = (SoapObject)responseSoapObject.getProperty(0);
				responseSoapObject2.getPrimitivePropertySafelyAsString("KeyName");
				KeyimageUrl=responseSoapObject2.getPrimitivePropertySafelyAsString("Value");
				LinkUrl=KeyimageUrl;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();
			// Values of length 0 or 1 are treated as missing.
			if (LinkUrl.length()>1) {
		   // Escaped ampersands are turned back into plain ones, so a?x=1&amp;y=2 becomes
		   // a?x=1&y=2.
		   if (LinkUrl.contains("&amp;")) {
			   LinkUrl=LinkUrl.replaceAll("&amp;", "&");
			}
		   if (comingFrom.equalsIgnoreCase("Twitter")) {
			   // Each channel opened in FloorPlan gets its own am_count: 2 Twitter, 3 Facebook, 6
			   // Pinterest, 7 YouTube; pdf carries the link in every case.
			   FloorPlan.am_count=2;
			   FloorPlan.pdf=LinkUrl;
			   Intent intent= new Intent(SocialMediaActivity.this,FloorPlan.class);
			   startActivity(intent);
		   }
		   else if (comingFrom.equalsIgnoreCase("Facebook")) {
			   FloorPlan.am_count=3;
			   FloorPlan.pdf=LinkUrl;
			   Intent intent= new Intent(SocialMediaActivity.this,FloorPlan.class);
			   startActivity(intent);
		}
		   else if (comingFrom.equalsIgnoreCase("Blog")) {
		    	// The blog link goes through BloggerActivity's static url instead of FloorPlan.
		    	BloggerActivity.url=LinkUrl;
			   Intent intent= new Intent(SocialMediaActivity.this,BloggerActivity.class);
			   startActivity(intent);
		}
		   else if (comingFrom.equalsIgnoreCase("Pinterest")) {
			   FloorPlan.pdf=LinkUrl;
			   FloorPlan.am_count=6;
			   Intent intent= new Intent(SocialMediaActivity.this,FloorPlan.class);
			   startActivity(intent);
		}
		   else if (comingFrom.equalsIgnoreCase("YouTube")) {
			   FloorPlan.pdf=LinkUrl;
			   FloorPlan.am_count=7;
			   Intent intent= new Intent(SocialMediaActivity.this,FloorPlan.class);
			   startActivity(intent);
		}
		}
			else {
				// comingFrom names the channel, so a failed blog lookup shows "Blog url not
				// found.".
				Toast toast=Toast.makeText(SocialMediaActivity.this,comingFrom+" " +
						"url not found." , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
			}
			
		}
               
	}
	/**
	 * Fixed five-row adapter; profileItems and images must keep the same length and order as the
	 * click chain in onCreate.
	 */
	public class Viewadapter extends BaseAdapter{
		String [] profileItems ={"  Twitter  ","  Facebook  ","  YouTube  ","  Blog  ","  Pinterest"};
		Integer[] images= {R.drawable.strip_twitter,R.drawable.strip_fb,R.drawable.strip_youtube,R.drawable.strip_blog,R.drawable.strip_pinterest};		
		ViewHolder holder;	
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);	

		}
		@Override
		public int getCount() {
			return profileItems.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			try {
				if (convertView == null) {

					convertView=mInflater.inflate(R.layout.listrow, null);
					holder=new ViewHolder();
					holder.text=(TextView)convertView.findViewById(R.id.listname);
					holder.number=(TextView)convertView.findViewById(R.id.listcount);
					// The count view of listrow is hidden because these rows have no count.
					holder.number.setVisibility(View.GONE);
					
					holder.icon=(ImageView)convertView.findViewById(R.id.listicon);
					convertView.setTag(holder);
				}
				else {
					holder = (ViewHolder)convertView. getTag();

				}

				// Labels carry padding spaces for display only; clicks use the position, not the
				// text.
				holder.text.setText(profileItems[position]);
				holder.icon.setImageResource(images[position]);
                 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder{
			ImageView icon;
			TextView text;
			TextView number;
			TextView date;
			TextView dashtext;

		}

	}

}
