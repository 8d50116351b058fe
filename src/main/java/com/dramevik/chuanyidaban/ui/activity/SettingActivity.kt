/*
 * Settings screen that tints the status bar and wires four controls. The back control finishes the
 * screen, two rows open NewWindow with a fixed URL and title, and the third row opens a QQ chat
 * through its URL scheme. The version label shows the installed version name. Umeng sessions are
 * paired in onResume and onPause.
 */
package com.dramevik.chuanyidaban.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.basic.BaseActivity
import com.dramevik.chuanyidaban.databinding.ActivitySettingBinding
import com.dramevik.chuanyidaban.ext.putExtras
import com.umeng.analytics.MobclickAgent

class SettingActivity : BaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {
    override fun initialization() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorAccent)
            .statusBarDarkFont(false)
            .init()
        binding.back.setOnClickListener { finish() }
        binding.s1.setOnClickListener {
            startActivity(
                Intent(this, NewWindow::class.java).putExtras(
                    "url" to "http://www.app-host.example/chuanyi/yinsi.html",
                    "title" to "隐私政策"
                )
            )
            overridePendingTransition(
                R.anim.abc_tooltip_enter,
                R.anim.abc_tooltip_exit
            )
        }
        binding.s2.setOnClickListener {
            startActivity(
                Intent(this, NewWindow::class.java).putExtras(
                    "url" to "http://www.app-host.example/chuanyi/yonghu.html",
                    "title" to "用户协议"
                )
            )
            overridePendingTransition(
                R.anim.abc_tooltip_enter,
                R.anim.abc_tooltip_exit
            )
        }
        // If no installed app handles the mqqwpa scheme, startActivity throws
        // ActivityNotFoundException, which the catch turns into a toast.
        binding.s3.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")
                    )
                )
            } catch (e: Exception) {
                Toast.makeText(this, "没有安装QQ", Toast.LENGTH_SHORT).show()
            }
        }
        binding.version.text = versionName()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Reads versionName from this package's PackageInfo, using flags 0 because no extra data is
     * needed. It returns the empty string if the lookup fails.
     */
    private fun versionName(): String {

        var name = ""
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name

    }
}
