/*
 * A document type whose crop area is chosen by its document name. obterArea reads the image's
 * pixel width and height and passes them, with that name, to Recorte, which looks up the
 * configured area and checks that it fits the image.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Imagem;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.recorte.modelo.Area;
import br.com.jaltetix.imag.recorte.modelo.Recorte;

public class DocumentoAthic extends Documento {

	private String nomeDocumento;

	DocumentoAthic(String nomeArquivo, String agencia, String conta, String tipoConta, String cpf,
			String nomeDocumento) {
		super(nomeArquivo, agencia, conta, tipoConta, cpf);
		this.nomeDocumento = nomeDocumento;
	}

	@Override
	public Area obterArea(Imagem imagem, Recorte recorte)
			throws RecorteNaoConfiguradoException, AreaInvalidaException,
			RecorteException {
		int largura = imagem.getImagem().getWidth();
		int altura = imagem.getImagem().getHeight();
		// When Recorte is built by RecorteModelo.mapear, this name lookup ignores case.
		return recorte.obterAreaAthic(nomeDocumento, largura, altura);
	}
}
