/*
 * One output record that obter renders as EBCDIC text.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.CompressaoException;

interface Exportavel {
    String obter() throws CompressaoException;	
}
