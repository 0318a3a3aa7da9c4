package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class defines several methods for managing the saving and retrieving of large files. 
 * Applications will be allowed to save and read files to a specific local partition.
 * <br/><br/>
 * This class can be instantiated by using the hierarchy of files structured as follows:
 * <ul>
 *   <li>
 *       local files
 *       <ul>
 *           <li><b>Asset files</b>: read-only files of the asset directory</li>
 *           <li><b>Internal local file</b>: save files and read them back</li>
 *           <li><b>External local file</b>: read files on the SD card (or any external storage)</li>
 *       </ul>
 *   </li>
 * </ul>  
 */
public abstract class FileManager {

	//----------------------------------------------------
	//                Local Constants
	//----------------------------------------------------
	/**
	 * Open a file to read data
	 */
	public static final int MODE_READ = 0;

	/**
	 * Open a file to write data
	 */
	public static final int MODE_WRITE = 1;

	//----------------------------------------------------
	//                Local Members
	//----------------------------------------------------
	/** Extension of the asset files */
	protected final String _assetExt;
	/**
	 * Null means no asset lookups, so exists, getAssetFile and findFiles skip assets entirely. An
	 * empty string means the asset root.
	 */
	private final String assetPath;
	/**
	 * Snapshot of the asset names ending in _assetExt, taken once in the constructor. Assets are
	 * never re-listed, so later lookups see only this set. Being sorted, findFiles reports assets
	 * in name order.
	 */
	private final TreeSet<String> assetNames;

	/** Full path to the directory for storing and loading local files. Can be null */
	protected final String _internalFilePath;
	/** External path to the directory for storing and loading local files. Can be null */
	protected final String _externalFilePath;

	/**
	 * Taken from context.getAppContext(), not the context passed in; equals and hashCode ignore
	 * it.
	 */
	private final NMTContext appContext;

