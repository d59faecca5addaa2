/*
 * Builds the type "1" header record for an image as one String by appending fixed fields in a set
 * order. The fields are EBCDIC-converted text, values packed by CompressorUtil.compressCOMP3 in
 * COMP3 or COMP3_SIGNAL form, and a trailing run of NUL characters. Instance fields carry the
 * account data, tamanhoImagem and totalBloco; every other value is a constant. Field order and
 * widths make up the record layout, so moving or resizing one field shifts every field after it.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.compactadores.ebcdig.modelo.CompressorType;
import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.exceptions.CompressorCOMP3Exception;
import br.com.jaltetix.imag.util.CompressorUtil;
import br.com.jaltetix.imag.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Representa o registro de cabeçalho.
 */
class Registro1 implements Exportavel {

    /** Checksum. **/
    private static final String CHECKSUM = "0000";

    /** perfil. **/
    private static final String PERFIL = "00000";

    /** versão. **/
    private static final String VERSAO = "001";

    /** extensão. **/
    private static final String EXTENSAO = "001";

    /** tipo imagem. **/
    private static final String TIPO_IMAGEM = "00002";

    /** número de bloco. **/
    private static final String NUMERO_BLOCO = "00";

    /** sequencia. **/
    private static final String SEQUENCIA = "00001";

    /** banco. **/
    private static final String BANCO = "00237";

    /** tipo registro. **/
    private static final String TIPO_REGISTRO = "1";

    /** espaço. **/
    private static final String ESPACO = " ";

    /** Agencia. **/
    private String agencia;

    /** conta. **/
    private String conta;

    /** Tipo da conta. **/
    private String tipoConta;

    /** CPF. **/
    private String cpf;

    /** tamanho da imagem. **/
    private int tamanhoImagem;

    /** total de bloco. **/
    private int totalBloco;

    /**
     * Construtor.
     *
     * @param agencia Agência da conta.
     * @param conta Número da conta.
     * @param tipoConta Tipo da conta.
     * @param cpf CPF do cliente.
     * @param tamanhoImagem Tamanho da imagem.
     * @param totalBloco Número de blocos.
     */
    public Registro1(final String agencia, final String conta, final String tipoConta, final String cpf,
                     final int tamanhoImagem, final int totalBloco) {
        // Values are stored as passed; padding and conversion happen only in obter, and nothing is
        // validated here.
        this.agencia = agencia;
        this.conta = conta;
        this.tipoConta = tipoConta;
        this.cpf = cpf;
        this.tamanhoImagem = tamanhoImagem;
        this.totalBloco = totalBloco;
    }

    @Override
    public String obter() throws CompressaoException {
        try {
            StringBuilder builder = new StringBuilder();

            // Four spaces converted to EBCDIC open the record, followed by the record-type
            // character "1".
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(ESPACO, 4, ' ')));
            builder.append(CompressorUtil.parseEBCDIC(TIPO_REGISTRO));
            builder.append(CompressorUtil.compressCOMP3(BANCO, CompressorType.COMP3));
            // Numeric fields are padded on the left with '0' to a fixed width before packing, so
            // agencia "123" becomes "00123" for the five-digit slot.
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(agencia, 5, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(conta, 13, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tipoConta, 3, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(SEQUENCIA, CompressorType.COMP3));
            // NUMERO_BLOCO, totalBloco, TIPO_IMAGEM and EXTENSAO use COMP3_SIGNAL while the rest
            // use COMP3; the CompressorType chosen per field is part of the layout.
            builder.append(CompressorUtil.compressCOMP3(NUMERO_BLOCO, CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(totalBloco, 2, '0'),
                    CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(TIPO_IMAGEM, CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(VERSAO, CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(EXTENSAO, CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(cpf, 15, '0'), CompressorType.COMP3));
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(ESPACO, 40, ' ')));
            builder.append(CompressorUtil.compressCOMP3(PERFIL, CompressorType.COMP3));
            builder.append(
                    CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tamanhoImagem, 9, '0'), CompressorType.COMP3));
            // CHECKSUM goes in as the plain characters "0000", with no EBCDIC conversion or
            // packing, unlike the fields around it.
            builder.append(CHECKSUM);
            // Decoding a zero-filled array of 864 bytes as UTF-8 yields 864 NUL characters, a
            // fixed tail that closes the record.
            builder.append(new String(new byte[864], Charset.forName("UTF-8")));

            return builder.toString();
        } catch (CompressorCOMP3Exception e) {
            throw new CompressaoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CompressaoException(e);
        }
    }
}
