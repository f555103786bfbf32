/*
 * Shows the signed-in person's trashed messages from a SOAP message service in an expandable list,
 * with one group per message and a single child holding its body. MeetingTask fetches rows in the
 * background and fills a set of static parallel lists that share one index per message.
 * InboxViewadapter reads those lists by position to draw rows and date separators. Tapping a row
 * copies its fields into MessageDetails, first marking an unread message as read through
 * ReadMessageTask; DeleteMessageTask removes a message and then reloads. Each navigation button
 * calls clearAll first, so the lists are empty and onRestart knows to fetch again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Trash extends BaseActivity
{
	InboxViewadapter viewadapter;

	/**
	 * strRes holds the last server reply as text; message_id is the id that the next delete or
	 * status update sends, set just before those tasks start.
	 */
	String strRes, message_id;
	/**
	 * Parallel lists: entry i of each list belongs to the same message, so MeetingTask must add to
	 * every list once per row or positions drift apart. Being static, they outlive this activity
	 * instance and are shared with any other Trash instance.
	 */
	static ArrayList<String> messagesfrom = new ArrayList<String>();
	static ArrayList<String> messagesfromortoId = new ArrayList<String>();
	static ArrayList<String> subject = new ArrayList<String>();
	static ArrayList<String> date = new ArrayList<String>();
	static ArrayList<String> description = new ArrayList<String>();
	static ArrayList<String> fromname = new ArrayList<String>();
	static ArrayList<String> fromdatetime = new ArrayList<String>();
	static ArrayList<String> messagesId = new ArrayList<String>();
	static ArrayList<String> status = new ArrayList<String>();
	/**
	 * Row index of the last tapped message; ReadMessageTask uses it to update that row after the
	 * status call.
	 */
	int clickedposition = 0;
	/**
	 * Text colour per row, read by getGroupView for the sender and subject.
	 */
	static ArrayList<Integer> statustypes = new ArrayList<Integer>();
	/**
	 * mImages holds the photo key given to the image loader; mTypes holds the message type passed
	 * on to MessageDetails.
	 */
	static ArrayList<String> mImages = new ArrayList<String>();
	static ArrayList<String> mTypes = new ArrayList<String>();
	Button compose;
	ImageLoader imageLoader;
	ExpandableListView lv;

	/** Called when the activity is first created. */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reload only when the lists were emptied, as clearAll does before leaving; otherwise the
		// rows still held in the static lists stay on screen.
		if(messagesfrom.isEmpty())
			new MeetingTask(getApplicationContext()).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before the content view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Any failure while wiring the screen is only printed, which leaves the screen partly set
		// up and no load started.
		try
		{
			new MenudrawerSupport().intializeMenudrawer(Trash.this, R.layout.inbox);
			lv = (ExpandableListView) findViewById(android.R.id.list);

			TextView rightBottomBtn = (TextView) findViewById(R.id.jujamaimage);
			rightBottomBtn.setText("Trash");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					onBackPressed();

				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Emptying the static lists before leaving makes onRestart fetch fresh data
					// when the user comes back.
					clearAll();
					Intent loginIntent = new Intent(getApplicationContext(), HomeScreen.class);
					startActivity(loginIntent);
				}
			});

			compose = (Button) findViewById(R.id.allmeetings);
			compose.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					clearAll();
					MessageSend.cmg_frm = "";
					Intent intent = new Intent(getApplicationContext(), MessageSend.class);
					startActivity(intent);
				}
			});
			Button sentitems = (Button) findViewById(R.id.confirmmeeting);
			sentitems.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					clearAll();
					Intent intent = new Intent(getApplicationContext(), SentItems.class);
					startActivity(intent);

				}
			});
			Button inbox = (Button) findViewById(R.id.awaitmeetings);
			inbox.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					clearAll();
					Intent intent = new Intent(getApplicationContext(), Inbox.class);
					startActivity(intent);

				}
			});
			Button settings = (Button) findViewById(R.id.declinedmeeting);
			settings.setOnClickListener(new OnClickListener()
			{

				public void onClick(View arg0)
				{
					clearAll();
					Intent intent = new Intent(getApplicationContext(), MessageSettings.class);
					startActivity(intent);

				}
			});
			// The trash button gets no listener; it is marked as the current section with the
			// selected background, while the other buttons get white text.
			Button trash = (Button) findViewById(R.id.requestedmeeting);
			compose.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.compose), null, null);
			inbox.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.inbox), null, null);
			sentitems.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sentitems), null, null);
			trash.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.trash), null, null);
			settings.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.settings), null, null);
			final int white = getResources().getColor(R.color.fullwhite);
			compose.setTextColor(white);
			inbox.setTextColor(white);
			sentitems.setTextColor(white);
			trash.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			settings.setTextColor(white);
			// A zero cache colour hint keeps the list from painting a solid colour behind rows
			// while scrolling, and a null group indicator removes the expand arrow.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setGroupIndicator(null);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// First load; later loads come from onRestart or from DeleteMessageTask.
			new MeetingTask(getApplicationContext()).execute();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Back always clears the lists and opens Messages instead of returning to the previous screen.
	 */
	public void onBackPressed()
	{
		clearAll();
		Intent loginIntent = new Intent(getApplicationContext(), Messages.class);
		startActivity(loginIntent);
	}

	/**
	 * Loads the trash messages and refreshes the list
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle>
	{
		/**
		 * propertycount stays 0 when the reply has no rows, which onPostExecute reports as an
		 * empty trash; failed is set only when doInBackground throws.
		 */
		int propertycount = 0;
		boolean failed = false;
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;
		String descrip, subjec, slottime;

		public MeetingTask(Context context)
		{

			this.ctx = context;
		}

		protected void onPreExecute()
		{
			// The adapter is detached while loading, so the list does not draw from lists that
			// doInBackground clears and refills on another thread.
			lv.setAdapter((ExpandableListAdapter) null);
			dlg = new ProgressDialog(Trash.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... vararg)
		{
			Bundle b = new Bundle();
			try
			{
				final String NAMESPACE = "http://tempuri.org/";
				final String URL = "https://messaging.example/MessageService.asmx?wsdl";
				final String METHOD_NAME = "GetMessages";
				final String SOAP_ACTION = "http://tempuri.org/GetMessages";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// The request asks for the Trash folder for the conference id at userValues index
				// 4 and the person id at index 0. Integer.valueOf throws if either is not numeric,
				// which lands in the catch and sets failed.
				request.addProperty("status", "Trash");
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request the way a .NET ASMX service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();
				SoapObject temp = (SoapObject) envelope.bodyIn;
				strRes = response.toString();

				SoapObject messagesResult = (SoapObject) temp.getProperty("GetMessagesResult");
				// The lists are cleared only after the call has returned, so a network failure
				// leaves the previous rows in place.
				messagesfrom.clear();
				messagesfromortoId.clear();
				messagesId.clear();
				date.clear();
				description.clear();
				fromname.clear();
				fromdatetime.clear();
				subject.clear();
				status.clear();
				statustypes.clear();
				mImages.clear();
				mTypes.clear();

				// Property 0 is taken as the schema and property 1 as the diffgram. Fewer than two
				// properties, or an empty diffgram, ends with no rows and propertycount still 0.
				if (messagesResult.getPropertyCount() > 1)
				{
					SoapObject diffgram = (SoapObject) messagesResult.getProperty(1);
					if (diffgram.getPropertyCount() == 0)
						return b;
					SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
					propertycount = newDataSet.getPropertyCount();
					if (propertycount != 0)
					{
						// Each child of NewDataSet is one message row.
						for (int i = 0; i < newDataSet.getPropertyCount(); i++)
						{

							SoapObject messageRow = (SoapObject) newDataSet.getProperty(i);

							String messagesfro = messageRow.getPrimitivePropertySafelyAsString("PersonName");
							String messageId = messageRow.getPrimitivePropertySafelyAsString("PKMessageId");
							subjec = messageRow.getPrimitivePropertySafelyAsString("Subject");
							String fromId = messageRow.getPrimitivePropertySafelyAsString("PKPersonId");
							descrip = messageRow.getPrimitivePropertySafelyAsString("Message");

							String dates = messageRow.getPrimitivePropertySafelyAsString("DateTimeSent");
							// A trailing comma on the name list is dropped, so "A, B," becomes "A,
							// B"; the value is trimmed only in that case.
							if (messagesfro.toString().trim().endsWith(","))
								messagesfrom.add(messagesfro.toString().trim().substring(0, messagesfro.trim().length() - 1));
							else
								messagesfrom.add(messagesfro.toString());
							if (subjec != null)

								subject.add(subjec.toString());

							else
								subject.add("");

							// The sent time is parsed with milliseconds first and, if that fails,
							// without them. If both fail, datess stays null and the raw string is
							// kept unformatted.
							SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
							Date datess = null;
							try
							{
								datess = form.parse(dates);
							}
							catch (ParseException e)
							{
								try
								{
									datess = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dates);
								}
								catch (ParseException e2)
								{
									e2.printStackTrace();
								}
							}

							// With this pattern the first 12 characters are the "MMM dd, yyyy" day
							// part used for separators, and the text before the first comma is the
							// "MMM dd" shown on the row.
							SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy , hh:mm aaa");

							String newDateStr = datess != null ? postFormater.format(datess) : dates;

							date.add(newDateStr);

							String stat = messageRow.getPrimitivePropertySafelyAsString("Status");
							status.add(stat);
							// Both branches store the slate colour, so unread and read rows get
							// the same text colour.
							if (stat.equals("U"))
								statustypes.add(getResources().getColor(R.color.slate));
							else
								statustypes.add(getResources().getColor(R.color.slate));

							String from = messageRow.getPrimitivePropertySafelyAsString("MessageFromOrTo");
							fromname.add(from);
							// fromdatetime gets the same formatted text as date; it is used when
							// quoting the message in a reply.
							fromdatetime.add(newDateStr);
							description.add(descrip);
							messagesfromortoId.add(fromId);
							messagesId.add(messageId);
							String imgURL = messageRow.getPrimitivePropertySafelyAsString("PhotoGuid");
							mImages.add(imgURL);
							mTypes.add(messageRow.getPrimitivePropertySafelyAsString("Type"));

						}
						return b;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Marks the load as failed; any rows added before the exception stay in the lists.
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b)
		{
			// The dialog is dismissed first so it closes even if building the adapter throws.
			dlg.dismiss();
			try
			{

				// A new adapter is built on each load so its separator flags are recomputed from
				// the refilled date list.
				viewadapter = new InboxViewadapter(Trash.this);
				lv.setAdapter(viewadapter);
				// failed takes precedence; a reply with no rows and no error is reported as an
				// empty trash.
				if (failed)
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if (propertycount == 0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Trash is empty.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
			catch (Exception e)
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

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
		mImages.clear();
		mTypes.clear();
		// The list is told at once that its rows are gone; onRestart loads them again.
		if(viewadapter != null)
			viewadapter.notifyDataSetChanged();
	}

	/**
	 * Deletes the message whose id is in message_id for the signed-in person and shows the
	 * service's reply text.
	 */
	public class DeleteMessageTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;
		String subjec, slottime;

		public DeleteMessageTask(Context context)
		{

			this.ctx = context;
		}

		protected void onPreExecute()
		{
			dlg = new ProgressDialog(Trash.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... vararg)
		{
			Bundle b = new Bundle();
			try
			{
				final String NAMESPACE = "http://tempuri.org/";
				final String URL = "https://messaging.example/MessageService.asmx?wsdl";
				final String METHOD_NAME = "DeleteMessage ";
				final String SOAP_ACTION = "http://tempuri.org/DeleteMessage";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("messageId", message_id);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();
				SoapObject temp = (SoapObject) envelope.bodyIn;

				// The reply text is kept in strRes for onPostExecute; if the call throws, strRes
				// keeps whatever value it had before.
				strRes = response.toString();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b)
		{
			dlg.dismiss();
			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Trash.this);

				// If strRes is still null here, toString throws and the catch shows the error
				// toast instead of the dialog.
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// The list is refreshed only after the user dismisses the reply, so the
						// deleted row stays visible until then.
						new MeetingTask(getApplicationContext()).execute();
					}
				});
				builder.show();

			}
			catch (Exception e)
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Adapter for the list of trash messages
	 * 
	 */
	public class InboxViewadapter extends BaseExpandableListAdapter
	{
		private LayoutInflater mInflater;
		String separatorValue = "";
		/**
		 * One flag per row, in list order: 1 shows a separator above the row, 0 hides it.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public InboxViewadapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			// The loader is stored in the activity field, so each new adapter replaces the
			// previous loader.
			imageLoader = new ImageLoader(context);

			// a date separator is shown only where the day changes
			for (int i = 0; i < date.size(); i++)
			{
				// An empty (unreadable) date has no 12-character day part.
				String day = date.get(i).toString().trim();
				day = day.substring(0, Math.min(12, day.length()));
				// Each row's day is compared with the previous row's day: for days X, X, Y the
				// flags are 1, 0, 1. The first row gets 1 unless its day part is empty, which
				// equals the starting value.
				if (separatorValue.equals(day))
				{
					separatorValue = day;
					mSeparator.add(new Integer(0));
				}
				else
				{
					separatorValue = day;
					mSeparator.add(new Integer(1));
				}
			}
		}

		public int getCount()
		{
			return messagesfrom.size();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// Views are recycled through a ViewHolder kept in the view's tag, so findViewById runs
			// only when a row view is first inflated.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.messagesview, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.time = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.status = (TextView) convertView.findViewById(R.id.datemesage);
				holder.mytext = (TextView) convertView.findViewById(R.id.messagetext);
				holder.image = (ImageView) convertView.findViewById(R.id.icon);
				holder.image.setVisibility(View.VISIBLE);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);

				holder.icon.setVisibility(View.GONE);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			if (messagesfrom.get(position).trim().endsWith(","))
			{
				holder.text.setText(" >>  " + messagesfrom.get(position).trim().substring(0, messagesfrom.get(position).trim().length() - 1));
			}
			else
				holder.text.setText(" >>  " + messagesfrom.get(position));
			// The image view is filled by the image loader from the row's photo key.
			imageLoader.DisplayImage(mImages.get(position), Trash.this, holder.image);

			holder.time.setText("" + subject.get(position));
			// Splitting on the first comma leaves only the month and day, such as "MMM dd".
			holder.status.setText(date.get(position).split("\\,")[0]);

			// A flag of 1 shows the 12-character day text above the row, opening a new day group.
			if (Integer.parseInt(mSeparator.get(position).toString()) == 0)
			{
				holder.separator.setVisibility(View.GONE);
			}
			else
			{
				holder.separator.setText(date.get(position).substring(0, Math.min(12, date.get(position).length())));
				holder.separator.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind so that it captures the current position
			// even when the view is recycled.
			convertView.setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					// The row's fields are copied into static fields of MessageDetails, and cmgfrm
					// marks the source as Trash.
					message_id = messagesId.get(position);
					clickedposition = position;
					MessageDetails.cmgfrm = "Trash";
					MessageDetails.message_id = message_id;
					MessageDetails.subject = subject.get(position).trim().toString();
					MessageDetails.fromname = fromname.get(position).trim().toString();
					MessageDetails.fromdatetime = fromdatetime.get(position).trim().toString();
					MessageDetails.description = description.get(position).trim().toString();
					MessageDetails.messagesfrom = messagesfrom.get(position).trim().toString();
					MessageDetails.messagesfromortoId = messagesfromortoId.get(position).trim().toString();
					MessageDetails.date = date.get(position).trim().toString();
					MessageDetails.type = mTypes.get(position).toString().trim();
					// Unread rows go through ReadMessageTask, which opens MessageDetails once the
					// status call ends; read rows open it directly.
					if (status.get(position).equalsIgnoreCase("U"))
					{
						new ReadMessageTask(getApplicationContext()).execute();
					}

					else
						startActivity(new Intent(Trash.this, MessageDetails.class));

				}
			});

			holder.text.setTextColor(statustypes.get(position));
			holder.time.setTextColor(statustypes.get(position));
			holder.status.setTextColor(getResources().getColor(R.color.selected));
			holder.status.setTypeface(null, Typeface.BOLD);
			holder.icon.setImageResource(R.drawable.corner_arrow);
			holder.icon.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					AlertDialog.Builder error = new AlertDialog.Builder(Trash.this);
					error.setMessage("Are you sure you want to delete ?");
					error.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
							// message_id is set right before the task starts, because
							// DeleteMessageTask reads it from the activity field rather than from
							// a parameter.
							message_id = messagesId.get(position);
							new DeleteMessageTask(getApplicationContext()).execute();
						}
					});
					error.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();

						}
					});
					error.show();
				}
			});

			return convertView;
		}

		class ViewHolder
		{
			TextView separator;
			TextView mytext;
			ImageView icon, image;
			TextView text, time, status;
			RelativeLayout rLayout;

		}

		ViewHolder holder;

		@Override
		public Object getChild(int groupos, int childpos)
		{
			// The child is the body of the group's message; childpos is ignored because each group
			// has exactly one child.
			return description.get(groupos);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{

			// A new child view is inflated on every call; convertView is not reused.
			View v = mInflater.inflate(R.layout.messagelistlayout, null);
			TextView tv = (TextView) v.findViewById(R.id.spinnerTarget);
			tv.setText(description.get(groupPosition));
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.LEFT);
			TextView status = (TextView) v.findViewById(R.id.sentdate);
			// append adds the date after any text the layout already puts in this view.
			status.append(date.get(groupPosition));
			status.setTextColor(Color.BLACK);
			Button cancel = (Button) v.findViewById(R.id.forward);

			Button clear = (Button) v.findViewById(R.id.reply);
			clear.setVisibility(View.INVISIBLE);
			clear.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Fills Sendmessage's static fields for a reply: the subject gets a "Re:"
					// prefix, and the body quotes the sender and sent time above the original
					// text.
					Sendmessage.Invitename = messagesfrom.get(groupPosition);
					Sendmessage.InviteId = messagesfromortoId.get(groupPosition);
					Sendmessage.subject = "Re:" + subject.get(groupPosition);
					Sendmessage.description = "---------\nFrom:" + fromname.get(groupPosition) + "\nSent on:" + fromdatetime.get(groupPosition) + "\n"
							+ description.get(groupPosition);
					Intent i = new Intent(getApplicationContext(), Sendmessage.class);
					startActivity(i);
				}
			});
			return v;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Each message expands to exactly one child showing its full text.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return null;
		}

		@Override
		public int getGroupCount()
		{
			return messagesfrom.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return 0;
		}

		@Override
		public boolean hasStableIds()
		{
			// All group and child ids are 0, so ids are reported as not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return false;
		}
	}

	/**
	 * Marks the tapped unread message as read on the service, updates that row locally and then
	 * opens MessageDetails whether or not the update worked.
	 */
	public class ReadMessageTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;
		String subjec, slottime;

		public ReadMessageTask(Context context)
		{

			this.ctx = context;
		}

		@Override
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(Trash.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... vararg)
		{
			Bundle b = new Bundle();
			try
			{

				final String NAMESPACE = "http://tempuri.org/";
				final String URL = "https://messaging.example/MessageService.asmx?wsdl";
				final String METHOD_NAME = "UpdateMessageStatus";
				final String SOAP_ACTION = "http://tempuri.org/UpdateMessageStatus";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				request.addProperty("messageId", message_id);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();
				// updated is true only when the call returned a non-null response; if the call
				// throws, the key is never set and getBoolean later yields false.
				b.putBoolean("updated", response != null);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				strRes = response.toString();

			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b)
		{
			dlg.dismiss();
			try
			{
				if (b.getBoolean("updated"))
				{
					// clickedposition was set by the row click that started this task; the row is
					// stored as read "R" and the list is redrawn.
					status.set(clickedposition, "R");
					statustypes.set(clickedposition, getResources().getColor(R.color.slate));
					viewadapter.notifyDataSetChanged();
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Error in updating message status.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// MessageDetails opens after both outcomes, because its static fields were already
				// filled by the row click.
				startActivity(new Intent(Trash.this, MessageDetails.class));
			}
			catch (Exception e)
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

}
