package storage

import paths.AppPaths

/** The app's storage root, under the name the QA configuration uses. */
object StoragePaths {
    /** Absolute root directory of the app's files (see AppPaths.ROOT). */
    val basePath: String
        get() = AppPaths.ROOT
}
