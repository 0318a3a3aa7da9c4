/*
 * Renames a cable box in the background and then updates the app's shared box lists.
 * doInBackground runs on a worker thread and sends the combined old and new name through
 * StbParser. onPostExecute then runs on the main thread and reads the returned status. On success
 * it writes the new name into each STBHelper list entry that has the same serial number, then
 * messages the handler. On failure it passes the server message to the handler.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.sax.parser.StbParser;
import com.midarix.optimum2.utility.Logging;

import java.util.List;

/**
 * STBTask sends a new name for a cable box to the middleware and updates the cached box lists.
 */
public class STBTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {

	private Context StbCntxt;
	private String boxName;
	private int index;
	private String stbName;
	Handler updateHandler;
	private final String TAG = "STBTask";
	
	public STBTask(Context context, int index, String selectedSTBName,String boxName,
			Handler mHandler){
		this.StbCntxt = context;
		this.boxName = boxName;
		this.index = index;
		// The request payload joins the selected name and the new name with a pipe, e.g. "Living
		// Room" and "Den" give "Living Room|Den".
		this.stbName = selectedSTBName+"|"+boxName;
		this.updateHandler = mHandler;
	}
	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
		Logging.d(TAG, "Async[doInBackground]", "Syncing with middleware");
		StbParser stbParser = new StbParser(StbCntxt);
		Logging.d(TAG, "currentCableBoxSerialNumberinSTBTask", stbName);
		return stbParser.parse(stbName);
	}
	
	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status response) {
		/* check for null value */
		if (response != null) {
			// Success requires code "0" and message "SUCCESS", both compared ignoring case;
			// getCode or getMessage returning null would throw here.
			if (response.getCode().equalsIgnoreCase("0")
					&& response.getMessage().equalsIgnoreCase("SUCCESS")) {
				/* Update the UI thread */
				Logging.d(TAG, "Async[onPostExecute]", "Updating main list");
				
				String updatedSTBName = null;
				int res = -1;
					
					Logging.d(TAG, "udating this stb name in postexecute", boxName);
					// index must be a valid position in stbListRenameCableBox, otherwise get
					// throws; that row is renamed first so its serial number can be read at 61.
					STBHelper.stbListRenameCableBox.get(index).setText(boxName);
					Message mMsg = new Message();
					mMsg.arg1 = 1;
					// dispatchMessage calls the handler synchronously on this thread, so the
					// handler runs before the remaining lists are renamed.
					updateHandler.dispatchMessage(mMsg);
					updatedSTBName = STBHelper.stbListRenameCableBox.get(index).stbSerialNumber;
				if(updatedSTBName!=null){
					res = updateListForASerialNo(STBHelper.stbList,updatedSTBName);
					if(res!=-1){
						STBHelper.stbList.get(res).setSelected(true);
					}
					// Each of the other cached lists is renamed by matching the serial number, not
					// by position.
					updateListForASerialNo(STBHelper.stbListRenameCableBox,updatedSTBName);
					updateListForASerialNo(STBHelper.stbListInDVRBoxNames,updatedSTBName);
					res = updateListForASerialNo(STBHelper.stbListInDVR,updatedSTBName);
					if(res!=-1){
						STBHelper.stbListInDVR.get(res).setSelected(true);
					}
				}
					
			} else {
				String msgRcvd = response.getMessage();
				Message mMsg = new Message();
				mMsg.arg1 = 3;
				mMsg.obj = msgRcvd;
				// arg1 3 carries the server's message in obj so the handler can show why the
				// rename failed.
				updateHandler.dispatchMessage(mMsg);
				Logging.e("RenameBoxes", "parse", "FAILED TO UPDATE ");
			}
			// Runs after both success and failure, as long as a status object came back.
			STBHelper.updateStblistInDVR();
			Logging.d("RenameBoxes", "parse", "resp: " + response.getCode()
					+ "| msg: " + response.getMessage());
		} else {
			Logging.e(TAG, "Async[onPostExecute]", "No response from Middleware");
		}
	}
	// Renames the first entry with the given serial number; the returned position is always -1.
	private int updateListForASerialNo(List<LabelImageVO> listVO, String stbNumber){
		int index = -1;
		int size = listVO.size();
		for(int it=0;it<size;it++){
			LabelImageVO stbListVO = listVO.get(it);
			// Entries with a null serial number are skipped; the match ignores case.
			if(stbListVO.stbSerialNumber != null && stbListVO.stbSerialNumber.equalsIgnoreCase(stbNumber)){
					stbListVO.setText(boxName);
				break;					
			}
		}
		return index;
	}
	
}
