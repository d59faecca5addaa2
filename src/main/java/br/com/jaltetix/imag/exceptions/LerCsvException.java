package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para problemas ao ler CSV.
 */
public class LerCsvException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Either wraps an underlying cause or carries a plain message.
	 */
	public LerCsvException(final Throwable e) {
		super(e);
	}

	public LerCsvException(final String msg) {
		super(msg);
	}

}
