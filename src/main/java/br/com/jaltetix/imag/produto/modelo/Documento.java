package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Imagem;
import br.com.jaltetix.imag.arquivos.modelo.Zip;
import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.compactadores.ebcdig.util.CriptUtil;
import br.com.jaltetix.imag.exceptions.AbrirZipException;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.exceptions.ImagemNaoEncontradaException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.recorte.modelo.Area;
import br.com.jaltetix.imag.recorte.modelo.Recorte;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe que guarda as informacoes referentes ao documento que sera gravado em EBCDIC.
 *
 * 
 */

public abstract class Documento {

	private static final Logger LOGGER = LogManager
			.getLogger(Documento.class.getName());

	/**
	 * Registro1 adds one block on top of the image blocks when totalBlocos is reported.
	 */
	private static final int REGISTRO1 = 1;
	protected String nomeImagem;
	protected String agencia;
	protected String conta;
	protected String tipoConta; 			
	protected String cpf; 

	public Documento(String nomeImagem, String agencia, String conta,
			String tipoConta, String cpf) {
		this.nomeImagem = nomeImagem;
		this.agencia = agencia;
		this.conta = conta;
		this.tipoConta = tipoConta;
		this.cpf = cpf;
	}

	/**
	 * Each subclass decides which part of the image is cut, using the Recorte passed in.
	 */
	abstract Area obterArea(Imagem imagem, Recorte recorte)
			throws RecorteNaoConfiguradoException, AreaInvalidaException,
			RecorteException;

	/**
	 * Consulta todas as configuracoes com base nos dados do documento
	 * presentes no .csv, recorta a imagem e insere no ebcdic builder.
	 * Qualquer falha e apenas registrada no log.
	 * 
	 * @param builder
	 *            - objeto do builder com todos os objetos necessarios para
	 *            gerar o EBCDIC;
	 * @param zip
	 *            - guarda o nome do arquivo zip;
	 * @param recorte
	 *            - coordenadas do recorte configuradas no XML;
	 * @param recortador
	 *            - recorta a imagem de acordo com a coordenada do recorte;
	 * @param diretorioTemp
	 *            - diretorio temporario utilizado para descompactar o arquivo;
	 * 
	 */
	public void inserir(EbcdicBuilder builder, Zip zip, Recorte recorte,
			Recortador recortador, File diretorioTemp)
			throws CompressaoException, AbrirZipException,
			ImagemNaoEncontradaException, RecorteNaoConfiguradoException,
			AreaInvalidaException, RecorteException {
		// Every exception inside is caught and logged, so none of the declared exceptions leaves
		// this method and a failing document is skipped. The builder receives nothing unless all
		// earlier steps succeed.
		try {
			Imagem imagem = zip.pegarImagemDiretorio(nomeImagem,
					diretorioTemp, zip.getNome());
			Area area = obterArea(imagem, recorte);
			byte[] imagemCortada = recortador.recortar(imagem, area);
			byte[] imagemCriptografada = CriptUtil.criptografar(imagemCortada);
			String imagemAssinatura = new String(imagemCriptografada,
					Charset.forName(EbcdicBuilder.ENCODING));
			// This is the character count of the decoded string.
			int tamanhoImagem = imagemAssinatura.length();
			List<String> imagemDividida = dividirImagem(imagemAssinatura);
			int blocosDeImagem = imagemDividida.size();
			Exportavel registro1 = new Registro1(agencia, conta, tipoConta, cpf,
					tamanhoImagem, blocosDeImagem);
			List<Exportavel> registros2 = new ArrayList<Exportavel>();
			int bloco = 1;
			// All pieces but the last become Registro2 with bloco numbered from 1, and the last
			// piece always goes to Registro3. A string of length 2 times QTD_CHARACTERES plus 10
			// gives two Registro2, a Registro3 holding 10 characters and totalBlocos 4.
			for (int i = 0; i < imagemDividida.size() - 1; i++) {
				registros2.add(new Registro2(agencia, conta, tipoConta, bloco,
						blocosDeImagem, tamanhoImagem, imagemDividida.get(i)
								.length(), imagemDividida.get(i)));
				bloco++;
			}
			Exportavel registro3 = new Registro3(agencia, conta, tipoConta,
					blocosDeImagem,
					tamanhoImagem, imagemDividida.get(imagemDividida.size() - 1));
		
			// Record order is fixed: Registro1, then each Registro2 in block order, then
			// Registro3.
			StringBuilder cartaoAssinatura = new StringBuilder();
			cartaoAssinatura.append(registro1.obter());
			for (Exportavel registro2 : registros2) {
				cartaoAssinatura.append(registro2.obter());
			}
			cartaoAssinatura.append(registro3.obter());
			int totalBlocos = blocosDeImagem + REGISTRO1;
			builder.inserirCartaoAssinatura(cartaoAssinatura.toString(),
					totalBlocos);
		} catch (Exception e) {
			LOGGER.error("Falhou no recorte da imagem");
		}
	}

	/**
	 * Divide o parametro imagem em um array de String, esse array pode conter
	 * uma unica posicao quando a imagem possui uma length menor ou igual a 857.
	 * Se a variavel imagem possuir uma length maior que 857 entao um do..while
	 * sera usado para dividi-la em quantas partes de 857 for possivel.
	 * 
	 * @param imagem
	 *            - passa o texto que sera dividido.
	 * @return
	 * 		imagemDividida - ArrayList populado com os Substrings do parametro imagem
	 */
	
	protected List<String> dividirImagem(String imagem) {
		List<String> imagemDividida = new ArrayList<String>();
		// A string no longer than QTD_CHARACTERES, even an empty one, is returned as a single
		// piece.
		if (imagem.length() > EbcdicBuilder.QTD_CHARACTERES) {
			int posicaoFinal = EbcdicBuilder.QTD_CHARACTERES;
			do {
				// Only the last piece can be shorter. An exact multiple of QTD_CHARACTERES ends
				// with a full piece and never adds an empty one.
				if (imagem.length() < EbcdicBuilder.QTD_CHARACTERES) {
					posicaoFinal = imagem.length();
				}
				imagemDividida.add(imagem.substring(0, posicaoFinal));
				imagem = imagem.substring(posicaoFinal, imagem.length());
			} while (imagem.length() != 0);
		} else {
			imagemDividida.add(imagem);
		}
		return imagemDividida;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((agencia == null) ? 0 : agencia.hashCode());
		result = prime * result + ((conta == null) ? 0 : conta.hashCode());
		result = prime * result + ((cpf == null) ? 0 : cpf.hashCode());
		result = prime * result
				+ ((nomeImagem == null) ? 0 : nomeImagem.hashCode());
		result = prime * result
				+ ((tipoConta == null) ? 0 : tipoConta.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so two subclasses with the same field values are never equal.
		if (getClass() != obj.getClass())
			return false;
		Documento other = (Documento) obj;
		if (agencia == null) {
			if (other.agencia != null)
				return false;
		} else if (!agencia.equals(other.agencia))
			return false;
		if (conta == null) {
			if (other.conta != null)
				return false;
		} else if (!conta.equals(other.conta))
			return false;
		if (cpf == null) {
			if (other.cpf != null)
				return false;
		} else if (!cpf.equals(other.cpf))
			return false;
		if (nomeImagem == null) {
			if (other.nomeImagem != null)
				return false;
		} else if (!nomeImagem.equals(other.nomeImagem))
			return false;
		if (tipoConta == null) {
			if (other.tipoConta != null)
				return false;
		} else if (!tipoConta.equals(other.tipoConta))
			return false;
		return true;
	}
}
