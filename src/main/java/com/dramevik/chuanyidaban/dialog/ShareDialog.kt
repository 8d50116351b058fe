/*
 * Each of the four share items calls share with a target package, activity and display name. share
 * dismisses the popup and stops with a toast when the package is not installed. Otherwise it
 * downloads src on a new thread into one cache file, then returns to the UI thread. There it hands
 * that file to the target activity as a FileProvider content URI.
 */
package com.dramevik.chuanyidaban.dialog

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import androidx.core.content.FileProvider

import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.databinding.DialogShareBinding
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.putExtras
import com.lxj.xpopup.core.BottomPopupView

import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Shares the image at src to WeChat friends, Moments, QQ or QQ zone: the image is saved to the
 * cache and sent with ACTION_SEND to that app's share screen.
 */
class ShareDialog(private val activity: Activity, private val src: String) :
    BottomPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_share

    override fun onCreate() {
        super.onCreate()
        val binding = DialogShareBinding.bind(popupImplView)
        binding.shareWechat.setOnClickListener {
            share("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信")
        }
        binding.shareMoments.setOnClickListener {
            share("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信")
        }
        binding.shareQq.setOnClickListener {
            share("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ")
        }
        binding.shareQqzone.setOnClickListener {
            share("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "QQ空间")
        }
    }

    private fun share(packageName: String, className: String, appName: String) {
        dismiss()
        if (!Constants.isApplicationAvilible(activity, packageName)) {
            Toast.makeText(activity, "请先安装$appName", Toast.LENGTH_SHORT).show()
            return
        }
        // The download is network I/O, which Android refuses on the main thread.
        Thread {
            // One fixed path, so each share overwrites the image of the one before.
            val file = File(activity.cacheDir, "share/image")
            val saved = try {
                file.parentFile!!.mkdirs()
                // use closes both streams, also when the copy fails.
                URL(src).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
            // Toasts and startActivity belong on the UI thread, so only the saved flag crosses
            // over.
            activity.runOnUiThread {
                if (!saved) {
                    Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // The authority must match the provider declared for this package; the read-grant
                // flag below lets the target app open the URI.
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                activity.startActivity(
                    Intent(Intent.ACTION_SEND)
                        .setType("image/*")
                        .setClassName(packageName, className)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtras(Intent.EXTRA_STREAM to uri)
                )
            }
        }.start()
    }
}
