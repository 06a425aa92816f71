/*
 * Builds a two-page PDF named hello.pdf in the folder passed as the first argument, then prints
 * that file's path.
 */
import io.bratalin.core.pdf.CubePdfElement;
import io.bratalin.core.pdf.CubePdfStyle;
import io.bratalin.ohtp.OHTPRenderer;

/**
 * Writes a two-page hello.pdf into the folder given (ending with a separator).
 */
public class HelloPdf {

	public static void main(String[] args) throws Exception {
		// Try-with-resources closes the renderer after saving. args[0] must end with a separator
		// because the file path is made by plain concatenation, as on the last line.
		try (OHTPRenderer pdf = new OHTPRenderer("hello", args[0])) {
			pdf.open();
			pdf.setPageSize(210, 297);
			CubePdfStyle style = new CubePdfStyle();
			style.addStyle("h1 { color: navy; }");
			pdf.addStyle(style);
			CubePdfElement first = new CubePdfElement();
			first.addBody("<h1>Hello, PDF</h1>");
			pdf.addElement(first);
			// The break between the two elements is what puts the second paragraph on page two.
			pdf.addPageBreak();
			CubePdfElement second = new CubePdfElement();
			second.addBody("<p>This is the second page.</p>");
			pdf.addElement(second);
			// Builds before saving, the same order every test uses.
			pdf.build();
			pdf.save();
		}
		System.out.println(args[0] + "hello.pdf");
	}
}
