/*
 * Abstract base activity that must handle both filter and view option change callbacks.
 */
package com.midarix.optimum2.utility;

import com.midarix.optimum2.common.BaseActivity;

public abstract class VodActivity extends BaseActivity implements OnFilterOptionChangedListener,OnViewOptionChangedListener{
	
	
	
	
}
