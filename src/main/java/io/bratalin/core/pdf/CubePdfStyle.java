package io.bratalin.core.pdf;

/**
 * CSS text that goes into the document's style element.
 */
public class CubePdfStyle {

	private final StringBuilder css = new StringBuilder();

	public void addStyle(String css) {
		this.css.append(css);
	}

	String getStyle() {
		return css.toString();
	}
}
