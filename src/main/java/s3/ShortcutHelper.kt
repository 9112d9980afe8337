package s3

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build

/** The app's dynamic launcher shortcuts (ShortcutManager, API 25+). */
object ShortcutHelper {

    private fun manager(context: Context): ShortcutManager? = context.getSystemService(ShortcutManager::class.java)

    @JvmStatic
    fun getShortcuts(context: Context): List<ShortcutInfo>? = manager(context)?.dynamicShortcuts

    @JvmStatic
    fun removeAllShortcuts(context: Context) {
        manager(context)?.removeAllDynamicShortcuts()
    }

    @JvmStatic
    fun addShortcuts(context: Context, shortcuts: List<ShortcutInfo>) {
        manager(context)?.addDynamicShortcuts(shortcuts)
    }

    @JvmStatic
    fun createShortcut(context: Context, id: String, iconRes: Int, label: String, intent: Intent): ShortcutInfo =
        ShortcutInfo.Builder(context, id)
            .setShortLabel(label)
            .setIcon(Icon.createWithResource(context, iconRes))
            .setIntent(intent)
            .build()

    /**
     * Asks the launcher to pin a shortcut named label that starts intent (its id is the label), with
     * the icon when one is given; where pinning isn't supported it becomes a dynamic shortcut.
     */
    @JvmStatic
    fun createShortcut(context: Context, label: String, intent: Intent, icon: Bitmap?) {
        val builder = ShortcutInfo.Builder(context, label).setShortLabel(label).setIntent(intent)
        if (icon != null) builder.setIcon(Icon.createWithBitmap(icon))
        val manager = manager(context) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinShortcutSupported) {
            manager.requestPinShortcut(builder.build(), null)
        } else {
            manager.addDynamicShortcuts(listOf(builder.build()))
        }
    }
}
