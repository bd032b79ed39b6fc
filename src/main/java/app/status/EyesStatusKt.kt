package app.status

/**
 * Exact, case-sensitive match; an unknown code gives null, not NULL.
 */
fun eyesWithCode(value: String): EyesStatus? = EyesStatus.values().firstOrNull { s: EyesStatus -> s.code == value }
