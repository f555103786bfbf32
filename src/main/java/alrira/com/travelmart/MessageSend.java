/*
 * Lets the user compose or forward a message to people picked on another screen and sends it
 * through a SOAP web service. Recipients live in static lists on PeopleAdapter2 and in this
 * class's mBulkIds. onCreate joins the names with commas for display and the ids with "~" for the
 * request. The subject and body are saved to static fields before the picker opens and restored
 * when this screen is created again. Sending runs SendMessageTask, which blocks the UI with a
 * progress dialog and shows the server's reply. Whenever the user leaves for another mailbox
 * screen, clearAll or the reply dialog resets all of this shared state.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.TreeMap;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Compose screen. When cmg_frm is "message_details" it works in Forward mode: the header and send
 * button read "Forward" and the footer tabs are hidden.
 */
public class MessageSend extends BaseActivity {

    /**
     * Static, so every instance shares the recipient field. It is assigned later in onCreate than
     * the listeners that read it, which works because those listeners only run after onCreate
     * returns.
     */
    static EditText tonames;
    Button send;
    Button peoplebutton;
    Button peopledeletebutton;
    /**
     * Written by doInBackground and read by onPostExecute. Null means the SOAP call failed;
     * otherwise it holds the server's reply text.
     */
    String strRes;
    EditText subjectedit;
    EditText descriptionedit;
    String selected_name = "";
    int firstindex = 0;
    int lastindex = 50;
    int count = 0;
    static  int InviteId;
    static  String Invitename;
    ArrayList<String> mNames = new ArrayList<String>();
    ArrayList<String> mPersonIds = new ArrayList<String>();

