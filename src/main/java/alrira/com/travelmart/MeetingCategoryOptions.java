/*
 * Offers a screen with two meeting-category buttons, each of which starts its own activity and
 * closes this one, while a third button from the layout stays hidden. Leaving through the back key
 * or the home image empties two static strings on Requestmeeting before the activity finishes.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Activity to select the different meeting categories.
 * Only After Event Hours and During Eventhours will be present now.
 */

public class MeetingCategoryOptions extends Activity{
	
	private Button  duringMeeting, afterMeeting, collabLoungeMeeting;
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//Fullscreen views
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request on the line above must come before setContentView, because Android
		// rejects window feature requests once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.meetingcategory);
	
		//Title set
		((TextView)findViewById(R.id.jujamatitle)).setText("Meeting Category");	
		
		//Binding objects with UI
		duringMeeting = (Button) findViewById(R.id.takePhoto);
		duringMeeting.setText(" During Event Hours ");
		duringMeeting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(MeetingCategoryOptions.this,Requestmeeting.class));
				// Finishing here drops this chooser from the back stack, so the back key on the
				// next screen does not return to it.
				finish();
			}
		});
		
		afterMeeting = (Button) findViewById(R.id.useFromGallery);
		afterMeeting.setText(" After Event Hours ");
		afterMeeting.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				startActivity(new Intent(MeetingCategoryOptions.this,AfterEventHours.class));
				finish();
			}
		});
		
		collabLoungeMeeting = (Button) findViewById(R.id.collablonugeMeetings);
		// GONE takes the button out of the layout entirely, so it leaves no empty gap between the
		// other two buttons.
		collabLoungeMeeting.setVisibility(View.GONE);


		
		//Functioning of back button
		ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Does not call super; both Requestmeeting strings are set empty first and finish() then ends
	 * the activity.
	 */
	public void onBackPressed() {
		Requestmeeting.requestcount="";
		Requestmeeting.receivedcount="";
		finish();
	}

}
