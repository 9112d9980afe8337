/*
 * Stand-in of the restring library (not served): resources whose texts come from the string
 * repository for the current locale when it holds them, else from the wrapped resources.
 */
package dev.b3nedikt.restring

import android.content.Context
import android.content.res.Resources
import java.util.Locale

class RestringResources(
    private val baseResources: Resources,
    private val stringRepository: StringRepository,
    @Suppress("unused") private val context: Context
) : Resources(baseResources.getClassLoader()) {

    init {
        // shares the wrapped resources' class loader and implementation: drawables, themes and
        // configuration changes stay those of the wrapped resources
        setImpl(baseResources.getImpl())
    }

    override fun getText(id: Int): CharSequence = fromRepository(id) ?: baseResources.getText(id)

    override fun getText(id: Int, def: CharSequence?): CharSequence? = fromRepository(id) ?: baseResources.getText(id, def)

    private fun fromRepository(id: Int): CharSequence? {
        val name = try {
            baseResources.getResourceEntryName(id)
        } catch (e: NotFoundException) {
            return null
        }
        val locale = baseResources.configuration.locales[0]
        val strings = stringRepository.strings[locale] ?: stringRepository.strings[Locale(locale.language)]
        return strings?.get(name)
    }
}
