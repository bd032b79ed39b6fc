package app.status

/**
 * Codes must stay unique, because eyesWithCode returns the first match.
 */
enum class EyesStatus(val code: String) {
    NULL("unknown"),
    CLOSE("closed"),
    NOWATCH("closed_temporarily"),
    OPEN("open")
}
