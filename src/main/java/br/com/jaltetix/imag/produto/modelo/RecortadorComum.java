/*
 * Crops the image through the inherited fazerRecorte, which turns portrait crops by 90 degrees,
 * and returns the bytes without writing anything to disk.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Imagem;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.recorte.modelo.Area;

/**
 * Recorta a imagem.
 */
public class RecortadorComum extends Recortador {

    @Override
    public byte[] recortar(final Imagem imagem, final Area area)
            throws RecorteNaoConfiguradoException, AreaInvalidaException, RecorteException {
        return fazerRecorte(imagem, area);
    }
}
