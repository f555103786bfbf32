/*
 * Shows the people who liked an item, choosing one of three SOAP lookups from the static cmgfrm
 * value: agenda comments, speaker comments, or otherwise a status. Each lookup runs as an
 * AsyncTask that clears and then refills a set of static parallel lists, appending per parsed row
 * so that matching indexes describe one person. When the task finishes, it either reports an empty
 * result or attaches an adapter that reads those lists by position. Tapping a person or company in
 * a row starts a details task for that index. The home key, back key and footer buttons clear the
 * lists before moving to another screen, and onResume shows pending meeting notices held in
 * Requestmeeting.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import alrira.com.travelmart.asynctask.GetCompanyDetailsTask;
import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PersonsLiked extends BaseActivity {

	/**
	 * Speaker-comment lookup used by ProfilesTask_speaker. NAMESPACE2 also prefixes the action of
	 * the status lookup in ProfilesTask, which names its own method and endpoint inline rather
	 * than using URL2 or METHOD_NAME2.
	 */
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String URL2 = "http://api.example/Services/AgendaService.asmx?wsdl";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GellAllSpeakerPersonLikeDetails";
	private static final String METHOD_NAME2 = "GellAllSpeakerPersonLikeDetails";
	
	
	/**
	 * Agenda-comment lookup used by ProfilesTask_Agenda; the action it sends, NAMESPACE1 plus
	 * METHOD_NAME1, spells the same text as SOAP_ACTION1.
	 */
	private static final String NAMESPACE1 = "http://tempuri.org/";
	private static final String URL1 = "http://api.example/Services/AgendaService.asmx?wsdl";
	private static final String SOAP_ACTION1 = "http://tempuri.org/GellAllPersonLikeDetails";
	private static final String METHOD_NAME1 = "GellAllPersonLikeDetails";
	
	/**
	 * Static parallel lists shared by the three load tasks and both adapters. Each parsed row
	 * appends to them in turn, so index i across them describes the same person. Being static,
	 * they outlive this activity instance, which is why the home, back and footer handlers call
	 * clearAllValues before leaving.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	 static ArrayList<String> mMessagingallowed = new ArrayList<String>();
	 static ArrayList<String> mPersonIds = new ArrayList<String>();
	 static ArrayList<String> mAddress = new ArrayList<String>();
	static ArrayList<String> mImages = new ArrayList<String>();
	static ArrayList<String> mParticipationids = new ArrayList<String>();
	static ArrayList<String> mCompanyIds = new ArrayList<String>();
	static ArrayList<String> mCompanyNames = new ArrayList<String>();
	 static ArrayList<String> mMeetingRequestAllowed = new ArrayList<String>();
	 static ArrayList<String> mCanReceiveMeetingRequest= new ArrayList<String>();
	 static ArrayList<String> mMeetingsConfimedCount = new ArrayList<String>();
	 static ArrayList<String> mMeetingsReceivedCount = new ArrayList<String>();
	 static ArrayList<String> mMeetingsRequestedCount = new ArrayList<String>();
	 ArrayList<String> mProfileDescription = new ArrayList<String>();
	 ArrayList<String> mLookingFor = new ArrayList<String>();
	
	/**
	 * Set only by ProfilesTask after a non-empty status load; the agenda and speaker loads attach
	 * a fresh View2adapter without storing it.
	 */
	static PersonsLiked.Viewadapter viewadapter;
	Bitmap bmp;
	String strRes;
	
	/**
	 * Selects the load mode in onCreate: "agenda" and "speaker" pick their own tasks, and any
	 * other value runs the status lookup. It is read without a null check, so it must hold a value
	 * before this activity is created.
	 */
	static String cmgfrm;
	/**
	 * Id sent to whichever service runs. It goes through Integer.valueOf, so a non-numeric value
	 * throws inside the task before the call, failed stays true, and with the lists empty the user
	 * sees "Error in retrieving.".
	 */
	static String statusId;
	static String conferenceId;
	static String userId;
	
	ListView lv;
	EditText adv;
	Button Profile,Meetings,Message,Agenda,Prospects,advsearch;
	/**
	 * Person id and conference id of the last tapped row; fkconfid is copied from index 4 of
	 * AlriraMain.userValues.
	 */
	String fknameid,fkconfid;
	ImageLoader imageLoader;
	/**
	 * Name and company of the tapped row, written just before GetPersonDetailsTask starts; being
	 * public static, they stay readable after this activity is left.
	 */
	public static String selectedName;
	public static String selectedCompany;
	/**
	 * Company id of the last tapped company text; it stays "0" until a company is tapped.
	 */
	String fkcomId="0";
	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content view is set, so both window calls
		// come before the menu drawer builds the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			/** Initializing the Menudrawer Design Layout **/			
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);	
			lv=(ListView)findViewById(android.R.id.list);
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setTextFilterEnabled(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			bmp=BitmapFactory.decodeResource(getResources(), R.drawable.nophoto);
			// The layout's search field and search icon are hidden on this screen, as is the
			// advanced search button further down.
			adv=(EditText)findViewById(R.id.searchkeyword);
			adv.setVisibility(View.GONE);
			ImageView searchbutton=(ImageView)findViewById(R.id.search);
			searchbutton.setVisibility(View.GONE);
			
			// Mode dispatch. Each task shows its progress dialog, loads on a background thread and
			// sets the list adapter only when done, so the listeners below are wired while loading
			// is still under way.
			if(cmgfrm.equals("agenda"))
			{
				new ProfilesTask_Agenda(this).execute();
				
				
			}
			else if(cmgfrm.equals("speaker"))
			{
				new ProfilesTask_speaker(this).execute();
			}
			else
			{
				new ProfilesTask(this).execute();	
			}
			
			
			/** back button click is handled like the device back key **/
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{	
			        onBackPressed();
				}
			});
			
			
			advsearch=(Button)findViewById(R.id.advsearch);
			advsearch.setVisibility(View.GONE);
			advsearch.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					
				}
			});
			
			
			// Home clears the static lists before starting HomeScreen, as the footer buttons below
			// also do.
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{  
					clearAllValues();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				}
			});
			
			
		
			
			/** list item click reopens this screen unless it was opened from agenda or speaker **/
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0,View view, int position, long id)
				{
					if(cmgfrm.equals("agenda") || cmgfrm.equals("speaker"))
					{
						
					}
					else
					{
						Intent intent=new Intent(getApplicationContext(),PersonsLiked.class);
						startActivity(intent);
					}
				}
			});
			
			
			
			TextView jujamaimage=(TextView)findViewById(R.id.jujamaimage);
			jujamaimage.setText("People who like this");
			   
			
			
			
			Profile=(Button)findViewById(R.id.profile);
			Meetings=(Button)findViewById(R.id.meetings);
			Message=(Button)findViewById(R.id.message);
			Agenda=(Button)findViewById(R.id.agenda);
			Prospects=(Button)findViewById(R.id.prospectus);
			
			
			Profile.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.profileicon, 0,0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.meetings_icon, 0,0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.message_icon, 0,0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agenda_icon, 0,0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.prospects_icon, 0,0);
			
			// Each footer button clears the shared lists and then starts its target screen; none
			// of them finishes this activity, so it stays on the back stack.
			Profile.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View view) 
				{ 
					  clearAllValues();
						
					  mCompanyNames.clear();
						startActivity(new Intent(getApplicationContext(),Profiles.class));
					
				  }
				});
			
			
			Meetings.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View view) 
				{ 
					clearAllValues();
					
						mCompanyNames.clear();
						startActivity(new Intent(getApplicationContext(),ManageMeetings.class));
					
				  }
				});
			
			
			Message.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View view) 
				{ 
					clearAllValues();
					
						mCompanyNames.clear();
						startActivity(new Intent(getApplicationContext(),Messages.class));
					
				  }
				});
			
			
			Agenda.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View view) 
				{ 
					clearAllValues();
					
						mCompanyNames.clear();
						Intent homeAction=new Intent(getApplicationContext(),Agenda.class);
						startActivity(homeAction);
					
				  }
				});
			
			
			Prospects.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View view) 
				{ 
					clearAllValues();
					mCompanyNames.clear();
					startActivity(new Intent(getApplicationContext(),Prospects.class));
					
				  }
				});
			
		}

		catch (Exception e) 
		{
			// Any exception during setup is only logged, and every setup step after the failing
			// line is skipped. This includes a null cmgfrm or a view id missing from the layout.
			e.printStackTrace();
		}
	}
	
	
	
	
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

	
	/**
	 * Loads the people who liked status statusId through GetStatusLikedPersonDetails and fills all
	 * the parallel lists, including address, participation type, messaging and meeting data. It
	 * then shows them through Viewadapter.
	 */
	public class ProfilesTask extends AsyncTask<Void, Void, Bundle> 
	{
			ProgressDialog dlg;
			/**
			 * Starts true and turns false only once the SOAP call has returned a response;
			 * onPostExecute uses it to tell a failed request from an empty result.
			 */
			boolean failed = true;
			SoapObject persondetails;
			
			String addressline1,addressline2,addressline3;
			String profiledescp,lookingfor;
			private Context ctx;

			public ProfilesTask(Context context) 
			{
				ctx = context;
			}
			
		/**
		 * The dialog cannot be dismissed by the user, so it stays up until onPostExecute dismisses
		 * it.
		 */
		@Override
		protected void onPreExecute()
		{
			if (dlg == null) 
			{
				dlg = new ProgressDialog(PersonsLiked.this);
			}
			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) 
		{
			// The returned Bundle is left empty; results travel through the static lists instead.
			Bundle b = new Bundle();		
			SoapObject request;		
			
			try
			{
				
				SoapObject response;
				request=new SoapObject(NAMESPACE2, "GetStatusLikedPersonDetails");
				request.addProperty("statusId",Integer.valueOf(statusId));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet=true makes ksoap2 encode the request the way an ASMX service expects.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://api.example/jamsservice.asmx?wsdl");	
				androidHttpTransport.call(NAMESPACE2+ "GetStatusLikedPersonDetails", envelope);
				
				// ksoap2's getResponse throws when the body is a SOAP fault, so failed is only
				// cleared after a real reply.
				Object result = envelope.getResponse();
				failed = false;
				response =(SoapObject)envelope.bodyIn;
				strRes = result.toString();
			
				// Lists are emptied here on the background thread before refilling, so a repeated
				// load does not append to the previous result.
				clearAllValues();
				// Expected shape: the result element, then its second child (index 1, the diffgram
				// that follows the DataSet schema), then NewDataSet whose children are one row
				// each. If NewDataSet is absent or has no children, mNames stays empty, failed is
				// already false, and the user sees "No data found !".
				SoapObject likedPersonsResult = (SoapObject) response.getProperty("GetStatusLikedPersonDetailsResult");
				SoapObject diffgram = (SoapObject) likedPersonsResult.getProperty(1);
				SoapObject newdatasetvalues = (SoapObject) diffgram.getProperty("NewDataSet");
				
				for (int i = 0; i < newdatasetvalues.getPropertyCount(); i++)
				{
					
				
				// A failure inside one row is logged and the loop moves on, so later rows still
				// load.
				try
				{
					
					persondetails = (SoapObject)newdatasetvalues.getProperty(i);
					
					String ImageUrl=persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					mImages.add(ImageUrl);
					
				String username=persondetails.getPrimitivePropertySafelyAsString("PersonName");
				 
				String particiId=persondetails.getPrimitivePropertySafelyAsString("ParticipationTypeId");
				 
				 mParticipationids.add(particiId);		
				 
				 
				 
				 String companyname=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
				 mCompanyNames.add(companyname);
				 
				 
				 
				 
				 // The comma is appended before the emptiness check below. For example, City
				 // "Lyon", State "" and Country "France" give "Lyon,", then "," cleared to "",
				 // then "France", so the stored address is "Lyon,France".
				 addressline1=persondetails.getPrimitivePropertySafelyAsString("City")+",";
				 

				 addressline2=persondetails.getPrimitivePropertySafelyAsString("State")+",";
				 
				 addressline3=persondetails.getPrimitivePropertySafelyAsString("Country");
						
						// an empty city or state leaves only the comma
						if(addressline1.trim().length()==1)
						{
							addressline1="";
						}
						
						
						if(addressline2.trim().length()==1)
						{
							addressline2="";
						}
						// Person and company ids are kept as the strings the service returns; the
						// adapters hand them unchanged to the detail tasks.
						String pid=persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
						String companyIds = persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");
						
						mNames.add(username.toString());
						
						if(addressline2!=null)
						{
							mAddress.add(addressline1.toString()+ addressline2.toString() + addressline3.toString());
						}
						else
						{
							mAddress.add(addressline1.toString());
						}
						
						mPersonIds.add(pid.toString());
						mCompanyIds.add(companyIds);
					
						// Flags and counts sit in their own try, so a failure here keeps the row
						// already added above. The catch supplies empty flags and "0" counts for
						// the meeting lists.
						try
						{
				String messagingallowed=persondetails.getPrimitivePropertySafelyAsString("MessagingAllowed");
						
						mMessagingallowed.add(messagingallowed);
						 
						 
                        String requestallowed=persondetails.getPrimitivePropertySafelyAsString("MeetingRequestAllowed");
                        String receiverequest=persondetails.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest");
                        
                        mMeetingRequestAllowed.add(requestallowed);
						mCanReceiveMeetingRequest.add(receiverequest);
						
						
						
						String meetingrequest=persondetails.getPrimitivePropertySafelyAsString("MeetingsRequestedCount");
						mMeetingsRequestedCount.add(meetingrequest);
						
						String meetingreceived=persondetails.getPrimitivePropertySafelyAsString("MeetingsReceivedCount");
					    mMeetingsReceivedCount.add(meetingreceived);
						
						
						String meetingconfirmed=persondetails.getPrimitivePropertySafelyAsString("MeetingsConfirmedCount");
						mMeetingsConfimedCount.add(meetingconfirmed);
						
						}catch(Exception e)
						{
							mCanReceiveMeetingRequest.add("");
							mMeetingRequestAllowed.add("");
							mMeetingsRequestedCount.add("0");
							mMeetingsReceivedCount.add("0");
							mMeetingsConfimedCount.add("0");
						}
					
			}
				
			
		
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
			
			 
		
			}
			
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return b;
		}
		/**
		 * Runs on the UI thread after doInBackground. An empty mNames shows a toast whose wording
		 * depends on failed; otherwise a new Viewadapter is stored in viewadapter and attached.
		 */
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();		
			if(mNames.size()==0)
			{
				try{
					Utils.showToast(PersonsLiked.this, failed ? "Error in retrieving." : "No data found !");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				viewadapter = new PersonsLiked.Viewadapter(PersonsLiked.this);
				lv.setAdapter(viewadapter);
			}
			
		}
	}
	
	
	
	
	/**
	 * Agenda variant. It asks GellAllPersonLikeDetails for the likes on comment statusId and fills
	 * names, photos, company names and ids, with blank address, participation and flag entries and
	 * "0" counts, then shows them through View2adapter.
	 */
	public class ProfilesTask_Agenda extends AsyncTask<Void, Void, Bundle> 
	{
			ProgressDialog dlg;
			boolean failed = true;
			SoapObject persondetails;
			
			String addressline1,addressline2,addressline3;
			String profiledescp,lookingfor;
			private Context ctx;

			public ProfilesTask_Agenda(Context context) 
			{
				ctx = context;
			}
			
		@Override
		protected void onPreExecute()
		{
			if (dlg == null) 
			{
				dlg = new ProgressDialog(PersonsLiked.this);
			}
			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();		
			SoapObject request;		
			
			try
			{
				SoapObject response;
				request=new SoapObject(NAMESPACE1, METHOD_NAME1);
				int commentid= Integer.valueOf(statusId);
				request.addProperty("commentId",commentid );
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);	
				androidHttpTransport.call(NAMESPACE1 + METHOD_NAME1, envelope);
				
				Object result = envelope.getResponse();
				failed = false;
				response =(SoapObject)envelope.bodyIn;
				
				strRes = result.toString();
				
			
				// Same clearing as clearAllValues, done inline once the call has returned.
				mNames.clear();
				mAddress.clear();
               mPersonIds.clear();
               mMeetingRequestAllowed.clear();
               mMeetingsRequestedCount.clear();
               mMeetingsReceivedCount.clear();
               mMeetingsConfimedCount.clear();
               mCanReceiveMeetingRequest.clear();
               mImages.clear();
               mLookingFor.clear();
               mProfileDescription.clear();
               mParticipationids.clear();
               
               mCompanyIds.clear();
               mCompanyNames.clear();
               mMessagingallowed.clear();
				SoapObject likedPersonsResult = (SoapObject) response.getProperty("GellAllPersonLikeDetailsResult");
				SoapObject diffgram = (SoapObject) likedPersonsResult.getProperty(1);
				SoapObject newdatasetvalues = (SoapObject) diffgram.getProperty("NewDataSet");
				 
				for (int i = 0; i < newdatasetvalues.getPropertyCount(); i++)
				{
					
				
				try
				{
					
					persondetails = (SoapObject)newdatasetvalues.getProperty(i);
					
					// PhotoGuid is stored as returned and later given to ImageLoader as the row's
					// image source.
					String ImageUrl=persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					mImages.add(ImageUrl);
					
				String username=persondetails.getPrimitivePropertySafelyAsString("PersonName");
				 
				 // Agenda rows have no participation type; an empty entry keeps mParticipationids
				 // the same length as mNames.
				 mParticipationids.add("");		
				 
				 
				 
					String companyname=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
					 mCompanyNames.add(companyname);
					 
				        String addressline = "";
				        String pid=persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
						// Company id comes from FKCompanyId here, whereas the status lookup reads
						// PKCompanyId.
						String companyIds = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
						String role = persondetails.getPrimitivePropertySafelyAsString("Role");
						
						mNames.add(username.toString());
						
					
						// Agenda rows carry no address, so an empty string keeps mAddress aligned
						// with the other lists.
						mAddress.add(addressline);
						
						// admin profiles are marked with -1 and cannot be opened
						if(role.equals("conferenceadmin")){
							mPersonIds.add("-1");
						}
						else{
							mPersonIds.add(pid.toString());
						}
						
						mCompanyIds.add(companyIds);
						
					
						// Agenda rows have no messaging or meeting data, so each of these lists
						// gets a blank or "0" per row to stay aligned with mNames.
						try
						{
						mMessagingallowed.add("");
						 
						 
						mMeetingRequestAllowed.add("");
						mCanReceiveMeetingRequest.add("");
						
						
					     mMeetingsRequestedCount.add("0");
						
						mMeetingsReceivedCount.add("0");
						
						
						
						mMeetingsConfimedCount.add("0");
						
						}catch(Exception e)
						{
							mCanReceiveMeetingRequest.add("");
							mMeetingRequestAllowed.add("");
							mMeetingsRequestedCount.add("0");
							mMeetingsReceivedCount.add("0");
							mMeetingsConfimedCount.add("0");
						}
					
			}
				
			
		
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}			
			}
			
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return b;
		}
		/**
		 * An empty result is reported in an alert dialog rather than a toast. Otherwise a new
		 * View2adapter is set, which hides the row buttons and blocks rows whose id is -1.
		 */
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();		
			if(mNames.size()==0)
			{
				try
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(PersonsLiked.this);
					builder.setMessage(failed ? "Error in retrieving." : "No data found !");
					builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				catch (Exception e) {
					e. printStackTrace();
				}
			}
			else {
				lv.setAdapter(new View2adapter(PersonsLiked.this));
			}
			
		}
	}
	
	
	
	
	
	
	
