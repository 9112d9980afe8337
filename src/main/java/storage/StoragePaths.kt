package storage

import paths.AppPaths

/** The app's storage root, under the name the QA configuration uses. */
object StoragePaths {
    /** Root directory below the storage directory when no configuration names one. */
    const val DEFAULT_ROOT = "/Tormelin"

    /** Absolute root directory of the app's files (see AppPaths.ROOT). */
    val basePath: String
        get() = AppPaths.ROOT
}
