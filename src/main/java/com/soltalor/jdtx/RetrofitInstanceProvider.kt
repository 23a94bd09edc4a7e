/*
 * Builds the Retrofit client that the app's API calls share, once per process, and returns that
 * same instance on every later call. An OkHttp interceptor adds version, device, network-type and
 * token query parameters to each outgoing request before passing it on down the chain. Call
 * adapters are registered so that Observable-returning service methods go first through
 * ObserveOnMainCallAdapterFactory, which wraps the RxJava2 adapter and screens each response's
 * error code. Response bodies are parsed with Gson.
 */
package com.soltalor.jdtx

import android.content.Context
import com.soltalor.jdcommunication.data.prefs.PreferenceStorage
import com.soltalor.jdtx.network.ObserveOnMainCallAdapterFactory
import com.soltalor.jdtx.utils.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstanceProvider {
    /**
     * Filled on the first call and never reset, so the context and prefs passed then are the ones
     * every later request uses, and the arguments of later calls are ignored.
     */
    private var cachedRetrofit: Retrofit? = null

    @JvmStatic
    fun getRetrofitInstance(mPrefs: PreferenceStorage, context: Context): Retrofit {

        if (cachedRetrofit == null) {

            val loggingInterceptor = HttpLoggingInterceptor { }
                    .setLevel(HttpLoggingInterceptor.Level.BODY)

            val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(Interceptor { chain ->
                        val request = chain.request()

                        var url = request.url()

                        // Stays "NULL" when getNetworkType returns null or a type other than
                        // Wi-Fi, 2G, 3G or 4G.
                        var netType = "NULL"

                        NetworkUtils.getNetworkType(context)?.let {
                            netType = when (it) {
                                NetworkUtils.NetworkType.NETWORK_WIFI -> {
                                    "WIFI"
                                }
                                // Mobile types are prefixed with the operator name, so an operator
                                // name "Op" on 4G gives "Op4G".
                                NetworkUtils.NetworkType.NETWORK_2G -> {
                                    NetworkUtils.getNetworkOperatorName(context) + "2G"
                                }
                                NetworkUtils.NetworkType.NETWORK_3G -> {
                                    NetworkUtils.getNetworkOperatorName(context) + "3G"
                                }
                                NetworkUtils.NetworkType.NETWORK_4G -> {
                                    NetworkUtils.getNetworkOperatorName(context) + "4G"
                                }
                                else -> {
                                    "NULL"
                                }
                            }
                        }

                        // Looked up with flags 0 on every request to read the app's own version
                        // name and code.
                        val packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)

                        val appVer = packageInfo.versionName
                        val appVerCode: Int = packageInfo.versionCode

                        try {
                            val deviceInfo = "厂商:" + android.os.Build.BRAND + "|型号:" + android.os.Build.MODEL + "|系统版本:" + android.os.Build.VERSION.RELEASE + "|网络类型:" + netType + "|APP版本:" + appVer + "(" + appVerCode + ")"
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            42.toString()
                        }

                        // Both ver and verCode carry the numeric versionCode, while verName
                        // carries versionName; the OS release goes out twice, as deviceOSVer and
                        // os_ver.
                        url = url.newBuilder()
                                // 版本信息
                                .addQueryParameter("ver", appVerCode.toString())
                                .addQueryParameter("verCode", appVerCode.toString())
                                .addQueryParameter("verName", appVer)
                                // 设备信息
                                .addQueryParameter("deviceBrand", android.os.Build.BRAND)
                                .addQueryParameter("deviceModel", android.os.Build.MODEL)
                                .addQueryParameter("deviceOSVer", android.os.Build.VERSION.RELEASE)
                                .addQueryParameter("deviceNetType", netType)
                                .addQueryParameter("os_ver", android.os.Build.VERSION.RELEASE)
                                .addQueryParameter("os", "1")
                                .addQueryParameter("token", mPrefs.token)
                                .build()


                        // Only this rebuilt request, with the new URL, is sent on; the original
                        // request is not forwarded.
                        val mRequest = request.newBuilder().url(url).build()

                        // Whatever later interceptors or the network return is handed back
                        // unchanged.
                        chain.proceed(mRequest)
                    })
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .build()

            val mainThreadScheduler = AndroidSchedulers.mainThread()

            // Retrofit asks call-adapter factories in the order they were added.
            // ObserveOnMainCallAdapterFactory therefore gets first claim on Observable return
            // types and reaches the RxJava2 factory through nextCallAdapter. The RxJava2 factory
            // subscribes each call on the io scheduler.
            cachedRetrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("https://mobile-api.example/app/")
                    .addCallAdapterFactory(ObserveOnMainCallAdapterFactory.create(mainThreadScheduler, context, mPrefs))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }

        // Non-null here because the branch above assigns it whenever it was still empty.
        return cachedRetrofit!!
    }
}
