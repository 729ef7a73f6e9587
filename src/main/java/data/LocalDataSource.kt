package data

import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.elrotec.barbari.data.model.UserModel
import javax.inject.Inject

// Keeps the logged-in user in SharedPreferences.
class LocalDataSource @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getUser(): UserModel? =
        preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, UserModel::class.java) }

    fun saveUser(user: UserModel) = preferences.edit().putString(KEY_USER, gson.toJson(user)).apply()

    fun deleteUser() = preferences.edit().remove(KEY_USER).apply()

    private companion object {
        const val KEY_USER = "user"
    }
}
