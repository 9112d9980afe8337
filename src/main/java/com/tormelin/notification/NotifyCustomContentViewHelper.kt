/*
 * Turns a CustomViewData payload into a system notification with custom collapsed and expanded
 * layouts. pushIfEligible checks the payload, then sendNotification moves to a background
 * coroutine, checks the notification permission and builds both RemoteViews. Those builders
 * download cover images synchronously, round and scale them, and show or hide tag, title, body and
 * button views depending on whether their text is empty. Finally a tap intent carrying the
 * payload's action and tracking data is attached, and the notification is posted under an id taken
 * from the current time.
 */
package com.tormelin.notification

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.common.guide.GuideActivity
import com.tormelin.extend.Utils

import util.ActivityUtil
import display.DensityUtil

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 自定义推送
 */
object NotifyCustomContentViewHelper {

    const val CODE = 668

    /**
     * 检测是否具备发送通知的权限， android13需要
     * @return 是否可以发送通知
     */
    private fun canPostNotification(context: Context): Boolean {
        // API 33 is where the POST_NOTIFICATIONS runtime permission exists; on older versions
        // posting needs no grant, so this returns true.
        if (Build.VERSION.SDK_INT >= 33) {
            return PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        }
        return true
    }

    /**
     * 构建大布局
     */
    @WorkerThread
    private fun createBigRemoteViews(
        context: Context,
        data: CustomViewData,
    ): RemoteViews {
        // The expanded layout has one image, on the right, loaded with imageCode 2, which gives it
        // the larger 72dp by 96dp bounds.
        val layoutId: Int = R.layout.notification_big_layout
        val bigRemoteViews = RemoteViews(context.packageName, layoutId)
        val imageRadius: Int = DensityUtil.dpToPx(4.0f)
        loadCoverImage(
            context,
            R.id.cover_right,
            data.imageUrl,
            bigRemoteViews,
            imageRadius,
            2
        )

        setTagText(
            R.id.notification_tag,
            R.id.notification_title,
            data.tag,
            bigRemoteViews
        )
        setTextOrHide(
            R.id.notification_btn,
            data.buttonText,
            bigRemoteViews
        )
        setTextOrHide(
            R.id.notification_title,
            data.title,
            bigRemoteViews
        )
        setTextOrHide(
            R.id.notification_body,
            data.message,
            bigRemoteViews
        )

        return bigRemoteViews
    }

    /**
     * 构建小布局
     */
    @WorkerThread
    private fun createSmallRemoteViews(
        context: Context,
        data: CustomViewData
    ): RemoteViews {
        val layoutId: Int = R.layout.notification_small_layout
        val smallRemoteViews = RemoteViews(context.packageName, layoutId)
        // With the double style, imageUrl goes to the left view and iconUrl to the right; with any
        // other style the left is left empty (hidden) and imageUrl goes to the right. For example
        // push_style 2 with image "a" and icon "b" puts "a" left and "b" right.
        val isDoubleC =
            data.pushStyle == CustomViewData.PushStyle.PUSH_STYLE_DOUBLE.style
        var leftImage = ""
        if (isDoubleC) {
            val image = data.imageUrl
            if (image.isNotEmpty()) {
                leftImage = image
            }
        }
        val imageRadius: Int = DensityUtil.dpToPx(4.0f)
        loadCoverImage(
            context,
            R.id.cover_left,
            leftImage,
            smallRemoteViews,
            imageRadius,
            1
        )
        val rightImage = if (isDoubleC) data.iconUrl else data.imageUrl
        loadCoverImage(
            context,
            R.id.cover_right,
            rightImage,
            smallRemoteViews,
            imageRadius,
            1
        )
        // Padding follows whether each URL is non-empty, not whether its image actually loaded, so
        // a failed download still leaves a 10dp gap on that side.
        applyContentPadding(
            leftImage,
            smallRemoteViews,
            rightImage
        )
        setTagText(
            R.id.notification_tag,
            R.id.notification_title,
            data.tag,
            smallRemoteViews
        )
        setTextOrHide(
            R.id.notification_title,
            data.title,
            smallRemoteViews
        )
        setTextOrHide(
            R.id.notification_body,
            data.message,
            smallRemoteViews
        )
        return smallRemoteViews
    }

