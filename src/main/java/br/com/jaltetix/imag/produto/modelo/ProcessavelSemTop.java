/*
 * Moves a processed zip to the given directory without creating any marker file.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Zip;

public class ProcessavelSemTop implements Processavel{
    @Override
    public void moverProcessado(Zip zip, String caminho) {
        zip.moverPara(caminho);
    }
}
