/*
 * Shows the user's active video-on-demand rentals in a grid and opens a more-info popup for a
 * tapped rental. onCreate builds the grid, adapter and image loader over one shared assets list,
 * shows a touch-blocking progress overlay and asks VODRequestHelper for the rentals. The reply
 * comes back through handleResponse, which parses it and passes it to onactiveRentalsFetch; that
 * method either fills the list or shows an error dialog that closes the screen. Finished image
 * loads refresh the grid through the handler, onStop interrupts pending downloads and onRestart
 * resumes them, and when the static isactive flag is set, onResume opens a popup for vodAssetId.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.RentalsGridAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.ActiveRentals;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * <pre>
 * Purpose:	ActiveRentalsActivity handles all functionality for Active Rentals 
 */

public class ActiveRentalsActivity extends BaseActivity implements VodImageLoader.VodImageLoadListener, 
									VodCartListener,MoreInfoDismissListener{

	private GridView gridView;
	private RentalsGridAdapter gAdapter;
	/**
	 * Read only in onResume, and only while isactive is true; it is static, so it can be set
	 * without a reference to this activity.
	 */
	public static long vodAssetId;
	private EpisodeMoreInfo episodeMore;
	/**
	 * Set to true each time showMoreInfoPopUp opens a popup; this class never sets it back to
	 * false.
	 */
	public static boolean isactiverental = false;



	private android.os.Handler handler = new android.os.Handler();

	/**
	 * The adapter is given this same list instance, so it must be changed in place and then the
	 * adapter notified; assigning a new list would leave the grid showing the old one.
	 */
	private List<Asset> assets = new ArrayList<Asset>();;
	/**
	 * True while the loading overlay is shown, so onStop knows whether it has to hide it.
	 */
	private boolean inProgress;

	private VodImageLoader imageLoader;
	private ProgressBar progressBar;
	private ViewUtils viewUtils;
	/**
	 * Runnables returned by interruptDownload in onStop and handed back to resumeDownload in
	 * onRestart; it stays null until the first onStop.
	 */
	private List<Runnable> dwnloadsInQue;
	/**
	 * When true at onResume, a popup for vodAssetId is opened and the flag is reset to false, so
	 * each setting opens the popup only once.
	 */
	public static boolean isactive=false;

	private final String TAG=ActiveRentalsActivity.class.getSimpleName();
	
	private VODRequestHelper vodRequestHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_ActiveRental.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_rentals);
		SlidingDrawerUtil.initialize(this,
				ModuleNameEnum.On_DEMAND_PAGE.toString(), new Handler());
		
		
		gridView = (GridView) findViewById(R.id.asset_grid);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
		viewUtils = new ViewUtils(this);
		
		// This activity is passed as the response handler, so the rentals reply arrives in
		// handleResponse rather than in a return value.
		vodRequestHelper = new VODRequestHelper(this, this, TAG);

		imageLoader = new VodImageLoader(this, this,
				viewUtils.getVodDefaultImage());
		gAdapter = new RentalsGridAdapter(ActiveRentalsActivity.this,
				imageLoader, viewUtils, assets);
		gridView.setAdapter(gAdapter);

		pageNameEnum = OmnitureData.PageNameEnum.ActiveRentals;
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					
					// Any exception while opening the popup shows error V102, and that dialog's OK
					// button closes the whole screen.
					showMoreInfoPopUp(position);
					
				}catch (Exception e) {
					Logging.i(className, "commonClickListener",e.getMessage());
					Logging.exceptionLogger("commonClickListener", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
					showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
					CrashlyticsHelper.logException(e);
				}
			}
		});
		
		Logging.e(className, "Rentals","Rentals Activity");
		AssetActivityHeaderTextView headerText = (AssetActivityHeaderTextView)findViewById(R.id.topBarText);
		headerText.setCategoryText("ON DEMAND");
		headerText.setSubCategoryText("ACTIVE RENTALS");
		
		TextView backButton = (TextView)findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The overlay is shown before the request goes out, and onactiveRentalsFetch hides it on
		// both its success and error paths.
		showProgressBar();
		vodRequestHelper.fetchActiveRentals();
		
	
	}

	public void onactiveRentalsFetch(ActiveRentals activerentals) {
		// A failed request, a failed parse, or a reply with no rental or no assets all end in the
		// error dialog. An empty assets array passes this check and leaves an empty grid with no
		// error.
		if (activerentals != null && activerentals.rental != null && activerentals.rental.assets!=null) {
			hideProgressBar();
			// Appends rather than replaces, so anything already in the list stays in it.
			assets.addAll(Arrays.asList(activerentals.rental.assets));
			gAdapter.notifyDataSetChanged();

		}
		 else {
			hideProgressBar();
			showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
		}

	}
	
	/* Background Progress */
	private void showProgressBar() {
		inProgress = true;
		progressBar.setVisibility(View.VISIBLE);
		// Consumes every touch on the progress layout while loading, so views underneath cannot be
		// tapped.
		findViewById(R.id.progressLayout).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
	}

	
	/*Hide Background Progress */
	private void hideProgressBar() {
		inProgress = false;
		progressBar.setVisibility(View.GONE);
		// Removing the listener lets touches reach the views again.
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}
	
	/* Show Error Dialog */
	private void showErrorDialog(String errMsg){
		
		final ErrorDialog errDialog = new ErrorDialog(ActiveRentalsActivity.this, 
				errMsg , PopupType.VOD,200,viewUtils.windowWidth,1);
		
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				// Every error shown here therefore ends with the activity closing.
				ActiveRentalsActivity.this.finish();
			}
		});


		// No dialog is shown once the activity is finishing; posting defers the show until the
		// current main-thread message has completed.
		if (!isFinishing()) {
			handler.post(new Runnable() {
				public void run() {
					errorDialogHolder.show();
				}
			});
		}
	}
	

	@Override
	public void handleImageLoaded() {
		// The handler was created with the activity on the main thread, so the refresh runs there
		// whatever thread the loader calls back on.
		handler.post(new Runnable() {
			public void run() {
				gAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearCache();
	}

	@Override
	protected void onRestart() {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_ActiveRental.toString());
		super.onRestart();
		try {
			// Downloads are resumed only when the loader's executor is shut down, reusing the
			// queue saved in onStop; errors are logged so the restart still completes.
			if(imageLoader.executorService.isShutdown()){
				imageLoader.resumeDownload(dwnloadsInQue);
			}
		} catch (Exception e) {
			Logging.e(className, "exception while trying to restart imageloader: ", e.getMessage());
			Logging.exceptionLogger("onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);	
			CrashlyticsHelper.logException(e);
		}
	}

	@Override
	protected void onResume() {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_ActiveRental.toString());
		super.onResume();
		if(gAdapter != null)
			gAdapter.notifyDataSetChanged();
		
		// On return, a popup left over from an earlier tap is closed unless a new one has been
		// requested.
		if (episodeMore != null && !isactive) {
			episodeMore.closePopup();
			episodeMore = null;
		}
		
		if(isactive){
			
			
			episodeMore = new EpisodeMoreInfo(ActiveRentalsActivity.this,ActiveRentalsActivity.this, ActiveRentalsActivity.this,false);
			episodeMore.initialLoadMoreInfo(vodAssetId, 2,ART_NAME.VOD_MoreInfoOverlay
					.toString(),ART_NAME.VOD_MoreLikeThis
					.toString());
			isactive = false;
			
		}
		
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (inProgress) {
			hideProgressBar();
		}
		try {
			// Saves the interrupted downloads so onRestart can resume them.
			dwnloadsInQue = gAdapter.interruptDownload();
		} catch (Exception e) {
			Logging.e(className, "exception while trying to interrupt imageloader: ", e.getMessage());
			Logging.exceptionLogger("onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);	
			CrashlyticsHelper.logException(e);
		}
		
	}

	private void showMoreInfoPopUp(int position) {
		if(assets!=null){
			boolean isAssetBlocked =false;
			// A null entry is treated as not blocked.
			if(assets.get(position)!=null)
				isAssetBlocked = assets.get(position).isBlocked;
			isactiverental = true;
			episodeMore = new EpisodeMoreInfo(ActiveRentalsActivity.this,ActiveRentalsActivity.this, ActiveRentalsActivity.this,isAssetBlocked);
			try {
				// The asset id is a string parsed to a long; if it cannot be parsed, the error is
				// logged and no more-info content is loaded.
				episodeMore.initialLoadMoreInfo(Long.parseLong(assets.get(position).id), 2,ART_NAME.VOD_MoreInfoOverlay
						.toString(),ART_NAME.VOD_MoreLikeThis
						.toString());
			} catch (NumberFormatException e) {
				Logging.e(className, "exception String cannot be parsed ", e.getMessage());
				Logging.exceptionLogger("showMoreInfoPopUp", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);
			}
		}
		
			
	}

	@Override
	public void cartUpdated(boolean cartUpdatedFlag) {	
	}
	
	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked,boolean dvrRefressh) {
		// The grid is redrawn only when parental control unblocked something, so that blocked
		// tiles can update.
		if (gAdapter != null && pcUnblocked) {
			gAdapter.notifyDataSetChanged();
		}					
	}

	
	public static boolean isactive() {
		return isactive;
	}

	public static void setisactive(boolean isactive) {
		ActiveRentalsActivity.isactive = isactive;
	}
	
	@Override
	public void handleResponse(APIName apiName, boolean isSuccess,
			String response) {
		try {
			switch (apiName) {
			case VODACTIVERENTALS:
				// Stays null when the request failed, so onactiveRentalsFetch takes its error
				// path.
				ActiveRentals activeRentalDetails=null;
				if(isSuccess){
					activeRentalDetails= vodRequestHelper.parseVODResponse(response,
							ActiveRentals.class);
				}
				onactiveRentalsFetch(activeRentalDetails);
				break;
				
			

			default:
				break;
			}
		} catch (Exception e) {
			// The raw response is logged with the exception to help diagnose parse or handling
			// failures.
			Logging.exceptionLogger(TAG, e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, response);
			CrashlyticsHelper.logException(e);
		}

	}
	
}
