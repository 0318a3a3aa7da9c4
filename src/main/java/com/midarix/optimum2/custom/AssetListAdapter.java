package com.midarix.optimum2.custom;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.VODListViewHolder;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.vod.AssetsActivity;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List adapter over Asset rows showing title, price, expiry, duration and rating, with parental
 * masking. It rebinds visible rows itself when scrolling stops.
 */
public class AssetListAdapter extends BaseAdapter implements AssetAdapter {

	public static List<String> ratingBlocked = null;
	/**
	 * Rebuilt on every initParentalControl call. Comma-separated entries in ratingBlocked are
	 * added as separate, untrimmed items.
	 */
	public static List<String> ratingBlocked_Split = null; //splitting double ratings will need that for checking 
	public static List<String> contentBlocked = null;
	private String parentalPinState = null;
	private String hideBlockedTitles = null ;
	private Handler mHandler = null;
	private final AssetsActivity activity;
	private List<Asset> assets = null;
	private final ViewUtils vu;
	private final String TAG = getClass().getSimpleName().toString();
	private LayoutInflater li = null;
	private boolean mBusy = false;
	private Pattern expPattern = Pattern.compile("[0-9]+/[0-9]+");

	public AssetListAdapter(final AssetsActivity activity, ListView lv, List<Asset> assets, ViewUtils vu) {
		this.activity = activity;
		this.vu = vu;
		li = LayoutInflater.from(activity);
		// Registers this adapter's scroll listener on the ListView, replacing any listener set
		// earlier.
		lv.setOnScrollListener(new AssetListScrollListener());
		mHandler = new Handler();
		// Only the second Handler is kept. Both are bound to the constructing thread's looper.
		mHandler = new Handler();
		this.assets = assets;
		
		//Parental control
		initParentalControl();
		//End parental control


	}
	
	//Parental control
	private void initParentalControl() 
		{

		
		try{

					parentalPinState = SettingsUtils.pinONOff;
					hideBlockedTitles = SettingsUtils.hideBlockedTitles;
					Logging.d(TAG, "initParentalControl", "Parental Pin State: " +parentalPinState + " Hide Blocked Titles: " +hideBlockedTitles);
					
					//Rating Blocked List
					ratingBlocked_Split = new ArrayList<String>();
					ratingBlocked = SettingsUtils.ratingBlocked;
										
					if(ratingBlocked!=null){ //if it is null nothing will happen in this loop
						for (int i=0; i<ratingBlocked.size();i++)
						{
							if(ratingBlocked.get(i).toString().contains(",")) //double ratings
							{
								String[] rating_array = ratingBlocked.get(i).toString().split(",");
								int rating_array_length = rating_array.length;
								for(int j = 0; j < rating_array_length; j++ )
								{
									ratingBlocked_Split.add(rating_array[j]); //CPG-CVC or MR-NC17 for example
								}
							}
							else
							{
								ratingBlocked_Split.add(ratingBlocked.get(i).toString()); //single ratings, Kinda normal rating like PG
							}

					}
					}
					//Rating Blocked List-

					contentBlocked = SettingsUtils.contentBlocked;
					
		}catch (Exception e) {
			Logging.e(TAG, "refreshAdapterData", e);
			Logging.exceptionLogger("initParentalControl", e, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
		}
	}
	//End parental control

	@Override
	public int getCount() {
		return this.assets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Asset itself. The scroll listener casts the result to Asset.
		return assets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VODListViewHolder holder;

		// check if we reach at the end of list
		if (position == this.assets.size() - 1) {
			// check if more assets are available,
			// if so get more
			if (activity.areMoreAssetsAvailable()) {
				activity.getMoreData();
				activity.showProgressBar();
			} else {
				// if we reached at the end of the list and
				// nothing more is available then
				// hide the progress bar
				activity.hideProgressBar();

			}

		}
		Asset currentAsset = assets.get(position);

		if (convertView == null) {
			convertView = (RelativeLayout) li.inflate(R.layout.asset_list_item,
					null);
			holder = vu.createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VODListViewHolder) convertView.getTag();
		}
		setDataOnViews(currentAsset, holder);
		return convertView;
	}

	/**
	 * movieLength is in minutes, and only one unit is shown. For example, 125 gives "2h " (the 5
	 * minutes are dropped), 45 gives "45m" and 0 gives "".
	 */
	private String calculateDuration(long movieLength) {
		long h = movieLength / 60;
		long m = movieLength % 60;

		StringBuffer duration = new StringBuffer();
		if (h > 0) {
			duration.append(h);
			duration.append("h ");
		}

		else if (m > 0) {
			duration.append(m);
			duration.append("m");
		}

		return duration.toString();
	}

