package lib.clean.core.lock.state;

/**
 * Whether the lock-screen page is on for this run of the app.
 */
public class LockScreenState {
    public static boolean enabled;
}
