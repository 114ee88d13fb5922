/*
 * Publishes the membership check each time refresh is called. The LiveData holds no value until
 * the first refresh.
 */
package com.wk.wallpaper.realpage.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.VipChecker

/** The user's membership: told again each time the page refreshes it. */
class MineViewModel : ViewModel() {
    private val vipStatus = MutableLiveData<Boolean>()

    fun vipStatus(): LiveData<Boolean> = vipStatus

    fun refresh() {
        vipStatus.value = VipChecker.isVip()
    }
}
