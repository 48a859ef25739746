/*
 * Kotlin one-argument function object whose behaviour depends on kind, exposed as five shared
 * static instances. Two map a PublishedEntry to a CategoryMeta with a trimmed name, two accept
 * only metas whose name is not blank, and one strips a leading heading mark and quote marker from
 * a line of text.
 */
package app.published;

import com.fenronia.app.model.PublishedEntry;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import text.TextChecks;

public final class PublishedEntryMapper extends Lambda implements Function1 {

    public static final PublishedEntryMapper toCategoryMeta = new PublishedEntryMapper(1, 0);
    public static final PublishedEntryMapper isNamedCategory = new PublishedEntryMapper(1, 1);
    public static final PublishedEntryMapper stripMarkdownLine = new PublishedEntryMapper(1, 2);
    public static final PublishedEntryMapper toSection = new PublishedEntryMapper(1, 3);
    public static final PublishedEntryMapper isNamedSectionFilter = new PublishedEntryMapper(1, 4);

    public final int kind;

    /**
     * arity is passed to Lambda; every shared instance uses 1, which matches Function1.
     */
    public PublishedEntryMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                PublishedEntry entry = (PublishedEntry) obj;
                Intrinsics.checkNotNullParameter(entry, "entry");
                int categoryId = entry.getCategoryId();
                // Trimming makes names that differ only in outer whitespace equal. Entries named "
                // News " and "News", with the same id and sort order, therefore yield equal
                // CategoryMeta values.
                String name = StringsKt.trim(entry.getCategoryName()).toString();
                int sortOrder = entry.getCategorySortOrder();
                return new CategoryMeta(categoryId, sortOrder, name);
            }
            case 1: {
                CategoryMeta meta = (CategoryMeta) obj;
                Intrinsics.checkNotNullParameter(meta, "it");
                // Returns a Boolean for use as a predicate: true only when TextChecks.isBlank
                // reports the name as not blank.
                return !TextChecks.isBlank(meta.categoryName);
            }
            case 2: {
                // Removes leading Markdown heading marks and a quote marker from the line.
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // Matches one to six hashes followed by at least one whitespace character. "##
                // Title" becomes "Title", while "#Title" and a line of seven hashes stay
                // unchanged.
                Pattern headingPattern = Pattern.compile("^#{1,6}\\s+");
                Intrinsics.checkNotNullExpressionValue(headingPattern, "compile(...)");
                String withoutHeading = headingPattern.matcher(line).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(withoutHeading, "replaceAll(...)");
                // Runs on the heading-stripped text, so "# > note" becomes "note". At most one
                // whitespace character after the marker is removed, so ">  x" keeps one leading
                // space.
                Pattern quotePattern = Pattern.compile("^>\\s?");
                Intrinsics.checkNotNullExpressionValue(quotePattern, "compile(...)");
                String withoutQuote = quotePattern.matcher(withoutHeading).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(withoutQuote, "replaceAll(...)");
                return withoutQuote;
            }
            case 3: {
                PublishedEntry entry = (PublishedEntry) obj;
                Intrinsics.checkNotNullParameter(entry, "entry");
                int categoryId = entry.getCategoryId();
                String name = StringsKt.trim(entry.getCategoryName()).toString();
                int sortOrder = entry.getCategorySortOrder();
                // Same mapping as kind 0.
                return new CategoryMeta(categoryId, sortOrder, name);
            }
            default: {
                CategoryMeta meta = (CategoryMeta) obj;
                Intrinsics.checkNotNullParameter(meta, "it");
                return !TextChecks.isBlank(meta.categoryName);
            }
        }
    }
}
