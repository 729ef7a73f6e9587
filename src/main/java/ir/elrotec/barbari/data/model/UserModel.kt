/*
 * Pairs a user's id and token with a panel link, which create builds as baseUrl() followed by
 * panel?userId=<id>&token=<token>.
 */
package ir.elrotec.barbari.data.model

import network.baseUrl

data class UserModel(val userId: Int, val token: String, val link: String) {
    companion object {
        fun create(userId: Int, token: String) =
            UserModel(userId, token, "${baseUrl()}panel?userId=$userId&token=$token")
    }
}
