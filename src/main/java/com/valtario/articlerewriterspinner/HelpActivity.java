/*
 * Shows the help layout under the shared action bar titled "Help"; nothing else happens on this
 * screen.
 */
package com.valtario.articlerewriterspinner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Helper.getInstance().SetActionBar(this, "Help");
    }
}
