/*
 * Creates and upgrades the launcher's SQLite schema: applications keyed by package and activity,
 * plus folders and shortcuts with autoincrement ids. Upgrade steps run in order, each in its own
 * transaction, and raise a local version only after they commit; any step left behind triggers the
 * rebuild at the end. The version-4 step turns parcel-encoded shortcut intents into URI strings,
 * both here and in a database copy on external storage.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.os.Parcel;

import java.io.File;

final class DatabaseHelper extends SQLiteOpenHelper {
    private boolean created;

    public DatabaseHelper(Context context) {
        // Version 4: an older stored version makes SQLiteOpenHelper call onUpgrade on open.
        super(context, Application.DATABASE_NAME, null, 4);
        this.created = false;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        this.created = true;
        // DatabaseLoader reads these columns by position, 0 package through 7 cached, so their
        // order matters.
        db.execSQL("create table applications (package varchar not null, activity varchar not null, location int not null, icon blob default null, folder int default -1, title varchar default null, dead int default 0, cached int default 0, primary key (package, activity));");
        // DatabaseLoader also reads folders by position: id, title, location.
        db.execSQL("create table folders (id integer primary key autoincrement not null, title varchar not null, location int default -1)");
        db.execSQL("create table shortcuts (id integer primary key autoincrement not null, title varchar not null, location int default -1, icon blob not null, intent text not null, folder int default -1)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schema level actually reached. Example: upgrading from 3 skips the first two blocks and
        // only the version-4 step runs.
        int version = oldVersion;
        if (oldVersion < 2) {
            db.beginTransaction();
            try {
                db.execSQL("create table shortcuts (id integer primary key autoincrement not null, title varchar not null, location int default -1, icon blob not null, intent text not null, folder int default -1)");
                db.setTransactionSuccessful();
                version = 2;
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
        if (version < 3) {
            db.beginTransaction();
            try {
                db.execSQL("alter table applications add column cached int default 0");
                db.setTransactionSuccessful();
                version = 3;
            } catch (Exception e2) {
            } finally {
                db.endTransaction();
            }
        }
        if (version < 4) {
            db.beginTransaction();
            try {
                migrateShortcutTable(db);
                // Also migrate the copy of the database kept on external storage
                File external = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/databases");
                if (new File(external, Application.DATABASE_NAME).exists()) {
                    SQLiteDatabase externalDb = SQLiteDatabase.openDatabase(external.getPath() + File.separator + Application.DATABASE_NAME, null, 0);
                    try {
                        // The external copy is migrated only on an upgrade from version 3 and only
                        // if it is itself below the new version; stamping its version afterwards
                        // keeps it from being migrated again.
                        if (externalDb.needUpgrade(newVersion) && oldVersion == 3) {
                            migrateShortcutTable(externalDb);
                            externalDb.setVersion(newVersion);
                        }
                    } finally {
                        externalDb.close();
                    }
                }
                db.setTransactionSuccessful();
                version = 4;
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Any failed step recreates the schema from scratch
        if (version != 4) {
            // Whatever state the tables are in, they are dropped and onCreate builds empty
            // version-4 tables, so all stored rows are gone.
            db.execSQL("drop table if exists applications");
            db.execSQL("drop table if exists folders");
            db.execSQL("drop table if exists shortcuts");
            onCreate(db);
        }
    }

    // Converts the parcel-marshalled intent blobs of the shortcuts table into intent URIs
    private static void migrateShortcutTable(SQLiteDatabase db) {
        // Renaming keeps the old rows readable while a new table of the same name is built.
        db.execSQL("ALTER TABLE shortcuts RENAME TO temp_shortcuts");
        db.execSQL("CREATE TABLE shortcuts (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title VARCHAR NOT NULL,location INT DEFAULT -1,icon BLOB NOT NULL,intent TEXT NOT NULL,folder INT DEFAULT -1);");
        Cursor cursor = null;
        SQLiteStatement insertSql = null;
        db.beginTransaction();
        try {
            insertSql = db.compileStatement("INSERT INTO shortcuts(id,title,location,icon,intent,folder) VALUES(?, ?, ?, ?, ?, ?)");
            cursor = db.rawQuery("SELECT * FROM temp_shortcuts", null);
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int locationIndex = cursor.getColumnIndexOrThrow("location");
            int iconIndex = cursor.getColumnIndexOrThrow("icon");
            int intentIndex = cursor.getColumnIndexOrThrow("intent");
            int folderIndex = cursor.getColumnIndexOrThrow("folder");
            // Id, title, location, icon and folder are copied as read; only the intent changes
            // form.
            while (cursor.moveToNext()) {
                int shortcutId = cursor.getInt(idIndex);
                String shortcutTitle = cursor.getString(titleIndex);
                int shortcutLocation = cursor.getInt(locationIndex);
                byte[] blobIcon = cursor.getBlob(iconIndex);
                byte[] blobIntent = cursor.getBlob(intentIndex);
                int folderId = cursor.getInt(folderIndex);
                Parcel intentParcel = Parcel.obtain();
                try {
                    // The blob holds an Intent written into a Parcel; unmarshall refills a fresh
                    // parcel with those bytes, and rewinding to 0 lets Intent.CREATOR read from
                    // the start.
                    intentParcel.unmarshall(blobIntent, 0, blobIntent.length);
                    intentParcel.setDataPosition(0);
                    // toUri(0) gives the form DatabaseLoader reads back with Intent.parseUri.
                    String intentUri = Intent.CREATOR.createFromParcel(intentParcel).toUri(0);
                    insertSql.bindLong(1, shortcutId);
                    insertSql.bindString(2, shortcutTitle);
                    insertSql.bindLong(3, shortcutLocation);
                    insertSql.bindBlob(4, blobIcon);
                    insertSql.bindString(5, intentUri);
                    insertSql.bindLong(6, folderId);
                    insertSql.execute();
                } catch (Exception e) {
                } finally {
                    // A row whose blob cannot become an Intent, or whose insert throws, is not
                    // added and the loop moves on; recycle returns the parcel to the pool either
                    // way.
                    intentParcel.recycle();
                }
            }
            // Skipped if anything outside the per-row handler throws, so the inserts roll back.
            db.setTransactionSuccessful();
        } catch (Exception e2) {
        } finally {
            db.endTransaction();
            if (insertSql != null) {
                insertSql.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the transaction ends, whatever its outcome.
        db.execSQL("DROP TABLE IF EXISTS temp_shortcuts");
    }
}
