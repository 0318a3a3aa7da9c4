/*
 * Shows a support dialog or a CCSAP dialog only when the caller's current instance is null or not
 * visible, creating and showing a fresh one in that case. Each method returns whichever instance
 * is now current, so the caller can store it and pass it back on the next request.
 */
package com.midarix.optimum2.utility;

import android.app.FragmentManager;

import com.midarix.optimum2.http.VolleyRequestManager;
import com.zentano.unity.mobile.livetv.CCSAPDialog;

public class DialogFragmentHelper {

	public static OptimumSupportDialogFragment requestOptimumSupportDialog(FragmentManager fragmentManager,
			OptimumSupportDialogFragment optimumSupportDialog, OptimumSupportDialogFragment.Listner listner) {

		// A dialog that is still visible is returned unchanged, so repeated calls never show a
		// second copy on top of it.
		if (optimumSupportDialog == null || !optimumSupportDialog.isVisible()) {
			optimumSupportDialog = OptimumSupportDialogFragment.newInstance(listner);
			optimumSupportDialog.show(fragmentManager, OptimumSupportDialogFragment.TAG);
		}
		return optimumSupportDialog;
	}

	public static CCSAPDialog requestCCSAPDialog(FragmentManager fragmentManager,
			CCSAPDialog ccSAPDialogFragment, CCSAPDialog.CCSAPDialogListener listener, VolleyRequestManager reRequestManager) {

		if (ccSAPDialogFragment == null || !ccSAPDialogFragment.isVisible()) {
			ccSAPDialogFragment = new CCSAPDialog(listener, reRequestManager);
			ccSAPDialogFragment.show(fragmentManager, CCSAPDialog.TAG);
		}
		
		return ccSAPDialogFragment;
	}
}
