/*
 * Builds a Produto directly, without the service, and runs executar once on the calling thread. A
 * Configuracao subclass hands it a fixed list of zips, so a rejected zip is processed just before
 * a valid one. The test checks that the rejected zip's CSV does not leak into the next RAST and
 * that no RAST file under rastTemp stays open.
 */
package br.com.jaltetix.imag.produto.modelo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.jaltetix.imag.Ambiente;
import br.com.jaltetix.imag.arquivos.modelo.Zip;
import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.RecorteModelo;
import br.com.jaltetix.imag.util.XmlMarshall;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXB;

import org.junit.Test;

/**
 * Produto processando um lote de zips na ordem dada, com rastreabilidade.
 */
public class ProdutoTest {

	@Test
	public void zipRejeitadoNaoDeixaCsvNoRastDoZipSeguinteNemRastAberto() throws Exception {
		Ambiente.preparar();
		Ambiente.produto("ordem", Ambiente.GCCD, "", false);
		// Arrays.asList keeps this order: ruim.zip, with a two-column CSV, comes before bom.zip.
		List<Zip> lote = Arrays.asList(
				new Zip(Ambiente.zip("ordem", "ruim.zip", "img1.png", Ambiente.imagem(300, 200), "cartao1.csv",
						"img1.png;1234\n")),
				new Zip(Ambiente.zip("ordem", "bom.zip", "img2.png", Ambiente.imagem(300, 200), "cartao2.csv",
						"img2.png;1234;1234567;1;12345678909;N2;N2;abc;237;image/png;5;1\n")));
		File rastTemp = Ambiente.pasta("ordem", "rastTemp");
		// The anonymous subclass replaces filtrarLotes, so the batch is exactly the list above, in
		// its order.
		Configuracao configuracao = new Configuracao(pasta("origem"), pasta("destino"), new ProcessavelSemTop(),
				pasta("rejeitado"), pasta("ebcdic"), 10, "cartao", 1, "ordem", rastTemp,
				Ambiente.pasta("ordem", "rastRejeitado"), Ambiente.pasta("ordem", "temp"), null, null) {
			@Override
			public void filtrarLotes(Lotes lotes) {
				lotes.adicionarPacoteAssinatura(lote);
			}
		};

		// Columns 0 to 4 match Ambiente.colunas. The crop model is read from /recorte.xml with
		// /recorte.xsd, and the rastreabilidade config is parsed from the same XML string the
		// service tests use.
		new Produto("ordem", configuracao, new LayoutCsvGccd(0, 1, 2, 3, 4), new EbcdicBuilder(1),
				new XmlMarshall<>(RecorteModelo.class).unmarshaller(getClass().getResource("/recorte.xml"),
						getClass().getResource("/recorte.xsd")).mapear(),
				new RecortadorComum(),
				JAXB.unmarshal(new StringReader(Ambiente.RASTREABILIDADE), RastreabilidadeConfig.class)).executar();

		assertArrayEquals(new String[] { "ruim.zip" }, Ambiente.arquivos("ordem", "rejeitado"));
		assertArrayEquals(new String[] { "bom.zip" }, Ambiente.arquivos("ordem", "destino"));
		// o cartao1.csv do ruim.zip, incompleto, nao foi lido para o RAST do bom.zip
		assertEquals(0, Ambiente.arquivos("ordem", "rastRejeitado").length);
		String abertos = abertos();
		// readSymbolicLink returns the resolved path, so rastTemp is compared by its canonical
		// path.
		assertFalse(abertos, abertos.contains(rastTemp.getCanonicalPath()));
	}

	private static String pasta(String nome) {
		return Ambiente.pasta("ordem", nome).getPath();
	}

	/** O destino de cada descritor de arquivo aberto pelo processo (Linux). */
	private static String abertos() {
		StringBuilder abertos = new StringBuilder();
		// Each entry of /proc/self/fd is a symbolic link to what that descriptor has open.
		for (File descritor : new File("/proc/self/fd").listFiles()) {
			try {
				abertos.append(Files.readSymbolicLink(descritor.toPath())).append('\n');
			} catch (IOException e) {
				// descritor fechado durante a leitura
			}
		}
		return abertos.toString();
	}
}
