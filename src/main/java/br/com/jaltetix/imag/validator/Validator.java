package br.com.jaltetix.imag.validator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registra no log cada verificacao de configuracao que falhar.
 */
public class Validator {

	private static final Logger LOGGER = LogManager.getLogger(Validator.class.getName());

	/**
	 * @param invalido resultado da verificacao: true quando a configuracao e invalida.
	 * @param mensagem erro registrado no log quando invalido.
	 * @return true quando a verificacao passou.
	 */
	public boolean that(boolean invalido, String mensagem) {
		// Logs at error level only when the check failed. The return value is the opposite of the
		// argument.
		if (invalido) {
			LOGGER.error(mensagem);
		}
		return !invalido;
	}
}
