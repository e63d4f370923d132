package jp.garlevio.monmonserver.MsFolderNoteFree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
