/*
 * Lists the current user's groups, fetched in pages of about fifteen from a SOAP web service, and
 * lets the user narrow them with a filter menu, a name and keyword search dialog, or by creating a
 * new group. Every change of filter, search or page runs GetGroupsTask. That task reads the static
 * groupType, the search fields and the firstindex/lastindex window, appends the parsed rows to the
 * shared groups list, and then rebuilds Viewadapter over that list. onScroll asks for the next
 * window when the last row comes into view, using scrollList so that only one load runs at a time.
 * listPosition carries the scroll position across the adapter rebuild that ends each load.
 */
package alrira.com.travelmart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.QuickAction.OnActionItemClickListener;
import alrira.com.travelmart.bo.Groups_BO;
import alrira.com.travelmart.utils.MyDateUtils;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so that onScroll can trigger loading of the next page when the list
 * is scrolled to its end.
 */
public class GroupsMain extends BaseActivity implements OnScrollListener {

    ListView lv;
    ImageView logo, filter;
    RelativeLayout createGroup;
    /**
     * Replaced with a fresh instance after every finished load, never updated in place.
     */
    Viewadapter viewadapter;
    byte[] imageBytes;
    int exception = 0;
    /**
     * Inclusive start and end indexes sent to the service as startIndex and endIndex. The pair
     * 0/15 also tells doInBackground that the request is a first page, so it replaces the rows
     * instead of appending to them.
     */
    int firstindex = 0, lastindex = 15;
    TextView searchPath;
    TextView newInvitationAlertView;
    /**
     * Sent as the groupName, keyword and ownerName request parameters. ownerName is only ever
     * assigned its initial empty string in this class.
     */
    String advSearchgroupName = "", advSearchkeyword = "", ownerName = "";
    /**
     * Row to select after the next load. It counts the header view, so it is a ListView position
     * rather than an index into groups.
     */
    int listPosition = 0;
    //Set while no page load is running
    boolean scrollList = false;
    /**
     * Recreated by each Viewadapter constructor, which also clears its cache. Every page load
     * therefore starts with an empty image cache.
     */
    ImageLoader imageLoader;
    /**
     * Written by GetGroupsTask on its worker thread and read by the adapter. While that happens
     * the ListView has no adapter, so the two never touch the list at the same time.
     */
    ArrayList<Groups_BO> groups = new ArrayList<Groups_BO>();
    /**
     * check_propertyCount holds the server's totalCount across all pages, and onScroll compares it
     * with lastindex. propertycount holds only the number of rows in the most recent response.
     */
    int propertycount, check_propertyCount;
    String photourl = "";
    int groupId = 0;
    Button uploadPhoto;
    /**
     * Ties the create-group launch to the matching branch in onActivityResult.
     */
    final int REQUEST_CODE = 1111;
    String advsearchString = "";
    /**
     * Static, so its value outlives this activity and is expected to be set before launch.
     * onCreate prints it and calls trim on it, and the value "Invited" switches the screen into
     * invitation mode.
     */
    static String groupType;
    String filterString = "";

