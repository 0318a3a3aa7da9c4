/*
 * Shows the sub-categories of one on-demand category as a grid and, on large screens, a circular
 * ribbon that mixes most-popular and for-you assets. onCreate reads the intent extras, picks the
 * header text from the flow and level codes, and issues the requests through VODRequestHelper.
 * Every response comes back through handleResponse, which parses it and passes the result, or null
 * on failure, to the matching fetch callback. The ribbon is built only after both the most-popular
 * and the for-you responses have arrived, and the counts it stores are what the ribbon click
 * handler uses to tell the two sections apart. Tapping a grid cell fetches that sub-category again
 * and opens a series, channel, category or asset screen, passing flow and level on to it.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.HorizontalCircularListView;
import com.midarix.optimum2.custom.MPFYTextView;
import com.midarix.optimum2.custom.RibbonAdapter;
import com.midarix.optimum2.custom.SeriesGridAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.AssetsDetails;
import com.midarix.optimum2.pojo.Category;
import com.midarix.optimum2.pojo.CategoryDetails;
import com.midarix.optimum2.pojo.FORYOU;
import com.midarix.optimum2.pojo.ForYouDetails;
import com.midarix.optimum2.pojo.NewlyOnDemand;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides being the screen, it receives image-load, cart-update and more-info-dismiss callbacks,
 * and each of them refreshes the grid or the ribbon adapter.
 */
public class SeriesCategoryScreen extends BaseActivity implements VodImageLoader.VodImageLoadListener, VodCartListener, MoreInfoDismissListener {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there; it is also handed to the drawer and to the ribbon adapter.
     */
    private Handler handler = new Handler();
    private VODRequestHelper vodRequestHelper;
    private MPFYTextView mpfyTV;
    private VodImageLoader imageLoader;
    private SeriesGridAdapter seriesGridAdapter;
    private RibbonAdapter ribbonAdapter;
    private HorizontalCircularListView scrollList;
    private GridView seriesGrid;
    /**
     * Backs the grid adapter and maps a tapped grid position to a category id; items are only ever
     * appended to it, in onCategoryDetailsFetch.
     */
    private List<Category> seriesList = new ArrayList<Category>();
    private long chosenCategoryId;
    private String chosenCategoryTitle;
    private String activityTitle;
    private int flow;
    /**
     * Shared counter that onMostPopularFetch and onForYouFetch both read and increment to decide
     * when to hide the spinner.
     */
    private int downloadsCompleted;
    private String category;
    private long archiveCategoryId;
    private String activityCategory;
    /**
     * Pending image tasks taken from the grid adapter in onStop and handed back to the image
     * loader in onRestart; stays null if no grid adapter existed at stop time.
     */
    private List<Runnable> dwnloadsInQue;
    private ViewUtils viewUtils;
    public static AssetsDetails assetDetails = null;
    private int level;
    private AbsListView assetView;
    /**
     * Sent as the art name with both category-detail requests, the initial one and the one made on
     * a grid tap.
     */
    private String artNameLevel = "category";
    private boolean checkMod;
    /**
     * The more-info popup that is currently open, if any; onResume either closes it or replaces
     * it.
     */
    EpisodeMoreInfo episodeMore;
    private int onSubDemandPos;
    private TextView totalTV;
    private ProgressBar progressBar;
    private boolean progressBarVisible = true;
    private NewlyOnDemand mostPopularDetails = null;
    private ForYouDetails forYouDetails = null;
    /**
     * Starts as an empty array and is replaced in setRibbonAdapter; the ribbon click handler
     * indexes into it with the ribbon position.
     */
    private Asset[] mostPopularAssets = new Asset[0];
    private Asset[] forYouAssets = new Asset[0];
    // boolean for checking whether mostpopular api is downloaded or not
    private boolean downloadedMostPopular = false;
    /**
     * Set once most popular returns nothing usable; it lets for-you take more ribbon slots and,
     * when for-you also fails, brings up the V108 error.
     */
    private boolean isMostPopularNull = false;
    // boolean for checking whether foryou api is downloaded or not
    private boolean downloadedForYou = false;
    /**
     * Ribbon positions are split by these two counts: positions below mostPopularCount are
     * most-popular assets, and the next foryouCount positions are for-you assets.
     */
    private int mostPopularCount;
    private int foryouCount;
    private final String TAG = SeriesCategoryScreen.class.getSimpleName();
    // set when the for you response is missing or has no result
    private boolean isForYouAssetFailed = false;

    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private TextView errorMsg;
    private Bitmap defaultImage;

