/*
 * Student home screen that reads the student name and session from the shared MyPrefs file and
 * shows them as "name - session" in a header above four image tiles. Three tiles replace
 * content_frame with the fee status, exam status or message inbox fragment and add the change to
 * the back stack; the fourth starts a separate activity for sending messages.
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
import android.widget.ImageView;
import android.widget.TextView;

public class FeragmentMenu extends Fragment implements View.OnClickListener {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";

    TextView TSessionName;
    String cSession = "";
    String cSName = "";

    public FeragmentMenu() {
    }

    ImageView imagefee;
    ImageView imageexam;
    ImageView imageMsgInbox;
    ImageView imageSendMsg;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
        getActivity().setTitle("Student Home");

        // Missing keys give empty strings, so the header reads " - " until something has stored
        // the name and session.
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSession = preferences.getString(SSession,"");
        cSName = preferences.getString(SStudentName, "");

        View rootView = inflater.inflate(R.layout.fragment_feragment_menu,container,false);

        TSessionName = (TextView) rootView.findViewById(R.id.FMNameSession);
        imagefee = (ImageView) rootView.findViewById(R.id.FFMimageViewFee);
        imageexam = (ImageView) rootView.findViewById(R.id.FFMimageViewExam);
        imageMsgInbox = (ImageView) rootView.findViewById(R.id.FFMimageViewmsgReceived);
        imageSendMsg = (ImageView) rootView.findViewById(R.id.FFMimageViewmsgSend);


        imagefee.setOnClickListener(this);
        imageexam.setOnClickListener(this);
        imageMsgInbox.setOnClickListener(this);
        imageSendMsg.setOnClickListener(this);

        TSessionName.setText(cSName + " - " + cSession);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by identity with the fields bound in onCreateView, so at most one
        // branch runs per click. Each transaction uses content_frame, the student container, and
        // addToBackStack so that the Back key returns to this menu.
        if(v == imagefee) {
            FeeStatus nextFrag = new FeeStatus();
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
        if(v == imageexam) {
            ExamStatus nextFrag = new ExamStatus();
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
        if(v == imageMsgInbox){
            Student_MSG_List nextFrag = new Student_MSG_List();
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
        // Sending messages is a full activity rather than a fragment, so it opens on top of the
        // host activity instead of inside content_frame.
        if(v == imageSendMsg){
            Intent intent = new Intent(getActivity(), Student_Send_MSG_On_App_Tabs.class);
            startActivity(intent);

        }
    }

}
