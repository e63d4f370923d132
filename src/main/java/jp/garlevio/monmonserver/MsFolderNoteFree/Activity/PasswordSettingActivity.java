/*
 * Sets or changes the app password in a dialog-styled screen through a small state machine driven
 * by the OK button. Each press first advances _status from the typed text in updateStatus, then
 * updateDisplay shows that state's prompt and clears the field. With a password stored, the old
 * one must be confirmed before a new one is typed twice; with none stored, it starts at the first
 * new entry. When both entries match, their SHA-256 hash is saved, and either outcome ends in a
 * dialog whose OK closes the screen.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Encipher;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class PasswordSettingActivity extends Activity {
	TextView _textMessage;
	EditText _editPassword;
	/**
	 * Holds the first new entry, unhashed, between the PW_INPUT press and the PW_INPUT_RETRY
	 * press.
	 */
	String _firstPassord;
	AppSetting _appSettng;
	/**
	 * PW_CONFIRM asks for the current password and PW_CONFIRM_RETRY asks again after a miss;
	 * PW_INPUT takes the new password and PW_INPUT_RETRY its repeat.
	 */
	private enum ActivityStatus {
		PW_CONFIRM,
		PW_CONFIRM_RETRY,
		PW_INPUT,
		PW_INPUT_RETRY
	};
	ActivityStatus _status = ActivityStatus.PW_CONFIRM;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//set Theme
		this.setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting_activity);

		_appSettng = new AppSetting(this);
		_textMessage = (TextView) findViewById(R.id.id15_text_message);
		_editPassword = (EditText) findViewById(R.id.id15_edit_password);
		
		// An empty stored password means none is set, so the confirm step is skipped.
		if(_appSettng.getPassword().length() == 0){
			_status = ActivityStatus.PW_INPUT;
		}

		updateDisplay();
		
		// Create event
		Button buttonOk = (Button) findViewById(R.id.id15_btn_ok);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// updateStatus has to run first: it reads the typed text, and updateDisplay then
				// clears the field.
				updateStatus();
				updateDisplay();
			}
		});		
	}
	
	/**
	 * update status
	 */
	private void updateStatus(){
		String inputPassword = _editPassword.getText().toString();
		String password = _appSettng.getPassword();
		
		switch(_status){
		case PW_CONFIRM:
		case PW_CONFIRM_RETRY:
			//check password
			inputPassword = Encipher.sha256(inputPassword);
			// This comparison ignores letter case. A miss moves to PW_CONFIRM_RETRY, which keeps
			// asking until a match.
			if (inputPassword.compareToIgnoreCase(password) == 0) {
				_status = ActivityStatus.PW_INPUT;
			}
			else {
				_status = ActivityStatus.PW_CONFIRM_RETRY;
			}
			break;
		case PW_INPUT:
			// The first entry is neither checked nor hashed yet; it only waits to be compared with
			// the repeat.
			_firstPassord = inputPassword;
			_status = ActivityStatus.PW_INPUT_RETRY;
			break;
		case PW_INPUT_RETRY:
			// _status stays PW_INPUT_RETRY after either branch, so the prompt is unchanged while
			// the dialog is up, and a mismatch saves nothing.
			if(_firstPassord.compareTo(inputPassword) == 0){//check password
				inputPassword = Encipher.sha256(inputPassword);				
				_appSettng.setPassword(inputPassword);
				dispKakuninDialog(
					this, 
					this.getString(R.string.s15_dlg_title),
					this.getString(R.string.s15_dlg_message_success)
				);
			}else{
				dispKakuninDialog(
					this, 
					this.getString(R.string.s15_dlg_title),
					this.getString(R.string.s15_dlg_message_failure)
				);
			}
			break;
		}
	}
	
	/**
	 * update message in display
	 */
	private void updateDisplay(){
		String message = "";
		
		//set message by status
		switch(_status){
		case PW_CONFIRM:
			message = this.getString(R.string.s15_text_message_1);
			_editPassword.setText("");
			break;
		case PW_CONFIRM_RETRY:
			message = this.getString(R.string.s15_text_message_2);
			_editPassword.setText("");
			break;
		case PW_INPUT:
			message = this.getString(R.string.s15_text_message_3);
			_editPassword.setText("");
			break;
		case PW_INPUT_RETRY:
			message = this.getString(R.string.s15_text_message_4);
			_editPassword.setText("");
			break;
		}
		_textMessage.setText(message);
	}

	/**
	 * open dialog
	 * @param activity activity
	 * @param title title
	 * @param message dlg message
	 */
	private void dispKakuninDialog(Activity activity, String title, String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton("OK",
		//event
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		ad.create();
		ad.show();
	}
}
