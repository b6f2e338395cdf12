package com.evvenia.hua;

/**
 * Holds the host's start settings; LauncherActivity reads skipSplash to go straight to the main screen.
 */
public final class HostApplication {
    /** When true the launcher opens /app/main directly instead of SplashActivity. */
    public static boolean skipSplash = false;

    /**
     * Static settings only; never instantiated.
     */
    private HostApplication() {
    }
}
