/*
 * Empty marker interface with no members to implement.
 */
package com.weldator.iosapp.kulauncher;

public interface ItemMarker {}
