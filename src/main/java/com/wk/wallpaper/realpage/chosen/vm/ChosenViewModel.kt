package com.wk.wallpaper.realpage.chosen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.wk.wallpaper.bean.CollectionBean
import org.json.JSONObject
import unnamed.ApiParams
import unnamed.ResponseListener

/** The chosen collections from the content server. */
class ChosenViewModel : ViewModel() {
    val listData = MutableLiveData<List<CollectionBean>>()

    fun refreshData() {
        ApiParams.ApiParamsBuilder().setName("collection/list").put("page", "1")
            .setListener(object : ResponseListener {
                override fun onResponse(response: JSONObject) {
                    val list = response.optJSONArray("list")?.toString() ?: "[]"
                    listData.value = com.google.gson.Gson().fromJson(list, object : TypeToken<List<CollectionBean>>() {}.type)
                }

                override fun onError(error: VolleyError) {
                    listData.value = emptyList()
                }
            }).send()
    }
}
