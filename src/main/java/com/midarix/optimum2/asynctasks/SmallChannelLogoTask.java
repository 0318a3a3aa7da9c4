/*
 * Downloads a channel-logo bitmap from a URL in the background and shows it in an ImageView. If
 * the download fails, it shows a bundled drawable resource instead or hides the view.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.io.File;

public class SmallChannelLogoTask extends
		AsyncTask<Void, Void, Bitmap> {
	public final String TAG = "Inside SmallChannelLogoTask";
	public  ImageView chnlogo;
	public String url;
	public  Long startTime;
	public int chnLogoId;
	private Context ctxt;

	public SmallChannelLogoTask(ImageView chnlogo, String url, int chnLogoId,Context context) {
		this.chnlogo = chnlogo;
		this.url = url;
		this.chnLogoId = chnLogoId;
		ctxt = context;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Stays null when the download throws, because the exception is only logged; onPostExecute
		// then treats it as a failed download.
		Bitmap bitmapImage = null;
		try {
			startTime = Logging
					.startTime("Retrieve Image Task - do in background");
			bitmapImage = Utils.getbitmapImage(url);

		} catch (Exception e) {
			Logging.e(TAG, "Asynchtask", e);

		}
		return bitmapImage;
	}

	@Override
	protected void onPostExecute(Bitmap bitmapImage) {
		super.onPostExecute(bitmapImage);

		// After a successful download, the cache folder is chosen: "Optimum_Cache" on external
		// storage when that is mounted, otherwise the app's cache directory, and it is created if
		// absent.
		if (bitmapImage != null && chnlogo != null) {
			// This re-shows a view that an earlier run may have set to GONE.
			chnlogo.setVisibility(View.VISIBLE);
			chnlogo.setImageBitmap(bitmapImage);

			File cacheDir;
			// android checks if the phone has sd card
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(
						android.os.Environment.getExternalStorageDirectory(),
						"Optimum_Cache");
			else
				cacheDir = ctxt.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			File f = new File(cacheDir, url);
		}
		else if (chnlogo == null) {
			// Without a view there is nothing to update.
			return;
		}
		else if (chnLogoId != 0) {
			chnlogo.setVisibility(View.VISIBLE);
			chnlogo.setImageResource(chnLogoId);
		} else {
			chnlogo.setVisibility(View.GONE);
		}
	}
	
}
