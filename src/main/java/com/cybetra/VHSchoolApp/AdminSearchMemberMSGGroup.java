/*
 * Lets an admin search the school's message address book by member name and message group, and
 * lists each match with its mobile number and group. On create it reads the school name and code
 * from shared preferences. It also fills the group spinner from a JSON group list cached there,
 * with a "Select Group" placeholder row first, and each spinner selection stores the chosen group
 * id in nGroupId. Pressing the search button builds a SQL WHERE clause from the name text, school
 * code and nGroupId and posts it in the background. The reply handler then reports a connection
 * problem, clears the list for "List is Empty", or parses the JSON into the list view and count
 * label.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminSearchMemberMSGGroup extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SchoolName = "Schoolname";

    /**
     * Set by onItemSelected; holds "Select Group" when the placeholder row is chosen, which
     * SearchString treats as no group filter.
     */
    String nGroupId = "";
    String cSchoolCode = "";
    String cSchoolName = "";

    LinearLayout Progressbar;
    ListView Memberlist;
    /**
     * Backs the result list view; cleared before each parse or on an empty result so old matches
     * do not linger.
     */
    ArrayList<HashMap<String, String>> SearchList;
    /**
     * Backs the group spinner; spinner positions index straight into this list.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    Spinner spinnerGroup;
    private TextView txtSchoolName;
    private EditText MemberName;
    private Button btnSubmit;
    private TextView txtSearchCount;

    private static final String SEARCHMEMBER_URL = "https://school-server.example/AndroidMSSQL/AdminSearchMemberInMsgGroup.php";

    public static final String SJSONGROUPLIST_MSG = "SjsonGroupList_MSG";

    private static final String TAG_GROUPID = "nGroupId";
    private static final String TAG_GROUPNAME = "cGroupName";

    private static final String TAG_RESULTS = "result";
    private static final String TAG_MEMBERNAME = "cPersonName";
    private static final String TAG_MEMBERMOBILE = "cMobileNo";
    /**
     * Last raw server reply, written in onPostExecute before showSearchList parses it.
     */
    String myJSON;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Search Member");
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_admin_search_member_msggroup, container, false);
        cSchoolName = shared.getString(SchoolName, "");

        txtSchoolName = (TextView) rootView.findViewById(R.id.ASPSchoolName);
        spinnerGroup = (Spinner)rootView.findViewById(R.id.ASPGroup);
        // Registered before fillGroups sets an adapter, so the spinner's initial selection, the
        // placeholder row, also updates nGroupId.
        spinnerGroup.setOnItemSelectedListener(this);

        txtSchoolName.setText(cSchoolName);

        MyArrList = new ArrayList<HashMap<String, String>>();
        SearchList = new ArrayList<>();
        Memberlist = (ListView)rootView.findViewById(R.id.ASPFlistView);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.ASPFlinlaHeaderProgress);

        MemberName = (EditText) rootView.findViewById(R.id.ASPersonName);
        txtSearchCount = (TextView) rootView.findViewById(R.id.ASSSearchCount);
        btnSubmit = (Button) rootView.findViewById(R.id.btnASPSearch);
        btnSubmit.setOnClickListener(this);

        cSchoolCode = shared.getString(SCHOOLCODE, "");
        fillGroups();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if(v == btnSubmit)
        {
            SearchString();
        }
    }

    /**
     * Puts the placeholder row in MyArrList and sets an adapter right away, then appends the
     * cached groups and sets a fresh adapter. A missing cached list (the empty default is not
     * valid JSON) or a malformed one throws, and the silent catch leaves the spinner with only the
     * placeholder.
     */
    protected void fillGroups() {
        try {
            MyArrList.clear();
            String Select = "Select Group";
            // Runs exactly once, so exactly one placeholder row is added, with the same text as
            // both id and name.
            for (int i = 0; i < 1; i++) {
                String Groupid = Select.toString();
                String Groupname = Select.toString();
                HashMap<String, String> clss = new HashMap<String, String>();
                clss.put(TAG_GROUPID, Groupid);
                clss.put(TAG_GROUPNAME, Groupname);
                MyArrList.add(clss);
            }
            SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(getActivity(), MyArrList, R.layout.list_msg_group,
                    new String[]{TAG_GROUPID, TAG_GROUPNAME},
                    new int[]{R.id.AMGroupID, R.id.AMGroupName});
            spinnerGroup.setAdapter(sAdap);

            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String myJSONMenu = shared.getString(SJSONGROUPLIST_MSG, "");
            JSONArray jarray = new JSONArray(myJSONMenu);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);
                // Each cached entry must have nGroupId and cGroupName; getString throws on a
                // missing key, which ends the loop before the second adapter is set.
                String Groupid = c.getString(TAG_GROUPID);
                String Groupname = c.getString(TAG_GROUPNAME);
                HashMap<String, String> group = new HashMap<String, String>();
                group.put(TAG_GROUPID, Groupid);
                group.put(TAG_GROUPNAME, Groupname);
                MyArrList.add(group);
            }
            SimpleAdapter sAdap1;
            sAdap1 = new SimpleAdapter(getActivity(), MyArrList, R.layout.list_msg_group,
                    new String[]{TAG_GROUPID, TAG_GROUPNAME},
                    new int[]{R.id.AMGroupID, R.id.AMGroupName});
            spinnerGroup.setAdapter(sAdap1);
        }
        catch (Exception e)
        {}
    }

    /**
     * Every filter restricts to positive nPersonId and the current school code; name and group
     * clauses are added only when set. Example: the name " O'Neil " is trimmed and lowercased to
     * o'neil, escaped to o''neil, and appended as cPersonName like '%o''neil%'.
     */
    public void SearchString()
    {
        String cMemberName = MemberName.getText().toString().trim().toLowerCase();
        // Escape single quotes so the name stays inside the SQL string literal
        cMemberName = cMemberName.replace("'", "''");
        String FilterString=" WHERE AdminMsgAddressBook.nPersonId > 0 and AdminMsgAddressBook.cSchoolCode='"+cSchoolCode.replace("'", "''")+"'";
        if(!cMemberName.equals(""))
        {
            FilterString=FilterString+ " AND AdminMsgAddressBook.cPersonName like '%"+cMemberName+"%'";
        }
        // The placeholder means no group filter; any other selection appends the id unquoted, as a
        // number.
        if(!nGroupId.equals("Select Group"))
        {
            FilterString=FilterString+"AND AdminMsgAddressBook.nGroupId="+nGroupId;
        }
        String Str=FilterString;
        GetSearchResult(Str);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to MyArrList because the spinner's adapter is built on that
        // same list.
        nGroupId = MyArrList.get(position).get(TAG_GROUPID).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Parses myJSON rather than the parameter; both hold the same text because onPostExecute
     * assigns result to myJSON before calling this. Expects an object whose "result" array has
     * entries with cPersonName, cMobileNo and cGroupName; a parse error is caught and the count
     * label keeps its old value.
     */
    protected void showSearchList(String S) {
        try {
            SearchList.clear();

            JSONObject jsonObj = new JSONObject(myJSON);
            JSONArray jarray = jsonObj.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);
                String name = c.getString(TAG_MEMBERNAME);
                String mobile = c.getString(TAG_MEMBERMOBILE);
                String Groupname = c.getString(TAG_GROUPNAME);

                HashMap<String, String> memlist = new HashMap<String, String>();
                memlist.put(TAG_MEMBERNAME, name);
                memlist.put(TAG_MEMBERMOBILE, mobile);
                memlist.put(TAG_GROUPNAME, Groupname);

                SearchList.add(memlist);
            }
            String Count = Integer.toString(jarray.length());
            txtSearchCount.setText(Count);

            // A new adapter is set on every successful search instead of notifying the previous
            // one.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), SearchList, R.layout.listview_admin_member_search_list_msg,
                    new String[]{TAG_MEMBERNAME, TAG_MEMBERMOBILE, TAG_GROUPNAME},
                    new int[]{R.id.AMName, R.id.AMMobile, R.id.AMGroupName}
            );
            Memberlist.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    /**
     * Runs the POST off the main thread in a local AsyncTask, showing the progress bar before and
     * hiding it after, and sends the WHERE clause as the form field "Str".
     */
    private void GetSearchResult(String Str){
        class RegisterUser extends AsyncTask<String, Void, String> {

            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                // The fragment may have been detached while the request ran; the getActivity()
                // calls below need an attached activity.
                if (getActivity() == null) return;
                myJSON = result;
                Progressbar.setVisibility(View.GONE);

                // An empty reply is reported as a connectivity problem, and "List is Empty" is the
                // server's marker for zero matches.
                if (result.equals(""))
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                else if(result.equals("List is Empty")) {
                    String Count = Integer.toString(0);
                    txtSearchCount.setText(Count);
                    SearchList.clear();
                    // The existing adapter shares SearchList, so clearing that list in place and
                    // notifying empties the visible rows.
                    if (Memberlist.getAdapter() != null) ((SimpleAdapter) Memberlist.getAdapter()).notifyDataSetChanged();
                    Toast.makeText(getActivity(), "No record found", Toast.LENGTH_LONG).show();
                }
                else
                    showSearchList(result);
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("Str", params[0]);
                String result = ruc.sendPostRequest(SEARCHMEMBER_URL,data);
                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Str);
    }

}
