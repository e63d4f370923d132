/*
 * HTTP request body that carries a string as UTF-8 bytes with a text/plain type; the length is the
 * byte count, not the character count.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.GDocs;

import com.google.api.client.http.HttpContent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ドキュメント本文を text/plain (UTF-8) で送るリクエストボディ
 */
public class PlainTextContent implements HttpContent {
	private final byte[] _body;

	public PlainTextContent(String body) {
		_body = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public long getLength() {
		return _body.length;
	}

	public String getEncoding() {
		// Null means no content encoding such as gzip.
		return null;
	}

	public String getType() {
		return "text/plain; charset=UTF-8";
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(_body);
	}
}
