/*
 * Loads promotional TV-to-go data off the main thread and hands it to a TvToGoActivity.
 * doInBackground fills resultData through NetworkUtils. onPostExecute runs back on the UI thread
 * and passes a non-empty list to onTvGoAssetFetch; an empty list only shows a "No result" toast.
 */
package com.midarix.optimum2.tvtogo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.midarix.optimum2.pojo.NewlyTvGo;
import com.midarix.optimum2.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchPromotionalDetails extends AsyncTask<Void, Integer, Void> {

	private Context fetchPromotionalcontext;
	String baseUrl = "";
	List<NewlyTvGo> resultData = new ArrayList<NewlyTvGo>();
	TvToGoActivity tvToGoActivity;

	public FetchPromotionalDetails(TvToGoActivity activity) {
		tvToGoActivity = activity;
		fetchPromotionalcontext = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		NetworkUtils utils = new NetworkUtils(fetchPromotionalcontext);
		resultData = utils.getPromotionalParsedData();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A null first entry only adds a "No list" toast; the list is still delivered to the
		// activity.
		if (resultData.size() > 0) {
			if (resultData.get(0) != null) {
				Log.d("ASYNC", "big dataSize: " + resultData.get(0).assets.size());
			} else
				Toast.makeText(tvToGoActivity.getApplicationContext(), "No list ", Toast.LENGTH_LONG).show();

			tvToGoActivity.onTvGoAssetFetch(resultData);
		} else
			Toast.makeText(tvToGoActivity.getApplicationContext(), "No result", Toast.LENGTH_SHORT).show();

		super.onPostExecute(result);
	}
}
