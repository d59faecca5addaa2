/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.xml;

import br.com.bradesco.gcc.api.rastreabilidade.model.codigo.CodigoRecepcao;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.adapter.RecepcaoAdapter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Evento de recepcao da imagem.
 */
@XmlRootElement(name = "recepcao")
public class Recepcao extends Rastreavel {

	@XmlElement
	@XmlJavaTypeAdapter(RecepcaoAdapter.class)
	private CodigoRecepcao codigoServicoRecepcao;

	public void setCodigoServicoRecepcao(CodigoRecepcao codigoServicoRecepcao) {
		this.codigoServicoRecepcao = codigoServicoRecepcao;
	}
}
