/*
 * Holds a ribbon row's views, stored as the row's tag by RibbonAdapter so getView and its binders
 * reach them.
 */
package com.midarix.optimum2.custom;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RibbonViewHolder{

    ImageView assetImage;
    TextView assetTitle;
    TextView seasonInfo;
    TextView portraitTitle;
    TextView callSign;
    ProgressBar bar;
    Integer posOnScreen;
}
