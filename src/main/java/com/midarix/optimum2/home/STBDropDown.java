/*
 * Shows a set-top-box picker on the home screen and pairs the app with the box the user chooses. A
 * touch on the picker either shows a one-time welcome dialog for first-time admin users or opens a
 * list dialog of STBHelper.stbList, sized and positioned from the screen size, density and list
 * length. When that dialog closes after a changed selection, the chosen index is stored and a
 * SetPairingTask is started with this object. setStbPairingStatus then applies the result to the
 * shared STBHelper state and the picker label, or on failure restores the earlier selection. The
 * isStbPopup flag stops a second list dialog while one is open.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.settings.CableBoxNames;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

/**
 * Registered as the touch listener of the picker; it reads and writes static STBHelper state that
 * other screens share, so its selection changes are seen app-wide.
 */
public class STBDropDown implements View.OnTouchListener {
	private final String TAG = STBDropDown.class.getSimpleName();
	private TextView stbpicker;
	private float scale = 0;
	private int windowHeight;
	private int windowWidth;
	/**
	 * Static, so it spans every instance; only the Continue button of the welcome dialog sets it
	 * to false.
	 */
	public static boolean firstTimeMsgboxShown = true;

	private Activity activity;

	private VolleyRequestManager requestManager;

	public Context chCtxt;
	public RelativeLayout relLayout;
	public STBDropDown currItem;
	/**
	 * Index of the STB that was selected when the list dialog last opened; stbPairingFailure
	 * reselects it if pairing fails.
	 */
	private int prevSTB;
	private SharedPreferences settings;
	/**
	 * Index picked in the last closed list dialog; setStbPairingStatus uses it, so it must be set
	 * before a pairing result is applied.
	 */
	private int selectedVal;
	private HomeCustomListAdapter stbListAdapter;
	boolean isFirstTimeUser;
	private PopupWindow.OnDismissListener commonDismissListener = new PopupWindow.OnDismissListener() {
		public void onDismiss() {
			Logging.i("Channel", "Dismiss", "Dismiss listener");
		}
	};

