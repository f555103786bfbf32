/*
 * Shows one alert full screen inside the menu drawer layout, with its date in blue and its subject
 * in bold above the description, taken from the three static fields, which must be assigned before
 * the activity starts. The sender line and the footer buttons are hidden, and both the back key
 * and the back image return to the alert list.
 */
package alrira.com.travelmart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShowAlertDetails extends BaseActivity{
	
	Button forward,reply,delete;
	/**
	 * These are read once in onCreate, and a null subject throws at subject.length().
	 */
	static String subject,description,posteddate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		LayoutParams.FLAG_FULLSCREEN,
		LayoutParams.FLAG_FULLSCREEN);
		
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.messagedetails);
		TextView title = (TextView) findViewById(R.id.jujamaimage);
		title.setText("Alert Details");
		
		TextView postedBy=(TextView)findViewById(R.id.sentfrom);
		postedBy.setVisibility(View.INVISIBLE);

		TextView postedDate=(TextView)findViewById(R.id.sentdate);
		postedDate.setText(posteddate);
		postedDate.setTextColor(getResources().getColor(R.color.blue));

		TextView subjectdesc=(TextView)findViewById(R.id.spinnerTarget);
		
		SpannableStringBuilder sb = new SpannableStringBuilder(subject+"\n\n"+description);
		final StyleSpan bss = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD);
		// The span covers only the subject: for the subject "Trip" it runs from 0 to 4, so the
		// blank line and the description stay in normal weight.
		sb.setSpan(bss, 0, subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		subjectdesc.setText(sb);
		subjectdesc.setTextColor(Color.BLACK);
		subjectdesc.setGravity(Gravity.LEFT);
		
		
		RelativeLayout bottombtn=(RelativeLayout)findViewById(R.id.footer);
		bottombtn.setVisibility(View.GONE);

		ImageView homeButton = (ImageView) findViewById(R.id.backButton);
		homeButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}

		});
	}
	

	@Override
	public void onBackPressed() {
		
	    // Finishing removes this screen before a new alert list screen is started.
	    finish();
		startActivity(new Intent(this,ShowAlerts.class));
	}

}
