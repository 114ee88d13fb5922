package com.blizzard.tool.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The app's pages: the binding is made by createBinding (by default inflateBinding), then
 * initView, setupViews, setupListeners and observeData run; loadData runs at once, or when the
 * page first resumes if shouldDeferLoad says so.
 */
abstract class AbstractFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
        private set

    private var loaded = false

    open fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): VB = inflateBinding(inflater, parent)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB =
        throw IllegalStateException("${javaClass.simpleName} makes no binding")

    open fun initView() {}

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun observeData() {}

    open fun loadData() {}

    /** True to load the data when the page is first shown rather than when its view is made. */
    open fun shouldDeferLoad(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupViews()
        setupListeners()
        observeData()
        if (!shouldDeferLoad()) load()
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        if (loaded) return
        loaded = true
        loadData()
    }
}