	//----------------------------------------------------
	//                Constructor
	//----------------------------------------------------
	/**
	 * Constructs a FileManager.
	 * @param context the NMTContext
	 * @param assetExt an optional extension for the asset files (can be null)
	 * @param assetPath the path to the asset directory (can be null)
	 * @param internalFilePath the internal directory, relative to the application files directory (can be null)
     * @param externalFilePath the external directory; empty means the external storage directory (can be null)
	 */
	protected FileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath, String externalFilePath) {

		// Only the context must be non-null; the constructor handles null for each of the four
		// strings.
		Preconditions.checkNotNull("context", context);
		Preconditions.checkNotNull("assetExt, assetPath, internalFilePath and externalFilePath", new Object[]{assetExt, assetPath, internalFilePath, externalFilePath});

        // Must come before the path resolution below, which needs the files and external storage
        // directories.
        appContext = context.getAppContext();

		// Stored as empty instead of null so concatenation and endsWith work; an empty extension
		// makes every asset name match.
		_assetExt = assetExt == null ? "" : assetExt;
		this.assetPath = assetPath;
		this.assetNames = new TreeSet<String>();

		if (internalFilePath == null)
		{
			_internalFilePath = null;
		}
		else if (internalFilePath.length() == 0)
		{
            _internalFilePath = appContext.getFilesDir().toString();
		}
		else
		{
            // A non-empty internal path is a subdirectory of the files directory, e.g. "cache"
            // gives the files directory + separator + "cache".
            _internalFilePath = appContext.getFilesDir() + File.separator + internalFilePath;
		}

		if (externalFilePath == null)
		{
			_externalFilePath = null;
		}
		else if (externalFilePath.length() == 0)
		{
            _externalFilePath = appContext.getExternalStorageDirectory().toString();
		}
		else
		{
			// A non-empty external path is used as given, not resolved against external storage.
			_externalFilePath = externalFilePath;
		}		

		if (assetPath != null)
		{
			// Register all matching file names of asset directory. 
			for (String name : this.appContext.listAssets(assetPath))
			{
				// Names are stored with their extension; lookups append _assetExt to the bare
				// name, e.g. "model" with ".bin" matches "model.bin".
				if (name.endsWith(this._assetExt))
					this.assetNames.add(name);
			}
		}
	}

	/**
	 * Uses the same five fields as equals, so equal managers hash alike.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_assetExt == null) ? 0 : _assetExt.hashCode());
		result = prime * result + ((assetPath == null) ? 0 : assetPath.hashCode());
		result = prime * result + ((assetNames == null) ? 0 : assetNames.hashCode());
		result = prime * result + ((_externalFilePath == null) ? 0 : _externalFilePath.hashCode());
		result = prime * result + ((_internalFilePath == null) ? 0 : _internalFilePath.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison: instances of two different subclasses are never equal, even with
		// identical paths.
		if (getClass() != obj.getClass())
			return false;

		FileManager other = (FileManager) obj;
		if (_assetExt == null) {
			if (other._assetExt != null)
				return false;
		} else if (!_assetExt.equals(other._assetExt))
			return false;
		if (assetPath == null) {
			if (other.assetPath != null)
				return false;
		} else if (!assetPath.equals(other.assetPath))
			return false;
		if (assetNames == null) {
			if (other.assetNames != null)
				return false;
		} else if (!assetNames.equals(other.assetNames))
			return false;
		if (_externalFilePath == null) {
			if (other._externalFilePath != null)
				return false;
		} else if (!_externalFilePath.equals(other._externalFilePath))
			return false;
		if (_internalFilePath == null) {
			if (other._internalFilePath != null)
				return false;
		} else if (!_internalFilePath.equals(other._internalFilePath))
			return false;
		
		return true;
	}

	//----------------------------------------------------
	//               Public methods
	//----------------------------------------------------
	/**
	 * Creates and opens a binary file for writing. The file will be located relative to the internal directory.
	 * @param fileName the name of the file to create
	 * @return the binary FileOutputStream for writing
	 */
	public FileOutputStream openFileForWriting(String fileName) {
		// Writes always go to the internal directory; without one this fails the state check
		// instead of returning null.
		Preconditions.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
		Preconditions.checkNotNull("fileName", fileName);

		FileOutputStream result = null;
		File fullyFileName = new File(_internalFilePath, fileName);
		// Missing parent directories, e.g. for "sub/a.dat", are created first; if that fails null
		// is returned with nothing logged.
		if(ensureDirectory(fullyFileName.getParentFile()))
		{
			try 
			{
				// Replaces any existing content. The caller owns the stream and must close it.
				result = new FileOutputStream(fullyFileName);
			} 
			catch (Exception e)
			{
				// Open failures are logged and reported as null, never thrown.
				Logger.error(this, "Unable to open output stream for file " + fileName);
			}
		}

		return result;
	}

	/**
	 * Creates and opens a character file for writing.
	 * @param fileName the name of the file to create
	 * @return the character Writer for writing
	 */
    public Writer openFileForWritingChar(String fileName) {

        Preconditions.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
        Preconditions.checkNotNull("fileName", fileName);

        Writer result = null;
        File fullyFileName = new File(_internalFilePath, fileName);
        if(ensureDirectory(fullyFileName.getParentFile()))
        {
            try 
            {
                // Always UTF-8, independent of the platform default charset.
                result = new OutputStreamWriter(new FileOutputStream(fullyFileName), "UTF-8");
            } 
            catch (Exception e)
            {
                Logger.error(this, "Unable to open output stream for file " + fileName);
            }
        }

        return result;
    }

	
	/**
	 * Creates a file and get the file's absolute path.
	 */
	public String getAbsFilePathForWriting(String fileName) {

		Preconditions.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
		Preconditions.checkNotNull("fileName", fileName);

		String result = null;
		File fullyFileName = new File(_internalFilePath, fileName);
		if(ensureDirectory(fullyFileName.getParentFile()))
		{
			try 
			{
				// createNewFile reports false when the file already exists; an existing file
				// yields its path too, to be written over.
				if (fullyFileName.createNewFile() || fullyFileName.isFile())
				{
					result = fullyFileName.getAbsolutePath();
				}
			} 
			catch (Exception e)
			{
				Logger.error(this, "Unable to create file: " + fileName + " for writing");
			}
		}
		return result;
	}

	/**
	 * Gets the file to read. The order of research is:
	 * from external file cache, from internal file cache, or from resources. 
	 * @param fileName the name of the file to open
	 * @return the inputstream to the file
	 */
	public FileInputStream openFileForReading(String fileName) {

		Preconditions.checkNotNull("fileName", fileName);

		FileInputStream result = null;
		NMTAssetFileDescriptor assetFd = null;
		File cachedFile = null;

		// 1. Search for a link first (external file cache)
		if (_externalFilePath != null)
		{
			// External copies take priority over internal ones and over assets of the same name;
			// exists() uses the reverse order, checking assets first.
			File cachedLink = new File(_externalFilePath, fileName);
			if (cachedLink.exists())
			{
				cachedFile = cachedLink;
			}
		}

		// 2. Look for real (or cached) file (internal file cache)
		if(_internalFilePath != null && cachedFile == null)
		{
			File cachedLink = new File(_internalFilePath, fileName);
			if (cachedLink.exists())
			{
				cachedFile = cachedLink;
			}
		}

		// 3. Look for an asset, if no external file can be located (resources)
		if (cachedFile == null)
		{
			// Assets are consulted only when neither directory holds the file; the bare name gets
			// _assetExt appended there.
			assetFd = getAssetFile(fileName, _assetExt);
		}

		// 4. Open the file
		if(cachedFile != null || assetFd != null)
		{
			// A missing file and an open failure both give null. The caller closes the returned
			// stream.
			try
			{
				// Open it regularly
				result = (cachedFile != null ?
						new FileInputStream(cachedFile) :
							assetFd.createInputStream());
			}
			catch(Exception e)
			{
				Logger.error(this, "Unable to open input stream for file " + fileName);
			}
		}				

		return result;
	}

	/**
	 * Get absolute path of a file to read stored on internal or external storage.
	 * @param fileName the name of the file to open
	 * @return null if file is was not found or the absolute path
	 */
	public String getAbsFilePathForReading(String fileName) {

		Preconditions.checkNotNull("fileName", fileName);

		String absFilePath = null;
		File result = null;

		// 1. Search for a link first (external file cache)
		if(_externalFilePath != null)
		{
			// Same external-then-internal order as openFileForReading, but assets are never
			// considered since they have no filesystem path.
			File cachedLink = new File(_externalFilePath, fileName);
			if (cachedLink.exists())
			{
				result = cachedLink;
			}
		}

		// 2. Look for real (or cached) file (internal file cache)
		if(_internalFilePath != null && result == null)
		{
			File cachedLink = new File(_internalFilePath, fileName);
			if (cachedLink.exists())
			{
				result = cachedLink;
			}
		}

		// 3. Get path
		if(result != null)
		{
			absFilePath = result.getAbsolutePath();
		}				

		return absFilePath;
	}

    /**
     * Searches asset directory, internal directory and external directory for
     * files with names that contain the given string.
     * @param pattern string to match
     * @return array of file names matching the given pattern, or null if none matches or any error occurs
     */
    public String[] findFiles(final String pattern) {

        return findFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // Substring match: "en" accepts both "en.bin" and "green.txt".
                return filename.contains(pattern);
            }

            public String toString() {
                return pattern;
            }
        });
    }

    /**
     * Searches asset directory, internal directory and external directory for
     * files with names that match the given pattern.
     * @param pattern a regular expression pattern to work with
     * @return array of file names matching the given pattern, or null if none matches or any error occurs
     */
    public String[] findFiles(final Pattern pattern) {

        return findFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                Matcher matcher = pattern.matcher(filename);
                // matches() requires the whole name to match, unlike the substring overload.
                return matcher.matches();
            }

            public String toString() {
                return pattern.pattern();
            }
        });
    }

    /**
     * Searches asset directory, internal directory and external directory for
     * files with names accepted by the given filter.
     * @param filter a filter to work with
     * @return array of file names matching the given pattern, or null if none matches or any error occurs
     */
    protected String[] findFiles(FilenameFilter filter) {

        String[] result = null;
        try {

            ArrayList<String> filenames = new ArrayList<String>();

            if (assetPath != null)
            {
                // Asset names come back without their extension, while directory matches keep
                // their full names. A name found in several locations appears once per location.
                for (String filename : assetNames) {
                    // Strip off the extension
                    String assetFilename = filename.substring(0, filename.endsWith(_assetExt) ? filename.length()
                            - _assetExt.length() : filename.length());
                    // Assets have no File directory, so the filter receives null for dir.
                    if (filter.accept(null, assetFilename)) {
                        filenames.add(assetFilename);
                    }
                }
            }

            if (_internalFilePath != null) {
                File internalFileDir = new File(_internalFilePath);
                // list returns null for a missing or unreadable directory; that location then
                // contributes nothing.
                String[] internalFound = internalFileDir.list(filter);
                if (internalFound != null) {
                    for (String filename : internalFound) {
                        filenames.add(filename);
                    }
                }
            }

            if (_externalFilePath != null) {
                File externalFileDir = new File(_externalFilePath);
                String[] externalFound = externalFileDir.list(filter);
                if (externalFound != null) {
                    for (String filename : externalFound) {
                        filenames.add(filename);
                    }
                }
            }

            // No match is reported as null, not as an empty array.
            if (filenames.size() > 0) {
                result = new String[filenames.size()];
                filenames.toArray(result);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("No file matches \"");
                sb.append(filter.toString());
                sb.append("\" pattern.");
            }
        } catch (Exception e) {
            // Any exception aborts the whole search and also yields null.
            Logger.error(this, "Error while searching for files with a pattern.", e);
        }
        return result;
    }

	/**
	 * Return true if the file is available to read (checks internal/external cache, resources).
	 */
	public boolean exists(String fileName) {

		boolean result = false;
		
		// 1. Search for a real asset first (resources)
		if (assetPath != null)
		{
			// Assets are checked by bare name plus extension against the constructor snapshot; the
			// directories are checked by the bare name.
			String assetFileName = fileName + this._assetExt;

			if (assetNames.contains(assetFileName))
			{
				result = true;
			}
		}

		// 2. Look for the file (internal file cache)
		if(!result && _internalFilePath != null)
		{
			File fileDescriptor = new File(_internalFilePath, fileName);
			result = fileDescriptor.exists();			
		}

		// 3. Look for the file (external file cache)
		if(!result && _externalFilePath != null)
		{
			File fileDescriptor = new File(_externalFilePath, fileName);
			result = fileDescriptor.exists();			
		}

		return result;
	}

	/**
	 * Renames an existing file in the internal directory.
	 * @param oldName the current name of the file
	 * @param newName the new name of the file
	 * @return true if the file was renamed successfully
	 */
	public boolean rename(String oldName, String newName) {

		boolean result = false;
		if(_internalFilePath != null)
		{
			File oldFile = new File(_internalFilePath, oldName);
			File newFile = new File(_internalFilePath, newName);

			// Both names are relative to the internal directory; renameTo reports failure as
			// false, not as an exception.
			result = oldFile.renameTo(newFile);
		}
		else
		{
			// Only a missing internal path is logged; a failed rename returns false silently.
			Logger.warn(this, "Unable to rename file " + oldName + " to " + newName);			
		}

		return result;
	}

	/**
	 * Deletes a file in the internal directory.
	 * @param fileName the name of the file to be deleted
	 * @return true if the file was deleted successfully
	 */
	public boolean delete(String fileName) {

		boolean result = false;
		if(_internalFilePath != null)
		{
			File fileToDelete = new File(_internalFilePath, fileName);

			// File.delete removes only files and empty directories; deleteDir handles directories
			// with contents.
			result = fileToDelete.delete();
		}
		else
		{
			Logger.warn(this, "Unable to delete file " + fileName);			
		}

		return result;
	}

	/**
	 * Creates a directory. The new directory will be created relative to the internal directory.
	 * @param dirName the name of the directory to create
	 * @return true if the directory was created
	 */
	public boolean createDir(String dirName) {

		boolean result = false;
		if(_internalFilePath != null)
		{
			File dirToCreate = new File(_internalFilePath, dirName);

			// Also true when the directory already exists.
			result = ensureDirectory(dirToCreate);
		}
		else
		{
			Logger.warn(this, "Unable to create directory " + dirName);			
		}

		return result;
	}

	/**
	 * Removes the contents of a directory and the directory itself, relative to the internal directory.
	 * @param dirName the name of the directory to delete
	 * @return true if the directory was successfully deleted
	 */
	public boolean deleteDir(String dirName) {

		boolean result = false;
		if(_internalFilePath != null)
		{
			File dirToDelete = new File(_internalFilePath, dirName);

			result = deleteRecursively(dirToDelete);
		}
		else
		{
			Logger.warn(this, "Unable to delete directory " + dirName);			
		}

		return result;
	}

	/**
	 * Retrieves the size (in bytes) of a file.
	 * @return -1 if the file does not exist.
	 */
	public int getSize(String fileName) {

		// Same search order as openFileForReading: external, internal, then asset. -1 means not
		// found anywhere.
		int result = -1;
		
		// 1. Look for the file (external file cache) first
		if(_externalFilePath != null)
		{
			File fileDescriptor = new File(_externalFilePath, fileName);
			if (fileDescriptor.exists())
			{
				result = (int)fileDescriptor.length();
			}
		}

		// 2. Look for the file (internal file cache), if not available in external
		if(_internalFilePath != null && result == -1)
		{
			File fileDescriptor = new File(_internalFilePath, fileName);
			if (fileDescriptor.exists())
			{
				result = (int)fileDescriptor.length();
			}
		}

		// 3. Look for a real asset, if no external file can be located (resources)
		if (result == -1)
		{
			NMTAssetFileDescriptor assetFd = getAssetFile(fileName, _assetExt);

			result = (assetFd != null ? (int)assetFd.getDeclaredLength() : -1);			

			if (assetFd != null)
			{
				try
				{
					assetFd.close();
				}
				catch (Exception e)
				{
					Logger.warn(this, "Unable to close asset file " + fileName);
				}
			}
		}

		return result;
	}
	
	/**
	 * This enum contains possible expansion file states
	 *
	 */
	static public enum ExpansionStatus
	{
		OK,
		FILE_NOT_FOUND,
		DIR_NOT_FOUND,
		FILE_CORRUPTED,
		SDCARD_ERROR,
		UNPACKING_ERROR,
		UNKNOWN_ERROR;
	}
	
	/**
	 * This method is used to prepare the main expansion file, optionally with a patch file.
	 *
	 * @param mainFileName name of expansion file you want to mount
     * @param patchFileName name of the patch file (may be null)
	 * @return the ExpansionStatus
	 */
    public abstract FileManager.ExpansionStatus mountExpansionFile(String mainFileName, String patchFileName);

    /**
     * This method assumes patchFileName to be null
     */
    public abstract FileManager.ExpansionStatus mountExpansionFile(String mainFileName);

    @Deprecated
    public abstract FileManager.ExpansionStatus mountExpansionFile(String mainFileName, String patchFileName, String key);

    /**
     * Unmount any previously mounted files
     */
    public abstract void unmountExpansionFile(String mainFileName);

    @Deprecated
    public abstract void unmountExpansionFile(String mainFileName, String patchFileName);

    /**
     * Get the status of the expansion file.
     *
     * @param mainFileName name of the expansion file
     * @return the ExpansionStatus
     */
    public abstract FileManager.ExpansionStatus getExpansionFileStatus(String mainFileName);

	/**
	 * Gets the asset file with the specified filename.
     * Will return null if asset path was not passed into Factory.createFileManager
	 * @param baseName the name of the asset file to lookup
	 * @param extension the extension of the asset file to load
	 * @return NMTAssetFileDescriptor on success or null on error
	 */
	protected NMTAssetFileDescriptor getAssetFile(String baseName, String extension)
	{
		NMTAssetFileDescriptor result = null;

		if (assetPath != null)
		{
			// baseName arrives without extension, while the snapshot holds full names.
			String fileName = baseName + extension;

			if (assetNames.contains(fileName))
			{
			    // An empty asset path means the asset root, so no separator is prefixed; e.g.
			    // "models" and "a.bin" give "models" + separator + "a.bin".
			    String fullyQualifiedName = (assetPath.length() == 0 ? fileName :  assetPath + File.separator + fileName);
				result = this.appContext.openFd(fullyQualifiedName);

				// Null from openFd is logged as an error; a name absent from the snapshot returns
				// null without logging.
				if(result != null)
				{
					new StringBuilder("Found asset file ").append(fileName);
				}
				else
				{
					Logger.error(this, "Unexpected error opening asset file " + fileName);
				}
			}
			else
			{
				new StringBuilder("Asset file ").append(baseName).append(" not found");
			}
		}

		return result;
	}

	/**
	 * Gets the real file at the specified path.
	 * @param path the directory of the file to lookup
	 * @param fileName the filename + extension (without the path) of the file to lookup
	 * @param mode the mode to access (see MODE_READ and MODE_WRITE)
	 * @return the file, or null if file was not found
	 */
	protected File getRealFile(String path, String fileName, int mode) {
		File result = null;

		if(path != null) {
			File fullyQualifiedFileName = new File(path, fileName);

			if(!fullyQualifiedFileName.exists()) {
				// Only MODE_WRITE creates a missing file and its directory; any other mode value
				// is treated as a read and yields null.
				if(mode == MODE_WRITE) {
					try {
						if(ensureDirectory(new File(path))) {
							fullyQualifiedFileName.createNewFile();
						} else {
							Logger.warn(this, "Target folder: " + path + " is not a directory.  Cannot create " + fileName);
							// Reached when path cannot be made a directory, e.g. it exists as a
							// regular file.
							return result;
						}
					} catch(IOException e) {
						Logger.error(this, "File " + path + File.separator + fileName + " could not be created: " + e);
						return result;
					}
				} else {
					new StringBuilder("File ").append(fileName).append(" not found");
					return result;
				}
			}

			new StringBuilder("Found file ").append(path).append(File.separator).append(fileName);
			result = fullyQualifiedFileName;
		}

		return result;
	}

	/**
	 * Recursively checks if a directory exists, and creates it if necessary.
	 * @param dirToCreate the directory to check or create
	 * @return true if the directory exists or was created
	 */
	protected boolean ensureDirectory(File dirToCreate)
	{
		boolean result = false;

		if(dirToCreate != null)
		{
			// isDirectory is false both for a missing path and for an existing regular file; for
			// the latter mkdir fails and false is returned.
			if(!dirToCreate.isDirectory())
			{
				File parentDir = dirToCreate.getParentFile();
				// A relative path without a parent component cannot be created here and yields
				// false.
				if(parentDir != null)
				{
					// Recurses upward to the first existing ancestor, then creates each level on
					// the way back down.
					if(parentDir.isDirectory() || ensureDirectory(parentDir))
					{
						result = dirToCreate.mkdir();
					}
				}
			}
			else
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * Recursively deletes the contents of a directory and the directory itself.
	 * @param dirToDelete the file or directory to delete
	 * @return true if it was deleted
	 */
	private boolean deleteRecursively(File dirToDelete)
	{
		boolean result = false;
		// A missing path returns false. A plain file skips the listing and is deleted directly.
		if(dirToDelete.exists())
		{
			if (dirToDelete.isDirectory()) 
			{
				File[] files = dirToDelete.listFiles();

				// Stops at the first entry that cannot be deleted, leaving the remaining entries
				// and the directory in place.
				for (File f : files)
				{
					if (f.isDirectory()) 
					{ // check if this is a sub directory
						if (!deleteRecursively(f))
						{
							// the sub directory or file could not be deleted
							return false;
						}
					} 
					else 
					{ // this is a file
						if (!f.delete())
						{ 
							// the file could not be deleted
							return false;
						}
					}
				}

			}
			
			// Only reached once every entry is gone, since delete fails on a non-empty directory.
			result = dirToDelete.delete();
		}

		return result;
	}
	
} //public abstract class FileManager
