/*
 * Receives the parsed feed's entry elements as a list of DocumentListEntry.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.GDocs;

import com.google.api.client.util.Key;

import java.util.List;

public class DocumentListFeed {
	@Key("entry")
	public List<DocumentListEntry> entries;
}
