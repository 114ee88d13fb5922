/*
 * Sends one wallpaper/list request per fetch, with every filter passed as a string parameter, and
 * publishes the records it parses. Each answer replaces the whole list, so repeated fetches do not
 * append pages.
 */
package com.wk.wallpaper.realpage.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.wk.wallpaper.bean.WallPaperSourceBean
import org.json.JSONObject
import unnamed.ApiParams
import unnamed.JsonHelper
import unnamed.ResponseListener

/** Wallpaper lists from the content server. */
class WallPaperCommonViewModel : ViewModel() {
    val wallpaperList = MutableLiveData<List<WallPaperSourceBean.RecordsBean>>()

    fun fetchWallpaperList(categoryId: Int, page: Int, pageSize: Int, type: Int, keyword: String, sort: Int) {
        ApiParams.ApiParamsBuilder().setName("wallpaper/list")
            .put("categoryId", categoryId.toString()).put("page", page.toString()).put("pageSize", pageSize.toString())
            .put("type", type.toString()).put("keyword", keyword).put("sort", sort.toString())
            .setListener(object : ResponseListener {
                override fun onResponse(response: JSONObject) {
                    // If parsing yields null, or an answer without records, an empty list is
                    // published, just as on error.
                    wallpaperList.value = JsonHelper.fromJson(response.toString(), WallPaperSourceBean::class.java)?.records.orEmpty()
                }

                override fun onError(error: VolleyError) {
                    wallpaperList.value = emptyList()
                }
            }).send()
    }
}
