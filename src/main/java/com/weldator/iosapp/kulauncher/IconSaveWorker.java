/*
 * A single daemon thread, started by its own constructor, drains a first-in first-out queue of
 * IconSaveTask objects and writes each bitmap as a PNG into dir. The queue is guarded by the
 * worker's monitor. run waits while the queue is empty and takes the first task inside the lock,
 * but writes it outside the lock, so producers are not blocked during disk I/O. Being a daemon, it
 * does not keep the process alive.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * Writes the icons queued in pending to the disk cache directory as PNG files, one after another
 * on its own thread. Callers add to pending and notify while holding this worker's monitor.
 */
final class IconSaveWorker extends Thread {
    final String dir;
    final LinkedList<IconSaveTask> pending = new LinkedList<IconSaveTask>();

    IconSaveWorker(String dir) {
        super("IconSaveWorker");
        this.dir = dir;
        setDaemon(true);
        start();
    }

    @Override
    public final void run() {
        while (true) {
            IconSaveTask task;
            synchronized (this) {
                // Because the emptiness check sits in a loop, it is repeated after every wake-up,
                // so a spurious wake-up just waits again; an interrupt ends the thread.
                while (this.pending.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task = this.pending.removeFirst();
            }
            write(task);
        }
    }

    private void write(IconSaveTask task) {
        // Tasks without a name or a bitmap are dropped silently.
        if (task.fileName == null || task.bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(this.dir, task.fileName));
            task.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so a queued bitmap
            // belongs to the worker and must not be drawn again by the caller.
            task.bitmap.recycle();
        }
    }
}
