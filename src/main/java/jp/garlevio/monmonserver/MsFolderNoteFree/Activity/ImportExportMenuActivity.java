/*
 * Menu screen that leads to the import and export screens: imports from two other note apps, plus
 * backup export, backup import and text import on the SD card. At creation it colors the header
 * from the color setting and enables each other-app import button only when that app's package is
 * installed. Each button just starts its screen with startActivity and expects no result, so this
 * menu stays beneath it on the back stack.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/** インポート・エクスポートメニュー */

public class ImportExportMenuActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_export_menu_activity);

		setColor();

		//Note Everything　インポート
		if(isNoteEverythingInstalled()){
			findViewById(R.id.id08_btn_import_noteeverything).setEnabled(true);
		}else{
			findViewById(R.id.id08_btn_import_noteeverything).setEnabled(false);	
		}

		//ＡＫノートパッド　インポート
		if(isAKNotepadInstalled()){
			findViewById(R.id.id08_btn_import_aknotepad).setEnabled(true);
		}else{
			findViewById(R.id.id08_btn_import_aknotepad).setEnabled(false);	
		}
		
		//Note Everything　インポートボタン
		findViewById(R.id.id08_btn_import_noteeverything).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispImportNoteEverythingActivity();
			}
		});
		
		//ＡＫノートパッド　インポートボタン
		findViewById(R.id.id08_btn_import_aknotepad).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispImportAKNotepadActivity();
			}
		});
		
		//SDCard出力ボタン
		findViewById(R.id.id08_btn_export_sdcard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispExportToSDCardActivity();
			}
		});
		
		//SDCard入力ボタン
		findViewById(R.id.id08_btn_import_sdcard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispImportFromSDCardActivity();
			}
		});

		//SDCardテキスト読込ボタン
		findViewById(R.id.id08_btn_import_sdcard_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispImportFromSDCardTextActivity();
			}
		});
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent; the empty catch
	 * leaves flag false, so true comes back only when the lookup succeeds.
	 */
	private boolean isNoteEverythingInstalled(){
	    PackageManager packageManager = this.getPackageManager();
	    boolean flag = false;
	    String packageName = "de.softxperience.android.noteeverything";

	    try {
	        packageManager.getApplicationInfo(packageName, 0);
	        flag = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return flag;
	}

	/**
	 * The same lookup as isNoteEverythingInstalled, for the other app's package name.
	 */
	private boolean isAKNotepadInstalled(){
	    PackageManager packageManager = this.getPackageManager();
	    boolean flag = false;
	    String packageName = "com.akproduction.notepad";

	    try {
	        packageManager.getApplicationInfo(packageName, 0);
	        flag = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return flag;
	}
	
	/**
	 * Each of these launchers opens its screen with no extras and ignores any result, so returning
	 * lands back on this menu.
	 */
	private void dispImportNoteEverythingActivity(){
		//Note Everythingインポート画面表示
		Intent intent = new Intent(ImportExportMenuActivity.this, ImportFromNoteEverythingActivity.class);
		startActivity(intent);
	}
	
	private void dispImportAKNotepadActivity(){
		//ＡＫノートパッドインポート画面表示
		Intent intent = new Intent(ImportExportMenuActivity.this, ImportFromAKNotepadActivity.class);
		startActivity(intent);
	}

	private void dispImportFromSDCardActivity(){
		//SDCard入力画面表示
		Intent intent = new Intent(ImportExportMenuActivity.this, ImportFromSDCardBackupActivity.class);
		startActivity(intent);
	}

	private void dispImportFromSDCardTextActivity(){
		//SDCardテキスト読込画面表示
		Intent intent = new Intent(ImportExportMenuActivity.this, ImportFromSDCardTextActivity.class);
		startActivity(intent);
	}

	private void dispExportToSDCardActivity(){
		//SDCard出力画面表示
		Intent intent = new Intent(ImportExportMenuActivity.this, ExportToSDCardActivity.class);
		startActivity(intent);
	}

	// アプリ配色設定
	private void setColor() {

		// Only the header is colored here because this screen has no list; a color value matching
		// no case leaves the layout's default background.
		AppSetting appSetting = new AppSetting(this);

		TextView textKaisou = (TextView) this.findViewById(R.id.id08_text_io_menu);

		// アプリ配色
		switch (appSetting.getAppColor()) {
		case AppColor.BLACK:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_black)));
			break;
		case AppColor.ORANGE:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_orange)));
			break;
		case AppColor.RED:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_red)));
			break;
		case AppColor.PINK:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_pink)));
			break;
		case AppColor.GREEN:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_green)));
			break;
		case AppColor.PURPLE:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_purple)));
			break;
		case AppColor.BLUE:
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_blue)));
			break;
		}
	}
}
