/*
 * Fills a VOD asset's More Info popup from the static AssetDetailsVO and builds its column of
 * action buttons in code. The constructor picks button backgrounds and text colours from
 * EpisodeMoreInfo.moreInfoClassifier and reads the cast limit from preferences. displayDescription
 * then fills the title, the season/year/runtime/rating line, the indicator icons, the cast and
 * director links and the description, and calls displayActionButtons, which works out the VOD
 * category, adds the buttons that fit it and sets the Play on TV state. Every generated button
 * sends its clicks to commonClickListener, which switches on view ids. Results come back through
 * updateCartStatus, keyPressStatus and updateMoreInfoThumbnail, and assetDetailsVO and assetId
 * must be set before displayDescription runs.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.AppendImages;
import com.midarix.optimum2.common.KeyPressListener;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.episode.MoreInfoOutputProtection;
import com.midarix.optimum2.episode.ThumbnailImageListener;
import com.midarix.optimum2.episode.VODMoreInfoUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.moreinfo.VodSTBPicker;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.AssetVideos;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.sax.parser.CartUpdateParser;
import com.midarix.optimum2.sax.parser.GetFilterParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.ScreenRotator;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to help fill MoreInfo data
 *
 */

public class VODMoreInfoHelper implements HttpResponseHandler,KeyPressListener,ThumbnailImageListener
{
	/**
	 * Shared across instances and read by nearly every method, so it must hold the current asset
	 * before displayDescription is called. It is also written to: displayTvRating,
	 * displayAddToCartButton and displayOrderButton are set on it while the screen is filled.
	 */
	public static AssetDetailsVO assetDetailsVO;
	public View layout;
	private Context  episodeContext;
	private int vodCategory;
	private String colorString;
	/**
	 * Static asset id used to test and update membership in CartParser.cartAssetsList and sent
	 * with each cart update request.
	 */
	public static String assetId;
	private String pgmTitleColor;
	/**
	 * Static value handed to the rate popup when the rate button is clicked.
	 */
	public  static  float rating;
	/**
	 * Assigned only when the asset has a non-null title, so otherwise it keeps whatever value it
	 * held before; also passed to the rate popup.
	 */
	String pgmTitle;
	
	/**
	 * Category codes stored in vodCategory by getVodCategory. The constructor switch also uses
	 * them as case labels next to the classifier values 1, 2 and 4, so they must not collide with
	 * those values.
	 */
	private final int CATEGORY_FOD_OR_SVOD = 5;
	private final int CATEGORY_FOD = 6;
	private final int CATEGORY_SVOD = 7;
	private final int CATEGORY_MOD = 8;
	private final int CATEGORY_MOD_FOD = 9;

	/**
	 * Static and reassigned by every constructor call; the "optimum" preferences supply the cast
	 * limit, the VOD image base URL, the no-STB flag and the out-of-home flag.
	 */
	private static SharedPreferences settings;
	private RetrieveImageTask chnThumbnail;
	private ImageView pgmThumbnail;
	private TextView tvCast;
	private String strDisplayCast;
	private int btnColor;
	private Button btnCart;
	private Button btnRate;
	private Button btnPreview;
	private Button btnWatchPhone;
	private Button btnResumePhone;
	private Button btnTuneTv;
	private Button imTV;
	private RelativeLayout tvButtonsLL;
	private PopupWindow popup;
	private String optAppNoStb;
	/**
	 * Written by getAssetType, which only sets 1 to 4. Because the field is static, the line-2
	 * builder and the rate label read whatever the most recent call stored.
	 */
	private static int vodAssetType; //1: movie, 2: sports, 3: series, 4: others, 0:unknown
	private ProgressBar progressFullScreen;
	private LinearLayout actionButtonsHolder;
	private int btnBackgroundResource;
	private int btnBackgroundResourceForButtonCart;
	/**
	 * Button labels fetched once in the constructor from MoreInfoHelper and reused whenever the
	 * buttons are rebuilt.
	 */
	private String VOD_RESUME_DEVICE;
	private String VOD_PLAY_DEVICE;
	private String VOD_RESTART_DEVICE;
	private String buttonVODPreview;
	/**
	 * Pixel height shared by every action button and by the Play on TV row; the constructor
	 * truncates it to a whole number.
	 */
	private float buttonHeight;
	/**
	 * Static guard for the layout listener in displayActionButtons. displayDescription clears it,
	 * and the listener sets it after sizing the tune button and the TV icon once, so later layout
	 * passes leave them alone.
	 */
	public static boolean tvParamsSet = false;

	private VolleyRequestManager requestManager;
	/**
	 * Popup size captured in displayDescription and passed to the STB picker and to output
	 * protection.
	 */
	private int windowWidth;
	private int windowHeight;
	/**
	 * Last anchor point for the STB picker: popupListener writes raw touch positions here, and the
	 * picker click overwrites them with the icon's position.
	 */
	private float touchX;
	private float touchY;
	
	
	
    /**
     * These ids are both the view ids of the generated buttons and the case labels in
     * commonClickListener, so they must stay distinct. btnWatchPhone switches between 103 and 105
     * depending on whether it offers restart or play.
     */
    public static final int BTN_CART_ID = 100;
    public static final int BTN_RATE_ID = 101;
    public static final int BTN_PREVIEW_ID = 102;
    public static final int BTN_RESTART_PHONE_ID = 103;
    public static final int BTN_RESUME_PHONE_ID = 104;
    public static final int BTN_WATCH_PHONE_ID = 105;
    public static final int BTN_WATCH_TV_ID = 106;
    public static final int BTN_STB_PICKER_ID = 107;
    public static final int BTN_ORDER_ID = 108;
    
    private  final  String TAG = VODMoreInfoHelper.class.getSimpleName();
    /**
     * Base label of the tune button; setTuneText either appends the STB name on a second line or
     * replaces the text with one built from this prefix.
     */
    public static final String WATCH_TV_TEXT_PART = "Play on TV";
    
    /**
     * Number of cast names shown before the cast text switches to the shortened "more" form; the
     * constructor defaults it to 5.
     */
    private int castNumber = 0;


