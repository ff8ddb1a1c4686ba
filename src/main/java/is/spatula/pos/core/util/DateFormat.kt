package `is`.spatula.pos.core.util

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Converts an ISO-8601 instant string to a human-readable format
 * in the system time zone, e.g. "18 Feb, 4:35 PM".
 */
fun formatOrderTimestamp(isoString: String): String {
    return try {
        // Instant.parse needs a zone designator such as "Z"; any other input lands in the catch
        // and is returned unchanged.
        val instant = Instant.parse(isoString)
        val formatter = DateTimeFormatter.ofPattern("d MMM, h:mm a", Locale.US)
        instant.atZone(ZoneId.systemDefault()).format(formatter)
    } catch (e: Exception) {
        isoString // fallback to raw string if parsing fails
    }
}
