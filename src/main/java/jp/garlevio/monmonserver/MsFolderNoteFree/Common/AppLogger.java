package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;

import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * <pre>
 * Logger class writing to the app's trace file.
 * </pre>
 * 
 */
public class AppLogger extends SDLogger {
	/**
	 * File name is built from app_name, e.g. "trace_Foo.log" for an app named Foo.
	 */
	public AppLogger(Context pContext) {
		super("MonkeySystem", "trace_" + pContext.getString(R.string.app_name)
				+ ".log");
	}

	/**
	 * System errors go through trace, tagged "|sys-err|".
	 */
	@Override
	public void syserror(String pErrorMsg) {
		this.trace("|sys-err|" + pErrorMsg);
	}
}
