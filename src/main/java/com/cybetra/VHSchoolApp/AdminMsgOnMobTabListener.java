/*
 * A TabListener for the given fragment, adding nothing of its own.
 */
package com.cybetra.VHSchoolApp;

import android.support.v4.app.Fragment;

public class AdminMsgOnMobTabListener extends TabListener { public AdminMsgOnMobTabListener(Fragment f) { super(f); } }
