/*
 * Maps one parsed feed entry's resource ID and title; getDocId returns the text after the last
 * colon, or "" for null.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.GDocs;

import com.google.api.client.util.Key;

public class DocumentListEntry {

	@Key("gd:resourceId")
	public String id;

	@Key
	public String title;

	/**
	 * GoogleドキュメントID取得メソッド
	 */
	public String getDocId() {
		return id == null ? "" : id.substring(id.lastIndexOf(":") + 1);
	}
}
