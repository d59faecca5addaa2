/*
 * Tests how Recorte finds crop areas. Before each test, the test recorte.xml is checked against
 * recorte.xsd and read into a fresh Recorte through XmlMarshall. Each test then asks for an area
 * by document name and image size.
 */
package br.com.jaltetix.imag.recorte.modelo;

import static org.junit.Assert.assertEquals;

import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.util.XmlMarshall;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * Areas do recorte.xml de teste, lidas como o StartService le.
 */
public class RecorteTest {

	private Recorte recorte;

	@Before
	public void lerRecorte() throws Exception {
		recorte = new XmlMarshall<>(RecorteModelo.class)
				.unmarshaller(getClass().getResource("/recorte.xml"), getClass().getResource("/recorte.xsd"))
				.mapear();
	}

	@Test
	public void areaDoDocumentoIgnoraMaiusculas() throws Exception {
		// A blank 100 by 300 image must come back at its full 100 by 300 size when the lowercase
		// name finds its configured area.
		BufferedImage corte = recorte.obterAreaAthic("assinatura", 100, 300)
				.cortar(new BufferedImage(100, 300, BufferedImage.TYPE_BYTE_BINARY));
		assertEquals(100, corte.getWidth());
		assertEquals(300, corte.getHeight());
	}

	@Test(expected = RecorteNaoConfiguradoException.class)
	public void documentoSemAreaLancaRecorteNaoConfigurado() throws Exception {
		// No area is configured for this document, so the lookup itself must throw before any
		// image is cut.
		recorte.obterAreaAthic("PROCURACAO", 1000, 1000);
	}

	@Test(expected = AreaInvalidaException.class)
	public void areaMaiorQueAImagemLancaAreaInvalida() throws Exception {
		recorte.obterAreaGccd(209, 1000);
	}
}