    /**
     * The "category" extra must be present because it is upper-cased without a null check. Missing
     * id extras default to -1, and a flow or level of -1 falls through to the final header branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_SeriesActivity.toString());
        super.onCreate(savedInstanceState);

        category = getIntent().getStringExtra("category").toUpperCase();
        long categoryId = getIntent().getLongExtra("categoryId", -1);

        activityTitle = getIntent().getStringExtra("subCategory");
        flow = getIntent().getIntExtra("Flow", -1);
        level = getIntent().getIntExtra("Level", -1);
        activityCategory = getIntent().getStringExtra("activecategory");
        checkMod = getIntent().getBooleanExtra("CheckBool", false);
        // -1 means this screen was not opened from an archive category; any other value makes both
        // back paths open the landing screen.
        archiveCategoryId = getIntent().getLongExtra("archiveCategoryId", -1);

        setContentView(R.layout.series_screen);

        viewUtils = new ViewUtils(this);
        vodRequestHelper = new VODRequestHelper(this, this, TAG);

        progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
        // Shown before any request is sent; it swallows touches until a response hides it.
        showProgressBar();

        TextView backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an archive id the landing screen is started and this activity stays in the
                // back stack; otherwise the screen simply finishes.
                if (archiveCategoryId != -1) {
                    Intent intent = new Intent(SeriesCategoryScreen.this, LandingScreenActivity.class);
                    startActivity(intent);
                } else
                    finish();
            }
        });
        SlidingDrawerUtil.initialize(this, ModuleNameEnum.On_DEMAND_PAGE.toString(), handler);

        AssetActivityHeaderTextView headerText = (AssetActivityHeaderTextView) findViewById(R.id.topBarText);
        errorMsg = (TextView) findViewById(R.id.errormsg);

        // Position of "ON DEMAND" in the upper-cased category. Flows 2 and 3 at level 1 keep only
        // the text before it, so "KIDS ON DEMAND" becomes "KIDS " with its trailing space.
        int onDemandPos = category.indexOf("ON DEMAND");
        // The ribbon, its label and the two panels exist only on large screens. Every later use of
        // them comes from the most-popular and for-you requests, which are only sent on large
        // screens.
        if (Utils.isLargeScreen) {
            scrollList = (HorizontalCircularListView) findViewById(R.id.listview);
            mpfyTV = (MPFYTextView) findViewById(R.id.mpfytv);
            linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
            linearLayout3.setVisibility(View.GONE);
        }
        // Level 1 shows the fixed "ON DEMAND" label over the category. Deeper levels show the
        // parent's "activecategory" extra over the "subCategory" extra, and that extra must then
        // be non-null wherever it gets trimmed or upper-cased.
        if (flow == 1 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            headerText.setSubCategoryText(category);
        } else if (flow == 2 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            if (onDemandPos != -1)
                category = category.substring(0, onDemandPos);
            headerText.setSubCategoryText(category);
        } else if (flow == 3 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            if (onDemandPos != -1)
                category = category.substring(0, onDemandPos);
            headerText.setSubCategoryText(category);
        } else if (flow == 4 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            headerText.setSubCategoryText(category);
        } else if ((flow == 1 && level >= 2) || (flow == 1 && level >= 3)) {
            // Also reached for level 3 and above, so flow 1 shows the passed category and title at
            // every deeper level.
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 2 && level >= 2 || flow == 2 && level >= 3) {
            Logging.e(className, "Values 2 2 ", category + chosenCategoryTitle);
            // For flow 2 the "ON DEMAND" suffix is cut from the parent category just as at level
            // 1. This needs a non-null "activecategory" extra.
            onSubDemandPos = activityCategory.indexOf("ON DEMAND");
            if (onSubDemandPos >= 0)
                activityCategory = activityCategory.substring(0, onSubDemandPos);
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);

        } else if (flow == 3 && level == 2 || flow == 3 && level == 3) {
            Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 4 && level == 2 || flow == 4 && level == 3) {
            Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
            headerText.setCategoryText(activityCategory);
            // Only flow 4 upper-cases the title here. Titles passed by this screen's own launch
            // helpers are already upper-cased.
            headerText.setSubCategoryText(activityTitle.toUpperCase());
        } else if (flow == 5 && level == 2) {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 5 && level > 2) {
            // Flow 5 past level 2 uses a fixed category label and ignores the "activecategory"
            // extra.
            headerText.setCategoryText("PLAYBOY");
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 6 && level >= 2) {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        }

        // The grid view only exists once the stub has been inflated, so the asset_grid lookup must
        // come after inflate.
        ViewStub stub = (ViewStub) findViewById(R.id.list_grid_stub);
        stub.setLayoutResource(R.layout.asset_screen_grid);
        stub.inflate();
        seriesGrid = (GridView) findViewById(R.id.asset_grid);

        // Kept as a general list reference so that handleImageLoaded can refresh whatever adapter
        // the grid holds.
        assetView = seriesGrid;

        defaultImage = viewUtils.getVodDefaultImage();

        totalTV = (TextView) findViewById(R.id.totalTV);
        float rightEdge;

        // With three columns the right edge is computed from dimensions. For example, column 200,
        // paddingLeft 10, spacing 8, marginRight 12 and paddingRight 10 give 600 + 40 = 640 px.
        // Any other column count uses a fixed dimension.
        if (Integer.parseInt(getResources().getString(R.string.NoOfColumns)) == 3) {
            int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.horizontalSpacing);
            int columnWidth = getResources().getDimensionPixelSize(R.dimen.columnWidth);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.paddingLeft);
            int marginRight =  getResources().getDimensionPixelSize(R.dimen.marginRight);
            int paddingRight = getResources().getDimensionPixelSize(R.dimen.paddingRight);
            int value = columnWidth * 3 + paddingLeft + horizontalSpacing + marginRight + paddingRight;
            rightEdge =  value;
        } else {
            rightEdge = getResources().getDimensionPixelSize(R.dimen.SeriesCategoryRightedge);
        }

        // Right padding that lines the counter up with the grid's right edge; a 1080 px window and
        // a 640 px edge give 440 px.
        float rightPadding = viewUtils.windowWidth - rightEdge;
        totalTV.setPadding(0, 0, (int) rightPadding, 0);
        if (Utils.isLargeScreen) {
            viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize((float) (16.65)), "#9498CA", "0");
        } else {
            viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize(10F), "#9498CA", "0");
        }
        // INVISIBLE rather than GONE keeps the counter's space in the layout until
        // updateAssetCountTV shows it.
        totalTV.setVisibility(View.INVISIBLE);

        // This activity is the load listener, so finished images arrive in handleImageLoaded.
        imageLoader = new VodImageLoader(this, this, viewUtils.getVodDefaultImage());

        // Small screens send only the category request, so the ribbon callbacks and
        // setRibbonAdapter never run there.
        if (Utils.isLargeScreen) {
            scrollList.setOnItemClickListener(seriesClickListener);
            scrollList.setMpfyTV(mpfyTV);
            vodRequestHelper.fetchMostPopular(categoryId);
            vodRequestHelper.fetchForYou();
        }

        // A one-element id array. Its response is tagged VODFETCHCATEGORYDETAILS and ends up in
        // onCategoryDetailsFetch.
        long[] params = new long[1];
        params[0] = categoryId;
        vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
    }

    /**
     * Receives parsed most-popular data, or null when the request or parsing failed. If the
     * counter already shows two completions the spinner is hidden, otherwise the counter goes up.
     */
    public void onMostPopularFetch(NewlyOnDemand details) {

        if (downloadsCompleted == 2) {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setOnTouchListener(null);
        } else {
            downloadsCompleted++;
        }
        downloadedMostPopular = true;
        mostPopularDetails = details;
        // Missing data or a null asset array counts as failure. The error panel replaces the
        // ribbon only if for-you is opted out or has already failed. If for-you arrives later,
        // onForYouFetch makes its own check, so either order of arrival can reach the error.
        if (mostPopularDetails == null || mostPopularDetails.assets == null) {
            isMostPopularNull = true;
            Logging.e(className, "onTopCategoriesFetch", "onMostPopularFetch returns null");
            Logging.exceptionLogger("SeriesCategoryScreen-onMostPopularFetch", "onMostPopularFetch returns null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);

            // Error when forYou is optout, or when forYou has already arrived and failed
            if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")
                    || (downloadedForYou && (forYouDetails == null || forYouDetails.result == null || forYouDetails.result.FORYOU == null))) {
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout3.setGravity(Gravity.CENTER);
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
            }
        }

        // Whichever of the two responses arrives second builds the ribbon, because each callback
        // sets its own flag before testing the other's.
        if (downloadedForYou) {
            setRibbonAdapter();
        }
    }

