/*
 * Builds the launcher activity in Robolectric, runs the main looper, draws the window's decor view
 * into a bitmap and saves it as a PNG. The content server has to be running, and its base URL
 * handed to the dispatcher, before the activity is built, so the launcher's first requests already
 * go to it.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.LauncherActivity
import unnamed.RequestDispatcher
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric, its host here: the Application and the launcher from the
 * manifest, with the content server stand-in on 127.0.0.1, and writes what the launcher shows to
 * target/launcher.png. A start, not a test: it asserts nothing. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = ContentServer.start()
        RequestDispatcher.getInstance().setBaseUrl(server.baseUrl)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // One second of looper time lets posted main-thread work and its callbacks finish before
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = launcher.window.decorView
        // The bitmap takes the decor view's size after setup() has laid it out, and drawing
        // through a Canvas captures the whole view tree.
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        File("target/launcher.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The launcher's screen is in target/launcher.png")
        // The server is stopped only after the PNG is written.
        server.stop()
    }
}