    private fun applyContentPadding(
        leftImageUrl: String,
        smallRemoteViews: RemoteViews,
        rightImageUrl: String
    ) {
        val leftPadding = if (leftImageUrl.isNotEmpty()) {
            ActivityUtil.dipToPx(10.0f)
        } else {
            0
        }
        val rightPadding = if (rightImageUrl.isNotEmpty()) {
            ActivityUtil.dipToPx(10.0f)
        } else {
            0
        }
        smallRemoteViews.setViewPadding(
            R.id.notification_content,
            leftPadding,
            0,
            rightPadding,
            0
        )
    }

    /**
     * The image is fetched synchronously, so this must run off the main thread; the view stays
     * GONE unless a bitmap is obtained.
     */
    private fun loadCoverImage(
        context: Context,
        resId: Int,
        imageUrl: String?,
        bigRemoteViews: RemoteViews,
        imageRadius: Int = 0,
        imageCode: Int =0
    ) {
        var visibility = View.GONE
        if (null != imageUrl && imageUrl.isNotEmpty()) {
            DrawablePulloverFactory.createDrawablePullover()
                .resumeIfNeed()
            // Bounds are width from DensityUtil and height from ActivityUtil: 72dp by 96dp for
            // code 2, 36dp by 48dp for anything else.
            val imageSize = when(imageCode) {
                // 大推
                2 ->
                    Pair(
                    DensityUtil.dpToPx(72.0f),
                    ActivityUtil.dipToPxInContext(ApplicationInit.appContext, 96.0f)
                )

                // 普通小推
                else ->
                    Pair(
                    DensityUtil.dpToPx(36.0f),
                    ActivityUtil.dipToPxInContext(ApplicationInit.appContext, 48.0f)
                )
            }
            val imageBitmap = DrawablePulloverFactory.createDrawablePullover().pullDrawabeSync(
                context,
                imageUrl
            )
            // A null bitmap leaves visibility at GONE, which hides the image view.
            if (null != imageBitmap) {
                if (imageRadius > 0) {
                    try {
                        val roundedHeaderBitmap = createRoundedScaledBitmap(
                            imageSize.first,
                            imageSize.second,
                            imageBitmap,
                            imageRadius
                        )

                        bigRemoteViews.setImageViewBitmap(resId, roundedHeaderBitmap)
                    } catch (e: Exception) {
                        bigRemoteViews.setImageViewBitmap(resId, imageBitmap)
                    }

                } else {
                    bigRemoteViews.setImageViewBitmap(resId, imageBitmap)
                }
                visibility = View.VISIBLE
            }
        }
        bigRemoteViews.setViewVisibility(resId, visibility)
    }

    private fun setTagText(
        tagId: Int,
        titleId: Int,
        tag: String?,
        smallRemoteViews: RemoteViews
    ) {
        // True when the tag is null or empty; then the tag view is hidden and the title's padding
        // is zeroed instead of setting text.
        val tagVisible: Boolean = tag.isNullOrEmpty()
        smallRemoteViews.setViewVisibility(
            tagId,
            if (tagVisible) View.GONE else View.VISIBLE
        )
        if (!tagVisible) {
            smallRemoteViews.setTextViewText(tagId, tag)
        } else {
            smallRemoteViews.setViewPadding(
                titleId,
                0,
                0,
                0,
                0
            )
        }
    }

    /**
     * Null or empty text hides the view; otherwise the view is shown with that text. The same rule
     * serves the button, title and body.
     */
    private fun setTextOrHide(
        buttonId: Int,
        buttonText: String?,
        bigRemoteViews: RemoteViews
    ) {
        val emptyButton: Boolean = buttonText.isNullOrEmpty()
        bigRemoteViews.setViewVisibility(
            buttonId,
            if (emptyButton) View.GONE else View.VISIBLE
        )
        if (!emptyButton) {
            bigRemoteViews.setTextViewText(buttonId, buttonText)
        }
    }

