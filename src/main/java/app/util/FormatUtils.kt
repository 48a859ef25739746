package app.util

import java.util.Locale

object FormatUtils {
    private val units = arrayOf("KB", "MB", "GB", "TB")

    /** A byte count as a readable size: "512 B", "1.5 KB", "20.0 MB", ... */
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        // Stops at TB: 1536 bytes gives "1.5 KB", but 5 × 1024⁵ bytes gives "5120.0 TB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