    TreeMap<String, String> mFullNames = new TreeMap<String, String>();
    static String personIds;
    static String mselectedNames;
    /**
     * Ids that line up by position with PeopleAdapter2.mSelectedNames. The people button loop
     * reads index i of both, so this list must be at least as long as the name list, or get throws
     * IndexOutOfBoundsException.
     */
    static ArrayList<Integer> mBulkIds = new ArrayList<Integer>();
    int people_clicked = 0;
    /**
     * Comma-joined recipient names shown in tonames; built once in onCreate and empty when nothing
     * is selected.
     */
    String names="";
    /**
     * "~"-joined recipient ids sent as toPersonIds. It stays "" unless PeopleAdapter2.selected_id
     * is non-null and mBulkIds has entries.
     */
    String ids="";
    /**
     * Draft subject and body, kept static so the text survives the trip to the people picker and
     * back; null means there is no draft.
     */
    static String subject_text;
    static String body_text;
    /**
     * Set to "message_details" by the caller to select Forward mode and the back target; clearAll
     * resets it to "".
     */
    public static String cmg_frm = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so it comes ahead of the
        // menu drawer setup that inflates the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Any exception during setup is only printed, which can leave later views without
        // listeners.
        try {
            new MenudrawerSupport().intializeMenudrawer(MessageSend.this, R.layout.messagefrom);

            send = (Button) findViewById(R.id.send);
            peoplebutton = (Button) findViewById(R.id.peoplebutton);
            peoplebutton.setVisibility(View.VISIBLE);

            subjectedit = (EditText) findViewById(R.id.subjectedit);
            subjectedit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            subjectedit.setInputType(InputType.TYPE_CLASS_TEXT);

            // Shows a warning when the subject reaches 200 characters. It does not truncate the
            // text and fires on every change at or above the limit: typing the 200th character
            // shows a dialog, and each further keystroke shows another.
            subjectedit.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    if (s.length() >= 200) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MessageSend.this);
                        builder.setMessage("Subject should not be more than 200 characters");
                        builder.setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                        builder.show();
                    }
                }

                public void afterTextChanged(Editable s) {

                }
            });

            // Restores the draft saved when the user last opened the people picker.
            if (subject_text != null) {
                subjectedit.setText(subject_text);
            }

            descriptionedit = (EditText) findViewById(R.id.descriptionedit);
            descriptionedit.setImeOptions(EditorInfo.IME_ACTION_DONE);

            if (body_text != null) {
                descriptionedit.setText(body_text);
            }
            TextView alrira_text = (TextView) findViewById(R.id.jujamaimage);
            // Forward mode relabels the header and button and hides the footer tab bar.
            if (cmg_frm.equals("message_details")) {
                alrira_text.setText("Forward");
                send.setText("Forward");
                RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
                footer.setVisibility(View.GONE);
            } else {
                alrira_text.setText("Compose");
            }

            peoplebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                        // Saves the current subject and body as a draft before the picker opens,
                        // so onCreate can refill them when this screen is recreated.
                        if (subjectedit.getText().toString() != null) {
                            subject_text = subjectedit.getText().toString();
                        }

                        if (descriptionedit.getText().toString() != null) {
                            body_text = descriptionedit.getText().toString();
                        }

                    // Copies the current selection into parallel arrays sized by mSelectedNames. A
                    // null name leaves null in every array at that index, so positions stay
                    // aligned.
                    String[] selectednames = new String[PeopleAdapter2.mSelectedNames.size()];
                    Integer[] selectedbulkids = new Integer[PeopleAdapter2.mSelectedNames.size()];
                    String[] selectedimges = new String[PeopleAdapter2.mSelectedNames.size()];
                    String[] selectecompanies = new String[PeopleAdapter2.mSelectedNames.size()];
                    String[] selectedids = new String[PeopleAdapter2.mSelectedNames.size()];

                    for (int i = 0; i < PeopleAdapter2.mSelectedNames.size(); i++) {
                        if (PeopleAdapter2.mSelectedNames.get(i) != null) {
                            selectednames[i] = PeopleAdapter2.mSelectedNames
                                    .get(i);
                            selectedbulkids[i] = mBulkIds.get(i);
                            selectedimges[i] = PeopleAdapter2.mSelectedImages
                                    .get(i);
                            selectecompanies[i] = PeopleAdapter2.mSelectedCompanyNames
                                    .get(i);
                            selectedids[i] = PeopleAdapter2.mSelectedIds
                                    .get(i);
                        }

                    }
                    // The picker receives the snapshot through static fields, which must be set
                    // before the activity starts.
                    PeopleAdapter2.mSelectednames2 = selectednames;
                    PeopleAdapter2.mbulkids2 = selectedbulkids;
                    PeopleAdapter2.mSelectedImages2 = selectedimges;
                    PeopleAdapter2.mSelectedCompanyNames2 = selectecompanies;
                    PeopleAdapter2.mSelectedIds2 = selectedids;
                    Intent intent = new Intent(getApplicationContext(),
                            PeopleAdapter2.class);
                    startActivity(intent);
                }
            });

            peopledeletebutton = (Button) findViewById(R.id.peopledeletebutton);
            peopledeletebutton.setVisibility(View.VISIBLE);

            peopledeletebutton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting needs at least one recipient; an empty field only shows a centred
                    // toast.
                    if (tonames.getText().toString().equals("")) {

                        Toast toast = Toast.makeText(
                                getApplicationContext(),
                                "No persons selected to delete",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {

                        // Tells the delete screen that it was opened from compose.
                        PeopleDeleteAdapter.cmgfrom = "compose";

                        Intent intent = new Intent(getApplicationContext(),
                                PeopleDeleteAdapter.class);
                        startActivity(intent);
                    }
                }
            });

            tonames = (EditText) findViewById(R.id.peopleedit);

            // The recipient field cannot be typed into; it only shows names chosen in the picker.
            tonames.setFocusableInTouchMode(false);
            tonames.setClickable(false);

            send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The saved draft is cleared before validation, so a later recreation of this
                    // screen starts empty. The views still hold the text for this attempt.
                    people_clicked = 1;

                    body_text = null;
                    subject_text = null;

                    // Validation runs in order: recipients, then non-blank subject, then non-blank
                    // message. The first failure shows a toast and nothing is sent.
                    if (tonames.getText().toString().equals("")) {
                        Utils.showToast(MessageSend.this,"Please select at least one person.");
                    } else if ((subjectedit.getText().toString().trim().length() == 0)) {
                        Utils.showToast(MessageSend.this,"Please enter subject.");
                    } else if ((descriptionedit.getText().toString().trim().length() == 0)) {
                        Utils.showToast(MessageSend.this,"Please enter message.");
                    } else {

                        // The task reads ids and both text fields directly from this activity when
                        // it runs.
                        new MessageSend.SendMessageTask(getApplicationContext()).execute();

                    }
                }
            });

            // Joins the selected names with commas, for example ["x","y","z"] becomes "x,y,z".
            // With no selection, names keeps its initial "".
            if (PeopleAdapter2.mSelectedNames != null && PeopleAdapter2.mSelectedNames.size() > 0) {

                names = PeopleAdapter2.mSelectedNames.get(0);
                for (int k = 1; k < PeopleAdapter2.mSelectedNames.size();k++) {
                    names = names.concat(","+ PeopleAdapter2.mSelectedNames.get(k));
                }
            }

            // Joins the ids with "~", for example [12, 7, 30] becomes "12~7~30". Without
            // selected_id, ids stays "" and the request carries no recipients.
            if (PeopleAdapter2.selected_id != null && mBulkIds.size() > 0) {
                ids = String.valueOf(mBulkIds
                        .get(0));
                for (int k = 1; k < mBulkIds.size();k++) {
                    ids = ids
                            .concat("~"+ String.valueOf(mBulkIds.get(k)));
                }

            }

            tonames.setText(names);
            tonames.setImeOptions(EditorInfo.IME_ACTION_NEXT);

            // The delete button is shown only when recipients exist.
            if (tonames.getText().toString().trim().length() > 0) {
                peopledeletebutton.setVisibility(View.VISIBLE);
            } else {
                peopledeletebutton.setVisibility(View.GONE);
            }

            Button cancel = (Button) findViewById(R.id.cancel);
            // The cancel button is hidden, but its handler still resets the same shared state as
            // clearAll, except the saved draft, and then finishes the activity.
            cancel.setVisibility(View.GONE);
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    people_clicked = 1;
                    tonames.setText("");
                    personIds = "";
                    mselectedNames = "";
                    mBulkIds.clear();
                    cmg_frm = "";
                    // A non-null mAColors is the check that PeopleAdapter2's lists exist before
                    // they are all cleared.
                    if (PeopleAdapter2.mAColors != null) {
                        PeopleAdapter2.selected_id = "";
                        PeopleAdapter2.mSelectedNames.clear();
                        PeopleAdapter2.mSelectedIds.clear();
                        PeopleAdapter2.mSelectedImages.clear();
                        PeopleAdapter2.mSelectedCompanyNames.clear();
                        PeopleAdapter2.mAColors.clear();
                        PeopleAdapter2.mColors.clear();
                        PeopleAdapter2.mAlphabets.clear();
                        PeopleAdapter2.mFullNames.clear();
                        PeopleAdapter2.mNames.clear();
                        PeopleAdapter2.mPersonIds.clear();
                        PeopleAdapter2.mPositions.clear();
                        PeopleAdapter2.mImages.clear();
                    }
                    // Finishes first, then hides the keyboard from both text fields.
                    finish();
                    InputMethodManager imm = (InputMethodManager) getSystemService(MessageSend.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(subjectedit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(descriptionedit.getWindowToken(), 0);
                }
            });

            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            // Hides the keyboard, then runs this class's onBackPressed, which picks the screen to
            // return to.
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(MessageSend.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                    onBackPressed();
                }
            });

            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Each footer and home action calls clearAll first, so the next compose starts
                    // with no recipients or draft.
                    clearAll();
                    startActivity(new Intent(getApplicationContext(),
                            HomeScreen.class));
                }
            });

            final Button compose = (Button) findViewById(R.id.allmeetings);
            final Button sentitems = (Button) findViewById(R.id.confirmmeeting);
            sentitems.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearAll();
                    Intent intent = new Intent(getApplicationContext(),
                            SentItems.class);
                    startActivity(intent);
                }
            });

            Button trash = (Button) findViewById(R.id.requestedmeeting);
            trash.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearAll();
                    Intent intent = new Intent(getApplicationContext(),
                            Trash.class);
                    startActivity(intent);
                }
            });

            final Button inbox = (Button) findViewById(R.id.awaitmeetings);
            inbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearAll();
                    Intent intent = new Intent(getApplicationContext(),
                            Inbox.class);
                    startActivity(intent);
                }
            });

            Button settings = (Button) findViewById(R.id.declinedmeeting);
            settings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearAll();
                    Intent intent = new Intent(getApplicationContext(),
                            MessageSettings.class);
                    startActivity(intent);
                }
            });

            // Sets tab icons; the compose tab gets the selected background, since this screen is
            // compose, and the other tabs get white text.
            compose.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.compose), null, null);
            inbox.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.inbox), null, null);
            sentitems.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.sentitems), null, null);
            trash.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.trash), null, null);
            settings.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.settings), null, null);

            int white = getResources().getColor(R.color.fullwhite);
            compose.setBackgroundColor(getResources().getColor(
                    R.color.footeroptionselectedbackgroundcolor));
            inbox.setTextColor(white);
            sentitems.setTextColor(white);
            trash.setTextColor(white);
            settings.setTextColor(white);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static String getTagValue(String sTag, Element eElement) {
        NodeList nlList = ((Element) eElement.getElementsByTagName(sTag)
                .item(0)).getChildNodes();
        Node nValue = (Node) nlList.item(0);
        return nValue.getNodeValue();
    }

    /**
     * Does not call super. It clears the shared state and starts MessageDetails in Forward mode,
     * or Messages otherwise, without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (cmg_frm.equals("message_details")) {
            clearAll();
            startActivity(new Intent(getApplicationContext(),
                    MessageDetails.class));
        } else {
            clearAll();
            startActivity(new Intent(getApplicationContext(),
                    Messages.class));
        }
    }

    /**
     * Resets the drafts, recipients, mode flag and all of PeopleAdapter2's selection and list
     * state. It is called before navigating to another screen.
     */
    void clearAll() {
        body_text = null;
        subject_text = null;
        people_clicked = 1;
        tonames.setText("");
        personIds = "";
        mselectedNames = "";
        mBulkIds.clear();
        cmg_frm = "";
        // The same mAColors guard as cancel protects the PeopleAdapter2 lists from being cleared
        // while they are null.
        if (PeopleAdapter2.mAColors != null) {
            PeopleAdapter2.selected_id = "";
            PeopleAdapter2.mSelectedNames.clear();
            PeopleAdapter2.mSelectedIds.clear();
            PeopleAdapter2.mSelectedImages.clear();
            PeopleAdapter2.mSelectedCompanyNames.clear();
            PeopleAdapter2.mAColors.clear();
            PeopleAdapter2.mColors.clear();
            PeopleAdapter2.mAlphabets.clear();
            PeopleAdapter2.mFullNames.clear();
            PeopleAdapter2.mNames.clear();
            PeopleAdapter2.mPersonIds.clear();
            PeopleAdapter2.mPositions.clear();
            PeopleAdapter2.mImages.clear();
        }
    }

    /**
     * Inner, non-static task, so it reads this activity's views and ids and reports back through
     * strRes instead of through its result.
     */
    public class SendMessageTask extends AsyncTask<Void, Void, Bundle> {

        private Context ctx;
        Bitmap userImage;
        String persondetails;
        String userdates;
        String xmldata;
        ProgressDialog dlg;
        HttpURLConnection connection;

        public SendMessageTask(Context context) {

            this.ctx = context;

        }

        /**
         * The progress dialog cannot be cancelled by touch or back, so the screen stays blocked
         * until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            dlg = new ProgressDialog(MessageSend.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();

        }

        /**
         * Runs the SOAP call off the main thread and returns an empty Bundle; the outcome is
         * passed only through strRes.
         */
        protected Bundle doInBackground(Void... params) {

            //send message request

            Bundle b = new Bundle();

            try {

                final String NAMESPACE = "http://tempuri.org/";
                final String URL = "https://messaging.example/MessageService.asmx?wsdl";
                final String METHOD_NAME = "ComposeMessage";
                final String SOAP_ACTION = "http://tempuri.org/ComposeMessage";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                // senderId comes from AlriraMain.userValues index 0 and conferenceId from index 4,
                // both parsed as ints. A parse failure falls into the catch and is reported as a
                // failed send.
                request.addProperty("senderId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("toPersonIds", ids);
                request.addProperty("subject", subjectedit.getText().toString().trim());
                request.addProperty("message", descriptionedit.getText().toString().trim());
                request.addProperty("isHTMLText", Boolean.valueOf(false));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));

                // SOAP 1.1 envelope. The dotNet flag makes ksoap2 encode the body in the form
                // ASP.NET web services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE ht = new HttpTransportSE(URL);

                // A blocking network call, which is why it runs in doInBackground.
                ht.call(SOAP_ACTION, envelope);

                Object response = envelope.getResponse();
                SoapObject value = (SoapObject) envelope.bodyIn;

                // The reply's text becomes the message shown to the user; a null response throws
                // here and counts as failure.
                strRes = response.toString();

            } catch (Exception e) {
                // Any failure, whether network, parsing or cast, turns into null, which
                // onPostExecute reports with a retry toast.
                strRes = null;
                e.printStackTrace();
            }
            return b;

        }

        protected void onPostExecute(Bundle b) {
            // Dismissed before any branch, so the UI is unblocked whether the send succeeded or
            // failed.
            dlg.dismiss();

            if (strRes == null) {
                Utils.showToast(MessageSend.this, "Message could not be sent. Please try again.");
                return;
            }

            try {
                TrackDetails obj = new TrackDetails(MessageSend.this,"SendingMessage");

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MessageSend.this);
                // The server's reply is shown as is; the code does not check whether it reports
                // success.
                builder.setMessage(strRes);
                builder.setNeutralButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface arg0, int arg1) {

                                arg0.dismiss();

                                {

                                    // After the user acknowledges the reply, the form, recipient
                                    // ids and every PeopleAdapter2 selection list are cleared so
                                    // the next message starts from nothing.
                                    peopledeletebutton
                                            .setVisibility(View.GONE);
                                    subjectedit.setText("");
                                    descriptionedit.setText("");
                                    tonames.setText("");
                                    count = 0;
                                    personIds = "";
                                    people_clicked = 1;

                                    tonames.setText("");
                                    personIds = "";
                                    mselectedNames = "";
                                    PeopleAdapter2.selected_id = "";
                                    PeopleAdapter2.mSelectedNames.clear();
                                    PeopleAdapter2.mSelectedIds.clear();
                                    PeopleAdapter2.mSelectedImages.clear();
                                    PeopleAdapter2.mSelectedCompanyNames.clear();
                                    mBulkIds.clear();
                                    PeopleAdapter2.mAColors.clear();
                                    PeopleAdapter2.mColors.clear();
                                    PeopleAdapter2.mAlphabets.clear();
                                    PeopleAdapter2.mFullNames.clear();
                                    PeopleAdapter2.mNames.clear();
                                    PeopleAdapter2.mPersonIds.clear();
                                    PeopleAdapter2.mPositions.clear();
                                    PeopleAdapter2.mImages.clear();

                                    // In Forward mode, the mode is reset and the user goes back to
                                    // MessageDetails; otherwise they stay on an empty compose
                                    // form.
                                    if (cmg_frm.equals("message_details")) {
                                        cmg_frm = "";
                                        finish();
                                        startActivity(new Intent(
                                                getApplicationContext(),
                                                MessageDetails.class));
                                    }
                                }
                            }
                        });
                builder.show();
            } catch (Exception e) {

                Toast toast = Toast.makeText(
                        getApplicationContext(),
                        "Error in retrieving.",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }

        }


    }
}
