/*
 * Resolves Intent's mExtras field and the bundle's mMap field and unparcel method once, when the
 * object is first used, and marks all three accessible so callers can read or write extras
 * directly.
 */
package com.dramevik.chuanyidaban.ext

import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle

import java.lang.reflect.Field
import java.lang.reflect.Method

// Reflective access to the hidden extras map of Intent and Bundle
object IntentFieldMethod {
    lateinit var mExtras: Field
    lateinit var mMap: Field
    lateinit var unparcel: Method

    init {
        try {
            mExtras = Intent::class.java.getDeclaredField("mExtras")
            // From API 21, mMap and unparcel are declared on BaseBundle, the superclass of Bundle.
            // getDeclaredField and getDeclaredMethod do not search superclasses, so the class must
            // match the platform version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMap = BaseBundle::class.java.getDeclaredField("mMap")
                unparcel = BaseBundle::class.java.getDeclaredMethod("unparcel")
            } else {
                mMap = Bundle::class.java.getDeclaredField("mMap")
                unparcel = Bundle::class.java.getDeclaredMethod("unparcel")
            }
            mExtras.isAccessible = true
            mMap.isAccessible = true
            unparcel.isAccessible = true
        } catch (e: Exception) {
            // On failure the exception is only printed, so any property not yet set stays
            // uninitialised and reading it throws UninitializedPropertyAccessException.
            e.printStackTrace()
        }
    }
}
