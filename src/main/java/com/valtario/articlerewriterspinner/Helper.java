/*
 * Holds the small actions that several screens share: the store page, an SMS draft and the app
 * bar's look. It keeps no state, so the single eager instance serves every caller.
 */
package com.valtario.articlerewriterspinner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Helper {

    private static final Helper instance = new Helper();

    public static Helper getInstance() {
        return instance;
    }

    /**
     * Opens the app's page in the store.
     */
    public void RateMe(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Opens the SMS app with the text as the message body.
     */
    public void SendSMS(Activity activity, String text) {
        // The smsto: address has no number, so the SMS app opens with the body filled in and the
        // recipient left to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }

    /**
     * The action bar of the other screens: the app's icon beside the screen's title.
     */
    public void SetActionBar(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.article32);
        actionBar.setDisplayUseLogoEnabled(true);
        // The leading space separates the title from the icon, which is why MainActivityTest
        // expects " Article Rewriter".
        actionBar.setTitle(" " + title);
    }
}
