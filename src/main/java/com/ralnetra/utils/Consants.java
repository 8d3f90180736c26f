/*
 * Groups four public string constants so other classes share one spelling of each.
 */
package com.ralnetra.utils;

public class Consants {

	public static final String CONF = "conf";
	public static final String DATA = "data";
	public static final String CONF_ID = "confId";
	public static final String TITLE = "title";

}
