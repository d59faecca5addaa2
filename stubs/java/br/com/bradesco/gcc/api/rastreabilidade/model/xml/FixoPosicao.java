/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Campo da rastreabilidade: a posicao (1 a n) da coluna no CSV, ou 0, e o
 * valor fixo.
 */
public class FixoPosicao {

	@XmlAttribute
	private int posicao;

	@XmlAttribute
	private Integer fixo;

	public int getPosicao() {
		return posicao;
	}

	public Integer getFixo() {
		return fixo;
	}
}
