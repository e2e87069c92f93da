/*
 * Shows a title, a message and OK/Cancel buttons, and on OK starts a DatabaseTransferTask chosen
 * by the mode passed to the constructor. Both buttons notify the optional listener and then
 * dismiss the dialog.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.DatabaseTransferTask;

public final class ConfirmDialog extends Dialog
    implements android.view.View.OnClickListener
{

    public ConfirmDialog(Context ownerContext, String titleText, String messageText, int dialogMode)
    {
        super(ownerContext, R.style.CustomDialog);
        context = null;
        title = null;
        message = null;
        mode = -1;
        listener = null;
        context = ownerContext;
        title = titleText;
        message = messageText;
        mode = dialogMode;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.confirm_dialog, null);
        ((TextView)view.findViewById(R.id.desk_setting_dialog_title)).setText(title);
        ((TextView)view.findViewById(R.id.desk_setting_dialog_text)).setText(message);
        ((Button)view.findViewById(R.id.desk_setting_dialog_ok)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.desk_setting_dialog_cancel)).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        // Mode 0 starts a backup, modes 1 and 3 start a restore, and mode 2 loads the default
        // database. Any other mode starts no task but still calls onConfirm and dismisses.
        case R.id.desk_setting_dialog_ok: 
            if(mode == 0)
            {
                new DatabaseTransferTask(Application.getInstance()).execute(new String[] {"backupDatabase"});
            } else
            if(mode != 1 && mode != 3)
            {
                if(mode == 2)
                {
                    new DatabaseTransferTask(Application.getInstance()).execute(new String[] {"defaultDatabase"});
                }
            } else
            {
                new DatabaseTransferTask(Application.getInstance()).execute(new String[] {"restroeDatabase"});
            }
            if(listener != null)
                listener.onConfirm();
            dismiss();
            break;

        case R.id.desk_setting_dialog_cancel: 
            // Cancel passes the mode back through onChoose, so one listener can tell which dialog
            // was declined.
            if(listener != null)
                listener.onChoose(mode);
            dismiss();
            break;
        }
    }

    private Context context;
    private String title;
    private String message;
    /**
     * Chooses the transfer started on OK; the constructor sets it.
     */
    private int mode;
    /**
     * Public and optional; assign it after construction, before the user clicks, to receive
     * onConfirm and onChoose.
     */
    public ConfirmListener listener;
}
