/*
 * Tests how LogRastreioUtil turns CSV rows into RAST lines. Setup builds the util from the
 * Ambiente.RASTREABILIDADE config, writes a 10 by 10 image under Ambiente.RAIZ and keeps the
 * SHA-256 hex of those image bytes. The tests either split one produced line on ';' and check
 * fields by position, or run criar over whole CSV files and a rejected folder.
 */
package br.com.jaltetix.imag.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.jaltetix.imag.Ambiente;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;

import java.io.File;
import java.io.StringReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import javax.xml.bind.JAXB;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * Dados de uma linha do RAST, tirados da linha do CSV.
 */
public class LogRastreioUtilTest {

	private LogRastreioUtil util;

	private File imagem;

	private String hash;

	@Before
	public void preparar() throws Exception {
		util = new LogRastreioUtil(JAXB.unmarshal(new StringReader(Ambiente.RASTREABILIDADE),
				RastreabilidadeConfig.class));
		util.setEstacaoProcessamento("ESTACAO");
		Ambiente.preparar();
		imagem = new File(Ambiente.RAIZ, "img.png");
		FileUtils.writeByteArrayToFile(imagem, Ambiente.imagem(10, 10));
		// The hash comes from a second call to Ambiente.imagem, so it matches the written file
		// only while that call gives the same bytes each time.
		hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Ambiente.imagem(10, 10)));
	}

	/** Campos da linha do RAST de um cartao. */
	private String[] campos(String cpfCnpj, String icorPessoa, String hashCsv) throws Exception {
		String[] item = { "img.png", "1234", "1234567", "1", cpfCnpj, "N1", "N0", hashCsv, "237", "image/png", "5",
				icorPessoa };
		// With the LogRastreio of this build, index 13 of the split line is integridade, and
		// indexes 18 to 20 are cpfCnpj, filialCnpj and controleCpfCnpj.
		return util.criarDados(item, imagem, util.getRecorte(), "cartao.csv", "ESTACAO").obterLinhaCsv().split(";");
	}

	/**
	 * A CNPJ with icorPessoa 3 splits as 12345678, branch 0001 read as 1, and check 95. A CPF with
	 * icorPessoa 1 splits as 123456789, branch 0, and check 09 read as 9.
	 */
	@Test
	public void cpfCnpjSeparadoConformeOTipoDePessoa() throws Exception {
		// cpfCnpj, filialCnpj e controleCpfCnpj
		assertArrayEquals(new String[] { "12345678", "1", "95" },
				Arrays.copyOfRange(campos("12345678000195", "3", hash), 18, 21));
		assertArrayEquals(new String[] { "123456789", "0", "9" },
				Arrays.copyOfRange(campos("12345678909", "1", hash), 18, 21));
	}

	@Test
	public void integridadeIndicaSeOHashDoCsvEODaImagem() throws Exception {
		// An uppercase copy of the image hash still yields integridade 1, so letter case does not
		// count. A hash that does not match yields 0.
		assertEquals("1", campos("12345678909", "1", hash.toUpperCase())[13]);
		assertEquals("0", campos("12345678909", "1", "abc")[13]);
	}

	@Test
	public void csvComCampoNumericoInvalidoVaiParaORejeitadoEOsSeguintesEntramNoRast() throws Exception {
		File invalido = new File(Ambiente.RAIZ, "cartao1.csv");
		// X5 sits in the numeric field at index 10. The whole first file is expected in the
		// rejected folder, while the second file's row, N2, still reaches the RAST.
		FileUtils.writeStringToFile(invalido, "img.png;1234;1234567;1;12345678909;N1;N1;abc;237;image/png;X5;1\n",
				"ISO-8859-1");
		File valido = new File(Ambiente.RAIZ, "cartao2.csv");
		FileUtils.writeStringToFile(valido, "img.png;1234;1234567;1;12345678909;N2;N2;abc;237;image/png;5;1\n",
				"ISO-8859-1");
		File rejeitado = new File(Ambiente.RAIZ, "rastRejeitado");

		String rast = util.criar(Arrays.asList(invalido, valido), Arrays.asList(imagem), util.getRecorte(), "ESTACAO",
				rejeitado).toString();

		// The only newline must be the last character, so the RAST holds exactly one line.
		assertTrue(rast, rast.startsWith("img.png;N2;") && rast.indexOf('\n') == rast.length() - 1);
		assertArrayEquals(new String[] { "cartao1.csv" }, rejeitado.list());
	}
}
