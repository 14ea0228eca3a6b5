/*
 * Calls one Parse server function through a service that RetrofitHelper builds anew on each call,
 * and ignores the JSON the function answers with.
 */
package co.belvirex.app.account.utils.datasources

import co.belvirex.app.utils.helpers.RetrofitHelper
import com.google.gson.JsonObject
import javax.inject.Inject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Parse Cloud function that links a customer to a device.
 */
class UserParseDataSource @Inject constructor() : UserParseDataSourceInterface {

    interface UserParseService {
        /**
         * The path is relative, so it is resolved against the base URL of the Retrofit instance.
         */
        @POST("functions/identifyUserToDevice")
        suspend fun identifyUserToDevice(@Body body: Map<String, String?>): JsonObject
    }

    override suspend fun identifyUserToDevice(shopifyUserId: String?, appId: String, deviceUDID: String) {
        // A null shopifyUserId stays in the body map as a null entry.
        RetrofitHelper.createParseServerService<UserParseService>().identifyUserToDevice(
            mapOf("shopifyUserId" to shopifyUserId, "appId" to appId, "deviceUDID" to deviceUDID)
        )
    }
}
