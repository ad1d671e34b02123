/*
 * Creates and opens the app's SQLite file and gives the screens their queries and article writes.
 * The first getWritableDatabase on a missing file makes SQLiteOpenHelper call onCreate, which runs
 * the script one statement at a time. Screens call openDataBase before any query or write, because
 * those calls use the myDataBase handle it sets, and they close the helper when they finish.
 */
package com.valtario.articlerewriterspinner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The synonym database (pat_words, pat_synonyms) and the saved articles. Whichever activity opens
 * it first on a fresh install runs the script in assets that creates and fills it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "spinner.db";
    private static final String DB_SCRIPT = "synonyms.sql";

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        // With the version fixed at 1, onCreate runs only when the file does not yet exist, and
        // onUpgrade is not reached.
        super(context, DB_NAME, null, 1);
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = myContext.getAssets().open(DB_SCRIPT)) {
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole script into memory; read returns -1 at the end of the stream, which
            // stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                script.write(buffer, 0, n);
            }
            // One statement per ";" that ends a line
            for (String sql : script.toString("UTF-8").split(";\n")) {
                // Skips blank pieces, such as whatever follows the script's last statement
                // terminator.
                if (!sql.trim().isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            // Rethrowing as SQLException makes the open fail, so the creation is not recorded and
            // the next open tries again.
            throw new SQLException("Unable to read " + DB_SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Installs the database on first start; later starts find it in place.
     */
    public void createDataBase() throws IOException {
        try {
            // Opening the database is what makes the helper run onCreate on a first start.
            getWritableDatabase();
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    public void openDataBase() {
        // Must run before GetRS, QuickAdd, GetArticle or UpdateArticle, because they all use this
        // handle.
        myDataBase = getWritableDatabase();
    }

    public Cursor GetRS(String sql) {
        return myDataBase.rawQuery(sql, null);
    }

    /**
     * Stores a new article and returns its row id, or -1 when the insert fails.
     */
    public long QuickAdd(String title, String article, String spun) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("article", article);
        values.put("spun", spun);
        return myDataBase.insert("articles", null, values);
    }

    /**
     * The saved article with this id: title, article and spun text.
     */
    public Cursor GetArticle(String id) {
        return myDataBase.rawQuery("SELECT title, article, spun FROM articles WHERE id = ?", new String[]{id});
    }

    public void UpdateArticle(String id, String spun) {
        ContentValues values = new ContentValues();
        values.put("spun", spun);
        // Changes only the spun column; an id with no row updates nothing.
        myDataBase.update("articles", values, "id = ?", new String[]{id});
    }
}
