/*
 * Shows one video-on-demand category screen: it reads the category id, titles, flow, level and
 * flags from the launching intent, sets the two-part header, and asks VODRequestHelper for the
 * category's children and, on large screens, for the "most popular" and "for you" ribbons. Replies
 * come back through handleResponse, which parses them and dispatches to one fetch callback per API
 * name. Child titles become tappable rows; a tap fetches that child and routes to an assets,
 * series, channel or nested category screen, passing flow and level + 1 along. The ribbon adapter
 * is built only after both ribbon replies have arrived, using shared counts that the item click
 * listener later uses to map positions back to assets.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.CustomScrollView;
import com.midarix.optimum2.custom.HorizontalCircularListView;
import com.midarix.optimum2.custom.MPFYTextView;
import com.midarix.optimum2.custom.RibbonAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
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
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * @Description Activity used for showing Category details while browsing
 *              through VOD
 */
public class CategoryDetailsActivity extends BaseActivity implements VodCartListener, MoreInfoDismissListener {

    public static AssetsDetails assetDetails = null;
    private String chosenCategoryTitle;
    /**
     * Id of the child row last tapped in addButtons; it is forwarded as "categoryId" to whichever
     * screen onCategoryDetailsToProceedFetch starts.
     */
    private long chosenCategoryId;
    /**
     * Stays -1 when the intent has no "archiveCategoryId"; any other value makes back navigation
     * open LandingScreenActivity instead of just finishing.
     */
    private long archiveCategoryId;
    /**
     * Last successful category reply with children; a row tap reads kids[position] from it, so
     * rows must stay in the same order as the kids array.
     */
    private CategoryDetails topCategories = null;
    private EpisodeMoreInfo episodeMore;
    /**
     * Child titles in kids order, filled by onCategoryDetailsFetch before addButtons turns each
     * into a row.
     */
    private String[] categories;
    public CustomSlidingDrawer drawer;
    private RibbonAdapter ribbonAdapter;
    private HorizontalCircularListView scrollList;
    public CustomScrollView scrollView;
    /**
     * Set by showProgressBar and cleared by hideProgressBar so onStop only hides an indicator that
     * is actually showing.
     */
    private boolean progressBarVisible;
    private ProgressBar progressBar;
    /**
     * Both hold the upper-cased "category" extra, or "ON DEMAND" when it is missing; onCreate may
     * cut each at "ON DEMAND" for the header, and the cut value is what gets forwarded to child
     * screens.
     */
    private String category, activityCategory;
    private String activityTitle;
    /**
     * Both are -1 when absent; together they pick the header layout, level grows by one per screen
     * pushed, and flow can be switched to 5 or 6 by the chosen child's title.
     */
    private int flow, level;
    private Handler handler = new Handler();
    private int onSubDemandPos;
    private boolean checkMOD;
    private MPFYTextView mpfyTV;
    /**
     * Number of ribbon items taken from each source; the click listener relies on the same values
     * the adapter got, since items run most-popular first, then for-you.
     */
    private int mostPopularCount, foryouCount;
    /**
     * Exist only on large screens: linearLayout2 holds the ribbon and linearLayout3 the error text
     * that replaces it when both sources fail.
     */
    private LinearLayout linearLayout2, linearLayout3;
    private TextView errorMsg;
    private ViewUtils viewUtils;
    private VODRequestHelper vodRequestHelper;
    /**
     * Art level name sent with every category-details request from this screen.
     */
    private String artNameLevel = "category";
    private NewlyOnDemand mostPopularDetails = null;
    private ForYouDetails forYouDetails = null;
    /**
     * Start as empty arrays and are rebuilt by setRibbonAdapter; the click listener indexes them
     * with the counts above.
     */
    private Asset[] mostPopularAssets = new Asset[0];
    private Asset[] forYouAssets = new Asset[0];
    /**
     * Record which ribbon replies have arrived and whether most popular came back empty, so
     * whichever callback runs second can build the ribbon or show the error.
     */
    private boolean downloadedMostPopular = false, isMostPopularNull = false, downloadedForYou = false;
    private final String TAG = CategoryDetailsActivity.class.getSimpleName();
    /**
     * Counts ribbon callbacks: the first two take it from 0 to 1 to 2, and only a callback that
     * finds it already at 2 hides the progress bar.
     */
    private int downloadsCompleted;
    /**
     * Set in handleResponse when the for-you reply is missing or has no result; setRibbonAdapter
     * then lets most popular fill the larger slot count.
     */
    private boolean isForYouAssetFailed = false;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the page name for crash reports before any setup that might fail.
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CategoryActivity.toString());
        super.onCreate(savedInstanceState);
        // May be null; the branches below for level 2 and deeper call toUpperCase on it, so those
        // entries must supply a "subCategory" extra.
        activityTitle = getIntent().getStringExtra("subCategory");
        // A missing "category" extra falls back to "ON DEMAND" for both the header copy and the
        // copy forwarded to child screens.
        if (getIntent().getStringExtra("category") == null) {
            category = "ON DEMAND";
            activityCategory = "ON DEMAND";
        } else {
            category = getIntent().getStringExtra("category").toUpperCase();
            activityCategory = getIntent().getStringExtra("category").toUpperCase();
        }

        // Every numeric extra defaults to -1, which matches no header branch and so lands in the
        // final else.
        long categoryId = getIntent().getLongExtra("categoryId", -1);
        flow = getIntent().getIntExtra("Flow", -1);
        level = getIntent().getIntExtra("Level", -1);
        checkMOD = getIntent().getBooleanExtra("CheckBool", false);
        archiveCategoryId = getIntent().getLongExtra("archiveCategoryId", -1);
        // Asks for a 32-bit RGBA window surface with dithering.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.category_screen);
        errorMsg = (TextView) findViewById(R.id.errormsg);
        Window window = this.getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
        // Shows the spinner and swallows touches until the category reply arrives and
        // onCategoryDetailsFetch hides it.
        showProgressBar();
        viewUtils = new ViewUtils(this);
        // The API names requested through this helper are the ones handleResponse switches on, so
        // every request here ends in one of the fetch callbacks below.
        vodRequestHelper = new VODRequestHelper(this, this, TAG);

        SlidingDrawerUtil.initialize(this, ModuleNameEnum.On_DEMAND_PAGE.toString(), handler);

        AssetActivityHeaderTextView headerText = (AssetActivityHeaderTextView) findViewById(R.id.topBarText);
        // The ribbon views are looked up only on large screens; on other sizes scrollList, mpfyTV
        // and both layouts stay null.
        if (Utils.isLargeScreen) {
            scrollList = (HorizontalCircularListView) findViewById(R.id.listview);
            mpfyTV = (MPFYTextView) findViewById(R.id.mpfytv);
            linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
            linearLayout3.setVisibility(View.GONE);
        }

        // Index where "ON DEMAND" starts in the upper-cased category, or -1; for "MOVIES ON
        // DEMAND" it is 7, and substring(0, 7) leaves "MOVIES " with its trailing space.
        int onDemandPos = category.indexOf("ON DEMAND");

        // Level 1 always shows "ON DEMAND" over the category; flows 2 and 3 first drop the "ON
        // DEMAND" suffix so it is not shown twice.
        if (flow == 1 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            headerText.setSubCategoryText(category.toUpperCase());
        } else if (flow == 2 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            if (onDemandPos != -1) {
                category = category.substring(0, onDemandPos);
            }
            headerText.setSubCategoryText(category.toUpperCase());
        } else if (flow == 3 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            if (onDemandPos != -1) {
                category = category.substring(0, onDemandPos);
            }
            headerText.setSubCategoryText(category.toUpperCase());
        } else if (flow == 4 && level == 1) {
            headerText.setCategoryText("ON DEMAND");
            headerText.setSubCategoryText(category.toUpperCase());
        } else if (flow == 1 && level >= 2 || flow == 1 && level >= 3) {
            headerText.setCategoryText(activityCategory.toUpperCase());
            headerText.setSubCategoryText(activityTitle.toUpperCase());
        } else if (flow == 2 && level >= 2 || flow == 2 && level >= 3) {
            // Flow 2 trims activityCategory the same way flows 2 and 3 trim category at level 1.
            onSubDemandPos = activityCategory.indexOf("ON DEMAND");
            if (onSubDemandPos != -1) {
                activityCategory = activityCategory.substring(0, onSubDemandPos);
            }
            headerText.setCategoryText(activityCategory.toUpperCase());
            headerText.setSubCategoryText(activityTitle.toUpperCase());
        } else if (flow == 3 && level == 2 || flow == 3 && level == 3) {
            Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
            headerText.setCategoryText(activityCategory.toUpperCase());
            headerText.setSubCategoryText(activityTitle.toUpperCase());
        } else if (flow == 4 && level == 2 || flow == 4 && level == 3) {
            Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
            headerText.setCategoryText(activityCategory.toUpperCase());
            headerText.setSubCategoryText(activityTitle.toUpperCase());
        } else if (flow == 5 && level == 2) {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 5 && level > 2) {
            headerText.setCategoryText("PLAYBOY");
            headerText.setSubCategoryText(activityTitle);
        } else if (flow == 6 && level >= 2) {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);
        } else {
            headerText.setCategoryText(activityCategory);
            headerText.setSubCategoryText(activityTitle);

        }

        // Both ribbon requests go out only on large screens, which is also where the list and its
        // text view exist.
        if (Utils.isLargeScreen) {
            // List item click listener
            scrollList.setOnItemClickListener(commonClickListener);
            scrollList.setMpfyTV(mpfyTV);
            vodRequestHelper.fetchMostPopular(categoryId);
            vodRequestHelper.fetchForYou();
        }

        TextView backButton = (TextView) findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A screen opened with an archive id returns to the landing screen rather than to
                // whatever launched it.
                if (archiveCategoryId != -1) {
                    Intent intent = new Intent(CategoryDetailsActivity.this, LandingScreenActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        // The first fetch uses VODFETCHCATEGORYDETAILS, whose reply builds the rows; row taps use
        // VODPRODCEEDCATEGORYDETAILS, whose reply decides which screen to open.
        long[] params = { categoryId };
        vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
        drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
        scrollView = (CustomScrollView) findViewById(R.id.scrollView1);
        // On each touch the scroll view's bottom margin is set to the open drawer's height, or to
        // the drawer handle's height when closed, so content is not hidden behind the menu.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (drawer.isOpened()) {

                    ViewGroup.LayoutParams vglp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ViewGroup.MarginLayoutParams) vglp).setMargins(0, 0, 0, drawer.getHeight());
                    scrollView.setLayoutParams(vglp);
                } else {
                    ViewGroup.LayoutParams vglp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margin is the handle's on-screen height, bottom minus top of its located
                    // rectangle.
                    Rect mainMenuLocation = TVGridUtils.locateView(findViewById(R.id.handle));
                    ((ViewGroup.MarginLayoutParams) vglp).setMargins(0, 0, 0, mainMenuLocation.bottom - mainMenuLocation.top);
                    scrollView.setLayoutParams(vglp);
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
                return false;
            }
        });

    }

    /**
     * This method is used for loading MostPopular category while browsing
     * through VOD.
     * 
     * @param details
     */
    public void onMostPopularFetch(NewlyOnDemand details) {
        // See downloadsCompleted: this branch runs only on a callback made after two have already
        // been counted.
        if (downloadsCompleted == 2) {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setOnTouchListener(null);
        } else {
            downloadsCompleted++;
        }
        // Marked as arrived even when empty, so onForYouFetch can tell a failed reply from one
        // still pending.
        downloadedMostPopular = true;
        mostPopularDetails = details;
        // A null reply or null asset array sets isMostPopularNull, which lets onForYouFetch show
        // the error and lets for-you take up to 8 or 5 slots.
        if (details == null || details.assets == null) {
            isMostPopularNull = true;
            Logging.e(className, "onTopCategoriesFetch", "onMostPopularFetch returns null");
            Logging.exceptionLogger("CategoryDetailsActivity-onMostPopularFetch",
                    "onMostPopularFetch returns null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            // When the user has opted out of For You, most popular is the only ribbon source, so
            // its failure alone replaces the ribbon with the error text.
            // The same happens when For You has already arrived and failed.
            if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")
                    || (downloadedForYou && (forYouDetails == null || forYouDetails.result == null || forYouDetails.result.FORYOU == null))) {
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout3.setGravity(Gravity.CENTER);
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
            }
        }
        // Only the second of the two ribbon callbacks builds the adapter, so both sources are
        // known when counts are chosen.
        if (downloadedForYou) {
            setRibbonAdapter();
        }
    }

    /**
     * This method is used for showing ForYou category while browsing through
     * VOD.
     * 
     * @param details
     */
    public void onForYouFetch(ForYouDetails details) {
        // Same counter rule as in onMostPopularFetch.
        if (downloadsCompleted == 2) {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setOnTouchListener(null);
        } else {
            downloadsCompleted++;
        }
        downloadedForYou = true;
        forYouDetails = details;
        // The error replaces the ribbon only when most popular has already failed; if for-you
        // fails first, onMostPopularFetch's own check covers the reverse order.
        if ((details == null || details.result == null || details.result.FORYOU == null) && (isMostPopularNull)) {
            Logging.e(className, "onForYouFetch", "onForYouFetch returns null AssetDetails");
            Logging.exceptionLogger("CategoryDetailsActivity-onForYouFetch", "onForYouFetch returns null",
                    OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);

            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);
            linearLayout3.setGravity(Gravity.CENTER);
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
        }
        // Builds the ribbon only if most popular has already answered, whatever either result was.
        if (downloadedMostPopular) {
            setRibbonAdapter();
        }
    }

    /**
     * This method is used set for Ribbon Adapter for VOD.
     */
    private void setRibbonAdapter() {
        try {
            // Counts reset on each call so a source that is now missing contributes nothing.
            mostPopularCount = 0;
            if (mostPopularDetails != null && mostPopularDetails.assets != null) {
                // With both sources, large screens take up to 4 of each and others up to 2 most
                // popular and 3 for-you; for example, 10 most popular on a large screen gives 4.
                if (Utils.isLargeScreen)
                    mostPopularCount = mostPopularDetails.assets.length > 4 ? 4 : mostPopularDetails.assets.length;
                else
                    mostPopularCount = mostPopularDetails.assets.length > 2 ? 2 : mostPopularDetails.assets.length;

                // When for-you is opted out or failed, most popular takes up to 8 slots on large
                // screens or 5 otherwise; 10 assets would then give 8.
                if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y") || (isForYouAssetFailed)) {
                    if (Utils.isLargeScreen)
                        mostPopularCount = mostPopularDetails.assets.length > 8 ? 8 : mostPopularDetails.assets.length;
                    else
                        mostPopularCount = mostPopularDetails.assets.length > 5 ? 5 : mostPopularDetails.assets.length;
                }
                mostPopularAssets = new Asset[mostPopularCount];
                // Copies the first mostPopularCount references, so the isBlocked flags set next
                // are written onto the same Asset objects held in mostPopularDetails.
                System.arraycopy(mostPopularDetails.assets, 0, mostPopularAssets, 0, mostPopularCount);
                // Each shown asset is checked against parental controls using its rating, advisory
                // and call sign.
                for (int i = 0; i < mostPopularCount; i++) {
                    mostPopularAssets[i].isBlocked = ParentalControlsUtils.parentalControlBlockedStatusForMostPop(mostPopularAssets[i].rating,
                            mostPopularAssets[i].advisory, mostPopularAssets[i].callSign);
                }
            }
            foryouCount = 0;
            if (forYouDetails != null && forYouDetails.result != null && forYouDetails.result.FORYOU != null) {
                if (Utils.isLargeScreen)
                    foryouCount = forYouDetails.result.FORYOU.size() > 4 ? 4 : forYouDetails.result.FORYOU.size();
                else
                    foryouCount = forYouDetails.result.FORYOU.size() > 3 ? 3 : forYouDetails.result.FORYOU.size();

                // If most popular failed, for-you takes the larger 8 or 5 slot limit instead.
                if (isMostPopularNull) {
                    if (Utils.isLargeScreen)
                        foryouCount = forYouDetails.result.FORYOU.size() > 8 ? 8 : forYouDetails.result.FORYOU.size();
                    else
                        foryouCount = forYouDetails.result.FORYOU.size() > 5 ? 5 : forYouDetails.result.FORYOU.size();
                }
                forYouAssets = new Asset[foryouCount];
                // Converts each for-you entry into an Asset; the id comes from the entry's first
                // AssetList item, so an empty list throws and the catch below leaves the ribbon
                // unchanged.
                for (int i = 0; i < foryouCount; i++) {
                    Asset asset = new Asset();
                    FORYOU forYou = forYouDetails.result.FORYOU.get(i);
                    asset.logo = forYou.ImgUrl;
                    asset.id = forYou.AssetList.get(0).AmpId;
                    asset.title = forYou.Title;
                    // Joins the two ratings with a comma when both are present, so "TV-14" and
                    // "PG-13" become "TV-14,PG-13"; a single rating stands alone, and neither
                    // gives an empty string.
                    StringBuilder sbCombinedRating = new StringBuilder();
                    if (null != forYou.TVRating && forYou.TVRating.length() > 0) {
                        sbCombinedRating.append(forYou.TVRating);
                    }
                    if (null != forYou.MPAARating && forYou.MPAARating.length() > 0) {
                        if (sbCombinedRating.length() > 0) {
                            sbCombinedRating.append(",");
                        }
                        sbCombinedRating.append(forYou.MPAARating);
                    }
                    String combinedRating = sbCombinedRating.toString();
                    asset.rating = combinedRating;
                    asset.advisory = "";
                    // The sub-rating goes only to the block check; the asset's own advisory stays
                    // empty.
                    asset.isBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combinedRating, forYou.TVSubRating, null);
                    forYouAssets[i] = asset;
                }
            }

            // With no items from either source no adapter is made, and any earlier one stays in
            // place.
            if (mostPopularCount != 0 || foryouCount != 0) {
                // An opt-out drops for-you even if its reply arrived; if most popular is also
                // empty, the method returns without an adapter.
                if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
                    foryouCount = 0;
                    forYouAssets = null;
                    if (mostPopularCount == 0) {
                        return;
                    }
                    ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, forYouAssets, mostPopularCount, 0);
                } else
                    ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, forYouAssets, mostPopularCount, foryouCount);
                // List view creation
                scrollList.setMpCount(mostPopularCount);
                scrollList.setFyCount(foryouCount);
                mpfyTV.setMpCount(mostPopularCount);
                mpfyTV.setFyCount(foryouCount);
                scrollList.setAdapter(ribbonAdapter);
                Logging.d(className, "setRibbonAdapter", "|" + "most popular count= " + mostPopularCount + "|for you count= " + foryouCount);
            }
        } catch (Exception e) {
            Logging.i(className, "Setting Ribbon Adapter", e.getMessage());
            Logging.exceptionLogger("CategoryDetailsActivity-setRibbonAdapter", e,
                    OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        // Hides a spinner left showing by a pending fetch.
        super.onStop();
        if (progressBarVisible)
            hideProgressBar();
        if (ribbonAdapter != null) {
            // Stops the adapter's pending image downloads and keeps the returned queue so
            // onRestart can resume them.
            dwnloadQueue = ribbonAdapter.interruptDownload();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the on-screen back button: archive entries go to the landing screen.
        if (archiveCategoryId != -1) {
            Intent intent = new Intent(CategoryDetailsActivity.this, LandingScreenActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * This method is used for creating subcategory buttons.
     * 
     * @param outer
     */
    private void addButtons(LinearLayout outer) {

        // Adds one row per child title, with a separator after every row but the last; 3 titles
        // give 3 rows and 2 separators.
        RelativeLayout category;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0, count = categories.length; i < count; i++) {
            category = (RelativeLayout) getLayoutInflater().inflate(R.layout.category_item, null);
            category.setBackgroundResource(R.drawable.vod_clickstate);
            // setMinimumHeight takes pixels, so large-screen rows are at least 67 px tall; other
            // sizes set the text to 21 dip instead.
            if (Utils.isLargeScreen)
                category.setMinimumHeight(67);
            TextView categoryText = (TextView) category.findViewById(R.id.categoryTV);
            Typeface fontTypeface = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
            categoryText.setTypeface(fontTypeface);
            if (Utils.isLargeScreen) {
                viewUtils.setTVFont(categoryText, FontTypeEnum.HELVETICA_67_MEDIUM, viewUtils.calculateFontSize(15), "#acb5ef", null);
            } else {
                categoryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            }
            // Captured per row so the click handler reads the matching entry in
            // topCategories.category.kids.
            final int counter = i;
            categoryText.setText(categories[i].toUpperCase());

            category.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Fetches the tapped child with the proceed API; its reply goes to
                    // onCategoryDetailsToProceedFetch, which chooses the next screen.
                    chosenCategoryId = topCategories.category.kids[counter].id;
                    // Blocks further taps until the reply arrives; every branch that reply takes
                    // either hides the spinner or leaves for another screen.
                    showProgressBar();
                    long[] params = { chosenCategoryId };
                    vodRequestHelper.fetchCategoryDetails(APIName.VODPRODCEEDCATEGORYDETAILS, artNameLevel, params);
                }

                private void resetCategoryView(RelativeLayout category, TextView categoryText, ImageView arrowImg) {
                }

            });
            outer.addView(category);
            if (i < categories.length - 1) {
                View separator = new View(this);
                separator.setLayoutParams(layoutParams);
                separator.setBackgroundResource(R.drawable.category_separator);
                outer.addView(separator);
            }
        }
    }

    /**
     * This methos is used for showing progress bar
     */
    private void showProgressBar() {
        // The touch listener that returns true consumes every touch on the progress layout,
        // blocking the screen while a fetch is pending.
        progressBarVisible = true;
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * This methos is used for hiding progress bar
     */
    private void hideProgressBar() {
        // Removing the listener lets touches reach the views beneath again.
        progressBarVisible = false;
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.progressLayout).setOnTouchListener(null);
    }

    /**
     * This method is used for starting Category details
     * activity while browsing through the VOD.
     * 
     * @param title
     */
    private void startCategoryDetailsActivity(String title) {
        // Opens another instance of this screen one level deeper, carrying the current flow and
        // the possibly trimmed category; no archive id is passed, so its back button just
        // finishes.
        Intent toCategoryDetailsActivity = new Intent(CategoryDetailsActivity.this, CategoryDetailsActivity.class);
        toCategoryDetailsActivity.putExtra("categoryId", chosenCategoryId);
        toCategoryDetailsActivity.putExtra("category", category);
        toCategoryDetailsActivity.putExtra("subCategory", title.toUpperCase());
        toCategoryDetailsActivity.putExtra("Flow", flow);
        toCategoryDetailsActivity.putExtra("Level", level + 1);
        toCategoryDetailsActivity.putExtra("CheckBool", checkMOD);
        startActivity(toCategoryDetailsActivity);
    }

    private void startAssetsActivity(String title) {
        Intent toAssetActivity = new Intent(CategoryDetailsActivity.this, AssetsActivity.class);
        toAssetActivity.putExtra("categoryId", chosenCategoryId);
        toAssetActivity.putExtra("CheckBool", checkMOD);
        // The asset screen's category label is this screen's title when one was given, otherwise
        // the category.
        if (activityTitle != null) {
            toAssetActivity.putExtra("category", activityTitle.toUpperCase());
        } else
            toAssetActivity.putExtra("category", category);

        toAssetActivity.putExtra("subCategory", title.toUpperCase());
        startActivity(toAssetActivity);
    }

    public void onCategoryDetailsToProceedFetch(CategoryDetails details) {
        // A missing reply, category or title shows error V107, hides the spinner and reports the
        // unavailable page.
        if (details == null || details.category == null || details.category.title == null) {
            showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");
            Logging.e(className, "", "****onCategoryDetailsToProceedFetch returns null CategoryDetails");
            hideProgressBar();
            Logging.exceptionLogger("CategoryDetailsActivity-onCategoryDetailsToProceedFetch",
                    "onCategoryDetailsToProceedFetch returns null CategoryDetails", OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            OmnitureData.send(OmnitureData.PageNameEnum.VODCategoryDisplayUnavailable);
        } else {
            // This local shadows the field of the same name, which stays unset.
            String chosenCategoryTitle = details.category.title;

            // These two titles switch flow before any screen is started, so the new value is
            // forwarded and also stays on this screen for later taps.
            if (chosenCategoryTitle.equalsIgnoreCase("ADULT SERIES & SPECIALS")) {
                changeflowONE();
            }

            if (chosenCategoryTitle.equalsIgnoreCase("PLAYBOY ON DEMAND")) {
                changeflowTwo();
            }

            // A child with no kids of its own is a leaf and opens the asset list.
            if (details.category.kids == null) {
                startAssetsActivity(chosenCategoryTitle);
            } else {
                // Series children take priority over channels ("APP"); with kids typed APP and
                // SERIES the series screen opens, and with neither type another category screen
                // opens.
                int channelCount = 0, seriesCount = 0;
                for (Category category : details.category.kids) {
                    if (category.type != null) {
                        if (category.type.equalsIgnoreCase("SERIES"))
                            seriesCount++;
                        else if (category.type.equalsIgnoreCase("APP"))
                            channelCount++;
                    }
                }
                if (seriesCount > 0) {
                    startSeriesDetailsActivity(chosenCategoryTitle);
                } else if (channelCount > 0) {
                    startChannelDetailsActivity(chosenCategoryTitle);
                } else {
                    startCategoryDetailsActivity(chosenCategoryTitle);
                }
            }
        }
    }

    private void changeflowTwo() {
        flow = 5;
    }

    private void changeflowONE() {
        flow = 6;
    }

    private void startChannelDetailsActivity(String title) {
        // Like the series screen it receives both the trimmed category and activityCategory, plus
        // flow and level + 1.
        Intent intent = new Intent(this, ChannelCategoryScreen.class);
        intent.putExtra("categoryId", chosenCategoryId);
        intent.putExtra("activecategory", activityCategory);
        intent.putExtra("category", category);
        intent.putExtra("subCategory", title.toUpperCase());
        intent.putExtra("Flow", flow);
        intent.putExtra("Level", level + 1);
        intent.putExtra("CheckBool", checkMOD);
        startActivity(intent);
    }

    private void startSeriesDetailsActivity(String title) {
        Intent intent = new Intent(this, SeriesCategoryScreen.class);
        intent.putExtra("categoryId", chosenCategoryId);
        intent.putExtra("category", category);
        intent.putExtra("activecategory", activityCategory);
        intent.putExtra("subCategory", title.toUpperCase());
        intent.putExtra("Flow", flow);
        intent.putExtra("Level", level + 1);
        intent.putExtra("CheckBool", checkMOD);
        startActivity(intent);
    }

    private void showErrorDialog(String errMsg) {
        // error popup load and show
        ErrorDialog errDialog = new ErrorDialog(this, errMsg, PopupType.VOD, 200, viewUtils.windowWidth, 1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        // close the dialog when the popup ok button is clicked
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();

            }
        });

        if (!isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    errorDialogHolder.show();
                }
            });
        }
    }

    /**
     * This method is used for loading subcategory content
     * while browsing through VOD
     * 
     * @param details
     */
    public void onCategoryDetailsFetch(CategoryDetails details) {
        // Hides the spinner first, since the initial category fetch is the one that showed it.
        hideProgressBar();
        // Unlike the proceed path, a category without kids counts as a failure here, because there
        // are no rows to build.
        if (details != null && details.category != null && details.category.kids != null) {
            topCategories = details;
            categories = new String[details.category.kids.length];
            int i = 0;
            for (Category category : details.category.kids) {
                categories[i] = category.title;
                i++;
            }
            // for category
            LinearLayout outer = (LinearLayout) findViewById(R.id.linearLayout1);
            addButtons(outer);
        } else {
            showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");
            Logging.e(className, "", "****onCategoryDetailsFetch returns null CategoryDetails");
            Logging.exceptionLogger("CategoryDetailsActivity onCategoryDetailsFetch",
                    "onCategoryDetailsFetch returns null CategoryDetails", OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            OmnitureData.send(OmnitureData.PageNameEnum.VODCategoryDisplayUnavailable);
        }
    }

    @Override
    public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
        // Redraws the ribbon only when a parental-control unlock happened, so blocked items can
        // refresh.
        if (ribbonAdapter != null && pcUnblocked) {
            ribbonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cartUpdated(boolean cartUpdatedFlag) {
        // Tells the adapter to refresh its data after the cart changes.
        if (ribbonAdapter != null) {
            ribbonAdapter.refreshAdapterData();
        }
    }

    /**
     * Download queue saved by onStop and handed back to the adapter in onRestart.
     */
    List<Runnable> dwnloadQueue = null;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CategoryActivity.toString());
        super.onRestart();
        if (ribbonAdapter != null) {
            // Resumes the downloads that onStop interrupted.
            ribbonAdapter.resumeDownload(dwnloadQueue);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CategoryActivity.toString());
        super.onResume();
        if (ribbonAdapter != null) {
            // Redraws the ribbon on return, for example to pick up changes made in other screens.
            ribbonAdapter.notifyDataSetChanged();
        }
        // Without a pending reload request any open more-info popup is closed and dropped.
        if (episodeMore != null && !LandingScreenActivity.isReloadMoreInfo) {
            episodeMore.closePopup();
            episodeMore = null;
        }

        // A reload request from LandingScreenActivity reopens the more-info overlay for its stored
        // asset id, and the flag is cleared so this happens once.
        if (LandingScreenActivity.isReloadMoreInfo) {
            episodeMore = new EpisodeMoreInfo(this, this, this, false);
            episodeMore.initialLoadMoreInfo(LandingScreenActivity.vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(),
                    ART_NAME.VOD_MoreLikeThis.toString());
            LandingScreenActivity.isReloadMoreInfo = false;
        }

    }

    private AdapterView.OnItemClickListener commonClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            boolean isMostPopularAsset;
            // The circular list repeats items, so the position is taken modulo the total; with
            // counts 4 and 4, position 13 gives 5, which is for-you item 1.
            int strPosition = position % (mostPopularCount + foryouCount);
            Logging.i(className, "commonClickListener", "strPosition : " + strPosition + " mpCount=" + mostPopularCount + " fyCount=" + foryouCount);
            if (strPosition < mostPopularCount) {
                isMostPopularAsset = true;
            } else {
                isMostPopularAsset = false;
            }
            // For-you taps set the landing screen's for-you flag and send an analytics page; both
            // kinds set the navigation path used in the more-info page name.
            if (!isMostPopularAsset) {
                LandingScreenActivity.isForYou = true;
                Utils.navigationPath = OmnitureData.PageNameEnum.VoDForYou.toString();
                OmnitureData.send(OmnitureData.PageNameEnum.VoDForYou, getApplicationContext(), OptimumApplication.getInstance());
            } else {
                Utils.navigationPath = OmnitureData.PageNameEnum.VoDMostPopular.toString();
            }

            Asset asset;
            if (strPosition < mostPopularCount) {
                asset = mostPopularAssets[strPosition];
            } else {
                asset = forYouAssets[strPosition - mostPopularCount];
            }
            try {
                Logging.i(className, "commonClickListener", "strPosition : " + strPosition + "; mostPopularAssets[position].isBlocked : "
                        + asset.isBlocked + "; SettingsUtils.pinONOff - " + SettingsUtils.pinONOff + "; SettingsUtils.hideBlockedTitles - "
                        + SettingsUtils.hideBlockedTitles);
                // The overlay gets the asset's blocked flag so parental controls apply there too.
                episodeMore = new EpisodeMoreInfo(CategoryDetailsActivity.this, CategoryDetailsActivity.this, CategoryDetailsActivity.this,
                        asset.isBlocked);
                if (episodeMore != null) {
                    OmnitureData.send(Utils.navigationPath + " | MoreInf", getApplicationContext(), OptimumApplication.getInstance());
                }
                // Asset ids are parsed as long; a non-numeric id throws and shows error V102
                // through the catch below.
                episodeMore.initialLoadMoreInfo(Long.parseLong(asset.id), 2, ART_NAME.VOD_MoreInfoOverlay.toString(),
                        ART_NAME.VOD_MoreLikeThis.toString());
            } catch (Exception ex) {
                Logging.i(className, "commonClickListener", ex.getMessage());
                showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
                Logging.exceptionLogger("CategoryDetailsActivity-commonClickListener", ex,
                        OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
                CrashlyticsHelper.logException(ex);
            }
        }
    };

    @Override
    public void handleResponse(APIName apiName, boolean isSuccess, String response) {
        try {
            // Replies are parsed only on success; otherwise the callback gets null and takes its
            // failure path.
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
                // A for-you reply without a result is treated as a failure, which also clears the
                // helper's cache.
                if (foryouDetails != null && foryouDetails.result == null) {
                    foryouDetails = null;
                }
                // Stored before onForYouFetch runs, so setRibbonAdapter sees it when this callback
                // builds the ribbon.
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
        } catch (Exception e) {
            // Parse or callback failures are logged together with the raw response, and no
            // callback runs for that reply.
            Logging.exceptionLogger(TAG, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, response);
            CrashlyticsHelper.logException(e);
        }
    }

}
