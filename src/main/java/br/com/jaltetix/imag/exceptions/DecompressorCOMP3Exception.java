package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para a descompactacao do COMP3.
 */
public class DecompressorCOMP3Exception extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no underlying cause attached.
	 */
	public DecompressorCOMP3Exception(final String msg) {
		super(msg);
	}

}
