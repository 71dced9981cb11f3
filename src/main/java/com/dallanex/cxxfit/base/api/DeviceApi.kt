/*
 * Declares the Retrofit suspend calls for a user's device list, binding, rebinding and unbinding,
 * device version queries, file downloads, and HRV record upload and time-range fetch. Every call
 * except the download sends a token header whose default, GlobalDataConfig.token, is read anew on
 * each call.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.config.GlobalDataConfig
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface DeviceApi {

    /**
     * A path starting with a slash resolves against the base URL's host root and drops any path
     * part of the base URL.
     */
    @POST("/index.php/api/Userdevices/userDevices")
    suspend fun fetchDevices(@Header("token") token: String = GlobalDataConfig.token): NormalResult<List<DeviceNetItem>>

    /**
     * This is an absolute URL, so Retrofit sends this request to that host and ignores the
     * configured base URL.
     */
    @POST("https://api.vendor.example/index.php/api/Devicesconfig/deviceVersionQuery")
    suspend fun devicesInfo(@Header("token") token: String = GlobalDataConfig.token): DeviceInfoResult

    /**
     * Each map entry becomes one url-encoded form field of the POST body.
     */
    @FormUrlEncoded
    @POST("/index.php/api/Userdevices/bindDevice")
    suspend fun bindDevice(@FieldMap data:Map<String, String>, @Header("token") token: String = GlobalDataConfig.token): NormalResult<NormalItem>

    @FormUrlEncoded
    @POST("/index.php/api/Userdevices/updateBindDevice")
    suspend fun updateBindDevice(@FieldMap data:Map<String, String>, @Header("token") token: String = GlobalDataConfig.token): NormalResult<NormalItem>

    @FormUrlEncoded
    @POST("/index.php/api/Userdevices/unbinding")
    suspend fun unBindDevice(@Field("mac") mac:String, @Header("token") token: String = GlobalDataConfig.token): NormalResult<NormalItem>

    /**
     * 下载文件
     */
    @GET
    suspend fun downloadFile(@Url filePath: String): Response<ResponseBody>

    @POST("/index.php/api/hrv/save")
    suspend fun uploadHrv(@Body requestBody: UploadHrvRecordData, @Header("token") token: String = GlobalDataConfig.token): NormalResult<NormalItem>

    @FormUrlEncoded
    @POST("/index.php/api/hrv/getByTimeRange")
    suspend fun hrvFetch(@Field("start_time") startTime:Long, @Field("end_time") endTime:Long, @Header("token") token: String = GlobalDataConfig.token): NormalResult<List<NetHrvRecordItem>>
}
