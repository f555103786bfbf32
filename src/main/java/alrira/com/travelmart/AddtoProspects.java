/*
 * Lets the user file a person or a company as a prospect under a tag, either picking an existing
 * tag or creating a new one first. On start a background SOAP call fills a spinner with the user's
 * tags. The add button then either sends the chosen tag's id, or creates the tag and sends the id
 * the server returns. The static cmngFrom value decides whether the person or the company favorite
 * service is called, and InviteId identifies the record. The tag lists, tagId and strRes are
 * written by the background tasks and read on the UI thread, and a reported success finishes the
 * activity with RESULT_OK.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Full-screen form whose four AsyncTask inner classes share its fields. A tag must be loaded or
 * created before the favorite call can run.
 */
public class AddtoProspects extends Activity {
    /**
     * Label of the spinner row currently selected. It is mapped back to an id by its position in
     * mTagsList.
     */
    String selected_tag;
    /**
     * Parallel lists: the label at index i in mTagsList belongs to the id at index i in mTagsIds.
     * Index 0 always holds "Untag" with id "0", added before any server rows.
     */
    ArrayList<String> mTagsList = new ArrayList<>();
    ArrayList<String> mTagsIds = new ArrayList<>();
    TextView meetingType;
    /**
     * Static, so the bitmap keeps its value across instances of this activity. It is only read
     * here, to fill the header image.
     */
    static Bitmap imageUser;
    ImageView userImageview;
    TextView createNewTag;
    Button cancel,cancel_newTag, add, save;
    /**
     * cmngFrom must equal "peopledescription" or "companyprofile" (any case) for Add to send
     * anything. InviteId is parsed as an integer for every request.
     */
    static String cmngFrom, InviteId;
    EditText tagName;
    /**
     * strRes holds the raw text of the latest outer-class SOAP response. tagId is the id, as text,
     * sent with the favorite call.
     */
    String strRes, tagId;
    /**
     * True while the new-tag name field is shown. It switches the add button from "use the
     * selected tag" to "create this tag first".
     */
    boolean addTagSelected = false;
    Spinner tagList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields are empty again when the process is recreated, so they are restored from
        // the saved bundle. This happens only when a saved state exists and cmngFrom is still
        // null.
        if (savedInstanceState != null && cmngFrom == null) {
            cmngFrom = savedInstanceState.getString("cmngFrom");
            InviteId = savedInstanceState.getString("InviteId");
        }
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.addtoprospects);
        try {
            tagList = (Spinner) findViewById(R.id.addlisttags);
            userImageview = (ImageView) findViewById(R.id.inviteimage);
            // Shows whatever bitmap the static field holds; a null field leaves the image view
            // empty.
            userImageview.setImageBitmap(imageUser);

            // Starts loading tags at once. The spinner gets its adapter only when the task
            // finishes, so until then it has no rows and selected_tag stays null.
            new GetTagsTask(
                    getApplicationContext()).execute();

            meetingType = (TextView) findViewById(R.id.meetingtype);
            tagName = (EditText) findViewById(R.id.tagname);
            tagName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            save = (Button) findViewById(R.id.save);
            cancel_newTag = (Button) findViewById(R.id.cancel_newTag);

            createNewTag = (TextView) findViewById(R.id.timeslot);
            createNewTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // First tap opens the new-tag form. The next tap closes it and also hides the
                    // save and cancel_newTag buttons.
                    if (!addTagSelected) {
                        meetingType.setVisibility(View.VISIBLE);
                        tagName.setVisibility(View.VISIBLE);
                        addTagSelected = true;
                    } else {
                        meetingType.setVisibility(View.GONE);
                        tagName.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        cancel_newTag.setVisibility(View.GONE);
                        addTagSelected = false;
                    }
                }
            });
            add = (Button) findViewById(R.id.add);
            cancel = (Button) findViewById(R.id.cancel);
            ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            tagList.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                        View selectedItemView, int position, long id) {
                    // Keeps the row's text rather than its position. The position is recovered
                    // later with indexOf.
                    selected_tag = parent.getItemAtPosition(position)
                            .toString();
                    // Choosing a tag closes any keyboard left open by the tag name field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // In new-tag mode the typed name is validated and created. Otherwise the
                    // spinner choice is used directly.
                    if (addTagSelected) {
                        if (tagName.getText().toString().trim().length() == 0) {
                            Toast toast = Toast.makeText(
                                    getApplicationContext(),
                                    "Please enter Tag Name.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (mTagsList.contains(tagName.getText()
                                .toString().trim())) {
                            // ArrayList.contains uses equals, so the check is case-sensitive.
                            // "Work" and "work" count as different names, and the name is trimmed
                            // before comparing.
                            Toast toast = Toast
                                    .makeText(
                                            getApplicationContext(),
                                            "A Tag with this name already exists.",
                                            Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                                // Creation runs first. CreateTagTask then starts the favorite call
                                // itself with the returned id, so no separate add step follows.
                                new CreateTagTask(
                                        getApplicationContext()).execute();
                        }
                    } else {
                        // Example: with rows ["Untag", "Work"], choosing "Work" gives index 1, so
                        // tagId becomes mTagsIds.get(1). If nothing is selected, indexOf returns
                        // -1, get throws, and tagId keeps its previous value.
                        int index = mTagsList.indexOf(selected_tag);
                        try {
                            tagId = mTagsIds.get(index);
                        } catch (Exception e) {
                            //ERROR getting tag Id
                        }

                        // The same network check guards both branches. With no connection only a
                        // toast is shown and the form stays open.
                        if (cmngFrom.equalsIgnoreCase("peopledescription")) {
                                if (NetworkCheck.CheckNetwork(AddtoProspects.this)) {
                                    new AddtoProspectsTask(
                                            getApplicationContext()).execute();
                                } else {
                                    Utils.showToast(AddtoProspects.this, R.string.networkmessage);
                                }
                        } else if (cmngFrom.equalsIgnoreCase("companyprofile")) {
                                if (NetworkCheck.CheckNetwork(AddtoProspects.this)) {
                                    new AddtoProspectsCMPNYTask(
                                            getApplicationContext()).execute();
                                } else {
                                    Utils.showToast(AddtoProspects.this, R.string.networkmessage);
                                }

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the two static values into the bundle so onCreate can restore them.
        outState.putString("cmngFrom", cmngFrom);
        outState.putString("InviteId", InviteId);
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before finishing so it does not stay over the previous
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
        finish();
    }

    /**
     * Loads the current user's tags for this record into the parallel lists and then binds them to
     * the spinner.
     */
    public class GetTagsTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String userdates;
        Bitmap userImage;

        /**
         * The context argument is not kept; the task reaches views and lists through the enclosing
         * activity.
         */
        public GetTagsTask(Context context) {

        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(AddtoProspects.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            // The "Untag" entry is added on the UI thread before the request, so it is present
            // even when loading fails.
            mTagsList.add("Untag");
            mTagsIds.add("0");
        }

        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                SoapObject request = new SoapObject("http://tempuri.org/",
                        "GetAllTagsByPersonId");
                // userValues index 0 is sent as the user id and index 4 as the conference id. Both
                // are parsed with Integer.valueOf, so non-numeric text throws and lands in the
                // catch.
                request.addProperty("currentloginUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("type", "Person");
                request.addProperty("currentId", Integer.valueOf(InviteId));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/tagsservice.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/GetAllTagsByPersonId", envelope);
                Object resultString = envelope.getResponse();
                SoapObject tags = (SoapObject) envelope.bodyIn;

                 SoapObject persondetails = null;
                   strRes = resultString.toString();
                // The result object is read positionally: its second child holds the data, and the
                // rows sit under "NewDataSet".
                SoapObject rootElementResponse = (SoapObject) tags
                        .getProperty("GetAllTagsByPersonIdResult");
                 SoapObject diagrams = (SoapObject) rootElementResponse
                        .getProperty(1);
                // An empty data section returns a bundle without "failed". The spinner then shows
                // only "Untag" and no error toast appears.
                if (diagrams.getPropertyCount() == 0)
                    return b;
                SoapObject tableRow = (SoapObject) diagrams
                        .getProperty("NewDataSet");
                 for (int i = 0; i < tableRow.getPropertyCount(); i++) {
                     persondetails = (SoapObject) tableRow.getProperty(i);
                        // Only rows whose first attribute contains "Tags" are taken; other rows in
                        // the set are skipped.
                        if (persondetails.getAttribute(0)
                                .toString().contains("Tags")) {
                            userdates = persondetails
                                    .getPrimitivePropertySafelyAsString("TagName");
                            String tagId = persondetails
                                    .getPrimitivePropertySafelyAsString("TagId");
                            // The id is added for every taken row, and the name falls back to "".
                            // This keeps both lists the same length, so indexes stay aligned.
                            mTagsIds.add(tagId.toString());
                            if (userdates != null) {
                                mTagsList.add(userdates.toString());
                            } else {
                                mTagsList.add("");
                            }
                        }
                    }


            } catch (Exception e) {
                e.printStackTrace();
                // Rows parsed before the exception stay in the lists. The flag only adds an error
                // toast after the spinner is bound.
                b.putBoolean("failed", true);
            }
            return b;
        }

        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                // The adapter wraps mTagsList itself, so the spinner shows exactly the rows
                // gathered, "Untag" first.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        AddtoProspects.this, R.layout.spinnerlayout, mTagsList);
                spinnerArrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tagList.setAdapter(spinnerArrayAdapter);
                if (b.getBoolean("failed")) {
                    Utils.showToast(AddtoProspects.this, "Error in retrieving.");
                }

            } catch (Exception e) {
                Toast toast = Toast
                        .makeText(getApplicationContext(),
                                "Error in retrieving.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Sends the trimmed tag name to the tag service, then continues straight into the favorite
     * call using the new id.
     */
    public class CreateTagTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        SoapPrimitive userdates;
        Bitmap userImage;

        public CreateTagTask(Context context) {

        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(AddtoProspects.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                SoapObject request = new SoapObject("http://tempuri.org/",
                        "InsertNewTag");
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                // Reads the EditText from the background thread; the text was already checked
                // non-empty and not a duplicate before the task started.
                request.addProperty("tagName", tagName.getText().toString()
                        .trim());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "http://services.example/tagsservice.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/InsertNewTag", envelope);
                Object resultString = envelope.getResponse();
                 strRes = resultString.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // A null strRes makes the contains call in onPostExecute throw. That path ends in
                // the "Please try again." toast and leaves the typed name in place.
                strRes = null;
            }
            return b;
        }

        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                // The reply is expected to carry the new id after a caret. Example: "ok^42" splits
                // into ["ok", "42"], so tagId becomes "42".
                if (strRes.contains("^")) {
                    String[] res_parts = strRes.split("\\^");
                    tagId = res_parts[1];

                    // Dispatch matches the add button's own branch, so a new tag is used exactly
                    // like a selected one.
                    if (cmngFrom.equalsIgnoreCase("peopledescription")) {

                        if (NetworkCheck.CheckNetwork(AddtoProspects.this)) {
                            new AddtoProspectsTask( getApplicationContext()).execute();
                        } else {
                            Utils.showToast(AddtoProspects.this, R.string.networkmessage);
                        }

                    } else if (cmngFrom.equalsIgnoreCase("companyprofile")) {

                        if (NetworkCheck.CheckNetwork(AddtoProspects.this)) {
                            new AddtoProspectsCMPNYTask(
                                    getApplicationContext()).execute();
                        } else {

                            Utils.showToast(AddtoProspects.this, R.string.networkmessage);
                        }

                    }
                } else {

                    Utils.showToast(AddtoProspects.this, "Error while creating new tag.");
                    // On failure the form closes and addTagSelected resets, so the next Add uses
                    // the spinner choice again.
                    meetingType.setVisibility(View.GONE);
                    tagName.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    cancel_newTag.setVisibility(View.GONE);
                    addTagSelected = false;
                }
                // Cleared after both outcomes, but only when no exception was thrown above.
                tagName.setText("");
            } catch (Exception e) {

                Utils.showToast(AddtoProspects.this, "Please try again.");
            }
        }
    }

    /**
     * Marks the person InviteId as a favorite of the current user under tagId. It then shows the
     * server's message and finishes the activity.
     */
    public class AddtoProspectsTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String persondetails;
        String userdates;
        Bitmap userImage;

        public AddtoProspectsTask(Context context) {

        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(AddtoProspects.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                SoapObject request = new SoapObject("http://tempuri.org/",
                        "ManagePersonFavorite");
                request.addProperty("favoritePersonId", Integer.valueOf(InviteId));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                // tagId must be numeric text. If it is null or non-numeric, Integer.valueOf
                // throws, persondetails stays null, and onPostExecute shows the retry toast
                // instead of a dialog.
                request.addProperty("tagId", Integer.valueOf(tagId));
                // Action 1 is sent for adding; this activity never sends any other action value.
                request.addProperty("action", 1);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "http://services.example/PeopleService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/ManagePersonFavorite", envelope);
                Object resultString = envelope.getResponse();
                SoapObject peopledetails = (SoapObject) envelope.bodyIn;
                strRes = resultString.toString();
                // The readable result text comes from the response body rather than from strRes,
                // and is what the dialog shows.
                persondetails = peopledetails
                        .getPrimitivePropertySafelyAsString("ManagePersonFavoriteResult");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AddtoProspects.this);
                // A null persondetails throws here, falling through to the "Please try again."
                // toast.
                builder.setMessage(persondetails.toString());
                builder.setNeutralButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        tagName.getWindowToken(), 0);

                                // The check is case-insensitive on the message text. Any reply
                                // containing "success" marks the profile as a prospect and returns
                                // RESULT_OK; every other reply returns RESULT_CANCELED.
                                if (persondetails.toLowerCase().contains(
                                        "success")) {
                                    PeopleDescription.details_BOs
                                            .getProfile_BO().setProspect("Yes");
                                    setResult(RESULT_OK);
                                } else {
                                    setResult(RESULT_CANCELED);
                                }
                                // The activity finishes on Ok whatever the outcome, so the caller
                                // sees the result code right away.
                                finish();
                            }
                        });
                builder.show();
            } catch (Exception e) {

                Utils.showToast(AddtoProspects.this, "Please try again.");
            }
            // Runs as soon as the dialog is shown, or after the toast, resetting the spinner to
            // "Untag" before the user taps Ok.
            tagList.setSelection(0);
        }
    }

    /**
     * Company counterpart of AddtoProspectsTask. It sends favoriteCompanyId instead of a person
     * id, and updates the company profile on success.
     */
    public class AddtoProspectsCMPNYTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String persondetails;
        String userdates;
        Bitmap userImage;
        /**
         * This field shadows the activity's strRes, so the company response never overwrites the
         * outer value.
         */
        String strRes = "";

        public AddtoProspectsCMPNYTask(Context context) {

        }

        protected void onPreExecute() {
            dlg = new ProgressDialog(AddtoProspects.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();

        }

        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                SoapObject request = new SoapObject("http://tempuri.org/",
                        "ManageCompanyFavorite");
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("favoriteCompanyId", Integer.valueOf(InviteId));
                request.addProperty("action", 1);
                // Same numeric rule for tagId as the person task; a parse failure leaves
                // persondetails null and leads to the toast in onPostExecute.
                request.addProperty("tagId", Integer.valueOf(tagId));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        "http://services.example/CompanyService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/ManageCompanyFavorite", envelope);
                Object resultString = envelope.getResponse();
                SoapObject peopledetails = (SoapObject) envelope.bodyIn;
                strRes = resultString.toString();
                // The result text under "ManageCompanyFavoriteResult" becomes the dialog message
                // and decides success.
                persondetails = peopledetails
                        .getPrimitivePropertySafelyAsString("ManageCompanyFavoriteResult");

            } catch (Exception e) {

                e.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AddtoProspects.this);

                builder.setMessage(persondetails.toString());
                builder.setNeutralButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        tagName.getWindowToken(), 0);

                                // Case-insensitive "success" check, as in the person task. A match
                                // flags the company profile as a prospect before finishing with
                                // RESULT_OK.
                                if (persondetails.toLowerCase().contains(
                                        "success")) {
                                    CompnayProfile.details_Bo
                                            .getCompanyProfile_BO().setProspect(
                                                    "Yes");
                                    setResult(RESULT_OK);
                                } else {
                                    setResult(RESULT_CANCELED);
                                }
                                finish();
                            }
                        });
                builder.show();
            } catch (Exception e) {

                Toast toast = Toast.makeText(getApplicationContext(),
                        "Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Resets the spinner to its first row, "Untag", right after the dialog or toast
            // appears.
            tagList.setSelection(0);
        }
    }
}
