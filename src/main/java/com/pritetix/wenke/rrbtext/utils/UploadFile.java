/*
 * Process-wide mutable state with no locking: an upload limit of 9 and one shared list of file
 * names.
 */
package com.pritetix.wenke.rrbtext.utils;

import java.util.ArrayList;

public class UploadFile {
	
	public static int max = 9;
	public static ArrayList<String> filenames = new ArrayList<String>();
}