/**
 * Speaker variant, matching the agenda load except that it calls GellAllSpeakerPersonLikeDetails
 * with speakerCommentId and reads its own result element.
 */
public class ProfilesTask_speaker extends AsyncTask<Void, Void, Bundle> 
{
			ProgressDialog dlg;
			boolean failed = true;
			SoapObject persondetails;
			
			String addressline1,addressline2,addressline3;
			String profiledescp,lookingfor;
			private Context ctx;

			public ProfilesTask_speaker(Context context) 
			{
				ctx = context;
			}
			
		@Override
		protected void onPreExecute()
		{
			if (dlg == null) 
			{
				dlg = new ProgressDialog(PersonsLiked.this);				
			}
			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();		
			SoapObject request;		
			
			try
			{
				SoapObject response;
				request=new SoapObject(NAMESPACE2, METHOD_NAME2);
				int commentid= Integer.valueOf(statusId);
				request.addProperty("speakerCommentId",commentid );
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);	
				androidHttpTransport.call(NAMESPACE2 + METHOD_NAME2, envelope);
				
				Object result = envelope.getResponse();
				failed = false;
				response =(SoapObject)envelope.bodyIn;				
				strRes = result.toString();
				
			
				mNames.clear();
				mAddress.clear();
                mPersonIds.clear();
                mMeetingRequestAllowed.clear();
                mMeetingsRequestedCount.clear();
                mMeetingsReceivedCount.clear();
                mMeetingsConfimedCount.clear();
                mCanReceiveMeetingRequest.clear();
                mImages.clear();
                PersonsLiked.this.mLookingFor.clear();
                PersonsLiked.this.mProfileDescription.clear();
                mParticipationids.clear();				
                mCompanyIds.clear();
                mCompanyNames.clear();
                mMessagingallowed.clear();
				SoapObject likedPersonsResult = (SoapObject) response.getProperty("GellAllSpeakerPersonLikeDetailsResult");
				SoapObject diffgram = (SoapObject) likedPersonsResult.getProperty(1);
				SoapObject newdatasetvalues = (SoapObject) diffgram.getProperty("NewDataSet");
				for (int i = 0; i < newdatasetvalues.getPropertyCount(); i++)
				{					
				try
				{					
					persondetails = (SoapObject)newdatasetvalues.getProperty(i);					
			        String ImageUrl=persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					mImages.add(ImageUrl);	
					 mParticipationids.add("");
					 
					 String personIds = persondetails
								.getPrimitivePropertySafelyAsString("PKPersonId");
						String personName = 
								persondetails.getPrimitivePropertySafelyAsString("PersonName");
						String companyName = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
						
						String companyIds = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
						String role = persondetails.getPrimitivePropertySafelyAsString("Role");
						mCompanyNames.add(companyName);
						
						mNames.add(personName);
						
						mAddress.add("");
						
						// admin profiles are marked with -1 and cannot be opened
						if(role.equals("conferenceadmin")){
							mPersonIds.add("-1");
						}
						else{
							mPersonIds.add(personIds);
						}
						
						mCompanyIds.add(companyIds);
						try
						{
						mMessagingallowed.add("");
						mMeetingRequestAllowed.add("");
						mCanReceiveMeetingRequest.add("");
					     mMeetingsRequestedCount.add("0");
						mMeetingsReceivedCount.add("0");
						mMeetingsConfimedCount.add("0");
						
						}catch(Exception e)
						{
							mCanReceiveMeetingRequest.add("");
							mMeetingRequestAllowed.add("");
							mMeetingsRequestedCount.add("0");
							mMeetingsReceivedCount.add("0");
							mMeetingsConfimedCount.add("0");
						}			
					}				
		
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}			
			}
			
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return b;
		}
		protected void onPostExecute(Bundle b) 
		{
			// Dismisses the progress dialog first, then reports an empty result in an alert or
			// attaches a View2adapter, as the agenda task does.
			dlg.dismiss();		
			if(mNames.size()==0)
			{
				try
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(PersonsLiked.this);
					builder.setMessage(failed ? "Error in retrieving." : "No data found !");
					builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				catch (Exception e) {
					e. printStackTrace();
				}
			}
			else {
				lv.setAdapter(new View2adapter(PersonsLiked.this));
			}
			
		}
	}
	
	
	
	
	
	
	/**
	 * Adapter for agenda and speaker results. It binds name, photo, company and address per
	 * position from the static lists and hides the meeting, message and prospectus buttons. A tap
	 * on the name or anywhere on the row opens person details unless the stored id is the -1 admin
	 * marker.
	 */
	public class View2adapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		ViewHolder holder;

		public View2adapter(Context context) 
		{
			
			
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			// Replaces the activity's imageLoader; unlike Viewadapter, this constructor does not
			// call clearCache.
			imageLoader=new ImageLoader(PersonsLiked.this);
			
		}
		
		

		@Override
		public int getCount() 
		{
			// Row count follows mNames, so the other lists must be at least as long. If one is
			// shorter, getView's lookup throws, the error is logged, and the row keeps what was
			// bound so far.
			return mNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; callers get no row object.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Holder pattern: a new row inflates the layout and caches its views in the tag, and a
			// recycled row reuses that tag. holder is a field overwritten on every call, so it is
			// valid only within the current call.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.viewedfile, null);
				holder = new ViewHolder();
			    holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.meeting=(Button)convertView.findViewById(R.id.meeting);
				holder.prospectus=(Button)convertView.findViewById(R.id.prospectus);
				holder.sendmessage=(Button)convertView.findViewById(R.id.sendmessage);
				
				holder.prospectus.setVisibility(View.GONE);
				
				
				convertView.setTag(holder);
			} 
			else
			{
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			try
			{
				holder.text.setText(mNames.get(position));
				imageLoader.DisplayImage(mImages.get(position), PersonsLiked.this, holder.icon);
				holder.number.setText(mCompanyNames.get(position));
				holder.next.setText(mAddress.get(position));
				
				holder.meeting.setVisibility(View.GONE);
				holder.sendmessage.setVisibility(View.GONE);
				
				
				
				
				// Listeners are set again on every bind, so a recycled row acts on its current
				// position rather than the one it was first built for.
				holder.text.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					
					 
						fknameid=mPersonIds.get(position);
						
						// "-1" is the marker both agenda and speaker tasks write for
						// conferenceadmin rows; such rows only get a centred toast.
						if(!fknameid.equalsIgnoreCase("-1")){
							// The static selection fields and PeopleDescription.fknameid are set
							// before GetPersonDetailsTask starts with this row's person and
							// company ids.
							fkconfid=alrira.com.travelmart.AlriraMain.userValues.get(4);
							selectedName=mNames.get(position);
				   			selectedCompany=mCompanyNames.get(position);
							PeopleDescription.fknameid=mPersonIds.get(position);
							new GetPersonDetailsTask(PersonsLiked.this, mPersonIds.get(position),
									mCompanyIds.get(position), 12).execute();
							
							
						}else
						{
							Toast toast1=Toast.makeText(getApplicationContext(), "You have no access to view admin profile.", Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
						}					
				   
				     }
				});
				
				
				// Tapping the company text records nothing but fkcomId and loads that company's
				// details by its id.
				holder.number.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View view) {
						fkcomId=mCompanyIds.get(position);
						new GetCompanyDetailsTask(PersonsLiked.this, mCompanyIds.get(position),
								false, 1).execute();

					}
				});			

				
				
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
					 
						fknameid=mPersonIds.get(position);
						
						if(!fknameid.equalsIgnoreCase("-1"))
						{
								fkconfid = alrira.com.travelmart.AlriraMain.userValues.get(4);
								selectedName=mNames.get(position);
					   			selectedCompany=mCompanyNames.get(position);
								PeopleDescription.fknameid=mPersonIds.get(position);
								new GetPersonDetailsTask(PersonsLiked.this, mPersonIds.get(position),
										mCompanyIds.get(position), 12).execute();
							
						}else{
							Toast toast1=Toast.makeText(getApplicationContext(), "You have no access to view admin profile.", Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
						}
				   
				     }
				});		
			
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			
			return convertView;
		}
		
		/**
		 * Caches the row views looked up at inflate time, so recycled rows skip findViewById.
		 */
		class ViewHolder 
		{
			RelativeLayout rLayout;
			TextView text;
			TextView number;
			Button prospectus,meeting,sendmessage;
			TextView next;
			ImageView icon;
		}

       }
	
	

