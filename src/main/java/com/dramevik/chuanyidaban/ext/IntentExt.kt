package com.dramevik.chuanyidaban.ext

import android.content.Intent
import android.os.Bundle

/**
 * Puts each pair into the Intent's extras, made when absent, by writing the extras Bundle's map
 * through IntentFieldMethod. Returns the same Intent.
 */
fun Intent.putExtras(vararg pairs: Pair<String, Any?>): Intent {
    val extras = IntentFieldMethod.mExtras.get(this) as Bundle?
        ?: Bundle().also { IntentFieldMethod.mExtras.set(this, it) }
    IntentFieldMethod.unparcel.invoke(extras)
    @Suppress("UNCHECKED_CAST")
    val map = IntentFieldMethod.mMap.get(extras) as MutableMap<String, Any?>
    pairs.forEach { map[it.first] = it.second }
    return this
}
