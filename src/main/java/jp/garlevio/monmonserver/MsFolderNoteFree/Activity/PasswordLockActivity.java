/*
 * Asks for the app password in a dialog-styled screen and reports the outcome to the activity that
 * started it for a result. The input is hashed with SHA-256 and must equal the stored string
 * exactly; then RESULT_OK is returned with the caller's item_id copied back. Otherwise an alert
 * appears whose OK returns RESULT_CANCELED and closes the screen.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Encipher;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class PasswordLockActivity extends Activity {
	TextView _textMessage;
	EditText _editPassword;
	AppSetting _appSettng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//set Theme
		this.setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_lock_activity);

		_appSettng = new AppSetting(this);
		_textMessage = (TextView) findViewById(R.id.id18_text_message);
		_editPassword = (EditText) findViewById(R.id.id18_edit_password);
		
		// Create event
		Button buttonOk = (Button) findViewById(R.id.id18_btn_ok);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//get input password
				String inputPassword = _editPassword.getText().toString();
				String password = _appSettng.getPassword();
				inputPassword = Encipher.sha256(inputPassword);
				//check password
				if (password.compareTo(inputPassword) == 0) {
					Intent data = new Intent();

					//
					//	Set Extra
					//
					Bundle bundle = PasswordLockActivity.this.getIntent().getExtras();
					// If the launcher passed no extras, the result carries no item_id; if the
					// extras lack that key, getInt puts 0.
					if (bundle != null) {
						data.putExtra("item_id", bundle.getInt("item_id"));
					}

					//return result
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				//cancel
				else {
					dispCancelDialog(
						PasswordLockActivity.this.getString(R.string.s18_dlg_title), 
						PasswordLockActivity.this.getString(R.string.s18_dlg_message_failure)
					);
				}
			}
		});
		
	}
	
	/**
	 * open cancel dialog
	 * @param title dlg title
	 * @param message dlg message
	 */
	private void dispCancelDialog(String title, String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton("OK",
		//event
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// One wrong password ends the screen: OK sets RESULT_CANCELED and
						// finishes, with no second try here.
						setResult(RESULT_CANCELED);
						finish();
					}
				});
		ad.create();
		ad.show();
	}

}
