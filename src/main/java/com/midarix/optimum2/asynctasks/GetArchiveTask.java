/*
 * Fetches archive details for one call sign on a background thread through GetArchiveParser, then
 * either fills the EPG archive panel or opens LandingScreenActivity, depending on the type string
 * set by the constructor. In "epg" mode (matched ignoring case) the TVGrid progress bar is shown
 * before the request and hidden after it. The panel then shows exactly one of three views: the
 * program list, the SVOD description with an On Demand button, or an error message. In "moreInfo"
 * mode (matched exactly) a usable category opens the landing screen, and anything else asks the
 * TVGrid for an error dialog. Only the ListView constructor sets the layout, adapter and svodText
 * that panel rendering needs. Execute with the call sign as the first parameter.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.archive.ArchiveProgramAdapter;
import com.midarix.optimum2.epg.TVGrid;
import com.midarix.optimum2.pojo.ArchiveResultPojo;
import com.midarix.optimum2.sax.parser.GetArchiveParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

/**
 * This class is used to fetch the Archive PVR details for the given call sign
 *
 */
public class GetArchiveTask extends AsyncTask<String, Void, ArchiveResultPojo>
{
	/**
	 * Supplies the archive layout, progress bar, context and activity; stays null with the
	 * type-and-context constructor, which is why the pre- and post-execute steps check it.
	 */
	private TVGrid mTvGrid;

