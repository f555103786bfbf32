/*
 * Shows one group's details from a SOAP group service and adapts the screen to the viewer's role
 * in that group. onCreate binds the views, attaches the listeners and starts GetGroupDetailsTask.
 * That task's onPostExecute fills the text, logo, buttons and side list from the fields it stored.
 * Edit, accept, decline, join, unjoin and logo deletion each run their own AsyncTask, and on a
 * server response the task runs GetGroupDetailsTask again so the screen matches the server. Group
 * deletion instead returns to GroupsMain. The static groupId is never assigned here, so it must
 * already name the group before this activity starts.
 */
package alrira.com.travelmart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import alrira.com.travelmart.utils.MyDateUtils;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fields written by GetGroupDetailsTask in the background are read later by onPostExecute and by
 * the click listeners. A listener used before the first fetch finishes sees the initial values,
 * such as empty strings and false.
 */
public class GroupDetails extends BaseActivity {
	
	TextView title,date,membersCount,description,errormessage;
	ImageView logo,photo,deleteLogo;
	ListView lv;
	/**
	 * Logo address for the group: the fetch sets it to the logo, or to "" when there is none, and
	 * an upload result replaces it. CreateNewGroupTask sends it as "logo", and the edit dialog
	 * uses its length to label the photo button.
	 */
	static String imgurl;
	Button accept,decline,join,unjoin,uploadPhoto,edit,delete,waitingforapproval,invitePeople;
	static String groupId;
	private static final String METHOD_NAME2 = "AddEditGroup";
	private static final String SOAP_ACTION2 = "http://tempuri.org/AddEditGroup";
	/**
	 * Raw bytes of a photo picked through ImageUploadActivity. They stay null until a picker
	 * result arrives and are sent as "data" on the next update.
	 */
	byte[] imageBytes;
	/**
	 * Logo decoded during the fetch, kept so the edit dialog can show it as the current photo.
	 */
	private Bitmap bitmap;
	/**
	 * Read from the server's IsAutoJoin. It decides whether joining asks for "Approved" or
	 * "Pending", whether the owner sees New Members, and which join radio starts checked.
	 */
	boolean isAutoJoin;
	/**
	 * True only while the viewer's PersonStatus is "Approved". It is passed on to GroupDiscussions
	 * when that entry is opened.
	 */
	boolean canpostDiscussion=false;
	/**
	 * Raw strings from the last fetch. Role checks compare them with fixed words, so an empty
	 * value matches none of the named statuses.
	 */
	String OwnerID = "",PersonStatus = "",GroupStatus="",GroupType="",EditedBy="",GroupName="";
	/**
	 * Side-list entries, rebuilt on every fetch and read directly by OwnerAdapter.
	 */
	ArrayList<String> listViewArraylist=new ArrayList<String>();
	String Description;
	/**
	 * These labels are both the text shown in the list and the keys that OwnerAdapter's click
	 * handler matches, so renaming one changes both.
	 */
	final String NEW_MEMBERS = "New Members";
	final String AWAITING_MEMBERS = "Awaiting Members";
	final String DECLINED_MEMBERS = "Declined Members";
	final String GROUP_MEMBERS = "Group Members";
	final String DISCUSSION = "Discussions";
	
	/**
	 * Privacy id of the group from FKGroupPrivacyId, or 0 when missing. GetPrivacyGroupsTask
	 * checks the radio whose id equals it.
	 */
	int privacyId;

