/*
 * Activity that shows one message sent to a group. It reads the recipient, subject, text and date
 * from the "MyPrefs" shared preferences under the _GROUP keys, uses the recipient as the title,
 * and fills three TextViews. Each missing key falls back to "", so nothing here fails on absent
 * data.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Admin_Show_Sent_MSG_Group extends AppCompatActivity {


    public static final String MyPREFERENCES = "MyPrefs";


    /**
     * The _GROUP suffix keeps these values apart from the app and mobile variants, which share the
     * same preferences file.
     */
    public static final String ADM_ENTRYID_SENTMSG_GROUP = "Adm_EntryId_SentMsg_Group";
    public static final String ADM_MSGFOR_SENTMSG_GROUP = "Adm_MsgFor_SentMsg_Group";
    public static final String ADM_SUBJECT_SENTMSG_GROUP = "Adm_Subject_SentMsg_Group";
    public static final String ADM_SENTMESSAGE_GROUP = "Adm_SentMessage_Group";
    public static final String ADM_DATETIME_SENTMSG_GROUP = "Adm_DateTime_SentMsg_Group";

    TextView MsgSubject;
    TextView Message;
    TextView MessageDateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__show__sent__msg__group);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String MsgId = (shared.getString(ADM_ENTRYID_SENTMSG_GROUP,""));
        String cMsgFor = shared.getString(ADM_MSGFOR_SENTMSG_GROUP,"");
        // The title shows the recipient label. It is empty if no group label was stored.
        setTitle(cMsgFor);
        String cMsgSubject = shared.getString(ADM_SUBJECT_SENTMSG_GROUP,"");
        String cMessage = shared.getString(ADM_SENTMESSAGE_GROUP,"");
        String dMsgDateTime = shared.getString(ADM_DATETIME_SENTMSG_GROUP,"");


        // These lookups depend on the ids in activity_admin__show__sent__msg__group; a null result
        // makes the following setText calls throw.
        MsgSubject=(TextView) findViewById(R.id.AShowSentMsgSubjectgroup);
        Message=(TextView) findViewById(R.id.AShowSentMessagegroup);
        MessageDateTime=(TextView) findViewById(R.id.AShowSentMessageDategroup);


        MsgSubject.setText(cMsgSubject);
        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);
    }
}
