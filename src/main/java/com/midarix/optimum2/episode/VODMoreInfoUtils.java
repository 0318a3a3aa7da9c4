/*
 * Holds static helpers for VOD detail screens: a streaming check that turns the asset's active
 * flag and two values from the private "optimum" preferences into a user-facing message, or null
 * when nothing blocks, and a builder that pads a caller's text with spaces and places one inline
 * icon in each pair of spaces.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.Iterator;
import java.util.Map;

public class VODMoreInfoUtils {

    /**
     * Checks run in a fixed order and the first match wins, so an active asset reports the
     * simultaneous-streaming message even when the service group is "0" or PPV hold is "Y".
     * Comparisons ignore case, and a missing value never matches.
     */
    public static String allowVodStreamingCheck(AssetDetailsVO assetDetails,
            Context vodEpisodeContext) {

        String vodStreamingErrMessage = null;
        SharedPreferences settings = vodEpisodeContext
                .getSharedPreferences("optimum",
                        Context.MODE_PRIVATE);
        String serviceGroup = settings.getString(
                "ServiceGroupId", null);
        String ppvHold = settings.getString("PPVHold", null);

        if (assetDetails.active != null
                && "true".equalsIgnoreCase(assetDetails.active)) {
            vodStreamingErrMessage = vodEpisodeContext.getResources().getString(
                    R.string.vod_simultaneous_streaming);
        } else if (serviceGroup != null && "0".equalsIgnoreCase(serviceGroup)) {
            vodStreamingErrMessage = vodEpisodeContext.getResources().getString(
                    R.string.vod_streaming_service_group);
        } else if (ppvHold != null && "Y".equalsIgnoreCase(ppvHold)) {
            vodStreamingErrMessage = vodEpisodeContext.getResources().getString(
                    R.string.vod_streaming_ppv_hold);
        }

        return vodStreamingErrMessage;
    }

    public static String allowVodPreviewStreamingCheck(
            AssetDetailsVO assetDetails, Context vodEpisodeContext) {

        return null;
    }

    private static final String TAG_CLASS = VODMoreInfoUtils.class
            .getSimpleName();

    /**
     * Appends to the caller's builder itself, not a copy, and returns null when that builder is
     * null. In that case iconMap must be non-null; its values are drawable ids taken in the map's
     * iteration order, and at most imgCount are placed, fewer if the map runs out first.
     */
    public static SpannableString getSpannableText(
            StringBuilder sbLine2Info, Map<Integer, Integer> iconMap,
            Context ctxt, int imgCount) {
        SpannableString imageTextSpan = null;
        if (sbLine2Info != null) {
            Logging.d(TAG_CLASS, "getSpannableText", "imgCount : " + imgCount);

            String appendBlankSpace = "  ";
            for (int i = 0; i < imgCount; i++) {
                sbLine2Info.append(appendBlankSpace);
            }
            if (Utils.isLargeScreen) {
                sbLine2Info.append("  ");
            } else {
                sbLine2Info.append(" ");
            }
            imageTextSpan = new SpannableString(sbLine2Info.toString());

            int count = 0;
            int dispTextLen = sbLine2Info.toString().length();
            Iterator<Integer> itrImageVal = iconMap.values().iterator();

            Integer imageId;
            Drawable d;
            ImageSpan span;
            // Example: "ABC" with imgCount 2 on a small screen gives length 8; count 4 then 2 puts
            // icons at indexes 4 and 6, leaving plain spaces at 3, 5 and 7.
            count = imgCount * 2;
            // Each icon replaces one character of the trailing blank padding
            while (itrImageVal.hasNext() && count > 0) {
                imageId = itrImageVal.next();
                d = ctxt.getResources().getDrawable(imageId.intValue());
                // ImageSpan sizes the icon from the drawable's bounds, so they are set to its
                // intrinsic size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                imageTextSpan.setSpan(span, dispTextLen - count, dispTextLen
                        - (count - 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Logging.d(TAG_CLASS, "getSpannableText", "Count : " + count);
                count -= 2;
            }
        }
        return imageTextSpan;
    }
}
