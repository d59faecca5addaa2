/*
 * Maps one CSV line to a DocumentoGccd, choosing five fields by the column indices given to the
 * constructor.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.LerCsvException;

/**
 * Layout do CSV padrao
 */
public class LayoutCsvGccd extends LayoutCsv {

    public LayoutCsvGccd(int nomeArquivo, int agencia, int conta, int tipoConta, 
                         int cpf) {
        super(nomeArquivo, agencia, conta, tipoConta, cpf);
    }

    @Override
    public Documento montarDocumento(String linhaCsv) throws LerCsvException {
        try {
            // String.split drops trailing empty fields, so a line whose last columns are blank
            // yields a shorter array.
            String[] campos = linhaCsv.split(SEPARADOR);
            return new DocumentoGccd(campos[nomeArquivo], 
                                                    campos[agencia], 
                                                    campos[conta], 
                                                    campos[tipoConta], 
                                                    campos[cpf]);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A missing column becomes a LerCsvException, and Produto then rejects the zip.
            throw new LerCsvException(e);
        }
    }
}
