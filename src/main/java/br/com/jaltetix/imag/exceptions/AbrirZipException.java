package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para problemas ao abrir ZIP de imagens.
 */
public class AbrirZipException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the cause only, so the message is the cause's toString.
	 */
	public AbrirZipException(final Throwable e) {
		super(e);
	}

}
