package alrira.com.travelmart;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
