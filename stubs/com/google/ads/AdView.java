/*
 * Stand-in for the AdMob SDK's banner view, which is an outside ad service: a plain view that
 * shows a placeholder where the banner would be. It loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setText("AdMob ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 236, 179));
		setMinimumHeight(adSize.height);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
