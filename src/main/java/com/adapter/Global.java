/*
 * Static bannerid and interid strings shared process-wide; both start null until assigned.
 */
package com.adapter;

public class Global
{
	public static String bannerid;
	public static String interid;
}
