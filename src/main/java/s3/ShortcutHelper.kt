package s3

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon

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
}
