package com.quararen.living.util

import android.content.ContentUris
import android.provider.MediaStore
import com.quararen.base.been.MusicBean
import com.quararen.ut.AppCache
import java.util.Locale

/** The music kept on the phone (the media store's audio), listed before the server's tracks. */
object MusicUtil {

    private val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

    /** The phone's music tracks, musicId set to their media-store id. */
    fun getBuiltInMusic(): List<MusicBean> {
        val list = ArrayList<MusicBean>()
        val cursor = AppCache.getContext().contentResolver.query(
            uri, null, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null
        ) ?: return list
        cursor.use {
            while (it.moveToNext()) {
                val bean = MusicBean()
                bean.musicId = it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                bean.name = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                bean.singer = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                bean.size = String.format(Locale.US, "%.1f",
                    it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) / 1048576f)
                bean.url = ContentUris.withAppendedId(uri, bean.musicId).toString()
                list.add(bean)
            }
        }
        return list
    }

    /** Deletes the phone's track of this media-store id. */
    fun deleteMusic(musicId: Long) {
        AppCache.getContext().contentResolver.delete(ContentUris.withAppendedId(uri, musicId), null, null)
    }
}
