/*
 * Processes zips from a GCCD product's origin folder through the whole service. The tests then
 * inspect the EBCDIC output, the destination and rejection folders, and the per-product log files
 * written under logs/<product>.
 */
package br.com.jaltetix.imag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * Produto GCCD processando os zips da origem, pelo servico.
 */
public class ProdutoGccdTest {

	@Before
	public void preparar() throws IOException {
		Ambiente.preparar();
	}

	@Test
	public void zipComDoisCartoesGeraUmEbcdicEVaiParaODestinoComTop() throws Exception {
		// top is true, so a .top file named after the zip is expected next to it in the
		// destination folder.
		Ambiente.produto("gccd", Ambiente.GCCD, "", true);
		// The second CSV names IMG2.PNG while the entry is img2.png, yet both cards are expected
		// in the EBCDIC file.
		Ambiente.zip("gccd", "lote.zip", "img1.png", Ambiente.imagem(300, 200), "img2.png", Ambiente.imagem(220, 400),
				"cartao1.csv", "img1.png;1234;1234567;1;12345678901\n", "cartao2.csv",
				"IMG2.PNG;4321;7654321;2;10987654321\n");
		// This zip has no CSV with the cartao prefix. It is still expected in the destination, and
		// it gets no .top file of its own.
		Ambiente.zip("gccd", "semcartao.zip", "outro.txt", "sem cartao de assinatura");

		Ambiente.processar("gccd");

		String[] ebcdics = Ambiente.arquivos("gccd", "ebcdic");
		assertEquals(1, ebcdics.length);
		// The name must be IMAG_, then the product name, an 8-digit group, an underscore and a
		// 9-digit group, ending in .txt.
		assertTrue(ebcdics[0], ebcdics[0].matches("IMAG_gccd_\\d{8}_\\d{9}\\.txt"));
		String ebcdic = Ambiente.ebcdic("gccd");
		// header, dois cartoes (registro 1, registros 2 e registro 3) e trailler
		String tipos = Ambiente.tiposDeRegistro(ebcdic);
		assertTrue(tipos, tipos.matches("0(12*3){2}9"));
		int registros = tipos.length();
		// The last record is the trailler, and its characters 27 to 46 hold two 10-digit counts:
		// the records without header and trailler, then all records. For 01231239 (8 records) that
		// is 0000000006 then 0000000008. Cp037 maps one byte to one character, so these are byte
		// offsets.
		assertEquals(String.format("%010d%010d", registros - 2, registros),
				ebcdic.substring((registros - 1) * Ambiente.REGISTRO + 27, (registros - 1) * Ambiente.REGISTRO + 47));

		assertArrayEquals(new String[] { "lote.top", "lote.zip", "semcartao.zip" }, Ambiente.arquivos("gccd", "destino"));
		assertEquals(0, Ambiente.arquivos("gccd", "origem").length);
	}

	@Test
	public void zipCorrompidoECsvCurtoVaoParaRejeitadoEOErroParaOLogDeErroDoProduto() throws Exception {
		// Only the log files from this run are read below.
		FileUtils.deleteDirectory(new File("logs/rejeita"));
		Ambiente.produto("rejeita", Ambiente.GCCD, "", true);
		FileUtils.writeStringToFile(new File(Ambiente.pasta("rejeita", "origem"), "corrompido.zip"), "nao e zip",
				StandardCharsets.UTF_8);
		// The CSV has two columns, fewer than the five GCCD columns (0 to 4).
		Ambiente.zip("rejeita", "curto.zip", "img1.png", Ambiente.imagem(300, 200), "cartao1.csv", "img1.png;1234\n");

		Ambiente.processar("rejeita");

		assertArrayEquals(new String[] { "corrompido.zip", "curto.zip" }, Ambiente.arquivos("rejeita", "rejeitado"));
		assertEquals(0, Ambiente.arquivos("rejeita", "ebcdic").length);
		assertEquals(0, Ambiente.arquivos("rejeita", "destino").length);

		String log = FileUtils.readFileToString(new File("logs/rejeita/rejeita.log"), StandardCharsets.UTF_8);
		String erros = FileUtils.readFileToString(new File("logs/rejeita/rejeitaError.log"), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("[rejeita]") && log.contains("Filtrando lotes"));
		assertTrue(erros, erros.contains("Movendo Zip: corrompido.zip para pasta de rejeitado."));
		// The info line appears in the product log but not in the error log, so the error file
		// holds only the error lines.
		assertTrue(erros, !erros.contains("Filtrando lotes"));
	}
}
