/*
 * Shows one company's details screen, driven entirely by the static CompanyDetails_Bo held in
 * details_Bo, which every tab and adapter reads live rather than copying. onCreate fills the
 * profile view, turns the '~' and '^' data-point string into label/value rows, and wires six
 * footer buttons that switch between the Profile, Attendees, Documents, Videos and Notes views by
 * toggling the visibility of the scroll view, the list container and a "no results" label. Note
 * edits and deletions go to a SOAP notes service through AddCompanyNoteTask or
 * DeleteCompanyNoteTask. Each then runs UserNotesRefreshTask, which re-fetches the company,
 * replaces details_Bo's notes and redraws the Notes tab. Removing a favorite goes through
 * RemoveProspectsTask. Adding one goes through the AddtoProspects screen, and its result is
 * handled in onActivityResult.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.asynctask.DownloadPresentationFilesTask;
import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.asynctask.InsertTrackDocumentVideoTask;
import alrira.com.travelmart.bo.CompanyDetails_Bo;
import alrira.com.travelmart.bo.Documents_BO;
import alrira.com.travelmart.bo.Notes_bo;
import alrira.com.travelmart.bo.Profile_BO;
import alrira.com.travelmart.bo.Videos_BO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity for the company details screen. It has no state of its own beyond widget references and
 * the parsed data points. Everything it shows comes from the static details_Bo and userImage,
 * which need to hold the company before the activity is created, because onCreate reads them
 * straight away.
 */
public class CompnayProfile extends BaseActivity {
    /**
     * Bitmap shown as the company image at the top of the screen, and also handed to
     * AddtoProspects when the user adds the company to favorites.
     */
    public static Bitmap userImage;
    /**
     * Shared company model that every tab reads from. Adapters call its getters on each getCount
     * and getView, so swapping a list inside it, as UserNotesRefreshTask does with setNotes, shows
     * up as soon as a new adapter is set.
     */
    public static CompanyDetails_Bo details_Bo;
    /**
     * Data-point labels, filled in onCreate. Index i here always pairs with index i in points2,
     * because both are only ever appended together.
     */
    ArrayList<String> points = new ArrayList<String>();
    /**
     * Data-point values, kept index-aligned with points.
     */
    ArrayList<String> points2 = new ArrayList<String>();
    /**
     * Scratch array holding the parts of the most recently split data-point entry. It is only
     * meaningful inside the parsing loop in onCreate.
     */
    String[] datapoints;

    ListView lv;
    ImageView viewedimage;
    TextView viewedname, viewednameandstate, tabHeader, listHeader, desc, information, noresult;
    ImageView speaker;
    ScrollView scrollView;
    LinearLayout listContainer, headerContainer;
    LinearLayout layout;
    Button prospectus, profile, empParticipate, documents,
            videos, notes;

    /**
     * Colours for the selected and unselected footer tabs, loaded in onCreate before any tab
     * listener can fire.
     */
    int red, white;
    /**
     * Request code for the AddtoProspects screen. onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int REQUESTCODE = 2222;
    /**
     * Static marker read by onBackPressed to choose which screen Back opens. It is not reset here,
     * so it keeps whatever value was last assigned to it.
     */
    public static int am_count = 0;
    private Button addnotesButton;
    String noteId = "0";

