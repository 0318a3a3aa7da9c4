/*
 * Feeds a "more like this" thumbnail strip from a list of MoreLikeThisVO items, reusing row views
 * through a ViewHolder stored as each view's tag. getView sends every row through
 * getViewForNonVodAssets, which hands the row to updateLayout. updateLayout checks parental
 * blocking, builds an image URL (event artwork from ImageThumbnailProvider or a VOD URL from
 * stored preferences), and then shows sports team logos, a bitmap from VodImageLoader, a channel
 * logo or a fallback drawable. When the loader reports a finished image, handleImageLoaded posts
 * notifyDataSetChanged so rows are rebuilt and can pick up the new bitmap. Colours and several
 * layout branches depend on the static EpisodeMoreInfo.moreInfoClassifier, which is read on each
 * call.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.pojo.ChannelBitmapDetails;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.zentano.unity.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MoreLikeThisImageAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener {
	// ===========================================================
	// Constants
	// ===========================================================

  private final String TAG_CLASS = MoreLikeThisImageAdapter.class.getSimpleName();

  /**
   * Built in the constructor with new Handler(), so it posts to the Looper of the thread that
   * created the adapter; handleImageLoaded relies on it to reach that thread.
   */
  private final Handler handler;

  // ===========================================================
  // Fields
  // ===========================================================

  private SharedPreferences settings;
  /**
   * Set once in the constructor from moreInfoClassifier; callsigncolor is assigned only for
   * classifiers 2 and 6 and otherwise keeps the int default 0.
   */
  private int line2color, assettitlecolor, callsigncolor;
  /**
   * Overwritten by dynamicLayout for each bitmap it lays out, so it holds the orientation of the
   * most recent bitmap across all rows, not of one row.
   */
  private boolean isPortrait = true;
  private String moreLikeThisImageArtName;
  public VodImageLoader imageLoader;
  /**
   * The caller's list is kept by reference, not copied; updateLayout writes titleBlocked and
   * apiCallForLogo writes ImgUrl back into its elements.
   */
  private List<MoreLikeThisVO> moreLikeThisList;
  private Context ctx;
  MoreLikeThisImageAdapter instance;
  private String callsign;
  /**
   * The dimension builder and the two sizes are rebuilt for each EVENT row in updateLayout, so
   * they only hold values for the last such row.
   */
  private StringBuilder containerDimensions;
  private float containerWidth, containerHeight;
  /**
   * Updated by every getItem call and read only in updateLayout's sports log messages.
   */
  int position;

  // ===========================================================
  // Constructors
  // ===========================================================

  public MoreLikeThisImageAdapter(final Context context,
                                  final List<MoreLikeThisVO> moreLikeThisList,
                                  final String moreLikeThisArtName) {
    this.ctx = context;
    this.instance = this;
    this.moreLikeThisList = moreLikeThisList;
    this.handler = new Handler();
    imageLoader = new VodImageLoader(context, this);
    moreLikeThisImageArtName = moreLikeThisArtName;
    settings = ctx.getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);

    // Classifiers 1, 5 and 9 share one colour pair, 2 and 6 share another plus the callsign
    // colour, 3 and 4 share one, and 7 and 8 share one; any other value leaves all three colours
    // at 0.
    switch (EpisodeMoreInfo.moreInfoClassifier) {
      case 1:
        line2color = Color.parseColor("#538E99");
        assettitlecolor = Color.parseColor("#4CC7DD");
        break;
      case 2:
        line2color = Color.parseColor("#DADADA");
        assettitlecolor = Color.parseColor("#DADADA");
        callsigncolor = Color.parseColor("#8880FF");
        break;
      case 3:
        line2color = Color.parseColor("#A3B79C");
        assettitlecolor = Color.parseColor("#7C9A80");
        break;
      case 4:
        line2color = Color.parseColor("#A3B79C");
        assettitlecolor = Color.parseColor("#7C9A80");
        break;
      case 5:
        line2color = Color.parseColor("#538E99");
        assettitlecolor = Color.parseColor("#4CC7DD");
        break;
      case 6:
        line2color = Color.parseColor("#DADADA");
        assettitlecolor = Color.parseColor("#DADADA");
        callsigncolor = Color.parseColor("#8880FF");
        break;
      case 7:
        line2color = Color.parseColor("#89AFDA");
        assettitlecolor = Color.parseColor("#45A7DF");
        break;
      case 8:
        line2color = Color.parseColor("#89AFDA");
        assettitlecolor = Color.parseColor("#45A7DF");
        break;
      case 9:
        line2color = Color.parseColor("#538E99");
        assettitlecolor = Color.parseColor("#4CC7DD");
        break;
    }

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public int getCount() {
		// The count follows the live list, so items added to or removed from it show only after
		// notifyDataSetChanged.
		return moreLikeThisList.size();
	}

	@Override
	public MoreLikeThisVO getItem(final int position) {
		// Besides returning the item, this records the requested position in the shared field,
		// which getView triggers for every row it builds.
		this.position = position;
		return moreLikeThisList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Row ids are the positions themselves, so they are not stable when the list changes
		// order.
		return position;
	}

	public List<Runnable> interruptDownload() {
		// Passes straight through to the loader and returns whatever list of runnables its
		// suspendDownload gives back.
		return imageLoader.suspendDownload();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
    // Fetched through getItem, so the position field also tracks the row being built; the holder
    // argument is passed as null and the callee builds or reads its own.
    MoreLikeThisVO moreLikeThisItem = getItem(position);
    ViewHolder holder = null;

    // Both classifier groups currently use the non-VOD thumbnail layout
    if (EpisodeMoreInfo.moreInfoClassifier == 2 || EpisodeMoreInfo.moreInfoClassifier == 6) {
      return getViewForNonVodAssets(position, convertView, parent, moreLikeThisItem, holder);
    } else {
      return getViewForNonVodAssets(position, convertView, parent, moreLikeThisItem, holder);
    }
	}

  /**
   * Builds or reuses the row view for Non-VOD assets.
   */
  private View getViewForNonVodAssets(final int position,
                                      final View convertView,
                                      final ViewGroup parent,
                                      final MoreLikeThisVO moreLikeThisItem,
                                      ViewHolder holder) {
    ViewHolder viewHolder = null;
    View returnConvertView  = convertView;
    // A null convertView means a new row: inflate, look up the children once and cache them in a
    // ViewHolder; otherwise the holder comes back from the tag.
    if (returnConvertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      returnConvertView = inflater.inflate(R.layout.moreinfo_episode_thumbnail, null);

      // This layout fills the sports and progress views but not tvCallsign, which stays null;
      // updateLayout null-checks tvCallsign before use.
      viewHolder = new ViewHolder();
      viewHolder.assetImage = (ImageView) returnConvertView.findViewById(R.id.moreInfo_strip_thumbnail);
      viewHolder.bar = (ProgressBar) returnConvertView.findViewById(R.id.bestbetsimageprogressbar_new);
      viewHolder.assetTitle = (TextView) returnConvertView.findViewById(R.id.moreinfo_strip_title);
      viewHolder.seasonInfo = (TextView) returnConvertView.findViewById(R.id.moreinfo_strip_season);
      viewHolder.seasonInfoLayout = ((LinearLayout) returnConvertView.findViewById(R.id.layoutForSeasonInfo));
      viewHolder.sportsThumbnailLayout = ((LinearLayout) returnConvertView.findViewById(R.id.sports_thumbnail));
      viewHolder.team1logo = ((ImageView) returnConvertView.findViewById(R.id.team_logo1));
      viewHolder.team2Logo = ((ImageView) returnConvertView.findViewById(R.id.team_logo2));



      returnConvertView.setTag(viewHolder);
      // Text colours are applied only when the row is created, because a recycled row keeps the
      // colours it was given.
      viewHolder.assetTitle.setTextColor(assettitlecolor);
      viewHolder.seasonInfo.setTextColor(line2color);
    } else {
      viewHolder = (ViewHolder) returnConvertView.getTag();
    }
    // isVOD false makes updateLayout put the callsign on the second text line instead of in a
    // separate callsign view.
    updateLayout(moreLikeThisItem, position, false, viewHolder);
    return returnConvertView;
  }

  /**
   * Builds or reuses the row view for VOD assets.
   */
  private View getViewForVodAssets(final int position,
                                   final View convertView,
                                   final ViewGroup parent,
                                   final MoreLikeThisVO moreLikeThisItem,
                                   ViewHolder holder) {
    ViewHolder viewHolder = null;
    View returnConvertView  = convertView;
    if (returnConvertView == null) {

      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      returnConvertView = inflater.inflate(R.layout.episode_layout, null);

      // This holder has no progress bar, sports layout or team logos; those fields remain null.
      viewHolder = new ViewHolder();
      viewHolder.assetTitle = (TextView) returnConvertView.findViewById(R.id.tv_episodeName);
      viewHolder.assetImage = (ImageView) returnConvertView.findViewById(R.id.img_episode_thumbnail);
      viewHolder.seasonInfo = (TextView) returnConvertView.findViewById(R.id.tv_seasonInfo);
      LinearLayout seasonInfoLayout = ((LinearLayout) returnConvertView.findViewById(R.id.layoutForSeasonInfo));
      // The season-info background is set once at inflation, as recycled rows keep it.
      seasonInfoLayout.setBackgroundColor(Color.parseColor("#251D5E"));
      viewHolder.tvCallsign = (TextView) returnConvertView.findViewById(R.id.tv_callsign);
      viewHolder.seasonInfoLayout = ((LinearLayout) returnConvertView.findViewById(R.id.layoutForSeasonInfo));

      viewHolder.assetTitle.setTextColor(assettitlecolor);
      viewHolder.seasonInfo.setTextColor(line2color);
      viewHolder.tvCallsign.setTextColor(callsigncolor);


      returnConvertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) returnConvertView.getTag();
    }
    // isVOD true sends the callsign to tvCallsign and keeps it off the season line.
    updateLayout(moreLikeThisItem, position, true, viewHolder);
    return returnConvertView;
  }

  /**
   * This method callback when every time when new image is loaded
   */
	@Override
	public void handleImageLoaded() {
		// Posting rather than calling directly runs notifyDataSetChanged on the handler's Looper
		// thread, since adapter notifications must happen where the list view lives.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MoreLikeThisImageAdapter.this.notifyDataSetChanged();
			}
		});
	}

  /**
   * Fills one holder for one item and returns the same holder; every branch touches assetImage, so
   * the holder must come from a layout that defines it.
   */
  private ViewHolder updateLayout(final MoreLikeThisVO moreLikeThisItem, final int position, boolean isVOD,
                          ViewHolder holder) {
    String TAG_METHOD  = "updateLayout";
    String strTitle;
    String episodeTitle;
    String strImageUrl;
    String seasonNumber;
    String episodeNumber;
    StringBuilder sbTitleInfo;
    StringBuilder sbLine2Info;
    final float ASSET_FONT_SIZE;
    final FontTypeEnum APPLICABLE_FONT;

    // Large screens get a bigger, bold font; the chosen size and font are applied to the title and
    // season lines further down.
    if (Utils.isLargeScreen) {
      ASSET_FONT_SIZE = Utils.calculateFontSize(13.75f);
      APPLICABLE_FONT = OptimumConstants.BOLD_FONT;
    } else {
      ASSET_FONT_SIZE = Utils.calculateFontSize(9.85f);
      APPLICABLE_FONT = OptimumConstants.MEDIUM_FONT;
    }
    callsign = moreLikeThisItem.CallSign;
    // The three rating fields are joined with commas for the parental check; a null field becomes
    // the text "null", e.g. TVRatings "TV-14", Rating null, MPAARatings "PG" gives
    // "TV-14,null,PG".
    String ratingRecord = moreLikeThisItem.TVRatings + "," + moreLikeThisItem.Rating
            + "," + moreLikeThisItem.MPAARatings;
    String subRatingRecord = moreLikeThisItem.TVSubRating;

	  boolean itemBlocked = ParentalControlsUtils.
			  parentalControlBlockedStatus(ratingRecord,subRatingRecord,callsign);

    // A title is hidden only when both settings are non-null, both equal "ON" ignoring case, and
    // the item is blocked; otherwise the normal path runs even for blocked items.
    if (SettingsUtils.pinONOff != null && SettingsUtils.hideBlockedTitles != null
            && SettingsUtils.pinONOff.equalsIgnoreCase("ON") && SettingsUtils.hideBlockedTitles.equalsIgnoreCase
            ("ON") && itemBlocked == true) {
      holder.assetTitle.setVisibility(View.VISIBLE);
      holder.assetTitle.setText("Title Blocked");
      holder.seasonInfo.setVisibility(View.GONE);
      holder.assetImage.setImageResource(R.drawable.tvicon_portrait);
      // The blocked flag is written to the list element so other code reading the list can tell
      // this row was masked; the else branch clears it again when settings change.
      moreLikeThisList.get(position).titleBlocked = true;
    } else {
      moreLikeThisList.get(position).titleBlocked = false;
      strImageUrl = null;
      String moreLikeThisType = moreLikeThisItem.Type;
      // With classifier 7, a null or empty type is treated as an event; with other classifiers a
      // null type skips URL building, so the row gets the fallback drawable.
      if (moreLikeThisType == null && EpisodeMoreInfo.moreInfoClassifier == 7) {
        moreLikeThisType = "EVENT";
      } else if (moreLikeThisType != null && moreLikeThisType.length() == 0 && EpisodeMoreInfo.moreInfoClassifier == 7) {
        moreLikeThisType = "EVENT";
      }
      if (moreLikeThisType != null) {
        // It is TV Guide Meta data
        if ("EVENT".equalsIgnoreCase(moreLikeThisType)) {
          try {
            // The size parameters are added only when both layout sizes are positive, so
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) adds nothing; height 150 and width 200 give
            // "&containerHeight=150.0&containerWidth=200.0".
            containerDimensions = new StringBuilder();
            ViewGroup.LayoutParams params = holder.assetImage.getLayoutParams();
            containerHeight = params.height;
            containerWidth = params.width;
            if (containerHeight > 0 && containerWidth > 0) {
              containerDimensions.append("&containerHeight=");
              containerDimensions.append(Float.toString(containerHeight));
              containerDimensions.append("&containerWidth=");
              containerDimensions.append(Float.toString(containerWidth));
              Logging.d("MoreLike This adapter","container Height and width is ","Height= "
                  +containerHeight+" Width= "+containerWidth);
            }
            strImageUrl = ImageThumbnailProvider.getMoreInfoLinearImages(
                String.valueOf(moreLikeThisItem.Id), ctx,moreLikeThisImageArtName,false,callsign,containerDimensions.toString());
          } catch (Exception ex) {
            Logging.e(TAG_CLASS, TAG_METHOD, ex);
          }
        } else {
          // It is VOD / LINEAR Meta data
          strImageUrl = getMoreLikeThisImageUrlForVODAsset(moreLikeThisItem.ImgUrl,
              moreLikeThisImageArtName);
        }
      }

      Logging.d(TAG_CLASS, TAG_METHOD, "More Like This Image URl" + (strImageUrl == null ? " missing" : " set") +
					  " ; moreLikeThisType" + moreLikeThisType);
      if (strImageUrl != null) {

        // Sports events outside classifiers 2 and 6 resolve two team-logo bitmaps from the same
        // URL with different slot parameters instead of a single thumbnail.
        if (moreLikeThisItem != null && "Sports event".equalsIgnoreCase(moreLikeThisItem.ProgramType)
            && EpisodeMoreInfo.moreInfoClassifier != 2 && EpisodeMoreInfo.moreInfoClassifier != 6) {
          Logging.d(TAG_CLASS, TAG_METHOD, "Sports More Info thumbnail called from more like this for position " + this.position + " with eventId " + moreLikeThisItem.Id);
          // For a URL "U" the two requests are "U&slot=1" and "U&slot=2"; append mutates and
          // returns the same builder, so each final builder is the one created just before it.
          StringBuilder logo1Urlbuilder = new StringBuilder(strImageUrl);
          StringBuilder logo1finalUrlbuilder = logo1Urlbuilder.append("&slot=1");
          StringBuilder logo2Urlbuilder = new StringBuilder(strImageUrl);
          StringBuilder logo2finalUrlbuilder = logo2Urlbuilder.append("&slot=2");
          holder.assetImage.setVisibility(View.GONE);
          holder.sportsThumbnailLayout.setVisibility(View.VISIBLE);
          // The flag remembers that this recycled holder was switched to the sports layout, so a
          // later non-sports item can switch it back in the else branch.
          holder.sportsEvent = true;
          ChannelBitmapDetails logo1BitmapDetailsVO = new ChannelBitmapDetails();
          ChannelBitmapDetails logo2BitmapDetailsVO = new ChannelBitmapDetails();
          logo1BitmapDetailsVO = Utils.getbitmapImageforSports(logo1finalUrlbuilder.toString());
          logo2BitmapDetailsVO = Utils.getbitmapImageforSports(logo2finalUrlbuilder.toString());
          // The spinner is shown while the logos are resolved and every branch below hides it
          // again.
          holder.bar.setVisibility(View.VISIBLE);
          holder.bar.bringToFront();
          if (logo1BitmapDetailsVO != null && logo2BitmapDetailsVO != null) {
            // A logo tag containing "/logos" (checked case-insensitively) means that slot returned
            // a single channel-style logo, which is shown alone in assetImage instead of the
            // two-team layout; slot 1 is checked before slot 2.
            if (logo1BitmapDetailsVO.logoTag.toLowerCase().contains("/logos")) {
              Logging.d(TAG_CLASS, TAG_METHOD, "first bitmap is loading from logo folder " + this.position);
              holder.sportsThumbnailLayout.setVisibility(View.GONE);
              holder.assetImage.setVisibility(View.VISIBLE);
              holder.assetImage.setImageBitmap(logo1BitmapDetailsVO.bitmapData);
              holder.bar.setVisibility(View.GONE);
            } else if (logo2BitmapDetailsVO.logoTag.toLowerCase().contains("/logos")) {
              Logging.d(TAG_CLASS, TAG_METHOD, "!Second bitmap is loading from logo folder " + this.position);
              holder.sportsThumbnailLayout.setVisibility(View.GONE);
              holder.assetImage.setVisibility(View.VISIBLE);
              holder.assetImage.setImageBitmap(logo2BitmapDetailsVO.bitmapData);
              holder.bar.setVisibility(View.GONE);
            } else {
              Logging.d(TAG_CLASS, TAG_METHOD, "Both bitmaps are loading from Image folder " + this.position);
              // Both slots returned team images, so the single image is made INVISIBLE (keeping
              // its space) and the two logos fill the sports layout.
              holder.assetImage.setVisibility(View.INVISIBLE);
              holder.sportsThumbnailLayout.setVisibility(View.VISIBLE);
              holder.team1logo.setImageBitmap(logo1BitmapDetailsVO.bitmapData);
              holder.team2Logo.setImageBitmap(logo2BitmapDetailsVO.bitmapData);
              holder.bar.setVisibility(View.GONE);
            }
          } else {
            // If either lookup returns null, the row falls back to the channel logo for the item's
            // callsign.
            Logging.d(TAG_CLASS, TAG_METHOD, "Both bitmaps are null So invoking api call to load logo " + this.position);

            holder.sportsThumbnailLayout.setVisibility(View.GONE);
            apiCallForLogo(moreLikeThisItem, holder);
            holder.bar.setVisibility(View.GONE);
          }
        } else {

          // Restores the normal image view when a recycled holder last showed a sports row, then
          // loads the single thumbnail.
          if (holder.sportsEvent) {
            if(holder.sportsThumbnailLayout!=null) {
              holder.sportsThumbnailLayout.setVisibility(View.GONE);
            }
            if(holder.assetImage!=null) {
              holder.assetImage.setVisibility(View.VISIBLE);
            }
            holder.sportsEvent = false;
          }

          getDefaultImage(strImageUrl,holder,moreLikeThisItem);
        }

      } else {
        // No image URL could be built, so the fallback drawable is shown and the event is logged;
        // the spinner visibility is left as it was.
        holder.assetImage.setImageResource(R.drawable.optimum_bkp);
        Logging.exceptionLogger(TAG_CLASS, TAG_METHOD + " MoreLikeThisImageAdapter 1 - default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.FETCH_IMAGE);
      }


      strTitle = moreLikeThisItem.Title;
      // episodeTitle starts empty and is not changed, so the title line holds only Title and the
      // colon join below is skipped.
      episodeTitle = "";
      sbTitleInfo = new StringBuilder();

      if (strTitle != null && strTitle.length() > 0) {
        sbTitleInfo.append(strTitle);
      }
      Logging.i(TAG_CLASS, "getCategory1Data", "strTitleInfo with title alone : " + sbTitleInfo.toString());

      if (episodeTitle.length() > 0) {
        if (sbTitleInfo.toString().length() > 0) {
          sbTitleInfo.append(":");
        }

        sbTitleInfo.append(episodeTitle);
      }
      // An empty string is passed as the text argument of Utils.returnView for every styled view
      // in this method.
      String tempString = "";

      if(sbTitleInfo.toString().length() > 0) {
        holder.assetTitle.setVisibility(View.VISIBLE);
        holder.assetTitle.setText(sbTitleInfo.toString());
        Utils.returnView(holder.assetTitle, APPLICABLE_FONT, tempString, TypedValue.COMPLEX_UNIT_SP, ASSET_FONT_SIZE, ctx);
      }
      else {
        holder.assetTitle.setVisibility(View.GONE);
      }
      seasonNumber = moreLikeThisItem.SeasonNumber;
      episodeNumber = moreLikeThisItem.EpisodeNumber;
      sbLine2Info = new StringBuilder();
      // Each part ends with a space: season "2", episode "5" and callsign "ABC" on a non-VOD row
      // give "S2 E5 ABC"; on a VOD row the same item gives "S2 E5 ".
      if (seasonNumber != null && seasonNumber.length() > 0) {
        sbLine2Info.append("S").append(seasonNumber).append(" ");
      }
      if (episodeNumber != null && episodeNumber.length() > 0) {
        sbLine2Info.append("E").append(episodeNumber).append(" ");
      }
      if (callsign != null && callsign.length() > 0 &&!isVOD) {
        sbLine2Info.append(callsign);
      }

      if(sbLine2Info.toString().length() > 0) {
        holder.seasonInfo.setVisibility(View.VISIBLE);
        holder.seasonInfo.setText(sbLine2Info.toString());
        Utils.returnView(holder.seasonInfo, APPLICABLE_FONT, tempString, TypedValue.COMPLEX_UNIT_SP, ASSET_FONT_SIZE, ctx);
      }
      else {
        holder.seasonInfo.setVisibility(View.GONE);
      }

      // On VOD rows a non-empty callsign goes to its own view; in every other case that view is
      // hidden when the layout has one.
      if (callsign != null && callsign.length() > 0 && isVOD == true && holder.tvCallsign!=null) {
        holder.tvCallsign.setText(callsign);
        Utils.returnView(holder.tvCallsign, OptimumConstants.BOLD_FONT, tempString, TypedValue.COMPLEX_UNIT_SP, ASSET_FONT_SIZE, ctx);
        Utils.returnView(holder.tvCallsign, OptimumConstants.BOLD_FONT, tempString, TypedValue.COMPLEX_UNIT_SP, ASSET_FONT_SIZE, ctx);
      }else{
        if(holder.tvCallsign!=null){
          holder.tvCallsign.setVisibility(View.GONE);
        }

      }

    }

    // The image tag holds the position in binary text, e.g. position 5 is tagged "101".
    holder.assetImage.setTag(Integer.toBinaryString(position));
    return holder;
  }

  /**
   * Chooses between a ready bitmap, a still-running download and a logo fallback for a non-sports
   * thumbnail URL.
   */
  private void getDefaultImage(String strImageUrl,ViewHolder holder,MoreLikeThisVO moreLikeThisItem) {
    Bitmap bitmap = null;
    Logging.d("MoreLikeThis Adapter","getDefaultImage","Entering getDefaultImage to load images/logo");
    bitmap = imageLoader.getImage(strImageUrl);
    // A running download shows the spinner; otherwise it is hidden.
    if (imageLoader.isDownloading(strImageUrl)) {
      holder.bar.setVisibility(View.VISIBLE);
      holder.bar.bringToFront();
      Logging.d("MoreLikeThis Adapter","Loading progressbar","image is still downloading");
    } else {
      holder.bar.setVisibility(View.GONE);
    }
    // A bitmap already available is laid out by orientation and shown through defaultImage.
    if (bitmap != null) {
      Logging.d("MoreLikeThis Adapter","first bitmap is not null","image is loading");
      defaultImage(bitmap, holder);
    }
    else {
      // No bitmap and no running download means the thumbnail cannot come from this URL, so the
      // callsign logo is tried instead.
      if (holder.assetImage != null && !imageLoader.isDownloading(strImageUrl)) {
        Logging.d("MoreLikeThis Adapter","first bitmap is null","redirecting to load logo downloading");
        apiCallForLogo(moreLikeThisItem, holder);

        holder.assetImage.setVisibility(View.VISIBLE);
      } else {
          // Still downloading: the fallback drawable holds the place and the spinner is hidden
          // again; the loader's callback later triggers a rebuild of the rows.
          holder.assetImage.setVisibility(View.VISIBLE);
          holder.assetImage.setImageResource(R.drawable.optimum_bkp);
          holder.bar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Shows the channel logo for the item's callsign if the loader already has it, or the fallback
   * drawable otherwise; the spinner is hidden in both cases.
   */
  private void apiCallForLogo(MoreLikeThisVO imageBean, ViewHolder holder) {
    final String methodName = "apiCallForLogo";
    Bitmap bitmap;
    // The logo URL replaces ImgUrl on the shared list element, so later VOD URL building for this
    // item starts from this value rather than the original ImgUrl.
    imageBean.ImgUrl = Utils.getAppendedURLforProgramLogo(imageBean.CallSign, ctx);
    Logging.i("MoreLikeThis adapter","apiCallForLogo","Loading logo from base url: " + imageBean.ImgUrl);
    bitmap = imageLoader.getImage(imageBean.ImgUrl);
    if(bitmap!= null) {
      Logging.exceptionLogger(methodName, "Image/logo are not retrieved from back end, so invoking logo base url to fetch logo", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE);
      holder.assetImage.setVisibility(View.VISIBLE);
      holder.assetImage.setImageBitmap(bitmap);
      holder.bar.setVisibility(View.GONE);
    } else {
      Logging.exceptionLogger(methodName, "Fetching logo from baseurl fails, so showing default image", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE_LOGO);
      holder.assetImage.setVisibility(View.VISIBLE);
      holder.assetImage.setImageResource(R.drawable.optimum_bkp);
      holder.bar.setVisibility(View.GONE);
    }
  }

  /**
   * Resizes the row around a loaded bitmap depending on its orientation and the classifier;
   * landscape bitmaps outside classifiers 2 and 6 leave the layout untouched.
   */
  public void dynamicLayout(ViewHolder holder,Bitmap bmp) {
    isPortrait = Utils.checkBitmapMode(bmp);
    ImageView image = holder.assetImage;
    LinearLayout layoutForSeasonInfo = holder.seasonInfoLayout;
    TextView title = holder.assetTitle;
    TextView seasonInfo = holder.seasonInfo;
    if (!isPortrait) {
      // Landscape in classifiers 2 and 6: the image takes the season-info frame's height and
      // width, and the season layout is made visible.
      if ((EpisodeMoreInfo.moreInfoClassifier == 2 || EpisodeMoreInfo.moreInfoClassifier == 6)
              && layoutForSeasonInfo != null) {
        ViewGroup.LayoutParams frame = layoutForSeasonInfo.getLayoutParams();
        Logging.d(TAG_CLASS, "Dimension check", "frame.height : " + frame.height + " frame"
            + ".width: " + frame.width);
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        imageParams.height = frame.height;
        imageParams.width = frame.width;
        Logging.d(TAG_CLASS, "Dimension check", "imageParams.height : " + imageParams.height
            + " imageParams" + ".width: " + imageParams.width);
        image.setLayoutParams(imageParams);
        layoutForSeasonInfo.setVisibility(View.VISIBLE);
      }
    }
    else {
      // Portrait outside classifiers 2 and 6: the image, title and season line get one fixed width
      // so the text wraps to the thumbnail.
      if (EpisodeMoreInfo.moreInfoClassifier != 2 && EpisodeMoreInfo.moreInfoClassifier != 6) {
        ViewGroup.LayoutParams frame = image.getLayoutParams();
        ViewGroup.LayoutParams titleFrame = title.getLayoutParams();
        ViewGroup.LayoutParams seasonFrame = seasonInfo.getLayoutParams();
        if (!Utils.isLargeScreen) {
          // The small-screen width scales with Utils.gScale and is truncated to int, e.g. gScale
          // 1.5 gives 66.67 × 1.5 = 100.005, so 100 px.
          frame.width = (int)(66.67 * Utils.gScale);
          image.setLayoutParams(frame);
          titleFrame.width = (int)(66.67 * Utils.gScale);
          title.setLayoutParams(titleFrame);
          seasonFrame.width = (int)(66.67 * Utils.gScale);
          seasonInfo.setLayoutParams(seasonFrame);
        } else {
          // Large screens use a fixed 121 px that does not scale with gScale.
          frame.width = 121;
          image.setLayoutParams(frame);
          titleFrame.width = 121;
          title.setLayoutParams(titleFrame);
          seasonFrame.width = 121;
          seasonInfo.setLayoutParams(seasonFrame);
        }
      } else {
        if (layoutForSeasonInfo != null) {
          // Portrait in classifiers 2 and 6 hides the season layout instead of resizing.
          layoutForSeasonInfo.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Which fields are filled depends on the layout that built the holder; lookups that layout does
   * not make stay null.
   */
  private class ViewHolder {
    ImageView assetImage, team1logo, team2Logo;
    TextView assetTitle, seasonInfo, tvCallsign;
    public ProgressBar bar;
    LinearLayout seasonInfoLayout;
    LinearLayout sportsThumbnailLayout;
    boolean sportsEvent;
  }

  /**
   * Builds base + "/" + imgUrl + "?" plus query parameters for user name, device id, OS release,
   * auth token, device type and art name; returns null when no base URL is stored under "VODAPI".
   */
  private String getMoreLikeThisImageUrlForVODAsset(String imgUrl, String artName) {
    final String methodName = "getMoreLikeThisImageUrlForVODAsset";
    String completeImgUrl = null;
    String appendedURLforPgmThumbnail = null;
    StringBuilder sbPgmThumbnailUrl;

    // Opens a preferences file by literal name, separate from the file loaded into the settings
    // field in the constructor.
    SharedPreferences settings = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE);
    appendedURLforPgmThumbnail = settings.getString("VODAPI", null);
    if (appendedURLforPgmThumbnail != null) {
      sbPgmThumbnailUrl = new StringBuilder();
      sbPgmThumbnailUrl.append("/").append(imgUrl);

      // Missing user name, device id or token values default to empty strings, so the parameters
      // are still added with empty values.
      sbPgmThumbnailUrl.append("?").append("optimum_id").append("=").append
          (URLParamEncoder.encode(settings.getString("logged_in_username", "")));
      sbPgmThumbnailUrl.append("&").append("deviceId").append("=").append(settings.getString("device_id", ""));
      sbPgmThumbnailUrl.append("&").append("os").append("=").append(Build.VERSION.RELEASE);
      sbPgmThumbnailUrl.append("&").append("AuthToken").append("=").append(
          URLParamEncoder.encode(settings.getString("user_auth_token", "")));
      sbPgmThumbnailUrl.append("&").append("deviceType").append("=").append(Utils.deviceType);
      sbPgmThumbnailUrl.append("&").append("Art-Name").append("=");
      // URLEncoder writes spaces as "+", so they are rewritten to "%20": "Box Art" becomes
      // "Box%20Art"; a null art name or an encoding failure leaves "Art-Name=" empty.
      if (artName != null) {
        try {
          sbPgmThumbnailUrl.append(URLEncoder.encode(artName, "UTF-8").replaceAll("\\+", "%20"));
        } catch (UnsupportedEncodingException e) {
          Logging.e(TAG_CLASS, methodName, e);
          Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
        }
      }
      completeImgUrl = appendedURLforPgmThumbnail + sbPgmThumbnailUrl.toString();
    }
    return completeImgUrl;
  }

  /**
   * For that particular layout, updating the view with image which is passed as parameter and dynamicLayout is called.
   */
  public void defaultImage(Bitmap bmp, ViewHolder holder) {
    // The bitmap's orientation sets the view sizes before the bitmap is placed in the image view.
    dynamicLayout(holder, bmp);
    holder.assetImage.setImageBitmap(bmp);
  }
}
