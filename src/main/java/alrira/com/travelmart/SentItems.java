/*
 * Shows the user's sent messages as an expandable list, with one group per message and one child
 * holding its body and send time. MeetingTask fetches the messages over SOAP and fills ten static
 * parallel lists, where index i in every list describes the same message. Then InboxViewadapter is
 * rebuilt to read those lists. Tapping a row copies its entries into MessageDetails' static
 * fields, first marking an unread message as read through ReadMessageTask. clearAll empties the
 * lists before each navigation away, and onRestart reloads them only when they are empty.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Footer buttons switch between the messaging screens, and each of them calls clearAll before
 * starting the next screen, so the shared static lists never outlive this screen's visit.
 */
public class SentItems extends BaseActivity{
	ExpandableListView lv;
	Button compose;
	String message_id,strRes;
	/**
	 * Row index of the last tapped group, set before ReadMessageTask starts so that its
	 * onPostExecute updates that same row.
	 */
	int clickedposition=0;
	/**
	 * The static lists below are parallel: MeetingTask adds exactly one entry to each per message,
	 * and every adapter lookup indexes all of them by the same group position, so they must stay
	 * equal in length.
	 */
	static ArrayList<String> messagesfrom=new ArrayList<String>();
	static ArrayList<String> messagesfromortoId=new ArrayList<String>();
	static ArrayList<String> messagesId=new ArrayList<String>();
	static ArrayList<String> fromname=new ArrayList<String>();
	static ArrayList<String> fromdatetime=new ArrayList<String>();
	static ArrayList<String> subject=new ArrayList<String>();
	static ArrayList<String> date=new ArrayList<String>();
	static ArrayList<String> description=new ArrayList<String>();
	static ArrayList<String> status=new ArrayList<String>();
	static ArrayList<Integer> statustypes=new ArrayList<Integer>();
	InboxViewadapter viewadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed and fullscreen is set before the layout is attached, because
		// window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			// The drawer helper attaches the inbox layout, so every findViewById below depends on
			// this call running first.
			new MenudrawerSupport().intializeMenudrawer(SentItems.this,R.layout.inbox);
			lv=(ExpandableListView) findViewById(android.R.id.list);
			TextView jujamaimage=(TextView)findViewById(R.id.jujamaimage);
			jujamaimage.setText("Sent Items");
			final ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onBackPressed();
						}						
					});
			final ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Emptying the lists here makes onRestart see no rows and fetch again when the
					// user comes back.
					clearAll();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				}						
			});
			 compose=(Button) findViewById(R.id.allmeetings);
			compose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					// An empty cmg_frm tells MessageSend it was opened as a fresh compose rather
					// than from another flow.
					MessageSend.cmg_frm="";
					Intent intent = new Intent(getApplicationContext(),MessageSend.class);
					startActivity(intent);
				}
			});
			Button trash=(Button) findViewById(R.id.requestedmeeting);
			trash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearAll();
					Intent intent = new Intent(getApplicationContext(),Trash.class);
					startActivity(intent);
				}
			});
			Button inbox=(Button) findViewById(R.id.awaitmeetings);
			inbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearAll();
					Intent intent = new Intent(getApplicationContext(),Inbox.class);
					startActivity(intent);
				}
			});
			Button settings=(Button) findViewById(R.id.declinedmeeting);
			settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent intent = new Intent(getApplicationContext(), MessageSettings.class);
					startActivity(intent);
				}
			});

			// Only the Sent Items button gets the selected background, which marks it as the
			// current screen; the other four get white text instead.
			Button sentitems=(Button) findViewById(R.id.confirmmeeting);
			compose.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.compose),null,null);
			inbox.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.inbox),null,null);
			sentitems.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.sentitems),null,null);
			trash.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.trash),null,null);
			settings.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.settings),null,null);
			int white=getResources().getColor(R.color.fullwhite);
			compose.setTextColor(white);
			inbox.setTextColor(white);
			sentitems.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			trash.setTextColor(white);
			settings.setTextColor(white);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			// A null group indicator hides the expand arrow, so rows show only their own layout.
			lv.setGroupIndicator(null);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// The fetch runs off the UI thread; its onPostExecute sets the adapter, so the list is
			// empty until it finishes.
			new MeetingTask(getApplicationContext()).execute();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The lists are static, so they survive a stop and restart; a refetch happens only if
		// clearAll or a failed fetch left them empty.
		if(messagesfrom.isEmpty())
			new MeetingTask(getApplicationContext()).execute();
	}

	@Override
	public void onBackPressed()
	{
		// Instead of finishing, back clears the shared lists and opens the Messages screen
		// explicitly.
		this.clearAll();
		startActivity(new Intent(getApplicationContext(),Messages.class));
	}
	/**
	 * Loads the Sent Items folder for the current user and conference, replacing all ten lists,
	 * and then rebuilds the adapter on the UI thread.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String slottime,subjec,descrip;
		private Context ctx;
		Bitmap userImage;
		/**
		 * Stays 0 when the call fails, when the result has at most one property, or when the data
		 * set is empty, and onPostExecute then shows the "no messages" toast.
		 */
		int propertycount=0;
		public MeetingTask(Context context){
			this.ctx = context;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SentItems.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try{
				String NAMESPACE = "http://tempuri.org/";
				String METHOD_NAME = "GetMessages";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("status", "Sent Items");
				// userValues holds the conference id at index 4 and the person id at index 0;
				// Integer.valueOf throws on a non-numeric value, and the catch below then skips
				// the whole fetch.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 encode the request the way a .NET asmx service
				// expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String URL="https://messaging.example/MessageService.asmx?wsdl";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(NAMESPACE +METHOD_NAME, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				// getResponse runs before the lists are cleared, so a failed call leaves the
				// previously loaded rows in place.
				strRes = result.toString();
				SoapObject returnObj = (SoapObject) response.getProperty("GetMessagesResult");

				// All lists are cleared together to keep them aligned before the new rows are
				// added.
				messagesfrom.clear();
				messagesfromortoId.clear();
				messagesId.clear();
				status.clear();
				statustypes.clear();
				date.clear();
				description.clear();
				fromdatetime.clear();
				fromname.clear();
				subject.clear();

				// The messages sit in the result's second property, under a NewDataSet element;
				// with one property or fewer there is nothing to read.
				if (returnObj.getPropertyCount() > 1) {
					
					
					SoapObject object3 = (SoapObject) returnObj.getProperty(1);

					SoapObject returnObj2 = (SoapObject) object3.getProperty("NewDataSet");

					propertycount=returnObj2.getPropertyCount();

					if (propertycount != 0) {
						// Each child of NewDataSet is one message, and each pass appends one entry
						// to every list.
						for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

							
							SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

							String messagesfro = persondetails.getPrimitivePropertySafelyAsString("PersonName");
							
							descrip=persondetails.getPrimitivePropertySafelyAsString("Message");
							
							subjec=persondetails.getPrimitivePropertySafelyAsString("Subject");
							
							String messageId= persondetails.getPrimitivePropertySafelyAsString("PKMessageId");
							
							String fromId= persondetails.getPrimitivePropertySafelyAsString("PKPersonId");

							String dates=persondetails.getPrimitivePropertySafelyAsString("DateTimeSent");

							// A trailing comma on the recipient name is removed, so "Ann, Bob," is
							// stored as "Ann, Bob".
							if(messagesfro.toString().trim().endsWith(",")){
								messagesfrom.add(messagesfro.substring(0 ,messagesfro.toString().trim().length()-1));
							}else{
								messagesfrom.add(messagesfro.toString());
							}
							// A null subject is stored as "" so that later trim and text calls on
							// this row don't throw.
							if(subjec!=null){
								subject.add(subjec.toString());
							}else{
								subject.add("");
							}
							// The server timestamp is parsed down to milliseconds, for example the
							// pattern yyyy-MM-dd'T'HH:mm:ss.SSS; a whole-second value has no .SSS part.
							SimpleDateFormat Dformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
							Date datess;
							String newDateStr = "";
							try {
								try {
									datess = Dformat.parse(dates);
								} catch (ParseException e2) {
									datess = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dates);
								}
								// Output looks like "MMM dd, yyyy , hh:mm aaa". Its first 12
								// characters, "MMM dd, yyyy", identify the day, and the adapter
								// groups rows on them.
								SimpleDateFormat Dformat1 = new SimpleDateFormat("MMM dd, yyyy , hh:mm aaa");
								newDateStr = Dformat1.format(datess);
							} catch (ParseException e) {
								// An unreadable time leaves the date empty; the row keeps its
								// other entries, so every list keeps one entry per row.
								e.printStackTrace();
							}
							date.add(newDateStr); 

							String from = persondetails.getPrimitivePropertySafelyAsString("MessageFromOrTo");

							fromname.add(from);
							String stat = persondetails.getPrimitivePropertySafelyAsString("Status");

							status.add(stat);
							if(stat.equals("U")){
								statustypes.add(getResources().getColor(R.color.slate));
							}else{
								statustypes.add(getResources().getColor(R.color.slate));
							}

							fromdatetime.add(newDateStr);
							
							description.add(descrip);
							// A trailing "~" on the person id is dropped, so "42~" is stored as
							// "42".
							if(fromId.trim().endsWith("~")){
								messagesfromortoId.add(fromId.substring(0 ,fromId.trim().length()-1));
							}else{
								messagesfromortoId.add(fromId);

							}
							// The message id is what ReadMessageTask and DeleteMessageTask send,
							// once it has been copied into message_id by a tap.
							messagesId.add(messageId);
							


						}	
					}
		
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			// The dialog is dismissed before the adapter is built, so a failure below still frees
			// the screen.
			dlg.dismiss();
			try
			{
				// A new adapter is built after every fetch, because its constructor computes the
				// day headers from the current date list only once.
				viewadapter = new InboxViewadapter(SentItems.this);
				lv.setAdapter(viewadapter);
				if(propertycount==0){
					Toast toast = Toast.makeText(getApplicationContext(), "There are no messages in Sent Items to display.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.show();
				}
			}
			catch(Exception e){
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
			}
		}

	}

	/**
	 * Reports an unread message as read to the server, then updates the local row and opens
	 * MessageDetails, whose fields the tap handler has already filled.
	 */
	public class ReadMessageTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String slottime,subjec;
		private Context ctx;
		Bitmap userImage;

		public ReadMessageTask(Context context){
			this.ctx = context;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SentItems.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try{
				String NAMESPACE = "http://tempuri.org/";
				String METHOD_NAME = "UpdateMessageStatus";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// message_id and clickedposition are set by the group click handler just before
				// execute, so this task reads the tapped row's values.
				request.addProperty("messageId", message_id);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String URL="https://messaging.example/MessageService.asmx?wsdl";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(NAMESPACE +METHOD_NAME, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			try
			{
				// doInBackground catches its own exceptions, so this local update to "R" runs
				// after any outcome of the server call; a later tap on the row then opens the
				// details directly.
				status.set(clickedposition,"R");
				statustypes.set(clickedposition,getResources().getColor(R.color.slate));
				viewadapter.notifyDataSetChanged();
				startActivity(new Intent(SentItems.this ,MessageDetails.class));
			}
			catch(Exception e){
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
			}
		}

	}

	/**
	 * Empties every shared list together, keeping them parallel at length zero.
	 */
	void clearAll()
	{
		messagesfrom.clear();
		date.clear();
		description.clear();
		fromname.clear();
		fromdatetime.clear();
		subject.clear();
		messagesfromortoId.clear();
		status.clear();
		statustypes.clear();
		messagesId.clear();
		// The list is told at once that its rows are gone; onRestart loads them again.
		if(viewadapter != null)
			viewadapter.notifyDataSetChanged();
	}
	/**
	 * Each message is one group showing sender, subject and short date, with a single child that
	 * shows the full text and send time.
	 */
	public class InboxViewadapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		/**
		 * Day string of the previous row while the constructor walks the dates; it starts empty.
		 */
		String separatorValue="";
		/**
		 * One flag per row, parallel to date: 1 shows a date header above the row and 0 hides it.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}

		@Override
		public Object getChild(int groupos, int childpos) {
			return description.get(childpos);
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Override
		public View getChildView(final int arg0, int arg1, boolean arg2, View arg3,ViewGroup arg4) {

			// The child view is inflated fresh on every call without reuse, so the append below
			// writes to a new view each time.
			View view = mInflater.inflate(R.layout.messagelistlayout, null);


			final TextView text=(TextView) view.findViewById(R.id.spinnerTarget);
			text.setText(description.get(arg0));
			text.setTextColor(Color.BLACK);		
			text.setGravity(Gravity.LEFT);		

			TextView sentdate=(TextView) view.findViewById(R.id.sentdate);
			// append adds the formatted send time after whatever text the layout already gives
			// this view.
			sentdate.append(date.get(arg0));
			sentdate.setTextColor(Color.BLACK);

			Button button=(Button) view.findViewById(R.id.forward);
			final Button reply=(Button) view.findViewById(R.id.reply);
			// The reply button is wired with the row's sender, subject and quoted text, but it is
			// made invisible here, so users can't tap it on this screen.
			reply.setVisibility(View.INVISIBLE);
			reply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Sendmessage.Invitename=messagesfrom.get(arg0);
					Sendmessage.InviteId=messagesfromortoId.get(arg0);
					Sendmessage.subject="Re:"+subject.get(arg0);
					Sendmessage.description="---------\n"+"From:"+fromname.get(arg0)+"\n"+"Sent on:"+fromdatetime.get(arg0)+"\n"+description.get(arg0);
					Intent intent=new Intent(getApplicationContext(),Sendmessage.class);
					startActivity(intent);
				}
			});


			return view;
		}

		@Override
		public int getChildrenCount(int arg0) {
			// Every message has exactly one child, its body, so getChildView uses only the group
			// position.
			return 1;
		}

		@Override
		public Object getGroup(int arg0) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return messagesfrom.size();
		}

		@Override
		public long getGroupId(int arg0) {
			return 0;
		}

		@Override
		public View getGroupView(final int position, boolean arg1, View convertView,ViewGroup arg3) {
			// Group views are reused: a new view gets its holder stored as its tag, and a recycled
			// view gets its holder back from that tag.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.messagesview,null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.time = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.status = (TextView) convertView.findViewById(R.id.datemesage);
				holder.mytext = (TextView) convertView.findViewById(R.id.messagetext);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.icon.setVisibility(View.GONE);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text and listeners are set again on every bind, because a recycled view may still
			// show another row's data.
			holder.text.setText(" >>  "+ messagesfrom.get(position));
			holder.time.setText(""+subject.get(position));
			// Splitting the "MMM dd, yyyy , hh:mm aaa" form on commas gives "MMM dd" as element 0,
			// so only month and day are shown here; an empty date gives "".
			holder.status.setText(date.get(position).split("\\,")[0]);	

			// The flag comes from mSeparator, which is built once in the constructor, so it relies
			// on the date list being unchanged since the adapter was created.
			if((Integer.parseInt(mSeparator.get(position).toString()))==0){
				holder.separator.setVisibility(View.GONE);
			}
			else
			{
				// The header shows the first 12 characters, the "MMM dd, yyyy" day part, and
				// Math.min keeps shorter strings from throwing.
				holder.separator.setText(date.get(position).substring(0, Math.min(12, date.get(position).length())));
				holder.separator.setVisibility(View.VISIBLE);
			}

			// A new listener is set on each bind so that it captures this call's position and not
			// that of the row the view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")	
				@Override
				public void onClick(View arg0) {
					// The selected row's entries are copied into MessageDetails' static fields,
					// because that screen is started with a plain intent that carries no extras.
					message_id=messagesId.get(position);
					clickedposition=position;
					MessageDetails.cmgfrm="SentItems";
					MessageDetails.message_id=message_id;
					MessageDetails.subject=subject.get(position).trim().toString();
					MessageDetails.fromname=fromname.get(position).trim().toString();
					MessageDetails.fromdatetime=fromdatetime.get(position).trim().toString();
					MessageDetails.description=description.get(position).trim().toString();
					MessageDetails.messagesfrom=messagesfrom.get(position).trim().toString();
					MessageDetails.messagesfromortoId=messagesfromortoId.get(position).trim().toString();
					MessageDetails.date=date.get(position).trim().toString();
					// Only rows with status "U", in either case, go through the server call first;
					// every other row opens the details at once.
					if(status.get(position).equalsIgnoreCase("U")){
						new ReadMessageTask(getApplicationContext()).execute();
					}else{
						startActivity(new Intent(SentItems.this, MessageDetails.class));
					}


				}
			});

			// Sender and subject take the colour stored per row in statustypes, while the date is
			// always bold in the selected colour.
			holder.text.setTextColor(statustypes.get(position));
			holder.time.setTextColor(statustypes.get(position));		
			holder.status.setTextColor(getResources().getColor(R.color.selected));	
			holder.status.setTypeface(null, Typeface.BOLD);
			holder.icon.setImageResource(R.drawable.corner_arrow);	

			// Confirming the dialog stores this row's id in message_id and starts
			// DeleteMessageTask; the icon is hidden when its view is first inflated.
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					AlertDialog.Builder error=new AlertDialog.Builder(SentItems.this);
					error.setMessage("Are you sure you want to delete ?");
					
					error.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							message_id=messagesId.get(position);
							new DeleteMessageTask(getApplicationContext()).execute();

						}
					});
					error.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					error.show();
				}
			});


			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		/**
		 * Marks each row that begins a new day by comparing its 12-character day with the previous
		 * row's. For days A, A, B the flags are 1, 0, 1, so the rows need to arrive grouped by day
		 * to get a single header per day.
		 */
		public InboxViewadapter(Context context){
			int i=0;
			mInflater = LayoutInflater.from(context);
			// 1 marks the first message of a new day, which shows a date header
			for(i=0; i< date.size(); i++) { 
				// An empty (unreadable) date has no 12-character day part.
				String day = date.get(i).toString().trim();
				day = day.substring(0, Math.min(12, day.length()));
				// Assigning the same value here keeps separatorValue unchanged; only the flag
				// differs between the two branches.
				if(separatorValue.equals(day)){  
					separatorValue=day; 
					mSeparator.add(new Integer(0));  
				}  
				else{  
					separatorValue=day; 
					mSeparator.add(new Integer(1));  
				}  
			} 

		}
		/**
		 * getCount, getItem and getItemId mirror list-adapter methods; the expandable list sizes
		 * itself from getGroupCount, which returns the same count.
		 */
		public int getCount() {
			return messagesfrom.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Caches a group view's child views so that recycled views skip findViewById; separator,
		 * text, time, status and icon are set in getGroupView.
		 */
		class ViewHolder {
			TextView separator;
			RelativeLayout rLayout;
			ImageView icon;
			TextView text;
			TextView time;
			TextView status;
			TextView mytext;
		}
	}

	/**
	 * Sends a delete request for message_id, shows the server's reply in a dialog, and reloads the
	 * list with a new MeetingTask once that dialog is confirmed.
	 */
	public class DeleteMessageTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String slottime,subjec;
		private Context ctx;
		Bitmap userImage;

		public DeleteMessageTask(Context context){
			this.ctx = context;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SentItems.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try{
				String NAMESPACE = "http://tempuri.org/";
				// The request element keeps this name with its trailing space, while the SOAP
				// action below uses the trimmed name.
				String METHOD_NAME = "DeleteMessage ";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("messageId", message_id);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String URL="https://messaging.example/MessageService.asmx?wsdl";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(NAMESPACE +METHOD_NAME.trim(), envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			try
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(SentItems.this);
				// strRes holds the string form of the last response; if no response has set it,
				// toString throws and the catch shows the error toast.
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Refetching replaces all the lists and the adapter, so the deleted
						// message disappears and the day headers are recomputed.
						new MeetingTask(getApplicationContext()).execute();

					}
				});
				builder.show();
			}
			catch(Exception e){
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
			}
		}

	}
}
