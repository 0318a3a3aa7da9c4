/*
 * Holds one intent's fields, filled name by name through setValue from parsed XML children or set
 * directly by callers. isValid requires action, key, con and disc to be non-empty, while msg is
 * optional. toString lists every field but leaves msg out when it is null.
 */
package com.midarix.optimum2.outputprotection;

/**
 * This class represents a VideoOut Connector event's properties from the property list.
 */
public class VideoOutIntent {
	protected String action;
	protected String key;
	protected String msg;
	protected String valueCon;
	protected String valueDisc;
	
	public String getAction() {
		return action;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getValueConnected() {
		return valueCon;
	}
	
	public String getValueDisconnected() {
		return valueDisc;
	}
	
	public String getMessage() {
		return msg;
	}
	
	/**
	 * Names match without regard to case, so "Key" and "KEY" both set key. Unknown names are
	 * ignored, and a repeated name overwrites the earlier value.
	 */
	public void setValue(String name, String value) {
		if(name.equalsIgnoreCase("action")) {
			action = value;
		} else if(name.equalsIgnoreCase("key")) {
			key = value;
		} else if(name.equalsIgnoreCase("con")) {
			valueCon = value;
		} else if(name.equalsIgnoreCase("disc")) {
			valueDisc = value;
		} else if(name.equalsIgnoreCase("msg")) {
			msg = value;
		}		
	}
	
	public boolean isValid() {
		// An intent with only action set, as a freshly built one might have, reports false here.
		return action != null && !action.equals("") && key != null && !key.equals("") && valueCon != null && !valueCon.equals("") && valueDisc != null && !valueDisc.equals("");
	}
	
	@Override
	public String toString() {
		return "action=" + action + ",key=" + key + ",con=" + valueCon + ",disc=" + valueDisc + ((msg != null) ? (",msg=" + msg) : "");
	}
}
