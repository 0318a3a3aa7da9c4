/*
 * Builds a new card view for each MoreEpisodesData entry: an outer LinearLayout holding a vertical
 * one with the episode title and, when present, a season/episode line. Widths come from the
 * display density. The interior width plus equal side margins adds up to the outer width.
 * convertView is ignored, so each call creates new views, and the typeface loaded in the
 * constructor is shared by every row. The context must be an Activity because getView casts it to
 * reach the window manager.
 */
package com.midarix.optimum2.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Typefaces;
import com.zentano.unity.mobile.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private final String TAG = ImageAdapter.class.getSimpleName();

    int imageBackground;

    private Context ctx;
    List<MoreEpisodesData> moreEpisodesList;
    Typeface face;

    /**
     * Keeps a reference to the given list, so later changes to it affect getCount and getView.
     */
    public ImageAdapter(Context context, List<MoreEpisodesData> moreEpisodeList) {

        ctx = context;
        moreEpisodesList = moreEpisodeList;
        face = Typefaces
                .get(context, FontTypeEnum.HELVETICA_67_MEDIUM);
    }

    @Override
    public int getCount() {
        return moreEpisodesList.size();
    }

    @Override
    public MoreEpisodesData getItem(int position) {
        return moreEpisodesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they are not stable if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaledSize = metrics.density;
        // addnFactor is 5.5 times the density; at density 2.0 it is 11, the outer width is (116.67
        // + 11) sp, which is 255 px with unit font scale, and the interior width is 233 px.
        float addnFactor = (11f*scaledSize)/2;
        int thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) (116.67 + addnFactor), metrics);
        int thumbnailSizeInterior = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 116.67f, metrics);
        Logging.i(TAG, "[getView]", "thumbnailSize " + thumbnailSize +" thumbnailSizeInterior : " +thumbnailSizeInterior);
        LinearLayout outerMoreEpiLayout = new LinearLayout(ctx);
        // The outer card has a fixed width and wraps its height to the content.
        LinearLayout.LayoutParams outerlp = new LinearLayout.LayoutParams(thumbnailSize,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        outerMoreEpiLayout.setLayoutParams(outerlp);

        LinearLayout moreEpiLayout = new LinearLayout(ctx);
        TextView programTitle = new TextView(ctx);
        programTitle.setTextColor(Color.parseColor("#DADADA"));
        programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.35f);
        programTitle.setTypeface(face);
        programTitle.setPadding(5, 10, 0, 0);
        moreEpiLayout.setOrientation(LinearLayout.VERTICAL);
        moreEpiLayout.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.more_episode_background));
        // The title holds exactly two lines and cuts overflow in the middle.
        programTitle.setLines(2);
        programTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        MoreEpisodesData episode = moreEpisodesList.get(position);
        String episodeTitle =  episode.getEpisodeTitle();
        programTitle.setText(episodeTitle);
        moreEpiLayout.addView(programTitle);

        TextView tvSeasonInfo = new TextView(ctx);
        tvSeasonInfo.setTextColor(Color.parseColor("#BEF4F5"));
        tvSeasonInfo.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.35f);
        tvSeasonInfo.setTypeface(face);
        String seasonNumber = episode.getSeasonNumber();
        String episodeNumber = episode.getEpisodeNumber();
        StringBuilder sbLine2Info = new StringBuilder();
        // Season 3 with episode 7 gives "(S3  E7)" with two spaces, season only gives "(S3)",
        // episode only gives "(E7)", and neither gives an empty line.
        if (seasonNumber != null && seasonNumber.length() > 0) {
            sbLine2Info.append("(S");
            sbLine2Info.append(seasonNumber);
            if (episodeNumber != null && episodeNumber.length() > 0) {
                sbLine2Info.append("  E");
                sbLine2Info.append(episodeNumber);
            }
            sbLine2Info.append(")");
        } else if (episodeNumber != null && episodeNumber.length() > 0) {
            sbLine2Info.append("(E");
            sbLine2Info.append(episodeNumber);
            sbLine2Info.append(")");
        }
        // The second TextView is added only when it has text, so cards without numbers show only
        // the title.
        if(sbLine2Info.toString().length() > 0)
        {
            tvSeasonInfo.setText(sbLine2Info.toString());
            moreEpiLayout.addView(tvSeasonInfo);
        }
        LinearLayout.LayoutParams moreEpisodeslp = new LinearLayout.LayoutParams(thumbnailSizeInterior,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The int cast truncates the margins; at density 2.0 they are 11 px each side, and 233 +
        // 11 + 11 fills the 255 px outer card.
        moreEpisodeslp.setMargins((int)addnFactor, 0, (int)addnFactor, 0);
        moreEpiLayout.setLayoutParams(moreEpisodeslp);
        outerMoreEpiLayout.addView(moreEpiLayout);
        return outerMoreEpiLayout;    }

}
