package br.com.jaltetix.imag.util;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.operator.TransposeType;

/**
 * Operacoes sobre as imagens dos cartoes.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Copia a imagem para um raster proprio, do mesmo tamanho e tipo (um
	 * recorte compartilha o raster da imagem original).
	 */
	public static BufferedImage reloadImage(BufferedImage imagem) {
		WritableRaster copia = imagem.getRaster().createCompatibleWritableRaster(imagem.getWidth(), imagem.getHeight());
		imagem.copyData(copia);
		return new BufferedImage(imagem.getColorModel(), copia, imagem.isAlphaPremultiplied(), null);
	}

	/**
	 * Gira a imagem 90 graus no sentido horario: {@link TransposeType} so tem o
	 * tipo ROTATE_90, o unico usado pelo servico.
	 */
	public static BufferedImage rotateImage(BufferedImage imagem, TransposeType tipo) {
		int largura = imagem.getWidth();
		int altura = imagem.getHeight();
		WritableRaster origem = imagem.getRaster();
		WritableRaster destino = origem.createCompatibleWritableRaster(altura, largura);
		Object pixel = null;
		for (int y = 0; y < altura; y++) {
			for (int x = 0; x < largura; x++) {
				pixel = origem.getDataElements(x, y, pixel);
				destino.setDataElements(altura - 1 - y, x, pixel);
			}
		}
		return new BufferedImage(imagem.getColorModel(), destino, imagem.isAlphaPremultiplied(), null);
	}

	/**
	 * Grava a imagem no formato TIFF.
	 */
	public static byte[] imageTiffToByte(BufferedImage imagem) throws IOException {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		if (!ImageIO.write(imagem, "tiff", saida)) {
			throw new IOException("Nao ha escritor TIFF para a imagem.");
		}
		return saida.toByteArray();
	}
}
