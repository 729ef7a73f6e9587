/*
 * Retrofit posts each map as form fields to a path under the base URL and suspends until Gson
 * parses the reply. A non-2xx status throws HttpException.
 */
package network

import ir.elrotec.barbari.data.model.ResponseGetVerifyCode
import ir.elrotec.barbari.data.model.ResponseLogin
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    @FormUrlEncoded
    @POST("api/verify-code")
    suspend fun requestVerifyCode(@FieldMap fields: Map<String, String>): ResponseGetVerifyCode

    @FormUrlEncoded
    @POST("api/login")
    suspend fun loginWithMobile(@FieldMap fields: Map<String, String>): ResponseLogin
}