    /**
     * Mirror of onMostPopularFetch for the for-you request. A response without a result is already
     * turned into null by handleResponse.
     */
    public void onForYouFetch(ForYouDetails details) {

        if (downloadsCompleted == 2) {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setOnTouchListener(null);
        } else {
            downloadsCompleted++;
        }

        downloadedForYou = true;
        forYouDetails = details;

        // The error panel appears here only when most popular has already failed; if for-you fails
        // first, onMostPopularFetch shows it later.
        if ((forYouDetails == null || forYouDetails.result == null || forYouDetails.result.FORYOU == null) && isMostPopularNull) {
            Logging.e(className, "onForYouFetch", "onForYouFetch returns null AssetDetails");
            Logging.exceptionLogger("SeriesCategoryScreen-onForYouFetch", "onForYouFetch returns null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);

            // Error when both most popular and for you are unavailable
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);
            linearLayout3.setGravity(Gravity.CENTER);
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
        }
        if (downloadedMostPopular) {
            setRibbonAdapter();
        }
    }

    /**
     * if most popular is empty then more For You assets are shown (8 on large screens, else 5)
     * if for you is opted out or failed then more most popular assets are shown (8 on large screens, else 5)
     */
    private void setRibbonAdapter() {

        // Worked example on a large screen with 10 most-popular and 6 for-you items and no
        // opt-out: the counts are 4 and 4. If for-you failed, most popular gets min(10, 8) = 8 and
        // for-you gets 0.
        try {
            mostPopularCount = 0;
            if (mostPopularDetails != null && mostPopularDetails.assets != null) {
                if (Utils.isLargeScreen) {
                    // Default split, capped at 4 most-popular on large screens and 2 on small
                    // ones.
                    mostPopularCount = mostPopularDetails.assets.length > 4 ? 4 : mostPopularDetails.assets.length;
                } else {
                    mostPopularCount = mostPopularDetails.assets.length > 2 ? 2 : mostPopularDetails.assets.length;
                }

                // With for-you opted out or failed, most popular takes the wider cap, 8 or 5, in
                // place of the default.
                if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y") || isForYouAssetFailed) {
                    if (Utils.isLargeScreen) {
                        mostPopularCount = mostPopularDetails.assets.length > 8 ? 8 : mostPopularDetails.assets.length;
                    } else {
                        mostPopularCount = mostPopularDetails.assets.length > 5 ? 5 : mostPopularDetails.assets.length;
                    }
                }

                mostPopularAssets = new Asset[mostPopularCount];
                // Copies references to the first mostPopularCount assets, so the blocked flags set
                // below also change the assets held in mostPopularDetails.
                System.arraycopy(mostPopularDetails.assets, 0, mostPopularAssets, 0, mostPopularCount);

                for (int i = 0; i < mostPopularCount; i++) {
                    // Parental-control state is computed from each asset's rating, advisory and
                    // call sign and stored on the asset for the adapter and the click handler.
                    mostPopularAssets[i].isBlocked = ParentalControlsUtils.parentalControlBlockedStatusForMostPop(mostPopularAssets[i].rating, mostPopularAssets[i].advisory, mostPopularAssets[i].callSign);
                }
            }

            foryouCount = 0;
            // For-you items are turned into Asset objects so the ribbon adapter can treat both
            // sections alike.
            if (forYouDetails != null && forYouDetails.result != null && forYouDetails.result.FORYOU != null) {
                if (Utils.isLargeScreen) {
                    foryouCount = forYouDetails.result.FORYOU.size() > 4 ? 4 : forYouDetails.result.FORYOU.size();
                } else {
                    foryouCount = forYouDetails.result.FORYOU.size() > 3 ? 3 : forYouDetails.result.FORYOU.size();
                }

                // When most popular failed, for-you takes the wider cap of 8 or 5 in place of 4 or
                // 3.
                if (isMostPopularNull) {
                    if (Utils.isLargeScreen) {
                        foryouCount = forYouDetails.result.FORYOU.size() > 8 ? 8 : forYouDetails.result.FORYOU.size();
                    } else {
                        foryouCount = forYouDetails.result.FORYOU.size() > 5 ? 5 : forYouDetails.result.FORYOU.size();
                    }
                }

                forYouAssets = new Asset[foryouCount];
                for (int i = 0; i < foryouCount; i++) {
                    Asset asset = new Asset();
                    FORYOU foryou = forYouDetails.result.FORYOU.get(i);
                    asset.logo = foryou.ImgUrl;
                    // The id comes from the first entry of AssetList; an empty list throws, and
                    // the catch below logs it, leaving the ribbon without a new adapter.
                    asset.id = foryou.AssetList.get(0).AmpId;
                    asset.title = foryou.Title;
                    // TV and MPAA ratings are joined with a comma, for example "TV-14" and "PG-13"
                    // give "TV-14,PG-13". Either one alone is used unchanged, and both empty give
                    // "".
                    StringBuilder sbCombinedRating = new StringBuilder();

                    if (foryou.TVRating != null && foryou.TVRating.length() > 0) {
                        sbCombinedRating.append(foryou.TVRating);
                    }
                    if (foryou.MPAARating != null && foryou.MPAARating.length() > 0) {
                        if (sbCombinedRating.length() > 0) {
                            sbCombinedRating.append(",");
                        }
                        sbCombinedRating.append(foryou.MPAARating);
                    }
                    String combinedRating = sbCombinedRating.toString();
                    asset.rating = combinedRating;
                    // For-you assets carry no advisory; the sub-rating goes straight to the
                    // blocked check instead.
                    asset.advisory = "";
                    asset.isBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combinedRating, foryou.TVSubRating, null);

                    forYouAssets[i] = asset;
                }
            }
            
