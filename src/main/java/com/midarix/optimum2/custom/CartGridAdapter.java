/*
 * Binds the user's cart of video assets to a grid of cells, loading artwork through a shared image
 * loader and applying parental-control rules to each cell. The constructor copies the PIN state,
 * the hide-blocked-titles setting and the blocked rating and advisory lists from the settings, and
 * getView checks every asset against them while binding. When the loader finishes an image it
 * calls handleImageLoaded, which posts a redraw so getView runs again and now finds the bitmap in
 * the cache. The cart activity drives selection and removal through the select, deselect and
 * remove methods, and each of these redraws the grid.
 */
package com.midarix.optimum2.custom;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.asynctasks.RemoveMovieCartTask;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.pojo.CartAssets;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartGridAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener {
    private final String TAG = getClass().getSimpleName().toString();
    private CartActivity activity;
    private LayoutInflater li;
    /**
     * Cart list passed in by the caller and used directly, so removals made here also change the
     * caller's list.
     */
    private List<CartAssets> assets = null;
    boolean checkBoxVisible = false;
    boolean deCheckAllbox = false, itemClicked = false;
    private ViewUtils vu;
    /**
     * Orientation of the last cell whose image was laid out, shared across cells; dynamicLayout
     * sets it, a missing image resets it to true, and the blocked-title branch of getView reads it
     * to pick the placeholder icon.
     */
    private boolean isPortrait = true;
    private boolean inEditMode;
    private Handler mHandler;
    private Bitmap defaultImage;
    private VodImageLoader imageLoader;
    private Typeface face;

    private String parentalPinState;
    private String hideBlockedTitles;
    /**
     * Static, so every adapter instance shares these lists, and each new adapter overwrites them
     * in initParentalControl.
     */
    public static List<String> ratingBlocked;
    public static List<String> ratingBlocked_Split;
    public static List<String> contentBlocked;

    /**
     * Parental settings are read once here, so a settings change only takes effect in a newly
     * built adapter.
     */
    public CartGridAdapter(CartActivity activity, VodImageLoader imageLoader, ViewUtils vu, List<CartAssets> assets) {
        this.vu = vu;
        mHandler = new Handler();
        this.activity = activity;
        defaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.vod_asset_default);
        this.imageLoader = imageLoader;
        li = LayoutInflater.from(activity);
        initParentalControl();
        this.face = Typefaces.get(activity, FontTypeEnum.HELVETICA_67_MEDIUM);
        this.assets = assets;
    }
    /**
     * Any exception is logged and swallowed, which can leave ratingBlocked_Split empty and
     * contentBlocked unset, so nothing is treated as blocked.
     */
    private void initParentalControl() {
        try {
            // Parental control: get the pin state, hide blocked titles setting and blocked ratings
            parentalPinState = SettingsUtils.pinONOff;
            hideBlockedTitles = SettingsUtils.hideBlockedTitles;

            Logging.e(TAG,"initParentalControl","Parental Pin State: "+parentalPinState+" Hide Blocked Titles: "+hideBlockedTitles);

            // Entries may hold several ratings joined by commas; for example "PG,R" is split into
            // "PG" and "R" so getView can match each rating on its own.
            ratingBlocked_Split = new ArrayList<String>();
            ratingBlocked = SettingsUtils.ratingBlocked;
            if (ratingBlocked != null) {
                for (int i = 0; i < ratingBlocked.size(); i++) {
                    if (ratingBlocked.get(i).toString().contains(",")) {
                        String[] rating_array = ratingBlocked.get(i).toString().split(",");
                        int rating_array_length = rating_array.length;
                        for (int j = 0; j < rating_array_length; j++) {
                            ratingBlocked_Split.add(rating_array[j]);
                        }
                    } else {
                        ratingBlocked_Split.add(ratingBlocked.get(i).toString());
                    }
                }
            }

            contentBlocked = SettingsUtils.contentBlocked;
        }catch (Exception e){
            Logging.e(TAG, "Initialization of parent control : ", e.getMessage());
            Logging.exceptionLogger("initParentalControl", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list.
        return assets != null && assets.size() > 0 ? assets.size() : 0;
    }

    /**
     * Returns the asset title rather than the asset itself.
     */
    @Override
    public Object getItem(int position) {
        return assets.get(position).title;
    }

    @Override
    public long getItemId(int position) {
        return assets.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The whole bind runs inside a try block, so a failure part way is logged and the view is
        // still returned, possibly only partly bound.
        ViewHolder holder = null;
        CartAssets currentAsset = assets.get(position);
        try{
        // Fonts and view lookups happen only when a cell is first inflated; a recycled cell reuses
        // the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = (RelativeLayout) li.inflate(R.layout.grid_cart_layout, null);
            holder = new ViewHolder();

            holder.assetTitle = (TextView) convertView.findViewById(R.id.title);
            holder.portraitTitle = (TextView) convertView.findViewById(R.id.portraittitle);
            if (Utils.isLargeScreen) {
                vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_77_BOLD,
                        vu.calculateFontSize(15f), "#DADADA", null);
                vu.setTVFont(holder.portraitTitle, FontTypeEnum.HELVETICA_77_BOLD,
                        vu.calculateFontSize(15f), "#DADADA", null);

            } else {
                holder.assetTitle.setTypeface(face);
                holder.portraitTitle.setTypeface(face);
            }

            holder.assetImage = (ImageView) convertView.findViewById(R.id.imageView1);
            // Each image view carries a flag object recording whether its real artwork has been
            // shown.
            holder.assetImage.setTag(new AssetGridImageViewHolder(false));
            holder.assetImageProgress = (ProgressBar) convertView.findViewById(R.id.assetImageProgress);
            holder.seasonInfo = ((TextView)convertView.findViewById(R.id.tv_seasonInfo));

            // Season info
            if (Utils.isLargeScreen) {
                vu.setTVFont(holder.seasonInfo, FontTypeEnum.HELVETICA_77_BOLD,
                        vu.calculateFontSize(15f), "#DADADA", null);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.assetTitle.setText(currentAsset.title);
        holder.portraitTitle.setText(currentAsset.title);

        // Recreates the flag object if the tag was lost, so the downloaded flag below can always
        // be set.
        AssetGridImageViewHolder ivholder = (AssetGridImageViewHolder) holder.assetImage.getTag();
        if (ivholder == null) {
            ivholder = new AssetGridImageViewHolder();
            holder.assetImage.setTag(ivholder);
        }

        // Cache lookup only: a miss shows the default art and a spinner, and the loader's later
        // callback triggers a redraw that takes the first branch.
        Bitmap bitmap = imageLoader.getImage(vu
                .frameImgUrl(currentAsset));
        if (bitmap != null) {
            ivholder.imageDownloaded = true;
            holder.assetImageProgress.setVisibility(View.GONE);
            // Sets the frame height and text placement from the bitmap's orientation before the
            // large-screen tuning below.
            dynamicLayout(convertView, bitmap);
            if(Utils.isLargeScreen){
                isPortrait =Utils.checkBitmapMode(bitmap);
                if (isPortrait) {
                    TextView title = (TextView) convertView.findViewById(R.id.portraittitle);
                    // Color code for portrait images
                    title.setTextColor(Color.parseColor("#DADADA"));
                    TextView callSign = (TextView) convertView.findViewById(R.id.v_callsign);
                    // Use one line for short titles, two lines otherwise
                    float textWidth = title.getPaint().measureText(title.getText().toString());
                    TextView emptyText = (TextView) convertView.findViewById(R.id.emptyText);
                    // Uses the width from the last layout pass; a view that has not been measured
                    // yet reports 0, so it falls to the two-line branch.
                    if (textWidth < title.getMeasuredWidth()) {
                        title.setLines(1);
                        title.setMaxLines(1);
                        callSign.setLines(1);
                        callSign.setMaxLines(1);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        title.setMaxLines(2);
                        title.setLines(2);
                        callSign.setMaxLines(1);
                        callSign.setLines(1);
                        emptyText.setVisibility(View.GONE);
                    }
                }

            }

            holder.assetImage.setImageBitmap(bitmap);
        } else {
            // Until the image arrives the cell is treated as portrait, which decides which
            // placeholder icon a blocked title gets below.
            holder.assetImageProgress.setVisibility(View.VISIBLE);
            ivholder.imageDownloaded = false;
            isPortrait = true;
            holder.assetImage.setImageBitmap(defaultImage);
        }

        // Season info
        String seasonNumber=currentAsset.seasonNum;
        String episodeNumber=currentAsset.episodeNum;
        // Builds the label from whichever parts are present; for example season "2" and episode
        // "5" give "S2 E5 ", and if both are missing the label is empty.
        StringBuilder epiSeaNumber=new StringBuilder();

        if (seasonNumber!=null && seasonNumber.length()>0)
        {
            epiSeaNumber.append("S").append(seasonNumber).append(" ");
        }
        if (episodeNumber!=null && episodeNumber.length()>0)
        {
            epiSeaNumber.append("E").append(episodeNumber).append(" ");
        }

        holder.seasonInfo.setText(epiSeaNumber);
        holder.assetTitle.setVisibility(View.VISIBLE);
        holder.seasonInfo.setVisibility(View.VISIBLE);

            // Parental control: hide blocked titles in the list
            boolean isRatingBlocked = false;
            boolean isContentBlocked = false;
            // Ratings may carry a prefix before a dash, so only the part after the dash is
            // compared with the blocked list.
            if(currentAsset.rating != null && currentAsset.rating.length()>0) {
                String asset_Rating = currentAsset.rating.toString();
                int asset_Rating_Index = currentAsset.rating.indexOf("-");
                // For "TV-MA" the dash is at 2 and "MA" remains; with no dash indexOf gives -1, so
                // substring(0) keeps the whole rating, and a dash at index 0 also keeps the whole
                // string.
                if(asset_Rating_Index != 0) {
                    asset_Rating = currentAsset.rating.toString().substring(asset_Rating_Index+1);
                }
                if (asset_Rating.contains("N/R")) {
                    asset_Rating = "NR";
                }

                // The comparison ignores case, so a blocked "pg" matches an asset rated "PG".
                for(int i=0;i<ratingBlocked_Split.size();i++){
                    if(asset_Rating.equalsIgnoreCase(ratingBlocked_Split.get(i).toString())){
                        isRatingBlocked = true;
                    }
                }
            }

            // An asset's advisory counts as blocked only when the whole advisory string equals a
            // blocked entry, ignoring case; a partial match does not count.
            if(contentBlocked != null && !contentBlocked.isEmpty()) {
                int currentAsset_advisory_length = 0;
                if (currentAsset.advisory != null) {
                    currentAsset_advisory_length = currentAsset.advisory.length();
                }
                for (int i = 0; i < contentBlocked.size(); i++) {
                    if (currentAsset.advisory != null && currentAsset_advisory_length>0 && currentAsset.advisory.equalsIgnoreCase(contentBlocked.get(i))) {
                        isContentBlocked = true;
                    }
                }
            }

            // Blocked titles are masked only when both the PIN and the hide-blocked-titles setting
            // are "ON"; otherwise every asset is marked not blocked.
            if(parentalPinState!=null && hideBlockedTitles!=null && parentalPinState.equalsIgnoreCase("ON") && hideBlockedTitles.equalsIgnoreCase("ON")) {
                if (isRatingBlocked || isContentBlocked) {
                    // Writes the result back onto the asset so other code that reads isBlocked
                    // sees the same decision.
                    assets.get(position).isBlocked = true;
                    holder.assetTitle.setText("Title Blocked".toUpperCase());
                    holder.portraitTitle.setText("Title Blocked".toUpperCase());

                    holder.assetTitle.setVisibility(View.GONE);
                    holder.portraitTitle.setVisibility(View.GONE);

                    // Portrait cells show the portrait placeholder and "TITLE BLOCKED" in the
                    // portrait title; landscape cells show it in the main title instead.
                    if (isPortrait) {
                        holder.assetImage.setImageResource(R.drawable.tvicon_portrait);
                        holder.portraitTitle.setVisibility(View.VISIBLE);
                        if (Utils.isLargeScreen){
                            TextView title = (TextView) convertView.findViewById(R.id.portraittitle);
                            title.setLines(1);
                        }
                    } else {
                        holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
                        holder.assetTitle.setVisibility(View.VISIBLE);
                        if (Utils.isLargeScreen) {
                            holder.portraitTitle.setVisibility(View.VISIBLE);
                            holder.portraitTitle.setText("");
                        }else{
                            holder.portraitTitle.setVisibility(View.GONE);
                        }
                    }

                    // Season info
                    if (Utils.isLargeScreen)
                    {
                        holder.seasonInfo.setVisibility(View.VISIBLE);
                        holder.seasonInfo.setText("");
                    }
                    else
                        holder.seasonInfo.setVisibility(View.GONE);
                }else{
                    assets.get(position).isBlocked = false;
                }
            }else{
                assets.get(position).isBlocked = false;
            }

        }catch(Exception e){
            // Logs and carries on, so one bad asset does not stop the grid from drawing.
            Logging.e(TAG, "CartGridAdapter getView: ", e.getMessage());
            Logging.exceptionLogger("cartGridAdapter", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView assetTitle;
        ImageView assetImage;
        ProgressBar assetImageProgress;
        TextView portraitTitle;
        TextView seasonInfo;
    }

    /**
     * Only flips the flag and redraws the grid.
     */
    public void visibleAllCheck() {
        checkBoxVisible = true;
        notifyDataSetChanged();
    }

    public void selectAllCheck() {

        // The counter is reset and then raised once per asset, so it ends equal to the number of
        // assets in the cart.
        activity.resetCounter();

        for (CartAssets asset : assets) {

            asset.isCheckedInCartActivity = true;
            activity.incrementCounter();
        }
        notifyDataSetChanged();
    }

    public void deselectAllCheck() {
        // Clears every check and the activity counter together so the two stay in step.
        activity.resetCounter();
        for (CartAssets asset : assets) {
            asset.isCheckedInCartActivity = false;
        }
        notifyDataSetChanged();
    }

    public void setinvisibility() {
        checkBoxVisible = false;
    }

    /**
     * Returns only what is already cached for the asset's frame URL, or null if nothing is cached
     * yet.
     */
    public Bitmap getBitmapForAsset(CartAssets asset){
        return imageLoader.getImage(vu.frameImgUrl(asset));
    }

    @Override
    public void handleImageLoaded() {
        // The loader calls back off the UI thread, so the redraw is posted to the Handler made on
        // the thread that built the adapter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Hands back the loader's pending download tasks so the caller can resume them later.
     */
    public List<Runnable> interruptDownload(){
        return imageLoader.suspendDownload();
    }

    /**
     * Removes the asset from the shared list only; no server request is made here.
     */
    public void removeFromCart(CartAssets chosenAsset) {
        assets.remove(chosenAsset);
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * Redraws at once so cells pick up the new mode.
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    public void removeSelectedAssets(){
        // Removes through the iterator so the list can be changed while it is being walked.
        for (Iterator<CartAssets> it =  assets.iterator(); it.hasNext(); ) {
            CartAssets asset = it.next();
            if(asset.isCheckedInCartActivity) {
                it.remove();
                notifyDataSetChanged();
                // Each checked asset starts its own server removal task, keyed by the asset id,
                // with the activity passed in both roles.
                new RemoveMovieCartTask(activity, activity).execute(asset.id);
            }
        }
    }

    public void refreshAdapterData() {
        Logging.i(TAG,"refreshAdapterData","reached");
        this.notifyDataSetChanged();
    }

    private void displayErrMessage() {
        ErrorDialog errDialog = new ErrorDialog(
                activity,
                "This feature is currently not available. Please try again later. (Error V102)",
                PopupType.VOD,
                200,
                activity.getWindowManager().getDefaultDisplay().getWidth(), 1);
        Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
    }

    // Adjusts the frame height and title/call sign placement to the image orientation
    public void dynamicLayout(View convertView, Bitmap bitmap) {
        // Orientation comes from the bitmap itself and is stored in the shared isPortrait field.
        isPortrait = Utils.checkBitmapMode(bitmap);
        // Landscape cells get the shorter landscape frame height and show the season row.
        if (!isPortrait) {
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        ViewGroup.LayoutParams frame = image.getLayoutParams();
        frame.height = activity.getResources().getDimensionPixelSize(
                R.dimen.cartGridAdapterFrameHeightLandscape);

        image.setLayoutParams(frame);
            LinearLayout layoutForSeasonInfo=(LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);
            layoutForSeasonInfo.setVisibility(View.VISIBLE);
            TextView title = (TextView) convertView.findViewById(R.id.portraittitle);
            if(Utils.isLargeScreen) {
                title.setVisibility(View.VISIBLE);
            title.setText("");
            }
            else {
                title.setVisibility(View.GONE);
            }
            if(!Utils.isLargeScreen){
        TextView callSign = (TextView) convertView
                .findViewById(R.id.v_callsign);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callSign
                .getLayoutParams();
        // On phones the call sign sits below the season row; rules added to reused layout params
        // build up across binds.
        params.addRule(RelativeLayout.BELOW, R.id.layoutForSeasonInfo);
        callSign.setLayoutParams(params);
            }
    } else {
            // Portrait cells use the portrait frame height, hide the season row and place the call
            // sign below the portrait title.
            ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
            ViewGroup.LayoutParams frame = image.getLayoutParams();
            frame.height = activity.getResources().getDimensionPixelSize(
                    R.dimen.cartGridAdapterFrameHeightPotrait);

            image.setLayoutParams(frame);
            LinearLayout layoutForSeasonInfo=(LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);
            layoutForSeasonInfo.setVisibility(View.GONE);
            TextView title = (TextView) convertView.findViewById(R.id.portraittitle);
            title.setVisibility(View.VISIBLE);
        TextView callSign = (TextView) convertView
                .findViewById(R.id.v_callsign);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callSign
                .getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.portraittitle);
        callSign.setLayoutParams(params);
    }
    }

}
