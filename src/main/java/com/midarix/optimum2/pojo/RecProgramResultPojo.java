/*
 * The constructor creates both the result and an error object, so neither starts null, even when a
 * reply succeeds.
 */
package com.midarix.optimum2.pojo;

public class RecProgramResultPojo{
public RecProgramResult result;
public GridIconErrorPojo error;
public RecProgramResultPojo()
{
	result=new RecProgramResult();
	error=new GridIconErrorPojo();
}
}