	private TextView svodText;
	/**
	 * Set only by the ListView constructor; while it is null, onPostExecute stops before touching
	 * any panel.
	 */
	private View layout;
	private ArchiveProgramAdapter adapter;
	private ListView archiveProgramsListView;
	/**
	 * Selects the branch in onPreExecute and onPostExecute; a value other than "epg" or "moreInfo"
	 * makes both do nothing.
	 */
	private String type;
	/**
	 * Read only in the "moreInfo" branch, to start the landing screen.
	 */
	private Context ctx;
	/**
	 * Constructor for GetArchiveTask class 
	 * @param mType -> type of the request ("epg" or "moreInfo")
	 * @param tvGrid ->TVGrid
	 */
	public GetArchiveTask(final String mType, final TVGrid tvGrid) {
		// Delegates with a null context.
		this(mType, tvGrid, null);
	}
	/**
	 * Constructor for GetArchiveTask class
	 * @param type
	 * @param tvGrid
	 * @param ctx
	 */
	public GetArchiveTask(final String type,final TVGrid tvGrid,final Context ctx){
		this.ctx = ctx;
		this.type = type;
		this.mTvGrid = tvGrid;
	}
	/**
	 * Constructor for GetArchiveTask class without a TVGrid
	 * @param type
	 * @param ctx
	 */
	public GetArchiveTask(final String type,final Context ctx){
		this.ctx = ctx;
		this.type = type;
	}
	/**
	 * Constructor for GetArchiveTask class 
	 * @param archivePrograms-> Type of ListView
	 * @param tvGrid ->TVGrid
	 */
	public GetArchiveTask(final ListView archivePrograms , final TVGrid tvGrid){
		this.mTvGrid =tvGrid;
		// The list's adapter must be an ArchiveProgramAdapter, otherwise the cast throws
		// ClassCastException; tvGrid must be non-null because its archiveLayout is read two lines
		// below.
		this.adapter = (ArchiveProgramAdapter)archivePrograms.getAdapter();
		this.archiveProgramsListView =archivePrograms;
		// Fixed to "epg" so the panel-rendering path in onPostExecute runs.
		this.type = "epg";
		this.layout = tvGrid.archiveLayout;
		this.svodText = (TextView)layout.findViewById(R.id.archive_svod_text);
	}
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		if(type.equalsIgnoreCase("epg")){
			if(mTvGrid!=null){
				mTvGrid.showArchiveProgressBar();
			}
		}
	}

	/**
	 * This method returns the Archive PVR details for the given call sign
	 */
	@Override
	protected ArchiveResultPojo doInBackground(final String... params) {
		// Only the first parameter is read; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		final String callSign = params[0];
		// Uses the application context, so the request works with any constructor; a null result
		// is handled in onPostExecute as an error.
		ArchiveResultPojo archiveResultPojo = GetArchiveParser.retrieveArchiveDetails(OptimumApplication
				.getInstance().getApplicationContext(),callSign);
		return archiveResultPojo;

	}

	@Override
	protected void onPostExecute(final ArchiveResultPojo archiveResultPojo) {
		super.onPostExecute(archiveResultPojo);
		if(type.equalsIgnoreCase("epg")){
			if(mTvGrid!=null){
				mTvGrid.hideArchiveProgressBar();
			}
			if(archiveProgramsListView!=null){
				// Posting queues the reset behind work already waiting on the list's message
				// queue, so the selection returns to the top after the list has been processed.
				archiveProgramsListView.post(new Runnable() {
					@Override
					public void run() {
						archiveProgramsListView.setSelection(0);

					}
				});
			}
			// Tasks built without a ListView have no layout, so they end here after the progress
			// bar and selection steps.
			if(layout == null){
				return;
			}
			final TextView errorText = (TextView)layout.findViewById(R.id.archive_error_msg);
			// The error text font is applied before any branch runs, so it is in place whenever
			// the error view is shown.
			Utils.returnView(errorText,OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(10.75f), mTvGrid.mContext);
			/**
			 * Check PVR archive result pojo is null or not
			 */
			if(archiveResultPojo == null && layout!=null){
				// A null result means the parser gave nothing back; only the error message stays
				// visible.
				layout.findViewById(R.id.archive_prg_list).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_svod_desc).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_error_msg).setVisibility(View.VISIBLE);
				errorText.setText(OptimumApplication.getInstance().getApplicationContext().getString(R.string.archive_error_msg));
/**
 * check PVR Archive result pojo's response message not empty and equals to ok
 */
			}else if((archiveResultPojo.message!=null && archiveResultPojo.message.equalsIgnoreCase("OK")) && (archiveResultPojo.category!=null && archiveResultPojo.category.kids!=null  && archiveResultPojo.category.kids.size()>0) && layout!=null){
				// This branch is tested before the next one, which only needs a category, so a
				// category that has programs never reaches the SVOD panel.
				layout.findViewById(R.id.archive_prg_list).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.archive_svod_desc).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_error_msg).setVisibility(View.GONE);
				adapter.setItems(archiveResultPojo.category.kids);
				adapter.notifyDataSetChanged();
			}
			/**
			 * Category without archive programs: show the SVOD description and the On Demand button.
			 */

			else if((archiveResultPojo.message!=null && archiveResultPojo.message.equalsIgnoreCase("OK")) && (archiveResultPojo.category!=null) && layout!=null){

				// Reached when the message is OK and a category exists but its kids list is null
				// or empty.
				layout.findViewById(R.id.archive_prg_list).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_error_msg).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_svod_desc).setVisibility(View.VISIBLE);
				svodText.setText(archiveResultPojo.category.desc);
				svodText.setTextColor(Color.parseColor("#a3a3a3"));
				Utils.returnView(svodText,OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(9.85f), mTvGrid.mContext);
				final Button archiveDemandBtn = (Button)layout.findViewById(R.id.archiveOnDemand);
				archiveDemandBtn.setText(archiveResultPojo.category.title);
				Utils.returnView(archiveDemandBtn,OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(9.85f), mTvGrid.mContext);
				/**
				 * onClick over the Archive On Demand Button 
				 */
				archiveDemandBtn.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								final Intent vodIntent = new Intent(mTvGrid.mActivity,LandingScreenActivity.class);
								// id and parentId must be decimal strings (for example "42"
								// becomes 42L); any other text throws NumberFormatException when
								// the button is tapped.
								vodIntent.putExtra("archiveCategoryId", Long.parseLong(archiveResultPojo.category.id));
								vodIntent.putExtra("parentId", Long.parseLong(archiveResultPojo.category.parentId));
								mTvGrid.mActivity.startActivity(vodIntent);
								Logging.i("Archive","SVOD[onClick]","Feature UNDER IMPLEMENTATION. PENDING CLARIFICATION..");
							}
						});
				/**
				 * check Archive PVR details response status is failure.
				 */
			}else if((archiveResultPojo.message!=null && archiveResultPojo.message.equalsIgnoreCase("FAILURE")) && layout!=null){
				// FAILURE shows the same error view as a null result; any other message, or OK
				// with no category, leaves the panels as they were.
				layout.findViewById(R.id.archive_prg_list).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_svod_desc).setVisibility(View.GONE);
				layout.findViewById(R.id.archive_error_msg).setVisibility(View.VISIBLE);
				errorText.setText(OptimumApplication.getInstance().getApplicationContext().getResources().getString(R.string.archive_error_msg));

			}

		}else if((type.equals("moreInfo"))){
			// Opening the landing screen needs both an OK message and a category; the category id
			// and parentId go through the same numeric parsing as the On Demand button.
			if((archiveResultPojo!=null && archiveResultPojo.message!=null && archiveResultPojo.message.equalsIgnoreCase("OK")) &&(archiveResultPojo.category!=null) ){
				final Intent vodIntent = new Intent(OptimumApplication
						.getInstance().getApplicationContext(),LandingScreenActivity.class);
				vodIntent.putExtra("archiveCategoryId", Long.parseLong(archiveResultPojo.category.id));
				vodIntent.putExtra("parentId", Long.parseLong(archiveResultPojo.category.parentId));
				ctx.startActivity(vodIntent);
			}else{
				
				// Every other outcome, including a null result, shows the error dialog with false,
				// and only when a TVGrid was supplied.
				if(mTvGrid!=null){
					if((archiveResultPojo!=null && archiveResultPojo.message!=null && archiveResultPojo.message.equalsIgnoreCase("FAILURE"))){
						mTvGrid.archiveErrorDialog(false);
					}else{
						mTvGrid.archiveErrorDialog(false);
					}
				}
			}
		}
	}


}
