package com.cyviria.moviepro;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDB {

    private MyDBT mydbt;
    private SQLiteDatabase db;
    private Context context;

    public MyDB(Context context) {
        this.context = context;
    }

    /**
     * Must run before any read, insert or update, since they all use db.
     */
    public void dbOpen() {
        mydbt = new MyDBT(context);
        db = mydbt.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 on failure. Reads and updates only touch _id 1, so only the
     * first row inserted into an empty table is used later.
     */
    public long dataInsert(String jsonposts) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("jsonposts", jsonposts);
        return db.insert("post", null, contentValues);
    }

    @SuppressLint("Recycle")
    public String dataRead() {
        // similar to SQL query
        String[] columns = {"_id", "jsonposts"};
        // Stays null when no row has _id 1 or the query throws.
        String result = null;
        Cursor cursor;
        try {
            cursor = db.query(
                    "post",     //Table name to select
                    columns,    //Columns to select (*)
                    "_id='1'",    //Condition (WHERE-clause)
                    null,    //Arguments for condition (?)
                    null,    //Group by
                    null,    //Have clause
                    null);    //Order by

            // cursor points to first record whereas we must take care of table with zero records
            cursor.moveToFirst();

            // reading from a cursor
            while (!cursor.isAfterLast()) {
                result = cursor.getString(cursor.getColumnIndex("jsonposts"));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ex) {
            Log.i("database error", ex.toString());
        }
        return result;
    }

    /**
     * Returns 1 whenever update throws nothing, even if no row matched; 0 only on an exception.
     */
    public long dataUpdate(String jsonposts) {
        long result = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("jsonposts", jsonposts);
            // no auto increment in update
            db.update("post", contentValues, "_id='1'", null);
            result = 1;
        } catch (Exception ex) {
            // nothing
        }
        return result;
    }

    public void dbClose() {
        db.close();
    }

    // the inner class is a subclass of SQLiteOpenHelper
    public class MyDBT extends SQLiteOpenHelper {

        private static final String DB_NAME = "POSTS";
        private static final int DB_ver = 1;

        public MyDBT(Context context) {
            super(context, DB_NAME, null, DB_ver);
        }

        @Override
        // this method will be called if the database does not exist
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // _id INTEGER PRIMARY KEY makes _id the rowid, so an insert without _id gets the next
            // number.
            sqLiteDatabase.execSQL("CREATE TABLE post(" +
                    "_id INTEGER PRIMARY KEY," +
                    "jsonposts TEXT)");
        }

        @Override
        // this method will be called for upgrading, here DB drop and create used for simplicity.
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS post");
            onCreate(sqLiteDatabase);
        }
    }
}
