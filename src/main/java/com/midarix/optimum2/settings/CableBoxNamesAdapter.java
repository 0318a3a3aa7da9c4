/*
 * Fills each row of a cable-box list with a name, model and serial number, and attaches a power
 * button and a rename link to the row. The adapter keeps its own reference to the item list, and
 * getItem and getPosition read that list directly. Each power tap flips the item's powerButton
 * flag, so recycled rows redraw with the right image. The tap then sends a power key press when
 * the row's box matches the selected box, or otherwise starts a pairing task between the two
 * serial numbers. A rename tap opens RenameCableBox for a result through the hosting activity.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter for the list view of cable boxes.
 */
public class CableBoxNamesAdapter extends ArrayAdapter<LabelImageVO> {

	private final String TAG = CableBoxNamesAdapter.class.getSimpleName();
	List<LabelImageVO> allitems;
	Context mContext;
	Activity gActivity;
	int resource;
	/**
	 * Index of the last tapped row, written by both click handlers; stays -1 until the first tap.
	 */
	private int clickedPosition = -1;
	private SharedPreferences settings;
	int clicked = 0;

	Typeface face67,face77;

	public CableBoxNamesAdapter(Context _contect, int _resource, List<LabelImageVO> _items) {
		super(_contect, _resource, _items);
		allitems = _items;
		mContext = _contect;
		// The cast throws ClassCastException unless the adapter is built with an Activity, which
		// the rename handler needs for getIntent and startActivityForResult.
		gActivity = (Activity)mContext;
		resource = _resource;
		// The "optimum" preferences are read on every bind, so changes to out_of_home or admin
		// show the next time a row is drawn.
		settings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);

