/*
 * Holds a note's id and text; the text can be replaced, while the id stays fixed.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model;

/**
 * ノート（Noteテーブルの1行）
 */
public class Note {
	private int _id;
	private String _text;

	public Note(int id, String text) {
		_id = id;
		_text = text;
	}

	public int getId() {
		return _id;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}
}