	/**
	 * Layout setup, tracking and listener wiring all happen here, and the only network work
	 * started is the first details fetch.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The groupdetails layout is put in place through MenudrawerSupport, and every
		// findViewById below depends on it.
		new MenudrawerSupport().intializeMenudrawer(GroupDetails.this,R.layout.groupdetails);
		
		TextView heading = (TextView)findViewById(R.id.jujamaimage);
		heading.setText("Group Details");
		
		new TrackDetails(GroupDetails.this, "GroupDetails");
		
		// Field names do not follow the layout ids; for example, title comes from R.id.to and edit
		// comes from R.id.prospectus.
		logo=(ImageView)findViewById(R.id.docicon);
		deleteLogo=(ImageView)findViewById(R.id.deletelogo);
		title=(TextView)findViewById(R.id.to);
		date=(TextView)findViewById(R.id.subject);
		membersCount=(TextView)findViewById(R.id.time);
		description=(TextView)findViewById(R.id.location);
		errormessage=(TextView)findViewById(R.id.errormessage);
		edit=(Button)findViewById(R.id.prospectus);
		delete=(Button)findViewById(R.id.meeting);
		invitePeople=(Button)findViewById(R.id.sendmessage);
		accept=(Button)findViewById(R.id.accept);
		decline=(Button)findViewById(R.id.decline);
		join=(Button)findViewById(R.id.join);
		unjoin=(Button)findViewById(R.id.unjoin);
		waitingforapproval = (Button)findViewById(R.id.waitingforapproval);
		
		lv = (ListView) findViewById(R.id.sideList);
		// A 1-pixel transparent view used as both list header and footer, giving the list a blank
		// edge at top and bottom.
		View v=new View(GroupDetails.this);
		// View.setBackground exists only from API 16, so older devices use setBackgroundColor to
		// get the same color.
		if (Build.VERSION.SDK_INT >= 16){
	    	v.setBackground(new ColorDrawable(getResources().getColor(R.color.transp)));
	    }	    
	    else{
	         v.setBackgroundColor(getResources().getColor(R.color.transp));
	    }
		v.setMinimumHeight(1);
		lv.addHeaderView(v);
		lv.addFooterView(v);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true); 
		lv.setPadding(5, 0, 5, 0);	
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(5);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		
		ImageView back = (ImageView)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		// Without a network the fetch is skipped, and the fields and buttons keep their empty
		// values and layout defaults.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new GetGroupDetailsTask(GroupDetails.this).execute();
		}
		else {
			Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}
		// Reuses the creategroup layout as an update form, prefilled from the current group.
		// Saving runs CreateNewGroupTask, which fetches the group again on success.
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(GroupDetails.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.creategroup);
				
				TextView heading = (TextView)dialog.findViewById(R.id.jujamaimage);
				heading.setText("Update Group");
				ImageView menuIcon=(ImageView)dialog.findViewById(R.id.drawer_icon);
				menuIcon.setVisibility(View.GONE);
				
				// The title text is copied as shown. For a Private group it carries three trailing
				// spaces from the lock span, so "Hikers" arrives as "Hikers   ", and the save
				// handler trims it.
				final EditText groupname = (EditText)dialog.findViewById(R.id.groupname);
				groupname.setText(title.getText().toString());
				
				final EditText description = (EditText)dialog.findViewById(R.id.description);
				description.setText(Description);
				
				// uploadPhoto and photo are activity fields, so onActivityResult can update the
				// dialog that was opened last after the picker returns.
				uploadPhoto=(Button)dialog.findViewById(R.id.uploadphoto);
				ImageView dialogcancel = (ImageView)dialog.findViewById(R.id.homeButton);
				Button create = (Button)dialog.findViewById(R.id.create);
				Button cancel = (Button)dialog.findViewById(R.id.cancel);
				create.setText("Update");
				
				photo=(ImageView)dialog.findViewById(R.id.photourl);
				
				RadioGroup group = (RadioGroup)dialog.findViewById(R.id.accessgroup);				
				final RadioGroup privacyGroup = (RadioGroup)dialog.findViewById(R.id.privacygroup);
				final RadioButton autojoin = (RadioButton)dialog.findViewById(R.id.autojoin);
				final RadioButton requestjoin = (RadioButton)dialog.findViewById(R.id.requestjoin);
				if(isAutoJoin){
					autojoin.setChecked(true);
				}
				else{
					requestjoin.setChecked(true);
				}
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					// Privacy options are fetched each time the dialog opens. The auto-join
					// radio's pixel text size is passed on so the added radios match it.
					new GetPrivacyGroupsTask(GroupDetails.this,privacyGroup,autojoin.getTextSize()).execute();
				}
				else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
				try{				
					if(bitmap!=null)
					{
						photo.setImageBitmap(bitmap);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				// imgurl must hold the fetched or uploaded value here. An empty or blank address
				// gives "Upload Photo", and any other value gives "Update Photo".
				if(imgurl.trim().length()>0){
					uploadPhoto.setText("Update Photo");
				}
				else{
					uploadPhoto.setText("Upload Photo");	
				}
				
				// While the description is touched, the parent is asked not to take the gesture,
				// so the text box can scroll inside a scrolling form. The request is lifted on
				// ACTION_UP. Returning false lets the EditText handle the event as usual.
				description.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
				        case MotionEvent.ACTION_UP:
				        	v.getParent().requestDisallowInterceptTouchEvent(false);
				        break;
					    }

						return false;
					}
				});
				
				uploadPhoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// comingFrom is set on the static field before starting the picker.
						// Request code 1 is the only code onActivityResult accepts.
						ImageUploadActivity.comingFrom = "Group";
						startActivityForResult(new Intent(GroupDetails.this,ImageUploadActivity.class),1);
					}
				});
				dialogcancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
						dialog.dismiss();

					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
						dialog.dismiss();
					}
				});
				
				create.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// Saving needs a non-blank name, a non-blank description and a checked
							// privacy radio, since getCheckedRadioButtonId gives -1 when none is
							// checked. The radio ids are the privacy ids, so the checked id goes
							// straight to the server.
							if (groupname.getEditableText().toString().trim().length() > 0 && description.getEditableText().toString().trim().length() > 0 && privacyGroup.getCheckedRadioButtonId() != -1) {
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
								dialog.dismiss();							
								
								String status = "";
								// Entry 51 of AlriraMain.userValues is read as a boolean. "true"
								// in any case gives "Pending", and anything else gives "Approved".
								if (Boolean.valueOf(AlriraMain.userValues.get(51).trim())) {
									status = "Pending";
								} else {
									status = "Approved";
								}
								
								
								new CreateNewGroupTask(GroupDetails.this, groupname.getEditableText().toString().trim(), description.getEditableText().toString().trim(), autojoin.isChecked(), privacyGroup.getCheckedRadioButtonId(), status).execute();
							}
							else {
								Utils.showToast(GroupDetails.this, "Please fill all mandatory fields.");
							}
						}
						else {
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
						}
					}
				});
				// Copies the dialog window's attributes, widens them to the full screen width, and
				// applies them after show().
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.show();	
				dialog.getWindow().setAttributes(lp);
				autojoin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
					}
				});
				requestjoin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
					}
				});
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored user id is parsed to an int and printed again before comparing with
				// OwnerID. For example, " 042" becomes "42", so spacing or leading zeros do not
				// break the match.
				if(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()).toString().equals(OwnerID)){
					AlertDialog.Builder builder = new AlertDialog.Builder(GroupDetails.this);
					builder.setMessage("Are you sure, you want to delete this group? ");
					builder.setPositiveButton("Yes",
					  new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface arg0, int arg1) {
					    arg0.dismiss();
					    new DeleteGroupTask(GroupDetails.this).execute();
					   }
					  });
					builder.setNegativeButton("No",
					  new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface arg0, int arg1) {
					    arg0.dismiss();
					   }
					  });
					builder.show();
				}
				else{
					Toast.makeText(GroupDetails.this, "You cann't delete this group", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Asks for confirmation before running DeletePhotoTask. The button itself is shown only to
		// the owner, and only when a logo exists.
		deleteLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GroupDetails.this);
				builder.setMessage("Are you sure, you want to delete logo? ");
				builder.setPositiveButton("Yes",
				  new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface arg0, int arg1) {
				    arg0.dismiss();
				    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new DeletePhotoTask(GroupDetails.this).execute();
					}
					else {
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}
				   }
				  });
				builder.setNegativeButton("No",
				  new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface arg0, int arg1) {
				    arg0.dismiss();
				   }
				  });
				builder.show();
			}
		});
		invitePeople.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target group is handed over through a static field, not through the intent.
				InvitePeopleForGroups.groupId = groupId;
				startActivity(new Intent(GroupDetails.this,InvitePeopleForGroups.class));
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					// Accept sends an empty action with status "Approved". Decline sends an empty
					// action with "Declined". Join sends "join", and unjoin sends "un join" with
					// an empty status.
					new AcceptDeclineGroupTask(GroupDetails.this,"","Approved").execute();
				}
				else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
			}
		});
		decline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new AcceptDeclineGroupTask(GroupDetails.this,"","Declined").execute();
				}
				else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
			}
		});
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					// Auto-join groups take the viewer in at once as "Approved". Other groups
					// record a "Pending" request.
					if(isAutoJoin){
						new AcceptDeclineGroupTask(GroupDetails.this,"join","Approved").execute();
					}
					else{
						new AcceptDeclineGroupTask(GroupDetails.this,"join","Pending").execute();
					}					
				}
				else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
			}
		});
		unjoin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new AcceptDeclineGroupTask(GroupDetails.this,"un join","").execute();
				}
				else {
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
				}
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		// Back always opens GroupsMain and does not call super, so this activity is not finished
		// by the back key.
		startActivity(new Intent(GroupDetails.this, GroupsMain.class));
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo picker's request code 1 with RESULT_OK is handled. Any other result
		// leaves imageBytes and imgurl as they were.
		if (requestCode==1 && resultCode==RESULT_OK) {
			imageBytes = data.getByteArrayExtra("imgdata");
			String uplodedUrl=data.getStringExtra("imgurl");
			// imgurl takes the returned address even when no bytes came back. The preview changes
			// only when there are bytes to decode.
			imgurl=uplodedUrl;
			if(imageBytes!=null && imageBytes.length>0){
				try {
					System.out.println("GroupDetails.onActivityResult()");
					uploadPhoto.setText("Update Photo");
					photo.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}
		
	}
	
	/**
	 * Calls GetGroupById for the static groupId, stores the returned fields and the decoded logo,
	 * and then renders the role-dependent screen on the main thread.
	 */
	private class GetGroupDetailsTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		String OwnerName,CreatedDate,MemberCount,logoUrl;
		Bitmap logoBitmap;

