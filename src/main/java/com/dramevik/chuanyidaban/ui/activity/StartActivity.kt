/*
 * Launch screen. If the stored "agree0" flag is true, it goes straight to MainActivity and
 * finishes. Otherwise it requests a page and stores the result in Constants.dress_url, then shows
 * a PrivacyDialog that back presses and outside taps cannot dismiss.
 */
package com.dramevik.chuanyidaban.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.dialog.PrivacyDialog
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.HttpUtil
import com.dramevik.chuanyidaban.ext.SPUtils
import com.dramevik.chuanyidaban.ext.putExtras
import com.lxj.xpopup.XPopup

class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SPUtils.getBoolean("agree0", false)) {
            startActivity(Intent(this, MainActivity::class.java).putExtras())
            overridePendingTransition(
                R.anim.abc_tooltip_enter,
                R.anim.abc_tooltip_exit
            )
            // Finishing removes this screen from the back stack, so back from MainActivity does
            // not return here.
            finish()
        } else {
            // Load the dress page address while the privacy dialog is shown
            HttpUtil.getHtml("http://www.app-host.example/chuanyi/shouye.html") {
                // The callback writes the response into shared Constants state, so later readers
                // see it only after the request has completed.
                Constants.dress_url = it
            }
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(PrivacyDialog(this))
                .show()
        }
    }
}
