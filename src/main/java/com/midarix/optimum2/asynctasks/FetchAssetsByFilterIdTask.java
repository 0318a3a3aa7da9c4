/*
 * Fetches category details for a filter through NetworkUtils.getAssetsByFilter on a background
 * thread and delivers them to a listener on the UI thread. The base URL is built once in the
 * constructor from the stored "VODGetCategoryDetailsApi" value, with "?optimum_id=" appended.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.CategoryDetails;
import com.midarix.optimum2.utility.NetworkUtils;

public class FetchAssetsByFilterIdTask extends AsyncTask<Long, Void, CategoryDetails> {

	String baseUrl = null;
	private Context fetchAssetsByFilterIdTaskContext;
	private FetchAssetsByFilterIdTaskListener listener;

	public FetchAssetsByFilterIdTask(FetchAssetsByFilterIdTaskListener listener, Context fetchAssetsByFilterIdTaskContext) {
		this.listener = listener;
		this.fetchAssetsByFilterIdTaskContext = fetchAssetsByFilterIdTaskContext;
		baseUrl = fetchAssetsByFilterIdTaskContext.getSharedPreferences("optimum", Context.MODE_PRIVATE).
				getString("VODGetCategoryDetailsApi", null);
		// If the preference is absent, string concatenation turns the null into the text "null"
		// ahead of "?optimum_id=".
		baseUrl = baseUrl + "?optimum_id=";
	}

	@Override
	protected CategoryDetails doInBackground(Long... params) {

		NetworkUtils utils = new NetworkUtils(fetchAssetsByFilterIdTaskContext);

		StringBuffer filter = new StringBuffer();
		// execute must get at least five Long values. Indexes 0, 2 and 3 are turned into strings.
		// Index 1 is optional and becomes an empty string when null. Index 4 is passed on as a
		// Long.
		if (null != params[1]) {
			filter.append(params[1]);
		}
		return utils.getAssetsByFilter(String.valueOf(params[0]), filter.toString(), String.valueOf(params[2]), String.valueOf(params[3]),
				baseUrl, params[4]);
	}

	@Override
	protected void onPostExecute(CategoryDetails result) {
		super.onPostExecute(result);
		listener.onAssetsByFilterIdFetch(result);
	}

	public interface FetchAssetsByFilterIdTaskListener {
		public void onAssetsByFilterIdFetch(CategoryDetails result);
	}
}
