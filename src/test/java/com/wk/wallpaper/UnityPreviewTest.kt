/*
 * Robolectric tests for the 4D preview page, which pages vertically through items that each host a
 * Unity player. Pages are opened through their ARouter route, and the resulting intent is built
 * into a real activity with open(). Every controller is kept in opened, so tearDown can destroy
 * them and remove their listeners from the shared bus. Paid users reach the system live-wallpaper
 * preview through a delegate activity. Unpaid users see an ad-or-membership offer, and the
 * image-picking flow goes through a permission dialog and then a crop request.
 */
package com.wk.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import billing.BillingState
import com.alibaba.android.arouter.launcher.ARouter
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.wallpaper4d.activity.UnityPreviewActivity
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.AdManager
import unnamed.PrefsHelper
import unnamed.RequestDispatcher
import unnamed.WallpaperRepository
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class UnityPreviewTest {
    private val app = RuntimeEnvironment.getApplication()

    private lateinit var server: ContentServer
    /**
     * Holds every page opened in a test, so tearDown can destroy each one even when an assertion
     * failed partway.
     */
    private val opened = mutableListOf<ActivityController<UnityPreviewActivity>>()

    @Before
    fun setUp() {
        server = ContentServer.start()
        RequestDispatcher.getInstance().setBaseUrl(server.baseUrl)
        // none loaded: the page loads the 4D items itself
        WallpaperRepository.items.clear()
    }

    @After
    fun tearDown() {
        BillingState.setPaidForTest(false)
        server.stop()
        // the bus outlives a test: closed pages stop listening to it
        opened.forEach { it.destroy() }
    }

    /** Opens the preview through its route; the position travels under the injector's (hidden) extra key. */
    private fun open(position: Int): ActivityController<UnityPreviewActivity> {
        ARouter.getInstance().build("/wallpaper/unityPreview").withInt("", position).navigation(app)
        shadowOf(Looper.getMainLooper()).idle()
        // The route's start is recorded on the application's shadow, and the real activity is
        // built from that recorded intent.
        val controller = Robolectric.buildActivity(UnityPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Items appear only once the page has loaded them from the server, so it waits for at
        // least one child.
        assertTrue(waitFor { controller.get().findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 })
        // the route's own start is recorded too; only what the page starts is looked at
        while (shadowOf(controller.get()).nextStartedActivityForResult != null) continue
        opened.add(controller)
        return controller
    }

    /**
     * single() throws unless exactly one visible item has a player, so this also checks that only
     * the selected item plays.
     */
    private fun selectedPage(page: UnityPreviewActivity): BaseUnityContentView =
        (0 until page.findViewById<RecyclerView>(R.id.recycler_view).childCount)
            .map { page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(it) as BaseUnityContentView }
            .single { it.playerView != null }

    private fun clickSetting(page: UnityPreviewActivity) {
        selectedPage(page).findViewById<View>(R.id.ll_setting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun previewPlaysTheItemAtTheGivenPositionAndLoadsTheEmptySceneWhenLeft() {
        val controller = open(1)
        val page = controller.get()
        // The server has three 4D items; position 1 is the second of them.
        assertEquals(3, page.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        val selected = selectedPage(page)
        assertEquals("RelaxBubble", selected.getSceneName())
        assertEquals("RelaxBubble", selected.playerView!!.player.sceneName)
        assertEquals("{\"style\":11,\"count\":24}", selected.playerView!!.player.config)
        // Selecting the item also makes its scene the manager's current scene, not just the
        // player's.
        assertEquals("RelaxBubble", UnityWallpaperManager.getInstance().currentScene)
        // the player lies beneath the item's image and buttons
        assertEquals(0, selected.indexOfChild(selected.playerView))
        val pages = page.findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!
        selected.performLongClick()
        // A long press locks vertical paging, and the ACTION_UP below unlocks it.
        assertFalse(pages.canScrollVertically())
        selected.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(pages.canScrollVertically())

        page.findViewById<View>(R.id.back_button).performClick()
        controller.pause()
        assertTrue(page.isFinishing)
        // Leaving the page and pausing it loads the empty scene, so the previewed scene does not
        // stay running.
        assertEquals(UnityWallpaperManager.EMPTY_SCENE, UnityWallpaperManager.getInstance().currentScene)
    }

    @Test
    fun membersSetTheLiveWallpaperThroughTheSystemPreview() {
        BillingState.setPaidForTest(true)
        val page = open(0).get()
        clickSetting(page)
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(LiveWallpaperSettingDelegateActivity::class.java.name, request.intent.component!!.className)
        assertEquals(Unity3DWallpaperService::class.java.name, request.intent.getStringExtra(""))

        // The delegate is built from the very intent the page sent, so it gets the same service
        // name the page put in.
        val delegate = Robolectric.buildActivity(LiveWallpaperSettingDelegateActivity::class.java, request.intent).setup().get()
        val system = shadowOf(delegate).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, system.intent.action)
        assertEquals(ComponentName(app, Unity3DWallpaperService::class.java),
            system.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        shadowOf(delegate).receiveResult(system.intent, Activity.RESULT_OK, null)
        // Once the system preview answers RESULT_OK, the delegate finishes and passes that result
        // code on.
        assertTrue(delegate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(delegate).resultCode)
    }

    @Test
    fun nonMembersAreOfferedAnAdOrMembershipAndGetTheWallpaperOnceTheyJoin() {
        val controller = open(0)
        val page = controller.get()
        clickSetting(page)
        val offer = ShadowDialog.getLatestDialog() as VipOrAdBottomDialog
        // the reward ad's position is hidden, so no ad fills: the loading goes and nothing is set
        offer.adButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdManager.isShowing())
        // With no ad shown, nothing was started for a result, so no setting step happened.
        assertNull(shadowOf(page).nextStartedActivityForResult)

        clickSetting(page)
        (ShadowDialog.getLatestDialog() as VipOrAdBottomDialog).vipButton.performClick()
        // The paid flag is flipped while the page is away, and the pause and resume that follow
        // make it recheck billing and continue to the delegate.
        BillingState.setPaidForTest(true)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LiveWallpaperSettingDelegateActivity::class.java.name,
            shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun pickingAnImageExplainsThePermissionFirstAndLaterLeadsToTheAppSettings() {
        val page = open(0).get()
        selectedPage(page).findViewById<View>(R.id.tv_background).performClick()
        val explain = ShadowDialog.getLatestDialog() as NormalDialog
        // The explaining dialog cannot be dismissed by back or an outside tap; only its buttons
        // close it.
        assertFalse(shadowOf(explain).isCancelable)
        explain.cancelButton.performClick()

        // After this call the page takes its later path: a different dialog, whose confirm opens
        // the app's settings.
        PrefsHelper.record("")
        selectedPage(page).findViewById<View>(R.id.tv_background).performClick()
        val settings = ShadowDialog.getLatestDialog() as NormalDialog
        // A new dialog instance is shown, not the earlier one reused.
        assertTrue(settings !== explain)
        settings.confirmButton.performClick()
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.intent.action)
        // The settings screen is started under request code 666, which is how the page recognises
        // its return.
        assertEquals(666, request.requestCode)
    }

    @Test
    fun aPickedImageComesBackThroughTheCropStepIntoTheSelectedPage() {
        val page = open(0).get()
        val picked = java.io.File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // the picked image's path arrives on the page's (hidden) bus channel
        com.jeremyliao.liveeventbus.LiveEventBus.get("", String::class.java).post(picked.path)
        // Idling delivers the bus post, and the page answers it by starting the crop step.
        shadowOf(Looper.getMainLooper()).idle()
        val crop = shadowOf(page).nextStartedActivityForResult
        assertEquals(102, crop.requestCode)
        // The crop request carries a content URI rather than the raw file path.
        assertEquals("content", crop.intent.data!!.scheme)
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null)
        // Once the crop returns RESULT_OK, the selected item's background file lies under the
        // app's cache directory.
        assertTrue(selectedPage(page).backgroundFile!!.path.startsWith(app.cacheDir.path))
    }
}
