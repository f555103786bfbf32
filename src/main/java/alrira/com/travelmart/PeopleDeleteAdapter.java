/*
 * Shows the people currently picked for a composed message as a checkbox list, and removes the
 * checked ones from the shared selection lists. checkedlist holds one flag per row, is rebuilt in
 * onCreate to the size of PeopleAdapter2.mSelectedNames, and is written by the row checkbox
 * listeners in Viewadapter.getView. The submit handler reads those flags, removes the matching
 * entries from every parallel list at the same index, rebuilds the name-to-id map, then closes and
 * reopens MessageSend. A non-empty selection only takes effect when cmgfrom is "compose"; with any
 * other value, pressing submit does nothing.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

public class PeopleDeleteAdapter extends BaseActivity{

	private  ListView lv;
	private ImageView backbutton;
	/**
	 * One flag per row of PeopleAdapter2.mSelectedNames, at the same index. It is static, so it is
	 * cleared both on entry and on back press.
	 */
	static ArrayList<Boolean> checkedlist = new ArrayList<Boolean>();
    private Button submitbutton;
    static String cmgfrom = "";
	ImageLoader imageLoader ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setGravity(Gravity.CENTER);
        
        new MenudrawerSupport().intializeMenudrawer(this,R.layout.selecttodeletepeople);
        
        TextView tv = (TextView)findViewById(R.id.jujamaimage);
        tv.setText("Delete People");

        backbutton=(ImageView)findViewById(R.id.backButton);
        backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        lv=(ListView)findViewById(android.R.id.list);
        lv.setCacheColorHint(0);
        lv.setTextFilterEnabled(true);
        lv.setDrawSelectorOnTop(true);
        lv.setBackgroundColor(getResources().getColor(R.color.gray));

        // Sized to the current selection before the adapter is set, so that getView can read
        // checkedlist.get(position) for every row.
        checkedlist.clear();
		for(int i=0;i<PeopleAdapter2.mSelectedNames.size();i++)
		{
			checkedlist.add(false);
		}
		
		lv.setAdapter(new Viewadapter(this));
		
		submitbutton = (Button)findViewById(R.id.done);
		submitbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// flag becomes true if any row is checked. With no row checked, only the toast
				// below is shown.
				boolean flag = false;
				int value = 0;
				for (int i = 0; i < checkedlist.size(); i++) {
					if (checkedlist.get(i))
					{
						flag = true;
					}
				}

				if (flag) {
					if(cmgfrom.equals("compose"))
					{
						// value counts the rows already removed, so later indexes shift down by it
						for (int i = 0; i < checkedlist.size(); i++) {
							if (checkedlist.get(i))
							{
								if(value>0)
								{
									PeopleAdapter2.mSelectedIds.remove(i-value);
									PeopleAdapter2.mSelectedNames.remove(i-value);
									PeopleAdapter2.mSelectedImages.remove(i-value);
									PeopleAdapter2.mSelectedCompanyNames.remove(i-value);
									MessageSend.mBulkIds.remove(i-value);
								}
								else
								{
									PeopleAdapter2.mSelectedIds.remove(i);
									PeopleAdapter2.mSelectedNames.remove(i);
									PeopleAdapter2.mSelectedImages.remove(i);
									PeopleAdapter2.mSelectedCompanyNames.remove(i);
									MessageSend.mBulkIds.remove(i);
								}
								value++;
							}	
					   }
						
						// Rebuilt from the surviving entries by index, which relies on
						// mSelectedNames and mBulkIds still lining up after the removals above.
						PeopleAdapter2.mFullNames.clear();
					   for(int i=0;i<PeopleAdapter2.mSelectedNames.size();i++)
					   {
							PeopleAdapter2.mFullNames.put(PeopleAdapter2.mSelectedNames.get(i).toString(), MessageSend.mBulkIds.get(i).toString());
					   }
					   
					   if( PeopleAdapter2.mSelectedNames.size() == 0)
					   {
						   PeopleAdapter2.mAColors.clear();
					   }
					   
						finish();
						startActivity(new Intent(getApplicationContext(),MessageSend.class));
					}
				} 
				else 
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Please select atleast one person.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
    }
	
	@Override
	public void onBackPressed() {
		checkedlist.clear();
		finish();
	}
	
	public class Viewadapter extends BaseAdapter
	{
		/**
		 * holder is reassigned on every getView call. imageLoader is an activity field created in
		 * this adapter's constructor.
		 */
		private LayoutInflater mInflater = LayoutInflater.from(PeopleDeleteAdapter.this);
		ViewHolder holder;
		public Viewadapter(Context context) {
			imageLoader = new ImageLoader(PeopleDeleteAdapter.this);
		}
		public int getCount() {
			return PeopleAdapter2.mSelectedNames.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int sel_position = position;
			
			if (convertView == null) 
            {
				convertView =mInflater.inflate(R.layout.listrowwithcheckbox, null);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.listname);
				holder.companyname = (TextView)convertView.findViewById(R.id.value);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);	
				convertView.setTag(holder);
            }	 
			else 
			{ 
				holder = (ViewHolder)convertView.getTag();
            }	 
			
			holder.text.setText(PeopleAdapter2.mSelectedNames.get(position).toString());
			holder.companyname.setText(PeopleAdapter2.mSelectedCompanyNames.get(position).toString());
			imageLoader.DisplayImage(PeopleAdapter2.mSelectedImages.get(position), PeopleDeleteAdapter.this, holder.icon);
			
			// The listener is replaced before setChecked. If it were not, a recycled row's old
			// listener would copy this position's state into the previous position's slot.
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
					if(isChecked){
						checkedlist.set(sel_position, true);
					} else{
						checkedlist.set(sel_position, false);
					}
				}
			});
			
			holder.checkBox.setChecked(checkedlist.get(position));
			
			// A tap anywhere on the row toggles the checkbox, and that fires the listener above,
			// which updates checkedlist.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
					CheckBox ch = (CheckBox)v.findViewById(R.id.check);
					if(ch.isChecked())
					{
						ch.setChecked(false);
					}
					else
					{
						ch.setChecked(true);
					}
				}
			});
			
			return convertView;
		}
		class ViewHolder {
			TextView text;
			TextView companyname;
			CheckBox checkBox;
			ImageView icon;
			
		}
	}
}
