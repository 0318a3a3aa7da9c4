/*
 * Holds the recorded-program entries in a list that starts empty.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class RecProgramResult{
	public List<RecProgramListPojo> RecordedProgList=new ArrayList<RecProgramListPojo>();
}
