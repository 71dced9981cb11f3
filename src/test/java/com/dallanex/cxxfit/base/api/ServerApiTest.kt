/*
 * Calls LoginApi, UserInfoApi and DeviceApi as ApiModule builds them, against a StubServer started
 * for each test. The server address goes in through a system property set before the Retrofit
 * instance is built and cleared afterwards, so each test's calls reach its own server. Responses
 * are judged by their code field: 200 on success, 400 for a wrong password, 401 for an unknown
 * token.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.di.ApiModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The app's own Retrofit interfaces, built by ApiModule as the app builds them, against the server
 * stand-in that the `cxxfit.server` property points them at.
 */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    private lateinit var server: StubServer
    private lateinit var loginApi: LoginApi
    private lateinit var userInfoApi: UserInfoApi
    private lateinit var deviceApi: DeviceApi

    @Before
    fun start() {
        server = StubServer.start(0)
        System.setProperty("cxxfit.server", server.baseUrl())
        val module = ApiModule()
        val retrofit = module.provideRetrofit()
        loginApi = module.provideLoginApi(retrofit)
        userInfoApi = module.provideUserInfoApi(retrofit)
        deviceApi = module.provideDeviceApi(retrofit)
    }

    @After
    fun stop() {
        System.clearProperty("cxxfit.server")
        server.stop()
    }

    @Test
    fun newUserRegistersLogsInAndIsRefusedAWrongPassword() = runBlocking<Unit> {
        val phone = "13800138000"
        assertEquals(200, loginApi.sendPhoneCode(phone, "register").code)
        val code = server.lastCode(phone)
        // register takes the code the server logged for this phone; its first argument is left
        // empty.
        assertEquals(200, loginApi.register("", phone, "secret1", code).code)

        val login = loginApi.login(phone, "secret1")
        assertEquals(200, login.code)
        val userinfo = login.data?.userinfo
        assertNotNull(userinfo?.token)
        assertEquals(phone, userinfo?.mobile)
        // The login result carries user_id both in data and in its userinfo, and the two must
        // match.
        assertEquals(userinfo?.user_id, login.data?.user_id)
        assertEquals(phone, userInfoApi.fetchUserinfo(userinfo!!.token!!).data?.mobile)

        val wrong = loginApi.login(phone, "secret2")
        assertEquals(400, wrong.code)
        assertTrue(wrong.errorMessage!!.isNotEmpty())
        assertEquals(null, wrong.data)
        assertEquals(401, userInfoApi.fetchUserinfo("no-such-token").code)
    }

    @Test
    fun devicesInfoAbsoluteUrlGoesToTheConfiguredServer() = runBlocking<Unit> {
        // devicesInfo is called with an empty argument; the product image URL must start with the
        // configured server's base URL.
        val result = deviceApi.devicesInfo("")
        assertEquals(200, result.code)
        val item = result.data!!.first { it.getFirmware_id() == "0001" }
        assertTrue(item.getProduct_img()!!.startsWith(server.baseUrl()))
        assertNotNull(item.version_info?.device_file)
    }
}
