/*
 * Lets the user rename a cable box, either by typing a name or by picking one of five suggested
 * room names from a list. onCreate reads the current box name, the serial number and an optional
 * DVR flag from the launching intent, picks the DVR or settings layouts, and wires up the edit
 * text, the list and the Done button. The text watcher and the list adapter share the adapter's
 * static selection index, so typing a suggested name selects that row and picking a row clears the
 * typed text. Done checks the name against existing box names and, when the box's serial number is
 * found, starts an STBTask with the new name.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.STBTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RenameCableBox extends BaseActivity{
	CustomSlidingDrawer drawer;
	EditText editText;
	RenameListArrayAdapter boxNamesAdapter;
	Activity gActivity;
	Context renameContext;
	STBTask task;
	boolean checked = true;
	/**
	 * Serial number of the box being renamed, taken from the serialNumber extra. The Done handler
	 * looks it up in STBHelper.stbListRenameCableBox to find the index passed to STBTask. It stays
	 * empty when the extra is missing.
	 */
	String currentCableBox = "";
	final Activity thisAct = this;
	
	/**
	 * Fills in the five suggested names. boxnames is declared below, but Java runs all field
	 * initializers before constructor code, so the list already exists here.
	 */
	public RenameCableBox() {
	    
		ListSelectedTo li = new ListSelectedTo();
		li.setText("LIVING ROOM");
		boxnames.add(li);
    	
		li = new ListSelectedTo();
		li.setText("MASTER BEDROOM");
		boxnames.add(li);
    	
		li = new ListSelectedTo();
		li.setText("GUEST ROOM");
		boxnames.add(li);
    	
		li = new ListSelectedTo();
		li.setText("KITCHEN");
		boxnames.add(li);
    	
		li = new ListSelectedTo();
		li.setText("BONUS ROOM");
		boxnames.add(li);
    	
	}
	
	private List<ListSelectedTo> boxnames = new ArrayList<ListSelectedTo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must come before setContentView, because Android rejects window features requested after
    	// content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	Intent callingIntent = getIntent();
		// Only the presence of the DVR extra matters; its value is ignored. It also sets forDVR,
		// which later picks the adapter's row layout.
		if(callingIntent.hasExtra("DVR")){
			setContentView(R.layout.dvrrenamecablebox);
			forDVR = true;
		} else {
			setContentView(R.layout.renamecablebox);
		}
    	gActivity = (Activity)renameContext;
		
		//Get an Instance of the sliding drawer and setup from Util
		drawer = (CustomSlidingDrawer)findViewById(R.id.drawer);
		Handler mHandler = new Handler();
		if(callingIntent.hasExtra("DVR")) {
			SlidingDrawerUtil.initialize(this, ModuleNameEnum.DVR_PAGE.toString(), mHandler);
		}
		else{
			SlidingDrawerUtil.initialize(this, ModuleNameEnum.SETTINGS_PAGE.toString(), mHandler);
		}
    	
    	Typeface face67= Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
    	Typeface face77= Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);
    	TextView textSettings = (TextView) findViewById(R.id.settings_screen_header);
    	textSettings.setTypeface(face77);
    	textSettings.setTextSize(Utils.calculateFontSize(9.45f));
    	TextView cableBoxNameText = (TextView) findViewById(R.id.cableboxname_header);
    	cableBoxNameText.setTypeface(face67);
    	cableBoxNameText.setTextSize(Utils.calculateFontSize(14.50f));
    	TextView boxNameText = (TextView)findViewById(R.id.cablebox_name);
    	
    	Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The current name is only displayed here; the rename itself identifies the box by its
			// serial number.
			String str = extras.getString("boxName");
			Logging.d(className, "boxName", str);
			boxNameText.setText(str);
		}
    	    	
    	boxNameText.setTypeface(face67);
    	boxNameText.setTextSize(Utils.calculateFontSize(10.75f));
    	if(getIntent().hasExtra("serialNumber")){
    		currentCableBox = getIntent().getExtras().getString("serialNumber");
    		Logging.d(className, "currentCableBoxSerialNumber", currentCableBox);
        } 
    	ListView cableboxlist = (ListView)findViewById(R.id.rename_listview);
		editText = (EditText)findViewById(R.id.renameEditText);
		editText.setTextSize(Utils.calculateFontSize(10.75f));
		editText.setTypeface(face67);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.toprel_layout);
		// Touching the top layout hides the keyboard. Returning false lets the touch go on to the
		// other handlers.
		rel.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				return false;
			}
		});
		
		int resourceId = R.layout.renamelist;
		if(forDVR){
			resourceId = R.layout.dvrrenamelist;
		}
		// The adapter keeps this activity's boxnames as its static allitems and resets the shared
		// selection to row 0. The first suggestion therefore starts checked unless getView moves
		// the selection.
		boxNamesAdapter = new RenameListArrayAdapter(this, resourceId, boxnames);
		cableboxlist.setAdapter(boxNamesAdapter);
		 
		
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// Each touch restores the edit box background and registers the watcher again. The
				// adapter removes the watcher when a row is touched, so typing drives the list
				// selection only after the field has been touched again.
				editText.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.boxrenameedittext));
				editText.addTextChangedListener(editTextWatcher);
				String typedValue = editText.getText().toString().trim();
				
				// If the field is blank when touched, an in-range selection is cleared and its row
				// un-greyed, so a name picked from the list is dropped once the user goes back to
				// typing. An index equal to the list size is left as it is.
				if(RenameListArrayAdapter.curSelected != -1) {
					if( typedValue.length() == 0 || RenameListArrayAdapter.curSelected  >= boxnames.size()){
						if(RenameListArrayAdapter.curSelected  < boxnames.size()) {
							ListSelectedTo item = boxNamesAdapter.getItem(RenameListArrayAdapter.curSelected);
							item.greyOut = false;
							boxNamesAdapter.setItem(RenameListArrayAdapter.curSelected, item);
							RenameListArrayAdapter.curSelected = -1;
							boxNamesAdapter.notifyDataSetChanged();
						}
					}
					else{
						ListSelectedTo item = boxNamesAdapter.getItem(RenameListArrayAdapter.curSelected);
						if (item.getText().equalsIgnoreCase(typedValue)){
						}
					}
	    		}
	    		
				return false;
			}
		});
		
		Button doneBtn = (Button)findViewById(R.id.DoneButton);
		doneBtn.setTextSize(Utils.calculateFontSize(9.45f));
		doneBtn.setTypeface(face67);
		
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				String typedString = editText.getText().toString().trim();
				boolean proceed = true;
				OmnitureData.sendTrackLink(Utils.navigationPath + " | Rename | Update", OptimumApplication.getInstance().getApplicationContext(), 
						OptimumApplication.getInstance());	
				// There is nothing to use: no row in range is selected and the trimmed text is
				// blank, for example curSelected -1 or 5 with five suggestions. The DVR and
				// settings branches differ only in popup style.
				if((RenameListArrayAdapter.curSelected ==-1 || RenameListArrayAdapter.curSelected  >= boxnames.size()) && typedString.length() == 0) {
					if(forDVR){
						String Rename_with_same_name = getResources().getString(R.string.boxName_empty);
						ErrorDialog errDialog = new ErrorDialog(RenameCableBox.this, Rename_with_same_name, PopupType.BLUE,200, 200,  3);
						final Dialog dialog = errDialog.createBlankDialog();
						dialog.show();
						errDialog.popupOk.setText("Try Again");
						errDialog.popupCancel.setText("Cancel");
						errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								editText.setText("");
								dialog.dismiss(); 
							}
						});
						errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
			
							public void onClick(View v) {
								// Cancel leaves the screen through the back path instead of
								// retrying.
								onBackPressed();
								dialog.dismiss();
							}
						});
					}else{
						String Rename_with_same_name = getResources().getString(R.string.boxName_empty);
						ErrorDialog errDialog = new ErrorDialog(RenameCableBox.this, Rename_with_same_name, PopupType.LOGIN,200, 200,  3);
						final Dialog dialog = errDialog.createBlankDialog();
						dialog.show();
						errDialog.popupOk.setText("Try Again");
						errDialog.popupCancel.setText("Cancel");
						errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								editText.setText("");
								dialog.dismiss(); 
							}
						});
						errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
			
							public void onClick(View v) {
								onBackPressed();
								dialog.dismiss();
							}
						});
					}
				}
				else {
					//First check for existing STB name 
					
					for(LabelImageVO stb: STBHelper.stbListRenameCableBox){
	        			Logging.d(className, "Comparing: ", "Existing Vs. Typed: " + stb.getText() + " Vs. " + typedString);
						// The match against every existing box name ignores case, so typing living
						// room fails when a box is already called LIVING ROOM. The loop does not
						// stop at a match, and proceed stays false so nothing is sent.
						if(typedString.equalsIgnoreCase(stb.getText())){
							checked = false;
							proceed = false;
							String Rename_with_same_name = getResources().getString(R.string.Rename_with_same_name);
							ErrorDialog errDialog = new ErrorDialog(RenameCableBox.this, Rename_with_same_name, PopupType.LOGIN,200, 200,  3);
							final Dialog dialog = errDialog.createBlankDialog();
							dialog.show();
							errDialog.popupOk.setText("Try Again");
							errDialog.popupCancel.setText("Cancel");
							errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									editText.setText("");
									dialog.dismiss(); 
									checked =true;
								}
							});
							errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
				
								public void onClick(View v) {
									// Cancel here opens the box names list instead of going back.
									Intent intent = new Intent(RenameCableBox.this,CableBoxNames.class);
									startActivity(intent);
									dialog.dismiss();
									checked = true;
								}
							});
						}
					}
					if(proceed) {
						int index= -1;
						String newName = null;
		
						// Keeps the shared index for use below, when the new name comes from the
						// list.
						int temp = RenameListArrayAdapter.curSelected;
						//Get currentCableBox's index
						for(int i=0;i<STBHelper.stbListRenameCableBox.size();i++){
							LabelImageVO stb = STBHelper.stbListRenameCableBox.get(i);
							if(stb.stbSerialNumber.equalsIgnoreCase(currentCableBox)){
								index = i;
								break;
							}
						}
						
						// index stays -1 when no box has this serial number. In that case nothing
						// is sent, but the screen still closes below.
						if(-1 != index){
							//Calculate the name
							
							if(editText.getText().toString().trim().equalsIgnoreCase("DVRPLUS")){
								// DVRPLUS is refused after trimming. The single-button dialog only
								// clears the text.
								ErrorDialog errDialog = new ErrorDialog(RenameCableBox.this, "Invalid Box Name, Cant Rename to DVRPLUS, please try again with a different name", PopupType.LOGIN,200, 200,  1);
								final Dialog dialog = errDialog.createBlankDialog();
								dialog.show();
								errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										editText.setText("");
										dialog.dismiss(); 
									}
								});
							}else{
								if(editText.getText().toString().trim() != null && editText.getText().toString().trim().length() != 0){
									newName = editText.getText().toString().trim();
								}else {
									Logging.d(className, "renameBox", Integer.toString(temp));
									// temp is in range here. Reaching this branch with blank text
									// means the earlier check found curSelected to be neither -1
									// nor past the list; for example, curSelected 2 gives GUEST
									// ROOM.
									if(temp < RenameListArrayAdapter.allitems.size()){
										newName = boxnames.get(temp).getText();
									}
								}
								//check for network availability & update the server
								if(newName != null){
									// Without network status the name is not sent, yet the screen
									// still closes below.
									if(Utils.networkStatus){
										task = new STBTask(getApplicationContext(), index, currentCableBox, newName, updateHandler);
										Logging.d(className, "currentCableBox SerialNumber while sending to STBTask", currentCableBox);
										task.execute();
										// The caller gets RESULT_OK only on this path.
										setResult(RESULT_OK);
									}
								}
							}
						}
					    // checked is forced to true here, so the else-if below finishes the
					    // activity unless the untrimmed text is DVRPLUS or DVR PLUS. That keeps
					    // the screen open behind the DVRPLUS dialog.
					    checked = true;
						if( editText.getText().toString().equalsIgnoreCase("DVRPLUS") || editText.getText().toString().equalsIgnoreCase("DVR PLUS")){
						}
						else if(checked) {
							finish();
						}
					}
				}
			}
		});
		
		final View activityRootView = findViewById(R.id.toprel_layout);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {          
		        // The difference grows when the soft keyboard shrinks this layout, and above 100
		        // pixels the keyboard counts as open. For example, 1920 minus 1100 gives 820, so
		        // the main menu is hidden.
		        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
		        if (heightDiff > 100) { 
		            hideMainMenu();
		        } else {
		            showMainMenu();
		        }
		    }
		    
		    private void showMainMenu() {
		    	((LinearLayout)findViewById(R.id.renamecablebox_mainmenu)).setVisibility(View.VISIBLE);
		    }
		    
		    private void hideMainMenu() {
		    	((LinearLayout)findViewById(R.id.renamecablebox_mainmenu)).setVisibility(View.GONE);
		    }
		});
	}
	

	
	/**
	 * Set in onCreate before the adapter is built. It picks the DVR row layout and the blue
	 * empty-name popup.
	 */
	boolean forDVR=false;

    /**
     * Keeps the list in step with typing. Text equal to a suggestion, ignoring case and the
     * suggestion's surrounding spaces, checks and greys that row; any other text releases the
     * current selection. For example, typing kitchen selects row 3, and adding one more letter
     * un-greys it and sets curSelected to -1.
     */
    TextWatcher editTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String typedValue = editText.getText().toString();
    		boolean matched = false;
    		for (int iCount=0; iCount<boxnames.size();iCount++) {
    			ListSelectedTo obj = boxnames.get(iCount);
    			String itemText = obj.getText().trim();
    			if (typedValue.equalsIgnoreCase(itemText)) {
    				// checked is cleared on any match; the Done handler sets it back to true.
    				checked=false;
    				// The guard holds for -1 and for any in-range index, but not when getView has
    				// pushed curSelected to the list size. In that case a match changes nothing.
    				if(RenameListArrayAdapter.allitems.size()>RenameListArrayAdapter.curSelected) {
    					if(RenameListArrayAdapter.curSelected != -1) {
    						ListSelectedTo item = boxNamesAdapter.getItem(RenameListArrayAdapter.curSelected);
    						item.greyOut = false;
    						boxNamesAdapter.setItem(RenameListArrayAdapter.curSelected, item);
    					}
        				obj.setSelected(true);
        				obj.greyOut = true;
        				RenameListArrayAdapter.curSelected =iCount;
        				boxNamesAdapter.setItem(iCount, obj);
        				boxNamesAdapter.notifyDataSetChanged();
        				matched = true;
        				break;
    				}
    			}
    		}	
    		// matched is only true if the typed text matches one of the suggested names
    		if(!matched && RenameListArrayAdapter.allitems.size()>RenameListArrayAdapter.curSelected  && RenameListArrayAdapter.curSelected  != -1) {

				// Runs only with a valid selection, so an index of -1 or one past the end of the
				// list is left alone.
				ListSelectedTo item = boxNamesAdapter.getItem(RenameListArrayAdapter.curSelected);
				item.greyOut = false;
				boxNamesAdapter.setItem(RenameListArrayAdapter.curSelected, item);
				RenameListArrayAdapter.curSelected = -1;
				boxNamesAdapter.notifyDataSetChanged();
			}
        }
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
		}
        
    };
}
