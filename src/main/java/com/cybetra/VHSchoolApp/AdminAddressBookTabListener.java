/*
 * A TabListener for the given fragment, with no behaviour of its own.
 */
package com.cybetra.VHSchoolApp;

import android.support.v4.app.Fragment;

public class AdminAddressBookTabListener extends TabListener { public AdminAddressBookTabListener(Fragment f) { super(f); } }
