/*
 * Stand-in for the mediba ad SDK's view, which is an outside ad service: a plain view that shows
 * a placeholder where the ad would be. It loads nothing.
 */
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class MasAdView extends TextView {
	public MasAdView(Context context) {
		super(context);
		setText("mediba ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(21, 101, 192));
	}

	public void setSid(String sid) {
	}

	public void start() {
	}

	public void stop() {
	}
}