            // The ribbon is left untouched when both counts are zero.
            if (mostPopularCount != 0 || foryouCount != 0) {

                // An opt-out overrides any for-you data: that section is cleared, and nothing is
                // shown if most popular is also empty.
                if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
                    foryouCount = 0;
                    forYouAssets = null;
                    if (mostPopularCount == 0) {
                        return;
                    }
                    ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, null, mostPopularCount, 0);
                } else {
                    ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, forYouAssets, mostPopularCount, foryouCount);
                }
                // The list and the label get the same counts as the adapter, so all three agree on
                // where one section ends and the other begins.
                scrollList.setMpCount(mostPopularCount);
                scrollList.setFyCount(foryouCount);
                mpfyTV.setMpCount(mostPopularCount);
                mpfyTV.setFyCount(foryouCount);
                scrollList.setAdapter(ribbonAdapter);
                Logging.d(className, "setRibbonAdapter", "|most popular count= " + mostPopularCount + "|for you count= " + foryouCount);
            }
        } catch (Exception e) {
            // Any failure while building, such as a missing list or id in a for-you item, is
            // logged and reported instead of crashing the screen.
            Logging.i(className, "Setting Ribbon Adapter", e.getMessage());
            Logging.exceptionLogger("SeriesCategoryScreen-setRibbonAdapter", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }
    }

    /**
     * Hides the spinner if it is still up, and stops the grid's image downloads while keeping the
     * pending tasks for onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressBarVisible) {
            hideProgressBar();
        }
        try {
            if (seriesGridAdapter != null) {
                dwnloadsInQue = seriesGridAdapter.interruptDownload();
            }
        } catch (Exception e) {
            Logging.e(className, "exception while trying to interrupt imageloader: ", e.getMessage());
            Logging.exceptionLogger("SeriesCategoryScreen-onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }

    }

    /**
     * Handles taps on ribbon items, which may be most-popular or for-you assets.
     */
    private android.widget.AdapterView.OnItemClickListener seriesClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            boolean isMostPopularAsset = false;
            Logging.i(className, "commonClickListener", "Reached");
            // Ribbon positions can exceed the item total, so they are reduced modulo it. With 4
            // most-popular and 4 for-you items, position 13 gives 13 % 8 = 5, which is for-you
            // index 1.
            int strPosition = position % (mostPopularCount + foryouCount);
            Logging.i(className, "commonClickListener", "strPosition : " + strPosition + " mpCount=" + mostPopularCount + " fyCount=" + foryouCount);
            isMostPopularAsset = strPosition < mostPopularCount;
            if (!isMostPopularAsset) {
                // A for-you tap sets the landing screen's static for-you flag and sends the
                // for-you page event; a most-popular tap only records the navigation path.
                LandingScreenActivity.isForYou = true;
                Utils.navigationPath = OmnitureData.PageNameEnum.VoDForYou.toString();
                OmnitureData.send(OmnitureData.PageNameEnum.VoDForYou, getApplicationContext(), OptimumApplication.getInstance());
            } else {
                Utils.navigationPath = OmnitureData.PageNameEnum.VoDMostPopular.toString();
            }

            Asset asset = strPosition < mostPopularCount ? mostPopularAssets[strPosition] : forYouAssets[strPosition - mostPopularCount];

            try {
                Logging.i(className, "commonClickListener", "strPosition : " + strPosition + "; mostPopularAssets[position].isBlocked : " + asset.isBlocked + "; " +
                        "SettingsUtils.pinONOff - " + SettingsUtils.pinONOff + "; SettingsUtils.hideBlockedTitles - " + SettingsUtils.hideBlockedTitles);
                // Opens the more-info popup, passing the asset's parental-block state.
                episodeMore = new EpisodeMoreInfo(SeriesCategoryScreen.this, SeriesCategoryScreen.this, SeriesCategoryScreen.this, asset.isBlocked);
                if (episodeMore != null) {
                    OmnitureData.send(Utils.navigationPath + " | MoreInf", getApplicationContext(), OptimumApplication.getInstance());
                }
                // The id must parse as a long; a NumberFormatException lands in the catch and
                // shows the V102 dialog.
                episodeMore.initialLoadMoreInfo(Long.parseLong(asset.id), 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
            } catch (Exception e) {
                Logging.i(className, "commonClickListener", e.getMessage());
                showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
                Logging.exceptionLogger("SeriesCategoryScreen-commonClickListener", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
                CrashlyticsHelper.logException(e);
            }

        }
    };

    /**
     * Receives the details of the tapped grid item and picks the next screen. No kids opens the
     * asset list; otherwise the kid types decide.
     */
    public void onCategoryDetailsToProceedFetch(CategoryDetails details) {
        try {

            // A missing category or title is treated like a failed request and goes to the V107
            // dialog branch.
            if (details != null && details.category != null && details.category.title != null) {
                String chosenCategoryTitle = details.category.title;
                // modifications for playboy screens
                if (chosenCategoryTitle.equalsIgnoreCase("ADULT SERIES & SPECIALS"))
                    changeflowONE();
                if (chosenCategoryTitle.equalsIgnoreCase("PLAYBOY ON DEMAND"))
                    changeflowTwo();

                // The flow changes above happen before any launch helper runs, so the child screen
                // receives the new flow code.
                chosenCategoryId = details.category.id;
                if (details.category.kids == null)
                    startAssetsActivity(chosenCategoryTitle, details.category.assets, chosenCategoryId);
                else {
                    // Counts kid types. Any SERIES kid wins over APP, so types [APP, SERIES] open
                    // another series screen. Neither type opens the generic category screen. A
                    // null type throws and is caught below.
                    int channelCount = 0;
                    int seriesCount = 0;
                    for (Category category : details.category.kids) {
                        if (category.type.equalsIgnoreCase("SERIES")) {
                            seriesCount += 1;
                        } else if (category.type.equalsIgnoreCase("APP")) {
                            channelCount += 1;
                        }
                    }
                    if (seriesCount > 0) {
                        //series Activity
                        startSeriesDetailsActivity(chosenCategoryTitle, chosenCategoryId);
                    } else if (channelCount > 0) {
                        //channel Activity
                        startChannelDetailsActivity(chosenCategoryTitle, chosenCategoryId);
                    } else {
                        startCategoryDetailsActivity(chosenCategoryTitle, chosenCategoryId);
                    }
                }
            } else {
                // The dialog is posted through the handler, while the exception path further down
                // shows it directly.
                hideProgressBar();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");

                    }
                });
                Logging.e(className, "", "****onCategoryDetailsToProceedFetch  in series returns null CategoryDetails");
                Logging.exceptionLogger("SeriesCategoryScreen-onCategoryDetailsToProceedFetch", "onCategoryDetailsToProceedFetch returns null CategoryDetails", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
                OmnitureData.send(OmnitureData.PageNameEnum.VODCategoryDisplayUnavailable);
            }

        } catch (Exception e) {
            // An exception hides the spinner and shows the same V107 message as the null-details
            // branch.
            Logging.e(className, "", "****onCategoryDetailsToProceedFetch  " + e.getMessage());
            Logging.exceptionLogger("SeriesCategoryScreen-onCategoryDetailsToProceedFetch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
            hideProgressBar();
            showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");
        }
    }

    /**
     * Flow 5 selects the header branches for flow 5 in onCreate of the next screen.
     */
    private void changeflowTwo() {
        flow = 5;
    }

    /**
     * Flow 6 selects the flow-6 header branch of the next screen.
     */
    private void changeflowONE() {
        flow = 6;
    }

    /**
     * Unlike the series launch, no "activecategory" extra is passed here.
     */
    private void startChannelDetailsActivity(String subCategory, long categoryId) {
        Intent intent = new Intent(this, ChannelCategoryScreen.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("category", category);
        intent.putExtra("CheckBool", checkMod);
        intent.putExtra("subCategory", subCategory.toUpperCase());
        intent.putExtra("Flow", flow);
        intent.putExtra("Level", level + 1);
        startActivity(intent);
    }

    /**
     * Reassigns this screen's own activityCategory to its title, so the child's header shows this
     * title as its category. The child is opened one level deeper.
     */
    private void startSeriesDetailsActivity(String subCategory, long categoryId) {
        Intent intent = new Intent(this, SeriesCategoryScreen.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("category", category);
        activityCategory = activityTitle;
        intent.putExtra("activecategory", activityCategory);
        intent.putExtra("CheckBool", checkMod);
        intent.putExtra("subCategory", subCategory.toUpperCase());
        intent.putExtra("Flow", flow);
        intent.putExtra("Level", level + 1);
        startActivity(intent);
    }

    /**
     * Opens the generic category screen one level deeper with the same flow.
     */
    private void startCategoryDetailsActivity(String subCategory, long categoryId) {
        Intent intent = new Intent(this, CategoryDetailsActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("category", category);
        intent.putExtra("subCategory", subCategory.toUpperCase());
        intent.putExtra("CheckBool", checkMod);
        intent.putExtra("Flow", flow);
        intent.putExtra("Level", level + 1);
        startActivity(intent);
    }

    /**
     * Opens the asset list. The "category" extra is this screen's title when it has one, otherwise
     * the category. The assets go in as an ArrayList so they can be stored as a Serializable
     * extra. No flow or level extras are passed.
     */
    private void startAssetsActivity(String subCategory, Asset[] assets, long categoryId) {
        Intent intent = new Intent(this, AssetsActivity.class);
        intent.putExtra("categoryId", categoryId);
        if (activityTitle != null)
            intent.putExtra("category", activityTitle.toUpperCase());
        else
            intent.putExtra("category", category);
        intent.putExtra("CheckBool", checkMod);
        intent.putExtra("subCategory", subCategory.toUpperCase());
        intent.putExtra("assetsList", new ArrayList<Asset>(Arrays.asList(assets)));
        intent.putExtra("SeriesType", true);
        startActivity(intent);
    }

    /**
     * Hides the spinner in every case. Success needs a non-null message equal to "OK" after
     * trimming, in any case; a null message or null kids throw and are only logged.
     */
    public void onCategoryDetailsFetch(CategoryDetails details) {
        hideProgressBar();
        try {
            if (details != null && details.message.trim().equalsIgnoreCase("OK")) {
                // Appends the kids of the fetched category; the counter shows how many there are.
                seriesList.addAll(Arrays.asList(details.category.kids));
                updateAssetCountTV();
                seriesGridAdapter = new SeriesGridAdapter(this, imageLoader, seriesList);
                seriesGrid.setAdapter(seriesGridAdapter);
                seriesGrid.setOnItemClickListener(new OnSeriesClickListener());
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");

                    }
                });
                Logging.e(className, "onCategoryDetailsFetch", "****onCategoryDetailsToProceedFetch in series screen returns null CategoryDetails");
                Logging.exceptionLogger("SeriesCategoryScreen-onCategoryDetailsFetch", "onCategoryDetailsFetch returns null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
                OmnitureData.send(OmnitureData.PageNameEnum.VODCategoryDisplayUnavailable);
            }
        } catch (Exception e) {
            Logging.e(className, "", "****onCategoryDetailsToProceedFetch  " + e.getMessage());
            Logging.exceptionLogger("SeriesCategoryScreen-onCategoryDetailsFetch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }
    }

    /**
     * A grid tap shows the spinner and re-fetches the tapped category under the proceed API name,
     * so its response goes to onCategoryDetailsToProceedFetch.
     */
    class OnSeriesClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showProgressBar();
            long[] params = {seriesList.get(position).id};
            vodRequestHelper.fetchCategoryDetails(APIName.VODPRODCEEDCATEGORYDETAILS, artNameLevel, params);
        }
    }

    @Override
    public void handleImageLoaded() {
        // Image loads may finish off the main thread, so the refresh is posted to the handler
        // before the adapter is told to redraw.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    private void showErrorDialog(String errMsg) {
        ErrorDialog errDialog = new ErrorDialog(SeriesCategoryScreen.this, errMsg, PopupType.VOD, 200, viewUtils.windowWidth, 1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
            }
        });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing())
            errorDialogHolder.show();
    }

    private void showProgressBar() {
        progressBarVisible = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();

        // Returning true consumes every touch on the progress layout, so taps are blocked while a
        // request is pending; hideProgressBar removes the listener.
        findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void hideProgressBar() {
        progressBarVisible = false;
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.progressLayout).setOnTouchListener(null);
    }

    /**
     * Runs the default back handling first, then lowers this activity's flow field and applies the
     * same archive check as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        flow--;
        if (archiveCategoryId != -1) {
            Intent intent = new Intent(SeriesCategoryScreen.this, LandingScreenActivity.class);
            startActivity(intent);
        } else
            finish();
    }

    @Override
    protected void onResume() {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_SeriesActivity.toString());
        super.onResume();
        // Both adapters are redrawn whenever the screen returns to the foreground.
        if (ribbonAdapter != null) {
            ribbonAdapter.notifyDataSetChanged();
        }
        if (seriesGridAdapter != null) {
            seriesGridAdapter.notifyDataSetChanged();
        }
        // An open popup is closed unless a reload was requested. In that case a new popup is
        // opened for the landing screen's stored asset id, and the flag is cleared so this happens
        // only once.
        if (episodeMore != null && !LandingScreenActivity.isReloadMoreInfo) {
            episodeMore.closePopup();
            episodeMore = null;
        }
        if (LandingScreenActivity.isReloadMoreInfo) {
            episodeMore = new EpisodeMoreInfo(SeriesCategoryScreen.this, SeriesCategoryScreen.this, SeriesCategoryScreen.this, false);
            episodeMore.initialLoadMoreInfo(LandingScreenActivity.vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
            LandingScreenActivity.isReloadMoreInfo = false;
        }
    }

    /**
     * The counter shows the number of sub-categories in seriesList.
     */
    private void updateAssetCountTV() {
        totalTV.setVisibility(View.VISIBLE);
        totalTV.setText((seriesList.size() + ""));
    }

    @Override
    protected void onRestart() {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_SeriesActivity.toString());
        super.onRestart();
        try {
            // Downloads are resumed only if onStop shut the loader's executor down; any failure is
            // logged.
            if (imageLoader.executorService.isShutdown()) {
                imageLoader.resumeDownload(dwnloadsInQue);
            }
        } catch (Exception e) {
            Logging.e(className, "onRestart", "exception while trying to restart imageloader: ", e);
            Logging.exceptionLogger("SeriesCategoryScreen-onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image loader's cached images when the screen is destroyed.
        imageLoader.clearCache();
    }

    @Override
    public void cartUpdated(boolean cartUpdatedFlag) {
        // Refreshes the ribbon's data after a cart change; before the ribbon exists there is
        // nothing to refresh.
        if (ribbonAdapter != null) {
            ribbonAdapter.refreshAdapterData();
        }
    }

    @Override
    public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
        // The ribbon is redrawn only when the popup reports a parental-control unblock; the DVR
        // flag is ignored.
        if (ribbonAdapter != null && pcUnblocked) {
            ribbonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single entry point for all four requests. Each case parses only on success and otherwise
     * passes null, so every callback treats null as failure. Parse exceptions are logged along
     * with the raw response.
     */
    @Override
    public void handleResponse(APIName apiName, boolean isSuccess, String response) {

        try {
            switch (apiName) {
                case VODMOSTPOPULAR:
                    NewlyOnDemand vodMostpopularList = null;
                    if (isSuccess) {
                        vodMostpopularList = vodRequestHelper.parseVODResponse(response, NewlyOnDemand.class);
                    }
                    onMostPopularFetch(vodMostpopularList);

                    break;
                case VODFORYOU:
                    ForYouDetails foryouDetails = null;
                    if (isSuccess) {
                        foryouDetails = vodRequestHelper.parseVODResponse(response, ForYouDetails.class);
                    }

                    // a response without a result counts as failed
                    if (foryouDetails != null && foryouDetails.result == null) {
                        foryouDetails = null;
                    }
                    // This flag lets setRibbonAdapter give most popular the wider cap. The request
                    // helper's cache is also cleared whenever for-you fails.
                    isForYouAssetFailed = foryouDetails == null ? true : false;

                    if (isForYouAssetFailed) {
                        vodRequestHelper.clearCache();
                    }
                    onForYouFetch(foryouDetails);
                    break;
                case VODFETCHCATEGORYDETAILS:
                    CategoryDetails categoryDetails = null;
                    if (isSuccess) {
                        categoryDetails = vodRequestHelper.parseVODResponse(response, CategoryDetails.class);
                    }
                    onCategoryDetailsFetch(categoryDetails);
                    break;
                case VODPRODCEEDCATEGORYDETAILS:
                    CategoryDetails proceedCategoryDetails = null;
                    if (isSuccess) {
                        proceedCategoryDetails = vodRequestHelper.parseVODResponse(response, CategoryDetails.class);
                    }
                    onCategoryDetailsToProceedFetch(proceedCategoryDetails);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Logging.exceptionLogger(TAG, ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, response);
            CrashlyticsHelper.logException(ex);
        }
    }

}
