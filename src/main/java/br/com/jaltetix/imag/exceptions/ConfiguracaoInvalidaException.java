package br.com.jaltetix.imag.exceptions;

/**
 * Exceção para problemas ao ler arquivo de configuração.
 */
public class ConfiguracaoInvalidaException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Either wraps an underlying cause or carries a plain message.
	 */
	public ConfiguracaoInvalidaException(final Throwable e) {
		super(e);
	}

	public ConfiguracaoInvalidaException(final String msg) {
		super(msg);
	}

}
