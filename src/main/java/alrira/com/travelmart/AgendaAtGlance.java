/*
 * Shows a conference's full agenda as a list grouped by date, and lets the user request the agenda
 * by email. onCreate sets up the screen and starts AgendaTask, which calls the
 * GetAllAgendaByConferenceId SOAP service off the UI thread and fills four static lists, with one
 * entry per session in matching order. Only after those lists are filled does onPostExecute build
 * a Viewadapter, whose constructor marks where the date changes so getView can show a date header
 * above the first row of each day. The email icon asks for confirmation and then runs
 * SendAgendaAsEmailTask, which shows the service's reply text.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AgendaAtGlance extends BaseActivity {

    Button Profile;
   Button Meetings;
    Button Prospects;
   Button Message;
    Button Agenda;
    ImageView backButton;
    
     static final String NAMESPACE2 = "http://tempuri.org/";
    static final String URL2 = "https://agenda.example/Services/AgendaService.asmx?wsdl";

     static final String METHOD_NAME2 = "GetAllAgendaByConferenceId";

     static final String SOAP_ACTION2 = "http://tempuri.org/GetAllAgendaByConferenceId";
	
    /**
     * Parallel lists shared by the task and the adapter: index i in each describes the same
     * session, so they are cleared and appended together. Being static, they outlive the activity
     * and are refilled on each load.
     */
    static ArrayList<String> mtitle = new ArrayList<String>();
     static ArrayList<String> mtime = new ArrayList<String>();
     static ArrayList<String> mLocation = new ArrayList<String>();
     static ArrayList<String> mDate = new ArrayList<String>();
	

      static int kvalue=0;
  AgendaAtGlance.Viewadapter viewadapter;
     static String videos="";
     ListView lv;
    static final String SOAP_ACTION3 = "http://tempuri.org/SendAgendaAsEmail";
     static final String METHOD_NAME3 = "SendAgendaAsEmail";
     static final String URL3 = "https://agenda.example/Services/AgendaService.asmx?wsdl";
     static final String NAMESPACE3 = "http://tempuri.org/";
     ImageView SendEmail;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Both window requests come before any content view is set, as Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       // Errors during this setup are only printed, and the list setup and the agenda load below
       // still run.
       try
       {
      
            MenudrawerSupport menudrawerSupport=new MenudrawerSupport();
                           menudrawerSupport.intializeMenudrawer(this, R.layout.surveyhome);
                               new TrackDetails(this,"Agenda At Glance");
          TextView textv = (TextView)findViewById(R.id.jujamaimage);
       textv.setText("Agenda at a Glance");
     
        SendEmail=(ImageView)findViewById(R.id.sendEmail);
    SendEmail.setVisibility(View.VISIBLE);
    // Tapping the email icon first asks for confirmation; only Ok starts the send, and Cancel just
    // closes the dialog.
    SendEmail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(
                    AgendaAtGlance.this);
            dialog.setMessage("Do you want to send Agenda as Email?");

            dialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            new SendAgendaAsEmailTask(AgendaAtGlance.this)
                                    .execute();
                            dialog.dismiss();
                        }
                    });

            dialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            dialog.show();

        }

    });
    backButton=(ImageView)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
       }
       catch (Exception e)
       {

           e.printStackTrace();

       }
            
        lv= (ListView) this.findViewById(android.R.id.list);
        lv.setSmoothScrollbarEnabled(true);
        lv.requestLayout();
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setTextFilterEnabled(true);
       
        lv.setPadding(0, 1, 0, 10);
        lv.setDrawSelectorOnTop(true);
        
         // Loading starts from onCreate only, so each new instance of this screen fetches the
         // agenda again.
         new AgendaTask(getApplicationContext()).execute();
        
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Rows bind by position straight into the static lists, so the adapter must be created after
	 * AgendaTask has filled them. getCount follows mtitle, which grows in step with the other
	 * three lists.
	 */
	public class Viewadapter extends BaseAdapter
    {
	    class ViewHolder {
	          TextView text;
	          TextView type;
	          TextView number;
	          TextView separator;
	          TextView starttime;
	          TextView trackname;
	          ImageView icon;
	          RelativeLayout rLayout;
	          
	          
	      }

        /**
         * Holds the date of the previous row while the constructor walks mDate.
         */
        String separatorValue = "";
        /**
         * Holds one flag per row: 1 starts a new date group and gets a header, and 0 repeats the
         * previous row's date. The flags are built once in the constructor, so they only match the
         * lists as they were at that moment.
         */
        ArrayList<Integer> mSeparator = new ArrayList<Integer>();

	      private LayoutInflater mInflater;
	     Viewadapter.ViewHolder holder;
	      
	      public Viewadapter(Context context) {
	          mInflater = LayoutInflater.from(context);

            // Compares each date with the previous one, so for dates A, A, B, A the flags are 1,
            // 0, 1, 1. Only consecutive equal dates are merged, so a date that appears again later
            // gets a second header.
            for (int i = 0; i < mDate.size(); i++)
            {
                String data1=mDate.get(i).toString();

                if (separatorValue.equals(data1))
                {
                    separatorValue=data1;
                    mSeparator.add(new Integer(0));
                }
                else
                {
                    separatorValue=data1;
                    mSeparator.add(new Integer(1));
                }

            }

	      }
	      public int getCount() {
	          return mtitle.size();
	      }
	      /**
	       * Returns the position itself rather than a row object.
	       */
	      public Object getItem(int position) {
	          return position;
	      }
	      public long getItemId(int position) {
	          return position;
	      }
	      public View getView(int position, View convertView, ViewGroup parent) {
	      // A ViewHolder keeps references to children views to avoid unneccessary calls
	          // to findViewById() on each row.
	          
	          if (convertView == null) {
	              convertView = mInflater.inflate(R.layout.agendaglance, null);

	              // Creates a ViewHolder and store references to the children views
	              // we want to bind data to.
	              holder = new Viewadapter.ViewHolder();
	              holder.text = (TextView) convertView.findViewById(R.id.agendaname);
	              holder.text.setTextColor(Color.BLACK);
	              holder.number = (TextView) convertView.findViewById(R.id.listname);
	              holder.type = (TextView) convertView.findViewById(R.id.listcount);
	              holder.type.setTextColor(Color.BLACK);
	              holder.type.setVisibility(View.GONE);
	              holder.separator=(TextView) convertView.findViewById(R.id.separator);
	              holder.trackname = (TextView) convertView.findViewById(R.id.trackname);
                  holder.trackname.setVisibility(View.VISIBLE);
	              holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
                  holder.starttime.setVisibility(View.VISIBLE);
                  holder.starttime.setTextColor(Color.BLACK);
	             
	              holder.text.setTypeface(null, Typeface.BOLD);
	              holder.type.setTypeface(null, Typeface.ITALIC);
	              holder.trackname.setTypeface(null, Typeface.ITALIC);
                  // trackname and type both end up hidden, so a row shows the title, the times,
                  // the location and an optional date header.
                  holder.trackname.setVisibility(View.GONE);
	             
	              
	              convertView.setTag(holder);
	          } else {
	              // Get the ViewHolder back to get fast access to the TextViews.
	              holder = (Viewadapter.ViewHolder) convertView.getTag();
	          }
	    
	          // Bind the data efficiently with the holder.
	          
	          try
	          {
	          
	          holder.text.setText(mtitle.get(position));

                  // mtime holds "start - end" as built by AgendaTask, so splitting on the hyphen
                  // gives both halves. An error anywhere in this block is caught below, and the
                  // rest of the row keeps the values it already had.
                  String sttime = mtime.get(position).toString().split("-")[0].trim();
                  String endtime = mtime.get(position).toString().split("-")[1].trim();
                  // Pads a one-digit hour: "9:00 - 10:30" gives start "09:00" and end "10:30"
                  // unchanged, displayed on three lines as 09:00, -, 10:30. When padding, only the
                  // text up to the second colon is kept, so "9:00:00" becomes "09:00".
                  if (sttime.contains(":"))
                  {
                      String sthrs = sttime.split(":")[0];
                      if (sthrs.trim().length() == 1)
                      {
                          sthrs = "0" + sthrs;
                          sttime = sthrs + ":" + sttime.split(":")[1];
                      }
                  }
                  if (endtime.contains(":"))
                  {
                      String endhrs = endtime.split(":")[0];
                      if (endhrs.trim().length() == 1)
                      {
                          endhrs = "0" + endhrs;
                          endtime = endhrs + ":" + endtime.split(":")[1];
                      }
                  }

                  holder.starttime.setText(sttime+"\n"+" - \n"+endtime);
	          
	          // The else branch clears the text because a recycled row may still show another
	          // session's location.
	          if(!mLocation.get(position).equals(""))
	          {
	              holder.number.setText(""+mLocation.get(position));
	          }
	          else
	          {
	              holder.number.setText(""+"");
	          }

                  String data1=mDate.get(position).toString();

                  // Hiding the header explicitly matters for the same reason: a recycled view may
                  // have shown one before.
                  if (Integer.parseInt(mSeparator.get(position).toString())==0)
                  {
                      holder.separator.setVisibility(View.GONE);
                  }
                  else
                  {

                      // Converts the service's yyyy-MM-dd'T'HH:mm:ss timestamp to the "MMM dd,
                      // yyyy" form; if parsing fails, the raw string is shown as the header.
                      SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                      String newDateStr = data1;

                      try
                      {
                           Date date = form.parse(data1);
                           SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
                           newDateStr = postFormater.format(date);
                      }
                      catch (ParseException e)
                      {
                          e.printStackTrace();
                      }


                      holder.separator.setText(newDateStr);
                      holder.separator.setVisibility(View.VISIBLE);
                  }
	          
	                holder.trackname.setTextColor(Color.BLACK);
	          }
	          catch(Exception e)
	          {
	              e.printStackTrace();
	          }
	          return convertView;
	      }
	      
	  }
	
	
	 /**
	  * Fetches the agenda in doInBackground and binds it in onPostExecute, with a progress dialog
	  * that cannot be cancelled shown in between.
	  */
	 public class AgendaTask extends AsyncTask<Void, Void, Bundle>
  {
     public AgendaTask(Context context)
     {
       
     }
    String strRes;
    ProgressDialog dlg;
    /**
     * Row count from the last response: positive when rows arrived, 0 for an empty agenda, and -1
     * when the call produced no result.
     */
    int propertycount=0;
    @Override
    protected void onPreExecute()
    {
         dlg=new ProgressDialog(AgendaAtGlance.this);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
          dlg.setMessage("Please wait....");
          dlg.show();
    }
     @Override
     protected Bundle doInBackground(Void... params)
     {
    	Bundle bundle = new Bundle();
       try
        {
        	 
  		     SoapObject request = new SoapObject(NAMESPACE2,METHOD_NAME2);
  		     // The conference id is read as text from AlriraMain.userValues at index 4. A
  		     // non-numeric value throws here and ends in the catch with propertycount set to -1.
  		     String conferenceID=AlriraMain.userValues.get(4);
  		     request.addProperty("conferenceId",Integer.valueOf(conferenceID));
  		     
              SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
             // dotNet mode makes ksoap2 encode the request the way an ASP.NET service expects.
             envelope.dotNet=true;
             envelope.setOutputSoapObject(request);
             HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
             androidHttpTransport.call(SOAP_ACTION2, envelope);
             Object result  = envelope.getResponse();

              SoapObject root = (SoapObject)envelope.bodyIn;
               strRes = result.toString();
                
                 // The lists are cleared once a response has arrived; a failed call clears them in
                 // the catch below.
                 mtitle.clear();
                 mtime.clear();
                 mLocation.clear();
                 mDate.clear();
                 
              // Walks the response from the result element to its second property and then to
              // NewDataSet, whose children are the agenda rows read one by one below.
              SoapObject agendaResult = (SoapObject)root.getProperty("GetAllAgendaByConferenceIdResult");
              SoapObject diffgram = (SoapObject)agendaResult.getProperty(1);
              SoapObject agendaRows = (SoapObject)diffgram.getProperty("NewDataSet");
              propertycount=agendaRows.getPropertyCount();
              for (int i = 0; i < agendaRows.getPropertyCount(); i++)
              {
                  SoapObject persondetails = (SoapObject) agendaRows.getProperty(i);
                  // getPropertySafelyAsString yields "" when a field is missing. Text containing
                  // anyType is then treated as empty for the title, end time and location, while
                  // the start time and date are stored as received.
                  String ttl=persondetails.getPropertySafelyAsString("Title", "");
                  String startTime = persondetails.getPropertySafelyAsString("StartTime", "");
                      String endTime = persondetails.getPropertySafelyAsString("Endtime", "");
                      String location=persondetails.getPropertySafelyAsString("Location", "");
                      String date=persondetails.getPropertySafelyAsString("Date", "");

                     if(!ttl.contains("anyType"))
                  {
                      mtitle.add(ttl.toString());
                   }else
                   {
                       mtitle.add("");
                   }
                  if(endTime.contains("anyType"))
                  {
                      endTime="";
                  }
                      // Stored as "start - end"; getView later splits this on the hyphen to get
                      // the two times.
                      mtime.add(startTime+" - "+endTime);

                      if(!location.contains("anyType"))
                      {
                          mLocation.add(location);
                      }
                      else
                  {
                      mLocation.add("");
                  }

                  mDate.add(date);
                      
                        

                  
              }
              
              
  		 
        }
        catch (Exception e)
        {
          // propertycount is set to -1 when no answer arrived, so the user then sees an error
          // message; an empty agenda (no NewDataSet) keeps 0.
          e.printStackTrace();
          mtitle.clear();
          mtime.clear();
          mLocation.clear();
          mDate.clear();
          if(strRes==null) propertycount=-1;
        }

  	 	return bundle;
     }
     @Override
     protected void onPostExecute(Bundle b)
     {
     // The dialog is dismissed first so it closes even if binding fails.
     dlg.dismiss();
     try
     {
         // A fresh adapter is built so that its separator flags are recomputed from the newly
         // loaded dates.
         viewadapter=new AgendaAtGlance.Viewadapter(AgendaAtGlance.this);
         lv.setAdapter(viewadapter);
         // A count of 0 means an empty agenda; -1 means a failed request.
         if(propertycount==0) {
             Utils.showToast(AgendaAtGlance.this,"No results found");

          }
          else if(propertycount<0) {
             Utils.showToast(AgendaAtGlance.this,"Error in retrieving.");
          }
     }
      catch (Exception e)
      {
          // Shown in the centre of the screen if creating or attaching the adapter throws.
          Toast toast = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
       toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
     }
     
     
    }
 
 }
	@Override
	public void onBackPressed()
	{
		// Back opens AgendaOptions instead of the default back action, and this activity is not
		// finished here.
		startActivity(new Intent(getApplicationContext(), AgendaOptions.class));
	}


    /**
     * Asks the service to email the agenda for the current conference to the address at index 7 of
     * AlriraMain.userValues, then shows the reply.
     */
    public class SendAgendaAsEmailTask extends AsyncTask<Void, Void, Bundle> {
        String strRes;
        /**
         * Set to 1 when the request fails; onPostExecute uses it to choose between the reply
         * dialog and the error toast.
         */
        int exception1 = 0;
        Context context;
        ProgressDialog dlg;

        public SendAgendaAsEmailTask(Context context2)
        {
            this.context = context2;
        }

        @Override
        protected void onPreExecute()
        {
            dlg=new ProgressDialog(AgendaAtGlance.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        @Override
        protected Bundle doInBackground(Void... params)
        {
            Bundle bundle = new Bundle();

            try
            {
                SoapObject request = new SoapObject(NAMESPACE3,METHOD_NAME3);
                String conferenceID=AlriraMain.userValues.get(4);
                request.addProperty("conferenceId",Integer.valueOf(conferenceID));
                // Surrounding spaces are trimmed from the stored address before it is sent.
                request.addProperty("email",AlriraMain.userValues.get(7).trim());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
                androidHttpTransport.call(SOAP_ACTION3, envelope);
                Object result  = envelope.getResponse();
                strRes = result.toString();
            }
            catch(Exception e) {
                e.printStackTrace();
                exception1 = 1;

            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle result)
        {
             dlg.dismiss();
            if (exception1 == 0) {
                AlertDialog.Builder error = new AlertDialog.Builder(AgendaAtGlance.this);
                // The service's reply text is shown as it was received, whatever it says.
                error.setMessage(strRes);
                error.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                error.show();
            } else
                {
                Toast toast = Toast.makeText(getApplicationContext(), "Error while sending.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }




        }
    }
	  
}
