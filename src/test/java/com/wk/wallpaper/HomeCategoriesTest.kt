/*
 * Robolectric test for the home page's category section. Categories come from the ContentServer,
 * and each one gets a label in a horizontal list and a page in a ViewPager2. The selected category
 * is kept in step both ways: tapping a label or a popup entry moves the pager, and swiping the
 * pager moves the isSelect mark. The server is started and stopped inside the single test, not in
 * @Before or @After.
 */
package com.wk.wallpaper

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.wk.wallpaper.realpage.home.LazyHomeInnerFrg
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RequestDispatcher
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeCategoriesTest {

    @Test
    fun categoriesFillTheLabelsAndPagesAndClicksMoveThePager() {
        val server = ContentServer.start()
        RequestDispatcher.getInstance().setBaseUrl(server.baseUrl)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LazyHomeInnerFrg.newInstance(1, 1)
        // Set before the commit, so the fragment already sees it when its view and banner are
        // built.
        fragment.shouldShowTopBanner = true
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)
        val labels = fragment.requireView().findViewById<RecyclerView>(R.id.rv_labels)
        // All three categories arrive asynchronously, so the adapter count is polled before the
        // names are compared.
        assertTrue(waitFor { pager.adapter?.itemCount == 3 })
        assertEquals(listOf("风景", "夜色", "动物"), fragment.categories.map { it.name })
        // the banner is asked of the ad SDK with an empty position: no fill, nothing shown
        val banner = fragment.requireView().findViewById<ViewGroup>(R.id.top_banner_layout)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(0, banner.childCount)
        // The pager opens on page 1, not 0, and category 1 carries the mark to match.
        assertEquals(1, pager.currentItem)
        assertTrue(fragment.categories[1].isSelect)
        assertTrue(waitFor { (labels.findViewHolderForAdapterPosition(1)?.itemView as? TextView)?.isSelected == true })

        // the page shows its category's wallpapers
        assertTrue(waitFor {
            // ViewPager2's fragment adapter keeps only the current page resumed, so the resumed
            // child whose view is a RecyclerView is the visible category page.
            val page = fragment.childFragmentManager.fragments.firstOrNull { it.isResumed && it.view is RecyclerView }
            (page?.view as? RecyclerView)?.adapter?.itemCount == 1
        })

        labels.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, pager.currentItem)

        fragment.requireView().findViewById<View>(R.id.iv_all_labels).performClick()
        val popup = fragment.popupWindow!!
        assertTrue(popup.isShowing)
        // The popup's list is measured and laid out by hand at 1000 by 400, so that position 0 has
        // a view holder to click.
        popup.labels.measure(0, 0)
        popup.labels.layout(0, 0, 1000, 400)
        popup.labels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, pager.currentItem)
        // Choosing an entry moves the pager to that category and also closes the popup.
        assertFalse(popup.isShowing)

        // a swipe to the next page moves the mark
        shadowOf(Looper.getMainLooper()).idle()
        pager.beginFakeDrag()
        // A negative drag of 80 % of the width goes to the next page, 0 to 1, which is more than
        // enough for the pager to settle there.
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        // The swipe settles asynchronously, so the test waits for the pager to be idle and the
        // mark to have moved.
        assertTrue(waitFor { pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && fragment.categories[1].isSelect })
        assertFalse(fragment.categories[0].isSelect)
        server.stop()
    }
}
