package com.midarix.optimum2.pojo;

/**
 * POJO class to parse response from Soap Long Poll response of sendCommand
 * 
 */
class Acknowledge {
	/** SequenceID of the command which once send to soap long Poll **/

	public String acknowledge;

}
