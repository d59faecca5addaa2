/*
 * Runs the ATHIC product end to end through the service, using the Ambiente helpers. Each test
 * rebuilds target/teste, writes the product XML and a zip into the product's origin folder, and
 * starts the service until the task idles. It then checks either the record types of the EBCDIC
 * file or the saved crop.
 */
package br.com.jaltetix.imag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/**
 * Produto ATHIC, recortado pela area do documento, e o recorte salvo
 * (salvarRecorte=true no imag.properties de teste).
 */
public class ProdutoAthicTest {

	@Before
	public void preparar() throws IOException {
		// Ambiente.preparar deletes target/teste and recreates it, so no product XML, zip or crop
		// from another test is still there when the service starts.
		Ambiente.preparar();
	}

	@Test
	public void documentoSemAreaConfiguradaFicaForaDoEbcdic() throws Exception {
		Ambiente.produto("athic", Ambiente.ATHIC, "", false);
		// Both images are 150x350 with only pixel (0,0) black. The two cards differ only in the
		// document name in the last column: Assinatura and PROCURACAO.
		Ambiente.zip("athic", "lote.zip", "img1.png", Ambiente.imagem(150, 350), "img2.png", Ambiente.imagem(150, 350),
				"cartao1.csv", "img1.png;1234;1234567;1;12345678901;Assinatura\n", "cartao2.csv",
				"img2.png;1234;1234567;1;12345678901;PROCURACAO\n");

		Ambiente.processar("athic");

		String tipos = Ambiente.tiposDeRegistro(Ambiente.ebcdic("athic"));
		// The pattern allows exactly one 1 and one 3 between header 0 and trailler 9, so only one
		// of the two cards became records.
		assertTrue(tipos, tipos.matches("012*39"));
		// The zip still reaches the destination even though one card was left out; with top false,
		// no .top file is expected.
		assertArrayEquals(new String[] { "lote.zip" }, Ambiente.arquivos("athic", "destino"));
	}

	@Test
	public void recorteSalvoEUmTiffPaisagemDaArea() throws Exception {
		Ambiente.produto("salva", Ambiente.ATHIC, "", false);
		Ambiente.zip("salva", "lote.zip", "img1.png", Ambiente.imagem(150, 350), "cartao1.csv",
				"img1.png;1234;1234567;1;12345678901;ASSINATURA\n");

		Ambiente.processar("salva");

		File recorte = new File(Ambiente.RAIZ, "recortes/salva/img1.png");
		// The format is read from the file's content, because the crop keeps the .png name of the
		// image entry.
		assertEquals("tif", ImageIO.getImageReaders(ImageIO.createImageInputStream(recorte)).next().getFormatName());
		// area de 100x300 girada 90 graus no sentido horario: o pixel (0,0) vai para o canto superior direito
		BufferedImage imagem = ImageIO.read(recorte);
		assertEquals(300, imagem.getWidth());
		assertEquals(100, imagem.getHeight());
		// rotateImage writes source (x,y) at (altura-1-y, x). With a crop height of 300, the black
		// (0,0) lands at (299,0).
		assertEquals(0xFF000000, imagem.getRGB(299, 0));
		assertEquals(0xFFFFFFFF, imagem.getRGB(0, 0));
	}
}
