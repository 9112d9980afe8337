/*
 * Provides two static entry points that take a SupportSQLiteDatabase but never use any of their
 * arguments.
 */
package sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SQLite 兼容工具类
 *
 * execSql 始终抛出 UnsupportedOperationException，isInTransaction 始终返回 false
 */
object SqliteCompat {
    @JvmStatic
    fun execSql(
        database: SupportSQLiteDatabase?,
        sql: String,
        @SuppressLint("ArrayReturn") os: Array<Any?>?
    ) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isInTransaction(database: SupportSQLiteDatabase?): Boolean {
        return false
    }
}
