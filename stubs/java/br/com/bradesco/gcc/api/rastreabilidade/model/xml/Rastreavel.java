/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.xml;

import javax.xml.bind.annotation.XmlElement;

/**
 * Evento de rastreabilidade, gravado em XML na linha do arquivo RAST.
 */
public abstract class Rastreavel {

	@XmlElement
	private String estacaoProcessamento;

	public void setEstacaoProcessamento(String estacaoProcessamento) {
		this.estacaoProcessamento = estacaoProcessamento;
	}
}
