/*
 * Shows an inbox of messages as an expandable list, loaded from a SOAP service for the person and
 * conference ids held in AlriraMain.userValues. MeetingTask fetches the messages in the background
 * and refills a set of static parallel lists, one entry per message at the same index, then builds
 * a fresh InboxViewadapter over them. Each group row shows sender, subject, short date and photo,
 * with a day separator, and its single child shows the body with a reply button. Tapping a row
 * hands that message's fields to MessageDetails through static fields, calling ReadMessageTask
 * first for unread ones. Deleting runs DeleteMessageTask, which reloads the list when its dialog
 * is confirmed.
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
import android.widget.ExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Inbox extends BaseActivity  {
	
	InboxViewadapter viewadapter;
	TextView messagetext,sentdate;
	Typeface bold,normal;
	Button compose,inbox,sentitems;
	ExpandableListView lv;
	String message_id,selected_description,strRes;
	/**
	 * These static lists are parallel: index i in each one describes the same message. Because
	 * they are static they outlive this activity instance, which is what onRestart relies on when
	 * it checks whether a reload is needed.
	 */
	static ArrayList<String> messagesfrom=new ArrayList<String>();
	static ArrayList<String> messagesfromortoId=new ArrayList<String>();
	static ArrayList<String> subject=new ArrayList<String>();
	static ArrayList<String> date=new ArrayList<String>();
	static ArrayList<String> messagestatus=new ArrayList<String>();
	static ArrayList<String> messagesId=new ArrayList<String>();
	static ArrayList<String> status=new ArrayList<String>();
	static ArrayList<Integer> statustypes=new ArrayList<Integer>();
	static ArrayList<String> fromname=new ArrayList<String>();
	static ArrayList<String> fromdatetime=new ArrayList<String>();
	static ArrayList<String> description=new ArrayList<String>();
	static ArrayList<String> displaydescription=new ArrayList<String>();	
	/**
	 * Index of the row last tapped; ReadMessageTask uses it after the server call to update that
	 * row's status and color.
	 */
	int clickedposition=0;
	static ArrayList<Integer> deleteicons=new ArrayList<Integer>();
	static ArrayList<String> mImages = new ArrayList<String>();
	static int list_clicked=0;
	ImageLoader imageLoader;
    
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content view is set, so this precedes
		// the drawer setup that receives the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try{
				MenudrawerSupport drawerSupport = new MenudrawerSupport();
				// The drawer setup is handed R.layout.inbox, and every findViewById below expects
				// that layout to be in place already.
				drawerSupport.intializeMenudrawer(Inbox.this,R.layout.inbox);
				
			    lv=(ExpandableListView)findViewById(android.R.id.list);
		
				TextView jujamaimage=(TextView)findViewById(R.id.jujamaimage);
				jujamaimage.setText("Inbox");
					
				ImageView backButton=(ImageView)findViewById(R.id.backButton);
				backButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});	
				ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
				homeButton.setVisibility(View.VISIBLE);
				homeButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clearAll();
						Intent i = new Intent(getApplicationContext(), HomeScreen.class);
						startActivity(i);
					}
				});	
				
				// The footer buttons reuse ids named after meeting screens. Each one empties the
				// shared lists before it navigates away, so the next visit to this screen loads
				// fresh data.
				compose=(Button)findViewById(R.id.allmeetings);
				compose.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clearAll();
						MessageSend.cmg_frm = "";
						Intent i = new Intent(getApplicationContext(), MessageSend.class);
						startActivity(i);
					}
				});
				
				sentitems=(Button)findViewById(R.id.confirmmeeting);
				sentitems.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clearAll();
						Intent i = new Intent(getApplicationContext(), SentItems.class);
						startActivity(i);
					}
				});
				Button trash=(Button)findViewById(R.id.requestedmeeting);
				trash.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clearAll();
						Intent i = new Intent(getApplicationContext(), Trash.class);
						startActivity(i);
					}
				});
				
				Button settings=(Button)findViewById(R.id.declinedmeeting);
				settings.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						clearAll();
						Intent i = new Intent(getApplicationContext(), MessageSettings.class);
						startActivity(i);
					}
				});
				
				// The inbox button gets no click listener; it only receives the selected
				// background color below, which marks the screen currently shown.
				inbox=(Button)findViewById(R.id.awaitmeetings);
					
				
				compose.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.compose), null, null);
				inbox.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.inbox), null, null);
				sentitems.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sentitems), null, null);
				trash.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.trash), null, null);
				settings.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.settings), null, null);
				
				int white=getResources().getColor(R.color.fullwhite);
				compose.setTextColor(white);
				inbox.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
				sentitems.setTextColor(white);
				trash.setTextColor(white);
				settings.setTextColor(white);
				
				lv.setCacheColorHint(Color.TRANSPARENT);
				lv.setTextFilterEnabled(true);
				lv.setDrawSelectorOnTop(true); 
				lv.setGroupIndicator(null);
				lv.setBackgroundColor(getResources().getColor(R.color.gray));
						
				// The first load starts only after lv has been found, because the task's
				// onPreExecute detaches the adapter from lv.
				new MeetingTask(Inbox.this.getApplicationContext()).execute();
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	}
   
	@Override
	protected void onRestart() {
		super.onRestart();
		// A reload happens only when the static lists are empty, for example after clearAll ran
		// for a navigation button. Returning with the lists still filled, as from MessageDetails,
		// skips the network call.
		if(messagesfrom.isEmpty())
			new MeetingTask(Inbox.this.getApplicationContext()).execute();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished here; instead the lists are
		// emptied and Messages is started.
		clearAll();
		startActivity(new Intent(getApplicationContext(), Messages.class));

	}
	void  clearAll(){
		
		messagesfrom.clear();
		date.clear();
		description.clear();
		fromname.clear();
		fromdatetime.clear();
		subject.clear();
		messagesfromortoId.clear();
		messagestatus.clear();
		status.clear();
		statustypes.clear();
		deleteicons.clear();
		mImages.clear();
	
		// The list is told at once that its rows are gone; onRestart loads them again.
		if(viewadapter != null)
			viewadapter.notifyDataSetChanged();
	}
	
 /**
  * Builds one group per message and exactly one child per group, holding the message body. Group
  * counts come from messagesfrom, so every other parallel list must be at least that long for the
  * positions to be valid.
  */
 public class InboxViewadapter extends BaseExpandableListAdapter {
	 
		String separatorValue="";
 		/**
 		 * Filled once in the constructor, so the flags match the lists only as they were when the
 		 * adapter was built. MeetingTask builds a new adapter after every load, which keeps them
 		 * in step.
 		 */
 		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
    	private LayoutInflater mInflater;
    	public InboxViewadapter(Context context) {
    		mInflater = LayoutInflater.from(context);
    		imageLoader=new ImageLoader(Inbox.this);
    		// 1 marks the first message of a new day, which shows a date separator
    	   for(int i=0;i<date.size();i++)
           {		 
              // An empty (unreadable) date has no 12-character day part.
              String day = date.get(i).toString().trim();
              day = day.substring(0, Math.min(12, day.length()));
              // A day part that differs from the previous row's starts a new day. For example, two
              // messages on the same day get 1 then 0. The first message gets 1 unless its date is
              // empty, because separatorValue starts empty.
              if(!separatorValue.equals(day))
              {	  
                separatorValue=day;
                mSeparator.add(new Integer(1));
              }
            else
              {
            	separatorValue = day;
                mSeparator.add(new Integer(0));
              }
           }	   
        }

    	public int getCount() {
    		return messagesfrom.size();
    	}

    	public Object getItem(int arg0) {
    		return arg0;
    	}

    	public long getItemId(int arg0) {
    		return arg0;
    	}
    	
     	@Override
		public Object getChild(int groupos, int childpos) {
			// The child position is ignored because every group has exactly one child, the body of
			// that message.
			return description.get(groupos);
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			       return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int arg1,
				boolean arg2, View arg3, ViewGroup parent) {
			
			// A new view is inflated on every call; the recycled view passed in is not reused for
			// child rows.
			View inflated = mInflater.inflate(R.layout.messagelistlayout, null);
		    TextView messagetext=(TextView)inflated.findViewById(R.id.spinnerTarget);
       	    messagetext.setText(description.get(groupPosition));
       	    messagetext.setTextColor(Color.BLACK);
       	    messagetext.setGravity(Gravity.LEFT);
       	 
       	    TextView sentdate=(TextView)inflated.findViewById(R.id.sentdate);
       	    // append adds the date after whatever text the layout already gives this view.
       	    sentdate.append(date.get(groupPosition));
       	    sentdate.setTextColor(Color.BLACK);
       	    
       	    Button button=(Button)inflated.findViewById(R.id.forward);
       	    Button replybutton=(Button)inflated.findViewById(R.id.reply);
            replybutton.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The reply data reaches Sendmessage through its static fields, which are all
					// set before the activity is started.
					Sendmessage.Invitename =   messagesfrom.get(groupPosition);
					Sendmessage.InviteId=messagesfromortoId.get(groupPosition);
					// The prefix is added only once. "Hello" becomes "Re:Hello", while "Re:Hello"
					// stays unchanged. The check is case-sensitive, so "RE:Hello" would still get
					// a prefix.
					if(!subject.get(groupPosition).startsWith("Re:"))
					 Sendmessage.subject = "Re:"+subject.get(groupPosition);
					else
						Sendmessage.subject =subject.get(groupPosition);
					
					Sendmessage.title= "Reply";
					
				   // The quoted original opens with a dashed line, then the sender name and sent
				   // time, then the original body.
				   Sendmessage.description = "---------\n"+"From:"+fromname.get(groupPosition)+"\n"+	"Sent on:"+fromdatetime.get(groupPosition)+"\n"+
							description.get(groupPosition);
					Intent i = new Intent(getApplicationContext(), Sendmessage.class);
		      		startActivity(i);
					
				}
            	
            });
		
       	    return inflated;
		}

		@Override
		public int getChildrenCount(int arg0) {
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
		public boolean hasStableIds() {
			return false;
		}
		/**
		 * Caches the row's child views through setTag, so a recycled row skips the findViewById
		 * lookups.
		 */
		class ViewHolder {
        	TextView text,separator;
        	TextView time,mytext;
        	TextView status;
        	ImageView icon,image;
        	LinearLayout listrow;
        	RelativeLayout rLayout;
        	
        }
		ViewHolder holder;
		@Override
		public View getGroupView(final int position, boolean isExpanded,
				View convertView, ViewGroup arg3) {
	        
			// A null convertView means no recycled row is available, so a new one is inflated and
			// tagged with its holder; otherwise the cached holder is reused.
			if (convertView == null) {
                convertView = mInflater.inflate(R.layout.messagesview, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.viewedname);
                holder.icon=(ImageView)convertView.findViewById(R.id.listicon);
                holder.time = (TextView) convertView.findViewById(R.id.viewednameandstate);    
                holder.status = (TextView) convertView.findViewById(R.id.datemesage);
                holder.mytext = (TextView) convertView.findViewById(R.id.messagetext);
                messagetext=holder.mytext;
                holder.listrow=(LinearLayout)findViewById(R.id.listrow);
                holder.image=(ImageView)convertView.findViewById(R.id.icon);
                holder.image.setVisibility(View.VISIBLE);
                holder.separator = (TextView) convertView.findViewById(R.id.separator);
                holder.icon.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			holder.text.setText(messagesfrom.get(position));
            holder.time.setText(""+subject.get(position));
            // Keeps the text before the first comma. With the "MMM dd, yyyy , hh:mm aaa" format,
            // that is the month and day. A raw date string that could not be parsed, and has no
            // comma, is shown whole.
            holder.status.setText(date.get(position).split("\\,")[0]);
            // The photo is looked up by the PhotoGuid string taken from the response and placed
            // into the row's image view by the lazy-list ImageLoader.
            imageLoader.DisplayImage(mImages.get(position), Inbox.this, holder.image);
            
            // Both branches set the visibility because rows are recycled, and a reused row may
            // still show a separator from the message it displayed before.
            if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
            	
                holder.separator.setVisibility(View.GONE);
               
            } else {
               
           	// Uses the first 12 characters, the "MMM dd, yyyy" part for three-letter month names.
           	// Math.min keeps shorter date strings from throwing.
           	holder.separator.setText(date.get(position).substring(0, Math.min(12, date.get(position).length())));
            	holder.separator.setVisibility(View.VISIBLE);
        }
          
            // The listener is replaced on every bind, so the position it captures always matches
            // the message the row currently shows.
            convertView.setOnClickListener(new OnClickListener() {
                
			public void onClick(View v) {
               
					// message_id is stored on the activity because ReadMessageTask reads it from
					// there when it builds its request.
					message_id=messagesId.get(position);
					clickedposition=position;
					MessageDetails.cmgfrm = "Inbox";
					MessageDetails.message_id = message_id;
					MessageDetails.subject=subject.get(position).trim().toString();
					MessageDetails.fromname=fromname.get(position).trim().toString();
					MessageDetails.fromdatetime=fromdatetime.get(position).trim().toString();
					MessageDetails.description=description.get(position).trim().toString();
					MessageDetails.messagesfrom=messagesfrom.get(position).trim().toString();
					MessageDetails.messagesfromortoId=messagesfromortoId.get(position).trim().toString();
					MessageDetails.date=date.get(position).trim().toString();
					
					// unread messages are marked as read before the details are opened
					if(status.get(position).equalsIgnoreCase("U"))
					{
						// That task starts MessageDetails itself in onPostExecute, whether or not
						// the update succeeded, so the details screen opens once on either path.
						new ReadMessageTask(Inbox.this.getApplicationContext()).execute();
					}
					else
					{
					Intent i = new Intent(Inbox.this, MessageDetails.class);
		      		startActivity(i);
					}
				}
			});
            
            // statustypes holds ready color values: white for unread and slate for read.
            // MeetingTask sets them, and ReadMessageTask switches a row to slate.
            holder.text.setTextColor(statustypes.get(position));
            holder.time.setTextColor(statustypes.get(position));
            holder.status.setTextColor(Inbox.this.getResources().getColor(R.color.selected));
			holder.status.setTypeface(null, Typeface.BOLD);
            // A transparent background lets the gray set on the list show through each row.
            convertView.setBackgroundColor(Inbox.this.getResources().getColor(android.R.color.transparent));
            holder.icon.setImageResource(deleteicons.get(position));
            
            holder.icon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder error=new AlertDialog.Builder(Inbox.this);
		  			  error.setMessage("Are you sure you want to delete ?");
		  			  error.setPositiveButton("OK",new DialogInterface.OnClickListener(){
				    	      public void onClick(DialogInterface dialogInterface,int i)
				    	      {
				    	    	  dialogInterface.dismiss();
				    	    	  // The id is read at confirmation time, using the position
				    	    	  // captured when this row was bound.
				    	    	  message_id=messagesId.get(position);
				    	    	  new DeleteMessageTask(Inbox.this.getApplicationContext()).execute();
				    	      }
		  			         });
		  			error.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
			    	      public void onClick(DialogInterface dialogInterface,int i)
			    	      {
			    	    	  dialogInterface.dismiss();
			    	      }
					         });
		  			error.show();
					
				}
			});
            
            return convertView;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {


			return false;
		}
         
		


	
 }
 
 /**
  * Loads the inbox. onPreExecute detaches the adapter and shows a dialog that cannot be cancelled.
  * doInBackground clears and refills the static lists from the service response. onPostExecute
  * builds a new adapter and reports either a failure or an empty inbox.
  */
 public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
     ProgressDialog dlg;
     Bitmap userImage;
     String slottime;
     String subjec;
     String descrip;
     /**
      * Number of rows found under NewDataSet. It stays 0 whenever the response carries no rows,
      * and that leads to the "no messages" toast.
      */
     int propertycount=0;
     private Context ctx;
     public MeetingTask(Context context) {
         super();
         ctx = context;
     }
     @Override
     protected void onPreExecute() {
         // The list is detached before the worker thread clears and refills the static lists it
         // reads from.
         lv.setAdapter((ExpandableListAdapter) null);
         dlg = new ProgressDialog(Inbox.this);
         dlg.setCanceledOnTouchOutside(false);
         dlg.setCancelable(false);
         dlg.setMessage("Please wait....");
         dlg.show();
     }

     @Override
     protected Bundle doInBackground(Void... params) {
         Bundle b = new Bundle();
         try {
        	
        	 String NAMESPACE = "http://tempuri.org/";
        	 String URL = "https://messaging.example/MessageService.asmx?wsdl";
        	
        	 String SOAP_ACTION = "http://tempuri.org/GetMessages";
        	 String METHOD_NAME = "GetMessages";
        	 
             SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
             request.addProperty("status", "Inbox");
             // Index 4 of userValues supplies the conference id and index 0 the person id. A value
             // that is not numeric makes Integer.valueOf throw, and that lands in the catch below
             // as a failed load.
             request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
             request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
			 	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			         SoapEnvelope.VER11);
			 // ksoap2's dotNet flag makes the request encoded the way .NET web services expect.
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			 androidHttpTransport.call(SOAP_ACTION, envelope);
			 Object result = envelope.getResponse();
             SoapObject response = (SoapObject)envelope.bodyIn;
             // A null response makes toString throw here, and the catch below reports that as a
             // failed load.
             strRes = result.toString();
              SoapObject returnObj = (SoapObject) response.getProperty("GetMessagesResult");
              messagesfrom.clear();
              messagesfromortoId.clear();
              messagesId.clear();
              date.clear();
              description.clear();
              displaydescription.clear();
              subject.clear();
              fromname.clear();
              fromdatetime.clear();
              status.clear();
              statustypes.clear();
              mImages.clear();
              // The rows are read from the second property of GetMessagesResult, under NewDataSet.
              // With fewer than two properties, or an empty second one, the lists stay empty and
              // propertycount stays 0.
              if (returnObj.getPropertyCount() > 1) {
                  SoapObject object3 = (SoapObject) returnObj.getProperty(1); 
                  if (object3.getPropertyCount() == 0) return b;
                  SoapObject returnObj2=(SoapObject) object3.getProperty("NewDataSet");
                  propertycount=returnObj2.getPropertyCount();
                  if (propertycount!=0) {
                     	
                    	  for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                    		
                    		    SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
								String messagesfro=persondetails.getPrimitivePropertySafelyAsString("PersonName");
								String messageId=persondetails.getPrimitivePropertySafelyAsString("PKMessageId");
								descrip=persondetails.getPrimitivePropertySafelyAsString("Message");
								subjec=persondetails.getPrimitivePropertySafelyAsString("Subject");
								String fromId=persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
								String dates=persondetails.getPrimitivePropertySafelyAsString("DateTimeSent");
								String imgURL=persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
								String stat=persondetails.getPrimitivePropertySafelyAsString("Status");
								status.add(stat);
								// The status is stored exactly as received. Only "U" gets the
								// unread color, and both branches add the same icon, so
								// deleteicons grows by one per message.
								if (stat.equals("U"))
								{
								   statustypes.add(Inbox.this.getResources().getColor(R.color.white));
								   deleteicons.add(R.drawable.corner_arrow);
								}
								else
								{
									statustypes.add(Inbox.this.getResources().getColor(R.color.slate));
									deleteicons.add(R.drawable.corner_arrow);
								}
							
								messagesfrom.add(messagesfro.toString());
								
								if(subjec!=null)
									 subject.add(subjec.toString());
								else
									subject.add("");
								
								// Two patterns are tried in turn. A value with fractional seconds
								// matches the first one; a value without them throws
								// ParseException and is retried with the second. If both fail,
								// datess stays null and the raw string is stored instead.
								SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");  
								Date datess = null;
								try {
									datess = form.parse(dates);
								} catch (ParseException e) {
									try {
										datess = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dates);
									} catch (ParseException e2) {
										e2.printStackTrace();
									}
								}
								// This output format is what the adapter depends on: the separator
								// takes its first 12 characters, and the group row shows the text
								// before its first comma.
								SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy , hh:mm aaa");
								String newDateStr = datess != null ? postFormater.format(datess) : dates;
								 date.add(newDateStr);
								 
								 String from = persondetails.getPrimitivePropertySafelyAsString("MessageFromOrTo");
								 fromname.add(from);
								 // The same formatted time serves both the quoted header in
								 // replies and MessageDetails.
								 fromdatetime.add(newDateStr);
								 description.add(descrip);
								
								 messagesfromortoId.add(fromId);
								 messagesId.add(messageId);
								 mImages.add(imgURL); 
                    	  }
                  }
              }
         }
         catch (Exception e) {
             // Any exception marks the load as failed. Rows added before the exception stay in the
             // lists and are still shown.
             b.putBoolean("failed", true);
             e.printStackTrace();
         }
         return b;
     }

     @Override
     protected void onPostExecute(Bundle b) {
         dlg.dismiss();
         try
         {
        	 // A new adapter is built after every load, even a failed one, so the day separators
        	 // are recomputed from the current lists.
        	 viewadapter = new InboxViewadapter(Inbox.this);
        	 lv.setAdapter(viewadapter);
        	 // Failure is checked first; only a successful load with zero rows shows the
        	 // empty-inbox message.
        	 if (b.getBoolean("failed")) {
        	  Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
        	  toast.setGravity(Gravity.CENTER, 0, 0);
        	  toast.show();
        	 } else if (propertycount==0) {
        	 
        	  Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "There are no messages in Inbox to display.", Toast.LENGTH_SHORT);
        	   toast.setGravity(Gravity.CENTER, 0, 0);
        	   toast.show();
        	 }
         }
         catch(Exception e)
         {
        	 Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
        	 toast.setGravity(Gravity.CENTER, 0, 0);
        	 toast.show();
         }
     }  
 }
 
 /**
  * Marks the tapped message as read on the server. On success it sets that row to "R" with the
  * slate color locally, so the list redraws it as read without reloading, and in every case it
  * then opens MessageDetails.
  */
 public class ReadMessageTask extends AsyncTask<Void, Void, Bundle> {
     ProgressDialog dlg;
     Bitmap userImage;
     String slottime;
     String subjec;
     private Context ctx;
     
     public ReadMessageTask(Context context) {
         super();
         ctx = context;
     }
     @Override
     protected void onPreExecute() {
         dlg = new ProgressDialog(Inbox.this);
         dlg.setCanceledOnTouchOutside(false);
         dlg.setCancelable(false);
         dlg.setMessage("Please wait....");
         dlg.show();
     }

     @Override
     protected Bundle doInBackground(Void... params) {
         Bundle b = new Bundle();
         try {
        	
        	 String NAMESPACE = "http://tempuri.org/";
        	 String URL = "https://messaging.example/MessageService.asmx?wsdl";
        	
        	 String SOAP_ACTION = "http://tempuri.org/UpdateMessageStatus";
        	 String METHOD_NAME = "UpdateMessageStatus";
        	 
             SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
             request.addProperty("messageId", message_id);
             request.addProperty("personId",  Integer.valueOf(AlriraMain.userValues.get(0)));
             request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			         SoapEnvelope.VER11);
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);			
		     androidHttpTransport.call(SOAP_ACTION, envelope);		
			 Object result = envelope.getResponse();
			 // The flag is true only when a response object came back. If the call throws, the key
			 // is never set and getBoolean returns false.
			 b.putBoolean("updated", result != null);
             SoapObject response = (SoapObject)envelope.bodyIn;
              
             strRes = result.toString();
         }
         catch (Exception e) {
             e.printStackTrace();
         }
         return b;
     }

     @Override
     protected void onPostExecute(Bundle b) {
         dlg.dismiss();
         try
         {
        	 if (b.getBoolean("updated")) {
        	 // clickedposition was set when the row was tapped, so this updates the same index
        	 // that message_id was taken from.
        	 status.set(clickedposition, "R");
        	 statustypes.set(clickedposition, Inbox.this.getResources().getColor(R.color.slate));
        	 viewadapter.notifyDataSetChanged();
        	 } else {
        	  Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "Error in updating message status.", Toast.LENGTH_SHORT);
        	  toast.setGravity(Gravity.CENTER, 0, 0);
        	  toast.show();
        	 }
        	 Intent i = new Intent(Inbox.this, MessageDetails.class);
       		 startActivity(i);
         }
         catch(Exception e)
         {
        	 Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
        	 toast.setGravity(Gravity.CENTER, 0, 0);
        	 toast.show();
         }
     }  
 }
 
 /**
  * Deletes the message whose id is in message_id. It then shows the server's reply text, or an
  * error message, and reloads the inbox when the dialog's OK is pressed.
  */
 public class DeleteMessageTask extends AsyncTask<Void, Void, Bundle> {
     ProgressDialog dlg;
     Bitmap userImage;
     String slottime;
     String subjec;
     private Context ctx;
     public DeleteMessageTask(Context context) {
         super();
         ctx = context;
     }
     @Override
     protected void onPreExecute() {
         dlg = new ProgressDialog(Inbox.this);
         dlg.setCanceledOnTouchOutside(false);
         dlg.setCancelable(false);
         dlg.setMessage("Please wait....");
         dlg.show();
     }

     @Override
     protected Bundle doInBackground(Void... params) {
         Bundle b = new Bundle();
         try {
        	
        	 String NAMESPACE = "http://tempuri.org/";
        	 String URL = "https://messaging.example/MessageService.asmx?wsdl";
        	
        	 String SOAP_ACTION = "http://tempuri.org/DeleteMessage";
        	 String METHOD_NAME = "DeleteMessage ";
        	 
             SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
             request.addProperty("messageId", message_id);
             request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
			 	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			         SoapEnvelope.VER11);
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			 androidHttpTransport.call(SOAP_ACTION, envelope);
			 Object result = envelope.getResponse();
             SoapObject response = (SoapObject)envelope.bodyIn;
             strRes = result.toString();
             // "done" is set only after both the call and the conversion of its result succeed.
             b.putBoolean("done", true);
         }
         catch (Exception e) {
             e.printStackTrace();
         }
         return b;
     }

     @Override
     protected void onPostExecute(Bundle b) {
         dlg.dismiss();
         try
         {
        	 AlertDialog.Builder errorDialog = new AlertDialog.Builder(Inbox.this);
         	 // On success the dialog shows the text the service returned; otherwise it shows a
         	 // fixed error message.
         	 errorDialog.setMessage(b.getBoolean("done") ? strRes.toString() : "Error in deleting message.");
         	errorDialog.setNeutralButton("OK",new DialogInterface.OnClickListener(){
     	     public void onClick(DialogInterface dialogInterface,int i)
     	     {               
     	    	 dialogInterface.dismiss();
     	    	// The list is reloaded whether or not the delete succeeded, and MeetingTask
     	    	// detaches the adapter first so the lists can be refilled.
     	    	new MeetingTask(Inbox.this.getApplicationContext()).execute();
     	     }
          });      	 
          errorDialog.show();
         }
         catch(Exception e)
         {
        	 Toast toast=Toast.makeText(Inbox.this.getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
        	 toast.setGravity(Gravity.CENTER, 0, 0);
        	 toast.show();
         }
     }  
 }
 }
