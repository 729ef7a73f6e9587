/*
 * Gives the fragment a connectivity check from NetworkHandler, the page link held by the locally
 * stored user, and a way to delete that user.
 */
package ir.elrotec.barbari.presentation.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import data.LocalDataSource
import javax.inject.Inject
import kotlinx.coroutines.launch
import network.NetworkHandler
import repository.UserRepository

@HiltViewModel
class WebViewViewModel @Inject constructor(
    private val localDataSource: LocalDataSource,
    repository: UserRepository,
    private val networkHandler: NetworkHandler,
) : ViewModel() {

    fun isOnline(): Boolean {
        return networkHandler.isOnline()
    }

    fun getWebViewLink(): LiveData<String> = liveData {
        val user = localDataSource.getUser()
        // The !! means a missing stored user throws here instead of emitting, so nothing loads.
        emit(user!!.link)
    }

    fun deleteUserLocalData() {
        // Deletion runs in the view model's scope, so it can finish after the fragment has
        // navigated away.
        viewModelScope.launch {
            localDataSource.deleteUser()
        }
    }
}
