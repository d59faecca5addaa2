/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.exception;

public class RastreabilidadeException extends Exception {

	private static final long serialVersionUID = 1L;

	public RastreabilidadeException(Throwable causa) {
		super(causa);
	}
}
