/*
 * Fetches the filter list through NetworkUtils.getFilters on a background thread and hands the
 * FilterDetails result to the listener on the UI thread. The base URL is the stored
 * "VODGetFiltersApi" value, with "?optimum_id=" appended in the constructor.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.FilterDetails;
import com.midarix.optimum2.utility.NetworkUtils;

public class FetchFiltersTask extends AsyncTask<String, Void, FilterDetails> {


    String baseUrl = null;
    private FetchFiltersTaskListener listener;
    private Context fetchFiltersTaskContext;

    public FetchFiltersTask(FetchFiltersTaskListener listener, Context fetchFiltersTaskContext) {
        this.listener = listener;
        this.fetchFiltersTaskContext = fetchFiltersTaskContext;
        baseUrl = fetchFiltersTaskContext.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("VODGetFiltersApi", null);
        baseUrl = baseUrl + "?optimum_id=";
    }

    @Override
    protected FilterDetails doInBackground(String... params) {

        NetworkUtils utils = new NetworkUtils(fetchFiltersTaskContext);
        // Only the first String passed to execute is used.
        return utils.getFilters(params[0], baseUrl);
    }

    @Override
    protected void onPostExecute(FilterDetails result) {
        super.onPostExecute(result);
        // The listener is called even when the result is null.
        listener.onFiltersFetch(result);
    }

    public interface FetchFiltersTaskListener {
        public void onFiltersFetch(FilterDetails result);
    }
}
