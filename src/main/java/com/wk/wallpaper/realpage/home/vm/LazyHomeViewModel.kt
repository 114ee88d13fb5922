package com.wk.wallpaper.realpage.home.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.wk.wallpaper.bean.WallPaperCategoryBean
import org.json.JSONObject
import unnamed.ApiParams
import unnamed.ResponseListener

/** The categories of a home page type, from the content server. */
class LazyHomeViewModel(application: Application) : AndroidViewModel(application) {
    private val categories = MutableLiveData<List<WallPaperCategoryBean>>()

    fun categoryLiveData(): LiveData<List<WallPaperCategoryBean>> = categories

    fun queryCategories(pageType: Int) {
        ApiParams.ApiParamsBuilder().setName("category/list").put("pageType", pageType.toString())
            .setListener(object : ResponseListener {
                override fun onResponse(response: JSONObject) {
                    val list = response.optJSONArray("categories")?.toString() ?: "[]"
                    categories.value = com.google.gson.Gson().fromJson(list, object : TypeToken<List<WallPaperCategoryBean>>() {}.type)
                }

                override fun onError(error: VolleyError) {
                    categories.value = emptyList()
                }
            }).send()
    }
}
