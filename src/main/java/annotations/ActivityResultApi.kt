package annotations

/** Marks the helpers that start a screen through the launcher registered for the calling screen. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ActivityResultApi
