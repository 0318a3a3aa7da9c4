/*
 * Builds the app's popup dialogs, styled to match a PopupType and the screen size, and returns
 * them to the caller to show. A constructor stores the activity, message text, type, window size
 * and optional button mode, sub-text and VOD flag. createBlankDialog then picks a layout by type,
 * looks up its views and stores them in public fields so callers can attach listeners. It then
 * applies background, button color, title gradient and fonts, and finally labels and hides
 * buttons. The returned CustomDialog only appears if the network is up or
 * displayDialogOnNetworkLoss was set before createBlankDialog ran.
 */
package com.midarix.optimum2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/**
 * Holds the settings for one popup and the views of the last dialog built from them. The public
 * view fields are null until createBlankDialog runs. Each call rebinds them to the newest dialog's
 * views.
 */
public class ErrorDialog {

	/**
	 * Used for resources, display metrics, font setup and as the dialog's context; must be
	 * non-null before createBlankDialog.
	 */
	private Activity activity;
	/**
	 * Message body: shown in errorTextView for the generic layouts, and in subText for WIFI and
	 * ALERT_LOGIN.
	 */
	private String text;
	/**
	 * Only set by the sub-text constructor; used as the subText content for SETTINGS, TVTOGO and
	 * TVTOGO_ERROR, and stays null otherwise.
	 */
	private String subString;
	/**
	 * Drives every layout, color and title choice in createBlankDialog, both through name() string
	 * checks and through enum switches.
	 */
	private PopupType popupType;
	/**
	 * Which of these buttons exist depends on the layout: WIFI binds popupOk, popupNotNow and
	 * popupNever, while the other layouts bind popupOk and popupCancel.
	 */
	public Button popupOk,popupNever,popupNotNow;
	public Button popupCancel;
	/**
	 * Bound only for ALERT_LOGIN, whose layout replaces the normal OK button with this one.
	 */
	public Button popupCreatePassword;
	/**
	 * Passed in by the caller; the generic layout subtracts 150 and 100 from them for its minimum
	 * size, and the VOD case uses the height directly.
	 */
	private int windowHeight;
	private int windowWidth;
	public TextView errorTextView; 
	/**
	 * Read only in the final generic branch: 1 hides Cancel and 2 hides OK. Constructors that
	 * don't take it leave it at 0, which keeps both buttons.
	 */
	private int buttonType;
	public TextView gradientTextView;
	public TextView subText;
	/**
	 * Title strings shared by several popup types in both screen-size switches.
	 */
	String success = "SUCCESS";
	String error = "ERROR";
	String alert = "ALERT";
	/**
	 * Hex colors for Color.parseColor: the default button color and the two stops of the default
	 * title gradient.
	 */
	String CODE_727980 = "#727980";
	String CODE_1F2021 = "#1F2021";
	String CODE_585B5D = "#585B5D";
	String tvtogo = "TV to GO";
	/**
	 * Bound only for the TVTOGO layouts; TVTOGO_ERROR hides both of them right after lookup.
	 */
	public TextView donotShow;
	public ImageView checkBox;
	/**
	 * Copied into the dialog inside createBlankDialog, so it has to be set before that call;
	 * changing it afterwards doesn't affect the dialog that was already built.
	 */
	public boolean displayDialogOnNetworkLoss = false;
	/**
	 * createBlankDialog declares a local with the same name, so the code shown here never writes
	 * to this field.
	 */
	private RelativeLayout relativeLayout;
	
	/**
	 * Sizes before density scaling. They are overwritten on every createBlankDialog call, with one
	 * set for large screens and one for others.
	 */
	private float textFontSize;
	private float donotShowFont;
	private float buttonFontSize;
	private float headerFontSize;
	private float wifibuttonFontSize;
	private float loginbuttonFontSize;
	/**
	 * Only the seven-argument constructor sets this. On large screens it stretches errorLayout to
	 * the full windowHeight.
	 */
	private boolean isErrorFromVOD;

	/**
	 * Minimal form: buttonType stays 0, so a generic popup shows both OK and Cancel, and subString
	 * stays null.
	 */
	public ErrorDialog(Activity ipactivity, String ipText, PopupType ipPopupType,int windowHeight,int windowWidth){
		activity = ipactivity;
		text = ipText;
		popupType = ipPopupType;
		this.windowHeight = windowHeight;
		this.windowWidth = windowWidth;
	}
	
