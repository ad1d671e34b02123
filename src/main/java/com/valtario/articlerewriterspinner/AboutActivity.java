/*
 * Shows the about layout under the shared action bar, titled "About" with the app icon, and does
 * nothing else.
 */
package com.valtario.articlerewriterspinner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Helper.getInstance().SetActionBar(this, "About");
    }
}
