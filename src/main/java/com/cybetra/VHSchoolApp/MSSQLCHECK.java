/*
 * Base activity hosting one fragment in a frame, with the options menu switching screens.
 * Subclasses set layout and frame in an instance initializer, which runs before onCreate reads
 * them, and override home for the first screen.
 */
package com.cybetra.VHSchoolApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MSSQLCHECK extends AppCompatActivity {
    int layout = R.layout.activity_mssqlcheck, frame = R.id.content_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and adding home again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(frame, home()).commit();
        }
    }

    Fragment home() {
        return new FeragmentMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The parent-only items show only with the default frame, so the admin subclass, with its
        // own frame, hides them.
        menu.setGroupVisible(R.id.menuParentOnly, frame == R.id.content_frame);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuStudentProfile: show(new UserDetail()); return true;
            case R.id.menuSchoolProfile: show(new SchoolProfile()); return true;
            case R.id.menuChangePassword: show(new ChangePasswordNew()); return true;
            case R.id.menuAccount: startActivity(new Intent(this, UserProfile.class)); return true;
            case R.id.menuPhotos: startActivity(new Intent(this, CustomizedListView.class)); return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void show(Fragment fragment) {
        // Added to the back stack, so Back returns to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(frame, fragment, null).addToBackStack(null).commit();
    }
}
