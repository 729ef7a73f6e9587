package ir.elrotec.barbari.data.model

import network.baseUrl

// The logged-in driver; link is the driver's web-panel address.
data class UserModel(val userId: Int, val token: String, val link: String) {
    companion object {
        fun create(userId: Int, token: String) =
            UserModel(userId, token, "${baseUrl()}panel?userId=$userId&token=$token")
    }
}
