/*
 * Lets an admin create new message groups and rename existing ones, and keeps the cached group
 * lists in shared preferences in step with the server. The screen first fills its list from the
 * cached group JSON. Tapping a row arrives through the adapter callback UpdateName, which switches
 * the form to update mode and stores the group id in a hidden text view. Submit reads the
 * SaveUpdate mode and posts either a create or an update request on an AsyncTask. The raw reply is
 * kept in myJSON, parsed, written back to preferences, and the list is then rebuilt from that
 * cache.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's callback so that row taps on the group list reach UpdateName.
 */
public class AdminMSGCreateGroup extends Fragment implements View.OnClickListener, AdminMSGGroupsAdapter.AdapterCallback {

    private EditText GroupName;
    private Button btnSubmit;
    String cSchoolCode = "";
    String cSchoolName = "";
    ArrayList<HashMap<String, String>> GroupList;
    /**
     * Backs the adapter; showGroupList clears and refills this same instance, so the adapter sees
     * every change once notified.
     */
    ArrayList<ClsMSGGroups> GroupList1;
    private ListView GrpList;
    private TextView txtSchoolName,txtgrpid;
    final String schCode = "";
    /**
     * SaveUpdate holds the form mode, either "CREATE GROUP" or "UPDATE", and CreateGroup compares
     * against exactly these strings; myJSON holds the last raw server reply, which the result
     * parsers read instead of their parameter.
     */
    String SaveUpdate, myJSON;
    AdminMSGGroupsAdapter adapter;
    /**
     * Each pair of preference keys is a status flag (…MSG_MSG) plus the JSON array text (…_MSG)
     * for members, all groups and active groups.
     */
    public static final String SJSONMEMBERLISTMSG_MSG = "SjsonMemberListMSG_MSG";
    public static final String SJSONMEMBERLIST_MSG = "SjsonMemberList_MSG";
    public static final String SJSONGROUPLISTMSG_MSG = "SjsonGroupListMSG_MSG";
    public static final String SJSONGROUPLIST_MSG = "SjsonGroupList_MSG";
    public static final String SJSONACTIVEGROUPLISTMSG_MSG = "SjsonActiveGroupListMSG_MSG";
    public static final String SJSONACTIVEGROUPLIST_MSG = "SjsonActiveGroupList_MSG";

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SchoolName = "Schoolname";

    /**
     * Array names expected at the top level of the create and update replies.
     */
    private static final String TAG_RESULTECHO = "resultEcho";
    private static final String TAG_RESULGROUPLIST = "resultGroupList";
    private static final String TAG_RESULMSGGROUPMEMBERLIST = "resultMsgGroupMemberList";
    private static final String TAG_RESULACTIVEGROUPLIST = "resultActiveGroupList";
    private static final String TAG_GROUPID = "nGroupId";
    private static final String TAG_GROUPNAME = "cGroupName";
    private static final String CREATEMSGGROUP_URL = "https://school-portal.example/AndroidMSSQL/AdminCreateMSGGroup.php";
    private static final String UPDATEMSGGROUP_URL = "https://school-portal.example/AndroidMSSQL/AdminUpdateMSGGroup.php";
    /**
     * Progress row shown while a request runs and hidden again in onPostExecute.
     */
    LinearLayout Progressbar;

