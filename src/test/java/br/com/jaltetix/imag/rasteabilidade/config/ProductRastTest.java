/*
 * Tests XmlMarshall on a configuration file listing rastreabilidade products. It covers a read,
 * write and read round trip, the InvalidProductException raised for unreadable input or an
 * unwritable target, and the messages ProductRast.validate sends through Validator.
 */
package br.com.jaltetix.imag.rasteabilidade.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.jaltetix.imag.Ambiente;
import br.com.jaltetix.imag.exceptions.InvalidProductException;
import br.com.jaltetix.imag.util.XmlMarshall;
import br.com.jaltetix.imag.validator.Validator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * Configuracao dos produtos de rastreabilidade: leitura, gravacao e validacao.
 */
public class ProductRastTest {

	/**
	 * Rewritten before each test, so a test that overwrites it does not affect the others.
	 */
	private File xml;

	@Before
	public void preparar() throws Exception {
		Ambiente.preparar();
		xml = new File(Ambiente.RAIZ, "configuracao.xml");
		// gccd sets every attribute and nested element; athic sets only nome and intervalo, so the
		// rest must survive the round trip as absent.
		FileUtils.writeStringToFile(xml, "<configuracao><produtos>"
				+ "<produto nome=\"gccd\" intervalo=\"5\" geraTrigger=\"true\" threads=\"2\">"
				+ "<origem>target/teste</origem><desempacotar>zip rar</desempacotar>"
				+ "<niur>3</niur><rastreabilidade gerar=\"true\"><niur posicao=\"6\"/>"
				+ "<codigoServicoRecepcao>7</codigoServicoRecepcao></rastreabilidade></produto>"
				+ "<produto nome=\"athic\" intervalo=\"1\"/></produtos></configuracao>", StandardCharsets.UTF_8);
	}

	@Test
	public void arquivoLidoGravadoELidoDeNovoTemOsMesmosProdutos() throws Exception {
		File copia = new File(Ambiente.RAIZ, "copia.xml");
		// Reading the copy, not the first object, checks that the written XML keeps every field.
		XmlMarshall.marshall(XmlMarshall.unmarshaller(xml), copia);
		List<ProductRast> produtos = XmlMarshall.unmarshaller(copia).getProducts();

		assertEquals(2, produtos.size());
		ProductRast gccd = produtos.get(0);
		assertEquals("gccd", gccd.getName());
		assertEquals(5, gccd.getInterval());
		assertTrue(gccd.isGenerateTrigger());
		assertEquals(2, gccd.getThreads());
		assertEquals(new File("target/teste"), gccd.getSource());
		// desempacotar holds space-separated values and becomes a list in the same order.
		assertEquals(List.of("zip", "rar"), gccd.getUnpacks());
		assertEquals(3, gccd.getNiur());
		assertTrue(gccd.getRastreabilidade().isGerar());
		assertEquals(6, gccd.getRastreabilidade().getNiur().getPosicao());
		// niur is read from the posicao attribute, while codigoServicoRecepcao is read from the
		// element text.
		assertEquals(7, gccd.getRastreabilidade().getCodigoServicoRecepcao().getValor());
		assertEquals("athic", produtos.get(1).getName());
		assertEquals(1, produtos.get(1).getInterval());
	}

	@Test(expected = InvalidProductException.class)
	public void arquivoQueNaoEXmlLancaInvalidProductException() throws Exception {
		// Non-XML text must come out as InvalidProductException, not a raw XML parsing error.
		FileUtils.writeStringToFile(xml, "isto nao e xml", StandardCharsets.UTF_8);
		XmlMarshall.unmarshaller(xml);
	}

	@Test(expected = InvalidProductException.class)
	public void gravarEmPastaInexistenteLancaInvalidProductException() throws Exception {
		// preparar creates only produtos, recortes and rastreabilidade, so the folder inexistente
		// is absent.
		XmlMarshall.marshall(XmlMarshall.unmarshaller(xml), new File(Ambiente.RAIZ, "inexistente/copia.xml"));
	}

	@Test
	public void validateRegistraCadaCampoVazioEPastaInexistente() throws Exception {
		ProductRast produto = XmlMarshall.unmarshaller(xml).getProducts().get(0);
		// tempRastreabilidade is given an existing folder before validation.
		produto.setTempRastreabilidade(new File("target/teste"));
		List<String> erros = new ArrayList<>();
		// Each failing message is collected, and super.that is still called, so it is logged and
		// the same boolean is returned to validate.
		produto.validate(new Validator() {
			@Override
			public boolean that(boolean invalido, String mensagem) {
				if (invalido) {
					erros.add(mensagem);
				}
				return super.that(invalido, mensagem);
			}
		});

		// The order of the messages is the order in which validate runs its checks; origem is set
		// in the XML, so it is not reported.
		assertArrayEquals(new String[] { "Destino do produto deve ser preenchido!",
				"Rejeitado do produto deve ser preenchido!", "destinoCsv do produto deve ser preenchido!",
				"temp do produto deve ser preenchido!", "rejeitadoCsvRastreabilidade do produto deve ser preenchido!",
				"caminhoRejeitadosRastreabilidade do produto deve ser preenchido!",
				"caminhoLogRastreabilidade do produto deve ser preenchido!" }, erros.toArray());
	}
}
