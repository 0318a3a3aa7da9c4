package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.pojo.AssetInfo;
import com.midarix.optimum2.sax.parser.GetAssetDetailsParser;
import com.midarix.optimum2.utility.Logging;

/**
 * This class retrieves the asset details of the event id passed. On success, this class returns the asset details
 * 
 *
 */
public class GetAssetDetailsTask extends AsyncTask<Void, Void, AssetInfo> {
	private final String TAG = GetAssetDetailsTask.class.getSimpleName();
	private Context ctxtAssetDtls;
	private long eventID;
	private boolean isArchive;
	private AssetdetailsListener moreInfo = null;

	/**
	 * 
	 * @param context
	 * @param id
	 * @param info
	 * @param isArchivePvr
	 */
	public GetAssetDetailsTask(final Context context, final long id, final AssetdetailsListener info,final boolean isArchivePvr) {
		super();
		ctxtAssetDtls = context;
		eventID = id;
		moreInfo = info;
		isArchive = isArchivePvr;
	}

	@Override
	protected AssetInfo doInBackground(final Void... params) {
		// Runs off the UI thread. The archive flag is passed through to the parser.
		AssetInfo assetdetailspojo = null;
		assetdetailspojo = GetAssetDetailsParser.retrieveAssetDetails(
					ctxtAssetDtls, eventID, isArchive);
		return assetdetailspojo;
	}
	
/**
 * On success callback, this method sets the assetdetails to the respective global Object so that it can be used anywhere in the application.
 */
	@Override
	protected void onPostExecute(final AssetInfo assetInfo) {
		super.onPostExecute(assetInfo);
		Logging.i(TAG,"GetAsset","Test");
		// Both the result and its asset detail must be non-null to count as success.
		if (null != assetInfo && assetInfo.assetDetail!=null) {
			// The shared helper fields are written before the listener runs, so the callback can
			// read them.
			VODMoreInfoHelper.assetDetailsVO = assetInfo.assetDetail;
			VODMoreInfoHelper.assetId = String.valueOf(eventID);
			moreInfo.vodMoreInfo(assetInfo.isSuccess);
			Logging.i(TAG,"GetAsset","Test");
		}else{
			// Cleared on failure so that details from an earlier asset are not read. The listener
			// must be non-null here, as on the success path.
			VODMoreInfoHelper.assetDetailsVO = null;
			moreInfo.vodMoreInfo(false);
	}
	}

}
