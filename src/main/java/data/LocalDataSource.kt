/*
 * Keeps the signed-in UserModel as Gson JSON under key "user" in private preferences named "user".
 * saveUser replaces any earlier user. getUser gives null before any save and after deleteUser.
 */
package data

import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.elrotec.barbari.data.model.UserModel
import javax.inject.Inject

class LocalDataSource @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getUser(): UserModel? =
        preferences.getString("user", null)?.let { gson.fromJson(it, UserModel::class.java) }

    fun saveUser(user: UserModel) = preferences.edit().putString("user", gson.toJson(user)).apply()

    fun deleteUser() = preferences.edit().remove("user").apply()
}
