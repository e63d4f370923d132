/*
 * Shows the user's Google Docs documents in a list and lets them delete one, download one into a
 * local note, rename one or create a new one. createListView opens a spinner and starts a worker
 * thread running runnable, which fetches the feed through _ioMan, stores its entries in _itemList
 * and posts "1" or "0" to handler. On the UI thread, handler then builds the list with
 * createListView2 or shows an error box. Selecting a row stores its position in _activeItemPos and
 * reveals the operations button, whose dialog leads to delete, download or rename, each reading
 * _itemList at that position; delete and rename go through changeAndReload so the list is fetched
 * again after the server change.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.GDocsListAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.DocumentListEntry;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.DocumentListFeed;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.GDocsIOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/** GoogleドキュメントList画面 */

public class GDocsListActivity extends Activity {
	/**
	 * Replaced on every createListView call; the worker thread dismisses whichever dialog is
	 * current when its fetch ends.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * -1 marks "no row selected"; createListView2 resets to it and hides the operations button, so
	 * the dialogs that index _itemList with it are only reachable after a row has been selected.
	 */
	private static final int NOT_SELECTE_ITEM = -1;
	int _activeItemPos = NOT_SELECTE_ITEM;
	public void setActivePosition(int pos) {_activeItemPos = pos;}
	public int getActivePosition(){		return _activeItemPos;	};

	//メニュー
	public static final int MENU_INFORMATION = Menu.FIRST;

	/**
	 * Created in onCreate and used from both the UI thread and worker threads for every Google
	 * Docs call.
	 */
	GDocsIOManager _ioMan;
	
	/**
	 * Entries of the latest successful fetch; written on the worker thread, then read by the
	 * adapter and the dialogs on the UI thread.
	 */
	List<DocumentListEntry> _itemList;

