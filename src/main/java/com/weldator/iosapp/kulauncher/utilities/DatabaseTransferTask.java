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

    private String operation = null;

    private String silentArgument = null;

    public DatabaseTransferTask(Context contxt) {
        context = contxt;
    }

    protected Object doInBackground(Object[] objects) {
        int result = runOperation((String[]) objects);

        if (result == 1 && "restroeDatabase".equals(this.operation)) {
            Home h = Application.getInstance().getHome();
            if (h != null) {
                h.setRestoreState(1);
            }
        }

        return result;
    }

    protected void onPostExecute(Object obj) {
        Integer result = (Integer)obj;
        super.onPostExecute(result);

        Home h = Application.getInstance().getHome();
        if (h == null || silentArgument != null) {
            return;
        }

        switch (result) {
            case 1: {
                if (this.operation.equals("backupDatabase")) {
                    Toast.makeText(h, context.getResources().getString(R.string.backup_ok), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("com.weldator.iosapp.kulauncher.activity.backup_updata");
                    context.sendBroadcast(intent);
                    MobclickAgent.onEvent(context, operation + "_ok");
                } else if (this.operation.equals("restroeDatabase") || this.operation.equals("defaultDatabase")) {
                    MobclickAgent.onEvent(context, operation + "_ok");
                    Toast.makeText(h, context.getResources().getString(R.string.restroe_ok), Toast.LENGTH_SHORT).show();
                    h.reload(0);
                }
                break;
            }
            case 2: {
                if (this.operation.equals("backupDatabase")) {
                    Toast.makeText(h , R.string.backup_error, Toast.LENGTH_SHORT).show();
                } else if (this.operation.equals("restroeDatabase") || this.operation.equals("defaultDatabase")) {
                    Toast.makeText(h, R.string.restroe_error, Toast.LENGTH_SHORT).show();
                }
                MobclickAgent.onEvent(context, operation + "_error");
                break;
            }
        }
    }

    private int runOperation(String... strs) {
        try {
            this.operation = strs[0];
            if (strs.length > 1) {
                silentArgument = strs[1];
            }

            File databaseFile = context.getDatabasePath(Application.DATABASE_NAME);
            File databaseDirectory = databaseFile.getParentFile();
            File preferenceFile = new File(databaseDirectory.getParent() + "/shared_prefs");
            if (this.operation.equals("defaultDatabase")) {
                Home h = Application.getInstance().getHome();
                if (h != null) {
                    h.setRestoreState(0);
                    h.resetToDefault = true;
                    SettingsManager s = SettingsManager.getInstance();
                    if (s != null) {
                        s.applyPackage(s.context.getPackageName());
                    }
                    if (h.iconSource != null) {
                        IconRenderer.clearDiskCache();
                    }
                }

                File defaultDatabaseFile = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/default.db");
                try {
                    defaultDatabaseFile.getParentFile().mkdirs();
                    defaultDatabaseFile.createNewFile();
                } catch(Exception e) {
                    Log.d("debug", "create defaultDB error == " + e);
                }
                clearDirectory(context.getFilesDir());
                clearDirectory(context.getCacheDir());
                clearDirectory(databaseDirectory);
                clearDirectory(preferenceFile);
                return 1;
            } else {
                File sd = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher");
                if (!sd.exists()) {
                    sd.mkdirs();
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

                File sf = new File(src, srcFiles[i]);
                File df = new File(dest, srcFiles[i]);
                df.createNewFile();
                FileInputStream iStream = new FileInputStream(sf);
                FileChannel iChannel = iStream.getChannel();
                FileOutputStream oStream = null;
                FileChannel oChannel = null;
                try {
                    oStream = new FileOutputStream(df);
                    oChannel = oStream.getChannel();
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
