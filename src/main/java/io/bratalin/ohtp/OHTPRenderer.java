package io.bratalin.ohtp;

import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import io.bratalin.core.exception.CubePdfException;
import io.bratalin.core.pdf.CubePdfElement;
import io.bratalin.core.pdf.CubePdfRenderer;
import io.bratalin.core.pdf.CubePdfStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a PDF from the collected HTML. Output goes into result and reaches a file only when save
 * is called.
 */
public class OHTPRenderer extends CubePdfRenderer<PdfRendererBuilder> {

	public OHTPRenderer(String name) {
		super(new PdfRendererBuilder(), name);
		// Fast mode is turned on in every constructor, including on a builder the caller passes
		// in.
		renderer.useFastMode();
	}

	/**
	 * @param name 인스턴스가 만들어지는 병합용 임시 pdf 파일 명&nbsp;&bull;&nbsp;저장(save)메서드가 호출되기 전에는 pdf 파일 명으로 사용되지 않음
	 * @param path 인스턴스가 만들어지는 병합용 임시 pdf 파일이 저장되는 경로
	 */
	public OHTPRenderer(String name, String path) {
		super(new PdfRendererBuilder(), name, path);
		renderer.useFastMode();
	}

	/**
	 * 더욱 세부적인 설정으로 {@link OHTPRenderer} 인스턴스를 만듦
	 * <pre>
	 * PdfRendererBuilder rb = new PdfRendererBuilder();
	 * rb.useUnicodeBidiAlgorithm(true);
	 * ...
	 * OHTPRenderer pdf = new OHTPRenderer(rb, "temp");
	 * </pre>
	 * @param renderer {@link PdfRendererBuilder}의 객체
	 * @param name 인스턴스가 만들어지는 병합용 임시 pdf 파일 명&nbsp;&bull;&nbsp;저장(save)메서드가 호출되기 전에는 pdf 파일 명으로 사용되지 않음
	 */
	public OHTPRenderer(PdfRendererBuilder renderer, String name) {
		super(renderer, name);
		renderer.useFastMode();
	}

	/**
	 * 더욱 세부적인 설정으로 {@link OHTPRenderer} 인스턴스를 만듦
	 * <pre>
	 * PdfRendererBuilder rb = new PdfRendererBuilder();
	 * rb.useUnicodeBidiAlgorithm(true);
	 * ...
	 * OHTPRenderer pdf = new OHTPRenderer(rb, "temp", "C:/path/to/");
	 * </pre>
	 * @param renderer {@link PdfRendererBuilder}의 객체
	 * @param name 인스턴스가 만들어지는 병합용 임시 pdf 파일 명&nbsp;&bull;&nbsp;저장(save)메서드가 호출되기 전에는 pdf 파일 명으로 사용되지 않음
	 * @param path 인스턴스가 만들어지는 병합용 임시 pdf 파일이 저장되는 경로
	 */
	public OHTPRenderer(PdfRendererBuilder renderer, String name, String path) {
		super(renderer, name, path);
		renderer.useFastMode();
	}

	@Override
	public void addHeader(final String html) {
		super.addHeader(html);
	}

	@Override
	public void addElement(final CubePdfElement element) {
		super.addElement(element);
	}

	@Override
	public void addStyle(final CubePdfStyle style) {
		super.addStyle(style);
	}

	/**
	 * Declares UTF-8 so that non-ASCII text in the HTML is decoded correctly.
	 */
	public void open() {
		super.addDoctype("<!DOCTYPE  html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		super.addHeader("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
	}
	
	public void setPageSize(float width, float height) {
		// Width and height are in millimetres. For example, 210 by 297 gives A4 portrait.
		renderer.useDefaultPageSize(width, height, BaseRendererBuilder.PageSizeUnits.MM);
	}
	
	public void addFontFile(File font, String family) {
		renderer.useFont(font, family);
	}
	
	public void attachFile(File file, String name, String desc) {
		// 첨부 파일은 지원하지 않음
	}

	public void addPageBreak() {
		addElement(new PageBreakElement());
	}

	public void build() {
		// Relative resource URLs resolve against "/".
		renderer.withHtmlContent(getHTML(), "/"); // url로 접근하는 리소스들에 대한 baseUrl
		try {
			// The PDF bytes are written into result, so build must run before save.
			renderer.toStream(result);
			renderer.run();
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so build declares no checked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 1. 병합용 임시 pdf 파일(이하 임시 파일)은 생성자의 인자 name이 파일명
	 * 2. 임시 파일의 완전한 경로명은 {path}{name}{.pdf}
	 * @throws CubePdfException name(파일명)이 null 또는 empty인 경우 예외 발생
	 */
	public void save() {
		try {
			if (this.name == null || this.name.isEmpty()) {
				throw CubePdfException.of("Save Fail : Empty Name");
			}
			// No separator is inserted. Path "C:/path/to/" and name "temp" give
			// "C:/path/to/temp.pdf", so path must end with a separator.
			try (FileOutputStream fos = new FileOutputStream(this.path + this.name + ".pdf")) {
				result.writeTo(fos);
			}
		} catch (IOException e) {
			// Write failures are rethrown unchecked, as in build.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
	}
}
