/*
 * Stores the start time of the analytics session in its own private preferences file. The getter
 * returns 0 until setSessionStartedNow runs, and again after clear.
 */
package no.evralia.cardboard.firebaseanalytics

import android.content.Context

class AnalyticsTimestampStore(context: Context) {
    private val sharedPrefs = context.getSharedPreferences("AnalyticsTimestampStore", Context.MODE_PRIVATE)

    val sessionStartedTimestamp: Long
        get() = sharedPrefs.getLong(KEY_SESSION_STARTED, 0)

    /**
     * apply writes to disk asynchronously, but the new value can be read from the preferences at
     * once.
     */
    fun setSessionStartedNow() = sharedPrefs.edit().putLong(KEY_SESSION_STARTED, System.currentTimeMillis()).apply()

    fun clear() = sharedPrefs.edit().clear().apply()

    companion object {
        private const val KEY_SESSION_STARTED = "KEY_SESSION_STARTED"
    }
}
