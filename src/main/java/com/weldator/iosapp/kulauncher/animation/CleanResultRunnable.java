/*
 * Runs after a memory clean to show a result dialog. It reads the used percentage again and
 * compares it with the reading taken before cleaning. From that it fills a CleanDialog with a
 * success icon, a message and an action label. The dialog is added straight to the window manager,
 * and a static flag blocks adding another one while it is set.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.weldator.dialog.CleanDialog;
import com.weldator.iosapp.kulauncher.MemoryUtil;
import com.weldator.iosapp.kulauncher.R;

final class CleanResultRunnable implements Runnable {

    final CleanMemoryItem owner;
    /**
     * Used percentage captured at launch, before memory was cleaned.
     */
    final long usedBefore;

    CleanResultRunnable(CleanMemoryItem cleanItem, long usedPercent) {
        owner = cleanItem;
        usedBefore = usedPercent;
    }

    @Override
    public void run() {
        long usedAfter = MemoryUtil.getUsedPercent(owner.context);
        CleanDialog dialog = new CleanDialog(owner.context);
        Resources res = owner.context.getResources();
        Drawable icon = res.getDrawable(R.drawable.kuhome_success);
        dialog.icon.setImageDrawable(icon);
        // Scales the drop in used percentage by total memory. For example, a drop of 10 points
        // with 2000 total gives 200. Zero or less shows the no-result message.
        int freeSpace = (int) ((usedBefore - usedAfter) * MemoryUtil.getTotalMemory() / 100.0F);
        if (freeSpace > 0) {
            String message = dialog.getContext().getResources().getString(R.string.dialog_clear_message_for);
            // The format string receives the freed amount as its only argument.
            message = String.format(message, freeSpace);
            dialog.messageText.setText(message);
        } else {
            String message = dialog.getContext().getResources().getString(R.string.dialog_clear_message_no);
            dialog.messageText.setText(message);
        }
        String content = owner.context.getResources().getString(R.string.dialog_finish);
        if (content != null) {
            dialog.actionText.setText(content);
        }
        // While the flag is already set, this run builds and fills the dialog but never adds it to
        // the window.
        if (!CleanDialog.showing) {
            CleanDialog.showing = true;
            dialog.windowManager.addView(dialog, dialog.layoutParams);
        }
    }

}
