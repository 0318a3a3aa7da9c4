/*
 * Builds the JSON post body for a request that erases several DVR recordings at once. Account and
 * device values come from the private "optimum" shared preferences. The programs to erase become
 * numbered keys, sent alongside the serial number and a Y/N recorded flag.
 */
package com.midarix.optimum2.dvr;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.midarix.optimum2.common.ModuleId;

public class DVREraseRecordingUtils {

    /**
     * Body of Erase the multiple Recording request
     *
     * @param dvrCtxt           : Request Context.
     * @param strSerialNumber   : Serial Number.
     * @param isRecorded        : DVR Video is Recorded Video or not.
     * @param prgListForDelete  : List of programs to be deleted.
     * @return                  : Post Body for delete API Request.
     */
    public static String getEraseMultipleRecordingsPostBody(Context dvrCtxt, String strSerialNumber, boolean isRecorded, List<String> prgListForDelete) {
        // "Y" when isRecorded is true, otherwise "N"; the value is sent under the isRecorded key.
        String recIndicator = "N";
        if (isRecorded) {
            recIndicator = "Y";

        }
        // Any preference that was never saved is sent as an empty string rather than left out.
        SharedPreferences settings = dvrCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);

        JSONObject jObjParams = new JSONObject();
        try {
            jObjParams.put("AuthToken", settings.getString("user_auth_token",""));
            jObjParams.put("hubId", settings.getString("hub_id",""));
            jObjParams.put("os", OptimumConstants.OS_VERSION);
            jObjParams.put("request_type", "ERASE_MULTIPLE_RECORDING");
            jObjParams.put("optimum_id", settings.getString("logged_in_username",""));
            jObjParams.put("deviceType", OptimumConstants.DEVICE_TYPE);


            // A null or empty list sends no program keys at all.
            if(prgListForDelete != null && prgListForDelete.size() > 0){
                int prgCount = 1 ;
                for(String strProgramInfo : prgListForDelete){
                    // Null and empty entries are skipped without using up a number, so ["a", "",
                    // "b"] yields program1=a and program2=b.
                    if(strProgramInfo != null && strProgramInfo.length() > 0) {
                        jObjParams.put("program" + prgCount, strProgramInfo);
                        prgCount++;
                    }
                }
            }

            jObjParams.put("isRecorded", recIndicator);
            jObjParams.put("deviceId", settings.getString("device_id",""));
            jObjParams.put("home_id", settings.getString("home_id",""));

            jObjParams.put("serial_number", strSerialNumber);
        } catch (JSONException e) {
            // On failure the exception is logged and the body is still returned, holding only the
            // keys put before the failure.
            Logging.e("DVREraseRecordingUtils", "getEraseMultipleRecordingsPostBody", e.getMessage(), e);
            Logging.exceptionLogger("getEraseMultipleRecordingsPostBody",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
        }

        return jObjParams.toString();
    }


}