	/**
	 * Adds buttonType: 1 hides Cancel and 2 hides OK in the generic layouts.
	 */
	public ErrorDialog(Activity ipactivity, String ipText, PopupType ipPopupType,int windowHeight,int windowWidth,int buttonType){
		activity = ipactivity;
		text = ipText;
		popupType = ipPopupType;
		this.windowHeight = windowHeight;
		this.windowWidth = windowWidth;
		this.buttonType = buttonType;
	}

	/**
	 * Same as the buttonType form, and also marks the popup as coming from VOD so the large-screen
	 * path uses the full window height.
	 */
	public ErrorDialog(Activity ipactivity, String ipText, PopupType ipPopupType,
			int windowHeight, int windowWidth, int buttonType,boolean isErrorFromVOD) {
		activity = ipactivity;
		text = ipText;
		popupType = ipPopupType;
		this.windowHeight = windowHeight;
		this.windowWidth = windowWidth;
		this.buttonType = buttonType;
		this.isErrorFromVOD = isErrorFromVOD;
		
	}

	/**
	 * The only constructor that sets subString, which SETTINGS and the TVTOGO popups put into
	 * subText.
	 */
	public ErrorDialog(Activity ipactivity, String ipText, String ipSubText,
			PopupType ipPopupType, int windowHeight, int windowWidth,
			int buttonType) {
		activity = ipactivity;
		text = ipText;
		popupType = ipPopupType;
		this.windowHeight = windowHeight;
		this.windowWidth = windowWidth;
		this.buttonType = buttonType;
		this.subString = ipSubText;
		
	}

