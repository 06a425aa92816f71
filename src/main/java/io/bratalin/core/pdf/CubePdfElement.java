package io.bratalin.core.pdf;

/**
 * An HTML piece of the document's body.
 */
public class CubePdfElement {

	private final StringBuilder body = new StringBuilder();

	public void addBody(String html) {
		body.append(html);
	}

	String getBody() {
		return body.toString();
	}
}
