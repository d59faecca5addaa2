/*
 * Checked exception that only wraps the cause given to its constructor.
 */
package br.com.jaltetix.imag.exceptions;

public class RecorteException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecorteException(final Throwable throwable) {
		super(throwable);
	}
}
