package com.zentano.unity.mobile.livetv;

/**
 * One video output of the device ("Embedded" screen or "External" display), with the protections
 * it can switch on; part of the licence server custom data.
 */
public class OptimumVideoOutputConnector {

	private String connectorType;
	private boolean canEnableCgmsa;
	private boolean canEnableHdcp;

	public void Init(String connectorType, boolean canEnableCgmsa, boolean canEnableHdcp) {
		this.connectorType = connectorType;
		this.canEnableCgmsa = canEnableCgmsa;
		this.canEnableHdcp = canEnableHdcp;
	}

	public boolean getCanEnableCgmsa() {
		return canEnableCgmsa;
	}

	public boolean getCanEnableHdcp() {
		return canEnableHdcp;
	}

	public String getConnectorType() {
		return connectorType;
	}
}
