/*
 * Atom request body whose entry holds only a title field, serialized with the Google Documents
 * List namespaces, for sending a document's new title.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.GDocs;

import com.google.api.client.util.Key;
import com.google.api.client.xml.atom.AtomContent;
import com.google.api.data.docs.v3.atom.GoogleDocumentsListAtom;

/**
 * ドキュメントの新しいタイトルだけを持つAtomエントリのリクエストボディ
 */
public class TitleNameContent extends AtomContent {

	public static class TitleEntry {
		@Key
		public String title;
	}

	public TitleNameContent(String title) {
		TitleEntry titleEntry = new TitleEntry();
		titleEntry.title = title;
		entry = titleEntry;
		namespaceDictionary = GoogleDocumentsListAtom.NAMESPACE_DICTIONARY;
	}
}
