package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Imagem;
import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;
import br.com.jaltetix.imag.recorte.modelo.Area;
import br.com.jaltetix.imag.util.ImageUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.media.jai.operator.TransposeDescriptor;

/**
 * Responsável por recortar a imagem. Ele rotaciona o recorte (Se necessário).
 */
public abstract class Recortador {

    /**
     * Recorta a imagem passada.
     *
     * @param imagem Imagem completa.
     * @param area Área de recorte.
     * @return O recorte da imagem.
     * @throws RecorteNaoConfiguradoException Caso a área de recorte não esteja configurada.
     * @throws AreaInvalidaException Caso a área de recorte não se adeque à imagem.
     * @throws RecorteException Caso ocorra algum erro no recorte.
     */
    public abstract byte[] recortar(final Imagem imagem, final Area area)
            throws RecorteNaoConfiguradoException, AreaInvalidaException, RecorteException;

    /**
     * Faz o recorte na imagem.
     *
     * @param imagem Imagem a ser recortada.
     * @param area área de corte da imagem.
     * @return array de bytes com o recorte.
     * @throws RecorteNaoConfiguradoException Caso haja algum erro na configuração do recorte.
     * @throws AreaInvalidaException Caso o recorte não esteja no tamanho da imagem.
     * @throws RecorteException Caso ocorra algum erro no recorte.
     */
    protected byte[] fazerRecorte(final Imagem imagem, final Area area)
            throws RecorteNaoConfiguradoException, AreaInvalidaException, RecorteException {
        try {
            // The area decides the crop. Its exceptions for a missing or out-of-bounds area pass
            // through unchanged.
            BufferedImage imagemRecortada = area.cortar(imagem.getImagem());

            // A portrait crop (width < height) is turned 90 degrees so the output is landscape.
            // For example, 100x300 becomes 300x100. Square and landscape crops are left as they
            // are.
            if (imagemRecortada.getWidth() < imagemRecortada.getHeight()) {
                imagemRecortada = ImageUtil.reloadImage(imagemRecortada);
                imagemRecortada = ImageUtil.rotateImage(imagemRecortada, TransposeDescriptor.ROTATE_90);
            }

            // The crop is always returned as TIFF bytes. Any IOException from reloading, rotating
            // or encoding becomes a RecorteException.
            return ImageUtil.imageTiffToByte(imagemRecortada);
        } catch (IOException e) {
            throw new RecorteException(e);
        }
    }
}
