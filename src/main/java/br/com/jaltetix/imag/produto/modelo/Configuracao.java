package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Csv;
import br.com.jaltetix.imag.arquivos.modelo.Zip;
import br.com.jaltetix.imag.exceptions.AbrirZipException;
import br.com.jaltetix.imag.exceptions.ExportarException;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.util.ZipFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe que guarda as configurações de cada produto.
 * 
 */

public class Configuracao {

	private static final Logger LOGGER = LogManager
			.getLogger(Configuracao.class.getName());
	private File descompactarTemp;
	private String caminhoOrigem;
	private String caminhoDestino;
	private Processavel processar;
	private String caminhoRejeitado;
	private String caminhoSaidaEbcdic;
	private int capacidadeMaximaEBCDIC;
	private String prefixoCsv;
	private int sleep;
	private String prefixoEbcdic;
	private File tempRastreabilidade;
	private File caminhoRejeitadosRastreabilidade;

	public Configuracao(String caminhoOrigem, String caminhoDestino,
			Processavel processar, String caminhoRejeitado,
			String caminhoSaidaEbcdic, int capacidadeEBCDIC, String prefixoCsv,
			int sleep, String nomeProduto, File tempRastreabilidade,
			File caminhoRejeitadosRastreabilidade, File descompactarTemp,
			File directoryTemp, File arquivoTemp2) {
		this.caminhoOrigem = caminhoOrigem;
		this.caminhoDestino = caminhoDestino;
		this.processar = processar;
		this.caminhoRejeitado = caminhoRejeitado;
		this.caminhoSaidaEbcdic = caminhoSaidaEbcdic;
		this.capacidadeMaximaEBCDIC = capacidadeEBCDIC;
		this.prefixoCsv = prefixoCsv;
		this.sleep = sleep;
		// Output file names start with IMAG_, the product name and an underscore; a null
		// nomeProduto makes concat throw.
		this.prefixoEbcdic = "IMAG_".concat(nomeProduto).concat("_");
		this.tempRastreabilidade = tempRastreabilidade;
		this.caminhoRejeitadosRastreabilidade = caminhoRejeitadosRastreabilidade;
		this.descompactarTemp = descompactarTemp;
	}

	/**
	 * Lista todos os zips do diretorio de origem e classifica-os em um objeto
	 * lotes entre os zips que passaram na validacao do conteudo do zip e o zips
	 * que nao passaram.
	 * 
	 * @param lotes
	 *            - guarda e separa os zips em lotes.
	 */
	public void filtrarLotes(Lotes lotes) {
		File diretorioOrigem = new File(caminhoOrigem);
		// list returns null when caminhoOrigem cannot be listed as a directory, and then nothing
		// is added to lotes. The order of names is not guaranteed, so which zips share a packet
		// can vary between runs.
		String[] zipList = diretorioOrigem.list(new ZipFilter());
		if (zipList == null) {
			LOGGER.error("Nao foi possivel listar o diretorio de origem: {}", caminhoOrigem);
			return;
		}
		List<Zip> zipsParaProcessar = new ArrayList<Zip>();
		for (String zipName : zipList) {
			File arquivo = new File(caminhoOrigem, zipName);
			Zip zip = new Zip(arquivo);
			try {
				if (zip.temCsvCartaoAssinatura(prefixoCsv)) {
					zipsParaProcessar.add(zip);
				} else {
					lotes.adicionarSemAssinatura(zip);
				}
			} catch (AbrirZipException e) {
				// A zip that cannot be opened goes to the problem group and is kept out of every
				// packet.
				lotes.adicionarComProblema(zip);
				LOGGER.error("Erro ao verificar os csvs do zip: {} - {}",
						zip.getNome(), e);
			}
		}

		int size = zipsParaProcessar.size();
		// Splits the accepted zips into packets of at most capacidadeMaximaEBCDIC: 7 zips with
		// capacity 3 give packets of 3, 3 and 1. The capacity must be positive, since zero never
		// advances i and a negative value makes subList throw. With no accepted zips no packet is
		// added.
		for (int i = 0; i < size; i += capacidadeMaximaEBCDIC) {
			// Copied so each packet no longer depends on the subList view of zipsParaProcessar.
			List<Zip> pacote = new ArrayList<Zip>(zipsParaProcessar.subList(i,
					Math.min(size, i + capacidadeMaximaEBCDIC)));
			lotes.adicionarPacoteAssinatura(pacote);
		}
	}

