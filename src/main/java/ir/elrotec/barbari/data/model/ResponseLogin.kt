/*
 * Gson reads the api/login reply into these fields by name.
 */
package ir.elrotec.barbari.data.model

data class ResponseLogin(val success: Boolean, val message: String, val userId: Int, val token: String)