	/**
	 * Method to create Blank Dialog for static content
	 * @return Dialog
	 */
	public Dialog createBlankDialog() {	
		
		// Only the root layout that matches the inflated content view is assigned below. The other
		// two stay null, so each later case must use the root of its own layout.
		CustomDialog dia;
		int popbuttonColor;
		LinearLayout errorLayout = null;
		RelativeLayout relativeLayout = null;
		LinearLayout tvtogoLayout = null;
		// popupType.name() is called here first, so a null popupType fails at this point before
		// any dialog is created.
		Logging.d("ERRORDialog", "createBlankDialog", "Popupttype name is"+popupType.name().toString());
		// Picks unscaled font sizes. Large screens use bigger values, for example buttons at 14.75
		// instead of 10.75. Only the large-screen set assigns donotShowFont first; both sets
		// assign all six sizes.
		if(Utils.isLargeScreen){
			textFontSize = 13.85f;
			donotShowFont = 10.0f;
			buttonFontSize = 14.75f;
    		headerFontSize = 30.67f;
    		wifibuttonFontSize = 11.75f;
    		loginbuttonFontSize = 11.00f;
		} else {
			textFontSize = 9.85f ;
        	buttonFontSize = 10.75f;
        	headerFontSize = 26.67f;
        	wifibuttonFontSize = 8.25f;
        	donotShowFont = 9.00f;
        	loginbuttonFontSize = 8.25f;
		}

		// Reads the logical display density, not the font scale, and passes it to every size
		// conversion below.
		float scaledDensity = activity.getResources().getDisplayMetrics().density;
		
		// Each raw size is turned into a final text size by LoginConstants.calculateFontSize
		// together with the density. The results are later passed to Utils.returnView with the
		// unit that each call names.
		float buttonText = LoginConstants.calculateFontSize(buttonFontSize, scaledDensity);
		float donotShowFontText = LoginConstants.calculateFontSize(donotShowFont, scaledDensity);
    	float textViewText = LoginConstants.calculateFontSize(textFontSize, scaledDensity);
    	float headerText = LoginConstants.calculateFontSize(headerFontSize, scaledDensity);
    	float wifibuttonText = LoginConstants.calculateFontSize(wifibuttonFontSize, scaledDensity);
    	float loginstatusbuttonText = LoginConstants.calculateFontSize(loginbuttonFontSize, scaledDensity);
    	
    	// Starts at 0, which in Android's color ints is fully transparent. It stays 0 only if the
    	// small-screen switch has no case for the type. The large-screen path always replaces it
    	// before any button is colored.
    	popbuttonColor = 0;
		LinearGradient textShader;
		// Uses the inner CustomDialog so that the network check in show() applies to every popup
		// built here.
		dia = new CustomDialog(activity,R.style.CustomDialogTheme);
		dia.displayDialogOnNetworkLoss = displayDialogOnNetworkLoss;
		
		// Window flags are set before content is attached, so large-screen popups cover the status
		// bar.
		if(Utils.isLargeScreen){
			dia.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Android requires requestWindowFeature before any setContentView call on the dialog, so
		// this must stay ahead of the layout selection below.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		// The name check is case-insensitive, but only the exact name WIFI matches; WIFISuccess is
		// a different name and falls through to the generic layout. This layout has no
		// errorTextView or popupCancel, and those fields keep whatever a previous call left in
		// them.
		if (popupType.name().equalsIgnoreCase("WIFI")) {
			dia.setContentView(R.layout.error_dialog_wifi);
			dia.setCancelable(false);
			relativeLayout = (RelativeLayout) dia.findViewById(R.id.wifi_popup_dialog_layout);
			gradientTextView = (TextView) dia.findViewById(R.id.wifi_popup_dialog_title);
			subText = (TextView) dia.findViewById(R.id.wifi_popup_dialog_subText);
			popupOk = (Button) dia.findViewById(R.id.popup_dialog_yes);
			popupNotNow = (Button) dia.findViewById(R.id.popup_dialog_notthistime);
			popupNever = (Button) dia.findViewById(R.id.popup_dialog_never);

		} else 
			
		if (popupType.name().equals("TVTOGO")) {

			dia.setContentView(R.layout.tvtogo_popup);
			dia.setCancelable(false);
			tvtogoLayout = (LinearLayout) dia.findViewById(R.id.tvpopup_dialog_layout);
			errorTextView = (TextView) dia.findViewById(R.id.popup_dialog_text);
			gradientTextView = (TextView) dia.findViewById(R.id.popup_dialog_title);
			subText = (TextView) dia.findViewById(R.id.popup_dialog_subText);
			popupOk = (Button) dia.findViewById(R.id.popup_dialog_ok);
			popupCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
			checkBox = (ImageView) dia.findViewById(R.id.donotshow_chk);
			donotShow = (TextView) dia.findViewById(R.id.donotshow_msg);
		}
		
		else if (popupType.name().equals("TVTOGO_ERROR")) {

			dia.setContentView(R.layout.tvtogo_popup);
			dia.setCancelable(false);
			tvtogoLayout = (LinearLayout) dia.findViewById(R.id.tvpopup_dialog_layout);
			errorTextView = (TextView) dia.findViewById(R.id.popup_dialog_text);
			gradientTextView = (TextView) dia.findViewById(R.id.popup_dialog_title);
			subText = (TextView) dia.findViewById(R.id.popup_dialog_subText);
			popupOk = (Button) dia.findViewById(R.id.popup_dialog_ok);
			popupCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
			checkBox = (ImageView) dia.findViewById(R.id.donotshow_chk);
			donotShow = (TextView) dia.findViewById(R.id.donotshow_msg);
			donotShow.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			
		}else{
			// The generic layout for every other type. errorLayout is only non-null on this path,
			// so only these types can touch it safely later.
			dia.setContentView(R.layout.popup_error);
			dia.setCancelable(false);
			errorLayout = (LinearLayout) dia.findViewById(R.id.popup_dialog_layout);
			errorTextView = (TextView) dia.findViewById(R.id.popup_dialog_text);
			gradientTextView = (TextView) dia.findViewById(R.id.popup_dialog_title);
			subText = (TextView) dia.findViewById(R.id.popup_dialog_subText);
			popupOk = (Button) dia.findViewById(R.id.popup_dialog_ok);
			popupCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
			// Minimum size follows the caller's window. For example, 800 by 480 gives at least 650
			// by 380, while a height under 150 gives a negative value.
			errorLayout.setMinimumHeight(windowHeight - 150 );
			errorLayout.setMinimumWidth(windowWidth - 100);
			
			}
		
		// Large-screen styling: a background per layout, one shared gray palette, then per-type
		// title text; VOD_ALERT, WELCOME and REMOTE are not listed and fall to default.
		if(Utils.isLargeScreen){
			
			// Chooses the background by layout root: tvtogoLayout for both TVTOGO types,
			// relativeLayout for WIFI, and errorLayout for the rest.
			if (popupType.name().equals("TVTOGO")) {
				tvtogoLayout.setBackgroundDrawable(dia.getContext().getResources()
							.getDrawable(R.drawable.tvtogo_popup));
			
			} 
			else if (popupType.name().equalsIgnoreCase("WIFI")) {
				Logging.d("ErrorDialog", "createBlankDialog", "popuptype is WIFI-setting dialog");
				relativeLayout.setBackgroundDrawable(dia.getContext().getResources()
							.getDrawable(R.drawable.wifi_dialog));
			} else 
			if (popupType.name().equalsIgnoreCase("TVTOGO_ERROR")) {
				tvtogoLayout.setBackgroundDrawable(dia.getContext().getResources()
							.getDrawable(R.drawable.tvtogo_popup));
			}
			else {
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.login_welcome_background));
			}
			
			// Uses errorLayout, which exists only when the generic layout was inflated; the layout
			// height is set to the full windowHeight instead of only a minimum.
			if(isErrorFromVOD){
				ViewGroup.LayoutParams layoutParams = errorLayout.getLayoutParams();
				layoutParams.height = windowHeight;
				errorLayout.setLayoutParams(layoutParams);
			}
			// Default for every large-screen type; only the TVTOGO cases replace it below.
			popbuttonColor =  Color.parseColor(CODE_727980);
			
			// Vertical gradient for the title text: the first color up to y=20, a blend up to
			// y=50, and CLAMP holds the second color below that.
			textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
			        TileMode.CLAMP);
			gradientTextView.getPaint().setShader(textShader);
			// Most cases only change the title text. A case that sets a color after this point
			// affects the buttons, because they are colored after the switch ends.
			switch (popupType) {
			case LOGIN:
			case EPG:
			case SEARCH:
			case VOD:
			case BLUE:
				
				gradientTextView.setText(error);
				break;
				
			case EPG_SUCCESS:
			case SEARCH_SUCCESS:
			case VOD_SUCCESS:
			case BLUE_SUCCESS:
				gradientTextView.setText(success);
				break;
				
			case EPG_WARNING:
			case SEARCH_WARNING:
			case VOD_WARNING:
				
				gradientTextView.setText("WARNING");
				break;
				
			// Declaring the shader inside the case puts it in the scope of the whole switch block,
			// so the TVTOGO_ERROR case needs a different local name.
			case TVTOGO:
				popbuttonColor =  Color.parseColor("#416F9A");
				Shader textShadertv=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
				        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShadertv);
				gradientTextView.setText(tvtogo);
				subText.setText(subString);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				break;
				
