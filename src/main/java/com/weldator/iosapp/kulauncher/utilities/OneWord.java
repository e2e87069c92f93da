/*
 * Holds one line of fetched text, which is stored in Home.oneWord and read back through getText.
 */
package com.weldator.iosapp.kulauncher.utilities;

public final class OneWord {
    private String text = null;

    private int position = -1;

    public OneWord(String text) {
        this.text = text;
        position = -1;
    }

    public String getText() {
        return text;
    }
}
