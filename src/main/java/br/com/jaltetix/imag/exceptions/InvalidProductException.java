package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para configuração de Produto invalida.
 */
public class InvalidProductException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no underlying cause attached.
	 */
	public InvalidProductException(String message) {
		super(message);
	}

}
