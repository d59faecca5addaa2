package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para falha ao obter imagens do banco de dados.
 */
public class ImagemNaoEncontradaException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no underlying cause attached.
	 */
	public ImagemNaoEncontradaException(String messagem) {
		super(messagem);
	}

}
