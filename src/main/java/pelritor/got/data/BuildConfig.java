package pelritor.got.data;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
