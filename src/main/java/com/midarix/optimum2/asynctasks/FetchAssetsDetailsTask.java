/*
 * Fetches details for a set of asset IDs through NetworkUtils.getAssetsDetails on a background
 * thread and passes the AssetsById result to the listener on the UI thread. The IDs arrive as one
 * Long array, the first argument to execute. The base URL is the stored "VODGetAssetDetailsApi"
 * value followed by "?optimum_id=".
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.AssetsById;
import com.midarix.optimum2.utility.NetworkUtils;

public class FetchAssetsDetailsTask extends AsyncTask<Long[], Void, AssetsById> {

	String baseUrl = null;
	public FetchAssetsDetailsTaskListner listener;
	private Context fetchAssetsDetailsContext;
	public Long assetId;

	public FetchAssetsDetailsTask(FetchAssetsDetailsTaskListner listener, Context fetchAssetsDetailsContext) {
		this.listener = listener;
		this.fetchAssetsDetailsContext = fetchAssetsDetailsContext;
		baseUrl = fetchAssetsDetailsContext.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("VODGetAssetDetailsApi", null);
		baseUrl = baseUrl + "?optimum_id=";
	}

	@Override
	protected AssetsById doInBackground(Long[]... params) {

		NetworkUtils utils = new NetworkUtils(fetchAssetsDetailsContext);
		// Only the first array is used; any further arrays passed to execute are ignored.
		return utils.getAssetsDetails(params[0], baseUrl);
	}

	@Override
	protected void onPostExecute(AssetsById result) {

		super.onPostExecute(result);
		listener.onAssetsByIdFetch(result);
	}

	public interface FetchAssetsDetailsTaskListner {
		public void onAssetsByIdFetch(AssetsById result);
	}
}
