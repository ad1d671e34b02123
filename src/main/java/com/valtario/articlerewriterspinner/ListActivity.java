/*
 * Opens the database for the screen's lifetime and binds a cursor of saved article titles to the
 * list. A tap stores that row's id in the session and starts the editor. The helper stays open
 * until onDestroy because the adapter keeps reading from the cursor.
 */
package com.valtario.articlerewriterspinner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The saved articles by title. Tapping one opens it in the editor.
 */
public class ListActivity extends AppCompatActivity {

    SessionManager session;
    DataBaseHelper myDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Helper.getInstance().SetActionBar(this, "Articles");

        session = SessionManager.getInstance(this);
        myDbHelper = new DataBaseHelper(this);
        myDbHelper.openDataBase();

        // The adapter hands each row's _id to the click listener.
        Cursor rs = myDbHelper.GetRS("SELECT id AS _id, title FROM articles ORDER BY id DESC");
        ListView lstArticles = findViewById(R.id.lstArticles);
        // CursorAdapter requires a column named _id, hence the alias. The descending order puts
        // the newest rows first, and flag 0 registers no content observer.
        lstArticles.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, rs,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0));

        lstArticles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TextEditorActivity reads the article through the session "ID" entry.
                session.saveData("ID", String.valueOf(id));
                startActivity(new Intent(ListActivity.this, TextEditorActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper is closed here rather than in onCreate because the list's cursor still reads
        // from it.
        myDbHelper.close();
        super.onDestroy();
    }
}
