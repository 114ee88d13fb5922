package com.blizzard.tool.base.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's screens: the route's arguments are injected, the binding is inflated and shown, then
 * the hooks run in order: initView, applyTheme, initData, observeData.
 */
abstract class AbstractActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    open fun resetTypeIfNeeded() {}

    open fun initView() {}

    open fun applyTheme() {}

    open fun initData() {}

    open fun observeData() {}

    /** Told whether the permissions the screen asked for were all granted. */
    open fun onPermissionChanged(granted: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            ARouter.getInstance().inject(this)
        } catch (e: InitException) {
            // opened without the router: the screen reads no route arguments
        }
        resetTypeIfNeeded()
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        initView()
        applyTheme()
        initData()
        observeData()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionChanged(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