		public GetGroupDetailsTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			// The non-cancelable progress dialog blocks input until onPostExecute dismisses it.
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","GetGroupById");
				request.addProperty("groupId", groupId);								
				request.addProperty("personId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetGroupById",envelope);			
				envelope.getResponse();
				// In a .NET DataSet response, property 1 of the result is the diffgram, and
				// NewDataSet holds one child per row.
				SoapObject root = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) root.getProperty("GetGroupByIdResult");
				SoapObject diffGram = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) diffGram.getProperty("NewDataSet");				
				// Each row overwrites the same fields, so with several rows the last one wins. A
				// row that throws is skipped after printing, and the values from earlier rows
				// remain.
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					try {
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);												
						logoUrl = persondetails.getPrimitivePropertySafelyAsString("Logo");						
						GroupName = persondetails.getPrimitivePropertySafelyAsString("GroupName");
						Description = persondetails.getPrimitivePropertySafelyAsString("Description");
						CreatedDate = persondetails.getPrimitivePropertySafelyAsString("CreatedDate");
						OwnerName = persondetails.getPrimitivePropertySafelyAsString("OwnerName");
						OwnerID = persondetails.getPrimitivePropertySafelyAsString("FKOwnerID");												
						MemberCount = persondetails.getPrimitivePropertySafelyAsString("MemberCount");
						// A missing IsAutoJoin falls back to "false". Boolean.valueOf gives true
						// only for "true" in any letter case.
						isAutoJoin = Boolean.valueOf(persondetails.getPropertySafelyAsString("IsAutoJoin", "false").trim());
						PersonStatus =  persondetails.getPrimitivePropertySafelyAsString("PersonStatus");
						GroupStatus = persondetails.getPrimitivePropertySafelyAsString("Status");
						GroupType = persondetails.getPrimitivePropertySafelyAsString("GroupType");
						EditedBy = persondetails.getPropertySafelyAsString("EditorId", "0");
						// A missing privacy id gives 0. A non-numeric one throws into the per-row
						// catch, and because it is the last field read, all other fields of that
						// row are already set.
						privacyId=Integer.parseInt(persondetails.getPropertySafelyAsString("FKGroupPrivacyId", "0"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// ksoap2 renders an empty element as "anyType{}", so such values count as no logo.
				// The image is downloaded here because network I/O must stay off the main thread,
				// and finally closes the stream even if decoding fails.
				if(logoUrl!=null && !logoUrl.trim().contains("anyType{}") && logoUrl.trim().length()>0){
					InputStream in = new URL(logoUrl).openStream();
					try {
						logoBitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			// The Bundle stays empty; results reach onPostExecute through the task's and the
			// activity's fields.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				
				// Cleared first so that fetching again after an edit or join does not duplicate
				// list entries.
				listViewArraylist.clear();
				// Private groups get a lock icon: three spaces are appended and the image span
				// covers the last two. For example, "Hikers" becomes length 9 and the span covers
				// 7 to 9.
				if (GroupType.trim().equalsIgnoreCase("Private")) {
					Drawable d = getResources().getDrawable(
							R.drawable.lock_groups);
					
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					SpannableString text = new SpannableString(GroupName + "   ");
					
					text.setSpan(is, text.length() - 2, text.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					title.setText(text);
				}
				
				else {
					title.setText(GroupName);
				}

				// "Description : " is 14 characters long, so the bold span covers the whole label
				// and none of the value.
				SpannableStringBuilder builder0 = new SpannableStringBuilder("Description : "+Description);
				builder0.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				description.setText(builder0);
				
				
				
				SpannableStringBuilder builder = new SpannableStringBuilder("Members Count : "+MemberCount);
				// "Members Count : " is 16 characters long. The span ends at 15, which bolds up to
				// the colon and leaves the trailing space plain.
				builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				membersCount.setText(builder);
				
				// Only the text before the first space of the reformatted date is kept, so any
				// time part after a space is dropped. "Active Since : " is 15 characters long, and
				// all of it is bold.
				SpannableStringBuilder builder1 = new SpannableStringBuilder("Active Since : "+MyDateUtils.changeDateFormat(CreatedDate.trim()).split(" ")[0]);
				builder1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				date.setText(builder1);
								
				
				 // Repeats the background test so that imgurl, bitmap and the border are set only
				 // when a logo really loaded. The delete-logo icon appears only for the owner.
				 if(logoUrl!=null && !logoUrl.trim().contains("anyType{}") && logoUrl.trim().length()>0){
					imgurl=logoUrl;
					bitmap = logoBitmap;
					logo.setImageBitmap(bitmap);
					((RelativeLayout)findViewById(R.id.logolayout)).setBackgroundResource(R.drawable.border_rectangle);
					if(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()).toString().equals(OwnerID)){
						deleteLogo.setVisibility(View.VISIBLE);
					}
					
				}
				else{
					// With no logo, imgurl becomes "". The edit dialog then offers "Upload Photo",
					// and an update sends an empty logo.
					imgurl="";
					logo.setImageResource(R.drawable.no_groups);
					deleteLogo.setVisibility(View.GONE);
				}
				
				// An exact, case-sensitive match. Any other group status goes to the owner-only
				// branch below, which leaves the list empty.
				if(GroupStatus.equals("Approved")){
					if(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()).toString().equals(OwnerID)){
						// The owner gets New Members only when joins need approval. The owner
						// always gets the other four entries, plus edit, delete and invite.
						if(!isAutoJoin){
							listViewArraylist.add(NEW_MEMBERS);
						}
						listViewArraylist.add(AWAITING_MEMBERS);
						listViewArraylist.add(DECLINED_MEMBERS);
						listViewArraylist.add(GROUP_MEMBERS);
						listViewArraylist.add(DISCUSSION);
						edit.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
						waitingforapproval.setVisibility(View.GONE);
						unjoin.setVisibility(View.GONE);
						join.setVisibility(View.GONE);
						if(GroupStatus.trim().equalsIgnoreCase("Approved"))
							invitePeople.setVisibility(View.VISIBLE);
						else
							invitePeople.setVisibility(View.GONE);
						
					}					
					else{
						edit.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						invitePeople.setVisibility(View.GONE);
						deleteLogo.setVisibility(View.GONE);
						// A non-owner sees members and discussions for any Open group, but for
						// Closed or Private groups only with PersonStatus "Approved". A Private
						// group with an empty status sends the viewer back to GroupsMain.
						if(GroupType.trim().equalsIgnoreCase("Open")){
							listViewArraylist.add(GROUP_MEMBERS);
							listViewArraylist.add(DISCUSSION);
						}
						else if(GroupType.trim().equalsIgnoreCase("Closed") && PersonStatus.trim().equalsIgnoreCase("Approved")){
							listViewArraylist.add(GROUP_MEMBERS);
							listViewArraylist.add(DISCUSSION);
						}
						else if(GroupType.trim().equalsIgnoreCase("Private") && PersonStatus.trim().equalsIgnoreCase("Approved")){
							listViewArraylist.add(GROUP_MEMBERS);
							listViewArraylist.add(DISCUSSION);
						}
						else if(GroupType.trim().equalsIgnoreCase("Private") && PersonStatus.trim().equalsIgnoreCase("")){
							finish();
							startActivity(new Intent(GroupDetails.this, GroupsMain.class));
						}
						
						// "Invited" shows accept and decline. Otherwise the next condition groups
						// as (status non-empty and not "Declined") or Private, because && binds
						// tighter than ||.
						if(PersonStatus.trim().equalsIgnoreCase("Invited")){
							accept.setVisibility(View.VISIBLE);
							decline.setVisibility(View.VISIBLE);
							waitingforapproval.setVisibility(View.GONE);
							unjoin.setVisibility(View.GONE);
							join.setVisibility(View.GONE);
						}
						
						else if(!PersonStatus.trim().equalsIgnoreCase("") && !PersonStatus.trim().equalsIgnoreCase("Declined") || GroupType.trim().equalsIgnoreCase("Private")){
							// Reached for a non-empty, non-declined status, or for any Private
							// group. A Private group with "Declined" hides every action button
							// here.
							if(PersonStatus.trim().equalsIgnoreCase("Approved")){
								unjoin.setVisibility(View.VISIBLE);
								join.setVisibility(View.GONE);
								waitingforapproval.setVisibility(View.GONE);
								accept.setVisibility(View.GONE);
								decline.setVisibility(View.GONE);
							}
							else if(PersonStatus.trim().equalsIgnoreCase("Pending")){
								waitingforapproval.setVisibility(View.VISIBLE);
								unjoin.setVisibility(View.GONE);
								join.setVisibility(View.GONE);
								accept.setVisibility(View.GONE);
								decline.setVisibility(View.GONE);
							}
							else if(PersonStatus.trim().equalsIgnoreCase("Declined")){
								waitingforapproval.setVisibility(View.GONE);
								unjoin.setVisibility(View.GONE);
								join.setVisibility(View.GONE);
								accept.setVisibility(View.GONE);
								decline.setVisibility(View.GONE);
							}
							
						}
						else{
							// Reached for an empty or "Declined" status in a group that is not
							// Private. Such viewers are offered join again.
							join.setVisibility(View.VISIBLE);
							unjoin.setVisibility(View.GONE);
							waitingforapproval.setVisibility(View.GONE);
							accept.setVisibility(View.GONE);
							decline.setVisibility(View.GONE);
						}
					}
					
					// If the editor recorded by the server equals OwnerID, the owner declined the
					// viewer's request. Otherwise the viewer turned down an invitation.
					if(PersonStatus.trim().equalsIgnoreCase("Declined")){
						if(EditedBy.trim().equals(OwnerID)){
							errormessage.setVisibility(View.VISIBLE);
							errormessage.setText(Html.fromHtml("<font color=#FF0040>You previously requested to join this group, but the group owner declined the request.</font>"));
						}
						else{
							errormessage.setVisibility(View.VISIBLE);
							errormessage.setText(Html.fromHtml("<font color=#FF0040>You received a request to join this group before and you declined the request.</font>"));
						}
						
					}					
					else if(GroupStatus.equals("Approved") && !Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()).toString().equals(OwnerID) && PersonStatus.trim().equalsIgnoreCase("Pending")){
						errormessage.setVisibility(View.VISIBLE);
						errormessage.setText(Html.fromHtml("<font color=#FF0040>You have already sent a request to join this group, but you have not received any confirmation. Please be patient.</font>"));
					}
					else{
						errormessage.setVisibility(View.GONE);
					}
					if(PersonStatus.trim().equalsIgnoreCase("Approved")){
						canpostDiscussion = true;
					}
					else{
						canpostDiscussion = false;
					}
					
					// A new adapter is set after each rebuild instead of notifying the old one, so
					// the list always shows the current entries.
					lv.setAdapter(new OwnerAdapter(GroupDetails.this));
				}
				else{
					//only group owner can edit the data
					if(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()).toString().equals(OwnerID)){						
						edit.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
						errormessage.setVisibility(View.VISIBLE);
						errormessage.setText(Html.fromHtml("<font color=#FF0040>Waiting for moderator approval.</font>"));
					}
					else{
						edit.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						errormessage.setVisibility(View.GONE);
					}
					waitingforapproval.setVisibility(View.GONE);
					unjoin.setVisibility(View.GONE);
					join.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					decline.setVisibility(View.GONE);
					listViewArraylist.clear();
					lv.setAdapter(new OwnerAdapter(GroupDetails.this));
				}	
				

			} catch (Exception e) {
				// Any exception while filling the views ends rendering with a centered toast.
				// Views set before the failure keep their new values.
				e.printStackTrace();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
	}
	/**
	 * Shows the current listViewArraylist entries. Tapping one opens GroupMembers with a status
	 * filter, or GroupDiscussions, and the handoff is done through static fields.
	 */
	private class OwnerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public OwnerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return listViewArraylist.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are addressed only by position; the label itself is read from
			// listViewArraylist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView icon;
			TextView text, number;
			
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {

			// Rows are recycled. A new row is inflated only when convertView is null, and its
			// holder is stored as the tag for later reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(listViewArraylist.get(position));  

			// A fresh listener is set on every getView call, so a recycled row acts on its current
			// position, not its old one.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Labels map to member filters: New Members gives "Pending", Group Members
					// gives "Approved", Awaiting Members gives "Invited", and Declined Members
					// gives "Declined".
					if(listViewArraylist.get(position).equals(NEW_MEMBERS)){
						GroupMembers.groupId = groupId;
						GroupMembers.statusType = "Pending";
						startActivity(new Intent(GroupDetails.this, GroupMembers.class));
					}
					else if(listViewArraylist.get(position).equals(GROUP_MEMBERS)){
						GroupMembers.groupId = groupId;
						GroupMembers.statusType = "Approved";
						startActivity(new Intent(GroupDetails.this, GroupMembers.class));
					}
					else if(listViewArraylist.get(position).equals(AWAITING_MEMBERS)){
						GroupMembers.groupId = groupId;
						GroupMembers.statusType = "Invited";
						startActivity(new Intent(GroupDetails.this, GroupMembers.class));
					}				
					else if(listViewArraylist.get(position).equals(DECLINED_MEMBERS)){
						GroupMembers.groupId = groupId;
						GroupMembers.statusType = "Declined";
						startActivity(new Intent(GroupDetails.this, GroupMembers.class));
					}
					else if(listViewArraylist.get(position).equals(DISCUSSION)){
						GroupDiscussions.groupId = groupId;
						GroupDiscussions.groupnameText = GroupName;
						GroupDiscussions.canpostDiscussion = canpostDiscussion;
						// The discussions load page by page from the first one.
						StaticData sli = (StaticData) getApplicationContext();
						sli.setFirstIndex(1);
						sli.setLastIndex(15);
						startActivity(new Intent(GroupDetails.this, GroupDiscussions.class));
					}
				}

			});
			return convertView;
		}
	}
	
	
	/**
	 * Fetches every privacy option with GetAllPrivacy and adds one radio per option to the edit
	 * dialog's privacy group, checking the group's current one.
	 */
	private class GetPrivacyGroupsTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		RadioGroup privacyGroup;
		float txt_size;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<String> description = new ArrayList<String>();
		boolean failed;

		public GetPrivacyGroupsTask(Context context, RadioGroup privacyGroup, float txt_size) {
			this.ctx = context;
			this.privacyGroup = privacyGroup;
			this.txt_size = txt_size;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","GetAllPrivacy");
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllPrivacy",envelope);
				envelope.getResponse();
				SoapObject root = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) root.getProperty("GetAllPrivacyResult");
				SoapObject diffGram = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) diffGram.getProperty("NewDataSet");				
				// The id list and the text list are filled together, so index i in one matches
				// index i in the other.
				ids.clear();
				description.clear();
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					try {
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						
						String groupPrivacyId = persondetails.getPrimitivePropertySafelyAsString("PKGroupPrivacyId");
						String Description = persondetails.getPrimitivePropertySafelyAsString("Description");
						
						// The id is parsed before either list grows, so a row with a non-numeric
						// id is skipped entirely.
						ids.add(Integer.parseInt(groupPrivacyId.trim()));
						description.add(Description.trim());
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} 
			catch (Exception e) {
				e.printStackTrace();
				// The flag separates a failed call from an empty answer, so onPostExecute can show
				// "Error in retrieving." or "No results found".
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				if(ids.size()>0){
					for(int i=0; i<ids.size(); i++){
						RadioButton rb=new RadioButton(GroupDetails.this);
						// The radio's view id is the privacy id. For example, PKGroupPrivacyId 3
						// gives radio id 3, which getCheckedRadioButtonId later returns as the
						// chosen privacy.
						rb.setId(Integer.parseInt(ids.get(i).toString().trim()));
						rb.setText(description.get(i).toString().trim());
						// TextView.getTextSize returns pixels, so the size is applied in
						// COMPLEX_UNIT_PX to match the source radio.
						rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setGravity(Gravity.TOP);
						
						if(privacyId==Integer.parseInt(ids.get(i).toString().trim())){
							rb.setChecked(true);
						}
						rb.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								InputMethodManager inputManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE); 

								// The keyboard is hidden only when an input method is currently
								// taking text.
								if (inputManager.isAcceptingText()){
								    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
								}

							}
						});
						privacyGroup.addView(rb);
					}
				}
				else {
					Utils.showToast(GroupDetails.this, failed ? "Error in retrieving." : "No results found");
				}
			} 
			
			catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Sends the edited group to AddEditGroup together with the current groupId, the picked image
	 * bytes and imgurl. A success answer triggers a new details fetch.
	 */
	private class CreateNewGroupTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		String groupName, description, status;
		boolean isautojoin;
		int privacyid;
		String result;

		public CreateNewGroupTask(Context context, String groupName, String description, boolean b, int i, String status) {
			this.ctx = context;
			this.groupName = groupName;
			this.description = description;
			this.status = status;
			isautojoin = b;
			privacyid = i;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				
				SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME2);											
				// Entry 4 of AlriraMain.userValues is sent as ConferenceId, and entry 0 as
				// currentUserId.
				request.addProperty("ConferenceId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));
				request.addProperty("currentUserId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));

				request.addProperty("GroupId",groupId);							
				request.addProperty("fileExtension","PNG");
				// imageBytes is null unless a photo was picked in this activity. MarshalBase64,
				// registered below, serializes a byte array as base64.
				request.addProperty("data", imageBytes);
				request.addProperty("GroupName",groupName);
				request.addProperty("Description",description);							
				request.addProperty("IsAutoJoin",Boolean.valueOf(isautojoin));
				request.addProperty("GroupPrivacyId",Integer.valueOf(privacyid));
				request.addProperty("Status",status);
				request.addProperty("logo",imgurl);

				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				new MarshalBase64().register(envelope);
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(SOAP_ACTION2,envelope);
				Object response=envelope.getResponse();
				// result stays null whenever the call or getResponse throws, and onPostExecute
				// reports that case.
				result = response.toString();

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				if(result==null){
					Utils.showToast(GroupDetails.this, "Error while adding/updating group.");
					return;
				}
				// The server answers "-1" when the group name is already taken.
				if(result.trim().equals("-1")){
					AlertDialog.Builder error=new AlertDialog.Builder(GroupDetails.this);
					error.setMessage("This group name already exists.Please enter different name.");
					error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							
						}
					});
					error.show();
				}
				
				else if(Integer.parseInt(result.trim())>1){
					Utils.showToast(GroupDetails.this, "Group has been added/updated successfully.");
					
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new GetGroupDetailsTask(GroupDetails.this).execute();
					else
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					
				}
				else{
					AlertDialog.Builder error=new AlertDialog.Builder(GroupDetails.this);
					error.setMessage("Error while adding/updating group.");
					error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							
						}
					});
					error.show();
				}
			} 
			
			catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Sends one membership change to JoinOrAcceptGroup as an action and status pair chosen by the
	 * calling button, then shows the server's reply and fetches the group again.
	 */
	private class AcceptDeclineGroupTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		Object result;
		String action = "",status="";

		public AcceptDeclineGroupTask(Context context,String action,String status) {
			this.ctx = context;
			this.action = action;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				
				SoapObject request = new SoapObject("http://tempuri.org/","JoinOrAcceptGroup");
				
				request.addProperty("groupId",groupId);
				// The user id from entry 0 is sent both as personId and as currentUserId.
				request.addProperty("personId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
				request.addProperty("conferenceId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));
				request.addProperty("currentUserId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
				request.addProperty("action",action);
				request.addProperty("status",status);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				new MarshalBase64().register(envelope);
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/JoinOrAcceptGroup",envelope);
				result = envelope.getResponse();
				SoapObject root = (SoapObject) envelope.bodyIn;
				
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			
				try {
					// The server's reply is shown as-is. If the call failed, result is null,
					// toString throws, and the catch shows "Error in operation." without fetching
					// again.
					Toast toast = Toast.makeText(getApplicationContext(),result.toString(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new GetGroupDetailsTask(GroupDetails.this).execute();
					else
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
				} 
				
				catch (Exception e) {
					
						Toast toast = Toast.makeText(getApplicationContext(),"Error in operation.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					
				}
				
			

		}
	}
	
	/**
	 * Asks DeleteGroupLogo to remove the logo of groupId, shows the reply and fetches the group
	 * again, so the default image and the hidden delete icon come from the new state.
	 */
	private class DeletePhotoTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		Object result;


		public DeletePhotoTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","DeleteGroupLogo");			
				request.addProperty("groupId",groupId);								
									
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				new MarshalBase64().register(envelope);
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/DeleteGroupLogo",envelope);
				result = envelope.getResponse();	
				
				SoapObject root = (SoapObject) envelope.bodyIn;
				
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			
				try {
					// A null result means the call failed. toString then throws, and the catch
					// shows the error toast without fetching again.
					Toast toast = Toast.makeText(getApplicationContext(),result.toString(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new GetGroupDetailsTask(GroupDetails.this).execute();
					else
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					
				} 
				
				catch (Exception e) {
					
						Toast toast = Toast.makeText(getApplicationContext(),"Error in deleting group.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					
				}
			

		}
	}
	
	/**
	 * Deletes the group through DeleteGroupById. On a reply it shows the server's text and opens
	 * GroupsMain, since this group no longer exists to show.
	 */
	private class DeleteGroupTask extends AsyncTask<Void, Void, Bundle> {

		private Context ctx;
		ProgressDialog dlg;
		Object result;


		public DeleteGroupTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","DeleteGroupById");			
				request.addProperty("groupId",groupId);								
									
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				new MarshalBase64().register(envelope);
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/DeleteGroupById",envelope);			
				result = envelope.getResponse();	
				
				SoapObject root = (SoapObject) envelope.bodyIn;
				
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			
				try {
					Toast toast = Toast.makeText(getApplicationContext(),result.toString(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Reached only when a reply arrived. A failed call throws at toString first
					// and stays on this screen with an error toast.
					startActivity(new Intent(GroupDetails.this,GroupsMain.class));
					
				} 
				
				catch (Exception e) {
					
						Toast toast = Toast.makeText(getApplicationContext(),"Error in deleting group.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					
				}
				
			

		}
	}
}
