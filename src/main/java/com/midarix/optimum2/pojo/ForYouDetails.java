/*
 * Response wrapper holding an id, a list of Error entries and a ForYouResult.
 */
package com.midarix.optimum2.pojo;

import java.util.List;

public class ForYouDetails {

	public Long id;
	public List<Error> error;
	public ForYouResult result;
	
}
