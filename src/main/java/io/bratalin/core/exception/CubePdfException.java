package io.bratalin.core.exception;

/**
 * PDF 작성 중의 오류. Unchecked, so callers declare nothing.
 */
public class CubePdfException extends RuntimeException {

	private CubePdfException(String message) {
		super(message);
	}

	public static CubePdfException of(String message) {
		return new CubePdfException(message);
	}
}
