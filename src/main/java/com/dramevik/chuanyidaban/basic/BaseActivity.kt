package com.dramevik.chuanyidaban.basic

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) :
    AppCompatActivity() {
    lateinit var binding: VB

    // When back was last pressed through backPress, in uptime milliseconds.
    private var lastBackPress = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initialization()
    }

    abstract fun initialization()

    /**
     * The first press only toasts. A second press within 2 seconds finishes the activity.
     */
    fun backPress() {
        val now = SystemClock.uptimeMillis()
        if (lastBackPress != 0L && now - lastBackPress <= 2000) {
            finish()
        } else {
            lastBackPress = now
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }
}
