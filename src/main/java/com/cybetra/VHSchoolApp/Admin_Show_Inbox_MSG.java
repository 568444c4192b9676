/*
 * Activity that shows one received message. Its sender, class, subject, text and date are read
 * from the "MyPrefs" shared preferences under the keys below, so another screen must store them
 * before starting it. Any missing key yields "", and the matching view stays blank.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Admin_Show_Inbox_MSG extends AppCompatActivity {


    public static final String MyPREFERENCES = "MyPrefs";


    public static final String ADM_ENTRYID_INBOX_MSG = "Adm_EntryId_Inbox_Msg";
    public static final String ADM_MSGBY_INBOX_MSG = "Adm_MsgBy_Inbox_Msg";
    public static final String ADM_MSGBYCLSNAME_INBOX_MSG = "Adm_MsgByClsName_Inbox_Msg";

    public static final String ADM_SUBJECT_INBOX_MSG = "Adm_Subject_Inbox_Msg";
    public static final String ADM_MESSAGE_INBOX_MSG = "Adm_Message_Inbox_Msg";
    public static final String ADM_DATETIME_INBOX_MSG = "Adm_DateTime_Inbox_Msg";

    TextView MsgSubject;
    TextView Message;
    TextView MessageDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__show__inbox__msg);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);

        // The entry id is read here, but nothing else in this method refers to it.
        String MsgId = (shared.getString(ADM_ENTRYID_INBOX_MSG,""));


        String StuName = (shared.getString(ADM_MSGBY_INBOX_MSG,""));
        String StuClass = (shared.getString(ADM_MSGBYCLSNAME_INBOX_MSG,""));
        String cMsgSubject = shared.getString(ADM_SUBJECT_INBOX_MSG,"");

        // The title is the sender name and class joined by one space. When both keys are missing,
        // the title is a single space.
        setTitle(StuName + " " +StuClass);//Message By
        String cMessage = shared.getString(ADM_MESSAGE_INBOX_MSG,"");
        String dMsgDateTime = shared.getString(ADM_DATETIME_INBOX_MSG,"");


        // These ids must exist in activity_admin__show__inbox__msg; otherwise findViewById returns
        // null and the setText calls throw.
        MsgSubject=(TextView) findViewById(R.id.ASIMsgSubject);
        Message=(TextView) findViewById(R.id.ASIMessage);
        MessageDateTime=(TextView) findViewById(R.id.ASIMessageDate);


        MsgSubject.setText(cMsgSubject);
        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);
    }
}
