/*
 * Admin messaging menu that shows the school name from shared preferences and six buttons.
 * Send-to-app and send-to-mobile first store a mode flag under MSGSENDTO, 1 or 2, and then open a
 * tabbed activity. The two sent-message buttons swap fragments in place, and the group buttons
 * open the group activities.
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
import android.widget.Button;
import android.widget.TextView;

public class Admin_MSG_Menu extends Fragment implements View.OnClickListener {
    public static final String SchoolName = "Schoolname";
    public static final String MyPREFERENCES="MyPrefs";
    public static final String MSGSENDTO="MsgSendTo";
    TextView txtSchoolName;
    Button msgSendToApp,msgSendToMobile,msgSentOnApp,msgSentOnMobile,msgCreateGrpAddMem,msgSendMsgToGroup;
    /**
     * Last chosen send mode: 1 for app, 2 for mobile, and 0 until a send button is clicked.
     */
    int msgSendTo=0;
    SharedPreferences sharedpreferences;
    public Admin_MSG_Menu() { }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Messages Menu");
        SharedPreferences s = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // Defaults to "" when no school name was saved, which leaves the header blank.
        String cSchoolName=s.getString(SchoolName,"");
        View rootView = inflater.inflate(R.layout.fragment_admin__msg_menu, container, false);
        txtSchoolName    = (TextView) rootView.findViewById(R.id.txtAAMSchoolName);
        msgSendToApp     = (Button) rootView.findViewById(R.id.AMbtnSendMSGToApp);
        msgSendToMobile  = (Button) rootView.findViewById(R.id.AMbtnSendMSGToMobile);
        msgSentOnApp     = (Button) rootView.findViewById(R.id.AMbtnSentMSGApp);
        msgSentOnMobile  = (Button) rootView.findViewById(R.id.AMbtnSentMSGMOBILE);
        msgCreateGrpAddMem = (Button) rootView.findViewById(R.id.AMbtnCreareGroup);
        msgSendMsgToGroup  = (Button) rootView.findViewById(R.id.AMbtnSendMsg);
        // All six buttons share this fragment as listener; onClick tells them apart by reference.
        msgSendToApp.setOnClickListener(this);
        msgSendToMobile.setOnClickListener(this);
        msgSentOnApp.setOnClickListener(this);
        msgSentOnMobile.setOnClickListener(this);
        msgCreateGrpAddMem.setOnClickListener(this);
        msgSendMsgToGroup.setOnClickListener(this);
        txtSchoolName.setText(cSchoolName);
        return rootView;
    }
    @Override
    public void onClick(View v) {
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // An editor is opened on every click, but only the two send branches commit it, and an
        // editor that is never committed writes nothing.
        SharedPreferences.Editor editory=sharedpreferences.edit();
        // The checks are separate ifs rather than else-if, but a view matches at most one button,
        // so at most one branch runs.
        if(v==msgSendToApp){
            msgSendTo=1;
            editory.putInt(MSGSENDTO,msgSendTo);
            // commit is synchronous, so the flag is stored before the target activity starts.
            editory.commit();
            Intent intent = new Intent(getActivity(), Admin_MSG_Activity.class);
            startActivity(intent);
        }
        if(v==msgSendToMobile){
            msgSendTo=2;
            editory.putInt(MSGSENDTO,msgSendTo);
            editory.commit();
            Intent intent = new Intent(getActivity(), Admin_MSG_On_Mobile.class);
            startActivity(intent);
        }
        if(v==msgSentOnApp){
            Admin_Sent_MSG_APP_list nextFrag= new Admin_Sent_MSG_APP_list();
            // Replaces the content of admincontent_frame in the host activity and adds the
            // transaction to the back stack, so Back returns to this menu.
            this.getFragmentManager().beginTransaction().replace(R.id.admincontent_frame,nextFrag, null).addToBackStack(null).commit();
        }
        if(v==msgSentOnMobile){
            Admin_Sent_MSG_Mobile_list nextFrag= new Admin_Sent_MSG_Mobile_list();
            this.getFragmentManager().beginTransaction().replace(R.id.admincontent_frame,nextFrag, null).addToBackStack(null).commit();
        }
        if(v==msgCreateGrpAddMem){
            Intent  intent = new Intent(getActivity(),AdminMSGAddressBook_Tabs.class);
            startActivity(intent);
        }
        if(v==msgSendMsgToGroup){
            Intent  intent = new Intent(getActivity(),AdminSendGroupMsg_Tabs.class);
            startActivity(intent);
        }
    }
}
