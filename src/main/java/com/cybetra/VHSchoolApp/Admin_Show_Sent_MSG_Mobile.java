/*
 * Activity that shows one sent mobile message. Admin_Sent_MSG_Mobile_list.onItemClick stores the
 * tapped row's recipient, subject, text and date in "MyPrefs" and starts this activity, which
 * reads them back under identical key strings. The recipient becomes the title.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Admin_Show_Sent_MSG_Mobile extends AppCompatActivity {


    public static final String MyPREFERENCES = "MyPrefs";


    /**
     * onItemClick in the list fragment writes only the four keys below, not this entry-id key.
     */
    public static final String ADM_ENTRYID_SENTMSG_MOBILE = "Adm_EntryId_SentMsg_Mobile";
    public static final String ADM_MSGFOR_SENTMSG_MOBILE = "Adm_MsgFor_SentMsg_Mobile";
    public static final String ADM_SUBJECT_SENTMSG_MOBILE = "Adm_Subject_SentMsg_Mobile";
    public static final String ADM_SENTMESSAGE_MOBILE = "Adm_SentMessage_Mobile";
    public static final String ADM_DATETIME_SENTMSG_MOBILE = "Adm_DateTime_SentMsg_Mobile";

    TextView MsgSubject;
    TextView Message;
    TextView MessageDateTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__show__sent__msg__mobile);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // This is the MsgFor text copied from the tapped list row, so the title matches what the
        // list showed.
        String cMsgFor = shared.getString(ADM_MSGFOR_SENTMSG_MOBILE,"");
        setTitle(cMsgFor);
        String cMsgSubject = shared.getString(ADM_SUBJECT_SENTMSG_MOBILE,"");
        String cMessage = shared.getString(ADM_SENTMESSAGE_MOBILE,"");
        String dMsgDateTime = shared.getString(ADM_DATETIME_SENTMSG_MOBILE,"");


        // The ids must exist in activity_admin__show__sent__msg__mobile, or findViewById returns
        // null and setText throws.
        MsgSubject=(TextView) findViewById(R.id.AShowSentMsgSubjectmobile);
        Message=(TextView) findViewById(R.id.AShowSentMessagemobile);
        MessageDateTime=(TextView) findViewById(R.id.AShowSentMessageDatemobile);


        MsgSubject.setText(cMsgSubject);
        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);


    }
}
