/*
 * Makes a new Gson on each call, with NullFilterJsonDeserializer registered for every type through
 * the Any hierarchy.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solbebex.baselib.net.NullFilterJsonDeserializer

fun provideGson(): Gson {
    return GsonBuilder()
            .registerTypeHierarchyAdapter(Any::class.java, NullFilterJsonDeserializer())
            .create()
}
