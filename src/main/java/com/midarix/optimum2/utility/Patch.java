package com.midarix.optimum2.utility;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies assets/data files and jac_store.dat into internal storage. Everything is rewritten when
 * the build info changes.
 */
public class Patch {
	 private static String BUILDINFO_FILENAME =  "buildinfo.dat";
	 private static String DATADIR = "data";

	 // Copy the files from assets/data to internal storage
	 // * buildinfo.dat holds the given build info string
	 // When the build info changes all files are rewritten and devicestore.hds is removed
	 public static void run(Context context, String buildinfo )  throws IOException
	 {	 
		 AssetManager am = context.getAssets();
		 // get list of files in assets/data directory 
		 List<String> assetnames = new ArrayList<String>( Arrays.asList(am.list( DATADIR )));
		 // intenal application storage files directory
		 File dir = context.getFilesDir();
		 // buildinfo.dat holds the saved build info; compared as binary data
		 File buildInfoFile = new File( dir, BUILDINFO_FILENAME );
		 boolean forceUpdate = false;
		 if( buildInfoFile.exists() && buildinfo!=null && buildinfo.length()>0 )
		 {
		    FileInputStream fis = new FileInputStream(buildInfoFile);
		    byte buildinfo_data[] = new byte[(int)buildInfoFile.length()];
		    fis.read( buildinfo_data );
		    // The comparison uses bytes in the default charset. Any difference, including length,
		    // forces an update.
		    forceUpdate = Arrays.equals(buildinfo_data, buildinfo.getBytes()) ? false : true;
		    fis.close();

		 } else {
			 // force update data files
			 forceUpdate = true;
		 }
		 if( forceUpdate ) {
             // remove devicestore.hds file if exists
			 File licfile = new File(dir,  "devicestore.hds");
			 // devicestore.hds is removed only on a forced update.
			 if( licfile.exists() )
				 licfile.delete();
		 }
		 // jac_store.dat is read from the assets root, not from assets/data
		 assetnames.add("jac_store.dat");

		 for( String assetname : assetnames ) 
		 {
			 // check if file exists
			 File file = new File(dir, assetname );
			 // A file is copied when an update is forced or it is missing. Names containing "acv",
			 // "jac_store" or "irss3.dat" are copied on every run.
			 if( !(forceUpdate || !file.exists()) && !(assetname.contains("acv") || assetname.contains("jac_store") || assetname.contains("irss3.dat")) )
				 continue;
			 InputStream is;
			 if( assetname.contains("jac_store") ) {
				 try {
					 is = am.open( assetname );
				 } catch( IOException e ) {
					 // skip jac_store.dat when it is not packaged
					 continue;
				 }
			 } else {
				 is = am.open( DATADIR + "/" + assetname );
			 }
			 byte[] buf = new byte[1024];
			 FileOutputStream fos = new FileOutputStream(file);
			 int count = 0;
			 // Copies in 1024-byte chunks until read returns -1 at end of stream.
			 do {
				 count = is.read(buf, 0, 1024);
				 if (count>0) fos.write(buf, 0, count);
			 } while (count > 0);
			 is.close();
			 fos.close();
		 }
		 // buildinfo.dat update, only after every file has been copied
		 if( forceUpdate ) {
			 // update buildinfo.dat : can't have empty file
			 if( buildinfo==null || buildinfo.length()==0 ) {
				 // A null or empty buildinfo fails the comparison above, so every such run forces
				 // an update.
				 buildinfo = " ";
			 }
			 FileOutputStream fos = new FileOutputStream(buildInfoFile);
			 fos.write( buildinfo.getBytes() );
			 fos.close();
		 }
	 }
}
