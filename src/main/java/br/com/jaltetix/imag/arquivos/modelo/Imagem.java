/*
 * Pairs a decoded BufferedImage with the path or entry name it was read from and the zip name it
 * belongs to; all three are set only in the constructor.
 */
package br.com.jaltetix.imag.arquivos.modelo;

import java.awt.image.BufferedImage;

public class Imagem{
	private BufferedImage imagem;
	private String nomeImagem;
	private String nomeZip;

	public Imagem(BufferedImage arquivoImagem, String nomeImagem,String nomeZip) {
		this.imagem = arquivoImagem;
		this.nomeImagem = nomeImagem;
		this.nomeZip = nomeZip;
	}
	
	public BufferedImage getImagem() {
		return imagem;
	}	
	
	public String getNomeImagem() {
		return nomeImagem;
	}
	public String getNomeZip() {
		return nomeZip;
	}
}
