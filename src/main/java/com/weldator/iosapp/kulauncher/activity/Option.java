/*
 * Public mutable value pairing an option's name and numeric id with an enabled flag.
 */
package com.weldator.iosapp.kulauncher.activity;

public final class Option {
    public int id = -1;
    public String name = "";
    public boolean enabled = false;

    public Option(String name, int id, boolean enabled) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
    }
}
