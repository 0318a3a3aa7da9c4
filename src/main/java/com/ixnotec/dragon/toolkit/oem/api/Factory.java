package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.impl.LooperWorkerThread;

/**
 * Collection of static factory methods for the OEM interface
 *
 */
public class Factory {

    /**
     * Create a NMTHandler
     * 
     *  @return the NMTHandler
     */
    public static NMTHandler createNMTHandler() {
    	// Each factory method here builds a new implementation object on every call; nothing is
    	// cached or shared between calls.
    	return new com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem();
    }
    
    /**
     * Create a NMTHandler
     * 
     *  @param owner the object owner of this NMTHandler
     *  @return the NMTHandler
     */
    public static NMTHandler createNMTHandler(Object owner) {
    	return new com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem(owner);
    }
    
    /**
     * Create a NMTContext
     * 
     *  @param context - the application context of the OEM implemntation 
     *  @return the NMTContext
     */
    public static NMTContext createNMTContext(Object context) {
    	return new com.ixnotec.dragon.toolkit.oem.impl.NMTContextOem(context);
    }
    
    /**
     * Create a WorkerThread
     * 
     *  @return the WorkerThread
     */
    public static WorkerThread createWorkerThread() {
    	// Every call yields a separate worker, so callers that need one shared thread must keep
    	// the instance they get.
    	return new LooperWorkerThread();
    }
    
    /**
     *  Create a named WorkerThread
     *  
     *  @param name the name of the thread
     *  @return the WorkerThread
     */
    public static WorkerThread createWorkerThread(String name) {
    	return new LooperWorkerThread(name);
    }
    
    /**
     *  Create a HttpUtil
     *  
     *  @param skipSSLCertValidation true if SSL certificate validation is waived
     *  @param connectionURL the connection URL
     *  @param userAgent the user agent information
     *  @param nmtContext the NMTContext
     *  @return the HttpUtil instance 
     */
    public static HttpUtil createHttpUtil(boolean skipSSLCertValidation, String connectionURL, String userAgent, NMTContext nmtContext) {
    	// The arguments are passed on unchanged; this factory applies no checks or defaults to the
    	// URL, user agent or certificate flag.
        return new com.ixnotec.dragon.toolkit.oem.impl.VolleyHttpUtil(skipSSLCertValidation, connectionURL, userAgent, nmtContext);
    }
    
    /**
     *  Get the device info for this device
     *  
     *  @param nmtCtx - the NMTContext
     *  @return the DeviceInfo for this device
     */
    public static DeviceInfo getDeviceInfo(NMTContext nmtCtx) {
        // Delegates to the static create method instead of a constructor, so whether a new object
        // is returned is decided there.
        return com.ixnotec.dragon.toolkit.oem.impl.DeviceInfoOem.create(nmtCtx);
    }
    
    /**
     * Create a FileManager 
     * 
     * @param context the Application context
     * @param assetExt an optional extension for the asset files
     * @param assetPath the FileManager will serve up files in this asset directory
     * @param internalFilePath the FileManager will provide read/write access to this internal directory (optional, can be null)
     * @param externalFilePath the FileManager will provide read/write access to this external directory (optional, can be null)
     * @return the FileManager instance
     */
    public static FileManager createFileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath,
            String externalFilePath) {
		// FileManager's constructor resolves these paths: null disables a location, an empty
		// internal path means the files directory itself, and an empty external path means the
		// external storage directory.
		return new com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem(context, assetExt, assetPath, internalFilePath, externalFilePath);
    }
    
    /**
     * Create a FileManager 
     * 
     * @param context the Application context
     * @param assetExt an optional extension for the asset files
     * @return the FileManager instance
     */
	public static com.ixnotec.dragon.toolkit.oem.api.FileManager createFileManager(NMTContext context, String assetExt) {
		// The shorter overloads differ only in which paths they pass on; what is used for the rest
		// is decided by FileManagerOem.
		return new com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem(context, assetExt);
}
    /**
     * Create a FileManager 
     * 
     * @param context the Application context
     * @param assetExt an optional extension for the asset files
     * @param assetPath the FileManager will serve up files in this asset directory
     * @return the FileManager instance
     */
	public static com.ixnotec.dragon.toolkit.oem.api.FileManager createFileManager(NMTContext context, String assetExt, String assetPath) {
		return new com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem(context, assetExt, assetPath);
}
    /**
     * Create a FileManager 
     * 
     * @param context the Application context
     * @param assetExt an optional extension for the asset files
     * @param assetPath the FileManager will serve up files in this asset directory
     * @param internalFilePath the FileManager will provide read/write access to this internal directory (optional, can be null)
     * @return the FileManager instance
     */
	public static com.ixnotec.dragon.toolkit.oem.api.FileManager createFileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath) {
		return new com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem(context, assetExt, assetPath, internalFilePath);
}

} //public class Factory
