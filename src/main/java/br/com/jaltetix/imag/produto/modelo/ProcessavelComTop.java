/*
 * Moves a processed zip, then creates an empty marker file beside it, named like the zip with its
 * extension swapped for .top. A failure to create the marker is only logged.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Zip;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessavelComTop implements Processavel{

    private static final Logger LOGGER = LogManager.getLogger(ProcessavelComTop.class.getName());

    @Override
    public void moverProcessado(Zip zip, String caminho) {
        zip.moverPara(caminho);
        // Only a final three-character extension is replaced: lote.zip becomes lote.top.
        File top = new File(caminho, zip.getNome().replaceAll("\\.\\w{3}$", ".top"));
        try {
            top.createNewFile();
        } catch (IOException e) {
            LOGGER.error("Não foi possivel criar o arquivo top para o zip {}", zip.getNome());
            LOGGER.error(e);
        }
    }
}
