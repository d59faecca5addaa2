/*
 * Describes how traceability data is handled for one product: four boolean switches, a FixoPosicao
 * for each traceability field giving where that value sits, a reception service code and a
 * signature service code. JAXB fills the private fields directly from their annotations, because
 * the class has no setters. Callers only read the values through the getters.
 */
package br.com.jaltetix.imag.rasteabilidade.config;

import br.com.bradesco.gcc.api.rastreabilidade.model.codigo.CodigoRecepcao;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.FixoPosicao;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.adapter.RecepcaoAdapter;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * With its own root element name, this block can also be unmarshalled on its own, outside a
 * produto element.
 */
@XmlRootElement(name = "rastreabilidade")
public class RastreabilidadeConfig {

	/**
	 * An attribute with no explicit name takes the field name, so the XML uses gerar="true". An
	 * absent attribute leaves the value false, and the same holds for the other three switches.
	 */
	@XmlAttribute
	private boolean gerar;
	@XmlAttribute
	private boolean moverRastreabilidade;
	@XmlAttribute
	private boolean trigger;
	@XmlAttribute
	private boolean validarIntegridade;
	/**
	 * Each FixoPosicao comes from the child element named here. A missing element makes its getter
	 * return null, so code that reads one of these must handle null.
	 */
	@XmlElement(name = "niur")
	private FixoPosicao niur;
	@XmlElement(name = "niurPrincipal")
	private FixoPosicao niurPrincipal;
	@XmlElement(name = "hashImagem")
	private FixoPosicao hashImagem;
	@XmlElement(name = "codigoFluxoArmazenamento")
	private FixoPosicao codigoFluxoArmazenamento;
	@XmlElement(name = "numeroProcesso")
	private FixoPosicao numeroProcesso;
	@XmlElement(name = "bancoCaptura")
	private FixoPosicao bancoCaptura;
	@XmlElement(name = "bancoProcessamento")
	private FixoPosicao bancoProcessamento;
	@XmlElement(name = "banco")
	private FixoPosicao banco;
	@XmlElement(name = "agenciaCaptura")
	private FixoPosicao agenciaCaptura;
	@XmlElement(name = "agenciaProcessamento")
	private FixoPosicao agenciaProcessamento;
	@XmlElement(name = "agencia")
	private FixoPosicao agencia;
	@XmlElement(name = "conta")
	private FixoPosicao conta;
	@XmlElement(name = "cpfCnpj")
	private FixoPosicao cpfCnpj;
	@XmlElement(name = "filialCnpj")
	private FixoPosicao filialCnpj;
	@XmlElement(name = "controleCpfCnpj")
	private FixoPosicao controleCpfCnpj;
	@XmlElement(name = "icorPessoa")
	private FixoPosicao icorPessoa;
	@XmlElement(name = "cmc7")
	private FixoPosicao cmc7;
	@XmlElement(name = "situacaoIntegridade")
	private FixoPosicao situacaoIntegridade;
	@XmlElement(name = "situacaoProcessamento")
	private FixoPosicao situacaoProcessamento;
	@XmlElement(name = "situacaoDocumento")
	private FixoPosicao situacaoDocumento;
	@XmlElement(name = "mimeType")
	private FixoPosicao mimeType;
	@XmlElement(name = "nomeArquivo")
	private FixoPosicao nomeArquivo;
	@XmlElement(name = "codigoDocumento")
	private FixoPosicao codigoDocumento;
	/**
	 * The adapter converts between the element content and CodigoRecepcao in both unmarshalling
	 * and marshalling.
	 */
	@XmlElement(name = "codigoServicoRecepcao")
	@XmlJavaTypeAdapter(RecepcaoAdapter.class)
	private CodigoRecepcao codigoServicoRecepcao;
	/**
	 * Kept as the raw element text with no adapter; it is null when the element is absent.
	 */
	@XmlElement(name = "codigoServicoAssinatura")
	private String codigoServicoAssinatura;

	/**
	 * There are only getters, so nothing in this class changes a value after unmarshalling.
	 */
	public boolean isGerar() {
		return gerar;
	}

	public boolean isMoverRastreabilidade() {
		return moverRastreabilidade;
	}

	public boolean isTrigger() {
		return trigger;
	}

	public boolean isValidarIntegridade() {
		return validarIntegridade;
	}

	public String getCodigoServicoAssinatura() {
		return codigoServicoAssinatura;
	}

	public FixoPosicao getNiur() {
		return niur;
	}

	public FixoPosicao getNiurPrincipal() {
		return niurPrincipal;
	}

	public FixoPosicao getHashImagem() {
		return hashImagem;
	}

	public FixoPosicao getCodigoFluxoArmazenamento() {
		return codigoFluxoArmazenamento;
	}

	public FixoPosicao getNumeroProcesso() {
		return numeroProcesso;
	}

	public FixoPosicao getBancoCaptura() {
		return bancoCaptura;
	}

	public FixoPosicao getBancoProcessamento() {
		return bancoProcessamento;
	}

	public FixoPosicao getBanco() {
		return banco;
	}

	public FixoPosicao getAgenciaCaptura() {
		return agenciaCaptura;
	}

	public FixoPosicao getAgenciaProcessamento() {
		return agenciaProcessamento;
	}

	public FixoPosicao getAgencia() {
		return agencia;
	}

	public FixoPosicao getConta() {
		return conta;
	}

	public FixoPosicao getCpfCnpj() {
		return cpfCnpj;
	}

	public FixoPosicao getFilialCnpj() {
		return filialCnpj;
	}

	public FixoPosicao getControleCpfCnpj() {
		return controleCpfCnpj;
	}

	public FixoPosicao getIcorPessoa() {
		return icorPessoa;
	}

	public FixoPosicao getCmc7() {
		return cmc7;
	}

	public FixoPosicao getSituacaoIntegridade() {
		return situacaoIntegridade;
	}

	public FixoPosicao getNomeArquivo() {
		return nomeArquivo;
	}

	public FixoPosicao getSituacaoProcessamento() {
		return situacaoProcessamento;
	}

	public FixoPosicao getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public FixoPosicao getMimeType() {
		return mimeType;
	}

	public FixoPosicao getCodigoDocumento() {
		return codigoDocumento;
	}

	public CodigoRecepcao getCodigoServicoRecepcao() {
		return codigoServicoRecepcao;
	}
}
