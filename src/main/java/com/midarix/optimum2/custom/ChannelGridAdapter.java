/*
 * Binds a list of channel categories to a grid, either as an "APP" tile with a logo loaded through
 * VodImageLoader or as a "DEFAULT" tile with a fixed background and text title. Each image the
 * loader finishes triggers handleImageLoaded, which posts a redraw so getView picks up the cached
 * logo. Tapping any cell passes its category to the owning screen's moveToNextScreen.
 * interruptDownload and resumeDownload let the screen pause the loader's pending work and hand it
 * back later.
 */
package com.midarix.optimum2.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.pojo.Category;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.vod.ChannelCategoryScreen;
import com.zentano.unity.mobile.R;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener {

    /**
     * The loader is built by this adapter with this adapter as its listener, and the channel
     * default logo as its fallback image.
     */
    public VodImageLoader imgLoader;
    private final ChannelCategoryScreen activity;
    private List<Category> channels = null;
    private Handler mHandler;
    private Bitmap channelDefLogo;
    private ViewUtils vu;

    public ChannelGridAdapter(ChannelCategoryScreen channelCategoryScreen,
                              List<Category> categories) {

        this.activity = channelCategoryScreen;
        this.channels = categories;
        mHandler = new Handler();
        vu = new ViewUtils(channelCategoryScreen);
        channelDefLogo = BitmapFactory.decodeResource(channelCategoryScreen.getResources(), R.drawable.channel_logo_def);
        imgLoader = new VodImageLoader(channelCategoryScreen, this, channelDefLogo);
    }
    public List<Runnable> interruptDownload(){
        return imgLoader.suspendDownload();
    }
    /**
     * Re-queues saved tasks only when the list is non-null and the loader's executor has been shut
     * down, so calling this while downloads are running does nothing.
     */
    public void resumeDownload(List<Runnable> downloadQueueforU){
        if(downloadQueueforU != null && imgLoader!=null){
            if(imgLoader.executorService.isShutdown()){
                imgLoader.resumeDownload(downloadQueueforU);
            }

        }
    }
    @Override
    public int getCount() {
        // Unlike the cart adapter, this does not guard against a null list.
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position).title;
    }

    @Override
    public long getItemId(int position) {
        return channels.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final Category currentAsset = channels.get(position);
        // A recycled view without a holder tag is replaced by a freshly inflated one.
        if (convertView == null || convertView.getTag()==null) {
            convertView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.channel_view_item, null);

                ViewHolder holder = new ViewHolder();
            holder.channelImage = (ImageView) convertView.findViewById(R.id.channelLogo);
            holder.assetTitle = (TextView) convertView.findViewById(R.id.defaulttitle);
                holder.assetImageProgress = (ProgressBar) convertView.findViewById(R.id.assetImageProgress);
            convertView.setTag(holder);
            }

        ViewHolder holder = (ViewHolder) convertView.getTag();


        ImageView logo = holder.channelImage;
        // Reset on every bind because a "DEFAULT" tile switches the same view to FIT_XY.
        logo.setScaleType(ImageView.ScaleType.CENTER);

        // Tiles whose type is neither "APP" nor "DEFAULT" keep whatever image the recycled view
        // last showed.
        if (currentAsset.type.equalsIgnoreCase("APP")) {
            holder.assetTitle.setVisibility(View.GONE);
            logo.setBackgroundResource(R.drawable.vod_channel_bg);
            String imgUrl = channels.get(position).packages.logo;
            Bitmap channelLogo = this.imgLoader.getImage(vu.frameImgUrl(imgUrl));
            Drawable bgView = logo.getBackground();
            // The background is set just above so its intrinsic size can bound the logo; a
            // "DEFAULT" tile clears it, so it must be set again here.
            int bgWidth = bgView.getIntrinsicWidth();
            int bgHeight = bgView.getIntrinsicHeight();
//reduce the size of logo portion for phones
            float scalingFactor = 1.0f;
            if(Utils.isLargeScreen){
                scalingFactor = 1.0f;
            }else{
                scalingFactor = 0.6f;
            }
            // For example, a 200 by 100 background on a phone gives a 120 by 60 area for the logo.
            int bgalterwidth = (int)(bgWidth * scalingFactor);
            int bgalterHeight = (int)(bgHeight * scalingFactor);
            if (channelLogo != null) {
                holder.assetImageProgress.setVisibility(View.GONE);
                // Resized to fit inside that area, keeping the logo's aspect ratio.
                channelLogo = Utils.resizeAspectLogos(channelLogo, bgalterwidth, bgalterHeight);
                logo.setImageBitmap(channelLogo);
            } else {
                holder.assetImageProgress.setVisibility(View.VISIBLE);
                logo.setImageBitmap(channelDefLogo);
            }
        } else if (currentAsset.type.equalsIgnoreCase("DEFAULT")) {
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            logo.setImageResource(R.drawable.vod_back3);
            logo.setBackgroundDrawable(null);
                holder.assetImageProgress.setVisibility(View.GONE);
            holder.assetTitle.setVisibility(View.VISIBLE);
            holder.assetTitle.setText(currentAsset.title);
        }
        // The listener is attached again on every bind so a recycled view opens its current
        // category.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.moveToNextScreen(currentAsset);
            }
        });

        return convertView;
    }

    @Override
    public void handleImageLoaded() {
        // Posted through the Handler so the redraw runs on the thread that built the adapter, not
        // on the loader's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
            });
    }

    private class ViewHolder {
        TextView assetTitle;
        ImageView channelImage;
        ProgressBar assetImageProgress;
    }

}
