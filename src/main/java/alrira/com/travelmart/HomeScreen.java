/*
 * Builds the post-login home screen. It shows the user's name and photo, plus edit and
 * upload-photo buttons when AlriraMain.showEditOptions is set. Static fields hold session data
 * that other screens can read, such as the cached photo, the conference logo and the flag for
 * whether the conference has ended. Logout wipes the stored credentials and the static collections
 * in AlriraMain. onCreate also registers for GCM push messages and, when needed, registers the ID
 * with the app server in the background. onDestroy undoes the receiver and task set up in
 * onCreate.
 */
package alrira.com.travelmart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HomeScreen extends BaseActivity {

    /**
     * Reset to an empty string on logout along with the other session data.
     */
    static String url = "";
    private ImageView user, logout, Logo, editProfile, backButton;
    private TextView username;


    static String whoViewedme;
    static String meetingsavail;
    static String meetingrequested;
    static String meetingconfo;
    static String awaitingconfo;
    static String people;
    static String products;
    static String vendors;
    static String companies;
    static String documents;
    static String videos;
    static String members;
    static String userimage = "";
    static String jobtitle;
    static String email;
    static String pd;
    static String cansendmeetingrequest;
    /**
     * These bitmaps are cached statically. A photo fetched once is reused when this screen is
     * created again, until logout sets userPhoto to null.
     */
    static Bitmap confLogo = null;
    static Bitmap userPhoto = null;
    static boolean comingFromUpdatePhoto = false;
    /**
     * True when the conference end date (userValues index 12) is on or after the current date
     * (index 55).
     */
    static boolean confDatenotOver = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.homescreen1);
        try {
            LinearLayout menu = (LinearLayout) this
                    .findViewById(R.id.menulayout);
            menu.setVisibility(View.VISIBLE);
            username = (TextView) findViewById(R.id.usernameText);
            user = (ImageView) findViewById(R.id.userimage);
            editProfile = (ImageView) findViewById(R.id.editProfile);
            ImageView uploadphoto = (ImageView) findViewById(R.id.uploadPhoto);

            // When edit options are off, both buttons become INVISIBLE rather than GONE, so they
            // still take up their space in the layout.
            if (AlriraMain.showEditOptions) {
                uploadphoto.setVisibility(View.VISIBLE);
            } else {
                editProfile.setVisibility(View.INVISIBLE);
                uploadphoto.setVisibility(View.INVISIBLE);
            }

            logout = (ImageView) findViewById(R.id.logout);
            TextView copyrights = (TextView) findViewById(R.id.copyrights);
            copyrights
                    .setText(Html
                            .fromHtml("Copyright &copy; Example Events, Inc. 2014, All Rights Reserved."));
            // Three cases: use the cached bitmap, download from userimage if it is not blank, or
            // show the nophoto drawable.
            if (userPhoto != null)
                user.setImageBitmap(userPhoto);
             else if (userimage != null
                    && !userimage.trim().equalsIgnoreCase(""))
                // Fetched off the UI thread, where Android refuses network calls.
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        try {
                            InputStream photoStream = new URL(userimage).openStream();
                            try {
                                // decodeStream returns null for data it cannot decode, and that
                                // null leads to the placeholder in onPostExecute.
                                return BitmapFactory.decodeStream(photoStream);
                            } finally {
                                photoStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Bitmap photo) {
                        // A null result is also stored, so the next onCreate finds no cached photo
                        // and tries the download again.
                        userPhoto = photo;
                        if (photo != null)
                            user.setImageBitmap(photo);
                        else
                            user.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.nophoto));
                    }
                }.execute();
            else {
                user.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.nophoto));
            }
            // The "" + concatenation shows a null entry as the text "null" instead of throwing.
            username.setText("" + AlriraMain.userValues.get(3));
            editProfile.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            Editprofile.class);
                    startActivity(intent);

                }

            });
            uploadphoto.setOnClickListener(new OnClickListener() {
              
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            UpdatePhoto.class);
                    startActivity(intent);
                }
            });

            cansendmeetingrequest = AlriraMain.userValues.get(15);

            logout.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    TrackDetails trackDetails = new TrackDetails(
                            HomeScreen.this, "Logout");
                    userPhoto = null;
                    // Blanks the stored username and password and clears the guest flag in
                    // LOGIN_PREFS. commit writes the change before it returns.
                    SharedPreferences loginPrefs = getSharedPreferences(
                            IConstants.LOGIN_PREFS, MODE_PRIVATE);
                    Editor edit = loginPrefs.edit();
                    edit.putString(IConstants.LOGIN_USERNAME, "");
                    edit.putString(IConstants.LOGIN_PASSWORD, "");
                    edit.putBoolean(IConstants.LOGIN_ISGUEST, false);
                    edit.commit();
                    Intent logout = new Intent(getApplicationContext(),
                            AlriraMain.class);
                    // If AlriraMain is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
                    // activities above it instead of stacking a new copy.
                    logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(logout);

                    // finish only schedules destruction, so the clearing below still runs, and it
                    // empties the shared AlriraMain collections for the next login.
                    finish();
                    AlriraMain.userValues.clear();
                    AlriraMain.partmembers.clear();
                    AlriraMain.meetingspos.clear();
                    AlriraMain.messagespos.clear();
                    AlriraMain.partcounts.clear();
                    AlriraMain.participationids.clear();
                    AlriraMain.prospectspos.clear();
                    AlriraMain.allowedparticipationids.clear();
                    confLogo = null;
                    url = "";

                }
            });

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MM/dd/yyyy");
            // Both dates use the MM/dd/yyyy format. Equal dates give compareTo 0, which sets the
            // flag to true. A bad string throws ParseException into the outer catch, which skips
            // the GCM setup and leaves the flag at its previous value.
            Date confEndDate = sdf.parse(AlriraMain.userValues.get(12));
            Date dateCurrent = sdf.parse(AlriraMain.userValues.get(55));
            if ((confEndDate.compareTo(dateCurrent) >= 0)) {
                confDatenotOver = true;
            } else {
                confDatenotOver = false;

            }

            // Check the device for push notifications and get the
            // registration ID
            checkNotNull("http://172.16.0.16:8090/GCMServlets", "SERVER_URL");
            checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");

            // GCMRegistrar throws here if the device or the manifest does not support GCM. The
            // outer catch then skips the receiver registration, so mReceiverRegistered stays
            // false.
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            registerReceiver(mHandleMessageReceiver, new IntentFilter(
                    "alrira.com.travelmart.DISPLAY_MESSAGE"));
            // Lets onDestroy unregister only a receiver that was actually registered, because
            // unregistering one that was never registered throws IllegalArgumentException.
            mReceiverRegistered = true;
            final String regId = GCMRegistrar.getRegistrationId(this);

            // An empty ID means the device has no GCM registration yet, and register starts one
            // asynchronously. A device that has an ID but has not been recorded by the app server
            // is sent to the background task instead.
            if (regId.equals("")) {
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            } else if (!GCMRegistrar.isRegisteredOnServer(this)) {
                // Register with the app server off the UI thread
                final Context context = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        boolean registered = ServerUtilities.register(
                                context, regId);
                        // A failed server registration also drops the GCM registration, so the
                        // device does not keep an ID that the app server does not have.
                        if (!registered) {
                            GCMRegistrar.unregister(context);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the field means onDestroy does not cancel a task that has
                        // already finished.
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private AsyncTask<Void, Void, Void> mRegisterTask;
    private boolean mReceiverRegistered = false;

    /**
     * With an empty body, the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs a blocking HTTP GET and decodes the response body into a bitmap. Any failure is printed
     * and gives null. The stream and the client's connection manager are closed in finally blocks,
     * on success or failure.
     */
    public static Bitmap getStreamFromURL(String imageurl) {
        Bitmap bm = null;
        try {
            HttpClient client = new DefaultHttpClient();
            try {
                URI imageURI = new URI(imageurl);
                HttpGet req = new HttpGet();
                req.setURI(imageURI);
                HttpResponse res = client.execute(req);
                InputStream in = res.getEntity().getContent();
                try {
                    bm = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                client.getConnectionManager().shutdown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * Throws a NullPointerException whose message is R.string.error_config formatted with the
     * given name.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(
                    getString(R.string.error_config, name));
        }
    }

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels any server-registration task still in flight and unregisters the push receiver
     * before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        // Cancel AsyncTask
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        if (mReceiverRegistered) {
            unregisterReceiver(mHandleMessageReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

}
