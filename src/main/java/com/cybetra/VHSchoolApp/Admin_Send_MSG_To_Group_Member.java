/*
 * Lets an administrator send a subject and message to selected individual group members,
 * identified by person id, through a server POST. The member list comes from JSON cached in the
 * "MyPrefs" preferences, and each row shows the person's name, group and mobile number. On Send,
 * the ticked person ids are joined with commas and, if a message was typed, posted in the
 * background. A usable reply resets the form and writes the returned sent list to preferences.
 */
package com.cybetra.VHSchoolApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

public class Admin_Send_MSG_To_Group_Member extends Fragment implements View.OnClickListener {
    TextView Schoolname;
    ListView list;
    String myJSON;
    String cSchoolCode = "";
    String cSchoolName = "";
    int msgSendTo;
    LinearLayout Progressbar;
    /**
     * Same list object the adapter displays; it is refilled in place and the adapter is notified.
     */
    ArrayList<ClsAdminMsgGroupMember> Memberlist;
    private Button Send;
    EditText EditSubject, EditMessage;
    AdminMsgToGroupMemberAdaptor adapter;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SchoolName = "Schoolname";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String MSGSENDTO = "MsgSendTo";
    /**
     * Endpoint that receives the Subject, Message, Schoolcode and PersonID fields.
     */
    private static final String MSGTOGROUP_URL = "https://school-portal.example/AndroidMSSQL/AdminMessagesToGroupMembers.php";
    public static final String SJSONMEMBERLISTMSG_MSG = "SjsonMemberListMSG_MSG";
    public static final String SJSONMEMBERLIST_MSG = "SjsonMemberList_MSG";
    /**
     * These key strings equal the ones Admin_Send_MSG_To_Group writes, so a send from either
     * screen overwrites the same stored entries.
     */
    public static final String ADM_SJSONSENTGROUP_MSG = "Adm_SjsonSentGroup_MSG";
    public static final String ADM_SJSONSENTMSGGROUP_MSG = "Adm_SjsonSentMsgGroup_MSG";

    /**
     * Reply arrays: "result" carries the echo status and "resultSentMsgList" the sent list.
     */
    private static final String TAG_RESULTS = "result";
    private static final String TAG_RESULSENTMSGLIST = "resultSentMsgList";

    public Admin_Send_MSG_To_Group_Member() {
        // required empty constructor
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Missing preference values fall back to "" and 0.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSchoolCode = (shared.getString(SCHOOLCODE, ""));
        cSchoolName = (shared.getString(SchoolName, ""));
        msgSendTo = (shared.getInt(MSGSENDTO, 0));
        View v = inflater.inflate(R.layout.fragment_admin__send__msg__to__group_member, container, false);

        Schoolname = (TextView) v.findViewById(R.id.ASMTGMSchoolName);
        list = (ListView) v.findViewById(R.id.ASMTGMlistView);
        Send = (Button) v.findViewById(R.id.btnASMTGMSend);

        EditSubject = (EditText) v.findViewById(R.id.ASMTGMSubject);
        EditMessage = (EditText) v.findViewById(R.id.ASMTGMMessage);
        Progressbar = (LinearLayout) v.findViewById(R.id.ASMTGMlinlaHeaderProgress);

        Schoolname.setText(cSchoolName);
        Send.setOnClickListener(this);

        //Adapter
        Memberlist = new ArrayList<ClsAdminMsgGroupMember>();
        adapter = new AdminMsgToGroupMemberAdaptor(getActivity().getApplicationContext(), R.layout.list_msg_group_members_with_checkbox, Memberlist);
        list.setAdapter(adapter);

        // Called after the adapter is attached, because it fills Memberlist and notifies that
        // adapter.
        showMemberList();


        return v;
    }

