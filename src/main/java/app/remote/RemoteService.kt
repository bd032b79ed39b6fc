/*
 * Retrofit description of the participant API: authentication, reading and updating the profile,
 * configuration, the event list, an event's safe zones, and creating, updating and closing a help
 * request. Paths are relative to the base URL set in RetrofitProvider. Every call is a suspend
 * function that returns the raw Response, so callers check the status code and error body
 * themselves.
 */
package app.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import pellenix.AlertResponse
import pellenix.AppHolder
import pellenix.EventsResponse
import pellenix.HelpRequest
import pellenix.LoginResponse
import pellenix.ParticipantRequest
import pellenix.ParticipantWrapper
import pellenix.ZonesResponse

interface RemoteService {
    /**
     * The ParticipantRequest body is serialized by the Gson converter, so its field names go out
     * in snake_case.
     */
    @POST("participant/auth")
    suspend fun login(
            @Body loginData: ParticipantRequest
    ): Response<LoginResponse>?

    @PUT("participant/profile")
    suspend fun updateUser(
            @Body userData: ParticipantWrapper
    ): Response<ParticipantWrapper>?

    @GET("participant/profile")
    suspend fun getUser(): Response<ParticipantWrapper>?

    @GET("participant/configuration")
    suspend fun getConfiguration(): Response<AppHolder>?

    @GET("events/{eventId}/safe_zones")
    suspend fun getZones(
            @Path("eventId") id: Int
    ): Response<ZonesResponse>?

    @GET("events")
    suspend fun getEvents() : Response<EventsResponse>?

    @POST("participant/help_requests")
    suspend fun createAlert(
            @Body alertData: HelpRequest): Response<AlertResponse>?

    @PUT("participant/help_requests")
    suspend fun updateAlert(
            @Body alertData: HelpRequest): Response<AlertResponse>?

    @DELETE("participant/help_requests")
    suspend fun closeAlert(): Response<AlertResponse>?
}
