/*
 * Shows a paged list of one group's members for one membership status, fetched from a SOAP web
 * service, and lets pending members be accepted or declined. onCreate sets the title from the
 * static statusType and starts MembersTask, which blocks the screen with a progress dialog,
 * requests the rows between firstindex and lastindex, adds them to groups and attaches a fresh
 * Viewadapter over that list. onScroll asks for the next page of 15 when the last row shows and
 * the service reports more rows; scrollList keeps scrolling from starting a fetch while one is
 * running. groupId and statusType are static and must be set before this activity starts. Accept
 * and Decline run AcceptDeclineGroupTask, which resets the indexes and reloads the first page.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.bo.GroupMemberBO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GroupMembers extends BaseActivity implements OnScrollListener {
	/**
	 * Rows shown by the list; MembersTask fills it on its background thread and Viewadapter reads
	 * it on the UI thread.
	 */
	ArrayList<GroupMemberBO> groups = new ArrayList<GroupMemberBO>();
	/**
	 * False from MembersTask.onPreExecute until its onPostExecute completes, so onScroll can't
	 * stack page requests.
	 */
	private boolean scrollList = false;
	/**
	 * Page bounds sent as startIndex and endIndex; each scroll page moves them by 15, so 0/15
	 * becomes 16/30, then 31/45.
	 */
	int firstindex = 0, lastindex = 15;
	/**
	 * Row to scroll back to once the rebuilt adapter is attached, the first row of the newest
	 * page.
	 */
	private int listPosition = 0;
	private Viewadapter viewadapter;
	ListView lv;
	/**
	 * Read by onCreate and both tasks; statusType must not be null, since onCreate calls equals on
	 * it first thing.
	 */
	static String groupId;
	static String statusType;
	/**
	 * Total member count reported by the service, compared with lastindex to decide whether
	 * another page exists.
	 */
	static int check_propertyCount;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this,
				R.layout.transfermeeting);

		TextView title = (TextView) findViewById(R.id.jujamaimage);
		// Any other status leaves the title from the layout unchanged.
		if (statusType.equals("Pending")) {
			title.setText("New Members");
		} else if (statusType.equals("Approved")) {
			title.setText("Group Members");
		} else if (statusType.equals("Invited")) {
			title.setText("Awaiting Members");
		} else if (statusType.equals("Declined")) {
			title.setText("Declined Members");
		}
		new TrackDetails(this, "GroupMembers");
		Button addtoinvitelist = (Button) findViewById(R.id.addtoinvitelist);
		addtoinvitelist.setVisibility(View.GONE);

		lv = (ListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setTextFilterEnabled(true);
		lv.setOnScrollListener(this);
		int PadddingInPixels = 5;
		lv.setPadding(PadddingInPixels, 0, PadddingInPixels, 0);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(5);
		lv.setDrawSelectorOnTop(true);

		LinearLayout layout_top = (LinearLayout) findViewById(R.id.layout_top);
		layout_top.setBackgroundColor(getResources().getColor(R.color.gray));

		// With no network the first page is never requested and the list stays empty until the
		// activity is reopened.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new MembersTask(this).execute();
		} else {
			Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}

		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		final android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) homeButton
				.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		homeButton.setLayoutParams(params);
		homeButton.setBackgroundResource(R.drawable.back);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back starts GroupDetails as a new activity instead of finishing this one.
				Intent in = new Intent(GroupMembers.this, GroupDetails.class);
				startActivity(in);
			}
		});
	}

	/**
	 * Called on the task thread before the first page is parsed, so a reload replaces rows instead
	 * of duplicating them.
	 */
	void clearPeolpesAllValues() {
		groups.clear();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A page is requested only when the adapter is attached, the last row is visible, the list
		// holds exactly lastindex rows, the total exceeds lastindex and no fetch is running.
		// Example: 15 rows loaded, totalCount 40, scrolled to the bottom: 15 == 15 and 40 > 15, so
		// the indexes become 16 and 30.
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& lastindex == totalItemCount
				&& (Integer.valueOf(check_propertyCount) > lastindex)
				&& scrollList) {
			firstindex = lastindex + 1;
			lastindex = lastindex + 15;
			// After the reload the list jumps to the first row of the new page rather than the
			// top.
			listPosition = firstindex;
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new MembersTask(GroupMembers.this).execute();
			} else {
				Utils.showToast(getApplicationContext(),
						R.string.networkmessage);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private class MembersTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;
		/**
		 * Rows in this page's data set; it stays 0 when totalCount is 0 or the call throws, which
		 * picks the message in onPostExecute.
		 */
		int propertycount = 0;
		/**
		 * Set only by the outer catch; onPostExecute then rolls lastindex back.
		 */
		boolean failed = false;

		public MembersTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(GroupMembers.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetMembersOfGroup");
				request.addProperty("GroupId", groupId);
				request.addProperty("statusType", statusType);
				request.addProperty("startIndex", Integer.valueOf(firstindex));
				request.addProperty("endIndex", Integer.valueOf(lastindex));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 shape the request the way a .NET ASMX service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://groupservice.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetMembersOfGroup", envelope);
				envelope.getResponse();
				// bodyIn holds both totalCount and the result object read below.
				SoapObject response1 = (SoapObject) envelope.bodyIn;

				// the first page replaces the list, later pages are appended
				if (firstindex == 0 && lastindex == 15) {
					clearPeolpesAllValues();
				}

				SoapPrimitive propertyCount = (SoapPrimitive) response1
						.getProperty("totalCount");
				// Stored before the zero check, so onScroll sees the total even when this page is
				// empty.
				check_propertyCount = Integer.valueOf(propertyCount.toString());

				SoapObject returnObj = (SoapObject) response1
						.getProperty("GetMembersOfGroupResult");
				// An empty total returns early with propertycount 0, which ends in "No results
				// found".
				if (check_propertyCount == 0)
					return b;

				// A .NET DataSet arrives as schema then diffgram; index 1 is the diffgram that
				// holds NewDataSet.
				SoapObject object4 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object4
						.getProperty("NewDataSet");
				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						// A row that fails to parse is skipped; the rows before and after it are
						// still added.
						try {

							GroupMemberBO group_BO = new GroupMemberBO();
							SoapObject groupMembers = (SoapObject) returnObj2
									.getProperty(i);

							// getPropertySafelyAsString gives the "" default when the element is
							// missing.
							String PKPersonId = groupMembers
									.getPropertySafelyAsString("PersonID", "");
							String PersonName = groupMembers
									.getPropertySafelyAsString("PersonName", "");
							String ImageUrl = groupMembers
									.getPropertySafelyAsString("PhotoGuid", "");
							String CompanyName = groupMembers
									.getPropertySafelyAsString("CompanyName",
											"");

							String PersonStatus = groupMembers
									.getPropertySafelyAsString("Status", "");

							group_BO.setPersonId(PKPersonId);
							group_BO.setPersonName(PersonName);
							// ksoap2 renders an empty element as "anyType{}", so such photo ids
							// become "" like missing ones.
							if (ImageUrl.trim() == null
									|| ImageUrl.trim().contains("anyType{}")
									|| ImageUrl.trim().length() <= 0) {
								group_BO.setPhotoId("");
							} else {
								group_BO.setPhotoId(ImageUrl.trim());
							}

							group_BO.setCompanyName(CompanyName);
							if (PersonStatus.trim() == null
									|| PersonStatus.trim().contains("anyType{}")
									|| PersonStatus.trim().length() <= 0) {
								group_BO.setPersonStatus("");
							} else {
								group_BO.setPersonStatus(PersonStatus);
							}
							groups.add(group_BO);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Network, parse or cast failures all land here; rows already added before the
				// failure stay in groups.
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {

				// A new adapter on every load also recreates the image loader and clears its
				// cache.
				viewadapter = new Viewadapter(GroupMembers.this);
				lv.setAdapter(viewadapter);

				// Example: listPosition 16 and 30 rows loaded, so the list selects row 16; on a
				// first page listPosition is 0.
				if (lv.getAdapter().getCount() > listPosition) {
					lv.setSelection(listPosition);
				}
				if (failed) {
					// Moves lastindex back to the previous page's end, e.g. firstindex 16 gives
					// lastindex 15, so the count check in onScroll can match again and the page is
					// retried.
					if (firstindex > 0) {
						lastindex = firstindex - 1;
					}
					Toast.makeText(GroupMembers.this, "Error in retrieving.",
							Toast.LENGTH_SHORT).show();
				} else if (propertycount == 0) {
					Utils.showToast(GroupMembers.this, "No results found");
				}
				// If anything above throws, scrollList stays false and scrolling requests no
				// further pages.
				scrollList = true;
			} catch (Exception e) {
				Toast.makeText(GroupMembers.this, "Error in retrieving.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Binds each entry of groups to a row; getItem and getItemId return the position itself rather
	 * than the member.
	 */
	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(GroupMembers.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return groups.size();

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Rows are inflated once and their holder kept in the tag; the status-dependent
			// buttons are set only here, so recycled rows keep that setup.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.viewedfile, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);

				holder.accept = (Button) convertView
						.findViewById(R.id.prospectus);
				holder.decline = (Button) convertView
						.findViewById(R.id.meeting);

				holder.arrow = (ImageView) convertView
						.findViewById(R.id.arrowicon);
				holder.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				holder.arrow.setVisibility(View.GONE);
				// Only the Pending list shows the Accept and Decline bar, with text labels and no
				// icons.
				if (statusType.equals("Pending")) {
					holder.layout2.setVisibility(View.VISIBLE);
					holder.accept.setText("Accept");
					holder.accept.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					holder.decline.setText("Decline");
					holder.decline.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
				} else {
					holder.layout2.setVisibility(View.GONE);
				}
				Button send = (Button) convertView
						.findViewById(R.id.sendmessage);
				send.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// Every bind reloads the text and photo, since a recycled row still shows the
				// previous member.
				holder.text.setText(groups.get(position).getPersonName());
				holder.number.setText(groups.get(position).getCompanyName());
				imageLoader.DisplayImage(groups.get(position).getPhotoId(),
						GroupMembers.this, holder.icon);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				// Listeners are replaced on every bind so they capture this row's position; Accept
				// sends status Approved with an empty action.
				holder.accept.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {
							new AcceptDeclineGroupTask(GroupMembers.this,
									(groups.get(position).getPersonId().trim()),
									"", "Approved").execute();
						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}
					}
				});

				// Decline sends the same request with status Declined.
				holder.decline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {
							new AcceptDeclineGroupTask(GroupMembers.this,
									(groups.get(position).getPersonId().trim()),
									"", "Declined").execute();
						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, number, next;
			LinearLayout layout2;
			ImageView icon;
			Button accept, decline;
			ImageView arrow;
		}

	}

	/**
	 * Sends one member's new status to the service, shows the service's reply and then reloads the
	 * member list from the first page.
	 */
	private class AcceptDeclineGroupTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;
		String action = "";
		String status = "";
		String personID = "";
		/**
		 * Service reply; it stays null when the call throws, so onPostExecute's toString throws
		 * and shows "Error in operation." without reloading.
		 */
		Object result;

		public AcceptDeclineGroupTask(Context context, String personID,
				String action, String status) {
			ctx = context;
			this.personID = personID;
			this.action = action;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupMembers.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {
				String METHOD_NAME = "JoinOrAcceptGroup";
				String NAMESPACE = "http://tempuri.org/";
				String SOAP_ACTION = NAMESPACE + METHOD_NAME;
				String URL = "http://groupservice.example/GroupService.asmx?wsdl";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				request.addProperty("groupId", groupId);
				request.addProperty("personId", personID);
				// conferenceId and currentUserId are parsed from entries 4 and 0 of
				// AlriraMain.userValues; a non-numeric entry throws and leaves result null.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)
						.toString().trim()));
				request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)
						.toString().trim()));
				request.addProperty("action", action);
				request.addProperty("status", status);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Registers base64 marshalling for byte arrays and uses SOAP encoding on this
				// envelope.
				new MarshalBase64().register(envelope);
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = envelope.getResponse();
				SoapObject response1 = (SoapObject) envelope.bodyIn;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				Toast toast = Toast.makeText(getApplicationContext(),
						result.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The member's status has changed, so paging restarts at 0/15 and MembersTask
				// clears groups before filling it again.
				firstindex = 0;
				lastindex = 15;
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new MembersTask(GroupMembers.this).execute();
				} else {
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in operation.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

}
