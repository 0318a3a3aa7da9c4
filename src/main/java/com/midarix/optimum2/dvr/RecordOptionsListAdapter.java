/*
 * Shows recording options as rows in a dialog list and lets the user pick one. Each row draws the
 * option label, grays out invalid options and shows a check indicator when the option's selected
 * flag is set. Tapping a valid row clears every selected flag, then marks the tapped option,
 * redraws the list and passes the label and API value to the listener. It then closes the dialog.
 * The adapter uses view tags to find rows, labels and indicators.
 */
package com.midarix.optimum2.dvr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.RecordingOptionsPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.Iterator;
import java.util.List;

public class RecordOptionsListAdapter extends ArrayAdapter<RecordingOptionsPojo> {

	private Context context;
	private int resource;
	private List<RecordingOptionsPojo> setRecoringOptions;
	private int recordingOpt;
	private Dialog dialog;
	private RecordingOptionsListener recOptListener;

	/**
	 * Position of the selected row: written when a selected row is drawn and again on each valid
	 * tap.
	 */
	public int tPosition = 0;

	/**
	 * Set to true by a tap whose position differs from STBHelper.selectStb; this class never
	 * resets it.
	 */
	public boolean isChanged = false;
	private final String TAG_CLASS = RecordOptionsListAdapter.class
			.getSimpleName();;

	public RecordOptionsListAdapter(Context context, int _resource,
			List<RecordingOptionsPojo> objects, Dialog srcDialog,
			RecordingOptionsListener recOptListener, int recordingOpt) {
		super(context, _resource, objects);
		this.context = context;
		this.resource = _resource;
		this.setRecoringOptions = objects;
		this.dialog = srcDialog;
		this.recordingOpt = recordingOpt;
		this.recOptListener = recOptListener;

	}

	/**
	 * These lookups read the constructor's list directly, so selected flags changed on a tap are
	 * what the next getView sees.
	 */
	@Override
	public int getCount() {
		return setRecoringOptions.size();
	}

	@Override
	public RecordingOptionsPojo getItem(int position) {
		return setRecoringOptions.get(position);
	}

	@Override
	public int getPosition(RecordingOptionsPojo item) {
		return setRecoringOptions.indexOf(item);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * Resets every option's selected flag and hides the one indicator tagged "Checked" under the
	 * parent, if any.
	 */
	void clearChecked(View parent) {
		Logging.i(TAG_CLASS,"[clearChecked]","checked");
		for (Iterator<RecordingOptionsPojo> iterator = setRecoringOptions
				.iterator(); iterator.hasNext();) {
			RecordingOptionsPojo options = iterator.next();
			options.selected = false;
		}
		ImageView view = (ImageView) parent.findViewWithTag("Checked");
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int newDVRColor = Color.parseColor("#DADADA");
		LayoutInflater vInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so tags and the
		// click listener are set afresh each time.
		RelativeLayout rel = (RelativeLayout) vInflater.inflate(resource, null,
				true);
	
		// Both lookups return the same itemHolder view, so the margins and background land on one
		// view.
		RelativeLayout insiderel = (RelativeLayout) rel.findViewById(R.id.itemHolder);
		RelativeLayout outerelativeLayout = (RelativeLayout) rel.findViewById(R.id.itemHolder); 
		RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Lists of up to 7 items get no margin; with 8 or more, for example 9, the right margin
		// becomes 15 pixels.
		if(getCount() <= 7)
		{
			relativeParams.setMargins(0, 0, 0, 0); // left, top, right, bottom
		}
		else
		{
			relativeParams.setMargins(0, 0, 15, 0); // left, top, right, bottom
		}
		outerelativeLayout.setLayoutParams(relativeParams); 
		insiderel.setBackgroundColor(Color.parseColor("#34538C"));
		TextView tView = (TextView) rel.findViewById(R.id.label);
		Utils.returnView(tView,OptimumConstants.MEDIUM_CONDENSED_67,"" , TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(10.75f), context);
		tView.setText(getItem(position).option);
		
		if(getItem(position).isInvalid)
		{
			tView.setTextColor(Color.parseColor("#666666"));
		}
		else
			tView.setTextColor(newDVRColor);
		
		// The text is tagged "txtView:<pos>", the row "Txt:<pos>" and the indicator its boxed
		// position, so the click handler can find each one.
		tView.setTag("txtView:" + position);
		rel.setTag("Txt:" + position);
		ImageView checkBox = (ImageView) rel.findViewById(R.id.select_indicator);
		checkBox.setTag(Integer.valueOf(position));
		if (getItem(position).selected) {
			checkBox.setVisibility(View.VISIBLE);
			tPosition = position;
		} else
			checkBox.setVisibility(View.INVISIBLE);

		rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Recovers the row index from the row tag: "Txt:3" splits into "Txt" and "3",
				// which gives 3.
				String[] splitted = ((String) v.getTag()).split(":");
				int tag = Integer.parseInt(splitted[1]);
				RecordingOptionsPojo recOption = getItem(tag);
				boolean isInvalid = false;
				if(recOption != null)
					isInvalid = recOption.isInvalid;

				if(!isInvalid)
				{
					tPosition = position;

					if (tPosition != STBHelper.selectStb)
						isChanged = true;


					// Clearing first hides the indicator that the last tap tagged "Checked"; the
					// new one then takes that tag, so the next tap can hide it.
					clearChecked(parent);
					ImageView checked = (ImageView) parent.findViewWithTag(tag);
					TextView selectedOption = (TextView) parent.findViewWithTag("txtView:"+ tag);

					getItem(tag).selected = true;
					String apiValue = getItem(tag).apiValue;
					if (checked != null) {
						checked.setVisibility(View.VISIBLE);
						checked.setTag("Checked");
						RecordOptionsListAdapter.this.notifyDataSetChanged();
					}

					if(selectedOption != null && selectedOption.getText() != null)
					{
						if(recOptListener != null)
							recOptListener.updateRecordingOption(recordingOpt,selectedOption.getText().toString(),apiValue);
					}
					// The dialog closes on any valid tap, even when the listener is null or the
					// label view was not found.
					dialog.dismiss();

				}
			}
		});

		return rel;
	}
}