    @SuppressLint("NewApi")
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before any content view is set, so these calls
        // come before the menu drawer set-up that is given the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new MenudrawerSupport().intializeMenudrawer(this, R.layout.groupsmain);
        try {
            new TrackDetails(GroupsMain.this, "Groups");
            TextView jujamatitle = (TextView) findViewById(R.id.jujamatitle);
            jujamatitle.setText("Groups");
            lv = (ListView) findViewById(android.R.id.list);
            // A one-pixel transparent view is added as both header and footer. This makes the
            // ListView's total item count groups.size() + 2, which onScroll's arithmetic relies
            // on.
            View v = new View(GroupsMain.this);
            // View.setBackground exists only from API 16, so older devices fall back to
            // setBackgroundColor.
            if (Build.VERSION.SDK_INT >= 16) {
                v.setBackground(new ColorDrawable(getResources().getColor(R.color.transp)));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.transp));
            }
            v.setMinimumHeight(1);
            lv.addHeaderView(v);
            lv.addFooterView(v);
            lv.setSmoothScrollbarEnabled(true);
            lv.requestLayout();
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setDrawSelectorOnTop(true);
            lv.setOnScrollListener(GroupsMain.this);
            lv.setPadding(5, 0, 5, 0);
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
            lv.setDividerHeight(5);
            lv.setOnScrollListener(this);
            lv.setBackgroundColor(getResources().getColor(R.color.gray));
            filter = (ImageView) findViewById(R.id.filter);
            createGroup = (RelativeLayout) findViewById(R.id.addgroup);
            searchPath = (TextView) findViewById(R.id.searchpath);
            // Shows the active filter, for example "Filter : All" in bold label text. The search
            // dialog later appends search terms to the same line.
            String text = "<b>Filter : </b>" + groupType;
            searchPath.setText(Html.fromHtml(text));
            newInvitationAlertView = (TextView) findViewById(R.id.newinvitationrequest);
            newInvitationAlertView.setText("You have received request(s) to join groups. You can Accept/Decline these request(s).");

            ImageView backButton = (ImageView) findViewById(R.id.backButton);
            backButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            ImageView advsearch = (ImageView) findViewById(R.id.search);

            // Loads the first page at once. Without a network connection only a toast is shown and
            // the list stays empty.
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new GetGroupsTask(GroupsMain.this).execute();
            } else {
                Utils.showToast(getApplicationContext(), R.string.networkmessage);
            }

            advsearch.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // The dialog reuses the people-search layout. The company, participation-type
                    // and their label fields are hidden because the group request has no such
                    // parameters.
                    final Dialog dialog = new Dialog(GroupsMain.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.peopleadvancedsearch);

                    TextView textname = ((TextView) dialog.findViewById(R.id.textname));
                    textname.setText("Group Name :");

                    TextView partype = ((TextView) dialog.findViewById(R.id.partype));
                    partype.setVisibility(View.GONE);

                    EditText company = ((EditText) dialog.findViewById(R.id.company));
                    company.setVisibility(View.GONE);

                    Spinner participationtype = ((Spinner) dialog.findViewById(R.id.participationtype));
                    participationtype.setVisibility(View.GONE);

                    final EditText keyword = ((EditText) dialog.findViewById(R.id.keyword));
                    final EditText name = ((EditText) dialog.findViewById(R.id.name));

                    // The name field's keyboard action moves to the keyword field, and the keyword
                    // field's action closes the keyboard.
                    name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
                    dialogcancel.setOnClickListener(new android.view.View.OnClickListener() {

                        public void onClick(View arg0) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                            dialog.dismiss();

                        }
                    });
                    Button search = (Button) dialog.findViewById(R.id.search);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new OnClickListener() {

                        public void onClick(View arg0) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);

                            dialog.dismiss();

                        }
                    });
                    search.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {
                            // The search keeps the current groupType, so the name and keyword
                            // narrow the selected filter rather than replacing it.
                            advSearchgroupName = name.getText().toString();
                            advSearchkeyword = keyword.getText().toString();
                            // Resetting the window to 0/15 makes doInBackground clear the old rows
                            // before adding the results. listPosition 0 puts the list back at the
                            // top.
                            firstindex = 0;
                            lastindex = 15;
                            listPosition = 0;

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                            dialog.dismiss();

                            String completeadvsearchstring = "";

                            // Only non-blank terms are added. For example, keyword "golf" with an
                            // empty name under filter All gives "Filter : All | Keyword : golf".
                            if (advSearchkeyword.trim().length() > 0) {
                                completeadvsearchstring = " | <b>Keyword : </b>" + advSearchkeyword;
                            }

                            if (advSearchgroupName.trim().length() > 0) {
                                completeadvsearchstring += " | <b>Name : </b>" + advSearchgroupName;
                            }

                            String text = "<b>Filter : </b>" + groupType + completeadvsearchstring;

                            searchPath.setText(Html.fromHtml(text));

                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                new GetGroupsTask(GroupsMain.this).execute();
                            } else {
                                Utils.showToast(getApplicationContext(), R.string.networkmessage);
                            }

                        }
                    });

                    // Copies the dialog's own window attributes, widens them to the full width,
                    // and applies them once the dialog is shown.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;

                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                }
            });
            filter.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    showfilterOptions(v);
                }
            });
            createGroup.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // call activity startActivityForResult

                    startActivityForResult(new Intent(GroupsMain.this, CreateNewGroupActivity.class), REQUEST_CODE);

                }
            });
            // Invitation mode hides the filter button and the filter line, since the filter menu
            // would move away from the "Invited" type.
            if (groupType.trim().equals("Invited")) {
                filter.setVisibility(View.GONE);
                searchPath.setVisibility(View.GONE);
                jujamatitle.setText("Groups Invitations");
            } else {
                filter.setVisibility(View.VISIBLE);
                searchPath.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a group is created, the view returns to the "All" filter and leaves invitation
        // mode if it was active. With a network connection, the search terms and paging are also
        // cleared before the first page is reloaded.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            groupType = "All";
            String text = "<b>Filter : </b>" + groupType;
            searchPath.setText(Html.fromHtml(text));
            filter.setVisibility(View.VISIBLE);
            searchPath.setVisibility(View.VISIBLE);
            TextView jujamatitle = (TextView) findViewById(R.id.jujamatitle);
            jujamatitle.setText("Groups");
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                firstindex = 0;
                lastindex = 15;
                listPosition = 0;
                advSearchgroupName = "";
                advSearchkeyword = "";
                new GetGroupsTask(GroupsMain.this).execute();
            } else {
                Utils.showToast(getApplicationContext(), R.string.networkmessage);
            }
        }
    }

    void showfilterOptions(View v) {
        // Builds a four-entry menu of filter choices anchored to the tapped view. The listener
        // below decides only by the tapped entry's pos.
        final QuickAction quickAction = new QuickAction(this, 1);
        // 1
        ActionItem nextItem = new ActionItem(1, " All Groups ");
        quickAction.addActionItemForFilter(nextItem, getResources().getColor(R.color.fullwhite));

        // 2
        ActionItem prevItem = new ActionItem(2, " My Groups ");
        quickAction.addActionItemForFilter(prevItem, getResources().getColor(R.color.fullwhite));

        // 3
        ActionItem searchItem = new ActionItem(3, " Groups I have Created ");
        quickAction.addActionItemForFilter(searchItem, getResources().getColor(R.color.fullwhite));

        // 4
        ActionItem joinedItem = new ActionItem(3, " Groups I have Joined ");
        quickAction.addActionItemForFilter(joinedItem, getResources().getColor(R.color.fullwhite));

        quickAction.show(v);
        quickAction.setAnimStyle(5);

        quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {

                // Maps pos to the groupType sent to the service: 0 to All, 1 to My Groups, 2 to
                // Created, 3 to Joined. Any other pos keeps the previous type but still reloads.
                if (pos == 0) {
                    groupType = "All";
                } else if (pos == 1) {
                    groupType = "My Groups";
                } else if (pos == 2) {
                    groupType = "Created";
                } else if (pos == 3) {
                    groupType = "Joined";
                }

                String text = "<b>Filter : </b>" + groupType;
                searchPath.setText(Html.fromHtml(text));


                // here we need to call the webservice, as list
                // will be changed.
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    // A filter change clears the name and keyword terms, unlike a search, which
                    // keeps the filter. Paging restarts at the first page.
                    firstindex = 0;
                    lastindex = 15;
                    listPosition = 0;
                    advSearchgroupName = "";
                    advSearchkeyword = "";
                    new GetGroupsTask(GroupsMain.this).execute();
                } else {
                    Utils.showToast(getApplicationContext(), R.string.networkmessage);
                }
            }
        });
    }


    /**
     * Empties the rows and search terms and returns the window to the first page. listPosition and
     * groupType are left as they are.
     */
    void clearAllValues() {
        groups.clear();
        advSearchgroupName = "";
        advSearchkeyword = "";
        firstindex = 0;
        lastindex = 15;
    }


    /**
     * Runs one page request. onPreExecute blocks the screen with a non-cancelable progress dialog,
     * doInBackground calls the service and fills groups, and onPostExecute rebinds the list and
     * reports the outcome.
     */
    private class GetGroupsTask extends AsyncTask<Void, Void, Bundle> {
        private Context ctx;
        ProgressDialog dlg;
        String Address, city, state, country;

        public GetGroupsTask(Context context) {
            this.ctx = context;
        }

        @Override
        protected void onPreExecute() {
            // Blocks onScroll from starting another page while this one is loading. onPostExecute
            // sets it back to true only when it succeeds.
            scrollList = false;
            // the rows change on the task thread: the list lets go of them until onPostExecute
            lv.setAdapter(null);
            dlg = new ProgressDialog(GroupsMain.this);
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
                String METHOD_NAME = "GetAllGroupsOfPerson";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // The conference and person ids come from entries 4 and 0 of the shared user
                // values. A value that is not a number throws here and ends up in the error branch
                // below.
                request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4).toString().trim()));
                request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0).toString().trim()));
                request.addProperty("groupName", advSearchgroupName);
                request.addProperty("keyword", advSearchkeyword);
                request.addProperty("ownerName", ownerName);
                request.addProperty("startIndex", firstindex);
                request.addProperty("endIndex", lastindex);
                request.addProperty("groupType", groupType);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2's dotNet mode encodes the parameters in the style an ASP.NET .asmx
                // service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String URL = "http://groupservices.example/GroupService.asmx?wsdl";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                envelope.getResponse();
                // The rows are read from the raw response body, which holds both totalCount and
                // the result object.
                SoapObject response1 = (SoapObject) envelope.bodyIn;
                // Old rows are dropped only after the call has succeeded and only for a first
                // page. Later pages are appended after the rows already held.
                if (firstindex == 0 && lastindex == 15) {
                    groups.clear();
                }
                // The total count across all pages. A value of 0 skips parsing entirely and
                // reports no results.
                SoapPrimitive count = (SoapPrimitive) response1.getProperty("totalCount");
                check_propertyCount = Integer.valueOf(count.toString());

                SoapObject returnObj = (SoapObject) (response1.getProperty("GetAllGroupsOfPersonResult"));
                if (check_propertyCount != 0) {

                    // The rows are taken from the NewDataSet child of the result's second
                    // property. Each child of NewDataSet is one group.
                    SoapObject object8 = (SoapObject) returnObj.getProperty(1);
                    SoapObject returnObj2 = (SoapObject) object8.getProperty("NewDataSet");
                    propertycount = returnObj2.getPropertyCount();
                    if (propertycount != 0) {
                        for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                            // Each row is built in its own try block. An exception while parsing
                            // one row drops only that row, and the rest of the page is still
                            // added.
                            try {
                                Groups_BO group_BO = new Groups_BO();

                                SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
                                String PKGroupId = persondetails.getPropertySafelyAsString("PKGroupId", "");
                                String FKOwnerID = persondetails.getPropertySafelyAsString("FKOwnerID", "");
                                String ImageUrl = persondetails.getPropertySafelyAsString("Logo", "");
                                String GroupName = persondetails.getPropertySafelyAsString("GroupName", "");
                                String GroupType = persondetails.getPropertySafelyAsString("GroupType", "");
                                String Description = persondetails.getPropertySafelyAsString("Description", "");
                                String IsAutoJoin = persondetails.getPropertySafelyAsString("IsAutoJoin", "");
                                String CreatedDate = persondetails.getPropertySafelyAsString("CreatedDate", "");
                                String ModifiedDate = persondetails.getPropertySafelyAsString("ModifiedDate", "");
                                String FKGroupPrivacyId = persondetails.getPropertySafelyAsString("FKGroupPrivacyId", "");
                                String Status = persondetails.getPropertySafelyAsString("Status", "");
                                String OwnerName = persondetails.getPropertySafelyAsString("OwnerName", "");
                                String IsOwner = persondetails.getPropertySafelyAsString("IsOwner", "");
                                String MemberCount = persondetails.getPropertySafelyAsString("MemberCount", "");

                                group_BO.setGroupID(PKGroupId.trim());
                                group_BO.setOwnerID(FKOwnerID.trim());
                                group_BO.setLogo(ImageUrl.trim());
                                group_BO.setGroupName(GroupName.trim());
                                group_BO.setDescription(Description.trim());
                                // Boolean.valueOf gives true only for "true" in any letter case.
                                // An empty or missing value gives false.
                                group_BO.setAutoJoin(Boolean.valueOf(IsAutoJoin.trim()));
                                // Keeps only the text before the first space of the reformatted
                                // creation date. Unlike the modified date, it is reformatted
                                // without an emptiness check.
                                group_BO.setCreatedDate(MyDateUtils.changeDateFormat(CreatedDate.trim()).split(" ")[0]);
                                if (ModifiedDate.trim().length() > 0) {
                                    group_BO.setModifiedDate(MyDateUtils.changeDateFormat(ModifiedDate.trim()).split(" ")[0]);
                                } else {
                                    group_BO.setModifiedDate("");
                                }
                                group_BO.setGroupPrivacyId(FKGroupPrivacyId.trim());
                                group_BO.setStatus(Status.trim());
                                group_BO.setOwnerName(OwnerName.trim());
                                group_BO.setOwner(Boolean.valueOf(IsOwner.trim()));
                                group_BO.setMemeberCount(MemberCount.trim());
                                // Stored untrimmed. getView trims it before comparing it with
                                // "Private".
                                group_BO.setGroupType(GroupType);

                                groups.add(group_BO);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    propertycount = 0;
                }
            } catch (Exception e) {
                // A failed first page leaves the list empty rather than showing rows from the
                // previous filter. A failed later page keeps the rows already loaded.
                if (firstindex == 0 && lastindex == 15) {
                    groups.clear();
                }
                b.putBoolean("error", true);
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {
            try {
                // The invitation notice appears only in invitation mode and only when at least one
                // row was returned.
                if (groups.size() > 0 && groupType.trim().equals("Invited")) {
                    newInvitationAlertView.setVisibility(View.VISIBLE);
                } else {
                    newInvitationAlertView.setVisibility(View.GONE);
                }
                dlg.dismiss();
                // A new adapter is always set, because onPreExecute detached the old one.
                viewadapter = new Viewadapter(GroupsMain.this);
                lv.setAdapter(viewadapter);
                // The adapter count includes the header and footer, so listPosition can reach up
                // to groups.size() + 2. For example, after a second page listPosition is 14, which
                // selects the fourteenth group just above the newly added rows.
                if (lv.getAdapter().getCount() >= listPosition) {
                    lv.setSelection(listPosition);
                }
                // An error message takes precedence over "No results found." propertycount counts
                // only the page just fetched, so an empty later page also shows that message even
                // though earlier rows remain on screen.
                if (b.getBoolean("error", false)) {
                    Utils.showToast(GroupsMain.this, "Error in retrieving.");
                } else if (propertycount == 0) {
                    Utils.showToast(GroupsMain.this, "No results found.");
                }
                scrollList = true;
            } catch (Exception e) {
                // scrollList is not set back here, so paging stays off until a later load
                // completes normally.
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Binds rows of the shared groups list. Its count always equals groups.size(), and the header
     * and footer are added by the ListView itself.
     */
    public class Viewadapter extends BaseAdapter {

        private LayoutInflater mInflater;
        ViewHolder holder;

        public Viewadapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(GroupsMain.this);
            imageLoader.clearCache();
        }

        public int getCount() {
            return groups.size();
        }

        /**
         * Returns the position instead of a group, so callers have to index into groups
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView text;
            TextView number;
            TextView next;
            ImageView icon;
            ImageView unfollowperson;
            ImageView arrowicon;

        }

        /**
         * Make a view to hold each row.
         *
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered. Otherwise the view's tagged
            // ViewHolder is reused, and its view references are stored in the shared holder field
            // for this call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.companylist, null);

                // Creates a ViewHolder and stores references to the child
                // views we want to bind data to.
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.viewedname);
                holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
                holder.next = (TextView) convertView.findViewById(R.id.viewednext);
                holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
                holder.arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Private groups get a lock icon after their name. The name is padded with three
                // spaces, and an ImageSpan covers the last two of them. For example, "Hikers"
                // becomes nine characters and the icon takes characters 7 to 9.
                if (groups.get(position).getGroupType().trim().equals("Private")) {
                    Drawable d = getResources().getDrawable(R.drawable.lock_groups);
                    // ImageSpan draws the drawable at its bounds, so the bounds are set to its
                    // natural size first.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

                    SpannableString text = new SpannableString(groups.get(position).getGroupName() + "   ");
                    text.setSpan(is, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.text.setText(text);
                } else {
                    holder.text.setText(groups.get(position).getGroupName());
                }

                // Shows the group logo loaded from its URL, with the no_groups drawable as the
                // placeholder.
                imageLoader.DisplayImage_video(groups.get(position).getLogo(),
                        GroupsMain.this, holder.icon, R.drawable.no_groups);

                SpannableStringBuilder builder = new SpannableStringBuilder("Owner : " + groups.get(position).getOwnerName());
                // Bolds characters 0 to 6, which is "Owner" and its following space, leaving the
                // colon plain.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.number.setText(builder);

                SpannableStringBuilder builder1 = new SpannableStringBuilder("Created On : " + groups.get(position).getCreatedDate());
                // Bolds characters 0 to 11, which is "Created On" and its following space, leaving
                // the colon plain.
                builder1.setSpan(new StyleSpan(Typeface.BOLD), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.next.setText(builder1);

                // The listener is attached on every bind because row views are recycled. It passes
                // the group id through the static GroupDetails.groupId, which has to be set before
                // that activity starts.
                convertView.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        GroupDetails.groupId = groups.get(position).getGroupID();
                        startActivity(new Intent(GroupsMain.this, GroupDetails.class));

                    }
                });
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Paging depends only on onScroll, so scroll state changes are ignored.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getAdapter() != null) {
            // Does anything only when the last item, which is the footer, is at least partly
            // visible.
            if (((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
                // Because of the header and footer, totalItemCount - 2 equals groups.size().
                // Loading goes on only when the list holds exactly lastindex rows. For example, 15
                // rows give a total of 17, and 17 - 2 = 15 matches lastindex 15.
                if (lastindex == (totalItemCount - 2)) {
                    // Another page is requested only while the server's total count is larger than
                    // the end index already asked for.
                    if (Integer.valueOf(check_propertyCount) > lastindex) {

                        if (scrollList) {
                            // Moves the window forward by fifteen, so 0/15 becomes 16/30.
                            // listPosition 14 then keeps the previous page's last rows in view
                            // once the list is rebuilt.
                            firstindex = (lastindex + 1);
                            lastindex = lastindex + 15;
                            listPosition = firstindex - 2;
                            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                                new GetGroupsTask(GroupsMain.this).execute();
                            } else {
                                Utils.showToast(getApplicationContext(), R.string.networkmessage);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens GroupsOptions instead of calling super, so Back never finishes this activity by
     * itself.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(GroupsMain.this, GroupsOptions.class));
    }
}
