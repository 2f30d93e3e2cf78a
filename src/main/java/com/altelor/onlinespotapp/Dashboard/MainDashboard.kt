/*
 * Runs the signed-in home screen: it fills a game list, a banner slider and a scrolling notice
 * from server calls, and wires a side drawer and shortcut buttons to other screens. Every request
 * reads values from SharedPrefUtils, sends them as a JSON body through ApiClient, and parses the
 * reply with org.json inside the callback, which writes straight into views or fields.
 * CheckUserAccount supplies the wallet balance, the deposit limits and the share and rate-app
 * texts, and can switch a demo user to DemoDashboard. Taps on game rows come back through the
 * DashboardAdapter.senddata callbacks. Logging out, a non-success game-list status or a deleted
 * account blanks stored identity and returns to LoginActivity.
 */
package com.altelor.onlinespotapp.Dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.altelor.onlinespotapp.Dashboard.Adapter.DashboardAdapter
import com.altelor.onlinespotapp.Dashboard.Model.DashboardModel
import com.altelor.onlinespotapp.GaliDesawar.GaliDesawar
import com.altelor.onlinespotapp.Game.Adapter.ImageSliderAdapter
import com.altelor.onlinespotapp.Game.MainBazar
import com.altelor.onlinespotapp.Game.MainBidHistory
import com.altelor.onlinespotapp.Game.MainWinHistory
import com.altelor.onlinespotapp.Game.Model.ImageSliderModel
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
import com.altelor.onlinespotapp.Utils.ApiPlaceHolder
import com.altelor.onlinespotapp.Utils.BaseActivity
import com.altelor.onlinespotapp.Utils.SharedPrefUtils
import com.altelor.onlinespotapp.Utils.WebViewActivity
import com.altelor.onlinespotapp.Wallet.Add_Cash
import com.altelor.onlinespotapp.Wallet.Wallet
import com.altelor.onlinespotapp.Wallet.Withdraw_Cash
import com.smarteist.autoimageslider.SliderView

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

/**
 * Implements DashboardAdapter.senddata so that list rows can call back into Dashdata and
 * Dashchart. The adapter is given this activity as the listener each time the list is rebuilt.
 */
class MainDashboard : BaseActivity(),DashboardAdapter.senddata  {

    private lateinit var GameRV: RecyclerView
    private lateinit var navigationView: NavigationView
    private lateinit var wallet_amount: TextView
    /**
     * Header view of the navigation drawer. Every drawer row below is found inside it, not in the
     * activity's own layout.
     */
    private lateinit var navView: View
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var open_header: ImageView
    /**
     * The same list instance is passed to every new DashboardAdapter. getDashboardData clears it
     * and refills it on each successful load.
     */
    private lateinit var dashboardlist:ArrayList<DashboardModel>
    private lateinit var dashboardAdapter: DashboardAdapter

    /**
     * Created empty in onCreate. getBanner appends one ImageSliderModel per banner to it before
     * building the slider adapter.
     */
    private lateinit var sliderimglist: ArrayList<ImageSliderModel>
    private lateinit var imageSliderAdapter: ImageSliderAdapter


    private lateinit var ll_starline: LinearLayout
    private lateinit var ll_galidesawar: LinearLayout
    private lateinit var walletimg: ImageView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var ll_chat: LinearLayout
    private lateinit var ll_Add_fund: LinearLayout
    private lateinit var ll_website: LinearLayout
    private lateinit var ll_withdraw: LinearLayout
    private lateinit var image_slider: SliderView
    private lateinit var notificationimg: ImageView
    private lateinit var bannertext: TextView
    private lateinit var textView: TextView

