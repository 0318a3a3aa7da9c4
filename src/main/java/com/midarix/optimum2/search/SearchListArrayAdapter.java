/*
 * Binds search results to list rows and picks, for each result, an icon, call sign, channel
 * number, price or air-time label from its type and classification. The constructor measures the
 * widest right-hand label across all results. getView subtracts that width from the device width
 * to size the description column, so the width always reflects the list given at construction.
 * Rows are recycled through a ViewHolder tag, but a fresh row is inflated whenever the recycled
 * one was built for the other no-result state. getDateOrTime turns a colon-separated link into
 * "NOW", a clock time, a weekday or a month/day label, judged in US Eastern time.
 */
package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.pojo.IndSearchResultHighlight;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.midarix.optimum2.common.ModuleId;

public class SearchListArrayAdapter extends ArrayAdapter<IndividualSearchResult> {
	private final Context context;
	/**
	 * Backing list read by getCount and getItem; addAll swaps it out entirely, after which rows
	 * come from the new list.
	 */
	private List<IndividualSearchResult> listResults;
	public SearchResponse searchResponse=new SearchResponse();
	/**
	 * Widest measured label plus a 100 px base across the constructor's results, or the device
	 * height minus 30 once a no-result row is seen; getView subtracts it from the device width.
	 */
	private int layoutWidth=0;
	/**
	 * Views are looked up once per inflated row and kept as its tag; noResult records which layout
	 * variant the row was built for, so getView won't reuse it for the other variant.
	 */
	static class ViewHolder {
		public LinearLayout Linearlayout1;
		public LinearLayout Linearlayout2;
		public TextView callSign;
		public TextView channelNumber;
		public TextView dateAndTime;
		public LinearLayout llDate;
		public ImageView image;
		public TextView searchResultsText;
		public TextView searchDesc;
		public ImageView folderImage;
		public boolean noResult;

	}
	public SearchListArrayAdapter(Context context,
			List<IndividualSearchResult> individualSearchResult) { 
		super(context, R.layout.search_list_row_layout, individualSearchResult);
		this.context = context;		

		this.listResults = individualSearchResult;
		layoutWidth=0;
		// Example: an SVOD result whose call sign measures 40 px and channel number 18 px gives
		// 100 + 40 + 18 = 158; non-CI results, no-result rows and PPV keep the base 100.
		for(IndividualSearchResult result:individualSearchResult){
			int ellipSize=100;
			if(result.type.equalsIgnoreCase("CI"))
			{
				if(!result.noResult){
					if(result.classification.equalsIgnoreCase("MOD")){
						// MOD rows show the dollar-prefixed price in the call-sign slot, so the
						// same string is measured here.
						ellipSize=ellipSize+calculateEllipsize("$"+result.vodPrice);
						Logging.i("SearchAdapter","MOD",Integer.toString(ellipSize));
					}

					else if(result.classification.equalsIgnoreCase("FVOD")){
						ellipSize=ellipSize+calculateEllipsize(result.callSign);
						Logging.i("SearchAdapter","FOD",Integer.toString(ellipSize));
					}

					else if(result.classification.equalsIgnoreCase("SVOD"))
					{
						ellipSize=ellipSize+calculateEllipsize(result.callSign);
						ellipSize=ellipSize+calculateEllipsize(result.channelNumber);
						Logging.i("SearchAdapter","SVOD",Integer.toString(ellipSize));
					}
					else if(result.classification.equalsIgnoreCase("EPG")){//epg
						ellipSize=ellipSize+calculateEllipsize(result.callSign);
						ellipSize=ellipSize+calculateEllipsize(result.channelNumber);
						Logging.i("SearchAdapter","EPG",Integer.toString(ellipSize));
					}
				}
			}
			if(ellipSize>layoutWidth)
				layoutWidth=ellipSize;
			// A no-result row sets the width from the device height rather than from label widths;
			// a later result with a larger measured width can still raise it.
			if(result.noResult)
				layoutWidth=Utils.deviceHeightInPixels-30;
		}
		Logging.i("SearchAdapter","getView",Integer.toString(layoutWidth));

		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list and redraws; layoutWidth keeps the value measured in the
	 * constructor.
	 */
	public void addAll(List<IndividualSearchResult> listResults)
	{
		this.listResults = listResults;
		notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return listResults.size();
	}

	@Override
	public IndividualSearchResult getItem(int position){
		return listResults.get(position);
	}

	/**
	 * Measures pText with a throwaway TextView set to the condensed typeface and scaled 12.65 size
	 * that getView uses for call sign, channel number and date. Returns the tight ink-bounds width
	 * in pixels. A null pText throws, since length() is called on it.
	 */
	private int calculateEllipsize(String pText){

		Rect bounds=new Rect();
		// Screen density feeds the font-size helper, so the measured size matches the rendered
		// one.
		float dpHeightInPx = context.getResources().getDisplayMetrics().density;
		float LIST_TEXT_SIZE = 	LoginConstants.calculateFontSize
				(12.65f,dpHeightInPx);

		TextView testTextView=new TextView(context);
		Typeface callSignFace=Typefaces.get(context, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
		testTextView.setTypeface(callSignFace); 
		testTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
		testTextView.setText(pText);
		Paint textPaint=testTextView.getPaint();
		textPaint.getTextBounds(pText, 0, pText.length(), bounds);

		return bounds.width();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;


		try
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Description column width, e.g. 1080 - 158 = 922 px; it is applied only to freshly
			// inflated rows.
			lp.width= Utils.deviceWidthInPixels-layoutWidth;
			final IndividualSearchResult ind = getItem(position);
			float dpHeightInPx = context.getResources().getDisplayMetrics().density;
			float LIST_TEXT_SIZE = 	LoginConstants.calculateFontSize
					(12.65f,dpHeightInPx);
			float LIST_NO_RESULT_SIZE = 	LoginConstants.calculateFontSize
					(9.65f,dpHeightInPx);

			// Fonts, sizes, the description width and the no-result layout are applied only when a
			// row is inflated. Recycled rows of the same kind keep them, and only text, images and
			// visibility are set again below.
			if (rowView == null || ((ViewHolder) rowView.getTag()).noResult != ind.noResult) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.search_list_row_layout, null);

				holder = new ViewHolder();
				holder.noResult = ind.noResult;
				holder.Linearlayout1=(LinearLayout)rowView.findViewById(R.id.Linearlayout1);
				holder.Linearlayout2=(LinearLayout)rowView.findViewById(R.id.Linearlayout2);
				holder.llDate= (LinearLayout)rowView.findViewById(R.id.llDate);
				holder.folderImage = (ImageView)rowView.findViewById(R.id.foldericon);
				holder.searchResultsText = (TextView) rowView.findViewById(R.id.label);
				Typeface face=Typefaces.get(context, FontTypeEnum.HELVETICA_77_BOLD);
				holder.searchResultsText.setTypeface(face); 
				if(!ind.noResult){

					holder.searchResultsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
				}
				else{
					// No-result rows use the smaller 9.65 size, hide the right-hand block and
					// stretch the first block over the whole row.
					holder.searchResultsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_NO_RESULT_SIZE);
					holder.Linearlayout2.setVisibility(View.GONE);
					LinearLayout.LayoutParams param = 
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
					holder.Linearlayout1.setLayoutParams(param);
					holder.Linearlayout1.setWeightSum(2.0f);
				} 
				holder.channelNumber = (TextView) rowView.findViewById(R.id.channel_number);
				holder.callSign=(TextView) rowView.findViewById(R.id.call_sign);
				holder.image=(ImageView) rowView.findViewById(R.id.icon);
				Typeface callSignFace=Typefaces.get(context, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
				holder.callSign.setTypeface(callSignFace); 
				holder.callSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
				holder.channelNumber.setTypeface(callSignFace); 
				holder.channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
				holder.dateAndTime = (TextView) rowView.findViewById(R.id.date_time);
				holder.dateAndTime.setTypeface(callSignFace); 
				holder.dateAndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
				holder.searchDesc = (TextView) rowView.findViewById(R.id.labelDesc);
				holder.searchDesc.setLayoutParams(lp);
				holder.searchDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
				holder.searchDesc.setTypeface(face); 



				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			// The suffix string is built even when typ is null, but it is appended only for non-CI
			// results with a non-blank typ.
			String type = " (" + ind.typ + ")";

			// Highlight offsets index into Name, so they stay valid after the suffix is appended
			// at the end; an offset past the text makes setSpan throw into the catch below.
			SpannableStringBuilder ssb=new SpannableStringBuilder(ind.Name);
			if(ind.typ!=null && !ind.typ.trim().isEmpty() && !ind.type.equalsIgnoreCase("CI")){
				ssb.append(type);
			}

			Logging.i("SearcListArrayAdapter","getView","FOR TITLE"+ind.Name);
			Logging.i("SearcListArrayAdapter","getView","FOR Classification"+ind.classification);

			if(!ind.highlightList.isEmpty()){
				for(IndSearchResultHighlight indHighlight:ind.highlightList){
					// A 0..0 pair means no highlight and is skipped.
					if(indHighlight.startPoint==0 && indHighlight.endPoint==0)
						continue;
					ssb.setSpan(new ForegroundColorSpan(Color.rgb(0x14,0x9E,0x1A)), indHighlight.startPoint,
							indHighlight.endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Blocked titles show a fixed placeholder instead of the highlighted name.
			if (ind.titleBlock == false) {				
				holder.searchResultsText.setText(ssb);
			} else {
				holder.searchResultsText.setText("Title Blocked");
			}

			// Holds the text of whichever row was bound last, so its value follows scroll order.
			SearchScreenCommon.searchResultText = holder.searchResultsText.getText().toString();

			// Hides the date by default because a recycled row may still show one; only the EPG
			// branch turns it back on.
			setDateTimeVisibile(holder, false);

			Logging.i("SearcListArrayAdapter","getView","Should not be visible for tilte#"+ind.Name);
			// CI results are single items; any other type is drawn as a folder.
			if (ind.type.equalsIgnoreCase("CI")) {

				Logging.i("SearcListArrayAdapter","getView","IS NOT A FOLDER");

				// No-result CI rows get only the title and skip all item decorations.
				if(!ind.noResult){
					holder.folderImage.setVisibility(View.GONE);
					holder.llDate.setVisibility(View.GONE);
					if (ind.classification.equalsIgnoreCase("FVOD") || ind.classification.equalsIgnoreCase("MOD"))
					{
						holder.image.setImageResource(R.drawable.search_movie); 
						holder.image.setVisibility(View.VISIBLE);
					}else if (ind.classification.equalsIgnoreCase("SVOD"))
					{
						holder.image.setImageResource(R.drawable.search_svod); 
						holder.image.setVisibility(View.VISIBLE);
					}else if (ind.classification.equalsIgnoreCase("PPV"))
					{
						holder.image.setImageResource(R.drawable.search_ppv); 
						holder.image.setVisibility(View.VISIBLE);
					} 
					if (ind.classification.equalsIgnoreCase("MOD")) {

						holder.callSign.setVisibility(View.VISIBLE);
						holder.channelNumber.setVisibility(View.GONE);						
						holder.callSign.setText("$"+ind.vodPrice);					

					} 
					else if (ind.classification.equalsIgnoreCase("FVOD")) {						
						holder.callSign.setVisibility(View.VISIBLE);
						holder.channelNumber.setVisibility(View.GONE);						
						holder.callSign.setText(ind.callSign);							

					}
					else if(ind.classification.equalsIgnoreCase("SVOD")||ind.classification.equalsIgnoreCase("PPV"))	{							
						holder.callSign.setVisibility(View.VISIBLE);
						holder.channelNumber.setVisibility(View.VISIBLE);						
						holder.callSign.setText(ind.callSign);
						holder.channelNumber.setText(ind.channelNumber);					

					} 
					else if (ind.classification.equalsIgnoreCase("EPG")) {

						holder.callSign.setVisibility(View.VISIBLE);
						holder.channelNumber.setVisibility(View.VISIBLE);						
						holder.callSign.setText(ind.callSign);
						holder.channelNumber.setText(ind.channelNumber);
						// EPG rows drop the type icon and show an air-time label instead.
						holder.image.setVisibility(View.GONE);

						Logging.i("SearcListArrayAdapter","getView","Should be visible for tilte#"+ind.Name);
						setDateTimeVisibile(holder, true);
						// getDateOrTime returns an empty string rather than null when the link
						// can't be parsed, so the date block then shows with empty text.
						String val = getDateOrTime(ind.tmsLink);
						Logging.i("SearcListArrayAdapter","getView","Date Value#" + val + ":For title:" + ind.Name);
						if (val != null) {
							holder.llDate.setVisibility(View.VISIBLE);
							holder.dateAndTime.setText(val);
						} else {
							holder.llDate.setVisibility(View.GONE);
							holder.llDate.setWeightSum(0.0f);
						}
					}
				}
			}
			else {
				holder.folderImage.setVisibility(View.VISIBLE);

				Logging.i("SearcListArrayAdapter","getView","IS A FOLDER"+ind.Name);
				holder.llDate.setVisibility(View.GONE);
				holder.llDate.setWeightSum(0.0f);
				holder.image.setImageResource(R.drawable.search_folder); 
				// The call sign gets placeholder text and is made INVISIBLE rather than GONE, so
				// it still takes up its space in the row.
				holder.callSign.setText("Test");
				holder.callSign.setVisibility(View.INVISIBLE);
				holder.channelNumber.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);

				holder.folderImage.setImageResource(R.drawable.search_folder_icon);
				holder.folderImage.setVisibility(View.VISIBLE);
				setDateTimeVisibile(holder, false);

			}
		}
		catch(Exception e){
			// Binding errors are logged and swallowed; the row is returned in whatever state it
			// had reached.
			Logging.e("SearchListArrayAdapter", "getView", e);
			Logging.i("SearchListArrayAdapter","getView","exception"+e);
			Logging.exceptionLogger("getView", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.SEARCH);
		}
		return rowView;


	}
	private void setDateTimeVisibile(ViewHolder holder, boolean value) {
		if (value) {
			holder.dateAndTime.setVisibility(View.VISIBLE);
		} else {
			holder.dateAndTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects colon-separated fields where fields 2 to 6 form a GMT start time and an optional
	 * field 7 gives a duration in seconds; fields 0 and 1 are ignored. The start is converted by
	 * Utils, reformatted in US Eastern time, and compared with the current Eastern time.
	 */
	public static String getDateOrTime(String tmsLink) {
		String[] arrTmsLink = tmsLink.split(":");

		// Format the Date
		Locale locale = Utils.locale;
		// The pattern yields pieces 0 to 6: year, month, day, 24-hour hour, minute, AM/PM marker
		// and short weekday, which the code below reads by index.
		SimpleDateFormat dateFormat=new SimpleDateFormat ("yyyy:M:d:HH:mm:a:EEE",locale);
		dateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));	
		StringBuilder sbReqdStartTime = new StringBuilder();
		int duration =0;
		// With fewer than seven fields, nothing is parsed and "" is returned.
		if(arrTmsLink !=null && arrTmsLink.length >=7){
			for(int osCount=2; osCount<=6;osCount++)
			{
				// Fields p2 through p6 are rejoined as "p2:p3:p4:p5:p6 GMT".
				sbReqdStartTime.append(arrTmsLink[osCount]);
				if(osCount ==6){
					sbReqdStartTime.append(" GMT"); 
				}
				else{
					sbReqdStartTime.append(":");
				}
			}
			if (arrTmsLink.length >= 8) {
				if (arrTmsLink[7] != null) {
					// Converts seconds to whole minutes, truncating: 1799 s gives 29. A
					// non-numeric field throws NumberFormatException to the caller.
					duration = Integer.parseInt(arrTmsLink[7]) / 60;
				}
			}
			Date dtstartTime = Utils.convertGMTtoESTForSearch(sbReqdStartTime.toString());	
			if (dtstartTime != null) {
				String startTime = dateFormat.format(dtstartTime);
				String[] strArrDate=startTime.split(":"); 
				// The calendars are built from Eastern wall-clock pieces in the default zone, so
				// start, end and now compare as Eastern local times with seconds dropped.
				GregorianCalendar gregCalStartTime = new GregorianCalendar(Integer.parseInt(strArrDate[0]),
						Integer.parseInt(strArrDate[1])-1, //for gregorian calender month starts from 0
						Integer.parseInt(strArrDate[2]),Integer.parseInt(strArrDate[3]),
						Integer.parseInt(strArrDate[4]));
				GregorianCalendar gregCalEndTime = new GregorianCalendar(Integer.parseInt(strArrDate[0]),
						Integer.parseInt(strArrDate[1])-1, //for gregorian calender month starts from 0
						Integer.parseInt(strArrDate[2]),Integer.parseInt(strArrDate[3]),
						Integer.parseInt(strArrDate[4]));
				// Without a duration field the end equals the start, so the "NOW" branch can't
				// match.
				gregCalEndTime.add(GregorianCalendar.MINUTE, duration);
				String[] strArrNow = dateFormat.format(new Date()).split(":");
				GregorianCalendar gregCalCurrent = new GregorianCalendar(Integer.parseInt(strArrNow[0]),
						Integer.parseInt(strArrNow[1])-1, //for gregorian calender month starts from 0
						Integer.parseInt(strArrNow[2]),Integer.parseInt(strArrNow[3]),
						Integer.parseInt(strArrNow[4]));
				int todayWeek = gregCalCurrent.get(GregorianCalendar.WEEK_OF_YEAR);				
				int progWeek = gregCalStartTime.get(GregorianCalendar.WEEK_OF_YEAR);
				int todayDay = gregCalCurrent.get(GregorianCalendar.DAY_OF_YEAR);
				int progDay = gregCalStartTime.get(GregorianCalendar.DAY_OF_YEAR);
				// "NOW" requires a start strictly before now and an end strictly after; a start
				// equal to now to the minute falls through to the clock time.
				if(gregCalStartTime.compareTo(gregCalCurrent) == -1)
				{ 
					if(gregCalEndTime.compareTo(gregCalCurrent) == 1)
					{
						return "NOW";
					}
				}
				// Matching day-of-year (the year is not compared) gives a 12-hour time with a
				// lowercased marker, e.g. 19:05 becomes 7:05pm in an English locale; HOUR 0 shows
				// as 12.
				if(todayDay==progDay ){
					return String.valueOf(gregCalStartTime.get(GregorianCalendar.HOUR) == 0 ? 12 : gregCalStartTime.get(GregorianCalendar.HOUR)) +":"+ strArrDate[4] + strArrDate[5].toLowerCase();
				}	
				else if(todayWeek == progWeek)
				{
					// Same week of the year gives the short weekday name.
					return strArrDate[6];
				}
				else
				{
					// Otherwise the label is an unpadded month/day, e.g. 3/9.
					return strArrDate[1]+"/"+strArrDate[2];
				}
			} 
		}
		return "";
	} 
}
