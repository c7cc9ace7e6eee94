/*
 * Builds a row of ad views (mobwin, vpon and air holders behind a spacer) inside the about_page_ad
 * group of menu_about, and keeps them sized. setupAds creates the views and queues MSG_TIMER and
 * message 20 on AdRefreshHandler. adjustHeight works out a shared adHeight, and adjustMargins then
 * aligns each ad inside it. SetKey swaps the keys and rebuilds the ads, OnPause and OnResume flip
 * isResumed, and onDestroy removes the queued messages.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;
import com.base.MyCoder;
import com.base.umengutility;
import com.mt.airad.AirAD;
import com.tencent.mobwin.AdView;
import com.ts.player.R;
import com.ts.player.config;
import com.ts.player.mainActivity;
import com.vpon.adon.android.AdListener;

public class localAdView extends LinearLayout {

	Activity activity = null;
	private int position = 0;
	Context appContext = null;
	private ViewGroup contentView = null;
    LinearLayout mobwinLayout = null;
    LinearLayout airLayout = null;
    AdView mobwinAdView = null;
    ViewGroup container = null;
    AdViewLayout airAdLayout = null;
    AdViewLayout vponAdLayout = null;
    LinearLayout vponLayout = null;
    private LinearLayout spacerLayout = null;
    private boolean showQq = false;
    int checkInterval = 1000;
    boolean vponReceived = false;
    long vponShowTime = 0;

	/**
	 * Inflation constructor: the context must be a mainActivity because of the cast, the default
	 * keys and adMode 0 are used, and isBottom stays true.
	 */
	public localAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (mainActivity)context;
		appContext = context.getApplicationContext();
		initViews();


	}
	
	public static final int MSG_TIMER = 16;
	private boolean isBottom = true;
	int localTicks =0;
	int airTicks = 0;

	int vponTicks = 0;
	boolean airTurnTaken = false;
	boolean vponTurnTaken = false;
	boolean airShownOnce = false;
	boolean vponShownOnce = false;
	public static final  int LAYOUT_MIN=0;
	public static final int LAYOUT_TOP=1;
	public static final int LAYOUT_BOOTOM=2;
	int adShowState = LAYOUT_TOP;
	private int adCount = 0;
	 boolean isResumed = false;
	 private int adHeight = 0;
	 private int stableCount = 0;
	 long lastUpdateTime = 0;
	 private int pendingCount = 0;
	 Handler handler = new AdRefreshHandler(this);	 
	 
	 private int adMode = 0;
	 
	 /**
	  * The keys are set before initViews so that setupAds builds the ads with them; isBottom is
	  * true only when pos is LAYOUT_BOOTOM.
	  */
	 public localAdView(Context context, int nAdMode, int pos)
	 {
		super(context);
		vponKey = "VPON_KEY_PLACEHOLDER_2";
		airKey = "AIR_KEY_PLACEHOLDER_2";
		activity = (Activity)context;
		appContext = context.getApplicationContext();
		adMode = nAdMode;
		position = pos;
		isBottom = position == LAYOUT_BOOTOM;
		initViews();		
	 }

    
    /**
     * True on API level 14 (Ice Cream Sandwich) or later; setupAds hides the vpon holder there.
     */
    public static boolean IsHightLevel()
    {
    	return Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
   
    
	/**
	 * Inflates menu_about into this view and points both contentView and container at its
	 * about_page_ad group before building the ads.
	 */
	private void initViews() {
		
		LayoutInflater inflater = LayoutInflater.from(appContext);
		inflater.inflate(R.layout.menu_about, this);
		
		contentView = (ViewGroup)findViewById(R.id.about_page_ad);  	
		container = (ViewGroup)findViewById(R.id.about_page_ad);  
    	setupAds();
	}
      
    /**
     * Opaque by default; setupAds switches to the partly transparent 0xe0999999 when adMode is not
     * 0.
     */
    private int backgroundColor = 0xff336666; 
    private String vponKey = "VPON_KEY_PLACEHOLDER"; 
    private String airKey = "AIR_KEY_PLACEHOLDER";  
    private int keyType = -1;
    long lastCheckTime = 0;
    boolean checkStarted = false;
    
    /**
     * Clears the container and rebuilds every ad view, so SetKey can run it again. Nothing is
     * built when the container is missing or when MyCoder reports a valid key.
     */
    private void setupAds() {
    	if (container == null)
    		return;
    	
    	if (adMode != 0)
		{
			backgroundColor = 0xe0999999;
		}	
    	container.removeAllViews();
    	isResumed = true;
    	
    	airLayout = new LinearLayout(appContext);
    	mobwinLayout = new LinearLayout(appContext);
    	vponLayout = new LinearLayout(appContext);
    	spacerLayout = new LinearLayout(appContext);
        if (!MyCoder.instance().isKeyValid(activity))
        {

                if (!umengutility.instance().IsCloseAirAd())
                {
	                // If the AdViewLayout constructor throws, airAdLayout stays null and the
	                // height and margin passes skip it.
	                try
	                {
		                airAdLayout = new AdViewLayout(activity, airKey); 		         
		                 
		                 // Add Air ad view to container
	                     airLayout.addView(airAdLayout); 
	                     airAdLayout.setBackgroundColor(backgroundColor);
	                }catch(Exception e)
	                {	                		                
	                }
           	}

               if (!umengutility.instance().IsCloseVpon())
                {
            	   vponAdLayout = new AdViewLayout(activity, vponKey); 		         
	                 
	                 // Add Vpon ad view to container
            	    vponLayout.addView(vponAdLayout); 
            	    vponLayout.setBackgroundColor(backgroundColor);
	                 
                }
                  
                
				
				mobwinAdView = new AdView(activity);
				mobwinAdView.setAdListener(mobwinListener);
				mobwinLayout.addView(mobwinAdView);
                
                
                 showQq = config.Instance().IsShowQQ(activity);
 

                 // The container's children are ordered spacer, mobwin, vpon, air.
                 container.addView(spacerLayout);                  
          
                 container.addView(mobwinLayout);
                 mobwinLayout.setBackgroundColor(backgroundColor);
                 vponLayout.setBackgroundColor(backgroundColor);
                 container.addView(vponLayout); 
                
                 container.addView(airLayout);
                 
                 if (airLayout != null)
                 {
                	 // addView has just attached airLayout, so its layout params exist and can be
                	 // widened to fill the container.
                	 ViewGroup.LayoutParams param = airLayout.getLayoutParams();
                	 param.width = ViewGroup.LayoutParams.FILL_PARENT;
                	 airLayout.setLayoutParams(param);
                 }
                 
                 if(localAdView.IsHightLevel())
                 {
     
         			vponLayout.setVisibility(View.GONE);
         			
                 }
                 container.invalidate();
                 
                 handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);       
                 // 20: the rotation message that AdRefreshHandler handles
                 handler.sendEmptyMessageDelayed(20, checkInterval );
        
        }
      }
    
    
    /**
     * OnPause and OnResume only flip isResumed; they neither post nor remove messages.
     */
    public void OnPause()
    {		 
    	isResumed = false;

   
    }
	
	public void OnResume()
	{		
		isResumed = true;
		
	}
    
    /**
     * Stores the new keys and rebuilds through setupAds, which removes the old views first.
     */
    public void SetKey(String strVponKey, String strAirKey, int nKeyType)
    {

		vponKey = strVponKey;
		airKey = strAirKey;	
		keyType = nKeyType;
		setupAds();
    }

    
	private AdListener vponListener = new VponAdListener(this);
	
	

	private com.tencent.mobwin.AdListener mobwinListener = new QqAdListener(this);
	
	 private AirAD.AirADListener airListener = new AirAdListener(this);
    
     
  
     
    
    /**
     * Takes the tallest of the three ads. Above 82 it uses the mobwin height plus 5, capped at 82,
     * or 82 if mobwin has no height yet: mobwin 50 with air 100 gives 55. A taller height is
     * adopted at once and resets stableCount; a smaller one only after more than 60 calls without
     * growth.
     */
    final void adjustHeight()
    {
    	if (mobwinAdView != null)
    	{
	    	int h = mobwinAdView.getHeight();
        	
        	if (airAdLayout != null)
        	{
     			h = Math.max(airAdLayout.getHeight(), h);
        	}
        	
        	if (vponAdLayout != null)
        	{
        		h = Math.max(h, vponAdLayout.getHeight());
        	}
        	
        	if (h > 82)
        	{
        		
        		int temp = 82;
        		if (mobwinAdView.getHeight()>0)
        		{
        			temp = mobwinAdView.getHeight()+5;
        			
        			h = Math.min(temp, 82);
        		}
        		else
        		{
        			h = 82;
        		}
        		adHeight = h;
        	}
        	
        
        	
    		if (h > adHeight)
    		{
    			adHeight = h;
    			stableCount = 0;
    		}
    		else
    		{
    			stableCount++;
    			
    			if (stableCount > 60)
    				adHeight = h;
    		}
    		   
    		// Only non-bottom positions set the container's minimum height, limited to
    		// mainActivity.getMaxAdHeight() plus 10; zero or less clears it.
    		if (LAYOUT_BOOTOM != position)
    		{
    			if (adHeight > 0)
    			{
    				adHeight = Math.min(mainActivity.getMaxAdHeight()+10, adHeight);
    				container.setMinimumHeight(adHeight);
    			}
    			else
    				container.setMinimumHeight(0);
    		}

    	}
    }
    
    /**
     * For each ad with a measured height, pads its holder to adHeight and, when isBottom, pushes
     * the ad down by the spare height, halved unless position is LAYOUT_BOOTOM: adHeight 82 with
     * an ad 50 tall gives a top margin of 32, or 16 when halved. The holder of an unmeasured ad
     * gets minimum height 0.
     */
    final void adjustMargins()
    {
    	LayoutParams params ;
    	int topMargin = 0;
    	
    	if (airAdLayout != null && airAdLayout.getHeight() > 0)
         {
    		airLayout.setMinimumHeight(adHeight);
    		airLayout.setBackgroundColor(backgroundColor);
        	if (isBottom)
        	{
             	// The cast holds because setupAds put each ad into a LinearLayout holder.
             	params = (LayoutParams)airAdLayout.getLayoutParams();
             	topMargin = adHeight - airAdLayout.getHeight();
              	
             	if (LAYOUT_BOOTOM != position)
             		topMargin = topMargin / 2;
             	
             	params.topMargin = topMargin;
             	airAdLayout.setLayoutParams(params);
        	}
         }
         else
        	 airLayout.setMinimumHeight(0);
         
         if (vponAdLayout != null && vponAdLayout.getHeight() > 0)
         {
        	vponLayout.setMinimumHeight(adHeight);
        	vponLayout.setBackgroundColor(backgroundColor);
         	if (isBottom)
         	{
             	params = (LayoutParams)vponAdLayout.getLayoutParams();
             	topMargin = adHeight - vponAdLayout.getHeight();
              	
             	if (LAYOUT_BOOTOM != position)
             		topMargin = topMargin / 2;
             	
             	params.topMargin = topMargin;
             	vponAdLayout.setLayoutParams(params);
         	}
         }
         else
        	 vponLayout.setMinimumHeight(0);
         
         if (mobwinAdView.getHeight() > 0)
         {
         	
			// The mobwin ad is offset only in adMode 0.
			if (adMode == 0 && isBottom)
			{
				params = (LayoutParams)mobwinAdView.getLayoutParams();
				
				topMargin = adHeight - mobwinAdView.getHeight();
				if (LAYOUT_BOOTOM != position) 
					topMargin = topMargin/2;

				params.topMargin = topMargin;
				mobwinAdView.setLayoutParams(params);
			}
		}
		else
		{
			mobwinLayout.setMinimumHeight(0);
		}				
    }

    /**
     * Removes the MSG_TIMER and 20 messages that setupAds queued.
     */
    public void onDestroy()
	{
		handler.removeMessages(MSG_TIMER);
     	handler.removeMessages(20);

	}

	
}