/**
 * Adapter for status results. It has the same bindings as View2adapter but no admin check, so any
 * row opens person details; its buttons are restyled and kept hidden.
 */
public class Viewadapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		ViewHolder holder;

		public Viewadapter(Context context) 
		{
			
			
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			imageLoader=new ImageLoader(PersonsLiked.this);
			// Clears the loader's cache each time a status list is shown.
			imageLoader.clearCache();
			
		}
		
		

		@Override
		public int getCount() 
		{
			return mNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.viewedfile, null);
				
				holder = new ViewHolder();
			    holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.meeting=(Button)convertView.findViewById(R.id.meeting);
				holder.prospectus=(Button)convertView.findViewById(R.id.prospectus);
				holder.sendmessage=(Button)convertView.findViewById(R.id.sendmessage);
				
				
				holder.meeting.setBackgroundResource(R.drawable.peopledetails_small_button);
				holder.prospectus.setBackgroundResource(R.drawable.peopledetails_small_button);
				holder.sendmessage.setBackgroundResource(R.drawable.peopledetails_small_button);
				
				
				holder.meeting.setVisibility(View.GONE);
				holder.sendmessage.setVisibility(View.GONE);
				holder.prospectus.setVisibility(View.GONE);
				
				
				convertView.setTag(holder);
				
				
				
			}
			else
			{
				
				holder = (ViewHolder) convertView.getTag();
				
				
			}
			
			
			
			
			// Any exception while binding, such as a list shorter than mNames, is dropped without
			// logging, and the row is returned as far as it got.
			try
			{
				holder.text.setText(mNames.get(position));
				
				imageLoader.DisplayImage(mImages.get(position), PersonsLiked.this, holder.icon);
				
				holder.number.setText(mCompanyNames.get(position));
				holder.next.setText(mAddress.get(position));
				
				
				
				
				
				
				holder.text.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					
					    // Opens details for the row's person with no -1 check; fkconfid is index 4
					    // of AlriraMain.userValues.
					    fknameid=mPersonIds.get(position);
						fkconfid=alrira.com.travelmart.AlriraMain.userValues.get(4);
						selectedName=mNames.get(position);
						selectedCompany=mCompanyNames.get(position);
						PeopleDescription.fknameid=mPersonIds.get(position);
						new GetPersonDetailsTask(PersonsLiked.this, mPersonIds.get(position),
								mCompanyIds.get(position), 12).execute();
				   
				     }
				});
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{	
						fknameid=mPersonIds.get(position);
						fkconfid=alrira.com.travelmart.AlriraMain.userValues.get(4);
						selectedName=mNames.get(position);
					   	selectedCompany=mCompanyNames.get(position);
						PeopleDescription.fknameid=mPersonIds.get(position);
						new GetPersonDetailsTask(PersonsLiked.this, mPersonIds.get(position),
								mCompanyIds.get(position), 12).execute();						
				   
				     }
				});
				
				
				holder.number.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View view) {
						// Records the company id in fkcomId, then loads that company's details.
						fkcomId=mCompanyIds.get(position);
						new GetCompanyDetailsTask(PersonsLiked.this, mCompanyIds.get(position),
								false, 1).execute();

					}
				});
				
			}
			catch (Exception e) 
			{
				
			}
			
			
			return convertView;
		}
		
		class ViewHolder
		{
			RelativeLayout rLayout;
			TextView text;
			TextView number;
			Button prospectus,meeting,sendmessage;
			TextView next;
			ImageView icon;
		}

}




    /**
     * Fetches src over HTTP and decodes it as a bitmap, returning null on any IOException or when
     * the stream cannot be decoded. It does network I/O, so it must not run on the main thread.
     * The finally block closes the stream and disconnects whether decoding succeeded or not.
     */
    public static Bitmap getBitmapFromURL(String src) 
    {
        HttpURLConnection connection = null;
        InputStream input = null;
        try 
        {
            URL url = new URL(src);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) 
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (input != null)
            {
                try { input.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }


	
	

	
	/**
	 * Back goes to Jams instead of finishing. super.onBackPressed is not called, so this activity
	 * stays on the back stack; the shared lists are cleared first. The header back button routes
	 * here too.
	 */
	@Override
	public void onBackPressed() 
	{
		clearAllValues();
		startActivity(new Intent(getApplicationContext(), Jams.class));
	}


	/**
	 * On every resume, a value other than null, "" or "0" in Requestmeeting.requestcount or
	 * receivedcount shows a notice. Pressing Ok resets that count to "", so each notice appears
	 * once. If both are set, both dialogs open, the second above the first.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if(Requestmeeting.requestcount!=null && !Requestmeeting.requestcount.equals("") && !Requestmeeting.requestcount.equals("0"))
	     {
	    	 
	    	 AlertDialog.Builder error=new AlertDialog.Builder(PersonsLiked.this);
	    	 error.setMessage("You have already requested this person for a meeting, but you have not received any confirmation."+"Please be patient.");
	    	 error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Requestmeeting.requestcount="";
				}
			});
	    	 error.show();
	    	 
	     }

          if(Requestmeeting.receivedcount!=null && !Requestmeeting.receivedcount.equals("") && !Requestmeeting.receivedcount.equals("0"))
	  {
		    AlertDialog.Builder error=new AlertDialog.Builder(PersonsLiked.this);
    	 error.setMessage("You already received a request from this person,"+" please respond to the request.");
    	 error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Requestmeeting.receivedcount="";
			}
		});
    	 error.show();
	     }
		  }

	/**
	 * Empties every list this screen fills, static and instance alike. ProfilesTask calls it from
	 * its background thread before parsing, and the navigation handlers call it on the UI thread
	 * before leaving.
	 */
	void clearAllValues() 
	{
		mNames.clear();
		mAddress.clear();
       mPersonIds.clear();
       mMeetingRequestAllowed.clear();
       mMeetingsRequestedCount.clear();
       mMeetingsReceivedCount.clear();
       mMeetingsConfimedCount.clear();
       mCanReceiveMeetingRequest.clear();
       mImages.clear();
       mLookingFor.clear();
       mProfileDescription.clear();
       mParticipationids.clear();
		mCompanyIds.clear();
		mCompanyNames.clear();
		mMessagingallowed.clear();
	}

	
	
}