		face67 = Typefaces.get(_contect, FontTypeEnum.HELVETICA_67_MEDIUM);
		face77 = Typefaces.get(_contect, FontTypeEnum.HELVETICA_77_BOLD);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final RelativeLayout rowView;
		// A recycled row is reused when offered, so every visibility, padding and text set below
		// must be set again on each call or values from another item would remain.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = (RelativeLayout) inflater.inflate(resource, null, false);
		} else {
			rowView = (RelativeLayout) convertView;
		}

		int graycolor = Color.parseColor("#DADADA");

		final Button powerButton = (Button) rowView.findViewById(R.id.powerbutton);
		TextView renametext = (TextView) rowView.findViewById(R.id.renametext);
		final TextView tView = (TextView) rowView.findViewById(R.id.settings_list_label1);
		final TextView tView2 = (TextView) rowView.findViewById(R.id.settings_list_label2);
		final TextView tView3 = (TextView) rowView.findViewById(R.id.settings_SerialNumber);

		tView3.setTextColor(graycolor);
		tView.setTextColor(graycolor);

		Utils.returnView(tView, FontTypeEnum.HELVETICA_77_BOLD, getItem(position).getText(), TypedValue.COMPLEX_UNIT_SP, 16, mContext);
		if (getItem(position).makeModel != null)
			Utils.returnView(tView2, FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).makeModel, TypedValue.COMPLEX_UNIT_SP, 13, mContext);
		else
			tView2.setText("");
		// The "#" prefix is built before the null check; with a null serial the builder would hold
		// "#null", so the null branch clears the label instead.
		StringBuilder sn = new StringBuilder("#");
		sn.append(getItem(position).stbSerialNumber);

		if (getItem(position).stbSerialNumber != null)
			Utils.returnView(tView3, FontTypeEnum.HELVETICA_77_BOLD, sn.toString(), TypedValue.COMPLEX_UNIT_SP, 16, mContext);
		else
			tView3.setText("");

		powerButton.setTextSize(Utils.calculateFontSize(12.65f));
		powerButton.setTypeface(face77);



		// While out_of_home is true, the power button is disabled on every row.
		if (settings.getBoolean("out_of_home", false))
			powerButton.setEnabled(false);
		else
			powerButton.setEnabled(true);

		if (allitems.get(position).powerButton)
			powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttononstate));
		else
			powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttonoffstate));

		// The tag carries the row index so the touch and click handlers look up this row's item.
		powerButton.setTag(position);

		powerButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the click listener still fire; the pressed image from
				// ACTION_DOWN is replaced on click, or restored from the item's flag on
				// ACTION_CANCEL.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttonclicked));
					break;
				case MotionEvent.ACTION_CANCEL:
					if (allitems.get((Integer) v.getTag()).powerButton)
						powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttononstate));
					else
						powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttonoffstate));
					break;
				default:

					break;
				}
				return false;
			}
		});

		powerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				OmnitureData.sendTrackLink(Utils.navigationPath + " | Power", OptimumApplication.getInstance().getApplicationContext(), OptimumApplication.getInstance());

				clickedPosition = (Integer) v.getTag();
				// The stored flag and image change before any key is sent, so they stay in step
				// even when no task runs; e.g. powerButton false becomes true and shows the
				// on-state image.
				if (!allitems.get(clickedPosition).powerButton) {
					allitems.get(clickedPosition).powerButton = true;
					powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttononstate));
				} else {
					allitems.get(clickedPosition).powerButton = false;
					powerButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.powerbuttonoffstate));
				}

				List<String> keyPressValue = new ArrayList<String>();
				keyPressValue.add("KEY_POWER");
				LabelImageVO stb = getItem(position);

				String PoweButtonSerialNumber = stb.stbSerialNumber;


				String pairedSerialNumber = STBHelper.getSelectedSerialNumber();

				// A missing serial on either side sends a failure tracking link, but only a
				// missing row serial stops the handler; a null paired serial falls through.
				if(PoweButtonSerialNumber == null || pairedSerialNumber ==null){

					OmnitureData.sendTrackLink(Utils.navigationPath + " | Power | Failure", OptimumApplication.getInstance().getApplicationContext(), OptimumApplication.getInstance());

					// Without a serial number there is no box to send the key to
					if (PoweButtonSerialNumber == null) {
						return;
					}
				}

				// equalsIgnoreCase returns false for a null paired serial, so that case reaches
				// the pairing branch; a matching box gets the key press only while
				// Utils.networkStatus is true.
				if (PoweButtonSerialNumber.equalsIgnoreCase(pairedSerialNumber)) {
					Logging.i(TAG,"powerbuttonserialNumber",PoweButtonSerialNumber);
					if (Utils.networkStatus) {
						KeyPressTask keyPress = new KeyPressTask(mContext, keyPressValue, resource, PoweButtonSerialNumber);
						keyPress.execute();
					}
				} else {
					// When the row's box differs from the selected one, a pairing task gets both
					// serial numbers instead of a key press.
					SetPairingTask setpairtask = new SetPairingTask(mContext, PoweButtonSerialNumber, pairedSerialNumber);
					setpairtask.execute();
				}
			}
		});

		renametext.setTextSize(Utils.calculateFontSize(12.65f));
		renametext.setTypeface(face67);

        // The tag has the form "Txt:<position>", e.g. "Txt:3"; the handler splits on ':' and
        // parses element 1 to get 3.
        renametext.setTag("Txt:"+position);
		renametext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                String [] splittedTag = ((String)v.getTag()).split(":");
				clickedPosition = Integer.parseInt(splittedTag[1]);
				LabelImageVO stb = getItem(Integer.parseInt(splittedTag[1]));


				OmnitureData.sendTrackLink(Utils.navigationPath + " | Rename", OptimumApplication.getInstance().getApplicationContext(), OptimumApplication.getInstance());

				// A negative parsed index only adds a failure tracking link; the rename flow
				// continues either way.
				if(Integer.parseInt(splittedTag[1]) < 0){

					OmnitureData.sendTrackLink(Utils.navigationPath + " | Rename | Failure", OptimumApplication.getInstance().getApplicationContext(), OptimumApplication.getInstance());
				}

				Intent i = new Intent(mContext.getApplicationContext(), RenameCableBox.class);

				// The DVR extra is passed on, as true, only when the hosting activity was started
				// with one.
				if(gActivity.getIntent().hasExtra("DVR")){
					i.putExtra("DVR", true);

				}

				i.putExtra("serialNumber", stb.stbSerialNumber);
				i.putExtra("boxName",tView.getText().toString() );

				Logging.i(TAG,"tviewText",tView.getText().toString());

				Logging.i(TAG,"stbSerialNumbers",stb.stbSerialNumber);

				// Request code 1 returns the rename result to the hosting activity's
				// onActivityResult.
				gActivity.startActivityForResult(i, 1);

			}
		});

		LabelImageVO stb = getItem(position);

		// DVRPLUS boxes hide power, rename and serial, and reuse the model label to show "ALWAYS
		// ON" in bold; the else branch restores visibility and padding because rows are recycled.
		if(stb.deviceType != null && stb.deviceType.equalsIgnoreCase("DVRPLUS")){

			powerButton.setVisibility(View.GONE);
			renametext.setVisibility(View.GONE);
			tView3.setVisibility(View.GONE);
			// setTextSize with a plain float uses sp units.
			tView2.setTextSize(20);
			tView2.setText("ALWAYS ON");
			tView2.setPadding(20, 20, 0, 5);

			tView2.setTypeface(face77);

		}else{

			powerButton.setVisibility(View.VISIBLE);
			renametext.setVisibility(View.VISIBLE);
			tView3.setVisibility(View.VISIBLE);
			tView2.setPadding(5,5,0, 0);

		}

		String adminEnabled = settings.getString("admin", "");
		// Rename shows only when the trimmed admin value equals "Y" ignoring case and the box is
		// not DVRPLUS; this overrides the visibility set just above.
		if(adminEnabled.trim().equalsIgnoreCase("Y")){

			if(stb.deviceType != null && stb.deviceType.equalsIgnoreCase("DVRPLUS")){

				renametext.setVisibility(View.GONE);

			}else{

				renametext.setVisibility(View.VISIBLE);
			}



		}else{

			renametext.setVisibility(View.GONE);

		}

		return rowView;

	}

	@Override
	public LabelImageVO getItem(int position) {
		// Reads the list held by this adapter, the same list given to the superclass.
		return allitems.get(position);
	}

	@Override
	public int getPosition(LabelImageVO item) {
		// Returns -1 when the item is not in the list; the match uses LabelImageVO's equals.
		return allitems.indexOf(item);
	}

}
