package com.midarix.optimum2.common;

import com.midarix.optimum2.pojo.Status;

/**
 * This interface is used for 
 * Updating the user ratings to server
 *
 */
public interface UserRatingsListener {

	/**
	 * This method is used for 
	 * getting the current user ratings against selected asset
	 * @param category
	 */
	void getUserRatings(int category);
	
	/**
	 * This method is used for 
	 * updating the user ratings to server
	 * @param ratingScore
	 */
	void updateRatings(float ratingScore, boolean isFromUser);
	
	/**
	 * This method is used for 
	 * updating the user ratings to server
	 * @param strStatus
	 */
	void setUserRatings(Status strStatus);
	
}
