/*
 * Shows one note read-only, found from the item_id extra of the launching intent: the item row
 * gives the note id, and the note's text fills the text view at the preview size from the
 * settings. Previous and Next reopen this same activity for a neighbouring item and finish the
 * current one, so paging never stacks screens; Edit hands the item to NoteEditActivity. The
 * options menu sends the displayed text as mail, uploads it as a new online document, or writes it
 * to a .txt file, each titled by the item name. A banner ad may be added below, chosen by stored
 * settings flags.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.LicenseChecker;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.GDocsIOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemEditMode;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

import mediba.ad.sdk.android.openx.MasAdView;

public class NoteViewActivity extends Activity {
	/**
	 * Menu.FIRST is 1, so the three options get ids 1, 2 and 3, the same values
	 * onOptionsItemSelected switches on.
	 */
	public static final int MENU_SEND_TO     = Menu.FIRST + 0;
	public static final int MENU_DOCS_UPLOAD = Menu.FIRST + 1;
	public static final int MENU_TEXT_EXPORT = Menu.FIRST + 2;

	DBAccess _dbAccess;
	AppSetting _appSetting;
	TextView _textView;
	Bundle _extras;
	/**
	 * Set only on the mediba path of createAdvertiseView; it stays null when ads are skipped or
	 * the AdMob banner is used, which is what onPause and onResume test before stopping or
	 * starting it.
	 */
	private MasAdView _medibaAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_view_activity);
        // Runs before _appSetting is created below, which is why setColor builds its own
        // AppSetting.
        setColor();

        // Create object
        _dbAccess = new DBAccess(this);
        _appSetting = new AppSetting(this);
        // The launching intent must carry extras with item_id: without extras this is null and the
        // getInt calls fail, and a missing key reads as 0.
        _extras = getIntent().getExtras();
        int textSize = _appSetting.getPreviewTextSize();

        // Get selecting item
        final Item item = _dbAccess.getItem(_extras.getInt("item_id"));
        final Note note = _dbAccess.getNote(item.getNoteId());

        // Display note description
        _textView = (TextView) findViewById(R.id.id16_text_view);
        _textView.setText(note.getText());
        _textView.setTextSize(textSize);

        createAdvertiseView();

        // Event : Previous button
        Button prevButton = (Button) findViewById(R.id.id16_btn_prev);
        prevButton.setOnClickListener (new View.OnClickListener() {
        	public void onClick(View v) {
        		dispPrevNoteViewActivity();
        	}
        });

        // Event : Return button
        Button returnButton = (Button) findViewById(R.id.id16_btn_return);
        returnButton.setOnClickListener (new View.OnClickListener() {
        	public void onClick(View v) {
              finish();
        	}
        });

        // Event : Edit button
        Button editButton = (Button) findViewById(R.id.id16_btn_edit);
        editButton.setOnClickListener (new View.OnClickListener() {
        	public void onClick(View v) {
        		dispNoteEditActivity(item);
        		// Finishing after starting the editor means leaving the editor does not come back
        		// to this screen still showing the text from before the edit.
        		finish();
        	}
        });

        // Event : Next button
        Button nextButton = (Button) findViewById(R.id.id16_btn_next);
        nextButton.setOnClickListener (new View.OnClickListener() {
        	public void onClick(View v) {
        		dispNextNoteViewActivity();
        	}
        });
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuItem sendTo, docsUpload, textExport;
		sendTo		= menu.add(0, MENU_SEND_TO    , 0, this.getString(R.string.s04_opt_menu_name_send_to));
		docsUpload	= menu.add(0, MENU_DOCS_UPLOAD, 0, this.getString(R.string.s04_opt_menu_docs_upload));
		textExport	= menu.add(0, MENU_TEXT_EXPORT, 0, this.getString(R.string.s04_opt_menu_sdcard_export));

		sendTo.setIcon(android.R.drawable.ic_menu_send);
		docsUpload.setIcon(android.R.drawable.ic_menu_share);
		textExport.setIcon(android.R.drawable.ic_menu_save);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SEND_TO:
			startActivityActionSendTo();
			break;
		case MENU_DOCS_UPLOAD:
			GDocsIOManager gdocIoMan = new GDocsIOManager(this);
			// The text comes from the view, which holds the note text set in onCreate, while the
			// title is read again from the database by item_id.
			String text = _textView.getText().toString();

			Item noteItem = _dbAccess.getItem(_extras.getInt("item_id"));
			String title = noteItem.getItemName();

			// The confirmation is shown only when the upload reports true; on false nothing is
			// shown here.
			if (true == gdocIoMan.uploadNewDocument(title, text)) {
				Util.showMessageBox(
					this, 
					this.getString(R.string.s73_dlg_title_confirm),
					this.getString(R.string.s04_dlg_messege_docs_upload)
				);
			}
			break;
		case MENU_TEXT_EXPORT:
			IOManager ioMan = new IOManager(this);
			DirectoryManager.createMsFolderNoteDirectory();
			// text, noteItem and title were declared in the upload case; a switch body is one
			// scope, so here they are only reassigned, and removing or moving that case would
			// break these lines.
			text = _textView.getText().toString();

			noteItem = _dbAccess.getItem(_extras.getInt("item_id"));
			title = noteItem.getItemName();

			// The item name is used as the file name, e.g. "memo" gives <note dir>/memo.txt, with
			// each character a file name can't hold, such as "/", made "_".
			String dstFilePath = DirectoryManager.getMsFolderNoteDirectory() + "/" + title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt";
			if (true == ioMan.ExportTextFile(dstFilePath, text)) {
				Util.showMessageBox(
						this, 
						this.getString(R.string.s73_dlg_title_confirm),
						this.getString(R.string.s04_dlg_messege_sdcard_export) + dstFilePath
					);
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause() {
        if (_medibaAdView != null) {
            _medibaAdView.stop();
        }
        super.onPause();
    }

	@Override
	public void onResume() {
		super.onResume();
        if (_medibaAdView != null) {
            _medibaAdView.start();
        }
	}

    private void dispNoteEditActivity(Item item) {
		Intent intent = new Intent(this, NoteEditActivity.class);
		intent.putExtra("item_edit_mode", ItemEditMode.EDIT_NOTE);
		intent.putExtra("parent_id", item.getParentId());
		intent.putExtra("item_id", item.getId());
    	startActivity(intent);
    }

    private void dispPrevNoteViewActivity() {
		Item item = _dbAccess.getItem(_extras.getInt("item_id"));
		Item prevItem = _dbAccess.getItem_PrevItem(item);
		// Paging wraps round the siblings. When the neighbour is a folder or a locked note, the
		// click does nothing.
		if (prevItem != null) {
			dispNoteViewActivity(prevItem.getId());
		}
    }

    private void dispNextNoteViewActivity() {
		Item item = _dbAccess.getItem(_extras.getInt("item_id"));
		Item nextItem = _dbAccess.getItem_NextItem(item);
		if (nextItem != null) {
			dispNoteViewActivity(nextItem.getId());
		}
    }

    private void dispNoteViewActivity(int itemId) {
		// A new instance of this activity is started for the other item and this one finished, so
		// paging swaps screens instead of piling them up, and Return goes back to whatever opened
		// the first note.
		Intent intent = new Intent(this, NoteViewActivity.class);
		intent.putExtra("item_id", itemId);
    	startActivity(intent);
		finish();
    }

    private void createAdvertiseView() {
        // An empty stored start date is taken as the first run, and the current time is saved as
        // the start date.
        String initStartDate = _appSetting.getInitStartDate();
        if (initStartDate.length() == 0) {
            _appSetting.setInitStartDate(Util.convDateToString_YYYYMMDD_HHMMSS(new Date()));
        }
        // With the debug setting at 0, no ad is shown when an upgrade license is found or when the
        // limit date worked out from the start date is at or after the stored advertise date; any
        // other debug value skips both checks.
        if (_appSetting.getEnableDebug() == 0) {
            boolean isUpgradeLicense = LicenseChecker.isEnableUpgradeLicense(this);
            if (isUpgradeLicense == true) {
            	return;
            }
    		long date = Util.getLimitDate(Util.convStringToDate(initStartDate));
            if (date >= _appSetting.getAdvertizeDate()) {
            	return;
            }
        }

    	LinearLayout layoutAdv = (LinearLayout)this.findViewById(R.id.id16_layout_adv);

        // The two flags choose the provider: on the first run tryAdvertise is 0, so it becomes 1
        // and the mediba view is tried. If that succeeds canAdvertise becomes 1 and later runs
        // keep using mediba; if it throws, canAdvertise stays 0, so the next run sees 1 and 0 and
        // takes this AdMob branch.
        if (_appSetting.getTryAdvertise() == 1 && _appSetting.getCanAdvertise() == 0) {
	        // AdMob Setting
	        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    	AdRequest request = new AdRequest();
	    	adView.loadAd(request);
	    	layoutAdv.addView(adView);
        }
        else {
        	if (_appSetting.getTryAdvertise() == 0) {
        		_appSetting.setTryAdvertise(1);
        	}
            try {
                _medibaAdView = new MasAdView(this);
                _medibaAdView.setSid("YOUR_MEDIBA_SID");
                _medibaAdView.start();
            }
            catch(ExceptionInInitializerError ex) {
            	ex.getStackTrace();
            	return;
            }
            catch(Exception ex) {
            	ex.getStackTrace();
            	return;
            }

	        layoutAdv.addView(_medibaAdView);
	        _appSetting.setCanAdvertise(1);
        }
    }

	private void startActivityActionSendTo() {
		Intent intent;
		Uri uri;
		String mailText = _textView.getText().toString();

		Item item = _dbAccess.getItem(_extras.getInt("item_id"));
		String mailTitle = item.getItemName();

		// A mailto: URI with the SENDTO action targets apps that handle mail, with the item name
		// as subject and the shown text as body; startActivity throws ActivityNotFoundException
		// when no app handles it.
		uri = Uri.parse("mailto:");
		intent = new Intent("android.intent.action.SENDTO", uri);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTitle);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, mailText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		this.startActivity(intent);
	}

    private void setColor() {
    	AppSetting appSetting = new AppSetting(this);
    	// Only this one view is tinted, and an AppColor value that matches no case leaves the
    	// layout's own background. Each colour string must be valid for Color.parseColor, which
    	// throws IllegalArgumentException otherwise.
    	TextView textKaisou = (TextView)findViewById(R.id.id16_text_note_preview);

		switch(appSetting.getAppColor()){		
		case AppColor.BLACK:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_black)));
			break;
		case AppColor.ORANGE:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_orange)));
			break;
		case AppColor.RED:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_red)));
			break;
		case AppColor.PINK:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_pink)));
			break;
		case AppColor.GREEN:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_green)));
			break;
		case AppColor.PURPLE:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_purple)));
			break;
		case AppColor.BLUE:
			textKaisou.setBackgroundColor(Color.parseColor(this.getString(R.string.s72_color_blue)));
			break;
		}
    }
}
