/*
 * Holds screen metrics and image base URLs for one Activity, and offers text styling, unit
 * conversion and image URL building for VOD screens. The constructor reads density, window size
 * and the VODAPI and DVRAPI base URLs once, and the URL builders combine these with each asset's
 * logo path. Text styling goes through the shared Typefaces cache, with sizes scaled by
 * calculateFontSize. Static helpers cover density lookup, image names from URLs and touch-event
 * logging.
 */
package com.midarix.optimum2.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midarix.optimum2.custom.URLStringBuilder;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.CartAssets;
import com.midarix.optimum2.pojo.Category;
import com.midarix.optimum2.pojo.Rental;
import com.midarix.optimum2.pojo.TvGoAssets;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.pojo.VODListViewHolder;
import com.zentano.unity.mobile.R;

public class ViewUtils {
	final private Activity			activity;
	public int						screenDensity;
	public int						windowWidth;
	public int						windowHeight;
	/**
	 * Static, so each new instance replaces the preferences handle shared by all instances.
	 */
	private static SharedPreferences	settings;
	/**
	 * Read once in the constructor; a missing VODAPI key leaves it null, and string concatenation
	 * in the URL builders then writes the text null before the logo.
	 */
	private String					imgBaseUrl;
	private String					imgBaseUrlForDVR;

	/**
	 * Sent URL-encoded as the artName parameter by frameImgUrlForYou.
	 */
	private static final String foryouClassifier = "VOD - FOR YOU";
	public static final int BRIGHT_GREEN = Color.parseColor("#94cd00");
	
	public ViewUtils(Activity activity) {

		super();
		this.activity = activity;
		this.screenDensity = ViewUtils.getScreenDensity(activity);
		this.windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		settings = activity.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		this.imgBaseUrl = settings.getString("VODAPI", null);
		this.imgBaseUrlForDVR = settings.getString("DVRAPI", null);
	}

	/**
	 * Scales a size by display density, capped at 1.5, as (2.22 × size − (scale × size − 3 ×
	 * scale)) × scale. For 9.85 at scale 1.5 this is (21.87 − 10.28) × 1.5 ≈ 17.39; at scale 1.0
	 * it is about 15.02.
	 */
	public float calculateFontSize(float textSize) {
		float scale = activity.getResources().getDisplayMetrics().density;
		if (scale > 1.5f) {
			scale = 1.5f;
		}
		return (((2.22f * textSize) - ((scale * textSize) - (3 * scale))) * scale);
	}

	
	
	/**
	 * Sets color, typeface, size and text on one TextView; the size goes to setTextSize(float),
	 * which uses scaled pixels (sp). A null color or text leaves the view's current value, and an
	 * unparsable color is logged and ignored.
	 */
	public void setTVFont(TextView tv,FontTypeEnum fontFileName,float textSize_dp,String textColorString,String text) {
		if(textColorString != null) {
			try {
				int color = Color.parseColor(textColorString);
				tv.setTextColor(color);
			} catch (IllegalArgumentException e) {
				Logging.e(this.getClass().getSimpleName(), "", "Not a valid color in call to TextViewUtils");
			}
		}
		
		Typeface font = Typefaces.get(activity, fontFileName);
		tv.setTypeface(font);
		tv.setTextSize(textSize_dp);
		if(text != null) {
			tv.setText(text);
		}
	}
	
