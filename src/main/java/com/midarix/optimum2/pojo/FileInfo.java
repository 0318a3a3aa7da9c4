/*
 * Pairs a File with a flag. The two-argument constructor sets both, while the empty one leaves
 * them null and false.
 */
package com.midarix.optimum2.pojo;

import java.io.File;

public class FileInfo {

	public File file;
	public boolean onlineResFound;

	public FileInfo(){
		
	}
	public FileInfo(File file, boolean onlineResFound){
		this.file = file;
		this.onlineResFound = onlineResFound;
	}
}
