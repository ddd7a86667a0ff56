/*
 * Keeps one SQLiteOpenHelper for the application's buoy database, version 1, whose onCreate makes
 * the roleinfo table with text columns for user, area, rank, role and the create and update times.
 * init must run before the static helpers, which all read the shared helper; they are synchronized
 * on the class, so reads and writes from different threads run one at a time.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The buoy's SQLite store: the table roleinfo of the game's roles per user.
 */
public final class LocalDbHelper extends SQLiteOpenHelper
{
    private static final String TAG = "LocalDbHelper";
    private static final String DB_NAME = "buoy.db";
    private static LocalDbHelper helper;
    private final Context appContext;

    private LocalDbHelper(Context context)
    {
        super(context.getApplicationContext(), DB_NAME, null, 1);
        appContext = context.getApplicationContext();
    }

    /**
     * Opens the store of the context's application, once per application.
     */
    public static synchronized void init(Context context)
    {
        // A new helper is made only when none exists or the application context differs; repeated
        // calls from any Activity of the same app reuse it.
        if (helper == null || helper.appContext != context.getApplicationContext())
        {
            helper = new LocalDbHelper(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE roleinfo (userId TEXT, gameArea TEXT, gameRank TEXT, gameRole TEXT, "
            + "createTime TEXT, updateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public static synchronized boolean exists(String table, String where, String[] args)
    {
        Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null, null);
        try
        {
            // True when at least one row matches; the cursor is closed in finally whether or not
            // the query finds rows.
            return cursor.moveToFirst();
        }
        finally
        {
            cursor.close();
        }
    }

    public static synchronized void update(String table, ContentValues values, String where, String[] args)
    {
        helper.getWritableDatabase().update(table, values, where, args);
    }

    public static synchronized void insert(String table, ContentValues values)
    {
        helper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * The rows as JSON objects of their columns, empty when none matches.
     */
    public static synchronized JSONArray query(String table, String[] columns, String selection, String[] args,
        String orderBy)
    {
        JSONArray rows = new JSONArray();
        Cursor cursor = helper.getReadableDatabase().query(table, columns, selection, args, null, null, orderBy);
        try
        {
            // Every column is read with getString, so numbers come back as strings, and a null
            // column leaves that key out of the object.
            while (cursor.moveToNext())
            {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++)
                {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        }
        catch (Exception e)
        {
            // On a failure mid-read the rows gathered so far are still returned rather than
            // nothing.
            DebugConfig.e(TAG, "query failed", e);
        }
        finally
        {
            cursor.close();
        }
        return rows;
    }
}
