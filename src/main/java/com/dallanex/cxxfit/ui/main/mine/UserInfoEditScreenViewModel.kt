/*
 * Holds the profile form of an edit screen as Compose state, filled from the user service's
 * user-info stream and written back on save. saveUserinfo blocks repeated calls, may upload a
 * locally picked avatar through the API, and then calls saveAction. saveAction copies the form
 * fields into the service's current user info, pushes the update and navigates back. When the view
 * model is cleared, the subscription is disposed and a "headImage" directory is queued for
 * recursive deletion.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.util.Log
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.deleteRecursively
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserInfoEditScreenViewModel @Inject constructor(
    val userService: UserService,
    val userInfoApi: UserInfoApi,
    val fileService: FileService
) : ViewModel() {

    val name = mutableStateOf("")
    val avatar = mutableStateOf("")
    val userId = mutableStateOf("")
    val gender = mutableIntStateOf(0)
    val birthday = mutableStateOf("")
    val height = mutableFloatStateOf(0.0F)
    val weight = mutableFloatStateOf(0.0F)

    /**
     * The upload runs only when both are set. The sent file name is the last path segment of
     * localAvatar plus ".png", so "/cache/abc" becomes "abc.png".
     */
    val localAvatar = mutableStateOf("")
    val isShowWaiting = mutableStateOf(false)
    var localFile: File? = null
    private var isSaving = false
    private val disposeBag = DisposeBag()

    init {
        // Every emission overwrites all fields, so a later emission replaces any unsaved edits. A
        // missing gender becomes 1, although the state starts at 0.
        userService.userInfoObservable.subscribe { userinfo ->
            name.value = userinfo.nickname ?: ""
            avatar.value = userinfo.avatar ?: ""
            userId.value = userinfo.username ?: ""
            gender.intValue = userinfo.gender ?: 1
            birthday.value = userinfo.birthday ?: ""
            // A null or non-numeric height becomes 0; a comma decimal separator is read as a dot.
            height.floatValue  = userinfo.height?.replace(',', '.')?.toFloatOrNull() ?: 0F
            weight.floatValue = userinfo.weight?.replace(',', '.')?.toFloatOrNull() ?: 0F
        }.bindToDisposeBag(disposeBag)
    }

    fun saveUserinfo() {
        // Once saving starts, further calls return at once, which keeps a double tap from
        // uploading or navigating twice.
        if(isSaving) {
            return
        }
        isSaving = true
        if (localAvatar.value.isNotEmpty() && localFile != null) {
            isShowWaiting.value = true
            // Upload the new avatar first; the profile is saved whether or not the upload succeeds.
            viewModelScope.launch {
                try {
                    // The null check above is made before launching, and the coroutine reads
                    // localFile again when it runs.
                    val requestFile = localFile!!.asRequestBody("image/*".toMediaTypeOrNull())
                    val multipartBody =
                        MultipartBody.Part.createFormData(
                            "file",
                            localAvatar.value.substringAfterLast("/") + ".png",
                            requestFile
                        )
                    val data = userInfoApi.uploadFile(multipartBody)
                    // Only a non-null full URL replaces the avatar. Otherwise the previously
                    // loaded avatar URL is what gets saved.
                    data.data?.fullurl?.let {
                        avatar.value = it
                    }
                    isShowWaiting.value = false
                    // saveAction updates state and navigates, so both the success and failure
                    // paths switch to the main dispatcher first.
                    withContext(Dispatchers.Main){
                        saveAction()
                    }
                }catch (e : Exception) {
                    isShowWaiting.value = false
                    e.printStackTrace()
                    withContext(Dispatchers.Main){
                        saveAction()
                    }
                }
            }
        } else {
            saveAction()
        }
    }

    fun saveAction() {
        val userInfoItem =  userService.userinfo
        // With no current user info, nothing is updated, but the screen still navigates back.
        if (userInfoItem != null) {
            userInfoItem.avatar = avatar.value
            userInfoItem.nickname = name.value
            userInfoItem.gender = gender.intValue
            userInfoItem.birthday = birthday.value
            // The root locale formats 170.5 as "170.50", always with a dot.
            userInfoItem.height = String.format(Locale.ROOT, "%.2f" , height.floatValue)
            userInfoItem.weight = String.format(Locale.ROOT, "%.2f" , weight.floatValue)
            userService.updateUserInfo(userInfoItem)
        }
        MainNavController.back()

    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        Log.i("UserInfoEditScreenViewModel", "onCleared: 释放了")
        // The directory handle is taken here, and the recursive delete runs later inside the file
        // service's queue.
        val createDirectory = fileService.createDirectory("headImage")
        fileService.startFileQueue {
            Log.i("UserInfoEditScreenViewModel", "onCleared: 启动")
            createDirectory.deleteRecursively()
            Log.i("UserInfoEditScreenViewModel", "onCleared: 启动完成")
        }
    }

}