	/**
	 * Request code for the create screen; onActivityResult reloads the list only when that screen
	 * returns RESULT_OK.
	 */
	public static final int REQUEST_GDOCS_EDIT_ACTIVITY = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdocs_list_activity);

		// Must exist before createListView below, because the worker thread it starts calls _ioMan
		// straight away.
		_ioMan = new GDocsIOManager(this);

		AppSetting appSetting = new AppSetting(this);

		setColor();

		// The first load uses the same path as the refresh button.
		createListView();

		// 戻るボタン
		findViewById(R.id.id23_btn_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// この画面を終了
				finish();
			}
		});

		findViewById(R.id.id23_btn_ope).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispOprationDialog();
			}
		});

		findViewById(R.id.id23_btn_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				createListView();
			}
		});

		findViewById(R.id.id23_btn_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dispGDocsEditActivity();
			}
		});
		
		// Google Document初回利用時のメッセージ制御
		if (appSetting.getGDocInitFlag() == 0) {
			String title = getString(R.string.s23_init_title);
			String message = getString(R.string.s23_init_message);
			Util.showMessageBox(this, title, message);
			appSetting.setGDocInitFlag(1);
		}
	}

	//実行結果の受け取り
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    switch (requestCode) {
	    // Only the create request is handled; other request codes and cancelled results leave the
	    // list untouched.
	    case REQUEST_GDOCS_EDIT_ACTIVITY:
	        if (resultCode == Activity.RESULT_OK) {
				//作成後のリスト更新
				createListView();
	        }
	    }
	}

	// オプションメニュー作成時に呼び出される
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_INFORMATION, 0, "Information").setIcon(
				android.R.drawable.ic_menu_info_details);

		return super.onCreateOptionsMenu(menu);
	}

	// メニューが選択された時に呼び出される
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 選択されたMenuItemの ID を取得
		switch (item.getItemId()) {
		// Informationメニュー選択時
		case MENU_INFORMATION:
			String title = getString(R.string.s23_init_title);
			String message = getString(R.string.s23_init_message);
			Util.showMessageBox(this, title, message);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// --------------------------------------------------
	// リストビュー生成
	// --------------------------------------------------

	//処理用スレッド
	private Runnable runnable = new Runnable() {
		public void run() {
			// "1" means success and "0" a null feed (fetch failed); handler treats any value other
			// than "1" as an error.
			String sendBuf1 = "1";

			// Googleドキュメントのリスト取得
			DocumentListFeed feed = _ioMan.getDocumentList();

			if (feed == null){
				sendBuf1 = "0";
			}else{
				// リストを作り直し
				if (feed.entries == null) {
					feed.entries = new ArrayList<DocumentListEntry>();
					_itemList = feed.entries;
				}else{
					_itemList = feed.entries;
				}
			}

			// The result travels in a Message because the ListView may only be built on the UI
			// thread, where handler runs.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("result", sendBuf1);
			msg.setData(data);
			//完了を通知
			handler.sendMessage(msg);

			/* progressDialogを終了させる */
			progressDialog.dismiss();
		}
	};
	//Handlerオブジェクト作成
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// UIスレッドから、処理状況を取得
			// 成功の場合は、リスト作成
			String sStatus = msg.getData().get("result").toString();
			// compareTo gives 0 only when the status is exactly "1", e.g. "0" yields -1 and takes
			// the error branch.
			int iStatus = sStatus.compareTo("1");

			if (iStatus == 0) {
				createListView2();
			}else{
				String title = "error";
				String message = getString(R.string.s23_toast_message_1);
				Util.showMessageBox(GDocsListActivity.this, title, message);
			}
		}
	};
	/**
	 * Called from onCreate, the refresh button, onActivityResult and changeAndReload; each call
	 * shows a new cancelable spinner and starts its own fetch thread.
	 */
	private void createListView() {
		progressDialog = new ProgressDialog(GDocsListActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		// リスト取得をする別スレッドを起動
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Runs on the UI thread after a successful fetch: clears the selection, rebuilds the adapter
	 * from _itemList and hides the operations button until a row is picked.
	 */
	private void createListView2( ) {
		_activeItemPos = NOT_SELECTE_ITEM;
		final GDocsListActivity app = this;

		//--------------------------------
		// リスト作成
		//--------------------------------
        ListView listItems = (ListView) findViewById(R.id.id23_listview);

		//リストが空の場合は確認ダイアログ表示
		if(_itemList.size() == 0){
			// An empty result still gets an empty adapter set below; the dialog only offers to
			// open the site in a browser.
			dispCommConfirmDialog();
		}

		final GDocsListAdapter adapter = new GDocsListAdapter(this, _itemList);
		listItems.setAdapter(adapter);
		
		//選択イベント処理
		listItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// All visible rows are whitened first, then the chosen row gets the adapter's
			// highlight, so only one row looks selected at a time.
			public void onItemSelected(AdapterView<?> parent
					, View view
					, int position
					, long id) {
				updateListView();
				app.setActivePosition(position);

				// リスト選択
				view.setBackgroundResource(adapter.getBackgroundResource());

				// 操作ボタンを表示
				findViewById(R.id.id23_btn_ope).setVisibility(View.VISIBLE);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
		
		// 操作ボタンを非表示
		findViewById(R.id.id23_btn_ope).setVisibility(View.INVISIBLE);
	}

	/**
	 * getChildAt indexes only the row views currently attached, so indices from getCount() beyond
	 * them return null and are skipped.
	 */
	public void updateListView(){
		//選択項目のカラー変更
		ListView listItems = (ListView) this.findViewById(R.id.id23_listview);
		int si = listItems.getCount();
		for(int i=0;i<si;i++){
			View v1 = listItems.getChildAt(i);
			if(v1 != null){
				v1.setBackgroundColor(Color.WHITE);
			}
		}
	}
	
	// --------------------------------------------------
	// 削除処理
	// --------------------------------------------------
	private void dispDeleteDialog(){
		// Shown as list items: index 0 is OK, index 1 is Cancel, which matches no case and just
		// closes the dialog.
		final String[] str_items = {
				getString(R.string.s70_btn_ok)
				,getString(R.string.s70_btn_cancel)
		};

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s23_dlg_del_title))
			.setItems(str_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
						case 0://OK
							// The delete call runs on a worker thread. The list is then
							// reloaded from the server, so positions are rebuilt.
							final DocumentListEntry dItem = _itemList.get(_activeItemPos);

							changeAndReload(new Runnable() {
								public void run() {
									//Googleドキュメントへのアクセス
									_ioMan.deleteDocument(dItem.getDocId());
								}
							});
						break;
					}
				}
			})
			.show();	
	}
	   
	/**
	 * OK opens the Google Docs site with ACTION_VIEW so documents can be made there; Cancel only
	 * closes the dialog.
	 */
	private void dispCommConfirmDialog(){

		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.s23_dlg_comm_title)
			.setMessage(R.string.s23_dlg_comm_message)
			.setPositiveButton(R.string.s70_btn_ok
				, new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int whichButton)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://docs.google.com/"));
	        		startActivity(intent);
				}
			})
			.setNegativeButton(R.string.s70_btn_cancel
					, new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int whichButton) {
					// 何もしない
				}
			})
			.show();	
	}

	// --------------------------------------------------
	// ダウンロード処理
	// --------------------------------------------------
	private void dispDownloadDialog(){
		// 確認ダイアログ表示
		final String[] str_items = {
				getString(R.string.s70_btn_ok)
				,getString(R.string.s70_btn_cancel)
		};

		// Keeps the activity reachable inside the nested anonymous classes, where this refers to
		// the Runnable.
		final GDocsListActivity app = this;

		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.s23_dlg_download_title))
			.setItems(str_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
						case 0://OK
							// The text is fetched on a worker thread; the note is written on the
							// UI thread, and a failed fetch shows the error box instead.
							final DocumentListEntry dItem = _itemList.get(_activeItemPos);

							// The network fetch runs off the UI thread; runOnUiThread brings the
							// result back for the database write and the dialogs.
							new Thread(new Runnable() {
								public void run() {
									//Googleドキュメントから本文取得
									final String strContents = _ioMan.getGDocsText(dItem.getDocId());

									runOnUiThread(new Runnable() {
										public void run() {
											// A null text means the fetch failed, so no note or
											// item is created.
											if (strContents == null) {
												Util.showMessageBox(app, "error", getString(R.string.s23_toast_message_1));
												return;
											}
											//ノートアイテム作成
											AppSetting appSetting = new AppSetting(app);
											DBAccess access = new DBAccess(app);
											// The note body is stored first so its id can be
											// linked into a new NOTE item under the root item,
											// titled with the document's title and stamped with
											// the current time for both dates; sub-item count and
											// insert position come from the settings.
											Note note = access.createNote(strContents);
										    access.createItem(access.getItem_Root().getId(), ItemType.NOTE, dItem.title, new Date(), new Date(), note.getId(),
									    			Enable.FALSE, ColorLabel.NONE, appSetting.getDispSubItemCount(), appSetting.getNewItemPosition(),"");	    	

											Util.showMessageBox(app
													, getString(R.string.s23_dlg_download_comp_title)
													, getString(R.string.s23_dlg_download_comp_message));
										}
									});
								}
							}).start();
						break;
					}
				}
			})
			.show();	
	}

	//操作ダイアログ表示
	private void dispOprationDialog(){
		// 操作選択ダイアログ表示
		final String[] str_items = {
				getString(R.string.s23_dlg_ope_delete)
				,getString(R.string.s23_dlg_ope_download)
				,getString(R.string.s23_dlg_ope_edit_title)
				,getString(R.string.s70_btn_cancel)
		};

		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s01_dlg_ope_title))
		.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes str_items: 0 delete, 1 download, 2 rename; 3 (Cancel) matches no
				// case and does nothing.
				switch(which){
					case 0://削除
						dispDeleteDialog();
					break;
					case 1://ダウンロード
						dispDownloadDialog();
					break;
					case 2://編集
						updateGDocsTitleDialog();
					break;
				}
			}
		})
		.show();	
	}

	/**
	 * The field is prefilled with the current title; on OK the edited text is sent through
	 * changeAndReload, and Cancel sends nothing.
	 */
	private void updateGDocsTitleDialog(){
		DocumentListEntry dItem = _itemList.get(_activeItemPos);

		final EditText editView = new EditText(this);
		editView.setText(dItem.title);
		final DocumentListEntry entry = dItem;

		new AlertDialog.Builder(this)
        .setTitle(getString(R.string.s23_dlg_ope_edit_title))
        .setView(editView)
        .setPositiveButton(getString(R.string.s70_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Read on the UI thread when OK is tapped, before the worker starts, because views
                // are only touched from the UI thread.
                final String title = editView.getText().toString();
                changeAndReload(new Runnable() {
                    public void run() {
                        //更新
                        _ioMan.updateDocumentTitle(entry.getDocId(), title);
                    }
                });
            }
        })
        .setNegativeButton(getString(R.string.s70_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .show();
	}

	/**
	 * Sends a change to Google Docs on a worker thread, then reads the list again on the UI thread.
	 */
	private void changeAndReload(final Runnable change) {
		// The change runs first on the worker thread and the reload starts only after it returns;
		// createListView is posted to the UI thread because it shows a dialog.
		new Thread(new Runnable() {
			public void run() {
				change.run();
				runOnUiThread(new Runnable() {
					public void run() {
						// リスト再作成
						createListView();
					}
				});
			}
		}).start();
	}

	private void dispGDocsEditActivity(){
		Intent intent = new Intent(GDocsListActivity.this, GDocsEditActivity.class);
		// Mode 0 asks the edit screen to create a new document; its result returns to
		// onActivityResult under REQUEST_GDOCS_EDIT_ACTIVITY.
		intent.putExtra("item_edit_mode", 0);//Google Doc　新規作成
		startActivityForResult(intent, REQUEST_GDOCS_EDIT_ACTIVITY);
	}
	
	// アプリ配色設定
	private void setColor() {

		// Maps the color setting to a list selector drawable and a header color parsed from a
		// string resource; a value matching no case leaves the layout's defaults.
		AppSetting appSetting = new AppSetting(this);
		
		ListView listItems = (ListView) this.findViewById(R.id.id23_listview);
		TextView textKaisou = (TextView) this
				.findViewById(R.id.id23_text_gdocs_list);

		// アプリ配色
		switch (appSetting.getAppColor()) {
		case AppColor.BLACK:
			listItems.setSelector(R.xml.list_selector_black);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_black)));
			break;
		case AppColor.ORANGE:
			listItems.setSelector(R.xml.list_selector_orange);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_orange)));
			break;
		case AppColor.RED:
			listItems.setSelector(R.xml.list_selector_red);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_red)));

			break;
		case AppColor.PINK:
			listItems.setSelector(R.xml.list_selector_pink);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_pink)));
			break;
		case AppColor.GREEN:
			listItems.setSelector(R.xml.list_selector_green);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_green)));
			break;
		case AppColor.PURPLE:
			listItems.setSelector(R.xml.list_selector_purple);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_purple)));
			break;
		case AppColor.BLUE:
			listItems.setSelector(R.xml.list_selector_blue);
			textKaisou.setBackgroundColor(Color.parseColor(this
					.getString(R.string.s72_color_blue)));
			break;
		}
	}
}
