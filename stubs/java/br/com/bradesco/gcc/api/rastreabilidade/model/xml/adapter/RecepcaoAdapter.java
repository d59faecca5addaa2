/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.xml.adapter;

import br.com.bradesco.gcc.api.rastreabilidade.model.codigo.CodigoRecepcao;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converte o codigo do servico de recepcao, um inteiro no XML.
 */
public class RecepcaoAdapter extends XmlAdapter<Integer, CodigoRecepcao> {

	@Override
	public CodigoRecepcao unmarshal(Integer valor) {
		return new CodigoRecepcao(valor);
	}

	@Override
	public Integer marshal(CodigoRecepcao codigo) {
		return codigo.getValor();
	}
}
