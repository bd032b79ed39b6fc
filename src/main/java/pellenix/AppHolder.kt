package pellenix

class AppHolder {
    val app: App2
        get() = TODO()
}