	/**
	 * Lista registros do arquivo csv em um arrayList de csv.
	 * 
	 * @param zip
	 *            - guarda o nome com o caminho do arquivo zip.
	 * @return um array com os csv.
	 * @throws AbrirZipException
	 *             - erro ao manipular o arquivo zip.
	 */

	public List<Csv> listarCsvs(Zip zip) throws AbrirZipException {
		return zip.listarCsvs(prefixoCsv);
	}

	/**
	 * Move todos os arquivos no diretorio de origem passado pelo parametro para
	 * o diretorio de destino da configuracao se nao poder criar um diretorio o
	 * ZIP e deletado sem mover.
	 * 
	 * @param zipsParaMover
	 *            - lista de zips que seram movidos para o diretorio de
	 *            destino.
	 * @param criarDiretorio
	 *            - se essa variavel for true entao e criado um diretorio de
	 *            destino se nao existir.
	 */
	public void moverParaDestino(List<Zip> zipsParaMover, Boolean criarDiretorio) {
		for (Zip zip : zipsParaMover) {
			File origemZip = new File(zip.getCaminho());
			File destinoZip = new File(caminhoDestino);
			try {
				// A null criarDiretorio fails on unboxing before any move. Any IOException deletes
				// the source zip instead of moving it. This includes a missing destination when
				// criarDiretorio is false and a file of the same name already present there.
				FileUtils.moveToDirectory(origemZip, destinoZip, criarDiretorio);
			} catch (IOException e) {
				origemZip.delete();
			}
		}
	}

	/**
	 * Move unicamente um arquivo zip informado para o diretorio de destino
	 * caso nao seja possivel criar o diretorio a ser movido o arquivo sera
	 * deletado.
	 * 
	 * @param zip
	 *            - guarda o nome com caminho para o arquivo a ser movido.
	 * @param criarDiretorio
	 *            - se essa variavel for true entao e criado um diretorio de
	 *            destino se nao existir.
	 */

	public void moverParaDestino(Zip zip, Boolean criarDiretorio) {
		File origemZip = new File(zip.getCaminho());
		File destinoZip = new File(caminhoDestino);
		try {
			// Same rule as the list version: on any IOException the zip is deleted from the
			// origin.
			FileUtils.moveToDirectory(origemZip, destinoZip, criarDiretorio);
		} catch (IOException e) {
			origemZip.delete();
		}

	}

	/**
	 * Apaga os arquivos de cada pasta informada e, em seguida, a propria
	 * pasta. Falhas sao apenas registradas no log.
	 * 
	 * @param listaArquivos
	 *            - pastas temporarias a serem apagadas.
	 */

	public void deletaArquivosTemp(List<File> listaArquivos) {

		try {
			LOGGER.info("Deletando arquivos temporarios!");
			// listFiles returns null for a missing folder. The exception that follows is caught
			// below and ends the loop, so later folders in the list are left alone. Only files
			// directly inside are removed, so a folder holding subfolders is not deleted.
			for (File pasta : listaArquivos) {
				for (File arquivo : pasta.listFiles()) {
					arquivo.delete();
				}
				pasta.delete();
			}
		} catch (Exception e) {
			LOGGER.warn("A pasta esta vazia ou nao existe.");
		}
	}

