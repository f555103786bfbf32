/*
 * Lets the user create a group by entering a name and a description, choosing a privacy option and
 * a join mode, and optionally picking a logo, then submits it to a SOAP service. On start,
 * GetPrivacyGroupsTask fetches the privacy options and turns each one into a radio button whose
 * view id is the option's id. The create click checks the inputs, works out a status from the
 * stored user values, and runs CreateNewGroupTask. That task sends the logo bytes that
 * onActivityResult stored in imageBytes and turns the service's numeric reply into an alert, or
 * into a finish with RESULT_OK.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateNewGroupActivity extends Activity
{
	/**
	 * Logo bytes from the image picker, sent as the "data" property on submit; null until a photo
	 * comes back.
	 */
	byte[] imageBytes;
	private EditText groupname=null;
	private EditText description=null;
	private ImageView logo;
	private Button uploadPhoto;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME1 = "GetAllPrivacy";
	private static final String METHOD_NAME2 = "AddEditGroup";
	private String photourl="";
	/**
	 * Sent unchanged as the GroupId property of the AddEditGroup request.
	 */
	private int groupId=0;
	
	private static final String SOAP_ACTION1 = "http://tempuri.org/GetAllPrivacy";
	private static final String SOAP_ACTION2 = "http://tempuri.org/AddEditGroup";
	private static final String URL = "http://services.example/GroupService.asmx?wsdl";
	float angle=0;
	private Bitmap bitmap=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.creategroup);
			groupname=(EditText)findViewById(R.id.groupname);
			description=(EditText)findViewById(R.id.description);
			uploadPhoto=(Button)findViewById(R.id.uploadphoto);
			ImageView dialogcancel=(ImageView)findViewById(R.id.homeButton);
			Button create=(Button)findViewById(R.id.create);
			Button cancel=(Button)findViewById(R.id.cancel);
			TextView jujamaimage=(TextView)findViewById(R.id.jujamaimage);
			jujamaimage.setText("Create Group");
			ImageView drawerIcon= (ImageView)findViewById(R.id.drawer_icon);
	        drawerIcon.setVisibility(View.GONE);
			logo=(ImageView)findViewById(R.id.photourl);
			final RadioGroup privacyGroup = (RadioGroup) findViewById(R.id.privacygroup);
			final RadioButton autojoin = (RadioButton) findViewById(R.id.autojoin);
			
			// Without a network the privacy options are never loaded, so no radio button can be
			// checked and the create check below always fails.
			if(NetworkCheck.CheckNetwork(getApplicationContext()))
			{
					// getTextSize returns pixels, so the generated privacy buttons are sized with
					// COMPLEX_UNIT_PX to match the auto-join button.
					new GetPrivacyGroupsTask(CreateNewGroupActivity.this,privacyGroup,autojoin.getTextSize()).execute();
			}
			else
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			
			uploadPhoto.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The static field is set before the launch so the picker can see who
						// called it.
						ImageUploadActivity.comingFrom="Group";
						// Request code 1 is the only code onActivityResult handles.
						startActivityForResult(new Intent(CreateNewGroupActivity.this,ImageUploadActivity.class),1);
					}
				});
			dialogcancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					onBackPressed();
				}
			});
			
			cancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					onBackPressed();
				}
			});
			
			create.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// All three are required: a name that is not blank after trimming, a
					// description that is not blank, and a checked privacy button (-1 means none
					// is checked).
					if(groupname.getEditableText().toString().trim().length()>0&&description.getEditableText().toString().trim().length()>0&&privacyGroup.getCheckedRadioButtonId()!=-1)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
						String status="";
						// Boolean.valueOf is true only for "true" in any letter case, so index 51
						// being "true" gives Pending, and any other text, including malformed
						// text, gives Approved.
						if(Boolean.valueOf(AlriraMain.userValues.get(51).trim()))
							status="Pending";
						else
							status="Approved";
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
						{
							// The checked button's id is passed as the privacy id, because
							// GetPrivacyGroupsTask gave each button the id of its privacy row.
							new CreateNewGroupTask(CreateNewGroupActivity.this,groupname.getEditableText().toString().trim(),description.getEditableText().toString().trim(),autojoin.isChecked(),privacyGroup.getCheckedRadioButtonId(),status).execute();
						}
						else
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}
					else
					{
						Utils.showToast(CreateNewGroupActivity.this, "Please fill all mandatory fields.");
					}
				}
			});
			autojoin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);					
				}
			});
			
			final RadioButton requestjoin = (RadioButton) findViewById(R.id.requestjoin);
			
			requestjoin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);	
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current logo and imageBytes as they are.
		if (requestCode==1&&resultCode==RESULT_OK)
		{
			bitmap=null;
			imageBytes = data.getByteArrayExtra("imgdata");
			data.getStringExtra("imgurl");
			// The field above is overwritten even when the returned bytes are missing or empty; in
			// that case only the preview and the button label are left alone.
			if(imageBytes!=null&&imageBytes.length>0)
			{
				logo.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0,imageBytes.length));
				uploadPhoto.setText("Update Photo");				
			}
		}
	}
	
	/**
	 * Fetches the privacy options in the background and adds one radio button per option to the
	 * given group.
	 */
	private class GetPrivacyGroupsTask extends AsyncTask<Void, Void, Void>
	{
		private Context ctx;
		ProgressDialog dlg;
		ArrayList<Integer> ids=new ArrayList<Integer>();
		ArrayList<String> description=new ArrayList<String>();
		/**
		 * Number of rows received; onPostExecute uses it to choose between building buttons and
		 * showing an alert.
		 */
		int propertycount;
		RadioGroup privacyGroup;
		float txt_size;
		/**
		 * Set when the whole request throws, so the alert can tell an error apart from an empty
		 * result.
		 */
		boolean failed;
		public GetPrivacyGroupsTask(Context context,RadioGroup privacyGroup,float txt_size) {
			ctx = context;
			this.privacyGroup=privacyGroup;
			this.txt_size=txt_size;
		}

		@Override
		protected void onPreExecute() 
		{
			dlg=new ProgressDialog(CreateNewGroupActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try
			{
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION1,envelope);
				envelope.getResponse();
				SoapObject root = (SoapObject) envelope.bodyIn;
				// The rows are reached through GetAllPrivacyResult, then its second child, then
				// NewDataSet; each row carries PKGroupPrivacyId and Description.
				SoapObject root1 = (SoapObject) root.getProperty("GetAllPrivacyResult");
				SoapObject root2 = (SoapObject) root1.getProperty(1);
				SoapObject returnObj2 = (SoapObject) root2.getProperty("NewDataSet");
				SoapObject persondetails;
				propertycount= returnObj2.getPropertyCount();
				ids.clear();
				description.clear();
				if(propertycount!=0)
				{
					for(int i=0;i<returnObj2.getPropertyCount();i++)
					{
						// A bad row is skipped by itself. The id is added before the description,
						// so a row whose id fails to parse adds nothing to either list.
						try
						{
							persondetails = (SoapObject) returnObj2.getProperty(i);
							ids.add(Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("PKGroupPrivacyId").trim()));
							description.add(persondetails.getPrimitivePropertySafelyAsString("Description").trim());
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				failed=true;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			dlg.dismiss();
			try
			{
				// This counts the rows received, not the rows parsed: if every row failed, no
				// buttons are added and no alert is shown.
				if(propertycount!=0)
				{	
					for(int i=0;i<ids.size();i++)
					{
						RadioButton rb = new RadioButton(CreateNewGroupActivity.this);
						// Using the service id as the view id lets getCheckedRadioButtonId return
						// the privacy id directly; for example, a row with id 3 sends
						// GroupPrivacyId 3.
						rb.setId(Integer.parseInt(ids.get(i).toString().trim()));
						rb.setText(description.get(i).toString().trim());
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setGravity(Gravity.TOP);
						// The first option starts checked, so the privacy check on create passes
						// by default; RadioGroup records an already checked child when it is
						// added.
						if(i==0)
						rb.setChecked(true);
						rb.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								// The keyboard is hidden only when an editor is taking text, since
								// getCurrentFocus supplies the window token.
								if (inputManager.isAcceptingText())
							       inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							}
						});
						privacyGroup.addView(rb);
					}	
				}
				else
				{
					AlertDialog.Builder error=new AlertDialog.Builder(CreateNewGroupActivity.this);
					error.setMessage(failed ? "Error in retrieving." : "No results found.");
					error.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.dismiss();
						}
					}).show();
				}
			}
			catch(Exception e)
			{
				Utils.showToast(CreateNewGroupActivity.this, "Error in retrieving.");
			}
		}
	}
	
	/**
	 * Sends the group to AddEditGroup in the background and reacts to the returned code.
	 */
	private class CreateNewGroupTask extends AsyncTask<Void, Void, Void>
	{
		private Context ctx;
		ProgressDialog dlg;
		String groupName, description,result,status;
		boolean isautojoin;
		int privacyid;
		public CreateNewGroupTask(Context context,String groupName,String description,boolean isautojoin,int privacyid,String status)
		{
			ctx = context;
			this.groupName=groupName;
			this.description=description;
			this.status=status;
			this.isautojoin=isautojoin;
			this.privacyid=privacyid;
			this.status=status;
		}
	
		@Override
		protected void onPreExecute() 
		{
			dlg=new ProgressDialog(CreateNewGroupActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
	
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				// When a bitmap is present, its PNG encoding replaces imageBytes before the
				// request is built.
				if(bitmap!=null)
				{
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					imageBytes = stream.toByteArray();
				}
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
				// Index 4 of the user values is the conference id and index 0 is the user id; a
				// value that is not numeric throws, leaving result null.
				request.addProperty("ConferenceId", Integer.valueOf(AlriraMain.userValues.get(4).trim()));
				request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0).trim()));
				request.addProperty("GroupId", groupId);
				request.addProperty("fileExtension", "PNG");
				request.addProperty("data", imageBytes);
				request.addProperty("GroupName", groupName);
				request.addProperty("Description", description);
				request.addProperty("IsAutoJoin", isautojoin);
				request.addProperty("GroupPrivacyId", privacyid);
				request.addProperty("logo","");
				request.addProperty("Status",status);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Registering MarshalBase64 lets the byte[] in "data" be serialized as base64.
				MarshalBase64 marshal = new MarshalBase64();
		        marshal.register(envelope); 
				envelope.encodingStyle = SoapEnvelope.ENC;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION2,envelope);
				Object obj=envelope.getResponse();
				// result stays null on any exception, including a null response, and onPostExecute
				// then shows the error toast.
				result = obj.toString();
			}	  
			catch (Exception e)
			{
				e.printStackTrace();
			}    
			return null;	
		}
		
		@Override
		protected void onPostExecute(Void result1)
		{
			dlg.dismiss();
			try
			{
				// Tracking is recorded on every completion, whether the request worked or not.
				new TrackDetails(CreateNewGroupActivity.this, "Add or Manage Groups"); 
				if(result==null)
				{
					Utils.showToast(CreateNewGroupActivity.this, "Error while adding/updating group.");
					return;
				}
				// "-1" means the group name is already taken.
				if(result.trim().equals("-1"))
				{
					AlertDialog.Builder error=new AlertDialog.Builder(CreateNewGroupActivity.this);
					error.setMessage("This group name already exists.Please enter different name.");
					error.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.dismiss();
						}
					}).show();
				}
				else
				{
					// Only a code above 1 counts as success: "1" or "0" shows the error alert, and
					// text that is not numeric throws, which shows the "Error in retrieving."
					// toast.
					if(Integer.parseInt(result.trim())>1)
					{
						Utils.showToast(CreateNewGroupActivity.this, "Group has been added/updated successfully.");
						// Reports success to the screen that opened this one.
						setResult(RESULT_OK);
						finish();				
					}
					else
					{
						AlertDialog.Builder error=new AlertDialog.Builder(CreateNewGroupActivity.this);
						error.setMessage("Error while adding/updating group.");
						error.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface arg0, int arg1)
							{
								arg0.dismiss();
							}
						}).show();
					}
				}
			}	  
			catch (Exception e)
			{
				Utils.showToast(CreateNewGroupActivity.this, "Error in retrieving.");
			}    
		}
	}
	@Override
	public void onBackPressed()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both cancel buttons go through here, so the keyboard is hidden before the screen closes.
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
		finish();
	}
}
