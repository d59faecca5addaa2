/*
 * Checked exception that carries only a message text, with no cause.
 */
package br.com.jaltetix.imag.exceptions;

public class RecorteNaoConfiguradoException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecorteNaoConfiguradoException(final String msg) {
		super(msg);
	}

}
