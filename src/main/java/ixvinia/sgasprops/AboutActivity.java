/*
 * Shows the static about screen for the app by inflating its about layout when the activity is
 * created.
 */
package ixvinia.sgasprops;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what the app computes and by which correlations.
 */
public class AboutActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
