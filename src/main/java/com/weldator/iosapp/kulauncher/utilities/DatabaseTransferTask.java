/*
 * Backs up, restores or resets the launcher's data off the UI thread. execute takes an operation
 * name and an optional second argument, and doInBackground runs the file work through
 * runOperation. onPostExecute then reports the outcome on the home screen. runOperation returns 1
 * for success and 2 for failure, and both later steps switch on that code. AsyncTask allows one
 * execute per instance, and the operation and silent fields carry state from the background step
 * into onPostExecute. copyDirectory is also used by ThemeDataCopier.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconRenderer;
import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class DatabaseTransferTask extends AsyncTask {
    private Context context;

    /**
     * Set from the first execute argument and compared against "backupDatabase", "restroeDatabase"
     * or "defaultDatabase". Any other name ends in code 2.
     */
    private String operation = null;

    /**
     * Holds the second execute argument, if one is given. When it is non-null, onPostExecute skips
     * all toasts, analytics and the reload.
     */
    private String silentArgument = null;

    public DatabaseTransferTask(Context appContext) {
        context = appContext;
    }

    protected Object doInBackground(Object[] objects) {
        int result = runOperation((String[]) objects);

        // Marks the home screen from the background thread after a successful restore, before
        // onPostExecute reloads it.
        if (result == 1 && "restroeDatabase".equals(this.operation)) {
            Home home = Application.getInstance().getHome();
            if (home != null) {
                home.setRestoreState(1);
            }
        }

        return result;
    }

    protected void onPostExecute(Object outcome) {
        Integer result = (Integer)outcome;
        super.onPostExecute(result);

        Home home = Application.getInstance().getHome();
        // With no home screen, or on a silent run, the result is dropped without any feedback.
        if (home == null || silentArgument != null) {
            return;
        }

        switch (result) {
            case 1: {
                if (this.operation.equals("backupDatabase")) {
                    Toast.makeText(home, context.getResources().getString(R.string.backup_ok), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("com.weldator.iosapp.kulauncher.activity.backup_updata");
                    context.sendBroadcast(intent);
                    MobclickAgent.onEvent(context, operation + "_ok");
                } else if (this.operation.equals("restroeDatabase") || this.operation.equals("defaultDatabase")) {
                    MobclickAgent.onEvent(context, operation + "_ok");
                    Toast.makeText(home, context.getResources().getString(R.string.restroe_ok), Toast.LENGTH_SHORT).show();
                    // Reloads the home screen so that restored or reset data takes effect.
                    home.reload(0);
                }
                break;
            }
            case 2: {
                if (this.operation.equals("backupDatabase")) {
                    Toast.makeText(home, R.string.backup_error, Toast.LENGTH_SHORT).show();
                } else if (this.operation.equals("restroeDatabase") || this.operation.equals("defaultDatabase")) {
                    Toast.makeText(home, R.string.restroe_error, Toast.LENGTH_SHORT).show();
                }
                // The error event is logged for every operation name, including unknown ones that
                // showed no toast above.
                MobclickAgent.onEvent(context, operation + "_error");
                break;
            }
        }
    }

    private int runOperation(String... args) {
        try {
            this.operation = args[0];
            if (args.length > 1) {
                silentArgument = args[1];
            }

            // Derives the app data layout from the database path. Its parent is the databases
            // directory, and that directory's parent holds shared_prefs.
            File databaseFile = context.getDatabasePath(Application.DATABASE_NAME);
            File databaseDirectory = databaseFile.getParentFile();
            File preferenceFile = new File(databaseDirectory.getParent() + "/shared_prefs");
            // Reset copies nothing. It clears home state and the icon cache, then deletes the
            // entries inside files, cache, databases and shared_prefs.
            if (this.operation.equals("defaultDatabase")) {
                Home home = Application.getInstance().getHome();
                if (home != null) {
                    home.setRestoreState(0);
                    home.resetToDefault = true;
                    SettingsManager settingsManager = SettingsManager.getInstance();
                    if (settingsManager != null) {
                        settingsManager.applyPackage(settingsManager.context.getPackageName());
                    }
                    if (home.iconSource != null) {
                        IconRenderer.clearDiskCache();
                    }
                }

                // Creates an empty file on external storage. A failure here is only logged and
                // does not stop the reset.
                File defaultDatabaseFile = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/default.db");
                try {
                    defaultDatabaseFile.getParentFile().mkdirs();
                    defaultDatabaseFile.createNewFile();
                } catch(Exception e) {
                    Log.d("debug", "create defaultDB error == " + e);
                }
                // clearDirectory deletes only direct children, so subdirectories that still hold
                // files stay in place.
                clearDirectory(context.getFilesDir());
                clearDirectory(context.getCacheDir());
                clearDirectory(databaseDirectory);
                clearDirectory(preferenceFile);
                return 1;
            } else {
                // Backup and restore both need these external folders to exist, because
                // copyDirectory returns false when either side is not a directory.
                File backupDir = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher");
                if (!backupDir.exists()) {
                    backupDir.mkdirs();
                }

                File databaseBackupFile = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/databases");
                if (!databaseBackupFile.exists()) {
                    databaseBackupFile.mkdirs();
                }

                File preferenceBackupFile = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/shared_prefs");
                if (!preferenceBackupFile.exists()) {
                    preferenceBackupFile.mkdirs();
                }

                boolean result;
                if (this.operation.equals("backupDatabase")) {
                    result = copyDirectory(databaseDirectory, databaseBackupFile);
                    // The && short-circuits, so preferences are copied only if the database copy
                    // succeeded. Restore keeps the same order in the opposite direction.
                    result = result && copyDirectory(preferenceFile, preferenceBackupFile);
                } else if (this.operation.equals("restroeDatabase")) {
                    result = copyDirectory(databaseBackupFile, databaseDirectory);
                    result = result && copyDirectory(preferenceBackupFile, preferenceFile);
                } else {
                    result = false;
                }

                return result ? 1 : 2;
            }
        } catch (Exception e) {
            Log.d("debug", this.operation + "  error == " + e);
            return 2;
        }
    }

    /**
     * Copies the entries directly inside src into dest, overwriting same-named files, and returns
     * true only if every copy succeeded. Both sides must already be directories, and subfolders
     * are not walked. A failed transfer marks the result false but the loop continues. An
     * exception outside the inner try, such as opening a source entry that is a directory, aborts
     * the whole copy with false.
     */
    public static boolean copyDirectory(File src, File dest) {
        try {
            boolean result = true;

            if (!src.isDirectory() || !dest.isDirectory()) {
                return false;
            }
            String srcFiles[] = src.list();
            if (srcFiles == null) {
                return false;
            }
            int srcFilesLen = srcFiles.length;
            for (int i = 0; i < srcFilesLen; i++) {

                File srcFile = new File(src, srcFiles[i]);
                File destFile = new File(dest, srcFiles[i]);
                destFile.createNewFile();
                FileInputStream iStream = new FileInputStream(srcFile);
                FileChannel iChannel = iStream.getChannel();
                FileOutputStream oStream = null;
                FileChannel oChannel = null;
                try {
                    oStream = new FileOutputStream(destFile);
                    oChannel = oStream.getChannel();
                    // Copies the source's full size in one call. The channels and streams are
                    // closed in finally whether or not it succeeds.
                    iChannel.transferTo(0, iChannel.size(), oChannel);
                } catch (IOException e) {
                    Log.d("debug", "fileCopy error == " + e);
                    result = false;
                } finally {
                    if (iChannel != null) {
                        iChannel.close();
                    }
                    iStream.close();
                    if (oChannel != null) {
                        oChannel.close();
                    }
                    if (oStream != null) {
                        oStream.close();
                    }
                }
            }
            return result;
        } catch (Exception e) {
            Log.d("debug", "directoryCopy error == " + e);
            return false;
        }
    }

    /**
     * Deletes each entry directly under directory. Null, missing or non-directory paths are
     * ignored.
     */
    private static void clearDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }

        File files[] = directory.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
