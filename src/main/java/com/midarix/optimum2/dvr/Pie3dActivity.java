/*
 * Shows one pie chart of recording space per DVR box, plus two rows that open an overview screen
 * and a box-names screen. onCreate wires the views and their touch feedback, sends the DVR
 * settings request and shows a full-screen progress bar that swallows touches. handleResponse
 * parses the reply into the shared overViewList; finalList and hideProgressBar then reveal the
 * rows, and when DVRLandingScreenActivity.isDVRAvailable is set, setPieChart builds one chart per
 * box, otherwise an error dialog appears. Each chart's click recovers its box index from the view
 * id to open that box's recordings.
 */
package com.midarix.optimum2.dvr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.pojo.DVRSettings;
import com.midarix.optimum2.sax.parser.GetDVRDetailsParser;
import com.midarix.optimum2.settings.CableBoxNames;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Pie3dActivity extends BaseActivity {
	
	/**
	 * Used as the log tag, as the request tag, and as the "fromWhere" extra handed to DVRRecorded.
	 */
	private final String TAG = Pie3dActivity.class.getSimpleName();

	private Context context;
 	/**
 	 * Static and shared: onCreate replaces it with an empty list and handleResponse appends parsed
 	 * settings, but only element 0 is ever read, by setPieChart and the chart click listener.
 	 */
 	public static List<DVRSettings> overViewList = new ArrayList<DVRSettings>();
  	private TextView availableText;
 	 private RelativeLayout.LayoutParams relativeParams;
  	private Drawable drawableArray;
     TextView  dvr,manageDvr,overView,backArrow,cableBoxTxt;	 
	HorizontalScrollView horizontalScrollView;
	
	/**
	 * Static, yet set again in each onCreate from the screen-size flag, and converted for density
	 * in setPieChart.
	 */
	private static float PIECHART_TEXT_FONT_SIZE;
	/**
	 * Chart geometry in pixels; calculatePieChartSize sets it, and drawPieChart needs it set
	 * before it runs.
	 */
	private int		radius;
	private int 	startPointX;
    private int 	startPointY;

	/**
	 * These hold the most recently inflated chart row, which setFont styles.
	 */
	private TextView dvrName,recordedText,boxName;
	private float piechartFontSize, overviewFont, dvrFont, managedvrFont;
	private LayoutInflater inflater;
    double finalValue;
	
	private RelativeLayout parentView;
	int windowWidth ;
 	RelativeLayout rel4,divider,rel5;
 	TextView overViewTxt;
	private ImageButton pieChart;
    /**
     * Available percent per box as a string, added in box order so the click listener can index it
     * by box position.
     */
    List<String> boxvalue=new ArrayList<String>();
    ProgressBar progressBar;
    private VolleyRequestManager requestManager;
	private Handler mHandler;
	CustomSlidingDrawer drawer;
	/**
	 * Per-box scratch values reset and filled for each box inside the setPieChart loop.
	 */
	int  spaceUsed,totalSpace;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ManageDVRActivityPie3d.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dvr_manager);
		context = this;
		requestManager = new VolleyRequestManager(this, context);
		// Starts each screen with an empty list so element 0 is this request's reply, not one left
		// by an earlier instance.
		overViewList = new ArrayList<DVRSettings>();
		Utils.navigationPath = OmnitureData.PageNameEnum.DVRManage.toString();
		OmnitureData.send(OmnitureData.PageNameEnum.DVRManage, context, OptimumApplication.getInstance());

		overViewTxt=(TextView)findViewById(R.id.txt_overview);
		cableBoxTxt=(TextView)findViewById(R.id.txt_dvr_box_names);
	    progressBar=(ProgressBar)findViewById(R.id.progressFullScreenDVR);
	    drawer = (CustomSlidingDrawer)findViewById(R.id.drawer);
	    mHandler = new Handler();
	    SlidingDrawerUtil.initialize(this,"Dvr", mHandler);
	    rel4=(RelativeLayout)findViewById(R.id.dvr_overview);
	    rel5=(RelativeLayout)findViewById(R.id.dvr_box_names);
	    divider=(RelativeLayout)findViewById(R.id.dvr_list_divider1);
	    // The reply comes back later through handleResponse, which drives everything else that
	    // fills the screen.
	    requestManager.sendRequest(APIName.GETDVRSETTING, TAG, null, VolleyRequestManager.RequestType.STRINGGET);
	    // Must come after rel4, rel5 and divider are looked up just above, because it hides them.
	    showProgressBar();
	    
		if (Utils.isLargeScreen) {
			PIECHART_TEXT_FONT_SIZE = (float) 14.75;
			   dvrFont                 =  (float) 13.45;
			    managedvrFont           =  (float) 18.5;
			  overviewFont            =  (float) 22.0;
			
			} else {
				PIECHART_TEXT_FONT_SIZE = (float) 10.75;
				 dvrFont                 =  (float) 9.45;
				    managedvrFont           =  (float) 14.5;
				  overviewFont            =  (float) 18.0;
			
			}
	    
	    backArrow = (TextView) findViewById(R.id.dvr_backarrow);
		backArrow.setBackgroundResource(R.drawable.dvr_back_tap_state);
		

		parentView = (RelativeLayout) findViewById(R.id.graph_wrapper);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.pie_chart_horizontal_scroll_view);	    

 						 dvr = (TextView)findViewById(R.id.dvr);
						 manageDvr = (TextView)findViewById(R.id.managedvr);

						 // These two headers pass their sizes through Utils.calculateFontSize,
						 // while the overview and box-name rows below use overviewFont unchanged.
						 Utils.returnView(dvr, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrFont),context);
						 Utils.returnView(manageDvr, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize( managedvrFont),context);
						 backArrow.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ManageDVRActivity_Back.toString());
								backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dvr_back));
								 onBackPressed();
								
							}
						});
 						 
 						 // Shows the pressed image on touch; returning false lets the click
 						 // listener still run, which swaps the image back and goes back.
 						 backArrow.setOnTouchListener(new View.OnTouchListener(){
								@Override
										public boolean onTouch(View v, MotionEvent event) {
											backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_back_tap));

									 	return false;
									}
				 			 
				 		});
						 overView=(TextView)findViewById(R.id.txt_overview);
						 boxName=(TextView)findViewById(R.id.txt_dvr_box_names);
						 Utils.returnView(overView, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,overviewFont,context);
						 Utils.returnView(boxName, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,overviewFont,context);
						 
						 // Opens the cable box names screen with the boolean "DVR" extra set to
						 // true.
						 rel5.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v){
									CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ManageDVRActivity_DVR_BOX_NAME.toString());
									Intent intent = new Intent(Pie3dActivity.this, CableBoxNames.class);
									intent.putExtra("DVR", true);
									startActivity(intent);
									
									
								}
							});
 						 
 						// Darkens the row label on press and restores it on release or cancel;
 						// returning false keeps the click handling intact.
 						rel5.setOnTouchListener(new View.OnTouchListener(){
						

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									cableBoxTxt.setTextColor(Color.parseColor("#000000"));
									
									break;
								case MotionEvent.ACTION_UP:

									cableBoxTxt.setTextColor(Color.parseColor("#ACD2EF"));
									break;
								case MotionEvent.ACTION_CANCEL:
									cableBoxTxt.setTextColor(Color.parseColor("#ACD2EF"));
									break;
								default:
									break;
								}
							 	return false;
							}
		 			 
		 		});
						 
						 
						 
							rel4.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ManageDVRActivity_Overview.toString());
								Intent intent = new Intent(Pie3dActivity.this, OverviewActivity.class);
								startActivity(intent);
								Utils.navigationPath = OmnitureData.PageNameEnum.DVRManageOverview.toString();
								OmnitureData.send(OmnitureData.PageNameEnum.DVRManageOverview, context, OptimumApplication.getInstance());
								
							}
						});
						 
		 				// Same press feedback as the box-names row, applied to the overview label.
		 				rel4.setOnTouchListener(new View.OnTouchListener(){
							

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									overViewTxt.setTextColor(Color.parseColor("#000000"));
									
									break;
								case MotionEvent.ACTION_UP:

									overViewTxt.setTextColor(Color.parseColor("#ACD2EF"));
									break;
								case MotionEvent.ACTION_CANCEL:
									overViewTxt.setTextColor(Color.parseColor("#ACD2EF"));
									break;
								default:
									break;
								}
							 	return false;
							}
		 			 
		 		});
	}
	@SuppressWarnings("static-access")
	@Override
	protected final Dialog onCreateDialog(final int id) {
		Dialog dialog  = null;
		// Only this dialog id gets a custom network-error popup whose OK button dismisses it;
		// every other id goes to the superclass.
		if(id == 21){
			ErrorDialog networkError = new ErrorDialog(this,getResources().getString(R.string.network_error),PopupType.BLUE,Utils.deviceHeightInPixels,Utils.deviceWidthInPixels,1);
			dialog = networkError.createBlankDialog();
			final Dialog networkErrorDialog = dialog;
			networkError.popupOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					networkErrorDialog.dismiss();
				}
			});
		}else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
		
	}
	
	 

	
	/**
	 * Each chart button's id is its box index plus 100, so taking it modulo 100 gives the index
	 * back, e.g. id 103 gives box 3, used for the serial number, alias and boxvalue entry.
	 */
	private View.OnClickListener pieChartOnClickListener = new View.OnClickListener(){
        public void onClick(View v){
            Logging.i(TAG, "pieChartOnClickListener---- id " , Integer.toString(v.getId()));
            Intent intent;
            int id = v.getId()%100;
            String sNo = overViewList.get(0).getBoxes().getBoxes().get(id).getSerialNumber();
             String aliasName = overViewList.get(0).getBoxes().getBoxes().get(id).getAlias();
            Logging.i(TAG, "pieChartOnClickListener---- serial no " , sNo);

             Logging.i(TAG, "pieChartOnClickListener" , String.valueOf(v.getId() % 100) );

            intent = new Intent(Pie3dActivity.this, DVRRecorded.class);
            intent.putExtra("DVR",  String.valueOf(DVRCommon.DVR_RECORDING));
            intent.putExtra("aliasName", aliasName);
           intent.putExtra("serialNo", sNo);
            // Works because boxvalue gets one entry per box in the same order as the loop in
            // setPieChart.
            intent.putExtra("filled", boxvalue.get(id));
            intent.putExtra("fromWhere", TAG);
            startActivity(intent);

        }
        

	};
	
    /**
     * Scales fixed dp-like values by device density; e.g. density 2.0 gives centre (280, 280) and
     * radius 220.
     */
    private void calculatePieChartSize(){
    	Logging.d(TAG, "CalculatePieChart", Float.toString(Utils.deviceDensity));
 	    Logging.d(TAG, "CalculatePieChart - X", Integer.toString(Utils.deviceWidthInPixels));
	    Logging.d(TAG, "CalculatePieChart - Y", Integer.toString(Utils.deviceHeightInPixels));
	    int startPointXVal          =   140;
        int startPointYVal          =   140;
        int radiusVal               =   110;
        startPointXVal   =   (int)(startPointXVal * Utils.deviceDensity);
        startPointYVal   =   (int)(startPointYVal * Utils.deviceDensity);
        radiusVal   =   (int)(radiusVal * Utils.deviceDensity);
        
        startPointX = startPointXVal;
        startPointY = startPointYVal;
        radius      = radiusVal;
}
   /**
    * Styles whichever row's labels were assigned last, so it must run after the loop sets dvrName,
    * recordedText and availableText.
    */
   private void setFont(){
	   Utils.returnView(dvrName, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,piechartFontSize,context);
	   Utils.returnView(recordedText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,piechartFontSize,context);
	   Utils.returnView(availableText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,piechartFontSize,context);
   }
    
    
    
    /**
     * Paints a tilted 3D pie: a darker base oval, a flatter face oval drawn over it, then a wedge
     * for the percent. With centre 280 and radius 220 the bitmap is 510 by 510.
     */
    public Bitmap drawPieChart(int percent) {
    	int width = 	startPointX+radius+10;
    	int height = 	startPointY+radius+10;
    	Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        Paint offsetCircle = new Paint();
        Shader shader = new LinearGradient(0, radius, width, radius, Color.parseColor("#414959"),Color.parseColor("#4869A3"), Shader.TileMode.CLAMP);
        offsetCircle.setDither(true);
        offsetCircle.setShader(shader);
        // This base oval reaches 1 pixel further left and 13 pixels lower than the face oval, so
        // its edge shows below and gives the chart depth.
        RectF rect = new RectF(startPointX-radius-1, startPointY-radius,startPointX + radius, startPointY+radius-17);
        canvas.drawOval(rect, offsetCircle);
        
        RadialGradient gradient = new RadialGradient(startPointX, startPointY, radius, Color.parseColor("#747B82"), Color.parseColor("#566077"), Shader.TileMode.CLAMP);
        Paint gradientCircle = new Paint();
        gradientCircle.setColor(Color.parseColor("#9199A4"));
        gradientCircle.setDither(true);
        gradientCircle.setShader(gradient);
        // Shortened by 30 pixels in height so the circle looks tilted; the wedge reuses this same
        // rectangle.
        RectF rect1 = new RectF(startPointX-radius, startPointY-radius,startPointX + radius, startPointY+radius-30);
        canvas.drawOval(rect1, gradientCircle);
        
        Paint piePaint = new Paint();
        RadialGradient piePaintGradient = new RadialGradient(startPointX, startPointY, radius, Color.parseColor("#124199"), Color.parseColor("#163D8C"), Shader.TileMode.CLAMP);
 		piePaint.setColor(Color.parseColor("#1E54BD"));
        piePaint.setDither(true);
        piePaint.setShader(piePaintGradient);
        // Starts at 270 degrees, the top, and sweeps clockwise; integer maths gives e.g. 9 percent
        // as 3240/100 = 32 degrees, and 100 percent as a full 360.
        canvas.drawArc(rect1, 270, percent*360/100, true, piePaint);
 
        return bitmap;
    }

    
    
    /**
     * Builds one inflated chart row per box in the first settings entry and lays them out left to
     * right in parentView; the nested checks skip all drawing when there is no list, no first
     * entry or no box list.
     */
    public void setPieChart(){
        calculatePieChartSize();
        piechartFontSize = LoginConstants.calculateFontSize(PIECHART_TEXT_FONT_SIZE, Utils.deviceDensity);  
        if(overViewList != null && overViewList.size() !=0 ) {
	        if(overViewList.get(0) != null){
		        if(overViewList.get(0).getBoxes().getBoxes() != null) {
		        	Logging.i(TAG, "[on create]", Integer.toString(overViewList.size()));
		        	 for (int i = 0; i < overViewList.get(0).getBoxes().getBoxes().size(); i++)
		        	 {
		        		 String spaceUsedGB = overViewList.get(0).getBoxes().getBoxes().get(i).getSpaceUsedGB();
		        		 // Keeps only the whole-number part of the used size, e.g. "45.7" becomes
		        		 // "45"; a null size gives no tokens and value stays null.
		        		 StringTokenizer st = new StringTokenizer (spaceUsedGB != null ? spaceUsedGB : "", "."); 
		        		 String value = null ;
			        		  if ( st.hasMoreElements() )
			        		  {
			        		     value =  st.nextElement().toString().trim();
			        		   }
		        		 
						    // When a size is null, spaceUsed or totalSpace counts as 0 for this
						    // box, not the previous box's value.
						    spaceUsed = 0;
						    totalSpace = 0;
						    if(overViewList.get(0).getBoxes().getBoxes().get(i).getSpaceUsedGB() != null)
						    {
						    	spaceUsed=Integer.parseInt(value);
						    
						    }
						    
						    
							 if(overViewList.get(0).getBoxes().getBoxes().get(i).getTotalSpaceGB() != null)
							   {
								 totalSpace=Integer.parseInt(overViewList.get(0).getBoxes().getBoxes().get(i).getTotalSpaceGB());
							   
							   }
				        	 Logging.i(TAG, "[onCreate]", "spaceUsed ----" +  spaceUsed);
		        		 	 Logging.i(TAG, "[onCreate]", "totalSpace ----" +  totalSpace);
		        		 	 Logging.i(TAG, "[onCreate]", "serial no ----" +  overViewList.get(0).getBoxes().getBoxes().get(i).getSerialNumber());
		        		 	 Logging.i(TAG, "[onCreate]", "default DVR  ----" +  overViewList.get(0).getBoxes().getBoxes().get(i).getDefault1());
				        	// Integer division truncates before the double is stored; e.g. 45 used
				        	// of 500 gives 9, so Math.round has nothing to round. A zero total
				        	// gives 0.
				        	finalValue = totalSpace != 0 ? (spaceUsed*100)/totalSpace : 0;
		        		    Logging.i(TAG, "[onCreate]", String.valueOf((int)Math.round(finalValue)));
		                    // Inflated without a parent; the layout params are attached below when
		                    // the row is added to parentView.
		                    View v = inflater.inflate(R.layout.dvr_pie_chart, null, false);

		                    pieChart = (ImageButton)v.findViewById(R.id.graph_button);
		                    // the id encodes the box index so the click listener can find the box
		                    pieChart.setId(i+100);
		                    pieChart.setOnClickListener(pieChartOnClickListener);
		                    // The chart bitmap gets the rounded percent used, which drives the
		                    // wedge size.
		                    drawableArray  = new BitmapDrawable(drawPieChart((int)Math.round(finalValue)));
		                    pieChart.setBackgroundDrawable(drawableArray);
		                    dvrName = (TextView)v.findViewById(R.id.dvr_name);
		                    dvrName.setText(overViewList.get(0).getBoxes().getBoxes().get(i).getAlias());
		                  	                    recordedText = (TextView)v.findViewById(R.id.recorded_text);
		                    availableText = (TextView)v.findViewById(R.id.available_text);
		                    finalValue = totalSpace != 0 ? (spaceUsed*100)/totalSpace : 0;
		                    recordedText.setText( "Recorded: " + (int)finalValue + "%");
				        	availableText.setText( "Available: " + ((100-(int) finalValue)) + "%");
		                  	// Stores the available percent, e.g. 9 percent used stores "91", for
		                  	// the click listener's "filled" extra.
		                  	boxvalue.add(String.valueOf(100-(int)finalValue));

		                    // Row ids run from 1, so row i is placed right of id i, which is the
		                    // previous row (box i-1 has id i).
		                    v.setId(i+1);
		                    setFont();
		                    if(i>0){
		                        
		                        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		                        relativeParams.addRule(RelativeLayout.RIGHT_OF,i);
		                        parentView.addView(v, relativeParams);
		                    }
		                    else {
		                    	parentView.addView(v);
		                    }
		                }
				        	 
		    
		            }
	            }
	        }
        
        
        
	
    }
    
    /**
     * Runs after a successful parse; either way the progress bar goes, and without an available
     * DVR a no-DVR message is shown.
     */
    public void finalList() {
      	
		if(overViewList != null) {
			if (DVRLandingScreenActivity.isDVRAvailable) {
				hideProgressBar();
			} else {
				hideProgressBar();
				String no_dvr_present = getResources().getString(R.string.NO_DVR_PRESENT);
				displayMessage(no_dvr_present);
				
			}
			
		} 
		
		

	}
    
    /**
	 * This method is used to hide the progress bar and show the overview and box name rows.
	 */
	public void hideProgressBar() {
		
	
		// Also undoes the touch-swallowing listener that showProgressBar put on the progress
		// layout, at the end of this method.
		progressBar.setVisibility(View.GONE);
		rel4.setVisibility(View.VISIBLE);
		rel5.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		// Charts are built here, so each call with an available DVR adds another set of rows to
		// parentView.
		if(overViewList != null && DVRLandingScreenActivity.isDVRAvailable)
			setPieChart();
		
		findViewById(R.id.progressLayout).setOnTouchListener(null);

	}
	/**
	 * Hides the rows and blocks input: the listener on the progress layout returns true, consuming
	 * every touch until hideProgressBar clears it.
	 */
	public void showProgressBar() {
		
	      
		rel4.setVisibility(View.GONE);
		rel5.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
		    
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {
		        return true;
		    }
		});

	}
    /**
     * Shows a blue error popup at once; its OK button hides the progress bar again before closing.
     */
    private void displayMessage(String errMess){
    	ErrorDialog errDialog = new ErrorDialog(Pie3dActivity.this, errMess, PopupType.BLUE, 200, windowWidth, 1);
    	final Dialog errorDialogHolder= errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Because this dialog only appears when no DVR is available, this call reveals
				 // the rows but draws no charts.
				 hideProgressBar();
				errorDialogHolder.dismiss();


			}
		});

    
    }
    
    
	/**
	 * Only GETDVRSETTING replies are handled; a failed request or an unparsable reply just hides
	 * the progress bar, leaving the screen without charts.
	 */
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		
			switch (type) {
			case GETDVRSETTING: 
				if(isSuccess)
				{
					GetDVRDetailsParser gt = new GetDVRDetailsParser();
					DVRSettings dvrSettings = gt.dvrParse(response);
					if(dvrSettings !=null){
						// Appending means setPieChart reads this entry as element 0 only because
						// onCreate emptied the list first.
						overViewList.add(dvrSettings);
						finalList();
						
					}else{
						
						hideProgressBar();
					}
				}
				else
				{
					hideProgressBar();
				}
				
				break;
			
			default: break;
			}

		}


	
}
