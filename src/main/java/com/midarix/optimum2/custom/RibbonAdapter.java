/*
 * Feeds a list or grid with VOD asset posters from two arrays, a most-popular set followed by a
 * for-you set, shown as one run of mostPopularCount plus foryouCount rows. getView maps each
 * position to one array, reuses or inflates a row and its RibbonViewHolder, and writes the season
 * and episode text. It then hands the row to getMostPopularView or getForYouView to bind the
 * title, call sign and poster. Those binders also resize the frame through dynamicLayout and mask
 * blocked titles. handleImageLoaded posts notifyDataSetChanged so rows re-bind, and
 * interruptDownload and resumeDownload pause and restart the loader's queue.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @description Adapter class for generating
 * Series posters for VOD related menu POT. 
 *
 */
public class RibbonAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener{

	private final String TAG = getClass().getSimpleName().toString();
	Date programDate = new Date();
	Date program2Date = new Date();

	/**
	 * Row source for the first mostPopularCount positions, so it must hold at least that many
	 * entries.
	 */
	private Asset[] mostPopularAssets;
	/**
	 * Row source for the positions after the popular ones, so it needs at least foryouCount
	 * entries.
	 */
	private Asset[] forYouAssets;
	private int mostPopularCount;
	private int foryouCount;
	private Context context;
	private LayoutInflater li;
	/**
	 * Snapshot of SettingsUtils.pinONOff taken by initparentalControl, which runs only when a row
	 * is inflated; a recycled row sees the value from the last inflation.
	 */
	private String parentalPinState;
	public VodImageLoader imageLoader;
	private final  Handler handler;
	private final ViewUtils vu;
	public static final int MOST_POPULAR_ASSET = 1;
	public static final int FOR_YOU_ASSET = 2;

	private  Bitmap defBitmap;

	/**
	 * Snapshot of SettingsUtils.hideBlockedTitles; blocked titles are masked only when both this
	 * and parentalPinState equal ON, ignoring case.
	 */
	private String hideBlockedTitles;

	/**
	 * Written by dynamicLayout on each bind and read right after by the blocked-title branch to
	 * pick the portrait or landscape TV icon, so dynamicLayout must run before that branch.
	 */
	private boolean isPortrait = true;

	public static List<String> contentBlocked;

	/**
	 * Static, so shared by every adapter instance; initparentalControl points it at
	 * SettingsUtils.ratingBlocked each time any row is inflated.
	 */
	public static List<String> ratingBlocked;

	/**
	 * Static list rebuilt from scratch on each initparentalControl call, holding every blocked
	 * rating with commas split apart and hyphens removed.
	 */
	public static List<String> ratingBlocked_Split;

	/**
	 * Keeps references to both arrays as passed in, so a caller changing their contents sees the
	 * change on the next redraw. The default poster is taken from the vod_asset_default drawable,
	 * and the cast requires that drawable to be a BitmapDrawable.
	 */
	public RibbonAdapter(Context context, Handler handler, ViewUtils vu, Asset[] mostPopularAssets,
			Asset[] forYouAssets, int mostPopularCount, int foryouCount)
	{
		this.handler = handler;
		this.vu = vu;
		this.mostPopularAssets = mostPopularAssets;
		this.forYouAssets = forYouAssets;
		this.mostPopularCount = mostPopularCount;
		this.foryouCount = foryouCount;
		this.context = context;
		li = LayoutInflater.from(context);
		imageLoader = new VodImageLoader(context, this);
		Drawable d = context.getResources().getDrawable(R.drawable.vod_asset_default);
		defBitmap = ((BitmapDrawable) d).getBitmap();
	}
	/**
	 * Pauses the image loader and returns its pending download tasks; pass that list to
	 * resumeDownload to restart them.
	 */
	public List<Runnable> interruptDownload(){
		return imageLoader.suspendDownload();        
	}
	/**
	 * Returning the count of Series items
	 * shown in each seriesGrid
	 */
	public int getCount() {
		return mostPopularCount + foryouCount;
	}

