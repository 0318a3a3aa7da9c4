package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.ChannelInfoVO;
import com.midarix.optimum2.sax.parser.ChannelInfoParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;

/**
 * Fetches channel information for a channel tribune ID in the background.
 */
public class ChannelInfoData extends AsyncTask<Void, Void, ChannelInfoVO> {


    private final String TAG = ChannelInfoData.class.getSimpleName();
    int tribuneID;
    long selectedChannelNumber;
    Context channelCtxt;
    Object callingChnInstance;
    String selectedChannelName;

    /**
     * @param channelCtxt           context used for the request
     * @param tribuneId             tribune ID of the channel
     * @param selectedChannelNumber number of the selected channel
     * @param selectedChannelName   call sign of the selected channel
     * @param callingInstance       ChannelInfo instance that receives the result
     */
    public ChannelInfoData(Context channelCtxt, int tribuneId, long selectedChannelNumber, String selectedChannelName, Object callingInstance) {
        this.channelCtxt = channelCtxt;
        this.tribuneID = tribuneId;
        this.selectedChannelNumber = selectedChannelNumber;
        // Must be a ChannelInfo, or the cast in onPostExecute throws ClassCastException.
        this.callingChnInstance = callingInstance;
        this.selectedChannelName = selectedChannelName;
    }

    /**
     * Runs off the UI thread. The parser makes the request for this tribune ID.
     */
    @Override
    protected ChannelInfoVO doInBackground(Void... params) {
        Logging.i(TAG, "ChannelInfo", "In BackgrndAsync");
        ChannelInfoParser chParser = new ChannelInfoParser(tribuneID, channelCtxt);
        return chParser.getChannelInfoStatus();
    }

    @Override
    protected void onPostExecute(ChannelInfoVO chnInfoVO) {

        // A null result is dropped, so ChannelInfo gets no callback when the lookup fails.
        if (chnInfoVO != null) {
            Logging.i(TAG, "selectedChannelName ", " " + selectedChannelName);

            // The favorites map is keyed by call sign. If the map is not loaded, the channel is
            // left unmarked.
            if (null != SettingsUtils.favoritesMap) {

                if (SettingsUtils.favoritesMap.containsKey(selectedChannelName)) {
                    chnInfoVO.setFav(true);
                    Logging.i(TAG, "Fav", "FAv " + selectedChannelName);
                }
            }
            // The caller's channel number and call sign replace whatever the parsed result held.
            chnInfoVO.setChannelNumber(selectedChannelNumber);
            chnInfoVO.setCallsign(selectedChannelName);
            ((ChannelInfo) callingChnInstance).displayChannelInfo(chnInfoVO);
        }

    }

}
