/*
 * Shows a page about the publisher's other apps, with a button that opens the store search.
 */
package com.valtario.articlerewriterspinner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MyOtherAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_app);
        Helper.getInstance().SetActionBar(this, "My other apps");
    }

    /**
     * Opens the store's list of this publisher's apps.
     */
    public void OpenStore(View view) {
        // Takes a View so a layout can bind it as a click handler; the view itself is never read.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Valtario")));
    }
}
