/*
 * Builds program image URLs by adding a query to the "EpgImages" base URL stored in the "optimum"
 * shared preferences. If that preference is missing, both methods return null. Otherwise the query
 * carries the event id, device type, call sign, caller dimensions, display metrics and an art
 * name, with spaces written as %20.
 */
package com.midarix.optimum2.utility;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageThumbnailProvider {

	
	/**
	 * Image url provider for getting Thumbnail urls for programs using event
	 * id.
	 */
	public static String linearImageUrlProvider(String eventId, Context ctx, ART_NAME artName, String channelName, String holderDimensions) {

		String epgImages = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("EpgImages", null);
		String pgmThumbnailUrl = epgImages;
		String code = artName.toString();
		try {
			if (epgImages != null) {
				StringBuilder sbPgmThumbnailUrl = new StringBuilder("images/");
				String metricsData = Utils.getDeviceDisplaymetrics(ctx);

				if (eventId != null)
					sbPgmThumbnailUrl.append(eventId);

				// holderDimensions and metricsData follow the call sign directly, so each must
				// start with its own '&' to form separate parameters.
				sbPgmThumbnailUrl.append("?deviceType=").append(OptimumConstants.DEVICE_TYPE).append("&callSign=").append(channelName).append(holderDimensions).append(metricsData).append("&artName=");	
				pgmThumbnailUrl = epgImages + sbPgmThumbnailUrl.toString();
				Logging.d("ImageProviderClass", "checking the art name", code + " URLEncoder.encode newVal" + URLEncoder.encode("Home Best", "UTF-8"));

				// "Home Best" encodes to "Home+Best" and then becomes "Home%20Best"; the replace
				// runs over the whole URL, so any earlier '+' also becomes %20.
				pgmThumbnailUrl = pgmThumbnailUrl.concat(URLEncoder.encode(code, "UTF-8")).replaceAll("\\+", "%20");

			}
		} catch (UnsupportedEncodingException e) {
			// The URL was assigned before encoding, so on this path the result ends at "&artName="
			// with no name.
			Logging.e("UTILS", "appendArtName", "UnsupportedEncodingException", e);

		}

		return pgmThumbnailUrl;
	}
	
	/**
	 * Builds the same query without the "images/" prefix; isAlreadyEncoded lets a caller pass an
	 * escaped art name so it is not encoded twice.
	 */
	public static String getMoreInfoLinearImages(String eventId, Context ctx, String artNameToLoad, boolean isAlreadyEncoded, String channelName, String holderDimensions) {

		String epgImages = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("EpgImages", null);
		String pgmThumbnailUrl = epgImages;
		try {
			if (epgImages != null) {
				StringBuilder sbPgmThumbnailUrl = new StringBuilder();
				String metricsData = Utils.getDeviceDisplaymetrics(ctx);

				if (eventId != null)
					sbPgmThumbnailUrl.append(eventId);

				sbPgmThumbnailUrl.append("?deviceType=").append(OptimumConstants.DEVICE_TYPE).append("&callSign=").append(channelName).append(holderDimensions).append(metricsData).append("&artName=");
				if (isAlreadyEncoded) {
					sbPgmThumbnailUrl.append(artNameToLoad);
				} else {
					sbPgmThumbnailUrl.append(URLEncoder.encode(artNameToLoad, "UTF-8").replaceAll("\\+", "%20"));
				}

				pgmThumbnailUrl = epgImages + sbPgmThumbnailUrl.toString();
				Logging.d("ImageThumbnailProvider", "getMoreInfoLinearImages", "Thumbnail URL" + pgmThumbnailUrl);

			}
		} catch (UnsupportedEncodingException e) {
			// Here only the bare base URL is returned, because the full URL is assigned after
			// encoding.
			Logging.e("UTILS", "appendArtName", "UnsupportedEncodingException", e);

		}

		return pgmThumbnailUrl;
	}

}
