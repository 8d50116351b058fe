/*
 * Main screen with five pages in a ViewPager2 that is switched only by the bottom navigation bar.
 * Page 0 is a ClassificationFragment, and each other page is a WebSiteFragment built from a
 * Constants URL. Choosing a nav item sets the title, the top padding and the page, using the same
 * index in titles and in the page list. The content container is revealed two seconds after setup.
 * Back returns to the home item before it leaves the screen, and Umeng sessions are paired in
 * onResume and onPause.
 */
package com.dramevik.chuanyidaban.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.adapter.HomeFragmentAdapter
import com.dramevik.chuanyidaban.basic.BaseActivity
import com.dramevik.chuanyidaban.basic.BaseFragment
import com.dramevik.chuanyidaban.databinding.ActivityMainBinding
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.fragment.ClassificationFragment
import com.dramevik.chuanyidaban.ui.fragment.WebSiteFragment
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    /**
     * Each position matches the page at the same index, so the title and page stay in step; for
     * example, ic_baseline_person uses index 4 for both.
     */
    private val titles = listOf("首页", "辣妈", "分类", "女鞋", "包包")
    private val onItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { menuItem ->
            binding.title.visibility = View.VISIBLE
            binding.search.visibility = View.VISIBLE
            when (menuItem.itemId) {
                R.id.ic_baseline_category -> {
                    binding.title.text = titles[1]
                    // Non-home pages push the container down by the status bar height; the home
                    // branch resets this to zero.
                    binding.container.setPadding(
                        0,
                        ImmersionBar.getStatusBarHeight(this),
                        0,
                        0
                    )
                    // Passing false jumps straight to the page without scrolling through the pages
                    // in between.
                    binding.viewpager.setCurrentItem(1, false)
                }
                R.id.ic_baseline_crop_square -> {
                    binding.title.text = titles[2]
                    binding.container.setPadding(
                        0,
                        ImmersionBar.getStatusBarHeight(this),
                        0,
                        0
                    )
                    binding.viewpager.setCurrentItem(2, false)
                }
                R.id.ic_baseline_home -> {
                    binding.title.visibility = View.GONE
                    binding.search.visibility = View.GONE
                    binding.title.text = titles[0]
                    binding.container.setPadding(
                        0,
                        0,
                        0,
                        0
                    )
                    binding.viewpager.setCurrentItem(0, false)
                }
                R.id.ic_baseline_person -> {
                    binding.title.text = titles[4]
                    binding.container.setPadding(
                        0,
                        ImmersionBar.getStatusBarHeight(this),
                        0,
                        0
                    )
                    binding.viewpager.setCurrentItem(4, false)
                }
                R.id.ic_baseline_question_answer -> {
                    binding.title.text = titles[3]
                    binding.container.setPadding(
                        0,
                        ImmersionBar.getStatusBarHeight(this),
                        0,
                        0
                    )
                    binding.viewpager.setCurrentItem(3, false)
                }
            }
            // Returning true makes the navigation view show the tapped item as selected.
            true
        }

    override fun initialization() {
        val list = mutableListOf<BaseFragment<*>>(
            ClassificationFragment(),
            WebSiteFragment.newInstance(Constants.lama_url),
            WebSiteFragment.newInstance(Constants.categories_url),
            WebSiteFragment.newInstance(Constants.ss1),
            WebSiteFragment.newInstance(Constants.ss2)
        )
        // Swiping is disabled, so only the navigation listener changes pages.
        binding.viewpager.isUserInputEnabled = false
        binding.viewpager.adapter = HomeFragmentAdapter(this, list)
        // A limit of list.size - 1 (4 for five pages) keeps every page alive, so switching tabs
        // does not recreate the fragments.
        binding.viewpager.offscreenPageLimit = list.size - 1
        binding.search.setOnClickListener {
            startActivity(Intent(this, NewWindow::class.java).putExtras("url" to Constants.search_url))
            // The transition applies to the activity just started, so it must follow
            // startActivity.
            overridePendingTransition(
                R.anim.abc_tooltip_enter,
                R.anim.abc_tooltip_exit
            )
        }
        binding.navView.setOnNavigationItemSelectedListener(onItemSelectedListener)
        // Posted on the main looper, so showContent runs on the UI thread 2000 ms after setup.
        Handler(mainLooper).postDelayed({
            showContent()
        }, 2000)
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
     * Acts only while the container is INVISIBLE, so a repeat call changes nothing. The status bar
     * colour is set when the content first appears.
     */
    fun showContent() {
        if (binding.container.visibility == View.INVISIBLE) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .init()
            binding.container.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        if (binding.navView.getSelectedItemId() != R.id.ic_baseline_home) {
            // setSelectedItemId fires the listener, which resets the title, padding and page to
            // home. A second back press then calls backPress.
            binding.navView.setSelectedItemId(R.id.ic_baseline_home);
        }else backPress()
    }
}
