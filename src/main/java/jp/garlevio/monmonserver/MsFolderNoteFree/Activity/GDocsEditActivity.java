/*
 * Edits the text of a Google Docs document and writes it back when the screen pauses. The intent's
 * item_edit_mode chooses the path. Mode 0 starts from empty text and uploads a new document. Mode
 * 1 fetches the text of doc_id on a worker thread, and the handler then calls setupEdit on the
 * main thread to fill the editor. Undo and redo share _memoList and _undoPosition: saveUndo fills
 * them on Enter and before an undo, and the toolbar buttons, which createView adds when the
 * settings enable them, read them back. Discard and cancel clear _saveFlg, so onPause writes
 * nothing.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteToolBar;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class GDocsEditActivity extends Activity
{
	/**
	 * Index in _memoList of the snapshot on screen. Once the first entry exists it stays between 0
	 * and size-1, because redo stops at the last entry, undo stops at 0, and saveUndo adds the
	 * slot it moves to.
	 */
	int								_undoPosition;
	/**
	 * Text snapshots for undo and redo. Index 0 holds the starting text: empty for a new note, the
	 * loaded text for an edit. It stays empty in mode 1 until a load succeeds, and onPause uses
	 * that to skip the update.
	 */
	ArrayList<String>				_memoList;
	/**
	 * Set by afterTextChanged for any change not caused by undo or redo. The undo button reads it
	 * to snapshot the current text before stepping back.
	 */
	boolean							_editFlg;				// エディットで実際に変更があって1回目のUNDO実行が処理される
	/**
	 * Starts true. onPause writes only while it is true; the discard menu and the cancel button
	 * clear it.
	 */
	boolean							_saveFlg;
	/**
	 * Undo and redo set this just before their setText, so the change event that follows is not
	 * counted as an edit and the flag is cleared again.
	 */
	boolean							_lastActionIsUndo;
	AppSetting						_appSetting;
	LinedEditText					_editText;
	Bundle							_extras;
	/**
	 * Toolbar selection state. Select-all and select-start set STS_SELECTING. Copy and cut act
	 * only in that state and then move to STS_HAS_CLIP.
	 */
	EditTextStatus					_editTextStatus			= EditTextStatus.STS_NO_CLIP;
	DBAccess						_dbAccess;
	GDocsIOManager                 _ioMan;
	/**
	 * Set only in mode 1 from the "doc_id" extra. The worker thread uses it to read the document
	 * and saveNote uses it to update it.
	 */
	private String                  _docId;
	/**
	 * Created only in mode 1. The worker thread dismisses it after sending its message.
	 */
	private ProgressDialog          progressDialog;
	/**
	 * Runs on a worker thread, so it never touches views. It reports success as "1" or failure as
	 * "0" (also when the text could not be read) through a Message so that the handler can build
	 * the editor on the main thread. _readText is assigned before the message is sent, so the
	 * handler always sees the loaded text.
	 */
	private Runnable                runnable = new Runnable(){
        @Override
        public void run() {
            // Stays "1" unless the read returns null or throws.
            String result = "1";
            try{
                _readText = _ioMan.getGDocsText(_docId);
                if (_readText == null) {
                    result = "0";
                }
            }
            catch(Exception e){
                result = "0";
            }
            Message message = new Message();
            Bundle messageBundle = new Bundle();
            messageBundle.putString("result", result);
            message.setData(messageBundle);
            handler.sendMessage(message);
            progressDialog.dismiss();
        }
    };
    //GoogleDocsのドキュメントから読み込んだテキストを保持する
    String                          _readText;

	/**
	 * Menu item ids. onCreateOptionsMenu adds only MENU_DISCARD.
	 */
	public static final int		MENU_DISCARD	                = Menu.FIRST;
	public static final int		MENU_SEND_TO	                = Menu.FIRST + 1;
	public static final int		MENU_USER_TEXT					= Menu.FIRST + 2;
	public static final int		MENU_NOTE_TOOLBAR				= Menu.FIRST + 3;
	public static final int		REQUEST_NOTE_TOOLBAR_SETTING_ACTIVITY = 0;

    public static final int              MENU_DOCS_UPLOAD = Menu.FIRST + 4;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdocs_edit_activity);
		_appSetting = new AppSetting(this);
        _ioMan = new GDocsIOManager(this);

		_memoList = new ArrayList<String>();
		_undoPosition = 0;
		_editText = (LinedEditText) this.findViewById(R.id.id24_edit_text);
		_lastActionIsUndo = false;
		_editFlg = false;
		_saveFlg = true;
        _readText = "";
        // Set up front, and nothing here changes it later, so discard and cancel also return
        // RESULT_OK to the caller.
        setResult(RESULT_OK);
        
		_editText.setNoteColor(_appSetting.getNoteColor());
		// Get Data(Bundle)
		_extras = getIntent().getExtras();
        //フォントサイズの設定
        int textSize = _appSetting.getEditTextSize();
        _editText.setTextSize(textSize);
		// Bundle.getInt gives 0 when the key is absent, so a missing mode acts as a new note. Any
		// value other than 0 or 1 leaves the editor without listeners or toolbar, and onPause then
		// writes nothing.
		int itemEditMode = _extras.getInt("item_edit_mode");
        //itemEditMode 0:新規作成 1:編集
		switch (itemEditMode)
		{
        case 0:
            // Seeds undo slot 0 with the empty starting text so that undo can return to a blank
            // note.
            _memoList.add(_undoPosition, "");
            createView();
            break;
        case 1:
            // Mode 1 postpones createView until the handler reports a successful load. On failure
            // the editor gets no listeners or toolbar and _memoList stays empty.
            _docId = this.getIntent().getStringExtra("doc_id");
            progressDialog = new ProgressDialog(GDocsEditActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading...");
            // Cancelling only hides the spinner. The thread keeps running and its message still
            // reaches the handler.
            progressDialog.setCancelable(true);
            progressDialog.show();
            new Thread(runnable).start();
            break;
        }
	}

	@Override
	protected void onPause()
	{
		// Discard and cancel clear _saveFlg before finish() so this pause writes nothing. Mode 0
		// uploads a new document only when text was entered, then finishes so that a later pause
		// cannot upload a second copy. Mode 1 updates _docId once its text has been loaded (the
		// undo list holds it), so a failed or unfinished load writes nothing.
		if(_saveFlg) {
			int itemEditMode = _extras.getInt("item_edit_mode");
			switch (itemEditMode) {
			case 0:
				if (_editText.getText().toString().length() != 0) {
					createNote();
					finish();
				}
				break;
			case 1:
				if (_memoList.size() != 0)
					saveNote();
				break;
			}
		}
		super.onPause();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_DISCARD, Menu.NONE,
				(CharSequence) getString(R.string.s24_opt_menu_name_discart))
				.setIcon(android.R.drawable.ic_menu_revert);
        return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case MENU_DISCARD:
			_saveFlg = false;
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

  /**
   * Runs on the main thread from the handler after a successful load. The text is set before
   * createView registers the watcher, so loading it does not count as an edit.
   */
  private void setupEdit()
  {
      //画面にテキストをセット
      _editText.setText(_readText);
      // _undoPosition is still 0 here, so the loaded text becomes the base snapshot that undo
      // returns to.
      _memoList.add(_undoPosition, _readText);

      createView();
  }

    /**
     * Wires the edit listeners and the optional toolbar after the starting text is in place, in
     * both modes.
     */
    private void createView()
    {
        // 入力内容変化時のイベントを登録する
        _editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            // Every setText (undo, redo, insertText) also lands here. Undo and redo pre-set
            // _lastActionIsUndo, so only insertions count as edits.
            public void afterTextChanged(Editable s)
            {
                if (_lastActionIsUndo) {
                    _lastActionIsUndo = false;
                    _editFlg = false;
                }
                else {
                    _editFlg = true;
                }
            }
        });

        _editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // A snapshot is taken on the key-up of Enter, so undo steps back one
                // Enter-terminated edit at a time.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // EnterKey
                        saveUndo();
                        break;
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        // The toolbar is built only when the display-toolbar setting is Enable.TRUE.
        if (_appSetting.getDispNoteToolbar() == Enable.TRUE)
            setupNoteToolBar();
    }

	/**
	 * Fills the toolbar from 18 setting slots in order. Each slot names one function, and a slot
	 * whose button comes back null is skipped, so the toolbar shows only the usable entries.
	 */
	private void setupNoteToolBar()
	{
		LinearLayout layoutToolbar = (LinearLayout) findViewById(R.id.id24_layout_toolbar);
		// Clearing first keeps buttons from piling up if this runs again.
		layoutToolbar.removeAllViews();
		int noteToolBar;
		ImageButton imageButton;

		noteToolBar = _appSetting.getNoteToolBar01();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar02();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar03();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar04();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar05();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar06();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar07();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar08();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar09();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar10();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar11();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar12();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar13();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar14();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar15();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar16();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar17();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);

		noteToolBar = _appSetting.getNoteToolBar18();
		imageButton = createNoteToolBarButton(noteToolBar);
		if (imageButton != null)
			layoutToolbar.addView(imageButton);
	}

	/**
	 * Maps one NoteToolBar value to a button with its icon and click action. It returns null for
	 * NONE, and for paste, select-start, copy and cut on API 14 and above. An unknown value gets
	 * the user-text icon but no click listener.
	 */
	private ImageButton createNoteToolBarButton(int noteToolBar)
	{
		ImageButton imageButton = new ImageButton(this);
		setLLParams(imageButton);
		Bitmap image;
		switch (noteToolBar) {
		case NoteToolBar.REDO:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_redo);
			// やり直しボタン押下時の処理を指定
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// メモリーリストの末尾かどうか判定
					if (_undoPosition != (_memoList.size() - 1)) {
						_undoPosition = _undoPosition + 1;
						_lastActionIsUndo = true;
						String memo = _memoList.get(_undoPosition);
						_editText.setText(memo);
					}
				}
			});
			break;
		case NoteToolBar.UNDO:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_undo);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Unsaved typing is stored first so that redo can come back to it. From [""]
					// at position 0, typing "abc" and pressing undo gives [“”, "abc"]: the
					// position rises to 1, then drops back to 0, and the editor shows "". Redo
					// returns to "abc".
					if (_editFlg) {
						saveUndo();
					}
					// メモリーリストの先頭かどうか判定
					if (_undoPosition != 0) {
						_lastActionIsUndo = true;
						_undoPosition = _undoPosition - 1;
						String memo = _memoList.get(_undoPosition);
						_editText.setText(memo);
					}
				}
			});
			break;
		case NoteToolBar.FOCUS_TOP:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_focus_top);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					_editText.setSelection(0, _editText.getText().length());
					_editText.setSelection(0);
				}
			});
			break;
		case NoteToolBar.FOCUS_BOTTOM:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_focus_bottom);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					_editText.setSelection(_editText.getText().length());
				}
			});
			break;
		case NoteToolBar.INSERT_DATE:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_insert_date);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// insertText replaces the whole text, so the watcher counts this as an edit.
					String date = Util.convDateToString_YYYYMMDD(new Date());
					insertText(date);
				}
			});
			break;
		case NoteToolBar.INSERT_TIME:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_insert_time);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					String time = Util.convDateToString_HHMM(new Date());
					insertText(time);
				}
			});
			break;
		case NoteToolBar.TEXT_COUNT:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_text_count);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// The first count includes line separators and the second removes them. For
					// "ab\ncd" this shows 5 and then 4.
					String crlf = System.getProperty("line.separator");
					String text = _editText.getText().toString();
					int textCountCrlf = text.length();
					int textCount = text.replaceAll(crlf, "").length();
					String message = getString(R.string.s24_dlg_message_textcount_1)
							+ textCountCrlf
							+ crlf
							+ getString(R.string.s24_dlg_message_textcount_2)
							+ textCount;
					Util.showMessageBox(GDocsEditActivity.this, getString(R.string.s24_dlg_title_textcount), message);
				}
			});
			break;
		case NoteToolBar.PASTE:
			// Paste, select-start, copy and cut get buttons only below API 14. Above that they
			// return null and are left off the toolbar.
			if (Build.VERSION.SDK_INT < 14) {
				image = BitmapFactory.decodeResource(getResources(),
						R.drawable.note_toolbar_paste);
				imageButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						_editText.onTextContextMenuItem(android.R.id.paste);
					}
				});
			}
			else
				return null;
			break;
		case NoteToolBar.SELECT_ALL:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_select_all);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Marks the state as selecting so that a following copy or cut is accepted.
					_editText.onTextContextMenuItem(android.R.id.selectAll);
					_editTextStatus = EditTextStatus.STS_SELECTING;
				}
			});
			break;
		case NoteToolBar.SELECT_START:
			if (Build.VERSION.SDK_INT < 14) {
				image = BitmapFactory.decodeResource(getResources(),
						R.drawable.note_toolbar_select_start);
				imageButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						Toast.makeText(GDocsEditActivity.this,
								R.string.s24_toast_message_toolbar_04,
								Toast.LENGTH_SHORT).show();
						_editText.onTextContextMenuItem(android.R.id.startSelectingText);
						_editTextStatus = EditTextStatus.STS_SELECTING;
					}
				});
			}
			else
				return null;
			break;
		case NoteToolBar.COPY:
			if (Build.VERSION.SDK_INT < 14) {
				image = BitmapFactory.decodeResource(getResources(),
						R.drawable.note_toolbar_copy);
				imageButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						// Copy runs only after a toolbar selection. Otherwise a long toast is
						// shown and nothing is copied.
						if (_editTextStatus == EditTextStatus.STS_SELECTING) {
							Toast.makeText(GDocsEditActivity.this,
									R.string.s24_toast_message_toolbar_05,
									Toast.LENGTH_SHORT).show();
							_editText.onTextContextMenuItem(android.R.id.copy);
							_editTextStatus = EditTextStatus.STS_HAS_CLIP;
						}
						else
							Toast.makeText(GDocsEditActivity.this,
									R.string.s24_toast_message_toolbar_01,
									Toast.LENGTH_LONG).show();
					}
				});
			}
			else
				return null;
			break;
		case NoteToolBar.CUT:
			if (Build.VERSION.SDK_INT < 14) {
				image = BitmapFactory.decodeResource(getResources(),
						R.drawable.note_toolbar_cut);
				imageButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						if (_editTextStatus == EditTextStatus.STS_SELECTING) {
							Toast.makeText(GDocsEditActivity.this,
									R.string.s24_toast_message_toolbar_06,
									Toast.LENGTH_SHORT).show();
							_editText.onTextContextMenuItem(android.R.id.cut);
							_editTextStatus = EditTextStatus.STS_HAS_CLIP;
						}
						else
							Toast.makeText(GDocsEditActivity.this,
									R.string.s24_toast_message_toolbar_02,
									Toast.LENGTH_LONG).show();
					}
				});
			}
			else
				return null;
			break;
		case NoteToolBar.INSERT_USER_TEXT:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_insert_user_text);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					dispUserTextSelectDialog();
				}
			});
			break;
		case NoteToolBar.SAVE:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_save);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Only finishes. Because _saveFlg is still true, the write happens in onPause.
					finish();
				}
			});
			break;
		case NoteToolBar.CANCEL:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_cancel);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Clearing the flag before finish makes the following onPause skip both the
					// upload and the update.
					_saveFlg = false;
					finish();
				}
			});
			break;
		case NoteToolBar.MAIL:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_mail);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					startActivityActionSendTo();
				}
			});
			break;
		case NoteToolBar.SDCARD:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_sdcard);
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					exportToSDCard();
				}
			});
			break;
		case NoteToolBar.NONE:
			return null;
		// The button shows an icon but has no click listener, so tapping it does nothing.
		default:
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.note_toolbar_insert_user_text);
			break;
		}
		imageButton.setImageBitmap(image);
		return imageButton;
	}

	/**
	 * Uploads the editor text as a new document titled by getTextTitle, and shows a long toast if
	 * the upload reports failure.
	 */
	private void createNote()
	{
		String text = _editText.getText().toString();
		String title = getTextTitle(text);

		if (!_ioMan.uploadNewDocument(title, text))
			Toast.makeText(this, getString(R.string.s24_toast_message_1), Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces the whole body of _docId with the editor text, and shows the same failure toast as
	 * createNote.
	 */
	private void saveNote()
	{
        String text = _editText.getText().toString();
        if (!_ioMan.updateDocument(_docId, text))
            Toast.makeText(this, getString(R.string.s24_toast_message_1), Toast.LENGTH_LONG).show();
	}

    /**
     * Builds the title from the first line, cut to at most 40 characters. "Shopping\nmilk" gives
     * "Shopping". A 50-character text without a break gives its first 40 characters. Empty text
     * gives "".
     */
    private String getTextTitle(String text)
	{
		String crlf = System.getProperty("line.separator");
		String title;
		// A result of -1 means the text has a single line.
		int crlfPos = text.indexOf(crlf);
		// 最初の改行コードが40文字以上の位置にある場合は40文字分を切り取ってタイトルにする
		// 最初の改行コードが40文字未満の位置にある場合は1行目をタイトルにする
		if (crlfPos == -1) {
			if (text.length() < 40) {
				title = text;
			}
			else {
				title = text.substring(0, 40);
			}
		}
		else {
			if (crlfPos < 40) {
				title = text.substring(0, crlfPos);
			}
			else {
				title = text.substring(0, 40);
			}
		}
		return title;
	}

	/**
	 * Moves one slot forward and stores the current text there: it appends at the end or
	 * overwrites an existing slot. From [a, b, c] at position 0, the result is [a, new, c] at
	 * position 1, and c can still be reached by redo.
	 */
	private void saveUndo()
	{
		_undoPosition = _undoPosition + 1;
		if (_memoList.size() == _undoPosition) {
			_memoList.add(_undoPosition, _editText.getText().toString());
		}
		else {
			_memoList.set(_undoPosition, _editText.getText().toString());
		}
	}

	/**
	 * Inserts at the selection start and leaves the cursor just after the inserted text. "abcd"
	 * with the cursor at 2 and "XY" inserted becomes "abXYcd" with the cursor at 4.
	 */
	private void insertText(String text)
	{
		// 文字列を挿入する前にカレントカーソル地点のインデックスを取得
		int index = _editText.getSelectionStart();
		// エディットテキストのテキストを取得
		String allText = _editText.getText().toString();
		StringBuilder sb = new StringBuilder();
		sb.append(allText);
		// 取得した文字列に指定の文字列を挿入
		sb.insert(index, text);
		// 挿入後の文字列をエディットテキストに設定
		_editText.setText(sb.toString());
		// 文字列を挿入した箇所にカーソルを置く
		_editText.setSelection(index + text.length());
	}


	/**
	 * Parses the user-text setting as one CSV record and lists each column as a dialog item. The
	 * chosen item is inserted at the cursor.
	 */
	private void dispUserTextSelectDialog()
	{
		// CSVのパース
		String userText = _appSetting.getUserText();
		final CSVRecord csvRecord = new CSVRecord();
		csvRecord.SetRecord(userText);
		int size = csvRecord.GetColumnCount();
		// アイテムを動的に設定
		// 配列数を可変にして作成
		String[] str_items = new String[size];
		for (int i = 0; i < size; i++) {
			str_items[i] = csvRecord.GetValueText(i);
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s24_dlg_title_user_text))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// The item index equals the column index, because the array was filled in
						// column order.
						String text = csvRecord.GetValueText(which);
						insertText(text);
					}
				}).show();
	}

	// エディットテキストに入力したテキストをメールで送信する
	private void startActivityActionSendTo()
	{
		String mailText = _editText.getText().toString();
		String mailTitle = getTextTitle(mailText);
		// URI情報の解析
		Uri uri = Uri.parse("mailto:");
		// インテントの作成と起動
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The "mailto:" URI has no address, so the recipient is left to the mail app. Subject and
		// body come from the note text.
		intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mailText);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void exportToSDCard()
	{
		// Writes the editor text as a .txt file named from its title into the note directory.
		IOManager ioMan = new IOManager(this);
		String text = _editText.getText().toString();
		String title = getTextTitle(text);
		// The file name comes from getTextTitle, with each character a file name can't hold made
		// "_", so empty text yields ".txt" in the note directory.
		String filepath = DirectoryManager.getMsFolderNoteDirectory() + "/" + title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt";
		// As in the note editor, the message shows only when the file was written.
		if (ioMan.ExportTextFile(filepath, text)) {
			// メッセージの設定
			String message = getString(R.string.s04_dlg_messege_sdcard_export) + filepath;
			//メッセージの表示
			Util.showMessageBox(this, getString(R.string.s73_dlg_title_confirm), message);
		}
	}

	/**
	 * Sizes a toolbar button to its content inside the LinearLayout.
	 */
	private void setLLParams(View v)
	{
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

   /**
    * Created with the activity on the main thread, so handleMessage runs there and can safely
    * build views for the loaded text.
    */
   private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().get("result").toString();
            // "1" from the worker fills the editor. Any other result only shows a long toast and
            // leaves _memoList empty, so onPause does not update the document.
            if (result.compareTo("1") == 0) {
                setupEdit();
            } else {
                Toast.makeText(GDocsEditActivity.this, getString(R.string.s23_toast_message_1), Toast.LENGTH_LONG).show();
            }
        }
    };


	/**
	 * Selection and clipboard states used by the toolbar's select, copy and cut buttons.
	 */
	enum EditTextStatus
	{
		STS_NO_CLIP, STS_SELECTING, STS_HAS_CLIP
	};
}
