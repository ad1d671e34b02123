/*
 * Drives MainActivity under Robolectric through its whole flow and checks what each step shows,
 * from the first screen through Prepare and Spin to the save, editor, export, list and menu
 * screens. The helpers share one pattern: act on a view, then idle the main looper so queued work
 * and dialog results land before any assertion. The screens that follow are reached by taking the
 * last intent the activity started and building that screen from it.
 */
package com.valtario.articlerewriterspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // The prepare task runs at once; its result arrives when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start() {
        // setup drives the activity through create, start and resume to a visible state, so its
        // views and dialogs exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Without this idle, results posted to the main thread, such as the prepare result, would
        // not yet be on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the article, prepares it and spins it. */
    private void spin(String article) {
        ((EditText) activity.findViewById(R.id.txtArticle)).setText(article);
        // Prepare must come first, because Spin starts disabled and works on the prepared spintax.
        click(R.id.cmdPrepare);
        click(R.id.cmdSpin);
    }

    /** Fills in the title dialog that Save, Editor and Export open, and confirms it. */
    private Dialog confirmTitle(String title) {
        // The click that opened the title dialog made it the latest dialog. A dialog left open
        // after a failed confirm is found again the same way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtData)).setText(title);
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Lets the toast, database write or started intent from the confirm land before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The screen that the activity started last, started in turn. */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // Robolectric removes the intent from the started-activity queue, so each call consumes
        // one start and the calls must follow the order of the clicks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the new screen what a real start would; the article
        // itself travels through the session "ID" entry.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void startShowsArticlePanelWithActionsDisabledAndAsksForStorage() {
        start();
        assertEquals(" Article Rewriter", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linArticle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linSpin).getVisibility());
        // All five actions start disabled; spinWritesOneOptionOfEachGroup shows Export enabled
        // after a spin.
        for (int id : new int[]{R.id.cmdSpin, R.id.cmdCopy, R.id.cmdSave, R.id.cmdEditor, R.id.cmdExport}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        // 123 is the request code the activity uses for its storage permission, and the denied
        // answer below must carry the same code.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("request permission failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline before the activity
        // starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Permission", shadowOf(alert).getTitle().toString());
        // Pressing the dialog's neutral button finishes the activity.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwapThePanels() {
        start();
        click(R.id.btnSpinner);
        assertEquals(View.GONE, activity.findViewById(R.id.linArticle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linSpin).getVisibility());
        click(R.id.btnArticle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linArticle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linSpin).getVisibility());
    }

    @Test
    public void typingCountsAndDropsThePreparedText() {
        start();
        // Spinning first fills txtP and txtToBe, so the test can see both cleared.
        spin("big dog is happy");
        ((EditText) activity.findViewById(R.id.txtArticle)).append("!");
        // The article is now "big dog is happy!", 16 characters plus the appended one, so the
        // label reads 17 of the 1500 limit.
        assertEquals("Count: 17/1500", text(R.id.txtLimit));
        // Any edit to the article clears both the prepared and the spun text.
        assertEquals("", text(R.id.txtP));
        assertEquals("", text(R.id.txtToBe));
    }

    @Test
    public void pasteAppendsTheClipboardText() {
        start();
        ((EditText) activity.findViewById(R.id.txtArticle)).setText("big");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("clip", "dog"));
        click(R.id.cmdPaste);
        // Pasting "dog" after "big" gives "big dog", so a single space joins the clipboard text to
        // the existing article.
        assertEquals("big dog", text(R.id.txtArticle));
    }

    @Test
    public void prepareTurnsTheArticleIntoSpintaxAndAsksForOneWhenEmpty() {
        start();
        click(R.id.cmdPrepare);
        // Prepare on an empty article raises the "No Article" alert.
        assertEquals("No Article", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ((EditText) activity.findViewById(R.id.txtArticle)).setText("The big dog is very happy today");
        click(R.id.cmdPrepare);
        // Words with synonyms become groups whose options appear in alphabetical order. "The" and
        // "is" stay as they are, and the line gains a trailing newline.
        assertEquals("The {great|huge|large} {canine|hound|puppy} is {extremely|really|truly} {cheerful|glad|joyful} {now|nowadays}\n",
                text(R.id.txtP));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void spinWritesOneOptionOfEachGroup() {
        start();
        spin("big dog is happy");
        assertEquals("{great|huge|large} {canine|hound|puppy} is {cheerful|glad|joyful}\n", text(R.id.txtP));
        // A regex is used rather than equality because each group may yield any of its options; on
        // failure the message shows the actual text.
        assertTrue(text(R.id.txtToBe), text(R.id.txtToBe).matches("(great|huge|large) (canine|hound|puppy) is (cheerful|glad|joyful)\n"));
        assertTrue(activity.findViewById(R.id.cmdExport).isEnabled());
    }

    @Test
    public void copyPutsTheSpunTextOnTheClipboard() {
        start();
        spin("big dog");
        click(R.id.cmdCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(R.id.txtToBe), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Your New Article has been Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesAllTexts() {
        start();
        spin("big dog");
        click(R.id.cmdClear);
        assertEquals("", text(R.id.txtArticle) + text(R.id.txtP) + text(R.id.txtToBe));
        // After clear, the label returns to its "Limit" form instead of a count.
        assertEquals("Limit: 1500", text(R.id.txtLimit));
        assertFalse(activity.findViewById(R.id.cmdSave).isEnabled());
    }

    @Test
    public void saveNeedsATitleAndStoresTheArticleThatListShows() {
        start();
        spin("big dog is happy");
        click(R.id.cmdSave);
        // An empty title sets an error on the field and leaves the dialog open for another try.
        Dialog dialog = confirmTitle("");
        assertEquals("Field is Required!", ((EditText) dialog.findViewById(R.id.txtData)).getError().toString());
        assertTrue(dialog.isShowing());

        confirmTitle("Dogs");
        assertEquals("New Article Added", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Cursor rs = activity.myDbHelper.GetRS("SELECT title, article, spun FROM articles");
        assertTrue(rs.moveToFirst());
        // The row keeps the title, the original article as typed and the spun text, joined here
        // with bars so one comparison checks all three.
        assertEquals("Dogs|big dog is happy|" + text(R.id.txtToBe), rs.getString(0) + "|" + rs.getString(1) + "|" + rs.getString(2));

        shadowOf(activity).clickMenuItem(R.id.action_list);
        ListActivity listActivity = open(activity, ListActivity.class);
        ListView list = listActivity.findViewById(R.id.lstArticles);
        // Robolectric does not lay out list rows by itself; populating them makes child 0
        // readable.
        shadowOf(list).populateItems();
        assertEquals("Dogs", ((TextView) list.getChildAt(0)).getText().toString());
        // Clicking the row stores its id in the session and starts the editor, which shows the
        // saved spun text.
        shadowOf(list).performItemClick(0);
        assertEquals(text(R.id.txtToBe), ((TextView) open(listActivity, TextEditorActivity.class).findViewById(R.id.txtEditor)).getText().toString());
    }

    @Test
    public void openInEditorShowsTheSpunTextAndSavesTheEdit() {
        start();
        spin("big dog is happy");
        click(R.id.cmdEditor);
        // The Editor button also asks for a title before it opens the editor.
        confirmTitle("Draft");
        TextEditorActivity editor = open(activity, TextEditorActivity.class);
        EditText txtEditor = editor.findViewById(R.id.txtEditor);
        assertEquals(text(R.id.txtToBe), txtEditor.getText().toString());

        txtEditor.setText("An edited dog");
        editor.SaveText(null);
        assertEquals("Article Saved", ShadowToast.getTextOfLatestToast());
        // The second editor is built without any intent and still finds the article, because the
        // id comes from the session entry. It shows the edited text, which proves that SaveText
        // wrote it.
        TextEditorActivity reopened = Robolectric.buildActivity(TextEditorActivity.class).setup().get();
        assertEquals("An edited dog", ((EditText) reopened.findViewById(R.id.txtEditor)).getText().toString());
    }

    @Test
    public void exportWritesTheArticleToAFileAndShowsWhere() throws Exception {
        start();
        spin("big dog is happy");
        click(R.id.cmdExport);
        confirmTitle("Export me");
        ExportActivity export = open(activity, ExportActivity.class);
        // The file is named after the confirmed title and sits in the app's external files folder.
        File file = new File(export.getExternalFilesDir(null), "Export me.txt");
        String expected = "Export me\n\n" + text(R.id.txtToBe);
        assertEquals(expected, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(expected + "\n\nSaved to: " + file.getPath(), ((TextView) export.findViewById(R.id.txtExport)).getText().toString());
    }

    @Test
    public void menuOpensTheScreensAndTheStoreAndSmsIntents() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Each menu item starts one activity, and open takes it off the queue so the next check
        // sees the next start.
        open(activity, AboutActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_help);
        open(activity, HelpActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_myapps);
        MyOtherAppActivity apps = open(activity, MyOtherAppActivity.class);
        // OpenStore ignores its view argument, so null is passed.
        apps.OpenStore(null);
        assertEquals("market://search?q=pub:Valtario", shadowOf(apps).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valtario.articlerewriterspinner", rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_friend);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Tell a friend drafts an SMS whose body is the sms_text string.
        assertEquals(activity.getString(R.string.sms_text), sms.getStringExtra("sms_body"));
    }

    @Test
    public void backClosesOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        // Threads alive before the activity starts are remembered, so only new ones are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.onBackPressed();
        assertEquals("Press again to Exit", ShadowToast.getTextOfLatestToast());
        // After two seconds the window has passed, so the next press counts as a first press again
        // and leaves the activity running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The interstitial timer's thread ends with the screen.
        controller.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads from the default Executors factory are named "pool-N-thread-M", and each new
            // one must stop within five seconds of the destroy.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
