/*
 * Checks MarkdownRenderer's HTML output in two ways. First through PublishedDetailActivity, whose
 * WebView receives the rendered intro of item 201. Then by calling renderMarkdown directly on CRLF
 * input that covers headings, emphasis, links, autolinks, a table and strikethrough. setUp starts
 * StandIn.server and marks the network online before any screen makes a request.
 */
package com.fenronia.app

import android.content.Intent
import app.data.MarkdownRenderer
import com.bumptech.glide.Glide
import com.fenronia.app.ui.PublishedDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MarkdownRenderer on commonmark's public API (autolink, tables, strikethrough). */
@RunWith(RobolectricTestRunner::class)
class MarkdownTest {
    @Before
    fun setUp() {
        // Touching the lazy property starts the server and sets the api.base.url system property.
        // This has to happen before ServiceLocator builds its client, which it does only once.
        StandIn.server
        setOnline(true)
    }

    @After
    fun tearDown() = Glide.tearDown() // the detail screen loads its cover

    @Test
    fun detailScreenShowsTheIntroAsHtml() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishedDetailActivity::class.java)
            .putExtra("id", 201).putExtra("type", "app")
        val activity = Robolectric.buildActivity(PublishedDetailActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.webIntro)
        // lastLoadDataWithBaseURL stays null until the WebView's first loadDataWithBaseURL call,
        // and the safe calls keep the poll from throwing until then. Waiting for an <h1> means the
        // rendered markdown has arrived, not just any load.
        idleUntil { web.lastLoadDataWithBaseURL?.data?.contains("<h1>") == true }
        val html = web.lastLoadDataWithBaseURL.data
        // Each fragment is its own assertion message, so a failure names the piece that is
        // missing. The table fragment also fixes the newline the renderer puts between cells.
        for (part in listOf(
            "<h1>Quick Notes</h1>", "<li><em>Light</em> and fast</li>",
            "<a href=\"https://example.com/quick-notes\">project page</a>",
            "<tr>\n<td>Storage</td>\n<td>120 MB</td>\n</tr>", "<p><del>Online login</del> removed;",
        )) assertTrue(part, html.contains(part))
    }

    @Test
    fun rendersHeadingEmphasisLinksTableAndStrikethrough() {
        // CRLF endings check that \r\n is treated like \n. The single CRLF inside the paragraph
        // becomes the soft break, and the blank CRLF lines split blocks. The :-: delimiter centres
        // column b, which gives align="center" on both its th and its td.
        val md = "# Title\r\n\r\n*em* and **strong**, ~~gone~~\r\nnext line\r\n\r\n" +
            "[site](https://example.com) [bad](javascript:alert(1)) www.example.org mail@example.com\r\n\r\n" +
            "| a | b |\r\n|---|:-:|\r\n| 1 | 2 |\r\n"
        // Soft break as <br />; bare www/mail addresses autolinked. The code never switches the renderer's URL
        // sanitiser on (its safe schemes http/https/mailto are set up but unused), so javascript: keeps its href.
        assertEquals(
            "<h1>Title</h1>\n" +
                "<p><em>em</em> and <strong>strong</strong>, <del>gone</del><br />next line</p>\n" +
                "<p><a href=\"https://example.com\">site</a> <a href=\"javascript:alert(1)\">bad</a> " +
                "<a href=\"http://www.example.org\">www.example.org</a> " +
                "<a href=\"mailto:mail@example.com\">mail@example.com</a></p>\n" +
                "<table>\n<thead>\n<tr>\n<th>a</th>\n<th align=\"center\">b</th>\n</tr>\n</thead>\n" +
                "<tbody>\n<tr>\n<td>1</td>\n<td align=\"center\">2</td>\n</tr>\n</tbody>\n</table>",
            MarkdownRenderer.renderMarkdown(md),
        )
        // Input made only of space, CR, LF and tab renders to an empty string. The expected output
        // above also ends at </table> with no final newline.
        assertEquals("", MarkdownRenderer.renderMarkdown(" \r\n\t"))
    }
}
