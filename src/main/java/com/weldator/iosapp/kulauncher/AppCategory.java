/*
 * Category labels that class-name lookups return; UNKNOW means the name was in no list.
 */
package com.weldator.iosapp.kulauncher;

public enum AppCategory {
	COMMON,GAME,SOCIALITY,MEDIA,LIFE,TOOL,UNKNOW 
}