    private lateinit var profile_cl: ConstraintLayout
    private lateinit var wallet_cl: ConstraintLayout
    private lateinit var addpoint_cl: ConstraintLayout
    private lateinit var withdrawpoint_cl: ConstraintLayout
    private lateinit var winhistory_cl: ConstraintLayout
    private lateinit var bidhistory_cl: ConstraintLayout
    private lateinit var gamerate_cl: ConstraintLayout
    private lateinit var notice_cl: ConstraintLayout
    private lateinit var howtoplay_cl: ConstraintLayout
    private lateinit var contacctus_cl: ConstraintLayout
    /**
     * Set by getContactUs to the "website" field of the contact data. It stays empty until that
     * request succeeds.
     */
    var emailus=""
    private lateinit var enquiry_cl: ConstraintLayout
    private lateinit var sharefriends_cl: ConstraintLayout
    private lateinit var rateapp_cl: ConstraintLayout
    private lateinit var changepass_cl: ConstraintLayout
    private lateinit var deleteacc_cl: ConstraintLayout
    private lateinit var logout_cl: ConstraintLayout

    /**
     * Assigned only when CheckUserAccount succeeds. Until then the share item does nothing.
     */
    private lateinit var share_msg: String
    /**
     * Assigned only when CheckUserAccount succeeds. Until then the rate-app item does nothing.
     */
    private lateinit var applink: String



