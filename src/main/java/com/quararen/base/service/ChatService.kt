/*
 * Bound service that builds ongoing notifications for callers in the same process. A client binds,
 * casts the IBinder to ChatBinder and calls getService() to reach the two builders. On API 26+
 * each builder creates its notification channel before building. The two builders differ only in
 * channel id, target activity, content text and PendingIntent flags.
 */
package com.quararen.base.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.R

@NBSInstrumented
class ChatService : Service() {


    /**
     * One binder instance is returned for every bind.
     */
    private val binder = ChatBinder()
    override fun onBind(intent: Intent?): IBinder {

        return binder
    }

    override fun onCreate() {
        super.onCreate()

    }

    /**
     * This is a local binder. It hands back the service object directly, so it is usable only by
     * clients in the same process.
     */
    inner class ChatBinder : Binder() {

        fun getService(): ChatService {
            return this@ChatService
        }
    }


    /**
     * Builds a notification whose text includes room_id verbatim. Tapping it opens the room
     * activity in a new task, and setAutoCancel(false) keeps the notification after it is tapped.
     */
    fun buildRoomNotification(room_id: String): Notification {

        var mBuilder: Notification.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            // This id must equal the one passed to NotificationChannel below; otherwise the
            // notification is posted to a channel that does not exist.
            val CHANNEL_ID = "111111"//channelId 参数保持一致
            mBuilder = Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
        } else {
            mBuilder = Notification.Builder(this)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel("111111", "notification_name", NotificationManager.IMPORTANCE_LOW)
            // Creating a channel that already exists with the same values has no effect, so
            // calling this on every build is harmless.
            mNotificationManager.createNotificationChannel(mChannel)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // The activity is named by a string, so a rename of that class is not caught at compile
        // time.
        val cmp = ComponentName(this.packageName, "com.quararen.living.RoomActivity")
        intent.component = cmp
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        val builder = mBuilder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(this.resources,
                R.drawable.ic_launcher))
                .setContentTitle("看了么视频提醒")       // required
                .setSmallIcon(R.drawable.ic_launcher)   // required
                .setContentText("正在房间ID:" + room_id + "热聊中...")   // required
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setWhen(System.currentTimeMillis())
        return builder.build()
    }

    /**
     * Same construction as buildRoomNotification, but it uses its own channel id, opens the main
     * activity and shows fixed text.
     */
    fun buildLivingNotification(): Notification {

        var mBuilder: Notification.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            // Must stay equal to the id passed to NotificationChannel below.
            val CHANNEL_ID = "22222"//channelId 参数保持一致
            mBuilder = Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
        } else {
            mBuilder = Notification.Builder(this)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel("22222", "notification_name", NotificationManager.IMPORTANCE_LOW)
            mNotificationManager.createNotificationChannel(mChannel)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val cmp = ComponentName(this.packageName, "com.quararen.audioliving.MainActivity")
        intent.component = cmp
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        val builder = mBuilder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(this.resources,
                R.drawable.ic_launcher))
                .setContentTitle("看了么视频提醒")       // required
                .setSmallIcon(R.drawable.ic_launcher)   // required
                .setContentText("看了么视频运行中...")   // required
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis())
        return builder.build()
    }

}
