/*
 * A clickable text span that acts on its own label when tapped. "More..." redisplays the full
 * Utils.castList in txtView, and "Less..." redisplays Utils.halfCastList, both through
 * EpisodeMoreInfoUtils. Any other label is treated as a cast name. For more-info classifiers 3 and
 * 4 the name is handed to EpisodeMoreInfo.searchString and the popup is closed. Otherwise the
 * popup is closed and SearchScreen is started with the name as "searchKey". The public fields are
 * assigned by whoever builds the span, before any click.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Utils;

public class InternalURLSpan extends ClickableSpan
{
	public String fullCast;
	public String text;
	public TextView txtView;	
	public PopupWindow pw;
	public Context mcontext;
	
	@Override
	public void onClick(View widget) 
	{
		// The span's own text is what is acted on, so text must be set and non-null, because
		// equalsIgnoreCase is called on it.
		handleLinkClicked(text);		
	}
		
	public void handleLinkClicked(String value) 
	{		
		// If the matching list is empty or txtView is null, a "More..." or "Less..." click falls
		// to the last branch and is handled like a name.
		if(value.equalsIgnoreCase("More...") && txtView!=null && !TextUtils.isEmpty(Utils.castList)){	
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLink.toString());
			InitialCheckConstants.MoreLinkClicked=true;	
			EpisodeMoreInfoUtils.displayCastForLinearPrograms(Utils.castList, txtView, mcontext, pw);
		}
		else if(value.equalsIgnoreCase("Less...") && txtView!=null && !TextUtils.isEmpty(Utils.halfCastList)){
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_LessLink.toString());
			InitialCheckConstants.LessLinkClicked=true;
			EpisodeMoreInfoUtils.displayCastForLinearPrograms(Utils.halfCastList, txtView, mcontext, pw);
		}
		else{	
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CastingNamesLink.toString());
			if(EpisodeMoreInfo.moreInfoClassifier == 3 || EpisodeMoreInfo.moreInfoClassifier == 4){
				// With no popup, nothing is recorded and nothing is dismissed for these
				// classifiers.
				if(pw != null){
					EpisodeMoreInfo.searchString = value;
					pw.dismiss();
				}
			} else {				
				if(pw != null){						
					pw.dismiss();
				}
				// mcontext must be non-null here; it both builds the intent and starts the
				// activity.
				Intent intent = new Intent(mcontext.getApplicationContext(), SearchScreen.class);						
				intent.putExtra("searchKey", value);
				mcontext.startActivity(intent);
			}
		}
    }
}
