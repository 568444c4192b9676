/*
 * Tab listener that only passes its fragment to TabListener.
 */
package com.cybetra.VHSchoolApp;

import android.support.v4.app.Fragment;

public class AdminSendMsgToGroupTabListener extends TabListener { public AdminSendMsgToGroupTabListener(Fragment f) { super(f); } }
