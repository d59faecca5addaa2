package br.com.jaltetix.imag.recorte.modelo;

import java.awt.image.BufferedImage;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Area de recorte da imagem, em pixels.
 */
public class Area {

	@XmlAttribute(required = true)
	int x;
	@XmlAttribute(required = true)
	int y;
	@XmlAttribute(required = true)
	int largura;
	@XmlAttribute(required = true)
	int altura;

	/**
	 * @return a parte da imagem dentro da area.
	 */
	public BufferedImage cortar(BufferedImage imagem) {
		return imagem.getSubimage(x, y, largura, altura);
	}

	boolean cabeEm(int larguraImagem, int alturaImagem) {
		return x + largura <= larguraImagem && y + altura <= alturaImagem;
	}

	@Override
	public String toString() {
		return String.format("x=%d y=%d largura=%d altura=%d", x, y, largura, altura);
	}
}
