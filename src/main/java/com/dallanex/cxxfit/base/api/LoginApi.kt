/*
 * Retrofit calls for account flows: sending SMS or email codes, logging in, registering, logging
 * out and resetting passwords. Every call except logout posts form fields, while logout sends only
 * the token header, which defaults to GlobalDataConfig.token.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.LoginApiItem
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginApi {

    @FormUrlEncoded
    @POST("/index.php/api/Sms/send")
    suspend fun sendPhoneCode(@Field("mobile") mobile:String,@Field("event") event : String) : NormalResult<NormalItem>

    @FormUrlEncoded
    @POST("/index.php/api/Ems/send")
    suspend fun sendEmailCode(@Field("email") email:String,@Field("event") event : String) : NormalResult<NormalItem>

    /**
     * Only login yields a LoginApiItem payload, and the other calls here yield NormalItem.
     */
    @FormUrlEncoded
    @POST("/index.php/api/user/login")
    suspend fun login(@Field("account") account:String,@Field("password") password : String) : NormalResult<LoginApiItem>

    @FormUrlEncoded
    @POST("/index.php/api/user/register")
    suspend fun register(@Field("email") email:String,@Field("mobile") mobile : String,
                         @Field("password") password:String,@Field("code") code : String) : NormalResult<NormalItem>

    /**
     * Not form-encoded, since it sends no fields.
     */
    @POST("/index.php/api/user/logout")
    suspend fun logout(@Header("token") token: String = GlobalDataConfig.token) : NormalResult<NormalItem>

    /**
     * The new password goes as newpassword and the code as captcha, while type is sent as given.
     */
    @FormUrlEncoded
    @POST("/index.php/api/User/resetpwd")
    suspend fun resetPassword(@Field("type") type:String,@Field("email") email : String,
                              @Field("mobile") mobile : String,@Field("newpassword") password : String,
                              @Field("captcha") code : String) : NormalResult<NormalItem>
}