	/**
	 * Returning the title of a particular
	 * Vod Asset
	 */
	public String getItem(int position) {
		// The modulo folds the position into 0..total-1. For example, with 3 popular and 2 for-you
		// assets, position 4 gives index 4, which is past the popular range, so
		// forYouAssets[1].title is returned; position 6 would wrap to index 1, a popular asset.
		int index = position % (mostPopularCount + foryouCount);
		return index < mostPopularCount ? mostPopularAssets[index].title : forYouAssets[index - mostPopularCount].title;
	}

	public int getItemViewType(int position) //Returns integer;used by modular adapters
	{
		// Uses the same mapping as getItem, so the view type matches the array the row is read
		// from: 1 for popular rows and 2 for for-you rows.
		int index = position % (mostPopularCount + foryouCount);
		return index < mostPopularCount ? MOST_POPULAR_ASSET : FOR_YOU_ASSET;
	}

	public int getViewTypeCount()
	{
		return 3;
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 *  Initialize RibbonViewHolder for vod
	 *  Returns a modified version of vod ribbon
	 *  inflated for a particular Series Object
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Index into the combined run. Below mostPopularCount it addresses mostPopularAssets
		// directly; otherwise it is shifted down by mostPopularCount into forYouAssets.
		int index = position % (mostPopularCount + foryouCount);
		boolean showMostPopular = index < mostPopularCount ? true : false;
		Asset asset= null;
		if(showMostPopular) {
			asset = mostPopularAssets[index];
		} else {
			asset = forYouAssets[index - mostPopularCount];
		}

		// Holder setup and fonts and the parental snapshot run only when a row is inflated. The
		// season text and per-asset binding below run on every call.
		if (convertView == null) {
			convertView = li.inflate(R.layout.viewitem_withtitle, null);
			RibbonViewHolder holder = new RibbonViewHolder();
			holder.assetTitle = (TextView) convertView.findViewById(R.id.vi_title);
			holder.portraitTitle = (TextView) convertView.findViewById(R.id.portraittitle);
			holder.assetImage = (ImageView) convertView.findViewById(R.id.image);
			holder.callSign=(TextView)convertView.findViewById(R.id.vi_callsign);
			holder.seasonInfo = (TextView) convertView
					.findViewById(R.id.tv_seasonInfo);	
			convertView.setTag(holder);

			// Re-reads the parental settings here, so a change in SettingsUtils reaches this
			// adapter only when a new row is inflated.
			initparentalControl();
			// Large screens use 12.85 as the font size input and also style the season text; other
			// screens use 9.45 and leave seasonInfo with its layout style.
			if(Utils.isLargeScreen)
			{
				vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(12.85f), "#DADADA",null );
				vu.setTVFont(holder.portraitTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(12.85f), "#DADADA",null );
				vu.setTVFont(holder.callSign, FontTypeEnum.HELVETICA_77_BOLD, vu.calculateFontSize(12.85f), "#8980FF",null );
				vu.setTVFont(holder.seasonInfo, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(12.85f), "#DADADA",null );
			}
			else
			{
				vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(9.45f), "#DADADA",null );
				vu.setTVFont(holder.portraitTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(9.45f), "#DADADA",null );
				vu.setTVFont(holder.callSign, FontTypeEnum.HELVETICA_77_BOLD, vu.calculateFontSize(9.45f), "#8980FF",null );
			}

