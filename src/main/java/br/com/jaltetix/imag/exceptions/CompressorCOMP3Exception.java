package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para a compactacao do COMP3.
 */
public class CompressorCOMP3Exception extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no underlying cause attached.
	 */
	public CompressorCOMP3Exception(final String message) {
		super(message);
	}

}
