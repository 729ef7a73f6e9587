/*
 * Reply to ApiService.requestVerifyCode, filled by Gson from JSON fields of the same names.
 */
package ir.elrotec.barbari.data.model

data class ResponseGetVerifyCode(val success: Boolean, val title: String, val mobile: String, val token: String)
