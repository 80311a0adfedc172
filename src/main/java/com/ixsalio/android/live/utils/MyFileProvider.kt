/*
 * Subclasses the AndroidX FileProvider unchanged and adds no behavior of its own.
 */
package com.ixsalio.android.live.utils

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
