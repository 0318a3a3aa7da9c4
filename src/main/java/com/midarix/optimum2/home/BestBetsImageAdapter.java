/*
 * Feeds best-bets thumbnails to an Android adapter view. For each item getView inflates a layout
 * chosen by screen size, builds an image URL from the event, art name, call sign and fixed
 * container size, and asks the parental-control helper whether the item is blocked. A hidden item
 * gets a placeholder; otherwise sports events get two team logos fetched by slot, other items go
 * through VodImageLoader, and a missing image falls back via apiCallForLogo to a call-sign logo,
 * then the bundled default. When handleImageLoaded runs, the list is redrawn so getView asks the
 * loader again.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.pojo.ChannelBitmapDetails;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class BestBetsImageAdapter extends BaseAdapter implements
        VodImageLoader.VodImageLoadListener {

    private Context ctx;
    private List<BestBetsBean> resultList;
    private LayoutInflater inflater = null;
    private Handler handler;
    private Activity activity;
    public VodImageLoader loader;
    /**
     * 1 selects home art and shows the progress bar on new rows, 8 selects DVR art; any other
     * value leaves artName null.
     */
    private int sourceClassifier;
    /**
     * callSign, containerDimensions, containerHeight, containerWidth and titleFont are per-call
     * scratch values: each getView overwrites them, so they describe only the row rendered last.
     */
    private String callSign;
    private StringBuilder containerDimensions;
    private int containerHeight;
    private int containerWidth;

    private SharedPreferences settings;
    private float titleFont;

    private ART_NAME artName;

    public BestBetsImageAdapter(Activity context, List<BestBetsBean> resultList,
            String contentType, Handler handler, int sourceClassifier) {
        settings = context.getSharedPreferences(
                InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);

        if (resultList != null) {

            this.resultList = resultList;

        } else {
            this.resultList = new ArrayList<BestBetsBean>();
            // Placeholder items so the row layout is shown without data
            this.resultList.add(new BestBetsBean());
            this.resultList.add(new BestBetsBean());
            this.resultList.add(new BestBetsBean());
        }
        this.ctx = context;
        activity = context;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Bound to the Looper of the thread running the constructor, so the adapter must be built
        // on a thread that has one; handleImageLoaded posts through it.
        this.handler = new Handler();
        loader = new VodImageLoader(this.ctx, this, BitmapFactory
                .decodeResource(ctx.getResources(),
                        R.drawable.optimum_bkp));
        this.sourceClassifier = sourceClassifier;
        if (sourceClassifier == 1) {
            artName = ART_NAME.HOME_BestBets;
        } else if (sourceClassifier == 8) {
            artName = ART_NAME.DVR_BestBets;

        }

    }

    public int getCount() {
        return resultList.size();
    }

    public Object getItem(int position) {
        return resultList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the row's tag so a recycled row reuses its child views without looking them up
     * again.
     */
    private class ViewHolder {

        public ImageView imgViewImage;
        public TextView txtViewTitle;
        public TextView txtViewCallSign;
        public ProgressBar bar;

        LinearLayout sportsThumbnailLayout;

        ImageView team1logo;
        ImageView team2Logo;

        /**
         * True while the row shows the two-logo layout, so a later non-sports item on the same
         * recycled row can switch back to the single image.
         */
        boolean sportsEvent;

    }

    /**
     * Any exception is logged and the view is returned in whatever state it reached.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View vi = convertView;
        try {
            // This size stays on the title only when its text is empty; a non-empty title is
            // restyled below with 14.75 or 10.75.
            if (Utils.isLargeScreen) {
                if (Utils.isLargeScreenHD) {
                    titleFont = 12.75f;
                } else {
                    titleFont = 14.75f;
                }
            } else {
                titleFont = 10.75f;
            }

            // The two layouts differ only in the ids of the main image, title, call sign and bar;
            // both paths fill the same holder fields.
            if (convertView == null) {
                if (Utils.isLargeScreen) {
                    vi = inflater.inflate(R.layout.listview_second_home,
                            null);

                    holder = new ViewHolder();

                    holder.imgViewImage = (ImageView) vi
                            .findViewById(R.id.imageView01_new);
                    holder.txtViewTitle = (TextView) vi
                            .findViewById(R.id.textViewTitle_new);
                    holder.txtViewCallSign = (TextView) vi
                            .findViewById(R.id.textView2_new);
                    holder.bar = (ProgressBar) vi
                            .findViewById(R.id.bestbetsimageprogressbar_new);

                    holder.sportsThumbnailLayout = (LinearLayout) vi
                            .findViewById(R.id.sports_thumbnail);

                    holder.team1logo = (ImageView) vi
                            .findViewById(R.id.team_logo1);
                    holder.team2Logo = (ImageView) vi
                            .findViewById(R.id.team_logo2);

                    // Only the home source starts with the bar visible; the no-URL path below
                    // hides it again for that source only.
                    if (sourceClassifier == 1) {
                        holder.bar.setVisibility(View.VISIBLE);
                    }
                    vi.setTag(holder);

                } else {
                    vi = inflater.inflate(R.layout.listview_second,
                            null);

                    holder = new ViewHolder();
                    holder.imgViewImage = (ImageView) vi
                            .findViewById(R.id.imageView01);
                    holder.txtViewTitle = (TextView) vi
                            .findViewById(R.id.textViewTitle);
                    holder.txtViewCallSign = (TextView) vi
                            .findViewById(R.id.textView2);
                    holder.bar = (ProgressBar) vi
                            .findViewById(R.id.bestbetsimageprogressbar);

                    holder.sportsThumbnailLayout = (LinearLayout) vi
                            .findViewById(R.id.sports_thumbnail);

                    holder.team1logo = (ImageView) vi
                            .findViewById(R.id.team_logo1);
                    holder.team2Logo = (ImageView) vi
                            .findViewById(R.id.team_logo2);

                    if (sourceClassifier == 1) {
                        holder.bar.setVisibility(View.VISIBLE);
                    }

                    vi.setTag(holder);
                }

            } else {
                // A recycled row hides its main image first so the previous item's bitmap is not
                // shown; each image path below sets its visibility again, while an item with no
                // image URL leaves it hidden.
                holder = (ViewHolder) vi.getTag();
                holder.imgViewImage.setVisibility(View.GONE);
            }
            BestBetsBean imageBean = resultList.get(position);
            callSign = imageBean.getCallsign();

            containerDimensions = new StringBuilder();
            // Dimensions are sent only when both layout sizes are positive, which excludes
            // match_parent and wrap_content; height 120 and width 200 give
            // "&containerHeight=120.0&containerWidth=200.0", because the ints are widened to
            // float.
            containerHeight = holder.imgViewImage.getLayoutParams().height;
            containerWidth = holder.imgViewImage.getLayoutParams().width;
            if (containerHeight > 0 && containerWidth > 0) {
                containerDimensions
                        .append("&containerHeight=");
                containerDimensions.append(Float.toString(containerHeight));
                containerDimensions
                        .append("&containerWidth=");
                containerDimensions.append(Float.toString(containerWidth));
                Logging.d("BestBets adapter",
                        "container Height and width is ", "Height= "
                                + containerHeight + " Width= " + containerWidth);
            }

            String imgUrl = ImageThumbnailProvider.linearImageUrlProvider(
                    imageBean.eventId, activity, artName, callSign,
                    containerDimensions.toString());

            Logging.d("BestBetsImageAdapter", "checking the url", imgUrl);
            String text = imageBean.getProgramTitle();

            /*
             * Parental Control attributes
             */

            String mpaa = imageBean.mpaa;
            String tvrating = imageBean.tvrating;
            // Joins TV rating and MPAA rating with a comma, skipping empty ones: "TV-14" and "R"
            // give "TV-14,R", only "R" gives "R", neither gives an empty string.
            StringBuilder sbCombinedRating = new StringBuilder();
            if (!TextUtils.isEmpty(tvrating)) {
                sbCombinedRating.append(tvrating);
            }
            if (!TextUtils.isEmpty(mpaa)) {
                if (sbCombinedRating.length() > 0) {
                    sbCombinedRating.append(",");
                }
                sbCombinedRating.append(mpaa);
            }
            String rating = sbCombinedRating.toString();

            String advisory = "";
            String programType = imageBean.programType;
            boolean isItemBlocked = false;
            // Blocking is decided from the combined rating and call sign, with an empty advisory.
            isItemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(
                    rating, advisory, callSign);
            Utils.returnView(holder.txtViewTitle, OptimumConstants.BOLD_FONT,
                    "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(titleFont), ctx);
            Utils.returnView(holder.txtViewCallSign,
                    OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
                    Utils.calculateFontSize(titleFont), ctx);

            // checking whether the assest is needed to be hidden or not
            Logging.p("Check Parental Controls for Best Bets");
            // The item is hidden only when the PIN is on, hiding of blocked titles is on (both
            // compared with "ON" ignoring case) and the helper reported it blocked; a blocked item
            // with either setting off renders normally and is marked not blocked.
            if (SettingsUtils.pinONOff != null
                    && "ON"
                            .equalsIgnoreCase(SettingsUtils.pinONOff)
                    && SettingsUtils.hideBlockedTitles != null
                    && "ON"
                            .equalsIgnoreCase(SettingsUtils.hideBlockedTitles)
                    && isItemBlocked) {
                // The title and call-sign text set in this branch stay, because the text updates
                // further down run only in the else branch.
                resultList.get(position).itemBlocked = true;
                holder.sportsThumbnailLayout.setVisibility(View.GONE);
                holder.sportsEvent = false;
                holder.txtViewTitle
                        .setText("Title Blocked");
                holder.txtViewCallSign.setText("");
                holder.imgViewImage
                        .setImageResource(R.drawable.tvicon_landscape);

                holder.imgViewImage.setVisibility(View.VISIBLE);
                holder.bar.setVisibility(View.GONE);
                Logging.p("Parental controls check complete for the best bets");
            } else { // the item is not hidden by parental controls
                Logging.p("Parental controls check complete for the best bets");
                resultList.get(position).itemBlocked = false;
                if (imgUrl != null && !imgUrl.equals("")) {
                    Logging.i("best bets", "checking the image url",
                            "image url is :::::" + imgUrl);
                    if (!imageBean.logsCheck) {
                        Logging.p("Iamge Url Starts loading For the Best Bets  :: position ::"
                                + position);
                        imageBean.logsCheck = true;
                    }
                    // programType must be non-null here, since a null would throw and end in the
                    // catch block; the bean default is the empty string.
                    if (programType
                            .equalsIgnoreCase("Sports event")) {
                        // Both logo URLs are the item's URL plus a slot parameter, slot 1 and slot
                        // 2.
                        StringBuilder logo1Urlbuilder = new StringBuilder(imgUrl);
                        StringBuilder logo1finalUrlbuilder = logo1Urlbuilder
                                .append("&slot=1");
                        StringBuilder logo2Urlbuilder = new StringBuilder(imgUrl);
                        StringBuilder logo2finalUrlbuilder = logo2Urlbuilder
                                .append("&slot=2");

                        holder.sportsThumbnailLayout
                                .setVisibility(View.VISIBLE);
                        holder.sportsEvent = true;
                        ChannelBitmapDetails logo1BitmapDetailsVO = new ChannelBitmapDetails();
                        ChannelBitmapDetails logo2BitmapDetailsVO = new ChannelBitmapDetails();

                        logo1BitmapDetailsVO = Utils
                                .getbitmapImageforSports(logo1finalUrlbuilder
                                        .toString());
                        logo2BitmapDetailsVO = Utils
                                .getbitmapImageforSports(logo2finalUrlbuilder
                                        .toString());
                        holder.bar.setVisibility(View.VISIBLE);
                        holder.bar.bringToFront();
                        // Slot 1's tag is checked before slot 2's, so when both contain "/logos"
                        // (case ignored) the slot 1 bitmap is the one shown.
                        if (logo1BitmapDetailsVO != null
                                && logo2BitmapDetailsVO != null) {
                            // A plain channel logo replaces the two team logos

                            if (logo1BitmapDetailsVO.logoTag.toLowerCase()
                                    .contains(
                                            "/logos")) {
                                holder.sportsThumbnailLayout
                                        .setVisibility(View.GONE);
                                holder.imgViewImage.setVisibility(View.VISIBLE);
                                holder.imgViewImage
                                        .setImageBitmap(logo1BitmapDetailsVO.bitmapData);
                                holder.bar.setVisibility(View.GONE);
                            } else if (logo2BitmapDetailsVO.logoTag
                                    .toLowerCase().contains(
                                            "/logos")) {
                                holder.sportsThumbnailLayout
                                        .setVisibility(View.GONE);
                                holder.imgViewImage.setVisibility(View.VISIBLE);
                                holder.imgViewImage
                                        .setImageBitmap(logo2BitmapDetailsVO.bitmapData);
                                holder.bar.setVisibility(View.GONE);
                            } else {
                                // INVISIBLE keeps the main view's space in the layout, unlike
                                // GONE.
                                holder.imgViewImage.setVisibility(View.INVISIBLE);
                                holder.sportsThumbnailLayout
                                        .setVisibility(View.VISIBLE);
                                holder.team1logo
                                        .setImageBitmap(logo1BitmapDetailsVO.bitmapData);
                                holder.team2Logo
                                        .setImageBitmap(logo2BitmapDetailsVO.bitmapData);
                                holder.bar.setVisibility(View.GONE);
                            }
                        } else {
                            Logging.d(
                                    "Best Bets Image Adapter",
                                    "getvIew",
                                    "Both bitmaps are null So invoking api call to load logo "
                                            + position);
                            // When either slot's bitmap is missing, the team layout is hidden and
                            // the item falls back to the call-sign logo.
                            holder.sportsThumbnailLayout
                                    .setVisibility(View.GONE);
                            apiCallForLogo(imageBean, holder);
                            holder.bar.setVisibility(View.GONE);

                        }

                    } else {
                        // A recycled row that last showed team logos is switched back to the
                        // single-image layout before the normal image is loaded.
                        if (holder.sportsEvent) {
                            if (holder.sportsThumbnailLayout != null) {
                                holder.sportsThumbnailLayout
                                        .setVisibility(View.GONE);
                            }
                            if (holder.imgViewImage != null) {
                                holder.imgViewImage.setVisibility(View.VISIBLE);
                            }
                            holder.sportsEvent = false;
                        }
                        // The loader's result, possibly null, goes with the URL to updatelayout,
                        // which also checks whether that URL is still downloading.
                        Bitmap bitmap = loader.getImage(imgUrl);
                        updatelayout(bitmap, holder, imgUrl, imageBean);
                    }
                } else {
                    // Without an image URL nothing is loaded and no image is set; only the bar
                    // that new home-source rows start with needs hiding.
                    if (sourceClassifier == 1) {
                        holder.bar.setVisibility(View.GONE);
                    }
                }
                if (text != null && !text.equals("")) {
                    // Titles and call signs go through Html.fromHtml, so markup and entities in
                    // them are rendered rather than shown literally.
                    holder.txtViewTitle.setText(Html.fromHtml(text));

                    if (Utils.isLargeScreen) {

                        Utils.returnView(holder.txtViewTitle,
                                OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(14.75F), activity);

                    } else {
                        Utils.returnView(holder.txtViewTitle,
                                OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(10.75F), activity);
                    }
                }
                text = imageBean.getCallsign();
                // An empty or null call sign hides its view, so a recycled row drops the previous
                // item's call sign.
                if (text != null && !text.equals("")) {
                    holder.txtViewCallSign.setVisibility(View.VISIBLE);
                    holder.txtViewCallSign.setText(Html.fromHtml(text));
                    if (Utils.isLargeScreen) {

                        Utils.returnView(holder.txtViewCallSign,
                                OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(14.75F), activity);

                    } else {
                        Utils.returnView(holder.txtViewCallSign,
                                OptimumConstants.BOLD_FONT, text, TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(10.75F), activity);
                    }

                } else {
                    holder.txtViewCallSign.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logging.e("BestBetsImageAdapter", "Exception in ::getView",
                    e.toString());
            Logging.exceptionLogger("BestBetsImageAdapter-getView", e,
                    OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.MAIN_THREAD,
                    ModuleId.HOME);
        }
        return vi;
    }

    /**
     * While the loader reports this URL as downloading, the bar is shown on top and the bitmap,
     * possibly null, is set into the visible main view; the list is redrawn when handleImageLoaded
     * runs. Only a null bitmap with no download in progress falls back to apiCallForLogo.
     */
    public void updatelayout(Bitmap bitmap, ViewHolder holder, String imgUrl,
            BestBetsBean imageBean) {
        Logging.i("BestBets Adapter", "updateLayout",
                "call Sign is" + imageBean.callsign);
        if (loader.isDownloading(imgUrl)) {
            holder.bar.setVisibility(View.VISIBLE);
            holder.bar.bringToFront();

            Logging.d("BestBets Adapter", "Loading progressbar",
                    "image is still downloading");

        } else {
            holder.bar.setVisibility(View.GONE);
        }
        if (bitmap == null && !loader.isDownloading(imgUrl)) {
            apiCallForLogo(imageBean, holder);
        } else {
            holder.imgViewImage.setVisibility(View.VISIBLE);
            holder.imgViewImage.setImageBitmap(bitmap);
        }

    }

    /*
     * This method will fetch logo from base url if Bitmap is null, once logo is
     * fetched that would be displayed to user
     */
    private void apiCallForLogo(BestBetsBean imageBean, ViewHolder holder) {
        String methodName = "apiCallForLogo";
        // Overwrites the bean's ImgUrl with a logo URL built from its call sign, replacing any
        // earlier value.
        imageBean.ImgUrl = Utils.getAppendedURLforProgramLogo(
                imageBean.callsign, ctx);
        Logging.i("BestBets Adapter", "apiCallForLogo",
                "Loading logo from base url: " + imageBean.ImgUrl);

        // A null bitmap shows the bundled default image instead; both outcomes make the main view
        // visible and hide the progress bar.
        Bitmap bitmap = loader.getImage(imageBean.ImgUrl);

        if (bitmap != null) {
            Logging.exceptionLogger(methodName,
                    "Image/logo are not retrieved from back end, so invoking logo base url to fetch logo",
                    OptimumConstants.LOGGING_LEVEL.IMAGE,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                    ModuleId.FETCH_IMAGE);

            holder.imgViewImage.setVisibility(View.VISIBLE);
            holder.imgViewImage.setImageBitmap(bitmap);
            holder.bar.setVisibility(View.GONE);
        } else {
            // if bitmap of logo is not fetched, set default image
            Logging.exceptionLogger(methodName,
                    "Fetching logo from baseurl fails, so showing default image",
                    OptimumConstants.LOGGING_LEVEL.IMAGE,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                    ModuleId.FETCH_IMAGE_LOGO);

            holder.imgViewImage.setVisibility(View.VISIBLE);
            holder.imgViewImage.setImageResource(R.drawable.optimum_bkp);
            holder.bar.setVisibility(View.GONE);
        }
    }

    /**
     * Posting makes notifyDataSetChanged run on the constructing thread whichever thread calls
     * this; the adapter view then calls getView again for its visible rows.
     */
    public void handleImageLoaded() {
        handler.post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the loader's suspendDownload result as is.
     */
    public List<Runnable> interruptDownload() {
        return loader.suspendDownload();
    }
}
