/*
 * Public fields holding a recorded list, home id, status and record count.
 */
package com.midarix.optimum2.dvr;

import java.util.List;

public class DVRResult {
    public List<RecordedProgList> RecordedProgList;
    public Number HomeId;
    public String Status;
    public String RecordCount;

}
