/*
 * Static helpers used across the app: splitting a string on a separator, showing an OK dialog, and
 * reading and writing app-private files as bytes or text. They also convert between Date and fixed
 * text formats and shift a Date by minutes, hours or days. The date helpers use the default time
 * zone and locale, and many fall back to null, an empty string or zero instead of throwing.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Util {

	/**
	 * Splits str on sep and keeps empty tokens, appending one sep first if absent so the last
	 * token is closed. For example, "a,,b" with "," becomes "a,,b," and yields "a", "", "b"; "a,"
	 * yields only "a"; "" yields one empty token. sep must be a single character, since the end
	 * check reads only the last character and each next token starts one past the match.
	 */
	public static String[] parseStr(String str, String sep){

		String wkstr= str;

		if (str.equals("")){
			wkstr += sep;
		}else if(!str.substring(str.length() - 1).equals(sep)){
			wkstr += sep;
		}

		// トークンの個数を調べる
		int pos = wkstr.indexOf(sep);
		int count = 0;
		while (pos >= 0) {
			count++;
			pos = wkstr.indexOf(sep, pos + 1);
		}

		// トークン分の大きさの配列を作成
		String[] result = new String[count];

		// トークンを配列に入れる
		count = 0;
		int begin = 0;
		pos = wkstr.indexOf(sep);
		while (pos >= 0) {
			result[count++] = wkstr.substring(begin, pos);
			begin = pos + 1;
			pos = wkstr.indexOf(sep, begin);
		}

		return result;

	}

	/**
	 * Shows the dialog and returns at once without waiting for the user; pressing OK only sets
	 * RESULT_OK on the activity, and the dialog dismisses itself.
	 */
	public static void showMessageBox(final Activity activity, String title, String message){
        AlertDialog.Builder ad= new AlertDialog.Builder(activity);
        ad.setTitle(title);
        ad.setMessage(message);
        ad.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
		            activity.setResult(Activity.RESULT_OK);
	            }
            });
        ad.create();
        ad.show();
	}


	// ファイル→文字列
	public static String file2str(Context context, String infile) throws Exception {
		// Decodes with the platform default charset, the same one str2file encodes with, so the
		// pair round-trips text on one device.
		byte[]	bytedata;
		bytedata= file2data(context, infile);
		return new String(bytedata);
	}

	// ファイル→Byte配列
	public static byte[] file2data(Context context, String infile) throws Exception {
		// Reads a file from the app's private storage fully into memory in 128-byte chunks,
		// stopping when read returns -1 or zero. On any failure both streams are closed quietly
		// and the original exception is rethrown to the caller.
		final int		bufsize= 128;
		byte[]			buf= new byte[bufsize];
		InputStream		in= null;
		ByteArrayOutputStream out= null;
		int				sizeread;

		try {
			// ファイル→メモリ
			in= context.openFileInput(infile);
			out= new ByteArrayOutputStream();
			while (true) {
				sizeread= in.read(buf);

				if (sizeread <= 0){
					break;
				}
				out.write(buf, 0, sizeread);
			}
			in.close();
			out.close();

		} catch (Exception e) {
			try {
				if (in != null){
					in.close();
				}
				if (out != null){
					out.close();
				}
			} catch (Exception e1) {}
			throw e;
		}

		return out.toByteArray();
	}

	// 文字列→ファイル
	public static void str2file(Context context, String str, String outfile) throws Exception {
		data2file(context, str.getBytes(), outfile);
	}


	// Byte配列→ファイル
	public static void data2file(Context context, byte[] bytedata, String outfile) throws Exception {
		OutputStream	out= null;
		try {
			out= context.openFileOutput(outfile, Context.MODE_PRIVATE);
			out.write(bytedata, 0, bytedata.length);
			out.close();

		} catch (Exception e) {
			try {
				if (out != null){
					out.close();
				}
			} catch (Exception e1) {}
			throw e;
		}
	}

	/**
	 * 現在日付から指定した日付までの日数を計算する
	 * @param checkDay 比較する日付
	 * @return
	 */
	public static long getLimitDate(Date checkDay) {
        // 指定した日付と現在日付の差を調べる
        Calendar c1 = new GregorianCalendar();
        // Both dates are cut to local midnight first, so the time of day drops out. A checkDay
        // three days ahead at 23:59 gives 3, today gives 0, past days give negative counts, and a
        // null checkDay counts as today.
        c1.setTime(convYYYYMMDD(new Date()));
        Calendar c2 = new GregorianCalendar();
        c2.setTime(convYYYYMMDD(checkDay));
        long t1 = c1.getTimeInMillis() ;
        long t2 = c2.getTimeInMillis() ;
        long diff = t2 - t1 ;
        long diffDays = diff / (24 * 60 * 60 * 1000);

		return diffDays;
	}

	/**
	 * YYYY/mm/dd 00:00:00の形式の日付に変換する。
	 * パラメータ null の場合は現在日時を用いる
	 * @param date
	 * @return
	 */
	public static Date convYYYYMMDD(Date date) {
		// A null date is replaced with the current time, so null yields today's midnight; if the
		// rebuilt text fails to parse, null is returned.
		if (date == null) {
			date = new Date();
		}
		String s = "yyyy/MM/dd";
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		s = s + " 00:00:00:" ;

		try {
			df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			date = df.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null ;
		}

		return date ;
	}

	/**
	 * 文字列を日付に変換する
	 * @param s
	 * @return
	 */
	public static Date convStringToDate(String s) {
		Date ret = null ;

		// Null or empty text returns null without parsing; text not in yyyy/MM/dd HH:mm:ss form
		// also ends as null after the stack trace is printed.
		if (!Util.isEmpty(s)) {
			try {
				String fmt = "yyyy/MM/dd HH:mm:ss";
				SimpleDateFormat df = new SimpleDateFormat(fmt);
				ret = df.parse(s);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ret ;
	}

	public static String convDateToString_YYYYMMDD_HHMMSS(Date date) {
		// Null gives an empty string here and in each formatter below; HH is the 24-hour clock.
		if (date == null) {
			return "";
		}
		String s = "yyyy/MM/dd HH:mm:ss" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}

	public static String convDateToString_MMDDYYYY_HHMMSS(Date date) {
		if (date == null) {
			return "";
		}
		String s = "MM/dd/yyyy HH:mm:ss" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}

	public static String convDateToString_YYYYMMDD(Date date) {
		if (date == null) {
			return "";
		}
		String s = "yyyy/MM/dd" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}
	public static String convDateToString_MMDDYYYY(Date date) {
		if (date == null) {
			return "";
		}
		String s = "MM/dd/yyyy" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}

	public static String convDateToString_HHMM(Date date) {
		if (date == null) {
			return "";
		}
		String s = "HH:mm" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}

	public static String convDateToString_YYYYMMDD_RemoveSlash(Date date) {
		if (date == null) {
			return "";
		}
		String s = "yyyyMMdd" ;
		SimpleDateFormat df = new SimpleDateFormat(s);
		s = df.format(date);
		return s ;
	}

	public static Date addDate_minite(Date date, int amount) {
		Date ret = null ;

		// A null date returns null, and a negative amount moves the date backwards. Calendar
		// carries overflow into larger fields, so adding 90 minutes to 23:00 gives 00:30 of the
		// next day.
		if (date != null) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.MINUTE, amount) ;

				ret = cal.getTime() ;
			} catch (Exception e) {
				;
			}
		}

		return ret ;
	}

	public static Date addDate_hour(Date date, int amount) {
		Date ret = null ;

		if (date != null) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.HOUR, amount) ;

				ret = cal.getTime() ;
			} catch (Exception e) {
				;
			}
		}

		return ret ;
	}

	public static Date addDate_date(Date date, int amount) {
		Date ret = null ;

		if (date != null) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.DATE, amount) ;

				ret = cal.getTime() ;
			} catch (Exception e) {
				;
			}
		}
		return ret ;
	}

	private static boolean isEmpty(String obj) {
		if (obj == null || obj.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any text that is not a plain decimal int, including null or an out-of-range number, yields
	 * 0, which callers cannot tell apart from a real 0.
	 */
	public static int parseStringToInt(String string) {
		int nValue = 0 ;

		try {
			nValue = Integer.parseInt(string) ;
		} catch (Exception e) {
			;
		}
		return nValue ;
	}

}
