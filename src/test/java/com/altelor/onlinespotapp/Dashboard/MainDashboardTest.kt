/*
 * Drives MainDashboard under Robolectric against a MockWebServer. The server's dispatcher answers
 * each API path from the answers map and records it in paths. setUp points ApiClient at the
 * server, seeds the session preferences and loads the default answers. Each test then calls launch
 * and checks rows, preferences, started intents, dialogs or snackbars. Retrofit posts its
 * callbacks to the main looper, which Robolectric runs only when told to, so waitUntil alternates
 * idling the looper with real sleeps while the server threads answer. A test changes answers
 * before launch to alter startup, or after launch to drive a refresh.
 */
package com.altelor.onlinespotapp.Dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altelor.onlinespotapp.GaliDesawar.GaliDesawar
import com.altelor.onlinespotapp.Game.MainBazar
import com.altelor.onlinespotapp.Game.MainBidHistory
import com.altelor.onlinespotapp.Game.MainWinHistory
import com.altelor.onlinespotapp.Login.LoginActivity
import com.altelor.onlinespotapp.R
import com.altelor.onlinespotapp.SideBarActivity.Chang_Password
import com.altelor.onlinespotapp.SideBarActivity.ContactUs
import com.altelor.onlinespotapp.SideBarActivity.Enquiry
import com.altelor.onlinespotapp.SideBarActivity.GameRates
import com.altelor.onlinespotapp.SideBarActivity.HowToPlay
import com.altelor.onlinespotapp.SideBarActivity.MyProfile
import com.altelor.onlinespotapp.SideBarActivity.Notice
import com.altelor.onlinespotapp.Starline.Starline
import com.altelor.onlinespotapp.Utils.ApiClient
import com.altelor.onlinespotapp.Utils.SharedPrefUtils
import com.altelor.onlinespotapp.Utils.WebViewActivity
import com.altelor.onlinespotapp.Wallet.Add_Cash
import com.altelor.onlinespotapp.Wallet.Wallet
import com.altelor.onlinespotapp.Wallet.Withdraw_Cash
import com.google.android.material.navigation.NavigationView
import com.smarteist.autoimageslider.SliderView
import java.time.Duration
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Robolectric runs the Android framework classes on the JVM, and shadowOf gives access to their
 * test-side state.
 */
@RunWith(RobolectricTestRunner::class)
class MainDashboardTest {

    /**
     * JUnit makes a new instance for each test, so the server, answers and paths start fresh every
     * time.
     */
    private val server = MockWebServer()
    /** What the server answers, by request path: a path not here gets a 500, DROP a dropped connection. */
    private val answers = ConcurrentHashMap<String, String>()
    /**
     * The server's threads append to this while the test thread counts it, hence the synchronized
     * list.
     */
    private val paths = Collections.synchronizedList(ArrayList<String>())
    /**
     * A getter, so each use reads the application of the current test. Mode 0 is MODE_PRIVATE.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefUtils.PREFS, 0)
    /**
     * A getter, so it always refers to the current main looper's shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * open_time is "10:0" plus the id, so game "2" has "10:02", and its chart_url ends in
     * "/chart/2". Both are checked when row 1 is tapped.
     */
    private fun game(id: String, name: String) = """{"gameid":"$id","name":"$name","name_hindi":"","open_time":"10:0$id",
        "opentime_label":"Open","close_time":"11:00","closetime_label":"Close","game_status":"1","market_status":"Running",
        "result":"123-4","open_result_status":"1","close_result_status":"0","chart_url":"http://localhost/chart/$id"}"""

    /**
     * user_demo "1" sends the user to DemoDashboard; "0" keeps the dashboard. walletbalance, the
     * deposit limits, share_message and app_link are each checked by a test.
     */
    private fun account(demo: String) = """{"status":"success","data":{"0":{"walletbalance":"1250","user_demo":"$demo"},
        "appsetting":{"0":{"max_deposit":"50000","min_deposit":"100","share_message":"Join me","app_link":"http://localhost/app"}}}}"""

    /**
     * Resets all six paths, so a case's override doesn't carry into the next launch.
     */
    private fun defaultAnswers() {
        answers["GameList"] = """{"status":"success","data":[${game("1", "Kalyan")},${game("2", "Milan Day")}]}"""
        answers["checkUserAccount"] = account("0")
        // The banner URLs point back at this server. No answer has their paths, so each image
        // request gets a 500. display_time "5" is what the slider test times.
        answers["marketBanners"] = """{"status":"success","display_time":"5","data":[
            {"banner":"${server.url("b1.png")}","redirect_link":"http://localhost/offer/1"},
            {"banner":"${server.url("b2.png")}","redirect_link":"http://localhost/offer/2"}]}"""
        answers["contactus"] = """{"status":"success","data":{"0":{"website":"http://localhost/site"}}}"""
        // Two titles, so the banner test shows that the one under "0" wins.
        answers["bannertext"] = """{"status":"success","data":{"0":{"title":"Big news"},"1":{"title":"Old news"}}}"""
        answers["deleteUserAccount"] = """{"status":"success","message":"Account deleted"}"""
    }