    public AdminMSGCreateGroup() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Create Group");
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.fragment_adm_create_msg_group, container, false);
        cSchoolName = shared.getString(SchoolName, "");

        txtSchoolName = (TextView) rootView.findViewById(R.id.ASchoolName);
        txtSchoolName.setText(cSchoolName);

        Progressbar = (LinearLayout) rootView.findViewById(R.id.AGrplinlaHeaderProgress);

        GrpList = (ListView) rootView.findViewById(R.id.ACGrplistView);
        GrpList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        GroupList = new ArrayList<HashMap<String, String>>();
        GroupName = (EditText) rootView.findViewById(R.id.AGrpName);
        btnSubmit = (Button) rootView.findViewById(R.id.buttonCPSubmitF);
        txtgrpid = (TextView) rootView.findViewById(R.id.grpid);
        btnSubmit.setOnClickListener(this);
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        GroupList1 = new ArrayList<ClsMSGGroups>();
        // Opens in create mode; UpdateName switches to update mode and Clearfield switches back.
        SaveUpdate="CREATE GROUP";
        // The callback must be set before rows can be tapped, or the adapter has no target for
        // UpdateName.
        adapter = new AdminMSGGroupsAdapter(getActivity().getApplicationContext(), R.layout.list_msg_group_with_checkbox, GroupList1);
        adapter.setCallback(this);
        GrpList.setAdapter(adapter);
        // Builds the list from cached preferences only; no request is sent when the screen opens.
        showGroupList();
        return rootView;
    }
    @Override
    public void UpdateName(int groupid, String groupname, int pos) {
        for(int i = 0; i<GroupList1.size(); i++){
            GroupList1.get(i).setSelected(false);
        }
        GroupList1.get(pos).setSelected(true);
        adapter.notifyDataSetChanged();
        GroupName.setText(groupname);


                // The id travels through the hidden txtgrpid view and is read back, trimmed, by
                // CreateGroup in update mode.
                String GroupId = String.valueOf(groupid);
                txtgrpid.setText(GroupId);
                btnSubmit.setText("UPDATE");
                SaveUpdate = "UPDATE";

    }

    /**
     * Returns to create mode but leaves txtgrpid as it is; that id is only read in update mode,
     * and UpdateName always sets a fresh one before entering it.
     */
    public void Clearfield() {
        GroupName.setText("");
        SaveUpdate="CREATE GROUP";
        btnSubmit.setText("CREATE GROUP");
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            CreateGroup();
        }
    }

    /**
     * Shows a toast for an empty name; otherwise exactly one branch runs, chosen by SaveUpdate.
     * The name is sent untrimmed.
     */
    private void CreateGroup() {
        String grpName = GroupName.getText().toString();
        if (!grpName.equals("")) {

            if (!grpName.equals("")&& SaveUpdate.equals("CREATE GROUP") ) {

                CreateGruopName(grpName, cSchoolCode);
            }
            if (!grpName.equals("")&& SaveUpdate.equals("UPDATE")) {
                String GroupId = txtgrpid.getText().toString().trim();
                UpdateGruopName(GroupId, grpName, cSchoolCode);
            }
        }else{
            Toast.makeText(getActivity().getApplicationContext(), "Group Name Should Not be Empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any exception while setting the label is swallowed.
     */
    public void fillControl(String Pos) {
        try {

            txtSchoolName.setText(Pos);

        } catch (Exception e) {
        }
    }

    /**
     * If the cached flag reads "No Group Found", the list is left as it is. Otherwise the cached
     * array is parsed; a missing key yields "", and new JSONArray("") throws a JSONException that
     * is caught and printed.
     */
    public void showGroupList() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if (shared.getString(SJSONGROUPLISTMSG_MSG, "").equals("No Group Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "Group list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            } else {
                JSONArray jarray = new JSONArray(shared.getString(SJSONGROUPLIST_MSG, ""));
                // Cleared before refilling so repeated calls do not duplicate rows. A
                // JSONException partway through leaves the rows read so far, and the adapter is
                // not notified.
                GroupList1.clear();
                for (int i = 0; i < jarray.length(); i++) {

                    JSONObject c = jarray.getJSONObject(i);
                    ClsMSGGroups grps = new ClsMSGGroups();
                    grps.setGroupId(c.getString("nGroupId"));
                    grps.setGroupName(c.getString("cGroupName"));
                    GroupList1.add(grps);
                }
                adapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects both resultEcho and resultGroupList arrays in myJSON. An empty group list only sets
     * the "No Group Found" flag and returns with no success toast.
     */
    protected void showResult(String S) {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        try {
            String Grp = "";
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray resultecho = jsono.getJSONArray(TAG_RESULTECHO);
            JSONArray resultGroupList = jsono.getJSONArray(TAG_RESULGROUPLIST);
            if (resultGroupList.length() == 0) {
                editory.putString(SJSONGROUPLISTMSG_MSG, "No Group Found");
                editory.commit();
            } else {
                editory.putString(SJSONGROUPLISTMSG_MSG, "List have Something");
                editory.putString(SJSONGROUPLIST_MSG, resultGroupList.toString());
                editory.commit();
                // Only the last echo entry is kept; for example [{"echo":"x"},{"echo":"Group
                // Created"}] gives "Group Created".
                for (int i = 0; i < resultecho.length(); i++) {
                    JSONObject c = resultecho.getJSONObject(i);
                    Grp = c.getString("echo");
                }
                // Only this exact echo refreshes the list from the cache just written and resets
                // the form; other echoes leave the cache updated but the screen unchanged.
                if (Grp.equals("Group Created")) {
                    editory.commit();
                    showGroupList();
                    Clearfield();
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Group has been Created Successfully", Toast.LENGTH_LONG).show();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local AsyncTask posts the name and school code off the main thread and handles the reply
     * in onPostExecute on the main thread.
     */
    private void CreateGruopName(String GroupName, String cSchoolCode) {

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
                // Once the fragment is detached, getActivity is null, and the toasts and
                // preference access below would fail.
                if (getActivity() == null) return;

                Progressbar.setVisibility(View.GONE);
                // Known plain-text error replies are checked first; an empty reply is reported as
                // a connection problem, and anything else is treated as JSON.
                if (s.equals("")) {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (s.equals("Can't Create Group")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Can not Create Group", Toast.LENGTH_LONG).show();
                } else if (s.equals("Something is wrong")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something is wrong", Toast.LENGTH_LONG).show();
                }else if (s.equals("Groupname already exist")) {
                    Toast.makeText(getActivity(), "Group Name Already Exist", Toast.LENGTH_LONG).show();
                }
                else {
                    // Must be stored before showResult runs, because showResult parses myJSON
                    // rather than its argument.
                    myJSON = s;
                    showResult(s);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String GroupName = params[0];
                String cSchoolCode = params[1];
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("GroupName", GroupName);
                data.put("cSchoolCode", cSchoolCode);
                String result = ruc.sendPostRequest(CREATEMSGGROUP_URL, data);
                return result;
            }
        }
        ChangeUserPass ru = new ChangeUserPass();
        // Argument order must match params[0] and params[1] in doInBackground.
        ru.execute(GroupName, cSchoolCode);
    }



    /**
     * All four arrays must be present; if any is missing, the JSONException is thrown before
     * anything is written. The group list is written unconditionally, even when empty, and the
     * SJSONGROUPLISTMSG_MSG flag is not touched.
     */
    protected void showUpdateResult(String S) {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        try {
            String Grp = "";
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray resultecho = jsono.getJSONArray(TAG_RESULTECHO);
            JSONArray resultGroupList = jsono.getJSONArray(TAG_RESULGROUPLIST);
            JSONArray resultMsgGroupMemberList = jsono.getJSONArray(TAG_RESULMSGGROUPMEMBERLIST);
            JSONArray resultActiveMsgGroupList = jsono.getJSONArray(TAG_RESULACTIVEGROUPLIST);

            editory.putString(SJSONGROUPLIST_MSG, resultGroupList.toString());
            editory.commit();
                for (int i = 0; i < resultecho.length(); i++) {
                    JSONObject c = resultecho.getJSONObject(i);
                    Grp = c.getString("echo");
                }
                // As in showResult, the last echo decides; only "Group Updated" refreshes the list
                // and resets the form to create mode.
                if (Grp.equals("Group Updated")) {
                    editory.commit();
                    showGroupList();
                    Clearfield();
                    Toast.makeText(getActivity(), "Group has been Updated Successfully", Toast.LENGTH_LONG).show();
                }
             // An empty member list sets only the flag and keeps the older array text; a non-empty
             // one writes the array but leaves the flag unchanged. The active-group block below
             // follows the same rule.
             if (resultMsgGroupMemberList.length() == 0) {
                        editory.putString(SJSONMEMBERLISTMSG_MSG, "No Member Found");
                        editory.commit();
                    } else {
                        editory.putString(SJSONMEMBERLIST_MSG, resultMsgGroupMemberList.toString());
                        editory.commit();
                    }

            if (resultActiveMsgGroupList.length() == 0) {
                        editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "No Active Group Found");
                        editory.commit();
                    } else {
                        editory.putString(SJSONACTIVEGROUPLIST_MSG, resultActiveMsgGroupList.toString());
                        editory.commit();
                    }




        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as CreateGruopName, with the group id sent as an extra field to the
     * update endpoint.
     */
    private void UpdateGruopName(String GroupId, String GroupName, String cSchoolCode) {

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

                Progressbar.setVisibility(View.GONE);
                // Error strings differ slightly from the create path, for example "Can't Update
                // Group".
                if (s.equals("")) {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (s.equals("Groupname already exist")) {
                    Toast.makeText(getActivity(), "Groupname already exist", Toast.LENGTH_LONG).show();
                } else if (s.equals("Can't Update Group")) {
                    Toast.makeText(getActivity(), "Can not Update Group", Toast.LENGTH_LONG).show();
                } else if (s.equals("Something is wrong")) {
                    Toast.makeText(getActivity(), "Something is wrong", Toast.LENGTH_LONG).show();
                } else {
                    // Stored first because showUpdateResult parses myJSON.
                    myJSON = s;
                    showUpdateResult(s);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String GroupId = params[0];
                String GroupName = params[1];
                String cSchoolCode = params[2];
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("GroupId", GroupId);
                data.put("GroupName", GroupName);
                data.put("cSchoolCode", cSchoolCode);
                String result = ruc.sendPostRequest(UPDATEMSGGROUP_URL, data);
                return result;
            }
        }
        ChangeUserPass ru = new ChangeUserPass();
        // Order must match params[0..2]: id, name, school code.
        ru.execute(GroupId, GroupName, cSchoolCode);
    }


}