	/**
	 * Move uma lista de arquivos zips para o diretorio de destino usando o
	 * Processavel configurado.
	 * 
	 * @param zipsProcessados
	 *            - guarda uma lista com o nome do arquivo zip.
	 */

	public void moverProcessados(List<Zip> zipsProcessados) {
		for (Zip zip : zipsProcessados) {
			// Whether a top file is created depends on the Processavel chosen from
			// criarArquivoTopDestino.
			processar.moverProcessado(zip, caminhoDestino);
		}
	}

	/**
	 * Move o zip informado para o diretorio de destino usando o Processavel
	 * configurado.
	 * 
	 * @param zip
	 *            - guarda o nome do arquivo zip.
	 */
	public void moverParaProcessados(Zip zip) {
		processar.moverProcessado(zip, caminhoDestino);
	}

	/**
	 * Move o zip para o diretorio de rejeitados.
	 * 
	 * @param zip
	 *            - nome do arquivo zip.
	 */

	public void moverParaRejeitado(Zip zip) {
		zip.moverPara(caminhoRejeitado);
	}

	/**
	 * Move um pacote de zips para o diretorio de rejeitados.
	 * 
	 * @param zips
	 *            - recebe a lista de arquivos zips.
	 */

	public void moverParaRejeitado(List<Zip> zips) {
		for (Zip zip : zips) {
			zip.moverPara(caminhoRejeitado);
		}
	}

	/**
	 * Monta o nome do arquivo que receberar o dado Ebcdic gerado salva o nome e
	 * em seguida o dado gerado.
	 * 
	 * @param ebcdic
	 *            - recebe o resultado em ebcdic.
	 * @throws ExportarException
	 *             - nao foi possivel salvar o arquivo.
	 */

	public void salvarEbcdic(String ebcdic) throws ExportarException {
		// The name goes down to milliseconds. Two calls in the same millisecond give the same
		// name, and the second truncates and overwrites the first file.
		SimpleDateFormat saida = new SimpleDateFormat("ddMMyyyy_HHmmssSSS");
		String nomeArquivo = new StringBuilder(prefixoEbcdic)
				.append(saida.format(new Date())).append(".txt")
				.toString();
		FileOutputStream fos = null;
		Writer writer = null;
		LOGGER.info("Criando o arquivo {}", nomeArquivo);
		try {
			fos = new FileOutputStream(new File(caminhoSaidaEbcdic, nomeArquivo));
			// ISO-8859-1 writes each character up to U+00FF as a single byte, so such text is
			// stored byte for byte. Characters beyond that range are replaced.
			writer = new OutputStreamWriter(fos, "ISO-8859-1");
			writer.write(ebcdic);
		} catch (IOException e) {
			LOGGER.error("N\u00e3o foi possivel salvar o arquivo EBCDIC. Erro: {}", e);
			throw new ExportarException(e);
		} finally {
			try {
				if (writer != null) {
					// Closing the writer flushes its buffer into fos; the later fos.close has no
					// further effect.
					writer.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * O sistema para pelo tempo indicado em documento xml.
	 * 
	 * @param tarefa
	 *            - guarda o estado em que a tarefa se encontra.
	 */
	public void aguardar(Tarefa tarefa) {
		// wait requires holding the monitor of tarefa; a notify on the same object ends the pause
		// early.
		synchronized (tarefa) {
			try {
				// sleep is in milliseconds here, and a value of 0 waits until notified with no
				// timeout. An interrupt is only logged, and the interrupt status stays cleared.
				tarefa.wait(sleep);
			} catch (InterruptedException e) {
				LOGGER.error(e);
			}
		}
	}

	public File getTempRastreabilidade() {
		return tempRastreabilidade;
	}

	public File getCaminhoRejeitadosRastreabilidade() {
		return caminhoRejeitadosRastreabilidade;
	}

	public File getDescompactarTemp() {
		return descompactarTemp;
	}

	public String getPrefixoCsv() {
		return prefixoCsv;
	}

}
