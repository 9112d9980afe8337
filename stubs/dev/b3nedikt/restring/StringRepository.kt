/*
 * Stand-in of the restring library (not served): the store of strings that replace the app's
 * own, by locale and then by resource entry name.
 */
package dev.b3nedikt.restring

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

interface StringRepository {
    val strings: MutableMap<Locale, MutableMap<String, CharSequence>>
}

/** Keeps the strings in memory for the process. */
class MemoryStringRepository : StringRepository {
    override val strings: MutableMap<Locale, MutableMap<String, CharSequence>> = ConcurrentHashMap()
}

/** The library's entry: the repository that wrapped contexts read. */
object Restring {
    @JvmStatic
    var stringRepository: StringRepository = MemoryStringRepository()
}
