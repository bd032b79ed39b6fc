/*
 * OkHttp interceptor that adds app identification headers to every outgoing request: the app
 * version name, the fixed platform "android", the OS release and an API key. The API key falls
 * back to a fixed string when App.specificApiKey is null. It also adds the stored session token,
 * except when SettingsStore.token equals the literal "token"; then that header is left off.
 */
package app.network2

import android.os.Build
import app.prefs.SettingsStore
import com.velrolio.participants.App
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor
{

    // Reads versionName from the package manager. Any failure is printed and yields an empty
    // string, so the version header is still sent.
    private fun getUserAgent(): String {
        var name = ""
        try {
            val packageInfo = App.instance!!.packageManager.getPackageInfo(App.instance!!.packageName, 0)
            name = packageInfo.versionName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return name
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SettingsStore.token
        val newRequest: Request
        if (!token.equals("token")) {
            newRequest = chain.request().newBuilder()
                    .addHeader("X-App-Version", getUserAgent())
                    .addHeader("X-App-Platform", "android")
                    .addHeader("X-App-OS", Build.VERSION.RELEASE)
                    .addHeader("X-Safer-Token", token)
                    .addHeader("X-Safer-Api-Key", App.specificApiKey ?: "YOUR_API_KEY")
                    .build()
        } else {
            newRequest = chain.request().newBuilder()
                    .addHeader("X-App-Version", getUserAgent())
                    .addHeader("X-App-Platform", "android")
                    .addHeader("X-App-OS", Build.VERSION.RELEASE)
                    .addHeader("X-Safer-Api-Key", App.specificApiKey ?: "YOUR_API_KEY")
                    .build()
        }



        return chain.proceed(newRequest)
    }
}
