/*
 * Shows one stored message. The subject, message text and date-time are read from the "MyPrefs"
 * preferences; the subject becomes the activity title and the other two fill the two text views.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ShowStudentMSG extends AppCompatActivity {

    /**
     * Must match the file name the other screens write to, or every read returns its default.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String STU_ENTRYID_MSG = "Stu_EntryId_Msg";
    public static final String STU_SUBJECT_MSG = "Stu_Subject_Msg";
    public static final String STU_MESSAGE = "Stu_Message";
    public static final String STU_DATETIME_MSG = "Stu_DateTime_Msg";

    TextView Message, MessageDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_student_msg);

        // Absent keys yield empty strings, so with nothing stored the screen shows a blank title
        // and blank text.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        shared.getString(STU_ENTRYID_MSG, "");
        String cMsgSubject = shared.getString(STU_SUBJECT_MSG, "");
        setTitle(cMsgSubject);
        String cMessage = shared.getString(STU_MESSAGE, "");
        String dMsgDateTime = shared.getString(STU_DATETIME_MSG, "");

        Message = (TextView) findViewById(R.id.AShowMessage);
        MessageDateTime = (TextView) findViewById(R.id.AShowMessageDate);

        Message.setText(cMessage);
        MessageDateTime.setText(dMsgDateTime);
    }


}
