package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.robolectric.RuntimeEnvironment;

import standin.DocsServer;

/** Test helper: the host's part, a signed-in Google account and the Docs stand-in it talks to. */
public class Host {
	public static final String TOKEN = "writely-token-1";

	/** Starts a Docs stand-in, points the app at it and signs the device in. */
	public static DocsServer docs() throws Exception {
		DocsServer docs = new DocsServer(TOKEN);
		System.setProperty("gdocs.server", docs.url());
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		Account account = new Account("user@example.com", "com.google");
		shadowOf(accounts).addAccount(account);
		accounts.setAuthToken(account, "writely", TOKEN);
		return docs;
	}
}
