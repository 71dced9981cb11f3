/*
 * Declares the Retrofit endpoints for reading and changing the signed-in user's profile, phone,
 * email and account, for uploading files, and for heart-rate ranges. Every method is a suspend
 * POST whose token header defaults to GlobalDataConfig.token, which is read anew at each call, so
 * callers normally pass only the request data. Each response comes wrapped in NormalResult, and
 * the caller checks its code and msg before using data.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.UserinfoItem
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 用户信息相关接口
 */
interface UserInfoApi {
    //用户信息
    @POST("/index.php/api/user/getUserInfo")
    suspend fun fetchUserinfo(
        @Header("token") token: String = GlobalDataConfig.token
    ): NormalResult<UserinfoItem>

    //更新用户信息
    @POST("/index.php/api/User/profile")
    suspend fun updateUserInfo(
        @Body requestBody: UserInfoRequest,
        @Header("token") token: String = GlobalDataConfig.token
    ): NormalResult<UserinfoItem>

    //修改手机号
    @FormUrlEncoded
    @POST("/index.php/api/User/changemobile")
    suspend fun changePhone(
        @Field("mobile") mobile: String,
        @Field("captcha") captcha: String,
        @Field("password") password: String,
        @Header("token") token: String = GlobalDataConfig.token
    ): NormalResult<UserinfoItem>

    //修改邮箱
    @FormUrlEncoded
    @POST("/index.php/api/User/changeemail")
    suspend fun changeEmail(
        @Field("email") email: String,
        @Field("captcha") captcha: String,
        @Field("password") password: String,
        @Header("token") token: String = GlobalDataConfig.token
    ): NormalResult<UserinfoItem>

    /**
     * Sends a single multipart part, and the result is typed as FileUrlData. The caller builds the
     * MultipartBody.Part with its form name, file name and body.
     */
    @Multipart
    @POST("/index.php/api/Common/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Header("token") token: String = GlobalDataConfig.token
    ): NormalResult<FileUrlData>

    //删除账号
    @FormUrlEncoded
    @POST("/index.php/api/User/cancelAccount")
    suspend fun deleteAccount(
        @Field("email") email: String,
        @Field("mobile") mobile: String,
        @Field("type") type: String,
        @Field("captcha") captcha: String,
        @Field("password") newpassword: String,
        @Header("token") token: String = GlobalDataConfig.token
    ):NormalResult<UserinfoItem>

    /**
     * Sends each map entry as a form field. Retrofit rejects null keys or values in a FieldMap, so
     * entries with null values must be removed first.
     */
    @FormUrlEncoded
    @POST("/index.php/api/Heartraterange/heartRateRange")
    suspend fun uploadHeartRateRange(
        @FieldMap data:Map<String,String?>,
        @Header("token")  token:String = GlobalDataConfig.token
    ):NormalResult<UserinfoItem>

    /**
     * Sends only the token header with no body, and returns the ranges as HeartRateRangeItem.
     */
    @POST("/index.php/api/HeartRateRange/getHeartRateRange")
    suspend fun fetchHeartRateRange(
       @Header("token")  token:String = GlobalDataConfig.token
    ):NormalResult<HeartRateRangeItem>


}