	/**
	 * Same as setTVFont, but the size first passes through calculateFontSize and is applied in
	 * dip.
	 */
	public void setTVFontPt(TextView tv,FontTypeEnum fontFileName,float textSize_pt,String textColorString,String text) {
		if(textColorString != null) {
			try {
				int color = Color.parseColor(textColorString);
				tv.setTextColor(color);
			} catch (IllegalArgumentException e) {
				Logging.e(this.getClass().getSimpleName(), "", "Not a valid color in call to TextViewUtils");
			}
		}
		
		Typeface font = Typefaces.get(activity, fontFileName);
		tv.setTypeface(font);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, calculateFontSize(textSize_pt));
		if(text != null) {
			tv.setText(text);
		}
	}
	
	/**
	 * convertView must contain views with all four ids below, because setTVFont dereferences each
	 * one. Each view gets the medium font, its own color and the size from
	 * calculateFontSize(9.85f), and setTextSize then applies that same size again in sp.
	 */
	public VODListViewHolder createHolder(View convertView) {
		float fontSize = calculateFontSize(9.85f);
		
		final VODListViewHolder holder = new VODListViewHolder();
		holder.assetTitle =  (TextView) convertView.findViewById(R.id.assetTitle);
		holder.assetDuration = (TextView) convertView.findViewById(R.id.assetDur);
		holder.assetExp = (TextView) convertView.findViewById(R.id.assetExp) ;
	    holder.assetPrice =  (TextView) convertView.findViewById(R.id.assetPrice);
		
	    setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, calculateFontSize(9.85f), "#DADADA",null);
		holder.assetTitle.setTextSize(fontSize);
	    
		setTVFont(holder.assetPrice, FontTypeEnum.HELVETICA_67_MEDIUM, calculateFontSize(9.85f), "#915FDC",null);
		holder.assetPrice.setTextSize(fontSize);
		
		setTVFont(holder.assetExp, FontTypeEnum.HELVETICA_67_MEDIUM, calculateFontSize(9.85f), "#915FDC",null);
		holder.assetExp.setTextSize(fontSize);
	    
	    setTVFont(holder.assetDuration, FontTypeEnum.HELVETICA_67_MEDIUM, calculateFontSize(9.85f), "#e0ceff",null);
	    holder.assetDuration.setTextSize(fontSize);
		return holder;
	}
	/**
	 * Converts between pt and dp
	 * 
	 * @param pt
	 *            The pt to convert to dp
	 * 
	 */
	public float ptToDp(float pt) {
		// 1 pt is 1/72 inch and 1 dp is 1/160 inch, so 12 pt gives 160 / 72 * 12 = 26.7 at any density.
		float dp = 160.0f / 72.0f * pt;

		Logging.e(this.getClass().getSimpleName(), "Pt density dp", "pt: " + pt + "  density: " + screenDensity + "  dp: " + dp);
		return dp;
	}

	/**
	 * Returns the screen density in dpi.
	 * 
	 * @param activity
	 * @return densityDpi
	 */
	public static int getScreenDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Converts between density-independent pixel (dp) and raw pixel (px).
	 * 
	 * @param dp
	 *            The dp to convert to px
	 * 
	 */
	public float dptoPx(float dp) {
		// DENSITY_DEFAULT is 160, so at 320 dpi 10 dp becomes 20 px.
		return dp * ((float) screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Converts between raw pixel (px) and density-independent pixel (dp).
	 * 
	 * @param px
	 *            The pixel to convert to dp
	 * 
	 */
	public float pxtoDp(float px) {
		// Inverse of dptoPx: at 240 dpi, 30 px becomes 20 dp.
		return px / ((float) screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	
	

	/**
	 * Path segment placed between the DVR base URL and the logo in frameImgUrlForQuickDVR.
	 */
	String					vodService	= "vodservice";
	/**
	 * Used only as the method label in the URL builders' log calls; it shares its name with the
	 * frameImgUrl methods.
	 */
	String					frameImgUrl	= "frameImgUrl";

	/**
	 * Joins base URL and logo with no separator, so one of them must carry the slash.
	 */
	public String frameImgUrl(Asset asset) {

		String fullImgUrl = this.imgBaseUrl + asset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}
	
	/**
	 * Builds a tagged image URL from the asset id and logo. When isForyouVodRedirection is Y in
	 * any case, it uses foryouVODImagesApi/id/logo; otherwise base/logo with AmpID=id as the first
	 * query parameter. Both add the encoded device model as deviceName and the encoded
	 * foryouClassifier as artName.
	 */
	public String frameImgUrlForYou(Asset asset) {
		String fullImgUrl;
		URLStringBuilder tempURL = new URLStringBuilder();
		if(!TextUtils.isEmpty(InitialCheckConstants.isForyouVodRedirection) &&  "Y".equalsIgnoreCase(InitialCheckConstants.isForyouVodRedirection)) {
			tempURL.append(InitialCheckConstants.foryouVODImagesApi);
			tempURL.append("/");
			tempURL.append(asset.id);
			tempURL.append("/");
			tempURL.append(asset.logo);
			tempURL.append("?");
			tempURL.append("deviceName");
			tempURL.append("=");
			tempURL.appendEncode(android.os.Build.MODEL);
			tempURL.append("&");
			tempURL.append("artName");
			tempURL.append("=");
			tempURL.appendEncode(foryouClassifier);
			fullImgUrl = tempURL.toString();
		} else {
			tempURL.append(this.imgBaseUrl);
			tempURL.append("/");
			tempURL.append(asset.logo);
			tempURL.append("?");
			tempURL.append("AmpID");
			tempURL.append("=");
			tempURL.append(asset.id);
			tempURL.append("&");
			tempURL.append("deviceName");
			tempURL.append("=");
			tempURL.appendEncode(android.os.Build.MODEL);
			tempURL.append("&");
			tempURL.append("artName");
			tempURL.append("=");
			tempURL.appendEncode(foryouClassifier);
			fullImgUrl = tempURL.toString();
		}
		
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);
		return fullImgUrl;
	}
	
	

	/**
	 * TvGo logos are used as full URLs, so they come back unchanged.
	 */
	public String frameImgUrl(TvGoAssets asset) {

		String fullImgUrl = asset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}

	
	/**
	 * Concatenates the DVRAPI base, vodService and logo with no added slashes.
	 */
	public String frameImgUrlForQuickDVR(Asset asset) {

		String fullImgUrl = this.imgBaseUrlForDVR + vodService + asset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}
	
	

	public String frameImgUrl(CartAssets asset) {

		String fullImgUrl = this.imgBaseUrl + asset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}
	
	public String frameImgUrlTvToGo(TvGoCategory asset) {

		String fullImgUrl = asset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}

	
	
	private Bitmap	vodDefaultImage;

	/**
	 * Decoded from resources on the first call and reused by later calls on this instance.
	 */
	public Bitmap getVodDefaultImage() {
		if (this.vodDefaultImage == null)
			this.vodDefaultImage = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.vod_asset_default);
		return this.vodDefaultImage;
	}

	public String frameImgUrl(Rental currentAsset) {
		String fullImgUrl = this.imgBaseUrl + currentAsset.logo;
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + fullImgUrl);

		return fullImgUrl;
	}

	public String frameImgUrl(Category currentAsset) {
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + this.imgBaseUrl + currentAsset.logo);
		return this.imgBaseUrl + currentAsset.logo;
	}

	/**
	 * Takes a relative image path and prefixes only the VOD base URL.
	 */
	public String frameImgUrl(String imageUrl) {
		Logging.d("ViewUtils", frameImgUrl, "framed:  " + this.imgBaseUrl + imageUrl);
		return this.imgBaseUrl + imageUrl;
	}

	/**
	 * 
	 * @param fullUrl
	 *            - may be a full url or just the name
	 * @return the part from the last slash on, or the input if it has no slash
	 */
	public static String getImageNameFromImageUrl(String fullUrl) {

		// The kept part includes the slash: a/b/c.png yields /c.png, and null comes back as null.
		if (fullUrl != null) {
			int indexOfSlash = fullUrl.lastIndexOf("/");
			if (indexOfSlash != -1) {
				fullUrl = fullUrl.substring(indexOfSlash);
			}
		}
		return fullUrl;
	}

	/**
	 * source must be non-null; its simple class name becomes the log tag.
	 */
	public static void logTouchEvent(Object source, MotionEvent event) {
		String touchEventDesc = describeTouchEvent(event);
		Logging.d(source.getClass().getSimpleName(), "logTouchEvent", touchEventDesc);
	}

	public static String describeTouchEvent(MotionEvent event) {
		String eventType;
		// getAction() keeps pointer-index bits, so multi-touch and cancel actions fall to the
		// default label.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			eventType = "ACTION_DOWN";
			break;
		case MotionEvent.ACTION_MOVE:
			eventType = "ACTION_MOVE";
			break;
		case MotionEvent.ACTION_UP:
			eventType = "ACTION_UP";
			break;
		default:
			eventType = "wtf";
			break;
		}
		return "Event Type: " + eventType + " x=" + event.getX() + " y=" + event.getY();
	}

}
