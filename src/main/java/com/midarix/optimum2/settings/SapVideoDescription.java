/*
 * Settings screen where the user turns SAP/video description on or off, or picks a secondary audio
 * language from a list. onCreate seeds the shared selection, binds the views through setFont,
 * shows the current on/off state and wires the buttons. When SettingsUtils.sapOptionsDisplay is
 * set, onStart parses the stored "SAPOptions" string into labels and codes and swaps the toggle
 * for a list. Done compares the pending choices with the static SettingsUtils values and either
 * sends a SETNETWORKSETTINGS request or just finishes. The reply comes back through handleResponse
 * to validateResult, which keeps or restores those values and closes the screen.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SapVideoDescription extends BaseActivity {

	private 	TextView sapInfo,header1,header2;
	private		Button on,off,done;
	private Context context;
	private float headerFont,moreSettingsHeaderFont;
	private int windowWidth;
	private String sapAvailability=null,selectedSapOption;
	private TextView details;
	private String previousSapLang,previousSapDescription;

	private ListView listView;
	private ProgressBar progressBar;
	private VolleyRequestManager requestManager;
	private SharedPreferences settings;
	CustomSlidingDrawer drawer;

	String colorWhite="#DADADA";
	String colorBlack="#000000";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		pageNameEnum = OmnitureData.PageNameEnum.SettingsSAP;
		Utils.navigationPath = pageNameEnum.toString();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SapVideoDescription.toString());

		//Setting the layout
		this.setContentView(R.layout.sap_description);

		this.context = this;
		// Falls back to "en" when no language is saved, so the list still has a row to check.
		if(SettingsUtils.secondary_audio_lang!=null)
			SapListAdapter.tempselectvalue=SettingsUtils.secondary_audio_lang;
		else
			SapListAdapter.tempselectvalue="en";
		requestManager = new VolleyRequestManager(this, this);

		settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenDVR);
		drawer = (CustomSlidingDrawer)this.findViewById(R.id.drawer);

		Handler mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);

		// Must run before the block below, since it is what assigns on, off, sapInfo and the other
		// view fields.
		setFont();

		// When sapDescription is null, neither button is highlighted and sapInfo keeps its layout
		// text.
		if(SettingsUtils.sapDescription!=null){
			if(SettingsUtils.sapDescription.equalsIgnoreCase("ON")){
				on.setTextColor(Color.parseColor(colorWhite));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				off.setTextColor(Color.parseColor(colorBlack));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				sapInfo.setText("SAP/Video Description ON");
			}
			else {
				off.setTextColor(Color.parseColor(colorWhite));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				on.setTextColor(Color.parseColor(colorBlack));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				sapInfo.setText("SAP/Video Description OFF");
			}

		}

		on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				on.setTextColor(Color.parseColor(colorWhite));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				off.setTextColor(Color.parseColor(colorBlack));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				OmnitureData.sendTrackLink(Utils.navigationPath+ " | On",context,getApplication());
				sapInfo.setText("SAP/Video Description ON");
				// Only records the pending choice; nothing is saved until Done.
				sapAvailability="ON";

			}
		});

		on.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				switch(motionEvent.getAction()){

				case MotionEvent.ACTION_DOWN:
					((TextView)view).setTextColor(Color.BLACK);
					on.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
				
				case MotionEvent.ACTION_UP:

				}

				// Returning false leaves the touch unconsumed, so the view's own handling, and
				// with it the click listener, still runs.
				return false;
			}
		});
		

		off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				off.setTextColor(Color.parseColor(colorWhite));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				on.setTextColor(Color.parseColor(colorBlack));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				sapInfo.setText("SAP/Video Description OFF");
				OmnitureData.sendTrackLink(Utils.navigationPath+ " | Off",context,getApplication());
				sapAvailability="OFF";
			}
		});
		
		off.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				switch(motionEvent.getAction()){

				case MotionEvent.ACTION_DOWN:
					((TextView)view).setTextColor(Color.BLACK);
					off.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
				
				case MotionEvent.ACTION_UP:

				}

				return false;
			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				boolean apiTrigger=false;
				// These values are saved before anything changes them, so validateResult can put
				// them back if the request fails.
				previousSapLang=SettingsUtils.secondary_audio_lang;
				previousSapDescription=SettingsUtils.sapDescription;

				// Counts only a list choice that differs from the saved language, ignoring case;
				// picking "es" while "en" is saved sets the language and tracks "<page> | Spanish
				// | Update".
				if(null != selectedSapOption &&

						!(selectedSapOption.equalsIgnoreCase(SettingsUtils.secondary_audio_lang))){

					SettingsUtils.secondary_audio_lang=selectedSapOption;
					if(selectedSapOption.equalsIgnoreCase("en")){
						Utils.navigationPath=pageNameEnum.toString()+ " | English | Update";
					}else if(selectedSapOption.equalsIgnoreCase("es")){
						Utils.navigationPath=pageNameEnum.toString()+ " | Spanish | Update";
					}else if(selectedSapOption.equalsIgnoreCase("fr")){
						Utils.navigationPath=pageNameEnum.toString()+ " | French | Update";
					}
					OmnitureData.sendTrackLink(Utils.navigationPath ,context,getApplication());
					apiTrigger=true;
				}
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SapVideoDescription_Done.toString());
				// The on/off change is committed only when Utils.networkStatus is true.
				if (Utils.networkStatus && sapAvailability!=null) {
					apiTrigger=true;
					SettingsUtils.sapDescription=sapAvailability;
					// This appends to the path, so when the language also changed the tracked link
					// becomes "<page> | Spanish | Update | On | Update".
					if(sapAvailability.equalsIgnoreCase("ON"))
						Utils.navigationPath+= " | On | Update";
					else if(sapAvailability.equalsIgnoreCase("OFF"))
						Utils.navigationPath+= " | Off | Update";
					OmnitureData.sendTrackLink(Utils.navigationPath,context,getApplication());
				}

				if(apiTrigger){
					showProgressBar();
					// The request is tagged with this class's simple name, and its reply arrives
					// through handleResponse.
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, SapVideoDescription.class.getSimpleName(),
							body, VolleyRequestManager.RequestType.POSTXML);

				}else{
					// With no change to send, the screen closes without a request.
					finish();	
				}	
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Opens SettingsScreen explicitly and then finishes, instead of relying on the back stack.
		startActivity(new Intent(this, SettingsScreen.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		finish();
	}

	@Override
	protected void onStart() {

		if(SettingsUtils.sapOptionsDisplay){

			final List<String> list = new ArrayList<String>();
			String sapoptions = settings.getString("SAPOptions", "");

			final Map<String,String> sapMap=new HashMap<String, String>();

			// Strips the first and last characters and splits entries on commas; stored
			// {"English":"en","Spanish":"es"} becomes "English":"en" and "Spanish":"es".
			String[] options = sapoptions.trim().substring(1, sapoptions.length()-1).split(",");

			for(int i=0; i<options.length;i++)
			{
				// After quotes are removed, "English":"en" becomes English:en, which splits into
				// label English and code en.
				String[] option = options[i].replaceAll("\"", "").split(":");
				// Entries without a colon are skipped, so they give neither a row nor a map key.
				if(option.length > 1)
				{
					list.add(option[0].trim());
					sapMap.put(option[0].trim(),option[1].trim());
				}
			}
			
			// The listener below reads the same list and map, so positions match the adapter's
			// rows.
			final SapListAdapter adapter = new SapListAdapter(SapVideoDescription.this, list,sapMap);
			if(SettingsUtils.sapOptionsDisplay){
				listView.setVisibility(View.VISIBLE);
				sapInfo.setVisibility(View.GONE);
				on.setVisibility(View.GONE);
				off.setVisibility(View.GONE);
				details.setVisibility(View.VISIBLE);

				if (listView != null) {
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View view,
								int position, long id) {
							
							// Writing the code into the shared static field is what moves the
							// check when rows are redrawn.
							selectedSapOption=sapMap.get(list.get(position));
							SapListAdapter.tempselectvalue=selectedSapOption;
							if(selectedSapOption.equalsIgnoreCase("en")){
								Utils.navigationPath=pageNameEnum.toString()+ " | English";
							}else if(selectedSapOption.equalsIgnoreCase("es")){
								Utils.navigationPath=pageNameEnum.toString()+ " | Spanish";
							}else if(selectedSapOption.equalsIgnoreCase("fr")){
								Utils.navigationPath=pageNameEnum.toString()+ " | French";
							}
							
							OmnitureData.sendTrackLink(Utils.navigationPath ,context,getApplication());
							listView.invalidate();
							// Setting the adapter again and notifying it rebinds every visible
							// row, so the old check is cleared and the new one is shown.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}else{

				listView.setVisibility(View.GONE);
			}

		}
		// The parent's onStart runs only after the list has been set up.
		super.onStart();
	}

	private void displayMessage(String errMess) {

		// The dialog is built blank from the message and windowWidth; its OK button only dismisses
		// it.
		final ErrorDialog errDialog = new ErrorDialog((Activity) context,
				errMess, PopupType.LOGIN, 200, windowWidth , 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				errorDialogHolder.dismiss();
			}
		});
	}


	//Find View Controls
	private void setFont()
	{
		// Besides setting fonts, this assigns every view field that onCreate and onStart use.
		sapInfo = (TextView) findViewById(R.id.Sap_Description_info);
		on = (Button) findViewById(R.id.ontoggle_sap);
		off = (Button) findViewById(R.id.offtoggle_sap);	
		done = (Button) findViewById(R.id.Sap_Description_done);
		header1 = (TextView) findViewById(R.id.Sap_Description_Header1);
		header2 = (TextView) findViewById(R.id.Sap_Description_Header2);

		Typeface face67 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);

		Typeface face77 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);

		// Large screens use larger base sizes; Utils.calculateFontSize turns them into the sizes
		// actually set.
		if(Utils.isLargeScreen)
		{
			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		}
		else
		{
			headerFont = 9.45f;
			moreSettingsHeaderFont = 10.75f;
		}

		header1.setTextSize(Utils.calculateFontSize(headerFont));
		header1.setTypeface(face67);

		header2.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		header2.setTypeface(face77);

		details = (TextView) findViewById(R.id.sap_info);
		listView = (ListView)findViewById(R.id.sap_list);
		// Hidden here; onStart shows it only in list mode.
		listView.setVisibility(View.GONE);

		Utils.returnView(sapInfo, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15, context);
		Utils.returnView(on, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15, context);
		Utils.returnView(off, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15, context);
		Utils.returnView(done, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15, context);
		Utils.returnView(details, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 18, context);
	}

	public void hideProgressBar() {
		// Clearing the pending toggle means a later Done will not resend an on/off change that was
		// already handled.
		sapAvailability=null;
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);

	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		// The listener consumes every touch on progressLayout, so the screen ignores input while
		// the request is in flight.
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void validateResult(Status result) {

		String status = result.getCode();

		// A status code of "1" counts as success; any other code, or none, restores the saved
		// values.
		if (null != status && "1".equals(status)) {
			
			if (SettingsUtils.sapOptionsDisplay) {
				// In list mode, the on/off state follows the language: "en" gives OFF and any
				// other code gives ON.
				if (SettingsUtils.secondary_audio_lang
						.equalsIgnoreCase("en")) {
					sapAvailability = "OFF";
				} else {
					sapAvailability = "ON";
				}
			}
			SettingsUtils.sapDescription = sapAvailability;
		} else {
			Utils.isErrorOccured=true;
			SettingsUtils.secondary_audio_lang=previousSapLang;
			SettingsUtils.sapDescription=previousSapDescription;
			// The tracked failure carries the server message, cut to 100 characters by
			// Utils.truncateOmnitureError.
			OmnitureData.sendTrackLink(Utils.navigationPath +" | Failure"+Utils.truncateOmnitureError(result.getMessage(), 100),context,getApplication());

		}

		// On both success and failure the blocker is removed and the screen closes.
		hideProgressBar();
		finish();
	}

	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		// Only SETNETWORKSETTINGS is handled; success is judged from the parsed status code, not
		// from isSuccess.
		switch(type) {
		case SETNETWORKSETTINGS:
			validateResult(SetNetworkSettingsParser.parseSetNetworkResponse(response));
			break;
		default:
			break;
		}
	}
}
