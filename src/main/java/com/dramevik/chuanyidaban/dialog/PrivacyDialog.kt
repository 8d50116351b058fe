/*
 * Shows the consent text with its two titles made tappable. onCreate binds the layout, calls link
 * for each title, then wires agree and cancel. Both buttons dismiss the popup and finish the host
 * activity, so the launch screen never stays behind.
 */
package com.dramevik.chuanyidaban.dialog

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.databinding.DialogPrivacyBinding
import com.dramevik.chuanyidaban.ext.SPUtils
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.activity.MainActivity
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.lxj.xpopup.core.CenterPopupView

/**
 * The privacy consent shown on first launch. Agree stores "agree0" and opens MainActivity;
 * cancel closes the app. The agreement and policy links open with "private", so that NewWindow
 * sends no analytics before consent.
 */
class PrivacyDialog(private val activity: Activity) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_privacy

    override fun onCreate() {
        super.onCreate()
        val binding = DialogPrivacyBinding.bind(popupImplView)
        val desc = SpannableString(binding.desc.text)
        // The word must appear in the description, since indexOf gives -1 otherwise and setSpan
        // rejects that range; only its first occurrence is linked.
        link(desc, "《用户协议》", "http://www.app-host.example/chuanyi/yonghu.html", "用户协议")
        link(desc, "《隐私政策》", "http://www.app-host.example/chuanyi/yinsi.html", "隐私政策")
        binding.desc.text = desc
        // Without this movement method the text view passes no taps to the ClickableSpans.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        binding.agree.setOnClickListener {
            // The flag is written before MainActivity starts, so a later launch that reads agree0
            // skips the dialog.
            SPUtils.put("agree0", true)
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtras())
            activity.overridePendingTransition(R.anim.abc_tooltip_enter, R.anim.abc_tooltip_exit)
            dismiss()
            activity.finish()
        }
        binding.cancel.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }

    /**
     * Spans word within text; a tap opens that page in NewWindow with the given title.
     */
    private fun link(text: SpannableString, word: String, url: String, title: String) {
        val start = text.indexOf(word)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(activity, NewWindow::class.java)
                        .putExtras("url" to url, "title" to title, "private" to true)
                )
                activity.overridePendingTransition(R.anim.abc_tooltip_enter, R.anim.abc_tooltip_exit)
            }
        }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
