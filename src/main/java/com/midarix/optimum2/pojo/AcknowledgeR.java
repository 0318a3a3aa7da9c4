package com.midarix.optimum2.pojo;

/**
 *  POJO class to parse response from Rest Long Poll response of sendCommand
 * 
 */
class AcknowledgeR {
	/** SequenceID of the command which once send to long Poll **/

	public String acknowledge;

}