			case TVTOGO_ERROR:
				
				popbuttonColor =  Color.parseColor("#416F9A");
				Shader textShadertv1=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
				        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShadertv1);
				gradientTextView.setText(tvtogo);
				
				subText.setText(subString);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				break;
				
			// On large screens SETTINGS keeps the default background, color and shader, and only
			// adds the title and sub-text.
			case SETTINGS:
				
				gradientTextView.setText("SETTINGS");
				subText.setText(subString);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				break;
				
			case OPTIMUM:
				gradientTextView.setText("OPTIMUM");
				break;
				
			// Sub-text size uses DIP here, while the gradient-title call after the switch uses SP.
			case WIFI:
				gradientTextView.setText("OPTIMUM WIFI");
				subText.setText(text);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_DIP, wifibuttonText, activity);
				break;
				
			// Replaces the generic background set above, because WIFISuccess was inflated with the
			// generic popup_error layout.
			case WIFISuccess:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.wifi_dialog));
				gradientTextView.setText("OPTIMUM WIFI");
				break;
				
			// Repeats the default color and shader, so only the background and the ALERT title
			// differ from the defaults.
			case ALERT:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
			        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(alert);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				break;
				
				// Swaps in a new layout after the generic one was set up, and rebinds
				// gradientTextView, subText, popupCancel and popupCreatePassword to the new views.
				// The old errorLayout settings no longer apply. The buttons are styled here
				// because the final block skips ALERT_LOGIN.
				case ALERT_LOGIN:
					dia.setContentView(R.layout.popup_alert_login);
					dia.setCancelable(false);
					relativeLayout = (RelativeLayout) dia.findViewById(R.id.alert_popup_login_layout);
					gradientTextView = (TextView) dia.findViewById(R.id.popup_alert_title);
					subText = (TextView) dia.findViewById(R.id.popup_alert_subText);
					popupCreatePassword = (Button) dia.findViewById(R.id.popup_dialog_create_password);
					popupCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
					relativeLayout.setBackgroundDrawable(dia.getContext().getResources()
							.getDrawable(R.drawable.wifi_dialog));
					popbuttonColor =  Color.parseColor(CODE_727980);
					textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
				        TileMode.CLAMP);
					gradientTextView.getPaint().setShader(textShader);
					gradientTextView.setText(alert);
					subText.setText(text);
					Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
					Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, wifibuttonText, activity);
					
					popupCreatePassword.setBackgroundColor(popbuttonColor);
					popupCancel.setBackgroundColor(popbuttonColor);
					
					Utils.returnView(popupCreatePassword,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP,
							loginstatusbuttonText , activity);
					Utils.returnView(popupCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, loginstatusbuttonText, activity);
					break;
							
					// Only background and button color change; the title text stays as the layout
					// provides it.
					case DVR_DISABLED:
					       
					    	errorLayout.setBackgroundDrawable(dia.getContext().getResources()
									.getDrawable(R.drawable.kindle_dvr_popup));
					    	popbuttonColor =  Color.parseColor(CODE_727980);
					        break;
					        
					case REMOTE_DISABLED:
						errorLayout.setBackgroundDrawable(dia.getContext().getResources()
								.getDrawable(R.drawable.kindle_remote_popup));
						popbuttonColor =  Color.parseColor(CODE_727980);
				        break;
				        
							
			// Types with no case keep the defaults set before the switch.
			default:
				break;
			}
			
			
			// Runs for every large-screen type, so the title font is applied again even for cases
			// that already did it.
			Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
						 
		}else{
			
			
			// Small-screen styling: every case sets its own background, button color and, for
			// most, shader and title. There is no default, so an unlisted type keeps color 0 and
			// the layout's own styling.
			switch (popupType) {
			// Each small-screen case follows the same steps: background, button color, title
			// gradient, title text, then the title font.
			case LOGIN:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(error);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// EPG, EPG_SUCCESS and EPG_WARNING share this background and palette and differ only
			// in the title text.
			case EPG:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_guide));
				popbuttonColor =  Color.parseColor("#04404F");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#123E46"),Color.parseColor("#0A2126")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(error);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// SEARCH and VOD use the same pattern with their own palettes, which are repeated in
			// their SUCCESS and WARNING cases.
			case SEARCH:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_search));
				popbuttonColor =  Color.parseColor("#33482D");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2A342B"),Color.parseColor("#1A211A")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(error);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case VOD:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_vod));
				popbuttonColor =  Color.parseColor("#514670");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2C2A5B"),Color.parseColor("#1E1D3C")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(error);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case BLUE:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_blue));
				popbuttonColor =  Color.parseColor("#34538D");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(error);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// The SUCCESS variants reuse the background and palette of their base type, with the
			// shared success title.
			case EPG_SUCCESS:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_guide));
				popbuttonColor =  Color.parseColor("#04404F");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#123E46"),Color.parseColor("#0A2126")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(success);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case SEARCH_SUCCESS:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_search));
				popbuttonColor =  Color.parseColor("#33482D");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2A342B"),Color.parseColor("#1A211A")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(success);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case VOD_SUCCESS:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_vod));
				popbuttonColor =  Color.parseColor("#514670");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2C2A5B"),Color.parseColor("#1E1D3C")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(success);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case BLUE_SUCCESS:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_blue));
				popbuttonColor =  Color.parseColor("#34538D");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(success);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// The WARNING variants differ from their base type only by the literal "WARNING"
			// title.
			case EPG_WARNING:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_guide));
				popbuttonColor =  Color.parseColor("#04404F");
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#123E46"),Color.parseColor("#0A2126")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("WARNING");
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case SEARCH_WARNING:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_search));
				popbuttonColor =  Color.parseColor("#33482D");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2A342B"),Color.parseColor("#1A211A")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("WARNING");
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			case VOD_WARNING:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_vod));
				popbuttonColor =  Color.parseColor("#514670");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2C2A5B"),Color.parseColor("#1E1D3C")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("WARNING");
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "",TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// SETTINGS sets subText from subString. That is null unless the sub-text constructor
			// was used.
			case SETTINGS:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("SETTINGS");
				subText.setText(subString);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
		    	
				break;
				
			case OPTIMUM:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("OPTIMUM");
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// Uses tvtogoLayout, the only root that the TVTOGO path binds.
			case TVTOGO:
				tvtogoLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.tvtogo_popup));
		
				popbuttonColor =  Color.parseColor("#416F9A");
				Shader textShadertv=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
			        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShadertv);
				gradientTextView.setText(tvtogo);
				subText.setText(subString);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				break;
				
			case TVTOGO_ERROR:
				tvtogoLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.tvtogo_popup));
				popbuttonColor =  Color.parseColor("#416F9A");
				// Needs a name that differs from textShadertv, because case-level locals share the
				// scope of the whole switch.
				Shader textShadertv_error=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#294271"),Color.parseColor("#101A2F")}, new float[]{0, 1},
			        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShadertv_error);
				gradientTextView.setText(tvtogo);
				subText.setText(subString);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				break;
				
			// WIFI's root is relativeLayout, the local bound by the WIFI layout; errorLayout is
			// null on this path.
			case WIFI:
				relativeLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.wifi_dialog));
				popbuttonColor =  Color.parseColor(CODE_727980);
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
				        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("OPTIMUM WIFI");
				subText.setText(text);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,  wifibuttonText, activity);
				
				break;
				
			case WIFISuccess:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.wifi_dialog));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
				        TileMode.CLAMP);
	            gradientTextView.getPaint().setShader(textShader);
	            gradientTextView.setText("OPTIMUM WIFI");
	            Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
	            
				break;
				
			case ALERT:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
				        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(alert);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				break;
				
			// Rebuilds the content view as in the large-screen case, but keeps the new root in a
			// separate local. It labels Create Password from a string resource and Cancel with a
			// fixed word.
			case ALERT_LOGIN:
				dia.setContentView(R.layout.popup_alert_login);
				dia.setCancelable(false);
				RelativeLayout relativeLayoutAlert = (RelativeLayout) dia.findViewById(R.id.alert_popup_login_layout);
				gradientTextView = (TextView) dia.findViewById(R.id.popup_alert_title);
				subText = (TextView) dia.findViewById(R.id.popup_alert_subText);
				popupCreatePassword = (Button) dia.findViewById(R.id.popup_dialog_create_password);
				popupCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
				relativeLayoutAlert.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.wifi_dialog));
				popbuttonColor =  Color.parseColor(CODE_727980);
				textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor(CODE_585B5D),Color.parseColor(CODE_1F2021)}, new float[]{0, 1},
			        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(alert);
				subText.setText(text);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, wifibuttonText, activity);
				
				String create_password_alert = activity.getResources().getString(R.string.createnewpassword);
				popupCreatePassword.setBackgroundColor(popbuttonColor);
				popupCancel.setBackgroundColor(popbuttonColor );
				
				Utils.returnView(popupCreatePassword,FontTypeEnum.HELVETICA_67_MEDIUM,create_password_alert, TypedValue.COMPLEX_UNIT_SP, loginstatusbuttonText , activity);
				Utils.returnView(popupCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "Cancel", TypedValue.COMPLEX_UNIT_SP, loginstatusbuttonText, activity);
				break;

			// Small-screen only: the VOD palette with the ALERT title.
			case VOD_ALERT:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_vod));
				popbuttonColor =  Color.parseColor("#514670");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#2C2A5B"),Color.parseColor("#1E1D3C")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText(alert);
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// Small-screen only, with a palette of its own and the WELCOME title.
			case WELCOME:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.login_welcome_background));
				popbuttonColor =  Color.parseColor("#04404F");
				 textShader=new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#123C44"),Color.parseColor("#08181B")}, new float[]{0, 1},
		        TileMode.CLAMP);
				gradientTextView.getPaint().setShader(textShader);
				gradientTextView.setText("WELCOME");
				Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
				
				break;
				
			// Small-screen DVR and remote popups use their own backgrounds and keep the layout's
			// title.
			case DVR_DISABLED:
					errorLayout.setBackgroundDrawable(dia.getContext().getResources()
							.getDrawable(R.drawable.android_dvr_alert_hh));
					popbuttonColor =  Color.parseColor(CODE_727980);
					
					break;
					
			case REMOTE_DISABLED:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.android_remote_alert_hh));
				popbuttonColor =  Color.parseColor(CODE_727980);
				break;
				
          // Last case, so it ends without break. It sets no shader or title text, only the
          // background and a button color of its own.
          case REMOTE:
				errorLayout.setBackgroundDrawable(dia.getContext().getResources()
						.getDrawable(R.drawable.error_popup_login));
				popbuttonColor =  Color.parseColor("#897D2B");
				}

		}
		
		// ALERT_LOGIN is skipped because its buttons were labeled and colored inside its case, and
		// its layout has no popupOk.
		if(!popupType.name().equalsIgnoreCase("ALERT_LOGIN")){
		
			// The WIFI layout has three buttons. Their labels and sizes are set here with DIP
			// units and the WIFI size.
			if(popupType.name().equalsIgnoreCase("WIFI")){
				
				popupOk.setBackgroundColor(popbuttonColor);
				popupNotNow.setBackgroundColor(popbuttonColor);
				popupNever.setBackgroundColor(popbuttonColor);
				Utils.returnView(popupOk, FontTypeEnum.HELVETICA_67_MEDIUM, "Yes", TypedValue.COMPLEX_UNIT_DIP, wifibuttonText, activity);
				Utils.returnView(popupNotNow, FontTypeEnum.HELVETICA_67_MEDIUM, "Not at this time", TypedValue.COMPLEX_UNIT_DIP, wifibuttonText, activity);
				Utils.returnView(popupNever, FontTypeEnum.HELVETICA_67_MEDIUM, "No, do not ask me again", TypedValue.COMPLEX_UNIT_DIP, wifibuttonText, activity);
			} else if(popupType.name().equalsIgnoreCase("TVTOGO")){
				Utils.returnView(errorTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				popupOk.setBackgroundColor(popbuttonColor);
				popupCancel.setBackgroundColor(popbuttonColor);
				Utils.returnView(popupOk, FontTypeEnum.HELVETICA_67_MEDIUM, "Yes", TypedValue.COMPLEX_UNIT_SP, buttonText, activity);
				Utils.returnView(popupCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "No", TypedValue.COMPLEX_UNIT_SP, buttonText, activity);
				Utils.returnView(donotShow, FontTypeEnum.HELVETICA_67_MEDIUM, "Do not show again", TypedValue.COMPLEX_UNIT_SP, donotShowFontText, activity);
				
			}else{
				
				// Covers every remaining type, including TVTOGO_ERROR, WIFISuccess and the
				// small-screen-only types, and puts the constructor text into the message view.
				errorTextView.setText(text);
				Utils.returnView(errorTextView, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
				popupOk.setBackgroundColor(popbuttonColor);
				popupCancel.setBackgroundColor(popbuttonColor);
				Utils.returnView(popupOk, FontTypeEnum.HELVETICA_67_MEDIUM, "OK", TypedValue.COMPLEX_UNIT_SP, buttonText, activity);
				Utils.returnView(popupCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "CANCEL", 
					    TypedValue.COMPLEX_UNIT_SP, buttonText, activity);
				// buttonType 1 hides the cancel button, 2 hides the OK button
				switch(buttonType){
					// Any other value, including the 0 left by the five-argument constructor,
					// keeps both buttons visible.
					case 1 : popupCancel.setVisibility(View.GONE);
							 break;
					case 2 :  popupOk.setVisibility(View.GONE);
				 			  break;
				}
			}
		}

		// The dialog is not shown yet. The caller must call show(), which only displays it when
		// the condition in CustomDialog.show holds.
		return dia;
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the ErrorDialog that created
	 * it.
	 */
	class CustomDialog extends Dialog {
		/**
		 * Set from the outer field in createBlankDialog right after construction.
		 */
		boolean displayDialogOnNetworkLoss = false;
		public CustomDialog(Context context, int theme) {
			super(context, theme);
		}

		protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public CustomDialog(Context context) {
			super(context);
		}
		
		// Shown only while the network is up, unless explicitly allowed otherwise
		@Override
		public void show() {
			// Utils.networkStatus is read each time show() is called, so a dialog that did not
			// appear can be shown later by calling show() again once the status changes.
			if(Utils.networkStatus || displayDialogOnNetworkLoss)
			    super.show();
		}
		
	}


}
