/*
 * Runs MainDashboard for real against ApiServer, reading its answers from the data file, and
 * reports what the screen shows. The test writes the session that ApiServer's data accepts,
 * launches the activity, and lets the main looper and network run for a fixed time. It then prints
 * the wallet, banner text and each game row, and draws the window into a PNG. NATIVE graphics mode
 * makes that drawing produce real pixels.
 */
package com.altelor.onlinespotapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.altelor.onlinespotapp.Dashboard.MainDashboard
import com.altelor.onlinespotapp.Utils.ApiClient
import com.altelor.onlinespotapp.Utils.SharedPrefUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the dashboard against the API stand-in in stubs/api, doing the host's part: the session
 * that the login screen would store, and the screen read out and saved as target/dashboard.png.
 * Not a test (surefire leaves it out): `mvn test -Dtest=RunDashboard`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunDashboard {

    @Test
    fun run() {
        // The path is relative, so this must run from the project root.
        val server = ApiServer(File("stubs/api/api-data.json"))
        // This must be set before the activity builds its services.
        ApiClient.baseUrl = server.url
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefUtils.PREFS, 0).edit()
            .putString("apikey", "local-api-key").putString("appkey", "app-key-1").putString("mid", "1")
            .putString("userid", "1").putString("whatsapp", "5550100").commit()
        val activity = Robolectric.buildActivity(MainDashboard::class.java).setup().get()
        // About 2 s of real time in 100 steps. idle() runs only tasks that are already due and
        // never moves the clock, so timed work such as slider changes doesn't run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = activity.window.decorView
        fun text(id: Int) = activity.findViewById<TextView>(id).text
        println("Wallet balance: " + text(R.id.wallet_amount))
        println("Banner text: " + text(R.id.bannertext))
        val rows = activity.findViewById<RecyclerView>(R.id.GameRV)
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            // Prints each row's five fields joined by " | ".
            println("Game: " + listOf(R.id.gamename, R.id.result, R.id.open_time, R.id.close_time, R.id.market_status)
                .joinToString(" | ") { row.findViewById<TextView>(it).text })
        }
        // The Config qualifiers give 360×640 dp at xhdpi's 2×, a 720×1280-pixel window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/dashboard.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/dashboard.png")
        // stop(0) closes the server without waiting for open exchanges.
        server.stop()
    }
}
