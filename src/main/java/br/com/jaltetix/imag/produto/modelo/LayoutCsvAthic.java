/*
 * Reads the Athic layout, which adds a document-name column to the shared ones and builds a
 * DocumentoAthic from a CSV line.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.LerCsvException;

/**
 * Classe que guarda a propriedade do campo nome da imagem do .csv
 * 
 * 
 */
public class LayoutCsvAthic extends LayoutCsv {

	private int nomeDocumento;

	LayoutCsvAthic(int nomeArquivo, int agencia, int conta, int tipoConta,
			int cpf, int nomeDocumento) {
		super(nomeArquivo, agencia, conta, tipoConta, cpf);
		this.nomeDocumento = nomeDocumento;
	}

	@Override
	public Documento montarDocumento(String linhaCsv) throws LerCsvException {
		try {
			// split drops trailing empty fields, so a short line gives an out-of-range index,
			// which is reported as LerCsvException.
			String[] campos = linhaCsv.split(SEPARADOR);
			return new DocumentoAthic(campos[nomeArquivo],
					campos[agencia], campos[conta], campos[tipoConta],
					campos[cpf], campos[nomeDocumento]);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LerCsvException(e);
		}
	}
}
