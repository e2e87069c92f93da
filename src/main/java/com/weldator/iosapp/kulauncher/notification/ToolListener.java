/*
 * Marker interface with no methods; AllToolsActivity implements it so that tools can hold it as
 * their toolListener.
 */
package com.weldator.iosapp.kulauncher.notification;

public interface ToolListener {
}
