/*
 * A screen listing cable boxes for renaming, in a DVR variant (when the launching Intent carries a
 * "DVR" extra) or a settings variant. The two variants differ in screen layout, row layout, source
 * list, dialog style and back navigation. onCreate sets fonts, the back arrow and the sliding
 * drawer, then stores a Handler in updateHandler; messages sent to it, keyed by arg1, show
 * success, failure or error dialogs whose OK button hides the progress bar. onActivityResult with
 * request 1 and RESULT_OK shows a full-screen progress overlay that swallows touches until
 * hideProgressBar runs.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * The Class CableBoxNames.
 */
public class CableBoxNames extends BaseActivity{

	/** The settings list view. */
	public ListView	settingsListView;

	/** The Constant ADAPTER_UPDATED. */
	public static final int ADAPTER_UPDATED = 1;
	
	/** The Constant UPDATE_FAILED. */
	public static final int UPDATE_FAILED = 2;
	
	/** The Constant ERROR_MSG. */
	public static final int ERROR_MSG = 3;
	
	/** The this act. */
	final Activity thisAct = this;
	
	float scaledSize;
	
	/**
	 * These base sizes are chosen by screen size in onCreate and passed through
	 * Utils.calculateFontSize before use.
	 */
	private float headerFontSize;
	private float cableHeaderFont;
	private float textFont;
	CustomSlidingDrawer drawer;

	/**
	 * True only between onResume and onPause.
	 */
	boolean isActive;

	/**
	 * Set together with isFromDVR. This flag picks the row layout, the source list and the dialog
	 * style, while isFromDVR picks the back behaviour.
	 */
	boolean forDVR=false;
	
