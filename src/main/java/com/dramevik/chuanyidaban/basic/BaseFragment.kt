/*
 * Base for fragments built on view binding. onCreateView inflates through the constructor's
 * function, unattached, and keeps the result in binding. onViewCreated then calls initialization,
 * so binding is ready there. initLazyLoad runs on the first onResume only.
 */
package com.dramevik.chuanyidaban.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    lateinit var binding: VB

    // initLazyLoad runs once, on the first resume, which for a pager page is when it first shows.
    private var lazyLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // False leaves attaching the view to the fragment system; true would add it to container a
        // second time.
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialization()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            initLazyLoad()
        }
    }

    abstract fun initialization()

    abstract fun initLazyLoad()
}