			// Placeholder poster for the fresh row until a binder below sets the real image.
			holder.assetImage.setImageResource(R.drawable.vod_asset_default);
		}
		{
			RibbonViewHolder holder = (RibbonViewHolder) convertView.getTag();
			String seasonNum = asset.seasonNum;				
			String episodeNum = asset.episodeNum;			
			// Rebuilt on every call so a recycled row never keeps the previous asset's text.
			// Season 2 and episode 5 give "S2 E5 " with a trailing space; a null or empty number
			// leaves its part out, so both missing give empty text.
			StringBuilder epiSeaNumber = new StringBuilder(); 
			if (seasonNum != null && seasonNum.length() > 0)
			{
				epiSeaNumber.append("S").append(seasonNum).append(" ");
			}
			if (episodeNum != null && episodeNum.length() > 0)
			{
				epiSeaNumber.append("E").append(episodeNum).append(" ");
			}	
			holder.seasonInfo.setText(epiSeaNumber);
		} 

		View ret = null;
		// Both binders get the combined index, not the array offset; getForYouView subtracts
		// mostPopularCount itself.
		if(showMostPopular) {
			ret = getMostPopularView(index, convertView, asset);
		} else {
			ret = getForYouView(index, convertView, asset);
		}
		return ret;
	}

	/**
	 * For initializing parentalControl.
	 */
	private void initparentalControl()
	{
		parentalPinState =SettingsUtils.pinONOff;
		hideBlockedTitles =SettingsUtils.hideBlockedTitles;
		// A fresh list each call. Every ratingBlocked entry is split on commas and stripped of all
		// hyphens, so "A-1,B-2" yields A1 and B2, while "C-3" alone yields C3. A null
		// ratingBlocked leaves the list empty.
		ratingBlocked_Split = new ArrayList<String>();
		ratingBlocked = SettingsUtils.ratingBlocked;
		if(ratingBlocked!=null){
			for(int i=0;i<ratingBlocked.size();i++)
			{
				if(ratingBlocked.get(i).toString().contains(","))
				{
					String[] rating = ratingBlocked.get(i).toString().split(",") ;
					for (String string : rating) {
						ratingBlocked_Split.add(string.replace("-", ""));
					}
				}
				else
				{
					ratingBlocked_Split.add(ratingBlocked.get(i).toString().replace("-", ""));
				}
			}
		}
	}

	/**
	 *@param position, 
	 *@param convertView, View
	 *@param asset, Asset
	 *@return convertView, View
	 *@description For initializing RibbonViewHolder as per
	 * the Asset object.
	 */
	private View getForYouView(int position, View convertView, Asset asset) {
		/**
		 * Returning the Child view
		 * while grouping Vod Assets
		 */
		RibbonViewHolder holder = (RibbonViewHolder) convertView.getTag();
		// Besides writing the call sign, this marks the Asset itself as VOD, copies pcl into
		// callSign and zeroes eventId, so the shared Asset object is changed on every bind of a
		// for-you row.
		setHolderVod(asset, holder);		
		// getItem expects the combined position, which is what this method receives.
		holder.assetTitle.setText(getItem(position));
		holder.portraitTitle.setText(getItem(position));
		// bind image
		Bitmap image = imageLoader.getImage(vu.frameImgUrlForYou(asset));
		// When the loader has no bitmap, defBitmap is shown instead. A later handleImageLoaded
		// call redraws the rows so this lookup runs again.
		if (image == null) {
			image = defBitmap;
		} 
		// Must come before the blocked check, because it sets isPortrait. It also resizes the
		// frame and rearranges the titles for the bitmap's shape.
		dynamicLayout(convertView,image);//Added for landscape images.
		holder.assetImage.setImageBitmap(image);
		// Reset to visible because a recycled row may have been hidden by the blocked branch on an
		// earlier bind.
		holder.assetTitle.setVisibility(View.VISIBLE);
		holder.seasonInfo.setVisibility(View.VISIBLE);
		if(parentalPinState!=null && hideBlockedTitles!=null)
		{
			if(parentalPinState.equalsIgnoreCase("ON") && hideBlockedTitles.equalsIgnoreCase("ON"))
			{
				// position is the combined index, so mostPopularCount is subtracted to reach the
				// for-you entry.
				if(forYouAssets[position - mostPopularCount].isBlocked)
				{
					// Both titles get the masked text and are hidden, then only the one for the
					// current orientation is shown again, with a TV icon in place of the poster;
					// the season line stays hidden.
					holder.assetTitle.setText("Title Blocked".toUpperCase());
					holder.portraitTitle.setText("Title Blocked".toUpperCase());
					holder.assetTitle.setVisibility(View.GONE);
					holder.portraitTitle.setVisibility(View.GONE);
					if(isPortrait)
					{
						holder.assetImage.setImageResource(R.drawable.tvicon_portrait);
						holder.portraitTitle.setVisibility(View.VISIBLE);
					}
					else{
						holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
						holder.assetTitle.setVisibility(View.VISIBLE);
					}
					holder.seasonInfo.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * @param asset, Asset
	 * @param holder, RibbonViewHolder

	 * @description Setting vod property to 
	 * RibbonViewHolder
	 */
	private void setHolderVod(Asset asset, RibbonViewHolder holder)//For non-guide content
	{
		// The four zero resource ids below clear any drawable on every side of the call-sign view,
		// so a recycled view drops leftover icons.
		holder.callSign.setText(asset.pcl);
		holder.callSign.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		asset.callSign = asset.pcl;//Appending callsign here for consistency with rest of the application.
		asset.isVod = true;

		asset.eventId = 0;
	}

	/**
	 * @param position, 
	 * @param convertView, View
	 * @param asset, Asset
	 * @return convertView, View
	 * @description For initializing RibbonViewHolder as per
	 * the Asset object.
	 */
	private View getMostPopularView(int position, View convertView, Asset asset) {
		/**
		 * Returning the Child view
		 * while grouping Vod Assets
		 */
		try
		{

			// All binding runs inside the try, so any exception is logged and the row is returned
			// as far as it got bound.
			RibbonViewHolder holder = (RibbonViewHolder) convertView.getTag();

			holder.assetTitle.setText(getItem(position));
			holder.portraitTitle.setText(getItem(position));
			// Unlike the for-you path, the call sign is set straight from pcl and the Asset is not
			// changed.
			holder.callSign.setText(asset.pcl);
			// Tags the image with the combined position of the row it now shows.
			holder.assetImage.setTag(Integer.valueOf(position));
			
			// bind image
			Bitmap image = imageLoader.getImage(vu.frameImgUrl(asset));
			if (image == null) {
				image = defBitmap;
			} 
			dynamicLayout(convertView,image);//Added for landscape images.
			holder.assetImage.setImageBitmap(image);
			holder.assetTitle.setVisibility(View.VISIBLE);
			holder.seasonInfo.setVisibility(View.VISIBLE);
			if(parentalPinState!=null && hideBlockedTitles!=null)
			{
				if(parentalPinState.equalsIgnoreCase("ON") && hideBlockedTitles.equalsIgnoreCase("ON"))
				{
						// position is below mostPopularCount here, so it indexes mostPopularAssets
						// directly.
						if(mostPopularAssets[position].isBlocked)
						{
							holder.assetTitle.setText("Title Blocked".toUpperCase());
							holder.portraitTitle.setText("Title Blocked".toUpperCase());
							holder.assetTitle.setVisibility(View.GONE);
							holder.portraitTitle.setVisibility(View.GONE);
							if(isPortrait)
							{
								holder.assetImage.setImageResource(R.drawable.tvicon_portrait);
								holder.portraitTitle.setVisibility(View.VISIBLE);
							}
							else{
								holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
								holder.assetTitle.setVisibility(View.VISIBLE);
							}
							holder.seasonInfo.setVisibility(View.GONE);
						}
				}
			}
		}catch(Exception e)
		{
			Logging.i(TAG, "getView", e.getMessage());
			Logging.exceptionLogger("ribbonAdapter", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
		}
		return convertView;
	}

	/**
	 *Resumes suspended image downloads.
	 */
	public void resumeDownload(List<Runnable> downloadQueueforU)
	{
		// Resumes only when a task list is given, a loader exists and its executor is already shut
		// down; a loader that is still running is left as it is.
		if(downloadQueueforU != null && imageLoader!=null){
			if(imageLoader!=null&&imageLoader.executorService.isShutdown())
				imageLoader.resumeDownload(downloadQueueforU);
		}
	}

	public void handleImageLoaded()
	{
		// Posted to the handler rather than called directly, so the refresh runs on the handler's
		// thread whichever thread calls this.
		handler.post(new Runnable() {
			public void run() {
                notifyDataSetChanged();
			}
		});
	}


	/**
	 * Reads the bitmap's orientation through Utils.checkBitmapMode and stores it in isPortrait.
	 * Landscape uses the landscape frame height, shows the season block, hides the portrait title
	 * and places the call sign below borderRelative. Portrait uses the portrait height, hides the
	 * season block, shows the portrait title and places the call sign below that title. Views are
	 * looked up by id on each call rather than through the holder.
	 */
	public void dynamicLayout(View convertView,Bitmap imageBitmap) {

		isPortrait = Utils.checkBitmapMode(imageBitmap);
		Logging.i(TAG, "dynamicLayout", "isPortrait: "+isPortrait);
		
		if(!isPortrait)
		{
			ImageView assetImage = (ImageView) convertView.findViewById(R.id.image);
			ViewGroup.LayoutParams frameParams = assetImage.getLayoutParams();
			Logging.i(TAG, "dynamicLayout", "VOD asset: Frame width: "+frameParams.width+"Frame height: "+frameParams.height);
		
			frameParams.height = context.getResources().getDimensionPixelSize(R.dimen.RibbonadapterFrameHeightLandscape);
			Logging.i(TAG, "dynamicLayout", "Inside Utils.isLargeScreenHD false case: Frame height from Dimen: "+context.getResources().getDimensionPixelSize(R.dimen.RibbonadapterFrameHeightLandscape));
			Logging.i(TAG, "dynamicLayout", "Inside Utils.isLargeScreenHD false case: Frame height: "+frameParams.height);
			assetImage.setLayoutParams(frameParams);

			LinearLayout seriesLayout = (LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);
			seriesLayout.setVisibility(View.VISIBLE);

			TextView portraitTitleLayout = (TextView)convertView.findViewById(R.id.portraittitle);
			portraitTitleLayout.setVisibility(View.GONE);
			
			TextView callSignText = (TextView)convertView.findViewById(R.id.vi_callsign);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) callSignText.getLayoutParams();
			// addRule replaces any earlier BELOW anchor on these reused params, so a recycled row
			// switches cleanly between the two anchors.
			lp.addRule(RelativeLayout.BELOW, R.id.borderRelative);
			callSignText.setLayoutParams(lp);
		}
		else
		{
			ImageView assetImage = (ImageView) convertView.findViewById(R.id.image);
			ViewGroup.LayoutParams frameParams = assetImage.getLayoutParams();
			Logging.i(TAG, "dynamicLayout", "VOD asset: Frame width: "+frameParams.width+"Frame height: "+frameParams.height);
		
			frameParams.height = context.getResources().getDimensionPixelSize(R.dimen.RibbonadapterFrameHeightportrait);
			Logging.i(TAG, "dynamicLayout", "Inside Utils.isLargeScreenHD false case: Frame height from Dimen: "+context.getResources().getDimensionPixelSize(R.dimen.RibbonadapterFrameHeightportrait));
			Logging.i(TAG, "dynamicLayout", "Inside Utils.isLargeScreenHD false case: Frame height: "+frameParams.height);
			assetImage.setLayoutParams(frameParams);

			LinearLayout seriesLayout = (LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);
			seriesLayout.setVisibility(View.GONE);

			TextView portraitTitleLayout = (TextView)convertView.findViewById(R.id.portraittitle);
			portraitTitleLayout.setVisibility(View.VISIBLE);
			
			TextView callSignText = (TextView)convertView.findViewById(R.id.vi_callsign);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) callSignText.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, R.id.portraittitle);
			callSignText.setLayoutParams(lp);
		}
	}
	/**
	 * Same posted refresh as handleImageLoaded, for callers whose data behind the arrays has
	 * changed.
	 */
	public void refreshAdapterData()
	{
		handler.post(new Runnable() {
			public void run() {
				Logging.i(TAG, "refreshAdapterData", "reached");
				notifyDataSetChanged();
			}
		});

	}
}
