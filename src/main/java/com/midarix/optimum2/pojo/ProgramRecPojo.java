/*
 * Pairs an option's API value with the option the user selected.
 */
package com.midarix.optimum2.pojo;

public class ProgramRecPojo{
	public String apiVal;
	public String selectedOption;
}
