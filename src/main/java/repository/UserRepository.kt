/*
 * Holds the ApiService and LocalDataSource that Hilt injects, as public properties.
 */
package repository

import data.LocalDataSource
import javax.inject.Inject
import network.ApiService

class UserRepository @Inject constructor(val api: ApiService, val local: LocalDataSource)
