/*
 * Wraps one private preferences file as a string key-value store that all screens share.
 */
package com.valtario.articlerewriterspinner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values handed from one screen to the next, such as the "ID" of the article to open, kept in the
 * app's shared preferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "ArticleSpinnerSession";

    private final SharedPreferences pref;

    private SessionManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every manager reads and writes the same preferences, which Android keeps in one place.
     */
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public void saveData(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // next screen already reads the new value.
        pref.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        // A key that was never saved gives the empty string, not null.
        return pref.getString(key, "");
    }
}
