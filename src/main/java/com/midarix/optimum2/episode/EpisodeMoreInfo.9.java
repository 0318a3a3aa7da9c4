package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.custom.CustomListAdapter;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.zentano.unity.mobile.R;

/**
 * Builds and fills the more-info popup for one program. It answers several listener callbacks and
 * defers drawing until the IP check status is known.
 */
public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener,AssetdetailsListener,UserRatingsListener,ParentalControlsListener,ThumbnailImageListener,IPCheckListener{

    private final String TAG = EpisodeMoreInfo.class.getSimpleName();
    private int pgmTypeVal;
    private int windowWidth;
    private Context episodeCtxt;
    private EpisodeMoreInfo currItem;
    private TextView you;

    private Button btnRate, btnRec, btnTune;
    private Button btnTuneTv;
    private Button imTV;
    private ImageButton btnClose;
    private Long startTime;
    private float scale1;

    /**
     * Static, so the user rating persists across instances and popups.
     */
    private static int gRAte;
    private boolean isStbPopup = false;
    private boolean isMoreInfoPopup = true;
    private boolean displayMoreEpisodes = true;
    private PopupWindow pw = null;
    /**
     * Static and public. In this class, 3 selects the search picker layout and 6 the vod linear
     * one.
     */
    public static int moreInfoClassifier;
    private float touchX;
    private float touchY;
    private CustomListAdapter stbListAdapter;
    private int prevSTB;
    private RatingBar ratingBarSmall;
    private int selectedVal;
    private ProgressBar progressFullScreen;
    private String optAppNoStb;

    private View layout;
    private View layoutnew;
    private RelativeLayout rlay;
    private RelativeLayout tvButtonsLL;
    private LinearLayout actionButtonsHolder;
    public SharedPreferences settings;

    private EventDetailsVO evntDetailsVO;
    private boolean receivedMoreEpisodes = false;
    private boolean receivedEventDetails = false;
    private boolean receivedMoreLikeThis = false;

    private int backgroundResource;
    private int buttonHeight;

    private boolean outOfHomeFlag;
    private boolean enableWatchPhForOOHUsers;
    private boolean receivedIpCheckStatus;
    private boolean awaitingIPCheck;

    /**
     * Restored into moreInfoClassifier when the render comes from a program refresh.
     */
    private int moreInfoClassifierBeforeUpdate;
    private boolean isProgramRefresh = false;

    public View.OnClickListener commonClickListener;
    MoreInfoOutputProtection outputProtection;
    private boolean showRecordButton;
    private boolean isThumbnailCallbackcalled;
    private Bitmap thumbnailBitmap;
    private long selectionId;
    private boolean isThumbnailImageUpdated;

    public synchronized void episodeMoreInfo(EventDetailsVO updatedEvntDetails){

        Logging.i(TAG, "episodeMoreInfo",
                "receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : " + receivedMoreEpisodes + " ; receivedMoreLikeThis :" + receivedMoreLikeThis + 
                "; receivedIpCheckStatus: " + receivedIpCheckStatus);

        // Until the IP check has answered, nothing is drawn. The details are only stored and
        // awaitingIPCheck is set, so the popup can be rendered from evntDetailsVO once the status
        // arrives.
        if(!receivedIpCheckStatus) {

        	// Keep the details until the IP check has answered
        	evntDetailsVO = updatedEvntDetails;
        	awaitingIPCheck = true;
        
        } else {

        	// The rating labels use 13 on phones and 21.85 on large screens.
        	float RATING_FONT_SIZE = 13;
        	if(Utils.isLargeScreen){
        		RATING_FONT_SIZE = 21.85f;
        	}

        	Logging.endTime("Episode More Info In UI.. Completed EventDetails : all the ", startTime);

        	boolean metaDataAvailable = false;

        	if (isMoreInfoPopup) {

        		outOfHomeFlag = settings.getBoolean("out_of_home", false);

        		metaDataAvailable =  (updatedEvntDetails != null) ? updatedEvntDetails.isBackUpMetadataAvailable : false;		
        		// A failed response still renders if backup metadata is available. Only a null
        		// response, or a failure with no backup, closes the popup.
        		if (updatedEvntDetails == null || (!updatedEvntDetails.isSuccess && (!metaDataAvailable))) {
        			handleErrorClosure();
        		} else {

        			// A refresh restores the classifier saved before the update, so the layout and
        			// picker choices below match the original entry point.
        			if(isProgramRefresh == true){
        				moreInfoClassifier = moreInfoClassifierBeforeUpdate;
        			}

        			evntDetailsVO = updatedEvntDetails;

                    String tvRating = evntDetailsVO.getTvRating();
                    String mpaaRating = evntDetailsVO.mpaaRating;

        			// The search-specific rating swap applies only on the first render for
        			// classifier 3, never on a program refresh.
        			if (isProgramRefresh == false){
        				if(moreInfoClassifier == 3){
        					String searchTvRating = evntDetailsVO.searchTvRating;
        					tvRating = searchTvRating;
        					if(TextUtils.isEmpty(searchTvRating)){
        						tvRating = evntDetailsVO.getTvRating();
        					}
        					// When the search rating and the MPAA rating are the same value,
        					// ignoring hyphens and case, the MPAA one is dropped so the combined
        					// rating does not carry it twice. For example, "PG-13" and "pg13" are
        					// treated as equal.
        					if(!TextUtils.isEmpty(tvRating) && !TextUtils.isEmpty(mpaaRating) && 
        							tvRating.replaceAll("-","").equalsIgnoreCase(mpaaRating.replaceAll("-", ""))){
        						mpaaRating = null;
        					}
        				}
        			}

                    String combRating = ParentalControlsUtils.getCombinedRating(tvRating, mpaaRating);
        			
                    // The blocked status is computed from the combined rating before any button is
                    // built, because setParentalControlsCommon reads it right away.
                    evntDetailsVO.isProgramBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combRating, 
                    		evntDetailsVO.getTvSubRating(), evntDetailsVO.getCallsign());

        			Logging.d("MoreInfoEp", "evntdel", "evntDetailsVO.isProgramBlocked - "+evntDetailsVO.isProgramBlocked);
        			
        			setParentalControlsCommon(evntDetailsVO.isProgramBlocked);

        			Logging.i(TAG, "episodeMoreInfo()", "evntDetailsVO.isSuccess- " + evntDetailsVO.isSuccess );

        			int btnTextColor = Color.parseColor("#DADADA");

                    int watchBtnTextColor = Color.parseColor("#DADADA");
                    // The watch buttons are drawn grey out of home, matching the state they get
                    // from output protection.
                    if(outOfHomeFlag) {
                        watchBtnTextColor = Color.parseColor("#808080");
                    }

        			pgmTypeVal = EpisodeMoreInfoUtils.getProgramType(evntDetailsVO.getProgramType());
        			// Series are always treated as type 3, and only type 3 shows more episodes.
        			if(EpisodeMoreInfoUtils.isSeries(evntDetailsVO)){
        				pgmTypeVal = 3;
        			}
        			if (pgmTypeVal == 3) {
        				displayMoreEpisodes = true;
        			} else {
        				displayMoreEpisodes = false;
        			}

        			receivedEventDetails = true;

        			// Only a linear selection (classifier 6) with a non-zero selectionId loads a
        			// thumbnail here.
        			if ( selectionId != 0 && moreInfoClassifier == 6){
        				Logging.d(TAG, "episodeMoreInfo()", "selected asset is linear - selectionId is " + selectionId + "MoreInfoclassifer is:"+moreInfoClassifier );
        				loadThumbnail(selectionId, evntDetailsVO.getCallsign());
        			}

        			// The thumbnail callback can arrive before the event details. If it did and
        			// the image was not applied yet, apply the stored bitmap now that the layout
        			// is filled.
        			if(isThumbnailCallbackcalled && !isThumbnailImageUpdated){
        				updateMoreInfoThumbnail(thumbnailBitmap);
        			}

                    searchLinearProgramAPICalls();

        			Logging.d(TAG, "episodeMoreInfo()", "After Receiving API response");

        			//Critics
        			TextView critic = (TextView) layout.findViewById(R.id.Critic);

        			Utils.returnView(critic, OptimumConstants.MEDIUM_FONT, "CRITIC", 2, RATING_FONT_SIZE, episodeCtxt);
        			// The critic label and its bar are shown only for a rating above zero.
        			if(evntDetailsVO.criticRating  > 0.0f){
        				critic.setVisibility(View.VISIBLE);
        			} else {
        				critic.setVisibility(View.GONE);
        			}

        			//you
        			Utils.returnView(you, OptimumConstants.MEDIUM_FONT, "YOU", 2, RATING_FONT_SIZE, episodeCtxt);
        			you.setVisibility(View.VISIBLE);

        			RatingBar criticRating = (RatingBar) layout.findViewById(R.id.rating_bar_small_critic);

        			// Listeners are cleared so the small bar only displays the stored rating here.
        			// gRAte is static, so the value is shared by every instance.
        			ratingBarSmall.setEnabled(true);
        			ratingBarSmall.setOnTouchListener(null);
        			ratingBarSmall.setOnRatingBarChangeListener(null);
        			ratingBarSmall.setOnClickListener(null);
        			ratingBarSmall.setVisibility(View.VISIBLE);
        			ratingBarSmall.setRating(gRAte);

        			criticRating.setEnabled(true);

        			criticRating.setOnTouchListener(null);
        			criticRating.setOnClickListener(null);

        			// Critic Rating
        			if(evntDetailsVO.criticRating > 0.0f){
        				criticRating.setVisibility(View.VISIBLE);
        				// Critic ratings are rounded up to whole stars; for example, 3.2 shows as
        				// 4.
        				criticRating.setRating((float) Math.ceil(evntDetailsVO.criticRating));
        			} else {
        				criticRating.setVisibility(View.GONE);
        			}

        			checkPlaybackOptions(Integer.toString(evntDetailsVO.getChannelNumber()));

        			updateRecordButtonStatus();

        			// btnRec is created only when the record button is shown. Elsewhere it may
        			// still be null, which is why it is null-checked before use.
        			if(showRecordButton) {
        				btnRec = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			}
        			btnRate = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			btnTune = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			tvButtonsLL = new RelativeLayout(episodeCtxt);

        			//btnRec
        			LinearLayout.LayoutParams lpActionButtons = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);
        			lpActionButtons.weight = 1.0f;
        			lpActionButtons.gravity = Gravity.LEFT;

        			//tune button Width
        			Drawable imTVBack = episodeCtxt.getResources().getDrawable(R.drawable.tv_icon);
        			// The icon button is the tv_icon drawable's width plus 10 pixels of padding.
        			// Large screens use 12 pixels and a 9-pixel left margin.
        			int imTVWidth = imTVBack.getIntrinsicWidth() + 10;

        			int imTVleftMargin = 2;
        			if(Utils.isLargeScreen){
        				imTVWidth = imTVBack.getIntrinsicWidth() + 12;
                    	imTVleftMargin = 9;
        			}

        			final int imTV_WIDTH_ADJ = imTVWidth;
        			final int imTV_LEFT_MARGIN_ADJ = imTVleftMargin;
        			
        			final LinearLayout actionButtonsHolder = (LinearLayout) layout.findViewById(R.id.vbuttons);

        			// This runs on every layout pass of the holder and always reads the current
        			// btnTuneTv and imTV fields. The width is reset only when it differs, which
        			// avoids another layout request each pass.
        			actionButtonsHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        				@SuppressWarnings("deprecation")
        				@Override
        				public void onGlobalLayout() {
        					if (btnTuneTv != null  && imTV != null) {
        						final int width = actionButtonsHolder.getWidth();

        						// Getting the width of ActionButtonsHolder,Tvimagewidth & margin
        						int rw = width - (imTV_WIDTH_ADJ + imTV_LEFT_MARGIN_ADJ); 	

        						int existingWidth = btnTuneTv.getLayoutParams().width;
        						if (rw != existingWidth) {

        							// Setting the tunetv width & height 
        							RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(rw, buttonHeight);
        							btnTuneTv.setLayoutParams(tvLayoutParams);

        							// Setting the tvImage width,height & left margin
        							RelativeLayout.LayoutParams tvLayoutParams1 = new RelativeLayout.LayoutParams(imTV_WIDTH_ADJ, buttonHeight);
        							tvLayoutParams1.setMargins(imTV_LEFT_MARGIN_ADJ, 0, 0, 0);
        							tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        							imTV.setLayoutParams(tvLayoutParams1);	
        						}
        					}
        				}		

        			});

        			if(showRecordButton) {
        				btnRec.setLayoutParams(lpActionButtons);
        				btnRec.setBackgroundResource(backgroundResource);
        				btnRec.setId(8);
        				btnRec.setOnTouchListener(new CustomTouchListener());
        				btnRec.setTextColor(btnTextColor);
        				btnRec.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        				btnRec.setOnClickListener(commonClickListener);
        				
        			}

        			//btnRate
        			btnRate.setLayoutParams(lpActionButtons);
        			btnRate.setTextColor(btnTextColor);
        			btnRate.setBackgroundResource(backgroundResource);
        			btnRate.setOnTouchListener(new CustomTouchListener());
        			btnRate.setId(4);
        			btnRate.setOnClickListener(commonClickListener);
        			btnRate.setGravity(Gravity.LEFT);
        			btnRate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        			//btnTune
        			LinearLayout.LayoutParams tuneParams = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);

        			btnTune.setLayoutParams(tuneParams);
        			btnTune.setId(7);

        			btnTune.setBackgroundResource(backgroundResource);

        			btnTune.setOnClickListener(commonClickListener);
        			btnTune.setOnTouchListener(new CustomTouchListener());
        			btnTune.setTextColor(watchBtnTextColor);
        			btnTune.setGravity(Gravity.LEFT);
        			btnTune.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        			// Stb Tune button
        			btnTuneTv = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			btnTuneTv.setId(5);

        			btnTuneTv.setBackgroundResource(backgroundResource);
        			
        			btnTuneTv.setOnTouchListener(new CustomTouchListener());
        			btnTuneTv.setTextColor(watchBtnTextColor);
        			btnTuneTv.setOnClickListener(commonClickListener);

        			btnTuneTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        			// The STB name wraps to at most two lines and is cut with an ellipsis at the
        			// end.
        			btnTuneTv.setMaxLines(2);
        			btnTuneTv.setHorizontallyScrolling(true);
        			btnTuneTv.setEllipsize(TextUtils.TruncateAt.END);

        			// Tslivevideo tv image
        			imTV = new Button(episodeCtxt);
        			imTV.setId(6);

        			imTV.setBackgroundResource(backgroundResource);
        		
        			imTV.setCompoundDrawablesWithIntrinsicBounds(
        					0,
        					0,
        					R.drawable.tv_icon, 0);
        			imTV.setOnClickListener(commonClickListener);

        			LinearLayout.LayoutParams lpActionButtonsHolder = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);

        			tvButtonsLL.setLayoutParams(lpActionButtonsHolder);
        			tvButtonsLL.addView(btnTuneTv);
        			tvButtonsLL.addView(imTV);
        			
        			optAppNoStb = settings.getString("OptAppHasNoSTB", "");

        			Logging.d("SettingScreen","Checking the optimum app having STB or not","optAppNoStb value "+ optAppNoStb);

        			// A missing "OptAppHasNoSTB" setting is treated as "N".
        			if(TextUtils.isEmpty(optAppNoStb)) {
        				optAppNoStb = "N";
        			}

        			displayActionButtons();        			

        			// Earlier output protection state is cleared before a new object is built for
        			// this render.
        			outputProtectionClearup();

        			// The branches below reduce to one rule. The watch buttons are disabled
        			// whenever enableWatchPhForOOHUsers is false, except when optAppNoStb is "N"
        			// and the user is not out of home; then they stay enabled.
        			boolean disableWatchButtonsAlways = false;

                    if (optAppNoStb.equalsIgnoreCase("N")) {
                        if (outOfHomeFlag) {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        }
                    } else {
                        if (outOfHomeFlag) {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        } else {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        }
                    }

        			outputProtection = new MoreInfoOutputProtection();
        			outputProtection.opProtectionMoreInfo(layout, episodeCtxt, windowWidth, disableWatchButtonsAlways);

        			if(evntDetailsVO != null){
        				displayProgramDetails();
        			}

        			imTV.setOnTouchListener(new View.OnTouchListener() {
        				@Override
        				public boolean onTouch(View v, MotionEvent event) {

        					// isStbPopup stops a second picker from opening while one is shown. It
        					// is set to true only after show(), and cleared on dismiss.
        					if(!isStbPopup){
        						// The picker button is found by its numeric id 6, which is set on
        						// imTV below. That id must stay unique inside layout.
        						Rect pickerButtonLocation = TVGridUtils.locateView( layout.findViewById(6) );
        						Rect parentViewLocation = TVGridUtils.locateView(layout.findViewById(R.id.chn_info_popup));
        						int parentViewTop = parentViewLocation.top;
        						int pickerLeft = pickerButtonLocation.left;
        						int pickerRight = pickerButtonLocation. right;
        						int pickerBottom = pickerButtonLocation.bottom;

        						// Anchor is the horizontal centre of the picker button, and its
        						// bottom edge relative to the popup top. For example, left 500 and
        						// right 560 give touchX 530.
        						touchX = ( ( ( pickerRight - pickerLeft )/2 ) + pickerLeft );
        						touchY = pickerBottom - parentViewTop;

        						// The STB selection is kept from before the picker opened.
        						prevSTB = STBHelper.selectStb;

        						final LinearLayout llBackgnd = (LinearLayout) layout.findViewById(R.id.episodeBgnd);
        						
        						// Dim the popup while the STB picker is shown
        						AlphaAnimation dullAlpha = new AlphaAnimation(0.65f, 0.65f);
        						dullAlpha.setDuration(0);
        						dullAlpha.setFillAfter(true);
        						llBackgnd.startAnimation(dullAlpha);        					

        						layout.findViewById(R.id.pgm_thumbnail).startAnimation(dullAlpha);

        						if(btnClose!=null) {
        							btnClose.startAnimation(dullAlpha);
        						}
        						if(rlay!=null) {
        							rlay.startAnimation(dullAlpha);
        						}
        						if(btnTune!=null) {
        							btnTune.startAnimation(dullAlpha);
        						}
        						if(btnRate!=null) {
        							btnRate.startAnimation(dullAlpha);
        						}
        						if(btnRec!=null) {
        							btnRec.startAnimation(dullAlpha);
        						}
        						((LinearLayout)layout.findViewById(R.id.ll_pgmMetadata)).startAnimation(dullAlpha);	
        						layoutnew.startAnimation(dullAlpha);

        						Logging.i("ChannelInfo","Touch Interceptor","Touch X : "+touchX+" Touch Y "+touchY);

        						int windowHeight = pw.getHeight();

        						int ht =0,actualWidth,startDialogX;
        						
        						// episodeCtxt must be an Activity here, or the cast throws.
        						actualWidth = ((Activity)episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
                                // For example, a screen width of 1080 with windowWidth 900 gives
                                // startDialogX = 1080 - 880 = 200.
                                startDialogX = actualWidth - (windowWidth-20); 
                                if(Utils.isLargeScreen){ //tablets	
                                	ht = windowHeight - 20; 
                                } else {
                                	ht = windowHeight; //phones
                                }
                                // List height grows per entry and is capped for more than 7. With
                                // scale1 = 2: one entry gives 100 + 111 = 211, and four give 3.85
                                // * 100 + 164 = 549. Eight or more give 820 + 164 = 984. An empty
                                // list also falls into the last branch.
                                int listSize = STBHelper.stbList.size();

                                int htSTBList,heightSTBList;
                                if(listSize == 1){
                                	htSTBList = (int) (listSize*50*(scale1)+(38*(scale1)+35)) ;
                                }else if(listSize <= 7 && listSize > 1){
                                	htSTBList = (int) ((listSize-(0.55f-0.1f*listSize))*50*(scale1)+(42*scale1+80));
                                }else{
                                	htSTBList = (int) (410*(scale1)+(42*scale1+80));
                                }
                                // The list height never exceeds the available window height.
                                // Tablets reserve 20 pixels of it.
                                if(ht > (htSTBList)){//Device Height
                                	heightSTBList = htSTBList ; 
                                } else {
                                	heightSTBList = ht;
                                }
                                Logging.i(TAG,"ChannelInfo","heightSTBList : "+heightSTBList+ " listSize "+listSize+" availableSpace"+ht+" windowHeight"+windowHeight+" totalListLength"+ htSTBList +" scale"+scale1);
                                final Dialog chnSTBDialog = new Dialog(episodeCtxt,
                                		android.R.style.Theme_Translucent_NoTitleBar);    			       			

                                CustomDialogShape custom;
                                // All four views are assigned in every branch of the layout choice
                                // below.
                                FrameLayout stbPickerHolder;
                                LinearLayout listLayout;
                                ListView stbListview;

                                if(Utils.isLargeScreen){
                                	chnSTBDialog.getWindow().setFlags(1024, 1024); //WindowManager.LayoutParams.FLAG_FULLSCREEN
                                }

                                // Classifier 3 uses the search layout and 6 the vod linear layout;
                                // any other value uses the default. Each layout has its own ids,
                                // so the four views must be looked up from the same branch.
                                if(moreInfoClassifier == 3){            	           	
                                	chnSTBDialog.setContentView(R.layout.stb_list_search);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_search);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_search);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_search);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_search);
                                } else if(moreInfoClassifier == 6){            	           	
                                	chnSTBDialog.setContentView(R.layout.stb_list_vod_linear);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_vod_linear);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_vod_linear);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_vod_linear);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_vod_linear);
                                } else {
                                	chnSTBDialog.setContentView(R.layout.stb_list);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals);
                                }

                                // The shape is anchored 20 pixels below the touch point on tablets
                                // and 30 pixels above it on phones. Height trims shrink as the
                                // list grows. For example, on an HD tablet with density 1.5 or
                                // more and four entries, the trim is 60 - 3 * 7 = 39.
                                if(Utils.isLargeScreen){
                                	if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-(int)(25*scale1));
                                	}else if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize <= 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(60-(listSize-1)*7), windowWidth-(int)(25*scale1));
                                	}else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0f && listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-70, windowWidth-(int)(20*scale1));
                                	}else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0f && listSize <= 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(70-(listSize-1)*3), windowWidth-(int)(20*scale1));
                                	}else if(Utils.isLargeScreenHD){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-(int)(25*scale1));
                                	}else if(listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-20);
                                	}else {
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(62-(listSize-1)*5), windowWidth-20);
                                	}
                                }else {
                                	if(listSize > 7){
                                		if(Utils.deviceDensity > 2.5){
                                			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-80), windowWidth-20);
                                		}else{
                                			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-80), windowWidth-(int)(20*scale1));
                                		}
                                	}else if(Utils.deviceDensity > 2.5){
                            			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(90-(listSize-1)*10)), windowWidth-20);
                            		}else if(Utils.deviceDensity > 1.5 && Utils.deviceDensity < 2.5){
                                		custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(90-(listSize-1)*10)), windowWidth-(int)(20*scale1));
                            		}else{
                            			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(87-(listSize-1)*7)), windowWidth-(int)(20*scale1));
                                	}
                                }
                                custom.invalidate();

                                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                                		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                // The holder must cover the whole shape plus its start offset and
                                // a 10 * gScale margin, or the list is clipped.
                                fp.height = custom.dialogHeight + custom.startPointY + (int)(10*TVGridUtils.gScale);
                                fp.width = custom.dialogWidth + startDialogX + (int)Utils.dipToPixels(episodeCtxt, 10);

                                listLayout.setLayoutParams(fp);

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                                if(Utils.isLargeScreen){
                                	// The list is inset inside the shape by 10dp. On tablets with
                                	// more than two entries the height inset is 20dp.
                                	lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, listSize <= 2 ? 10:20);
                                } else
                                lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, 10);
                                lp.width = custom.dialogWidth - (int) Utils.dipToPixels(episodeCtxt, 10);
                                lp.setMargins(custom.leftTop + (int)Utils.dipToPixels(episodeCtxt, 5), custom.startPointY + (int)(10*TVGridUtils.gScale) + (int)Utils.dipToPixels(episodeCtxt, 5), 0, 0);

                                stbListview.setLayoutParams(lp);
                                stbListview.setItemsCanFocus(false);
                                stbListview.setScrollbarFadingEnabled(false);
                                // The adapter works on the shared static STB list, and its
                                // isChanged and tPosition are read on dismiss.
                                stbListAdapter = new CustomListAdapter(episodeCtxt, R.layout.stb_item, STBHelper.stbList, chnSTBDialog, moreInfoClassifier);
                                stbListview.setAdapter(stbListAdapter);

                                // Touching outside cancels the dialog. A cancel also ends in
                                // dismiss, so the dismiss listener below handles both paths.
                                chnSTBDialog.setCanceledOnTouchOutside(true);
                                chnSTBDialog.show();

                                stbPickerHolder.setOnClickListener(new View.OnClickListener() {
                                	@Override
                                	public void onClick(View v) {
                                		Logging.i("Channel Info","On Click Listener","STB Dialog dismiss");

                                		// Tapping the area around the shape closes the picker only
                                		// while it is marked open.
                                		if(isStbPopup){
                                			chnSTBDialog.dismiss();
                                			isStbPopup = false;
                                		}
                                	}
                                });

                                chnSTBDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                	@Override
                                	public void onDismiss(DialogInterface dialog) {
                                		isStbPopup = false;                        				                      				                           				
                                		// Pairing restarts only when the adapter reports a change.
                                		// A tPosition of -1 means no entry was chosen: the paired
                                		// flag is still cleared, but no task runs.
                                		if(stbListAdapter.isChanged){
                                			STBHelper.isStbPaired = false;
                                			selectedVal = stbListAdapter.tPosition;
                                			if(selectedVal != -1){
                                				progressFullScreen.setVisibility(View.VISIBLE);
                                				progressFullScreen.bringToFront();
                                                // The full-screen progress bar is shown before the
                                                // pairing task starts and stays in front of the
                                                // popup while it runs.
                                                SetPairingTask setPairing = new SetPairingTask(episodeCtxt, selectedVal, currItem);
                                                setPairing.execute();
                                			}
                                		}

                                		// Restore the popup brightness
                                		AlphaAnimation brightAlpha = new AlphaAnimation(1f,1f);
                                		brightAlpha.setDuration(0);
                                		brightAlpha.setFillAfter(true);
                                		layout.findViewById(R.id.pgm_thumbnail).startAnimation(brightAlpha);
                                		llBackgnd.startAnimation(brightAlpha);

                                		if(btnClose!=null) {
                                			btnClose.startAnimation(brightAlpha);
                                		}
                                		if(rlay!=null) {
                                			rlay.startAnimation(brightAlpha);
                                		}
                                		if(btnTune!=null) {
                                			btnTune.startAnimation(brightAlpha);
                                		}
                                		if(btnRate!=null) {
                                			btnRate.startAnimation(brightAlpha);
                                		}
                                		if(btnRec!=null) {
                                			btnRec.startAnimation(brightAlpha);
                                		}
                                		((LinearLayout)layout.findViewById(R.id.ll_pgmMetadata)).startAnimation(brightAlpha);	
                                		layoutnew.startAnimation(brightAlpha);
                                	}
                                });        					
                                isStbPopup = true;
                            }
                        // Returning true for every event consumes the touch, so the click listener
                        // set on imTV never fires through a tap. Opening the picker is left
                        // entirely to this handler.
                        return true;
                    }
                });

            }
            // The progress bar is hidden only once the IP check status is known. That includes the
            // error-closure path and the case where the popup is not a more-info popup; while the
            // check is pending it stays up.
            hideProgressBar();
        }

    }

    }
}
