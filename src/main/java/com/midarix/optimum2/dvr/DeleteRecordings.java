package com.midarix.optimum2.dvr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/**
 * Builds the confirmation dialog for deleting or cancelling recordings.
 */
public class DeleteRecordings {
	
	/** The popup buttons. */
	public Button popupYes, popupNo;
	
	/** The window height. */
	private int windowHeight;
	
	/** The window width. */
	private int windowWidth;
	
	/** The relativelayout. */
	private RelativeLayout relativelayout;
	
	/** The error text view line1. */
	private TextView errorTextViewLine1;
	
	/** The error text view line2. */
	private TextView errorTextViewLine2;
	
	/** The context. */
	private Context context;
	
	/** The no of recordings. */
	private int noOfRecordings;
	
	/** The is recorded. */
	private boolean isRecorded;
	
	/** The dvr screen type. */
	private int dvrScreenType = 100;
	
	/** The error message. */
	private String errorMessage;

	/**
	 * A simple constructor to initialise the object.
	 * @param context the context
	 * @param noOfRecordings the no of recordings
	 */
	public DeleteRecordings(Context context,
			int noOfRecordings) {
		this.context = context;
		this.noOfRecordings = noOfRecordings;
		// Every constructor sets both sizes to 200. The layout minimums then become 50 high and
		// 100 wide.
		windowHeight = 200;
		windowWidth = 200;
	}
	
	/**
	 * A contructor with parameters to initialise the object.
	 * @param context the context
	 * @param noOfRecordings the no of recordings
	 * @param errorMessage the error message
	 * @param dvrScreenType the dvr screen type
	 */
	public DeleteRecordings(Context context,
			int noOfRecordings, String errorMessage, int dvrScreenType) {
		this.context = context;
		this.noOfRecordings = noOfRecordings;
		windowHeight = 200;
		windowWidth = 200;
		this.errorMessage=errorMessage;
		// Any dvrScreenType other than the default 100 shows errorMessage alone on line one.
		this.dvrScreenType=dvrScreenType;
	}
	
	/**
	 * A contructor which initialises the member variable isRecorded.
	 * @param context the context
	 * @param noOfRecordings the no of recordings
	 * @param isRecorded the is recorded
	 */
	public DeleteRecordings(Context context, int noOfRecordings, boolean isRecorded) {
		this.context = context;
		// Only this constructor sets isRecorded. The others leave it false, so they get the cancel
		// wording unless dvrScreenType is set.
		this.isRecorded = isRecorded;
		this.noOfRecordings = noOfRecordings;
		windowHeight = 200;
		windowWidth = 200;
	}

	/**
	 * Creates the delete dialog.
	 *
	 * @return the dialog
	 */
	public Dialog createDeleteDialog() {
		
		float textFontSize ;
		float buttonFontSize;
		
		// These are base sizes. Utils.calculateFontSize converts them before use.
		if(Utils.isLargeScreen)
		{
			textFontSize = 13.65f;
			buttonFontSize = 13.38f;
		}
		else
		{
			textFontSize = 9.65f;
			buttonFontSize = 9.38f;
		}
		String noRec;
		String popupYesText;
		String popupNoText;
		
		// A count of zero reads as "You are about to delete a recording". A count of 3 reads as
		// "You are about to delete 3 recording".
		if(noOfRecordings == 0)
			noRec = " a ";
		else
			noRec = " " + noOfRecordings + " ";
			
		String line1Text = "You are about to delete" + noRec + "recording";
		String line2text = "Do you want to continue?";
		
		float buttonText = Utils.calculateFontSize(buttonFontSize);
		float textViewText = Utils.calculateFontSize(textFontSize);
	
		// The context must be an Activity, or this cast throws ClassCastException.
		Dialog dia = new Dialog((Activity) context,
				R.style.CustomDialogTheme);
		// The title feature has to be requested before setContentView.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(Utils.isLargeScreen)
			dia.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN , android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		dia.setContentView(R.layout.deleterecordings);
		// The back key does not dismiss this dialog, so the public popupYes and popupNo buttons
		// must be wired by the caller.
		dia.setCancelable(false);

		relativelayout = (RelativeLayout) dia
				.findViewById(R.id.deleteRecordingsLayout);
		errorTextViewLine1 = (TextView) dia
				.findViewById(R.id.popup_dialog_text_line_1);
		errorTextViewLine2 = (TextView) dia
				.findViewById(R.id.popup_dialog_text_line_2);
		popupYes = (Button) dia.findViewById(R.id.popup_dialog_yes);
		popupYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		popupNo = (Button) dia.findViewById(R.id.popup_dialog_no);

		// 200 - 150 = 50 and 200 - 100 = 100.
		relativelayout.setMinimumHeight(windowHeight - 150);
		relativelayout.setMinimumWidth(windowWidth - 100);

		popupYesText = "Yes";
		popupNoText = "No";
		
		// The message is chosen in this order: an error message, then the cancel text when not
		// recorded, then the delete text.
		if (dvrScreenType != 100) {
			errorTextViewLine1.setText(errorMessage);

		} else if (!isRecorded) {
			String cancelText1 = "You are about to cancel" + noRec + "recording";
			String cancelText2 = "Do you want to continue?";
			errorTextViewLine1.setText(cancelText1);
			errorTextViewLine2.setText(cancelText2);

		} 
		else 
		{
			errorTextViewLine1.setText(line1Text);
			errorTextViewLine2.setText(line2text);
		}


		Utils.returnView(errorTextViewLine1, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, textViewText, context);
		Utils.returnView(errorTextViewLine2, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, textViewText, context);
		Utils.returnView(popupYes, OptimumConstants.MEDIUM_CONDENSED_67, popupYesText, TypedValue.COMPLEX_UNIT_SP, buttonText, context);
		Utils.returnView(popupNo, OptimumConstants.MEDIUM_CONDENSED_67, popupNoText, TypedValue.COMPLEX_UNIT_SP, buttonText, context);

		return dia;
	}
}
