// Stand-in for JPush's registration result (see cn/jpush/android/api/JPushInterface.kt).
package cn.jpush.android.ups

class TokenResult(val token: String, val returnCode: Int)