    /**
     * Reads the cast limit and button labels, computes the button height and picks the themed
     * drawables and colours. It does not touch the layout's views, so displayDescription must run
     * afterwards to fill them.
     */
    public VODMoreInfoHelper(Context context, EpisodeMoreInfo ep, View layout)
    {
        episodeContext=context;
        this.layout = layout;
		settings = episodeContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// Integer.parseInt throws NumberFormatException out of the constructor if the stored value
		// is not numeric.
		String num = 	settings.getString("VODMaxCastCount", null);
		if (!(TextUtils.isEmpty(num))){
			castNumber = Integer.parseInt(num);
		}
		// A missing or zero preference both end up at 5; a negative stored value is kept as is.
		if (castNumber ==0){
			castNumber = 5;
		}
		
		moreInfo = ep;
		// Button height in pixels from screen density. Density 2.0 on a normal screen gives 62 ×
		// 1.85 = 114.7, truncated to 114; density 3.0 gives 62 × 2.67 = 165.54, so 165; a large
		// screen at 2.0 gives 67 × 2 = 134.
		float density = context.getResources().getDisplayMetrics().density;
		VOD_RESUME_DEVICE = MoreInfoHelper.getResumeButtonNomenclature();
		VOD_PLAY_DEVICE =   MoreInfoHelper.getPlayButtonNomenclature(false);
		VOD_RESTART_DEVICE = MoreInfoHelper.getRestartButtonNomenclature();

		buttonVODPreview =  MoreInfoHelper.getPreviewButtonNomenclature() ;
		if (Utils.isLargeScreen)
		{
			buttonHeight = (int) (67 * density);
		}
		else if(density <= 2.4)
		{
			float buttonDensity = (density-(float)0.15);
			buttonHeight= (int) (62 * buttonDensity);
		}
		else
		{
			float buttonDensity = (density-((float)0.33));
			buttonHeight= (int) (62 * buttonDensity);
		}

		btnColor = Color.parseColor("#DADADA");
		// Classifier values 1, 5 and 9 share the custom_button set, 2 and 6 use the vod drawables,
		// 4 uses the search drawables, and 7 and 8 use the DVR drawables. Any other value falls
		// back to custom_button with the DVR cart background.
		switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
			case CATEGORY_FOD_OR_SVOD:
			case CATEGORY_MOD_FOD:

				btnBackgroundResource = R.drawable.custom_button;
				pgmTitleColor ="#4CC7DD";
				colorString="#BEF4F5";
				btnBackgroundResourceForButtonCart = R.drawable.custom_btn_for_favourite;
				break;
			case 2:
			case CATEGORY_FOD:

				btnBackgroundResource = R.drawable.vod_custom_button;
				pgmTitleColor ="#AC7DF5";
				colorString="#ADAFED";
				btnBackgroundResourceForButtonCart = R.drawable.vod_btncart_custom_button;
				break;

				//SEARCH
			case 4:

				btnBackgroundResource = R.drawable.search_custom_button;
				pgmTitleColor ="#7C9A80";
				colorString="#D7E8D9";
				btnBackgroundResourceForButtonCart = R.drawable.search_custom_button_btncart;
				break;

			case  CATEGORY_SVOD:
			case  CATEGORY_MOD:
				
				btnBackgroundResource = R.drawable.custom_dvr_button;
				btnBackgroundResourceForButtonCart = R.drawable.custom_dvr_btncart;
				pgmTitleColor ="#4CC7DD";
				colorString="#BEF4F5";
				break;

			default:

				btnBackgroundResource = R.drawable.custom_button;
				btnBackgroundResourceForButtonCart = R.drawable.custom_dvr_btncart;
				pgmTitleColor ="#4CC7DD";
				colorString="#BEF4F5";
				break;
		}
    }
    
    
    private EpisodeMoreInfo moreInfo;



	/**
	 * Fills every section of the More Info layout from assetDetailsVO and then builds the buttons.
	 * It returns a new MoreInfoOutputProtection when the asset is present, and otherwise returns
	 * the passed object unchanged. assetDetailsVO must already be set, because its newQualifier
	 * flag is read before the null check.
	 */
	public MoreInfoOutputProtection displayDescription(PopupWindow pw,MoreInfoOutputProtection  outputProtection) {
		// Both flags are cleared first: the TV to GO scan below decides isNetworkAvailable afresh
		// for this asset, and the layout listener must resize the tune row for this popup.
		Utils.isNetworkAvailable=false;
		tvParamsSet = false;
		// The interceptor records touch coordinates for the STB picker. The popup's size is
		// captured here so it can be reused later for the picker and output protection.
		pw.setTouchInterceptor(popupListener);
		popup = pw;

		windowWidth = pw.getWidth();
		windowHeight = pw.getHeight();
		// Text sizes in sp, with a larger set for large screens; most of them are passed through
		// Utils.calculateFontSize before use.
		float RATING_FONT_SIZE = 13;
		float TITLE_FONT_SIZE = (float) (14.5);
		float TITLE_INFO_FONT_SIZE = (float) (12.65);
		float INFO_FONT_SIZE = (float) (12.65);
		float GENRE_FONT_SIZE = (float) (12.65);
		float CHANNEL_INFO_FONT_SIZE = (float) (9.85);
		float TV_PROG_DESC_FONT_SIZE = (float) (9.85);
		if(Utils.isLargeScreen){
			TITLE_FONT_SIZE= (float) (16.5);
			TITLE_INFO_FONT_SIZE= (float) (14.5);
			INFO_FONT_SIZE = (float) (14.65);
			GENRE_FONT_SIZE = (float) (14.65);
			CHANNEL_INFO_FONT_SIZE = (float) (11.85);
			TV_PROG_DESC_FONT_SIZE = (float) (11.85);
			RATING_FONT_SIZE = (float) (21.85);
		}

		// New Icon in More Info Screen
			TextView icon_new = (TextView) layout.findViewById(R.id.icon_new);
			TextView blockedIconNew = (TextView) layout.findViewById(R.id.blocked_icon_new);
			// The New badge is mirrored on the blocked overlay view so it stays visible when
			// parental controls cover the normal content.
			if (assetDetailsVO.newQualifier) {
				icon_new.setVisibility(View.VISIBLE);
				blockedIconNew.setVisibility(View.VISIBLE);
				int id = AppendImages.getQualifierIcons("New");
				icon_new.
				setBackgroundResource(id);
				blockedIconNew.setBackgroundResource(id);
			}
			else{
				icon_new.setVisibility(View.GONE);
				blockedIconNew.setVisibility(View.GONE);
			}
		
		
		TextView you = (TextView) layout.findViewById(R.id.You);
		
		Utils.returnView(you, OptimumConstants.MEDIUM_FONT, "YOU", TypedValue.COMPLEX_UNIT_SP, RATING_FONT_SIZE, episodeContext);
		String TAG_METHOD = "displayDescription";
		if (assetDetailsVO != null) {
			Logging.i(TAG, TAG_METHOD,"reached; "+ vodAssetType);
			// Must run before the line-2 builder and displayActionButtons, because both branch on
			// vodAssetType.
			getAssetType();
			progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);
			TextView critic = (TextView) layout.findViewById(R.id.Critic);
			Utils.returnView(critic, OptimumConstants.MEDIUM_FONT, "CRITIC", TypedValue.COMPLEX_UNIT_SP, RATING_FONT_SIZE, episodeContext);
			RatingBar criticRating = (RatingBar) layout.findViewById(R.id.rating_bar_small_critic);
			float displayCritic = 0;
			// A star rating of "3.5" shows 3.5 stars. A value that does not parse is logged and
			// leaves displayCritic at 0, which hides both the label and the bar, just as a null or
			// zero rating does.
			if (assetDetailsVO.starRating != null){
				try
				{
					displayCritic = Float.parseFloat(assetDetailsVO.starRating);
				}catch(Exception ex)
				{
					Logging.e(TAG, TAG_METHOD, "display Critic VOD parsing"+ ex);
					Logging.exceptionLogger(TAG_METHOD, ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
					CrashlyticsHelper.logException(ex);

				}
				if (displayCritic > 0){
					critic.setVisibility(View.VISIBLE);
					criticRating.setRating(displayCritic);
					criticRating.setVisibility(View.VISIBLE);
				}
				else{
					critic.setVisibility(View.GONE);
					criticRating.setVisibility(View.GONE);

				}
			}
			else{
				critic.setVisibility(View.GONE);
				criticRating.setVisibility(View.GONE);

			}
			
			
			
			TextView info = (TextView) layout.findViewById(R.id.info);
			
			if(assetDetailsVO.title != null)
			{
				pgmTitle = assetDetailsVO.title;
			}
			String episodeTitle = null;

			
			if (assetDetailsVO.episodeTitle != null)
			{
				episodeTitle = assetDetailsVO.episodeTitle;
			}
			
			
			TextView txt = (TextView) layout.findViewById(R.id.desc);
			// The title view is hidden when no title was ever set; otherwise it is drawn bold in
			// the theme's title colour.
			if(TextUtils.isEmpty(pgmTitle))
			{
				txt.setVisibility(View.GONE);
			}
			else
			{
				txt.setVisibility(View.VISIBLE);
				int pgmTitleC = Color.parseColor(pgmTitleColor);
				txt.setTextColor(pgmTitleC);
				Utils.returnView(txt,  OptimumConstants.BOLD_FONT ,pgmTitle, TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TITLE_FONT_SIZE), episodeContext);
			}
			
			int color = Color.parseColor("#DADADA");
			TextView text = ((TextView) layout.findViewById(R.id.episodetitleformoreinfo));
			text.setTextColor(color);
			
			if (TextUtils.isEmpty(episodeTitle))
			{
				text.setVisibility(View.GONE);
			}
			else		
			{
				Utils.returnView(text, OptimumConstants.BOLD_FONT, episodeTitle, TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TITLE_INFO_FONT_SIZE), episodeContext );
				text.setVisibility(View.VISIBLE);
			}
			
			
			//Display line 2 info
			boolean line2Started = true;
			StringBuilder  sbLine2Info = new StringBuilder();
			
			// Only series get the season/episode tag: "(S3 E7)" with both, "(S3)" with only a
			// season, "(E7)" with only an episode, and nothing when both are empty.
			if(vodAssetType == 3) //series
			{
				String seasonNumber = assetDetailsVO.seasonNum;
				String episodeNumber = assetDetailsVO.episodeNum;
				if(TextUtils.isEmpty(seasonNumber))
				{
					if(TextUtils.isEmpty(episodeNumber))
					{
						line2Started= false;
					}
					else
					{
						sbLine2Info.append("(E");
						sbLine2Info.append(episodeNumber);
						sbLine2Info.append(")");
						line2Started = true;
					}
				}
				else
				{
					sbLine2Info.append("(S");
					sbLine2Info.append(seasonNumber);
					if(TextUtils.isEmpty(episodeNumber))
					{
					
					}
					else
					{
						sbLine2Info.append(" E");
						sbLine2Info.append(episodeNumber);
					}
					sbLine2Info.append(")");
					line2Started = true;
				}
			}
			else
			{
				line2Started = false;
			}
			
			// The year is added only for movies and series. When it is missing, the flag follows
			// whether the series tag already wrote something, so the next part knows whether it
			// needs a leading space.
			if(vodAssetType == 1 || vodAssetType == 3) //movies and series
			{
				if(assetDetailsVO.year != null)
				{
						if(line2Started)
						{
							sbLine2Info.append(" ");
							line2Started = true;
						}
						else
						{
							line2Started = true;
						}
						sbLine2Info.append("(").append(assetDetailsVO.year).append(")");
				}
				else
				{
					line2Started = sbLine2Info.length() > 0;
				}
			}
			else
			{
				line2Started = false;
			}
			
			//runtime of the first movie video
			List<AssetVideos> video = assetDetailsVO.videos;
			if (assetDetailsVO.videos != null && assetDetailsVO.videos.size() > 0){
				for (AssetVideos evryItem : video){
					if (evryItem != null && evryItem.type != null 
							&& "MOVIE".equalsIgnoreCase(evryItem.type) && evryItem.length != null && evryItem.length.length() > 0){
						int length = Integer.parseInt(evryItem.length);
						int hours = length/60;
						int minutes = length%60;
						if(line2Started)
						{
							sbLine2Info.append(" ");
							line2Started = true;
						}
						else
						{
							line2Started = true;
						}
						if(hours != 0)
						{
							sbLine2Info.append(hours).append("h");
						}
						if(minutes != 0)
						{
							sbLine2Info.append(" ").append(minutes).append("m");
						}
						break;
					}
				}
			}
			
			// Keeps only the text after the first hyphen (the code 45 is the character '-') and
			// stores it in displayTvRating, so "TV-14" shows as "14". A null rating clears the
			// flag, but text already in the builder is still shown.
			String retrievedRating = assetDetailsVO.rating;
			if(retrievedRating != null)
			{
				if(retrievedRating.contains("-")){
					int position = retrievedRating.indexOf(45);
					String modifiedRating = retrievedRating.substring(position+1 , retrievedRating.length());
					
					assetDetailsVO.displayTvRating = modifiedRating;
				}
				else {
					assetDetailsVO.displayTvRating = retrievedRating;
				}
				
				if(line2Started)
				{
					sbLine2Info.append(", ");
					line2Started = true;
				}
				else
				{
					line2Started = true;
				}
				sbLine2Info.append(assetDetailsVO.displayTvRating);
			}
			else
			{	
				line2Started = false;
			}
			
			String strSubRating		= assetDetailsVO.advisory;
					
			List <String>subRatingList		= new ArrayList<String>();
			
		
			if (!TextUtils.isEmpty(strSubRating))
			{
				String arrRatings[] = strSubRating.split(",");
			
				for(String subRating : arrRatings)
				{
					subRatingList.add(subRating.trim());
				}
			}
							
			int color1 = Color.parseColor("#00CCCC");
	
			
			// The line 2 text is shown whenever any of its parts was added.
			if(sbLine2Info.length() > 0)
			{
				// returnView is called with empty text only to apply the font and size; the
				// builder text is then set on both the normal view and the blocked overlay view.
				Utils.returnView(info, OptimumConstants.MEDIUM_CONDENSED_67, "" , TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(INFO_FONT_SIZE), episodeContext);
				info.setTextColor(Color.parseColor(colorString));
				info.setText(sbLine2Info);

				TextView line2TitleBlocked = (TextView) layout.findViewById(R.id.blocked_line2_info);
				Utils.returnView(line2TitleBlocked, OptimumConstants.MEDIUM_CONDENSED_67, "" , TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(INFO_FONT_SIZE), episodeContext);
				line2TitleBlocked.setTextColor(Color.parseColor(colorString));
				line2TitleBlocked.setText(sbLine2Info);
			}
			else
			{
				info.setText("");
			} 
			
			TextView indicators = (TextView) layout.findViewById(R.id.indicators);
			// setIndicatorIcons sets Utils.qualsCount to true when it adds any icon. The flag is
			// read here and then cleared, so the next asset starts from false.
			SpannableString val = setIndicatorIcons(assetDetailsVO,episodeContext);
			TextView blocked_Indicators = (TextView) layout.findViewById(R.id.blocked_Indicators);
			if(Utils.qualsCount){
				indicators.setText(val);
				blocked_Indicators.setText(val);
				indicators.setVisibility(View.VISIBLE);
				blocked_Indicators.setVisibility(View.VISIBLE);
			}
			else{
				indicators.setVisibility(View.GONE);
				blocked_Indicators.setVisibility(View.GONE);
			}
			Utils.qualsCount = false;
			color1 = Color.parseColor(colorString);
			TextView tvGenres = (TextView) layout.findViewById(R.id.genre);
			String strGenre = assetDetailsVO.genre;
			if (TextUtils.isEmpty(strGenre))
			{
				tvGenres.setVisibility(View.GONE);
			}
			else
			{
				tvGenres.setVisibility(View.VISIBLE);
				Utils.returnView(tvGenres, OptimumConstants.MEDIUM_FONT, strGenre, TypedValue.COMPLEX_UNIT_SP,  Utils.calculateFontSize(GENRE_FONT_SIZE), episodeContext);
				tvGenres.setTextColor(color1);
			}
			 // The underlined link is always built, but its visibility depends on the TV to GO
			 // scan below.
			 TextView availableTv2Go = (TextView) layout.findViewById(R.id.avaialableTvGo);
			 String availableTvtogo = "Network Available on TV to GO";
			 SpannableString availableTvtogoLink = new SpannableString(availableTvtogo);
			 availableTvtogoLink.setSpan(new UnderlineSpan(), 0, availableTvtogo.length(), 0);
			 availableTv2Go.setText(availableTvtogoLink);
			 Utils.returnView(availableTv2Go, OptimumConstants.MEDIUM_CONDENSED_67, "" , TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(INFO_FONT_SIZE), episodeContext); 
			 
		 // Scans every category of every TV to GO entry for a callsign that contains the asset's
		 // base network, ignoring case, and that has at least one web, store or package value that
		 // is neither null nor the literal "null". A match sets the shared flag and registers that
		 // category. The break leaves only the inner loop, so a later entry can match and replace
		 // the registered category.
		 for (int i = 0 ; i < Utils.tvtogoResponse.size(); i++)
				    	    {
				    	     for (int j = 0; j < Utils.tvtogoResponse.get(i).category.size() ; j++)
				    	     {
				    	    	 if(Utils.tvtogoResponse.get(i).category.get(j).vodCallsign != null || !TextUtils.isEmpty(Utils.tvtogoResponse.get(i).category.get(j).vodCallsign))
				    	    	 {
				    	    	 String tvgoCallSign = Utils.tvtogoResponse.get(i).category.get(j).vodCallsign;
				    	    	 String websiteUrl = Utils.tvtogoResponse.get(i).category.get(j).websiteUrl;
				    	    	 String playstoreUrl = Utils.tvtogoResponse.get(i).category.get(j).androidStoreURL;
				    	    	 String packageName = Utils.tvtogoResponse.get(i).category.get(j).androidPackageName;
				    	    	 if(!TextUtils.isEmpty(tvgoCallSign) && assetDetailsVO.assetPackageDtls != null && !TextUtils.isEmpty(assetDetailsVO.assetPackageDtls.baseNetworks) && ((websiteUrl != null && !websiteUrl.equalsIgnoreCase("null")) || (playstoreUrl != null && !playstoreUrl.equalsIgnoreCase("null")) || (packageName != null && !packageName.equalsIgnoreCase("null"))))
				    	    	 {
				    	    		if(tvgoCallSign.toLowerCase().contains(assetDetailsVO.assetPackageDtls.baseNetworks.toLowerCase()))		 
					    	    	{
				    	    			 Utils.isNetworkAvailable = true;
					    	    		 TvToGoCategoryDetailsActivity.setTvassets(Utils.tvtogoResponse.get(i).category.get(j));
					    	    			 break;
					    	    	}
				    	    	 }
				    	    	 }
				    	     }
				    	    }
				    	if(Utils.isNetworkAvailable)
				    	availableTv2Go.setVisibility(View.VISIBLE);
				    	else
				    		availableTv2Go.setVisibility(View.GONE);
				    	// The link's click handling comes from a fresh EpisodeMoreInfo instance's
				    	// listener, not from this helper's listener.
				    	EpisodeMoreInfo  episodeMoreinfo =  new EpisodeMoreInfo(episodeContext);
				    	availableTv2Go.setOnClickListener(episodeMoreinfo.commonClickListener);

			Button availableOnDemand = (Button) layout.findViewById(R.id.availableOnDemand);
			
			
			// The channel info block and the On Demand button are always hidden on the VOD screen.
			LinearLayout channelInfoHolder =((LinearLayout) layout.findViewById(R.id.chnInfo));
			channelInfoHolder.setVisibility(View.GONE);
			availableOnDemand.setVisibility(View.GONE);
			
			 // castInfo holds "Role:Name" pairs separated by '|'. Only Actor, Guest and Host roles
			 // are kept, and an entry that does not split into exactly two parts on ':' is
			 // skipped. "Actor: A B|Director: C|Host: D" becomes "Starring: A B, D".
			 tvCast = (TextView) layout.findViewById(R.id.cast);
				String strCast = assetDetailsVO.castInfo;
				if(TextUtils.isEmpty(strCast))
				{
					tvCast.setVisibility(View.GONE);
				}
				else
				{
					StringBuilder sbDisplayCast	= new StringBuilder();
					boolean hasActors			= false;
					
					String[] castMembers		= strCast.split("\\|");
					
					for(int counter = 0;counter< castMembers.length;counter++)
					{
						String castInfo[] = castMembers[counter].split(":");
						
						if(castInfo.length == 2)
						{
							String castRole = "";
							if(castInfo[0] != null)
							{
								castRole = castInfo[0].trim();
							}
							if(castRole != null && ("Actor".equalsIgnoreCase(castRole) ||
							        "Guest".equalsIgnoreCase(castRole) || "Host".equalsIgnoreCase(castRole)))
							{
								if(hasActors )
								{
									sbDisplayCast.append(", ");
								}
								else
								{
									sbDisplayCast.append("Starring: ");
								}
								sbDisplayCast.append(castInfo[1].trim());
								
								if(!hasActors)
								{
									hasActors = true;
								}
							}
						}
					}
				  strDisplayCast = sbDisplayCast.toString();
					
					if(hasActors && strDisplayCast.length() > 0)
					{
						tvCast.setVisibility(View.VISIBLE);
						Utils.returnView(tvCast, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP,  Utils.calculateFontSize(CHANNEL_INFO_FONT_SIZE), episodeContext);
						tvCast.setText(strDisplayCast);
						
						// Counts names by splitting on ", ", so "Starring: A B, D" gives 2. The
						// full text and the count are stored in the Utils and OptimumConstants
						// statics for later use.
						String[] castArray = strDisplayCast.split(", ");
						Utils.halfCastList="";
			    		Utils.castList = strDisplayCast;
			    		OptimumConstants.castLength =castArray.length;
			    		OptimumConstants.firstCastLaunch=true;

						
						// Deferred 50 ms so the TextView may have been laid out. With a layout,
						// updateStarring trims the text. Without one, the text is a shortened
						// "more" form when the count exceeds castNumber, or all names as links
						// limited to two lines.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								if(tvCast != null)
								{
									if(tvCast.getLayout() != null){
										EpisodeMoreInfoUtils.updateStarring(tvCast, episodeContext,pw ,castNumber);
									}
									else{
										if (OptimumConstants.castLength > castNumber ){
											tvCast.setText(EpisodeMoreInfoUtils.displayLinksMore(tvCast, episodeContext,strDisplayCast, pw ,castNumber),android.widget.TextView.BufferType.SPANNABLE);
										}
										else{
											tvCast.setText(EpisodeMoreInfoUtils.displayLinks(episodeContext, strDisplayCast, pw), TextView.BufferType.SPANNABLE);
											tvCast.setMaxLines(2);

										}
										
									}
								}

							}
						}, 50);
						
						// LinkMovementMethod is what lets the clickable spans in the cast text
						// receive taps.
						tvCast.setLinkTextColor(Color.parseColor("#DADADA"));
						tvCast.setLinksClickable(true);
						tvCast.setMovementMethod(LinkMovementMethod.getInstance());
	
					}
					else
					{
						tvCast.setVisibility(View.GONE);
					}
	
				}
	
			

			// crewInfo uses the same "Role:Name|…" format, but only the Director role is kept, and
			// only the first director is shown: "Director: X|Director: Y" builds "Director: X, Y",
			// which is cut to "Director: X".
			TextView tvDirector = (TextView) layout.findViewById(R.id.director);
			String strDirector = assetDetailsVO.crewInfo;
			if(TextUtils.isEmpty(strDirector))
			{
				tvDirector.setVisibility(View.GONE);
			}
			else
			{
				StringBuilder sbDisplayDirector	= new StringBuilder();
				boolean hasDirector			    = false;

				String[] directorMembers		= strDirector.split("\\|");
				
				for(int counter = 0;counter< directorMembers.length;counter++)
				{
					String directorInfo[] = directorMembers[counter].split(":");
					
					if(directorInfo.length == 2 )
					{
						if("Director".equalsIgnoreCase(directorInfo[0].trim())){
							if(hasDirector )
							{
								sbDisplayDirector.append(", ");
							}
							else
							{
								sbDisplayDirector.append("Director: ");
							}
							sbDisplayDirector.append(directorInfo[1].trim());

							if (!hasDirector)
							{
								hasDirector = true;
							}
						}

					}
				}
				Logging.i(TAG, TAG_METHOD,"sbDisplayDirector.toString()"+sbDisplayDirector.toString() + " ; hasDirector : "+hasDirector);

				String strDisplayDirector = sbDisplayDirector.toString();
				if(strDisplayDirector.contains(", ")){
					strDisplayDirector = strDisplayDirector.split(", ")[0];
				}
				if (hasDirector && strDisplayDirector.length() > 0)
				{
					tvDirector.setVisibility(View.VISIBLE);
					tvDirector.setText(EpisodeMoreInfoUtils.displayLinks(episodeContext, strDisplayDirector, pw));
					tvDirector.setLinkTextColor(Color.parseColor("#DADADA"));
					tvDirector.setLinksClickable(true);
					tvDirector.setMovementMethod(LinkMovementMethod.getInstance());
					Utils.returnView(tvDirector, OptimumConstants.MEDIUM_FONT,"",  TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TV_PROG_DESC_FONT_SIZE), episodeContext);

				}else{
					tvDirector.setVisibility(View.GONE);
				}

			}

			
			 color1 = Color.parseColor("#DADADA");
			TextView tvPgmDescription = (TextView) layout.findViewById(R.id.pgm_description);
			String strDescription = assetDetailsVO.desc;

			if (TextUtils.isEmpty(strDescription))
			{
				tvPgmDescription.setVisibility(View.GONE);
			}
			else
			{
				Utils.returnView(tvPgmDescription, OptimumConstants.MEDIUM_FONT, strDescription, TypedValue.COMPLEX_UNIT_SP,  Utils.calculateFontSize(TV_PROG_DESC_FONT_SIZE), episodeContext);
				tvPgmDescription.setVisibility(View.VISIBLE);
				tvPgmDescription.setTextColor(color1);
			}

			// Classifiers 2 and 4 get their own Dolby icons; any other value keeps the image from
			// the layout, and the icon is shown in every case.
			ImageView imgDolby = ((ImageView) layout.findViewById(R.id.dolby_digital));
			if(EpisodeMoreInfo.moreInfoClassifier == 2)
					imgDolby.setImageResource(R.drawable.dolby_vod_icon);
			
			else if(EpisodeMoreInfo.moreInfoClassifier == 4)
					imgDolby.setImageResource(R.drawable.dolby_search_icon);
				
			imgDolby.setVisibility(View.VISIBLE);

	        
	    	// Must be set before displayActionButtons, because setTuneText calls equalsIgnoreCase
	    	// on it; a missing preference counts as "N".
	    	optAppNoStb=settings.getString("OptAppHasNoSTB","");
	    	Logging.d("SettingScreen","Checking the optimum app having STB or not","optAppNoStb value "+ optAppNoStb);
	    	if(TextUtils.isEmpty(optAppNoStb))
	    	{	
	    	optAppNoStb="N";
	    	}
	    	
			displayActionButtons(layout, episodeContext);
			
			// vodCategory was computed by displayActionButtons just above, so this check depends
			// on that call coming first.
			boolean disableWatchDeviceButtonAlways = false;
			boolean outOfHomeFlag = settings.getBoolean("out_of_home", false);
			if(vodCategory == CATEGORY_FOD_OR_SVOD || !assetDetailsVO.ipad || outOfHomeFlag)
			{
				disableWatchDeviceButtonAlways = true;
			}

			// A new protection object replaces the argument, and the method returns this new
			// object.
			outputProtection = new MoreInfoOutputProtection();
			outputProtection.opProtectionMoreInfo(layout,episodeContext, windowWidth, disableWatchDeviceButtonAlways);
			
		}
		
		return outputProtection;
	
}
	
	
	
	/**
	 * Builds the qualifier icon string for HD and the parental-control lock state, keyed by
	 * resource id so the same icon cannot appear twice. Along the way it also writes
	 * displayTvRating. It only ever sets Utils.qualsCount to true, so the caller must clear it
	 * afterwards.
	 */
	public static SpannableString setIndicatorIcons(AssetDetailsVO assetDetailsVO, Context ctxt) {
		Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
		int imgCount = 0;
		StringBuilder indicatorString = new StringBuilder();

		if (assetDetailsVO.hd){
			imgCount++;
			int id = AppendImages.getQualifierIcons("HDTV");
			iconMap.put(id, id);
		}
		String retrievedRating = assetDetailsVO.rating;
		String modifiedRating = "";
		if(retrievedRating != null)
		{
			if(retrievedRating.contains("-")){
				int position = retrievedRating.indexOf('-');
				modifiedRating = retrievedRating.substring(position+1 , retrievedRating.length());
				assetDetailsVO.displayTvRating = modifiedRating;
			}
			else {
				modifiedRating = retrievedRating;
				assetDetailsVO.displayTvRating = retrievedRating;
			}
		}
		String strSubRating		= assetDetailsVO.advisory;
		List <String>subRatingList		= new ArrayList<String>();
		if (!TextUtils.isEmpty(strSubRating))
		{
			String arrRatings[] = strSubRating.split(",");

			for(String subRating : arrRatings)
			{
				subRatingList.add(subRating.trim());
			}
		}
		// modifiedRating is the text after the hyphen, or the whole rating when it has none, so a
		// plain rating such as "PG" reaches the parental-controls check as is.
		boolean assetBlocked = ParentalControlsUtils.pcBlocksForVODAssets(modifiedRating,strSubRating);
		// A blocked asset shows the lock icon when the PIN setting is "ON", and the unlock icon
		// otherwise, including when the setting is null.
		if (assetBlocked)
    	{
			if(SettingsUtils.pinONOff != null && SettingsUtils.pinONOff.equalsIgnoreCase("ON")){
				imgCount++;		
				int id = AppendImages.getQualifierIcons("PCLock");
				iconMap.put(id, id);
			}
			else{
				imgCount++;
				int id = AppendImages.getQualifierIcons("PCUnock");
				iconMap.put(id, id);
			}
    	}
		
		// The icon count goes to VODMoreInfoUtils together with the map; indicatorString is passed
		// in empty.
		int qualsCountInt = imgCount;
		if(imgCount>0) {
			Utils.qualsCount = true;
		}
		return VODMoreInfoUtils.getSpannableText(indicatorString, iconMap, ctxt, qualsCountInt);
	
		
	}


	/**
	 * Maps showType to vodAssetType ignoring case: Movie 1, Sports 2, Series 3; null or any other
	 * text gives 4.
	 */
	private void getAssetType()
	{
		if(assetDetailsVO.showType != null)
		{
			String assetType = assetDetailsVO.showType;
			if(assetType.equalsIgnoreCase("Movie"))
			{
				vodAssetType = 1;
			}
			else if(assetType.equalsIgnoreCase("Series"))
			{
				vodAssetType = 3;
			}
			else if(assetType.equalsIgnoreCase("Sports"))
			{
				vodAssetType = 2;
			}
			else
			{
				vodAssetType = 4;
			}
		}
		else
		{
			vodAssetType = 4;
		}
	}
	
	
	
	/**
	 * Clears the button holder and builds every button again, then adds only those that suit the
	 * VOD category and the restart/resume flags. Rate is always added last. The fields therefore
	 * point to the buttons of the latest call.
	 */
	private void displayActionButtons(View moreInfoLayout, Context episodeCtxt)
	{
		// On large screens the button text uses a fixed 21 sp instead of the calculated size.
		float BUTTON_FONT_SIZE =  Utils.calculateFontSize(10.75f);
		if(Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21;
		}
		
		// One LayoutParams instance is shared by all the stacked buttons, so they all get full
		// width and buttonHeight.
		LinearLayout.LayoutParams tuneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)buttonHeight);
		
		int color = Color.parseColor("#DADADA");
		
		actionButtonsHolder = ((LinearLayout) moreInfoLayout.findViewById(R.id.vbuttons));
		
		if (actionButtonsHolder != null) {
			actionButtonsHolder.removeAllViews();
		}

		tvButtonsLL = new RelativeLayout(episodeCtxt);
		
		btnPreview = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnPreview.setLayoutParams(tuneParams);
		btnPreview.setBackgroundResource(btnBackgroundResource);
		btnPreview.setOnTouchListener(new CustomTouchListener());
		btnPreview.setId(BTN_PREVIEW_ID);
		btnPreview.setTextColor(color);
		btnPreview.setGravity(Gravity.LEFT);
		btnPreview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnPreview.setOnClickListener(commonClickListener);
		Utils.returnView(btnPreview, OptimumConstants.MEDIUM_CONDENSED_67, buttonVODPreview, TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);


		// The order button is kept in a local variable only; its label, which includes the price,
		// is set further down.
		Button btnOrder = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnOrder.setLayoutParams(tuneParams);
		btnOrder.setBackgroundResource(btnBackgroundResource);
		btnOrder.setOnTouchListener(new CustomTouchListener());
		btnOrder.setTextColor(color);
		btnOrder.setGravity(Gravity.LEFT);
		btnOrder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnOrder.setId(BTN_ORDER_ID);
		btnOrder.setOnClickListener(commonClickListener);

		btnCart = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnCart.setLayoutParams(tuneParams);
		btnCart.setBackgroundResource(btnBackgroundResourceForButtonCart);
		btnCart.setOnTouchListener(new CustomTouchListener());
		btnCart.setTextColor(color);
		btnCart.setGravity(Gravity.LEFT);
		btnCart.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnCart.setId(BTN_CART_ID);
		btnCart.setOnClickListener(commonClickListener);
		
		btnRate = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnRate.setLayoutParams(tuneParams);
		btnRate.setBackgroundResource(btnBackgroundResource);
		btnRate.setOnTouchListener(new CustomTouchListener());
		btnRate.setId(BTN_RATE_ID);
		btnRate.setOnClickListener(commonClickListener);
		btnRate.setTextColor(color);
		btnRate.setGravity(Gravity.LEFT);
		btnRate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		btnWatchPhone = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnWatchPhone.setLayoutParams(tuneParams);
		btnWatchPhone.setBackgroundResource(btnBackgroundResource);
		btnWatchPhone.setOnTouchListener(new CustomTouchListener());
		btnWatchPhone.setTextColor(color);
		btnWatchPhone.setGravity(Gravity.LEFT);
		btnWatchPhone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnWatchPhone.setOnClickListener(commonClickListener);
		btnWatchPhone.setId(BTN_WATCH_PHONE_ID);

		btnResumePhone = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		btnResumePhone.setLayoutParams(tuneParams);
		btnResumePhone.setBackgroundResource(btnBackgroundResource);
		btnResumePhone.setOnTouchListener(new CustomTouchListener());
		btnResumePhone.setTextColor(color);
		btnResumePhone.setGravity(Gravity.LEFT);
		btnResumePhone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnResumePhone.setId(BTN_RESUME_PHONE_ID);
		Utils.returnView(btnResumePhone, OptimumConstants.MEDIUM_CONDENSED_67, VOD_RESUME_DEVICE, TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
		btnResumePhone.setOnClickListener(commonClickListener);

		LinearLayout.LayoutParams lpActionButtonsHolder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) buttonHeight);
		lpActionButtonsHolder.weight = 1.0f;
		
		
		// Two lines with an end ellipsis leave room for setTuneText to put the STB name under
		// "Play on TV".
		btnTuneTv = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		
		//set muliple lines for text
		btnTuneTv.setMaxLines(2);
		btnTuneTv.setHorizontallyScrolling(true);
		btnTuneTv.setEllipsize(TextUtils.TruncateAt.END);
		
		applyCommonButtonStyles(btnTuneTv,BTN_WATCH_TV_ID);
		
		btnTuneTv.setText(WATCH_TV_TEXT_PART);
		Utils.returnView(btnTuneTv, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);

		// The TV icon button opens the STB picker. It gets its size and position only when the
		// layout listener runs.
		imTV = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
		imTV.setId(BTN_STB_PICKER_ID);
		imTV.setBackgroundResource(btnBackgroundResource);
		imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon, 0);
		imTV.setOnClickListener(commonClickListener);

		tvButtonsLL.setLayoutParams(lpActionButtonsHolder);
			tvButtonsLL.addView(btnTuneTv);
			tvButtonsLL.addView(imTV);
		// Waits until the holder has a real width, then splits the row: the icon takes its
		// drawable width plus 10 (plus 12 on large screens) and sits on the right, and the tune
		// button takes the rest minus the margin. For example, width 600 and a 40 px icon give 50
		// for the icon, a 2 px margin and 548 for the tune button. The listener is never removed,
		// so tvParamsSet is what stops it from repeating.
		actionButtonsHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				int width = actionButtonsHolder.getWidth();
				if(width > 0)
				{
					if(!tvParamsSet)
					{
						if(btnTuneTv != null && imTV != null)
						{
							Drawable imTVBack = episodeCtxt.getResources().getDrawable(R.drawable.tv_icon);
							int imTVWidth = imTVBack.getIntrinsicWidth() + 10;
							int imTVleftMargin = 2 ;
							if(Utils.isLargeScreen) {
								  imTVWidth = imTVBack.getIntrinsicWidth() + 12;
								   imTVleftMargin = 9 ;
							}
							RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams((width - imTVWidth - imTVleftMargin) , (int)buttonHeight);
							btnTuneTv.setLayoutParams(tvLayoutParams);

							RelativeLayout.LayoutParams tvLayoutParams1 = new RelativeLayout.LayoutParams(imTVWidth , (int)buttonHeight);
							tvLayoutParams1.setMargins(imTVleftMargin, 0, 0, 0);
							tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							imTV.setLayoutParams(tvLayoutParams1);
							tvParamsSet = true;
						}
					}
				}

			}
		});

		// vodCategory must be computed before the branches below choose buttons.
		getVodCategory();
		boolean previewAvailable 	= false;
		boolean videoAvailable 		= false;
	
		List<AssetVideos> video = assetDetailsVO.videos;
		if(!assetDetailsVO.ipad){
			btnPreview.setEnabled(false);
		}
		// A PREVIEW or MOVIE video counts as available only when it has a non-null pid and a
		// non-empty paid value.
		if (assetDetailsVO.videos != null && assetDetailsVO.videos.size() > 0){
		for (AssetVideos evryItem : video){
			if (evryItem != null && "PREVIEW".equalsIgnoreCase(evryItem.type) && evryItem.paid != null && evryItem.pid != null && evryItem.paid.length() > 0 && evryItem.paid.length() > 0){
				previewAvailable = true;
			}
			if (evryItem != null && "MOVIE".equalsIgnoreCase(evryItem.type) && evryItem.paid != null && evryItem.pid != null && evryItem.paid.length() > 0 && evryItem.paid.length() > 0){
				videoAvailable = true;
			}
		}
		}
		
		if(vodAssetType == 3) //series
		{
			Utils.returnView(btnRate, OptimumConstants.MEDIUM_CONDENSED_67, "Rate Series", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
		}
		else
		{
			Utils.returnView(btnRate, OptimumConstants.MEDIUM_CONDENSED_67, "Rate It", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
		}

		boolean allowRestart = assetDetailsVO.allowRestart ;
		boolean allowResume = assetDetailsVO.allowResume;
		float assetCost = assetDetailsVO.price;

		// The label set here is also what the cart click compares against "Add To Cart" to choose
		// between add and remove, so the two strings must stay the same. The heart drawable is
		// shown only on the add label.
		if (CartParser.cartAssetsList != null && CartParser.cartAssetsList.contains(assetId)) {
			Logging.i(TAG, "Cart initial available" , "Remove");
			btnCart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			Utils.returnView(btnCart, OptimumConstants.MEDIUM_CONDENSED_67, "Remove From Cart", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
		} else {
			Logging.i(TAG, "Cart initial not available" , "add");
			btnCart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.channel_info_fav, 0);
			Utils.returnView(btnCart, OptimumConstants.MEDIUM_CONDENSED_67, "Add To Cart", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
		}
		// The price is a float concatenated directly, so 3.99 shows "Order $3.99" and 5 shows
		// "Order $5.0".
		Utils.returnView(btnOrder, OptimumConstants.MEDIUM_CONDENSED_67, "Order $"+assetCost, TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);

		if(allowResume){
			actionButtonsHolder.addView(btnResumePhone);
		}
		// When restart is allowed, the watch button takes the restart label and the restart id, so
		// the click listener routes it to the restart case.
		if(allowRestart){
			btnWatchPhone.setText(VOD_RESTART_DEVICE);
			btnWatchPhone.setId(BTN_RESTART_PHONE_ID);
			actionButtonsHolder.addView(btnWatchPhone);
			Utils.returnView(btnWatchPhone, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);

		}
		
		// For every category except MOD, preview and play appear only when neither restart nor
		// resume is offered; the Play on TV row is always added; the cart button follows the same
		// restart/resume rule. The MOD branch below never adds the Play on TV row.
		if(vodCategory == CATEGORY_SVOD || vodCategory == CATEGORY_FOD_OR_SVOD || vodCategory == CATEGORY_FOD || vodCategory == CATEGORY_MOD_FOD)
		{
			if(allowRestart || allowResume)
			{
			  
			}
            else
            {
				if(previewAvailable){
		        	actionButtonsHolder.addView(btnPreview);
		        }
				if(videoAvailable){
					// The same watch button is switched to the play label and the play id, so its
					// click starts normal playback instead of restart.
					btnWatchPhone.setText(VOD_PLAY_DEVICE);
					btnWatchPhone.setId(BTN_WATCH_PHONE_ID);
					actionButtonsHolder.addView(btnWatchPhone);
		        Utils.returnView(btnWatchPhone, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
				}

            }
			actionButtonsHolder.addView(tvButtonsLL);

			if (!allowRestart && !allowResume) {
				actionButtonsHolder.addView(btnCart);
				assetDetailsVO.displayAddToCartButton = true;
			}
		}else if (vodCategory == CATEGORY_MOD) {
			// Rented (MOD) assets show preview, order and cart only when nothing is already
			// playable. Order also requires allowBuy, and the shown buttons are recorded back on
			// assetDetailsVO.
			if(!allowRestart && !allowResume){
		        if(previewAvailable){
		        	actionButtonsHolder.addView(btnPreview);
		        }
		        if(assetDetailsVO.allowBuy) {
					actionButtonsHolder.addView(btnOrder);
					assetDetailsVO.displayOrderButton = true;
				}
				actionButtonsHolder.addView(btnCart);
				assetDetailsVO.displayAddToCartButton = true;
			}
		}
		

		// Phone playback buttons are disabled and greyed for the unresolved FOD/SVOD category or a
		// non-ipad asset, whether or not they were added to the holder.
		if (vodCategory == CATEGORY_FOD_OR_SVOD || !assetDetailsVO.ipad) {
			if (btnWatchPhone != null) {
				btnWatchPhone.setEnabled(false);
				btnWatchPhone.setTextColor(Color.parseColor("#808080"));
			}
			if (btnResumePhone != null) {
				btnResumePhone.setEnabled(false);
				btnResumePhone.setTextColor(Color.parseColor("#808080"));
			}
			if (btnPreview != null) {
				btnPreview.setEnabled(false);
				btnPreview.setTextColor(Color.parseColor("#808080"));
			}
		}
	actionButtonsHolder.addView(btnRate);
		// Runs last because it changes buttons that must already exist and reads optAppNoStb,
		// which displayDescription set.
		setTuneText();
	}

	/**
	 * Priced assets are MOD. Free ones with product "MOD" are MOD_FOD. Otherwise the
	 * GetFilterParser lists decide: a base entitlement in the service-level list, or a sales code
	 * in the FOD list, gives FOD; a sales code only in the SVOD list gives SVOD; anything else
	 * stays FOD_OR_SVOD. A sales code in both the FOD and SVOD lists gives FOD, because that check
	 * comes first.
	 */
	private void getVodCategory(){
		if (assetDetailsVO.price > 0){
			vodCategory = CATEGORY_MOD;
		}
		else{
			vodCategory = CATEGORY_FOD_OR_SVOD;
			if (assetDetailsVO.product != null){
				String product = assetDetailsVO.product;
				if("MOD".equalsIgnoreCase(product)){
					vodCategory = CATEGORY_MOD_FOD;
				}
			}
			if (vodCategory != CATEGORY_MOD_FOD){
				boolean serviceLevelFod 	= false;
				boolean salesCodeFod = false;
				boolean salesCodeSvod 		= false;
				String baseEntitlement = null;
				String salesCode = null;
				if(assetDetailsVO.assetPackageDtls != null){
				if (!TextUtils.isEmpty(assetDetailsVO.assetPackageDtls.baseEntitlement)) {
					baseEntitlement = assetDetailsVO.assetPackageDtls.baseEntitlement;
				}
				if (!TextUtils.isEmpty(assetDetailsVO.assetPackageDtls.salesCode)) {
					salesCode = assetDetailsVO.assetPackageDtls.salesCode;
				}
				}

				if (baseEntitlement != null 
						 && GetFilterParser.authorizedServiceLevelList != null 
						 && Utils.containsIgnoreCase(GetFilterParser.authorizedServiceLevelList, baseEntitlement))
				{
					serviceLevelFod = true;
				}
				
				if (salesCode != null )
				{
					if (GetFilterParser.authorizedFODList != null 
							&& Utils.containsIgnoreCase(GetFilterParser.authorizedFODList, salesCode))
					{
						salesCodeFod = true;
					}
					if (GetFilterParser.authorizedSVODList != null && Utils.containsIgnoreCase(GetFilterParser.authorizedSVODList, salesCode)){
						salesCodeSvod = true;
					}
				}
				
				if(serviceLevelFod || salesCodeFod)
				{
					vodCategory = CATEGORY_FOD;
				}
				else if(salesCodeSvod)
				{
					vodCategory = CATEGORY_SVOD;
				}
				else
				{
					vodCategory = CATEGORY_FOD_OR_SVOD;
				}
			}
		}
		
	}
	
	/**
	 * Applies the result of a cart request. updateCartAction uses the same codes the cart click
	 * sends, 1 for add and 2 for remove. A non-"0" status code shows the backend message with its
	 * code, or the generic message if there is no text. Success flips the button label and updates
	 * CartParser.cartAssetsList, and the progress bar is hidden on every path.
	 */
	public void updateCartStatus(CartVO cartVO, int updateCartAction) {
		float BUTTON_FONT_SIZE =  Utils.calculateFontSize(10.75f);
		if(Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21;
		}

		Logging.i(TAG, "updateCartStatus", "updateCartAction"+updateCartAction);
		if (cartVO != null) {
			Status statusCart = cartVO.statusCart;
			// A null status or code, or the code "0", is treated as success.
			if( statusCart != null && statusCart.getCode() != null && !"0".equalsIgnoreCase(statusCart.getCode()))
			{
				if(statusCart.getMessage()!= null && statusCart.getMessage().length() > 0 && statusCart.getCode()!= null)
				{
					EpisodeMoreInfoHelper.displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(statusCart.getMessage(), statusCart.getCode()), episodeContext);
				}
				else
				{
					cartStatus();
				}
			}
			else if (updateCartAction == 1) {
				// the add request succeeded, so the button now offers removal
				Logging.i(TAG, "updateCartStatus", "VOD_REMOVE_CART");
				btnCart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				Utils.returnView(btnCart, OptimumConstants.MEDIUM_CONDENSED_67, "Remove From Cart", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
				// The shared cart list is updated only when it exists, and the contains check
				// keeps an asset id from being added twice.
				if(CartParser.cartAssetsList != null && !CartParser.cartAssetsList.contains(assetId)){
						CartParser.cartAssetsList.add(assetId);
				}
			} else {
				Logging.i(TAG, "updateCartStatus", "VOD_ADD_CART");
				btnCart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.channel_info_fav, 0);
				Utils.returnView(btnCart, OptimumConstants.MEDIUM_CONDENSED_67, "Add To Cart", TypedValue.COMPLEX_UNIT_SP,  BUTTON_FONT_SIZE, episodeContext);
				if(CartParser.cartAssetsList != null && CartParser.cartAssetsList.contains(assetId)){
					CartParser.cartAssetsList.remove(assetId);
				}
			}
			progressFullScreen.setVisibility(View.GONE);
		}
		else
		{
			cartStatus();
			hideProgressbar();
		}
	}
	
	
	
	
	/**
	 * Shows the generic "API not working" message for cart requests that fail without backend
	 * text.
	 */
	private void cartStatus() {
		
		EpisodeMoreInfoHelper.displayMessage(episodeContext.getResources().getString(R.string.more_info_api_not_working), episodeContext);
		
	}
	
	

	/**
	 * Every generated button is routed here by its view id, so the ids set in displayActionButtons
	 * decide which case runs. The tracking calls cast episodeContext to Activity, so the helper
	 * must be built with an Activity context.
	 */
	private Button.OnClickListener commonClickListener = new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			
			int id = v.getId();
			if(LandingScreenActivity.isForYou)
			{
	
			}
			switch (id)
			{
				case BTN_CART_ID:
					
					// The current label decides the action: "Add To Cart" sends action 1 and any
					// other label sends action 2. The full-screen progress bar stays up until
					// updateCartStatus hides it.
					String cartBtnText = btnCart.getText().toString();
					Logging.i(TAG, "commonClickListener", cartBtnText );

					if("Add To Cart".trim().equalsIgnoreCase(cartBtnText))
					{
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | AddToCart", episodeContext, ((Activity) episodeContext).getApplication());
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_Addtocart.toString());
						Logging.i(TAG, "Cart click", "Add start");
						CartUpdateTask cartupdate = new CartUpdateTask(episodeContext, assetId,VODMoreInfoHelper.this,1);
						cartupdate.execute();

					}
					else
					{
						Logging.i(TAG, "Cart click", "Remove start");

						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RemoveFromCart", episodeContext, ((Activity) episodeContext).getApplication());
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_Removecart.toString());
						CartUpdateTask cartupdate = new CartUpdateTask(episodeContext, assetId, VODMoreInfoHelper.this,2);
						cartupdate.execute();
					}
					progressFullScreen.setVisibility(View.VISIBLE);
					progressFullScreen.bringToFront();

					break;

				case BTN_RATE_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_RateIt.toString());
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RateIt", episodeContext, ((Activity) episodeContext).getApplication());
					// Opens the rate popup with the current title, the static rating and the
					// owning EpisodeMoreInfo.
					EpisodeMoreInfoHelper.displayRateItPopup(pgmTitle,moreInfo,rating, episodeContext,layout);
					break;

				case BTN_PREVIEW_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_PreviewOnPhone.toString());

					// The check returns an error message or nothing; only an empty result starts
					// the preview rotation, and isVideo is set first.
					String vodPreviewErrMessage = VODMoreInfoUtils.allowVodPreviewStreamingCheck(assetDetailsVO, episodeContext);
					if(vodPreviewErrMessage != null && vodPreviewErrMessage.length()>0)
					{
						EpisodeMoreInfoHelper.displayMessage(vodPreviewErrMessage, episodeContext);

					}
					else
					{
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Preview", episodeContext, ((Activity) episodeContext).getApplication());
						EpisodeMoreInfo.isVideo = true;
						
						ScreenRotator rotator = new ScreenRotator(episodeContext, layout, "preview", popup, "",true);
						rotator.rotate();
					}
							break;
				case BTN_ORDER_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_OrderButton.toString());
							// The order button goes straight to the "order" rotation, with no
							// streaming check.
							new  ScreenRotator(episodeContext, layout, "order", popup,"",true).rotate();
					break;


				case BTN_RESTART_PHONE_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_RestartOnPhone.toString());

					// Restart and resume both run the same streaming check and differ only in the
					// mode string they pass to ScreenRotator.
					String vodRestartErrMessage = VODMoreInfoUtils.allowVodStreamingCheck(assetDetailsVO, episodeContext);
					if(vodRestartErrMessage != null && vodRestartErrMessage.length()>0)
					{
						EpisodeMoreInfoHelper.displayMessage(vodRestartErrMessage, episodeContext);

					}
					else
					{
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Restart", episodeContext, ((Activity) episodeContext).getApplication());
						EpisodeMoreInfo.isVideo = true;
						ScreenRotator rotator = new ScreenRotator(episodeContext, layout, "restart", popup, "",true);
						rotator.rotate();
					}
					break;

				case BTN_RESUME_PHONE_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_ResumePnPhone.toString());

					String vodResumeErrMessage = VODMoreInfoUtils.allowVodStreamingCheck(assetDetailsVO, episodeContext);
					if(vodResumeErrMessage != null && vodResumeErrMessage.length()>0)
					{
						EpisodeMoreInfoHelper.displayMessage(vodResumeErrMessage, episodeContext);
					}
					else
					{
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Resume", episodeContext, ((Activity) episodeContext).getApplication());
						EpisodeMoreInfo.isVideo = true;
						ScreenRotator rotator = new ScreenRotator(episodeContext, layout, "resume", popup, "",true);
						rotator.rotate();
					}
					break;

				case BTN_WATCH_PHONE_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_PlayOnDeviceButton.toString());

					// Play on device passes the same "order" mode string as the Order button,
					// after the streaming check passes.
					String vodErrMessage = VODMoreInfoUtils.allowVodStreamingCheck(assetDetailsVO, episodeContext);
					if(TextUtils.isEmpty(vodErrMessage))
					{
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | PlayonDevice", episodeContext, ((Activity) episodeContext).getApplication());
						EpisodeMoreInfo.isVideo = true;
						ScreenRotator rotator = new ScreenRotator(episodeContext, layout, "order", popup,"",true);
						rotator.rotate();
					}
					else
					{
						EpisodeMoreInfoHelper.displayMessage(vodErrMessage, episodeContext);

					}
					break;

				case BTN_WATCH_TV_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_PlayOnTVButton.toString());

					// Sends the channel key presses to the selected set-top box; the tracking
					// calls follow whether or not a request was sent.
					keyPressAPICall();
					OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction,episodeContext,((Activity) episodeContext).getApplication());
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | PlayonTV", episodeContext,((Activity) episodeContext).getApplication());
					break;
					
					
				case BTN_STB_PICKER_ID:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VodMoreInfo_TvIcon_stbpicker.toString());
					// The picker is anchored under the icon's centre, relative to the popup's top.
					// An icon spanning 500 to 560 with its bottom at 400, inside a popup whose top
					// is 100, gives touchX 530 and touchY 300.
					Rect thisBox = TVGridUtils.locateView(layout.findViewById(BTN_STB_PICKER_ID));
					Rect parentBox = TVGridUtils.locateView(layout.findViewById(R.id.chn_info_popup));
					
					int parentY = parentBox.top;
					int thisLeft = thisBox.left;
					int thisRight = thisBox.right;
					int thisBottom = thisBox.bottom;
					touchX = thisLeft + ((thisRight - thisLeft)/2);
					touchY = thisBottom - parentY;
					VodSTBPicker vodStbPicker = new VodSTBPicker(episodeContext, layout, assetDetailsVO, popup);
					vodStbPicker.inflateGuideStbPicker(windowWidth, windowHeight, touchX, touchY);
					
					break;
			}
		}
	};
	
	
	
	
	/**
	 * Shows the image spinner and builds the thumbnail URL as the stored VODAPI base plus the
	 * asset's logo. It starts a RetrieveImageTask that calls back into updateMoreInfoThumbnail.
	 * Without a logo or a base URL it sets the default drawable and hides the spinner at once.
	 */
	public void loadVodThumbnailImage()
	{
		ProgressBar progressbarImage = (ProgressBar)layout.findViewById(R.id.progressbar_Image);
		progressbarImage.setVisibility(View.VISIBLE);
		Logging.i(TAG, "loadVodThumbnailImage", "retrieveProgramThumbnail");
		
		pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);
		
		if(assetDetailsVO != null && assetDetailsVO.logo != null)
		{
			String url =  settings.getString("VODAPI", null);	
			if(url != null)
			{
				String logo = assetDetailsVO.logo;
				url = url + ""+ logo;
				Logging.d("VODMoreInfoHelper", "loadVodThumbnailImage", "url: "+url);
				chnThumbnail = new RetrieveImageTask(url,pgmThumbnail,episodeContext,VODMoreInfoHelper.this,(LinearLayout)layout.findViewById(R.id.vod_purple_plate),assetDetailsVO.callsign);
				chnThumbnail.execute();
			}
			else
			{
				pgmThumbnail.setImageDrawable(episodeContext.getResources().getDrawable(R.drawable.optimum_bkp));
				Logging.exceptionLogger(TAG, "VODMoreInfohelper i - default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.FETCH_IMAGE);
				progressbarImage.setVisibility(View.GONE);
				
			}
		
		}
		else
		{
			progressbarImage.setVisibility(View.GONE);
			pgmThumbnail.setImageDrawable(episodeContext.getResources().getDrawable(R.drawable.optimum_bkp));
			Logging.exceptionLogger(TAG, "VODMoreInfohelper -default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.FETCH_IMAGE);	
			
		}

	}
	
	/**
	 * Hides the spinner and then sets the thumbnail's visibility: INVISIBLE, which keeps its
	 * space, when the PIN is on and the asset is blocked, and visible otherwise.
	 */
	public void stopImageProgressBar()
	{
		ProgressBar progressbarImage = (ProgressBar)layout.findViewById(R.id.progressbar_Image);
		progressbarImage.setVisibility(View.GONE);
		
		if (pgmThumbnail != null){
			if(SettingsUtils.pinONOff != null &&  "ON".equalsIgnoreCase(SettingsUtils.pinONOff) && assetDetailsVO != null &&  assetDetailsVO.isAssetBlocked){
				pgmThumbnail.setVisibility(View.INVISIBLE);
				
			}
			else
			{
				pgmThumbnail.setVisibility(View.VISIBLE);
			}
		}

	}
	
	 /**
	  * Gives a button the shared theme background, text colour, left alignment and click listener,
	  * along with the id the listener switches on.
	  */
	 private void applyCommonButtonStyles(Button btn,int id)
		{
			btn.setId(id);
			btn.setBackgroundResource(btnBackgroundResource);
			btn.setTextColor(btnColor);
			btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			btn.setOnClickListener(commonClickListener);
		}

	 /**
	  * Sets the Play on TV row and the phone buttons from the no-STB flag, the out-of-home flag
	  * and the STB list. Out of home, tune, watch, picker, preview and resume are all disabled and
	  * greyed, whatever the no-STB flag is. In home with the flag "N", the picker needs more than
	  * one box; one box with a selection shows that box's text, and no box disables tune. In home
	  * with any other flag, tune and the picker are disabled.
	  */
	 private void  setTuneText()
	 {

		 boolean outOfHomeFlag 	=	settings.getBoolean("out_of_home", false);
		 if(optAppNoStb.equalsIgnoreCase("N"))
		 {
			 if(outOfHomeFlag)
			 {

				 if(btnTuneTv != null)
				 {
					 btnTuneTv.setEnabled(false);
					 btnTuneTv.setTextColor(Color.parseColor("#808080"));
					 // Appends the selected box name on a second line, which the two-line limit on
					 // the tune button allows.
					 btnTuneTv.setText(btnTuneTv.getText()+ "\n" +STBHelper.getSelectedSTBName());
				 }
				 if(btnWatchPhone != null)
				 {
					 btnWatchPhone.setEnabled(false);
					 btnWatchPhone.setTextColor(Color.parseColor("#808080"));
					 btnWatchPhone.setText(btnWatchPhone.getText());
				 }
				 if(imTV != null)
				 {
					 imTV.setEnabled(false);
					 imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
				 }
				 if(btnPreview != null)
				 {
					 btnPreview.setEnabled(false);
					 btnPreview.setTextColor(Color.parseColor("#808080"));
				 }
				 if(btnResumePhone != null)
				 {
					 btnResumePhone.setEnabled(false);
					 btnResumePhone.setTextColor(Color.parseColor("#808080"));
				 }
			 }
			 else
			 {
				 SpannableStringBuilder ssb;
				 int selectedItem = STBHelper.selectStb;
				 // With zero or one box there is nothing to pick, so the picker icon is disabled;
				 // exactly one box with a selection still gets the labelled tune text.
				 if(STBHelper.stbList.size() <= 1)
				 {
					 imTV.setEnabled(false);
					 imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
					 if(STBHelper.stbList.size() == 1)
					 {
						 if(selectedItem != -1){
							 ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(WATCH_TV_TEXT_PART, selectedItem);
							 btnTuneTv.setText(ssb);
						 }
					 }
					 else
					 {
						 btnTuneTv.setEnabled(false);
						 btnTuneTv.setTextColor(Color.parseColor("#808080"));
					 }
				 }
				 else
				 {
					 // A selection index of -1 means no box is chosen, so the tune button keeps
					 // its plain label.
					 if(selectedItem != -1){
						 ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(WATCH_TV_TEXT_PART, selectedItem);
						 btnTuneTv.setText(ssb);
					 }

				 }
			 }
		 }
		 else
		 {
			 if(outOfHomeFlag)
			 {
				 if(btnTuneTv != null)
				 {
					 btnTuneTv.setEnabled(false);
					 btnTuneTv.setTextColor(Color.parseColor("#808080"));
					 btnTuneTv.setText(btnTuneTv.getText()+ "\n" +STBHelper.getSelectedSTBName());
				 }
				 if(btnWatchPhone != null)
				 {
					 btnWatchPhone.setEnabled(false);
					 btnWatchPhone.setTextColor(Color.parseColor("#808080"));
					 btnWatchPhone.setText(btnWatchPhone.getText());
				 }
				 if(imTV != null)
				 {
					 imTV.setEnabled(false);
					 imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
				 }
				 if(btnPreview != null)
				 {
					 btnPreview.setEnabled(false);
					 btnPreview.setTextColor(Color.parseColor("#808080"));
				 }
				 if(btnResumePhone != null)
				 {
					 btnResumePhone.setEnabled(false);
					 btnResumePhone.setTextColor(Color.parseColor("#808080"));
				 }
			 }
			 else
			 {
				 // When the flag is not "N" and the user is at home, Play on TV and the picker are
				 // turned off and greyed.
				 imTV.setEnabled(false);
				 btnTuneTv.setEnabled(false);
				 imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
				 btnTuneTv.setTextColor(Color.parseColor("#808080"));
			 }
		 }
	 }
	  
	 /**
	  * Records where the popup was touched; returning false leaves the popup's normal touch
	  * handling in place.
	  */
	 private View.OnTouchListener popupListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			return false;
		}
		};
		

		
		private void showProgressbar() {
			if(progressFullScreen != null)
			{
			progressFullScreen.setVisibility(View.VISIBLE);
			progressFullScreen.bringToFront();
			}
		 }
		 
		 /**
		  * Null-checked because the key-press and cart paths can run before progressFullScreen has
		  * been looked up.
		  */
		 private void hideProgressbar() {
			 if(progressFullScreen != null)
				{
			 progressFullScreen.setVisibility(View.GONE);
				}
		 }
		 
		 /**
		  * Turns the asset's callsign into a channel number and then into a key list, and sends it
		  * to the selected STB. It sends only when a box is selected, paired and within the list's
		  * range, and the key list is not empty. A channel number that does not parse stays 0 and
		  * only hides the progress bar; when the STB conditions fail, nothing is sent and no
		  * message is shown.
		  */
		 private void keyPressAPICall()
		 {
				if(assetDetailsVO != null && assetDetailsVO.callsign!= null)
				{
			        String strCallsign = assetDetailsVO.callsign;
			        String strChnNumb  = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
			        int   chnNumb = 0;
			        try
					{
						chnNumb = Integer.parseInt(strChnNumb);
					} catch (Exception e)
					{
						Logging.e(TAG, "keyPressAPICall", e);
						Logging.exceptionLogger("keyPressAPICall", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
						CrashlyticsHelper.logException(e);

					}
			        if (chnNumb != 0)
					{
						List<String> keyList = Utils.getKeyList(chnNumb);
						if (STBHelper.selectStb != -1 && keyList.size() > 0 && STBHelper.isStbPaired  && STBHelper.stbList != null  && STBHelper.selectStb < STBHelper.stbList.size() && STBHelper.selectStb >= 0){
							
							String selectedStbSerialNumber = (STBHelper.stbList.get(STBHelper.selectStb)).stbSerialNumber; 
							KeyPressTask keyPressTask = new KeyPressTask(episodeContext, keyList, selectedStbSerialNumber,(KeyPressListener) VODMoreInfoHelper.this);
							keyPressTask.execute();
						}
					}
					else
					{
						hideProgressbar();
					}
				}
				else
				{
					hideProgressbar();
				}

		 }
		 
		 /**
		  * Handles the key-press result. Code "200" opens the remote screen with isWatchOnTV and
		  * closes the popup. Any other code shows the backend description, with the code appended
		  * when there is one, or the generic message when the description is empty. A null status
		  * also shows the generic message.
		  */
		 @Override
		 public void keyPressStatus(Status keyPressStatus) 
		 {
			 hideProgressbar(); 

			 if(keyPressStatus != null)
			 {
				 String status = keyPressStatus.getCode();
				 String description = keyPressStatus.getMessage();
				 Intent rentalsIntent = null;

				 if(status != null && status.equalsIgnoreCase(String.valueOf(200)))
				 {
					 rentalsIntent = new Intent(episodeContext,  RemoteLandingScreen.class);
					 rentalsIntent.putExtra("isWatchOnTV", true);
					 episodeContext.startActivity(rentalsIntent);
					 if (popup != null ){
					 popup.dismiss();
					 }

				 }
				 else
				 {
					 if(TextUtils.isEmpty(description))
					 {
					 	String errorMsg = episodeContext.getResources().getString(R.string.more_info_api_not_working);
						 EpisodeMoreInfoHelper.displayMessage(errorMsg, episodeContext);
					 }
					 else
					 {
						 if (status != null){
							 String errorMsg = Utils.getAppendedErrorMessageWithCodefromBackend(description, status);
							 EpisodeMoreInfoHelper.displayMessage(errorMsg, episodeContext);
						 }
						 else{
							 EpisodeMoreInfoHelper.displayMessage(description, episodeContext);
						 }

					 }
				 }


			 }
			 else
			 {
				 String errorMsg = episodeContext.getResources().getString(R.string.more_info_api_not_working);
				 EpisodeMoreInfoHelper.displayMessage(errorMsg, episodeContext);

			 }
		 }

	/**
	 * Drops the image task's reference to its bitmap so the image can be reclaimed once the screen
	 * closes.
	 */
	public void bitmapClearup()
	{
		if (chnThumbnail != null){
			if (chnThumbnail.bitmapImage != null)
		  chnThumbnail.bitmapImage = null;
		}
	}

	/**
	 * Image task callback: draws the bitmap into the layout, then hides the spinner and applies
	 * the PIN-blocked visibility rule.
	 */
	@Override
	public void updateMoreInfoThumbnail(Bitmap bitmapImage) {
		RetrieveImageTask.updateProgramMoreInfoThumbnail(bitmapImage, layout,
				episodeContext);

		stopImageProgressBar();

	}

	/**
	 * Responses without a parameter are ignored here; cart results arrive through the
	 * parameterised callback.
	 */
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {

	}

	/**
	 * Only a successful VODADDTOCART response is acted on: the param and the response body go to
	 * CartUpdateParser.updateCartAsset. Failures and other API types are ignored.
	 */
	@Override
	public void handleResponseWithParam(APIName type, boolean isSuccess, String response, String param) {

		switch(type)
		{
			case VODADDTOCART:
				if (isSuccess){
					CartUpdateParser.updateCartAsset(param, response);
				}
				break;


		}
	}


}
