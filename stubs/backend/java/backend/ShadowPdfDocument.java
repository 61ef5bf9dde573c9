// Host stand-in: Android's PDF writer (android.graphics.pdf.PdfDocument) is native code that the Robolectric host
// lacks. This shadow, registered for every Robolectric run in src/test/resources/robolectric.properties (shadows=),
// keeps each page's canvas as a bitmap and writes the pages as the images of a real PDF, so the app's images-to-PDF
// step (LacakImagePreview's purchase letter) runs under the host as on a device.
package backend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * Android's PDF writer (PdfDocument) is native code the Robolectric host lacks: this shadow
 * keeps each page's canvas as a bitmap and writes the pages as images of a real PDF (the host
 * draws no pixels, so the pages come out blank at the pictures' sizes).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ReflectionHelpers.ClassParameter.from(Canvas.class, new Canvas(current)),
                ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(current);
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap b = pages.get(i);
            int w = b.getWidth();
            int h = b.getHeight();
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents "
                    + (4 + 3 * i) + " 0 R /Resources << /XObject << /Im0 " + (5 + 3 * i) + " 0 R >> >> >>", null);
            object(pdf, offsets, "", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
            int[] argb = new int[w * h];
            b.getPixels(argb, 0, w, 0, 0, w, h);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
                for (int p : argb) {
                    int c = (p >>> 24) == 0 ? 0xFFFFFF : p;
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
            object(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray());
        }
        int xref = pdf.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        pdf.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(pdf.toByteArray());
    }

    /** One object: a dictionary, or a stream when there are bytes (its dictionary gets /Length). */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] stream) throws IOException {
        offsets.add(pdf.size());
        StringBuilder head = new StringBuilder().append(offsets.size()).append(" 0 obj\n");
        if (stream == null) {
            head.append(dict).append("\nendobj\n");
            pdf.write(head.toString().getBytes(StandardCharsets.US_ASCII));
            return;
        }
        String d = dict.isEmpty() ? "<<" : dict;
        head.append(d).append(" /Length ").append(stream.length).append(" >>\nstream\n");
        pdf.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        pdf.write(stream);
        pdf.write("\nendstream\nendobj\n".getBytes(StandardCharsets.US_ASCII));
    }
}
