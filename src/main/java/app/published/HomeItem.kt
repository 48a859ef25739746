package app.published

/** A search result row, an entry with its type; EntryAdapter's layout 2 calls its items TypedEntry. */
typealias HomeItem = SearchPublishedItem
