/*
 * Converts Markdown to an HTML string with commonmark, using the autolink, GFM table and
 * strikethrough extensions. The static initializer builds one shared Parser and one HtmlRenderer,
 * each extended only by the extensions that implement its extension interface. renderMarkdown
 * trims the input, unifies line endings, parses, renders and trims the output. Blank input gives
 * an empty string.
 */
package app.data;

import kotlin.collections.CollectionsKt;

import org.commonmark.Extension;
import org.commonmark.ext.autolink.AutolinkExtension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.parser.Parser.ParserExtension;
import org.commonmark.renderer.html.HtmlRenderer;
import org.commonmark.renderer.html.HtmlRenderer.HtmlRendererExtension;

import text.TextChecks;
import text.TextNormalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MarkdownRenderer {
    /**
     * The same list feeds both builders; an extension that serves parsing and rendering must be
     * registered with both, or its nodes would be parsed but not rendered.
     */
    public static final List extensions = CollectionsKt.listOf(new Extension[]{AutolinkExtension.create(), TablesExtension.create(), StrikethroughExtension.create()});
    public static final Parser parser;
    public static final HtmlRenderer renderer;

    static {
        Parser.Builder parserBuilder = Parser.builder();
        // Only parser-side extensions are registered here; renderer-side ones are added to the
        // HtmlRenderer builder below.
        for (Extension extension : (List<Extension>) extensions) {
            if (extension instanceof ParserExtension) {
                ((ParserExtension) extension).extend(parserBuilder);
            }
        }
        parser = parserBuilder.build();
        HtmlRenderer.Builder builder = HtmlRenderer.builder();
        Iterable extensionList = extensions;
        if (extensionList == null) {
            throw new NullPointerException("extensions must not be null");
        }
        for (Extension extension2 : (Iterable<Extension>) extensionList) {
            if (extension2 instanceof HtmlRendererExtension) {
                ((HtmlRendererExtension) extension2).extend(builder);
            }
        }
        // A single newline inside a paragraph becomes a visible line break, so "a\nb" renders as
        // "<p>a<br />b</p>" instead of joining the two lines.
        builder.softbreak("<br />");
        renderer = builder.build();
    }

    public static String renderMarkdown(String markdown) {
        // Leading and trailing whitespace is removed before the blank check, so input made only of
        // spaces and newlines returns "".
        String trimmed = TextNormalizer.trim(markdown).toString();
        if (trimmed == null) {
            trimmed = "";
        }
        if (TextChecks.isBlank(trimmed)) {
            return "";
        }
        // "\r\n" is replaced before a lone "\r". The other order would turn "\r\n" into "\n\n",
        // which Markdown reads as a paragraph break.
        String text = TextChecks.replace(TextChecks.replace(trimmed, "\r\n", "\n"), "\r", "\n");
        Parser builder = parser;
        builder.getClass();
        Node document = builder.parse(text);
        HtmlRenderer htmlRenderer = MarkdownRenderer.renderer;
        htmlRenderer.getClass();
        StringBuilder output = new StringBuilder();
        // render appends into the StringBuilder rather than returning a string.
        htmlRenderer.render(document, output);
        String html = output.toString();
        // Trims the trailing newline that the renderer leaves after block elements.
        return TextNormalizer.trim(html).toString();
    }
}
