package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title above an open folder: the folder name, which a tap turns into an edit field
 * (editState 1) with a clear button; editState 0 shows the plain name.
 */
public final class FolderTitleView extends FrameLayout {
    final Context context;
    final Home home;
    final LinearLayout folderContainer;
    final LinearLayout titleBar;
    final TextView folderTitle;
    final EditText titleEdit;
    final TextView clearButton;
    int editState;
    FolderItem folder;
    String title;
    Callback titleClickListener;

    public FolderTitleView(Home home) {
        super(home);
        this.home = home;
        this.context = home;
        float textSize = 22f;
        folderContainer = new LinearLayout(home);
        folderContainer.setGravity(Gravity.CENTER);
        titleBar = new LinearLayout(home);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        folderTitle = new TextView(home);
        folderTitle.setTextColor(Color.WHITE);
        folderTitle.setTextSize(textSize);
        folderTitle.setOnClickListener(new FolderClickListener(this));
        titleEdit = new EditText(home);
        titleEdit.setSingleLine(true);
        titleEdit.setTextColor(Color.WHITE);
        titleEdit.setTextSize(textSize);
        clearButton = new TextView(home);
        clearButton.setText("\u00d7");
        clearButton.setTextColor(0xFFBBBBBB);
        clearButton.setTextSize(textSize);
        clearButton.setOnClickListener(new ClearTitleClickListener(this));
        titleBar.addView(folderTitle);
        titleBar.addView(titleEdit);
        titleBar.addView(clearButton);
        folderContainer.addView(titleBar);
        addView(folderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMode(0, false);
    }

    public void setTitleClickListener(Callback listener) {
        titleClickListener = listener;
    }

    /** Mode 1 edits the title, mode 0 shows it. */
    public void setMode(int mode, boolean animate) {
        editState = mode;
        folderTitle.setText(title);
        folderTitle.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        titleEdit.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        }
        titleEdit.clearFocus();
    }

    /** Shows the new title and stores it on the open folder when it changed. */
    public void saveTitle(TextView view, String newTitle) {
        if (folder != null && newTitle.length() > 0 && !newTitle.equals(title)) {
            home.model.setFolderTitle(folder, newTitle);
            folder.setTitle(newTitle);
            title = newTitle;
        }
        view.setText(title);
    }
}
