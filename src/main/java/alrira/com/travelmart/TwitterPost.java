/*
 * Hands the given text to Twitt_Sharing's shareToTwitter for the given activity, with null as its
 * second argument.
 */
package alrira.com.travelmart;

import android.app.Activity;

import com.twitter.android.Twitt_Sharing;

import java.io.File;

public class TwitterPost {
	File casted_image;
public void Post(Activity context,String content){
	
	
	Twitt_Sharing twitt=new Twitt_Sharing(context);
	twitt.shareToTwitter(content, null);	
	
}

}