	/**
	 * Looks up the picker TextView in the activity and opens the "optimum" shared preferences; the
	 * activity must be a HomeActivity, or the cast for the request manager throws
	 * ClassCastException.
	 */
	public STBDropDown(Activity activity, boolean isFirstTimeUser, RelativeLayout linearLayout) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Home_stbpicker.toString());
		this.activity = activity;
		this.chCtxt = activity;
		this.isFirstTimeUser = isFirstTimeUser;
		this.stbpicker = (TextView) activity.findViewById(R.id.sdbpicker);
		this.relLayout = linearLayout;
		settings = chCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);

		requestManager = new VolleyRequestManager((HomeActivity) activity, chCtxt);

		Logging.i("Checking the touch event", "inside the activity", " on touch listener ontouch Listener Called");
	}

	@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The touched view is saved on every event, before the action check, so it always
			// holds the view of the most recent touch.
			layout = v;
			if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			Logging.i(TAG, "[onTouch]", "onTouch==>");
			
			//This is added to handle the first time user scenario
			Logging.i(TAG, "[onTouch]", "FIRST TIME USER MESSAGE NEED to DISPLAY HERE");
			// A missing or empty preference counts as "Y", so a user with no stored flag is
			// treated as eligible for the welcome message.
			String stbShownFlag = settings.getString(InitialCheckConstants.showStubMessage, "");
			if (TextUtils.isEmpty(stbShownFlag)) {
				stbShownFlag = "Y";
			}
						
			//Utils.stubAlertShown is used to show the popup only a single time.
			if (!Utils.stubAlertShown && !TextUtils.isEmpty(stbShownFlag) && stbShownFlag.equalsIgnoreCase("Y") && !SettingsUtils.stbPopUpShown) 
			{
				// Only when the "admin" preference is "Y" (case-insensitive, after trimming) is
				// the welcome dialog shown; otherwise this branch falls through to the list dialog
				// as a normal tap would.
				String renameFlag = settings.getString("admin", "");
				if (renameFlag.trim().equalsIgnoreCase("Y"))
				{
					showAlertMessage();
					// Setting this static flag right away means later taps skip the welcome branch
					// for the rest of the process.
					Utils.stubAlertShown = true;

					// A network-settings POST in XML is sent along with the welcome dialog,
					// whichever button the user then presses.
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body,
							VolleyRequestManager.RequestType.POSTXML);

				} else {
					// With a single box there is nothing to choose, so no list dialog opens.
					if (STBHelper.stbList.size() > 1) {
						initiatePopupWindow();
					}
				}
			} else if (STBHelper.stbList.size() > 1) {
				initiatePopupWindow();
			}

			// Returning false leaves the touch unconsumed. One tap delivers several events; only
			// the down event is acted on, and the isStbPopup guard keeps a second list dialog from
			// opening.
			return false;

		}

	/**
	 * Builds the welcome dialog from a blank ErrorDialog and relabels its title and two buttons.
	 */
	public void showAlertMessage() {
		Logging.i(TAG, "[showAlertMessage]", "showAlertMessage:Inside");
		// windowHeight and windowWidth come from the last initiatePopupWindow run; before any such
		// run they are still 0.
		ErrorDialog errDialog = new ErrorDialog(activity, activity.getResources().getString(R.string.welcome_text),
				PopupType.BLUE, windowHeight, windowWidth, 3);
		final Dialog welcomeScreen = errDialog.createBlankDialog();
		errDialog.gradientTextView.setText("WELCOME");
		errDialog.popupOk.setText("Continue");
		errDialog.popupCancel.setText("Skip");
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {
					// Continue marks the message as seen and opens the CableBoxNames screen
					// instead of the list.
					firstTimeMsgboxShown = false;
					welcomeScreen.dismiss();
					chCtxt.startActivity(new Intent(chCtxt.getApplicationContext(), 
							CableBoxNames.class));
				}

		});
		errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				welcomeScreen.dismiss();
				// Skip behaves like a normal tap: it dismisses and shows the list only when there
				// are at least two boxes.
				if (STBHelper.stbList.size() > 1) {
					initiatePopupWindow();
				}

			}

		});

		welcomeScreen.show();
	}

	// All STB DropDown Popup window is initialized here
	private void initiatePopupWindow() {
		// Any exception while building the dialog is caught below and logged, so a failed open
		// leaves the picker usable.
		try {
			
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) chCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			scale = metrics.density;
		
			// Skips all work while a list dialog is already open, which stops repeated down events
			// from stacking dialogs.
			if(!isStbPopup) {
				prevSTB=STBHelper.selectStb;
				Rect r=TVGridUtils.locateView(activity.findViewById(R.id.sdbpicker));
				// The dialog anchor is the horizontal centre of the picker, 25 px above its bottom
				// edge; for a picker spanning 100..300 px horizontally, touchX is 200.
				float touchX = (float) (r.left + ((r.right-r.left)/2));
				float touchY = (float) ( r.bottom-25 );
				Logging.i("Inside StbDrpDown", "TouchX is :::" + touchX, "touchY is::::" + touchY);
				
				// The dialog is 70% of the screen width, and windowHeight is half the screen
				// height; for a 1080x1920 screen, windowWidth is 756 and windowHeight is 960.
				windowHeight = ((Activity) chCtxt).getWindowManager().getDefaultDisplay().getHeight() / 2;
				int actualWidth = ((Activity) chCtxt).getWindowManager().getDefaultDisplay().getWidth();
	            windowWidth = (int) (0.7 * actualWidth);
				
				
	            // For the 1080-wide example, startDialogX is 1080 - (756 - 20) = 344, the space
	            // left of the dialog plus 20 px.
	            int startDialogX = actualWidth - (windowWidth - 20);
	            
				// availableSpace is roughly the full screen height, not half of it; the integer
				// halving above can drop 1 px on odd heights.
				int availableSpace = windowHeight*2 ;
				int heightSTBList;
				int listSize = STBHelper.stbList.size();
				int totalListLength;
				
	            // Estimated list height grows with the row count and caps above seven rows; at
	            // scale 2, one row gives 100 + 35 + 76 = 211, three rows give (3 - 0.25) * 100 +
	            // 164 = 439, and eight or more give 820 + 164 = 984.
	            if(listSize == 1){
	            	totalListLength = (int) ((((listSize * 50) * scale) )+ (35 + (38 * scale)));
	            }else if(listSize<=7 && listSize>1){
	            	totalListLength = (int) ((listSize-(0.55f-(0.1f*listSize)))*50*scale + (42*scale + 80));
	            }else{
	            	totalListLength = (int) (410*scale + (42*scale + 80));
	            }
	            // The estimate is clamped to availableSpace so the dialog never exceeds the screen
	            // height.
	            if(availableSpace > totalListLength ) {
	            	heightSTBList = totalListLength;
	            }else {
	            	heightSTBList = availableSpace;
	            }
				Logging.i(TAG, "[initiatePopupWindow]", "Width=>" + windowWidth);
				Logging.i(TAG, "[initiatePopupWindow]", "Height=>" + windowHeight);
				Logging.i(TAG, "[initiatePopupWindow]", "touchX,touchY=>" + touchX + ";" + touchY);

				// currItem is handed to SetPairingTask from the dismiss listener, where plain
				// "this" would name the anonymous listener.
				currItem = this;
				Logging.i(TAG, "ChannelInfo", "heightSTBList : " + heightSTBList + " listSize " + listSize + " availableSpace"
						+ availableSpace + " windowHeight" + windowHeight + " totalListLength" + totalListLength
						+ " scale" + scale);

				final Dialog chnSTBDialog = new Dialog(chCtxt, android.R.style.Theme_Translucent_NoTitleBar);
				if (Utils.isLargeScreen) {
					chnSTBDialog.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
							android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				chnSTBDialog.setContentView(R.layout.stb_list_home);
				CustomDialogShape custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape);
				FrameLayout stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);
				// On large screens the shape is drawn 20 px below the anchor, and the height trim
				// depends on HD, density and row count; e.g. HD, density 2, four rows trims 60 -
				// 3*7 = 39 px.
				if (Utils.isLargeScreen) {
					if (Utils.isLargeScreenHD &&  Utils.deviceDensity >= 1.5f && listSize > 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList -60,
								windowWidth - (int) (25 * scale));
					}else if (Utils.isLargeScreenHD &&  Utils.deviceDensity >= 1.5f && listSize <= 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList -(60-((listSize-1)*7)),
								windowWidth - (int) (25 * scale));
					}else if (Utils.isLargeScreen &&  Utils.deviceDensity < 1.5f && Utils.deviceDensity>=1.0f && listSize > 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList -70,
								windowWidth - (int) (20 * scale));
					}else if (Utils.isLargeScreen &&  Utils.deviceDensity < 1.5f && Utils.deviceDensity>=1.0f && listSize <= 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList -(70-((listSize-1)*3)),
								windowWidth - (int) (20 * scale));
					}else if (Utils.isLargeScreenHD) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth,  heightSTBList - 60,
								windowWidth - (int) (25 * scale));
					}else if (listSize > 7) {
						
							custom.setDimension((int) touchX, (int) touchY + 20, actualWidth,  heightSTBList - 60,
									windowWidth - 20);
					} else {
				
							custom.setDimension((int) touchX, (int) touchY + 20, actualWidth,  heightSTBList -(62-((listSize-1)*5)),
									windowWidth - 20);
					}
				}
				else {
					// On smaller screens the shape sits 30 px above the anchor, with a larger
					// trim; e.g. density 3 and three rows trims 90 - 2*10 = 70 px.
					if (listSize > 7) {
						if(Utils.deviceDensity > 2.5f) {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth,  heightSTBList - 80,
									windowWidth - 20);
						} else {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth,  heightSTBList - 80,
									windowWidth - (int) (20 * scale));
						}
					} else {
		                if(Utils.deviceDensity > 2.5f) {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth,  heightSTBList -(90-((listSize-1)*10)),
									windowWidth - 20);
		                }
		                else if(Utils.deviceDensity > 1.5f && Utils.deviceDensity < 2.5f) {
		                	custom.setDimension((int) touchX, (int) touchY - 30, actualWidth,  heightSTBList -(90-((listSize-1)*10)),
									windowWidth - (int) (20 * scale));
		                } else { 
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList
									- (87 - ((listSize - 1) * 7)), windowWidth - (int) (20 * scale));
		                }
	                
					}
				}
				
				custom.invalidate();
				LinearLayout listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout);
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// The container is sized from the shape's dialogHeight, dialogWidth and
				// startPointY as they stand after setDimension, plus startDialogX and small dp
				// margins.
				fp.height = custom.dialogHeight + custom.startPointY + (int) (10 * TVGridUtils.gScale);
				fp.width = custom.dialogWidth + startDialogX+(int) Utils.dipToPixels(chCtxt, 10);
				listLayout.setLayoutParams(fp);
				ListView stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals);
				LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// On large screens the list is 10 dp shorter than the shape for one or two rows
				// and 20 dp shorter otherwise; other screens always use 10 dp.
				if(Utils.isLargeScreen) {
					lp.height = custom.dialogHeight - (int)(Utils.dipToPixels(chCtxt, listSize <= 2 ? 10 : 20));
				}
				else {
					lp.height = custom.dialogHeight - (int)(Utils.dipToPixels(chCtxt, 10));
				}
				lp.width = custom.dialogWidth - (int)(Utils.dipToPixels(chCtxt, 10));
				lp.setMargins(custom.leftTop+((int)Utils.dipToPixels(chCtxt, 5)),
						custom.startPointY + (int) (10 * TVGridUtils.gScale) + (int) Utils.dipToPixels(chCtxt, 5), 0, 0);
				stbListview.setLayoutParams(lp);
				stbListview.setItemsCanFocus(false);
				stbListview.setScrollbarFadingEnabled(false);
				 // The adapter gets the dialog itself and -1, and its isChanged and tPosition are
				 // read again when the dialog closes.
				 stbListAdapter = new HomeCustomListAdapter(chCtxt, R.layout.stb_item_home, STBHelper.stbList,
						chnSTBDialog, -1);
				stbListview.setAdapter(stbListAdapter);
				// A touch outside also closes the dialog, through the same dismiss listener as any
				// other close.
				chnSTBDialog.setCanceledOnTouchOutside(true);
				chnSTBDialog.show();
				
				// A tap on the holder around the list closes the dialog while the open flag is
				// set.
				stbPickerHolder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Logging.i("Channel Info", "On Click Listener", "STB Dialog dismiss");
						if(isStbPopup) {
							chnSTBDialog.dismiss();
							isStbPopup = false;
						}
					}
				});
				chnSTBDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			       {  @Override
			          public void onDismiss(DialogInterface dialog) 
			          { 
			        	   // The flag is cleared on every close, so the next tap can open a new
			        	   // list.
			        	   isStbPopup = false;
			        	  
			        	   // Pairing starts only if the adapter reports a changed selection with a
			        	   // real index; tPosition of -1 means nothing was picked, and no task
			        	   // runs.
			        	   if(stbListAdapter.isChanged){
			        		   
				        	   // Pairing is marked lost before the new request, so the box counts
				        	   // as unpaired until a success result arrives.
				        	   STBHelper.isStbPaired = false;   
				        	   selectedVal  = stbListAdapter.tPosition;
				        	   
				        	   if(selectedVal!=-1){
									Logging.i(TAG, "[initiatePopupWindow]", "onDismiss:::selectedVal"+selectedVal);
					
									SetPairingTask setPairing = new SetPairingTask(chCtxt, selectedVal, currItem);
									setPairing.execute();
				        	   
				        	   }
			        	   }
			               
			          } 
			       }) ;
				// The flag is set after show() and after the listeners are attached.
				isStbPopup=true;
			} 
		} catch (Exception e) {
			  // The error is logged three ways: the app logger, a tagged error log and
			  // Crashlytics.
			  Logging.exceptionLogger("STBDropDown-initiatePopupWindow", e, OptimumConstants.LOGGING_LEVEL.ERROR,
	      				OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
			Logging.e("STBDropDown", "initiatePopupWindow", "error occured", e);
			CrashlyticsHelper.logException(e);
		}
	}

	// Updating STBs status
	public void setStbPairingStatus(Status stbPairingStatus) {
		// A null status and any code other than "0" both take the failure path.
		Logging.d("STB Pairing", "XXXRemove", "Status recvd : stbPairingStatus ="+stbPairingStatus);
		if (stbPairingStatus != null ) {
			String status = stbPairingStatus.getCode();
			// Code "0" is the only success value; success records selectedVal as the paired box
			// and reports a track-link event.
			if ( status != null && "0".equals(status)) {
				OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.RemoteSTBPicker.toString(),
						chCtxt.getApplicationContext(), OptimumApplication.getInstance());
				STBHelper.isStbPaired = true;
				STBHelper.selectStb = selectedVal;
				Logging.d("STB Pairing", "XXXRemove", "status ="+status);
				// Assumes selectedVal is still a valid index into stbList.
				String selectedSTB = STBHelper.stbList.get(selectedVal).getText();

				// Matches by name, ignoring case; with duplicate names the last match in
				// stbListInDVR wins, and with no match selectStbDVR keeps its old value.
				for (int i = 0; i < STBHelper.stbListInDVR.size(); i++) {
					if (STBHelper.stbListInDVR.get(i).getText().equalsIgnoreCase(selectedSTB)) {
						STBHelper.selectStbDVR = i;
					}
				}
				Logging.i(TAG, "[setStbPairingStatus]", "::::Selected value==>" + selectedVal + "| selectedSTB="
						+ selectedSTB);
				// The picker label shows the paired box name only after success, so a failure
				// leaves the old text.
				stbpicker.setText(selectedSTB);

			} else {
				Logging.i(TAG, "[setStbPairingStatus]", "::::Failure");
				OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, chCtxt.getApplicationContext(),
						OptimumApplication.getInstance());
				STBHelper.isStbPaired = false;
				stbPairingFailure();
			}
		} else {
			OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, chCtxt.getApplicationContext(),
					OptimumApplication.getInstance());
			STBHelper.isStbPaired = false;
			stbPairingFailure();
		}

	}

	/**
	 * Deselects every entry, then restores the selection held when the list opened.
	 */
	private void stbPairingFailure() {
		for (LabelImageVO vo : STBHelper.stbList) {
			vo.setSelected(false);
		}
		Logging.i("ChannelInfo", "StbPairingFailure", "prevSTB"+prevSTB);
		Logging.i("ChannelInfo", "StbPairingFailure", "STBHelper.stbList.size()" + STBHelper.stbList.size());
		// prevSTB is reselected only if it is a valid index, which guards against -1 and a list
		// that has shrunk since the dialog opened.
		if (prevSTB != -1 && prevSTB < STBHelper.stbList.size()) {
			STBHelper.stbList.get(prevSTB).setSelected(true);
			
		}
	}

	/**
	 * True from just after a list dialog is shown until it is dismissed.
	 */
	private boolean isStbPopup = false;
	public View layout;


}
