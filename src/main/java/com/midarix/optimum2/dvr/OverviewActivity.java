/*
 * Shows the household DVR overview: a count of boxes and a list with one row per box, both taken
 * from the first entry of the static Pie3dActivity.overViewList. When that list is null or empty,
 * no adapter is set and a blank error dialog is shown instead. Its Ok button dismisses the dialog
 * and finishes the activity. Font sizes are chosen once in onCreate from Utils.isLargeScreen and
 * scaled through Utils.calculateFontSize, and they must be set before setFont runs.
 */
package com.midarix.optimum2.dvr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This
 * class represents 'OverviewActivity' screen in application. It shows the
 * number of household DVRs and the recorded and available space of each box.
 */
public class OverviewActivity extends BaseActivity {
	ListView overviewList;
	private float dvrFont, overviewFont, manageFont;
	/** The context. */
	private Context context;
	Typeface face;
	TextView noOfDVR, manage, overview, backArrow;

	
	/**
	 * onCreate method for this activity
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.overview);
		context = this;
		// The back arrow starts with its tap-state background. The touch listener below swaps in
		// another drawable, and the click listener restores the plain back image before leaving.
		backArrow = (TextView) findViewById(R.id.dvr_backarrow);
		backArrow.setBackgroundResource(R.drawable.dvr_back_tap_state);
		backArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dvr_back));
				onBackPressed();
			}
		});
		
		backArrow.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_back_tap));
				// Returning false leaves the touch event unconsumed, so the click listener still
				// fires.
				return false;
			}
		});
		
		// Each large-screen size is 4 units bigger than its small-screen size before scaling, e.g.
		// dvrFont is 14.75 against 10.75.
		if (Utils.isLargeScreen) {
			dvrFont = 14.75f;
			overviewFont = 18.5f;
			manageFont = 13.45f;
		} else {
			dvrFont = 10.75f;
			overviewFont = 14.5f;
			manageFont = 9.45f;
		}
		overviewList = (ListView) findViewById(R.id.overview_list);
		overviewList.setCacheColorHint(0);
		noOfDVR = (TextView) findViewById(R.id.no_of_dvr);
		manage = (TextView) findViewById(R.id.manage);
		overview = (TextView) findViewById(R.id.overview);
		// Must come after the font sizes and view lookups above, since setFont reads both.
		setFont();
		// The label and the count are wrapped in separate font colour markup and passed as one
		// string; with three boxes, the count part is "3".
		StringBuilder temp = new StringBuilder("<font color=#70B3AD>");
		temp.append("Total Household DVR's: ");
		temp.append("</font>");
		temp.append("<font color=#5496C2>");
		if(Pie3dActivity.overViewList != null && Pie3dActivity.overViewList.size() != 0)
			temp.append(Pie3dActivity.overViewList.get(0).getBoxes().getBoxes().size());
		else
			temp.append(0);
		temp.append("</font>");
		if(Pie3dActivity.overViewList != null && Pie3dActivity.overViewList.size() != 0) {
		Utils.returnView(noOfDVR, FontTypeEnum.HELVETICA_67_MEDIUM, temp.toString(), TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(dvrFont), context);	
		// The boxes are copied into a new list, so the adapter holds its own list rather than the
		// one inside overViewList.
		List<Box> bx = new ArrayList<Box>();
		for(int j = 0; j< Pie3dActivity.overViewList.get(0).getBoxes().getBoxes().size(); j++) {
			bx.add(Pie3dActivity.overViewList.get(0).getBoxes().getBoxes().get(j));
		}
		ListAdapter adapter = new OverviewAdapter(context, R.layout.overview_adapter,bx);
		overviewList.setAdapter(adapter);
		} else {
			ErrorDialog errDialog;
			Dialog dialog;
				
			errDialog = new ErrorDialog(this, getResources().getString(R.string.overview_dvr), PopupType.BLUE, 200, 200,1);
			dialog = errDialog.createBlankDialog();
			dialog.show();
			errDialog.gradientTextView.setText("");
			errDialog.popupOk.setText("Ok");
			// Because there is nothing to list, Ok closes the dialog and ends the activity.
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					finish();
				}
			});
		}
	}
	
	/**
	 * Styles the two headings in bold at the sizes set in onCreate, so manageFont and overviewFont
	 * must be assigned first.
	 */
	public void setFont() {
		Utils.returnView(manage, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(manageFont), context);
		Utils.returnView(overview, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(overviewFont), context);
	}
}
