/*
 * Validates login input, calls the repository's remote API, saves the returned user locally on
 * success, and publishes each stage as an Event-wrapped Resource. Invalid input produces an ERROR
 * at once without starting a coroutine. Otherwise a coroutine emits LOADING, then either
 * SUCCESS(true) or ERROR.
 */
package ir.elrotec.barbari.presentation.login.loginWithMobile

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.elrotec.barbari.data.model.UserModel
import ir.elrotec.barbari.utils.Resource
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.UserRepository
import events.Event

@HiltViewModel
class LoginWithMobileViewModel @Inject constructor(
    private val repository: UserRepository
) : ViewModel() {

    /**
     * This mutable holder stays private and is exposed read-only as result, so only this class
     * posts values.
     */
    private val _result = MutableLiveData<Event<Resource<Boolean>>>()
    val result: LiveData<Event<Resource<Boolean>>> = _result

    fun loginWithMobile(mobile: String, password: String) {
        val error = inputError(mobile, password)
        if (error != null) {
            // A validation failure is reported synchronously, with no LOADING stage before it.
            _result.value = Event(Resource.error(error))
        } else {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed,
            // and the request is cancelled when the view model is cleared.
            viewModelScope.launch {
                _result.value = Event(Resource.loading())
                try {
                    // With RELEASE "13", BRAND "brand" and MODEL "x1", the string ends
                    // "|Android:13|Model:brand x1".
                    val deviceInfo =
                        "AppType:barbari|Appversion:1.0|Android:" + Build.VERSION.RELEASE + "|Model:" + Build.BRAND + " " + Build.MODEL

                    val inputMap: HashMap<String, String> = hashMapOf(
                        "device" to deviceInfo,
                        "username" to mobile,
                        "password" to password
                    )
                    val response = repository.api.loginWithMobile(inputMap)
                    if (!response.success) {
                        _result.value = Event(
                            Resource.error(
                                response.message
                            )
                        )
                    } else {
                        // The user is saved before SUCCESS is posted, so the screen reached by
                        // navigation can already read it.
                        val user = UserModel.create(response.userId, response.token)
                        repository.local.saveUser(user)
                        _result.value = Event(Resource.success(true))
                    }
                } catch (e: Exception) {
                    _result.value = Event(
                        Resource.error(
                            "متاسفانه خطایی رخ داد"
                        )
                    )
                }
            }
        }
    }

    // Returns a message for the first invalid field, or null when the input is valid
    private fun inputError(mobile: String, password: String): String? {
        // The value must be 11 characters long and begin with 09, so 09123456789 passes and
        // 9123456789 fails.
        if (!(mobile.trim().length == 11 && mobile.startsWith("09"))) {
            return "\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f"
        }
        // Any non-empty password passes this check.
        if (password.isEmpty()) {
            return "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f"
        }
        return null
    }

}
