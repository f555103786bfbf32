/*
 * onCreate shows the fixed category list in the one ListView; tapping a category takes the last
 * known device location and runs GetPlacesTask, which asks the places service for places of that
 * type around it. A non-empty answer fills places and switches the same ListView to place rows,
 * whose taps hand both positions to ShowonMapv2 through its statics. Whether places is empty
 * doubles as the screen's mode: back from the place rows returns to the categories, back from the
 * categories closes the activity.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Around Me: place categories, then the places of one category near the device; a place opens ShowonMapv2. */
public class AroundMe extends BaseActivity {

	private static final String URL = "https://eventservices.example/PlacesService.asmx?wsdl";

	/**
	 * categories and icons are parallel, 26 entries each, and index i of one pairs with index i of
	 * the other; a category without a matching icon makes showCategories throw. The category text
	 * is also sent to the service as the place type.
	 */
	String[] categories = { "Airport", "ATM", "Bank", "Bar", "Bus Stop", "Cafe", "Department Store", "Doctor",
			"Fire Station", "Gas Station", "Hospital", "Hotel", "Movie Theater", "Museum", "Park", "Parking", "Pharmacy",
			"Police", "Train Station", "Salon", "Shopping Mall", "Stadium", "Taxi", "Travel Agency", "University", "Zoo" };
	Integer[] icons = { R.drawable.airport, R.drawable.atm, R.drawable.bank, R.drawable.bar, R.drawable.busbay,
			R.drawable.cafe, R.drawable.departmentstore, R.drawable.doctor, R.drawable.firestation, R.drawable.gas,
			R.drawable.hospital, R.drawable.hotel, R.drawable.movietheater, R.drawable.museum, R.drawable.park,
			R.drawable.parking, R.drawable.pharmacy, R.drawable.police, R.drawable.rail, R.drawable.saloon,
			R.drawable.shopingmall, R.drawable.stadium, R.drawable.taxi, R.drawable.travelagency, R.drawable.university,
			R.drawable.zoo };

	/**
	 * Rows of the current category; empty while the category list is showing and filled only while
	 * place rows are.
	 */
	ArrayList<Map<String, Object>> places = new ArrayList<Map<String, Object>>();
	ListView lv;
	TextView header;
	/**
	 * Set on each category tap and reused by the request and by place taps.
	 */
	Location location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.map);
		header = (TextView) findViewById(R.id.jujamaimage);
		((ImageView) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv = (ListView) findViewById(android.R.id.list);
		showCategories();
	}

	void showCategories() {
		// Clearing places puts onBackPressed back into category mode.
		places.clear();
		header.setText("Around Me");
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < categories.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", categories[i]);
			// SimpleAdapter treats the Integer as a drawable resource for the icon view.
			row.put("icon", icons[i]);
			rows.add(row);
		}
		lv.setAdapter(new SimpleAdapter(this, rows, R.layout.sidemenurow, new String[] { "name", "icon" },
				new int[] { R.id.listname, R.id.listicon }));
		// Each mode installs its own click listener on the shared ListView, replacing the other's.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Only cached fixes are read, GPS before network; no new fix is requested, so the
				// position may be stale, and with neither cached the user just gets a toast.
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null)
					Utils.showToast(AroundMe.this, "Unable to find your current location.");
				else
					new GetPlacesTask(categories[position]).execute();
			}
		});
	}

	void showPlaces(String category) {
		header.setText(category);
		// The adapter is backed by places itself, so row positions index straight into it.
		lv.setAdapter(new SimpleAdapter(this, places, R.layout.aroundmeplacedetails,
				new String[] { "Name", "Address", "Distance" }, new int[] { R.id.name, R.id.address, R.id.distance }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Map<String, Object> place = places.get(position);
				ShowonMapv2.userLatitude = location.getLatitude();
				ShowonMapv2.userLongitude = location.getLongitude();
				ShowonMapv2.displayPlaceLatitude = Double.parseDouble((String) place.get("Latitude"));
				ShowonMapv2.displayPlaceLongitude = Double.parseDouble((String) place.get("Longitude"));
				ShowonMapv2.title = (String) place.get("Name");
				ShowonMapv2.address = (String) place.get("Address");
				startActivity(new Intent(AroundMe.this, ShowonMapv2.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Empty places means the category list is showing.
		if (places.isEmpty())
			finish();
		else
			showCategories();
	}

	class GetPlacesTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
		ProgressDialog dlg;
		String category;

		GetPlacesTask(String category) {
			this.category = category;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AroundMe.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected ArrayList<Map<String, Object>> doInBackground(Void... params) {
			ArrayList<Map<String, Object>> found = null;
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "GetPlacesNearBy");
				request.addProperty("latitude", String.valueOf(location.getLatitude()));
				request.addProperty("longitude", String.valueOf(location.getLongitude()));
				request.addProperty("type", category);
				request.addProperty("radius", 5000);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				new HttpTransportSE(URL).call("http://tempuri.org/GetPlacesNearBy", envelope);
				// The list is created only after the call returns, so a failed call yields null
				// while an answer without a NewDataSet, which makes the lookup below throw, yields
				// an empty list.
				found = new ArrayList<Map<String, Object>>();
				SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetPlacesNearByResult");
				// The second property of the result holds the NewDataSet of place rows.
				SoapObject rows = (SoapObject) ((SoapObject) result.getProperty(1)).getProperty("NewDataSet");
				for (int i = 0; i < rows.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) rows.getProperty(i);
					Map<String, Object> place = new HashMap<String, Object>();
					for (String key : new String[] { "Name", "Address", "Latitude", "Longitude" })
						place.put(key, row.getPrimitivePropertySafelyAsString(key));
					// The distance string gets a km suffix for display, so 1.2 becomes 1.2 km.
					place.put("Distance", row.getPrimitivePropertySafelyAsString("Distance") + " km");
					found.add(place);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null means the call failed and an empty list means nothing was found; onPostExecute
			// shows a different toast for each.
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<Map<String, Object>> found) {
			dlg.dismiss();
			if (found == null) {
				Utils.showToast(AroundMe.this, "Error in retrieving.");
			} else if (found.isEmpty()) {
				Utils.showToast(AroundMe.this, "No places found near you.");
			} else {
				// places was emptied when the categories were shown, so it now holds only this
				// category's rows.
				places.addAll(found);
				showPlaces(category);
			}
		}
	}
}
