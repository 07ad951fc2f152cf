/*
 * An activity that only shows the activity_version_preview layout. It keeps no state and handles
 * no input.
 */
package com.daldalio.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daldalio.android.R;

public class VersionPreviewActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_preview);
    }
}
