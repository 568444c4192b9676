/*
 * Lists the admin's sent group messages from JSON cached in the "MyPrefs" preferences, with no
 * network fetch of its own. onCreateView reads the school code, routes the list's clicks to this
 * fragment and binds rows, unless a separate status key holds the "No MSG Found" marker. Tapping a
 * row saves its MsgFor, subject, message and date-time texts under the ADM_*_GROUP keys and opens
 * Admin_Show_Sent_MSG_Group.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_Sent_MSG_Group_list extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * One map per row, keyed by the TAG_* names; unlike the app list, rows carry no nEntryId.
     */
    ArrayList<HashMap<String, String>> MSGList;
    JSONArray Msg = null;
    ListView list;
    LinearLayout Progressbar;
    String myJSON,cSchoolCode="";
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String ADM_MSGFOR_SENTMSG_GROUP = "Adm_MsgFor_SentMsg_Group";
    public static final String ADM_ENTRYID_SENTMSG_GROUP = "Adm_EntryId_SentMsg_Group";
    public static final String ADM_SUBJECT_SENTMSG_GROUP = "Adm_Subject_SentMsg_Group";
    public static final String ADM_SENTMESSAGE_GROUP = "Adm_SentMessage_Group";
    public static final String ADM_DATETIME_SENTMSG_GROUP = "Adm_DateTime_SentMsg_Group";
    /**
     * ADM_SJSONSENTMSGGROUP_MSG is the status key checked for "No MSG Found";
     * ADM_SJSONSENTGROUP_MSG holds the JSON array that is parsed into rows.
     */
    public static final String ADM_SJSONSENTMSGGROUP_MSG = "Adm_SjsonSentMsgGroup_MSG";
    public static final String ADM_SJSONSENTGROUP_MSG = "Adm_SjsonSentGroup_MSG";

    /**
     * JSON field names, also used as the adapter's map keys.
     */
    private static final String TAG_RESULTS="result";
    private static final String TAG_MSGFOR = "MsgFor";
    private static final String TAG_MSGENTRYID = "nEntryId";
    private static final String TAG_MSGSUBJECT = "cMsgSubject";
    private static final String TAG_MSG = "cMessage";
    private static final String TAG_DATETIME = "dDateTime";



    public Admin_Sent_MSG_Group_list() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        getActivity().setTitle("Sent Messages");
        cSchoolCode = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(SCHOOLCODE, "");

        View rootView = inflater.inflate(R.layout.fragment_admin__sent__msg__group_list, container, false);

        // Must exist before showSentGroupMSGListByShared clears and fills it.
        MSGList = new ArrayList<HashMap<String,String>>();
        Progressbar=(LinearLayout) rootView.findViewById(R.id.ASMGLlinlaHeaderProgress);
        list=(ListView) rootView.findViewById(R.id.listViewASMGL);
        list.setOnItemClickListener(this);

        // Binds rows from the preference cache synchronously, before the view is returned.
        showSentGroupMSGListByShared();
        return rootView;
    }



    /**
     * Takes the four values from the clicked row's TextViews, so the stored text is exactly what
     * the adapter bound.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        String cMsgFor = ((TextView) view.findViewById(R.id.ASMGLMsgFor))
                .getText().toString();
        String cMsgSubject = ((TextView) view.findViewById(R.id.ASMGLSubject))
                .getText().toString();
        String cMessage = ((TextView) view.findViewById(R.id.ASMGLMessage))
                .getText().toString();
        String dDateTime = ((TextView) view.findViewById(R.id.ASMGLEntryDateTime))
                .getText().toString();


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        editory.putString(ADM_MSGFOR_SENTMSG_GROUP,cMsgFor);
        editory.putString(ADM_SUBJECT_SENTMSG_GROUP,cMsgSubject);
        editory.putString(ADM_SENTMESSAGE_GROUP,cMessage);
        editory.putString(ADM_DATETIME_SENTMSG_GROUP,dDateTime);
        // commit() writes synchronously, so the values are saved before the activity below is
        // started.
        editory.commit();



        Intent intent=new Intent(getActivity(), Admin_Show_Sent_MSG_Group.class);
        startActivity(intent);
    }


    /**
     * Compares the status key with the exact marker, and only otherwise parses the data key; a
     * JSONException from either the parse or a missing field is caught below and leaves the list
     * unbound.
     */
    protected void showSentGroupMSGListByShared() {
        try {



            SharedPreferences shared = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String result = (shared.getString(ADM_SJSONSENTMSGGROUP_MSG, ""));
            if(result.equals("No MSG Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "Message list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }
            else
            {

                // A missing key defaults to "", which the JSONArray constructor rejects with a
                // JSONException.
                JSONArray jarray = new JSONArray(shared.getString(ADM_SJSONSENTGROUP_MSG, ""));
                // Keeps a repeated call from appending duplicate rows.
                MSGList.clear();
                for(int i=0 ; i < jarray.length() ; i++){
                    JSONObject c = jarray.getJSONObject(i);

                    // getString throws if any of the four fields is absent, aborting the loop
                    // before any adapter is set.
                    String msgfor = c.getString(TAG_MSGFOR);
                    String msgSubject = c.getString(TAG_MSGSUBJECT);
                    String Message=c.getString(TAG_MSG);
                    String dDatetime=c.getString(TAG_DATETIME);

                    HashMap<String,String> persons = new HashMap<String,String>();

                    persons.put(TAG_MSGFOR,msgfor);
                    persons.put(TAG_MSGSUBJECT,msgSubject);
                    persons.put(TAG_MSG,Message);
                    persons.put(TAG_DATETIME,dDatetime);

                    MSGList.add(persons);
                }
                // from[i] is shown in to[i]: MsgFor goes to ASMGLMsgFor, cMsgSubject to
                // ASMGLSubject, and so on, matching the views onItemClick reads back.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(),
                        MSGList,
                        R.layout.listview_admin_sent_msg_group_list,
                        new String[]{TAG_MSGFOR,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                        new int[]{R.id.ASMGLMsgFor, R.id.ASMGLSubject,R.id.ASMGLMessage,R.id.ASMGLEntryDateTime }
                );
                list.setAdapter(adapter);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
