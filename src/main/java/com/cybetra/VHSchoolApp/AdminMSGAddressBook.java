/*
 * Lets an administrator add people to a messaging group and remove them, working from JSON lists
 * cached in the "MyPrefs" preferences. onCreateView wires the views, then fillGroups loads the
 * group spinner and showMemberList loads the member list, both from those cached strings. Adding
 * goes from CreateGroupMember, which checks the input, to AddMember, which posts in the
 * background. Deleting goes through a YES/NO dialog, or straight to DeleteMember when the adapter
 * calls deletePressed. Each reply is kept in myJSON and parsed by showResult or showDeleteResult.
 * Those write the returned member and active-group lists back to preferences and reload the list
 * view from them, so the preferences carry the state between the network calls and the screen.
 */
package com.cybetra.VHSchoolApp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add-member tab of the messaging address book. Group and member lists are read from JSON cached
 * in the "MyPrefs" preferences, and the add and delete calls write fresh member and active-group lists back there.
 */
public class AdminMSGAddressBook extends Fragment implements
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        AdminMsgAddressBookAdaptor.customButtonListener,
        AdminMsgAddressBookAdaptor.EditPlayerAdapterCallback
{

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    /**
     * Id of the group chosen in the spinner. It holds the text "Select Group" while the
     * placeholder row is chosen, and CreateGroupMember rejects that value.
     */
    String nGroupId = "";
    String cSchoolCode = "";
    String cSchoolName = "";
    /**
     * Raw reply of the last add or delete request. onPostExecute assigns it just before showResult
     * or showDeleteResult parses it.
     */
    String myJSON;
    public static final String SchoolName = "Schoolname";
    private ListView MemberList;
    /**
     * Backing rows of the group spinner, each a map with nGroupId and cGroupName. Index 0 is the
     * placeholder row, so a spinner position indexes straight into this list.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    AdminMsgAddressBookAdaptor adapter;
    /**
     * Members shown in the list view. The adapter holds this same list, so it is cleared and
     * refilled in place, followed by notifyDataSetChanged, rather than replaced.
     */
    ArrayList<ClsAdminMsgGroupMember> arrayList;
    LinearLayout Progressbar;

    Spinner spinnerGroup;
    private Button btnSubmit;
    private EditText PersonName;
    private EditText PersonMobile;
    private TextView txtSchoolName;

    /**
     * Preference keys: SJSONGROUPLIST_MSG, SJSONACTIVEGROUPLIST_MSG and SJSONMEMBERLIST_MSG hold
     * JSON array text. The two keys ending in LISTMSG_MSG hold a status string such as "No Member
     * Found", which says whether the matching array is worth reading.
     */
    public static final String SJSONGROUPLIST_MSG = "SjsonGroupList_MSG";
    public static final String SJSONACTIVEGROUPLIST_MSG = "SjsonActiveGroupList_MSG";
    public static final String SJSONACTIVEGROUPLISTMSG_MSG = "SjsonActiveGroupListMSG_MSG";
    public static final String SJSONMEMBERLISTMSG_MSG = "SjsonMemberListMSG_MSG";
    public static final String SJSONMEMBERLIST_MSG = "SjsonMemberList_MSG";

    private static final String CREATEMEMBER_URL = "https://api.example/AndroidMSSQL/AdminAddMemberToMSGGroup.php";
    private static final String DELETEEMEMBER_URL = "https://api.example/AndroidMSSQL/AdminDeleteMemberFromMSGGroup.php";

    /**
     * Top-level arrays read from every reply to the add and delete requests. If any one is absent,
     * getJSONArray throws, the exception is caught, and the reply changes nothing.
     */
    private static final String TAG_RESULT = "result";
    private static final String TAG_RESULACTIVEGROUPLIST = "resultActiveGroupList";
    private static final String TAG_RESULMEMBERLIST = "resultMemberList";
    /**
     * Map keys for the spinner rows, and also the field names read from each cached group object.
     */
    private static final String TAG_GROUPID = "nGroupId";
    private static final String TAG_GROUPNAME = "cGroupName";


    /**
     * Views are bound and the adapter attached before fillGroups and showMemberList run, because
     * both write straight into spinnerGroup, MyArrList, arrayList and adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Add Group Member");

        final SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final View rootView = inflater.inflate(R.layout.fragment_adm_msg_address_book, container, false);

        cSchoolName = sharedpreferences.getString(SchoolName, "");

        txtSchoolName = (TextView) rootView.findViewById(R.id.ABSchoolName);
        spinnerGroup = (Spinner) rootView.findViewById(R.id.ABSelectGroup);
        spinnerGroup.setOnItemSelectedListener(this);
        txtSchoolName.setText(cSchoolName);
        MyArrList = new ArrayList<HashMap<String, String>>();
        Progressbar = (LinearLayout) rootView.findViewById(R.id.ABlinlaHeaderProgress);

        MemberList = (ListView) rootView.findViewById(R.id.ABlistView);
        arrayList = new ArrayList<>();
        adapter = new AdminMsgAddressBookAdaptor(getActivity().getApplicationContext(), R.layout.listview_msg_group_member, arrayList);
        // The fragment registers for both adapter interfaces: onButtonClickListner asks for
        // confirmation first, while deletePressed deletes at once.
        adapter.setCustomButtonListner(AdminMSGAddressBook.this);
        adapter.setCallback(AdminMSGAddressBook.this);
        MemberList.setAdapter(adapter);
        PersonName = (EditText) rootView.findViewById(R.id.ABPersonName);
        PersonMobile = (EditText) rootView.findViewById(R.id.ABMobileNo);
        btnSubmit = (Button) rootView.findViewById(R.id.ABbtnSubmit);
        btnSubmit.setOnClickListener(this);

        // The school code is read here once and sent with every add and delete request.
        cSchoolCode = sharedpreferences.getString(SCHOOLCODE, "");
        fillGroups();
        showMemberList();
        return rootView;
    }

    public void Clearfield(){
        PersonName.setText("");
        PersonMobile.setText("");
    }

    /**
     * Adapter callback that deletes with no confirmation. The person id is sent as its decimal
     * text, so 42 becomes "42".
     */
    @Override
    public void deletePressed(int personid) {
        String Personid = String.valueOf(personid);
        DeleteMember(Personid, cSchoolCode);
    }

    /**
     * Builds a YES/NO dialog. Only YES calls DeleteMember with the captured Personid, and NO just
     * dismisses the dialog. status only chooses between the success and fail icons.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status, final String Personid) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);  // Setting Dialog Title
        alertDialog.setMessage(message);  // Setting Dialog Message
        alertDialog.setIcon((status) ? R.drawable.ic_action_sucess : R.drawable.ic_action_fail);  // Setting alert dialog icon
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteMember(Personid, cSchoolCode);
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();  // Showing Alert Message
    }

    /**
     * Adapter callback for the confirmed path: nothing is deleted until the user taps YES.
     */
    @Override
    public void onButtonClickListner(int personid) {
        String Personid = String.valueOf(personid);
        showAlertDialog(getActivity(), "Delete", "Do you want to delete?", false, Personid);
    }

    /**
     * Shows the given text as the school name and reloads the group spinner from the cached group
     * list.
     */
    public void Settext(String value) {
        txtSchoolName.setText(value);
        fillGroups();
    }

    @Override
    public void onClick(View v) {
        // Compared by identity because btnSubmit is the only view this fragment registers the
        // listener on.
        if (v == btnSubmit) {
            CreateGroupMember();
        }
    }

    /**
     * Positions map one-to-one onto MyArrList because the spinner adapter is built from it.
     * Choosing row 0 sets nGroupId to "Select Group".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        nGroupId = MyArrList.get(position).get("nGroupId").toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Builds the same rows as fillGroups but binds them to the checkbox row layout. It attaches
     * the adapter only after parsing succeeds, so a missing or malformed cached list leaves the
     * spinner's adapter unchanged.
     */
    protected void fillGroupNew() {
        try {
            MyArrList.clear();
            String Select = "Select Group";
            for (int i = 0; i < 1; i++) {
                String Groupid = Select.toString();
                String Groupname = Select.toString();
                HashMap<String, String> clss = new HashMap<String, String>();
                clss.put(TAG_GROUPID, Groupid);
                clss.put(TAG_GROUPNAME, Groupname);
                MyArrList.add(clss);
            }
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray jarray = new JSONArray(shared.getString(SJSONGROUPLIST_MSG, ""));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);
                String Groupid = c.getString(TAG_GROUPID);
                String Groupname = c.getString(TAG_GROUPNAME);
                HashMap<String, String> group = new HashMap<String, String>();
                group.put(TAG_GROUPID, Groupid);
                group.put(TAG_GROUPNAME, Groupname);
                MyArrList.add(group);
            }
            SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(getActivity(), MyArrList, R.layout.list_msg_group_with_checkbox,
                    new String[]{TAG_GROUPID, TAG_GROUPNAME},
                    new int[]{R.id.AMGroupID, R.id.AMGroupName});
            spinnerGroup.setAdapter(sAdap);
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds MyArrList as the placeholder row followed by one row per cached group. For example,
     * a cached [{"nGroupId":"7","cGroupName":"Staff"}] gives the rows ("Select Group","Select
     * Group") and ("7","Staff").
     */
    protected void fillGroups() {
        try {
            MyArrList.clear();
            String Select = "Select Group";
            // Runs once, adding the placeholder row whose id and name are both "Select Group".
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
            // The adapter is attached before parsing on purpose. If the cached string is missing
            // (empty text is not a JSON array) or malformed, the JSONException is swallowed and
            // the spinner still offers the placeholder.
            spinnerGroup.setAdapter(sAdap);
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray jarray = new JSONArray(shared.getString(SJSONGROUPLIST_MSG, ""));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);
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
            // A fresh adapter over the now-filled list makes the spinner show the parsed groups.
            spinnerGroup.setAdapter(sAdap1);
        } catch (Exception e) {

        }
    }

    /**
     * Checks group, then name, then mobile, and shows a toast for the first problem only. Name and
     * mobile are trimmed, so input of only spaces counts as empty. The request starts only when
     * all three checks pass.
     */
    private void CreateGroupMember() {
        String MemberName = PersonName.getText().toString().trim();
        String MemberMobile = PersonMobile.getText().toString().trim();
        if (nGroupId.equals("Select Group")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Select a Group", Toast.LENGTH_LONG).show();
        } else if (MemberName.equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Member Name", Toast.LENGTH_LONG).show();
        } else if (MemberMobile.equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Member Mobile No.", Toast.LENGTH_LONG).show();
        } else {
            AddMember(nGroupId, MemberName, MemberMobile, cSchoolCode);
        }
    }

    /**
     * Reads the member status flag first. Only when it is not "No Member Found" does it parse the
     * cached member array into arrayList.
     */
    public void showMemberList() {

        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String result = shared.getString(SJSONMEMBERLISTMSG_MSG, "");
            // Cleared and notified before parsing, so the list view is empty rather than stale if
            // the branch below finds no members or throws.
            arrayList.clear();
            adapter.notifyDataSetChanged();

            if (result.equals("No Member Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "Member list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            } else {
                // A missing key yields empty text, which JSONArray rejects. The exception is
                // caught and the list stays empty.
                JSONArray jarray = new JSONArray(shared.getString(SJSONMEMBERLIST_MSG, ""));
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject c = jarray.getJSONObject(i);
                    ClsAdminMsgGroupMember grps = new ClsAdminMsgGroupMember();
                    grps.setPersonId(c.getString("nPersonId"));
                    grps.setPersonName(c.getString("cPersonName"));
                    grps.setGroupName(c.getString("cGroupName"));
                    grps.setMobileNo(c.getString("cMobileNo"));
                    arrayList.add(grps);
                }
                adapter.notifyDataSetChanged();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a reply to an add request. It parses myJSON rather than S, so myJSON must be
     * assigned first, as onPostExecute does. The member and active-group arrays are written to
     * preferences along with their status flags. The screen is refreshed only when the last echo
     * reads "Entry Saved".
     */
    protected void showResult(String S) {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editory = sharedpreferences.edit();
        JSONObject jsono = null;
        String Grp = "";
        try {

            jsono = new JSONObject(myJSON);
            JSONArray resultecho = jsono.getJSONArray(TAG_RESULT);
            JSONArray resultActiveGroupList = jsono.getJSONArray(TAG_RESULACTIVEGROUPLIST);
            JSONArray resultMemberList = jsono.getJSONArray(TAG_RESULMEMBERLIST);

            // Stored unconditionally, so an empty reply leaves "[]" under this key while the flag
            // below says "No Member Found".
            editory.putString(SJSONMEMBERLIST_MSG, resultMemberList.toString());

            // When no active groups come back, only the flag changes and the previously cached
            // active-group array stays in place.
            if (resultActiveGroupList.length() == 0) {
                editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "No Active Group Found");
                editory.commit();
            } else {
                editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "Found Active Group");
                editory.putString(SJSONACTIVEGROUPLIST_MSG, resultActiveGroupList.toString());
                editory.commit();
            }
            if (resultMemberList.length() == 0) {
                editory.putString(SJSONMEMBERLISTMSG_MSG, "No Member Found");
                editory.commit();
            } else {
                editory.putString(SJSONMEMBERLISTMSG_MSG, "Member Found");
                editory.putString(SJSONMEMBERLIST_MSG, resultMemberList.toString());
                editory.commit();
            }

            // If several echo objects arrive, the last one's text wins. An empty result array
            // leaves Grp as "", so no refresh happens.
            for (int i = 0; i < resultecho.length(); i++) {
                JSONObject c = resultecho.getJSONObject(i);
                Grp = c.getString("echo");
            }
            // Any other echo still leaves the new lists committed to preferences, but the fields
            // are not cleared and the list is not reloaded.
            if (Grp.equals("Entry Saved")) {
                editory.commit();
                Clearfield();
                showMemberList();
                Progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Entry Saved Successfully", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showResult, for a delete reply. The member array is stored only when it is
     * non-empty. Success is signalled by "Member Deleted", which reloads the list but leaves the
     * input fields as they are.
     */
    protected void showDeleteResult(String S) {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editory = sharedpreferences.edit();
        JSONObject jsono = null;
        String Grp = "";
        try {

            jsono = new JSONObject(myJSON);
            JSONArray resultecho = jsono.getJSONArray(TAG_RESULT);
            JSONArray resultActiveGroupList = jsono.getJSONArray(TAG_RESULACTIVEGROUPLIST);
            JSONArray resultMemberList = jsono.getJSONArray(TAG_RESULMEMBERLIST);

            if (resultActiveGroupList.length() == 0) {
                editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "No Active Group Found");
                editory.commit();
            } else {
                editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "Found Active Group");
                editory.putString(SJSONACTIVEGROUPLIST_MSG, resultActiveGroupList.toString());
                editory.commit();
            }
            // On an empty list the old cached array stays, but showMemberList checks this flag
            // first and will not read that array.
            if (resultMemberList.length() == 0) {
                editory.putString(SJSONMEMBERLISTMSG_MSG, "No Member Found");
                editory.commit();
            } else {
                editory.putString(SJSONMEMBERLISTMSG_MSG, "Member Found");
                editory.putString(SJSONMEMBERLIST_MSG, resultMemberList.toString());
                editory.commit();
            }
            for (int i = 0; i < resultecho.length(); i++) {
                JSONObject c = resultecho.getJSONObject(i);
                Grp = c.getString("echo");
            }
            if (Grp.equals("Member Deleted")) {
                editory.commit();
                showMemberList();
                Progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Member Detelted Successfully", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new member to the server on a background thread through
     * ClsGetData.sendPostRequest, then handles the reply on the UI thread.
     */
    private void AddMember(final String GroupId, final String Name, final String Mobile, final String SchoolCode) {

        class ChangeUserPass extends AsyncTask<String, Void, String> {

            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The fragment may have been detached while the request ran. The toasts and the
                // preference reads below need an attached activity.
                if (getActivity() == null) return;

                // Empty text is treated as a connection failure, and the three known error strings
                // are matched exactly. Any other text is taken to be the JSON reply and parsed.
                if (s.equals("")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (s.equals("Mobile No. already exist")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Mobile No. already exist", Toast.LENGTH_LONG).show();
                } else if (s.equals("Something is wrong")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something is wrong", Toast.LENGTH_LONG).show();
                } else if (s.equals("Can't insert Member")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Can't inset member", Toast.LENGTH_LONG).show();
                }else {
                    Progressbar.setVisibility(View.GONE);
                    myJSON = s;
                    showResult(s);
                }
            }
            @Override
            protected String doInBackground(String... params) {
                // The indexes follow the execute call's order: group id, name, mobile, school
                // code.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("GroupId", params[0]);
                data.put("Name", params[1]);
                data.put("Mobile", params[2]);
                data.put("SchoolCode", params[3]);
                String result = ruc.sendPostRequest(CREATEMEMBER_URL, data);
                return result;
            }
        }

        ChangeUserPass ru = new ChangeUserPass();
        ru.execute(GroupId, Name, Mobile, SchoolCode);
    }

    /**
     * Posts the person id and school code in the background. The reply is handled like AddMember's
     * with fewer error strings, and a successful reply goes to showDeleteResult.
     */
    private void DeleteMember(final String personId, final String SchoolCode) {

        class ChangeUserPass extends AsyncTask<String, Void, String> {

            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (getActivity() == null) return;
                // Hidden before checking the reply, so the progress bar clears on every outcome.
                Progressbar.setVisibility(View.GONE);
                if (s.equals("")) {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (s.equals("Can't Delete Member")) {
                    Toast.makeText(getActivity(), "Can't Delete Member", Toast.LENGTH_LONG).show();
                } else {
                    myJSON = s;
                    showDeleteResult(s);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("personId", params[0]);
                data.put("SchoolCode", params[1]);

                String result = ruc.sendPostRequest(DELETEEMEMBER_URL, data);

                return result;
            }
        }

        ChangeUserPass ru = new ChangeUserPass();
        ru.execute(personId, SchoolCode);
    }

}
