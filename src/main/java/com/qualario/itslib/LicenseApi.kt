/*
 * Fetches firmware binaries and checks licences against a remote HTTP server through one Ktor
 * client set up for JSON. Both firmware methods send the same GET and wrap the raw body bytes in
 * FirmwareResponse. The licence check posts a JSON request and decodes the reply whatever its
 * status. Each method catches exceptions and returns a result object instead of throwing.
 */
package com.qualario.itslib

import io.ktor.client.HttpClient
import io.ktor.client.call.typeInfo
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining

class LicenseApi {

    companion object {
        /** The licence and firmware server; the system property licenseApi.baseUrl points it elsewhere. */
        val baseUrl: String
            get() = System.getProperty("licenseApi.baseUrl") ?: "https://ls002.example"
    }

    private val client = HttpClient {
        // A non-OK answer is read below (a refused licence), so it must not throw.
        expectSuccess = false
        // JsonFeature with KotlinxSerializer lets the LicenseRequest body in checkLicense be sent
        // as JSON.
        install(JsonFeature) {
            serializer = KotlinxSerializer()
        }
    }

    private val AUTH_HEADER = "Authorization"
    private val TOKEN_PREFIX = "Bearer "

    /**
     * busca el firmware por versión
     */
    suspend fun getFirmwareIcan(version: String): FirmwareResponse {
        try {
            // An empty version returns the one-argument FirmwareResponse(false) without any
            // request, unlike the later fallback, which also passes true.
            if (version.isEmpty()) {
                return FirmwareResponse(false)
            }
            // The version goes into the path as given, without encoding; for example, "1.2"
            // requests baseUrl/api/firmwares/1.2.
            val response: HttpResponse = client.get(String.format("$baseUrl/api/firmwares/%s", version))
            // The whole body is read before the status check, but its bytes are returned only on
            // OK.
            val binary = response.content.readRemaining()
            if (response.status == HttpStatusCode.OK) {
                return FirmwareResponse(true, true, binary.readBytes())
            }
        } catch (e: Exception) {

        }
        // Reached after a non-OK status or a caught exception.
        return FirmwareResponse(false, true)
    }

    /**
     * busca el firmware por versión
     */
    suspend fun getBinMTi(version: String): FirmwareResponse {
        try {
            if (version.isEmpty()) {
                return FirmwareResponse(false)
            }
            // Same request and path as getFirmwareIcan.
            val response: HttpResponse = client.get(String.format("$baseUrl/api/firmwares/%s", version))
            val binary = response.content.readRemaining()
            if (response.status == HttpStatusCode.OK) {
                return FirmwareResponse(true, true, binary.readBytes())
            }
        } catch (e: Exception) {

        }
        return FirmwareResponse(false, true)
    }

    /**
     * chequea la licencia
     * @param deviceId es el id del dispositivo
     */
    suspend fun checkLicense(deviceId: String, license: String, description: String): LicenseResponse {
        try {
            // All three fields must be non-empty, otherwise no request is sent.
            if (deviceId.isEmpty() || license.isEmpty() || description.isEmpty()) {
                return LicenseResponse(false)
            }
            val response: HttpResponse = client.post("$baseUrl/api/licenses") {
                contentType(ContentType.Application.Json)
                this.body = LicenseRequest(deviceId, license, description)
            }
            val json = response.content.readRemaining()
            if (response.status == HttpStatusCode.OK) {
                // Whatever was decoded for ok is replaced with true.
                val r: LicenseResponse = defaultSerializer().read(typeInfo<LicenseResponse>(), json) as LicenseResponse
                r.ok = true
                return r
            } else {
                // A refused licence still yields the decoded body; an undecodable body lands in
                // the catch.
                return defaultSerializer().read(typeInfo<LicenseResponse>(), json) as LicenseResponse
            }
        } catch (e: Exception) {

        }
        // Reached only through a caught exception, since both status branches return.
        return LicenseResponse(false, true)
    }

}
