/*
 * Lets the user pick a new date and time slot for an existing meeting, for either the one-to-one
 * flow (comingfrom "one2one") or the other meeting flow, then hands the choice back to the
 * matching details screen through that screen's static fields. onCreate starts
 * MeetingsAvailableTask, which calls the GetMeetingDates SOAP service and fills the date spinner;
 * for one-to-one meetings that allow it, it also fills a duration spinner. Choosing a date or a
 * duration starts MeetingsTimeTask or GetO2OCustomTimeSlots, which load the free slots for that
 * date into the time spinner. The static fields below and the details screens' date and
 * meetingtime fields must be set before this activity starts, since onCreate and the tasks read
 * them directly.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Reschedulemeeting extends Activity {
    /**
     * Static inputs set by the launching screen. comingfrom picks the service: "one2one" uses the
     * one-to-one service and any other value uses the after-hour service. InviteId and
     * participantId must hold integer text, because each request parses them with Integer.valueOf.
     */
    static String participantId, meetingId, InviteId, Invitename, comingfrom = "", status = "", comment = "";
    static String meetingtype = "", boothid = "", meetingTime = "", meetingDate = "";
    Spinner date, time, durationavailable;
    Button confirm, cancel;
    /**
     * These hold the current spinner choices. previousdate starts as an empty string, so the first
     * date the spinner reports always differs and starts a slot fetch. selected_duration starts
     * empty and becomes the first allowed duration once the dates load.
     */
    Object selected_date, selected_time, selected_meetingType, selected_duration = "", previousdate = "", previoustime = "";
    /**
     * mAvailabledates is filled once by MeetingsAvailableTask and is never cleared.
     * mAvailabletimes backs the time spinner's adapter and is refilled by both slot tasks.
     */
    ArrayList<String> mAvailabledates = new ArrayList<String>(),
            mAvailabletimes = new ArrayList<String>();
    /**
     * Minutes of the current after-hours meeting, from getDurationForAfterHours; only after-hours
     * slot requests send it.
     */
    int duration;
    /**
     * The date and slot the meeting has now, copied from the details screen. They are used to keep
     * the current slot out of the list on that same date.
     */
    String currentdate = "", currenttime = "";
    TextView custduration;
    /**
     * Set from the MeetingType row of GetMeetingDates. Together with a non-empty
     * mAvailableduration, it switches one-to-one slot lookups to GetCustomTimeSlots.
     */
    boolean isAllowCustomDuration = false;
    ArrayList<String> mAvailableduration = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.reschedule);
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            // Sizes the window to the full width and to the display height less 40 pixels.
            this.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    height - 40);
            date = (Spinner) findViewById(R.id.datespinner);
            time = (Spinner) findViewById(R.id.timespinner);
            durationavailable = (Spinner) findViewById(R.id.durationspinner);
            custduration = (TextView) findViewById(R.id.selectduration);
            custduration.setText("Meeting Duration:");
            TextView t = (TextView) findViewById(R.id.jujamaimage);
            t.setText("Reschedule Meeting");
            ImageView i = (ImageView) findViewById(R.id.drawer_icon);
            i.setVisibility(View.GONE);
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Only the date list is requested here. Time slots follow from the date spinner's
            // listener once MeetingsAvailableTask sets its adapter.
            if (comingfrom.equals("one2one")) {
                new MeetingsAvailableTask(
                        getApplicationContext(),
                        "GetMeetingDates",
                        "https://meetings.example/OnetoOneMeetingService.asmx?wsdl",
                        "http://tempuri.org/GetMeetingDates").execute();
            } else {
                // This must run before the slot request, which sends the value. If meetingTime or
                // meetingDate cannot be parsed, the exception reaches the catch at the end of
                // onCreate, and every setup step below is skipped.
                duration = getDurationForAfterHours(meetingTime, meetingDate);
                new MeetingsAvailableTask(
                        getApplicationContext(),
                        "GetMeetingDates",
                        "https://meetings.example/AfterHourMeetingService.asmx?wsdl",
                        "http://tempuri.org/GetMeetingDates").execute();
            }
            confirm = (Button) findViewById(R.id.add);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both values are null until the spinners report a choice. selected_time is
                    // also reset to null whenever a new date is picked, and it stays null if that
                    // date offers no slots, because an empty time adapter reports no selection.
                    if (selected_date == null || selected_time == null) {
                        Utils.showToast(Reschedulemeeting.this, "Please select required fields.");
                        return;
                    }
                    // The choice goes back through the details screen's static fields, and then
                    // that screen is started again. finish removes this screen, so pressing Back
                    // on the details screen does not return here.
                    if (comingfrom.equals("one2one")) {
                        Meetingdetails.comingfromReschedule = true;
                        Meetingdetails.rescheduledSlotTime = selected_time.toString();
                        Meetingdetails.rescheduledMeetingDate = selected_date.toString();

                        finish();
                        startActivity(new Intent(Reschedulemeeting.this,
                                Meetingdetails.class));

                    } else {
                        AfterhoursMeetingdetails.comingfromReschedule = true;
                        AfterhoursMeetingdetails.rescheduledSlotTime = selected_time.toString();
                        AfterhoursMeetingdetails.rescheduledMeetingDate = selected_date.toString();

                        finish();
                        startActivity(new Intent(Reschedulemeeting.this,
                                AfterhoursMeetingdetails.class));

                    }
                }
            });
            // These are read after the date task has started but before it can finish, because
            // onPostExecute runs on this same main thread only after onCreate returns.
            // MeetingsTimeTask needs both values when it filters out the current slot.
            if (comingfrom.equals("one2one")) {
                currentdate = Meetingdetails.date;
                currenttime = Meetingdetails.meetingtime;
            } else {
                currentdate = AfterhoursMeetingdetails.date;
                currenttime = AfterhoursMeetingdetails.meetingtime;
            }
            cancel = (Button) findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            date.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView,
                                           int position, long id) {
                    // The spinner also reports its first item as soon as an adapter is set.
                    // Setting the date adapter in MeetingsAvailableTask therefore starts the first
                    // slot fetch without any user action.
                    selected_date = parent.getItemAtPosition(position);

                    // Re-picking the date that is already loaded keeps the current slots and does
                    // not fetch again.
                    if (!previousdate.equals(selected_date)) {
                        mAvailabletimes.clear();
                        selected_time = null;
                        previousdate = selected_date;
                        if (comingfrom.equals("one2one")) {
                            // Custom slots are used only when the meeting type allows custom
                            // durations, at least one duration was returned and a duration has
                            // been chosen. Otherwise the fixed GetTimeSlots call runs.
                            if (isAllowCustomDuration && mAvailableduration.size() > 0 && selected_duration.toString() != null && selected_duration.toString().length() > 0) {
                                new GetO2OCustomTimeSlots(getApplicationContext()).execute();
                            } else {
                                new MeetingsTimeTask(
                                        "GetTimeSlots",
                                        "https://meetings.example/OnetoOneMeetingService.asmx?wsdl",
                                        "http://tempuri.org/GetTimeSlots").execute();
                            }
                        } else {
                            new MeetingsTimeTask(
                                    "GetTimeSlots",
                                    "https://meetings.example/AfterHourMeetingService.asmx?wsdl",
                                    "http://tempuri.org/GetTimeSlots").execute();
                        }
                    } else {
                        // Reached when the spinner reports the date whose slots are already
                        // loaded; a prompt is shown instead of a fetch.
                        AlertDialog.Builder error = new AlertDialog.Builder(
                                Reschedulemeeting.this);
                        error.setMessage("Select meeting date first");
                        error.setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                });
                        error.show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
            durationavailable
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // This fires for the first duration when the adapter is set, and again
                            // on each change. Every report fetches custom slots for the current
                            // date and the chosen duration.
                            selected_duration = parent.getItemAtPosition(position);
                            new GetO2OCustomTimeSlots(Reschedulemeeting.this).execute();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
            time.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // Stored as a String, the exact text later passed to the details screen as
                    // rescheduledSlotTime.
                    selected_time = parent.getItemAtPosition(position).toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the selectable dates and, for one-to-one meetings, whether custom durations are
     * allowed and which ones, then fills the date and duration spinners. It runs once from
     * onCreate and appends its results to the activity's lists.
     */
    class MeetingsAvailableTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String strRes;
        Bitmap userImage;
        int propertycount = 0;
        private Context ctx;
        String methodName;
        String url, soapAction;

        public MeetingsAvailableTask(Context context, String methodName,
                                     String url, String soapAction) {
            ctx = context;
            this.methodName = methodName;
            this.url = url;
            this.soapAction = soapAction;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            dlg = new ProgressDialog(Reschedulemeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();

        }

        /**
         * The request is built from the static ids. Integer.valueOf on a non-numeric id throws,
         * and that failure is reported through the error flag.
         */
        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();

            try {
                SoapObject request = new SoapObject("http://tempuri.org/",
                        methodName);
                request.addProperty("organizerId", Integer.valueOf(InviteId));
                // conferenceId comes from index 4 of AlriraMain.userValues, the same index every
                // request in this class reads.
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("participantId", Integer.valueOf(participantId));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // Uses .NET-style encoding, as the asmx service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        url);
                androidHttpTransport.call(soapAction, envelope);
                Object result = envelope.getResponse();
                // The result is read from bodyIn by property name; getResponse only supplies
                // strRes.
                SoapObject response = (SoapObject) envelope.bodyIn;

                strRes = result.toString();
                SoapObject returnObj = (SoapObject) response
                        .getProperty("GetMeetingDatesResult");

                // Property 1 of the result holds the DataSet rows under NewDataSet. A reply
                // without NewDataSet throws here and is reported as an error.
                SoapObject resultTable = (SoapObject) returnObj.getProperty(1);
                SoapObject dataSet = (SoapObject) resultTable.getProperty("NewDataSet");

                propertycount = dataSet.getPropertyCount();

                // Each row is a meeting date, the meeting type settings or an allowed custom duration
                for (int i = 0; i < propertycount; i++) {
                    SoapObject meetingDatedetails = (SoapObject) dataSet.getProperty(i);
                    // A row's kind is decided by whether its first attribute contains the table
                    // name.
                    if (meetingDatedetails.getAttribute(0).toString().trim().contains("MeetingDates")) {
                        String userdate = null;
                        userdate = meetingDatedetails
                                .getPropertySafelyAsString("MeetingDates", null);
                        // A row with no date comes back as text containing anyType and is skipped.
                        if (userdate.contains("anyType"))
                            userdate = null;
                        if (userdate != null) {
                            // The first ten characters hold the date as yyyy-MM-dd. It is turned
                            // into MM-dd-yyyy, the form the spinner shows and the slot tasks parse
                            // back.
                            String meetingdate = userdate.substring(0, 10);
                            DateFormat form = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            Date date = form.parse(meetingdate);
                            SimpleDateFormat sdfDestination = new SimpleDateFormat(
                                    "MM-dd-yyyy");
                            String MeetingDate1 = sdfDestination.format(date);
                            mAvailabledates.add(MeetingDate1);
                        }
                    } else if (meetingDatedetails.getAttribute(0).toString().trim().contains("MeetingType")) {
                        String allowCustomDuration = meetingDatedetails.getPrimitivePropertySafelyAsString("AllowCustomDuration");
                        // A blank flag counts as false.
                        if (allowCustomDuration.trim().length() == 0)
                            allowCustomDuration = "false";
                        isAllowCustomDuration = Boolean.parseBoolean(allowCustomDuration);
                    } else if (meetingDatedetails.getAttribute(0).toString().trim().contains("CustomDurations")) {
                        String meetingDuration = meetingDatedetails.getPrimitivePropertySafelyAsString("MeetingDuration");
                        // Durations are kept as text; GetO2OCustomTimeSlots later parses the
                        // chosen one with Integer.valueOf.
                        mAvailableduration.add(meetingDuration);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Rows parsed before the failure stay in the lists and are still shown.
                b.putBoolean("error", true);
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {
            // The dialog is dismissed first, so a failure below cannot leave it on screen.
            dlg.dismiss();
            try {
                if (b.getBoolean("error"))
                    Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
                // The first allowed duration becomes the default before the date adapter is set,
                // so the fetch for the first date can already use custom slots.
                if (mAvailableduration.size() > 0) {
                    selected_duration = mAvailableduration.get(0);
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        Reschedulemeeting.this, R.layout.spinnerlayout,
                        mAvailabledates);
                spinnerArrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter makes the date spinner report its first item, which starts
                // the slot fetch.
                date.setAdapter(spinnerArrayAdapter);
                // For other meeting kinds, the duration controls keep whatever visibility the
                // layout gives them.
                if (comingfrom.equals("one2one")) {
                    if (isAllowCustomDuration && mAvailableduration.size() > 0) {
                        durationavailable.setVisibility(View.VISIBLE);
                        custduration.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                Reschedulemeeting.this, R.layout.spinnerlayout,
                                mAvailableduration);
                        spinnerArrayAdapter1
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        durationavailable.setAdapter(spinnerArrayAdapter1);
                    } else {
                        durationavailable.setVisibility(View.GONE);
                        custduration.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Error in retrieving.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Fetches fixed-length time slots for the selected date from GetTimeSlots at the given service
     * and shows them in the time spinner.
     */
    class MeetingsTimeTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String strRes;
        Bitmap userImage;
        String methodName;
        String url, soapAction;
        ArrayList<String> slots;

        public MeetingsTimeTask(String methodName, String url,
                                String soapAction) {
            this.methodName = methodName;
            this.url = url;
            this.soapAction = soapAction;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(Reschedulemeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();

        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            // selected_date is read on the worker thread. A "Select" entry skips the request, so
            // slots stays null and the current list is kept.
            String selected = selected_date.toString();
            boolean equalsIgnoreCase = selected.equalsIgnoreCase("Select");

            try {
                if (!equalsIgnoreCase) {
                    // Reverses the conversion made in MeetingsAvailableTask: the spinner shows
                    // MM-dd-yyyy, while the service takes yyyy-MM-dd.
                    DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
                    Date date = form.parse(selected);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    String MeetingDate1 = sdfDestination.format(date);

                    SoapObject request = new SoapObject("http://tempuri.org/",
                            methodName);
                    request.addProperty("meetingDate", MeetingDate1);
                    request.addProperty("participantId", Integer.valueOf(participantId));
                    request.addProperty("organizerId", Integer.valueOf(InviteId));
                    request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                    // Only the exact value afterhours sends a duration. Any other value that is
                    // not one2one uses the after-hour service without one.
                    if (comingfrom.equals("afterhours")) {
                        request.addProperty("duration", Integer.valueOf(duration));
                    }
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            url);
                    androidHttpTransport.call(soapAction, envelope);
                    Object result = envelope.getResponse();
                    SoapObject response = (SoapObject) envelope.bodyIn;

                    strRes = result.toString();
                    // slots is created before the rows are read, so a reply with no rows still
                    // replaces the list with an empty one. A failure before this point leaves
                    // slots null.
                    slots = new ArrayList<String>();
                    SoapObject returnObj = (SoapObject) response
                            .getProperty("GetTimeSlotsResult");

                    SoapObject resultTable = (SoapObject) returnObj
                            .getProperty(1);
                    // An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
                    if (resultTable.getPropertyCount() == 0) return b;
                    SoapObject dataSet = (SoapObject) resultTable
                            .getProperty("NewDataSet");
                    // Each row gives one slot string, taken from its TimeSlot property.
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject meetingDatedetails = (SoapObject) dataSet
                                .getProperty(i);
                        String timeslot = meetingDatedetails
                                .getPropertySafelyAsString("TimeSlot");
                        slots.add(timeslot);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                b.putBoolean("error", true);
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            // A null slots means no reply was parsed, and the list keeps what it had. After a date
            // change that list is empty, because the date listener clears it.
            if (slots != null) {
                mAvailabletimes.clear();
                mAvailabletimes.addAll(slots);
            }
            // Non-empty results go to the spinner after the current slot is dropped on the
            // meeting's own date; empty results disable the spinner.
            if (mAvailabletimes.size() > 0) {
                time.setClickable(true);
                try {
                    DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
                    // currentdate must start with yyyy-MM-dd. Its first ten characters are
                    // converted to MM-dd-yyyy so they can be compared with the spinner text.
                    Date date = form.parse(currentdate.trim().substring(0, 10));
                    SimpleDateFormat sdfDestination = new SimpleDateFormat(
                            "MM-dd-yyyy");
                    String MeetingDate1 = sdfDestination.format(date);
                    // On the meeting's current date, the current slot is not offered again
                    if (MeetingDate1
                            .equalsIgnoreCase(selected_date.toString().trim())) {
                        // Removes by value the first entry equal to currenttime. This can leave
                        // the list empty while the spinner stays clickable.
                        mAvailabletimes.remove(currenttime);
                    }
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                            Reschedulemeeting.this, R.layout.spinnerlayout,
                            mAvailabletimes);
                    spinnerArrayAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    time.setAdapter(spinnerArrayAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Error in retrieving.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                // The empty adapter clears the time spinner and the spinner is disabled. The
                // message then tells a failed call apart from a date with no free slots.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        Reschedulemeeting.this, R.layout.spinnerlayout,
                        mAvailabletimes);
                spinnerArrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                time.setAdapter(spinnerArrayAdapter);
                time.setClickable(false);
                if (b.getBoolean("error"))
                    Utils.showToast(Reschedulemeeting.this, "Error in retrieving.");
                else
                    Utils.showToast(Reschedulemeeting.this, "No slot is available either for you or the other person on the requested date. Please select another date.");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back, the home icon and Cancel all just close this screen and leave the meeting
        // unchanged.
        finish();
    }

    // Length in minutes of a time range such as "10:00AM-10:30AM" on the given date
    int getDurationForAfterHours(String time, String meetingDate) {
        // hh with aa reads a 12-hour clock, so each half of the range needs a space before AM or
        // PM, which is inserted below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        String starttime = null;
        String endtime = null;
        Date begin = null;
        Date end = null;
        try {

            // Everything before the first hyphen is the start. A range with no hyphen makes
            // indexOf return -1 and substring throw, and the ParseException catch does not cover
            // that.
            starttime = time.substring(0, time.indexOf("-"));

            if (starttime.contains("AM"))
                starttime = starttime.replaceAll("AM", " AM");
            else if (starttime.contains("PM"))
                starttime = starttime.replaceAll("PM", " PM");

            // meetingDate must be yyyy-MM-dd text, to match the date part of the pattern.
            begin = sdf.parse(meetingDate + " " + starttime);

            endtime = time.substring(time.indexOf("-") + 1);

            if (endtime.contains("AM"))
                endtime = endtime.replaceAll("AM", " AM");
            else if (endtime.contains("PM"))
                endtime = endtime.replaceAll("PM", " PM");
            end = sdf.parse(meetingDate + " " + endtime);

        } catch (ParseException e) {
            // On a parse failure, begin or end stays null, so the return line throws a
            // NullPointerException to the caller.
            e.printStackTrace();
        }

        // For "10:00AM-10:30AM", 10:00 AM and 10:30 AM on the same date are 1,800,000 ms apart,
        // which gives 30 minutes. An end earlier than the start gives a negative result.
        return (int) ((end.getTime() - begin.getTime()) / 1000 / 60);
    }

    /**
     * Fetches slots of the chosen custom duration for a one-to-one meeting from
     * GetCustomTimeSlots. It is started by the date listener when custom durations apply, and by
     * every duration selection.
     */
    private class GetO2OCustomTimeSlots extends AsyncTask<Void, Void, Void> {

        private android.content.Context ctx;
        private ProgressDialog dlg;
        int propertycount = 0;
        ArrayList<String> slots;

        public GetO2OCustomTimeSlots(Context context) {
            ctx = context;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(Reschedulemeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This read sits inside the try. A null selected_date, as when no date has been
                // chosen yet, ends the task with no request, slots null and propertycount 0.
                String selected = selected_date.toString();
                boolean equalsIgnoreCase = selected.equalsIgnoreCase("Select");
                if (!equalsIgnoreCase) {
                    DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
                    Date date = form.parse(selected);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
                    String MeetingDate1 = sdfDestination.format(date);
                    SoapObject request = new SoapObject("http://tempuri.org/", "GetCustomTimeSlots");
                    request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                    request.addProperty("organizerId", Integer.valueOf(InviteId));
                    request.addProperty("participantId", Integer.valueOf(participantId));
                    request.addProperty("meetingDate", MeetingDate1);
                    // The chosen duration text must be a whole number of minutes for
                    // Integer.valueOf to accept it.
                    request.addProperty("duration", Integer.valueOf(selected_duration.toString()));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The one-to-one service is fixed here, since custom durations are offered only on
                // that path.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/GetCustomTimeSlots", envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                SoapObject returnObj = (SoapObject) response.getProperty("GetCustomTimeSlotsResult");

                    // Replaced only after a reply arrives, so a failed call keeps earlier slots in
                    // the list. propertycount 0 still disables the spinner in that case.
                    slots = new ArrayList<String>();
                    SoapObject resultTable = (SoapObject) returnObj
                            .getProperty(1);

                    // A reply without NewDataSet throws here. slots is then an empty list and
                    // propertycount stays 0, so onPostExecute empties the spinner and shows the
                    // no-slot message.
                    SoapObject dataSet = (SoapObject) resultTable
                            .getProperty("NewDataSet");
                    propertycount = dataSet.getPropertyCount();
                    for (int i = 0; i < propertycount; i++) {
                        SoapObject meetingDatedetails = (SoapObject) dataSet.getProperty(i);
                        String timeslot = meetingDatedetails.getPrimitivePropertySafelyAsString("TimeSlot");
                        slots.add(timeslot);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the spinner update, so a failure below cannot leave the dialog on
            // screen.
            dlg.dismiss();
            try {
                    if (slots != null) {
                        mAvailabletimes.clear();
                        mAvailabletimes.addAll(slots);
                    }
                    // The adapter is set even when no reply was parsed, so the spinner reports its
                    // first entry again and refreshes selected_time.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                            Reschedulemeeting.this, R.layout.spinnerlayout,
                            mAvailabletimes);
                    spinnerArrayAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    time.setAdapter(spinnerArrayAdapter);

                    time.setClickable(true);
                    // propertycount 0 covers both an empty reply and any failure. Both cases show
                    // the no-slot message rather than an error toast.
                    if (propertycount == 0) {
                        time.setClickable(false);
                        Utils.showToast(Reschedulemeeting.this, "No slot is available either for you or the other person on the requested date. Please select another date.");
                    }


            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Error in retrieving.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }
}
