/*
 * Hosts StudentFirstPagerFragment alone in R.id.content, on the activity_test layout.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.daldalio.android.R;
import com.daldalio.android.fragment.StudentFirstPagerFragment;

public class TestActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Adding the fragment only on a fresh start keeps a recreated activity from stacking a
        // second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, StudentFirstPagerFragment.newInstance());
            transaction.commit();
        }
    }
}
