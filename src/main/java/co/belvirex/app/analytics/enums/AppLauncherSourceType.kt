/*
 * Lists launch sources together with the string that analytics receives.
 */
package co.belvirex.app.analytics.enums

/**
 * How the app was launched; the raw value is what the analytics managers receive.
 */
enum class AppLauncherSourceType(val rawValue: String) {
    DEEPLINK("deeplink")
}
