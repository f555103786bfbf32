/*
 * Shows a conference's Twitter feed as a list. onCreate builds the screen and starts
 * GetTwitterFeed. That task calls a SOAP service off the main thread, then, back on the UI thread,
 * parses the returned JSON array into Twitt objects in the shared twitts list, which
 * TwittListAdapter renders. ParseTwitts does the same parse from a plain HTTP GET response, but it
 * reports an empty result with a toast instead of a dialog. Tapping a row passes the tweet's link
 * to FloorPlan through its static fields and opens that screen.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import alrira.com.travelmart.bo.Twitt;
import alrira.com.travelmart.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TwitterActivity extends BaseActivity {

	
	 static String url;
	/**
	 * Backing data for the adapter. It is filled only in the tasks' onPostExecute, on the UI
	 * thread, and it is cleared before each successful parse and on back press.
	 */
	ArrayList<Twitt> twitts;
	ListView lv;
	/**
	 * The list is created here, so it exists before onCreate starts the fetch and getCount never
	 * sees null.
	 */
	public TwitterActivity() {
	 twitts=new ArrayList<Twitt>();
		
	}
	

	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(TwitterActivity.this,R.layout.surveyhome);
		
		TextView nameandstate=(TextView) findViewById(R.id.jujamaimage);
		nameandstate.setText("Twitter Feeds");
		 ImageView back=(ImageView)findViewById(R.id.backButton);
		 back.setOnClickListener(new OnClickListener(){
			 
			 public void onClick(View v){
				 
				 onBackPressed();
			 }
		 });
		 // Standard list id. The list stays without an adapter until a fetch returns at least one
		 // tweet.
		 lv=(ListView)findViewById(android.R.id.list);
		 lv.setCacheColorHint(0);
		 lv.setTextFilterEnabled(true);
		 lv.setDrawSelectorOnTop(true);
		 lv.setBackgroundColor(getResources().getColor(R.color.gray));
		
		// One fetch starts per onCreate. Results arrive asynchronously, and the non-cancelable
		// progress dialog blocks the screen until then.
		new GetTwitterFeed().execute();
	}
	
	
	/**
	 * The parsed tweets held by this activity are dropped before it finishes.
	 */
	@Override
	 public void onBackPressed() {
		twitts.clear();
		finish();
	}
	/**
	 * The adapter reads the outer twitts list directly rather than a copy. Both tasks attach a new
	 * adapter only after they have finished filling the list.
	 */
	private class TwittListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder;
		private String str;
		/**
		 * One loader per adapter; getView passes it each row's profile image URL and icon view.
		 */
		ImageLoader imageLoader;
		public TwittListAdapter(TwitterActivity context) {
			mInflater = LayoutInflater.from(context);
			 imageLoader=new ImageLoader(TwitterActivity.this);}

		public int getCount() {
			return twitts.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled row is reused when one is given, and its views are found through the holder
		 * stored in its tag on first inflation. Text, time and image are then filled from twitts
		 * at this position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.alertslist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextColor(Color.BLACK);
				holder.title.setLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setTypeface(null, Typeface.BOLD);
				holder.postedOn = (TextView) convertView.findViewById(R.id.postedOn);
				holder.desc = (TextView) convertView.findViewById(R.id.description);
				holder.icon=(ImageView)convertView.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.appicon));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(twitts.get(position).getTitle().toString());
			holder.desc.setText(twitts.get(position).getDesc().toString());
			// created_at is trimmed and split on single spaces, and only the second and third
			// tokens are shown. For example, "a b c d" displays "b c".
			str=twitts.get(position).getPostedOn().trim();
			
			if(str.contains(" ")){
				holder.postedOn.setText(str.split(" ")[1]+" "+str.split(" ")[2]);
			}
			imageLoader.DisplayTwitterImage(twitts.get(position).getImageUrl(), TwitterActivity.this, holder.icon);
			// The listener is set again on every bind, so position always matches the row now
			// shown. The link and the mode value go through FloorPlan's static fields, not the
			// intent, so they are assigned before the activity starts.
			convertView.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					String url=twitts.get(position).getLink();
					FloorPlan.am_count=2;
		    		 FloorPlan.pdf=url;
		    		Intent intent=new Intent(TwitterActivity.this,FloorPlan.class);
					startActivity(intent); 
				}
			});
			return convertView;
		}

	/**
	 * Holds a row's child views in the row's tag so getView skips repeated findViewById calls;
	 * separator is not assigned here.
	 */
	class ViewHolder {
		TextView title;
		TextView postedOn;
		TextView desc;
		TextView separator;
		ImageView icon;
	}
}
	
	/**
	 * Fetches the feed JSON from the conference SOAP service. The returned Bundle is always empty;
	 * the outcome travels through the resString and failed fields, which onPostExecute reads.
	 */
	private class GetTwitterFeed extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;

		private final String SOAP_ACTION="http://tempuri.org/GetTwitterFeed";
		private final String METHOD_NAME="GetTwitterFeed";
		private final String NAMESPACE="http://tempuri.org/";
		private final String URL="https://conference-services.example/mobileconferenceurlservice.asmx?wsdl";
		String resString = null;
		boolean failed = false;

		public GetTwitterFeed() {
			
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(TwitterActivity.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}
			
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			try {
				SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
				// conferenceId comes from index 4 of AlriraMain.userValues. A non-numeric value
				// throws here and is caught below, which sets failed.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("deviceType", "All");
				request.addProperty("KeyName", "TwitterFeed");
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet mode formats the envelope for an ASP.NET asmx service such as this
				// endpoint.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport=new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject resSoap=(SoapObject)envelope.bodyIn;
				// This result property holds the feed as a JSON array string.
				resString=resSoap.getPropertyAsString("GetTwitterFeedResult");

			} catch (Exception e) {
				// Any exception, whether from the network or the cast, leaves resString null and
				// makes the user see the retrieval error.
				failed = true;
				e.printStackTrace();
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			super.onPostExecute(b);
			dlg.dismiss();

			
			try {
				
				// Parse errors are caught below without setting failed, so a malformed reply ends
				// with the "No result found." message.
				if (resString != null){

					JSONArray jArray =new JSONArray(resString);

					// The list is cleared only after the JSON array has been built, so old tweets
					// stay if the reply is not an array.
					twitts.clear();
					

					for(int i=0;i<jArray.length();i++) {
						// Each element needs a user object and the text, created_at and id_str
						// strings, and the user needs description, screen_name and
						// profile_image_url. A missing one throws JSONException, which stops the
						// loop but keeps the items already added.
						JSONObject ob=jArray.getJSONObject(i);

						JSONObject user=ob.getJSONObject("user");
						
						Twitt featureItem = new Twitt();
						featureItem.setTitle(ob.getString("text"));
						featureItem.setDesc(user.getString("description"));
						featureItem.setPostedOn(ob.getString("created_at"));
						// The link joins the author's screen name and the tweet id under the
						// mobile Twitter host. For example, screen name abc and id 42 give the
						// path abc/statuses/42.
						featureItem.setLink("http://mobile.twitter.com/"+user.getString("screen_name")+"/statuses/"+ob.getString("id_str"));
						featureItem.setImageUrl(user.getString("profile_image_url"));

						twitts.add(featureItem);
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
			e.printStackTrace();
		}
			
			// A non-empty list gets a fresh adapter. Otherwise failed chooses between the error
			// message and the empty-feed message.
			if (twitts.size() > 0) {
				lv.setAdapter(new TwittListAdapter(TwitterActivity.this));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TwitterActivity.this);
				builder.setMessage(failed ? "Error in retrieving." : "No result found.");
					builder.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				builder.show();
			}
		}

	}
	
	/**
	 * Parses the same way as GetTwitterFeed, but from a raw HTTP GET of the given URL. The
	 * response object is handed to onPostExecute, which reads the body on the UI thread.
	 */
	private class ParseTwitts extends AsyncTask<Void, Void, HttpResponse> {
		ProgressDialog dlg;
		String Url;
		public ParseTwitts(String url) {
			this.Url=url;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(TwitterActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
			
		protected HttpResponse doInBackground(Void... params) {

			HttpGet httpget=new HttpGet(Url);
			HttpClient client=new DefaultHttpClient();
			
			// Stays null if the request throws; the exception is only logged.
			HttpResponse a=null;
			try {
				a=client.execute(httpget);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
				

			return a;
		}

		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			dlg.dismiss();

			
			try {
				// The body is decoded as ISO-8859-1 through an 8-character buffer, read line by
				// line and rejoined with newlines before parsing.
				BufferedReader reader =new BufferedReader(new InputStreamReader(result.getEntity().getContent(), "iso-8859-1"),8);
				StringBuilder sb=new StringBuilder();
				String line=null;
				
				while((line=reader.readLine()) != null){
					sb.append(line+"\n");
				}
				String jsonString =sb.toString();
			
				JSONArray jArray =new JSONArray(jsonString);

				twitts.clear();

				for(int i=0;i<jArray.length();i++) {
					JSONObject ob=jArray.getJSONObject(i);

					JSONObject user=ob.getJSONObject("user");
					
					Twitt featureItem = new Twitt();
					featureItem.setTitle(ob.getString("text"));
					featureItem.setDesc(user.getString("description"));
					featureItem.setPostedOn(ob.getString("created_at"));
					featureItem.setLink("http://mobile.twitter.com/"+user.getString("screen_name")+"/statuses/"+ob.getString("id_str"));
					featureItem.setImageUrl(user.getString("profile_image_url"));

					twitts.add(featureItem);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
			e.printStackTrace();
		}
			
			// An empty outcome, including one caused by a caught error, shows a toast rather than
			// a dialog.
			if (twitts.size() > 0) {
				lv.setAdapter(new TwittListAdapter(TwitterActivity.this));
			} else {
				
				
				Utils.showToast(TwitterActivity.this, "No results found");
			}
		}

	}
}
