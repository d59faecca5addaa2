package br.com.jaltetix.imag.exceptions;

/**
 * Exceção disparada quando a area12 gerada estiver corrompida.
 *
 */
public class AreaInvalidaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no underlying cause attached.
	 */
	public AreaInvalidaException(String messagem) {
		super(messagem);
	}
}
