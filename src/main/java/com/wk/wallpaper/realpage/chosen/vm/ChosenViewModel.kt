/*
 * Fetches the first page of chosen collections and publishes them through LiveData.
 */
package com.wk.wallpaper.realpage.chosen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wk.wallpaper.bean.CollectionBean
import unnamed.ApiParams
import unnamed.sendForList

/** The chosen collections from the content server. */
class ChosenViewModel : ViewModel() {
    val listData = MutableLiveData<List<CollectionBean>>()

    fun refreshData() {
        // Reads the response's list entry; a null result becomes an empty list, so observers never
        // see null.
        ApiParams.ApiParamsBuilder().setName("collection/list").put("page", "1")
            .sendForList<CollectionBean>("list") { listData.value = it.orEmpty() }
    }
}
