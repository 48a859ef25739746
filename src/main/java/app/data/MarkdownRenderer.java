package app.data;

import addons.DefaultExtension;

import app.published.detail.ClassMap;

import blocks.Block;
import common.CommonUtils;
import app.converter.ComponentRegistry;
import document.DocumentParser;
import document.ParserState;
import document.Visitor;
import html.RendererExtension;
import html.RendererFactory;
import html.Writer;
import links.LinkFilter;
import lists.CollectionsKt;
import markdown.Extension;
import markup.RendererBuilder;
import nodes.Document;
import parser.Factory;
import parser.ParserBuilder;
import parser.ParserExtension;
import processing.BlockProcessor;
import processing.BlockVisitor;
import renderer.NodeRenderer;
import rendering.Renderer;
import stdlib.TextChecks;
import stdlib.TextNormalizer;
import support.RenderContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MarkdownRenderer {
    public static final List extensions = CollectionsKt.listOf(new Extension[]{new DefaultExtension(), new ComponentRegistry(0), new ComponentRegistry(1)});
    public static final ParserBuilder parser;
    public static final Renderer renderer;

    static {
        ParserBuilder parserBuilder = new ParserBuilder();
        for (Extension extension : (List<Extension>) extensions) {
            if (extension instanceof ParserExtension) {
                ((ParserExtension) extension).extend(parserBuilder);
            }
        }
        parser = new ParserBuilder(parserBuilder);
        RendererBuilder builder = new RendererBuilder();
        builder.first = "\n";
        List safeSchemes = Arrays.asList(new String[]{"http", "https", "mailto"});
        LinkFilter linkFilter = new LinkFilter(11);
        new HashSet<>(safeSchemes);
        builder.second = linkFilter;
        builder.third = new ArrayList<>();
        builder.fourth = new ArrayList<>();
        Iterable extensionList = extensions;
        if (extensionList == null) {
            throw new NullPointerException("extensions must not be null");
        }
        for (Extension extension2 : (Iterable<Extension>) extensionList) {
            if (extension2 instanceof RendererExtension) {
                ((RendererExtension) extension2).extend(builder);
            }
        }
        builder.first = "<br />";
        renderer = new Renderer(builder);
    }

    public static String renderMarkdown(String markdown) {
        String trimmed = TextNormalizer.trim(markdown).toString();
        if (trimmed == null) {
            trimmed = "";
        }
        if (TextChecks.isBlank(trimmed)) {
            return "";
        }
        String text = TextChecks.replace(TextChecks.replace(trimmed, "\r\n", "\n"), "\r", "\n");
        ParserBuilder builder = parser;
        builder.getClass();
        DocumentParser documentParser = new DocumentParser(builder.options, (LinkFilter) builder.linkFilter, builder.inlineParsers, builder.definitions);
        int processorIndex = 0;
        int lineStart = 0;
        while (true) {
            int length = text.length();
            int lineEnd = lineStart;
            while (true) {
                if (lineEnd >= length) {
                    lineEnd = -1;
                    break;
                }
                char charAt = text.charAt(lineEnd);
                if (charAt == '\n' || charAt == '\r') {
                    break;
                }
                lineEnd++;
            }
            if (lineEnd == -1) {
                if (text.length() > 0 && (lineStart == 0 || lineStart < text.length())) {
                    documentParser.addLine(text.substring(lineStart));
                }
                documentParser.finalizeBlocks(documentParser.openBlocks.size());
                List blocks = documentParser.blocks;
                ParserState state = documentParser.state;
                RenderContext renderContext = new RenderContext(blocks, state, 2, false);
                ((LinkFilter) documentParser.linkFilter).getClass();
                Visitor visitor = new Visitor(renderContext);
                ArrayList extras = documentParser.extras;
                int extraCount = extras.size();
                int extraIndex = 0;
                while (extraIndex < extraCount) {
                    Object extra = extras.get(extraIndex);
                    extraIndex++;
                    ((Block) extra).render(visitor);
                }
                Document document = (Document) documentParser.documentBlock.node;
                ArrayList processors = builder.blockProcessors;
                int processorCount = processors.size();
                while (processorIndex < processorCount) {
                    Object factory = processors.get(processorIndex);
                    processorIndex++;
                    BlockProcessor processor = (BlockProcessor) (Factory) factory;
                    processor.getClass();
                    new BlockVisitor(processor).visit(document);
                }
                Renderer htmlRenderer = MarkdownRenderer.renderer;
                htmlRenderer.getClass();
                StringBuilder output = new StringBuilder();
                Writer writer = new Writer(output);
                RendererBuilder context = new RendererBuilder();
                context.fourth = htmlRenderer;
                context.second = new ClassMap(3);
                context.first = writer;
                ArrayList providerFactories = (ArrayList) htmlRenderer.providerFactories;
                ArrayList nodeRendererFactories = (ArrayList) htmlRenderer.nodeRendererFactories;
                int providerCount = providerFactories.size();
                context.third = new ArrayList<>(providerCount);
                Iterator iterator = ((ArrayList) htmlRenderer.providerFactories).iterator();
                if (iterator.hasNext()) {
                    throw CommonUtils.iterationError(iterator);
                }
                // Later factories are registered first so that earlier ones take precedence
                for (int i = nodeRendererFactories.size() - 1; i >= 0; i--) {
                    NodeRenderer nodeRenderer = ((RendererFactory) nodeRendererFactories.get(i)).create(context);
                    ClassMap typeHandlers = (ClassMap) context.second;
                    typeHandlers.getClass();
                    for (Class type : (Set<Class>) nodeRenderer.types()) {
                        typeHandlers.map.put(type, nodeRenderer);
                    }
                }
                context.render(document);
                String html = output.toString();
                return TextNormalizer.trim(html).toString();
            }
            documentParser.addLine(text.substring(lineStart, lineEnd));
            lineStart = lineEnd + 1;
            if (lineStart < text.length() && text.charAt(lineEnd) == '\r' && text.charAt(lineStart) == '\n') {
                lineEnd += 2;
                lineStart = lineEnd;
            }
        }
    }
}
