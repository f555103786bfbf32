/*
 * Shows a grid of people returned by the GetAllProfileUpdatedList SOAP call, each with a name and
 * a photo. onCreate builds the full-screen screen through MenudrawerSupport and starts
 * GetImagesForGalleryTask. That task calls the service off the main thread and fills the
 * activity's mNames and mImgUrls lists in step. onPostExecute then shows an error toast, a
 * no-results toast or an Imageadapter that reads those same two lists by position.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowProfileUpdater extends BaseActivity{
	private GridView gridView;
    /**
     * Filled in pairs with mImgUrls, one entry per returned row, so index i of both lists
     * describes the same person; the adapter depends on that alignment.
     */
    ArrayList<String> mNames = new ArrayList<String>();
    ArrayList<String> mImgUrls = new ArrayList<String>();
    /**
     * Static and read only when the request is built; whatever value it holds at that moment is
     * sent as the date parameter.
     */
    static String date;
		@Override
    	public void onBackPressed() {
    		this.finish();
    		
    	}
	    @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);	
    		 
    		// requestWindowFeature has to come before any content view is set, so it precedes the
    		// drawer setup below.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		MenudrawerSupport menudrawerSupport=new MenudrawerSupport();
    		menudrawerSupport.intializeMenudrawer(ShowProfileUpdater.this,R.layout.galleryview);
    		gridView =(GridView)findViewById(R.id.grid);
    		TextView title=(TextView)findViewById(R.id.jujamatitle);
    		title.setText("Profile Updaters ");
    		ImageView backbutton=(ImageView)findViewById(R.id.backButton);
    		backbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 onBackPressed();
				}
			});
    		ImageView sync_ctrl = (ImageView)findViewById(R.id.syncAll);
    		sync_ctrl.setVisibility(View.GONE);
    		// Started once per onCreate; the grid stays empty until onPostExecute attaches an
    		// adapter.
    		new GetImagesForGalleryTask(this).execute();
    	}
	 /**
	  * Its Bundle result is always empty; the outcome reaches onPostExecute through failed,
	  * propertycount and the outer lists.
	  */
	 private class GetImagesForGalleryTask  extends AsyncTask<Void, Void, Bundle>{
		 ProgressDialog dlg;
		 Context context;
		 int propertycount;
		 boolean failed;
		 public GetImagesForGalleryTask(Context context) {
				 this.context = context;	
		}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dlg = new ProgressDialog(ShowProfileUpdater.this);
				dlg.setCanceledOnTouchOutside(false);
				// The dialog cannot be dismissed by the user, so it stays up until onPostExecute
				// dismisses it, whatever the outcome.
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				
			}
			@Override
			protected Bundle doInBackground(Void... params) {
				Bundle bundle = new Bundle();
				try{
					String namespace = "http://tempuri.org/";
					String methodeName="GetAllProfileUpdatedList";
				   SoapObject request = new SoapObject(namespace, methodeName);
				   request.addProperty("date" ,date );
				   // The conference id is taken from the fifth entry of AlriraMain.userValues; if
				   // Integer.valueOf throws, the catch below sets failed.
				   request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				   envelope.dotNet = true;
				   envelope.setOutputSoapObject(request);
				   HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.conference.example/jamsservice.asmx?wsdl");
				   androidHttpTransport.call(namespace+methodeName, envelope);
				   SoapObject responseOBJ=(SoapObject)envelope.bodyIn;
				   SoapObject returnObj=(SoapObject)responseOBJ.getProperty(methodeName+"Result");
				   // The second child of the Result element holds the row data; its NewDataSet
				   // element has one child per person.
				   SoapObject returnObj1=(SoapObject)returnObj.getProperty(1);
				   if (returnObj1.getPropertyCount()==0) return bundle; // no rows: the diffgram holds no NewDataSet
				   SoapObject returnObj2=(SoapObject)returnObj1.getProperty("NewDataSet");
				   // The early return above leaves this at 0, which later selects the no-results
				   // toast.
				   propertycount=returnObj2.getPropertyCount();
				   if (propertycount!=0) {
					  for (int i = 0; i < propertycount; i++) {
						SoapObject gallerydetails = (SoapObject)returnObj2.getProperty(i);
					    String FirstName =gallerydetails.getPrimitivePropertySafelyAsString("FirstName");
					    String LastName =gallerydetails.getPrimitivePropertySafelyAsString("LastName");
					    String PhotoGuid =gallerydetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					   
					    // First and last name are joined with one space, so FirstName A and
					    // LastName B give "A B".
					    mNames.add(FirstName+" "+LastName);
					    mImgUrls.add(PhotoGuid);
					  }
				}
				}catch (Exception e) {
					e.printStackTrace();
					// Any exception, whether from the network, a cast or parsing, sets failed.
					// Rows added before it stay in the lists but are never shown, because
					// onPostExecute then only shows a toast.
					failed = true;
				}
				return bundle;
			}
		protected void onPostExecute(Bundle result) {
				dlg.dismiss();
				// Checked first, so a failure wins even if some rows were read.
				if (failed) {
					Utils.showToast(ShowProfileUpdater.this, "Error in retrieving.");
				}
				else if (propertycount!=0) {
					   gridView.setAdapter(new Imageadapter(context));
				}
				else {
					Utils.showToast(ShowProfileUpdater.this, "No results found");
				}
			};
	 }
	 
    /**
     * Binds each grid cell to one position of mNames and mImgUrls; the cell count follows
     * mImgUrls.
     */
    private class Imageadapter extends BaseAdapter {
	    ImageLoader imageLoader;
		Context context;
		private LayoutInflater mInflater;
		public Imageadapter(Context context) {
			this.context=context;
			imageLoader =new ImageLoader(context);
			mInflater = LayoutInflater.from(context);	
		}
    	@Override
    	public int getCount() {
    		return mImgUrls.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		// Returns the position itself rather than a data object; getItemId does the same.
    		return position;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		
    		ViewHolder holder;
    		try {
    			
    			// Rows are recycled: a new row is inflated and its views are cached in a
    			// ViewHolder tag only when no old row is offered.
    			if (convertView == null) {
    				
    				convertView=mInflater.inflate(R.layout.profileupdaterrow, null);
    				holder=new ViewHolder();
    				holder.name=(TextView)convertView.findViewById(R.id.textView1);
    				holder.image=(ImageView)convertView.findViewById(R.id.imageView1);
    			    convertView.setTag(holder);
    			}
    			else {
    				holder = (ViewHolder)convertView. getTag();
				}
    			  // The photo guid, the target ImageView and the nologo2 drawable are passed to
    			  // the ImageLoader created in the constructor.
    			  imageLoader.DisplayImage_video(mImgUrls.get(position),ShowProfileUpdater.this, holder.image,R.drawable.nologo2);
    			  holder.name.setText(mNames.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
    		return convertView;
    	}
              class ViewHolder{
    	     ImageView image;
    	     TextView name;
                }
    }

}