	class AssetListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// When scrolling stops, every visible child is rebound from its position, creating a
			// holder for any child without one.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				AssetListAdapter.this.mBusy = false;
				int first = view.getFirstVisiblePosition();
				int count = view.getChildCount();
				for (int i = 0; i < count; i++) {
					Asset currentAsset = (Asset) (AssetListAdapter.this.getItem(first + i));
					View currentView = view.getChildAt(i);
					VODListViewHolder holder = (VODListViewHolder) currentView.getTag();
					if (holder == null)
						holder = vu.createHolder(currentView);
					setDataOnViews(currentAsset, holder);
				}
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				AssetListAdapter.this.mBusy = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				AssetListAdapter.this.mBusy = true;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
	}

	private void setDataOnViews(Asset currentAsset, VODListViewHolder holder) {

		try{
		holder.assetTitle.setText(currentAsset.title);

		// The float is printed as Java formats it. For example, 3.99f gives "$3.99" and 4.0f gives
		// "$4.0". Zero or less clears the price.
		if (currentAsset.price > 0.0f) {
			holder.assetPrice.setText("$" + currentAsset.price);
		} else
			holder.assetPrice.setText("");

		holder.assetExp.setText("Exp ");

		// The text is kept up to the end of the first "digits/digits" match, including anything
		// before it. With no match only "Exp " remains. A null endDt counts as no match.
		Matcher matcher = expPattern.matcher(currentAsset.endDt != null ? currentAsset.endDt : "");
		if (matcher.find()) {
			holder.assetExp.append(currentAsset.endDt.substring(0, matcher.end()));
		}
		
		
		
		String rating = currentAsset.rating != null ? currentAsset.rating : "";
		String ratingText = rating;
		// The text after "MPAA-" is shown, or failing that the text after "TV-TV-". For example,
		// "MPAA-PG-13" shows "PG-13" and "TV-TV-MA" shows "MA".
		int mpaaIndex = ratingText.toUpperCase().indexOf("MPAA-");	
		
		if(mpaaIndex != -1)
			ratingText = ratingText.substring(mpaaIndex + 5);
		else{
			mpaaIndex = ratingText.toUpperCase().indexOf("TV-TV-");
			if(mpaaIndex != -1)
				ratingText = ratingText.substring(mpaaIndex + 6);
		}
		
		// For example, 95 minutes with rating "MPAA-R" gives "1h , R, " followed by the year.
		holder.assetDuration.setText(calculateDuration(currentAsset.movieLength) + ", "+ ratingText
				+ ", " + currentAsset.year);
		
		
		
		// Parental Control Implementation additional logic
		
		String asset_Rating="";
		// An empty rating leaves asset_Rating as "", which only matches an empty blocked entry. A
		// null rating is treated as empty.
		if (rating.length() > 0)
		{
		 asset_Rating = rating; 
		  int asset_Rating_Index = rating.indexOf("-");
		  if (asset_Rating_Index!=0) // we could be getting rating like Rated-PG-13, will need to check
		  {
			  asset_Rating = rating.substring(asset_Rating_Index + 1); 
		  } 
		  if(asset_Rating.contains("N/R"))
		  {
			  asset_Rating = "NR";
		  }
		}
		  
		
		// Hide the Price/Duration/Exp for LIST view when Parental blocked appears 
		holder.assetDuration.setVisibility(View.VISIBLE);
		holder.assetExp.setVisibility(View.VISIBLE);
		holder.assetPrice.setVisibility(View.VISIBLE);
		// End Hide the Price/
		
		if(parentalPinState!=null){
		if (hideBlockedTitles!=null && parentalPinState.equalsIgnoreCase("ON") && hideBlockedTitles.equalsIgnoreCase("ON") )
				{
		//NOTE In case of item being movie (rating only) or Series (content advisory)
					for (int i=0; i<ratingBlocked_Split.size();i++)
					{
						if(asset_Rating.equalsIgnoreCase(ratingBlocked_Split.get(i).toString()))
						{
							 Logging.i(TAG,"Rating Blocked: ", ratingBlocked_Split.get(i).toString());
	 						Logging.i(TAG,"View Rating : ", rating);
							// A rating match masks the title and hides duration, expiry and price.
							holder.assetTitle.setText("Title Blocked".toUpperCase());
							// Hide the Price/Duration/Exp for LIST view when Parental blocked appears 
							holder.assetDuration.setVisibility(View.GONE);
							holder.assetExp.setVisibility(View.GONE);
							holder.assetPrice.setVisibility(View.GONE);
							// End Hide the Price/
						}

					}
				}
		
		
		if (parentalPinState.equalsIgnoreCase("ON") && hideBlockedTitles.equalsIgnoreCase("ON") )
		{
			if(contentBlocked!=null)
			{
			if(!contentBlocked.isEmpty())
			{
			//NOTE In case of item being movie (rating only) or Series (content advisory)
				int currentAsset_advisory_length = 0; 
				if(currentAsset.advisory!=null){   currentAsset_advisory_length = currentAsset.advisory.length(); }
				
				for (int i=0; i<contentBlocked.size();i++)
				{
					if(currentAsset.advisory !=null)
					{
					if (currentAsset_advisory_length > 0 && currentAsset.advisory.equalsIgnoreCase(contentBlocked.get(i)))
					{
						// A content-advisory match only masks the title. Duration, expiry and
						// price stay visible.
						holder.assetTitle.setText("Title Blocked".toUpperCase());
					}
					}
				}
		}	
			}		
		}
		 }
		 }catch(Exception e)
		 {
			 // Any failure is only logged. Fields set before it keep their new values, and the
			 // rest keep the recycled row's old values.
			 Logging.e(TAG,"setDataOnViews",e);
			 Logging.exceptionLogger("setDataOnViews",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
		 
		 }	
	}

	public boolean isAssetInCart(String id) {
		return CartParser.cartAssetsList != null ? CartParser.cartAssetsList
				.contains(id) : false;
	}

	@Override
	public void refreshAdapterData() { 
		mHandler.post(new Runnable() {
			@Override
			public void run() { 
				// The settings are re-read before notifyDataSetChanged so that rebound rows use
				// the new block lists.
				initParentalControl();
				Logging.i(TAG, "refreshAdapterData", "reached");
				notifyDataSetChanged();
				if(CartParser.cartAssetsList!=null && CartParser.cartAssetsList.size()!=0)
				{
					AssetsActivity.cartCounter=CartParser.cartAssetsList.size();
				}
				else {
					AssetsActivity.cartCounter=0;
				}
			}
		});
	}
}
