/*
 * Shows a full-screen prompt with two buttons. One opens a store search for the MsFolderNote
 * package through an ACTION_VIEW intent, and the other only finishes the activity, returning the
 * user to whatever launched it. At creation the title bar gets a black background and white text.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class AdvertiseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_activity);
		// This must run after setContentView, because it looks up the title views from that
		// layout.
		setColor();
		
		((Button)findViewById(R.id.id25_btn_goto_market)).setOnClickListener(
				new View.OnClickListener() {
			public void onClick(View view) {
				gotoMarket();
			}
		});

		((Button)findViewById(R.id.id25_btn_use_free)).setOnClickListener(
				new View.OnClickListener() {
			public void onClick(View view) {
				// Closing this activity is all that "use free" does; nothing is saved.
				finish();
			}
		});
	}

	private void gotoMarket() {
	    // ACTION_VIEW on an http URI lets the system choose an app that can handle the link.
	    Uri uri = Uri.parse("http://market.android.com/search?q=jp.garlevio.monmonserver.MsFolderNote");
	    Intent it = new Intent(Intent.ACTION_VIEW, uri);
	    startActivity(it);
	}

	private void setColor() {
		TextView textView = (TextView)findViewById(R.id.id25_text_title);
		FrameLayout titleFrame = (FrameLayout)findViewById(R.id.id25_title_frame);
		// The background resource and the text colour are set together, so the title stays
		// readable on the dark background.
		titleFrame.setBackgroundResource(R.drawable.title_back_black);
		textView.setTextColor(Color.WHITE);
	}
}
