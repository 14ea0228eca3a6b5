/*
 * Fetches the inbox by sending the current app id in a POST body through a Retrofit service. It
 * then unwraps the list of notifications from the response.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The notification inbox of the app, from the Parse Cloud function `getNotifications`.
 */
object NotificationRepository : NotificationRepositoryInterface {

    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository

    interface NotificationService {
        @POST("functions/getNotifications")
        suspend fun getNotifications(@Body body: Map<String, String>): NotificationsResponse
    }

    /**
     * Parse cloud functions return their value under "result". A response without it reads as
     * null.
     */
    class NotificationsResponse(
        @SerializedName("result") @Expose val result: List<Notification>? = null
    )

    /**
     * A service is created on every call, and a null result becomes an empty list. Network and
     * parsing errors are not caught here; they reach the caller.
     */
    override suspend fun fetchNotifications(): List<Notification> =
        RetrofitHelper.createParseServerService<NotificationService>()
            .getNotifications(mapOf("appId" to appSwitchRepository.currentAppId))
            .result.orEmpty()
}