    /**
     * Creates activity with some widgets. Also sets onClick actions for these
     * widgets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is installed, and the menu drawer
        // setup below installs the layout, so these two calls have to stay first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every setup step sits in one try block. If any step throws, for example on a null field
        // in details_Bo, the rest of the setup is skipped and the widgets after that point get no
        // listeners.
        try {

            MenudrawerSupport drawerSupport = new MenudrawerSupport();
            // The findViewById calls below depend on the companyprofile layout that this call is
            // given, so it must come before them.
            drawerSupport.intializeMenudrawer(this, R.layout.companyprofile);

            ((TextView) findViewById(R.id.jujamaimage)).setText("Company Details");
            viewedimage = (ImageView) findViewById(R.id.viewedimage);
            viewedname = (TextView) findViewById(R.id.viewedname);

            viewednameandstate = (TextView) findViewById(R.id.viewednameandstate);
            noresult = (TextView) findViewById(R.id.no_results);
            listContainer = (LinearLayout) findViewById(R.id.listContainer);
            headerContainer = (LinearLayout) findViewById(R.id.headerContainer);
            tabHeader = (TextView) findViewById(R.id.description);
            scrollView = (ScrollView) findViewById(R.id.scroll);

            listHeader = (TextView) findViewById(R.id.listName);
            addnotesButton = (Button) findViewById(R.id.addnotesButton);

            // The starting visibility matches the Profile tab: the scroll view with the
            // description and data points is shown, and the list, its header and the "no results"
            // label are hidden.
            noresult.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // A null userImage simply leaves the image view empty.
            viewedimage.setImageBitmap(userImage);
            viewedname.setText(details_Bo.getCompanyProfile_BO().getCompanyName().trim());
            viewednameandstate.setText(details_Bo.getCompanyProfile_BO().getAddress().trim());
            speaker = (ImageView) findViewById(R.id.speaker);
            desc = (TextView) findViewById(R.id.desc);
            information = (TextView) findViewById(R.id.lookingfor);
            lv = (ListView) findViewById(android.R.id.list);
            // A transparent cache colour hint lets the list's own background show while it
            // scrolls, instead of a solid fill.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            layout = (LinearLayout) findViewById(R.id.ScrollView01);

            listContainer.setBackgroundColor(getResources().getColor(R.color.fullwhite));

            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
            lv.setDividerHeight(1);
            lv.setPadding(0, 0, 0, 1);
            lv.setBackgroundColor(getResources().getColor(R.color.gray));
            // Parsing sits in its own try block, so a malformed or missing data-point string only
            // loses the data-point rows and does not abort the rest of onCreate.
            try {
                String info = details_Bo.getCompanyProfile_BO().getDataPointsInformation().trim();

                // Data points are '~'-separated entries of the form name^value.
                if (info.trim().length() != 0) {
                    if (info.contains("~") || info.contains("^")) {
                        // For example "Booth^12~Region^West" splits into "Booth^12" and
                        // "Region^West", giving points ["Booth","Region"] and points2
                        // ["12","West"]. A single pair such as "Booth^12" passes the check through
                        // its '^' and yields one entry.
                        String[] split = info.split("\\~");

                        for (final String element : split) {
                            datapoints = element.split("\\^");
                            // Entries without a '^' split into one part and are skipped, which
                            // keeps both lists the same length. An entry like "a^b^c" keeps only
                            // "a" and "b".
                            if (datapoints.length > 1) {
                                points.add(datapoints[0]);
                                points2.add(datapoints[1]);
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // An empty, or whitespace-only, profile shows a fixed placeholder instead. The speaker
            // button reads whatever desc holds, so it would then speak the placeholder.
            if (details_Bo.getCompanyProfile_BO().getProfile().trim().equals("")) {
                desc.setText("No data found.");
            } else {
                desc.setText("" + details_Bo.getCompanyProfile_BO().getProfile().trim().trim());
            }

            // The speaker button toggles speech. When the Speaker service is already running, a
            // tap starts speaking the description if it is silent and stops it if it is speaking.
            // Otherwise the tap starts the service with the description passed as the "message"
            // extra.
            speaker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Speaker.isServiceRunning()) {
                        if (!Speaker.isSpeaking()) {
                            Speaker.speakText(desc.getText().toString());
                        } else {
                            Speaker.stop();
                        }
                    } else {
                        Intent in = new Intent(CompnayProfile.this, Speaker.class);
                        in.putExtra("message", desc.getText().toString());
                        startService(in);
                    }
                }
            });

            addnotesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing -1 opens the note dialog in add mode rather than editing an existing
                    // note.
                    showAlertForAddNotes(-1);
                }
            });
            LayoutInflater inflater = LayoutInflater.from(this);
            // Data-point rows are inflated straight into the LinearLayout inside the scroll view
            // rather than through an adapter. Each row shows points.get(i) followed by ':' and
            // then points2.get(i), for example "Booth:" and "12".
            for (int i = 0; i < points.size(); i++) {

                int position = i;
                View view = inflater.inflate(R.layout.companyprofilelist, null);
                final TextView text = (TextView) view
                        .findViewById(R.id.joblookingfor);
                final TextView number = (TextView) view
                        .findViewById(R.id.lookingfor);
                text.setText(points.get(position) + ":");
                number.setText(points2.get(position));
                layout.addView(view);
            }

            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The home button silences speech and empties the shared Companies.mCompanies
                    // list before opening HomeScreen.
                    stopSpeaker();
                    Companies.mCompanies.clear();
                    startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                }
            });

            prospectus = (Button) findViewById(R.id.prospectus);
            // The label set here is overwritten just below, from the company's prospect value.
            prospectus.setText(R.string.add_favorites);

            // A trimmed prospect value of "No" in any letter case means the company is not a
            // favorite. Every other value is treated as a favorite and shows the remove label and
            // icon.
            if (details_Bo.getCompanyProfile_BO().getProspect().trim().equalsIgnoreCase("No")) {
                prospectus.setText(R.string.add_favorites);
                prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorites, 0, 0);
            } else {
                prospectus.setText(R.string.remove_favorites);
                prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.remove_favorites, 0, 0);
            }

            prospectus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    stopSpeaker();
                    // The prospect value is checked again at click time, because
                    // RemoveProspectsTask and onActivityResult can change the button's state after
                    // onCreate.
                    if (details_Bo.getCompanyProfile_BO().getProspect().trim().equalsIgnoreCase("No")) {

                        // If entry 8 of AlriraMain.userValues equals this company's id, a toast is
                        // shown instead of the add screen.
                        if (!AlriraMain.userValues.get(8).equals(details_Bo.getCompanyProfile_BO().getPKCompanyId())) {

                            // AddtoProspects takes its inputs through static fields, so they must
                            // be set before the activity is started. Its result comes back to
                            // onActivityResult under REQUESTCODE.
                            AddtoProspects.imageUser = userImage;
                            AddtoProspects.InviteId = details_Bo.getCompanyProfile_BO().getPKCompanyId().trim();
                            AddtoProspects.cmngFrom = "companyprofile";
                            Intent displayIntent = new Intent(CompnayProfile.this,
                                    AddtoProspects.class);
                            startActivityForResult(displayIntent, REQUESTCODE);

                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "You cannot add your company to your favorites.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } else {
                        // Removing a favorite needs confirmation first. Only "Ok" starts
                        // RemoveProspectsTask, and "Cancel" just closes the dialog.
                        AlertDialog.Builder error = new AlertDialog.Builder(
                                CompnayProfile.this);
                        error.setMessage("Are you sure you want to remove from Favorites?");
                        error.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                        new RemoveProspectsTask(CompnayProfile.this).execute();
                                    }
                                });
                        error.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        error.show();
                    }
                }

            });

            // The meeting button and the Attendees footer button both open the same attendees view
            // through requestMeetingButtonClicked.
            Button reqmeeting = (Button) findViewById(R.id.meeting);
            reqmeeting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMeetingButtonClicked();
                }
            });

            profile = (Button) findViewById(R.id.profile);
            empParticipate = (Button) findViewById(R.id.emppart);
            empParticipate.setText("Attendees");
            documents = (Button) findViewById(R.id.document);
            videos = (Button) findViewById(R.id.videos);
            notes = (Button) findViewById(R.id.notes);

            profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
            empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
            documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
            videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
            notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

            // The two colours come from the selected and unselected footer background resources.
            // Every tab switch paints exactly one button with red and the rest with white.
            red = getResources().getColor(R.color.footeroptionselectedbackgroundcolor);
            white = getResources().getColor(R.color.footeroptionunselectedbackgroundcolor);

            profile.setBackgroundColor(red);
            empParticipate.setBackgroundColor(white);
            documents.setBackgroundColor(white);
            videos.setBackgroundColor(white);
            notes.setBackgroundColor(white);

            // The Profile tab restores the layout from onCreate and shows the speaker button
            // again. Unlike the other tabs, it does not stop speech.
            profile.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    speaker.setVisibility(View.VISIBLE);
                    tabHeader.setText("Profile description:");
                    // Every tab listener resets all five buttons to the same icons, so the
                    // selected tab is marked only by its background colour.
                    profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
                    empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
                    documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
                    videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
                    notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

                    profile.setBackgroundColor(red);
                    empParticipate.setBackgroundColor(white);
                    documents.setBackgroundColor(white);
                    videos.setBackgroundColor(white);
                    notes.setBackgroundColor(white);

                    noresult.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    headerContainer.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            });
            empParticipate.setText("Attendees");
            empParticipate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSpeaker();
                    requestMeetingButtonClicked();
                }
            });

            documents.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSpeaker();
                    try {
                        speaker.setVisibility(View.GONE);
                        tabHeader.setText("Documents:");
                        profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
                        empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
                        documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
                        videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
                        notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

                        profile.setBackgroundColor(white);
                        empParticipate.setBackgroundColor(white);
                        documents.setBackgroundColor(red);
                        videos.setBackgroundColor(white);
                        notes.setBackgroundColor(white);

                        noresult.setVisibility(View.GONE);
                        // The list is hidden first, so the previous tab's adapter cannot show
                        // through. It is made visible again only when there are documents to show.
                        lv.setVisibility(View.GONE);
                        listContainer.setVisibility(View.VISIBLE);
                        headerContainer.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        listHeader.setText("Documents");

                        // With no documents, the whole list container is hidden and only the "No
                        // documents found." label remains.
                        if (details_Bo.getDocuments().size() == 0) {
                            listContainer.setVisibility(View.GONE);
                            noresult.setVisibility(View.VISIBLE);
                            noresult.setText("No documents found.");
                        } else {
                            listContainer.setVisibility(View.VISIBLE);
                            noresult.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // A new adapter is created on each tap, so the list always reflects
                            // the current contents of details_Bo.getDocuments().
                            lv.setAdapter(new CompanyDocumentsAdapter(getApplicationContext()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            videos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSpeaker();
                    speaker.setVisibility(View.GONE);
                    tabHeader.setText("Videos:");
                    profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
                    empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
                    documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
                    videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
                    notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

                    profile.setBackgroundColor(white);
                    empParticipate.setBackgroundColor(white);
                    documents.setBackgroundColor(white);
                    videos.setBackgroundColor(red);
                    notes.setBackgroundColor(white);

                    noresult.setVisibility(View.GONE);
                    // The empty-list text is set before the check, but it only becomes visible
                    // when the video list is empty.
                    noresult.setText("No videos found.");
                    listContainer.setVisibility(View.VISIBLE);
                    headerContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    listHeader.setText("Videos");

                    // Zero videos hides the list container and shows the label. Otherwise a new
                    // CompanyVideosAdapter reads details_Bo.getVideos_bos() directly.
                    if (details_Bo.getVideos_bos().size() == 0) {
                        listContainer.setVisibility(View.GONE);
                        noresult.setVisibility(View.VISIBLE);
                    } else {
                        noresult.setVisibility(View.GONE);
                        listContainer.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        lv.setAdapter(new CompanyVideosAdapter(CompnayProfile.this));
                    }

                }
            });
            notes.setText("My Notes");
            notes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSpeaker();
                    notesButtonClicked();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply to the AddtoProspects request updates the button. The new label
        // is taken from details_Bo's current prospect value, not from the returned intent.
        if (REQUESTCODE == requestCode) {
            if (resultCode == RESULT_OK) {
                if (details_Bo.getCompanyProfile_BO().getProspect().trim().equalsIgnoreCase("No")) {
                    prospectus.setText(R.string.add_favorites);
                    prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorites, 0, 0);
                } else {
                    prospectus.setText(R.string.remove_favorites);
                    prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.remove_favorites, 0, 0);
                }
            }

        }
    }

    /**
     * Shows the attendees tab.
     */
    void requestMeetingButtonClicked() {

        // Callers handle speech before calling this: the Attendees footer listener calls
        // stopSpeaker first, while the meeting button calls this directly.
        speaker.setVisibility(View.GONE);
        profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
        empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
        documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
        videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
        notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

        profile.setBackgroundColor(white);
        // Only the Attendees button gets the selected colour. The other four are reset to white.
        empParticipate.setBackgroundColor(red);
        documents.setBackgroundColor(white);
        videos.setBackgroundColor(white);
        notes.setBackgroundColor(white);

        tabHeader.setText("Attendees:");
        // The no-results text is prepared before the emptiness check, so the label reads correctly
        // if it is shown below.
        noresult.setText("No attendees found.");
        noresult.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        listHeader.setText("Attendees");
        // An empty attendee list hides the container and shows the label. Otherwise a new
        // AttendeesAdapter is set before the list is made visible.
        if (details_Bo.getAttendees().size() == 0) {
            listContainer.setVisibility(View.GONE);
            noresult.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            noresult.setVisibility(View.GONE);
            lv.setAdapter(new AttendeesAdapter(this));
            lv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the notes tab.
     */
    void notesButtonClicked() {
        // UserNotesRefreshTask also calls this after reloading, so it is both the tab handler and
        // the redraw step for the notes list.
        tabHeader.setText("Notes:");
        speaker.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
        empParticipate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
        documents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.documentscmp, 0, 0);
        videos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.videos_cmp, 0, 0);
        notes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notes_cmp, 0, 0);

