/*
 * Runs a GCCD product with rastreabilidade through the service, with one invalid card and a
 * leftover RAST from an interrupted run. It checks that the finished RAST and .top files reach the
 * rastreabilidade folder and that the invalid CSV goes to rastRejeitado. It also checks that the
 * temporary folder ends empty.
 */
package br.com.jaltetix.imag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * Arquivo RAST de um produto com rastreabilidade, pelo servico.
 */
public class RastreabilidadeTest {

	/**
	 * The folder where the test expects the finished RAST and .top files; Ambiente.preparar
	 * creates it empty.
	 */
	private static final File SALVAR_RASTREABILIDADE = new File(Ambiente.RAIZ, "rastreabilidade");

	@Before
	public void preparar() throws IOException {
		Ambiente.preparar();
	}

	@Test
	public void zipDeCartoesGeraRastComUmaLinhaPorCartaoValidoETop() throws Exception {
		Ambiente.produto("rast", Ambiente.GCCD, Ambiente.RASTREABILIDADE, false);
		// Card 3 leaves column 6 (niur) empty and is expected in rastRejeitado. Card 2 uses a
		// 14-digit CNPJ instead of an 11-digit CPF.
		Ambiente.zip("rast", "lote.zip", "img1.png", Ambiente.imagem(300, 200), "img2.png", Ambiente.imagem(300, 200),
				"img3.png", Ambiente.imagem(300, 200),
				"cartao1.csv", "img1.png;1234;1234567;1;12345678909;N1;N1;abc;237;image/png;5;1\n",
				"cartao2.csv", "img2.png;1234;1234567;1;12345678000195;N2;N2;abc;237;image/png;5;3\n",
				"cartao3.csv", "img3.png;1234;1234567;1;12345678909;;N3;abc;237;image/png;5;1\n");
		// RAST de uma execucao interrompida
		FileUtils.writeStringToFile(new File(Ambiente.pasta("rast", "rastTemp"), "interrompido.rast"), "linha\n",
				StandardCharsets.UTF_8);

		Ambiente.processar("rast");

		// The interrupted files are excluded, so exactly the new .rast and its .top must remain;
		// list order is not fixed, hence the pick below.
		String[] arquivos = SALVAR_RASTREABILIDADE.list((pasta, nome) -> !nome.startsWith("interrompido"));
		assertEquals(2, arquivos.length);
		String rast = arquivos[0].endsWith(".rast") ? arquivos[0] : arquivos[1];
		// The leading 10 equals the fixed codigoFluxoArmazenamento in Ambiente.RASTREABILIDADE.
		assertTrue(rast, rast.matches("10_.+_\\d+_\\d{17}\\.rast"));
		assertTrue(new File(SALVAR_RASTREABILIDADE, rast.replace(".rast", ".top")).exists());
		List<String> linhas = FileUtils.readLines(new File(SALVAR_RASTREABILIDADE, rast), StandardCharsets.UTF_8);
		// One line each for cards 1 and 2; card 3 is left out.
		assertEquals(2, linhas.size());
		for (String linha : linhas) {
			assertTrue(linha, linha.matches("img[12]\\.png;N[12];.*;<recorte><estacaoProcessamento>.*</recorte>"));
		}
		assertArrayEquals(new String[] { "cartao3.csv" }, Ambiente.arquivos("rast", "rastRejeitado"));
		assertEquals(0, Ambiente.pasta("rast", "rastTemp").list().length);
		// The leftover from rastTemp is moved out and also gets its .top file.
		assertTrue(new File(SALVAR_RASTREABILIDADE, "interrompido.rast").exists());
		assertTrue(new File(SALVAR_RASTREABILIDADE, "interrompido.top").exists());
	}
}
