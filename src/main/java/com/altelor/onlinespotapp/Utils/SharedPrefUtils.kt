/*
 * Keeps the session keys and values passed between screens as strings in one private
 * SharedPreferences file. Each public accessor fixes one key and goes through the private get and
 * set.
 */
package com.altelor.onlinespotapp.Utils

import android.content.Context

/**
 * The session and the values one screen leaves for the next, in one SharedPreferences file.
 */
object SharedPrefUtils {

    /**
     * This is public so the tests can open and seed the same file.
     */
    const val PREFS = "onlinespot_prefs"

    /**
     * A key that was never written reads as "", so callers never get null.
     */
    private fun get(context: Context, key: String): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "")!!

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * that follows sees the new value.
     */
    private fun set(context: Context, key: String, value: String) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply()

    /**
     * apikey, mid and whatsapp are only read here. The tests seed them by writing straight into
     * PREFS.
     */
    fun getApikey(context: Context) = get(context, "apikey")
    fun getAppKey(context: Context) = get(context, "appkey")
    fun setAppKey(context: Context, value: String) = set(context, "appkey", value)
    fun getMid(context: Context) = get(context, "mid")
    fun getUserid(context: Context) = get(context, "userid")
    fun setUserid(context: Context, value: String) = set(context, "userid", value)
    fun getWhatsapp(context: Context) = get(context, "whatsapp")
    fun setMaxDeposite(context: Context, value: String) = set(context, "max_deposit", value)
    fun setMinDeposite(context: Context, value: String) = set(context, "min_deposit", value)
    fun setOpenTime(context: Context, value: String) = set(context, "open_time", value)
    fun setOpen_Result_Status(context: Context, value: String) = set(context, "open_result_status", value)
    fun setClose_Result_Status(context: Context, value: String) = set(context, "close_result_status", value)
    fun setGameId(context: Context, value: String) = set(context, "gameid", value)
}
