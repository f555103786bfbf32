/*
 * Shows the user's position and one place as two markers on a hybrid map and offers a directions
 * button. Everything it shows comes from static fields read in onCreate, so they must hold their
 * values before the activity starts: the user and place coordinates, title and address. The
 * directions button turns the same coordinates into a maps URL, stores it in FloorPlan's static
 * fields and opens FloorPlan.
 */
package alrira.com.travelmart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ShowonMapv2 extends BaseFragmentActivity {
	private GoogleMap map;
	private Marker userMarker;
	private Marker placeMarker;
	 static double userLatitude;
	 static double userLongitude;
     static double displayPlaceLatitude;
	 static double displayPlaceLongitude;
	 static String title;
	 static String address;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MenudrawerSupport menudrawerSupport=new MenudrawerSupport();
		menudrawerSupport.intializeMenudrawer(ShowonMapv2.this,R.layout.mapv2);
		TextView pagetitle=(TextView)findViewById(R.id.jujamaimage);
		pagetitle.setText(title);
		ImageView backbutton=(ImageView)findViewById(R.id.backButton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView mastercard=(ImageView)findViewById(R.id.masterCard);
		mastercard.setVisibility(View.GONE);
		ImageView home=(ImageView)findViewById(R.id.homeButton);
		// The shared home button is reused here as the directions button, with a different
		// background.
		home.setBackgroundResource(R.drawable.directionbuttonselector);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String curagadd = Double.toString(userLatitude);
					String curlogadd = Double.toString(userLongitude);
					String destaddlatcomplex=Double.toString(displayPlaceLatitude);
					String destaddlongcomplex=Double.toString(displayPlaceLongitude);
				    // FloorPlan's static am_count and pdf are set before FloorPlan is started;
				    // that is how the request is handed over.
				    FloorPlan.am_count=5;
					// Built from Double.toString of each value: a user at 12.5, 77.25 and a place
					// at 13.0, 77.5 give a URL ending in saddr=12.5,77.25&daddr=13.0,77.5.
					FloorPlan.pdf="https://maps.google.com/maps?f=d&hl=en&source=s_d&saddr="+curagadd+","+curlogadd+"&daddr="+destaddlatcomplex+","+destaddlongcomplex;
					Intent goto_ImapShower = new Intent(ShowonMapv2.this,FloorPlan.class);
					startActivity(goto_ImapShower);
				}catch (Exception e) {
				}
			}
		});
     	// map starts null on each new activity instance, so this runs on every onCreate; markers
     	// are added only when the fragment returns a map.
     	if (map == null) {
			SupportMapFragment mapFragment=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			map = mapFragment.getMap();
				if (map != null) {
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					updatePlaces();
				}
		}
    
}

   /**
    * Adds the red user marker and the blue place marker, then centres the camera on the user's
    * position at zoom 15; the place is not framed, so it can end up off-screen.
    */
   private void updatePlaces(){
    		LatLng yourlocation = new LatLng(userLatitude, userLongitude);
    		 userMarker = map.addMarker(new MarkerOptions()
    		.position(yourlocation)
    		.title("You are here")
    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red))
    		.snippet("Your location"));
    	    LatLng mylocation = new LatLng(displayPlaceLatitude, displayPlaceLongitude);
    		 placeMarker = map.addMarker(new MarkerOptions()
    		.position(mylocation)
    		.title(title)
    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_blue))
    		.snippet(address));
    		map.animateCamera(CameraUpdateFactory.newLatLng(yourlocation), 3000, null);
			// Sets centre and zoom in one step; the zoomTo animation that follows keeps zoom 15.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(yourlocation, 15));
			// Zoom in, animating the camera.
			map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
    	}
}
