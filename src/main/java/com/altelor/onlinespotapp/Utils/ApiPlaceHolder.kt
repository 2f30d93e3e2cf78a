package com.altelor.onlinespotapp.Utils

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The API's requests. Each posts the session fields as a JSON body and hands back the raw answer,
 * which the screens parse themselves.
 */
interface ApiPlaceHolder {

    @POST("GameList")
    fun GameList(@Body body: JsonObject): Call<ResponseBody>

    @POST("marketBanners")
    fun marketBanners(@Body body: JsonObject): Call<ResponseBody>

    @POST("checkUserAccount")
    fun checkUserAccount(@Body body: JsonObject): Call<ResponseBody>

    @POST("deleteUserAccount")
    fun deleteUserAccount(@Body body: JsonObject): Call<ResponseBody>

    @POST("contactus")
    fun contactus(@Body body: JsonObject): Call<ResponseBody>

    @POST("bannertext")
    fun bannertext(@Body body: JsonObject): Call<ResponseBody>
}
