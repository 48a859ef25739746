package app.published

import android.content.Context
import android.content.Intent
import com.fenronia.app.model.PublishedEntry
import com.fenronia.app.ui.PublishedDetailActivity

object PublishedEntryOpen {
    /**
     * Opens the detail screen of [item]; [type] ("game" or "app") picks the endpoint it loads from,
     * and the name shown in the lists is the title until the detail arrives.
     */
    @JvmStatic
    fun open(context: Context, item: PublishedEntry, type: String) {
        // Falls back to nameZh when displayName is blank, then to nameEn; all three blank gives a
        // blank title.
        val title = item.displayName.ifBlank { item.nameZh }.ifBlank { item.nameEn }
        context.startActivity(
            Intent(context, PublishedDetailActivity::class.java)
                .putExtra("id", item.id)
                .putExtra("type", type)
                .putExtra("title", title)
        )
    }
}
