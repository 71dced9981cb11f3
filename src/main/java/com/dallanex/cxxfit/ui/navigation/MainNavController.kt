/*
 * Keeps one NavHostController together with a string-keyed map that carries data from one screen
 * to the next. The companion object holds the single instance, built on the first call to
 * RememberMainNavController. Every navigation helper reaches it through getInstance, so calling
 * one before that composable has run throws IllegalStateException. The navigate helpers store any
 * payload under a fresh random UUID and put that key in the route, so the destination can read it
 * back with getData. A shared canRoute flag turns away further navigation calls until the block
 * passed to GlobalDataConfig.delayLaunch(500) sets it back to true.
 */
package com.dallanex.cxxfit.ui.navigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallanex.cxxfit.config.GlobalDataConfig
import java.util.UUID

/**
 * Lớp đối tượng chỉ có 1 navController, đảm bảo quản lý chuyển scene hiệu quả
 */

class MainNavController(
     val navController: NavHostController
){
    /**
     * When the instance is built, this map is replaced by the companion's sharedDataMap, so its
     * entries stay until clean() is called.
     */
    private var dataMap = mutableMapOf<String, Any>()

    fun setData(key : String, value : Any){
        Log.i("MainNavController", "setData: $key")
        dataMap[key] = value
    }

    /**
     * The cast is unchecked, so a wrong T is not caught here but where the value is later used; a
     * missing key gives null.
     */
    fun <T>getData(key : String) : T?{
        return dataMap[key] as T?
    }

    fun getAnyData(key: String): Any?{
        return dataMap[key]
    }

    companion object {
        @Volatile
        private var instance: MainNavController? = null
        /**
         * Shared by all the throttled helpers; false means a navigation call happened recently and
         * new calls are dropped.
         */
        private var canRoute = true
        private var sharedDataMap = mutableMapOf<String, Any>()

        @Composable
        fun RememberMainNavController() {
            // Only the first composition creates the controller; later calls leave the existing
            // instance and its map as they are.
            if (instance == null) {
                instance = MainNavController(navController = rememberNavController())
                instance?.dataMap = sharedDataMap
                // Turns off the NavController's own handling of the system back press.
                instance?.navController?.enableOnBackPressed(false)

            }

        }

        fun clean(){
            instance = null
            sharedDataMap.clear()
            // Because instance was set to null just above, this always produces a fresh empty map
            // for the next controller.
            sharedDataMap = instance?.dataMap ?: mutableMapOf()
        }

        fun getInstance(): MainNavController {
            return instance ?: throw IllegalStateException("MainNavController not initialized")
        }

        fun getNavController() : NavHostController{
            return getInstance().navController
        }

        /**
         * With needInterval false, the throttle is neither checked nor set, so the pop happens
         * even while other calls are being held back.
         */
        fun back(needInterval : Boolean = true){
            if(needInterval){
                if(!canRoute) {
                    return
                }
                canRoute = false
                GlobalDataConfig.delayLaunch(500){
                    canRoute = true
                }
            }

            GlobalDataConfig.canBack = true
            getNavController().popBackStack()
        }

        fun navigateToHome(){
            if(!canRoute) {
                return
            }
            canRoute = false
            GlobalDataConfig.delayLaunch(500){
                canRoute = true
            }
            GlobalDataConfig.canBack = true
            // Pops down to the "main" destination and keeps it on the stack; if "main" is not on
            // the stack, NavController leaves it unchanged.
            getNavController().popBackStack("main", false)
        }

        fun navigateToNormal(route : String,data : Any? = null){
            if(!canRoute) {
                return
            }
            canRoute = false
            GlobalDataConfig.delayLaunch(500){
                canRoute = true
            }
            GlobalDataConfig.canBack = true
            // For example, navigateToNormal("detail", item) stores item under key k and opens
            // "normal/detail/k"; with no data, k is still in the route but getData(k) returns
            // null.
            val nextKey = UUID.randomUUID().toString()
            if(data != null) {
                getInstance().setData(nextKey, data)
            }
            getNavController().navigate("normal/$route/$nextKey")
        }

        fun navigateToNavbar(route : String, title : String, data : Any? = null){
            if(!canRoute) {
                return
            }
            canRoute = false
            GlobalDataConfig.delayLaunch(500){
                canRoute = true
            }
            GlobalDataConfig.canBack = true
            val nextKey = UUID.randomUUID().toString()

            if(data != null){
                getInstance().setData(nextKey, data)
            }

            // A slash would add an extra route segment, so "A/B" becomes "A_B" and the route keeps
            // its four parts: navbar/route/title/key.
            val safeTitle = title.replace("/", "_")

            getNavController().navigate("navbar/$route/$safeTitle/$nextKey")
        }

    }

}
