/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model.xml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Evento de recorte da imagem.
 */
@XmlRootElement(name = "recorte")
public class Recorte extends Rastreavel {
}
