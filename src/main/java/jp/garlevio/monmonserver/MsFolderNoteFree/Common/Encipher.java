/*
 * Hashes a string with SHA-256 and returns the digest as 64 lowercase hex digits, or null if the
 * platform lacks the algorithm.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * 暗号化クラス
 */
public class Encipher {
	
	/*
	 * SHA-256文字列を返す
	 */
	public static String sha256(String value) {
		String ret = null;
		
		try {
			// ハッシュ生成前に、バイト配列に置き換えておく
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(value.getBytes());
            BigInteger b = new BigInteger(1, digest.digest());

            // 16進数の形式で取り出し
            ret = b.toString(16);

            // toString(16) drops leading zeros; a digest whose first byte is 0x0a gives 63 digits,
            // so one zero is prepended.
            while (ret.length() < 64) {
                ret = "0" + ret;
            }
        }
        catch (NoSuchAlgorithmException e) {}
		
		return ret;
	}
}
