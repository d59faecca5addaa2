package br.com.jaltetix.imag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.jaltetix.imag.paralelismo.GerenciadorTarefa;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

/**
 * Pastas, produtos e zips dos testes, em target/teste (as pastas do
 * imag.properties de teste), e o servico iniciado e parado como o wrapper faz.
 */
public final class Ambiente {

	public static final File RAIZ = new File("target/teste");

	/** Tamanho de cada registro do arquivo EBCDIC. */
	public static final int REGISTRO = 958;

	/**
	 * Column numbers in posicaoCsv count from 0, so nomeDoArquivo 0 is the first field of
	 * "img1.png;1234;1234567;1;12345678901".
	 */
	public static final String GCCD = "<posicaoCsvGccd origem=\"1\">" + colunas() + "</posicaoCsvGccd>";

	/**
	 * nomeDocumento 5 is the sixth CSV field, for example "Assinatura" in the ATHIC tests.
	 */
	public static final String ATHIC = "<posicaoCsvAthic origem=\"2\">" + colunas()
			+ "<nomeDocumento>5</nomeDocumento></posicaoCsvAthic>";

	/**
	 * Rastreabilidade de um CSV com as colunas: imagem, agencia, conta, tipo de
	 * conta, cpf ou cnpj, niur, niur principal, hash, banco, mime type, codigo do
	 * documento e icor da pessoa.
	 */
	public static final String RASTREABILIDADE = "<rastreabilidade gerar=\"true\" trigger=\"true\" "
			+ "validarIntegridade=\"true\"><nomeArquivo posicao=\"1\"/><agencia posicao=\"2\"/>"
			+ "<agenciaCaptura posicao=\"2\"/><agenciaProcessamento posicao=\"2\"/><conta posicao=\"3\"/>"
			+ "<cpfCnpj posicao=\"5\"/><filialCnpj posicao=\"5\"/><controleCpfCnpj posicao=\"5\"/>"
			+ "<niur posicao=\"6\"/><niurPrincipal posicao=\"7\"/><hashImagem posicao=\"8\"/><banco posicao=\"9\"/>"
			+ "<mimeType posicao=\"10\"/><codigoDocumento posicao=\"11\"/><icorPessoa posicao=\"12\"/>"
			+ "<codigoFluxoArmazenamento fixo=\"10\"/><numeroProcesso fixo=\"1\"/><bancoCaptura fixo=\"237\"/>"
			+ "<bancoProcessamento fixo=\"237\"/><situacaoIntegridade fixo=\"0\"/>"
			+ "<situacaoProcessamento fixo=\"1\"/><situacaoDocumento fixo=\"1\"/></rastreabilidade>";

	/**
	 * Paired by index with the elements array in produto(), so both must keep the same order and
	 * length.
	 */
	private static final String[] PASTAS = { "origem", "destino", "rejeitado", "ebcdic", "temp", "rastTemp",
			"rastRejeitado" };

	private Ambiente() {
	}

	private static String colunas() {
		return "<nomeDoArquivo>0</nomeDoArquivo><agencia>1</agencia><conta>2</conta>"
				+ "<tipoDaConta>3</tipoDaConta><cpf>4</cpf>";
	}

	/** Recria target/teste com as pastas do imag.properties de teste. */
	public static void preparar() throws IOException {
		// Product folders are left out; each produto() call creates its own under RAIZ.
		FileUtils.deleteDirectory(RAIZ);
		for (String pasta : new String[] { "produtos", "recortes", "rastreabilidade" }) {
			new File(RAIZ, pasta).mkdirs();
		}
	}

	public static File pasta(String produto, String nome) {
		return new File(new File(RAIZ, produto), nome);
	}

	/** Grava o XML do produto, com as suas pastas, na pasta de produtos. */
	public static void produto(String nome, String posicaoCsv, String rastreabilidade, boolean top)
			throws IOException {
		// An empty rastreabilidade string gives a product without that element.
		StringBuilder configuracao = new StringBuilder("<configuracao><capacidadeMaximaEBCDIC>10</capacidadeMaximaEBCDIC>")
				.append("<prefixoCartaoAssinatura>cartao</prefixoCartaoAssinatura>")
				.append("<criarArquivoTopDestino>").append(top).append("</criarArquivoTopDestino><sleep>0</sleep>");
		String[] elementos = { "caminhoOrigem", "caminhoDestino", "caminhoRejeitado", "caminhoSaidaEbcdic",
				"descompactarTemp", "tempRastreabilidade", "caminhoRejeitadosRastreabilidade" };
		for (int i = 0; i < PASTAS.length; i++) {
			File pasta = pasta(nome, PASTAS[i]);
			pasta.mkdirs();
			// The folder path goes into the XML as given, relative to the working directory.
			configuracao.append('<').append(elementos[i]).append('>').append(pasta.getPath()).append("</")
					.append(elementos[i]).append('>');
		}
		configuracao.append("</configuracao>");
		FileUtils.writeStringToFile(new File(RAIZ, "produtos/" + nome + ".xml"),
				"<imag:produto xmlns:imag=\"http://www.wvs.com.br/imag\">" + rastreabilidade + configuracao
						+ posicaoCsv + "</imag:produto>",
				StandardCharsets.UTF_8);
	}

