/*
 * Only forwards its fragment to TabListener's constructor.
 */
package com.cybetra.VHSchoolApp;

import android.support.v4.app.Fragment;

public class Student_Send_Msg_TabListener extends TabListener { public Student_Send_Msg_TabListener(Fragment f) { super(f); } }
