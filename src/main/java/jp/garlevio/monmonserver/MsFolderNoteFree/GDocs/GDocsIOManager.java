/*
 * Talks to the Google Documents List feeds over HTTP to create, export as text, overwrite, rename,
 * delete and list documents. The constructor runs initialize, which builds a new transport with an
 * Atom parser, asks AccountManager for a token for the account chosen by the AppSetting index, and
 * sets it on the transport. It then probes the token with getDocumentList; if that returns null,
 * it invalidates the token and runs initialize once more. The transport is static, so every
 * instance uses the one built by the most recent initialize and that call's token. Each request
 * catches IOException, prints it, and reports failure as false or null, or not at all.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.GDocs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.atom.AtomParser;
import com.google.api.data.docs.v3.atom.GoogleDocumentsListAtom;

import java.io.IOException;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;

public class GDocsIOManager {

    // 呼び出し元アクティビティ
    private Activity _activity;
	// 認証トークン
	private String mAuthToken;
	// コネクション
	private static GoogleTransport mTransport;

	/**
	 * The Documents List server. The "gdocs.server" setting points the app at another one, such
	 * as a stand-in; it defaults to Google's.
	 */
	private static String docsServer() {
		// The result has no trailing slash, so each caller appends a path that begins with "/".
		return System.getProperty("gdocs.server", "https://docs.google.com");
	}

	/**
	 * コンストラクタ
	 */
	public GDocsIOManager(Activity activity) {

		// Must be set before initialize, which uses the activity for AccountManager, AppSetting
		// and the error toasts.
		_activity = activity;

		//初期化処理
		initialize();

		//認証トークンのチェック
		if (! checkAuthToken()) {

			//認証トークンをリセットしてリトライ
			AccountManager am = AccountManager.get(_activity);
			// Invalidating removes the cached token, so the second initialize gets a fresh one;
			// that retry happens once and its result is not checked here.
			am.invalidateAuthToken("com.google", mAuthToken);
			initialize();
		}
	}

	/**
	 * 指定した名前の新しいGoogleドキュメントをアップロードします。
	 */
	public boolean uploadNewDocument( String title, String body ) {

		// Built from the shared static transport, so it carries whatever token the latest
		// initialize set.
		HttpRequest postRequest = mTransport.buildPostRequest();
		String url = docsServer() + "/feeds/default/private/full";
		postRequest.setUrl(url);

		PlainTextContent text = new PlainTextContent(body);
		postRequest.content = text;

		// The GData Slug header supplies the title of the newly created document.
		GoogleHeaders.setSlug(postRequest.headers, title);

  		try {
	  		HttpResponse response = postRequest.execute();
  			String responseStr = response.parseAsString();
	  		// Any non-empty response body counts as success; an empty body or an IOException
	  		// returns false.
	  		if (responseStr.length()!=0) {
  				return true;
  			}
  		} catch (IOException e) {
  			e.printStackTrace();
  		}

  		return false;
  	}

  	/**
  	 * 指定したドキュメントID のテキストを取得します。
  	 * 取得に失敗した場合は null を返します。
  	 */
  	public String getGDocsText(String docID) {

		//取得用URL作成
  		String url = docsServer() + "/feeds/download/documents/Export?docId="
  	 			+ docID + "&exportFormat=txt";
  	 	// exportFormat=txt requests the document as plain text rather than the feed's Atom XML.
  	 	HttpRequest getRequest = mTransport.buildGetRequest();
		getRequest.setUrl(url);

  	 	try {
  	 		HttpResponse response = getRequest.execute();
  			String responseStr = response.parseAsString();

  	 		// 改行コードがWindows改行(CR+LF)で返ってくるので、Unix改行に変更
  	 		responseStr = responseStr.replaceAll("\r\n", "\n");

  	 		// 各行末のスペースを1つ削除
  	 		responseStr = responseStr.replaceAll(" \n", "\n");
  	 		// Order matters: CRLF becomes LF first, so "a \r\nb" becomes "a \nb" and then "a\nb";
  	 		// only one space is removed per line, so "x  \n" becomes "x \n", and a final line with
  	 		// no newline keeps its trailing space.
  	 		return responseStr;
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
  		// null separates failure from an empty document, which comes back as "".
  		return null;
	}

  	/**
  	 * 指定したドキュメントIDの内容を更新します。
  	 * 更新に失敗した場合は false を返します。
  	 */
  	public boolean updateDocument(String docID, String body){

		// 更新用URL作成
		String url = docsServer() + "/feeds/default/media/document%3A" + docID;

 		// リクエストを作成
		HttpRequest putRequest = mTransport.buildPutRequest();
		// "%3A" is an encoded colon, so the path names the resource "document:" plus docID, the
		// form that getDocId strips; the media feed replaces the content, not the metadata.
		putRequest.setUrl(url);

		PlainTextContent text = new PlainTextContent(body);
		putRequest.content = text;

		// If-Match "*" makes the write unconditional, so it overwrites whatever version the server
		// holds.
		putRequest.headers.ifMatch = "*";

  		try {
  			// 更新のリクエスト送信
  			putRequest.execute();
  			// Success means only that execute did not throw; the response body is never read.
  			return true;
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
  		return false;
	}

  	/**
  	 * 指定したドキュメントIDのタイトルを更新します。
  	 */
  	public void updateDocumentTitle(String docID, String title){

		// 更新用URL作成（タイトルはメディアではなくエントリを更新する）
		String url = docsServer() + "/feeds/default/private/full/document%3A" + docID;

 		// リクエストを作成
		HttpRequest putRequest = mTransport.buildPutRequest();
		putRequest.setUrl(url);

		// The body is a TitleNameContent built from the new title and sent to the entry URL.
		TitleNameContent titleName = new TitleNameContent(title);
		putRequest.content = titleName;

		putRequest.headers.ifMatch = "*";

  		try {
  			// 更新のリクエスト送信
  			putRequest.execute();
  		} catch (IOException e) {
  			// Errors only reach the log; the void return gives callers no way to tell whether the
  			// rename took effect.
  			e.printStackTrace();
  		}
	}

  	/**
  	 * 指定したドキュメントIDのドキュメントを削除します。
  	 */
  	public void deleteDocument(String docID){

		// 削除用URL作成
		String url = docsServer() + "/feeds/default/private/full/document:"
				+ docID + "?delete=true";

 		// リクエストを作成
		HttpRequest deleteRequest = mTransport.buildDeleteRequest();
		// delete=true asks the Documents List API to delete the document permanently instead of
		// moving it to the trash.
		deleteRequest.setUrl(url);
		deleteRequest.headers.ifMatch = "*";

  		try {
  			// 削除のリクエスト送信
  			deleteRequest.execute();
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
	}

	/**
	 * 現在の認証トークンを使用して、Googleドキュメントのリスト（ドキュメントIDなど）を取得します。
	 * 取得に失敗した場合は null を返します。
	 */
	public DocumentListFeed getDocumentList() {
		//リスト取得用URL作成
		String url = docsServer() + "/feeds/default/private/full/-/document";
		HttpRequest docListGet = mTransport.buildGetRequest();
		docListGet.setUrl(url);

		//戻り値格納用
		DocumentListFeed docs = new DocumentListFeed();

		try {
			HttpResponse response = docListGet.execute();
			// parseAs depends on the AtomParser registered in initialize; any IOException yields
			// null, and checkAuthToken relies on that null.
			docs = response.parseAs(DocumentListFeed.class);

		} catch (IOException e) {
			e.printStackTrace();
			docs = null;
		}

  		return docs;
	}

	/**
	 * Each call replaces the static transport, so the constructor's retry discards the first
	 * transport along with its rejected token.
	 */
	private void initialize(){

		// 初期化
		mTransport = new GoogleTransport();
		mTransport.applicationName = "monmonkey-msfoldernote-1.0.0";
		// Sends GData-Version 3, which matches the v3 namespace dictionary that the parser uses.
		mTransport.setVersionHeader("3");

		// XMLをパースする準備
		AtomParser parser = new AtomParser();
		// The dictionary lets the parser resolve the "gd:" prefix in DocumentListEntry's
		// resourceId key.
		parser.namespaceDictionary = GoogleDocumentsListAtom.NAMESPACE_DICTIONARY;
		mTransport.addParser(parser);

		// LowLevelHttpTransportを利用(利用しないとHTTP通信が出来ない)
		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);

        //認証トークンの取得
		try {
			AccountManager manager = AccountManager.get(_activity);
	        //アカウント選択
	        Account[] accounts = manager.getAccountsByType("com.google");
	        AppSetting appSetting = new AppSetting(_activity);
	        // The saved index selects from the Google accounts in the order AccountManager returns
	        // them; if there are no accounts or the index is out of range, the exception falls to
	        // the generic catch below.
	        Account acount = accounts[appSetting.getAccountIndex()];

	        //認証トークン取得
			AccountManagerFuture<Bundle> f = manager.getAuthToken(acount, "writely", null, _activity, null, null);
			// getResult blocks until the account manager returns a token or throws; passing the
			// activity lets it show a prompt if one is needed.
			mAuthToken = f.getResult().getString(AccountManager.KEY_AUTHTOKEN);

		} catch (OperationCanceledException e) {
			// The toast shows only the exception's class name; the stack trace goes to the log.
			Toast.makeText(_activity, "OperationCanceledException", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (AuthenticatorException e) {
			Toast.makeText(_activity, "AuthenticatorException", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(_activity, "IOException", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(_activity, "Exception", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		// Runs even after a failed fetch, in which case mAuthToken keeps its previous value, null
		// on the first call.
		mTransport.setClientLoginToken(mAuthToken);
	}

	private boolean checkAuthToken(){

		// Sends a real list request; any IOException, network errors included, makes the token
		// count as bad.
		DocumentListFeed documentListFeed = getDocumentList();

		if (documentListFeed == null){
			return false;
		}

		return true;
	}
}
