/*
 * Walks the launch path by hand. It builds SplashActivity, waits up to 15 s for the intent it
 * starts, builds MainActivity from that intent, and waits for the home sections. It then copies
 * the window into a bitmap with PixelCopy, writes it as a PNG and prints the visible view tree
 * with ids and texts. The qualifiers fix a 360 by 640 dp xhdpi screen, so every run gets the same
 * screenshot size.
 */
package com.fenronia.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the stand-in backend
 * (stubs/), outside the test suite (Surefire's default includes skip this name):
 *     mvn -B -q test -Dtest=StartApp
 * Prints what the main screen shows and saves target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        println("StartApp: stand-in backend at ${StandIn.server.baseUrl()}")
        setOnline(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // Robolectric records started intents instead of launching them. The captured intent is
        // replayed below so MainActivity gets the same extras the splash gave it.
        idleUntil(15_000) { next = shadowOf(splash).nextStartedActivity; next != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val sections = main.findViewById<LinearLayout>(R.id.sectionsContainer)
        // The null check on sections guards against findViewById returning null when the layout
        // has no such view.
        idleUntil(15_000) { sections != null && sections.childCount > 0 }
        val png = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var result = -1
        // The callback is posted to the main looper, so result stays -1 until idle() runs it. A -1
        // left after that means no callback came.
        PixelCopy.request(main.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy failed: $result" }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${splash.javaClass.simpleName} -> ${main.javaClass.simpleName}; screenshot ${png.absolutePath}")
        dump(root, 0)
    }

    private fun dump(v: View, depth: Int) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // Ids from View.generateViewId stay at or below 0x00FFFFFF and have no resource entry, so
        // only larger ids are looked up. runCatching turns any failed lookup into no name.
        val id = if (v.id > 0x00FFFFFF) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
