package com.cybetra.VHSchoolApp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

/** The day picker: MonthPickerDialogFragment's callback and arguments, with the whole date shown and opened on the given one. */
public class DatePickerDialogFragment extends MonthPickerDialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), ondateSet, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
