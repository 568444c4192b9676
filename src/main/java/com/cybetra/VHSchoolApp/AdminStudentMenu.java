/*
 * Shows a menu for the student held in shared preferences: a header of student name and session,
 * and three images that open fee status, exam status and the student profile. Each tap replaces
 * the content of admincontent_frame with a new instance of the matching fragment.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AdminStudentMenu extends Fragment implements View.OnClickListener {


    ImageView imagefee;
    ImageView imageexam;
    ImageView imagestuprofile;
    private Button Back;
    TextView TSessionName;
    String cSession="";
    String cSName="";


    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().setTitle("Student Menu");
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Both values default to empty, so with nothing stored the header reads just " - ".
        cSession=shared.getString(SSession,"");
        cSName=shared.getString(SStudentName,"");
        View rootView = inflater.inflate(R.layout.fragment_admin_student_menu, container, false);
        TSessionName = (TextView) rootView.findViewById(R.id.FASMNameSession);
        imagefee = (ImageView) rootView.findViewById(R.id.FASMimageViewFee);
        imageexam= (ImageView) rootView.findViewById(R.id.FASMimageViewExam);
        imagestuprofile= (ImageView) rootView.findViewById(R.id.FASMimageViewStuProfile);
        imagefee.setOnClickListener(this);
        imageexam.setOnClickListener(this);
        imagestuprofile.setOnClickListener(this);
        TSessionName.setText(cSName+" - "+cSession);
        return rootView;
    }

    /**
     * Compares the clicked view by identity with the stored views, and each match builds a new
     * fragment instance.
     */
    @Override
    public void onClick(View v) {
        if (v == imagefee) {
            FeeStatus nextFrag = new FeeStatus();
            // replace swaps out whatever fragment fills the frame; addToBackStack(null) records
            // the step unnamed so the back key returns to this menu.
            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
        if(v==imageexam){
            ExamStatus nextFrag = new ExamStatus();

            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
        if(v==imagestuprofile)
        {
            UserDetail nextFrag = new UserDetail();
            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }

        if (v == Back) {
            AdminSearchStudent nextFrag = new AdminSearchStudent();
            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
