/*
 * Lets an administrator tick one or more message groups and send them a subject and message
 * through a server POST. When the view is built, it reads the school code and name from the
 * "MyPrefs" preferences and fills the group list from JSON already cached there. Pressing Send
 * joins the ticked group ids into a comma-separated string, checks that a message was typed, and
 * starts a background request. A usable reply clears the form and the ticks, then writes the
 * returned sent-message list back to preferences under the Adm_ keys.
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

public class Admin_Send_MSG_To_Group extends Fragment implements View.OnClickListener {
    TextView Schoolname;
    ListView list;
    String myJSON;
    String cSchoolCode = "";
    String cSchoolName = "";
    int msgSendTo;
    LinearLayout Progressbar;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * both keep the same list object.
     */
    ArrayList<ClsMSGGroups> Grouplist;
    private Button Send;
    EditText EditSubject, EditMessage;
    AdminMsgToGroupAdaptor adapter;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SchoolName = "Schoolname";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String MSGSENDTO = "MsgSendTo";
    /**
     * Endpoint that receives the Subject, Message, Schoolcode and GroupID form fields.
     */
    private static final String MSGTOGROUP_URL = "https://school-portal.example/AndroidMSSQL/AdminMessagesToGroup.php";
    /**
     * The two SJSONACTIVEGROUPLIST keys are read to build the list; the two ADM_ keys are written
     * after a send.
     */
    public static final String SJSONACTIVEGROUPLIST_MSG = "SjsonActiveGroupList_MSG";
    public static final String SJSONACTIVEGROUPLISTMSG_MSG = "SjsonActiveGroupListMSG_MSG";
    public static final String ADM_SJSONSENTGROUP_MSG = "Adm_SjsonSentGroup_MSG";
    public static final String ADM_SJSONSENTMSGGROUP_MSG = "Adm_SjsonSentMsgGroup_MSG";

    /**
     * Array names expected in the server reply: "result" holds objects with an "echo" status, and
     * "resultSentMsgList" holds the sent-message list.
     */
    private static final String TAG_RESULTS = "result";
    private static final String TAG_RESULSENTMSGLIST = "resultSentMsgList";

    public Admin_Send_MSG_To_Group() {
        // required empty constructor
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Read each time the view is created; missing keys fall back to an empty string or 0.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSchoolCode = (shared.getString(SCHOOLCODE, ""));
        cSchoolName = (shared.getString(SchoolName, ""));
        msgSendTo = (shared.getInt(MSGSENDTO, 0));
        View v = inflater.inflate(R.layout.fragment_admin__send__msg__to__group, container, false);

        Schoolname = (TextView) v.findViewById(R.id.ASMSchoolName);
        list = (ListView) v.findViewById(R.id.ASMlistView);
        Send = (Button) v.findViewById(R.id.btnASMSend);

        EditSubject = (EditText) v.findViewById(R.id.ASMSubject);
        EditMessage = (EditText) v.findViewById(R.id.ASMMessage);
        Progressbar = (LinearLayout) v.findViewById(R.id.ASMlinlaHeaderProgress);

        Schoolname.setText(cSchoolName);
        Send.setOnClickListener(this);

        //Adapter
        Grouplist = new ArrayList<ClsMSGGroups>();
        adapter = new AdminMsgToGroupAdaptor(getActivity().getApplicationContext(), R.layout.list_msg_group_with_checkbox, Grouplist);
        list.setAdapter(adapter);

        // Must run after the adapter is set, because it fills Grouplist and notifies that adapter.
        showGroupListbyShared();

        return v;
    }

    /**
     * Unticks every group after a send; it indexes Grouplist by the ListView's count, so it relies
     * on the adapter showing exactly Grouplist's items.
     */
    public void Clearlist(){
        for(int j=0;j<list.getCount();j++){
            Grouplist.get(j).setSelected(false);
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
            // The adapter is read back from the ListView and cast, so it must still be an
            // AdminMsgToGroupAdaptor.
            ArrayList<ClsMSGGroups> GroupList = ((AdminMsgToGroupAdaptor) list.getAdapter()).getSelectStudentList();
            String SS = "";
            for (int i = 0; i < GroupList.size(); i++) {
                int nGroupId = Integer.parseInt(GroupList.get(i).getGroupId().toString());
                // Each id is prepended with a trailing comma, so selections 3 then 7 give "3,"
                // then "7,3,", which puts the ids in reverse order; parseInt also turns "07" into
                // 7, and a non-numeric id throws NumberFormatException out of this handler.
                SS = nGroupId + "," + SS;
            }
            if (SS.equals("")) {
                Toast.makeText(getActivity(), "Please select a group from the list", Toast.LENGTH_LONG).show();
            } else {
                // Drops the final comma, so "7,3," becomes "7,3"; SS is non-empty here, so the end
                // index is never negative.
                String GroupID = SS.substring(0, SS.length() - 1);
                SendMsgToUser(GroupID);
            }
        }
    }

    /**
     * Rebuilds the list from cached preferences, not the network. The stored text "No Active Group
     * Found" leaves the list empty and shows a toast. When no array is cached, the empty default
     * fails to parse. That JSONException, like one from an object lacking nGroupId or cGroupName,
     * is only printed, which keeps any groups added before it and skips the adapter notification.
     */
    protected void showGroupListbyShared() {
        try {

            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String resj       = shared.getString(SJSONACTIVEGROUPLISTMSG_MSG, "");
            Grouplist.clear();
            if(resj.equals("No Active Group Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "No Active Group Found", Toast.LENGTH_LONG).show();
            }
            else {
                Grouplist.clear();
                JSONArray AdmGroups = new JSONArray(shared.getString(SJSONACTIVEGROUPLIST_MSG, ""));
                for (int i = 0; i < AdmGroups.length(); i++) {
                    JSONObject c = AdmGroups.getJSONObject(i);
                    ClsMSGGroups Grp = new ClsMSGGroups();
                    Grp.setGroupId(c.getString("nGroupId"));
                    Grp.setGroupName(c.getString("cGroupName"));
                    Grouplist.add(Grp);
                }
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the message has to be non-empty after trimming; an empty subject is still sent.
     */
    private void SendMsgToUser(String GroupIDs){
        String cSub = EditSubject.getText().toString().trim();
        String cMsg = EditMessage.getText().toString().trim();
        if(cMsg.equals("")){
            Toast.makeText(getActivity() ,"Please write a msg to send", Toast.LENGTH_LONG).show();
        }
        else{
            SendMsg(cSub, cMsg, cSchoolCode, GroupIDs);
        }
    }

    /**
     * Parses myJSON, not res, so the caller has to assign myJSON before calling this.
     */
    protected void showGroupSMSList(String res){
        try {
            String Grp = "";
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory    = sharedpreferences.edit();
            JSONObject jsono                    = new JSONObject(myJSON);
            JSONArray resultecho                = jsono.getJSONArray(TAG_RESULTS);
            JSONArray resultSentMsgGroupList    = jsono.getJSONArray(TAG_RESULSENTMSGLIST);

            // Only the last "echo" value survives the loop and decides the success toast.
            for (int i = 0; i < resultecho.length(); i++) {
                Grp = resultecho.getJSONObject(i).getString("echo");
            }
            if(Grp.equals("Sent Successfully")){
                Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                editory.putString(ADM_SJSONSENTGROUP_MSG, resultSentMsgGroupList.toString());
                editory.commit();
            }
            // An empty sent list stores "No MSG Found"; a non-empty one clears that marker and
            // stores the list, whatever the echo said.
            if(resultSentMsgGroupList.length()==0){
                editory.putString(ADM_SJSONSENTMSGGROUP_MSG, "No MSG Found");
                editory.commit();
            }
            else{
                editory.putString(ADM_SJSONSENTMSGGROUP_MSG, "");
                editory.putString(ADM_SJSONSENTGROUP_MSG, resultSentMsgGroupList.toString());
                editory.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the POST on an AsyncTask: onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs off it. The execute arguments come back by position as params[0..3], so
     * their order must match the put calls.
     */
    private void SendMsg(final String Subject, final String Message, final String Schoolcode, final String GroupID) {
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
                // If the fragment was detached while the request ran, stop before any toast or
                // preference access that needs the activity; the progress bar is left visible.
                if (getActivity() == null) return;
                // An empty reply and the exact text "Something is wrong" are treated as failures;
                // any other string is handled as JSON.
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
                    // The form and the ticks are cleared before the reply is parsed, so a reply
                    // that is not valid JSON still empties them.
                    Clearfield();
                    Clearlist();
                    myJSON = s;
                    showGroupSMSList(s);
                    // Re-attaches the same adapter so the ListView redraws every row from the
                    // now-unticked items.
                    list.setAdapter(adapter);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<String,String>();
                data.put("Subject", params[0]);
                data.put("Message", params[1]);
                data.put("Schoolcode", params[2]);
                data.put("GroupID", params[3]);

                String result = ruc.sendPostRequest(MSGTOGROUP_URL, data);

                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Subject, Message, Schoolcode, GroupID);
    }
}
