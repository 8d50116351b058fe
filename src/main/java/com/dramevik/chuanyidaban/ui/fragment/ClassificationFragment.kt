/*
 * Shows three web pages under a row of tabs, with settings and search buttons that open other
 * activities. On lazy load, one WebSiteFragment per URL goes into a ViewPager2, and
 * TabLayoutMediator labels each tab from titles by position. The pager's swipe threshold is then
 * raised by reflection.
 */
package com.dramevik.chuanyidaban.ui.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dramevik.chuanyidaban.R
import com.dramevik.chuanyidaban.adapter.HomeFragmentAdapter
import com.dramevik.chuanyidaban.basic.BaseFragment
import com.dramevik.chuanyidaban.databinding.FragmentClassificationBinding
import com.dramevik.chuanyidaban.ext.Constants
import com.dramevik.chuanyidaban.ext.putExtras
import com.dramevik.chuanyidaban.ui.activity.NewWindow
import com.dramevik.chuanyidaban.ui.activity.SettingActivity
import java.lang.reflect.Field

class ClassificationFragment : BaseFragment<FragmentClassificationBinding>(FragmentClassificationBinding::inflate) {

    /**
     * The order must match the fragments list, since the mediator reads titles[position] for each
     * page.
     */
    private val titles = listOf("女装", "美妆", "9.9包邮")

    override fun initLazyLoad() {
        val fragments : MutableList<Fragment> = mutableListOf(
            WebSiteFragment.newInstance(Constants.dress_url),
            WebSiteFragment.newInstance(Constants.beauty_url),
            WebSiteFragment.newInstance(Constants.npoint9)
        )

        binding.pager.adapter = HomeFragmentAdapter(requireActivity(), fragments)
        // With three titles the limit is 2, so every page stays created beside the current one.
        binding.pager.offscreenPageLimit = titles.size-1
        TabLayoutMediator(binding.tab, binding.pager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        setViewpager2(binding.pager)
    }

    override fun initialization() {

        binding.setting.setOnClickListener {
            // activity is null once the fragment is detached, so a click then does nothing.
            activity?.apply {
                startActivity(Intent(this, SettingActivity::class.java).putExtras())
                overridePendingTransition(R.anim.abc_tooltip_enter, R.anim.abc_tooltip_exit)
            }
        }
        binding.search.setOnClickListener {
            activity?.apply {
                startActivity(Intent(this, NewWindow::class.java).putExtras("url" to Constants.search_url))
                overridePendingTransition(R.anim.abc_tooltip_enter, R.anim.abc_tooltip_exit)
            }
        }
    }

    /**
     * 修改ViewPager2滑动冲突
     */
    private fun setViewpager2(viewpager2: ViewPager2) {
        // Reads the pager's inner RecyclerView and multiplies its touch slop by six (for example 8
        // becomes 48). A drag must then travel farther before the pager takes it as a page swipe.
        // If any reflection step throws, the exception is swallowed and the default slop stays.
        try {
            val recyclerView: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerView.isAccessible = true
            val rv = recyclerView[viewpager2] as RecyclerView
            val touchSlop: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val mTouchSlop = touchSlop[rv] as Int
            touchSlop[rv] = mTouchSlop * 6
        }catch (e:Exception){

        }
    }
}
