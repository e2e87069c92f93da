/*
 * Mutable holder for two untyped values, with no behaviour of its own.
 */
package com.weldator.iosapp.kulauncher;

public final class ObjectPair {
	public Object first;
	public Object second;
}
