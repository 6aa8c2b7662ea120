/*
 * SlideMenu subclass that hands touch events to the base menu only in one state; in any other
 * state it neither intercepts nor consumes them.
 */
package com.evralor.gpsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.tangke.slidemenu.SlideMenu;

public class PlacesMenu extends SlideMenu {

	public PlacesMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlacesMenu(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// touches are only handled by the menu while it is in state 4
		if( getCurrentState() == 4 ) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if( getCurrentState() == 4 ) {
			return super.onTouchEvent(event);
		} else {
			// Outside that state the event is not consumed, and asking the parent not to intercept
			// keeps ancestors from taking over the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		
		return false;
	}
}
