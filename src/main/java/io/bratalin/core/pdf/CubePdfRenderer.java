/*
 * Gathers the pieces of one XHTML document: a doctype, head markup, style objects and body
 * elements. getHTML joins them into a single string. A subclass supplies its renderer object,
 * turns that string into bytes in result, and writes them to a file named from name and path.
 */
package io.bratalin.core.pdf;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects an XHTML document; a subclass renders it with its renderer into result.
 * @param <T> 렌더러(빌더) 타입
 */
public abstract class CubePdfRenderer<T> implements Closeable {

	protected final T renderer;
	protected final String name;
	protected final String path;
	/**
	 * The byte sink a subclass fills. Closing a ByteArrayOutputStream has no effect, so close()
	 * leaves the bytes readable.
	 */
	protected final ByteArrayOutputStream result = new ByteArrayOutputStream();

	/**
	 * With the empty default, getHTML starts directly with "<html>".
	 */
	private String doctype = "";
	private final StringBuilder header = new StringBuilder();
	private final List<CubePdfStyle> styles = new ArrayList<>();
	private final List<CubePdfElement> elements = new ArrayList<>();

	protected CubePdfRenderer(T renderer, String name) {
		// With no path, the saved location comes from name alone.
		this(renderer, name, "");
	}

	protected CubePdfRenderer(T renderer, String name, String path) {
		this.renderer = renderer;
		this.name = name;
		this.path = path;
	}

	public void addDoctype(String doctype) {
		// Replaces any earlier doctype, while addHeader appends.
		this.doctype = doctype;
	}

	public void addHeader(String html) {
		header.append(html);
	}

	public void addElement(CubePdfElement element) {
		elements.add(element);
	}

	public void addStyle(CubePdfStyle style) {
		styles.add(style);
	}

	/**
	 * @return doctype, head (header lines, one style element) and body, in the order added
	 */
	public String getHTML() {
		// The style element is emitted even with no styles. For example, header "<title>R</title>"
		// plus one element "<p>A</p>" gives
		// "<html><head><title>R</title><style></style></head><body><p>A</p></body></html>".
		StringBuilder html = new StringBuilder(doctype).append("<html><head>").append(header).append("<style>");
		styles.forEach(s -> html.append(s.getStyle()));
		html.append("</style></head><body>");
		// Element text is read at this call, not when the element was added. A later addBody on an
		// added element therefore still appears.
		elements.forEach(e -> html.append(e.getBody()));
		return html.append("</body></html>").toString();
	}

	@Override
	public void close() throws IOException {
		result.close();
	}
}
