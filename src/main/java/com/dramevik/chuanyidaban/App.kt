package com.dramevik.chuanyidaban

import android.app.Application
import android.content.Context

/**
 * The application; it hands its context to helpers that have none of their own, such as SPUtils.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
