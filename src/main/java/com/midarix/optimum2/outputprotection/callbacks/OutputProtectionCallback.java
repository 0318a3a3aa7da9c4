/*
 * Declares callbacks that receive an error message or an exception, plus four parameterless
 * notifications.
 */
package com.midarix.optimum2.outputprotection.callbacks;

public interface OutputProtectionCallback {

	void showErrorMsg(String errorMsg);
	void finishPendingChecks();
	void exception(Exception ex);
	void finishCalculateParams();
	void callbackForWhereToGo();
	void callbackForCheckNetworkConnections();

}
