/*
 * Loads the spun text of one stored article into an edit field and writes it back when the save
 * button is pressed.
 */
package com.valtario.articlerewriterspinner;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the spun text of the saved article whose id is in the session "ID" entry.
 */
public class TextEditorActivity extends AppCompatActivity {

    DataBaseHelper myDbHelper;
    EditText txtEditor;
    String ArticleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Helper.getInstance().SetActionBar(this, "Editor");

        // The id is read once here, so SaveText keeps updating this row even if the session entry
        // changes later.
        ArticleID = SessionManager.getInstance(this).getData("ID");
        myDbHelper = new DataBaseHelper(this);
        myDbHelper.openDataBase();

        txtEditor = findViewById(R.id.txtEditor);
        Cursor rs = myDbHelper.GetArticle(ArticleID);
        // If no row matches, the editor stays empty.
        if (rs.moveToFirst()) {
            txtEditor.setText(rs.getString(2));
        }
        rs.close();
    }

    @Override
    protected void onDestroy() {
        // The helper stays open while the screen lives because SaveText writes through it.
        myDbHelper.close();
        super.onDestroy();
    }

    public void SaveText(View view) {
        myDbHelper.UpdateArticle(ArticleID, txtEditor.getText().toString());
        Toast.makeText(this, "Article Saved", Toast.LENGTH_SHORT).show();
    }
}
