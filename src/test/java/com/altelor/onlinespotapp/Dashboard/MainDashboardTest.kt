package com.altelor.onlinespotapp.Dashboard

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altelor.onlinespotapp.R
import com.altelor.onlinespotapp.Utils.ApiClient
import com.altelor.onlinespotapp.Utils.SharedPrefUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainDashboardTest {

    private val server = MockWebServer()
    /** What the server answers, by request path; a path not here gets a 404. */
    private val answers = HashMap<String, String>()

    private fun game(id: String, name: String) = """{"gameid":"$id","name":"$name","name_hindi":"","open_time":"10:00",
        "opentime_label":"Open","close_time":"11:00","closetime_label":"Close","game_status":"1","market_status":"Running",
        "result":"123-4","open_result_status":"0","close_result_status":"0","chart_url":"http://chart/$id"}"""

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers[request.path.removePrefix("/")]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        })
        server.start()
        ApiClient.baseUrl = server.url("/").toString()
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefUtils.PREFS, 0).edit()
            .putString("apikey", "k").putString("appkey", "a").putString("mid", "m").putString("userid", "7")
            .putString("whatsapp", "5550100").commit()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun launch() = Robolectric.buildActivity(MainDashboard::class.java).setup().get()

    /** Runs the main looper until the server's answers have been handled and the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met")
    }

    private fun RecyclerView.rowNames(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.gamename).text.toString() }
    }

    @Test
    fun gameListFillsTheRows() {
        answers["GameList"] = """{"status":"success","data":[${game("1", "Kalyan")},${game("2", "Milan Day")}]}"""
        val rv = launch().findViewById<RecyclerView>(R.id.GameRV)
        waitUntil { rv.adapter?.itemCount == 2 }
        assertEquals(listOf("Kalyan", "Milan Day"), rv.rowNames())
    }
}
