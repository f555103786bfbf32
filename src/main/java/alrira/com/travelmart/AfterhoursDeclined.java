/*
 * Shows the signed-in user's declined after-hours meetings as a list grouped by day. onCreate
 * builds the screen and starts MeetingTask, which calls a SOAP service filtered on "Declined" in
 * the background. The task splits the returned rows into two groups of parallel lists held as
 * fields: meeting rows (the declined* lists) and participant rows (the m*2 lists and their
 * neighbours). onPostExecute then installs a MeetingViewadapter, which reads both groups by
 * position and joins participants to meetings by meeting id. Every way off the screen first
 * empties all lists through clearAllArrayLists, and tapping a row copies that meeting into static
 * fields of AfterhoursMeetingdetails before opening it.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AfterhoursDeclined extends BaseActivity {

    Display display;
    String fknameid;
    TextView alrira_text;
    ListView lv;
    /**
     * Static, so another screen can set it before this one resumes. onResume shows the success
     * toast when it contains "MeetingType" and then resets it, so the message appears once per
     * setting.
     */
    static String resumingfrom = "";
    /**
     * Meeting-row lists: the ones MeetingTask fills all get one entry per meeting row, in the same
     * order. So index i in each describes the same meeting, and the adapter reads them by row
     * position.
     */
    ArrayList<String> declinedinvitee = new ArrayList<String>();
    ArrayList<String> declinedlotandmeet = new ArrayList<String>();
    ArrayList<String> declinedstatus = new ArrayList<String>();
    ArrayList<String> declinedids = new ArrayList<String>();
    ArrayList<String> declinedinvitedbyid = new ArrayList<String>();
    ArrayList<String> requestdeclinedinvitedbyid = new ArrayList<String>();
    ArrayList<String> declinedinviteeid = new ArrayList<String>();
    ArrayList<String> declinedinviteid = new ArrayList<String>();
    ArrayList<String> declinedsubject = new ArrayList<String>();
    ArrayList<String> declinedusercomment = new ArrayList<String>();
    ArrayList<String> declinedslot = new ArrayList<String>();
    ArrayList<String> declinedmeet = new ArrayList<String>();
    ArrayList<String> declinedmeetingId = new ArrayList<String>();
    ArrayList<String> declineddate = new ArrayList<String>();
    ArrayList<String> declinedmeetingCategory = new ArrayList<String>();
    ArrayList<String> declinedFKCompanyId = new ArrayList<String>();


    /**
     * Participant-row lists, parallel to each other with one entry per participant row.
     * mMeetingId2 holds the meeting id that links each entry to an entry in declinedmeetingId.
     */
    ArrayList<String> mMeetingInvitationId2 = new ArrayList<String>();
    ArrayList<String> mMeetingId2 = new ArrayList<String>();
    ArrayList<String> mParticipantId2 = new ArrayList<String>();
    ArrayList<String> mRequestMoment2 = new ArrayList<String>();
    ArrayList<String> mResponseMoment = new ArrayList<String>();
    ArrayList<String> mStatus2 = new ArrayList<String>();
    ArrayList<String> mTokenId = new ArrayList<String>();
    ArrayList<String> mIsTokenActive2 = new ArrayList<String>();
    ArrayList<String> mParticipantName2 = new ArrayList<String>();
    ArrayList<String> mOrganizerId2 = new ArrayList<String>();
    ArrayList<String> mCompanyName2 = new ArrayList<String>();
    ArrayList<String> mEmail2 = new ArrayList<String>();
    ArrayList<String> mPKCompanyId2 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so these calls stay ahead
        // of the layout setup below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        display = getWindowManager().getDefaultDisplay();

        try {
            // Inflates the shared meetings layout inside the menu drawer. Every findViewById below
            // depends on it, so it has to run first.
            new MenudrawerSupport().intializeMenudrawer(this,R.layout.meetingsrequested);

            // The list must be assigned here, before MeetingTask finishes, because onPostExecute
            // sets the adapter on lv.
            lv = (ListView) findViewById(android.R.id.list);

            // back
            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Routes through the overridden onBackPressed, so the lists are cleared and
                    // ManageMeetings is started rather than this activity simply finishing.
                    onBackPressed();
                }

            });
            // home
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Empties the shared lists before leaving, so a later fetch on this screen
                    // starts from nothing.
                    clearAllArrayLists();
                    startActivity(new Intent(getApplicationContext(),
                            HomeScreen.class));
                }

            });
            alrira_text = (TextView) findViewById(R.id.jujamaimage);
            alrira_text.setText("Declined");

            // A zero cache colour hint keeps the gray background visible while the list scrolls,
            // instead of a solid fill.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setBackgroundColor(getResources().getColor(R.color.gray));

            // Six tab buttons shared with the sibling meeting screens. Each click below clears the
            // lists and starts the matching screen.
            Button allmeet = (Button) findViewById(R.id.allmeetings);
            Button requestmeet = (Button) findViewById(R.id.requestedmeeting);
            Button awaitmeet = (Button) findViewById(R.id.awaitmeetings);
            Button confirmedmeet = (Button) findViewById(R.id.confirmmeeting);
            Button declined = (Button) findViewById(R.id.declinedmeeting);
            Button cancelled = (Button) findViewById(R.id.cancelledmeeting);

            allmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.all1), null, null);
            requestmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
            awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.awaitingconfo), null, null);
            confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
            declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.declined), null, null);
            cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);

            // Only the Declined tab gets the selected background, which marks it as the current
            // screen.
            declined.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));

            // The fetch is started only after lv is found. Its result is applied on the main
            // thread in onPostExecute, after onCreate has finished attaching listeners.
            new MeetingTask(getApplicationContext()).execute();

            //On click lisiners
            allmeet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    Intent intent = new Intent(getApplicationContext(),AfterhoursAllmeetings.class);
                    startActivity(intent);
                }

            });

            requestmeet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    Intent intent = new Intent(getApplicationContext(),AfterhoursMeetingsRequested.class);
                    startActivity(intent);
                }

            });
            awaitmeet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    Intent intent = new Intent(getApplicationContext(),AfterhoursAwaitingconfo.class);
                    startActivity(intent);
                }

            });
            confirmedmeet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    Intent intent = new Intent(getApplicationContext(),AfterhoursMeetingsConfirmed.class);
                    startActivity(intent);
                }
            });
            declined.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    // Tapping the current tab starts a new instance of this same screen, which
                    // runs its own fetch from empty lists.
                    Intent intent = new Intent(getApplicationContext(),AfterhoursDeclined.class);
                    startActivity(intent);
                }

            });
            cancelled.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearAllArrayLists();
                    Intent intent = new Intent(getApplicationContext(),AfterhoursCancelled.class);
                    startActivity(intent);
                }

            });
        } catch (Exception e) {
            // A failure anywhere in setup is only printed, and the screen stays with whatever was
            // built before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished. A new ManageMeetings is started
        // on top of it instead.
        clearAllArrayLists();
        startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // resumingfrom is cleared on every resume, so the toast shows only on the first resume
        // after it was set.
        if (resumingfrom.contains("MeetingType")) {
            Toast t = Toast.makeText(getApplicationContext(),"Meeting declined successfully.", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
        resumingfrom = "";
    }

    /**
     * Empties both groups of parallel lists so they stay the same length and a new fetch does not
     * append to old rows. It is called before every navigation and again just before a response is
     * parsed.
     */
    void clearAllArrayLists() {
        declinedinvitee.clear();
        declinedlotandmeet.clear();
        declinedstatus.clear();
        declinedids.clear();
        declinedinvitedbyid.clear();
        requestdeclinedinvitedbyid.clear();
        declinedinviteeid.clear();
        declinedinviteid.clear();
        declinedsubject.clear();
        declinedusercomment.clear();
        declinedslot.clear();
        declinedmeet.clear();
        declinedmeetingId.clear();
        declineddate.clear();
        declinedmeetingCategory.clear();
        declinedFKCompanyId.clear();


        mMeetingInvitationId2.clear();
        mMeetingId2.clear();
        mParticipantId2.clear();
        mRequestMoment2.clear();
        mResponseMoment.clear();
        mStatus2.clear();
        mTokenId.clear();
        mIsTokenActive2.clear();
        mParticipantName2.clear();
        mOrganizerId2.clear();
        mCompanyName2.clear();
        mEmail2.clear();
        mPKCompanyId2.clear();
    }

    /**
     * Shows a blocking progress dialog, fetches and parses declined meetings in doInBackground,
     * then binds the list. The returned Bundle carries "failed" only when the request itself
     * fails.
     */
    public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
        String strRes, slottime, subject, yourcomment;
        ProgressDialog dlg;
        Bitmap userImage;
        int propertycount = 0;

        public MeetingTask(Context context) {

        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by touch or back, so only onPostExecute closes it.
            dlg = new ProgressDialog(AfterhoursDeclined.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        @Override
        protected Bundle doInBackground(Void... args) {
            // An empty Bundle means success, even with zero rows. Only the outer catch sets
            // "failed".
            Bundle b = new Bundle();

            try {
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "GetAllMeetingsByUser";
                final String URL = "http://meetings.example/AfterHourMeetingService.asmx?wsdl";

                final String SOAP_ACTION = "http://tempuri.org/GetAllMeetingsByUser";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // Both ids come from userValues as strings. A non-numeric value throws here, the
                // outer catch takes it, and the list comes back empty with an error message.
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                // The service filters by status, so every row returned belongs to a declined
                // meeting or to one of its participants.
                request.addProperty("status", "Declined");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the parameters the way an ASMX .NET service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Parse errors after a successful call land in this inner catch and do not set
                // "failed". The list then shows the rows added before the error, or "No Meetings
                // Found." if there were none.
                try {

                    Object response = envelope.getResponse();
                    SoapObject topElement = (SoapObject)envelope.bodyIn;

                    strRes = response.toString();

                    // Clearing right before filling keeps a repeated run from duplicating rows.
                    clearAllArrayLists();

                    // A .NET DataSet reply carries the schema first and the data second, so child
                    // 1 holds the rows.
                    SoapObject result = (SoapObject) topElement.getProperty("GetAllMeetingsByUserResult");
                    SoapObject resultData = (SoapObject) result.getProperty(1);
                    // An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
                    if (resultData.getPropertyCount() == 0) return b;
                    SoapObject dataSet = (SoapObject) resultData.getProperty("NewDataSet");

                    propertycount =dataSet.getPropertyCount();

                    if (propertycount != 0){

                        // Each child of NewDataSet is one table row, and it may be either a
                        // meeting row or a participant row.
                        for (int i = 0; i <dataSet.getPropertyCount();i++) {

                            SoapObject persondetails = (SoapObject) dataSet.getProperty(i);
                            String AWCnt = persondetails.getPrimitivePropertySafelyAsString("AWCnt");
                            // In the test below, && binds tighter than ||, so a row is a meeting
                            // when either count is present and parses to zero or more. For
                            // example, CNFCnt "" with AWCnt "3" gives a meeting, while both empty
                            // gives a participant. getPrimitivePropertySafelyAsString returns ""
                            // for a missing field, which is what the empty checks rely on. A
                            // non-numeric count throws into the inner catch and ends parsing.
                            String CNFCnt = persondetails.getPrimitivePropertySafelyAsString("CNFCnt");
                            // rows with a count are meetings, the others are their participants
                            if (!CNFCnt.equals("") && Integer.parseInt(CNFCnt)>=0||(!AWCnt.equals("") && Integer.parseInt(AWCnt)>=0)) {

                                String meetingid = persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
                                String OrganizerId = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
                                String MeetingDate = persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
                                String SlotTime = persondetails.getPrimitivePropertySafelyAsString("SlotTime");
                                String Subject = persondetails.getPrimitivePropertySafelyAsString("Subject");
                                String Description = persondetails.getPrimitivePropertySafelyAsString("Description");
                                String OrganizerName = persondetails.getPrimitivePropertySafelyAsString("OrganizerName");
                                String BoothNumber = persondetails.getPrimitivePropertySafelyAsString("BoothNumber");
                                String Location = persondetails.getPrimitivePropertySafelyAsString("Location");
                                String category = persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");
                                String fkcompanyid = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");


                                // Takes the part of MeetingDate before 'T' as yyyy-MM-dd and
                                // rewrites it as MM-dd-yyyy. If there is no 'T', indexOf gives -1,
                                // substring throws, and parsing stops for the remaining rows.
                                DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = form.parse(MeetingDate.substring(0, MeetingDate.indexOf('T')).toString());
                                SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
                                String MeetingDate1 = sdfDestination.format(date);


                                // The entry is the date, a space, then the slot time. The adapter
                                // splits on spaces and takes the first piece as the day key, so
                                // the date must come first.
                                declinedinviteid.add(MeetingDate1+" "+SlotTime);
                                // The organizer name is shown under "Invited By". Its list size is
                                // also the empty-result check in onPostExecute.
                                declinedlotandmeet.add(OrganizerName);
                                // Booth number and location are joined with a comma and shown as
                                // "Where:".
                                declinedstatus.add(BoothNumber+","+Location);
                                declinedmeet.add(SlotTime);
                                declinedsubject.add(Subject);


                                declinedmeetingId.add(meetingid);

                                declinedinvitedbyid.add(OrganizerId);

                                declinedusercomment.add(Description);
                                // The raw service date is kept alongside the reformatted one
                                // because the details screen receives this form.
                                declineddate.add(MeetingDate);
                                declinedmeetingCategory.add(category);
                                declinedFKCompanyId.add(fkcompanyid);

                            }
                            else{


                                String MeetingInvitationId = persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
                                // Participant rows take their meeting id from the same
                                // VirtualMeetingId field as meeting rows, which is what lets the
                                // adapter join the two groups.
                                String MeetingId = persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
                                String ParticipantId = persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
                                String RequestMoment = persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
                                String ResponseMoment = persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
                                String Status = persondetails.getPrimitivePropertySafelyAsString("Status");
                                String TokenId = persondetails.getPrimitivePropertySafelyAsString("TokenId");
                                String IsTokenActive = persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
                                String ParticipantName = persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
                                String OrganizerId = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
                                String CompanyName = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
                                String Email = persondetails.getPrimitivePropertySafelyAsString("Email");
                                String PKCompanyId = persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");


                                mMeetingInvitationId2.add(MeetingInvitationId);
                                mMeetingId2.add(MeetingId);
                                mParticipantId2.add(ParticipantId);
                                mRequestMoment2.add(RequestMoment);
                                mResponseMoment.add(ResponseMoment);
                                mStatus2.add(Status);
                                mTokenId.add(TokenId);
                                mIsTokenActive2.add(IsTokenActive);
                                mParticipantName2.add(ParticipantName);
                                mOrganizerId2.add(OrganizerId);
                                mCompanyName2.add(CompanyName);
                                mEmail2.add(Email);
                                mPKCompanyId2.add(PKCompanyId);


                            }
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Only failures while building the request or during the call reach here, so the
                // user sees the error toast rather than "No Meetings Found.".
                b.putBoolean("failed", true);
            }

            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {
            // The dialog is dismissed first, so it closes even if binding below throws.
            dlg.dismiss();

            try {
                // The adapter is installed even on failure, so the list shows whatever rows exist,
                // possibly none.
                lv.setAdapter(new MeetingViewadapter(getApplicationContext()));

                if (b.getBoolean("failed")) {
                    Toast t = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if(declinedlotandmeet.size() == 0){
                    Utils.showToast(AfterhoursDeclined.this,"No Meetings Found.");
                }

            } catch (Exception e) {

                Toast t = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }
    }

    /**
     * Builds one row per meeting entry, with a date header on the first row of each day and the
     * meeting's participants joined into one line. Its row-click listener hands the meeting to the
     * details screen.
     */
    public class MeetingViewadapter extends BaseAdapter {
        ViewHolder holder;
        private LayoutInflater mInflater;
        String invitees ;

        public MeetingViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);

            // a date header is shown on the first row of each day
            for(int i = 0;i<declinedinviteid.size();i++){

                // The field initializers for mSeparator and separatorValue run before this
                // constructor body even though they are written below it. Each day key is compared
                // with the previous row's key. For example, days X, X, Y give flags 1, 0, 1, so
                // headers appear on rows 0 and 2 only. Rows must already be ordered by day for the
                // grouping to hold.
                if (separatorValue.equals(declinedinviteid.get(i).toString().trim().split(" ")[0])) {
                    separatorValue = declinedinviteid.get(i).toString().trim().split(" ")[0];
                    mSeparator.add(new Integer(0));
                }else{
                    separatorValue = declinedinviteid.get(i).toString().trim().split(" ")[0];
                    mSeparator.add(new Integer(1));
                }

            }

        }

        ArrayList<Integer> mSeparator = new ArrayList<Integer>();

        @Override
        public int getCount() {
            // The row count comes from declinedinviteid, so every other meeting list read by
            // position must be at least as long.
            return declinedinviteid.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself stands in for the item. Nothing here needs the item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        String separatorValue = "";

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;

            // A new row view is inflated only when there is none to recycle. The fixed labels are
            // set once here, and a recycled view keeps them along with its ViewHolder in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.meetinglist_new, null);

                holder = new ViewHolder();

                holder.invitedBy = (TextView) convertView.findViewById(R.id.invitedBy);
                holder.invitedBy.setText("Invited By:");
                holder.invitedByName = (TextView) convertView.findViewById(R.id.invitedByName);

                holder.invitee = (TextView) convertView.findViewById(R.id.invitee);
                holder.invitee.setText("Invitee:");
                holder.inviteeName = (TextView) convertView.findViewById(R.id.inviteeName);

                holder.meetingType = (TextView) convertView.findViewById(R.id.meetingType);
                holder.meetingType.setText("Meeting Type:");
                holder.meetingTypeName = (TextView) convertView.findViewById(R.id.meetingTypeName);

                holder.location = (TextView) convertView.findViewById(R.id.location);
                holder.location.setText("Where:");
                holder.locationName = (TextView) convertView.findViewById(R.id.locationName);

                holder.subject_main = (TextView) convertView.findViewById(R.id.subject);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);

                holder.time = (TextView) convertView.findViewById(R.id.time);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // Any exception in this block is swallowed. The row then keeps whatever was set
                // before the failure, which can include text from a recycled view.
                holder.time.setText(declinedmeet.get(pos));

                holder.invitedByName.setText(declinedlotandmeet.get(pos));

                // "anyType{}" is how ksoap2 renders an empty element, so it is shown as a blank
                // subject.
                if (!declinedsubject.get(pos).equals("anyType{}")) {
                    holder.subject_main.setText(declinedsubject.get(pos));
                } else {
                    holder.subject_main.setText("");
                }


                // The header must be set on every bind, shown or hidden, because a recycled view
                // may still carry the previous row's state.
                if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                    holder.separator.setVisibility(View.GONE);
                } else {

                    // Rebuilds the day key, which was stored as MM-dd-yyyy, in a longer form with
                    // weekday and month names. A blank or "anyType{}" value gets the "Others"
                    // header instead.
                    if(!(declinedinviteid.get(position).toString().trim().equals("")) &&
                            !(declinedinviteid.get(position).toString().trim().equals("anyType{}"))) {

                        DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
                        Date date = form.parse(declinedinviteid.get(position).toString().trim().split(" ")[0]);
                        SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
                        String MeetingDate1 = sdfDestination.format(date);
                        holder.separator.setText(MeetingDate1);
                    }else{
                        holder.separator.setText("Others");
                    }
                    holder.separator.setVisibility(View.VISIBLE);
                }

                // invitees is a field shared with the click listener, so it is reset before each
                // row is built.
                invitees = "";

                // indexOf finds the first participant for this meeting, and the loop then checks
                // every later entry because participants of one meeting need not be adjacent. For
                // example, mMeetingId2 = [7, 9, 7] for meeting 7 yields "A(s1) , C(s3)" from
                // entries 0 and 2.
                if(mMeetingId2.contains(declinedmeetingId.get(pos))) {

                    int index = mMeetingId2.indexOf(declinedmeetingId.get(pos));

                    for(int i = index ;i<mMeetingId2.size(); i++){

                        if(mMeetingId2.get(i).equals(declinedmeetingId.get(pos))) {

                            if(invitees.equals("")){
                                invitees = mParticipantName2.get(i).toString() +"(" + mStatus2.get(i)+ ")";
                            }else{
                                invitees = invitees+" , " + mParticipantName2.get(i).toString() +"(" + mStatus2.get(i)+ ")";
                            }
                        }
                    }
                }


                holder.inviteeName.setText(invitees);
                holder.meetingTypeName.setText(declinedmeetingCategory.get(pos));
                holder.locationName.setText(declinedstatus.get(pos));

                // A new listener is attached on every bind so that it captures this row's pos
                // rather than that of the row the view last showed.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ArrayList<String> status = new ArrayList<String>();
                        ArrayList<String> names = new ArrayList<String>();
                        ArrayList<String> participantIds = new ArrayList<String>();

                        invitees = "";
                        // The static fields get fresh empty lists first, so a meeting with no
                        // participants does not show the previous meeting's participants.
                        AfterhoursMeetingdetails.messagesfrom = names;
                        AfterhoursMeetingdetails.status = status;
                        AfterhoursMeetingdetails.participantIds = participantIds;
                        AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);

                        if(mMeetingId2.contains(declinedmeetingId.get(pos))) {

                            int index = mMeetingId2.indexOf(declinedmeetingId.get(pos));

                            for(int i = index ;i<mMeetingId2.size(); i++){

                                if(mMeetingId2.get(i).equals(declinedmeetingId.get(pos))) {
                                    status.add(mStatus2.get(i));
                                    names.add(mParticipantName2.get(i));
                                    participantIds.add(mParticipantId2.get(i));
                                    invitees = invitees + mParticipantName2.get(i).toString() + " , ";
                                }
                            }

                            AfterhoursMeetingdetails.messagesfrom = names;
                            AfterhoursMeetingdetails.status = status;
                            AfterhoursMeetingdetails.participantIds = participantIds;

                            // With more than one participant, the current user's id is passed.
                            // With exactly one, that participant's id is passed. The list is never
                            // empty here because contains succeeded.
                            if(participantIds.size() > 1) {

                                AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);

                            } else {
                                AfterhoursMeetingdetails.participantId = participantIds.get(0);
                            }
                        }
                        AfterhoursMeetingdetails.cmgfrom = 4;
                        AfterhoursMeetingdetails.invited = declinedlotandmeet.get(pos);
                        // invitees ends with " , ". Cutting one character before the last comma
                        // removes that tail. For example, "A , B , " has its last comma at index
                        // 6, and substring(0, 5) gives "A , B".
                        AfterhoursMeetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0, invitees.lastIndexOf(',')-1);
                        AfterhoursMeetingdetails.date = declineddate.get(pos);
                        AfterhoursMeetingdetails.meetingtime = declinedmeet.get(pos);

                        AfterhoursMeetingdetails.meetingsubject = declinedsubject.get(pos);

                        AfterhoursMeetingdetails.ucomment = declinedusercomment.get(pos);
                        AfterhoursMeetingdetails.meetingid = declinedmeetingId.get(pos);
                        AfterhoursMeetingdetails.invitedbyid = declinedinvitedbyid.get(pos);
                        // The invitee id passed on is always the signed-in user's id from
                        // userValues, whatever the participant lists hold.
                        AfterhoursMeetingdetails.inviteeeid = AlriraMain.userValues.get(0);
                        AfterhoursMeetingdetails.locationDetails = declinedstatus.get(pos);
                        AfterhoursMeetingdetails.category = declinedmeetingCategory.get(pos);


                        Intent intent = new Intent(getApplicationContext(),AfterhoursMeetingdetails.class);

                        startActivity(intent);
                    }

                });
            } catch (Exception e) {
            }

            return convertView;
        }

        /**
         * Caches the views found in one inflated row. It is stored as the row's tag, so recycled
         * rows skip findViewById.
         */
        class ViewHolder {

            ImageView icon;
            TextView invitedBy, invitedByName, invitee, inviteeName,
                    meetingType, meetingTypeName, location, locationName,
                    ntg, subject_main, time;

            TextView separator,ntg1;

        }
    }
}
