/*
 * Feeds a grid of TV-to-go network tiles, each drawn from a TvGoCategory's logo and network name.
 * Rows are built or recycled in getView, which asks VodImageLoader for the logo and hands the
 * result to updatelayout. With a bitmap the tile shows the image at its normal height; without one
 * it shows a half-height placeholder icon and the network name. When the loader reports a finished
 * download, handleImageLoaded posts notifyDataSetChanged, so the visible rows run getView again.
 * interruptDownload lets the owner suspend pending downloads.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class TvToGoImageAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener
{
	private LayoutInflater inflater = null;
	public VodImageLoader loader;
	private int sourceClassifier;
	private List<TvGoCategory> resultList;
	private Activity activity;
	private Handler handler;
	private Context ctx;

	private float titleFont;
	private ART_NAME artName;

	public TvToGoImageAdapter(Activity c, List<TvGoCategory> result, String type, Handler handler, int sourceClassifier)
	{
		// A null result is replaced by three empty categories, so three placeholder tiles show
		// before data exists.
		if(result != null) {
			this.resultList = result;
		} else {
			resultList = new ArrayList<TvGoCategory>();
			resultList.add(new TvGoCategory());
			resultList.add(new TvGoCategory());
			resultList.add(new TvGoCategory());
		}
		ctx = c;
		activity = c;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The Handler made here is bound to the Looper of the constructing thread, normally the UI
		// thread, and is the one handleImageLoaded posts to.
		this.handler = new Handler();
		loader=new VodImageLoader(ctx, this,
        		BitmapFactory.decodeResource(ctx.getResources(), R.drawable.optimum_bkp));
		
		this.sourceClassifier = sourceClassifier;
		// Only classifiers 1 and 8 map to an art name; any other value leaves artName null.
		if(sourceClassifier == 1) {
			this.artName = ART_NAME.HOME_BestBets;
		} else if(sourceClassifier == 8) {
			this.artName = ART_NAME.DVR_BestBets;
		}
	}

	public int getCount()
	{
		return resultList.size();
	}

	public Object getItem(int position)
	{
		return resultList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	private class ViewHolder
	{
		public ImageView imgViewImage;
		public TextView assetTitle;
		public ProgressBar bar;
		public Integer initialHeight;
	}

	public View getView(int position, View convertView,
						ViewGroup parent)
	{

		View vi = convertView;
		ViewHolder holder;
		try
		{
			if (Utils.isLargeScreen) {
				if(Utils.isLargeScreenHD){
				titleFont = 12.75f;
				} else {
				titleFont = 14.75f;
				}
			} else {
				titleFont = 10.75f;
			}
			// The layout and view ids differ between large and small screens, and updatelayout
			// looks the image view up by the same split.
			if (convertView == null)
			{
				if (Utils.isLargeScreen) {
					vi = inflater.inflate(R.layout.tvtogo_listview_second_home,null);
					holder=new ViewHolder();
					holder.imgViewImage=(ImageView)vi.findViewById(R.id.imageView01_new);
					holder.assetTitle=(TextView)vi.findViewById(R.id.title);
					holder.bar = (ProgressBar)vi.findViewById(R.id.bestbetsimageprogressbar_new);
					// The loading spinner starts visible only for classifier 1; it is hidden in
					// updatelayout whether or not an image is found.
					if(sourceClassifier == 1) {
						holder.bar.setVisibility(View.VISIBLE);						
					}					
					vi.setTag(holder);
				} else {
					vi = inflater.inflate(R.layout.tvtogo_listview_second,null);
					holder=new ViewHolder();
					holder.imgViewImage=(ImageView)vi.findViewById(R.id.imageView01);
					holder.assetTitle=(TextView)vi.findViewById(R.id.title);
					holder.bar = (ProgressBar)vi.findViewById(R.id.bestbetsimageprogressbar);
					if(sourceClassifier == 1) {
						holder.bar.setVisibility(View.VISIBLE);						
					}					
					vi.setTag(holder);
				}
			} else {
				// A recycled row hides its image and title first, so content from its previous
				// position is not shown before updatelayout sets this one.
				holder = (ViewHolder) vi.getTag();
				holder.imgViewImage.setVisibility(View.GONE);
				holder.assetTitle.setVisibility(View.GONE);				
			}			
			TvGoCategory imageBean=resultList.get(position);
			Logging.d("TvToGo","before calling for imageurl","eventid is "+imageBean.logo);
			String programLogo=imageBean.logo;
			String subscribed=imageBean.subscribed;
			String assetTitle = imageBean.network;
			Logging.d("TvtoGoImageAdapter", "getView in TvtoGoimageAdapter", "Loading tvtogo Image");

			holder.imgViewImage.setVisibility(View.VISIBLE);
		

			Bitmap bitmap = null;

			bitmap = loader.getImage(programLogo);
			updatelayout(bitmap, holder, vi, assetTitle);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logging.e("MostWatchedAdapter", "Exception in ::getView",
					e.toString());
			  Logging.exceptionLogger("TvToGoImageAdapter-getView", e, OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
		}

		return vi;

	}

	/**
	 * Uses holder.initialHeight as the image's full height, recorded the first time this row view
	 * needed the placeholder.
	 */
	public void updatelayout(Bitmap bitmap, ViewHolder holder, View convertView, String assetTitle){

		if(bitmap!=null) {
			holder.imgViewImage.setVisibility(View.VISIBLE);
			holder.imgViewImage.setImageBitmap(bitmap);
			// A recycled row that earlier showed the half-height placeholder gets its full height
			// back here; a row that never did has no stored height and keeps the layout's own
			// height.
			if (holder.initialHeight != null) {
				ViewGroup.LayoutParams restored = holder.imgViewImage.getLayoutParams();
				restored.height = holder.initialHeight;
				holder.imgViewImage.setLayoutParams(restored);
			}
			holder.bar.setVisibility(View.GONE);
		}
		else
		{
			ImageView image;
			if (Utils.isLargeScreen) {
				image = (ImageView) convertView.findViewById(R.id.imageView01_new);
			} else {
				image = (ImageView) convertView.findViewById(R.id.imageView01);
			}
			// The height is recorded only once per row view, so repeated placeholder passes halve
			// the original height rather than an already halved one.
			if (holder.initialHeight == null) {
				holder.initialHeight = image.getLayoutParams().height;
			}
			int frameInitialHeight = holder.initialHeight;
			// With an initial height of 200 px the placeholder frame becomes 100 px; WRAP_CONTENT
			// or MATCH_PARENT heights are negative constants, and halving them gives a different
			// size.
			int frameFinalHeight = frameInitialHeight / 2;
			ViewGroup.LayoutParams frame = image.getLayoutParams();
			frame.height = frameFinalHeight;
			image.setLayoutParams(frame);
			holder.imgViewImage.setImageResource(R.drawable.tvicon_landscape);
			LinearLayout layoutForSeasonInfo = (LinearLayout) convertView
					.findViewById(R.id.layoutForSeasonInfo);
			holder.bar.setVisibility(View.GONE);
			layoutForSeasonInfo.setVisibility(View.VISIBLE);
			holder.assetTitle.setVisibility(View.VISIBLE);
			holder.assetTitle.setText(assetTitle);

		}


	}

	/**
	 * The loader may call this off the UI thread, so the refresh is posted rather than called
	 * directly.
	 */
	@Override
	public void handleImageLoaded()
	{
		handler.post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}});
	}

	/**
	 * Returns what the loader's suspendDownload returns, so the caller holds the pending download
	 * work.
	 */
	public List<Runnable> interruptDownload() {
		return loader.suspendDownload();
	}

}
