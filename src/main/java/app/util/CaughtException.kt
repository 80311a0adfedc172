package app.util

//已捕获的错误
class CaughtException(desc: String, t: Throwable) : Throwable("已捕获的错误：[${desc}]---[${t.message}]", t)
