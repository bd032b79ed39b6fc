package pellenix

/**
 * The reply to a help request call, {"help_request": {...}}. Callers only test that a body came
 * back, so no field is read from it.
 */
class AlertResponse
