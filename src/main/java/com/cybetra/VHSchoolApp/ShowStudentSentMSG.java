/*
 * Shows one sent message from the "MyPrefs" preferences, using the Stu_..._Sent_Msg keys rather
 * than the keys ShowStudentMSG reads. The subject becomes the title, and the message and its
 * date-time fill the two text views.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ShowStudentSentMSG extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String STU_ENTRYID_SENT_MSG = "Stu_EntryId_Sent_Msg";
    public static final String STU_SUBJECT_SENT_MSG = "Stu_Subject_Sent_Msg";
    public static final String STU_MESSAGE_SENT_MSG = "Stu_Message_Sent_Msg";
    public static final String STU_DATETIME_SENT_MSG = "Stu_DateTime_Sent_Msg";

    TextView MsgSubject, Message, MessageDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_student_sent_msg);


        // Each key falls back to an empty string, so a missing subject leaves the title blank.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        shared.getString(STU_ENTRYID_SENT_MSG, "");
        String cMsgSubject = shared.getString(STU_SUBJECT_SENT_MSG, "");
        setTitle(cMsgSubject);
        String cMessage = shared.getString(STU_MESSAGE_SENT_MSG, "");
        String dMsgDateTime = shared.getString(STU_DATETIME_SENT_MSG, "");

        // Views from activity_show_student_sent_msg are bound after setContentView, since
        // findViewById finds nothing before the layout is set.
        Message = (TextView) findViewById(R.id.SSShowMessage);
        MessageDateTime = (TextView) findViewById(R.id.SSShowMessageDate);

        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);
    }
}