	/** Imagem PNG preto e branco, branca com o pixel (0,0) preto. */
	public static byte[] imagem(int largura, int altura) throws IOException {
		BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < altura; y++) {
			for (int x = 0; x < largura; x++) {
				// x + y is 0 only at (0,0), since both are non-negative. The tests use that single
				// black pixel to follow rotations.
				imagem.setRGB(x, y, x + y == 0 ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagem, "png", png);
		return png.toByteArray();
	}

	/** Cria o zip na origem do produto: pares de nome e conteudo (texto ou bytes). */
	public static File zip(String produto, String nome, Object... entradas) throws IOException {
		File arquivo = new File(pasta(produto, "origem"), nome);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(arquivo))) {
			// Entries must come in name/content pairs. An odd count throws
			// ArrayIndexOutOfBoundsException, and content that is neither String nor byte[] throws
			// ClassCastException.
			for (int i = 0; i < entradas.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) entradas[i]));
				Object conteudo = entradas[i + 1];
				zip.write(conteudo instanceof String ? ((String) conteudo).getBytes(StandardCharsets.ISO_8859_1)
						: (byte[]) conteudo);
			}
		}
		return arquivo;
	}

	/** Inicia o servico com os produtos gravados e aguarda o produto processar a origem. */
	public static void processar(String produto) throws Exception {
		StartService.main(new String[0]);
		aguardarEParar(produto);
	}

	/**
	 * Aguarda a tarefa do produto ficar parada em Configuracao.aguardar, apos
	 * processar a origem, e para o servico.
	 */
	public static void aguardarEParar(String produto) throws Exception {
		// The limit is 60 seconds, polled every 100 ms.
		long limite = System.currentTimeMillis() + 60000;
		while (!aguardando(produto)) {
			assertTrue("A tarefa nao terminou de processar.", System.currentTimeMillis() < limite);
			Thread.sleep(100);
		}
		StopService.main(new String[0]);
		// Stopping must leave no task running.
		assertEquals(0, GerenciadorTarefa.getInstance().getQuantidadeTarefasExecutando());
	}

	private static boolean aguardando(String produto) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Relies on the task thread being named after the product. It counts as idle only
			// while it is WAITING inside a method named aguardar.
			if (thread.getName().equals(produto) && thread.getState() == Thread.State.WAITING) {
				for (StackTraceElement chamada : thread.getStackTrace()) {
					if (chamada.getMethodName().equals("aguardar")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Arquivos da pasta do produto, em ordem de nome. */
	public static String[] arquivos(String produto, String nome) {
		// list() gives null for a missing folder, and the sort then throws NullPointerException.
		String[] arquivos = pasta(produto, nome).list();
		Arrays.sort(arquivos);
		return arquivos;
	}

	/** O unico arquivo EBCDIC do produto, decodificado de EBCDIC. */
	public static String ebcdic(String produto) throws IOException {
		String[] arquivos = arquivos(produto, "ebcdic");
		assertEquals(1, arquivos.length);
		// Cp037 decodes one byte to one char, so the string length is the byte count.
		String ebcdic = FileUtils.readFileToString(new File(pasta(produto, "ebcdic"), arquivos[0]), "Cp037");
		assertEquals(0, ebcdic.length() % REGISTRO);
		return ebcdic;
	}

	/** O tipo de cada registro do arquivo EBCDIC, na ordem. */
	public static String tiposDeRegistro(String ebcdic) {
		StringBuilder tipos = new StringBuilder();
		for (int i = 0; i < ebcdic.length(); i += REGISTRO) {
			// The record type is the fifth char, index 4, of each 958-char record.
			tipos.append(ebcdic.charAt(i + 4));
		}
		return tipos.toString();
	}
}
