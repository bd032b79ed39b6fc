/*
 * Maps string status codes to enum constants, and eyesWithCode returns null when no code matches
 * exactly.
 */
package app.status

enum class EyesStatus(val code: String) {
    NULL("unknown"),
    CLOSE("closed"),
    NOWATCH("closed_temporarily"),
    OPEN("open")
}

fun eyesWithCode(value: String): EyesStatus? = EyesStatus.values().firstOrNull { s: EyesStatus -> s.code == value }
