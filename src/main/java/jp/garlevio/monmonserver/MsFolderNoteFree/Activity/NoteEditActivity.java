/*
 * Edits one note's text in a lined text field, either as a new note or as an existing one found
 * through the item_id extra. onCreate reads the settings and intent extras, loads the starting
 * text, stores it as undo snapshot 0, attaches the text and Enter-key listeners that feed the undo
 * list, and builds the toolbar when it is enabled. onPause writes to the database: create mode
 * inserts a Note plus an Item under a folder or the root, and edit mode updates the note text and
 * the item's update time. The discard menu item and the cancel button clear _saveFlg so that pause
 * writes nothing. The menu and toolbar share the mail, text-file export and settings actions; only
 * the menu offers the document upload.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.CSVRecord;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.LinedEditText;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.GDocsIOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.DateFormat;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemEditMode;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteToolBar;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class NoteEditActivity extends Activity {

	/**
	 * Selection state used only by the copy and cut buttons below API 14: select-all and
	 * select-start set STS_SELECTING, a successful copy or cut sets STS_HAS_CLIP, and STS_NO_CLIP
	 * is only the starting value.
	 */
	enum EditTextStatus {
		STS_NO_CLIP,		// クリップボードに何もない状態
		STS_SELECTING,		// テキストを選択中
		STS_HAS_CLIP		// クリップボードにデータがあり、カーソルを移動が可能（エディットフィールドに対して）
	}

	/**
	 * Request code for the toolbar settings screen; onActivityResult matches on it to rebuild the
	 * toolbar.
	 */
	public static final int REQUEST_NOTE_TOOLBAR_SETTING_ACTIVITY = 0;

	LinedEditText		_editText;

	// オプションメニュー
	public final static int MENU_DISCARD		= Menu.FIRST;		// 編集破棄
	public final static int MENU_SEND_TO		= Menu.FIRST + 1;	// 送信
	public final static int MENU_USER_TEXT		= Menu.FIRST + 2;	// ユーザー定義語句
	public final static int MENU_NOTE_TOOLBAR	= Menu.FIRST + 3;	// ノートツールバー
	public final static int MENU_DOCS_UPLOAD	= Menu.FIRST + 4;	// Googleドキュメントにアップロード
	public final static int MENU_TEXT_EXPORT	= Menu.FIRST + 5;	// テキストファイルへエクスポート

	/**
	 * Intent extras, read once in onCreate; later code reads item_edit_mode, item_id (edit mode)
	 * and parent_id (create mode) from it.
	 */
	Bundle		_extras;
	AppSetting	_appSetting;
	DBAccess	_dbAccess;
	/**
	 * One of the ItemEditMode values; it picks create or save in onPause and where the title for
	 * mail, upload and export comes from.
	 */
	int			itemEditMode;

	EditTextStatus	_editTextStatus = EditTextStatus.STS_NO_CLIP;

	// Undo機能関連フィールド
	ArrayList<String>	_memoList;
	int					_undoPosition;
	/**
	 * Set when the user has changed the text since the last snapshot restore, so the undo button
	 * first saves what was typed.
	 */
	boolean				_editFlg;				// データ編集フラグ
	boolean				_lastActionIsUndo;			// 一つ前のアクションがUndoだった場合

	/**
	 * Cleared only by the discard menu item and the cancel button, which makes onPause skip every
	 * database write.
	 */
	boolean				_saveFlg;


	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit_activity);

		_dbAccess = new DBAccess(this);
		_appSetting = new AppSetting(this);

		_memoList = new ArrayList<String>();
		_undoPosition = 0;

		_editText = (LinedEditText) findViewById(R.id.id04_edit_text);

		_lastActionIsUndo = false;
		_editFlg = false;
		_saveFlg = true;

		_extras = getIntent().getExtras();

		int textSize = _appSetting.getEditTextSize();
		_editText.setTextSize(textSize);

		// Create mode seeds slot 0 with an empty string; edit mode loads the note through the
		// item's note id, shows it and seeds slot 0 with that text.
		itemEditMode = _extras.getInt("item_edit_mode");
		switch(itemEditMode){
			case ItemEditMode.CREATE_NOTE:		// 新規作成
				_memoList.add(_undoPosition, "");
				break;
			case ItemEditMode.EDIT_NOTE:		// 編集
				Item item = _dbAccess.getItem(_extras.getInt("item_id"));
				Note note = _dbAccess.getNote(item.getNoteId());
				_editText.setText(note.getText());
				_memoList.add(_undoPosition, note.getText());
		}

		_editText.setNoteColor(_appSetting.getNoteColor());

		// Attached after the initial setText, so loading an existing note does not mark the text
		// as edited.
		_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Undo and redo replace the whole text with setText, which fires this callback.
				// The flag makes the change made by an undo or redo not count as a user edit, so the
				// next undo does not snapshot text the user never typed.
				if (_lastActionIsUndo == true) {
					_lastActionIsUndo = false;
					_editFlg = false;
				} else {
					_editFlg = true;
				}
			}
		});

		// Enterキーを押したときにUndoに追加する
		_editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP saves one snapshot per press instead of two, and
				// returning false lets the edit text still handle the key.
				if(event.getAction() == KeyEvent.ACTION_UP) {
					if(keyCode == KeyEvent.KEYCODE_ENTER) {
						saveUndo();
					}
				}
				return false;
			}
		});

		// Buttons are built only when the toolbar is enabled; otherwise the toolbar layout stays
		// as inflated.
		if (_appSetting.getDispNoteToolbar() == Enable.TRUE) {
			setupNoteToolBar();
		}

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		// In create mode nothing is stored while the text is empty; after a note is created the
		// activity finishes, so a later pause cannot insert the same note again. Edit mode
		// overwrites the same note on every pause.
		if (_saveFlg == true) {

			switch(itemEditMode){
				case ItemEditMode.CREATE_NOTE:		// 新規作成
					if (_editText.getText().toString().length() != 0) {
						createNote();
						finish();
					}
					break;
				case ItemEditMode.EDIT_NOTE:		// 編集
					saveNote();
					break;
			}

		}

		super.onPause();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All items share group 0 and order 0, so they appear in the order they are added here.
		menu.add(0, MENU_USER_TEXT, 0, getString(R.string.s04_opt_menu_name_user_text)).setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(0, MENU_NOTE_TOOLBAR, 0, getString(R.string.s04_opt_menu_note_toolbar)).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, MENU_DOCS_UPLOAD, 0, getString(R.string.s04_opt_menu_docs_upload)).setIcon(android.R.drawable.ic_menu_share);
		menu.add(0, MENU_TEXT_EXPORT, 0, getString(R.string.s04_opt_menu_sdcard_export)).setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, MENU_SEND_TO, 0, getString(R.string.s04_opt_menu_name_send_to)).setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, MENU_DISCARD, 0, getString(R.string.s04_opt_menu_name_discart)).setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case MENU_DISCARD:
				// Clearing the flag before finish makes the pause that follows drop the edits, or
				// the new note, instead of saving them.
				_saveFlg = false;
				finish();
				break;
			case MENU_SEND_TO:
				startActivityActionSendTo();
				break;
			case MENU_USER_TEXT:
				dispUserTextSettingActivity();
				break;
			case MENU_NOTE_TOOLBAR:
				dispNoteToolbarSettingActivity();
				break;
			case MENU_DOCS_UPLOAD:
				GDocsIOManager gdocIoMan = new GDocsIOManager(this);

				// A new note has no stored name yet, so its title is taken from the text's first
				// line, up to 40 characters; an existing note uses its item name.
				String title="";
				String text = _editText.getText().toString();

				switch(itemEditMode){
					case ItemEditMode.CREATE_NOTE:		// 新規作成
						title = getTextTitle(text);
						break;
					case ItemEditMode.EDIT_NOTE:		// 編集
						Item noteItem = _dbAccess.getItem(_extras.getInt("item_id"));
						title = noteItem.getItemName();
						break;
				}

				// The confirmation box appears only when the upload reports success.
				if (gdocIoMan.uploadNewDocument(title, text) == true) {
					Util.showMessageBox(this, getString(R.string.s73_dlg_title_confirm), this.getString(R.string.s04_dlg_messege_docs_upload));
				}
				break;
			case MENU_TEXT_EXPORT:
				exportToSDCard();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){

			// ノートツールバー設定画面からの戻り
			case REQUEST_NOTE_TOOLBAR_SETTING_ACTIVITY:
				// The toolbar is rebuilt only when settings returned RESULT_OK and the toolbar is
				// still enabled; setupNoteToolBar empties the layout first, so repeated rebuilds
				// do not pile up buttons.
				if (resultCode == Activity.RESULT_OK) {
					if (_appSetting.getDispNoteToolbar() == Enable.TRUE) {
						setupNoteToolBar();
					}
				}
				break;

		}

	}

	/**
	 * Fills the toolbar from the 18 slot settings in order 01 to 18. Slots that yield no button
	 * (NONE, or select-start on API 14 and later) are skipped, so later buttons close up with no
	 * gap.
	 */
	private void setupNoteToolBar(){

		ImageButton imageButton;
		LinearLayout layoutToolbar = (LinearLayout)findViewById(R.id.id04_layout_toolbar);
		layoutToolbar.removeAllViews();

		int noteToolBar = _appSetting.getNoteToolBar01();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar02();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar03();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar04();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar05();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar06();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar07();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar08();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar09();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar10();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar11();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar12();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar13();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar14();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar15();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar16();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar17();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

		noteToolBar = _appSetting.getNoteToolBar18();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null) {
			layoutToolbar.addView(imageButton);
		}

	}

	/**
	 * Maps a toolbar code to an icon and click action; returns null for NONE and for select-start
	 * on API 14 and later. Each button gets wrap-content layout params.
	 */
	private ImageButton createNoteToolBarButton(int noteToolBar) {
		Bitmap btnBitmap;
		ImageButton imageButton=new ImageButton(this);
		setLLParams(imageButton);

		switch(noteToolBar){
			case NoteToolBar.UNDO:
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_undo);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Typed text is saved as a new snapshot first so it can be reached again
						// by redo. Example: list ["", "a"] at position 1, user types "ab":
						// saveUndo makes it ["", "a", "ab"] at 2, then undo shows "a" at 1. At
						// position 0 nothing is restored, and setting _lastActionIsUndo before
						// setText makes the watcher clear _editFlg.
						if (_editFlg == true) {
							saveUndo();
						}
						if (_undoPosition != 0) {
							_lastActionIsUndo = true;
							_undoPosition--;
							String memo = _memoList.get(_undoPosition);
							_editText.setText(memo);
						}
					}
				});
			break;

			case NoteToolBar.REDO:
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_redo);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Moves forward only while the shown snapshot is not the last one in the
						// list; the flag keeps the restored text from counting as a user edit.
						if (_undoPosition != _memoList.size()-1) {
							_undoPosition++;
							_lastActionIsUndo = true;
							String memo = _memoList.get(_undoPosition);
							_editText.setText(memo);
						}
					}
				});
			break;

			case NoteToolBar.FOCUS_TOP:		// 先頭にフォーカス移動
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_focus_top);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Ends with the cursor at position 0 and no selection.
						_editText.setSelection(0, _editText.getText().length());
						_editText.setSelection(0);
					}
				});
			break;

			case NoteToolBar.FOCUS_BOTTOM:	// 末尾にフォーカス移動
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_focus_bottom);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						_editText.setSelection(_editText.getText().length());
					}
				});
			break;

			case NoteToolBar.INSERT_DATE:		// 日付挿入
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_insert_date);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// If the date format setting matches neither case, the empty string is
						// inserted, which leaves the text unchanged.
						String date = "";
						switch(_appSetting.getDateFormat()){
						case DateFormat.YYYYMMDD:
							date = Util.convDateToString_YYYYMMDD(new Date());
							break;
						case DateFormat.MMDDYYYY:
							date = Util.convDateToString_MMDDYYYY(new Date());
							break;
						}
						insertText(date);
					}
				});
			break;

			case NoteToolBar.INSERT_TIME:		// 時間挿入
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_insert_time);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						String time = Util.convDateToString_HHMM(new Date());
						insertText(time);
					}
				});
			break;

			case NoteToolBar.TEXT_COUNT:		// 文字数カウント
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_text_count);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// The first count includes line separators and the second removes each
						// one; for "ab\ncd" with "\n" as separator it shows 5 and 4.
						String crlf = System.getProperty("line.separator");
						String text = _editText.getText().toString();
						int textCountCrlf = text.length();
						int textCount = text.replaceAll(crlf, "").length();
						String message = getString(R.string.s04_dlg_message_textcount_1) + textCountCrlf
										+ crlf + getString(R.string.s04_dlg_message_textcount_2) + textCount;
						Util.showMessageBox(NoteEditActivity.this, getString(R.string.s04_dlg_title_textcount), message);
					}
				});
			break;

			case NoteToolBar.PASTE:			// 貼り付け
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_paste);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Paste goes through the edit text's own context menu handler, so
						// clipboard access is the platform's.
						_editText.onTextContextMenuItem(android.R.id.paste);
					}
				});
			break;

			case NoteToolBar.SELECT_ALL:		// すべて選択
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_select_all);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						_editText.onTextContextMenuItem(android.R.id.selectAll);
						_editTextStatus = EditTextStatus.STS_SELECTING;
					}
				});
			break;

			case NoteToolBar.SELECT_START:	// 選択開始
				// API 14未満の場合のみボタンを表示する
				if(Build.VERSION.SDK_INT < 14){
					btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_select_start);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							Toast.makeText(NoteEditActivity.this, R.string.s04_toast_message_toolbar_04,Toast.LENGTH_SHORT).show();
							_editText.onTextContextMenuItem(android.R.id.startSelectingText);
							// Marking the state as selecting is what enables the copy and cut
							// buttons below API 14.
							_editTextStatus = EditTextStatus.STS_SELECTING;
						}
					});
				}
				else {
					return null;
				}
			break;

			case NoteToolBar.COPY:			// コピー
				// API 14未満の場合、選択中の時だけコピーする
				if(Build.VERSION.SDK_INT < 14){
					btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_copy);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							if (_editTextStatus == EditTextStatus.STS_SELECTING) {
								Toast.makeText(NoteEditActivity.this, R.string.s04_toast_message_toolbar_05,Toast.LENGTH_SHORT).show();
								_editText.onTextContextMenuItem(android.R.id.copy);
								_editTextStatus = EditTextStatus.STS_HAS_CLIP;
							} else {
								Toast.makeText(NoteEditActivity.this, R.string.s04_toast_message_toolbar_01,Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_copy);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							_editText.onTextContextMenuItem(android.R.id.copy);
						}
					});
				}
			break;

			case NoteToolBar.CUT:				// 切り取り
				// API 14未満の場合、選択中の時だけ切り取る
				if(Build.VERSION.SDK_INT < 14){
					btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_cut);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							if (_editTextStatus == EditTextStatus.STS_SELECTING) {
								Toast.makeText(NoteEditActivity.this, R.string.s04_toast_message_toolbar_06,Toast.LENGTH_SHORT).show();
								_editText.onTextContextMenuItem(android.R.id.cut);
								_editTextStatus = EditTextStatus.STS_HAS_CLIP;
							} else {
								Toast.makeText(NoteEditActivity.this, R.string.s04_toast_message_toolbar_02,Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_cut);
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							_editText.onTextContextMenuItem(android.R.id.cut);
						}
					});
				}
			break;

			case NoteToolBar.INSERT_USER_TEXT:		// 定型文挿入
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_insert_user_text);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						dispUserTextSelectDialog();
					}
				});
			break;

			case NoteToolBar.SAVE:		// 保存して編集画面を閉じる
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_save);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// The text is stored by onPause, since _saveFlg is still true here.
						finish();
					}
				});
			break;

			case NoteToolBar.CANCEL:		// 保存せずに編集画面を閉じる
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_cancel);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Same effect as the discard menu item: the following onPause writes
						// nothing.
						_saveFlg = false;
						finish();
					}
				});
			break;

			case NoteToolBar.MAIL:		// メール送信
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_mail);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						startActivityActionSendTo();
					}
				});
			break;

			case NoteToolBar.SDCARD:		// テキストファイルのエクスポート
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_sdcard);
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						exportToSDCard();
					}
				});
			break;

			case NoteToolBar.NONE:		// なし
				return null;

			default:
				// 定義されていないものは、定型文挿入のアイコンのみ設定
				btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_toolbar_insert_user_text);
			break;
		}
		// Every path that reaches here has assigned btnBitmap; the NONE and select-start cases
		// that skip it return early.
		imageButton.setImageBitmap(btnBitmap);
		return imageButton;
	}

	private void createNote() {
		String text = _editText.getText().toString();

		// The note row is created first because the item row stores note.getId() as its link to
		// the text.
		Note note = _dbAccess.createNote(text);

		// A missing parent item, or one that is not a folder or the root, sends the new item to
		// the root.
		int parentId = _extras.getInt("parent_id");
		Item item = _dbAccess.getItem(parentId);

		// 親がフォルダ(2)またはルート(0)でなければルートに作成
		if (item == null) {
			parentId = _dbAccess.getItem_Root().getId();
		} else if (item.getItemType() != ItemType.FOLDER
				&& item.getItemType() != ItemType.ROOT) {

			parentId = _dbAccess.getItem_Root().getId();
		}

		// The item is named from the text's first line, stamped now as both created and updated,
		// and takes its text-count display and list position from the settings.
		_dbAccess.createItem(	parentId,
								ItemType.NOTE,
								getTextTitle(text),
								new Date(),
								new Date(),
								note.getId(),
								Enable.FALSE,
								ColorLabel.NONE,
								_appSetting.getDispNoteTextCount(),
								_appSetting.getNewItemPosition(),
								"");

	}

	private void saveNote() {
		// Item and note are reloaded by item_id on each save, and the update time is bumped even
		// when the text is unchanged.
		Item item = _dbAccess.getItem(_extras.getInt("item_id"));
		Note note = _dbAccess.getNote(item.getNoteId());
		note.setText(_editText.getText().toString());
		_dbAccess.updateNote(note);

		item.setLastUpdate(new Date());
		_dbAccess.updateItem(item);

	}

	/**
	 * Title is the first line cut to 40 characters: "Shopping" plus a line break plus "milk" gives
	 * "Shopping", a 50-character single line gives its first 40 characters, and empty text gives
	 * "".
	 */
	private String getTextTitle(String text) {
		String crlf = System.getProperty("line.separator");
		String title = "";
		int crlfPos  = text.indexOf(crlf);
		if (crlfPos == -1) {
			if (text.length() < 40) {
				title = text;
			} else {
				title = text.substring(0, 40);
			}
		} else {
			if (crlfPos < 40) {
				title = text.substring(0, crlfPos);
			} else {
				title = text.substring(0, 40);
			}
		}
		return title;
	}

	/**
	 * Advances the position, then appends the current text when the position is at the list's end,
	 * or overwrites that slot otherwise. Example: list ["", "a", "ab"] after one undo at position
	 * 1: saveUndo moves to 2 and replaces "ab" with the current text.
	 */
	private void saveUndo(){
		_undoPosition++;

		if (_memoList.size() == _undoPosition) {
			_memoList.add(_undoPosition, _editText.getText().toString());
		} else {
			_memoList.set(_undoPosition, _editText.getText().toString());
		}
	}

	/**
	 * 現在のカーソル位置にテキストを挿入する
	 */
	private void insertText(String text) {

		// Inserts at the selection start and leaves any selected text in place. Example: "abcd"
		// with the cursor at 2, inserting "XY" gives "abXYcd" with the cursor at 4. The setText
		// call fires the watcher, which marks the text as edited.
		int index = _editText.getSelectionStart();
		String allText = _editText.getText().toString();

		StringBuilder sb = new StringBuilder();
		sb.append(allText);
		sb.insert(index, text);
		_editText.setText(sb.toString());
		_editText.setSelection(text.length() + index);

	}

	private void startActivityActionSendTo(){
		// メーラーの起動
		String mailTitle = "";
		String mailText = _editText.getText().toString();

		switch(itemEditMode){
			case ItemEditMode.CREATE_NOTE:		// 新規作成
				mailTitle = getTextTitle(mailText);
				break;
			case ItemEditMode.EDIT_NOTE:		// 編集
				Item item = _dbAccess.getItem(_extras.getInt("item_id"));
				mailTitle = item.getItemName();
				break;
		}

		// The mailto URI carries no address, so the mail app opens with the subject and body
		// filled in and the recipient left empty.
		Uri uri = Uri.parse ("mailto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mailText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 定型文選択ダイアログを表示
	 */
	private void dispUserTextSelectDialog() {
		// The user phrases are stored as one CSV record, one phrase per column; list position
		// "which" maps back to that column, and the chosen phrase is inserted at the cursor. An
		// empty record gives a dialog with no entries.
		String userText = _appSetting.getUserText();
		final CSVRecord csvRecord = new CSVRecord();
		csvRecord.SetRecord(userText);

		// 表示用データの作成
		int size = csvRecord.GetColumnCount();
		final String[] items = new String[size];
		for (int i=0; i < size; i++) {
			items[i] = csvRecord.GetValueText(i);
		}

		new AlertDialog
			.Builder(this)
				.setTitle(getString(R.string.s04_dlg_title_user_text))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = csvRecord.GetValueText(which);
						insertText(text);
					}
				})
				.show();
	}

	private void dispUserTextSettingActivity(){
		// Started without a result; new phrases take effect because dispUserTextSelectDialog reads
		// the setting again each time it opens.
		Intent intent = new Intent(this, UserTextSettingActivity.class);
		startActivity(intent);
	}

	private void dispNoteToolbarSettingActivity(){
		Intent intent = new Intent(this, NoteToolbarSettingActivity.class);
		startActivityForResult(intent, REQUEST_NOTE_TOOLBAR_SETTING_ACTIVITY);
	}

	private void exportToSDCard(){
		IOManager ioMan = new IOManager(this);
		// The directory is made before the export so that the target path exists.
		DirectoryManager.createMsFolderNoteDirectory(); //MsFolderNoteフォルダがなければ作成

		String title="";
		String text = _editText.getText().toString();

		switch(itemEditMode){
			case ItemEditMode.CREATE_NOTE:		// 新規作成
				title = getTextTitle(text); //テキストの先頭行から40文字までをタイトル名とする
				break;
			case ItemEditMode.EDIT_NOTE:		// 編集
				Item noteItem = _dbAccess.getItem(_extras.getInt("item_id"));
				title = noteItem.getItemName();
				break;
		}

		// The title is the file name, with each character a file name can't hold made "_". For
		// example, the title "Memo" becomes Memo.txt in the MsFolderNote directory.
		String dstFilePath = DirectoryManager.getMsFolderNoteDirectory() + "/" + title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt";

		// The box showing the written path appears only when the export reports success.
		if (ioMan.ExportTextFile(dstFilePath, text)) { //SDカードにエクスポート
			Util.showMessageBox(this,
								getString(R.string.s73_dlg_title_confirm),
								getString(R.string.s04_dlg_messege_sdcard_export) + dstFilePath);
		}
	}

	/**
	 * ImageButtonのレイアウトパラメータを設定
	 * @param view
	 */
	private void setLLParams(View view){
		// Wrap-content params let each toolbar button take the size of its icon inside the
		// horizontal toolbar layout.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(linearLayoutParams);
	}

}
