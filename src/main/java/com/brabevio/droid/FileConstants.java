package com.brabevio.droid;

import java.io.File;

/**
 * These constants should be useful for most file operations.
 */
public interface FileConstants {

	/**
	 * The separator character that separates components of a file path. This is "/" 
	 * on UNIX and "\" on Windows.
	 */
	public static final String PATH_SEPARATOR = File.separator;
	
	/**
	 * The JPEG file name extension, without the leading (extension) period, e.g. "jpg".
	 */
	public static final String JPG_EXTENSION = "jpg";
	
	/**
	 * The PNG file name extension, without the leading (extension) period, e.g. "png".
	 */
	public static final String PNG_EXTENSION = "png";
	
	/**
	 * The period separating the filename and the extension.
	 */
	public static final String FILE_EXTENSION_PERIOD = ".";
}
