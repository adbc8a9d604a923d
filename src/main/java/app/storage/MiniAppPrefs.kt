package app.storage

import android.content.Context

/**
 * Key-value storage for one mini app, in its own preferences file named by miniAppId.
 */
class MiniAppPrefs(context: Context, miniAppId: String): RecordStore {
    private val prefs = context.getSharedPreferences("GarmeviaSDK_MiniApp_$miniAppId", Context.MODE_PRIVATE)
    private val editor = prefs.edit()

    override fun listRange(offset: Int, limit: Int): List<String> {
        // When limit is at least the number of keys, every key is returned and offset is ignored.
        // Otherwise the page holds up to limit keys from offset on, and a page past the end is
        // empty.
        val keys = prefs.all.keys.toList().let {
            if (limit < it.size) {
                it.subList(minOf(offset, it.size), minOf(offset + limit, it.size))
            } else {
                it
            }
        }
        return keys
    }

    /**
     * Types that preferences cannot hold natively are stored as their toString() text.
     */
    override fun putValue(key: String, value: Any) {
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes in the background, but reads from prefs see the new value at once.
        editor.apply()
    }

    override fun queryValues(keys: Array<String>): Map<String, Any?> {
        return keys.associate { key ->
            // Each type is tried in turn; the last read that succeeds wins.
            fun getVal(key: String): Any? {
                // A typed getter throws ClassCastException when the stored type differs, so only
                // matching reads succeed.
                var value: Any? = null
                runCatching { prefs.getBoolean(key, false) }.onSuccess { value = it }
                runCatching { prefs.getFloat(key, 0f) }.onSuccess { value = it }
                runCatching { prefs.getInt(key, 0) }.onSuccess { value = it }
                runCatching { prefs.getLong(key, 0) }.onSuccess { value = it }
                // The string read comes last. A missing key gives null here, which overrides the
                // false and 0 defaults from the earlier reads.
                runCatching { prefs.getString(key, null) }.onSuccess { value = it }
                return value
            }
            // A key that is not stored maps to null.
            key to getVal(key)
        }
    }

    override fun removeValue(key: String) {
        editor.remove(key).apply()
    }

    override fun clearAll() {
        editor.clear().apply()
    }
}
