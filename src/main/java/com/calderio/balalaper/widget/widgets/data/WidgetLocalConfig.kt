/*
 * Holds one widget's stored settings, which Gson writes under the SerializedName keys, and whose
 * equality and hash depend on the id alone. SizeTypeMapper turns the size strings into a
 * WidgetType. getPreviewData builds a separate JSON payload from the free-form data map, with
 * three extra keys added to a copy of it.
 */
package com.calderio.balalaper.widget.widgets.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.calderio.balalaper.widget.provider.WidgetType
import java.io.Serializable

data class WidgetLocalConfig(
    @SerializedName("id")
	val id: String?,
    @SerializedName("type")
	val type: String?,
    @SerializedName("size")
	val size: String?,
    @SerializedName("name")
	val name: String?,
    @SerializedName("position")
	val position: String?,
    @SerializedName("service_type")
	val serviceType: Int?,
    val data: HashMap<String,Any>?): Serializable {
    companion object{
        const val SIZE_SMALL = "small"
        const val SIZE_MEDIUM = "medium"
        const val SIZE_LARGE = "large"
    }

    fun toJson() = Gson().toJson(this)

    class SizeTypeMapper(){
        // Any string other than the three size constants, for example "tiny", falls through to
        // LITTE, the same result as "small".
        fun toWidgetType(size: String) :WidgetType{
            return when(size){
                SIZE_SMALL -> WidgetType.LITTE
                SIZE_MEDIUM -> WidgetType.MEDIUM
                SIZE_LARGE -> WidgetType.LARGE
                else -> WidgetType.LITTE
            }
        }
    }

    /**
     * Configs whose other fields differ are still equal when their ids match, and two configs with
     * null ids also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if(this === other) true else if(other is WidgetLocalConfig) {
            other.id == this.id

        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Equal configs share an id, so the hash is the id's alone.
        return id?.hashCode() ?: 0
    }


    /**
     * The data is copied into an insertion-ordered map so the stored map is never changed.
     * widget_size is the map's entry count just after widget_flutter is added, so data with two
     * other keys yields 3.
     */
    fun getPreviewData(): String {
        if(data == null) return ""
        val hashMap = linkedMapOf<String, Any>()
        hashMap.putAll(data)
        hashMap["widget_flutter"] = 1
        hashMap["widget_size"] = hashMap.size
        hashMap["widget_name"] = name?:""
        return Gson().toJson(hashMap)
    }

}
