/*
 * Inflates a menu layout into this RelativeLayout. It uses main_menu_android unless the first
 * constructor receives a nonzero layout id. The context must be an Activity, and a mainActivity
 * for the XML constructor, or the cast fails.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ts.player.R;
import com.ts.player.mainActivity;

public class mainMenuView extends RelativeLayout{

	private Activity activity = null;
    
	private int layoutId = R.layout.main_menu_android;
	
	public mainMenuView( Context context,int id ) 
	{
		super(context);
		activity = (Activity) context;
		if( id != 0 )
			layoutId = id;
		inflateLayout();
	}
	
	public mainMenuView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		activity = (mainActivity)context;
		inflateLayout();
	}
	
	private void inflateLayout() 
	{
		LayoutInflater.from(activity).inflate(layoutId, this);
	}

    
}
