// Stand-in for android.graphics.pdf.PdfDocument under Robolectric, which has no PDF backend (its
// startPage throws "document is closed!"). Registered in src/test/resources/robolectric.properties,
// it lets the app's report export run: each page's Canvas records the text drawn on it, and writeTo
// writes a small, valid, uncompressed PDF holding those lines at their positions.
package stubs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * startPage records each page with the text drawn on it, and writeTo later turns all recorded
 * pages into numbered PDF objects.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class Line(val x: Float, val y: Float, val size: Float, val text: String)
    private class Page(val width: Int, val height: Int, val lines: MutableList<Line> = mutableListOf())

    private val pages = mutableListOf<Page>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val page = Page(pageInfo.pageWidth, pageInfo.pageHeight).also(pages::add)
        val canvas = object : Canvas() {
            // Only text given to this overload is kept, so shapes, paths and bitmaps never reach
            // the output, unlike the real PdfDocument, which renders them.
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                page.lines += Line(x, y, paint.textSize, text)
            }
        }
        return PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(canvas, pageInfo)
    }

    /**
     * Does nothing here, whereas the real finishPage throws if the given page is not the current
     * one.
     */
    @Implementation
    fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    fun close() = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        val objects = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>")
        val kids = pages.map { page ->
            val content = page.lines.joinToString("\n") { line ->
                val text = line.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                "BT /F1 ${line.size} Tf ${line.x} ${page.height - line.y} Td ($text) Tj ET"
            }
            objects += "<< /Length ${content.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$content\nendstream"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${objects.size} 0 R >>"
            "${objects.size} 0 R"
        }
        objects[1] = "<< /Type /Pages /Kids [${kids.joinToString(" ")}] /Count ${kids.size} >>"
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
    }
}
