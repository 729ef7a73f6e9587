/*
 * Pairs a status with its payload: success carries data, error carries a message, loading carries
 * neither, and the unused fields stay null.
 */
package ir.elrotec.barbari.utils

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String): Resource<T> = Resource(Status.ERROR, null, message)

        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
    }
}
