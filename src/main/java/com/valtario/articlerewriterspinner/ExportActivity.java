/*
 * Runs the whole export in onCreate: one database read, one file write, and then either the text
 * and path on screen or an error dialog.
 */
package com.valtario.articlerewriterspinner;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the title and spun text of the saved article whose id is in the session "ID" entry to
 * a text file named after its title, in the app's folder on external storage, and shows where.
 */
public class ExportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        Helper.getInstance().SetActionBar(this, "Export");

        DataBaseHelper myDbHelper = new DataBaseHelper(this);
        myDbHelper.openDataBase();

        TextView txtExport = findViewById(R.id.txtExport);
        // Reads the id that the previous screen saved; if no row matches, nothing is written and
        // the screen stays empty.
        Cursor rs = myDbHelper.GetArticle(SessionManager.getInstance(this).getData("ID"));
        if (rs.moveToFirst()) {
            String title = rs.getString(0);
            // Column 0 is the title and column 2 the spun text; the original article in column 1
            // is left out.
            String text = title + "\n\n" + rs.getString(2);
            // The title becomes the file name exactly as typed, so the title "Export me" gives
            // "Export me.txt".
            File file = new File(getExternalFilesDir(null), title + ".txt");
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(text);
                txtExport.setText(text + "\n\nSaved to: " + file.getPath());
            } catch (IOException e) {
                new AppsHelperClass().showMessageModal("Error", "Error: " + e.getMessage(), this);
            }
        }
        rs.close();
        myDbHelper.close();
    }
}
