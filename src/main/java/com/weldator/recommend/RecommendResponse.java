/*
 * Holds the parsed recommendation list, with each app filed under the key the server gave it.
 */
package com.weldator.recommend;

import java.util.Map;

/**
 * The recommendation list as the server sends it: {"apps": {key: app, ...}}.
 */
public class RecommendResponse {
	public Map<String, App> apps;
}
