/*
 * Lets any screen raise a titled message in one call; ExportActivity uses it when a file write
 * fails.
 */
package com.valtario.articlerewriterspinner;

import android.app.AlertDialog;
import android.content.Context;

public class AppsHelperClass {

    /**
     * A modal message with an OK button that closes it.
     */
    public void showMessageModal(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }
}
