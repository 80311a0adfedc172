/*
 * Forwards login, logout and collection enabling to the Sensors Data SDK's shared instance. On
 * login and logout it also registers an is_login super property, so the session state goes along
 * with tracked events.
 */
package app.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsLoginHelper {
    /**
     * 登录
     */
    fun loginUser(userId: String) {

        // 登录
        SensorsDataAPI.sharedInstance().login(userId)

        // 注册是否已登录属性
        SensorsDataAPI.sharedInstance().registerSuperProperties(
            JSONObject().apply {
                // logoutUser overwrites this with false.
                put("is_login", true)
            }
        )

    }


    fun enableDataCollect() {
        SensorsDataAPI.sharedInstance().enableDataCollect()

    }

    /**
     * 注销
     */
    fun logoutUser() {
        // 注销登录
        SensorsDataAPI.sharedInstance().logout()

        // 标记为未登录
        SensorsDataAPI.sharedInstance().registerSuperProperties(
            JSONObject().apply {
                put("is_login", false)
            }
        )
    }
}