	/**
	 * Stays null when no cable box list is available; the handler checks for that before
	 * refreshing.
	 */
	public ArrayAdapter<LabelImageVO> arrayAdapter;
	private ProgressBar progressBar;
	private View progressLayout;
	private boolean isFromDVR=false;
	
	
	/* (non-Javadoc)
	 * @see com.midarix.optimum2.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.CableBoxNames.toString());
		// Only the presence of the extra matters; its value is never read.
		isFromDVR = (getIntent().hasExtra("DVR"));
		if(isFromDVR){
			setContentView(R.layout.dvrcableboxnames);
			forDVR = true;
			pageNameEnum = OmnitureData.PageNameEnum.DVRManageBoxNames;
			Utils.navigationPath = OmnitureData.PageNameEnum.DVRManageBoxNames.toString();
		}
		else{
			setContentView(R.layout.cableboxnames);
			pageNameEnum = OmnitureData.PageNameEnum.SettingsCableBoxNames;
			Utils.navigationPath = OmnitureData.PageNameEnum.SettingsCableBoxNames.toString();
		}
		
		Typeface face67 = Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face77 = Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_77_BOLD);
		// For example, a large screen gets a 13.45 header and 14.75 body text versus 9.45 and
		// 10.75 otherwise; the cable box header is 14.5 in both cases.
		if (Utils.isLargeScreen) {
			headerFontSize = 13.45f;
			cableHeaderFont = 14.5f;
			textFont = 14.75f;
		} else
		{
			headerFontSize = 9.45f;
			cableHeaderFont = 14.5f;
			textFont = 10.75f;
		}

				drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
				Handler mHandler = new Handler();
				if(isFromDVR)
					SlidingDrawerUtil.initialize(this, ModuleNameEnum.DVR_PAGE.toString(), mHandler);
				else
				SlidingDrawerUtil.initialize(this, ModuleNameEnum.SETTINGS_PAGE.toString(), mHandler);
				
				settingsListView = (ListView) findViewById(R.id.settings_list);
				TextView textSettings = (TextView)findViewById(R.id.settings_screen_header);
				textSettings.setTypeface(face67);
				textSettings.setTextSize(Utils.calculateFontSize(headerFontSize));
				TextView cableboxHeaderText = (TextView)findViewById(R.id.cableboxname_header);
				cableboxHeaderText.setTypeface(face77);
				cableboxHeaderText.setTextSize(Utils.calculateFontSize(cableHeaderFont));
				TextView textView = (TextView)findViewById(R.id.firstTextview);
				textView.setTextSize(Utils.calculateFontSize(textFont));
				textView.setTypeface(face67);
				
				final ImageView backArrow = (ImageView)findViewById(R.id.backarrow);
				// The click restores the normal drawable before leaving, undoing the tapped look
				// set by the touch listener below.
				backArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.CableBoxNames_Back.toString());
						
						backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_back));
						onBackPressed();
					}
				});
				backArrow.setOnTouchListener(new View.OnTouchListener() 
				{ 
					public boolean onTouch(View v, MotionEvent event) 
					{ 
						backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_back_tap));
						// Returning false lets the touch continue, so the click listener still
						// fires.
						return false; 
					} 
				});
				
				drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
				final ListView listView = (ListView) findViewById(R.id.settings_list);
				// On each touch, the list's bottom margin is set to the open drawer's height, or
				// to just the handle's height when the drawer is closed, so the last rows are not
				// hidden under the drawer. Returning false leaves scrolling and item clicks to the
				// list.
				listView.setOnTouchListener(new View.OnTouchListener()      
				{          
					@Override         
					public boolean onTouch(View v, MotionEvent event)
					{               
						
						if(drawer.isOpened())
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
							layoutParams.bottomMargin = drawer.getHeight();
							listView.setLayoutParams(layoutParams);
						}
						else
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
							Rect handleBound = TVGridUtils.locateView(findViewById(R.id.handle));
							layoutParams.bottomMargin = handleBound.bottom - handleBound.top;
							listView.setLayoutParams(layoutParams);
						}                     
						return false;         
					}     
				});  
				
				updateHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// A successful update refreshes the rows and shows a success dialog only
						// if an adapter exists; otherwise the message does nothing.
						if (msg.arg1 == ADAPTER_UPDATED ) {
							if(arrayAdapter!=null){
								arrayAdapter.notifyDataSetChanged();
								if(forDVR)
								{	
									String BoxNameChanged = getResources().getString(R.string.boxName_changed);
									// The DVR variant uses PopupType.BLUE and the settings variant
									// uses PopupType.LOGIN; this choice repeats in each branch
									// below.
									ErrorDialog errDialog = new ErrorDialog(thisAct,BoxNameChanged, PopupType.BLUE,200, 200, 1);
									final Dialog dialog = errDialog.createBlankDialog();
									dialog.show();

									errDialog.gradientTextView.setText("SUCCESS");
				
									errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
											hideProgressBar();
											dialog.dismiss();
										}
									});
								}
								else{
									String BoxNameChanged = getResources().getString(R.string.boxName_changed);
									ErrorDialog errDialog = new ErrorDialog(thisAct,BoxNameChanged, PopupType.LOGIN,200, 200, 1);
									final Dialog dialog = errDialog.createBlankDialog();
									dialog.show();

									errDialog.gradientTextView.setText("SUCCESS" );
				
									errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
											hideProgressBar();
											dialog.dismiss();
										}
									});
								} 
							}
							
						}  else if (msg.arg1 == UPDATE_FAILED) {
							// The failure dialog leaves the heading text unset, unlike the success
							// and error cases.
							String aliasNameNotChanged = getResources().getString(R.string.alias_Name_Not_Changed);
							if(forDVR){	
								   ErrorDialog errDialog = new ErrorDialog(thisAct,aliasNameNotChanged, PopupType.BLUE,200,200,1);		
									final Dialog dialog =   errDialog.createBlankDialog();
									dialog.show();

								   errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {	
										hideProgressBar();
										dialog.dismiss();
									}
								}); 
							}
							else
							{
								ErrorDialog	errDialog = new ErrorDialog(thisAct,aliasNameNotChanged, PopupType.LOGIN,200,200, 1);		
								final Dialog dialog = errDialog.createBlankDialog();
								dialog.show();

								errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {	
										hideProgressBar();
										dialog.dismiss();
									}
								}); 
							}
						} 	else if (msg.arg1 == ERROR_MSG) {
							// An error message without an obj shows no dialog, and the progress
							// bar is left as it is.
							if(msg.obj!=null){
								if(forDVR)
								{
									ErrorDialog errDialog = new ErrorDialog(thisAct,msg.obj.toString(), PopupType.BLUE,200, 200, 1);    
									final Dialog dialog = errDialog.createBlankDialog();
									dialog.show();

									errDialog.gradientTextView.setText("ERROR");

									errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											hideProgressBar();
										}
									}); 
								}
								else
								{									
									ErrorDialog errDialog = new ErrorDialog(thisAct,msg.obj.toString(), PopupType.LOGIN,200, 200, 1);    
									final Dialog dialog = errDialog.createBlankDialog();
									dialog.show();

									errDialog.gradientTextView.setText("ERROR");

									errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											hideProgressBar();
										}
									}); 
								}
							}
						}
						// Returning false from a Handler.Callback lets the Handler's own
						// handleMessage run as well.
						return false ;
					}
				});
				// The guard checks the settings list even in DVR mode, where the rows actually
				// come from stbListInDVRBoxNames.
				if(STBHelper.stbListRenameCableBox!=null&&!STBHelper.stbListRenameCableBox.isEmpty()){
					// Power button state in the box lists is reset before the adapter is built
					// over them.
					STBHelper.resetStbListPowerButtons();
					int imgLayout;
					List<LabelImageVO> imgList;
					if(forDVR){
						imgLayout = R.layout.dvrcableboxnameslist;
						imgList = STBHelper.stbListInDVRBoxNames;
					}
					else{
						imgLayout = R.layout.cableboxnameslist;
						imgList = STBHelper.stbListRenameCableBox;
					}
					
					arrayAdapter = new CableBoxNamesAdapter(this, imgLayout, imgList);
					settingsListView.setAdapter(arrayAdapter);
					arrayAdapter.notifyDataSetChanged();
				}else
					Logging.e(className, "onCreate", "STBLIst is null");
	}
	
	/**
	 * Unlike the handler's dialogs, closing this dialog only dismisses it and does not hide the
	 * progress bar.
	 */
	public void displayErrorMessage(String errMess)
	{	
		
		if(forDVR){
			ErrorDialog errDialog = new ErrorDialog(thisAct,errMess, PopupType.BLUE,200, 200, 1);    
			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialogHolder.dismiss();
							
						}
					});
		}
		else{
			ErrorDialog errDialog = new ErrorDialog(thisAct,errMess, PopupType.LOGIN,200, 200, 1);
			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();				
				}
			});
		}
	}

	/**
	 * 
	 * Hide progressbar
	 *
	 */
	public void hideProgressBar() {
		// Both views may still be null if showProgressBar never ran. Removing the touch listener
		// lets touches reach the layout again.
		if(progressBar!=null &&  progressBar.getVisibility()!=View.GONE)
		progressBar.setVisibility(View.GONE);
		if(progressLayout!=null)
			progressLayout.setOnTouchListener(null);
		
	}
	
	/**
	 * 
	 * Show the progress bar
	 *
	 */
	public void showProgressBar() {
		 // The views are looked up on each call, and hideProgressBar relies on the fields set
		 // here.
		 progressBar=(ProgressBar) findViewById(R.id.progressFullScreenDVR);
		 if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		
			progressBar.bringToFront();
		 }
				
		 progressLayout=findViewById(R.id.progressLayout);
		 if(progressLayout!=null)
		 progressLayout.setOnTouchListener(new View.OnTouchListener() {					
			@Override
			public boolean onTouch(View v, MotionEvent event) {					
				// Consuming every touch blocks input to the screen while progress is shown.
				return true;
			}
		});
		
	}

	@Override
		public void onBackPressed() {
			// The settings variant goes back by opening MoreSettingsActivity and finishing this
			// screen; the DVR variant uses the default back behaviour.
			if(!isFromDVR)
			{	
				Intent intent = new Intent(getApplicationContext(),
						MoreSettingsActivity.class);
				startActivity(intent);
				finish();
			}
			else
				super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The overlay shown here stays until a handler dialog's OK button calls hideProgressBar.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			showProgressBar();
		}
	}
	
	
	@Override
	protected void onResume() {
		isActive = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

}
