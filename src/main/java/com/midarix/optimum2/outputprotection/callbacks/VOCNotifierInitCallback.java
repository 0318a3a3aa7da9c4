package com.midarix.optimum2.outputprotection.callbacks;

import com.midarix.optimum2.outputprotection.DeviceProperties;

/**
 * Interface for the methods which get called based on the response from the
 * VOC.
 * 
 */
public interface VOCNotifierInitCallback {

	/**
	 * Called when a valid response is returned.
	 * 
	 */
	void processValidResponse(DeviceProperties deviceProperties,
			OutputProtectionCallback outPutProtectionCallback);

	/**
	 * Called when an invalid response is returned.
	 * 
	 */
	void notAValidResponse(OutputProtectionCallback outPutProtectionCallback);

}
