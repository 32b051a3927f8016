package velravan.alexey.bomb2digits;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
