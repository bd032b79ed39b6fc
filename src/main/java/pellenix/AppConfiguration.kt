package pellenix

/**
 * The "app" object of the configuration reply. Nothing reads its fields, so none are mapped.
 */
class AppConfiguration
