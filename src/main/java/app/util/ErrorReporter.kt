package app.util

import com.tencent.bugly.crashreport.CrashReport

object ErrorReporter {

    /**
     * Reports a caught exception to Bugly, wrapped together with a description.
     * @param desc The description of the report.
     * @param t The exception.
     */
    fun reportException(desc: String, t: Throwable) {
        // The description and the exception are sent together in one report.
        CrashReport.postCatchedException( CaughtException(desc, t))
    }

    /**
     * Reports sent after this call carry this user id.
     */
    fun setUserId(userId: String){
        CrashReport.setUserId(userId)
    }

}
