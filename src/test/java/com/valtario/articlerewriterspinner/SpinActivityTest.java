/*
 * Repeats MainActivity's article flow on SpinActivity and checks that it behaves alike. One test
 * covers the panels, paste and the count, Prepare, Spin, copy, clear and the empty-article alert
 * in a single pass. The other test checks what each menu item starts. Every test gets its own
 * activity, built after the executor override.
 */
package com.valtario.articlerewriterspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** SpinActivity started directly, on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {

    private SpinActivity activity;

    @Before
    public void setUp() {
        // The prepare task runs at once; its result arrives when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pastePrepareSpinCopyAndClearWork() {
        // The spin panel stays hidden until the Spinner tab is pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.linSpin).getVisibility());
        click(R.id.btnSpinner);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linSpin).getVisibility());
        // Spin stays disabled until an article is prepared.
        assertFalse(activity.findViewById(R.id.cmdSpin).isEnabled());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("clip", "dog"));
        ((EditText) activity.findViewById(R.id.txtArticle)).setText("A small");
        click(R.id.cmdPaste);
        // "A small" plus the pasted "dog" gives "A small dog", which is 11 characters.
        assertEquals("Count: 11/1500", text(R.id.txtLimit));

        click(R.id.cmdPrepare);
        assertEquals("A {little|minor|tiny} {canine|hound|puppy}\n", text(R.id.txtP));
        // Called directly, Spinner keeps the double space as typed and adds the trailing newline.
        assertEquals("A  {canine|hound|puppy}\n", activity.Spinner("A  dog"));
        click(R.id.cmdSpin);
        // The result holds one option from each group, any of them.
        assertTrue(text(R.id.txtToBe), text(R.id.txtToBe).matches("A (little|minor|tiny) (canine|hound|puppy)\n"));

        click(R.id.cmdCopy);
        assertEquals(text(R.id.txtToBe), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Your New Article has been Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        click(R.id.cmdClear);
        assertEquals("", text(R.id.txtArticle) + text(R.id.txtP) + text(R.id.txtToBe));
        assertEquals("Limit: 1500", text(R.id.txtLimit));
        // After clear, Prepare finds no article and raises the "No Article" alert.
        click(R.id.cmdPrepare);
        assertEquals("No Article", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuOpensTheScreensAndTheStoreAndSmsIntents() {
        // items and started are parallel arrays: entry i of started is what menu item i must
        // start.
        int[] items = {R.id.action_about, R.id.action_help, R.id.action_myapps, R.id.action_rate, R.id.action_friend};
        String[] started = {AboutActivity.class.getName(), HelpActivity.class.getName(), MyOtherAppActivity.class.getName(),
                "market://details?id=com.valtario.articlerewriterspinner", activity.getString(R.string.sms_text)};
        for (int i = 0; i < items.length; i++) {
            // Each click starts one activity, which getNextStartedActivity then takes off the
            // queue.
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A screen is named by its class, Tell a friend by its SMS body and Rate by its store
            // link.
            String what = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.hasExtra("sms_body") ? intent.getStringExtra("sms_body") : intent.getDataString();
            assertEquals(started[i], what);
        }
    }
}
