package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import alrira.com.travelmart.voice.CheckVoiceRecog;

/**
 * This class is used for showing the dialog box for opting the input type as keyboard or
 * voice.
 *
 */
public class ShowAlertDialog {
	Activity activity;
	private int requestCode;


	/*Constructor*/
	public ShowAlertDialog (Activity activity){
		this.activity = activity;
	}


	/**
	 * Method used to show the alert dialog with options KeyBoard/Voice and takes the user request code
	 * which is being used for calling the voice command.
	 * @param requstCode request code passed on to the voice recognition activity
	 */
	public void showAlertDialogForOptions(int requstCode){
		requestCode = requstCode;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		// set dialog message
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		alertDialogBuilder
		.setMessage("Select Input Type")
		.setCancelable(false)
		.setPositiveButton("KeyBoard",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);				
			}
		  })
		.setNegativeButton("Voice",new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog,int id) {
			  new CheckVoiceRecog(activity).startVoiceRecognitionActivity(requestCode);
		   }
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		boolean voice_avilable = new CheckVoiceRecog(activity).CheckVoiceRecognizeIsAvailable();
		if(voice_avilable){
		// show it
		alertDialog.show();
		}else{
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);					
		}
	}
	
	void ShowAlert(Context context,int premiummessage){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
		.setMessage(premiummessage)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
		    }
		});
	AlertDialog alertDialog = alertDialogBuilder.create();
	// show it
	alertDialog.show();
	}
}