    /**
     * Binds every view, registers every click handler, then starts four independent requests.
     * Their callbacks can arrive in any order, and none of them reads a value that another one
     * sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_dashboard)
        textView = findViewById(R.id.textView)
        wallet_amount = findViewById(R.id.wallet_amount)
        // Both lists exist before any request is sent, so a callback that fires early always has a
        // list to add to.
        dashboardlist=ArrayList()
        sliderimglist=ArrayList()

        GameRV = findViewById(R.id.GameRV)
        navigationView = findViewById(R.id.nav_view)
        // The drawer rows live in header view 0 of the NavigationView. That is why the lookups
        // further down go through navView.
        navView = navigationView.getHeaderView(0)


        drawerLayout = findViewById(R.id.drawer_layout)
        open_header = findViewById(R.id.open_header)
        ll_starline = findViewById(R.id.ll_starline)
        ll_galidesawar = findViewById(R.id.ll_galidesawar)
        walletimg = findViewById(R.id.walletimg)
        swipeRefresh = findViewById(R.id.swipeRefresh)

        ll_chat = findViewById(R.id.ll_chat)
        ll_Add_fund = findViewById(R.id.ll_Add_fund)
        ll_website = findViewById(R.id.ll_website)
        ll_withdraw = findViewById(R.id.ll_withdraw)
        image_slider = findViewById(R.id.image_slider)
        notificationimg = findViewById(R.id.notificationimg)
        bannertext = findViewById(R.id.bannertext)

        // These lookups need navView to be assigned first. Calling findViewById on the activity
        // instead would search the wrong hierarchy.
        profile_cl=navView.findViewById(R.id.profile_cl)
        wallet_cl=navView.findViewById(R.id.wallet_cl)
        addpoint_cl=navView.findViewById(R.id.addpoint_cl)
        withdrawpoint_cl=navView.findViewById(R.id.withdrawpoint_cl)
        winhistory_cl=navView.findViewById(R.id.winhistory_cl)
        bidhistory_cl=navView.findViewById(R.id.bidhistory_cl)
        gamerate_cl=navView.findViewById(R.id.gamerate_cl)
        notice_cl=navView.findViewById(R.id.notice_cl)
        howtoplay_cl=navView.findViewById(R.id.howtoplay_cl)
        contacctus_cl=navView.findViewById(R.id.contacctus_cl)
        enquiry_cl=navView.findViewById(R.id.enquiry_cl)
        sharefriends_cl=navView.findViewById(R.id.sharefriends_cl)
        rateapp_cl=navView.findViewById(R.id.rateapp_cl)
        changepass_cl=navView.findViewById(R.id.changepass_cl)
        deleteacc_cl=navView.findViewById(R.id.deleteacc_cl)
        logout_cl=navView.findViewById(R.id.logout_cl)

        // A TextView has to be selected before marquee scrolling can run. It only scrolls if its
        // layout asks for marquee ellipsizing.
        textView.setSelected(true)


        // One button toggles the drawer. It closes the drawer when it is open and opens it
        // otherwise.
        open_header.setOnClickListener {
            if (drawerLayout.isOpen) {
                drawerLayout.close()
            } else {
                drawerLayout.open()
            }

        }

        profile_cl.setOnClickListener {
            val intent = Intent(this, MyProfile::class.java)
            startActivity(intent) }
        wallet_cl.setOnClickListener {
            val intent = Intent(this, Wallet::class.java)
            startActivity(intent)
        }
        addpoint_cl.setOnClickListener {
            val intent = Intent(this, Add_Cash::class.java)
             startActivity(intent)
        }
        withdrawpoint_cl.setOnClickListener {
            val intent = Intent(this, Withdraw_Cash::class.java)
             startActivity(intent)
        }
        // ACTION_DIAL only fills in the dialer with the stored number; the user still has to place
        // the call. The same stored number is used by the chat button below.
        ll_website.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + SharedPrefUtils.getWhatsapp(this))
            startActivity(intent)
        }


        ll_withdraw.setOnClickListener {
            val intent = Intent(this, Withdraw_Cash::class.java)
             startActivity(intent)
         }
        ll_starline.setOnClickListener {
            val intent = Intent(this, Starline::class.java)
             startActivity(intent)
        }
        ll_galidesawar.setOnClickListener {
            val intent = Intent(this, GaliDesawar::class.java)
             startActivity(intent)
        }
        ll_Add_fund.setOnClickListener {
            val intent = Intent(this, Add_Cash::class.java)
             startActivity(intent)
        }
        // Builds a chat link by appending the stored number as the phone query parameter, then
        // hands it to whatever app handles ACTION_VIEW for that URL.
        ll_chat.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://api.whatsapp.com/send?phone=" + SharedPrefUtils.getWhatsapp(this))
            startActivity(intent)
        }


        winhistory_cl.setOnClickListener {
            val intent = Intent(this, MainWinHistory::class.java)
            startActivity(intent)
        }
        bidhistory_cl.setOnClickListener {
            val intent = Intent(this, MainBidHistory::class.java)
             startActivity(intent)
        }
        gamerate_cl.setOnClickListener {
            val intent = Intent(this, GameRates::class.java)
             startActivity(intent)
        }
        notice_cl.setOnClickListener {
            val intent = Intent(this, Notice::class.java)
             startActivity(intent)
        }
        howtoplay_cl.setOnClickListener {
            val intent = Intent(this, HowToPlay::class.java)
             startActivity(intent)
        }
        contacctus_cl.setOnClickListener {
            val intent = Intent(this, ContactUs::class.java)
             startActivity(intent)
        }
        enquiry_cl.setOnClickListener {
            val intent = Intent(this, Enquiry::class.java)
             startActivity(intent)
        }
        sharefriends_cl.setOnClickListener {
            // Reading a lateinit property before it is assigned throws, so the isInitialized check
            // makes the tap do nothing until CheckUserAccount has stored the message.
            if (!::share_msg.isInitialized) return@setOnClickListener
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                share_msg
            )
            // The text/plain type lets the system offer any app that accepts shared text. The
            // message goes in EXTRA_TEXT.
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        rateapp_cl.setOnClickListener {
            // Same guard as for sharing: the link exists only after a successful account check.
            // Once it is set, any app that handles ACTION_VIEW for it can open it.
            if (!::applink.isInitialized) return@setOnClickListener
            val i =  Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(applink)
            startActivity(i)
        }
        changepass_cl.setOnClickListener {
            val intent = Intent(this, Chang_Password::class.java)
             startActivity(intent)
        }
        // Deleting the account always goes through a confirmation dialog. Nothing is sent until
        // the user taps yes.
        deleteacc_cl.setOnClickListener {
            DeleteAccPopup()
        }
         logout_cl.setOnClickListener {
             showLogoutPopup()
        }

        notificationimg.setOnClickListener {
            val intent = Intent(this, Notice::class.java)
            startActivity(intent)
        }
        walletimg.setOnClickListener {
            val intent = Intent(this,Wallet::class.java)
            startActivity(intent)
        }
        wallet_amount.setOnClickListener {
            val intent = Intent(this,Wallet::class.java)
            startActivity(intent)
        }


        // A pull-to-refresh reloads only the game list; the banner, the notice and the wallet are
        // not refreshed. Every branch of getDashboardData's callback clears the spinner.
        swipeRefresh.setOnRefreshListener {
            getDashboardData()
        }

        // The account check, dashboard and contact requests run again in onStart, which follows
        // onCreate. On first launch the account and dashboard requests are therefore each sent
        // twice.
        getDashboardData()
        CheckUserAccount()
        getBanner()
        getBannerText()

     }

    /**
     * Inflates a custom layout whose yes and no controls are plain TextViews. The dialog is
     * created before the listeners are attached so that both handlers can dismiss that same
     * instance.
     */
    private fun DeleteAccPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_delete_acc, null)
        dialogBuilder.setView(dialogView)

        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)


        val alertDialog = dialogBuilder.create()

        // The dialog is dismissed before the request is sent, so it does not outlive the activity
        // and a second tap sends nothing.
        yesButton.setOnClickListener {
            alertDialog.dismiss()

            DeleteAccount()

        }

        noButton.setOnClickListener {
            alertDialog.dismiss()  // Close after click
        }



        alertDialog.show()
    }


    /**
     * Logout happens only on this device: no server call is made. The stored app key and user id
     * are blanked, and the screen moves to the login activity.
     */
    private fun showLogoutPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_logout, null)
        dialogBuilder.setView(dialogView)

        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)


        val alertDialog = dialogBuilder.create()

        yesButton.setOnClickListener {

            // Both stored values are blanked before the login screen starts, so that screen finds
            // no stored session.
            SharedPrefUtils.setAppKey(this, "")
            SharedPrefUtils.setUserid(this, "")
            alertDialog.dismiss()  // Close after click
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            // Finishing removes the dashboard from the back stack, so pressing back on the login
            // screen cannot return here.
            finish()
        }

        noButton.setOnClickListener {
            alertDialog.dismiss()  // Close after click
        }



        alertDialog.show()
    }






    /**
     * Loads the game list and rebuilds the RecyclerView from it. Any failure shows a red snackbar,
     * and a non-success status is treated as an invalid session.
     */
    fun getDashboardData() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))



        val call: Call<ResponseBody> = retrofitAPI.GameList(jsonObject)

        // The callback runs on the main thread, which is why it can touch views directly.
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Only an exact 200 counts as success. Any other code, including other 2xx codes,
                // goes to the generic failure branch.
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            // string() reads the whole response body in one go, and the callback
                            // reads it only this once.
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                                val mainjsonArray = `object`.getJSONArray("data")

                                // The list is cleared before it is refilled, so a refresh replaces
                                // the old entries instead of adding to them.
                                dashboardlist.clear()

                                for (j in 0 until mainjsonArray.length()) {
                                    val childs = mainjsonArray.getJSONObject(j)
                                    // JSONObject.get throws JSONException when a key is missing,
                                    // which sends the whole load to the catch branch.
                                    // Concatenating with an empty string turns any value into
                                    // text: a number 12 becomes "12", and a JSON null becomes
                                    // "null".
                                    val gameid = ""+childs.get("gameid")
                                    val gamename = ""+childs.get("name")
                                    val namehindi = ""+childs.get("name_hindi")
                                    val open_time = ""+childs.get("open_time")
                                    val opentime_label = ""+childs.get("opentime_label")
                                    val close_time = ""+childs.get("close_time")
                                    val closetime_label = ""+childs.get("closetime_label")
                                    val game_status = ""+childs.get("game_status")
                                    val market_status = ""+childs.get("market_status")
                                    val result = ""+childs.get("result")
                                    val open_result_status = ""+childs.get("open_result_status")
                                    val close_result_status = ""+childs.get("close_result_status")
                                    val chart_url = ""+childs.get("chart_url")

                                    dashboardlist.add(
                                        DashboardModel(gameid,gamename,namehindi,open_time,opentime_label,close_time,closetime_label,game_status,market_status,result,open_result_status,close_result_status,chart_url)
                                    )
                                }

                                    // A new layout manager and a new adapter are set on every
                                    // successful load, rather than notifying the existing adapter
                                    // of the change.
                                    GameRV.layoutManager = LinearLayoutManager(this@MainDashboard)
                                    dashboardAdapter = DashboardAdapter(this@MainDashboard,this@MainDashboard, dashboardlist)

                                    GameRV.adapter=dashboardAdapter

                                swipeRefresh.isRefreshing = false

                            } else {
                                // Any status other than "success" is treated as an invalid
                                // session. Both stored credentials are blanked and the user is
                                // sent to login.
                                SharedPrefUtils.setAppKey(this@MainDashboard, "")
                                SharedPrefUtils.setUserid(this@MainDashboard, "")
                                val intent = Intent(this@MainDashboard, LoginActivity::class.java)
                                startActivity(intent)
                                finish()
                                swipeRefresh.isRefreshing = false

                            }
                        } catch (e: IOException) {
                            showSnackBarRed("fail")
                            swipeRefresh.isRefreshing = false
                        } catch (e: JSONException) {
                            showSnackBarRed("fail")
                            swipeRefresh.isRefreshing = false
                        }
                    } else {
                        showSnackBarRed("fail")
                        swipeRefresh.isRefreshing = false
                    }
                } else {
                    showSnackBarRed("fail")
                    swipeRefresh.isRefreshing = false
                }
            }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    showSnackBarRed("fail")
                    swipeRefresh.isRefreshing = false
                }
            })
    }


    /**
     * Fetches the banner list and the display interval, then configures and starts the
     * auto-cycling slider.
     */
    fun getBanner() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.marketBanners(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                                val mainjsonArray = `object`.getJSONArray("data")
                                // Each array entry becomes one slide holding its image and its
                                // redirect link, in the order the server returns them.
                                for (j in 0 until mainjsonArray.length()) {
                                    val childs = mainjsonArray.getJSONObject(j)
                                    val banner = ""+childs.get("banner")
                                    val redirect_link = ""+childs.get("redirect_link")
                                    sliderimglist.add(ImageSliderModel(banner,redirect_link))

                                }

                                // The interval arrives as a string and is converted to whole
                                // seconds. For example, "4" makes the slider move on every 4
                                // seconds.
                                val display_time = `object`.getString("display_time")
                                val i = display_time.toInt()
                                imageSliderAdapter = ImageSliderAdapter(sliderimglist)
                                // The auto-cycle direction is set twice, once before the adapter
                                // is attached and once after. The second value is the one that
                                // stays in effect.
                                image_slider.setAutoCycleDirection(0)
                                image_slider.setSliderAdapter(imageSliderAdapter)
                                image_slider.autoCycleDirection = 2
                                image_slider.setIndicatorVisibility(false)
                                image_slider.setScrollTimeInSec(i)
                                image_slider.isAutoCycle = true
                                image_slider.startAutoCycle()


                            } else {
                                // On a non-success status this request shows the server's own
                                // message, unlike the other requests, which show fixed text.
                                val message = `object`.getString("message")
                                showSnackBarRed(message)
                            }
                        } catch (e: IOException) {

                            showSnackBarRed("fail")
                        } catch (e: JSONException) {
                            showSnackBarRed("fail")
                        }
                    } else {
                        showSnackBarRed("fail")
                    }
                } else {
                    showSnackBarRed("fail")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("fail")
            }
        })
    }

    /**
     * Asks the server to delete the current account. On success it shows the server's message and
     * returns to login.
     */
    fun DeleteAccount() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.deleteUserAccount(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                                val message = `object`.getString("message")
                                showSnackBarGreen(message)

                                // Only the user id is blanked here; the stored app key stays in
                                // place. This differs from logout and from the invalid-session
                                // path in getDashboardData.
                                SharedPrefUtils.setUserid(this@MainDashboard, "")
                                val intent = Intent(this@MainDashboard, LoginActivity::class.java)
                                startActivity(intent)
                                finish()



                            } else {
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch Delete")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error Delete")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }

    
    /**
     * Validates the session and loads per-user settings. It writes the deposit limits to
     * preferences, the balance to the wallet view, and the share and rate-app texts to fields.
     */
    fun CheckUserAccount() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.checkUserAccount(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                            // The reply nests its objects under string keys. data["0"] holds the
                            // user (walletbalance, user_demo), and data["appsetting"]["0"] holds
                            // the app settings. Each level is turned back into text and reparsed.
                            val data = `object`.get("data").toString()
                            val json = JSONObject(data)
                            val childdata = json.get("0").toString()
                            val json1 = JSONObject(childdata)

                             val childsetting = json.get("appsetting").toString()
                             val json2 = JSONObject(childsetting)
                             val childinside = json2.get("0").toString()
                             val json3 = JSONObject(childinside)
                             // The limits are stored in preferences rather than in fields, so they
                             // outlive this activity. They are written before the wallet and share
                             // fields, so a missing later key leaves them already saved.
                             SharedPrefUtils.setMaxDeposite(this@MainDashboard, json3.getString("max_deposit"))
                             SharedPrefUtils.setMinDeposite(this@MainDashboard, json3.getString("min_deposit"))


                             // The balance string is shown exactly as the server sent it, with no
                             // formatting applied.
                             wallet_amount.setText(json1.getString("walletbalance"))
                             share_msg = json3.getString("share_message")
                             applink = json3.getString("app_link")


                            // Demo users are sent to the demo dashboard
                            if (json1.getString("user_demo") ==   "1"){
                                // The demo check runs only after the balance and settings have
                                // been written. A demo user still has those values saved before
                                // this screen finishes.
                                val intent = Intent(this@MainDashboard,DemoDashboard::class.java)
                                startActivity(intent)
                                finish()
                            }


                            } else {
                                showSnackBarRed("User not Register Delete")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error CheckUser")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    
    
    /**
     * Fetches contact data and keeps a single website value in emailus. It is called only from
     * onStart.
     */
    fun getContactUs() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.contactus(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                                 val data = `object`.get("data").toString()
                                 val json = JSONObject(data)
                                 // The data object's keys are walked in iteration order, and each
                                 // one holds an object with a "website" field.
                                 val keys = json.keys()

                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    val value = json[key].toString()
                                    val json2 = JSONObject(value)
                                    // The field is overwritten on every pass, so the value from
                                    // the last key visited is the one that stays.
                                    emailus = json2.getString("website")

                                }


                            } else {
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    /**
     * Fetches the scrolling notice text. Unlike the other requests, its body carries only the API
     * key and the user id.
     */
    fun getBannerText() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))


        val call: Call<ResponseBody> = retrofitAPI.bannertext(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        try {
                            val `object` = JSONObject(data.string())
                            if (`object`.getString("status") == "success") {

                                val data = `object`.get("data").toString()
                                val json = JSONObject(data)
                                // The title comes from data["0"], which is reached by the same
                                // turn-into-text-and-reparse steps used in CheckUserAccount.
                                val childdata = json.get("0").toString()
                                val json2 = JSONObject(childdata)
                                bannertext.setText(json2.getString("title"))
                                // Selecting the view after setting the text starts the marquee for
                                // the new title.
                                bannertext.setSelected(true)

                            } else {
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("CatchText")
                        }
                    } else {
                        showSnackBarRed("Response Body Error Delete")
                    }
                } else {
                    showSnackBarRed("Response 200 Error Bannertext")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("FailText")
            }
        })
    }

    /**
     * Called by the adapter when a game row is tapped. The open time, both result statuses and the
     * game id go into shared preferences, and only the game name travels as an intent extra to
     * MainBazar.
     */
    override fun Dashdata(itemviewmodel: DashboardModel, pos: Int) {
        SharedPrefUtils.setOpenTime(this, itemviewmodel.open_time)
        SharedPrefUtils.setOpen_Result_Status(this, itemviewmodel.open_result_status)
        SharedPrefUtils.setClose_Result_Status(this, itemviewmodel.close_result_status)
        SharedPrefUtils.setGameId(this, itemviewmodel.gameid)
        val intent = Intent(this, MainBazar::class.java)
        intent.putExtra("GameName",itemviewmodel.gamename)
        startActivity(intent)

    }

    /**
     * Called by the adapter to show a game's chart. The row's chart_url is passed as an extra to
     * the in-app WebViewActivity.
     */
    override fun Dashchart(itemviewmodel: DashboardModel, pos: Int) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("chart_url",itemviewmodel.chart_url)
        startActivity(intent)
    }

    /**
     * Runs on every return to this screen, so the balance, the game list and the contact data are
     * fetched again each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        getContactUs()
        CheckUserAccount()
        getDashboardData()

    }




}
