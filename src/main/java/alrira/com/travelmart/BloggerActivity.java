/*
 * Shows a remote blog feed in a list. onCreate builds the full-screen drawer layout and starts
 * ParseBlogger, which parses the XML at the static url into the shared BlogHandler on a background
 * thread. When that finishes, onPostExecute moves the handler's feeds into blogEntries and
 * attaches BloggerAdapter, or shows a toast on failure or when the feed is empty. Each row shows a
 * title and a shortened publish text, and tapping a row passes that entry's link to FloorPlan
 * through its static fields.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import alrira.com.travelmart.bo.Feed;
import alrira.com.travelmart.handler.BlogHandler;
import alrira.com.travelmart.utils.Utils;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BloggerActivity extends BaseActivity {

	/**
	 * Shadows the static lv inherited from BaseActivity, so inside this class lv means the feed
	 * list, not the menu.
	 */
	private ListView lv;
	/**
	 * Must be set before this activity starts, because the parse task reads it as the feed
	 * address.
	 */
	static String url;
	

	/**
	 * Null until the parse task finishes, then either the handler's feeds or an empty list.
	 */
	private ArrayList<Feed> blogEntries = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so this comes before the
		// drawer setup that takes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyhome);

		TextView jujamaimage = (TextView) findViewById(R.id.jujamaimage);
		jujamaimage.setText("Blog");

		ImageView backButton = (ImageView) findViewById(R.id.backButton);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});
		
		lv = (ListView) findViewById(android.R.id.list);
				
		// A zero hint is transparent, so rows keep the gray background while scrolling.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setPadding(0, 1, 0, 10);
		lv.setDrawSelectorOnTop(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));

		

		new ParseBlogger().execute();
	}
	
	@Override
	public void onBackPressed() {

		blogEntries.clear();		
		finish();
	}


	private class BloggerAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ViewHolder holder;
		private String published;

		public BloggerAdapter(BloggerActivity context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// Safe to call: the adapter is attached only after blogEntries has been assigned a
			// non-empty list.
			return blogEntries.size();
		}

		@Override
		public Object getItem(int paramInt) {

			return null;
		}

		@Override
		public long getItemId(int paramInt) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				// Styling, and hiding the description and icon, happen once per inflated row.
				// Recycled rows keep those settings.
				convertView = mInflater.inflate(R.layout.alertslist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);	
				holder.title.setTextColor(Color.BLACK);
				holder.title.setLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setTypeface(null, Typeface.BOLD);
				holder.postedOn = (TextView) convertView.findViewById(R.id.postedOn);
				holder.desc = (TextView) convertView.findViewById(R.id.description);				
				holder.desc.setVisibility(View.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.GONE);
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				// A blank or whitespace-only title is shown as NA.
				if(blogEntries.get(position).getTitle().trim().length()>0)
					holder.title.setText(blogEntries.get(position).getTitle().toString());
				else
					holder.title.setText(" NA");

				published=blogEntries.get(position).getPublished().trim();
				// Keeps at most 16 characters. A 25-character value shows only its first 16, while
				// a 10-character one stays whole.
				if(published.trim().length()>16)
					published=published.trim().substring(0, 16);

				holder.postedOn.setText(published);
				
				// A new listener is attached on every bind, so a recycled row always opens the
				// entry at its current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String url=blogEntries.get(position).getLink();						
						
						// FloorPlan reads these static fields once it starts, so both must be set
						// before the intent is sent.
						FloorPlan.am_count=4;
						FloorPlan.pdf=url;
						startActivity(new Intent(BloggerActivity.this, FloorPlan.class));
						
					}
				});

			} catch (Exception e) {

				e.printStackTrace();
			}
			return convertView;
		}
		
		class ViewHolder {

			TextView title;
			TextView postedOn;
			TextView separator;
			TextView desc;
			ImageView icon;
		}

	}

	private class ParseBlogger extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg = null;
		/**
		 * Starts true and becomes false only after parse returns normally, so any caught exception
		 * leaves the task marked as failed.
		 */
		boolean failed = true;

		protected void onPreExecute() {

			dlg=new ProgressDialog(BloggerActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... paramArrayOfParams) {

			try{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				sp = spf.newSAXParser();
				XMLReader xmlreader = sp.getXMLReader();
				// Do not resolve external entities from the remote feed
				try {
					xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// Shared handler instance; onPostExecute later reads its collected feeds through
				// getInstance.
				BlogHandler blogHandler = BlogHandler.getInstance();
				xmlreader.setContentHandler(blogHandler);
				InputSource inputSource = new InputSource(url);
				xmlreader.parse(inputSource);
				failed = false;
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			// Failures are logged. onPostExecute still runs and shows an error instead of the
			// handler's entries.
			return null;
		}

		@Override
		protected void onPostExecute(Void paramVoid) {

			super.onPostExecute(paramVoid);

			dlg.dismiss();

			if (failed) {
				// An empty list instead of null lets onBackPressed call clear() after a failed
				// load.
				blogEntries = new ArrayList<Feed>();
				Utils.showToast(BloggerActivity.this, "Error in retrieving.");
				return;
			}

			blogEntries = BlogHandler.getInstance().getFeeds();					

			if(blogEntries.size()>0)				
				lv.setAdapter(new BloggerAdapter(BloggerActivity.this));			
			else
				Utils.showToast(BloggerActivity.this, "No result found");
		}
	}
}