    @WorkerThread
    private fun createRoundedScaledBitmap(
        expectWidth: Int,
        expectHeight: Int,
        originalBitmap: Bitmap,
        radius: Int
    ): Bitmap {
        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height

        // Taking the smaller ratio fits the image inside both bounds while keeping its aspect
        // ratio. For example, a 200x100 image into 72x96 gives ratios 0.36 and 0.96, so 0.36 is
        // used and the result is 72x36; toInt truncates any fraction.
        val acquireRatio = min(
            expectWidth.toFloat() / originalWidth,
            expectHeight.toFloat() / originalHeight
        )

        val targetWidth = (originalWidth * acquireRatio).toInt()
        val targetHeight = (originalHeight * acquireRatio).toInt()

        val scaledBitmap =
            Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true)

        // ARGB_4444 keeps an alpha channel, so the area outside the rounded rectangle stays
        // transparent.
        val output = Bitmap.createBitmap(
            targetWidth,
            targetHeight, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, targetWidth, targetHeight)
        val rectF = RectF(rect)
        val roundPx = radius

        paint.setAntiAlias(true)
        canvas.drawARGB(0, 0, 0, 0)
        // The radius is capped at half the shorter side so the corners cannot overlap. For
        // example, radius 12 on 72x36 stays 12, but radius 30 becomes 18.
        val adjustedRoundPx = min(roundPx.toFloat(), min(
            targetWidth,
            targetHeight
        ) / 2.0f)
        canvas.drawRoundRect(rectF, adjustedRoundPx, adjustedRoundPx, paint)
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, which
        // cuts the corners.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(scaledBitmap, rect, rectF, paint)

        // The intermediate scaled copy is recycled after being drawn into output; it is kept when
        // it is the original object or shares a width or height with it.
        if (scaledBitmap != originalBitmap && scaledBitmap.height != originalBitmap.height && scaledBitmap.width != originalBitmap.width && !scaledBitmap.isRecycled) {
            scaledBitmap.recycle()
        }

        return output
    }

    @WorkerThread
    private fun createRoundedBitmap(
        bitmap: Bitmap,
        radius: Int
    ): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        val output = Bitmap.createBitmap(
            originalWidth,
            originalHeight, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(output)

        val paint = Paint()

        val rect = Rect(0, 0, originalWidth, originalHeight)
        val rectF = RectF(rect)
        val roundPx = radius.toFloat()

        paint.setAntiAlias(true)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    fun sendNotification(customViewData: CustomViewData) {
        // Launching on Dispatchers.Default keeps the synchronous image downloads off the main
        // thread, so this call returns before the notification is posted.
        Utils.scope().launch(context = SupervisorJob() + Dispatchers.Default) {
            // A missing application context or a denied permission drops the notification
            // silently.
            val context = ApplicationInit.appContext ?: return@launch
            val channelId =
                ApplicationInit.notificationChannelId
            if (!canPostNotification(context)) {
                return@launch
            }
            // 在子线程中创建RemoteViews
            val smallRemoteViews = createSmallRemoteViews(context, customViewData)
            val bigRemoteViews = createBigRemoteViews(context, customViewData)
            // 创建Notification
            val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)
                .setCustomContentView(smallRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()
            // Tapping opens GuideActivity with the payload's act, title, msg and sensorsdata as
            // extras; CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top instead of
            // stacking a new one.
            val intent = Intent(context, GuideActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("act", customViewData.action)
                putExtra("push_title", customViewData.title)
                putExtra("push_text", customViewData.message)
                putExtra("sensorsdata", customViewData.sensorsData)
            }
            // The hash of the current millisecond serves as both the PendingIntent request code
            // and the notification id. Each post therefore gets its own id and intent instead of
            // replacing the previous one, except that two posts in the same millisecond share
            // them.
            val systemTime = System.currentTimeMillis()
            val contentIntent = PendingIntent.getActivity(
                context, systemTime.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notification.contentIntent = contentIntent
            // Auto-cancel removes the notification when tapped, and only-alert-once stops an
            // update under the same id from sounding again.
            notification.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(systemTime.hashCode(), notification)
        }
    }

    /**
     * The result reports only the eligibility decision made synchronously: true means sending was
     * started, and the permission check inside sendNotification may still prevent the notification
     * from being posted.
     */
    fun pushIfEligible(customViewData: CustomViewData): Boolean {
        val isPushable = customViewData.isPushable()
        if (isPushable) {
            sendNotification(customViewData)
        }
        return isPushable
    }
}
