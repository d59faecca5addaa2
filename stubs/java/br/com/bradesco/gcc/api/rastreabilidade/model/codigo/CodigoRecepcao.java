/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.codigo;

/**
 * Codigo do servico de recepcao.
 */
public class CodigoRecepcao {

	private final int valor;

	public CodigoRecepcao(int valor) {
		this.valor = valor;
	}

	public int getValor() {
		return valor;
	}
}
