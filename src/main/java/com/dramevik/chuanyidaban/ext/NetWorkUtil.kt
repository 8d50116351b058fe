package com.dramevik.chuanyidaban.ext

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {
    /**
     * Whether the active network is connected; false when there is none.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
