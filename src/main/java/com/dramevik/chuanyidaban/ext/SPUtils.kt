/*
 * Keeps boolean flags in the preferences file config, fetching it through App.context on every
 * call, so App.onCreate must have run first.
 */
package com.dramevik.chuanyidaban.ext

import android.content.Context

import com.dramevik.chuanyidaban.App

/**
 * The app's SharedPreferences, reached through the application's context.
 */
object SPUtils {
    private const val NAME = "config"

    private val sp get() = App.context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
