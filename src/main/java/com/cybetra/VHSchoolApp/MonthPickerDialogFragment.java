/*
 * Builds a spinner-style DatePickerDialog that opens on today's date and hides the day spinner, so
 * only month and year can be chosen. The chosen date goes to the listener stored by setCallBack.
 * That listener has to be set before the dialog is created, because onCreateDialog passes the
 * field's value at that moment.
 */
package com.cybetra.VHSchoolApp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

public class MonthPickerDialogFragment extends DialogFragment
{
    private int year;
    private int month;
    private int day;

    DatePickerDialog.OnDateSetListener ondateSet;

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate)
    {
        ondateSet = ondate;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        // args must not be null; a key that is missing reads as 0.
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar calender = Calendar.getInstance();
        DatePickerDialog dtp=new DatePickerDialog(getActivity(), ondateSet, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));

        // Block below will remove Day for mm/YYYY format
       int day = getContext().getResources().getIdentifier("android:id/day", null, null);

        //if the day field was found
        if (day != 0) {
            View dayPicker = dtp.getDatePicker().findViewById(day);

            //if the day picker was found
            if (dayPicker != null) {
                //hide it
                dayPicker.setVisibility(View.GONE);
            }
        }

        // Show spinners only and hide the day spinner, which stands where the locale's date order puts it
        dtp.getDatePicker().setSpinnersShown(true);
        dtp.setTitle("");
        dtp.getDatePicker().setCalendarViewShown(false);
        // Assumes the picker's first child and that child's first child are LinearLayouts, the
        // second holding the spinners in the locale's date order. getDateFormatOrder gives that
        // order, so for "dMy" the child at index 0 is hidden, and for "Mdy" the one at index 1.
        LinearLayout parentLayout = (LinearLayout) dtp.getDatePicker().getChildAt(0);
        LinearLayout parentLayoutChild = (LinearLayout) parentLayout.getChildAt(0);
        parentLayoutChild.getChildAt(new String(DateFormat.getDateFormatOrder(getActivity())).indexOf('d')).setVisibility(View.GONE);
        dtp.setTitle("");

        return dtp;
    }
}
