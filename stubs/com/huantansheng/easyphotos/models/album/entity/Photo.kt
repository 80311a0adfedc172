// Part of the EasyPhotos stand-in (see ../../../EasyPhotos.kt): a picked picture.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(val name: String, val uri: Uri, val path: String, val size: Long)
