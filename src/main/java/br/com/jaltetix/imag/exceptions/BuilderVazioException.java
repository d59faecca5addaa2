/*
 * Checked exception with no message or cause; EbcdicBuilder.obter throws it when no blocks were
 * added.
 */
package br.com.jaltetix.imag.exceptions;

public class BuilderVazioException extends Exception{

	private static final long serialVersionUID = 1L;

}
