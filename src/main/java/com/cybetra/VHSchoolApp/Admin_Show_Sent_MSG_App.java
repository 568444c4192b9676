/*
 * Activity that shows one message sent through the app. Recipient, subject, text and date come
 * from the "MyPrefs" shared preferences under the ADM_*_SENTMSG keys, which must be stored before
 * the activity starts. The recipient text becomes the screen title, and missing keys show as "".
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Admin_Show_Sent_MSG_App extends AppCompatActivity {


    public static final String MyPREFERENCES = "MyPrefs";


    /**
     * The key strings must match those written by the screen that opens this activity; a mismatch
     * makes every field read "".
     */
    public static final String ADM_ENTRYID_SENTMSG = "Adm_EntryId_SentMsg";
    public static final String ADM_MSGFOR_SENTMSG = "Adm_MsgFor_SentMsg";
    public static final String ADM_SUBJECT_SENTMSG = "Adm_Subject_SentMsg";
    public static final String ADM_SENTMESSAGE = "Adm_SentMessage";
    public static final String ADM_DATETIME_SENTMSG = "Adm_DateTime_SentMsg";

    TextView MsgSubject;
    TextView Message;
    TextView MessageDateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_admin_sent_msg_app);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String MsgId = (shared.getString(ADM_ENTRYID_SENTMSG,""));
        String cMsgFor = shared.getString(ADM_MSGFOR_SENTMSG,"");
        // The window title is the recipient label as stored, and it is empty when the key is
        // absent.
        setTitle(cMsgFor);
        String cMsgSubject = shared.getString(ADM_SUBJECT_SENTMSG,"");
        String cMessage = shared.getString(ADM_SENTMESSAGE,"");
        String dMsgDateTime = shared.getString(ADM_DATETIME_SENTMSG,"");


        // The ids belong to activity_show_admin_sent_msg_app; if one is missing, findViewById
        // returns null and setText throws.
        MsgSubject=(TextView) findViewById(R.id.AShowSentMsgSubject);
        Message=(TextView) findViewById(R.id.AShowSentMessage);
        MessageDateTime=(TextView) findViewById(R.id.AShowSentMessageDate);


        MsgSubject.setText(cMsgSubject);
        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);
    }
}
