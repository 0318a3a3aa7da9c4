/*
 * Backs a grid of VOD assets. getView fills a recycled or newly inflated cell with the title, call
 * sign and season/episode text, and shows either the loader's bitmap or the default bitmap with a
 * progress bar. Cells whose asset id is in CartParser.cartAssetsList get a cart marker drawn over
 * the bitmap, and parental settings can replace the cell with a blocked placeholder.
 * initParentalControl copies those settings into fields, some of them static and so shared with
 * every instance; it runs in the constructor and again inside refreshAdapterData. Binding the last
 * position asks the activity for more assets, and the cart methods change the shared cart list and
 * redraw.
 */
package com.midarix.optimum2.custom;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.vod.AssetsActivity;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AssetGridAdapter extends BaseAdapter implements AssetAdapter {

    /**
     * Static, so each instance's initParentalControl overwrites the value every other instance
     * reads; it holds the raw entries from SettingsUtils.ratingBlocked.
     */
    public static  List<String> ratingBlocked = null;
    private  String parentalPinState = null;
    private  String hideBlockedTitles = null;
    public static  List<String> contentBlocked = null;
    /**
     * Flattened form of ratingBlocked that getView actually matches against: an entry "PG,PG-13"
     * becomes "PG" and "PG-13". Pieces are added exactly as split, without trimming.
     */
    public static  List<String> ratingBlocked_Split = null; // splitting
                                                            // double ratings
                                                            // will need that
                                                            // for checking(for
                                                            // blocking)
    private Handler mHandler = null;
    public VodImageLoader imgLoader = null;
    private final AssetsActivity activity;
    
    private List<Asset> assets = null;
    private final ViewUtils vu;
    private final String TAG = getClass().getSimpleName().toString();
    private LayoutInflater li = null;
    private boolean isSeries = false;
    /**
     * Shown while an asset's image is not yet available, and returned by getBitmapForAsset for
     * blocked assets.
     */
    private Bitmap defaultImage = null;
    /**
     * Written on every bind, so after a getView call it describes only the cell bound last.
     */
    private boolean isPortrait = true;
    /**
     * Stays false until donShowCallSign sets it; nothing shown here sets it back.
     */
    private boolean checkMOD;
    public AssetGridAdapter(
            final AssetsActivity activity,
            VodImageLoader imageLoader, 
            List<Asset> assets, 
            Bitmap defaultImage,
            ViewUtils vu, 
            boolean isSeries) {
        this.activity = activity;
        this.defaultImage = defaultImage;
        this.vu = vu;
        // A Handler created this way binds to the constructing thread's Looper, so
        // refreshAdapterData's work runs on that thread.
        mHandler = new Handler();
        this.assets = assets;
        this.isSeries = isSeries;
        this.imgLoader = imageLoader;

        li = LayoutInflater.from(activity);

        // Parental control
        initParentalControl();
        // End Parental control
    }


    // Parental control
    private void initParentalControl() {

        try {


            // Settings are copied at call time; later changes in SettingsUtils reach this adapter
            // only when refreshAdapterData calls this method again.
            parentalPinState = SettingsUtils.pinONOff;
            hideBlockedTitles = SettingsUtils.hideBlockedTitles;
            Logging.d(TAG, "initParentalControl", "Parental Pin State:"
                    + parentalPinState + "Hide Blocked Titles: "
                    + hideBlockedTitles);

            // Rating Blocked List
            ratingBlocked_Split = new ArrayList<String>();
            // Holds a reference to the settings list, not a copy.
            ratingBlocked = SettingsUtils.ratingBlocked;

            if (ratingBlocked != null) { // if it is null
                // nothing will happen
                // in this loop
                for (int i = 0; i < ratingBlocked.size(); i++) {
                    // An entry holding a comma is treated as several ratings joined together.
                    if (ratingBlocked.get(i).toString().contains(",")) {
                        // double
                        // ratings
                        String[] rating_array = ratingBlocked.get(i).toString()
                                .split(",");
                        int rating_array_length = rating_array.length;
                        for (int j = 0; j < rating_array_length; j++) {
                            ratingBlocked_Split.add(rating_array[j]); // CPG-CVC
                                                                      // or
                                                                      // MR-NC17
                                                                      // for
                                                                      // example
                        }
                    } else {
                        ratingBlocked_Split.add(ratingBlocked.get(i)
                                .toString()); // single ratings, Kinda normal
                                              // rating like PG
                    }
                }
            }

            // Like ratingBlocked, this refers to the settings list itself, and null means no
            // content blocking.
            contentBlocked = SettingsUtils.contentBlocked;
        } catch (Exception e) {

            // If an entry throws (for example a null element on toString), the split list stays
            // partly filled and contentBlocked keeps its previous value for this call.
            Logging.e(TAG, "initParentalControl", e);
            Logging.exceptionLogger("initParentalControl", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);

        }
    }

    // End Parental control

    public List<Runnable> interruptDownload() {
        // Passes the loader's suspended download tasks back to the caller.
        return imgLoader.suspendDownload();
    }

    @Override
    public int getCount() {
        return this.assets.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title String rather than the Asset, so callers of getItem get text only.
        return assets.get(position).title;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Cached in the cell's tag so a recycled cell skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView portraitTitle;
        TextView assetTitle;
        TextView seasonInfo;
        TextView callSign;
        ImageView assetImage;
        LinearLayout layoutForSeasonInfo;
        ProgressBar assetImageProgress;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try{
        ViewHolder holder = null;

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

        // A recycled view without a tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
        	
        	convertView = (LinearLayout)li.inflate(R.layout.grid_item_layout, null);

            Typeface face = Typefaces.get(
                    convertView.getContext(),
                    FontTypeEnum.HELVETICA_67_MEDIUM);
            holder = new ViewHolder();
            
            holder.layoutForSeasonInfo = (LinearLayout) convertView.findViewById(R.id.layoutForSeasonInfo);
            holder.assetTitle = (TextView) convertView.findViewById(R.id.title);
            holder.portraitTitle = (TextView) convertView.findViewById(R.id.portraittitle);
            holder.callSign = (TextView) convertView.findViewById(R.id.v_callsign);

            holder.assetTitle.setTypeface(face);
            holder.portraitTitle.setTypeface(face);
            holder.callSign.setTypeface(face);

            holder.assetImage = (ImageView) convertView.findViewById(R.id.imageView1);
            // Each new image view starts with imageDownloaded false; the null check below covers a
            // view whose tag is missing.
            holder.assetImage.setTag(new AssetGridImageViewHolder(false));
            

            holder.assetImageProgress = (ProgressBar) convertView
                    .findViewById(R.id.assetImageProgress);
            holder.seasonInfo = (TextView) convertView.findViewById(R.id.tv_seasonInfo);

            // Large-screen fonts and colours are applied only when a cell is inflated, so a
            // recycled cell keeps them.
            if (Utils.isLargeScreen) {
                vu.setTVFont(holder.assetTitle,
                        FontTypeEnum.HELVETICA_77_BOLD, vu
                                .calculateFontSize(15),
                        "#DADADA", null);
                vu.setTVFont(holder.portraitTitle,
                        FontTypeEnum.HELVETICA_77_BOLD, vu
                                .calculateFontSize(15),
                        "#DADADA", null);
                vu.setTVFont(holder.callSign,
                        FontTypeEnum.HELVETICA_77_BOLD, vu
                                .calculateFontSize(15),
                        "#8980FF", null);
                vu.setTVFont(holder.seasonInfo,
                        FontTypeEnum.HELVETICA_77_BOLD, vu
                                .calculateFontSize(15),
                        "#DADADA", null);

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // call sign is shown unless donShowCallSign() was called
		if (!checkMOD) {
			holder.callSign.setText(currentAsset.pcl);
		} else {
			holder.callSign.setText("");
		}
        

        // The real title is set first, and the blocking step below may overwrite it.
        holder.assetTitle.setText(currentAsset.title);
        holder.portraitTitle.setText(currentAsset.title);

        AssetGridImageViewHolder ivholder = (AssetGridImageViewHolder) holder.assetImage.getTag();
        if(ivholder == null){
        	ivholder = new AssetGridImageViewHolder();
        	holder.assetImage.setTag(ivholder);
        }
        
        // A null result means no bitmap is available yet for the URL that ViewUtils derives from
        // the asset, and the else branch then shows the default image.
        Bitmap bitmap = imgLoader.getImage(vu.frameImgUrl(currentAsset));
        
        if (bitmap != null) {
        	ivholder.imageDownloaded = true;
            holder.assetImageProgress.setVisibility(View.GONE);
            
            // isPortrait is one field shared by all rows. Rows without a bitmap count as portrait,
            // like the default image they show.
            isPortrait = Utils.checkBitmapMode(bitmap);
            // The bitmap's orientation picks the frame height from dimension resources, and the
            // separate portrait title is shown only for portrait images.
            if (isPortrait == false) {
                ViewGroup.LayoutParams frame = holder.assetImage
                        .getLayoutParams();
                frame.height = activity.getResources()
                        .getDimensionPixelSize(
                                R.dimen.RibbonadapterFrameHeightLandscape);
                holder.assetImage.setLayoutParams(frame);
               
                holder.portraitTitle.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams frame = holder.assetImage
                        .getLayoutParams();
                frame.height = activity.getResources()
                        .getDimensionPixelSize(
                                R.dimen.RibbonadapterFrameHeightportrait);
                holder.assetImage.setLayoutParams(frame);
               
                holder.portraitTitle.setVisibility(View.VISIBLE);
            }

            // When the id is in the cart, a two-layer drawable puts the heart image over the
            // bitmap; layer 1 is drawn on top.
            if (CartParser.cartAssetsList != null
                    && CartParser.cartAssetsList
                            .contains(assets.get(position).id)) {

                Drawable[] layers = new Drawable[2];
                layers[0] = new BitmapDrawable(bitmap);
                layers[1] = (activity.getResources()
                        .getDrawable(R.drawable.hearth_cart));

                LayerDrawable layer2 = new LayerDrawable(layers);

                holder.assetImage.setImageDrawable(layer2);
            } else {

                // An asset not in the cart shows the plain bitmap, which replaces any overlay left
                // on a recycled cell.
                holder.assetImage.setImageBitmap(bitmap);
            }

        } else {

            // image not loaded yet: show the default image
            // and the progress indicator
            holder.assetImageProgress.setVisibility(View.VISIBLE);
            holder.assetImage.setImageBitmap(defaultImage);
            ivholder.imageDownloaded = false;
            isPortrait = true;
            
        }

        // Season "3" and episode "12" give "S3 E12 ". Null or empty parts are left out, so both
        // missing gives "", which clears text left on a recycled cell.
        String seasonNumber = assets.get(position).seasonNum;
        String episodeNumber = assets.get(position).episodeNum;
        StringBuilder epiSeaNumber = new StringBuilder();

        if (seasonNumber != null && seasonNumber.length() > 0)
            epiSeaNumber.append("S").append(seasonNumber).append(" ");

        if (episodeNumber != null && episodeNumber.length() > 0)
            epiSeaNumber.append("E").append(episodeNumber).append(" ");

        holder.seasonInfo.setText(epiSeaNumber);

        // Parental control addition
        boolean isRatingBlocked = false;
        boolean isContentBlocked = false;

        if (currentAsset.rating != null) {
            if (currentAsset.rating.length() > 0) {

                String asset_Rating = currentAsset.rating.toString();
                // indexOf returns -1 when there is no hyphen, which also differs from 0. So "PG"
                // becomes substring(0) = "PG", "Rated-PG-13" becomes "PG-13", and only a leading
                // hyphen as in "-PG" leaves the text unchanged.
                int asset_Rating_Index = currentAsset.rating.indexOf("-");
                if (asset_Rating_Index != 0) // we could be getting rating like
                                             // Rated-PG-13, will need to check
                {
                    asset_Rating = currentAsset.rating.toString().substring(
                            asset_Rating_Index + 1);
                }
                // Any rating containing "N/R" is normalised to "NR" before matching.
                if (asset_Rating.contains("N/R")) {
                    asset_Rating = "NR";
                }

                // Matching ignores case and checks the whole string; the loop does not stop at the
                // first hit.
                for (int i = 0; i < ratingBlocked_Split.size(); i++) {
                    if (asset_Rating.equalsIgnoreCase(ratingBlocked_Split.get(i)
                            .toString())) {
                        isRatingBlocked = true;
                    }
                }

            }
        }
        // The advisory must equal a blocked entry in full (ignoring case); a null or empty
        // advisory never matches.
        if (contentBlocked != null) {
            if (!contentBlocked.isEmpty()) {
                int currentAsset_advisory_length = 0;

                if (currentAsset.advisory != null) {
                    currentAsset_advisory_length = currentAsset.advisory
                            .length();
                }

                for (int i = 0; i < contentBlocked.size(); i++) {
                    if (currentAsset.advisory != null
                            && currentAsset_advisory_length > 0
                            && currentAsset.advisory
                                    .equalsIgnoreCase(contentBlocked.get(i))) {
                        isContentBlocked = true;
                    }
                }
            }
        }

        // Hide blocked titles when parental control is on
        if (parentalPinState != null && hideBlockedTitles != null
                && parentalPinState.equalsIgnoreCase("ON")
                && hideBlockedTitles.equalsIgnoreCase("ON")
                && (isRatingBlocked || isContentBlocked)) {
            // The blocked flag is written into the Asset itself, so getBitmapForAsset reflects the
            // state from this cell's most recent bind. Blocking applies only when both settings
            // equal "ON", ignoring case.
            assets.get(position).isBlocked = true;

            holder.assetTitle.setText("Title Blocked".toUpperCase());
            holder.portraitTitle.setText("Title Blocked".toUpperCase());

            holder.assetTitle.setVisibility(View.GONE);
            holder.portraitTitle.setVisibility(View.GONE);
            // isPortrait comes from this bind's bitmap, or true when none was loaded, and it picks
            // the placeholder icon and which title view is shown.
            if (isPortrait) {
                holder.assetImage
                        .setImageResource(R.drawable.tvicon_portrait);
                holder.portraitTitle.setVisibility(View.VISIBLE);
                if(Utils.isLargeScreen)
                    holder.portraitTitle.setLines(1);
                
            } else {
                holder.assetImage
                        .setImageResource(R.drawable.tvicon_landscape);
                holder.assetTitle.setVisibility(View.VISIBLE);
                if(Utils.isLargeScreen){
                	// On large screens a landscape cell also shows the portrait title view, but
                	// with empty text.
                	holder.portraitTitle.setVisibility(View.VISIBLE);
                    holder.portraitTitle.setText("");
                }                           
            }
            // Season and episode text is cleared so a blocked asset shows no episode details.
            holder.seasonInfo.setText("");

        } else {
            // Resets the flag and title visibility, because the cell may be a recycled one that
            // was blocked before.
            assets.get(position).isBlocked = false;
            holder.assetTitle.setVisibility(View.VISIBLE);
        }

        // End parental Control addition
    }
    catch(Exception e)
    {
    	// Any failure during binding is only logged, and whatever view was reached so far is
    	// returned.
    	Logging.e(TAG,"assetGridAdapter getView","Exception while resolving view",e);
    	Logging.exceptionLogger("assetGridAdapter getView",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
    }

        return convertView;
    }

    @Override
    public void refreshAdapterData() {
        // Posting defers the work to the Handler's thread; settings are reloaded before
        // notifyDataSetChanged so the redraw uses the new parental state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                initParentalControl();

                Logging.i(TAG, "refreshAdapterData", "reached");
                notifyDataSetChanged();

                // The activity's static cart counter follows the cart list size and is 0 when the
                // list is null or empty.
                if (CartParser.cartAssetsList != null
                        && CartParser.cartAssetsList.size() != 0) {
                    AssetsActivity.cartCounter = CartParser.cartAssetsList
                            .size();
                } else {
                    AssetsActivity.cartCounter = 0;
                }
            }
        });
    }

    public void addToCart(String chosenGridItemId) {
        // Does nothing while the cart list is null; otherwise it redraws so the heart overlay
        // appears.
        if (CartParser.cartAssetsList != null) {
            CartParser.cartAssetsList.add(chosenGridItemId);
            notifyDataSetChanged();
        }
    }

    public boolean isAssetInCart(String id) {
        // A null cart list counts as the id not being in the cart.
        return CartParser.cartAssetsList != null ? CartParser.cartAssetsList
                .contains(id) : false;
    }

    public void removeFromCart(String chosenGridItemId) {
        // Like addToCart, this is skipped when the list is null and redraws on change.
        if (CartParser.cartAssetsList != null) {
            CartParser.cartAssetsList.remove(chosenGridItemId);
            notifyDataSetChanged();
        }

    }

	public Bitmap getBitmapForAsset(Asset asset) {
		// Blocked assets get the default image instead of a loader lookup; unblocked assets may
		// still get null if their image is not loaded.
		return !asset.isBlocked ? imgLoader.getImage(vu.frameImgUrl(asset)) : defaultImage;
		}

	public void donShowCallSign() 
	{
		// One-way switch: after this call every row's call sign is blanked on its next bind.
		checkMOD = true;

		AssetGridAdapter.this.notifyDataSetChanged();
		}


}