    /**
     * Clears every member's tick, indexing Memberlist by the ListView's count, which assumes the
     * adapter shows exactly Memberlist.
     */
    public void Clearlist(){
        for(int j=0;j<list.getCount();j++){
            Memberlist.get(j).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void Clearfield(){
        EditSubject.setText("");
        EditMessage.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == Send) {
            // Despite its name, getSelectStudentList returns the ticked members here, read through
            // the adapter currently on the ListView.
            ArrayList<ClsAdminMsgGroupMember> GroupList = ((AdminMsgToGroupMemberAdaptor) list.getAdapter()).getSelectStudentList();
            String SS = "";
            for (int i = 0; i < GroupList.size(); i++) {
                int nPersonId = Integer.parseInt(GroupList.get(i).getPersonId().toString());
                // Prepending reverses the order: persons 12 then 40 build "12," then "40,12,".
                SS = nPersonId + "," + SS;
            }
            if (SS.equals("")) {
                Toast.makeText(getActivity(), "Please select a member from the list", Toast.LENGTH_LONG).show();
            } else {
                // Removes the trailing comma, so "40,12," becomes "40,12".
                String PersonID = SS.substring(0, SS.length() - 1);
                SendMsgToUser(PersonID);
            }
        }
    }

    /**
     * Loads members from preferences only. The stored text "No Member Found" shows a toast and
     * hides the progress bar but leaves Memberlist untouched. Memberlist is cleared only after the
     * cached array parses, so an absent cache, where the "" default fails to parse, keeps the
     * current items. A missing key in any object stops the loop with the earlier members added and
     * no notification.
     */
    public void showMemberList() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String resj       = shared.getString(SJSONMEMBERLISTMSG_MSG, "");
            if(resj.equals("No Member Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "Member list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }
            else {
                JSONArray jarray = new JSONArray(shared.getString(SJSONMEMBERLIST_MSG, ""));
                Memberlist.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject c = jarray.getJSONObject(i);

                    ClsAdminMsgGroupMember grps = new ClsAdminMsgGroupMember();
                    grps.setPersonId(c.getString("nPersonId"));
                    grps.setPersonName(c.getString("cPersonName"));
                    grps.setGroupName(c.getString("cGroupName"));
                    // Each object must carry nPersonId, cPersonName, cGroupName and cMobileNo, or
                    // getString throws.
                    grps.setMobileNo(c.getString("cMobileNo"));

                    Memberlist.add(grps);

                }
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed message must be non-empty, but the subject may be blank.
     */
    private void SendMsgToUser(String PersonIDs){
        String cSub = EditSubject.getText().toString().trim();
        String cMsg = EditMessage.getText().toString().trim();
        if(cMsg.equals("")){
            Toast.makeText(getActivity() ,"Please write a msg to send", Toast.LENGTH_LONG).show();
        }
        else{
            SendMsg(cSub, cMsg, cSchoolCode, PersonIDs);
        }
    }

    /**
     * Reads myJSON, which the caller sets just before, rather than the res argument.
     */
    protected void showGroupMemberSMSList(String res){
        try {
            String Grp = "";
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory    = sharedpreferences.edit();
            JSONObject jsono                    = new JSONObject(myJSON);
            JSONArray resultecho                = jsono.getJSONArray(TAG_RESULTS);
            JSONArray resultSentMsgGroupMemberList    = jsono.getJSONArray(TAG_RESULSENTMSGLIST);

            // Only the final "echo" entry is kept, so it alone decides the success toast.
            for (int i = 0; i < resultecho.length(); i++) {
                Grp = resultecho.getJSONObject(i).getString("echo");
            }
            if(Grp.equals("Sent Successfully")){
                Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                editory.putString(ADM_SJSONSENTGROUP_MSG, resultSentMsgGroupMemberList.toString());
                editory.commit();
            }
            // "No MSG Found" marks an empty sent list; otherwise the marker is blanked and the
            // list is stored, even if the echo was not a success.
            if(resultSentMsgGroupMemberList.length()==0){
                editory.putString(ADM_SJSONSENTMSGGROUP_MSG, "No MSG Found");
                editory.commit();
            }
            else{
                editory.putString(ADM_SJSONSENTMSGGROUP_MSG, "");
                editory.putString(ADM_SJSONSENTGROUP_MSG, resultSentMsgGroupMemberList.toString());
                editory.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four execute arguments map by position to params[0..3] in doInBackground; the network
     * call runs off the UI thread, and the progress bar changes run on it.
     */
    private void SendMsg(final String Subject, final String Message, final String Schoolcode, final String PersonID) {
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Guards against a fragment detached during the request; returning here skips the
                // toasts and preference writes and leaves the progress bar shown.
                if (getActivity() == null) return;
                // An empty string or "Something is wrong" is a failure; any other text is parsed
                // as JSON.
                if(s.equals("")){
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else if(s.equals("Something is wrong")){
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Something is wrong", Toast.LENGTH_LONG).show();
                }
                else {
                    Progressbar.setVisibility(View.GONE);
                    // The form and ticks are reset before parsing, so even a malformed reply
                    // clears them.
                    Clearfield();
                    Clearlist();
                    myJSON = s;
                    showGroupMemberSMSList(s);
                    // Setting the same adapter again forces every row to be redrawn with its tick
                    // cleared.
                    list.setAdapter(adapter);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<String,String>();
                data.put("Subject", params[0]);
                data.put("Message", params[1]);
                data.put("Schoolcode", params[2]);
                data.put("PersonID", params[3]);

                String result = ruc.sendPostRequest(MSGTOGROUP_URL, data);

                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Subject, Message, Schoolcode, PersonID);
    }
}
