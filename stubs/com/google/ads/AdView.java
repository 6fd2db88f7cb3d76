/*
 * Stand-in for the ad service's banner view, with only what the panel and its layout use. No ad
 * service runs here: it shows a plain box marked as ad space, loadAd keeps the request and
 * destroy() releases it.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	
	private AdRequest request = null;
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad space");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF000000);
		setBackgroundColor(0xFFC0C0C0);
	}
	
	public void loadAd(AdRequest request) {
		this.request = request;
	}
	
	public void destroy() {
		request = null;
	}
}
