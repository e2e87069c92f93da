package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The search field: its text as a plain string, and dismiss() to put the keyboard away. */
final class SearchInput {
    final EditText editText;

    SearchInput(EditText editText) {
        this.editText = editText;
    }

    String getText() {
        return editText.getText().toString();
    }

    void setText(String text) {
        editText.setText(text);
    }

    void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    void dismiss() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
