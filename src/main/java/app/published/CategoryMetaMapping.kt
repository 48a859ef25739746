package app.published

import com.fenronia.app.model.PublishedEntry

/** The entry's category as [CategoryMeta] (PublishedEntryMapper's kind 0). */
fun PublishedEntry.toCategoryMeta(): CategoryMeta = PublishedEntryMapper.toCategoryMeta.invoke(this) as CategoryMeta

/** Whether the category has a non-blank name (PublishedEntryMapper's kind 1). */
fun CategoryMeta.isNamedCategory(): Boolean = PublishedEntryMapper.isNamedCategory.invoke(this) as Boolean
