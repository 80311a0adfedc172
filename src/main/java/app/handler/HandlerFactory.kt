/*
 * Builds one main-thread task when the object is first initialised, using an asynchronous
 * main-looper Handler. obtainMainHandler chooses how to create that Handler by API level. It
 * returns a plain Handler when async is off or the platform is below Jelly Bean. From API 28 it
 * uses the public createAsync factory, and in between it uses the hidden three-argument
 * constructor through reflection.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object HandlerFactory {
    private var mainTask: AbstractBaseTask? = null

    init {
        mainTask = try {
            // 获取asyncHandler对象
            val asyncHandler = obtainMainHandler(Looper.getMainLooper(), true)
            // 使用asyncHandler对象创建MainThreadTask,保证Message不经过同步屏障,能够优先被执行
            MainThreadTask(asyncHandler)
        } catch (ignored: Throwable) {
            // Any failure, including reflection errors, leaves mainTask null instead of breaking
            // object initialisation.
            null
        }
    }

    /**
     *
     * @param useAsync
     * true: 使用异步Handler
     * false: 使用同步Handler,经过同步屏障的阻塞,可能会整体delay
     */
    @VisibleForTesting
    @JvmStatic
    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun obtainMainHandler(looper: Looper, useAsync: Boolean): Handler {
        if (!useAsync || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return Handler(looper)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 使用api 28提供的官方方法
            val asyncNewInstance = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)

            // createAsync is static, so the receiver passed to invoke is null.
            return asyncNewInstance.invoke(null, looper) as Handler
        } else {
            // 使用api 28以下,用反射完成
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
            } catch (e: NoSuchMethodException) {
                // If this platform lacks the hidden constructor, fall back to an ordinary
                // synchronous Handler.
                return Handler(looper)
            }

            // The null callback routes messages to handleMessage, and true marks every message
            // this Handler sends as asynchronous.
            return constructor.newInstance(looper, null, true)
        }
    }
}
