/*
 * Moves a processed zip into a target directory path.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Zip;

public interface Processavel {

    void moverProcessado(Zip zip, String caminho);
}
