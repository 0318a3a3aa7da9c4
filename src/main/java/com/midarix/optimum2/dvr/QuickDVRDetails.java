/*
 * Holds a reply's id, its list of errors and its DVRResult.
 */
package com.midarix.optimum2.dvr;

import java.util.List;

public class QuickDVRDetails {

    public Number id;

    public List<Error> error;

    public DVRResult result;


}
