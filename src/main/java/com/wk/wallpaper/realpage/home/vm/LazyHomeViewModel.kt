/*
 * Asks the server's category/list call for the categories of a page type and publishes them. A
 * missing array parses as an empty list. A failed call hands over null, which orEmpty also turns
 * into an empty list, so observers always get a non-null list.
 */
package com.wk.wallpaper.realpage.home.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wk.wallpaper.bean.WallPaperCategoryBean
import unnamed.ApiParams
import unnamed.sendForList

/** The categories of a home page type, from the content server. */
class LazyHomeViewModel(application: Application) : AndroidViewModel(application) {
    private val categories = MutableLiveData<List<WallPaperCategoryBean>>()

    fun categoryLiveData(): LiveData<List<WallPaperCategoryBean>> = categories

    fun queryCategories(pageType: Int) {
        ApiParams.ApiParamsBuilder().setName("category/list").put("pageType", pageType.toString())
            .sendForList<WallPaperCategoryBean>("categories") { categories.value = it.orEmpty() }
    }
}
