/*
 * GetFaqList asks the support service for the conference's FAQs and, on its background thread,
 * refills the parallel question and answer lists; onPostExecute then installs a FaqViewadapter
 * that shows each question as a group whose single child is its answer. The task reports a failed
 * call through an error flag in its Bundle and an empty answer through propertycount, each with
 * its own toast.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Support FAQ list (questions with expandable answers). */
public class Faqs extends BaseActivity {

	/**
	 * question and answer are parallel: answer i belongs to question i. They are only changed in
	 * the background step, before the adapter that reads them is set.
	 */
	ArrayList<String> question = new ArrayList<String>();
	ArrayList<String> answer = new ArrayList<String>();
	ExpandableListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		new MenudrawerSupport().intializeMenudrawer(this, R.layout.faqhome);

		TextView jujamaimage = (TextView) findViewById(R.id.jujamaimage);
		jujamaimage.setText("FAQ");

		ImageView back = (ImageView) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		lv = (ExpandableListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));

		new GetFaqList().execute();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class FaqViewadapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(Faqs.this);

		@Override
		public int getGroupCount() {
			return question.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every question has exactly one child, its answer.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return question.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return answer.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// With one child per group this is always 0.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only a fresh one is inflated.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.faqlist, null);
			((TextView) convertView.findViewById(R.id.listhead)).setText(question.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.faqchild, null);
			((TextView) convertView.findViewById(R.id.text)).setText(answer.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Answers cannot be selected; tapping a question only expands or collapses it.
			return false;
		}
	}

	public class GetFaqList extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		/**
		 * Row count of the last answer; stays 0 when the call fails, but the error flag is checked
		 * first.
		 */
		int propertycount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Faqs.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			// The error flag starts true and is cleared only once the transport call has returned,
			// so any failure before that is reported as an error.
			b.putBoolean("error", true);
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, Services.GetAllFAQs_METHOD_NAME);
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(Services.Supportservice_URL);
				androidHttpTransport.call(Services.GetAllFAQs_SOAP_ACTION, envelope);
				b.putBoolean("error", false);

				SoapObject response = (SoapObject) envelope.bodyIn;
				// A reply without a NewDataSet throws during these lookups, after the flag was
				// cleared, so it ends as "No results found" with the lists left as they were.
				SoapObject string = (SoapObject) response.getProperty(Services.GetAllFAQs_METHOD_NAME + "Result");
				SoapObject table = (SoapObject) string.getProperty(1);
				SoapObject newDataSet = (SoapObject) table.getProperty("NewDataSet");
				propertycount = newDataSet.getPropertyCount();
				question.clear();
				answer.clear();
				for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
					SoapObject faq = (SoapObject) newDataSet.getProperty(i);
					question.add(faq.getPrimitivePropertySafelyAsString("Question"));
					answer.add(faq.getPrimitivePropertySafelyAsString("Answer"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// The adapter is installed even on error, showing whatever the lists hold.
				lv.setAdapter(new FaqViewadapter());
				if (b.getBoolean("error")) {
					Utils.showToast(Faqs.this, "Error in retrieving.");
				} else if (propertycount == 0) {
					Utils.showToast(Faqs.this, "No results found");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while showing the results falls back to the generic error toast.
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
