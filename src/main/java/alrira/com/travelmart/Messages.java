/*
 * Shows the messaging menu as a fixed five-row list and opens the screen matching the tapped row.
 * onCreate also starts an UnreadCountTask. Its answer is kept in unread, and the adapter redraw
 * puts it on the Inbox row only. The row order is shared by the label and icon arrays in
 * Viewadapter and by the screen array in the click handler, so all three must change together.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Messages extends BaseActivity {
	private ListView lv;
	Viewadapter adapter;
	/**
	 * Empty until the count arrives, and left empty if the call fails, so the Inbox badge then
	 * shows nothing.
	 */
	String unread = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.messages);
		TextView title = (TextView) findViewById(R.id.jujamaimage);
		title.setText("Messages");
		ImageView backbutton = (ImageView) findViewById(R.id.backButton);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Messages.this.finish();
			}
		});
		lv = (ListView) findViewById(android.R.id.list);
		// A zero cache color hint keeps the list background from being painted over while
		// scrolling.
		lv.setCacheColorHint(0);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setDrawSelectorOnTop(true);
		adapter = new Viewadapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexed by row position, so Inbox, Compose, Sent Items, Trash and Settings map
				// to these classes in this order.
				Class<?>[] screens = {Inbox.class, MessageSend.class, SentItems.class, Trash.class, MessageSettings.class};
				if (position == 1) {
					// Compose clears MessageSend.cmg_frm before opening, so no earlier value
					// carries into the new screen.
					MessageSend.cmg_frm = "";
				}
				startActivity(new Intent(Messages.this, screens[position]));
			}
		});
		new UnreadCountTask().execute();
	}

	private class UnreadCountTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, Services.GetUnreadMessageCount_METHOD_NAME);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE ht = new HttpTransportSE(Services.Messages_URL);
				ht.call(Services.GetUnreadMessageCount_SOAP_ACTION, envelope);
				// The count is passed on as the server's text, unparsed.
				return envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure yields an empty count rather than an error message.
			return "";
		}

		@Override
		protected void onPostExecute(String count) {
			unread = count;
			// Redrawing the list is what puts the new count on the Inbox row.
			adapter.notifyDataSetChanged();
		}
	}

	public class Viewadapter extends BaseAdapter {
		String[] profileItems = {"  Inbox  ", "  Compose  ", "  Sent Items  ", "  Trash  ", "  Settings  "};
		Integer[] images = {R.drawable.strip_mail, R.drawable.strip_compose, R.drawable.strip_sentitems, R.drawable.strip_trash, R.drawable.strip_settings};
		ViewHolder holder;
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return profileItems.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are inflated only when none can be reused; a recycled row brings its
				// ViewHolder through the tag, so the lookups happen once per row view.
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.number = (TextView) convertView.findViewById(R.id.listcount);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(profileItems[position]);
			holder.icon.setImageResource(images[position]);
			// Row 0 alone shows the unread count and the other rows hide it; every row sets both
			// fields because views are recycled across positions.
			holder.number.setText(position == 0 ? unread : "");
			holder.number.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
			TextView number;
		}
	}
}
