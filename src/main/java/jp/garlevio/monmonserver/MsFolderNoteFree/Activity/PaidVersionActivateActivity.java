/*
 * Lets the user turn on the paid-version flag in the settings, but only while the package named in
 * isMsFolderNoteInstalled is installed and signed with the same key as this app. The activate
 * button's label and enabled state come from that flag and that check when the screen opens; a
 * click stores 1, and from then on the button opens disabled.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class PaidVersionActivateActivity extends Activity {
	DBAccess _dbAccess;
	AppSetting _appSetting;
	Button _btnActivate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_version_activate_activity);

		_dbAccess = new DBAccess(this);
		_appSetting = new AppSetting(this);

		// Display activate button
		_btnActivate = (Button) findViewById(R.id.id28_btn_activate);
		// Three outcomes: flag 0 with the package present enables activation, flag 0 without it
		// shows the same label but disabled, and any other flag value shows the activated label,
		// disabled.
		if (_appSetting.getPurchasedPaidVersion() == 0) {
			if (this.isMsFolderNoteInstalled()) {
				_btnActivate.setText(R.string.s28_btn_activate);
				_btnActivate.setEnabled(true);
			} else {
				_btnActivate.setText(R.string.s28_btn_activate);
				_btnActivate.setEnabled(false);
			}
		} else {
			_btnActivate.setText(R.string.s28_btn_activated);
			_btnActivate.setEnabled(false);
		}

		// Event : Activate button
		Button buttonActivate = (Button) findViewById(R.id.id28_btn_activate);
		// buttonActivate is the same view as _btnActivate, found by the same id, so this click can
		// only fire while the check above left it enabled.
		buttonActivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_btnActivate.setText(R.string.s28_btn_activated);
				_btnActivate.setEnabled(false);

				Util.showMessageBox(
					PaidVersionActivateActivity.this, 
					PaidVersionActivateActivity.this.getString(R.string.s28_dlg_title_activate),
					PaidVersionActivateActivity.this.getString(R.string.s28_dlg_message_activate)
				);

				_appSetting.setPurchasedPaidVersion(1);
			}
		});

		// Event : Return button
		Button buttonReturn = (Button) findViewById(R.id.id28_btn_return);
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PaidVersionActivateActivity.this.finish();
			}
		});
	}

	/**
	 * MsFolderNoteがインストールさているか否か
	 * @return	trueなら有り,falseなら無し
	 */
	private boolean isMsFolderNoteInstalled() {
		PackageManager packageManager = this.getPackageManager();
		// getApplicationInfo throws NameNotFoundException when no package of that name is
		// installed, which gives false; otherwise the signatures must be an exact SIGNATURE_MATCH,
		// so a package with that name but another signing key also gives false.
		try {
			packageManager.getApplicationInfo("jp.garlevio.monmonserver.MsFolderNote", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return packageManager.checkSignatures(this.getPackageName(), "jp.garlevio.monmonserver.MsFolderNote")
				== PackageManager.SIGNATURE_MATCH;
	}
}
