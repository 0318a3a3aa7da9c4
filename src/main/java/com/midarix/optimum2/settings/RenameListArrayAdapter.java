/*
 * Supplies the rows of suggested box names on the rename screen, with an item list and selection
 * index that are static and shared with RenameCableBox. getView builds or reuses a row, stores its
 * position in tags, disables and greys names already used by an existing box, and shows a check
 * mark on the selected or greyed row. Clicking a row clears the typed name and moves the check
 * mark. Touching a row detaches the activity's text watcher and hides the keyboard.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

public class RenameListArrayAdapter extends ArrayAdapter<ListSelectedTo> {
	/**
	 * Static so that the activity's watcher and handlers can read it. Each construction replaces
	 * it with the list passed in, and getItem and setItem go straight to it.
	 */
	public static List<ListSelectedTo> allitems;
    private Context mContext;

    private int resource;
    /**
     * Selected row index, or -1 for none. getView can push it past a row whose name is already in
     * use, up to the list size.
     */
    public static int curSelected=0;
    RelativeLayout rel;
    TextView txt1;
    Typeface face67;
    final EditText ed;
    private Activity mActivity;
    public RenameListArrayAdapter(Context context, int _resource,
            List<ListSelectedTo> objects) {
        super(context, _resource, objects);
        allitems = objects;
        this.resource = _resource;
        this.mContext = context;
        // The context must be the RenameCableBox activity with its content view already set,
        // because the edit text is looked up here.
        mActivity = (Activity)context;
        
        curSelected =0;
        face67= Typefaces.get(context, FontTypeEnum.HELVETICA_67_MEDIUM);
        ed =(EditText)((RenameCableBox)mActivity).findViewById(R.id.renameEditText);
    }
    // the resource passed to the constructor tells us what we have to create
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

    	rel = null;
    	// create a new row only when there is no recycled one to reuse
        if (convertView == null) {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(inflater);
            // With a null root the attach flag has no effect, and inflate returns the row itself.
            rel = (RelativeLayout) vi.inflate(resource, rel, true);//create layout from resource
            txt1 = (TextView) rel.findViewById(R.id.cableboxname);
            // Only newly inflated rows get this listener. Reused rows keep theirs, which still
            // works because the position is read from the tag.
            rel.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				// clear the typed name when a suggested name is picked
    				if(ed.getText().toString().trim() != null && ed.length() != 0)
    	    		{
    					ed.setText("");
    				
    	    		}
    				if(curSelected != -1 )
    				{
	    				// Check images are tagged with their Integer position, so this finds the
	    				// previous row's check mark if it is on screen.
	    				ImageView checkedBox = (ImageView)parent.findViewWithTag(curSelected);
	    				if(null != checkedBox){
	    					checkedBox.setVisibility(View.INVISIBLE);
	    					checkedBox.invalidate();
	    				}
					
    				}

    				// Row tags look like rel:3, so the part after the colon is the position, here
    				// 3.
    				curSelected =  Integer.parseInt(v.getTag().toString().split(":")[1]);
    				ImageView checkedImg  = ((ImageView)parent.findViewWithTag(curSelected));
    	    		if(null != checkedImg){    	    			
    					checkedImg.setVisibility(View.VISIBLE);
    					checkedImg.invalidate();
    	    		}
    			}
    		});

        } else {
        	rel = (RelativeLayout)convertView;
        }
        
        /*
         *  stash the position in the row's tag so that it can be read back in a click
         */
        
        rel.setTag("rel:" + position);

        TextView itemText = ((TextView) rel.findViewById(R.id.cableboxname));
    	itemText.setTextSize(Utils.calculateFontSize(10.75f));
    	itemText.setTypeface(face67);
    	ListSelectedTo obj;
    	rel.setClickable(true);
    	itemText.setTextColor(Color.rgb(218,218,218));
    	// A suggestion that matches an existing box name is disabled and greyed. If it was
    	// selected, the selection moves to the next row; for example, curSelected 0 with a box
    	// already called LIVING ROOM becomes 1.
    	for(LabelImageVO stb: STBHelper.stbListRenameCableBox){
    		obj= getItem(position);
			if(!stb.getText().equalsIgnoreCase(obj.getText()))
			{
				rel.setClickable(true);
				itemText.setTextColor(Color.rgb(218,218,218)); 
			}
			else {
				rel.setClickable(false);
				if(position == curSelected)
				{
					curSelected++;
				}
				itemText.setTextColor(Color.rgb(0x80,0x80,0x80));
				break;
			}
    	}
    	
    	obj= getItem(position);
		if(obj.greyOut) {
			((ImageView) rel.findViewById(R.id.checkedImage)).setVisibility(View.VISIBLE); 	//Show check mark
			rel.setClickable(false);
			itemText.setTextColor(Color.rgb(0x80,0x80,0x80));
		}
    	
		itemText.setText(getItem(position).getText());

    	ImageView checkImage = (ImageView)rel.findViewById(R.id.checkedImage);
		
		// Matches the lookup by position in the click handler above.
		checkImage.setTag(position);
		if(position == curSelected || obj.greyOut)
    	{
    		checkImage.setVisibility(View.VISIBLE);
    	}
		
    	else checkImage.setVisibility(View.INVISIBLE);
    	
    	// Detaching the watcher first means the click handler's clearing of the text does not run
    	// the matching logic. Returning false still lets the click fire.
    	rel.setOnTouchListener(new View.OnTouchListener() {
    		
    		public boolean onTouch(View v, MotionEvent event) {
    			
    			((RenameCableBox)mActivity).editText.removeTextChangedListener(((RenameCableBox)mActivity).editTextWatcher);
    			InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(((RenameCableBox)mActivity).editText.getWindowToken(), 0);
				
    			switch(event.getAction())
    			{
    			     
    			case MotionEvent.ACTION_DOWN:{
    				if(v.isClickable()){
    					if(resource == R.layout.dvrrenamelist)
    						v.setBackgroundResource(R.drawable.dvr_renamescreen_clicked_state);
    					else
    						v.setBackgroundResource(R.drawable.settings_home_clickstate);
    				}
    			}
                     break;
              
    			default:
                    break;
              }
    			return false;
    			}
    		});
        
       return rel;
    }
    
    @Override
    public ListSelectedTo getItem(int pos) {
        return allitems.get(pos);
    }

	public void setItem(int position, ListSelectedTo li) {
		allitems.set(position, li);
	}
}