        profile.setBackgroundColor(white);
        empParticipate.setBackgroundColor(white);
        documents.setBackgroundColor(white);
        videos.setBackgroundColor(white);
        // Reads the selected-tab colour from resources again, which gives the same value as the
        // red field.
        notes.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));

        listContainer.setVisibility(View.VISIBLE);
        listHeader.setText("Notes");
        tabHeader.setText("Notes:");

        // The notes list comes from details_Bo.getNotes() each time. After a refresh replaces that
        // list, this branch decides between the empty label and a fresh NotesViewadapter.
        if (details_Bo.getNotes().size() == 0) {
            listContainer.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            noresult.setVisibility(View.VISIBLE);
            noresult.setText("No notes found.");
        } else {
            noresult.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            lv.setAdapter(new NotesViewadapter(this));
            lv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Goes back to the screen indicated by am_count.
     */
    @Override
    public void onBackPressed() {
        // Back always silences speech first, then uses am_count to pick where to go. The default
        // back behaviour is never invoked.
        stopSpeaker();
        // For values 1, 4, 6 and 8 the target screen is started without finishing this one. Values
        // 9, 11 and 12 finish this screen first. 0 just finishes. Any other value, such as 3,
        // leaves the screen as it is.
        if (am_count == 1) {
            startActivity(new Intent(getApplicationContext(), PersonsLiked.class));
        } else if (am_count == 4) {
            startActivity(new Intent(getApplicationContext(), People.class));
        } else if (am_count == 6) {
            startActivity(new Intent(getApplicationContext(), AgendaDetails.class));
        } else if (am_count == 0) {
            finish();
        } else if (am_count == 8) {
            startActivity(new Intent(getApplicationContext(), Videos.class));
        } else if (am_count == 9) {
            finish();
            startActivity(new Intent(getApplicationContext(), Documents.class));
        } else if (am_count == 11) {
            finish();
            startActivity(new Intent(getApplicationContext(), ProspectCompanyShow.class));
        } else if (am_count == 12) {
            finish();
            startActivity(new Intent(getApplicationContext(), ProspectPeopleShow.class));
        }
    }

    private void stopSpeaker() {
        // Stops speech only when the service is running and currently speaking. In every other
        // case this does nothing.
        if (Speaker.isServiceRunning()) {
            if (Speaker.isSpeaking()) {
                Speaker.stop();
            }
        }
    }

    /**
     * Shows a dialog to add a note, or to edit the note at the given position
     * (-1 adds a new note).
     */
    void showAlertForAddNotes(final int position) {
        // position is -1 for a new note, or otherwise an index into details_Bo.getNotes() as
        // supplied by NotesViewadapter.
        final Dialog dialog = new Dialog(this);
        // The title feature must be requested before setContentView on the dialog, or Android
        // rejects the request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.updatepopdialog);

        final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
        // IME_ACTION_DONE gives the soft keyboard a Done key for this single note field.
        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(notesText, 0);

        final Button update = (Button) dialog.findViewById(R.id.update);
        // Add mode starts with an empty field and an "Add" button. Edit mode pre-fills the note at
        // that index and labels the button "Update".
        if (position == -1) {
            notesText.setText("");
            notesText.setHint("Enter note.");
            update.setText("Add");
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
        } else {
            update.setText("Update");
            // position must still be a valid index into the current notes list at this point,
            // because the note text is read from it here.
            notesText.setText(details_Bo.getNotes().get(position).getNote());
            ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
        }

        update.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (position == -1) {
                    // Whitespace-only input is rejected with a toast and the dialog stays open.
                    // Valid input starts the task and closes the dialog, and the task reports the
                    // outcome itself.
                    if (notesText.getText().toString().trim().length() > 0) {
                        // "0" is sent as the note id when a new note is created.
                        new AddCompanyNoteTask(CompnayProfile.this, notesText.getText().toString().trim(), "0").execute();
                        dialog.dismiss();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Enter notes to add.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    if (notesText.getText().toString().trim().length() > 0) {
                        // An update sends the existing note's id, read again from the notes list
                        // at the same position when Update is pressed.
                        new AddCompanyNoteTask(CompnayProfile.this, notesText.getText().toString().trim(), details_Bo.getNotes().get(position).getNoteId()).execute();
                        dialog.dismiss();
                    } else {
                        Toast toast = Toast.makeText(CompnayProfile.this, "Add text to update.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // The home icon inside the dialog only hides the keyboard and closes the dialog, without
        // saving anything.
        ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * AsyncTask for adding or updating a company note.
     */
    class AddCompanyNoteTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Sends a note create or update to the ManageNotes SOAP operation, shows the server's
         * reply, and triggers a notes refresh once the user confirms.
         */
        ProgressDialog dlg;
        /**
         * Reply text from the server, or an error message. It is set in doInBackground and read in
         * onPostExecute, which runs afterwards on the UI thread.
         */
        String strRes;
        String note, noteId;
        Context context;

        public AddCompanyNoteTask(Context _context, String _note, String _noteId) {
            context = _context;
            note = _note;
            noteId = _noteId;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            dlg = new ProgressDialog(CompnayProfile.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        /**
         * Runs on a background thread. The returned Bundle is always empty, and the outcome
         * travels through strRes instead.
         */
        protected Bundle doInBackground(final Void... unused) {

            Bundle b = new Bundle();
            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "ManageNotes");

                request.addProperty("noteID", noteId);
                // Company, person and conference ids are parsed with Integer.valueOf. A
                // non-numeric value throws NumberFormatException, which the catch below turns into
                // the error message.
                request.addProperty("targetID", Integer.valueOf(details_Bo.getCompanyProfile_BO().getPKCompanyId()));
                // Entry 0 of AlriraMain.userValues is sent as personId and entry 4 as
                // conferenceId, the same mapping the other tasks use.
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("note", note);
                request.addProperty("type", "company");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With ksoap2's dotNet flag, parameters are serialised in the style .NET ASMX
                // services expect.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/NotesService.asmx?wsdl");
                // The second argument is the SOAP action, which must match the operation name in
                // the request object.
                androidHttpTransport.call("http://tempuri.org/ManageNotes", envelope);
                Object result = envelope.getResponse();

                // The reply's string form is shown to the user as it is in onPostExecute.
                strRes = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, SOAP fault or parsing, replaces the reply with
                // this fixed message.
                strRes = "Error in Update notes.Please try agian.";
            }
            return b;
        }

        protected void onPostExecute(final Bundle b) {
            // The reply or error message is shown in a dialog. Pressing Ok starts
            // UserNotesRefreshTask, so the notes list is reloaded even when the save failed.
            dlg.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(CompnayProfile.this);
            builder.setMessage(strRes.toString());
            builder.setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new UserNotesRefreshTask(CompnayProfile.this).execute();
                }
            });
            builder.show();
        }
    }

    /**
     * AsyncTask for deleting Notes
     */
    class DeleteCompanyNoteTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Sends a note deletion to the DeleteNotes SOAP operation and then refreshes the notes the
         * same way AddCompanyNoteTask does.
         */
        ProgressDialog dlg;
        String strRes;
        String noteId;
        Context context;

        public DeleteCompanyNoteTask(Context _context, String _noteId) {
            this.context = _context;
            this.noteId = _noteId;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(CompnayProfile.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        protected Bundle doInBackground(final Void... unused) {

            Bundle b = new Bundle();
            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "DeleteNotes");
                // The note id string is parsed to an int here. A non-numeric id ends in the catch
                // and shows the "Error in retrieving." message.
                request.addProperty("noteId", Integer.valueOf(noteId));
                request.addProperty("type", "company");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/NotesService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/DeleteNotes", envelope);
                Object result = envelope.getResponse();
                strRes = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                strRes = "Error in retrieving.";
            }
            return b;
        }

        protected void onPostExecute(final Bundle b) {
            // The reply is shown first, and the notes are reloaded only after the user taps Ok.
            dlg.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(CompnayProfile.this);
            builder.setMessage(strRes.toString());
            builder.setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new UserNotesRefreshTask(CompnayProfile.this).execute();
                }
            });
            builder.show();
        }
    }

    /**
     * AsyncTask for removing the company from favorites.
     */
    class RemoveProspectsTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Asks the ManageCompanyFavorite SOAP operation to drop this company from the user's
         * favorites, then switches the favorites button back to its add state.
         */
        ProgressDialog dlg;
        String strRes;
        Context context;

        public RemoveProspectsTask(Activity activity) {
            context = activity;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog uses the Activity that was passed to the constructor as its
            // context.
            dlg = new ProgressDialog(context);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        protected Bundle doInBackground(final Void... unused) {

            Bundle b = new Bundle();
            try {
                SoapObject request = new SoapObject("http://tempuri.org/", "ManageCompanyFavorite");

                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
                request.addProperty("favoriteCompanyId", Integer.valueOf(details_Bo.getCompanyProfile_BO().getPKCompanyId()));
                // The action and tagId values are sent as fixed constants for this operation.
                request.addProperty("action", Integer.valueOf(2));
                request.addProperty("tagId", "-1");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/CompanyService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/ManageCompanyFavorite", envelope);
                // getResponse is called only for its checks. It raises a SoapFault if the service
                // returned a fault, and the text is then read from bodyIn.
                envelope.getResponse();
                SoapObject response = (SoapObject) envelope.bodyIn;
                // The result is read as a primitive string property named after the operation's
                // result element.
                strRes = response.getPrimitivePropertySafelyAsString("ManageCompanyFavoriteResult");

            } catch (Exception e) {
                // On failure strRes stays null, and onPostExecute handles that case.
                e.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(final Bundle b) {
            dlg.dismiss();
            // If strRes is null, the toString call throws and the catch shows a toast instead of
            // the dialog, so the favorite state is left unchanged.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(strRes.toString());
                builder.setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The local prospect value and the button change only after the user taps
                        // Ok. The server's reply text is shown but not checked.
                        details_Bo.getCompanyProfile_BO().setProspect("No");
                        prospectus.setText(R.string.add_favorites);
                        prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorites, 0, 0);
                    }
                });
                builder.show();
            } catch (Exception e) {
                Toast toast = Toast.makeText(context, "Error in retrieving ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * AsyncTask for reloading the company's notes.
     */
    class UserNotesRefreshTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Re-fetches the company with GetCompanyById, rebuilds details_Bo's notes list from the
         * reply, and redraws the Notes tab.
         */
        ProgressDialog dlg;
        String strRes;
        Context context;

        public UserNotesRefreshTask(Context _context) {
            context = _context;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(CompnayProfile.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
        }

        protected Bundle doInBackground(final Void... unused) {

            Bundle b = new Bundle();
            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "GetCompanyById");

                // The reply is requested for the current user, taken from entry 0 of userValues,
                // in the conference taken from entry 4.
                request.addProperty("companyId", Integer.valueOf(details_Bo.getCompanyProfile_BO().getPKCompanyId()));
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
                request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/CompanyService.asmx?wsdl");
                androidHttpTransport.call("http://tempuri.org/GetCompanyById", envelope);
                Object result = envelope.getResponse();

                SoapObject response = (SoapObject) envelope.bodyIn;

                strRes = result.toString();
                try {
                    ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();
                    // The DataSet rows are reached by taking GetCompanyByIdResult, then its second
                    // child (index 1), then the NewDataSet element within it. Each child of
                    // NewDataSet is one row.
                    SoapObject returnObj = (SoapObject) response.getProperty("GetCompanyByIdResult");
                    SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
                    SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
                    for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                        SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
                        Notes_bo notes_bo = new Notes_bo();


                        // Only rows whose first attribute contains "Notes" are kept. Their
                        // "Message" becomes the note text and their "Id" becomes the note id. Rows
                        // from other tables in the same reply are skipped.
                        if (persondetails.getAttributeAsString(0).toString().contains("Notes")) {
                            notes_bo.setNote(persondetails.getPrimitivePropertySafelyAsString("Message"));
                            notes_bo.setNoteId(persondetails.getPrimitivePropertySafelyAsString("Id"));
                            notes_bos.add(notes_bo);
                        }
                    }
                    // The notes list is replaced only if the whole walk succeeds. Any exception
                    // before this point leaves the previous list in details_Bo.
                    details_Bo.setNotes(notes_bos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return b;
        }

        protected void onPostExecute(final Bundle b) {
            // The Notes tab is redrawn whether or not the fetch worked. After a failure it shows
            // the old list.
            dlg.dismiss();
            try {
                notesButtonClicked();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for Company Notes view items.
     */
    public class NotesViewadapter extends BaseAdapter {

        /**
         * Lists the company's notes, each row with edit and delete icons. The row count and the
         * text come from details_Bo.getNotes() on every call.
         */
        private LayoutInflater mInflater;
        ViewHolder holder;

        public NotesViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return details_Bo.getNotes().size();
        }

        public Object getItem(int position) {
            // getItem returns the position itself rather than a note object.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is available. Its child views are
            // cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.noteslist, null);
                holder = new ViewHolder();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.totalLayout);
                holder.totalLayout.setLayoutParams(params);
                holder.text = (TextView) convertView.findViewById(R.id.subject);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                // The separator line inside each note row is always hidden.
                holder.separator.setVisibility(View.GONE);
                holder.edit = (ImageView) convertView.findViewById(R.id.edit_notes);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_notes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The note is fetched and both listeners are attached again on every bind, so a
                // recycled row always acts on the note it currently shows.
                final Notes_bo notes_bo = details_Bo.getNotes().get(position);
                holder.text.setText(notes_bo.getNote());
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit reopens the note dialog in update mode at this row's position.
                        showAlertForAddNotes(position);
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CompnayProfile.this);
                        builder.setMessage("Do you want to delete this note?");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Delete sends the id captured when the row was bound, after the
                                // user confirms.
                                new DeleteCompanyNoteTask(CompnayProfile.this, notes_bo.getNoteId()).execute();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            } catch (Exception e) {
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView delete, edit;
            LinearLayout totalLayout;
            TextView separator;
        }
    }

    /**
     * Adapter for Company videos view items.
     */
    public class CompanyVideosAdapter extends BaseAdapter {

        /**
         * Lists the company's videos with a title, a duration and a thumbnail. Tapping a row
         * records the view and plays the video.
         */
        private LayoutInflater mInflater;
        ViewHolder holder;
        ImageLoader imageLoader;

        public CompanyVideosAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Each adapter creates its own ImageLoader, and the Videos tab builds a new adapter on
            // every tap.
            imageLoader = new ImageLoader(CompnayProfile.this);
        }

        public int getCount() {
            return details_Bo.getVideos_bos().size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.videodocumentviewnew2, null);
                holder = new ViewHolder();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.totalLayout = (RelativeLayout) convertView.findViewById(R.id.totalLayout);
                holder.totalLayout.setLayoutParams(params);
                holder.text = (TextView) convertView.findViewById(R.id.viewedname);
                holder.text.setTypeface(Typeface.DEFAULT_BOLD);
                holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);

                holder.number.setTypeface(Typeface.DEFAULT);
                holder.type = (TextView) convertView.findViewById(R.id.viewednext);
                // The extra text line and the list icon from the shared row layout are hidden for
                // video rows.
                holder.type.setVisibility(View.GONE);
                holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
                holder.icon.setVisibility(View.GONE);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Videos_BO videos_BO = details_Bo.getVideos_bos().get(position);
            holder.text.setText(videos_BO.getVideoTitle());
            holder.number.setText(videos_BO.getDuration());

            try {
                // The thumbnail address has every "default" replaced with "mqdefault", so a path
                // ending in "/default.jpg" becomes "/mqdefault.jpg". Any exception while loading
                // is ignored.
                imageLoader.DisplayImage_video(videos_BO.getThumbnailImage().toString().replace("default", "mqdefault"), CompnayProfile.this, holder.thumbnail, 0);
            } catch (Exception e) {
            }

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap first starts InsertTrackDocumentVideoTask with the video's id
                        // and the "Video" type, then opens the video.
                        new InsertTrackDocumentVideoTask(videos_BO.getVideoId().trim(), "Video").execute();
                        String path = videos_BO.getVideoPath();
                        // When the path contains the "youtube.com/v/" marker, the id is everything
                        // after it, up to the end of the string. If the text after the marker is
                        // "abc123", the id is "abc123". That id is turned into an embed address by
                        // Utils and played in LaunchVideoPlayer.
                        if (path.contains("youtube.com/v/")) {

                            String temp = "youtube.com/v/";
                            String id = path
                                    .substring(path.indexOf(temp) + temp.length());
                            path = Utils.getEmbededyoutubeUrl(id);
                            new LaunchVideoPlayer(CompnayProfile.this).launchPlayer(
                                    path, videos_BO.getVideoTitle());
                        } else {
                            // Any other path is handed to the system as an ACTION_VIEW intent, so
                            // whichever installed app handles that address opens it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                        }
                    }
                });
            return convertView;
        }

        class ViewHolder {
            TextView text, number, type;
            ImageView icon;
            ImageView thumbnail;
            RelativeLayout rLayout;
            RelativeLayout totalLayout;
        }
    }

    /**
     * Adapter for Company Documents view items.
     */
    public class CompanyDocumentsAdapter extends BaseAdapter {

        /**
         * Lists the company's documents with a name, a size and a type icon. Tapping a row records
         * the view and opens the document.
         */
        private LayoutInflater mInflater;
        ViewHolder holder;
        /**
         * Holds the name of the most recently bound document. It is overwritten on every getView
         * call.
         */
        String docName = "";

        public CompanyDocumentsAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return details_Bo.getDocuments().size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.videodocumentviewnew, null);
                holder = new ViewHolder();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.totalLayout = (RelativeLayout) convertView.findViewById(R.id.totalLayout);
                holder.totalLayout.setLayoutParams(params);
                holder.text = (TextView) convertView.findViewById(R.id.viewedname);
                holder.text.setTypeface(Typeface.DEFAULT_BOLD);
                holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);

                holder.number.setTypeface(Typeface.DEFAULT);
                holder.type = (TextView) convertView.findViewById(R.id.viewednext);
                // The extra text line is made invisible rather than gone, so it still takes up its
                // space in the row.
                holder.type.setVisibility(View.INVISIBLE);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);

                // The thumbnail is sized to its content so the type icons keep their own size.
                holder.thumbnail.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.thumbnail.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;


                holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
                holder.icon.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Documents_BO documents_BO = details_Bo.getDocuments().get(position);
            docName = documents_BO.getPdfName();

            holder.text.setText(docName);
            // The size is shown with a fixed " KB" suffix, so a size of 250 is shown as "250 KB".
            holder.number.setText(documents_BO.getSize() + " KB");
            // The icon is chosen from the trimmed, lower-cased path ending. For example "Deck.PPTX
            // " matches ".pptx" and gets the slide icon. A ".docx" path matches none of the
            // branches and falls through to the default word icon.
            if (documents_BO.getPath().trim().toLowerCase().endsWith(".pdf")) {
                holder.thumbnail.setImageResource(R.drawable.presentation_pdf);
            } else if (documents_BO.getPath().trim().toLowerCase().endsWith(".pptx") || documents_BO.getPath().trim().toLowerCase().endsWith(".ppt")) {
                holder.thumbnail.setImageResource(R.drawable.presentation_ppt);
            } else if (documents_BO.getPath().trim().toLowerCase().endsWith(".doc") || documents_BO.getPath().trim().toLowerCase().endsWith(".docs")) {
                holder.thumbnail.setImageResource(R.drawable.presentation_word);
            } else if (documents_BO.getPath().trim().toLowerCase().endsWith(".xls") || documents_BO.getPath().trim().toLowerCase().endsWith(".xlsx")) {
                holder.thumbnail.setImageResource(R.drawable.presentation_excel);
            } else if (documents_BO.getPath().trim().toLowerCase().endsWith(".txt")) {
                holder.thumbnail.setImageResource(R.drawable.presentation_text);
            } else {
                holder.thumbnail.setImageResource(R.drawable.presentation_word);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces in the path are encoded, so "my file.pdf" becomes "my%20file.pdf".
                    // ReadDocument takes the path and its am_count through static fields, so both
                    // are set before any launch.
                    String path = documents_BO.getPath().replaceAll(" ", "%20");
                    ReadDocument.pdf = path;
                    ReadDocument.am_count = 1;
                    new InsertTrackDocumentVideoTask(documents_BO.getDocId().trim(), "Document").execute();
                    // .docx, .xlsx and .pptx files go through DownloadPresentationFilesTask. Every
                    // other type, including .pdf, .doc and .ppt, opens ReadDocument directly.
                    if (path.trim().toLowerCase().endsWith(".docx") || path.trim().toLowerCase().endsWith(".xlsx") || path.trim().toLowerCase().endsWith(".pptx")) {
                        new DownloadPresentationFilesTask(CompnayProfile.this, path.trim(), false).execute();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ReadDocument.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text, number, type;
            ImageView icon;
            ImageView thumbnail;
            RelativeLayout totalLayout;
        }
    }

    /**
     * Adapter for Company attendees view items.
     */
    private class AttendeesAdapter extends BaseAdapter {

        /**
         * Lists the people attached to the company, each with a photo, a name and a job title.
         * Tapping a row loads that person's details.
         */
        private LayoutInflater mInflater;
        ViewHolder holder;
        ImageLoader imageLoader;

        public AttendeesAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Like the video adapter, each attendees adapter owns its own ImageLoader.
            imageLoader = new ImageLoader(CompnayProfile.this);
        }

        public int getCount() {
            return details_Bo.getAttendees().size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.agendarow, null);
                holder = new ViewHolder();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.totalLayout = (RelativeLayout) convertView.findViewById(R.id.totalLayout);
                holder.totalLayout.setLayoutParams(params);
                holder.text = (TextView) convertView.findViewById(R.id.listname);
                holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
                holder.number = (TextView) convertView.findViewById(R.id.dashtext);
                holder.type = (TextView) convertView.findViewById(R.id.viewednext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final Profile_BO attendees = details_Bo.getAttendees().get(position);
                // The photo is loaded by the attendee's photo guid. Any exception while binding
                // leaves the row as the recycled view last showed it.
                imageLoader.DisplayImage(attendees.getPhotoGuid(), CompnayProfile.this, holder.icon);
                holder.text.setText(attendees.getPersonName());
                holder.number.setTextColor(CompnayProfile.this.getResources().getColor(R.color.slate));
                holder.number.setText(attendees.getJobTitle());

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PeopleDescription.fknameid is set before GetPersonDetailsTask starts.
                        // The task receives the person id, the company id and 13 as its last
                        // argument.
                        PeopleDescription.fknameid = attendees.getPkPersonId();
                        new GetPersonDetailsTask(CompnayProfile.this, attendees.getPkPersonId(), attendees.getFkCompanyId(), 13).execute();
                    }
                });
            } catch (Exception e) {
            }
            return convertView;
        }

        class ViewHolder {
            TextView text, number, type;
            ImageView icon;
            RelativeLayout rLayout;
            RelativeLayout totalLayout;
        }
    }

    /**
     * Adapter for the company's data points.
     */
    public class Viewadapter extends BaseAdapter {

        /**
         * Shows the parsed data points as label/value rows, using the same row layout and the same
         * pairing of points and points2 as the rows built in onCreate.
         */
        private LayoutInflater mInflater;
        ViewHolder holder;

        public Viewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return points.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.companyprofilelist, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.joblookingfor);
                holder.number = (TextView) convertView.findViewById(R.id.lookingfor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label gets a trailing ':' and the value is shown as it is, so the rows read like
            // "Booth:" followed by "12".
            holder.text.setText(points.get(position) + ":");
            holder.number.setText(points2.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView text, number, type;
            ImageView icon;
            RelativeLayout rLayout;
        }
    }
}
