/*
 * Each test fills a renderer and saves test.pdf into a temporary directory. It then reads the file
 * back with PDFBox and checks the extracted text, title, page count and size, embedded fonts, or
 * the failures on a bad name or folder.
 */
package io.bratalin.ohtp;

import static org.junit.jupiter.api.Assertions.*;

import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import io.bratalin.core.exception.CubePdfException;
import io.bratalin.core.pdf.CubePdfElement;
import io.bratalin.core.pdf.CubePdfStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OHTPRendererTest {

	/**
	 * JUnit injects a fresh temporary directory here for each test.
	 */
	@TempDir
	Path dir;

	static CubePdfElement element(String html) {
		CubePdfElement element = new CubePdfElement();
		element.addBody(html);
		return element;
	}

	static CubePdfStyle style(String css) {
		CubePdfStyle style = new CubePdfStyle();
		style.addStyle(css);
		return style;
	}

	OHTPRenderer renderer() {
		// The trailing slash is needed because built() reads the result back as dir/test.pdf.
		return new OHTPRenderer("test", dir + "/");
	}

	/** build, save and read back the saved file */
	PDDocument built(OHTPRenderer pdf) throws IOException {
		pdf.build();
		pdf.save();
		// The caller must close the returned document, which each test does with
		// try-with-resources.
		return PDDocument.load(dir.resolve("test.pdf").toFile());
	}

	static String text(PDDocument doc) throws IOException {
		return new PDFTextStripper().getText(doc);
	}

	@Test
	void composesHeaderAndElementsInOrder() throws IOException {
		OHTPRenderer pdf = renderer();
		pdf.open();
		pdf.addHeader("<title>Report</title>");
		pdf.addElement(element("<p>First</p>"));
		pdf.addElement(element("<p>Second</p>"));
		try (PDDocument doc = built(pdf)) {
			// (?s) lets \s match the line breaks between paragraphs, so this checks that only
			// First then Second were extracted. The full text is the failure message.
			assertTrue(text(doc).matches("(?s)\\s*First\\s+Second\\s*"), text(doc));
			// The title element added as header markup must become the PDF's document title.
			assertEquals("Report", doc.getDocumentInformation().getTitle());
		}
	}

	@Test
	void appliesStyles() throws IOException {
		OHTPRenderer pdf = renderer();
		pdf.addStyle(style(".hidden { display: none; }"));
		pdf.addElement(element("<p class=\"hidden\">Secret</p><p>Shown</p>"));
		try (PDDocument doc = built(pdf)) {
			// Secret is hidden only if the display:none rule reached the renderer.
			assertEquals("Shown", text(doc).trim());
		}
	}

	@Test
	void pageBreakStartsNewPage() throws IOException {
		OHTPRenderer pdf = renderer();
		pdf.addElement(element("<p>One</p>"));
		pdf.addPageBreak();
		pdf.addElement(element("<p>Two</p>"));
		try (PDDocument doc = built(pdf)) {
			assertEquals(2, doc.getNumberOfPages());
		}
	}

	@Test
	void setsPageSizeInMillimetres() throws IOException {
		OHTPRenderer pdf = renderer();
		pdf.setPageSize(148, 210);
		pdf.addElement(element("<p>A5</p>"));
		try (PDDocument doc = built(pdf)) {
			// 148 mm is 148 / 25.4 * 72 ≈ 419.5 pt wide and 210 mm is ≈ 595.3 pt high, checked
			// within half a point.
			assertEquals(148 / 25.4 * 72, doc.getPage(0).getMediaBox().getWidth(), 0.5);
			assertEquals(210 / 25.4 * 72, doc.getPage(0).getMediaBox().getHeight(), 0.5);
		}
	}

	@Test
	void embedsAddedFont() throws IOException {
		File font = dir.resolve("font.ttf").toFile();
		// Copies a TrueType font bundled in the PDFBox jar so that a real font file exists on
		// disk.
		try (InputStream in = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
			Files.copy(in, font.toPath());
		}
		OHTPRenderer pdf = renderer();
		// The family alias differs from the font's own name. Finding LiberationSans embedded
		// therefore shows that the file was used through the alias.
		pdf.addFontFile(font, "Added");
		pdf.addStyle(style("body { font-family: Added; }"));
		pdf.addElement(element("<p>Font</p>"));
		try (PDDocument doc = built(pdf)) {
			PDResources resources = doc.getPage(0).getResources();
			String embedded = resources.getFont(resources.getFontNames().iterator().next()).getName();
			assertTrue(embedded.contains("LiberationSans"), embedded);
		}
	}

	@Test
	void usesCallersBuilder() throws IOException {
		PdfRendererBuilder builder = new PdfRendererBuilder();
		// The builder's own 100 × 50 mm default gives a width of ≈ 283.5 pt, which proves the
		// renderer used the caller's builder.
		builder.useDefaultPageSize(100, 50, BaseRendererBuilder.PageSizeUnits.MM);
		OHTPRenderer pdf = new OHTPRenderer(builder, "test", dir + "/");
		pdf.addElement(element("<p>Own</p>"));
		try (PDDocument doc = built(pdf)) {
			assertEquals(100 / 25.4 * 72, doc.getPage(0).getMediaBox().getWidth(), 0.5);
		}
	}

	@Test
	void savesUnderNameAndRefusesEmptyName() throws IOException {
		// target/saved.pdf lies outside the temporary directory, so a file left from an earlier
		// run is deleted to stop it from hiding a failed save.
		Files.deleteIfExists(Path.of("target/saved.pdf"));
		// The single-argument form takes the relative location in the name itself, so this one
		// saves as target/saved.pdf.
		OHTPRenderer pdf = new OHTPRenderer("target/saved");
		pdf.addElement(element("<p>Saved</p>"));
		pdf.build();
		pdf.save();
		try (PDDocument doc = PDDocument.load(new File("target/saved.pdf"))) {
			assertEquals("Saved", text(doc).trim());
		}
		// Saving with an empty name fails with this message even without a build.
		CubePdfException e = assertThrows(CubePdfException.class, () -> new OHTPRenderer("", dir + "/").save());
		assertEquals("Save Fail : Empty Name", e.getMessage());
		OHTPRenderer missing = new OHTPRenderer("test", dir + "/missing/");
		missing.build();
		// Saving into a folder that does not exist raises an unchecked exception whose cause is
		// the IOException.
		assertInstanceOf(IOException.class, assertThrows(RuntimeException.class, missing::save).getCause());
	}
}
