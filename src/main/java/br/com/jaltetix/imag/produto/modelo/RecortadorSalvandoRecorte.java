package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Imagem;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.recorte.modelo.Area;
import br.com.jaltetix.imag.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Recorta a imagem e salva o recorte em disco.
 */
public class RecortadorSalvandoRecorte extends Recortador {

    /** Log do servico. **/
    private static final Logger LOGGER = LogManager.getLogger(RecortadorSalvandoRecorte.class.getName());

    /** caminho para o recorte. **/
    private File caminhoRecorte;

    /**
     * Construtor.
     *
     * @param caminhoRecorte Caminho em onde o recorte será salvo.
     */
    public RecortadorSalvandoRecorte(final File caminhoRecorte) {
        // In criarTarefa this folder was created and checked for write access before construction.
        this.caminhoRecorte = caminhoRecorte;
    }

    @Override
    public byte[] recortar(final Imagem imagem, final Area area)
            throws RecorteNaoConfiguradoException, AreaInvalidaException, RecorteException {
        // The crop is made first. Saving it never changes the returned bytes.
        byte[] imagemRecortada = fazerRecorte(imagem, area);
        salvarRecorte(imagem, imagemRecortada);
        return imagemRecortada;
    }

    /**
     * Salva o recorte.
     *
     * @param imagem Imagem que se originou o recorte.
     * @param recorte Recorte da imagem.
     */
    private void salvarRecorte(final Imagem imagem, final byte[] recorte) {
        try {
            // The zip name and image name are joined with no separator. For example, "a.zip" and
            // "img.tif" give "a.zipimg.tif".
            String nomeImagem = imagem.getNomeZip().concat(imagem.getNomeImagem());

            File novaImagem = new File(nomeImagem);
            // getName keeps only the last path segment, so any directory part of the joined name
            // is dropped. Two images whose names end the same target the same file.
            File arquivo = new File(caminhoRecorte, novaImagem.getName());

            FileUtil.write(recorte, arquivo);

        } catch (IOException e) {
            // A save failure is only logged, and the caller still receives the crop.
            LOGGER.error("Erro ao salvar recorte da imagem do zip: {} .", imagem.getNomeZip());
        }
    }

}
