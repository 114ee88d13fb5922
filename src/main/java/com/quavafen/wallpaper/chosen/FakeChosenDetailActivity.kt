package com.quavafen.wallpaper.chosen

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide

/** One chosen collection: its background, title and text. */
class FakeChosenDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val background = ImageView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(background, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600))
            addView(TextView(this@FakeChosenDetailActivity).apply { textSize = 20f; text = intent.getStringExtra(EXTRA_TITLE) })
            addView(TextView(this@FakeChosenDetailActivity).apply { text = intent.getStringExtra(EXTRA_TEXT) })
        })
        setTitle(intent.getStringExtra(EXTRA_NAME))
        intent.getStringExtra(EXTRA_BACKGROUND)?.let { Glide.with(this).load(it).into(background) }
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_NAME = "name"
        const val EXTRA_CATEGORY = "categoryId"
        const val EXTRA_BACKGROUND = "background"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TEXT = "text"

        fun start(type: Int, name: String?, categoryId: Int, background: String?, title: String?, text: String?) {
            val context = ActivityUtils.getTopActivity() ?: Utils.getApp()
            context.startActivity(Intent(context, FakeChosenDetailActivity::class.java)
                .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_NAME, name).putExtra(EXTRA_CATEGORY, categoryId)
                .putExtra(EXTRA_BACKGROUND, background).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }
}
