/*
 * Fetches one image off the main thread with Utils.getbitmapImageforSportsThumbnail. onPostExecute
 * then hands the bitmap and its slot code to the callback on the main thread.
 */
package com.midarix.optimum2.episode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

public class SportsProgramImageTask  extends AsyncTask<Void, Integer, Bitmap>{

	private String url;
	private int slotType;
	SportsProgramInterface callback;
	
	public  SportsProgramImageTask(String url,
			SportsProgramInterface callback, int slotType) {
		this.url = url;
		this.slotType = slotType;
		this.callback=callback;
	}//Constructor
	
	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}
	
	

	@Override
	public Bitmap doInBackground(Void... params) {
		Bitmap bitmapImage = null;
		Logging.d("Sports Logo Task in doin Background","Url is :_"+this.url, "slot is :-"+this.slotType);
		
		/* Get image bitmap */
			try {
				// Any exception is swallowed and null is returned, so the callback still hears
				// from every task and can treat the slot as failed.
				bitmapImage = Utils.getbitmapImageforSportsThumbnail(this.url);
			} catch (Exception ex) {
				
			}
		return bitmapImage;
	}
	
	@Override
	public void onPostExecute(Bitmap bitmapImage)
	{
		super.onPostExecute(bitmapImage);
		callback.updateSportsProgramThumbnailImage(bitmapImage, slotType);
		
	}
	
	

}
