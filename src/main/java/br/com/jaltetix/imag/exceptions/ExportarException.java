/*
 * Checked exception that only wraps the cause given to its constructor.
 */
package br.com.jaltetix.imag.exceptions;

public class ExportarException extends Exception{

	private static final long serialVersionUID = 1L;

	public ExportarException(final Throwable throwable) {
		super(throwable);
	}
}
