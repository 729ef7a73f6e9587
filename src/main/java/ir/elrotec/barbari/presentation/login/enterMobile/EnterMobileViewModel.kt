/*
 * Checks that a mobile number looks valid and then asks `userRepository.api` for a verification
 * code. Each stage is published as an `Event`-wrapped `Resource` on `codeResponse`, which the
 * screen reads through `verifyCode`. A rejected number produces an error at once and sends no
 * request. A valid number produces loading, then success or error.
 */
package ir.elrotec.barbari.presentation.login.enterMobile

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.elrotec.barbari.data.model.ResponseGetVerifyCode
import ir.elrotec.barbari.utils.Resource
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.UserRepository
import events.Event
import java.util.HashMap

@HiltViewModel
class EnterMobileViewModel @Inject constructor(val userRepository: UserRepository) : ViewModel() {
    val codeResponse =
        MutableLiveData<Event<Resource<ResponseGetVerifyCode>>>()
    /**
     * This is the same object as `codeResponse`, typed as read-only `LiveData` for observers.
     */
    val verifyCode: LiveData<Event<Resource<ResponseGetVerifyCode>>> = codeResponse

    fun register(mobile: String) {
        // For example, "09123456789" has 11 characters and starts with "09", so it passes, while
        // "9123456789" has only 10 characters and fails.
        val isGoodPhoneNumber = mobile.trim().length == 11 && mobile.startsWith("09")
        if (!isGoodPhoneNumber) {
            codeResponse.value = Event(Resource.error("شماره همراه را به درستی وارد نمایید"))
        } else {
            // `viewModelScope` runs on the main dispatcher, so assigning `.value` is allowed, and
            // the request is cancelled when the view model is cleared.
            viewModelScope.launch {
                codeResponse.value = Event(Resource.loading())
                try {
                    val inputMap = HashMap<String, String>()
                    // The device string joins the app type, app version, Android release, brand
                    // and model with "|" separators.
                    inputMap["device"] =
                        "AppType:barbari|Appversion:1.0|Android:" + Build.VERSION.RELEASE + "|Model:" + Build.BRAND + " " + Build.MODEL
                    inputMap["username"] = mobile
                    val result = userRepository.api.requestVerifyCode(inputMap)
                    codeResponse.value =
                        Event(if (result.success) Resource.success(result) else Resource.error(
                            result.title
                        ))
                } catch (e: Exception) {
                    // Any exception from the request turns into a fixed error, so observers always
                    // get a final state after loading.
                    codeResponse.value = Event(Resource.error("متاسفانه خطایی رخ داد"))
                }
            }
        }
    }
}
