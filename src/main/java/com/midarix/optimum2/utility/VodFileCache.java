/*
 * Picks a cache directory once at construction, a folder on external storage when mounted or else
 * the app cache dir, and maps URLs or ids to files inside it without reading or writing them;
 * clear() deletes its direct entries.
 */
package com.midarix.optimum2.utility;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VodFileCache {

	final private String TAG = "VodFileCache";
	private File cacheDir;

	public VodFileCache(Context context){
		//Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Optimum_Cache");
		else
			cacheDir=context.getCacheDir();
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}

	@Deprecated
	public File getFile(String url) {
		// The file name is the URL-encoded url
		String filename = url;
		try {
			// Encoding turns slashes and colons into escapes, so the whole URL becomes one file
			// name; if encoding fails the raw url is used.
			filename = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logging.e(TAG, "encoding exception while encoding file name: ", e);
		} 
		return new File(cacheDir, filename);
	}
	
	public File getFileForId(String id) {
		return new File(cacheDir, id);
	}

	public void clear(){
		File[] files=cacheDir.listFiles();
		if (files!=null) {
			Logging.d(TAG, "clear", "Clearing file cache: " +  files.length);
			for(File f: files) {
				try {
					f.delete();
				} catch (Exception e){
					Logging.e(TAG, "clear", "Error while deleting cached file");
				}
			}
		}
	}
}
