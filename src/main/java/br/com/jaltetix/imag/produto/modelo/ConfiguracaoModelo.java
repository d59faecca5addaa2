/*
 * Holds the per-product settings read from an XML element named configuracao and turns them into a
 * ready Configuracao. obterConfiguracao checks that the source, destination, rejected, EBCDIC
 * output and unzip folders exist as directories, picks the move strategy from
 * criarArquivoTopDestino and converts sleep to milliseconds. The product name is passed through to
 * build the EBCDIC file prefix.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.ConfiguracaoInvalidaException;

import java.io.File;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "configuracao")
class ConfiguracaoModelo {
	/**
	 * Maximum number of zips per EBCDIC batch. Configuracao.filtrarLotes slices the accepted zips
	 * by it, so 10 zips with a value of 4 form batches of 4, 4 and 2, and it must be above zero.
	 */
	@XmlElement
	private int capacidadeMaximaEBCDIC;
	/**
	 * Passed on as the CSV prefix that decides whether a zip holds a signature-card CSV.
	 */
	@XmlElement
	private String prefixoCartaoAssinatura;
	@XmlElement
	private String caminhoOrigem;
	@XmlElement
	private String caminhoDestino;
	/**
	 * An absent element leaves the default false, which selects ProcessavelSemTop.
	 */
	@XmlElement
	private boolean criarArquivoTopDestino;
	@XmlElement
	private String caminhoRejeitado;
	@XmlElement
	private String caminhoSaidaEbcdic;	
	/**
	 * Wait time in minutes between cycles. It is converted to milliseconds when the Configuracao
	 * is built.
	 */
	@XmlElement
	private int sleep;
	@XmlElement
	private File tempRastreabilidade;
	@XmlElement
	private File caminhoRejeitadosRastreabilidade;
	@XmlElement
	private File descompactarTemp;
		
	public Configuracao obterConfiguracao(String nomeProduto)
			throws ConfiguracaoInvalidaException {
		// A missing path element leaves the field null, and new File(null) throws
		// NullPointerException instead of ConfiguracaoInvalidaException. The same holds for
		// descompactarTemp below.
		File pastaOrigem = new File(caminhoOrigem);
		if (!pastaOrigem.isDirectory()) {
			throw new ConfiguracaoInvalidaException(
					String.format("O caminho de origem: %s nao e um diretorio valido.",
							caminhoOrigem));
		}
		File pastaDestino = new File(caminhoDestino);
		if (!pastaDestino.isDirectory()) {
			throw new ConfiguracaoInvalidaException(String.format(
					"O caminho de destino: %s nao e um diretorio valido.",
					caminhoDestino));
		}
		File pastaRejeitados = new File(caminhoRejeitado);
		if (!pastaRejeitados.isDirectory()) {
			throw new ConfiguracaoInvalidaException(
					String.format("O caminho de rejeitados: %s nao e um diretorio valido.",
							caminhoRejeitado));
		}
		File pastaEbcdic = new File(caminhoSaidaEbcdic);
		if(!pastaEbcdic.isDirectory()){
			throw new ConfiguracaoInvalidaException(String.format(
					"O caminho dos arquivos EBCDIC: %s nao e um diretorio valido.", caminhoSaidaEbcdic));
		}
		if(!descompactarTemp.isDirectory()){
			throw new ConfiguracaoInvalidaException(String.format(
					"O caminho do diretorio de descompactacao: %s nao e um diretorio valido.", descompactarTemp));
		}
		// The chosen Processavel is what Configuracao.moverProcessados and moverParaProcessados
		// use to move finished zips to the destination.
		Processavel processavel = null;
		if (criarArquivoTopDestino) {
			processavel = new ProcessavelComTop();
		} else {
			processavel = new ProcessavelSemTop();
		}
		// sleep is multiplied by 60000, so 5 minutes becomes 300000 ms for the wait in
		// Configuracao.aguardar. Values above 35791 overflow int.
		return new Configuracao(caminhoOrigem, caminhoDestino, processavel,
				caminhoRejeitado, caminhoSaidaEbcdic, capacidadeMaximaEBCDIC,
				prefixoCartaoAssinatura, sleep * 1000 * 60, nomeProduto, tempRastreabilidade, 
				caminhoRejeitadosRastreabilidade, descompactarTemp, pastaEbcdic, pastaEbcdic);
	}
	
	/**
	 * hashCode and equals use the same nine fields, so objects that are equal by equals always
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((descompactarTemp == null) ? 0 : descompactarTemp.hashCode());
		result = prime * result
				+ ((caminhoDestino == null) ? 0 : caminhoDestino.hashCode());
		result = prime * result
				+ ((caminhoOrigem == null) ? 0 : caminhoOrigem.hashCode());
		result = prime
				* result
				+ ((caminhoRejeitado == null) ? 0 : caminhoRejeitado.hashCode());
		result = prime
				* result
				+ ((caminhoSaidaEbcdic == null) ? 0
						: caminhoSaidaEbcdic.hashCode());
		result = prime * result + capacidadeMaximaEBCDIC;
		result = prime * result + (criarArquivoTopDestino ? 1231 : 1237);
		result = prime
				* result
				+ ((prefixoCartaoAssinatura == null) ? 0
						: prefixoCartaoAssinatura.hashCode());
		result = prime * result + sleep;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConfiguracaoModelo other = (ConfiguracaoModelo) obj;
		if (descompactarTemp == null) {
			if (other.descompactarTemp != null)
				return false;
		} else if (!descompactarTemp.equals(other.descompactarTemp))
			return false;		
		if (caminhoDestino == null) {
			if (other.caminhoDestino != null)
				return false;
		} else if (!caminhoDestino.equals(other.caminhoDestino))
			return false;
		if (caminhoOrigem == null) {
			if (other.caminhoOrigem != null)
				return false;
		} else if (!caminhoOrigem.equals(other.caminhoOrigem))
			return false;
		if (caminhoRejeitado == null) {
			if (other.caminhoRejeitado != null)
				return false;
		} else if (!caminhoRejeitado.equals(other.caminhoRejeitado))
			return false;
		if (caminhoSaidaEbcdic == null) {
			if (other.caminhoSaidaEbcdic != null)
				return false;
		} else if (!caminhoSaidaEbcdic.equals(other.caminhoSaidaEbcdic))
			return false;
		if (capacidadeMaximaEBCDIC != other.capacidadeMaximaEBCDIC)
			return false;
		if (criarArquivoTopDestino != other.criarArquivoTopDestino)
			return false;
		if (prefixoCartaoAssinatura == null) {
			if (other.prefixoCartaoAssinatura != null)
				return false;
		} else if (!prefixoCartaoAssinatura.equals(other.prefixoCartaoAssinatura))
			return false;
		if (sleep != other.sleep)
			return false;
		return true;
	}
	
	
}
