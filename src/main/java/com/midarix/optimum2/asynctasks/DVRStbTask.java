/*
 * Sends a rename request for a cable box to the middleware on a background thread. Then, on the UI
 * thread, it applies the new name to the cached box lists in STBHelper and signals the caller's
 * Handler. The request string joins the current and new names with a pipe. The call counts as a
 * success only when the status code is "0" and the message is "SUCCESS", ignoring case. The index
 * given at construction must point into STBHelper.stbListRenameCableBox.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.sax.parser.StbParser;
import com.midarix.optimum2.utility.Logging;

/**
 * 
 * DVRStbTask renames a cable box through the middleware and, on success,
 * updates the cached box lists and notifies the given handler.
 *
 */
public class DVRStbTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {

	private final String TAG = DVRStbTask.class.getSimpleName();

	private Context StbCntxt;
	public static Dialog loadingDialog;
	private String stbName;
	private String boxName;
	private int index;
	Handler updateHandler;

	public DVRStbTask(Context context, int position, String name, String rName,Handler fHandler) {
		StbCntxt = context;
		boxName = rName;
		index = position;
		// Example: name "Box1" and rName "Den" give "Box1|Den", which is the string
		// StbParser.parse receives.
		stbName = name + "|" + rName;
		updateHandler = fHandler;
	}

	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
		Logging.d(TAG, "Async[doInBackground]", "Syncing with middleware");

		StbParser parser = new StbParser(StbCntxt);
		Logging.d(TAG, "currentCableBoxSerialNumberinSTBTask", stbName);
		return parser.parse(stbName);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status result) {

		if (result == null) {
			Logging.e(TAG, "Async[onPostExecute]", "No response from Middleware");
		} else {
			if (result.getCode().equalsIgnoreCase("0") && result.getMessage().equalsIgnoreCase("SUCCESS")) {
				Logging.d(TAG, "Async[onPostExecute]", "Updating main list");
				Logging.d(TAG, "udating this stb name in postexecute",boxName);
				// The rename list is updated first. Then the handler runs right away on this
				// thread through dispatchMessage, with arg1 = 1, before stbList is renamed.
				STBHelper.stbListRenameCableBox.get(index).setText(boxName);
				Message msg = new Message();
				msg.arg1 = 1;
				updateHandler.dispatchMessage(msg);
				int listSize = STBHelper.stbList.size();
				// Looks for the main-list entry with the same serial number, compared ignoring
				// case, and renames only the first match.
				for (int i = 0; i < listSize; i++) {

					LabelImageVO obj = STBHelper.stbList.get(i);
					LabelImageVO obj1 = STBHelper.stbListRenameCableBox.get(index);
					if (obj1.stbSerialNumber.equalsIgnoreCase(obj.stbSerialNumber)) {
						STBHelper.stbList.get(i).setText(boxName);

						break;
					}
				}

			} else {
				Logging.e("RenameBoxes", "parse", "FAILED TO UPDATE ");
			}

			Logging.d("RenameBoxes", "parse", "resp: " + result.getCode() + "| msg: " + result.getMessage());

		}

	}
}
