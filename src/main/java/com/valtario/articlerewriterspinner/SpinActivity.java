/*
 * Lets the user enter or paste an article, turn it into spintax by looking up synonyms in a
 * database, then spin it into a new random version and copy that version to the clipboard.
 * PrepareData stores the article text in the static Article and starts loadPrepare. That task runs
 * Spinner off the UI thread and writes the spintax such as "{feline|kitty}" into txtP. SpinData
 * passes txtP through Spin, which picks one option per group, and puts the result in txtToBe for
 * CopyArticle. Any edit to txtArticle clears both outputs and disables Spin and Copy until the
 * article is prepared again.
 */
package com.valtario.articlerewriterspinner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpinActivity extends AppCompatActivity {

    Button cmdPrepare, cmdPaste, cmdSpin, cmdCopy, cmdClear;
    /**
     * Two tab panels: btnArticle shows linArticle and btnSpinner shows linSpin, and only one is
     * visible at a time.
     */
    LinearLayout linArticle, linSpin;
    Button btnArticle, btnSpinner;

    EditText txtP, txtArticle, txtToBe;

    Context context;
    private Dialog dialog;

    TextView txtLimit;

    /**
     * Shown in the count label only; nothing in this class stops the article from going past it.
     */
    private int TextLimit = 1500;

    DataBaseHelper myDbHelper;
    AppsHelperClass helper;

    /**
     * Counts copies in a cycle of 1, 2, 3, 4, 5, 0, so a sixth copy wraps it back to 0.
     */
    int copy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.article32);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        getSupportActionBar().setTitle(" " + getText(R.string.app_name).toString());

        cmdPrepare = findViewById(R.id.cmdPrepare);
        cmdPaste = findViewById(R.id.cmdPaste);
        cmdSpin = findViewById(R.id.cmdSpin);
        cmdCopy = findViewById(R.id.cmdCopy);
        cmdClear = findViewById(R.id.cmdClear);


        linArticle = findViewById(R.id.linArticle);
        linSpin = findViewById(R.id.linSpin);

        // The article tab is shown first, and the spinner panel stays hidden until its tab is
        // tapped.
        linSpin.setVisibility(View.GONE);

        btnArticle = findViewById(R.id.btnArticle);
        btnSpinner = findViewById(R.id.btnSpinner);

        btnArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linArticle.setVisibility(View.VISIBLE);
                linSpin.setVisibility(View.GONE);

                btnArticle.setBackgroundResource(R.drawable.tab_selected);
                btnSpinner.setBackgroundResource(R.drawable.tab_unselected);

            }
        });


        btnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linArticle.setVisibility(View.GONE);
                linSpin.setVisibility(View.VISIBLE);

                btnArticle.setBackgroundResource(R.drawable.tab_unselected);
                btnSpinner.setBackgroundResource(R.drawable.tab_selected);

            }
        });


        txtP = findViewById(R.id.txtP);
        txtArticle = findViewById(R.id.txtArticle);

        txtToBe = findViewById(R.id.txtToBe);

        context = this;

        //Database
        myDbHelper = new DataBaseHelper(this);
        // The database stays open for the whole life of the activity, because Spinner queries it
        // on every prepare, and onDestroy closes it.
        myDbHelper.openDataBase();

        // Spinning and copying need prepared text, so both buttons start disabled.
        cmdSpin.setEnabled(false);
        cmdCopy.setEnabled(false);

        txtLimit = findViewById(R.id.txtLimit);

        helper = new AppsHelperClass();

        // Editing the article resets the prepared and spun text
        txtArticle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtLimit.setText("Count: " + s.toString().length() + "/" + TextLimit);
                txtP.setText("");
                txtToBe.setText("");

                cmdSpin.setEnabled(false);
                cmdCopy.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Look up the AdView as a resource and load a request
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);


    }


    @Override
    protected void onDestroy() {
        // Closes the database helper that onCreate opened.
        myDbHelper.close();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spinner, menu);

        // Show icons in the overflow menu
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException ignored) {

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true, and any other id is passed to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_about) {
            Intent i = new Intent(SpinActivity.this, AboutActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_help) {
            Intent i = new Intent(SpinActivity.this, HelpActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(SpinActivity.this);
            return true;
        } else if (id == R.id.action_myapps) {
            Intent i = new Intent(SpinActivity.this, MyOtherAppActivity.class);
            startActivity(i);
            return true;

        } else if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(SpinActivity.this, getResources().getText(R.string.sms_text).toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The setText("") calls go through the text watcher, which writes "Count: 0/1500". The line
     * after them then replaces that label with "Limit: 1500".
     */
    public void ClearAll(View V) {
        txtArticle.setText("");
        txtP.setText("");
        txtToBe.setText("");

        txtLimit.setText("Limit: " + TextLimit);

        cmdPaste.setEnabled(true);
        cmdPrepare.setEnabled(true);
        cmdCopy.setEnabled(true);
        cmdSpin.setEnabled(false);
        cmdCopy.setEnabled(false);

        // Hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public void PasteArticle(View V) {

        // Hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        String tmp = txtArticle.getText().toString();

        // Only the first item of a plain-text clip is used. It is added after a space to any text
        // already there, so pasting into an empty box leaves a leading space.
        if (clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                //gets the clipboard as text.
                tmp += " " + item.getText().toString();

                //reset project
                txtArticle.setText(tmp);
                txtP.setText("");
                txtToBe.setText("");

                cmdSpin.setEnabled(false);
                cmdCopy.setEnabled(false);
            }

        }


    }

    public void CopyArticle(View V) {

        // Hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The spun text is used both as the clip label and as the clip content.
        ClipData clip = ClipData.newPlainText(txtToBe.getText().toString(), txtToBe.getText().toString());
        clipboard.setPrimaryClip(clip);

        copy++;

        if (copy > 5) {
            copy = 0;
        }

        // Toast Message
        Toast.makeText(this, "Your New Article has been Copied to Clipboard", Toast.LENGTH_SHORT).show();


    }


    /**
     * Runs only for non-empty text. Article must be set before execute, because the background
     * task reads that static field instead of taking arguments.
     */
    public void PrepareData(View V) {


        // Hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (!TextUtils.isEmpty(txtArticle.getText())) {
            Article = txtArticle.getText().toString();
            new loadPrepare().execute();
            // Clears the old prepared text right away; onPostExecute fills txtP in again when the
            // task ends.
            txtP.setText("");
        } else {
            helper.showMessageModal("No Article", "Please, Enter something to Prepare...", context);
        }
    }

    /**
     * Spinning runs on the UI thread within this one call. The buttons are disabled and enabled
     * again in the same pass, and they all come back enabled, Copy included, even after an error.
     */
    public void SpinData(View V) {

        cmdPaste.setEnabled(false);
        cmdPrepare.setEnabled(false);
        cmdCopy.setEnabled(false);
        cmdSpin.setEnabled(false);
        cmdClear.setEnabled(false);

        try {
            txtToBe.setText(Spin(txtP.getText().toString()));
        } catch (Exception e) {
            // If Spin throws, txtToBe keeps its earlier text and the error is shown in a modal.
            helper.showMessageModal("Error", "Error: " + e.getMessage().toString(), context);
        }

        cmdPaste.setEnabled(true);
        cmdPrepare.setEnabled(true);
        cmdCopy.setEnabled(true);
        cmdSpin.setEnabled(true);
        cmdClear.setEnabled(true);
    }


    /**
     * Example: ["a","b"] with "," builds "a,b," and trimming gives "a,b". An empty array returns
     * "". Because only one character is cut, a longer delimiter would leave part of itself at the
     * end; both callers pass one character.
     */
    public String ArrayToString(String[] InputArray, String delimeter) {
        String output = "";

        if (InputArray.length > 0) {
            for (String s : InputArray) {
                output += s + delimeter;
            }
            // Drop the last character of the trailing delimiter
            output = output.substring(0, output.length() - 1);
        }

        return output;
    }


    /**
     * The pattern matches only groups with no braces inside, so one call resolves just the
     * innermost groups. For example, "{x{a|b}}" becomes "{xa}" or "{xb}". quoteReplacement keeps a
     * "$" or "\" in a synonym from being read as a group reference.
     */
    public String Spin(String input) {
        Pattern pattern = Pattern.compile("\\{([^{}]*)\\}");

        Matcher matcher = pattern.matcher(input);

        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(select(matcher.group())));
        }

        matcher.appendTail(sb);

        return sb.toString();
    }


    // Picks one random option out of a "{a|b|c}" group
    private String select(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        // Strips the surrounding braces: "{a|b}" becomes "a|b", which split turns into ["a","b"].
        // "{}" gives [""], so the group becomes empty. "{a|}" gives ["a"], because split drops
        // trailing empty strings.
        sb = sb.deleteCharAt(sb.length() - 1).deleteCharAt(0);
        String[] options = sb.toString().split("\\|");
        return options[new Random().nextInt(options.length)];
    }


    public String Spinner(String inputData) {
        // Split lines on LF or CRLF
        String[] InputLines = inputData.split("\\r?\\n");

        String outputData = "";

        //Parse
        for (String line : InputLines) {

            // Words are split on single spaces, so repeated spaces give empty entries.
            // ArrayToString puts those back as spaces when it joins the words.
            String[] inputWord = line.split(" ");
            String[] spintaxWord = inputWord.clone();
            String[] quotedWords = new String[inputWord.length];


            for (int pos = 0; pos < inputWord.length; pos++) {
                // Doubling each single quote keeps a word such as "don't" a valid SQL string
                // literal inside the IN list.
                if (inputWord[pos].trim() != "")
                    quotedWords[pos] = "'" + inputWord[pos].replace("'", "''") + "'";
            }

            // LOWER is applied to the stored word and toLowerCase to the whole list, so matching
            // ignores case. The ORDER BY keeps each word's synonyms in alphabetical order inside
            // its group.
            String Sql = "SELECT W.word, S.synonym " +
                    "        FROM pat_words AS W, pat_synonyms AS S " +
                    "        WHERE W.word_id = S.word_id AND LOWER(W.word) IN (" + ArrayToString(quotedWords, ",").toLowerCase() + ") " +
                    "        ORDER BY W.word ASC, S.synonym ASC";

            //find
            Cursor _MyCursor = myDbHelper.GetRS(Sql);

            int rows = _MyCursor.getCount();


            for (int i = 0; i < inputWord.length; i++) {
                StringBuilder SpinText = new StringBuilder();

                if (inputWord[i].trim() != "") {
                    // Each word rescans the whole result set from the first row. For "cat" with
                    // rows (cat, feline) and (cat, kitty), this builds "{feline|kitty|", and the
                    // trailing "|" is then replaced with "}".
                    _MyCursor.moveToFirst();

                    SpinText.append("{");
                    int count = 0;
                    for (int x = 0; x < rows; x++) {
                        if (_MyCursor.getString(0).trim().toLowerCase().equalsIgnoreCase(inputWord[i].trim().toLowerCase())) {
                            SpinText.append(_MyCursor.getString(1) + "|");
                            count++;
                        }
                        _MyCursor.moveToNext();
                    }

                    if (SpinText.length() > 1)
                        spintaxWord[i] = SpinText.toString().substring(0, SpinText.length() - 1) + "}";

                    // A word with no synonym rows keeps its original text. The original word is
                    // never added as one of the options.
                    if (count == 0) {
                        spintaxWord[i] = inputWord[i];
                    }
                }
            }
            _MyCursor.close();

            // "\n" is appended after every line, including the last one.
            outputData += ArrayToString(spintaxWord, " ") + "\n";

        }

        return outputData;
    }



    /**
     * A single progress dialog shared through the dialog field is shown before the work starts and
     * dismissed after it. While the task runs, every action button is disabled, so the user cannot
     * start a second prepare at the same time.
     */
    private class loadPrepare extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cmdPaste.setEnabled(false);
            cmdPrepare.setEnabled(false);
            cmdCopy.setEnabled(false);
            cmdSpin.setEnabled(false);
            cmdClear.setEnabled(false);

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.process_layout);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.process_layout, null);

            // Replaces the content set from the layout id with an inflated view, so the ad inside
            // it can be found and loaded.
            dialog.setContentView(dialogView);

            AdView adView = dialogView.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
            adView.loadAd(adRequest);

            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // Writes the static field that every instance of this activity shares.
                PreparedArticle = Spinner(Article);
            } catch (Exception e) {
                try {
                    final String msg = e.getMessage().toString();
                    // The error modal is posted to the UI thread because doInBackground runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            helper.showMessageModal("Error", "Error: " + msg, context);
                        }
                    });
                } catch (Exception ee) {
                    return "Prepare error: " + ee.getMessage();
                }
            }

            try {
                // If Spinner threw, PreparedArticle still holds its earlier value, which is then
                // shown in txtP.
                return PreparedArticle;
            } catch (Exception e) {
                return "Prepare error: " + e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the background work ends, so it can close the dialog,
            // enable the buttons again and show the prepared text.
            super.onPostExecute(result);

            dialog.dismiss();

            cmdPaste.setEnabled(true);
            cmdPrepare.setEnabled(true);
            cmdCopy.setEnabled(true);
            cmdSpin.setEnabled(true);
            cmdClear.setEnabled(true);

            txtP.setText(result);

        }
    }

    // Progress Dialog
    private ProgressDialog pDialog;

    /**
     * Both fields are static, so they keep their values after the activity is recreated and carry
     * text between PrepareData and loadPrepare.
     */
    static String Article = "";
    static String PreparedArticle = "";
}