    @Before
    fun setUp() {
        // dispatch runs on MockWebServer's threads, not the test thread.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // "/GameList" is recorded as "GameList". It is recorded before the answer is
                // chosen, so dropped and failed requests are counted too.
                val path = request.path.removePrefix("/").also { paths.add(it) }
                return when (val answer = answers[path]) {
                    null -> MockResponse().setResponseCode(500)
                    DROP -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                    // After one 500 the entry becomes account("0"), so any later request on that
                    // path in the same launch succeeds.
                    FAIL_ONCE -> MockResponse().setResponseCode(500).also { answers[path] = account("0") }
                    else -> MockResponse().setBody(answer)
                }
            }
        })
        // The dispatcher is set before start, so the first request already goes through it.
        server.start()
        // buildService reads baseUrl on each call, so services built after this line, including
        // those of the activity launched next, reach this server.
        ApiClient.baseUrl = server.url("/").toString()
        // commit writes synchronously, so the session is on record before the activity reads it.
        // The whatsapp value reappears in the tel: and WhatsApp checks.
        prefs.edit().putString("apikey", "k").putString("appkey", "a").putString("mid", "m").putString("userid", "7")
            .putString("whatsapp", "5550100").commit()
        // This must follow start, because the banner answers call server.url.
        defaultAnswers()
    }

    /** Lets the snackbars shown so far time out: the looper is reset between tests, with their timeouts in it (see FAIL_ONCE). */
    private fun letSnackbarsTimeOut() = looper.idleFor(Duration.ofSeconds(3))

    @After
    fun tearDown() {
        letSnackbarsTimeOut()
        server.shutdown()
    }

    /** Opens the dashboard and waits until the server has had the requests of onCreate and onStart. */
    private fun launch(): MainDashboard {
        // setup() takes the activity through create, start, post-create, resume and visible.
        val activity = Robolectric.buildActivity(MainDashboard::class.java).setup().get()
        // Banner images are left out of the count, because the slider's own threads fetch them at
        // no fixed time. ">=" allows for extra requests made after startup.
        waitUntil { paths.count { !it.endsWith(".png") } >= 7 }
        return activity
    }

    /** Runs the main looper, its clock too, until the server's answers have been handled and the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // At most 250 rounds of 20 ms of looper time plus 20 ms of real sleep: about 5 s of each
        // before the test fails.
        repeat(250) {
            // idleFor moves the paused looper's clock forward and runs the tasks due by then,
            // including the Retrofit callbacks that have been posted.
            looper.idleFor(Duration.ofMillis(20))
            if (condition()) return
            // A real sleep gives OkHttp and the server threads time; idling the looper alone
            // doesn't wait for the network.
            Thread.sleep(20)
        }
        fail("condition not met")
    }

    /**
     * Without a measure and layout pass the RecyclerView creates no children. 1080×4000 leaves
     * room for every row.
     */
    private fun MainDashboard.rows(): RecyclerView = findViewById<RecyclerView>(R.id.GameRV).apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /**
     * Reads the names of the laid-out children in display order.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.gamename).text.toString() }

    /**
     * The drawer's rows sit in the NavigationView's first header view, not in a menu.
     */
    private fun MainDashboard.drawerRow(id: Int) = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(id)

    /**
     * Each call removes and returns the oldest intent not yet taken, or null when none is left.
     */
    private fun MainDashboard.started() = shadowOf(this).nextStartedActivity

    private fun MainDashboard.showsMessage(message: String): Boolean {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches substrings regardless of case, so the id and the exact text
        // are checked as well.
        return found.any { it.id == R.id.snackbar_text && (it as TextView).text.toString() == message }
    }

    /**
     * mapOf and mapKeys keep insertion order, so clicks and checks are paired one by one with the
     * intents they start.
     */
    private fun MainDashboard.assertOpens(screens: Map<View, Class<*>>) = screens.forEach { (view, screen) ->
        view.performClick()
        assertEquals(screen.name, started().component!!.className)
    }

    @Test
    fun gameListFillsTheRows() {
        val activity = launch()
        waitUntil { activity.rows().names() == listOf("Kalyan", "Milan Day") }
    }

    @Test
    fun pullToRefreshReplacesTheRowsAndStopsTheSpinner() {
        val activity = launch()
        waitUntil { activity.rows().childCount == 2 }
        // Swapped before the refresh, so the next GameList returns one game.
        answers["GameList"] = """{"status":"success","data":[${game("3", "Sridevi")}]}"""
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Calling the listener directly doesn't start the spinner, so it is turned on by hand; the
        // wait then checks that the dashboard turns it off.
        swipe.isRefreshing = true
        // Reads SwipeRefreshLayout's private listener field by reflection, so the refresh runs as
        // a swipe would trigger it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { activity.rows().names() == listOf("Sridevi") && !swipe.isRefreshing }
    }

    @Test
    fun accountCheckShowsTheWalletAndStoresTheDepositLimits() {
        val activity = launch()
        waitUntil { activity.findViewById<TextView>(R.id.wallet_amount).text.toString() == "1250" }
        // The limits come from the answer's appsetting "0" object.
        assertEquals("50000", prefs.getString("max_deposit", null))
        assertEquals("100", prefs.getString("min_deposit", null))
    }

    @Test
    fun demoUserGoesToTheDemoDashboard() {
        // Set before launch, because the account check runs at startup.
        answers["checkUserAccount"] = account("1")
        val activity = launch()
        waitUntil { activity.isFinishing }
        assertEquals(DemoDashboard::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun bannersFillTheSliderAndMoveOnAtDisplayTime() {
        val activity = launch()
        val slider = activity.findViewById<SliderView>(R.id.image_slider)
        // Waits until the slider has a child that can be tapped.
        waitUntil { slider.childCount == 1 }
        fun tappedLink(): String {
            slider.getChildAt(0).performClick()
            return activity.started().dataString!!
        }
        assertEquals("http://localhost/offer/1", tappedLink())
        // After 4 s the slider still shows the first slide; the extra second brings the total to
        // display_time's 5 s and moves it to the second.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals("http://localhost/offer/1", tappedLink())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("http://localhost/offer/2", tappedLink())
    }

    @Test
    fun bannerTextShowsTheFirstTitle() {
        val activity = launch()
        waitUntil { activity.findViewById<TextView>(R.id.bannertext).text.toString() == "Big news" }
    }

    @Test
    fun contactFillsEmailus() {
        val activity = launch()
        waitUntil { activity.emailus == "http://localhost/site" }
    }

    @Test
    fun rowTapOpensTheGameAndChartTapOpensItsChart() {
        val activity = launch()
        waitUntil { activity.rows().childCount == 2 }
        activity.rows().getChildAt(1).performClick()
        // Row 1 is "Milan Day", game "2", so the tap stores "10:02", "1", "0" and "2".
        assertEquals(listOf("10:02", "1", "0", "2"), listOf("open_time", "open_result_status", "close_result_status", "gameid")
            .map { prefs.getString(it, null) })
        val game = activity.started()
        assertEquals(MainBazar::class.java.name, game.component!!.className)
        assertEquals("Milan Day", game.getStringExtra("GameName"))

        activity.rows().getChildAt(1).findViewById<View>(R.id.chart).performClick()
        // nextStartedActivity only records the intent, so the chart intent is fed to a real
        // WebViewActivity, whose only content child is its WebView.
        val chart = Robolectric.buildActivity(WebViewActivity::class.java, activity.started()).setup().get()
        val webView = chart.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://localhost/chart/2", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun headerButtonOpensAndClosesTheDrawerWhoseRowsOpenTheirScreens() {
        val activity = launch()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val button = activity.findViewById<View>(R.id.open_header)
        // The first click must open the drawer and the second must close it.
        for (open in listOf(true, false)) {
            button.performClick()
            // 40 frames of 16 ms, 640 ms in all. computeScroll steps the drawer's slide animation,
            // which doesn't settle by itself here.
            repeat(40) {
                looper.idleFor(Duration.ofMillis(16))
                drawer.computeScroll()
            }
            assertEquals(open, drawer.isOpen)
        }
        // Checks all twelve drawer rows that open a screen.
        activity.assertOpens(mapOf(R.id.profile_cl to MyProfile::class.java, R.id.wallet_cl to Wallet::class.java,
            R.id.addpoint_cl to Add_Cash::class.java, R.id.withdrawpoint_cl to Withdraw_Cash::class.java,
            R.id.winhistory_cl to MainWinHistory::class.java, R.id.bidhistory_cl to MainBidHistory::class.java,
            R.id.gamerate_cl to GameRates::class.java, R.id.notice_cl to Notice::class.java,
            R.id.howtoplay_cl to HowToPlay::class.java, R.id.contacctus_cl to ContactUs::class.java,
            R.id.enquiry_cl to Enquiry::class.java, R.id.changepass_cl to Chang_Password::class.java)
            .mapKeys { activity.drawerRow(it.key) })
    }

    @Test
    fun shareSendsTheShareMessageAndRateAppOpensTheAppLink() {
        // Without this answer checkUserAccount gets a 500, so share and rate have no message or
        // link and start nothing.
        answers.remove("checkUserAccount")
        val unchecked = launch()
        unchecked.drawerRow(R.id.sharefriends_cl).performClick()
        unchecked.drawerRow(R.id.rateapp_cl).performClick()
        assertNull(unchecked.started())

        // paths still holds the first launch's requests, so the second launch returns at once. The
        // wait on the wallet text is what makes sure the account answer has arrived.
        defaultAnswers()
        val activity = launch()
        waitUntil { activity.findViewById<TextView>(R.id.wallet_amount).text.toString() == "1250" }
        activity.drawerRow(R.id.sharefriends_cl).performClick()
        val share = activity.started()
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Join me"), listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_TEXT)))
        activity.drawerRow(R.id.rateapp_cl).performClick()
        assertEquals("http://localhost/app", activity.started().dataString)
    }

    @Test
    fun deleteAccountAsksThenDeletesAndReturnsToLogin() {
        val activity = launch()
        activity.drawerRow(R.id.deleteacc_cl).performClick()
        // The confirm dialog. "No" closes it without a request; the count of exactly one delete
        // below shows that.
        val refused = ShadowDialog.getLatestDialog()
        refused.findViewById<View>(R.id.noButton).performClick()
        assertFalse(refused.isShowing)

        activity.drawerRow(R.id.deleteacc_cl).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(1, paths.count { it == "deleteUserAccount" })
        assertTrue(activity.showsMessage("Account deleted"))
        // userid becomes "", not removed, since getString returns "" rather than the null default.
        assertEquals("", prefs.getString("userid", null))
        assertEquals(LoginActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToLogin() {
        val activity = launch()
        activity.drawerRow(R.id.logout_cl).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        assertTrue(activity.isFinishing)
        // No wait is needed: the logout finishes the activity within the click.
        assertEquals(listOf("", ""), listOf(prefs.getString("appkey", null), prefs.getString("userid", null)))
        assertEquals(LoginActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun tilesAndIconsOpenTheirScreensAndTheWhatsappNumber() {
        val activity = launch()
        activity.assertOpens(mapOf(R.id.ll_starline to Starline::class.java, R.id.ll_galidesawar to GaliDesawar::class.java,
            R.id.ll_Add_fund to Add_Cash::class.java, R.id.ll_withdraw to Withdraw_Cash::class.java,
            R.id.notificationimg to Notice::class.java, R.id.walletimg to Wallet::class.java,
            R.id.wallet_amount to Wallet::class.java).mapKeys { activity.findViewById<View>(it.key) })
        activity.findViewById<View>(R.id.ll_website).performClick()
        val call = activity.started()
        // The website tile dials the stored whatsapp number.
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:5550100"), listOf(call.action, call.dataString))
        activity.findViewById<View>(R.id.ll_chat).performClick()
        assertEquals("http://api.whatsapp.com/send?phone=5550100", activity.started().dataString)
    }

    @Test
    fun nonSuccessGameListLogsOut() {
        // A non-success GameList ends in the same state as a logout.
        answers["GameList"] = """{"status":"failure"}"""
        val activity = launch()
        waitUntil { activity.isFinishing }
        assertEquals(listOf("", ""), listOf(prefs.getString("appkey", null), prefs.getString("userid", null)))
        assertEquals(LoginActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun failedRequestsShowTheirMessages() {
        // Each case misbehaves on one path and expects its own message. A dropped connection, a
        // body that isn't JSON, a 500 and a failure status each lead to a different message.
        for ((path, answer, message) in listOf(
            Triple("checkUserAccount", FAIL_ONCE, "Response 200 Error CheckUser"),
            Triple("bannertext", "not json", "CatchText"),
            Triple("contactus", DROP, "Fail"),
            Triple("marketBanners", """{"status":"failure","message":"No banners today"}""", "No banners today"))) {
            // Restores the other paths, so only this case's path misbehaves.
            defaultAnswers()
            answers[path] = answer
            val activity = launch()
            waitUntil { activity.showsMessage(message) }
            // Snackbars are shown one at a time across the app, so a leftover one would hold back
            // the next case's message.
            letSnackbarsTimeOut()
        }
    }

    private companion object {
        /**
         * Answers are compared by value in dispatch, and no real response body equals these
         * strings.
         */
        const val DROP = "drop the connection"
        /** A snackbar waiting behind another is held weakly and can be collected, so a case fails one request, not two. */
        const val FAIL_ONCE = "fail the first request"
    }
}
