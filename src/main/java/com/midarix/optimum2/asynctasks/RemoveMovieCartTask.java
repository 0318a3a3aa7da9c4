/*
 * Removes one asset from the movie cart on a background thread through NetworkUtils, using an
 * endpoint read from the "optimum" shared preferences. The result is passed to the listener on the
 * UI thread.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.MovieCartRemove;
import com.midarix.optimum2.utility.NetworkUtils;

public class RemoveMovieCartTask extends AsyncTask<Long, Void, MovieCartRemove> {

	String baseUrl;

	private RemoveMovieTaskListener listener;

	private Context fetchRemoveMovieContext;

	private Long assetId;

	public interface RemoveMovieTaskListener {
		public void onRemoveMovieCart(MovieCartRemove rm);
	}

	public RemoveMovieCartTask(RemoveMovieTaskListener listener, Context ctx) {
		this.listener = listener;
		fetchRemoveMovieContext = ctx;
		// The endpoint is read once, at construction; if the key is absent, string concatenation
		// turns the null into the text "null" ahead of the query prefix.
		baseUrl = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("removefrommoviecartapi", null);
		baseUrl = baseUrl + "?optimum_id=";
	}

	@Override
	protected MovieCartRemove doInBackground(Long... params) {
		NetworkUtils networkUtils = new NetworkUtils(fetchRemoveMovieContext);
		// Only the first Long argument is used, so execute must be given at least one asset id.
		assetId = params[0];
		return networkUtils.removeMovieCart(assetId, baseUrl);
	}

	@Override
	protected void onPostExecute(MovieCartRemove result) {
		super.onPostExecute(result);
		listener.onRemoveMovieCart(result);
	}
}
