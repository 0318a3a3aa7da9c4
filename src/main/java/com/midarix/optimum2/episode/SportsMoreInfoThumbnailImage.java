/*
 * Loads images for a sports program's more-info view and chooses which to show: two team-slot
 * logos, a default program thumbnail and a call-sign logo. sportsImageLogos builds the URLs with
 * frameUrl and starts one SportsProgramImageTask per image, passing this object as the callback.
 * Each result comes back through updateSportsProgramThumbnailImage, which marks that image as
 * finished and reruns updateLayout. updateLayout waits until both slot results are in, then shows
 * both logos, else the call-sign logo, else the default thumbnail. It hides the progress bar once
 * something is shown.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SportsMoreInfoThumbnailImage implements
		SportsProgramInterface {

	private Context ctx;
	private String pgmEventId;
	private String selectedArtName;
	private String callSign;
	/**
	 * Finished flags are set when a task reports back, whether or not it returned a bitmap;
	 * updateLayout reads them to tell waiting apart from failure.
	 */
	private boolean slot1downloaded = false;
	private boolean slot2downloaded = false;
	private boolean defaultImagedownloaded = false;
	private boolean callSigndownloaded = false;
	View layout;
	/**
	 * Always this object; it is handed to each task as its callback.
	 */
	SportsMoreInfoThumbnailImage currItem = null;
	private SharedPreferences settings;
	/**
	 * Progress bar from the layout, hidden once an image is placed.
	 */
	ProgressBar bar;

	/**
	 * Latest bitmap for each image; a null result from a task leaves the previous value in place.
	 */
	public Bitmap logo1Bitmap = null;
	public Bitmap logo2Bitmap = null;
	public Bitmap defaultProramThumbnailBitmap = null;
	public Bitmap callSignBitmap =null;
	
	/**
	 * Slot codes given to each task and switched on when its result arrives.
	 */
	public static final int SPORTS_SLOT_1 =1;
	public static final int SPORTS_SLOT_2 =2;
	public static final int DEFAULT_IMAGE=0;
	public static final int CALL_SIGN=3;

	/**
	 * Constructor to initialize program specific variables.
	 * @param layout view layout
	 * @param ctx application context
	 * @param pgmEvtId program event id
	 * @param artname program art name
	 * @param dimageStatus default image loaded or not
	 * @param defimage default image
	 * @param callsign call sign of the program
	 */

	public SportsMoreInfoThumbnailImage(View layout, Context ctx,
							String pgmEvtId, String artname,
							boolean dimageStatus, Bitmap defimage,String callsign
							) {
		this.ctx = ctx;
		this.pgmEventId = pgmEvtId;
		this.selectedArtName = artname;
		this.currItem = this;
		this.layout = layout;
		settings = this.ctx.getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		this.callSign=callsign;
		// layout must be non-null here, since the progress bar is looked up from it immediately.
		bar=(ProgressBar)layout.findViewById(R.id.progressbar_Image);
		
		
			Logging.d("Sports Event Thumbnail", "default Image is aldready downloaded ",
					"default image sent to Sportsthumbnail class is not null");
			this.defaultProramThumbnailBitmap = defimage;
			this.defaultImagedownloaded = dimageStatus;
		
		
		// A true dimageStatus makes sportsImageLogos skip the default-image request and treat
		// defimage as the default thumbnail already loaded.
		this.defaultProramThumbnailBitmap = defimage;
		this.defaultImagedownloaded = dimageStatus;
		
	}
		
		

		
	/**
	 * Called after construction; frameUrl's result is used directly, so the EpgImages preference
	 * is expected to be present.
	 */
	public void sportsImageLogos(){
		StringBuilder builder = frameUrl();
		String urlString =builder.toString();
		
		// Both slot URLs are the base URL plus a slot parameter, e.g. base + "&slot=1", while the
		// default image uses the base URL unchanged.
		StringBuilder logo1finalUrlbuilder= new StringBuilder(urlString).append("&slot=1");
		StringBuilder logo2finalUrlbuilder= new StringBuilder(urlString).append("&slot=2");
			
			
			SportsProgramImageTask slot1ImageTask = new SportsProgramImageTask(logo1finalUrlbuilder.toString(),currItem,SPORTS_SLOT_1);
			slot1ImageTask.execute();
			Logging.d("Sports Event Thumbnail", "slot1 image url", logo1finalUrlbuilder.toString());
			SportsProgramImageTask slot2ImageTask = new SportsProgramImageTask(logo2finalUrlbuilder.toString(),currItem,SPORTS_SLOT_2);
			slot2ImageTask.execute();
			Logging.d("Sports Event Thumbnail", "slot2 image url", logo2finalUrlbuilder.toString());
			if(!defaultImagedownloaded )
			{
				SportsProgramImageTask defaultImageTask = new SportsProgramImageTask(urlString,currItem,DEFAULT_IMAGE);
				defaultImageTask.execute();
				Logging.d("Sports Event Thumbnail", "default  image url", urlString);
			}
			// callSigndownloaded starts false, so the first call always requests the call-sign
			// logo from the URL built by Utils.getAppendedURLforProgramLogo.
			if(!callSigndownloaded){
				String callsignurl= Utils.getAppendedURLforProgramLogo(callSign, ctx);
				SportsProgramImageTask callSignImage= new SportsProgramImageTask(callsignurl,currItem,CALL_SIGN);
				callSignImage.execute();
				Logging.d("Sports Event Thumbnail", "call sign image url", callsignurl);
				
			}
	}
	
	/**
	 * The method to prepare url string for program image.
	 * 
	 * @return StringBuilder url string
	 */
	public StringBuilder frameUrl()
	{
		// Stays null, and is returned as null, when the "optimum" preferences hold no EpgImages
		// value.
		StringBuilder sbPgmThumbnailUrl = null;
		String tempURL = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE)
				.getString("EpgImages", null);
		
		if(tempURL != null)
		{
			/* sbPgmThumbnailUrl = programImage + programRecordingId + ?deviceType
					 * +MOBILE_DEVICE+artName=+ downloadlocation*/
			sbPgmThumbnailUrl = new StringBuilder(tempURL);

			// A null event id is simply left out, so the device type and art name follow the base
			// directly.
			if(pgmEventId != null) {
				sbPgmThumbnailUrl.append(pgmEventId);
			}
			sbPgmThumbnailUrl.append("?deviceType=")
			.append(OptimumConstants.DEVICE_TYPE)
			.append("&artName=");
			try {
				// URLEncoder uses form encoding, which turns spaces into '+'; replacing those
				// gives "%20", so "Game Night" becomes "Game%20Night". If encoding fails, the URL
				// ends with an empty artName.
				sbPgmThumbnailUrl.append((URLEncoder.encode(selectedArtName, "UTF-8")).replaceAll("\\+", "%20"));
			} catch (UnsupportedEncodingException e) {
				Logging.e("UTILS", "appendArtName", "UnsupportedEncodingException", e);
			}
			// tempURL only feeds the debug log; the returned builder is unchanged.
			tempURL = tempURL + sbPgmThumbnailUrl.toString();
			Logging.d("Sports Event Thumbnail", "frameUrl", "Thumbnail URL" + tempURL);
		}
		return sbPgmThumbnailUrl;
	}


	@Override
	public void updateSportsProgramThumbnailImage(Bitmap image,
			int slotType) {
		switch (slotType) {
		// A null image still marks the slot as done, so a failed download counts as an answer and
		// updateLayout can move on to a fallback.
		case DEFAULT_IMAGE:		defaultImagedownloaded=true;
								if(image!= null)
								defaultProramThumbnailBitmap=image;
								break;
		case SPORTS_SLOT_1:		slot1downloaded=true;
								if(image!= null)
								logo1Bitmap=image;
								break;
		case SPORTS_SLOT_2:
								slot2downloaded=true;
								if(image!= null)
								logo2Bitmap=image;
								break;
		case CALL_SIGN:			callSigndownloaded=true;
								if(image!= null)
								callSignBitmap=image;
								break;
		}
		// Runs after every result; tasks can finish in any order, and updateLayout changes the
		// view only once both slots have answered.
		updateLayout();
		
	}

	
	/**
	 * Hides the sports team logos.
	 */
	public void hideSportsLogo(){
		if (layout != null) {
			layout.findViewById(R.id.sports_thumbnail).setVisibility(View.GONE);
		}
	}

	/**
	 * updates the layout based on the logos downloaded..
	 * 
	 */
	private synchronized void updateLayout(){
		// The method is synchronized so two results cannot update the views at once.
		LinearLayout sportsThumbnailCombo = null;
		ImageView basicThumbNail=null;
		if (layout != null) {
			sportsThumbnailCombo = (LinearLayout) layout.findViewById(R.id.sports_thumbnail);
			 basicThumbNail=(ImageView)layout.findViewById(R.id.pgm_thumbnail);
		}
		
		Logging.d("Sports Event Thumbnail","checking the booleans","slot 1 downloaded is  :- "+slot1downloaded+"&& slot downladed is :- "+slot2downloaded+"&& default image downloaded is :- "+defaultImagedownloaded);
		// If both slot results have come back..(either success or failure)
		if((slot1downloaded) && (slot2downloaded))
			{
			
			
			// With both logos present, the single thumbnail is hidden and the two-logo layout is
			// shown.
			if((null!=logo1Bitmap &&  null!=logo2Bitmap))
			{			
				
					if(basicThumbNail!=null)
					{
						basicThumbNail.setVisibility(View.GONE);
					}
					
					
					
					if(null!=sportsThumbnailCombo)
					{
						bar.setVisibility(View.GONE);
						sportsThumbnailCombo.setVisibility(View.VISIBLE);
						// if both logos are successfull.
						ImageView logo1image=(ImageView)sportsThumbnailCombo.findViewById(R.id.team_logo1);
						logo1image.setImageBitmap(logo1Bitmap);
						Logging.d("Sports Event Thumbnail","both the slot images are not null","setting the 1st team logo");
						ImageView logo2image=(ImageView)sportsThumbnailCombo.findViewById(R.id.team_logo2);
						logo2image.setImageBitmap(logo2Bitmap);
						Logging.d("Sports Event Thumbnail","both the slot images are not null","setting the 2nd team logo");
					}
			}
			else if(((logo1Bitmap==null && logo2Bitmap!=null )|| (logo1Bitmap!=null && logo2Bitmap==null)||(defaultImagedownloaded==false)))
			{
				// Reached when exactly one logo came back, or when the default image has not
				// loaded yet. The call-sign logo wins if available; otherwise the default is used
				// only once it has loaded.
				if(callSignBitmap!=null){
					bar.setVisibility(View.GONE);
					basicThumbNail.setVisibility(View.VISIBLE);
				RetrieveImageTask.updateProgramMoreInfoThumbnail(callSignBitmap, layout, ctx);		
				}
				else if(defaultImagedownloaded)
				{
					if(null!=sportsThumbnailCombo)
					{
						
						sportsThumbnailCombo.setVisibility(View.GONE);
						
					}
					Logging.d("Sports Event Thumbnail","either or both of teh slot images are not downloaded","setting the default logo");
				RetrieveImageTask.updateProgramMoreInfoThumbnail(defaultProramThumbnailBitmap, layout, ctx);
				bar.setVisibility(View.GONE);
				}
				
			}
			else if(defaultImagedownloaded)
			{
				// Reached only when both logos failed and the default is loaded, so the default
				// thumbnail is shown even if a call-sign logo exists. For example, both slots null
				// with default and call sign loaded gives the default thumbnail.
				if(null!=sportsThumbnailCombo)
				{
					sportsThumbnailCombo.setVisibility(View.GONE);
				}
				Logging.d("Sports Event Thumbnail","either or both of teh slot images are not downloaded","setting the default logo");
				RetrieveImageTask.updateProgramMoreInfoThumbnail(defaultProramThumbnailBitmap, layout, ctx);
				bar.setVisibility(View.GONE);
			}
			}
			
		} // updatelayout
}
