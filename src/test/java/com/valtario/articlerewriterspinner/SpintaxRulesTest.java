/*
 * Checks three low-level rules directly rather than through the screen flow. These are how Spinner
 * turns plain text into spintax, how Spin and SpinData resolve groups, and how
 * RequestPermissionHandler filters and answers requests.
 */
package com.valtario.articlerewriterspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The rules that Prepare, Spin and the permission request rest on. */
@RunWith(RobolectricTestRunner.class)
public class SpintaxRulesTest {

    @Test
    public void spinnerMatchesWholeWordsAnyCaseQuotesApostrophesAndKeepsLines() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "BIG" matches in any case and "O'Neil" stays whole. "big," with its comma is left as is,
        // and the CRLF line break comes out as a single newline.
        assertEquals("{great|huge|large} O'Neil big,\n{cheerful|glad|joyful}\n", activity.Spinner("BIG O'Neil big,\r\nhappy"));
        // The two spaces between the words are kept.
        assertEquals("{great|huge|large}  {canine|hound|puppy}\n", activity.Spinner("big  dog"));
    }

    @Test
    public void spinReplacesOnlyInnermostGroupsAndReportsAnEmptyGroup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One Spin pass resolves only groups that hold no nested groups: {b|c} becomes b or c and
        // {x} becomes x, while the outer group stays.
        String once = activity.Spin("{a|{b|c}} {x}");
        assertTrue(once, once.equals("{a|b} x") || once.equals("{a|c} x"));

        ((EditText) activity.findViewById(R.id.txtP)).setText("{|}");
        // With txtP holding "{|}", whose options are empty, SpinData raises an "Error" alert and
        // leaves Spin enabled.
        activity.SpinData(null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.findViewById(R.id.cmdSpin).isEnabled());
    }

    @Test
    public void permissionsAlreadyGrantedSucceedAtOnceAndOtherRequestCodesAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // INTERNET is granted up front, so the first request has nothing missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        List<String> calls = new ArrayList<>();
        RequestPermissionHandler.RequestPermissionListener listener = new RequestPermissionHandler.RequestPermissionListener() {
            public void onSuccess() {
                calls.add("success");
            }

            public void onFailed() {
                calls.add("failed");
            }
        };
        RequestPermissionHandler handler = new RequestPermissionHandler();
        handler.requestPermission(activity, new String[]{Manifest.permission.INTERNET}, 7, listener);
        // No permission prompt was shown, because the listener was told of success directly.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        handler.requestPermission(activity, new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA}, 7, listener);
        // Only the missing CAMERA is asked for; the granted INTERNET is filtered out.
        assertEquals(Manifest.permission.CAMERA, String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Code 8 does not match the stored 7, so this answer is dropped.
        handler.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        handler.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // One success comes from the direct path and one from the granted answer; the dropped
        // code-8 answer added nothing.
        assertEquals("[success, success]", calls.toString());
    }
}
