/*
 * Lets the user choose which content types to block and saves those choices, together with other
 * pending parental-control changes, to the backend. onCreate marks each entry of the static
 * SettingsLists.contentList as selected if its title matches an entry in SettingsLists.contents,
 * ignoring case, and shows the list through ContentBlockAdapter, which edits both lists as rows
 * are toggled. Done posts a setNetworkSettingsParentalControls request; the reply comes back
 * through handleResponse into validateResult. On success, validateResult copies the pending
 * SettingsLists data into SettingsUtils and closes the screen. On failure it discards the pending
 * lists and shows an error dialog. Every close goes through finish, which returns the number of
 * blocked contents to the caller.
 */
package com.midarix.optimum2.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

public class ContentBlock extends BaseActivity {

	/**
	 * Result code passed to setResult in finish, so the caller can tell this screen's result from
	 * others.
	 */
	private static final int RESULT_CONTENT = 2;
	private Context context;
	ListView initialContentList;
	TextView chBlock, done, clear;
	CustomSlidingDrawer drawer;
	private Context mContext;
	Typeface face;
    String TAG = ContentBlock.class.getSimpleName();
    private float headerFont;
    private float moreSettingsHeaderFont;
	private int windowWidth;
	private VolleyRequestManager requestManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ContentBlock.toString());
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.rating_block);
		
		pageNameEnum = OmnitureData.PageNameEnum.SettingsContentblocks;
		Utils.navigationPath = pageNameEnum.toString();
		
		context = getApplicationContext();
		// setFont assigns the done and clear fields and reads context, so it must run after the
		// line above and before the click listeners below are attached.
		setFont();
		mContext = this;
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		Handler mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);

		requestManager = new VolleyRequestManager(this, this);
		// Only sets flags to true. Entries selected earlier keep their flag even when their title
		// is no longer in contents.
		if (SettingsLists.contents.size() != 0)
		{
		   for (int i = 0; i < SettingsLists.contents.size(); i++) {
			  for (int j = 0; j < SettingsLists.contentList.size(); j++) {
              if (SettingsLists.contentList.get(j).getTitle().equalsIgnoreCase(SettingsLists.contents.get(i).getTitle())) {
                 SettingsLists.contentList.get(j).setSelected(true);
             }
             }
		   }
		}
		initialContentList = (ListView) findViewById(R.id.list);
		// The adapter holds the same contentList object, so toggles in the list change the shared
		// static list directly.
		ListAdapter adapter = new ContentBlockAdapter(context,R.layout.rating_block_adapter, SettingsLists.contentList);
		initialContentList.setAdapter(adapter);
		
		done.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Logging.i("ContentBlock", "Done", "Clicked");
		        String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsParentalControls");
		        // The reply arrives later through handleResponse, not as a return value; this
		        // handler only sends the request and logs the Save link.
		        requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, com.midarix.optimum2.http.VolleyRequestManager.RequestType.POSTXML);
			    OmnitureData.sendTrackLink(Utils.navigationPath+" | Save", context, getApplication());
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// With no blocked contents, Clear does nothing; the confirmation dialog is shown
				// only when there is something to remove.
				if (SettingsLists.contents.size() != 0)
				{
					
				             ErrorDialog errDialog = new ErrorDialog(
								ContentBlock.this,
								getResources().getString(
										R.string.remove_content),
								"CLEAR CONTENT BLOCKS", PopupType.SETTINGS, 500,
								200, 3);
						final Dialog dialog = errDialog.createBlankDialog();
					dialog.show();
					// popupOk and popupCancel are ready once createBlankDialog has run, so their
					// text and listeners are set after the dialog is shown.
					errDialog.popupOk.setText("YES");
					errDialog.popupCancel.setText("NO");

					errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// Clears the selected flag on every row first, so the rebuilt adapter
							// draws every checkmark hidden.
							int k = SettingsLists.contentList.size();
							for (int m = 0; m < k; m++) {
								SettingsLists.contentList.get(m).setSelected(false);
							}
							// removes the first element as many times as the list had entries
							k = SettingsLists.contents.size();
							while (k > 0) {
								SettingsLists.contents.remove(SettingsLists.contents.get(0));
								k--;
							}

							OmnitureData.sendTrackLink(Utils.navigationPath+" | ClearAll", context, getApplication());

							// A new adapter is attached so the rows redraw with the cleared flags.
							ListAdapter adapter = new ContentBlockAdapter(context, R.layout.rating_block_adapter, SettingsLists.contentList);
							initialContentList.setAdapter(adapter);

							dialog.dismiss();
						}
					});
					errDialog.popupCancel
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
				}
			}
		});
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		final ListView listView = (ListView) findViewById(R.id.list);
		// On every touch, the list's bottom margin is set to the drawer's height when the drawer
		// is open, or to the handle's height when it is closed. For example, an open drawer 300 px
		// tall gives a 300 px margin. Returning false lets the list still scroll and handle
		// clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				LinearLayout.LayoutParams params;
				if (drawer.isOpened()) {
					params = (LinearLayout.LayoutParams) listView.getLayoutParams();
					params.bottomMargin = drawer.getHeight();
					listView.setLayoutParams(params);
				} else {
					params = (LinearLayout.LayoutParams) listView.getLayoutParams();
					Rect mainMenuLocation = TVGridUtils.locateView(findViewById(R.id.handle));
					params.bottomMargin = mainMenuLocation.bottom - mainMenuLocation.top;
					listView.setLayoutParams(params);

				}
				return false;
			}
		});
	}
	
   /**
    * A status code of "1" counts as success. A null or any other code takes the failure branch,
    * which discards the pending changes.
    */
   public void validateResult(Status result) {
		String status = result.getCode();
		String errCode = status;
		String message = result.getMessage();
		Logging.i(TAG, "validateResult","inside post execute for Parental Settings Home");
				
		if ((status != null) && ("1".equals(status))) {
			// The PIN is replaced only when a confirmed one exists; otherwise the stored PIN stays
			// as it was.
			if (ParentalSettingsHome.confirmedPin != null)
			{
				SettingsUtils.parentalPin = ParentalSettingsHome.confirmedPin;
			}
			SettingsUtils.pinONOff = ParentalSettingsHome.ParentalSet;
			SettingsUtils.hideBlockedTitles = ParentalSettingsHome.HideBlockState;
			int k;
			Logging.i(TAG, "channel blocked in new list", Integer.toString(SettingsLists.newList.size()));
			Logging.i(TAG, "Rating blocked in new list", Integer.toString(SettingsLists.ratings.size()));
			Logging.i(TAG, "content blocked in new list", Integer.toString(SettingsLists.contents.size()));
			
			
			// Channel names are rebuilt from scratch, like ratings and contents below.
			if (SettingsLists.newList.size() != 0){
				// If newList has entries but channelBlocked is null, no channel names are copied.
				if (SettingsUtils.channelBlocked != null){
					SettingsUtils.channelBlocked.clear();
					for (int j = 0; j < SettingsLists.newList.size(); j++){
						SettingsUtils.channelBlocked.add(SettingsLists.newList.get(j).getChannnelName());
					}
				}
			}
			else{
				// With no pending channels, both the saved channel list and newList are emptied by
				// removing the first element once per entry.
				k = SettingsUtils.channelBlocked.size();
				while (k > 0) {
					Logging.i(TAG, "ValidateResult -- channel blocked", SettingsUtils.channelBlocked.get(0));
					SettingsUtils.channelBlocked.remove(SettingsUtils.channelBlocked.get(0));
					k--;
				}
				Logging.i(TAG, "ValidateResult -- channel blocked", Integer.toString(SettingsUtils.channelBlocked.size()));
				k = SettingsLists.newList.size();
				Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.newList.size()));
				while (k > 0) {
					SettingsLists.newList.remove(SettingsLists.newList.get(0));
					k--;
				}
				}
			  SettingsUtils.ratingBlocked.clear();
			
			  if(SettingsLists.ratings.size() !=0){
					for (int j = 0; j < SettingsLists.ratings.size(); j++){
						// Blocked ratings are stored by title only.
						SettingsUtils.ratingBlocked.add(SettingsLists.ratings.get(j).getTitle());
					}
				}
				else{
					k = SettingsUtils.ratingBlocked.size();
					while (k > 0) 
					{
					SettingsUtils.ratingBlocked.remove(SettingsUtils.ratingBlocked.get(0));
					k--;
					}
					k = SettingsLists.ratings.size();
					Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.ratings.size()));
			while (k > 0) {
				SettingsLists.ratings.remove(SettingsLists.ratings.get(0));
				k--;
					}
				}
			 
			SettingsUtils.contentBlocked.clear();
			if (SettingsLists.contents.size() != 0) {
				for (int l = 0; l < SettingsLists.contents.size(); l++) {
					// Blocked contents are likewise stored by title, rebuilt from contents after
					// the clear above.
					SettingsUtils.contentBlocked.add(SettingsLists.contents.get(l).getTitle());
				}
			}
			else {
					k = SettingsUtils.contentBlocked.size();
					while (k > 0) {
						SettingsUtils.contentBlocked.remove(SettingsUtils.contentBlocked.get(0));
						k--;
					}
					k = SettingsLists.contents.size();
					Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.contents.size()));
					while (k > 0) {
						SettingsLists.contents.remove(SettingsLists.contents.get(0));
						k--;
					}
				}
			
			// Favourites are merged rather than replaced: put overwrites an existing channel name
			// and keeps all others. Integer.parseInt throws NumberFormatException if a channel
			// number is not numeric.
			if (SettingsLists.newFavList.size() != 0)
			{
				if (SettingsUtils.favoritesMap != null)
				{
					for (int j = 0; j < SettingsLists.newFavList.size(); j++){						
						SettingsUtils.favoritesMap.put(SettingsLists.newFavList.get(j).getChannnelName(), Integer.parseInt(SettingsLists.newFavList.get(j).getChannelNo()));
					}
				}
			}
			
			// These calls and the handler reset run only on success, after every blocked list has
			// been replaced.
			ParentalControlsUtils.blockedTVRatingsList();
			ParentalControlsUtils.blockedSubTVRatingsList();
			SettingsUtils.reset_handler(false);
		finish();
			}
		else {
			// Pending channel, content and rating choices are discarded, so reopening the screens
			// starts from the saved state; newFavList is left as is.
			clearTempLists();
			// The backend message, with its code appended, is shown only when both are non-empty;
			// otherwise the generic settings error is shown.
			if (message != null && message.length() > 0 && !TextUtils.isEmpty(errCode)) 
				displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(message, errCode),true);
			else
				displayMessage(getResources().getString(R.string.SETTINGS_ERROR),true); //no error code or message
			}
			
		}
        
           /**
            * When isFinish is set, OK also closes the screen. Both callers in this class pass
            * true.
            */
           private void displayMessage(String errMess, final boolean isFinish) {
			ErrorDialog errDialog = new ErrorDialog(ContentBlock.this, errMess, PopupType.LOGIN, 200, windowWidth, 1);
			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					errorDialogHolder.dismiss();
					if(isFinish)
					  finish();
				}
			});

		}
		
		private void clearTempLists()
	     {
			SettingsLists.newList.clear();
			SettingsLists.contents.clear();
			SettingsLists.ratings.clear();
	     }
  
	/**
	 * The extra is the count followed by a space; for example, three blocked contents give "3 ".
	 * Both the success path and the error dialog close through here, so the caller always gets
	 * RESULT_CONTENT.
	 */
	@Override
	public void finish() {
		int value = SettingsLists.contents.size();
		Logging.i("ContentBlock", "Finish", Integer.toString(value));
		Intent data = new Intent();
		data.putExtra("ContentBlocks", value + " ");
		setResult(RESULT_CONTENT, data);
		super.finish();

	}

	public void setFont() {
		TextView parCntrl = (TextView) findViewById(R.id.settings_name);
		chBlock = (TextView) findViewById(R.id.parental_setting);
		done = (TextView) findViewById(R.id.settings_done);
		clear = (TextView) findViewById(R.id.settings_clear);
		Typeface face67 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face77 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_77_BOLD);

		// Large screens use 13.45 and 14.5 as base sizes, others use 9.45 and 10.75; each is
		// scaled through Utils.calculateFontSize.
		if(Utils.isLargeScreen){
		this.headerFont = 13.45f;
		this.moreSettingsHeaderFont = 14.5f;
		}
		else{
			this.headerFont = 9.45f;
			this.moreSettingsHeaderFont = 10.75f;
		}
		parCntrl.setTextSize(Utils.calculateFontSize(headerFont));
		parCntrl.setTypeface(face67);
		chBlock.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		chBlock.setTypeface(face77);
		// Done and Clear get fixed 15 sp text rather than the screen-dependent sizes above.
		Utils.returnView(done, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(clear, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);

	}
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
	     // Only the network-settings reply is handled; replies to any other API are ignored.
	     switch (type) {
	     case SETNETWORKSETTINGS:

	      Status result = SetNetworkSettingsParser.parseSetNetworkResponse(response);
	      validateResult(result);
	      break;
	     default:
	      break;
	     }

	 }
	
}
