/*
 * Drives a single screen where an article is typed or pasted and then prepared. Preparing looks up
 * each word's synonyms in a local database and wraps them as {a|b} groups. Spinning then picks one
 * option from each group at random. Preparing runs in the loadPrepare task, which reads the static
 * Article field on a background thread and writes PreparedArticle, while spinning runs on the UI
 * thread over the prepared text box. Button states follow that order: any edit to the article
 * resets the later stages, a finished prepare enables Spin, Copy and Save, and a spin enables
 * Editor and Export. Three title dialogs save title, article and spun text as a new database row,
 * banners load at start, and one interstitial is kept loaded and shown by a 60-second timer and
 * after most screen changes.
 */
package com.valtario.articlerewriterspinner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    /**
     * Input text for the background prepare task: PrepareData writes it just before execute, and
     * doInBackground reads it on the worker thread. Being static, it is shared by every instance
     * of this activity.
     */
    static String Article = "";
    /**
     * Last prepared text, with a {a|b} group for every word that has synonyms; written by
     * doInBackground and returned to onPostExecute.
     */
    static String PreparedArticle = "";

    /**
     * The loaded interstitial, or null while none is ready. The load callback sets it and each
     * full-screen callback clears it, so a loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Posts mExitRunnable two seconds after the first back press, on the main thread, to reset the
     * press counter.
     */
    private Handler mExitHandler = new Handler();
    private Runnable mExitRunnable = new Runnable() {

        @Override
        public void run() {
            // Back to zero means the next back press starts the two-press exit over.
            back = 0;
        }
    };

    /**
     * Session store shared with other screens; the export and editor dialogs write the new row id
     * under the key ID before starting their activity.
     */
    SessionManager session;
    /**
     * Text form of the row id returned by QuickAdd in ExportArticle.
     */
    String ArticleID;

    /**
     * Request read by InterstitialAdmob. onCreate and onStart replace it before each load, and the
     * banners in onCreate briefly use it too.
     */
    public static AdRequest adRequest;

    EditText txtToBe;
    EditText txtArticle;
    EditText txtP;

    Button cmdPaste;
    Button cmdPrepare;
    Button cmdSpin;
    Button cmdCopy;
    Button cmdClear;
    /**
     * Shows the length of txtArticle next to TextLimit while typing, and the bare limit after
     * ClearAll.
     */
    TextView txtLimit;

    /**
     * Opened in onCreate and closed in onDestroy. Spinner queries it for synonyms and the three
     * title dialogs insert rows through QuickAdd.
     */
    DataBaseHelper myDbHelper;

    /**
     * Back presses since the last reset: at 0 a press shows the exit hint, and at 1 a press leaves
     * the screen.
     */
    private int back = 0;

    Button cmdSave;
    Button cmdEditor;
    Button cmdExport;

    LinearLayout linArticle;
    LinearLayout linSpin;
    Button btnArticle;
    Button btnSpinner;

    AppsHelperClass helper;

    private ProgressDialog pDialog;

    Context context = this;
    /**
     * Progress dialog shared by loadPrepare, so that onPostExecute can dismiss the one
     * onPreExecute showed.
     */
    private Dialog dialog;
    /**
     * Copy counter that CopyArticle moves through 1 to 5 and then wraps to 0.
     */
    int copy = 0;
    /**
     * Display value for the counter label, e.g. 120 typed characters show Count: 120/1500.
     */
    private int TextLimit = 1500;
    /**
     * Single background thread that drives the periodic interstitial; onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.article32);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(" " + getText(R.string.app_name).toString());

        // The offline alert does not stop the rest of onCreate: the screen, database and listeners
        // are still set up behind it, and only its OK button finishes the activity.
        boolean result = isNetworkAvailable();

        if (!result) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Internet Permission");
            alert.setMessage("So you are blocking Ads! sometime I do too, but this is only my earning and I am still developing Apps for you, otherwise I shouldn't be here.\n\nSo allow the app to show Ads.\n\nThank you");

            // ok button
            alert.setButton(DialogInterface.BUTTON_NEUTRAL,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            dialog.dismiss();
                        }
                    });

            alert.show();
        }

        // Database Helper
        myDbHelper = new DataBaseHelper(this);
        try {
            // createDataBase must finish before openDataBase. An IOException is turned into an
            // Error, so startup stops instead of going on without the synonym data.
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        myDbHelper.openDataBase();

        // Storing data to Session
        session = SessionManager.getInstance(context);

        // Getting UI components
        cmdPrepare = findViewById(R.id.cmdPrepare);
        cmdPaste = findViewById(R.id.cmdPaste);
        cmdSpin = findViewById(R.id.cmdSpin);
        cmdCopy = findViewById(R.id.cmdCopy);
        cmdClear = findViewById(R.id.cmdClear);
        cmdSave = findViewById(R.id.cmdSave);
        cmdEditor = findViewById(R.id.cmdEditor);
        linArticle = findViewById(R.id.linArticle);
        linSpin = findViewById(R.id.linSpin);
        // The Article panel starts visible and the Spin panel hidden; the two tab buttons below
        // swap visibility and tab backgrounds.
        linSpin.setVisibility(View.GONE);
        btnArticle = findViewById(R.id.btnArticle);
        btnSpinner = findViewById(R.id.btnSpinner);
        cmdExport = findViewById(R.id.cmdExport);

        btnArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linArticle.setVisibility(View.VISIBLE);
                linSpin.setVisibility(View.GONE);
                btnArticle.setBackgroundResource(R.drawable.tab_selected);
                btnSpinner.setBackgroundResource(R.drawable.tab_unselected);
            }
        });

        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linArticle.setVisibility(View.GONE);
                linSpin.setVisibility(View.VISIBLE);
                btnArticle.setBackgroundResource(R.drawable.tab_unselected);
                btnSpinner.setBackgroundResource(R.drawable.tab_selected);
            }
        });

        txtP = findViewById(R.id.txtP);
        txtArticle = findViewById(R.id.txtArticle);
        txtToBe = findViewById(R.id.txtToBe);
        // Start state: only Paste, Prepare and Clear work. The prepare task later enables Spin,
        // Copy and Save, and SpinData enables Editor and Export.
        cmdSpin.setEnabled(false);
        cmdCopy.setEnabled(false);
        cmdSave.setEnabled(false);
        cmdEditor.setEnabled(false);
        cmdExport.setEnabled(false);
        cmdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveArticle(view);
            }
        });

        txtLimit = findViewById(R.id.txtLimit);

        helper = new AppsHelperClass();

        txtArticle.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Any change to the article, typed or pasted, throws away the prepared and spun text
            // and disables Spin, Copy and Editor, so older results are not shown next to new
            // input. Save and Export are left as they are here.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole text, e.g. 120 characters show Count: 120/1500.
                txtLimit.setText("Count: " + s.toString().length() + "/" + TextLimit);
                txtP.setText("");
                txtToBe.setText("");
                cmdSpin.setEnabled(false);
                cmdCopy.setEnabled(false);
                cmdEditor.setEnabled(false);
            }
        });

        AdView adView = this.findViewById(R.id.adView);
        // Both banners share the static adRequest field, which is overwritten a few lines below by
        // a plain request for the interstitial.
        adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        AdView adView1 = this.findViewById(R.id.adView1);
        adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView1.loadAd(adRequest);

        // The handler must exist before any permission result arrives, since
        // onRequestPermissionsResult forwards to it.
        mRequestPermissionHandler = new RequestPermissionHandler();
        requestAppPermissions();

        // AdMob
        adRequest = new AdRequest.Builder().build();
        // Starts the first interstitial load with the plain request just built; onStart, which
        // follows onCreate, starts another.
        InterstitialAdmob();

        // Show Ad every 60 seconds, starting 30 seconds after launch
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Each tick hands the ad to the main thread; onDestroy stops the ticks. If no interstitial
        // has loaded, a tick only starts a load, so the first show can come one period later.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(MainActivity.this);
                        } else
                            ShowAd();
                    }
                });
            }
        }, 30, 60, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // Stops the ad timer first, so no later tick posts work to a destroyed activity, and then
        // closes the database.
        scheduler.shutdownNow();
        myDbHelper.close();
        super.onDestroy();
    }

    /**
     * Asks for a title, saves the article and its spun text as a new row, stores the row id in the
     * session and opens ExportActivity.
     */
    public void ExportArticle(View view) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_add);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.quick_add,
                null);
        // The layout is set twice. The later inflated view becomes the content, so
        // dialog.findViewById below finds the widgets inside dialogView.
        dialog.setContentView(dialogView);

        // With cancel turned off, the dialog closes only through Cancel or a successful save.
        dialog.setCancelable(false);

        final EditText txtData = dialog.findViewById(R.id.txtData);
        txtData.setHint("Enter Article Title");
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // if button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View focusView = null;
                boolean cancel = false;

                // Cancel the Process
                if (TextUtils.isEmpty(txtData.getText().toString())) {
                    txtData.setError("Field is Required!");
                    focusView = txtData;
                    cancel = true;
                }

                // Focus the empty title field
                if (cancel) {
                    focusView.requestFocus();
                } else {

                    // Saves the title, the original article and the spun text together. A rowID
                    // above 0 counts as success; any other value leaves the dialog open with no
                    // message.
                    long rowID = myDbHelper.QuickAdd(txtData.getText().toString(), txtArticle.getText().toString(), txtToBe.getText().toString());

                    ArticleID = String.valueOf(rowID);

                    // Inserting row
                    if (rowID > 0) {
                        Toast.makeText(context, "New Article Added", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // The id is in the session under ID before ExportActivity starts.
                        session.saveData("ID", ArticleID);
                        Intent intent = new Intent(context, ExportActivity.class);
                        startActivity(intent);

                        // Show Ad
                        ShowAd();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Loads one interstitial asynchronously with the current adRequest. The result comes through
     * the callback, not as a return value, so mInterstitialAd stays null until onAdLoaded runs.
     */
    public void InterstitialAdmob() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // All three full-screen outcomes clear the field, so a shown or failed ad
                        // is dropped and the next ShowAd starts a fresh load.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Call when full screen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                super.onAdShowedFullScreenContent();
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Nothing retries here. The next ShowAd call, scheduled tick or onStart
                        // starts a new load.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Either shows the ready interstitial or starts a load. A call made while none is loaded shows
     * nothing now, and only a later call can show the ad it loads.
     */
    private void ShowAd() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            // load Ad to display
            InterstitialAdmob();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the foreground builds a fresh request and loads a new interstitial,
        // replacing any ad already held once the callback arrives.
        adRequest = new AdRequest.Builder().build();
        InterstitialAdmob();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or when it exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private RequestPermissionHandler mRequestPermissionHandler;

    private void requestAppPermissions() {
        // Requested together under request code 123; the answer comes back through
        // onRequestPermissionsResult.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
        };

        mRequestPermissionHandler.requestPermission(this, permissions, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                // Only a refusal is reported; success needs no action.
                Toast.makeText(MainActivity.this, "request permission failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes on to the handler, which was given the listener in
        // requestAppPermissions.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen resets the exit counter, so a back press made before leaving
        // does not count as the first of two.
        back = 0;
    }

    @Override
    public void onBackPressed() {
        // First press at back 0 shows the hint, schedules the reset in 2000 ms and raises back to
        // 1. A second press inside that window finds 1 and leaves. Later presses at 2 or more do
        // nothing until the reset runs.
        if (back == 0) {
            Toast.makeText(this, "Press again to Exit", Toast.LENGTH_SHORT).show();
            mExitHandler.postDelayed(mExitRunnable, 2000);
        }
        if (back == 1) {
            super.onBackPressed();
            // Sets RESULT_OK for whoever started this activity before it finishes.
            setResult(Activity.RESULT_OK);
            finish();
        }
        back++;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spinner, menu);

        // Force icons to show in the overflow menu
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_list) {
            startActivity(new Intent(MainActivity.this, ListActivity.class));

            // Show Ad
            ShowAd();

            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(MainActivity.this, AboutActivity.class));

            // Show Ad
            ShowAd();

            return true;
        } else  if (id == R.id.action_help) {
            startActivity(new Intent(MainActivity.this, HelpActivity.class));

            // Show Ad
            ShowAd();

            return true;
        } else if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(MainActivity.this);

            return true;
        } else if (id == R.id.action_myapps) {
            startActivity(new Intent(MainActivity.this, MyOtherAppActivity.class));

            // Show Ad
            ShowAd();

            return true;
        } else if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(MainActivity.this, getResources().getText(R.string.sms_text).toString());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the screen back to its start state: empty fields, the limit label, and only Paste,
     * Prepare and Clear usable.
     */
    public void ClearAll(View view) {
        // Clearing the article fires its watcher, which writes a count label; the Limit label set
        // below replaces it.
        txtArticle.setText("");
        txtP.setText("");
        txtToBe.setText("");
        txtLimit.setText("Limit: " + TextLimit);
        cmdPaste.setEnabled(true);
        cmdPrepare.setEnabled(true);
        cmdCopy.setEnabled(true);
        cmdSpin.setEnabled(false);
        cmdCopy.setEnabled(false);
        cmdSave.setEnabled(false);
        cmdEditor.setEnabled(false);
        cmdExport.setEnabled(false);

        // Hides the keyboard only when some view has focus, since the window token comes from that
        // view.
        View focusedView = MainActivity.this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public void PasteArticle(View view) {

        // hide the keyboard
        View focusedView = MainActivity.this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Pasting appends to what is already there: with "Hello" in the field and "world" copied,
        // the field becomes "Hello world". An empty field gets a leading space.
        String pasteData = txtArticle.getText().toString();

        // Only plain text from the clipboard is appended
        if (clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first clip item is used.
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                pasteData += " " + item.getText().toString();

                // Set the Text in data holder
                txtArticle.setText(pasteData);
                txtP.setText("");
                txtToBe.setText("");
                cmdSpin.setEnabled(false);
                cmdCopy.setEnabled(false);
                cmdSave.setEnabled(false);
                cmdEditor.setEnabled(false);
                cmdExport.setEnabled(false);
            }
        }
    }

    /**
     * Same title dialog as ExportArticle, but it also loads a banner inside the dialog and opens
     * TextEditorActivity after saving.
     */
    public void OpenInEditor(View view) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_add);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.quick_add,
                null);
        dialog.setContentView(dialogView);

        AdView adView = dialogView.findViewById(R.id.adView);
        // A local request for this banner; the static adRequest field is left alone.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        dialog.setCancelable(false);

        final EditText txtData = dialog.findViewById(R.id.txtData);
        txtData.setHint("Enter Article Title");
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // if button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View focusView = null;
                boolean cancel = false;

                // Cancel the Process
                if (TextUtils.isEmpty(txtData.getText().toString())) {
                    txtData.setError("Field is Required!");
                    focusView = txtData;
                    cancel = true;
                }

                // Focus the empty title field
                if (cancel) {
                    focusView.requestFocus();
                } else {

                    long rowID = myDbHelper.QuickAdd(txtData.getText().toString(), txtArticle.getText().toString(), txtToBe.getText().toString());

                    // Inserting row
                    if (rowID > 0) {
                        // The row id is in the session under ID before TextEditorActivity starts.
                        session.saveData("ID", String.valueOf(rowID));
                        dialog.dismiss();
                        Intent intent = new Intent(context, TextEditorActivity.class);
                        startActivity(intent);

                        // Show Ad
                        ShowAd();
                    }
                }
            }
        });
        dialog.show();
    }

    public void CopyArticle(View view) {

        // hide the keyboard
        View focusedView = MainActivity.this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The spun text serves as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(txtToBe.getText().toString(), txtToBe.getText().toString());
        clipboard.setPrimaryClip(clip);

        // The counter runs 1 to 5; the sixth copy takes it to 6, and it wraps to 0.
        copy++;

        if (copy > 5) {
            copy = 0;
        }

        Toast.makeText(this, "Your New Article has been Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the article to the background prepare task, or shows a modal when the field is empty.
     */
    public void PrepareData(View view) {
        // hide the keyboard
        View focusedView = MainActivity.this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        if (!TextUtils.isEmpty(txtArticle.getText())) {
            // Article must be set before execute, because the task reads this static field on its
            // background thread.
            Article = txtArticle.getText().toString();
            new loadPrepare().execute();

            // execute() returns at once, so the prepared text stays empty until onPostExecute
            // writes the new result.
            txtP.setText("");
        } else {
            helper.showMessageModal("No Article", "Please, Enter something to Prepare...", context);
        }
    }

    /**
     * Turns the buttons off, spins the prepared text and turns them back on. This is where Editor
     * and Export first become enabled after a prepare.
     */
    public void SpinData(View view) {

        cmdPaste.setEnabled(false);
        cmdPrepare.setEnabled(false);
        cmdCopy.setEnabled(false);
        cmdSpin.setEnabled(false);
        cmdClear.setEnabled(false);
        cmdEditor.setEnabled(false);
        cmdExport.setEnabled(false);

        try {
            // Spin runs on the UI thread within this call, and each call draws new random choices,
            // so pressing Spin again gives another variant of the same prepared text.
            txtToBe.setText(Spin(txtP.getText().toString()));
        } catch (Exception e) {
            String msg = e.getMessage().toString();

            helper.showMessageModal("Error", "Error: " + msg, context);
        }

        // The buttons come back whether Spin returned or threw, because this follows the
        // try/catch.
        cmdPaste.setEnabled(true);
        cmdPrepare.setEnabled(true);
        cmdCopy.setEnabled(true);
        cmdSpin.setEnabled(true);
        cmdClear.setEnabled(true);
        cmdEditor.setEnabled(true);
        cmdExport.setEnabled(true);
    }

    /**
     * Adds the separator after every element and then removes one trailing character, so the
     * separator is expected to be one character: ["a","b"] with "," gives "a,b," and then "a,b".
     * An empty array returns "".
     */
    public String ArrayToString(String[] strArray, String separator) {

        if (strArray.length > 0) {
            StringBuilder text = new StringBuilder();
            for (String str : strArray) {
                text.append(str).append(separator);
            }

            // remove the trailing separator
            text.deleteCharAt(text.length() - 1);

            // return the result
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * Replaces every {A|B|C} group with one of its options.
     */
    public String Spin(String arg) {

        // Regex
        Pattern pattern = Pattern.compile("\\{([^{}]*)\\}");
        Matcher matcher = pattern.matcher(arg);
        StringBuffer sb = new StringBuffer();

        // Scanning for Spin Text
        while(matcher.find()) {
            // quoteReplacement inserts an option literally, so a $ or \ in a synonym is not read
            // as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(select(matcher.group())));
        }
        // Copies the text after the last group; input with no groups comes back unchanged.
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * Selecting a Random string from {A|B|C}
     */
    private String select(String arg) {
        StringBuilder sb = new StringBuilder();
        sb.append(arg);

        // The group arrives with its braces, and dropping the last and first characters turns
        // "{feline|kitty}" into "feline|kitty". Its two options give nextInt(2), which picks index
        // 0 or 1.
        sb.deleteCharAt(sb.length() - 1);
        sb.deleteCharAt(0);

        // split drops trailing empty strings: "{a|}" yields one option "a", "{}" yields a single
        // empty option, and "{|}" yields none, so nextInt(0) throws IllegalArgumentException,
        // which SpinData shows in its error modal.
        String[] options = sb.toString().split("\\|");
        Random rand = new Random();
        int randomNum = rand.nextInt(options.length);

        return options[randomNum];
    }

    /**
     * Turns plain text into spin syntax line by line, running one SQL query per line for all of
     * its words and replacing each word that has synonyms with a {syn1|syn2} group.
     */
    public String Spinner(String arg) {
        // Lines are split on LF or CRLF. Each output line ends with "\n".
        String[] lines = arg.split("\\r?\\n");
        String[] arrData;
        String[] arrQuoted;
        String[] arrResult;
        String sql = "";
        String strResult = "";
        int size = 0;
        int strCount = 0;

        for (String Line : lines) {
            // Words are split on single spaces, so two spaces in a row give an empty token between
            // them.
            arrData = Line.split(" ");
            arrQuoted = new String[arrData.length];
            arrResult = arrData.clone();
            for (int i = 0; i < arrData.length; i++) {

                String _str = arrData[i];
                if (_str.trim() != "")
                    arrQuoted[i] = "'" + _str.replace("'", "''") + "'";
            }

            // Rows are (word, synonym) pairs for every word of the line, matched without regard to
            // case and sorted by word and then synonym, so each group lists its synonyms
            // alphabetically.
            sql = "SELECT W.word, S.synonym "
                    + "        FROM pat_words AS W, pat_synonyms AS S "
                    + "        WHERE W.word_id = S.word_id AND LOWER(W.word) IN ("
                    + ArrayToString(arrQuoted, ",").toLowerCase() + ") "
                    + "        ORDER BY W.word ASC, S.synonym ASC";

            Cursor rs = myDbHelper.GetRS(sql);

            // Get Recordset Size
            size = rs.getCount();

            // Looping Watching through Data
            for (int i = 0; i < arrData.length; i++) {
                if (arrData[i].trim() != "") {
                    rs.moveToFirst();
                    arrResult[i] = "{";
                    strCount = 0;
                    for (int a = 0; a < size; a++) {

                        //Check to see if Variation Contains Data
                        if(rs.getString(0).trim().toLowerCase().equalsIgnoreCase(arrData[i].trim().toLowerCase())) {
                            //Check to Add Seperator
                            arrResult[i] = arrResult[i] + rs.getString(1) + "|";
                            strCount++;
                        }

                        rs.moveToNext();
                    }

                    //Make the Final Symbol
                    if (arrResult[i].length() > 1)
                    {
                        // Drops the trailing bar and closes the group: "{feline|kitty|" becomes
                        // "{feline|kitty}". A token with no rows holds only "{", whose length of 1
                        // skips this step.
                        arrResult[i] = arrResult[i].substring(0, arrResult[i].length()-1);
                        arrResult[i] = arrResult[i] + "}";
                    }

                    //If no Variations are Found Add the Word Again Without Alteration
                    if(strCount == 0)
                        arrResult[i] = arrData[i];
                }
            }
            rs.close();

            // The line "The cat" becomes "The {feline|kitty}" when only cat has synonyms.
            strResult += ArrayToString(arrResult, " ") + "\n";
        }

        return strResult;
    }

    /**
     * Same title dialog as the other two, but after saving it stays on this screen and opens
     * nothing else.
     */
    public void SaveArticle(View view) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_add);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.quick_add,
                null);
        dialog.setContentView(dialogView);

        AdView adView = dialogView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        dialog.setCancelable(false);

        final EditText txtData = dialog.findViewById(R.id.txtData);
        txtData.setHint("Enter Article Title");
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // if button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View focusView = null;
                boolean cancel = false;

                // Cancel the Process
                if (TextUtils.isEmpty(txtData.getText().toString())) {
                    txtData.setError("Field is Required!");
                    focusView = txtData;
                    cancel = true;
                }

                // Focus the empty title field
                if (cancel) {
                    focusView.requestFocus();
                } else {

                    long rowID = myDbHelper.QuickAdd(txtData.getText().toString(), txtArticle.getText().toString(), txtToBe.getText().toString());

                    // Inserting row
                    if (rowID > 0) {
                        Toast.makeText(context, "New Article Added", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                        // Show Ad
                        ShowAd();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs Spinner off the UI thread while a non-cancelable dialog blocks input. onPreExecute and
     * onPostExecute run on the UI thread before and after doInBackground.
     */
    private class loadPrepare extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cmdPaste.setEnabled(false);
            cmdPrepare.setEnabled(false);
            cmdCopy.setEnabled(false);
            cmdSpin.setEnabled(false);
            cmdClear.setEnabled(false);

            // Kept in the shared dialog field so onPostExecute can dismiss this exact dialog.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.process_layout);

            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.process_layout,
                    null);
            dialog.setContentView(dialogView);

            AdView adView = dialogView.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
            adView.loadAd(adRequest);

            // Without cancel, the dialog stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Spin Article
         */
        protected String doInBackground(String... args) {

            // Loading Data
            try {
                // PreparedArticle is static. If Spinner throws, it keeps the text from the previous
                // run, and that text is what gets returned.
                PreparedArticle = Spinner(Article);

            } catch (Exception e) {
                try {
                    // The modal must be shown from the UI thread, so the message is posted with
                    // runOnUiThread.
                    final String msg = e.getMessage().toString();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            helper.showMessageModal("Error", "Error: " + msg, context);
                        }
                    });
                } catch (Exception e1) {
                    return "Prepare error: " + e1.getMessage();
                }
            }

            try {
                return PreparedArticle;
            }  catch (Exception e) {
                return "Prepare error: " + e.getMessage();
            }
        }

        /**
         * On Complete get Data into View
         */
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Dismisses the progress dialog and then restores the buttons. Editor and Export are
            // not touched here; they change only in SpinData and the reset paths.
            dialog.dismiss();

            cmdPaste.setEnabled(true);
            cmdPrepare.setEnabled(true);
            cmdCopy.setEnabled(true);
            cmdSpin.setEnabled(true);
            cmdClear.setEnabled(true);

            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block
            // immediately.
            runOnUiThread(new Runnable() {

                public void run() {

                    // Setting txtP does not fire the watcher on txtArticle, so the prepared text
                    // stays in place; Save becomes usable once it is there.
                    txtP.setText(result);
                    cmdSave.setEnabled(true);
                }
            });

        }

    }
}//END OF ACTIVITY
