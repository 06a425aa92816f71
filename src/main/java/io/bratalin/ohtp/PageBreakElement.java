package io.bratalin.ohtp;

import io.bratalin.core.pdf.CubePdfElement;

/**
 * Its body is an empty div that forces a new page before it.
 */
public class PageBreakElement extends CubePdfElement {

	public PageBreakElement() {
		// 이 요소 앞에서 강제로 페이지를 나눔
		addBody("<div style=\"page-break-before: always;\" />");
	}
}
