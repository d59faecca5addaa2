package br.com.jaltetix.imag.exceptions;

/**
 * Exceção disparada quando a area12 gerada estiver corrompida.
 *
 */
public class CompressaoException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the cause only, so the message is the cause's toString.
	 */
	public CompressaoException(final Throwable throwable) {
		super(throwable);
	}
}
