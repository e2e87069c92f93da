/*
 * Runs queued database tasks in order inside one transaction, so they commit together or, if any
 * throws, roll back together with the exception passed on to the caller.
 */
package com.weldator.iosapp.kulauncher;

import java.util.ArrayList;
import java.util.Iterator;

public final class BatchTransaction implements Runnable {
    final LauncherModel model;
    ArrayList tasks;

    BatchTransaction(LauncherModel model) {
        this.model = model;
        this.tasks = new ArrayList();
    }

    @Override
    public final void run() {
        this.model.database.beginTransaction();
        try {
            Iterator it = this.tasks.iterator();
            while (it.hasNext())
                ((Runnable)it.next()).run();
            // Reached only when every task returned normally.
            this.model.database.setTransactionSuccessful();
        } finally {
            this.model.database.endTransaction();
        }
    }
}
